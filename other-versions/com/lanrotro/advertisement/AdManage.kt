/*
 * Puts one switch in front of every ad call. Each public method first checks the global
 * AdConfig.OPEN_AD flag and returns early when it is off. Otherwise it forwards to
 * GroMorePlug.getInstance(), and a null plug makes the call a silent no-op. The reward, info-flow
 * and insert calls take their position IDs from AdConfigManager.getInstance(), so the app selected
 * there decides which IDs are requested.
 */
package com.lanrotro.advertisement

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.lanrotro.advertisement.callback.BaseAdCallBack
import com.lanrotro.advertisement.callback.InfoFlowAdCallBack
import com.lanrotro.advertisement.callback.RewardVideoAdCallBack
import com.lanrotro.advertisement.callback.SplashAdCallBack
import com.lanrotro.advertisement.config.AdConfig
import com.lanrotro.advertisement.config.AdConfigManager
import com.lanrotro.advertisement.gromore.GroMorePlug

class AdManage {

    fun init(context: Context) {
        if (!AdConfig.OPEN_AD) {
            return
        }
        GroMorePlug.getInstance()?.init(context)
    }

    fun showSplashAd(
        context: Activity,
        container: ViewGroup,
        callBack: SplashAdCallBack
    ) {
        // 如果关闭广告
        if (!AdConfig.OPEN_AD) {
            // Firing onAdDismissed lets a caller waiting for the splash to end carry on even
            // though nothing was shown. No other disabled path invokes its callback.
            callBack.onAdDismissed()
            return
        }
        GroMorePlug.getInstance()?.showSplashAd(context, container, callBack)
    }

    /** 加载Banner广告 */
    fun showBannerAd(
        context: Activity,
        adPosId: String,
        container: ViewGroup,
        height: Int,
        callBack: BaseAdCallBack? = null
    ) {
        if (!AdConfig.OPEN_AD) {
            return
        }
        GroMorePlug.getInstance()?.showBannerAd(context, adPosId, container, height, callBack)
    }

    /** 显示激励视频广告 */
    fun showRewardVideoAd(
        context: Activity,
        callBack: RewardVideoAdCallBack
    ) {
        if (!AdConfig.OPEN_AD) {
            return
        }
        // The Activity's lifecycle is checked only here, so a finishing or destroyed Activity
        // never receives a reward video.
        if (context.isDestroyed || context.isFinishing) {
            return
        }
        // AdConfigManager.getInstance() builds a fresh config object on each call, so the ID
        // follows whatever app is selected at that moment.
        GroMorePlug.getInstance()?.showRewardVideoAd(
            context,
            AdConfigManager.getInstance().groMoreRewardVideo,
            callBack
        )
    }

    /** 加载原生信息流 */
    fun showInfoFlowAd(
        context: Context,
        callBack: InfoFlowAdCallBack?,
        width: Int,
        height: Int
    ) {
        if (!AdConfig.OPEN_AD) {
            return
        }
        GroMorePlug.getInstance()?.loadInfoFlowAd(
            context,
            AdConfigManager.getInstance().groMoreInfoFlow,
            callBack,
            width,
            height
        )
    }

    /** 新插全屏广告 */
    fun showInsertAd(context: Activity, callBack: RewardVideoAdCallBack?) {
        if (!AdConfig.OPEN_AD) {
            return
        }
        GroMorePlug.getInstance()?.showInsertFullAd(
            context,
            AdConfigManager.getInstance().groMoreNewInsert,
            callBack
        )
    }

    /**
     * 预加载广告
     * @param parallelNum 并行请求广告数量
     * @param requestIntervalS 请求间隔，单位为秒
     */
    fun preloadAds(
        activity: Activity,
        rewardPosList: List<String>,
        infoFlowPosList: List<String>,
        parallelNum: Int,
        requestIntervalS: Int
    ) {
        if (!AdConfig.OPEN_AD) {
            return
        }
        GroMorePlug.getInstance()?.preloadAds(
            activity,
            rewardPosList,
            infoFlowPosList,
            parallelNum,
            requestIntervalS
        )
    }

    /** 释放信息流广告 */
    fun releaseInfoFlowAd() {
        if (!AdConfig.OPEN_AD) {
            return
        }
        GroMorePlug.getInstance()?.releaseInfoFlowAd()
    }

    /** 释放资源 */
    fun release() {
        if (!AdConfig.OPEN_AD) {
            return
        }
        GroMorePlug.getInstance()?.release()
    }

    companion object {
        private var instance: AdManage? = null

        @JvmStatic
        fun getInstance(): AdManage {
            // Double-checked creation: the outer check skips the lock once the instance exists,
            // and the inner check stops two threads that both saw null from constructing twice.
            if (instance == null) {
                synchronized(AdManage::class.java) {
                    if (instance == null) instance =
                        AdManage()
                }
            }
            // The block above assigns instance whenever it was null, so execution reaches this
            // line with it set.
            return instance!!
        }

        /** Banner广告展开高度 */
        @JvmField
        var BANNER_BIG_HEIGHT = 200
        @JvmField
        var BANNER_SMALL_HEIGHT = 80
    }
}
