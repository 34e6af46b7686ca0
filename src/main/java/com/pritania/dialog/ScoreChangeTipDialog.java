/*
 * Reward result dialog built from constructor arguments. It shows a score line unless the reward
 * was already given, optional HTML content and an optional custom button label. Confirm and close
 * both dismiss first; confirm then calls onConfirm, and close calls onCancel, which does nothing
 * by default.
 */
package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pritania.R;

import java.math.BigDecimal;

/**
 * 积分变动弹窗：显示获得的积分、说明文字和一个继续按钮。
 */
public class ScoreChangeTipDialog extends BaseDialog {

    /**
     * onCancel has an empty default, so implementations only need onConfirm.
     */
    public interface Listener {
        void onConfirm();

        default void onCancel() {
        }
    }

    /**
     * When null or empty, the layout's own button text stays.
     */
    private final String mButtonText;
    private final String mContent;
    // true 表示已领过奖励，不显示积分数
    private final boolean mRewarded;
    /**
     * Formatted through BigDecimal when shown, so whole values lose their ".0".
     */
    private final double mReward;
    private Listener mListener;

    public ScoreChangeTipDialog(String buttonText, String htmlContent, boolean rewarded, double reward) {
        mButtonText = buttonText;
        mContent = htmlContent;
        mRewarded = rewarded;
        mReward = reward;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_score_change_tip;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvReward = view.findViewById(R.id.tv_reward);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);

        if (mRewarded) {
            tvReward.setVisibility(View.GONE);
        } else {
            // 5.0 显示为 5，1.5 显示为 1.5
            String score = BigDecimal.valueOf(mReward).stripTrailingZeros().toPlainString();
            // The cleaned number is inserted into the dialog_reward_format string.
            tvReward.setText(getString(R.string.dialog_reward_format, score));
        }
        // Null or empty content hides the content view entirely.
        if (TextUtils.isEmpty(mContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            // 内容里可能用 \n 换行，统一转成 <br/>
            tvContent.setText(Html.fromHtml(mContent.replace("\n", "<br/>")));
        }
        if (!TextUtils.isEmpty(mButtonText)) {
            btnConfirm.setText(mButtonText);
        }

        btnConfirm.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        // Close reports onCancel, so the caller can tell it apart from the confirm button.
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }
}
