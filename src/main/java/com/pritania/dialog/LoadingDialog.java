/*
 * Plain Dialog, not a fragment, showing the loading layout in an untitled, transparent window. The
 * caller decides when it is shown and closed.
 */
package com.pritania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.pritania.R;

/**
 * 加载中转圈弹窗，show()/cancel() 由调用方控制。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 点外面不关闭，返回键仍可取消
        setCanceledOnTouchOutside(false);
    }
}
