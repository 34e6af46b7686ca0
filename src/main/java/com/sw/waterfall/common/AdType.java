/*
 * Integer codes for ad formats, numbered one to six, as interface constants.
 */
package com.sw.waterfall.common;

public interface AdType {

    int SPLASH = 1;

    int FULLSCREEN = 2;

    int REWARD = 3;

    int BANNER = 4;

    int FEED = 5;

    int INTERSTITIAL = 6;

}
