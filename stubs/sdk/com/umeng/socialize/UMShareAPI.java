/*
 * Stand-in for the Umeng share/auth SDK (com.umeng.socialize): third-party sign-in answers, on the
 * main thread, a profile made for this device and platform; no platform app or server is involved.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ta.utdid2.device.UTDevice;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String deviceId = UTDevice.getUtdid(activity);
        mainHandler.post(() -> {
            listener.onStart(platform);
            // The same device and platform always give the same account.
            String uid = UUID.nameUUIDFromBytes((deviceId + ":" + platform.name())
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + uid.substring(0, 6));
            data.put("iconurl", "https://umeng.example/static/avatar/" + uid + ".png");
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
        });
    }

    /**
     * The stand-in starts no platform activity, so there is no result to take over.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
