package com.pritania.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pritania.R;

/**
 * 不同意声明时的提示：同意并继续，或退出应用。
 */
public class ExitAppTipDialog extends DialogFragment {

    private DisclaimerDialog.OnAgreeListener mOnAgreeListener;

    public void setOnAgreeListener(DisclaimerDialog.OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_exit_app_tip, container, false);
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
