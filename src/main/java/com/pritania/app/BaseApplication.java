/*
 * Runs process-wide startup and serves as a static hub for shared views and data. onCreate first
 * stores the instance, so getAppContext works for the steps after it. It then sets up preferences,
 * toasts and logging, picks the app variant from the package name, configures HTTP and
 * pre-initialises sharing. Full SDK setup runs only when SpFirst.isKnow() holds. Screens register
 * their score and active-value TextViews in static fields, and updateScore and updateActive write
 * ScoreManager's current values into whichever of them are non-null. A static block installs the
 * default pull-to-refresh header when the class loads.
 */
package com.pritania.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.pritania.plugs.ad.AdManage;
import com.lanrotro.advertisement.config.APP;
import com.lanrotro.advertisement.config.AdConfig;
import com.lanrotro.advertisement.config.AdConfigManager;
import com.lanrotro.toast.ToastUtil;
import com.lanrotro.toast.style.BlackToastStyle;
import com.pritania.R;
import com.pritania.cache.first.SpFirst;
import com.pritania.common.ScoreManager;
import com.pritania.common.ConfigManager;
import com.pritania.dialog.WechatShareInfoBean;
import com.pritania.entity.ConfigBean;
import com.pritania.http.HttpConfig;
import com.pritania.plugs.bugly.BuglyPlug;
import com.pritania.plugs.share.UmSharePlug;
import com.pritania.util.NeverCrash;
import com.pritania.util.SPUtils;
import com.pritania.util.log.KLog;
import com.sw.waterfall.util.AppUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.umcrash.UMCrash;

import java.util.HashMap;

public class BaseApplication extends Application {

    /** This app's id on the server: sent as "appId" and part of every cache file name. */
    public static final String APP_ID = "1";

    /**
     * Set at the start of onCreate; getAppContext returns null before that.
     */
    private static BaseApplication instance;
    /**
     * Assigned only at the end of onCreate, so exitApp and getActivityLifecycleHelper depend on
     * onCreate having finished.
     */
    private static MyActivityLifecycleCallbacks mActivityLifecycleHelper;
    //顶部的我的积分
    private static TextView mineScoreTv;
    //免费抽中的积分
    private static TextView freeTakeScoreTv;
    //课程详情中的积分
    private static TextView courseDetailScoreTv;
    /**
     * Both bidding score views are refreshed by updateScore together with the other score views;
     * null means no screen has registered one.
     */
    private static TextView biddingScoreTv;
    private static TextView biddingDialogScoreTv;
    /**
     * Refreshed by updateActive; a null entry is skipped.
     */
    private static TextView tvActiveMine;
    private static TextView tvActiveFreeTake;
    private static TextView tvActiveCat;
    /**
     * Reached only through getRateTv and setRateTv; neither updater in this class writes to it.
     */
    private static TextView rateTv;
    //图片页和福利页的积分
    private static TextView mainScoreTv;
    /**
     * Has only a setter here; updateScore refreshes it together with mainScoreTv.
     */
    private static TextView welfareScoreTv;
    /**
     * Null until setConfigBean is called.
     */
    private static ConfigBean configBean;
    /**
     * Replaced whole on each saveWechatInfo call.
     */
    private static WechatShareInfoBean wechatShareInfo;

    public static Context getAppContext() {
        return instance;
    }

