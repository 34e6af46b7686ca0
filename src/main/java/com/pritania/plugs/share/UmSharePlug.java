package com.pritania.plugs.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Umeng set-up and link sharing to WeChat, WeChat moments and QQ.
 */
public class UmSharePlug {
    // The Umeng app key and the WeChat/QQ app keys are not in the source tree; put the real ones here.
    private static final String UMENG_APP_KEY = "";
    private static final String CHANNEL = "pritania";
    private static final String WX_APP_ID = "";
    private static final String WX_APP_SECRET = "";
    private static final String QQ_APP_ID = "";
    private static final String QQ_APP_KEY = "";

    private static volatile UmSharePlug _instance = null;

    private UmSharePlug() {
    }

    public static UmSharePlug getInstance() {
        if (_instance == null) {
            synchronized (UmSharePlug.class) {
                if (_instance == null) {
                    _instance = new UmSharePlug();
                }
            }
        }
        return _instance;
    }

    /**
     * Umeng's pre-init, run on every start, also before the user has agreed to the terms.
     */
    public void preInit(Context context) {
        UMConfigure.preInit(context, UMENG_APP_KEY, CHANNEL);
    }

    public void init(Context context) {
        UMConfigure.init(context, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
    }

    public void share(Activity activity, String url, String title, String desc, UmShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(listener)
                .open();
    }
}
