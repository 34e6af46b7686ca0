/*
 * Redeems a card number. The exchange button trims the input, rejects empty input with a toast and
 * calls ScoreModel.exchangeScore. The dialog stays open until the success callback toasts the
 * reward and dismisses it.
 */
package com.pritania.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanrotro.toast.ToastUtil;
import com.pritania.R;
import com.pritania.model.ScoreModel;

/**
 * 积分兑换弹窗：输入卡号兑换积分。
 */
public class ScoreExchangeDialog extends BaseDialog {

    @Override
    protected int getLayout() {
        return R.layout.dialog_score_exchange;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText etCardNum = view.findViewById(R.id.et_card_num);
        view.findViewById(R.id.btn_exchange).setOnClickListener(v -> {
            // Trimming means input made only of spaces counts as empty.
            String cardNum = etCardNum.getText().toString().trim();
            if (TextUtils.isEmpty(cardNum)) {
                ToastUtil.show("请输入卡号");
                return;
            }
            // The activity is handed to ScoreModel; a click after detachment does nothing.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Nothing blocks repeated taps, so each tap before a reply starts another request.
            new ScoreModel().exchangeScore(activity, cardNum, bean -> {
                ToastUtil.show("兑换成功，获得" + bean.getRewardScore() + "积分");
                // The reply can arrive after state is saved, which is why dismissAllowingStateLoss
                // is used.
                dismissAllowingStateLoss();
            });
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
