/*
 * Launches the app, switches to the download tab and checks that it lists the server's apps and
 * that tapping a row opens that app's download link.
 */
package com.pritania;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritania.activity.MainActivity;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The download tab: the app list from app/getApps, a tap opens the download link. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest {

    @Test
    public void appListAndATapOpensTheDownloadLink() throws Exception {
        MainActivity activity = Apps.launch();
        activity.findViewById(R.id.btnDownload).performClick();
        // The tab's views are not there until the tab has been shown, so the test waits for the
        // list before reading it.
        Waterfalls.idleUntil(() -> activity.findViewById(R.id.rv_download) != null);
        RecyclerView rv = activity.findViewById(R.id.rv_download);
        // The rows come from a network answer and are waited for; the server's list has two apps.
        Waterfalls.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops the screens started at launch (the permission request)
        }
        // Index 1 is the second row of the list.
        View row = TabLists.row(rv, 1);
        assertEquals("语音助手", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        row.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The expected link is built from the server's own base URL, so the test does not depend
        // on the address the server got.
        assertEquals(Waterfalls.server().baseUrl() + "/static/apk/voice.apk", open.getDataString());
    }
}
