package com.pritania.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * The launch intent of an installed app, or null when it is not installed.
     */
    public static Intent getIntentByPackageName(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
