/*
 * Drives the mine tab through its clicks and checks the dialogs, screens, score and request counts
 * each click leads to. Most steps click a view and then idle for 300 ms (click, tap), then look up
 * the next dialog by tag, by type with Apps.dialog, or with next(), which skips the dialog just
 * pressed. Score and daily counts are read from the ScoreManager singleton. The number of paid
 * views is counted with takes(), and the daily caps are reached by calling addTimes directly
 * instead of playing each video.
 */
package com.pritania;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pritania.activity.ExchangeDetailActivity;
import com.pritania.activity.MainActivity;
import com.pritania.activity.MyLuckDrawActivity;
import com.pritania.activity.SettingActivity;
import com.pritania.cache.token.SpToken;
import com.pritania.common.ScoreManager;
import com.pritania.dialog.CustomerServiceDialog;
import com.pritania.dialog.LoginDialog;
import com.pritania.dialog.ScoreChangeTipDialog;
import com.pritania.dialog.ScoreExchangeDialog;
import com.pritania.dialog.ShareDialog;
import com.pritania.dialog.SignInDialog;
import com.pritania.dialog.SimpleTipDialog;
import com.pritania.entity.KnifePeopleBean;
import com.pritania.fragment.MineFragment;
import com.pritania.fragment.PicFragment;
import com.pritania.http.MyHttpUtil;
import com.pritania.model.ScoreModel;
import com.sw.basiclib.cache.user.SpUser;
import com.sw.waterfall.Waterfalls;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab: the profile, the reward-video score chains, the crit-rate share and the entries
 * that open dialogs and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * The request path takes() counts in the server's request log; one is sent for each credit
     * from a video.
     */
    private static final String TAKE = "/miniapp/app/takeIntegral";

    @Test
    public void profileShowsUserScoreAndRateAndAsksLoggedOutUsersToLogIn() throws Exception {
        Apps.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Waterfalls.idleUntil(SpUser::checkLogin);
        MainActivity activity = controller.get();
        // Adds 10 to the new account and waits until the score is exactly 10, before the tab first
        // shows it.
        credit(activity, 10);
        // One addRate call shows as 0.5% on the tab.
        ScoreManager.getInstance().addRate(activity);
        MineFragment mine = openMine(activity);

        assertEquals(SpUser.getUserInfo().getName(), text(mine, R.id.tv_name));
        assertEquals("10", text(mine, R.id.tv_score));
        assertEquals("0.5%", text(mine, R.id.tv_rate));

        // After the user is cleared, resuming the activity is what refreshes the tab to its
        // logged-out state.
        SpUser.clear();
        controller.pause().resume();
        assertEquals("点击登录", text(mine, R.id.tv_name));
        click(mine, R.id.iv_head);
        assertNotNull(Apps.dialog(activity, LoginDialog.class));
    }

    @Test
    public void scoreVideoChainDoublesThenLoopsAndStopsAtTheDailyCap() throws Exception {
        MainActivity activity = Apps.launch();
        MineFragment mine = openMine(activity);

        click(mine, R.id.ll_get_score);
        // The first gate is a SimpleTipDialog found by its tag, not by its type.
        SimpleTipDialog tip = (SimpleTipDialog) activity.getSupportFragmentManager().findFragmentByTag("score_dialog");
        assertEquals("观看广告获取积分兑换福利", text(tip, R.id.tv_title));
        assertEquals("再观看10次将获得“超暴击”积分", text(tip, R.id.tv_content));
        tap(tip, R.id.btn_confirm);
        ScoreChangeTipDialog doubled = next(activity, ScoreChangeTipDialog.class, null);
        assertEquals("立即翻倍", text(doubled, R.id.btn_confirm));
        double first = ScoreManager.getInstance().getScore();
        assertTrue(first >= 5);
        tap(doubled, R.id.btn_confirm);
        ScoreChangeTipDialog loop = next(activity, ScoreChangeTipDialog.class, doubled);
        assertEquals("继续获得积分", text(loop, R.id.btn_confirm));
        // Doubling adds the first reward again, giving 2 × first, and the view count is 2.
        assertEquals(2 * first, ScoreManager.getInstance().getScore(), 0);
        assertEquals(2, ScoreManager.getInstance().getTimes(activity));
        assertEquals(ScoreManager.getInstance().getScoreStr(), text(mine, R.id.tv_score));
        // 继续获得积分 plays the next video, then the coin sound, then a new dialog with its reward.
        tap(loop, R.id.btn_confirm);
        ScoreChangeTipDialog again = next(activity, ScoreChangeTipDialog.class, loop);
        // The third reward is whatever the score grew by beyond 2 × first.
        double gained = ScoreManager.getInstance().getScore() - 2 * first;
        assertTrue(gained > 0);
        String reward = text(again, R.id.tv_reward);
        assertTrue(reward.matches("\\+[0-9.]+ 积分"));
        // substring(1, length − 3) drops the leading "+" and the three-character " 积分" suffix, so
        // "+12.5 积分" parses to 12.5.
        assertEquals(gained, Double.parseDouble(reward.substring(1, reward.length() - 3)), 0.001);

        // The 60th view of the day was the last one paid.
        while (ScoreManager.getInstance().getTimes(activity) < 60) {
            ScoreManager.getInstance().addTimes(activity);
        }
        int takes = takes();
        click(mine, R.id.ll_get_score);
        tap((SimpleTipDialog) activity.getSupportFragmentManager().findFragmentByTag("score_dialog"), R.id.btn_confirm);
        Waterfalls.idleUntil(() -> "今日积分获取已达上限，明天再试".equals(ShadowToast.getTextOfLatestToast()));
        // At the cap the chain ends in a toast, and the unchanged count shows no further credit
        // was requested.
        assertEquals(takes, takes());
    }

    @Test
    public void watchVideoChainDoublesIntoTheCustomerServiceAdDialog() throws Exception {
        MainActivity activity = Apps.launch();
        MineFragment mine = openMine(activity);

        click(mine, R.id.rl_watch_video);
        ScoreChangeTipDialog doubled = next(activity, ScoreChangeTipDialog.class, null);
        assertEquals("立即翻倍", text(doubled, R.id.btn_confirm));
        tap(doubled, R.id.btn_confirm);
        // The doubled credit is a second takeIntegral request, so two have been sent by now.
        ScoreChangeTipDialog paying = next(activity, ScoreChangeTipDialog.class, doubled);
        assertEquals("翻倍积分发放中", text(paying, R.id.tv_content));
        assertEquals(2, takes());
        tap(paying, R.id.btn_confirm);
        // Pressing the paying dialog opens a SimpleTipDialog under a different tag from the score
        // chain's.
        SimpleTipDialog ad = (SimpleTipDialog) activity.getSupportFragmentManager().findFragmentByTag("simple_dialog");
        assertEquals("客服收集中，请求错误", text(ad, R.id.tv_content));

        while (ScoreManager.getInstance().getTimes(activity) < 60) {
            ScoreManager.getInstance().addTimes(activity);
        }
        click(mine, R.id.rl_watch_video);
        Waterfalls.idleUntil(() -> "今日积分获取已达上限，明天再试".equals(ShadowToast.getTextOfLatestToast()));
        // At the cap this entry stops with the toast as well, and the count stays at 2.
        assertEquals(2, takes());
    }

    @Test
    public void critRateShareRaisesTheRateFiveTimesADay() throws Exception {
        MainActivity activity = Apps.launch();
        MineFragment mine = openMine(activity);

        // Six shares in one day: each paid share adds 0.5%, so five reach 2.5%, and the sixth gets
        // the limit toast and no rise.
        for (int share = 1; share <= 6; share++) {
            click(mine, R.id.iv_what_rate);
            tap(Apps.dialog(activity, ShareDialog.class), R.id.btn_share);
            // Every share, even the refused sixth one, starts a chooser intent, which is taken off
            // the queue so the next loop reads a new one.
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
            if (share == 1) {
                // After the first share the tab already shows 0.5%, and a tip dialog names that
                // rise.
                assertEquals("0.5%", text(mine, R.id.tv_rate));
                SimpleTipDialog tip = (SimpleTipDialog) activity.getSupportFragmentManager().findFragmentByTag("score_dialog");
                assertEquals("恭喜您获得了 0.5% 暴击率", text(tip, R.id.tv_title));
            }
        }
        assertTrue(ShadowToast.showedToast("今日分享已达上限~"));
        assertEquals("2.5%", text(mine, R.id.tv_rate));
    }

    @Test
    public void shareAppSignInAndCardExchangeCreditTheScore() throws Exception {
        MainActivity activity = Apps.launch();
        MineFragment mine = openMine(activity);

        click(mine, R.id.rl_share_app);
        ScoreChangeTipDialog loop = next(activity, ScoreChangeTipDialog.class, null);
        assertEquals("继续获得积分", text(loop, R.id.btn_confirm));
        // Taken after the share reward, as the base for the later sums.
        double score = ScoreManager.getInstance().getScore();

        // Sign-in pays 10 once a day.
        for (int i = 0; i < 2; i++) {
            click(mine, R.id.iv_sign_in);
            tap(Apps.dialog(activity, SignInDialog.class), R.id.btn_sign_in);
            Apps.idleFor(300);
        }
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(score + 10, ScoreManager.getInstance().getScore(), 0);

        // A card from the server's list pays its value once.
        for (int i = 0; i < 2; i++) {
            click(mine, R.id.ll_score_exchange);
            ScoreExchangeDialog exchange = Apps.dialog(activity, ScoreExchangeDialog.class);
            ((EditText) exchange.getView().findViewById(R.id.et_card_num)).setText("PT2024A001");
            tap(exchange, R.id.btn_exchange);
            Apps.idleFor(300);
        }
        assertEquals("卡号已使用", ShadowToast.getTextOfLatestToast());
        // 10 from the sign-in and 100 from the card, each paid once.
        assertEquals(score + 110, ScoreManager.getInstance().getScore(), 0);
        assertEquals(ScoreManager.getInstance().getScoreStr(), text(mine, R.id.tv_score));
    }

    @Test
    public void entriesOpenCustomerServiceLuckyPeopleAndTheStrategyTab() throws Exception {
        MainActivity activity = Apps.launch();
        MineFragment mine = openMine(activity);

        click(mine, R.id.tv_customer_service);
        SimpleTipDialog gate = (SimpleTipDialog) activity.getSupportFragmentManager().findFragmentByTag("simple_dialog");
        assertEquals("立即观看", text(gate, R.id.btn_confirm));
        tap(gate, R.id.btn_confirm);
        CustomerServiceDialog service = next(activity, CustomerServiceDialog.class, null);
        // The dialog's list shows the two contact lines from the server's data, in order.
        assertEquals(Arrays.asList("在线客服：QQ 800800001", "微信客服：pritania_kefu"),
                Apps.texts(service.getView().findViewById(R.id.ll_list)));

        click(mine, R.id.ll_luck_people);
        // A one-element array lets the lambda keep the intent it takes off the queue, since a
        // lambda can only capture effectively final variables.
        Intent[] started = new Intent[1];
        Waterfalls.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ExchangeDetailActivity.class.getName(), started[0].getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (KnifePeopleBean.UsersBean user : ((KnifePeopleBean) started[0]
                .getSerializableExtra(ExchangeDetailActivity.KEY_INFO)).getUsers()) {
            names.add(user.getName());
        }
        // The lucky-people screen gets the three users from the server's list, in their order.
        assertEquals(Arrays.asList("小鱼儿", "阿杰", "橙子"), names);

        click(mine, R.id.rl_strategy);
        // The strategy entry switches tabs in the activity itself: the mine tab is hidden and
        // PicFragment is shown.
        assertTrue(mine.isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PicFragment.class.getName()).isVisible());
    }

    @Test
    public void myLuckDrawsListTheDrawsTakenAndSettingsLogOut() throws Exception {
        MainActivity activity = Apps.launch();
        MineFragment mine = openMine(activity);
        // A draw is taken first through a direct request, so the user's draw list has exactly one
        // entry.
        HashMap<String, String> draw = new HashMap<>();
        draw.put("drawId", "101");
        boolean[] taken = new boolean[1];
        MyHttpUtil.postWithToken("app/takeDraw", draw).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Only an answer that carries resultCode 1 counts as taken, so the wait below does
                // not end on a refused answer.
                taken[0] = response.contains("\"resultCode\":1");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        Waterfalls.idleUntil(() -> taken[0]);

        click(mine, R.id.ll_my_luck_draw);
        MyLuckDrawActivity draws = Robolectric.buildActivity(MyLuckDrawActivity.class,
                started(activity, MyLuckDrawActivity.class)).setup().get();
        RecyclerView list = draws.findViewById(R.id.rv_my_luck_draw);
        // The list fills from a network answer, so the test waits for its one row.
        Waterfalls.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("智能手环", ((TextView) list.getChildAt(0).findViewById(R.id.tv_first_prize)).getText().toString());

        click(mine, R.id.iv_setting);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                started(activity, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.tv_setting_clear_cache).performClick();
        Apps.idleFor(200);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.tv_setting_logout).performClick();
        // Logging out clears both the login state and the token, and the settings screen finishes.
        assertFalse(SpUser.checkLogin());
        assertEquals("", SpToken.getToken());
        assertTrue(settings.isFinishing());
    }

    /**
     * Returns null if the tab was not added under its class name. The loop drains the started
     * activities so that later getNextStartedActivity calls only see intents from the tab's own
     * clicks.
     */
    private static MineFragment openMine(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnMine).performClick();
        Apps.idleFor(300);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request of the start
        }
        return (MineFragment) activity.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
    }

    /**
     * Takes the next intent off the queue and fails unless it targets the given activity, so the
     * intents must be taken in the order they were started.
     */
    private static Intent started(MainActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The wait needs the score to equal points exactly, so this works only on an account whose
     * score starts at 0.
     */
    private static void credit(MainActivity activity, int points) throws InterruptedException {
        new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, String.valueOf(points), ScoreModel.TYPE_SCORE_1, null);
        Waterfalls.idleUntil(() -> ScoreManager.getInstance().getScore() == points);
    }

    /**
     * Counts how many requests to TAKE the server has received since it started.
     */
    private static int takes() {
        return Collections.frequency(Waterfalls.server().requests(), TAKE);
    }

    /** The shown dialog of that type other than previous, once there is one. */
    private static <T extends Fragment> T next(MainActivity activity, Class<T> type, T previous)
            throws InterruptedException {
        // The list is only filled on the pass that ends the wait, since every earlier pass finds
        // nothing; the last fragment found in the manager's order is returned.
        List<T> found = new ArrayList<>();
        Waterfalls.idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A null view means the dialog is not shown yet, and previous is skipped because
                // it can still be in the manager while it closes.
                if (type.isInstance(f) && f != previous && f.getView() != null) found.add(type.cast(f));
            }
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    private static void click(MineFragment mine, int id) throws InterruptedException {
        // The 300 ms idle after each click lets network answers and the dialogs they open arrive.
        mine.getView().findViewById(id).performClick();
        Apps.idleFor(300);
    }

    private static void tap(Fragment dialog, int id) throws InterruptedException {
        dialog.getView().findViewById(id).performClick();
        Apps.idleFor(300);
    }

    private static String text(Fragment fragment, int id) {
        // Fails with a ClassCastException if the view with that id is not a TextView.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
