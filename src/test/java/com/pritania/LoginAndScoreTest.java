/*
 * Covers the login dialog, the score ledger kept on the server, the carrying over of a score saved
 * locally by older builds, and what happens when the token is not accepted. Every test launches
 * the app through Apps.launch, which leaves it logged in as a tourist, and waits on network
 * answers through Waterfalls.idleUntil. Score checks read SpScore, the local copy the app updates
 * from the server's answers.
 */
package com.pritania;

import android.content.Context;

import com.pritania.activity.ChopAKnifeForSelfActivity;
import com.pritania.activity.MainActivity;
import com.pritania.cache.score.SpScore;
import com.pritania.cache.token.SpToken;
import com.pritania.dialog.HongBaoDialog;
import com.pritania.dialog.LoginDialog;
import com.pritania.entity.ScoreBean;
import com.pritania.model.ScoreModel;
import com.pritania.plugs.login.LoginPlatform;
import com.pritania.util.SPUtils;
import com.sw.basiclib.cache.user.SpUser;
import com.sw.basiclib.cache.user.UserInfoEntity;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login dialog, the score ledger on the server, the inherit of an old local score, an expired token. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndScoreTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void weChatLoginDialogLogsInWithTheUmengProfileAndGoesOn() throws Exception {
        MainActivity activity = Apps.launch();
        // With the user cleared, the red packet's open button shows LoginDialog instead of going
        // straight on.
        SpUser.clear();
        Apps.dialog(activity, HongBaoDialog.class).getView().findViewById(R.id.btn_open).performClick();
        Apps.idleFor(0);
        Apps.dialog(activity, LoginDialog.class).getView().findViewById(R.id.btn_wechat).performClick();
        // The dialog's listener goes on to the red packet's knife activity.
        AppWaits.started(activity, ChopAKnifeForSelfActivity.class);
        // The dialog has closed itself after the login.
        assertNull(Apps.dialog(activity, LoginDialog.class));
        UserInfoEntity user = SpUser.getUserInfo();
        assertEquals(LoginPlatform.Wechat, user.getLoginPlatform());
        assertTrue(user.getName().startsWith("微信用户"));
        // Sent as a WeChat login (type 1): that account has the name the app sent.
        assertEquals(user.getName(), new OtherUser(user.getUid(), "1").login.get("name").getAsString());
    }

    @Test
    public void scoreAddSpendAndRefusedSpend() throws Exception {
        MainActivity activity = Apps.launch();
        ScoreModel model = new ScoreModel();
        // Each answered request appends its ScoreBean, so the list size counts the answers
        // received so far.
        List<ScoreBean> answers = new ArrayList<>();
        model.addScore(activity, ScoreModel.ID_ADD_SCORE_4, "30", ScoreModel.TYPE_SCORE_1, answers::add);
        Waterfalls.idleUntil(() -> answers.size() == 1);
        // Adding 30 to the fresh account's ledger gives 30.
        assertEquals(30.0, SpScore.getScore(), 0);

        model.consumeScore(activity, "7", "10", answers::add);
        Waterfalls.idleUntil(() -> answers.size() == 2);
        // Spending 10 of the 30 leaves 20.
        assertEquals(20.0, SpScore.getScore(), 0);

        // Spending 100 with only 20 is refused: the toast shows, no answer is added (the size
        // stays 2) and the score stays 20.
        model.consumeScore(activity, "7", "100", answers::add);
        Waterfalls.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, answers.size());
        assertEquals(20.0, SpScore.getScore(), 0);

        // The local copy is set to 0 and then fetched again, so a result of 20 can only come from
        // the server's ledger.
        SpScore.saveScore(0);
        model.getUserScoreInfo(activity, answers::add);
        Waterfalls.idleUntil(() -> answers.size() == 3);
        assertEquals(20.0, SpScore.getScore(), 0);
    }

    @Test
    public void touristLoginInheritsAnOldLocalScore() throws Exception {
        // The old score is saved under the "score" key before the first launch, so the tourist
        // login finds it.
        SPUtils.put(app, "score", 42L);
        Apps.launch();
        Waterfalls.idleUntil(() -> SpScore.getScore() == 42);
    }

    @Test
    public void loggedInStartInheritsAnOldLocalScoreWhenTheServerHasNone() throws Exception {
        // Here the first launch logs in; the old score is saved afterwards, and a second
        // MainActivity is built while the user is already logged in.
        Apps.launch();
        SPUtils.put(app, "score", 42L);
        Robolectric.buildActivity(MainActivity.class).setup();
        Waterfalls.idleUntil(() -> SpScore.getScore() == 42);
    }

    @Test
    public void unknownTokenClearsTheUserAndAsksToLogInAgain() throws Exception {
        Apps.launch();
        // A token the server does not know; the next request with it should log the user out.
        SpToken.saveToken("expired");
        new ScoreModel().getUserScoreInfo(app, null);
        Waterfalls.idleUntil(() -> ShadowToast.showedToast("登录过期，请重新登录哦~~"));
        assertEquals(false, SpUser.checkLogin());
        // Both the user and the token are cleared, and the token reads back as an empty string.
        assertEquals("", SpToken.getToken());
    }
}
