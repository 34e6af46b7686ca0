/*
 * Tracks each activity from onActivityCreated until onActivityDestroyed, once registered as
 * lifecycle callbacks, so that exitApp can finish all of them.
 */
package com.pritania.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the started activities so the app can be closed as a whole.
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds strong references; each entry is removed only when its activity is destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public void exitApp() {
        // Iterating a copy keeps the loop intact if onActivityDestroyed removes entries while it
        // runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
