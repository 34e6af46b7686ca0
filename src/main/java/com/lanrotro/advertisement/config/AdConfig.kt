/*
 * Open base class whose ad position IDs and app IDs all default to empty strings; per-app
 * subclasses override them, and AdConfigManager decides which subclass is live. The companion
 * holds process-wide switches shared by every instance, such as OPEN_AD, which AdManage reads
 * before each ad call.
 */
package com.lanrotro.advertisement.config

/**
 * 广告配置
 */
open class AdConfig {

    /** 开屏广告ID */
    open val splash: String = ""

    /** GroMore平台 AdAppId */
    open val groMoreAppId: String = ""

    /** GroMore平台 开屏广告ID */
    open val groMoreSplash: String = ""

    /** GroMore平台 激励广告ID */
    open val groMoreRewardVideo: String = ""

    /** GroMore平台 信息流广告ID */
    open val groMoreInfoFlow: String = ""

    /** GroMore平台 插全屏广告ID */
    open val groMoreNewInsert: String = ""

    /** GroMore平台 Banner广告ID */
    open val groMoreSmallBanner: String = ""

    /** AppLog AppID */
    open val applogAppID: String = ""

    /**
     * These values are static fields, so a change at runtime affects all callers at once.
     * AD_TIME_OUT is the one compile-time constant.
     */
    companion object {
        /** 测试模式 */
        @JvmField
        var IS_DEBUG = false

        /** 如果总开关关闭，那么所有广告都不开启 */
        @JvmField
        var OPEN_AD = true

        /** 广告加载超时时间 */
        const val AD_TIME_OUT = 3500

        /** 下载确认弹窗 */
        @JvmField
        var OPEN_DOWNLOAD_DIALOG = true

        /** KS的API上报 */
        @JvmField
        var KS_API_REPORT = false

        @JvmField
        var VIDEO_COUNT = 20

        /** 保活开关 */
        @JvmField
        var KEEP_ALIVE = true

        @JvmField
        var PRE_ECPM = 0

        @JvmField
        var KS_API_ACTIVE = true
    }
}
