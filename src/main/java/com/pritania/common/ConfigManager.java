package com.pritania.common;

import com.lanrotro.advertisement.config.APP;
import com.lanrotro.advertisement.config.AdConfig;
import com.lanrotro.advertisement.config.AdConfigManager;

/**
 * The ad slot ids of the current app. BaseApplication sets app here and in AdConfigManager to
 * the same value; the ids are read from that app's AdConfig.
 */
public class ConfigManager {
    public static APP app = APP.CallForHappy;

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private AdConfig config() {
        return AdConfigManager.getInstance();
    }

    public String getAD_ID() {
        return config().getGroMoreAppId();
    }

    /** Reward video slot. */
    public String getVideo() {
        return config().getGroMoreRewardVideo();
    }

    /** Reward video slot of the score videos. */
    public String getScore() {
        return config().getGroMoreRewardVideo();
    }

    /** Native express (feed) slot. */
    public String getInfoFlow() {
        return config().getGroMoreInfoFlow();
    }

    /** Slot of the second, doubling video. */
    public String getJtCustomer() {
        return config().getGroMoreNewInsert();
    }
}
