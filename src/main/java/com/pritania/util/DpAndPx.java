/*
 * Converts dp to whole pixels with the system density, rounding to nearest: 1dp at density 1.5
 * gives 2.
 */
package com.pritania.util;

import android.content.res.Resources;

public class DpAndPx {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
