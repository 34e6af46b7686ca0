package com.pritania.plugs;

/**
 * Ad kinds, sent as "type" with the ad show and reward records (AdvertisementModel).
 */
public enum AdvertisementEnum {
    REWARD_VIDEO(1),
    INSERT(3),
    BANNER(4);

    private final int value;

    AdvertisementEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
