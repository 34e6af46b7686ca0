package com.pritania;

import com.pritania.activity.MainActivity;
import com.sw.basiclib.cache.user.SpUser;
import com.sw.waterfall.Screens;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Apps.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waterfalls.idleUntil(SpUser::checkLogin);
        long end = System.currentTimeMillis() + 1500;
        Waterfalls.idleUntil(() -> System.currentTimeMillis() > end);
        int[] tabs = {R.id.btnPic, R.id.btnVideo, R.id.btnWelfare, R.id.btnDownload, R.id.btnMine};
        String[] names = {"pic", "video", "welfare", "download", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            long tabEnd = System.currentTimeMillis() + 1500;
            Waterfalls.idleUntil(() -> System.currentTimeMillis() > tabEnd);
            System.out.println(names[i] + " -> " + Screens.save(activity, "app-" + names[i]));
            System.out.println("  " + Apps.texts(activity.findViewById(R.id.fragment)));
        }
    }
}
