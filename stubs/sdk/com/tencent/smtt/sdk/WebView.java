/* Stand-in for the X5 WebView (see QbSdk): the system WebView under the X5 name. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDataDirectorySuffix(String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.webkit.WebView.setDataDirectorySuffix(suffix);
        }
    }
}
