package com.pritania;

import android.app.Activity;
import android.content.Intent;

import com.sw.waterfall.Waterfalls;

import static org.robolectric.Shadows.shadowOf;

/** Test support: waiting for what a screen starts. */
final class AppWaits {
    /** The next intent the activity starts for that screen (others, as the permission screen, are skipped). */
    static Intent started(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        Waterfalls.idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
