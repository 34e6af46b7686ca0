package com.sw.waterfall.listener;

public interface HolderRewardListener {

    void onReward(Double ecpm);
}
