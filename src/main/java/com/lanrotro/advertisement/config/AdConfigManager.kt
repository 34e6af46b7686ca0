/*
 * Maps the mutable app selector to the AdConfig subclass holding that app's ad IDs. Callers such
 * as AdManage read IDs through getInstance() instead of choosing a subclass themselves.
 */
package com.lanrotro.advertisement.config

import com.lanrotro.advertisement.config.channel.CallForHappyAdConfig
import com.lanrotro.advertisement.config.channel.DailyDismantleExpressAdConfig
import com.lanrotro.advertisement.config.channel.FreeCollarSkinAdConfig
import com.lanrotro.advertisement.config.channel.HappyCallSpeedVersionAdConfig
import com.lanrotro.advertisement.config.channel.HappyStoreAdConfig
import com.lanrotro.advertisement.config.channel.KoiKingAdConfig
import com.lanrotro.advertisement.config.channel.NaughtyAdConfig
import com.lanrotro.advertisement.config.channel.SkinTycoonAdConfig
import com.lanrotro.advertisement.config.channel.V10PlayerAdConfig
import com.lanrotro.advertisement.config.channel.V10PlayerVIVOAdConfig

object AdConfigManager {

    /** ========================要切换的APP ======================== */
    @JvmField
    var app: APP = APP.CallForHappy

    @JvmStatic
    fun getInstance(): AdConfig {
        // A new object is built on every call and nothing is cached, so reassigning app takes
        // effect on the next call. For example, after setting app to APP.KoiKing, getInstance()
        // returns a KoiKingAdConfig.
        return when (app) {
            APP.V10PlayerVIVO -> V10PlayerVIVOAdConfig()
            APP.CallForHappy -> CallForHappyAdConfig()
            APP.HappyCallSpeedVersion -> HappyCallSpeedVersionAdConfig()
            APP.Naughty -> NaughtyAdConfig()
            APP.FreeCollarSkin -> FreeCollarSkinAdConfig()
            APP.KoiKing -> KoiKingAdConfig()
            APP.SkinTycoon -> SkinTycoonAdConfig()
            APP.V10Player -> V10PlayerAdConfig()
            APP.DailyDismantleExpress -> DailyDismantleExpressAdConfig()
            APP.SkinHappyStore -> HappyStoreAdConfig()
            else -> CallForHappyAdConfig()
        }
    }
}
