/*
 * Reports a reward outcome: a CodeBean on success or a failure message.
 */
package com.sw.waterfall.callback;

import com.sw.waterfall.model.CodeBean;

public interface RewardCallback {

    void onReward(CodeBean code);

    void onFail(String msg);
}
