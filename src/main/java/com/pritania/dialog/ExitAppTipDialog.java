/*
 * Same agree and disagree behavior as DisclaimerDialog with another layout, which must contain
 * btn_agree and btn_disagree.
 */
package com.pritania.dialog;

import com.pritania.R;

/**
 * 不同意声明时的提示：同意并继续，或退出应用（退出走 onDisagree）。
 */
public class ExitAppTipDialog extends DisclaimerDialog {

    @Override
    protected int getLayout() {
        return R.layout.dialog_exit_app_tip;
    }
}
