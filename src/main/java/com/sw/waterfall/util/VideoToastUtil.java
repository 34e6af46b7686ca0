/*
 * Shows a centred toast with a custom layout and optional description text. At most one stays on
 * screen, because every show cancels and replaces the shared static Toast.
 */
package com.sw.waterfall.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sw.waterfall.R;
import com.sw.waterfall.common.Global;

public class VideoToastUtil {

    private static Toast toast;

    public static void show(String des) {
        // Does nothing before the global application is set, because both the toast and its view
        // need its context.
        if (Global.application == null) {
            return;
        }
        // reset clears the field, so the null check below always builds a fresh Toast.
        reset();
        Context applicationContext = Global.application.getApplicationContext();
        if (toast == null) {
            toast = new Toast(applicationContext);
        }
        LayoutInflater inflater = LayoutInflater.from(applicationContext);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.sw_video_trip_toast, null);
        // When des is null, the layout's own text is left as it is.
        if (des != null) {
            TextView tv = view.findViewById(R.id.toast_des);
            tv.setText(des);
        }
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void reset() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
