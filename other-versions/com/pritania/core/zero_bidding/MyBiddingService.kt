/*
 * Polls the bidding backend each time the service is started and shows dialogs over whatever
 * activity is in front. onStartCommand launches a main-thread coroutine that may fetch success
 * records and always fetches out-bidding info. Each result list is stored in a LiveData, and a
 * numbered Message is posted to the handler, which reads that LiveData back and picks a
 * single-item or multi-item dialog. onStartCommand then sets an exact alarm that broadcasts to
 * AlarmReceive: one minute ahead inside a checkTime window until success has been fetched,
 * otherwise two minutes. The two Boolean flags carry that choice from one start to the next.
 */
package com.pritania.core.zero_bidding

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.pritania.app.BaseApplication
import com.pritania.cache.token.SpToken
import com.pritania.core.zero_bidding.dialog.ZeroBiddingFailureMoreDialog
import com.pritania.core.zero_bidding.entity.OutBiddingInfo
import com.pritania.core.zero_bidding.entity.ZeroBiddingSuccess
import com.pritania.http.RetrofitUtils
import com.pritania.util.DateUtil
import com.pritania.util.DialogUtil
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyBiddingService : Service() {

    //查询弹框信息
    var outBiddingInfoResult = MutableLiveData<List<OutBiddingInfo.OutBiddingInfoBean>>()
    //成功的记录
    var successBiddingResult = MutableLiveData<List<ZeroBiddingSuccess.ZeroBiddingSuccessBean>>()

    /**
     * Set only after a success fetch returns data, and it makes the scheduling code skip the
     * one-minute branch. It is read and written on the main thread only, from onStartCommand and
     * its coroutine, with no other guarding.
     */
    var isGetSuccess = false

    /**
     * Written by the scheduling code at the end of onStartCommand and read by the coroutine to
     * decide whether to query success records at all.
     */
    var isShowSuccess = false

    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread here. It
     * reads the list at handling time, so the LiveData must be set before the message is sent. A
     * null list shows nothing, and any what other than 1 or 2 is ignored.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            if (msg != null && msg.what == 1) {
                outBiddingInfoResult.value?.let {
                    // An empty list is not size 1, so it goes to the multi-item dialog.
                    if (it.size == 1) {
                        DialogUtil.showZeroBiddingFailureDialog(
                            BaseApplication.getActivityLifecycleHelper().currentActivity,
                            it[0]
                        )
                    } else {
                        DialogUtil.showZeroBiddingFailureMoreDialog(
                            BaseApplication.getActivityLifecycleHelper().currentActivity,
                            it,
                            object : ZeroBiddingFailureMoreDialog.Listener {}
                        )
                    }
                }
            } else if (msg != null && msg.what == 2) {
                successBiddingResult.value?.let {
                    if (it.size == 1) {
                        val successBean = it[0]
                        // The deadline is creation time plus 86,400,000 ms (24 hours). For
                        // example, a createDate that parses to 1,000 ms gives an endTime of
                        // 86,401,000.
                        successBean.endTime = 86400000 + DateUtil.stringToTimeMillis(successBean.createDate)
                        DialogUtil.showZeroBiddingSuccessDialog(
                            BaseApplication.getActivityLifecycleHelper().currentActivity,
                            successBean
                        )
                    } else {
                        // Each item gets the same 24-hour deadline before the list dialog is
                        // shown.
                        for (item in it) {
                            item.endTime = 86400000 + DateUtil.stringToTimeMillis(item.createDate)
                        }
                        DialogUtil.showZeroBiddingSuccessMoreDialog(
                            BaseApplication.getActivityLifecycleHelper().currentActivity,
                            it
                        )
                    }
                }
            }
        }
    }


    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Dispatchers.Main posts this block instead of running it in place, so it runs after
        // onStartCommand returns. The isShowSuccess it reads is therefore the value set by the
        // scheduling code below in this same call.
        CoroutineScope(Dispatchers.Main).launch {
            if (isShowSuccess) {
                try {
                    val zeroBiddingService =
                        RetrofitUtils.getService(ZeroBiddingService::class.java)
                    val token = SpToken.getToken()
                    val result = zeroBiddingService.getBiddingSuccess(token)
                    try {
                        // A reply without resultCode 1 and a body clears the list. An exception
                        // leaves both the list and isGetSuccess as they were, so the next start in
                        // the window queries again.
                        if (result?.resultCode == 1 && result.resultBody != null) {
                            successBiddingResult.value = result.resultBody?.list
                            val message = Message.obtain()
                            message.what = 2
                            handler.sendMessage(message)
                            // Once success is fetched, the starts left in the window skip the
                            // success query; the first start outside it clears both flags.
                            isGetSuccess = true
                        } else {
                            successBiddingResult.value = null
                        }
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                }
            }

            // Runs on every start whatever the flags say. A bad reply or an exception clears the
            // list and posts no message.
            try {
                val zeroBiddingService =
                    RetrofitUtils.getService(ZeroBiddingService::class.java)
                val token = SpToken.getToken()
                val result = zeroBiddingService.getOutBiddingInfo(token)
                if (result?.resultCode == 1 && result.resultBody != null) {
                    outBiddingInfoResult.value = result.resultBody?.list
                    val message = Message.obtain()
                    message.what = 1
                    handler.sendMessage(message)
                } else {
                    outBiddingInfoResult.value = null
                }
            } catch (e: Exception) {
                outBiddingInfoResult.value = null
            }
        }


        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Example: at 7:59 with isGetSuccess false, the next alarm fires in 60,000 ms and the
        // success query runs. At 10:00 it fires in 120,000 ms.
        var i = 2 * 60 * 1000
        val calendar = Calendar.getInstance()
        val hours = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        if (checkTime(hours, minute) && !isGetSuccess) {
            i = 1 * 60 * 1000
            isShowSuccess = true
        }else {
            isShowSuccess = false
            // isGetSuccess stays true only while still inside a window. At 8:03 checkTime is
            // false, so it resets to false before the next window.
            isGetSuccess = isGetSuccess && checkTime(hours, minute)
        }
        val triggerAtTime = SystemClock.elapsedRealtime() + i

        val alarmIntent = Intent(this, AlarmReceive::class.java)
        // The same intent with request code 0 yields the same PendingIntent, and AlarmManager
        // cancels any alarm already set for it, so only one pending alarm exists at a time.
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0,
            alarmIntent, 0
        )

        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * True for local times 7:58 to 8:02, 15:58 to 16:02 and 23:58 to 0:02. Each window spans an
     * hour change, so it tests two hour values.
     */
    private fun checkTime(hours: Int, minute: Int) : Boolean {
        return (hours == 7 && minute > 57)
                ||
                (hours == 8 && minute < 3)
                ||
                (hours == 15 && minute > 57)
                ||
                (hours == 16 && minute < 3)
                ||
                (hours == 23 && minute > 57)
                ||
                (hours == 0 && minute < 3)
    }
}
