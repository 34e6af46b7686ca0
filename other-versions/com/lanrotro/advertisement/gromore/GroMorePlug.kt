/*
 * Implements the ad-plug interface on the GM mediation SDK for splash, banner, native info-flow,
 * rewarded video and full-screen interstitial ads, and reports each ad's events through the
 * caller's callback object. Banner, info-flow and interstitial requests first check whether the
 * SDK config has loaded. If it has not, they store a config callback in a field and load once it
 * fires; the matching release method later unregisters that callback and destroys the held ad.
 * Rewarded video runs through WaterfallApi, and the GM rewarded error path either retries with the
 * next waterfall group or falls back to the interstitial. Because the single instance comes from
 * getInstance, every caller shares the ad fields, the loading dialog and the interstitial error
 * counter.
 */
package com.lanrotro.advertisement.gromore

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdmobNativeAdOptions
import com.bytedance.msdk.api.UIUtils
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPreloadRequestInfo
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption
import com.lanrotro.advertisement.utils.waterfall_flow_group.AnalysisGMSDKExtraInfoUtil
import com.lanrotro.advertisement.utils.waterfall_flow_group.GMWaterfallFlowGroupHelper
import com.lanrotro.log.KLog
import com.lanrotro.umeng.statistics.StatisticsHelper
import com.sw.basiclib.advertisement.base.AdType
import com.sw.basiclib.advertisement.base.IAdPlug
import com.sw.basiclib.advertisement.cache.SpAdShowTimes
import com.sw.basiclib.advertisement.cache.SpRetained
import com.sw.basiclib.advertisement.cache.SpUserValue
import com.sw.basiclib.advertisement.callback.BaseAdCallBack
import com.sw.basiclib.advertisement.callback.InfoFlowAdCallBack
import com.sw.basiclib.advertisement.callback.RewardVideoAdCallBack
import com.sw.basiclib.advertisement.callback.SplashAdCallBack
import com.sw.basiclib.advertisement.config.AdConfig
import com.sw.basiclib.analysis.ks_event.KsEventEnum
import com.sw.basiclib.analysis.ks_event.KsEventReportHelper
import com.sw.basiclib.analysis.other_cpm_report.OtherCpmReportHelper
import com.sw.basiclib.analysis.reward_cpm_report.RewardCpmReportHelper
import com.sw.basiclib.entity.RewardInfoBean
import com.sw.basiclib.event.anim.AnimStatusEvent
import com.sw.basiclib.event.base.EventBusHelper
import com.sw.basiclib.utils.DpAndPx
import com.sw.basiclib.utils.ScreenUtil
import com.sw.basiclib.utils.ToastUtil
import com.sw.basiclib.utils.UserTypeHelper
import com.sw.basiclib.widgets.loading.LoadingDialog
import com.sw.waterfall.api.WaterfallApi
import com.sw.waterfall.callback.RewardCallback
import com.sw.waterfall.model.CodeBean

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * Holds at most one live ad object per format. Starting a new load of a format overwrites that
 * format's field. Listeners that read the field, such as the reward and interstitial eCPM reads,
 * therefore see whichever ad was loaded last.
 */
class GroMorePlug : IAdPlug {

    companion object {
        /**
         * Marked volatile so that once one thread assigns the instance, other threads see it at
         * the unsynchronized null check in getInstance.
         */
        @Volatile
        private var instance: GroMorePlug? = null

        /**
         * JvmStatic lets Java callers write GroMorePlug.getInstance() without going through the
         * Companion object.
         */
        @JvmStatic
        fun getInstance(): GroMorePlug {
            // Double-checked locking. The outer check skips the lock once the instance exists. The
            // inner check, made under the class lock, stops two threads that both saw null from
            // each creating an instance.
            if (instance == null) {
                synchronized(GroMorePlug::class.java) {
                    if (instance == null) {
                        instance = GroMorePlug()
                    }
                }
            }
            // The instance is never set back to null, so it is always non-null once the block
            // above has run.
            return instance!!
        }
    }

    /**
     * Each config callback field holds the callback registered while the SDK config was not yet
     * loaded. Registering a new one first unregisters the old, and the format's release method
     * unregisters whatever is left.
     */
    private var mBannerSettingConfigCallback: GMSettingConfigCallback? = null
    private var mRewardSettingConfigCallback: GMSettingConfigCallback? = null
    private var mInfoSettingConfigCallback: GMSettingConfigCallback? = null
    private var mNewInsertSettingConfigCallback: GMSettingConfigCallback? = null
    /**
     * Cancelled and set to null whenever a rewarded or interstitial ad shows, closes or fails, so
     * a dialog is never cancelled twice through this field.
     */
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Set to false before each GM rewarded load and to true in onRewardVerify. onRewardedAdClosed
     * calls onReward only when it is true, so closing before verification grants nothing.
     */
    private var isReward: Boolean = false

