package com.pritania;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritania.activity.MainActivity;
import com.sw.basiclib.cache.user.SpUser;
import com.sw.waterfall.Waterfalls;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * Test support for the app: a fresh stand-in server that every request of the app goes to, and
 * the texts a screen shows.
 */
public final class Apps {
    /**
     * Starts a new stand-in server and rebuilds the app's HTTP client for it. The host has no media
     * info of its own, so each sound the app plays is given a short one.
     */
    public static StandInServer startServer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        return Waterfalls.reset(null);
    }

    /** Starts the server and the launcher activity, and waits for the tourist login. */
    public static MainActivity launch() throws Exception {
        startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waterfalls.idleUntil(SpUser::checkLogin);
        return activity;
    }

    /** Runs the main looper for a while, letting network answers arrive. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Waterfalls.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The dialog of that class the activity shows, or null. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
