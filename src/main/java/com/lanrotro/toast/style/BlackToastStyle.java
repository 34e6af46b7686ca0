package com.lanrotro.toast.style;

import android.graphics.Color;

/**
 * White text on a black background.
 */
public class BlackToastStyle {

    public int getBackgroundColor() {
        return 0xCC000000;
    }

    public int getTextColor() {
        return Color.WHITE;
    }
}
