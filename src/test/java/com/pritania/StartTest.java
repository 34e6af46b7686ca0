/*
 * Covers what MainActivity's first start does: the disclaimer and its agree and disagree paths,
 * which fragments survive recreation, the tourist login and server config, the server's destroy
 * flag, and the proxy-status request. Some tests use Apps.launch directly. Others start a server
 * with Apps.startServer and build the activity themselves when server data or preferences must be
 * set first. logged reads ShadowLog to tell whether the SDK inits ran.
 */
package com.pritania;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.pritania.activity.MainActivity;
import com.pritania.app.BaseApplication;
import com.pritania.cache.first.SpFirst;
import com.pritania.cache.token.SpToken;
import com.pritania.dialog.DisclaimerDialog;
import com.pritania.dialog.ExitAppTipDialog;
import com.pritania.plugs.login.LoginPlatform;
import com.pritania.util.ProxyChannelHelper;
import com.pritania.util.SPUtils;
import com.sw.basiclib.cache.user.SpUser;
import com.sw.waterfall.Waterfalls;
import com.ta.utdid2.device.UTDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first start of MainActivity: disclaimer, tourist login, server config and proxy status. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** initSDK's Umeng and Pangle inits are the "init ..." lines of those stand-ins' logs. */
    private static boolean logged(String tag) {
        // Matches any message under the tag that starts with "init ", across all logs kept during
        // the test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith("init "));
    }

    @Test
    public void disclaimerAgreeSavesItAndStartsTheSdks() throws Exception {
        MainActivity activity = Apps.launch();
        Apps.idleFor(500);
        // The disclaimer lies over the red packet and the guide; the picture tab's feed ads start no SDK.
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        // reduce keeps the last DialogFragment in the order they were added, which is the one on
        // top. get throws if no dialog was added.
        assertTrue(added.stream().filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get()
                instanceof DisclaimerDialog);
        assertFalse(logged("UMConfigure") || logged("TTAdSdk"));
        Apps.dialog(activity, DisclaimerDialog.class).getView().findViewById(R.id.btn_agree).performClick();
        assertTrue(SpFirst.isKnow());
        assertTrue(logged("UMConfigure") && logged("TTAdSdk"));
    }

    @Test
    public void disclaimerDisagreeThenExitFinishes() throws Exception {
        MainActivity activity = Apps.launch();
        Apps.dialog(activity, DisclaimerDialog.class).getView().findViewById(R.id.btn_disagree).performClick();
        // Runs pending main-looper tasks so the exit dialog is added before it is looked up.
        Apps.idleFor(0);
        assertFalse(activity.isFinishing());
        Apps.dialog(activity, ExitAppTipDialog.class).getView().findViewById(R.id.btn_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SpFirst.isKnow());
    }

    @Test
    public void recreatedActivityShowsTheFreshTabsAndDialogsOnly() throws Exception {
        Apps.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Records the fragments of the first start before switching to the mine tab.
        List<String> fresh = shown(controller.get());
        controller.get().findViewById(R.id.btnMine).performClick();
        Apps.idleFor(0);
        controller.recreate();
        // After the switch and the recreation, the list must equal the first start's list: the
        // same fragments, with only the same ones shown.
        assertEquals(fresh, shown(controller.get()));
    }

    /** The app's fragments of the activity in order, a shown one marked with "*". */
    private static List<String> shown(MainActivity activity) {
        // The package filter drops fragments that do not belong to the app.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getName().startsWith("com.pritania."))
                .map(f -> f.getClass().getSimpleName() + (f.isHidden() ? "" : "*")).collect(Collectors.toList());
    }

    @Test
    public void touristLoginAndServerConfig() throws Exception {
        // Clears the config so the wait below only passes once this start has loaded it.
        BaseApplication.setConfigBean(null);
        // Only the file named like the old cache is expected to be deleted; other.txt must
        // survive.
        File cache = new File(app.getCacheDir(), "_cacheold+1.txt");
        File other = new File(app.getCacheDir(), "other.txt");
        assertTrue(cache.createNewFile() && other.createNewFile());

        Apps.launch();
        assertEquals(LoginPlatform.Tourist, SpUser.getUserInfo().getLoginPlatform());
        assertFalse(SpToken.getToken().isEmpty());
        Waterfalls.idleUntil(() -> BaseApplication.getConfigBean() != null && !cache.exists());
        assertTrue(BaseApplication.getConfigBean().getShare().endsWith("/static/html/download.html"));
        assertEquals("3", SPUtils.get(app, "cache", ""));
        assertTrue(other.exists());
        // The account the app made is a tourist one (type 3): logging in again as that gives its name.
        JsonObject again = new OtherUser(UTDevice.getUtdid(app), "3").login;
        assertEquals(SpUser.getUserInfo().getName(), again.get("name").getAsString());
    }

    @Test
    public void destroyFlagFinishesMainActivity() throws Exception {
        StandInServer server = Apps.startServer();
        // Reaches into the server's private data field by reflection to set destroy to 1 in this
        // app's config before the activity starts.
        Field data = StandInServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server)).getAsJsonObject("app").getAsJsonObject("configs")
                .getAsJsonObject(BaseApplication.APP_ID).addProperty("destroy", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waterfalls.idleUntil(activity::isFinishing);
    }

    @Test
    public void proxyStatusClosesAClosedProxyAndSkipsTheOwnChannel() throws Exception {
        StandInServer server = Apps.startServer();
        String path = "/miniapp/app/getProxyUserStatus";
        Robolectric.buildActivity(MainActivity.class).setup();
        Waterfalls.idleUntil(() -> server.requests().contains(path));
        Apps.idleFor(300);
        // The first start stores the proxy id "2" from the status answer.
        assertEquals("2", ProxyChannelHelper.getProxyId());

        // With "3" stored, the next start's status request changes it to "1".
        SPUtils.put(app, "proxy_id", "3");
        Robolectric.buildActivity(MainActivity.class).setup();
        Waterfalls.idleUntil(() -> "1".equals(ProxyChannelHelper.getProxyId()));

        Robolectric.buildActivity(MainActivity.class).setup();
        Apps.idleFor(500);
        // With "1" stored, the third start makes no status request, so the count stays at two from
        // the first two starts.
        assertEquals(2, server.requests().stream().filter(path::equals).count());
    }
}
