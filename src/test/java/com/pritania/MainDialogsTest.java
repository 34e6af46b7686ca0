/*
 * Checks the dialogs MainActivity shows on its own at start, on an incoming intent and on back.
 * Installed apps are faked through Robolectric's package manager. The install reward depends on a
 * "type" extra that must match a value derived from the app's signature, and on an "origin" extra
 * that is paid only once. Dialogs are found with Apps.dialog and pressed through their views,
 * which must already be created.
 */
package com.pritania;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pritania.activity.ChopAKnifeForSelfActivity;
import com.pritania.activity.MainActivity;
import com.pritania.cache.score.SpScore;
import com.pritania.dialog.GuideDialog;
import com.pritania.dialog.HongBaoDialog;
import com.pritania.dialog.QuitDialog;
import com.pritania.dialog.ScoreChangeTipDialog;
import com.pritania.entity.KnifeCodeBean;
import com.pritania.util.SPUtils;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs MainActivity opens on its own: red packet, hot-apps guide, install reward, quit. */
@RunWith(RobolectricTestRunner.class)
public class MainDialogsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fails with a NullPointerException if the dialog's view has not been created yet.
     */
    private static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    /**
     * Reads the label of the dialog's confirm button, which changes with the case the dialog was
     * opened for.
     */
    private static String button(DialogFragment dialog) {
        return ((TextView) dialog.getView().findViewById(R.id.btn_confirm)).getText().toString();
    }

    /**
     * Registers a bare PackageInfo so the app sees that package as installed; no APK is involved.
     */
    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void hongBaoOpenStartsTheOwnKnifeActivityWithAShareCode() throws Exception {
        MainActivity activity = Apps.launch();
        click(Apps.dialog(activity, HongBaoDialog.class), R.id.btn_open);
        KnifeCodeBean code = (KnifeCodeBean) AppWaits.started(activity, ChopAKnifeForSelfActivity.class).getSerializableExtra(ChopAKnifeForSelfActivity.KEY_INFO);
        assertEquals("好友助力免费领蓝牙耳机", code.getTitle());
        // The share code that comes back has six characters.
        assertEquals(6, code.getShareCode().length());
    }

    @Test
    public void guideShowsWhenOneAppIsMissingAndInstallGrantsPoints() throws Exception {
        // Only one of the two apps the guide checks for (the other is com.sw.battery3) is
        // installed, so the guide shows.
        installed("com.sw.voice");
        MainActivity activity = Apps.launch();
        click(Apps.dialog(activity, GuideDialog.class), R.id.btn_install);
        // Installing from the guide pays 50 points, and the credit is confirmed by the reward
        // dialog once it appears.
        Waterfalls.idleUntil(() -> Apps.dialog(activity, ScoreChangeTipDialog.class) != null);
        assertTrue(Apps.texts(Apps.dialog(activity, ScoreChangeTipDialog.class).getView()).contains("+50 积分"));
        assertEquals(50.0, SpScore.getScore(), 0);
    }

    @Test
    public void noGuideWhenBothAppsAreInstalled() throws Exception {
        installed("com.sw.voice");
        installed("com.sw.battery3");
        assertNull(Apps.dialog(Apps.launch(), GuideDialog.class));
    }

    @Test
    public void installRewardOncePerOriginWhenTypeIsTheApkSignature() throws Exception {
        // Gives the app's own package one signature; the expected type is the MD5 of that same
        // text, written as 32 lowercase hex digits, with %032x keeping leading zeros, so a digest
        // beginning 0x0f prints as "0f…".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123abcd")};
        String sign = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("0123abcd".getBytes(StandardCharsets.UTF_8))));
        // Logs in first so the reward has an account to credit.
        Apps.launch();

        // A type that does not match stores nothing under the origin key "shop".
        MainActivity wrong = start("not-the-sign", "shop");
        assertEquals("", SPUtils.get(app, "shop", ""));
        MainActivity first = start(sign, "shop");
        Waterfalls.idleUntil(() -> Apps.dialog(first, ScoreChangeTipDialog.class) != null);
        assertTrue(Apps.texts(Apps.dialog(first, ScoreChangeTipDialog.class).getView()).contains("+100 积分"));
        assertEquals(100.0, SpScore.getScore(), 0);
        // The activity started with the wrong type shows no reward dialog either.
        assertNull(Apps.dialog(wrong, ScoreChangeTipDialog.class));

        // The same origin a second time still shows the dialog, but with a different button; after
        // waiting, the score is still 100, so no second reward was paid.
        MainActivity second = start(sign, "shop");
        assertEquals("继续获取", button(Apps.dialog(second, ScoreChangeTipDialog.class)));
        Apps.idleFor(300);
        assertEquals(100.0, SpScore.getScore(), 0);
    }

    /**
     * Each call builds a new MainActivity for the given extras on top of the launched one.
     */
    private static MainActivity start(String type, String origin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", type).putExtra("origin", origin);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void backOpensQuitDialogWhoseConfirmPlaysTheScoreVideoAndCancelFinishes() throws Exception {
        MainActivity activity = Apps.launch();
        activity.onBackPressed();
        // idleFor(0) comes before the dialog is looked up, so the dialog is not read straight
        // after onBackPressed.
        Apps.idleFor(0);
        click(Apps.dialog(activity, QuitDialog.class), R.id.btn_confirm);
        Waterfalls.idleUntil(() -> Apps.dialog(activity, ScoreChangeTipDialog.class) != null);
        assertEquals("立即翻倍", button(Apps.dialog(activity, ScoreChangeTipDialog.class)));
        // The quit dialog's confirm pays a reward of at least 5, and only that lower bound is
        // checked.
        assertTrue(SpScore.getScore() >= 5);

        activity.onBackPressed();
        Apps.idleFor(0);
        // A second back press opens the dialog again rather than finishing; only the quit button
        // finishes the activity.
        assertFalse(activity.isFinishing());
        click(Apps.dialog(activity, QuitDialog.class), R.id.btn_quit);
        assertTrue(activity.isFinishing());
    }
}
