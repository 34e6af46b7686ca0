/*
 * Checks what MainActivity does with a friend's share code found on the clipboard. Each test logs
 * the app in through start(), makes a second account with OtherUser on the same server and has
 * that account request a share code. It then puts text containing the code on the clipboard and
 * pauses and resumes the same activity so the code gets read. A knife code starts the help
 * activity, whose button then adds a help; a draw code is helped on the spot and the outcome is
 * shown as a toast.
 */
package com.pritania;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pritania.activity.HelpFriendsChopAKnifeActivity;
import com.pritania.activity.MainActivity;
import com.pritania.entity.KnifeInfoBean;
import com.sw.basiclib.cache.user.SpUser;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.pritania.OtherUser.params;
import static org.junit.Assert.assertEquals;

/** Share codes a friend sent, found on the clipboard when MainActivity resumes. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardCodesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a controller rather than an activity so copyAndResume can pause and resume the same
     * instance.
     */
    private ActivityController<MainActivity> main;

    /** The app after its tourist login, and a friend's account on the same server. */
    private OtherUser start() throws Exception {
        // Does what Apps.launch does but keeps the ActivityController in main, which copyAndResume
        // needs later.
        Apps.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Waterfalls.idleUntil(SpUser::checkLogin);
        return new OtherUser("friend", "3");
    }

    private void copyAndResume(String text) {
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("share", text));
        // Setting the clip alone is not enough; the pause and resume cycle is what makes
        // MainActivity look at the clipboard.
        main.pause().resume();
    }

    @Test
    public void knifeCodeOpensTheFriendsActivityWhoseHelpButtonHelps() throws Exception {
        OtherUser friend = start();
        String code = friend.post("app/getShareCode", params("activityId", "1"))
                .getAsJsonObject("resultBody").get("shareCode").getAsString();
        // The code sits inside other text, so the activity has to pick it out from between the two
        // marks around it.
        copyAndResume("打开APP帮我助力：￥" + code + "￥");
        Intent started = AppWaits.started(main.get(), HelpFriendsChopAKnifeActivity.class);
        KnifeInfoBean info = (KnifeInfoBean) started.getSerializableExtra(HelpFriendsChopAKnifeActivity.KEY_INFO);
        assertEquals(friend.login.get("name").getAsString(), info.getName());
        // A handled knife code empties the clipboard, read back through MainActivity.getCopy.
        assertEquals("", MainActivity.getCopy(app));

        HelpFriendsChopAKnifeActivity help = Robolectric.buildActivity(HelpFriendsChopAKnifeActivity.class, started)
                .setup().get();
        TextView count = help.findViewById(R.id.tv_help_count);
        // The friend's activity starts with no helps out of 5; one click from this account should
        // raise it to 1/5, and the wait is needed because the count changes only after the server
        // answers.
        assertEquals("已助力 0/5", count.getText().toString());
        help.findViewById(R.id.tv_help_button).performClick();
        Waterfalls.idleUntil(() -> count.getText().toString().equals("已助力 1/5"));
    }

    @Test
    public void drawCodeHelpsOnceAndIsClearedOnlyOnSuccess() throws Exception {
        OtherUser friend = start();
        String code = friend.post("app/takeDraw", params("drawId", "101"))
                .getAsJsonObject("resultBody").get("shareCode").getAsString();
        // Unlike the knife code, this draw code is wrapped in plain dollar signs.
        copyAndResume("$" + code + "$");
        Waterfalls.idleUntil(() -> "帮好友助力成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MainActivity.getCopy(app));

        copyAndResume("$" + code + "$");
        Waterfalls.idleUntil(() -> "您已经助力过了".equals(ShadowToast.getTextOfLatestToast()));
        // The second help is refused and the clipboard still holds the same text, so the code is
        // cleared only after a successful help.
        assertEquals("$" + code + "$", MainActivity.getCopy(app));
    }
}
