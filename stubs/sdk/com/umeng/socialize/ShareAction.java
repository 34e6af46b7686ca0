/*
 * Stand-in for Umeng share's ShareAction: open() shows the system ACTION_SEND chooser with the
 * link's title, description and URL, then reports the result for the first listed platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void open() {
        // The chooser does not say which app was picked: the result is given for the first platform.
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        String title = web.getTitle() == null ? "" : web.getTitle();
        String text = web.getDescription() == null ? "" : web.getDescription();
        if (!text.contains(web.toUrl())) {
            text = text.isEmpty() ? web.toUrl() : text + "\n" + web.toUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.startActivity(Intent.createChooser(send, title));
            mainHandler.post(() -> {
                if (callback != null) callback.onResult(platform);
            });
        } catch (ActivityNotFoundException e) {
            mainHandler.post(() -> {
                if (callback != null) callback.onError(platform, e);
            });
        }
    }
}
