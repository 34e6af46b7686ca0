/*
 * Consent dialog with two buttons. Each button dismisses the dialog first and then reports the
 * choice to the optional OnAgreeListener as onAgree or onDisagree. Subclasses can swap the layout
 * and keep this wiring.
 */
package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritania.R;

/**
 * 免责声明/隐私政策弹窗：同意或不同意。
 */
public class DisclaimerDialog extends BaseDialog {

    /**
     * One method is called per button press: agree calls onAgree, disagree calls onDisagree.
     */
    public interface OnAgreeListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * When null, the buttons only dismiss. As a plain field it is empty after the framework
     * recreates the fragment, so it must be set again.
     */
    private OnAgreeListener mOnAgreeListener;

    public void setOnAgreeListener(OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_disclaimer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw if state was already saved; the callback
            // runs only after the dismissal is requested.
            dismissAllowingStateLoss();
            if (mOnAgreeListener != null) {
                mOnAgreeListener.onAgree();
            }
        });
        view.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mOnAgreeListener != null) {
                mOnAgreeListener.onDisagree();
            }
        });
    }
}
