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
 * 免责声明/隐私政策弹窗：同意或不同意。
 */
public class DisclaimerDialog extends DialogFragment {

    public interface OnAgreeListener {
        void onAgree();

        void onDisagree();
    }

    private OnAgreeListener mOnAgreeListener;

    public void setOnAgreeListener(OnAgreeListener listener) {
        mOnAgreeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_disclaimer, container, false);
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
        view.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mOnAgreeListener != null) {
                mOnAgreeListener.onDisagree();
            }
        });
    }
}
