package com.lanrotro.advertisement.config.channel

import com.lanrotro.advertisement.config.AdConfig

/**
 * 广告配置
 */
class CallForHappyAdConfig : AdConfig() {

    /** 开屏广告ID */
    override val splash: String = "1"

    /** GroMore平台 AdAppId */
    override val groMoreAppId = "1"

    /** GroMore平台 开屏广告ID */
    override val groMoreSplash = ""

    /** GroMore平台 激励广告ID */
    override val groMoreRewardVideo = ""

    /** GroMore平台 信息流广告ID */
    override val groMoreInfoFlow = ""

    /** GroMore平台 插全屏广告ID */
    override val groMoreNewInsert = ""

    /** GroMore平台 Banner广告ID */
    override val groMoreSmallBanner = ""

    /** AppLog AppID */
    override val applogAppID: String = ""
}
