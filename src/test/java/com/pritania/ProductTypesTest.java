/*
 * Opens the welfare tab through WelfareTabTest's helpers and taps products of each kind on its two
 * grid pages. It checks the toast, VIEW intent, official-account dialog, H5 page, netdisk code and
 * install prompt, and the paid dialog that needs a contact number. Score is added with ScoreModel
 * and read back through ScoreManager. The exchange cases check the balance after each charge and
 * count reduceIntegral requests to show that a bought product is not charged again. tap finds a
 * product's cell by its pid through WelfareTabTest.pids, so the grid must already be laid out;
 * page makes sure of this for page 1 by waiting for four cells.
 */
package com.pritania;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pritania.activity.H5Activity;
import com.pritania.activity.MainActivity;
import com.pritania.common.ScoreManager;
import com.pritania.dialog.GongZhongHaoDialog;
import com.pritania.dialog.SimpleTipDialog;
import com.pritania.fragment.WelfareFragment;
import com.pritania.model.ScoreModel;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.pritania.WelfareTabTest.pids;
import static com.pritania.WelfareTabTest.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on each kind of product of the welfare grid (WelfareListener), against the stand-in
 * server's products: page 0 holds 1001 (paid, 5000), 1002 (limited), 1003 (official account),
 * 1004 (link); page 1 holds 2001/2002 (links), 2003 (Baidu Netdisk, 200), 2004 (H5, 300).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTypesTest {

    @Test
    public void limitedLinkAndOfficialAccountProducts() throws Exception {
        MainActivity activity = Apps.launch();
        WelfareFragment welfare = open(activity);
        RecyclerView page0 = products(welfare, 0);

        // Product 1002 only shows a toast, and the null start below shows that nothing was opened.
        tap(page0, 1002);
        assertEquals("更多宝贝敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(page0, 1004);
        assertView(activity, "/static/html/product_1004.html");

        tap(page0, 1003);
        GongZhongHaoDialog account = Apps.dialog(activity, GongZhongHaoDialog.class);
        assertTrue(text(account.getView().findViewById(R.id.tv_name)).contains("保温杯"));
    }

    @Test
    public void exchangeProductsChargeOnceThenOpenTheirTarget() throws Exception {
        MainActivity activity = Apps.launch();
        WelfareFragment welfare = open(activity);
        RecyclerView page1 = page(welfare, 1);

        tap(page1, 2004);
        // The helper also dismisses the earn-score dialog, so it does not cover the next tap.
        assertGetScoreDialog(activity);

        // 600 covers both charges: 600 minus 300 for 2004 is 300, and minus 200 for 2003 is 100,
        // the values awaited below.
        credit(activity, 600);
        tap(page1, 2004);
        MaterialDialog exchange = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The price appears as 300.0, so the tip formats it as a double.
        assertEquals("确定花300.0积分兑换修图教程合集?", text(exchange.getCustomView().findViewById(R.id.tvTip)));
        exchange.getActionButton(DialogAction.POSITIVE).performClick();
        Waterfalls.idleUntil(() -> ScoreManager.getInstance().getScore() == 300);
        assertH5(activity, "/static/html/product_2004.html");
        // Bought once: the next tap opens it without charging again.
        tap(page1, 2004);
        assertH5(activity, "/static/html/product_2004.html");

        // Netdisk not installed: charged, the code copied, then the install prompt.
        tap(page1, 2003);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // 300 minus the 200 charged for 2003 leaves 100.
        Waterfalls.idleUntil(() -> ScoreManager.getInstance().getScore() == 100);
        MaterialDialog install = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The install dialog may already be the latest dialog before it is shown, so the test
        // waits for isShowing.
        Waterfalls.idleUntil(install::isShowing);
        assertTrue(text(install.getContentView()).startsWith("您还没有安装百度网盘哦"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("网盘提取码：PT6W1Q", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ComponentName netdisk = new ComponentName("com.baidu.netdisk", "com.baidu.netdisk.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Adding the activity and a MAIN/LAUNCHER filter makes a launcher query for the package
        // resolve, so the bought 2003 now opens the app.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(netdisk);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(netdisk, launcher);
        tap(page1, 2003);
        assertEquals("com.baidu.netdisk", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // No new charge: the balance stays 100, and two reduceIntegral requests remain, one each
        // for 2004 and 2003.
        assertEquals(100, ScoreManager.getInstance().getScore(), 0);
        assertEquals(2, Collections.frequency(Waterfalls.server().requests(), "/miniapp/app/reduceIntegral"));
    }

    @Test
    public void paidProductAsksForAContactThenSpendsTheScore() throws Exception {
        MainActivity activity = Apps.launch();
        RecyclerView page0 = products(open(activity), 0);

        tap(page0, 1001);
        assertGetScoreDialog(activity);

        // 5200 minus the 5000 charged for 1001 leaves the 200 awaited below.
        credit(activity, 5200);
        tap(page0, 1001);
        MaterialDialog pay = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定花5000.0积分兑换蓝牙耳机?", text(pay.getCustomView().findViewById(R.id.tvTip)));
        pay.getActionButton(DialogAction.POSITIVE).performClick();
        // Gives the toast time to appear. The dialog stays open while etQQ is empty.
        Apps.idleFor(200);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请填写您的QQ号"));
        assertTrue(pay.isShowing());

        ((EditText) pay.getCustomView().findViewById(R.id.etQQ)).setText("123456");
        pay.getActionButton(DialogAction.POSITIVE).performClick();
        Waterfalls.idleUntil(() -> ScoreManager.getInstance().getScore() == 200 && !pay.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜您兑换成功"));
    }

    /** The welfare tab, with the activities started so far (the permission request) forgotten. */
    private static WelfareFragment open(MainActivity activity) throws InterruptedException {
        // Page 0 is shown when the tab opens, which is why the tests read it with products
        // directly and only page 1 goes through page.
        WelfareFragment welfare = WelfareTabTest.openWelfare(activity);
        // The empty loop drains the started intents already queued, since each call removes the
        // one it returns. Later checks then see only the starts that taps caused.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return welfare;
    }

    private static RecyclerView page(WelfareFragment welfare, int index) throws InterruptedException {
        ((ViewPager) welfare.getView().findViewById(R.id.vpPic)).setCurrentItem(index);
        RecyclerView grid = products(welfare, index);
        // The grid of a newly selected page fills asynchronously, so the test waits until its four
        // cells are laid out.
        Waterfalls.idleUntil(() -> grid.getChildCount() == 4);
        return grid;
    }

    private static void tap(RecyclerView grid, int pid) throws InterruptedException {
        // indexOf gives -1 for a pid the grid does not show, and then no holder is found for the
        // click.
        grid.findViewHolderForAdapterPosition(pids(grid).indexOf(pid)).itemView.performClick();
        // Idles so the dialog, toast or activity start that the tap causes is in place before the
        // caller checks it.
        Apps.idleFor(200);
    }

    private static void credit(MainActivity activity, int points) throws InterruptedException {
        // The target is computed from the current balance, so credit works from any starting
        // score.
        double expected = ScoreManager.getInstance().getScore() + points;
        new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, String.valueOf(points), ScoreModel.TYPE_SCORE_1, null);
        Waterfalls.idleUntil(() -> ScoreManager.getInstance().getScore() == expected);
    }

    private static void assertGetScoreDialog(MainActivity activity) {
        // Finds the dialog by its "score_dialog" tag. dismissAllowingStateLoss closes it without
        // the saved-state check.
        SimpleTipDialog tip = (SimpleTipDialog) activity.getSupportFragmentManager().findFragmentByTag("score_dialog");
        assertEquals("积分不足，赶紧赚积分吧", text(tip.getView().findViewById(R.id.tv_title)));
        tip.dismissAllowingStateLoss();
    }

    private static void assertView(MainActivity activity, String path) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the end of the URL is compared, so the server's base address does not need to
        // match.
        assertTrue(intent.getDataString().endsWith(path));
    }

    private static void assertH5(MainActivity activity, String path) throws InterruptedException {
        Intent[] started = new Intent[1];
        Waterfalls.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(H5Activity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra(H5Activity.KEY_URL).endsWith(path));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
