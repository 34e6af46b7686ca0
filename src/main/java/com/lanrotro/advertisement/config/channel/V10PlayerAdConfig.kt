package com.lanrotro.advertisement.config.channel

import com.lanrotro.advertisement.config.AdConfig

/**
 * 广告配置
 */
class V10PlayerAdConfig : AdConfig() {

    /** 开屏广告ID */
    override val splash: String = "YOUR_SPLASH_AD_ID"

    /** GroMore平台 AdAppId */
    override val groMoreAppId = "YOUR_GROMORE_APP_ID"

    /** GroMore平台 开屏广告ID */
    override val groMoreSplash = "YOUR_GROMORE_SPLASH_AD_ID"

    /** GroMore平台 激励广告ID */
    override val groMoreRewardVideo = "YOUR_GROMORE_REWARD_VIDEO_AD_ID"

    /** GroMore平台 信息流广告ID */
    override val groMoreInfoFlow = "YOUR_GROMORE_INFO_FLOW_AD_ID"

    /** GroMore平台 插全屏广告ID */
    override val groMoreNewInsert = "YOUR_GROMORE_NEW_INSERT_AD_ID"

    /** GroMore平台 Banner广告ID */
    override val groMoreSmallBanner = "YOUR_GROMORE_SMALL_BANNER_AD_ID"

    /** AppLog AppID */
    override val applogAppID: String = ""
}
