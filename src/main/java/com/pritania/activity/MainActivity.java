/*
 * Hosts the app's bottom-tab home screen and runs its start-up work. initLayout binds the tab
 * buttons and shows a stack of dialogs. It then either logs a device-based tourist in or repairs a
 * returning user's score, and finally fetches share info and proxy status. Tab clicks go through
 * switchFragment, which hides currentFragment and adds or shows the target, so currentFragment is
 * the state every switch shares. Each onResume scans the clipboard for a code between two ￥ or two
 * $ marks, sends it to the server (after a login dialog if needed) and clears the clipboard on
 * success.
 */
package com.pritania.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.jaeger.library.StatusBarUtil;
import com.pritania.BaseActivity;
import com.pritania.app.BaseApplication;
import com.pritania.R;
import com.pritania.cache.first.SpFirst;
import com.pritania.cache.score.SpScore;
import com.pritania.cache.token.SpToken;
import com.sw.basiclib.cache.user.SpUser;
import com.sw.basiclib.cache.user.UserInfoEntity;
import com.pritania.common.ScoreManager;
import com.pritania.dialog.DisclaimerDialog;
import com.pritania.dialog.WechatShareInfoBean;
import com.pritania.entity.ConfigBean;
import com.pritania.entity.FirstKinfeActivityInfoBean;
import com.pritania.entity.KnifeCodeBean;
import com.pritania.entity.KnifeInfoBean;
import com.pritania.entity.LoginBean;
import com.pritania.entity.ProxyUserStatus;
import com.pritania.fragment.DownloadFragment;
import com.pritania.fragment.FreeTakeFragment;
import com.pritania.fragment.MineFragment;
import com.pritania.fragment.PicFragment;
import com.pritania.fragment.VideoFragment;
import com.pritania.fragment.WelfareFragment;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.model.ScoreModel;
import com.pritania.plugs.ad.AdManage;
import com.pritania.plugs.bugly.BuglyPlug;
import com.pritania.plugs.login.LoginPlatform;
import com.pritania.plugs.login.ThreePlatformUserInfoEntity;
import com.pritania.plugs.login.UmThreePlatformAuthManager;
import com.pritania.util.ApkUtil;
import com.pritania.util.CacheUtil;
import com.pritania.util.CommonUtil;
import com.pritania.util.DialogUtil;
import com.pritania.util.ProxyChannelHelper;
import com.pritania.util.SPUtils;
import com.lanrotro.toast.ToastUtil;
import com.pritania.util.log.KLog;
import com.pritania.view.MainButton;
import com.ta.utdid2.device.UTDevice;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MainActivity extends BaseActivity {

    @BindView(R.id.btnPic)
    MainButton btnPic;
    @BindView(R.id.btnVideo)
    MainButton btnVideo;
    @BindView(R.id.btnDownload)
    MainButton btnDownload;
    @BindView(R.id.btnMine)
    MainButton btnMine;
    @BindView(R.id.btnWelfare)
    MainButton btnWelfare;

    //图片
    private Fragment fragmentPic = new PicFragment();

    //视频
    private Fragment fragmentVideo = new VideoFragment();

    //视频
    private Fragment fragmentFreeTakeFragment = new FreeTakeFragment();

    //下载
    private Fragment fragmentDownload = new DownloadFragment();

    //福利
    private Fragment fragmentWelfare = new WelfareFragment();

    //我的
    private Fragment fragmentMine = new MineFragment();

    /**
     * Starts as a plain Fragment that is never added to the manager, so the first switchFragment
     * call has a non-null fragment to hide.
     */
    private Fragment currentFragment = new Fragment();

    /**
     * Tab type codes handed to each MainButton through setType; onViewClicked dispatches on view
     * ids, not on these values.
     */
    public static final int FRAGMENT_PIC = 1;
    public static final int FRAGMENT_VIDEO = 2;
    public static final int FRAGMENT_WELFARE = 3;
    public static final int FRAGMENT_DOWNLOAD = 4;
    public static final int FRAGMENT_MINE = 5;

    /**
     * Requested at runtime in initLayout; the outcome is not read here, so start-up carries on
     * whether or not they are granted.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};



    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent for the whole window; null means no view is given to be
        // pushed below it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void initLayout() {
        //初始化组件
        init();
        btnMine.setVisibility(View.VISIBLE);

        // Fire-and-forget permission request with no granted or denied callbacks attached.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .start();

        //显示新人红包弹窗
        showHongBaoDialog(getSupportFragmentManager());
        // The guide dialog appears when at least one of the two checked packages is not installed.
        if (!ApkUtil.isInstall(this, "com.sw.battery3")
                || !ApkUtil.isInstall(this, "com.sw.voice")) {
            //显示热门应用引导弹窗
            DialogUtil.showGuideDialog(getSupportFragmentManager());
        }
        //首次启动先同意免责声明: shown last, so it lies over the dialogs above
        if (!SpFirst.isKnow()) {
            showDisclaimerDialog();
        }

        //游客模式默认登陆
        if (!SpUser.checkLogin()) {
            // A tourist account uses the device utdid as its id, a generated uid as its name and a
            // fixed head image; login sends it as type "3".
            login(new ThreePlatformUserInfoEntity(
                    UTDevice.getUtdid(this),
                    CommonUtil.genUid(),
                    "http://203.0.113.10:7009/static/head/head.png",
                    LoginPlatform.Tourist));
        } else {
            //上一版积分不正常处理
            try {
                // A zero from getScore() together with a non-zero getScore(this) marks a score
                // that did not carry over. Only in that case is the server asked, and the local
                // value is sent back as an inherit entry only when the server total is 0.
                if (ScoreManager.getInstance().getScore() == 0 && ScoreManager.getInstance().getScore(this) != 0) {
                    //获取服务器积分
                    new ScoreModel().getUserScoreInfo(this, data -> {
                        //检测服务器积分是否为0
                        if (data.getAllScore() == 0) {
                            //继承原有积分
                            new ScoreModel().addScore(this, ScoreModel.ID_ADD_SCORE_INHERIT,
                                    String.valueOf(ScoreManager.getInstance().getScore(this)),
                                    ScoreModel.TYPE_SCORE_INHERIT,
                                    data1 -> {
                                    });
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure in the score repair is only printed, so start-up continues.
                e.printStackTrace();
            }
        }
        // Both calls run on every start, whether the user was just logged in as a tourist or was
        // already logged in.
        queryWechatShareInfo();
        getProxyUserStatus();
    }

    private void queryWechatShareInfo() {
        // Posts an empty parameter map; only result code 1 stores the share info app-wide, and
        // errors are dropped silently.
        MyHttpUtil.post("app/getMiniShareInfo", new HashMap<>()).execute(new ClassCallBack<Result<WechatShareInfoBean>>() {

            @Override
            public void onResponse(Result<WechatShareInfoBean> response, int id) {
                if (response.getResultCode() == 1) {
                    BaseApplication.saveWechatInfo(response.getResultBody());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Sends the third-party or tourist identity to the server and, on success, caches the user,
     * the token and the score.
     */
    private void login(ThreePlatformUserInfoEntity entity) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("wxId", entity.getId());
        hashMap.put("name", entity.getName());
        hashMap.put("imgUrl", entity.getIconUrl());
        // Maps the platform to the server's type code: QQ → "2", Wechat → "1", Tourist → "3". Any
        // other platform sends no type at all.
        if (entity.getLoginPlatform() == LoginPlatform.QQ) {
            hashMap.put("type", "2");
        } else if (entity.getLoginPlatform() == LoginPlatform.Wechat) {
            hashMap.put("type", "1");
        } else if (entity.getLoginPlatform() == LoginPlatform.Tourist) {
            hashMap.put("type", "3");
        }
        MyHttpUtil.post("app/appLogin", hashMap).execute(new ClassCallBack<Result<LoginBean>>() {
            @Override
            public void onResponse(Result<LoginBean> response, int id) {
                if (response.getResultCode() == 1) {
                    //登陆信息缓存起来
                    SpUser.saveUserInfo(new UserInfoEntity(
                            entity.getId(),
                            entity.getName(),
                            entity.getIconUrl(),
                            entity.getLoginPlatform()));
                    // The token saved here is what postWithToken requests further down depend on.
                    SpToken.saveToken(response.getResultBody().getToken());

                    //保存积分信息
                    double score = response.getResultBody().getIntegral();
                    long scoreOld = 0;
                    try {
                        // Reads the locally stored "score" as a long. A wrong stored type makes
                        // the cast throw, which is caught and leaves scoreOld at 0.
                        scoreOld = (long) SPUtils.get(MainActivity.this, "score", (long) 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: server integral 0 and local score 250 → 250 is posted as an inherit
                    // entry, and SpScore is not written in this branch. Server integral 80 → 80 is
                    // saved and the app-wide score refreshed.
                    if (score == 0 && scoreOld != 0) {
                        //继承原有积分
                        new ScoreModel().addScore(MainActivity.this, ScoreModel.ID_ADD_SCORE_INHERIT,
                                String.valueOf(scoreOld),
                                ScoreModel.TYPE_SCORE_INHERIT,
                                data -> {

                                });
                    } else {
                        SpScore.saveScore(response.getResultBody().getIntegral());
                        BaseApplication.updateScore();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to a fresh auth manager, so that third-party login flows
        // started from this screen receive their callbacks.
        new UmThreePlatformAuthManager(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Agreeing saves the choice and starts the SDKs; disagreeing shows the exit tip, where
     * disagreeing again closes the app.
     */
    private void showDisclaimerDialog() {
        DialogUtil.showDisclaimerDialog(getSupportFragmentManager(), new DisclaimerDialog.OnAgreeListener() {
            @Override
            public void onAgree() {
                SpFirst.saveKnow();
                BaseApplication.initSDK();
            }

            @Override
            public void onDisagree() {
                // Keeps a reference to this outer listener so that agreeing in the exit tip takes
                // the same save-and-init path as agreeing first time.
                DisclaimerDialog.OnAgreeListener agree = this;
                DialogUtil.showExitAppTipDialog(getSupportFragmentManager(), new DisclaimerDialog.OnAgreeListener() {
                    @Override
                    public void onAgree() {
                        agree.onAgree();
                    }

                    @Override
                    public void onDisagree() {
                        finish();
                    }
                });
            }
        });
    }

    private void showHongBaoDialog(FragmentManager fragmentManager) {
        // Opening the red-packet dialog leads into the knife flow, which asks for login first when
        // nobody is logged in.
        DialogUtil.showHongBaoDialog(fragmentManager)
                .setOnOpenListener(() -> {
                    //登陆，创建第一个老虎洞
                    showKnifeDialog();
                });
    }

    private void init() {
        //初始化
        AdManage.getInstance().loadInfoFlowAd(this, 0, 0);
        BuglyPlug.getInstance().init(this);

        initButton();
        // A recreated activity gets its old tabs and dialogs back from the saved state; they are
        // removed, as the fresh ones below take their place.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        // commitNow applies the removals at once, so the restored fragments are gone before the
        // fresh picture tab is added.
        restored.commitNow();
        // The picture tab is the first target, matching btnPic being checked in initButton.
        switchFragment(fragmentPic).commit();

        //获取服务器配置信息
        Map<String, String> param = new HashMap<>();
        param.put("appId", BaseApplication.APP_ID);
        // The config request carries only the app id. A null body leaves the previous global
        // config untouched.
        MyHttpUtil.post("news/cacheConfig", param).execute(new ClassCallBack<Result<ConfigBean>>() {
            @Override
            public void onResponse(Result<ConfigBean> response, int id) {
                ConfigBean configBean = response.getResultBody();
                if (configBean != null) {
                    //是否被销毁
                    if (configBean.getDestroy() == 1) {
                        // finish() only schedules closing, so the config is still stored and the
                        // cache check still runs below it.
                        finish();
                    }
                    //更新到全局
                    BaseApplication.setConfigBean(configBean);
                    //清理缓存
                    if (!((String) SPUtils.get(MainActivity.this, "cache", "")).equals(configBean.getCache())) {
                        CacheUtil.cleanCache(MainActivity.this);
                        SPUtils.put(MainActivity.this, "cache", configBean.getCache());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });

        String type = getIntent().getStringExtra("type");
        String channel = getIntent().getStringExtra("origin");
        // A reward is considered only when both extras are present and "type" equals the APK
        // signature, ignoring case.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(channel) && type.equalsIgnoreCase(ApkUtil.getApkFileSign(this))) {
            //判断是否领取过
            if (TextUtils.isEmpty((String) SPUtils.get(this, channel, ""))) {
                SPUtils.put(this, channel, "1");
                new ScoreModel().addScore(this, ScoreModel.ID_ADD_SCORE_1,
                        String.valueOf(100),
                        ScoreModel.TYPE_SCORE_5,
                        data -> DialogUtil.showInstallRewardDialog(this, getSupportFragmentManager(), data.getRewardScore()));
            } else {
                DialogUtil.showInstallRewardedDialog(this, getSupportFragmentManager());
            }
        }
    }

    /**
     * Gives each button its type code and checks only the picture button, matching the first
     * fragment shown in init.
     */
    private void initButton() {
        btnPic.setType(FRAGMENT_PIC);
        btnPic.setChecked(true);
        btnVideo.setType(FRAGMENT_VIDEO);
        btnVideo.setChecked(false);
        btnWelfare.setType(FRAGMENT_WELFARE);
        btnWelfare.setChecked(false);
        btnDownload.setType(FRAGMENT_DOWNLOAD);
        btnDownload.setChecked(false);
        btnMine.setType(FRAGMENT_MINE);
        btnMine.setChecked(false);
    }

    /**
     * fragment切换处理
     *
     * @param targetFragment 新的Fragment对象
     */
    public FragmentTransaction switchFragment(Fragment targetFragment) {

        // The transaction is returned uncommitted; each caller chooses commit or
        // commitAllowingStateLoss.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 当前fragment没有添加过
        if (!targetFragment.isAdded()) {
            // 隐藏当前fragment
            if (currentFragment != null) {
                // Hides the current fragment before adding a target that is not yet in the
                // manager, leaving only the target visible.
                transaction.hide(currentFragment);
            }
            // 添加新的fragment
            transaction.add(R.id.fragment, targetFragment, targetFragment.getClass().getName());
        } else {
            // 隐藏当前的fragment，显示下一个
            transaction.hide(currentFragment).show(targetFragment);
        }
        // 赋值当前fragment
        currentFragment = targetFragment;
        // currentFragment is updated before the caller commits, so the next switch hides this
        // target.
        return transaction;
    }

    /**
     * Public entry point for other code to return to the picture tab, with the same button states
     * as a click on btnPic.
     */
    public void switchPicFragment() {
        btnPic.setChecked(true);
        btnVideo.setChecked(false);
        btnWelfare.setChecked(false);
        btnDownload.setChecked(false);
        btnMine.setChecked(false);
        // Commits even after state saving and stops any playing video, since the picture tab does
        // not host the player.
        switchFragment(fragmentPic).commitAllowingStateLoss();
        Jzvd.releaseAllVideos();
    }

    @OnClick({R.id.btnPic, R.id.btnVideo, R.id.btnDownload, R.id.btnMine, R.id.btnWelfare, R.id.iv_add})
    public void onViewClicked(View view) {
        // Each tab case checks its own button, unchecks the other four, switches fragment and,
        // except for the video tab, releases all players; iv_add reaches the default branch and
        // does nothing here.
        switch (view.getId()) {
            case R.id.btnPic:
                btnPic.setChecked(true);
                btnVideo.setChecked(false);
                btnWelfare.setChecked(false);
                btnDownload.setChecked(false);
                btnMine.setChecked(false);
                switchFragment(fragmentPic).commitAllowingStateLoss();
                Jzvd.releaseAllVideos();
                break;
            case R.id.btnVideo:
                btnVideo.setChecked(true);
                btnPic.setChecked(false);
                btnWelfare.setChecked(false);
                btnDownload.setChecked(false);
                btnMine.setChecked(false);
                // The video button shows fragmentFreeTakeFragment and leaves running videos alone.
                switchFragment(fragmentFreeTakeFragment).commitAllowingStateLoss();
                break;
            case R.id.btnWelfare:
                btnWelfare.setChecked(true);
                btnVideo.setChecked(false);
                btnPic.setChecked(false);
                btnDownload.setChecked(false);
                btnMine.setChecked(false);
                switchFragment(fragmentWelfare).commitAllowingStateLoss();
                Jzvd.releaseAllVideos();
                break;
            case R.id.btnDownload:
                btnDownload.setChecked(true);
                btnVideo.setChecked(false);
                btnWelfare.setChecked(false);
                btnPic.setChecked(false);
                btnMine.setChecked(false);
                switchFragment(fragmentDownload).commitAllowingStateLoss();
                Jzvd.releaseAllVideos();
                break;
            case R.id.btnMine:
                btnMine.setChecked(true);
                btnVideo.setChecked(false);
                btnWelfare.setChecked(false);
                btnPic.setChecked(false);
                btnDownload.setChecked(false);
                switchFragment(fragmentMine).commitAllowingStateLoss();
                Jzvd.releaseAllVideos();
                break;
            default:
                break;
        }
    }


    /**
     * 创建一把默认的刀
     */
    private void queryDefaultKnifeInfo(int holeId) {
        Map<String, String> param = new HashMap<>();
        param.put("activityId", String.valueOf(holeId));
        // Asks the server for a share code for the given activity id, using the saved login token.
        MyHttpUtil.postWithToken("app/getShareCode", param).execute(new ClassCallBack<Result<KnifeCodeBean>>() {

            @Override
            public void onResponse(Result<KnifeCodeBean> response, int id) {
                if (response.getResultCode() == 1) {
                    // Success opens the self-chop screen with the returned code bean. A non-1
                    // result or a network error shows the earn-score dialog instead.
                    startActivity(new Intent(MainActivity.this, ChopAKnifeForSelfActivity.class)
                            .putExtra(ChopAKnifeForSelfActivity.KEY_INFO, response.getResultBody()));
                } else {
                    DialogUtil.showGetScoreDialog(MainActivity.this, "观看广告获取积分兑换福利");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtil.showGetScoreDialog(MainActivity.this, "观看广告获取积分兑换福利");
            }
        });
    }

    /**
     * 获取剪贴板文本内容
     */
    public static String getCopy(Context context) {
        // Returns the text of the first clip item only. It returns null when there is no clip, no
        // item, or the item has no text.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 粘贴板数据
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    /**
     * 查询第一个活动
     */
    private void getFirstKnifeActivity() {
        Map<String, String> param = new HashMap<>();
        // Any failure or non-1 result falls back to activity id 1, so the share-code request is
        // always made.
        MyHttpUtil.post("app/getFirstActivity", param).execute(new ClassCallBack<Result<FirstKinfeActivityInfoBean>>() {
            @Override
            public void onResponse(Result<FirstKinfeActivityInfoBean> response, int id) {
                if (response.getResultCode() == 1) {
                    queryDefaultKnifeInfo(response.getResultBody().getInfo().getId());
                } else {
                    queryDefaultKnifeInfo(1);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                queryDefaultKnifeInfo(1);
            }
        });
    }

    /**
     * Records whether the last clipboard code handled in onResume was a knife code (true) or a
     * lucky-draw code (false).
     */
    private boolean isKinfe;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so a code copied in another app is picked up when the user
            // returns.
            String copy = getCopy(this);
            if (TextUtils.isEmpty(copy)) {
                return;
            }
            // Each getPosition result is the index just after the nth marker; a pair is usable
            // only when both markers are found.
            int startKnife = getPosition(copy, 1, '￥');
            int endKnife = getPosition(copy, 2, '￥');
            int startLuckDraw = getPosition(copy, 1, '$');
            int endLuckDraw = getPosition(copy, 2, '$');
            if ((startKnife == -1 || endKnife == -1) && (startLuckDraw == -1 || endLuckDraw == -1)) {
                return;
            }
            String knifeCode = "";
            String luckDrawCode = "";
            if (startKnife != -1 && endKnife != -1) {
                // Example: "ab￥XYZ￥cd" gives start 3 and end 7, and substring(3, 6) yields "XYZ"
                // without the markers.
                knifeCode = copy.substring(startKnife, endKnife - 1);
            }
            if (startLuckDraw != -1 && endLuckDraw != -1) {
                luckDrawCode = copy.substring(startLuckDraw, endLuckDraw - 1);
            }
            if (TextUtils.isEmpty(knifeCode) && TextUtils.isEmpty(luckDrawCode)) {
                return;
            }
            KLog.e("knifeCode==" + knifeCode);
            KLog.e("luckDrawCode==" + luckDrawCode);
            // When both kinds of code are present, the knife code wins and the lucky-draw code is
            // ignored.
            if (!TextUtils.isEmpty(knifeCode)) {
                isKinfe = true;
                if (!SpUser.checkLogin()) {
                    showLoginDialog(knifeCode, isKinfe);
                } else {
                    queryKnifeInfo(knifeCode);
                }
            } else if (!TextUtils.isEmpty(luckDrawCode)) {
                isKinfe = false;
                if (!SpUser.checkLogin()) {
                    showLoginDialog(luckDrawCode, isKinfe);
                } else {
                    takeDrawHelp(luckDrawCode);
                }
            }
        } catch (Exception e) {
            // Any parse or dialog failure is only printed, so resuming never crashes on odd
            // clipboard text.
            e.printStackTrace();
        }
    }

    /**
     * Sends a friend's lucky-draw share code as a help action and reports the outcome in a toast.
     */
    private void takeDrawHelp(String shareCode) {
        Map<String, String> param = new HashMap<>();
        param.put("shareCode", shareCode);
        MyHttpUtil.postWithToken("app/takeDrawHelp", param).execute(new ClassCallBack<Result<KnifeInfoBean>>() {
            @Override
            public void onResponse(Result<KnifeInfoBean> response, int id) {
                if (response.getResultCode() == 1) {
                    ToastUtil.show("帮好友助力成功~");
                    // Clearing after success stops the next onResume from sending the same code
                    // again. On failure the code stays and is retried on the next resume.
                    clearClipboard();
                } else {
                    ToastUtil.show(response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(e.getMessage());
            }
        });
    }

    private void clearClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces the clip with empty plain text, which getCopy returns as "" and onResume treats
        // as nothing to do.
        clipboardManager.setPrimaryClip(ClipData
                .newPlainText("Label", ""));
    }

    private void showLoginDialog(String code, boolean isKnifeCode) {
        // After a successful login, the same code continues along the path its kind chose in
        // onResume.
        DialogUtil.showLoginDialog(getSupportFragmentManager()).setLoginListener(() -> {
            if (isKnifeCode) {
                queryKnifeInfo(code);
            } else {
                takeDrawHelp(code);
            }
        });
    }

    /**
     * Fetches the shared knife for a code. Success opens the help-chop screen and clears the
     * clipboard; failures leave both unchanged.
     */
    private void queryKnifeInfo(String shareCode) {
        Map<String, String> param = new HashMap<>();
        param.put("shareCode", shareCode);
        MyHttpUtil.postWithToken("app/getShareInfo", param).execute(new ClassCallBack<Result<KnifeInfoBean>>() {

            @Override
            public void onResponse(Result<KnifeInfoBean> response, int id) {
                if (response.getResultCode() == 1) {
                    startActivity(new Intent(MainActivity.this, HelpFriendsChopAKnifeActivity.class)
                            .putExtra(HelpFriendsChopAKnifeActivity.KEY_INFO, response.getResultBody()));
                    clearClipboard();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    private void getProxyUserStatus() {
        // A proxy id of "1" skips the check entirely.
        if (TextUtils.equals("1", ProxyChannelHelper.getProxyId())) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        MyHttpUtil.post("https://miniapp.example/miniapp/app/getProxyUserStatus", param).execute(new ClassCallBack<Result<ProxyUserStatus>>() {
            @Override
            public void onResponse(Result<ProxyUserStatus> response, int id) {
                if (response.getResultCode() == 1) {
                    // Status "0" closes the proxy channel; any other status or a failed request
                    // leaves it as it is.
                    if (TextUtils.equals(response.getResultBody().getStatus(), "0")) {
                        ProxyChannelHelper.closeProxyChannel();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Example: "x$ab$" with '$' returns 2 for cha 1 and 5 for cha 2; cha 3 returns -1.
     */
    public int getPosition(String str, int cha, char indexOfStr) {
        //遍历str，返回第cha个indexOfStr字符之后的位置，找不到返回-1
        int iCount = 0;
        char[] chars = str.toCharArray();
        for (int ix = 0; ix < chars.length; ix++) {
            if (chars[ix] == indexOfStr) {
                iCount++;
            }
            // The count is checked after each character, so the returned index points just past
            // the cha-th match.
            if (iCount == cha) {
                return ix + 1;
            }
        }
        return -1;
    }

    /**
     * 用户登录成功后弹窗
     */
    private void showKnifeDialog() {
        // Logged-in users go straight to the first activity; others get the login dialog, whose
        // success leads to the same call.
        if (SpUser.checkLogin()) {
            getFirstKnifeActivity();
        } else {
            //弹出登录框
            showLoginDialog();
        }
    }

    /**
     * 显示登录弹窗
     */
    private void showLoginDialog() {
        DialogUtil.showLoginDialog(getSupportFragmentManager()).setLoginListener(() -> getFirstKnifeActivity());
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, for example to leave full screen. Otherwise
        // a quit confirmation is shown and the activity is not finished here.
        if (Jzvd.backPress()) {
            return;
        }
        DialogUtil.showQuitDialog(this);
    }
}