    public static MyActivityLifecycleCallbacks getActivityLifecycleHelper() {
        return mActivityLifecycleHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Has to come first, because initApp reads instance and initTbs goes through
        // getAppContext.
        instance = this;
        //必须放到最前面
        SPUtils.initContext(this);
        // The style is applied after init, so every later toast uses the black style.
        ToastUtil.init(this);
        ToastUtil.setStyle(new BlackToastStyle());
        KLog.init(false, "SILAS");
        //设置APP
        initApp();
        //初始化http配置
        new HttpConfig().initHttp();
        //预初始化SDK
        preInitSDK();
        //初始化SDK
        initSDK();

        // Registered last, so only activities created after application startup are tracked.
        registerActivityLifecycleCallbacks(mActivityLifecycleHelper = new MyActivityLifecycleCallbacks());
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //指定为经典Header
                layout.setPrimaryColorsId(R.color.transparent, R.color.white);//全局设置主题颜色
                // Runs on class load, before any instance exists. Every SmartRefreshLayout then
                // gets a ClassicsHeader with a transparent primary color, a white accent and no
                // last-refresh-time line.
                return new ClassicsHeader(context).setEnableLastTime(false);
            }
        });
    }

    /**
     * APP调取SDK初始化
     */
    public static void initSDK() {
        // When the flag is false, nothing below runs: no X5 WebView, sharing, Bugly, ads or crash
        // handlers. Calling initSDK again once the flag turns true performs the whole setup.
        if (SpFirst.isKnow()) {
            //初始化TBS（X5的WebView内核）
            initTbs();
            UmSharePlug.getInstance().init(BaseApplication.instance);
            BuglyPlug.getInstance().init(BaseApplication.instance);
            //初始化广告
            AdManage.getInstance().init(BaseApplication.instance);

            // The debug flag comes from AdConfig.IS_DEBUG. Main-thread and uncaught crashes go to
            // the same handler, which records the throwable as an Umeng custom log tagged
            // "UmengException". register is called last, after both handlers are set.
            NeverCrash.getInstance()
                    .setDebugMode(AdConfig.IS_DEBUG)
                    .setMainCrashHandler((thread, throwable) -> {
                        UMCrash.generateCustomLog(throwable, "UmengException");
                    })
                    .setUncaughtCrashHandler((thread, throwable) -> {
                        UMCrash.generateCustomLog(throwable, "UmengException");
                    })
                    .register(BaseApplication.instance);
        }
    }

    /**
     * SDK预初始化
     */
    private void preInitSDK() {
        // Unlike the init calls in initSDK, pre-init runs on every start, whatever SpFirst says.
        UmSharePlug.getInstance().preInit(this);
    }

    /**
     * TBS初始化（X5的WebView内核初始化）
     */
    private static void initTbs() {
        // Gives each process its own WebView data directory, keyed by its process name; this must
        // happen before any WebView is created.
        WebView.setDataDirectorySuffix(QbSdk.getCurrentProcessName(getAppContext()));
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // The settings map has to be applied before initX5Environment. A null callback there means
        // the init result is never observed.
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(getAppContext(), null);
    }

    /**
     * 根据包名设置APP
     */
    private void initApp() {
        // Writes the same APP value to ConfigManager and AdConfigManager so both stay in step; for
        // example, "com.sw.app36" sets HappyCallSpeedVersion on both. A package name with no case
        // leaves both fields as they were.
        String packageName = AppUtil.getPackageName(BaseApplication.instance);
        switch (packageName) {
            case "com.sw.app5":
                ConfigManager.app = APP.CallForHappy;
                AdConfigManager.app = APP.CallForHappy;
                break;
            case "com.sw.app36":
                ConfigManager.app = APP.HappyCallSpeedVersion;
                AdConfigManager.app = APP.HappyCallSpeedVersion;
                break;
            case "com.sw.app117":
                ConfigManager.app = APP.SkinHappyStore;
                AdConfigManager.app = APP.SkinHappyStore;
                break;
            case "com.sw.app112":
                ConfigManager.app = APP.DailyDismantleExpress;
                AdConfigManager.app = APP.DailyDismantleExpress;
                break;
            case "com.sw.app4":
                ConfigManager.app = APP.V10PlayerVIVO;
                AdConfigManager.app = APP.V10PlayerVIVO;
                break;
            case "com.sw.app39":
                ConfigManager.app = APP.Naughty;
                AdConfigManager.app = APP.Naughty;
                break;
            case "com.sw.app59":
                ConfigManager.app = APP.FreeCollarSkin;
                AdConfigManager.app = APP.FreeCollarSkin;
                break;
            case "com.sw.app86":
                ConfigManager.app = APP.KoiKing;
                AdConfigManager.app = APP.KoiKing;
                break;
            case "com.sw.app92":
                ConfigManager.app = APP.SkinTycoon;
                AdConfigManager.app = APP.SkinTycoon;
                break;
            case "com.sw.app103":
                ConfigManager.app = APP.V10Player;
                AdConfigManager.app = APP.V10Player;
                break;
        }
    }


    public static TextView getCourseDetailScoreTv() {
        return courseDetailScoreTv;
    }

    public static void setCourseDetailScoreTv(TextView courseDetailScoreTv) {
        BaseApplication.courseDetailScoreTv = courseDetailScoreTv;
    }

    public static TextView getFreeTakeScoreTv() {
        return freeTakeScoreTv;
    }

    public static void setFreeTakeScoreTv(TextView freeTakeScoreTv) {
        BaseApplication.freeTakeScoreTv = freeTakeScoreTv;
    }

    public static TextView getMineScoreTv() {
        return mineScoreTv;
    }

    public static void setMineScoreTv(TextView mineScoreTv) {
        BaseApplication.mineScoreTv = mineScoreTv;
    }

    public static void setBiddingScoreTv(TextView biddingScoreTv) {
        BaseApplication.biddingScoreTv = biddingScoreTv;
    }

    public static TextView getBiddingScoreTv() {
        return biddingScoreTv;
    }

    public static TextView getBiddingDialogScoreTv() {
        return biddingDialogScoreTv;
    }

    public static void setBiddingDialogScoreTv(TextView biddingDialogScoreTv) {
        BaseApplication.biddingDialogScoreTv = biddingDialogScoreTv;
    }


    /**
     * Fetches getScoreStr separately for each registered view and skips nulls. It touches views,
     * so call it on the main thread.
     */
    public static void updateScore() {
        //更新我的积分
        TextView mineScore = BaseApplication.getMineScoreTv();
        if (mineScore != null) {
            mineScore.setText(ScoreManager.getInstance().getScoreStr());
        }
        //更新抽奖的积分
        TextView freeScore = BaseApplication.getFreeTakeScoreTv();
        if (freeScore != null) {
            freeScore.setText(ScoreManager.getInstance().getScoreStr());
        }
        //更新详情的积分
        TextView courseDetail = BaseApplication.getCourseDetailScoreTv();
        if (courseDetail != null) {
            courseDetail.setText(ScoreManager.getInstance().getScoreStr());
        }
        //更新竞拍的积分
        TextView biddingDialogScoreTv = BaseApplication.getBiddingDialogScoreTv();
        if (biddingDialogScoreTv != null) {
            biddingDialogScoreTv.setText(ScoreManager.getInstance().getScoreStr());
        }
        TextView biddingScoreTv = BaseApplication.getBiddingScoreTv();
        if (biddingScoreTv != null) {
            biddingScoreTv.setText(ScoreManager.getInstance().getScoreStr());
        }
        if (mainScoreTv != null) {
            mainScoreTv.setText(ScoreManager.getInstance().getScoreStr());
        }
        if (welfareScoreTv != null) {
            welfareScoreTv.setText(ScoreManager.getInstance().getScoreStr());
        }
    }

    public static void setMainScoreTv(TextView mainScoreTv) {
        BaseApplication.mainScoreTv = mainScoreTv;
    }

    public static void setWelfareScoreTv(TextView welfareScoreTv) {
        BaseApplication.welfareScoreTv = welfareScoreTv;
    }

    /**
     * Keeps the mini-program share info from the server.
     */
    public static void saveWechatInfo(WechatShareInfoBean info) {
        wechatShareInfo = info;
    }

    /**
     * Turns ScoreManager's active value into text with String.valueOf for each of the three active
     * views, skipping any that are null. Like updateScore, it must run on the main thread.
     */
    public static void updateActive() {
        //更新我的体力
        TextView mineActive = getTvActiveMine();
        if (mineActive != null) {
            mineActive.setText(String.valueOf(ScoreManager.getInstance().getActive()));
        }
        //更新抽奖的体力
        TextView freeActive = getTvActiveFreeTake();
        if (freeActive != null) {
            freeActive.setText(String.valueOf(ScoreManager.getInstance().getActive()));
        }
        TextView catActive = getTvActiveCat();
        if (catActive != null) {
            catActive.setText(String.valueOf(ScoreManager.getInstance().getActive()));
        }
    }

    public static TextView getTvActiveMine() {
        return tvActiveMine;
    }

    public static void setTvActiveMine(TextView tvActiveMine) {
        BaseApplication.tvActiveMine = tvActiveMine;
    }

    public static TextView getTvActiveFreeTake() {
        return tvActiveFreeTake;
    }

    public static void setTvActiveFreeTake(TextView tvActiveFreeTake) {
        BaseApplication.tvActiveFreeTake = tvActiveFreeTake;
    }

    public static TextView getTvActiveCat() {
        return tvActiveCat;
    }

    public static void setTvActiveCat(TextView tvActiveCat) {
        BaseApplication.tvActiveCat = tvActiveCat;
    }

    public static TextView getRateTv() {
        return rateTv;
    }

    public static void setRateTv(TextView rateTv) {
        BaseApplication.rateTv = rateTv;
    }

    public static ConfigBean getConfigBean() {
        return configBean;
    }

    public static void setConfigBean(ConfigBean configBean) {
        BaseApplication.configBean = configBean;
    }

    /**
     * Starts from the package name as a fallback, then scans the running processes for this pid.
     * If several entries match, the last one wins; if none match, the package name is returned.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = getPackageName();
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
            }
        }
        return processName;
    }

    /**
     * Delegates to the lifecycle callbacks, which are null until onCreate has registered them.
     */
    public static void exitApp() {
        mActivityLifecycleHelper.exitApp();
    }
}
