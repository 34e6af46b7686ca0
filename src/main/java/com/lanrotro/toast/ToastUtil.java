/*
 * Shows short toasts from any thread by posting them to a Handler on the main looper, and recolors
 * the default toast view when a style has been set through setStyle. init must run before show;
 * until then show returns and nothing appears.
 */
package com.lanrotro.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrotro.toast.style.BlackToastStyle;

/**
 * Short toasts that may be requested from any thread; they are shown on the main thread.
 */
public class ToastUtil {
    /**
     * Only the application context is stored, so this static field does not keep a calling
     * activity alive.
     */
    private static Context context;
    private static BlackToastStyle style;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setStyle(BlackToastStyle toastStyle) {
        style = toastStyle;
    }

    /**
     * Empty text (for example a null exception message) shows nothing.
     */
    public static void show(String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The toast is created and shown inside the posted runnable, so callers on any thread
        // reach the main thread only through this handler.
        handler.post(() -> {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            View view = toast.getView();
            // When no style is set or the toast has no view, the platform look is kept; the text
            // is found by the framework's message id.
            if (style != null && view != null) {
                view.setBackgroundColor(style.getBackgroundColor());
                TextView message = view.findViewById(android.R.id.message);
                if (message != null) {
                    message.setTextColor(style.getTextColor());
                }
            }
            toast.show();
        });
    }
}
