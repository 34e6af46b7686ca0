/*
 * Drives MainActivity's video tab and a directly added VideoTypeFragment, each assertion coming
 * after a Waterfalls.idleUntil wait. The first test adds 100 points through ScoreModel and opens
 * the tab with its bottom button. It then reads the header and goes from FreeTakeFragment to its
 * child draw fragment, the draw type tabs and the list found by drawList, and taps one draw twice.
 * The second test compares the row pattern from TabLists.rows across two servers, to show that the
 * second load is served from the cache file.
 */
package com.pritania;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritania.activity.MainActivity;
import com.pritania.adapter.LuckDrawAdapter;
import com.pritania.cache.score.SpScore;
import com.pritania.fragment.FreeTakeFragment;
import com.pritania.fragment.VideoTypeFragment;
import com.pritania.model.ScoreModel;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The video tab (FreeTakeFragment with its lucky draws), and the never-shown video list (VideoTypeFragment). */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    @Test
    public void drawTypesListsAndJoiningADraw() throws Exception {
        MainActivity activity = Apps.launch();
        new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, "100", ScoreModel.TYPE_SCORE_1, null);
        // Waits for the stored score so that the header, read after the tab opens, already shows
        // 100.
        Waterfalls.idleUntil(() -> SpScore.getScore() == 100);
        activity.findViewById(R.id.btnVideo).performClick();
        // The fragment is found by its class-name tag and can exist before its view, so both must
        // be non-null before the header is read.
        Waterfalls.idleUntil(() -> tab(activity) != null && tab(activity).getView() != null);
        View header = tab(activity).getView();
        assertEquals("100", ((TextView) header.findViewById(R.id.tv_free_take_score)).getText().toString());
        assertEquals("0", ((TextView) header.findViewById(R.id.tv_free_take_active)).getText().toString());

        Fragment draws = tab(activity).getChildFragmentManager().findFragmentById(R.id.fl_free_take_content);
        TabLayout types = draws.getView().findViewById(R.id.tab_layout);
        Waterfalls.idleUntil(() -> types.getTabCount() == 2);
        assertEquals("数码好物", types.getTabAt(0).getText().toString());
        assertEquals("生活百货", types.getTabAt(1).getText().toString());
        // Picks the draw page whose arguments hold typeId 1; its adapter fills later, hence the
        // count wait after it.
        RecyclerView rv = drawList(draws, 1);
        LuckDrawAdapter adapter = (LuckDrawAdapter) rv.getAdapter();
        Waterfalls.idleUntil(() -> adapter.getItemCount() == 2);
        View first = TabLists.row(rv, 0);
        assertEquals("智能手环", ((TextView) first.findViewById(R.id.tv_first_prize)).getText().toString());
        assertEquals("100", ((TextView) first.findViewById(R.id.tv_count_limit)).getText().toString());

        // The first tap must bring one toast; the row at position 0 is fetched again and tapped a
        // second time, which must bring a different toast, so joining the same draw twice is
        // answered differently.
        first.performClick();
        Waterfalls.idleUntil(() -> "参与成功".equals(ShadowToast.getTextOfLatestToast()));
        TabLists.row(rv, 0).performClick();
        Waterfalls.idleUntil(() -> "已参与".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoListWithAdsThenFromTheCache() throws Exception {
        MainActivity activity = Apps.launch();
        // Keeps the server that served the first load so that its request log can still be checked
        // after a new server replaces it.
        StandInServer first = Waterfalls.server();
        // The pattern is ten rows: item, ad, item, then seven ads, so two item rows and eight ad
        // rows.
        assertEquals("I A I A A A A A A A", TabLists.rows(videoList(activity)));
        assertTrue(first.requests().contains("/news-app/video/findspflby"));

        // The cache file for key video_detail1 must be non-empty before the server is replaced,
        // otherwise the second list could not be read from it.
        Waterfalls.idleUntil(() -> TabLists.cached("video_detail1"));
        Apps.idleFor(200);
        // The new server must see no request for the video list while the rows come out the same,
        // so the second list comes from the cache.
        StandInServer second = Apps.startServer();
        assertEquals("I A I A A A A A A A", TabLists.rows(videoList(activity)));
        assertFalse(second.requests().contains("/news-app/video/findspflby"));
    }

    /**
     * Null until MainActivity has added the fragment under its class-name tag, which is why the
     * wait above checks for null first.
     */
    private static FreeTakeFragment tab(MainActivity activity) {
        return (FreeTakeFragment) activity.getSupportFragmentManager().findFragmentByTag(FreeTakeFragment.class.getName());
    }

    /** The draw list of draw type typeId, once its page exists. */
    private static RecyclerView drawList(Fragment draws, int typeId) throws InterruptedException {
        // A one-element array lets the lambda pass the found view out, since locals captured by a
        // lambda must be effectively final.
        View[] page = new View[1];
        Waterfalls.idleUntil(() -> {
            for (Fragment f : draws.getChildFragmentManager().getFragments()) {
                // Bundle.getInt without a default gives 0 when typeId is absent, so a page without
                // that argument could only match a request for type 0.
                if (f.getArguments() != null && f.getArguments().getInt("typeId") == typeId && f.getView() != null) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0].findViewById(R.id.rv_luck_draw_type);
    }

    /** A new VideoTypeFragment of video type 1 over MainActivity's tabs; its list once the ads are in. */
    private static RecyclerView videoList(MainActivity activity) throws InterruptedException {
        // commitNow runs the transaction at once, so the fragment's view exists and its
        // RecyclerView can be found on the next line.
        VideoTypeFragment fragment = VideoTypeFragment.newInstance(0, 1);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_video_vp);
        // Same completion test as TabLists.list: a non-zero view type on the last row means the
        // list is complete, so rows() sees a stable pattern.
        Waterfalls.idleUntil(() -> rv.getAdapter().getItemCount() > 0
                && rv.getAdapter().getItemViewType(rv.getAdapter().getItemCount() - 1) != 0);
        return rv;
    }
}
