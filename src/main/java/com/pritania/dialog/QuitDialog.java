/*
 * Dialog with two buttons. Confirm and quit each dismiss first and then call onConfirm or onCancel
 * on the optional Listener; dismissals by any other route call neither.
 */
package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritania.R;

/**
 * 退出挽留弹窗：看视频领积分或退出。
 */
public class QuitDialog extends BaseDialog {

    /**
     * btn_confirm maps to onConfirm and btn_quit maps to onCancel.
     */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * When null, both buttons only dismiss.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_quit;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        view.findViewById(R.id.btn_quit).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }
}
