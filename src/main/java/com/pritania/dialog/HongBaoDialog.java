/*
 * Red packet dialog. Open dismisses the dialog and then calls the optional OnOpenListener; close
 * dismisses without a callback.
 */
package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritania.R;

/**
 * 新人红包弹窗，点“开”回调 onOpen。
 */
public class HongBaoDialog extends BaseDialog {

    public interface OnOpenListener {
        void onOpen();
    }

    /**
     * When null, pressing open only dismisses.
     */
    private OnOpenListener mOnOpenListener;

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_hong_bao;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_open).setOnClickListener(v -> {
            // The dismissal is requested before onOpen runs, so the listener acts after the dialog
            // is on its way out.
            dismissAllowingStateLoss();
            if (mOnOpenListener != null) {
                mOnOpenListener.onOpen();
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
