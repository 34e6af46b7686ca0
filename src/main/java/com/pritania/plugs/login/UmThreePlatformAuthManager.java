/*
 * Signs a user in with WeChat or QQ through the Umeng SDK, tied to one activity. login maps the
 * platform to Umeng's media type, asks the SDK for that platform's profile, and turns the returned
 * map into a ThreePlatformUserInfoEntity for the callback. The hosting activity must pass its
 * onActivityResult to this object so the SDK receives the platform's answer.
 */
package com.pritania.plugs.login;

import android.app.Activity;
import android.content.Intent;

import com.lanrotro.toast.ToastUtil;
import com.pritania.plugs.Callable;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * WeChat and QQ sign-in through Umeng: asks the platform for the user's profile.
 */
public class UmThreePlatformAuthManager {
    private final Activity activity;

    public UmThreePlatformAuthManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calls back with the profile on success; a failure or a cancel only shows a toast.
     */
    public void login(LoginPlatform platform, Callable<ThreePlatformUserInfoEntity> callback) {
        SHARE_MEDIA media;
        if (platform == LoginPlatform.Wechat) {
            media = SHARE_MEDIA.WEIXIN;
        } else if (platform == LoginPlatform.QQ) {
            media = SHARE_MEDIA.QQ;
        } else {
            // Any other LoginPlatform value fails here, before the SDK is touched.
            throw new IllegalArgumentException("not a third-party platform: " + platform);
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Keys missing from the map become null fields, and the entity keeps the caller's
                // platform rather than share_media.
                callback.call(new ThreePlatformUserInfoEntity(
                        data.get("uid"), data.get("name"), data.get("iconurl"), platform));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // Only a toast is shown: on error or cancel the callback is never called, so the
                // caller hears nothing.
                ToastUtil.show("登录失败，请重试");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ToastUtil.show("已取消登录");
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
