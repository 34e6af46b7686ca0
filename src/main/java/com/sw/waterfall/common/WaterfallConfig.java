/*
 * App-supplied settings: a numeric app id plus per-network ids and a key, stored in Global by
 * WaterfallApi.init.
 */
package com.sw.waterfall.common;

/**
 * 需要开发者提供的数据配置
 *
 */

public interface WaterfallConfig {

    int getAppId();

    String getGdtAppId();

    String getTopAppId();

    String getTopAppKey();

    String getKsAppId();

    String getKsAid();

    String getGmAppId();

    String getBaiduAppId();
}
