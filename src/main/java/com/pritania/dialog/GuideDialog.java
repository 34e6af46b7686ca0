/*
 * Dialog with two buttons. Install closes it and then opens the install dialog through DialogUtil;
 * close only dismisses.
 */
package com.pritania.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pritania.R;
import com.pritania.util.DialogUtil;

/**
 * 热门应用引导弹窗：安装应用获取积分。
 */
public class GuideDialog extends BaseDialog {

    @Override
    protected int getLayout() {
        return R.layout.dialog_guide;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_install).setOnClickListener(v -> {
            // 关闭前先取到 activity 和 FragmentManager
            Activity activity = getActivity();
            FragmentManager fragmentManager = getFragmentManager();
            dismissAllowingStateLoss();
            // If the fragment was no longer attached when clicked, either value is null and the
            // follow-up dialog is skipped. Reading both before the dismiss keeps that call from
            // depending on the state the dialog is left in.
            if (activity != null && fragmentManager != null) {
                DialogUtil.showInstallDialog(activity, fragmentManager);
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
