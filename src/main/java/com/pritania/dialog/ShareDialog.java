/*
 * Share prompt. The share button dismisses the dialog and then calls the optional OnShareListener;
 * close dismisses without a callback.
 */
package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritania.R;

/**
 * 分享好友提升暴击率弹窗。
 */
public class ShareDialog extends BaseDialog {

    public interface OnShareListener {
        void onShare();
    }

    /**
     * When null, pressing share only dismisses.
     */
    private OnShareListener mOnShareListener;

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_share;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_share).setOnClickListener(v -> {
            // The dismissal is requested before onShare runs.
            dismissAllowingStateLoss();
            if (mOnShareListener != null) {
                mOnShareListener.onShare();
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