    private var mttRewardAd: GMRewardAd? = null
    private var mTTBannerViewAd: GMBannerAd? = null
    private var mTTAdNative: GMUnifiedNativeAd? = null
    private var mInterstitialFullAd: GMInterstitialFullAd? = null
    /**
     * Counts interstitial failures that did not come from the reward fallback, and is reset to 0
     * when an interstitial shows. At 2 or more, onInterstitialFullAdError reports the error
     * instead of retrying.
     */
    private var mNewInsertErrorTimes = 0

    /**
     * Delegates SDK setup to GMAdManagerHolder, passing the context and app id.
     */
    override fun init(context: Context, adAppId: String, adAppKey: String) {
        GMAdManagerHolder.init(context, adAppId)
    }

    /**
     * 开屏广告加载
     */
    override fun showSplashAd(
            context: Activity,
            adPosId: String,
            adAppId: String,
            defaultSplashConfig: String,
            adContainer: ViewGroup,
            callBack: SplashAdCallBack) {
        // A new splash object is created on every call and kept only in this local. The listener
        // and load callback capture it so they can read showEcpm and call showAd on the same
        // object.
        val mTTSplashAd = GMSplashAd(context, adPosId)
        mTTSplashAd.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdClicked() {
                KLog.e("onAdClicked：开屏广告被点击")
                callBack.onAdClicked()
            }

            override fun onAdShow() {
                KLog.e("onAdShow：开屏广告展示")

                callBack.onAdShow()
                // The caller hears about the show first. The shown splash's eCPM is then converted
                // by GmHelper.getEcpm and recorded under AdType.SPLASH.
                OtherCpmReportHelper.addRewardCpmInfo(GmHelper.getEcpm(mTTSplashAd.showEcpm), AdType.SPLASH)
            }

            override fun onAdShowFail(adError: AdError) {
                KLog.e("onAdShowFail:开屏广告展示失败")
                callBack.onError(adError.message)
            }

            // Both a skip and the end of the countdown map to onAdDismissed, so the caller cannot
            // tell them apart.
            override fun onAdSkip() {
                KLog.e("onAdSkip：开屏广告点击跳过按钮")
                callBack.onAdDismissed()
            }

            override fun onAdDismiss() {
                KLog.e("onAdDismiss：开屏广告倒计时结束关闭")
                callBack.onAdDismissed()
            }

        })
        // 开屏广告参数配置
        val adSlot = GMAdSlotSplash.Builder()
                .setImageAdSize(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight())
                .setSplashPreLoad(true)
                .setTimeOut(3000)
                .setBidNotify(true)
                .setUseSurfaceView(false)
        // The splash button type and download type are added to the slot only when
        // OPEN_DOWNLOAD_DIALOG is set.
        if (AdConfig.OPEN_DOWNLOAD_DIALOG) {
            adSlot.setSplashButtonType(2)
                    .setDownloadType(1)
        }
        // When OPEN_LOCAL_CONFIG is set, null is passed as the network request info. Otherwise a
        // PangleNetworkRequestInfo is built from adAppId and defaultSplashConfig.
        mTTSplashAd.loadAd(
                adSlot.build(),
                if (AdConfig.OPEN_LOCAL_CONFIG) null else PangleNetworkRequestInfo(adAppId, defaultSplashConfig),
                object : GMSplashAdLoadCallback {
                    // A load failure and a load timeout both end in callBack.onError. The timeout
                    // uses a fixed message because there is no AdError for it.
                    override fun onSplashAdLoadFail(adError: AdError) {
                        callBack.onError(adError.message)
                    }

                    // The splash is shown only after a successful load, into the caller's
                    // container. Show failures then arrive through onAdShowFail on the listener
                    // above.
                    override fun onSplashAdLoadSuccess() {
                        // 加载成功后展示到容器中
                        mTTSplashAd.showAd(adContainer)
                    }

                    override fun onAdLoadTimeout() {
                        callBack.onError("splash ad load timeout")
                    }
                })
    }

    /**
     * banner广告
     */
    override fun showBannerAd(
            context: Activity,
            adPosId: String,
            container: ViewGroup,
            height: Int,
            callBack: BaseAdCallBack?) {
        //通过configLoadSuccess()方法判断config配置信息是否已经拉取成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            // The config is already present, so the banner loads at once and no callback is
            // registered.
            KLog.e("load ad 当前config配置存在，直接加载广告")
            loadBannerAd(context, adPosId, container, height, callBack)
        } else {
            KLog.e("load ad 当前config配置不存在，正在请求config配置....")
            // The callback is kept in a field so releaseBannerAd can unregister it. The field
            // holds only the most recent callback, so an earlier one is unregistered first.
            mBannerSettingConfigCallback?.let { GMMediationAdSdk.unregisterConfigCallback(it) }
            mBannerSettingConfigCallback = GMSettingConfigCallback {
                // 配置更新成功
                KLog.e("load ad 在config 回调中加载广告")
                // The callback captures this call's context, container, height and callBack, so
                // the load uses them whenever the config arrives.
                loadBannerAd(context, adPosId, container, height, callBack)
            }
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(mBannerSettingConfigCallback)
        }
    }

    /**
     * 加载banner广告
     */
    private fun loadBannerAd(
            context: Activity,
            adPosId: String,
            container: ViewGroup,
            height: Int,
            callBack: BaseAdCallBack?) {
        //初始化广告view; the previous banner is destroyed first
        mTTBannerViewAd?.destroy()
        // The new banner replaces the field. The load callback below reads the field to fetch
        // bannerView.
        mTTBannerViewAd = GMBannerAd(context, adPosId)
        mTTBannerViewAd?.apply {
            //设置banner广告事件监听器，监听广告的点击、展开、展示结果状态
            setAdBannerListener(object : GMBannerAdListener {
                override fun onAdClicked() {
                    callBack?.onAdClicked()
                }

                override fun onAdShow() {
                    callBack?.onAdShow()
                    // Reads eCPM from the banner this listener was set on.
                    OtherCpmReportHelper.addRewardCpmInfo(GmHelper.getEcpm(this@apply.showEcpm), AdType.BANNER)
                }

                override fun onAdShowFail(adError: AdError) {
                    callBack?.onError(adError.message)
                    KLog.e("banner onAdShowFail")
                }

                // onAdOpened also forwards onAdShow, so a caller that counts shows will count this
                // event as well.
                override fun onAdOpened() {
                    callBack?.onAdShow()
                }

                override fun onAdLeftApplication() {

                }

                override fun onAdClosed() {

                }

            })
        }
        // The image width is fixed at 600 while the height comes from the caller. The refresh time
        // and banner size values go to the SDK as they are.
        val adSlot = GMAdSlotBanner.Builder()
                .setBannerSize(6)   //用于配置banner广告大小
                .setImageAdSize(600, height)//广告图片大小
                .setRefreshTime(30)//用于设置banner广告的轮播间隔
                .setBidNotify(true)  //开启bidding价格回调
                .setAllowShowCloseBtn(true)
        // The download type is set only when OPEN_DOWNLOAD_DIALOG is on, matching the other
        // formats.
        if (AdConfig.OPEN_DOWNLOAD_DIALOG) {
            adSlot.setDownloadType(1)
        }
        //加载广告
        mTTBannerViewAd?.loadAd(adSlot.build(), object : GMBannerAdLoadCallback {
            override fun onAdFailedToLoad(adError: AdError) {
                callBack?.onError(adError.message)
            }

            override fun onAdLoaded() {
                // 加载成功后把banner放入容器
                val bannerView = mTTBannerViewAd?.bannerView
                // When there is no banner view the container is left as it was. Otherwise its old
                // children are removed, so it holds only this banner.
                if (bannerView != null) {
                    container.removeAllViews()
                    container.addView(bannerView)
                }
            }
        })
    }

    /**
     * 加载激励广告视频
     */
    override fun showRewardVideoAd(
            context: Activity,
            rewardVideoAdPosId: String,
            interstitialAdPosId: String,
            scenarioId: String,
            callBack: RewardVideoAdCallBack
    ) {
        // Rewarded video is shown by the WaterfallApi manager. All reward bookkeeping runs in
        // onReward, before the caller is told.
        WaterfallApi.getManager().apply {
            showReward(context, object : RewardCallback {
                override fun onReward(code: CodeBean) {
                    // Users still on their first registered day are logged under "ad_reward", and
                    // all others under "retained_ad_reward".
                    if (SpRetained.isRegisterFirstDay()) {
                        StatisticsHelper.onEventObject(context, "ad_reward")
                    } else {
                        StatisticsHelper.onEventObject(context, "retained_ad_reward")
                    }
                    // The WaterfallApi eCPM is scaled by 100 both here and in the reported bean.
                    // For example, an ecpm of 1.5 is stored as 150.
                    SpAdShowTimes.setLastRewardCpm(code.ecpm * 100)
                    SpAdShowTimes.addRewardVideoShowTime()
                    AnalysisGMSDKExtraInfoUtil.analysis()
                    // The bean carries the scaled cpm as a string and the network label from
                    // GmHelper.getAdn. That label is built from platform, adType, firmId and
                    // whether bidding equals 1. The bean also holds the layer, the first-open flag
                    // as text, the user type and REWARD_VIDEO.
                    RewardCpmReportHelper.addRewardCpmInfo(
                            RewardInfoBean(
                                    (100 * code.ecpm).toString(),
                                    GmHelper.getAdn(code.platform, code.adType, code.bidding == 1, code.firmId),
                                    code.layer,
                                    AdConfig.FIRST_OPEN_APP.toString(),
                                    UserTypeHelper.getUserType(),
                                    AdType.REWARD_VIDEO
                            )
                    )
                    KsEventReportHelper.apiReport(context, KsEventEnum.WATCH_AD)
                    // FIRST_OPEN_APP is cleared only after the bean above has read it. As a
                    // result, only the first reward after it was set reports true.
                    AdConfig.FIRST_OPEN_APP = false
                    // The caller is told last, after every counter and report is up to date.
                    callBack.onReward()
                }

                override fun onFail(error: String?) {
                    callBack.onError("RewardVideo  AdError.message: " + error)
                }

            })
        }
    }

    /**
     * Loads a GM rewarded ad and shows it as soon as its video is cached. Load, show and playback
     * failures all go to rewardVideoError, which either retries or falls back to the interstitial.
     */
    private fun loadRewardAd(
            context: Activity,
            rewardVideoAdUnitId: String,
            interstitialAdPosId: String,
            callBack: RewardVideoAdCallBack
    ) {
        // Posts AnimStatusEvent(false) before loading. The close path and the final fallback in
        // rewardVideoError post true again.
        EventBusHelper.post(AnimStatusEvent(false))
        isReward = false
        // The field is replaced for this load. The listener's eCPM reads go through the field
        // rather than a local.
        mttRewardAd = GMRewardAd(context, rewardVideoAdUnitId)
        val adSlot = GMAdSlotRewardVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())//优量汇平台的个性化参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())  //百青藤平台的个性化参数
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setBidNotify(true)//开启bidding价格回调
                .setUseSurfaceView(false)
                .setOrientation(1)  //期望视频的播放方向
        if(AdConfig.OPEN_DOWNLOAD_DIALOG) {
            adSlot.setDownloadType(1)
        }
        mttRewardAd?.loadAd(adSlot.build(), object : GMRewardedAdLoadCallback {
            override fun onRewardVideoCached() {
                KLog.e("onRewardVideoCached....激励视频素材缓存成功!")
                // The listener is attached only once the video is cached, and showRewardAd follows
                // straight after. The ad is therefore never held for later; it plays as soon as it
                // is ready.
                mttRewardAd!!.setRewardAdListener(object : GMRewardedAdListener {
                    override fun onRewardedAdShow() {
                        mLoadingDialog?.cancel()
                        if (mLoadingDialog != null) {
                            mLoadingDialog = null
                        }
                        callBack.onAdShow()
                        KLog.e("onRewardedAdShow 激励onRewardedAdShow！")
                    }

                    override fun onRewardClick() {
                        KLog.e("激励onRewardClick！")
                        callBack.onAdClicked()
                    }

                    // The error message uses the third-party SDK's code and message rather than
                    // the mediation error's own text.
                    override fun onRewardedAdShowFail(adError: AdError) {
                        val thirdSdkErrorCode = adError.thirdSdkErrorCode
                        val thirdSdkErrorMessage = adError.thirdSdkErrorMessage
                        rewardVideoError(context, rewardVideoAdUnitId, interstitialAdPosId, callBack,
                                "onRewardedAdShowFail errCode: $thirdSdkErrorCode, errMsg: $thirdSdkErrorMessage")
                    }

                    // Clears REWARD_VIDEO_LOADING and restores the animation on close. onReward
                    // then fires only if onRewardVerify set isReward earlier in this session.
                    override fun onRewardedAdClosed() {
                        AdConfig.REWARD_VIDEO_LOADING = false
                        EventBusHelper.post(AnimStatusEvent(true))
                        mLoadingDialog?.cancel()
                        if (mLoadingDialog != null) {
                            mLoadingDialog = null
                        }
                        if (isReward) {
                            callBack.onReward()
                        }
                        // The SDK extra info and the shown ad's network ids are only logged here
                        // and are not used further.
                        val gmsdkExtraInfo = GMMediationAdSdk.getGMSDKExtraInfo()
                        KLog.e("fuck==getGMSDKExtraInfo=$gmsdkExtraInfo")
                        KLog.e("fuck==激励onRewardedAdClosed！ adNetworkPlatformId: " + mttRewardAd?.showEcpm?.adNetworkPlatformId
                                + "   adn_code_id：" + mttRewardAd?.showEcpm?.adNetworkRitId
                                + "   preEcpm: " + mttRewardAd?.showEcpm?.preEcpm)
                    }

                    // Completion is reported whether or not the reward has been verified.
                    override fun onVideoComplete() {
                        KLog.e("激励onVideoComplete！")
                        callBack.onAdComplete()
                    }

                    override fun onSkippedVideo() {

                    }

                    override fun onVideoError() {
                        rewardVideoError(context, rewardVideoAdUnitId, interstitialAdPosId, callBack,
                                "激励onVideoError！")
                    }

                    // Verification records statistics but does not call onReward. That is deferred
                    // to onRewardedAdClosed through isReward.
                    override fun onRewardVerify(rewardItem: RewardItem) {
                        isReward = true
                        KLog.e("fuck == onRewardVerify！cpm=" + GmHelper.getEcpm(mttRewardAd?.showEcpm))
                        if (SpRetained.isRegisterFirstDay()) {
                            StatisticsHelper.onEventObject(context, "ad_reward")
                        } else {
                            StatisticsHelper.onEventObject(context, "retained_ad_reward")
                        }
                        // Here the value from GmHelper.getEcpm is stored as it is, with no scaling
                        // by 100.
                        SpAdShowTimes.setLastRewardCpm(GmHelper.getEcpm(mttRewardAd?.showEcpm).toDouble())
                        SpAdShowTimes.addRewardVideoShowTime()
                        // USER_VALUE is reloaded from SpUserValue when it is empty, has no "G", or
                        // contains "no match". For example, "" and "G no match" are both reloaded,
                        // while "G3" is kept.
                        if (TextUtils.isEmpty(AdConfig.USER_VALUE)
                                || !AdConfig.USER_VALUE.contains("G")
                                || AdConfig.USER_VALUE.contains("no match")
                        ) {
                            AdConfig.USER_VALUE = SpUserValue.getUserValue()
                        }
                        AnalysisGMSDKExtraInfoUtil.analysis()
                        KLog.e("fuck==UserValue1:" + AdConfig.USER_VALUE)
                        // The shown eCPM, as a Float, decides the waterfall group through
                        // GMWaterfallFlowGroupHelper. The two log lines around this call record
                        // USER_VALUE before and after.
                        GMWaterfallFlowGroupHelper.checkWaterfallFlowGroup(context, GmHelper.getEcpm(mttRewardAd?.showEcpm).toFloat())
                        KLog.e("fuck==UserValue2:" + SpUserValue.getUserValue())
                        KsEventReportHelper.apiReport(context, KsEventEnum.WATCH_AD)
                        AdConfig.FIRST_OPEN_APP = false
                        // setTx2 runs last, after every report for this verification.
                        SpUserValue.setTx2()
                    }

                })
                // Shows immediately in the same cached callback, so no separate show call is
                // needed.
                mttRewardAd!!.showRewardAd(context)
            }

            // A load failure takes the same retry or fallback route as a show failure or a video
            // error.
            override fun onRewardVideoLoadFail(adError: AdError) {
                rewardVideoError(context, rewardVideoAdUnitId, interstitialAdPosId, callBack,
                        "load RewardVideo AdError.code: ${adError.code} AdError.message: ${adError.message}")
            }

            // Only logs. The show waits for onRewardVideoCached.
            override fun onRewardVideoAdLoad() {
                KLog.e("load RewardVideo ad success !")
            }
        })
    }

    /**
     * Shared failure path for the GM rewarded ad. It always clears REWARD_VIDEO_LOADING and always
     * reports onError, even when a retry or a fallback has been scheduled.
     */
    private fun rewardVideoError(
            context: Activity,
            rewardVideoAdUnitId: String,
            interstitialAdPosId: String,
            callBack: RewardVideoAdCallBack,
            errorMsg: String
    ) {
        AdConfig.REWARD_VIDEO_LOADING = false
        // 还有下一个瀑布流分组时重试激励视频，否则改为展示插屏
        if (GMWaterfallFlowGroupHelper.checkNextWaterfallFlowGroup(context)) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one. The retry calls showRewardVideoAd after 300 ms with an empty scenario id.
            Handler().postDelayed({
                showRewardVideoAd(context, rewardVideoAdUnitId, interstitialAdPosId, "", callBack)
            }, 300)
        } else {
            EventBusHelper.post(AnimStatusEvent(true))
            // fromRewardVideo = true makes an interstitial failure show a toast instead of
            // retrying or reporting onError a second time.
            showInsertFullAd(context, interstitialAdPosId, "", callBack, true)
        }
        // Reported after the retry or fallback has been scheduled, so the caller gets an error
        // even if the next attempt succeeds.
        callBack.onError("load RewardVideo  AdError.message: " + errorMsg)
        KLog.e("fuck==load RewardVideo  AdError.message: " + errorMsg)
    }

    /**
     * native广告
     */
    override fun loadInfoFlowAd(
            context: Context,
            adPosId: String,
            container: ViewGroup?,
            callBack: InfoFlowAdCallBack?,
            width: Int,
            height: Int
    ) {
        //通过configLoadSuccess()方法判断config配置信息是否已经拉取成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            KLog.e("loadInfoAd")
            // The config is loaded, so the info-flow ads load directly. The container parameter is
            // not passed on; views reach the caller through onRenderSuccess.
            loadInfoAd(context, adPosId, callBack, width, height)
        } else {
            // Unregisters any pending info-flow config callback before replacing it, so at most
            // one stays registered through this field.
            mInfoSettingConfigCallback?.let { GMMediationAdSdk.unregisterConfigCallback(it) }
            mInfoSettingConfigCallback = GMSettingConfigCallback {
                // 配置更新成功
                KLog.e("load ad 在config 回调中加载广告")
                loadInfoAd(context, adPosId, callBack, width, height)
            }
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(mInfoSettingConfigCallback)
        }
    }

    private fun loadInfoAd(
            context: Context,
            adPosId: String,
            callBack: InfoFlowAdCallBack?,
            width: Int,
            height: Int
    ) {
        // Replaces the field that releaseInfoFlowAd later destroys.
        mTTAdNative = GMUnifiedNativeAd(context, adPosId)
        //admob原生自渲染广告样式配置
        val admobNativeAdOptions = AdmobNativeAdOptions()
        admobNativeAdOptions.setAdChoicesPlacement(1) //设置广告来源标识显示的位置
                .setRequestMultipleImages(true) //设置是否一次性请求多张广告图片
                .setReturnUrlsForImageAssets(true) //设置返回图片url

        //动态修改广点通广告来源标识显示位置
        val layoutParams = FrameLayout.LayoutParams(DpAndPx.dip2px(context, 40f), DpAndPx.dip2px(context, 13f), Gravity.TOP or Gravity.RIGHT)
        // The ad-source logo is laid out as 40 by 13 dp at the top right, converted to pixels for
        // this context.
        val gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams)  //设置GDT广告来源标识位置
        // Requests 2 ads at the caller's width and height.
        val adSlot = GMAdSlotNative.Builder()
                .setAdmobNativeAdOptions(admobNativeAdOptions) //可以设置admob原生广告样式
                .setAdStyleType(1) //广告样式类型
                .setImageAdSize(width,height)  //期望模板广告的大小
                .setAdCount(2) //请求广告数量
                .setBidNotify(true)  //开启bidding价格回调
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions()) //设置admob对应广告样式
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
        if(AdConfig.OPEN_DOWNLOAD_DIALOG) {
            adSlot.setDownloadType(1)
        }
        mTTAdNative?.loadAd(adSlot.build(), object : GMNativeAdLoadCallback {
            override fun onAdLoaded(ads: List<GMNativeAd>) {
                // An empty list is reported as an error and nothing is rendered.
                if (ads.isEmpty()) {
                    callBack?.onError("info ad list is empty")
                    return
                }
                // 绑定监听后渲染，渲染结果在监听中回调
                for (ad in ads) {
                    bindInfoAdListener(ad, callBack)
                    ad.render()
                }
            }

            override fun onAdLoadedFail(adError: AdError) {
                callBack?.onError(adError.message)
            }
        })
    }

    /**
     * 绑定信息流的监听器，监听广告事件，例如：渲染成功，点击，显示，渲染失败等。
     */
    fun bindInfoAdListener(ad: GMNativeAd, callBack: InfoFlowAdCallBack?) {
        // Public so other code can bind an ad it already holds. Each ad gets a separate listener
        // that captures that ad for its eCPM read.
        ad.setNativeAdListener(object : GMNativeExpressAdListener {
            /** 广告被点击 */
            override fun onAdClick() {
                KLog.e("info ad onAdClicked")
                callBack?.onAdClicked()
            }

            /**
             * 广告已经展示
             */
            override fun onAdShow() {
                KLog.e("info ad onAdShow")
                callBack?.onAdShow()
                // Records this ad's own eCPM under INFO_FLOW after the caller's onAdShow.
                OtherCpmReportHelper.addRewardCpmInfo(GmHelper.getEcpm(ad.showEcpm), AdType.INFO_FLOW)
            }


            override fun onRenderFail(view: View, msg: String, code: Int) {
                KLog.e("info ad onRenderFail")
                callBack?.onError(msg)
            }

            override fun onRenderSuccess(width: Float, height: Float) {
                KLog.e("info ad onRenderSuccess")
                // Rendered ads are stored in GMInfoFlowAdHelper before the view is handed over. If
                // expressView is null, the ad is still stored but the caller receives no view.
                GMInfoFlowAdHelper.addInfoFlowAd(InfoFlowAdBean(ad))
                ad.expressView?.apply {
                    callBack?.onRenderSuccess(this)
                }
            }

        })
    }

    /**
     * Uses the same config gate as the banner. When the config is missing, the interstitial loads
     * from the registered callback once it arrives.
     */
    override fun showInsertFullAd(
            context: Activity,
            adPosId: String,
            scenarioId: String,
            callBack: RewardVideoAdCallBack?,
            fromRewardVideo: Boolean,
            reportEcpm: Boolean,
            halfInsert: Boolean
    ) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            KLog.e("load ad 当前config配置存在，直接加载广告")
            loadInterstitialFullAd(context, adPosId, callBack, fromRewardVideo)
        } else {
            KLog.e("load ad 当前config配置不存在，正在请求config配置....")
            mNewInsertSettingConfigCallback?.let { GMMediationAdSdk.unregisterConfigCallback(it) }
            mNewInsertSettingConfigCallback = GMSettingConfigCallback {
                // 配置更新成功
                KLog.e("load ad 在config 回调中加载广告")
                loadInterstitialFullAd(context, adPosId, callBack, fromRewardVideo)
            }
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(mNewInsertSettingConfigCallback)
        }
    }

    /**
     * Replaces the interstitial field. Both the ready check and the eCPM read below go through it.
     */
    private fun loadInterstitialFullAd(
            context: Activity,
            adPosId: String,
            callBack: RewardVideoAdCallBack?,
            fromRewardVideo: Boolean
    ) {
        mInterstitialFullAd = GMInterstitialFullAd(context, adPosId)

        // Fixed request values: a 600 by 600 image and a starting volume of 0.5.
        val adSlot = GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())//百青藤平台的个性化参数
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) //优量汇平台的个性化参数
                .setImageAdSize(600, 600) //期望插屏图片的大小
                .setVolume(0.5f)   //0-1, 用于设置插全屏广告视频的初始音量
                .setUserID("user123")//用户id
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setOrientation(1)   //期望视频的播放方向
                .setBidNotify(true)//开启bidding价格回调
                .build()

        // Load failures go to the shared interstitial error handler.
        mInterstitialFullAd?.loadAd(adSlot, object : GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullLoadFail(adError: AdError) {
                onInterstitialFullAdError(context, adPosId, callBack, adError.message, fromRewardVideo)
            }

            // Caching is ignored. Showing is driven by onInterstitialFullAdLoad.
            override fun onInterstitialFullCached() {

            }

            override fun onInterstitialFullAdLoad() {
                // Listener and show are attached only when the ad reports ready. If it is not
                // ready, the error path below retries or reports the failure.
                if (mInterstitialFullAd != null && mInterstitialFullAd!!.isReady) {

                    mInterstitialFullAd?.setAdInterstitialFullListener(object : GMInterstitialFullAdListener {
                        /**
                         * 广告展示
                         */
                        override fun onInterstitialFullShow() {
                            KLog.e("onInterstitialFullShow")
                            // A successful show resets the failure count, so later failures again
                            // get two retries.
                            mNewInsertErrorTimes = 0
                            mLoadingDialog?.cancel()
                            if (mLoadingDialog != null) {
                                mLoadingDialog = null
                            }
                            callBack?.onAdShow()
                            // The eCPM is read from the field and recorded under INSERT.
                            val cpm = GmHelper.getEcpm(mInterstitialFullAd?.showEcpm)
                            OtherCpmReportHelper.addRewardCpmInfo(cpm, AdType.INSERT)
                        }

                        /**
                         * 广告展示失败
                         */
                        override fun onInterstitialFullShowFail(adError: AdError) {
                            onInterstitialFullAdError(context, adPosId, callBack, adError.message, fromRewardVideo)
                        }

                        /**
                         * 广告点击
                         */
                        override fun onInterstitialFullClick() {
                            KLog.e("onInterstitialFullClick")
                            callBack?.onAdClicked()
                        }

                        /**
                         * 广告关闭回调
                         */
                        override fun onInterstitialFullClosed() {
                            KLog.e("onInterstitialFullClosed")
                            // For this callback type, closing the interstitial counts as a reward
                            // to the caller.
                            callBack?.onReward()
                        }

                        /**
                         * 广告跳过
                         */
                        override fun onSkippedVideo() {
                        }

                        override fun onAdOpened() {

                        }

                        override fun onAdLeftApplication() {

                        }

                        override fun onRewardVerify(rewardItem: RewardItem) {

                        }

                        /**
                         * 播放结束
                         */
                        override fun onVideoComplete() {
                            KLog.e("onVideoComplete")
                            callBack?.onAdComplete()
                        }

                        /**
                         * 播放失败
                         */
                        override fun onVideoError() {
                            // Video errors share the load and show failure handling, with a fixed
                            // message.
                            onInterstitialFullAdError(context, adPosId, callBack, "full insert error", fromRewardVideo)
                        }
                    })
                    mInterstitialFullAd?.showAd(context)
                } else {
                    // An ad that loaded but is not ready is treated like a load failure.
                    onInterstitialFullAdError(context, adPosId, callBack, "full insert not ready", fromRewardVideo)
                }
            }
        })
    }

    /**
     * Trace from a count of 0: the first failure retries after 300 ms and the count becomes 1. The
     * second retries and it becomes 2. The third calls onError and it becomes 3. Until a show
     * resets the count, every later failure reports at once.
     */
    fun onInterstitialFullAdError(context: Activity, adPosId: String, callBack: RewardVideoAdCallBack?, errorMessage: String, fromRewardVideo: Boolean) {
        KLog.e("fuck==onInterstitialFullAdError==" + errorMessage)
        mLoadingDialog?.cancel()
        if (mLoadingDialog != null) {
            mLoadingDialog = null
        }
        // From the reward fallback, only the dialog is cleared and a toast shown. No onError is
        // sent, no retry is made and the counter is not changed.
        if (fromRewardVideo) {
            ToastUtil.showToast(context, "亲亲广告看的太快了，暂时没有合适的广告呢，一会再试一下哦~", 1)
            return
        }
        // 失败次数未超限时延迟重试
        if (mNewInsertErrorTimes >= 2) {
            callBack?.onError(errorMessage)
        } else {
            // The retry reuses the same adPosId and callBack through a Handler bound to the
            // calling thread's Looper.
            Handler().postDelayed({
                loadInterstitialFullAd(context, adPosId, callBack, fromRewardVideo)
            }, 300)
        }
        // Incremented after the decision, so the check uses the count from before this failure.
        mNewInsertErrorTimes++
    }

    /**
     * 预加载信息流广告
     *
     * @param parallelNum     预加载的并发数量
     * @param requestIntervalS 广告请求间隔
     */
    fun preloadAds(
            activity: Activity,
            rewardPosList: List<String>,
            infoFlowPosList: List<String>,
            parallelNum: Int,
            requestIntervalS: Int
    ) {
        //原生信息流预加载
        val layoutParams = FrameLayout.LayoutParams(
                UIUtils.dip2px(activity, 40f),
                UIUtils.dip2px(activity, 13f),
                Gravity.TOP or Gravity.RIGHT
        )

        val gdtOption: GMAdSlotGDTOption.Builder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams) //设置GDT广告来源标识位置

        // The preload slot asks for 3 ads with the screen width in dp. The height and logo options
        // are passed to the SDK as they are.
        val mAdSlot = GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1) //设置广告的样式
                .setImageAdSize(UIUtils.getScreenWidthDp(activity).toInt(), 0)
                .setAdCount(3)
                .setBidNotify(true)
                .build()
        // The info-flow ids are copied into a new mutable list for the preload request.
        val infoFlowAdIds: MutableList<String> = ArrayList()
        for (adId in infoFlowPosList) {
            infoFlowAdIds.add(adId)
        }
        // A single preload request covers all info-flow ids. The parallelism and interval go
        // straight to the SDK.
        val preloadRequestInfo = GMPreloadRequestInfo(mAdSlot, infoFlowAdIds)
        val allPreloadAdList: MutableList<GMPreloadRequestInfo> = ArrayList()
        allPreloadAdList.add(preloadRequestInfo)
        GMMediationAdSdk.preload(activity, allPreloadAdList, parallelNum, requestIntervalS)
    }

    /**
     * Unregisters the info-flow config callback, destroys the native loader and clears the field.
     * Exceptions are caught and printed, so they do not reach the caller.
     */
    override fun releaseInfoFlowAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mInfoSettingConfigCallback)
            if (mTTAdNative != null) {
                mTTAdNative?.destroy()
            }
            mTTAdNative = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the banner config callback, then destroys and clears the banner. Exceptions are
     * caught and printed.
     */
    override fun releaseBannerAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mBannerSettingConfigCallback)

            if (mTTBannerViewAd != null) {
                mTTBannerViewAd?.destroy()
                mTTBannerViewAd = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the interstitial config callback, destroys the ad and clears the field.
     * Exceptions are caught and printed.
     */
    override fun releaseInsertAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mNewInsertSettingConfigCallback)
            if (mInterstitialFullAd != null) {
                mInterstitialFullAd?.destroy()
            }
            mInterstitialFullAd = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the reward config callback and destroys the current GM rewarded ad.
     */
    override fun releaseRewardVideoAd() {
        try {
            GMMediationAdSdk.unregisterConfigCallback(mRewardSettingConfigCallback)
            if (mttRewardAd != null) {
                mttRewardAd?.destroy()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases reward, interstitial, info flow and banner, in that order. Each method catches its
     * own exceptions, so a failure in one does not skip the others.
     */
    override fun release() {
        releaseRewardVideoAd()
        releaseInsertAd()
        releaseInfoFlowAd()
        releaseBannerAd()
    }
}
