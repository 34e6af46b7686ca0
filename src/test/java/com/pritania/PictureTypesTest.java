/*
 * Taps pictures of each type in MainActivity's three picture lists and checks where each tap
 * leads. Types without a gate open an H5 page or an outside link. Gated types open a detail
 * screen, a VIEW intent or an official-account dialog only after the reward video. One type copies
 * a netdisk code, then opens the app or offers its install. Exchange types charge score only once.
 * Every test launches a fresh app with Apps.launch and taps a row by position and subject through
 * TabLists.tap. The helpers share one flow: clickConfirm presses the gate's button, nextStarted
 * idles until an activity start is recorded, and giveScore credits points through ScoreModel
 * before the exchange cases. Score is read back from SpScore, and the server's request and
 * ad-record logs show which calls were made.
 */
package com.pritania;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pritania.activity.H5Activity;
import com.pritania.activity.MainActivity;
import com.pritania.activity.PictureDetailActivity;
import com.pritania.cache.score.SpScore;
import com.pritania.dialog.GongZhongHaoDialog;
import com.pritania.dialog.SimpleTipDialog;
import com.pritania.entity.Picture;
import com.pritania.model.ScoreModel;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a picture (PictureListener) by its type. Rows: pictures at even positions, one ad after
 * each; tab 0 = 101 (1, ad), 102 (2), 103 (8, 20), 104 (10, 40); tab 1 = 201 (3, ad), 202 (5), 203 (9, 30);
 * tab 2 = 301 (4, ad), 302 (6, ad), 303 (7, 50).
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTypesTest {

    @Test
    public void typesWithoutGateOpenH5AndQqGroup() throws Exception {
        MainActivity activity = Apps.launch();
        String base = Waterfalls.server().baseUrl();
        // Position 2 of tab 0 holds picture 102, which has no gate, so the H5 activity starts at
        // once with the page URL under KEY_URL.
        TabLists.tap(TabLists.list(activity, 0), 2, "海边日落壁纸");
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(base + "/static/html/pic_102.html", h5.getStringExtra(H5Activity.KEY_URL));

        // Position 2 of tab 1 holds picture 202, which has no gate and leads straight to a group
        // link.
        TabLists.tap(TabLists.list(activity, 1), 2, "头像交流群");
        String qq = shadowOf(activity).getNextStartedActivity().getDataString();
        // Only the scheme prefix and the encoded tail of the link are compared. The first argument
        // is the failure message, so a failure shows the whole link.
        assertTrue(qq, qq.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && qq.endsWith("%26k%3Dk8Zq2Xv0PtA"));
    }

    @Test
    public void adGatePlaysRewardVideoThenDoesTheTypesAction() throws Exception {
        MainActivity activity = Apps.launch();
        StandInServer server = Waterfalls.server();
        // type 1: the gate first, the detail screen only after the reward
        TabLists.tap(TabLists.list(activity, 0), 0, "星空夜景壁纸");
        // Null here shows that the gate holds the detail screen back until the video is confirmed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent detail = confirmGate(activity);
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, ((Picture) detail.getSerializableExtra("picture")).getId());
        // The addSuccessAdRecord entry shows the reward was reported to the server. The test waits
        // for it because it can arrive after the detail screen has started.
        Waterfalls.idleUntil(() -> server.adRecords().stream().anyMatch(r -> "addSuccessAdRecord".equals(r.get("kind"))));

        // type 3: the url in a VIEW intent
        TabLists.tap(TabLists.list(activity, 1), 0, "情侣头像一左一右");
        Intent view = confirmGate(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "/static/html/pic_201.html", view.getDataString());

        // type 6: the official-account dialog with (toUrl, tip)
        TabLists.tap(TabLists.list(activity, 2), 2, "每日壁纸推送");
        // Only clickConfirm is used, not confirmGate, because this type ends in a dialog rather
        // than a started activity.
        clickConfirm(activity);
        GongZhongHaoDialog[] gzh = new GongZhongHaoDialog[1];
        // The one-element array carries the found dialog out of the lambda. Waiting for getView()
        // as well keeps text() from reading a view that has not been created yet.
        Waterfalls.idleUntil(() -> (gzh[0] = Apps.dialog(activity, GongZhongHaoDialog.class)) != null && gzh[0].getView() != null);
        assertTrue(text(gzh[0], R.id.tv_name).contains("每日壁纸精选"));
        assertEquals("回复“壁纸”获取", text(gzh[0], R.id.tv_tip));
    }

    @Test
    public void baiduNetdiskOpensTheAppWhenInstalledElseOffersTheInstall() throws Exception {
        MainActivity activity = Apps.launch();
        RecyclerView rv = TabLists.list(activity, 2);
        // Position 0 of tab 2 is picture 301. No launcher for the netdisk package is registered
        // yet, so the tap ends in the install dialog.
        TabLists.tap(rv, 0, "手机修图入门教程");
        clickConfirm(activity);
        Waterfalls.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog install = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(install.getContentView().getText().toString().contains("您还没有安装百度网盘"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The extraction code is already on the clipboard by the time the install dialog is up.
        assertEquals("网盘提取码：PT3X9K", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        install.getActionButton(DialogAction.POSITIVE).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().startsWith("https://") && download.getDataString().endsWith(".apk"));

        // Registers a launcher activity for the netdisk package so the package manager resolves
        // it. The same tap then starts that package through the gate instead of showing the
        // install dialog.
        ResolveInfo netdisk = new ResolveInfo();
        netdisk.activityInfo = new ActivityInfo();
        netdisk.activityInfo.packageName = "com.baidu.netdisk";
        netdisk.activityInfo.name = "com.baidu.netdisk.MainActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.baidu.netdisk"), netdisk);
        TabLists.tap(rv, 0, "手机修图入门教程");
        assertEquals("com.baidu.netdisk", confirmGate(activity).getComponent().getPackageName());
    }

    @Test
    public void exchangeSpendsScoreOnceAndRemembersTheItem() throws Exception {
        MainActivity activity = Apps.launch();
        StandInServer server = Waterfalls.server();
        RecyclerView rv = TabLists.list(activity, 0);
        // no score: the "get score" offer instead of the exchange
        TabLists.tap(rv, 4, "动漫风景合集");
        SimpleTipDialog offer = Apps.dialog(activity, SimpleTipDialog.class);
        assertEquals("积分不足，赶紧赚积分吧", text(offer, R.id.tv_title));
        // The latest dialog must not be a MaterialDialog, which shows that no exchange dialog was
        // opened behind the offer.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        offer.getView().findViewById(R.id.tv_close).performClick();

        giveScore(activity, 100);
        TabLists.tap(rv, 4, "动漫风景合集");
        MaterialDialog exchange = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) exchange.getCustomView().findViewById(R.id.tvTip)).getText().toString().contains("动漫风景合集"));
        exchange.getActionButton(DialogAction.POSITIVE).performClick();
        Intent h5 = nextStarted(activity);
        assertEquals(server.baseUrl() + "/static/html/pic_103.html", h5.getStringExtra(H5Activity.KEY_URL));
        // 100 credited minus the price of 20 for picture 103 leaves 80.
        assertEquals(80.0, SpScore.getScore(), 0);
        assertEquals("恭喜您兑换成功^_^", ShadowToast.getTextOfLatestToast());
        assertFalse(exchange.isShowing());

        // bought: the next tap opens the page at once, with no dialog and no charge
        int dialogs = ShadowDialog.getShownDialogs().size();
        TabLists.tap(rv, 4, "动漫风景合集");
        assertEquals(H5Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Idles a little so any late charge request would be in the log before it is counted.
        Apps.idleFor(300);
        // A single reduceIntegral request across both taps shows the second tap was free, and the
        // score is still 80.
        assertEquals(1, server.requests().stream().filter("/miniapp/app/reduceIntegral"::equals).count());
        assertEquals(80.0, SpScore.getScore(), 0);
    }

    @Test
    public void payDialogNeedsAQqNumberThenSpendsTheScore() throws Exception {
        MainActivity activity = Apps.launch();
        RecyclerView rv = TabLists.list(activity, 2);
        giveScore(activity, 100);
        // Position 4 of tab 2 is picture 303, priced 50.
        TabLists.tap(rv, 4, "一对一设计定制");
        MaterialDialog pay = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming with etQQ still empty only shows the toast and leaves the dialog open.
        pay.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the main looper so the toast is posted before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("请填写您的QQ号，否则客服无法联系发放所兑换的宝贝", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isShowing());

        ((EditText) pay.getCustomView().findViewById(R.id.etQQ)).setText("12345678");
        pay.getActionButton(DialogAction.POSITIVE).performClick();
        Waterfalls.idleUntil(() -> !pay.isShowing());
        // 100 credited minus 50 leaves 50.
        assertEquals(50.0, SpScore.getScore(), 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜您兑换成功^_^\n客服"));
    }

    /**
     * ScoreModel.addScore takes the amount as a string.
     */
    private static void giveScore(MainActivity activity, int score) throws InterruptedException {
        new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, String.valueOf(score), ScoreModel.TYPE_SCORE_1, null);
        // Waits for the score to equal the given amount, not to grow by it, so this only fits an
        // account whose score is still zero. The int compares exactly with the double score.
        Waterfalls.idleUntil(() -> SpScore.getScore() == score);
    }

    /** Confirms the ad gate and returns what opens once the reward video has played. */
    private static Intent confirmGate(MainActivity activity) throws InterruptedException {
        clickConfirm(activity);
        return nextStarted(activity);
    }

    private static void clickConfirm(MainActivity activity) {
        SimpleTipDialog gate = Apps.dialog(activity, SimpleTipDialog.class);
        assertEquals("立即观看", text(gate, R.id.btn_confirm));
        gate.getView().findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns. The array keeps the one the wait saw,
     * because a second call would return the next one or null.
     */
    private static Intent nextStarted(MainActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        Waterfalls.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Throws if the dialog's view has not been created yet or if the id is not a TextView in it.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
