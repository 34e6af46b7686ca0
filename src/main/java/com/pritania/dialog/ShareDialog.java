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
 * 分享好友提升暴击率弹窗。
 */
public class ShareDialog extends DialogFragment {

    public interface OnShareListener {
        void onShare();
    }

    private OnShareListener mOnShareListener;

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_share, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_share).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mOnShareListener != null) {
                mOnShareListener.onShare();
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
