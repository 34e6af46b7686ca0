// Stand-in for the GDT SDK (com.qq.e): reward callback of a full-screen interstitial.
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
