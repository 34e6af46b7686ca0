/*
 * Daily sign-in tracked by a boolean in SPUtils under a key containing today's date, so each
 * calendar day starts unsigned. signIn checks that flag, asks ScoreModel to add the score and,
 * inside the callback, writes the flag, toasts the reward and dismisses. The flag is written only
 * in that callback.
 */
package com.pritania.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanrotro.toast.ToastUtil;
import com.pritania.R;
import com.pritania.model.ScoreModel;
import com.pritania.util.SPUtils;
import com.sw.waterfall.util.DateUtil;

import java.util.Date;

/**
 * 每日签到弹窗，每天一次，签到得 10 积分。
 */
public class SignInDialog extends BaseDialog {

    @Override
    protected int getLayout() {
        return R.layout.dialog_sign_in;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvStatus = view.findViewById(R.id.tv_status);
        // The status is read once at view creation and is not refreshed while the dialog stays
        // open.
        tvStatus.setText(isSignedToday(view.getContext())
                ? R.string.dialog_sign_in_signed : R.string.dialog_sign_in_not_signed);
        view.findViewById(R.id.btn_sign_in).setOnClickListener(v -> signIn());
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    private void signIn() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Checked again at click time, so a second tap on a signed day only shows a toast.
        if (isSignedToday(activity)) {
            ToastUtil.show("今日已签到");
            return;
        }
        // The flag is written only in the callback, so taps before the reply arrives pass the
        // check above and can start more requests.
        new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_3, "10", ScoreModel.TYPE_SCORE_3, bean -> {
            // todayKey is computed when the reply arrives, so a reply that lands after midnight
            // marks the new day.
            SPUtils.put(activity, todayKey(), true);
            ToastUtil.show("签到成功，获得" + bean.getRewardScore() + "积分");
            dismissAllowingStateLoss();
        });
    }

    // 按天记录，key 形如 sign_in20240101
    private static String todayKey() {
        // The date comes from the device clock, so changing the clock changes which key is read.
        return "sign_in" + DateUtil.format("yyyyMMdd", new Date());
    }

    private static boolean isSignedToday(Context context) {
        // A missing key reads as false; the cast expects the stored value to be a Boolean.
        return (boolean) SPUtils.get(context, todayKey(), false);
    }
}
