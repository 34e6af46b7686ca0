package com.pritania;

import com.pritania.activity.MainActivity;
import com.sw.waterfall.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (mvn -B test -Dtest=AppLauncher): the stand-in server and the launcher
 * activity, then each bottom tab saved to target/screens/ with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        MainActivity activity = Apps.launch();
        Apps.idleFor(1500);
        int[] tabs = {R.id.btnPic, R.id.btnVideo, R.id.btnWelfare, R.id.btnDownload, R.id.btnMine};
        String[] names = {"pic", "video", "welfare", "download", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            Apps.idleFor(1500);
            System.out.println(names[i] + " -> " + Screens.save(activity, "app-" + names[i]));
            System.out.println("  " + Apps.texts(activity.findViewById(R.id.fragment)));
        }
    }
}
