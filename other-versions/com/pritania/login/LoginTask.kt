/*
 * Logs in with a third-party platform account and reports the outcome through the view model's
 * isLogin value. Invoking the task builds request parameters from the platform user info, shows a
 * loading dialog and posts them to the app login endpoint. On success the returned user, token,
 * score and active values are cached, the waterfall user id is set and the app's score and active
 * values are refreshed. Every failure path sets isLogin to false.
 */
package com.pritania.login

import android.content.Context
import android.text.TextUtils
import com.lanrotro.toast.ToastUtil
import com.pritania.MyApplication
import com.pritania.cache.token.SpToken
import com.pritania.dialog.LoadingDialog
import com.pritania.entity.LoginBean
import com.pritania.http.MyHttpUtil
import com.pritania.plugs.login.ThreePlatformUserInfoEntity
import com.sw.basiclib.cache.active.SpActive
import com.sw.basiclib.cache.score.SpScore
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.cache.user.UserInfoEntity
import com.sw.basiclib.http.ClassCallBack
import com.sw.basiclib.http.Result
import com.sw.waterfall.api.WaterfallApi
import okhttp3.Call

/**
 * @desc 登录
 */
internal class LoginTask (private val entity: ThreePlatformUserInfoEntity,
                         private val context: Context,
                         private val model: LoginViewModel) {
    operator fun invoke() {
        try {
            // Parameters are built before the dialog is created, so a failure here leaves no
            // dialog on screen.
            val map: HashMap<String, String> = LoginUtil.getLoginParameter(entity, MyApplication.getAppContext())

            //登录弹窗
            val dialog = LoadingDialog(context)
            dialog.show()

            MyHttpUtil.post("app/appLogin", map)
                .execute(object : ClassCallBack<Result<LoginBean>>() {
                    // Called when the request itself fails, as opposed to the server answering
                    // with a failure code.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        //关闭弹窗
                        dialog.cancel()
                        ToastUtil.show("登录失败，请重试")
                        model.isLogin.value = false
                    }

                    // A response counts as a login only if it is non-null, has resultCode 1 and
                    // carries a body; anything else takes the failure branch.
                    override fun onResponse(response: Result<LoginBean>?, id: Int) {
                        //关闭弹窗
                        dialog.cancel()

                        //返回码 1成功
                        if(response != null && response.resultCode == 1 && response.resultBody != null) {
                            //保存用户信息
                            SpUser.saveUserInfo(UserInfoEntity(response.resultBody!!.userId, response.resultBody!!.uid,
                                response.resultBody!!.regTime, response.resultBody!!.name,response.resultBody!!.telephone,
                                entity.iconUrl, entity.loginPlatform))

                            //瀑布流设置用户UserId
                            WaterfallApi.setUserId(response.resultBody!!.userId);

                            //保存Token
                            SpToken.saveToken(response.resultBody!!.token)

                            //保存积分值
                            SpScore.saveScore(response.resultBody!!.integral)

                            //保存活跃值
                            SpActive.saveActive(response.resultBody!!.activity)

                            //更新APP积分值
                            MyApplication.updateScore()

                            //更新APP活跃值
                            MyApplication.updateActive()

                            // Set only after every cache write and app refresh above, so code
                            // reacting to true finds the new user's data already saved.
                            model.isLogin.value = true
                        } else {
                            // The server's message is preferred; for example, a response with
                            // resultCode 0 and a non-empty resultMsg shows that text, while a null
                            // response falls back to the generic retry message.
                            if (response == null || TextUtils.isEmpty(response.resultMsg)) {
                                ToastUtil.show("登录失败，请重试");
                            } else {
                                ToastUtil.show(response.resultMsg);
                            }
                            model.isLogin.value = false
                        }

                        //关闭弹窗
                        dialog.cancel()
                    }
                })
        } catch (e: Exception) {
            // Catches only failures thrown while invoke runs, not later ones inside the callbacks,
            // and shows no toast.
            model.isLogin.value = false
        }
    }
}
