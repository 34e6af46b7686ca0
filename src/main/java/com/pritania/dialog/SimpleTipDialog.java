/*
 * Generic tip dialog built from constructor arguments. Its content is rendered as HTML, and an
 * empty confirm label keeps the layout's text. Confirm and close each dismiss first and then call
 * onConfirm or onCancel on the optional Listener.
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

/**
 * 通用提示弹窗：标题（为空时隐藏）、HTML 内容、一个确认按钮和关闭按钮。
 */
public class SimpleTipDialog extends BaseDialog {

    /**
     * Both methods must be implemented, unlike ScoreChangeTipDialog.Listener, whose onCancel has a
     * default.
     */
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Shown as plain text.
     */
    private final String mTitle;
    /**
     * Rendered with Html.fromHtml, so a literal "<" must be escaped. Unlike ScoreChangeTipDialog,
     * "\n" is not converted, so a newline shows as a space.
     */
    private final String mContent;
    // 确认按钮文字，为空时显示“确定”
    private final String mConfirmText;
    /**
     * When null, both buttons only dismiss.
     */
    private Listener mListener;

    public SimpleTipDialog(String title, String content, String confirmText) {
        mTitle = title;
        mContent = content;
        mConfirmText = confirmText;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_simple_tip;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);

        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitle);
        }
        if (TextUtils.isEmpty(mContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(Html.fromHtml(mContent));
        }
        if (!TextUtils.isEmpty(mConfirmText)) {
            btnConfirm.setText(mConfirmText);
        }

        btnConfirm.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        // Close reports onCancel, so the caller can tell it apart from confirm.
        view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }
}
