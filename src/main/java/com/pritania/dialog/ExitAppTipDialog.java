package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritania.R;

/**
 * 不同意声明时的提示：同意并继续，或退出应用。
 */
public class ExitAppTipDialog extends BaseDialog {

    private DisclaimerDialog.OnAgreeListener mOnAgreeListener;

    public void setOnAgreeListener(DisclaimerDialog.OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_exit_app_tip;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mOnAgreeListener != null) {
                mOnAgreeListener.onAgree();
            }
        });
        view.findViewById(R.id.btn_exit).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mOnAgreeListener != null) {
                mOnAgreeListener.onDisagree();
            }
        });
    }
}
