package com.pritania.plugs.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.pritania.http.HttpConfig;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Tencent Bugly crash reporting, started once (BaseApplication and MainActivity both ask).
 */
public class BuglyPlug {
    // The app's Bugly id is not in the source tree; put the real one here.
    private static final String BUGLY_APP_ID = "pritania";

    private static volatile BuglyPlug _instance = null;
    private boolean initialized;

    private BuglyPlug() {
    }

    public static BuglyPlug getInstance() {
        if (_instance == null) {
            synchronized (BuglyPlug.class) {
                if (_instance == null) {
                    _instance = new BuglyPlug();
                }
            }
        }
        return _instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // With the pritania.server setting, Bugly's reports go to that server like every other request.
        String server = System.getProperty(HttpConfig.SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            CrashReport.setServerUrl(server + "/rqd/async");
        }
        CrashReport.initCrashReport(context.getApplicationContext(), BUGLY_APP_ID, false);
        initialized = true;
    }
}
