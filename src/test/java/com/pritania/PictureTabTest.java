/*
 * Drives MainActivity's picture tab under Robolectric against the server that Apps.launch starts,
 * and checks the tab titles, the row layout of the first list, how ad holders are rebound,
 * pull-to-refresh and a second start served from the cache. The TabLists helpers read the tabs,
 * lists, rows and row kinds, and the request log of Waterfalls.server() shows which endpoints were
 * called. The second activity can start without asking the server only because of what the first
 * start left behind: the SPUtils "cache" value and the cached pic entries.
 */
package com.pritania;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritania.activity.MainActivity;
import com.pritania.fragment.PicFragment;
import com.pritania.util.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The picture tab, MainActivity's default tab: types, lists with feed ads, pull-to-refresh and the cache. */
@RunWith(RobolectricTestRunner.class)
public class PictureTabTest {
    private static final String ROWS = "I A I A I A I A A A A A"; // 4 pictures, one ad after each, 8 ads in all

    @Test
    public void typesListsWithAdsRefreshAndSecondStartFromCache() throws Exception {
        MainActivity activity = Apps.launch();
        StandInServer first = Waterfalls.server();
        TabLayout tabs = TabLists.tabs(picTab(activity));
        assertEquals(List.of("精选壁纸", "情侣头像", "实用教程"), titles(tabs));
        RecyclerView rv = TabLists.list(activity, 0);
        assertEquals(ROWS, TabLists.rows(rv));
        TextView subject = TabLists.row(rv, 0).findViewById(R.id.tvPicSubject);
        assertEquals("星空夜景壁纸", subject.getText().toString());
        assertTrue(first.requests().contains("/miniapp/news/get_type_detail"));

        // An ad still shown by one pooled holder moves to the other holder bound to it.
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Two holders of the ad view type are bound to the same position. Because an Android view
        // can have only one parent, the ad view ends up only in the slot of the holder bound last.
        RecyclerView.ViewHolder shown = adapter.onCreateViewHolder(rv, adapter.getItemViewType(1));
        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(rv, adapter.getItemViewType(1));
        adapter.onBindViewHolder(shown, 1);
        adapter.onBindViewHolder(other, 1);
        ViewGroup slot = other.itemView.findViewById(R.id.iv_listitem_express);
        assertEquals(1, slot.getChildCount());
        assertEquals(0, ((ViewGroup) shown.itemView.findViewById(R.id.iv_listitem_express)).getChildCount());

        // Pull-to-refresh loads the list again: the same rows, not more, and the spinner stops.
        SmartRefreshLayout srl = (SmartRefreshLayout) rv.getParent();
        // Putting the layout into the refreshing state first gives the later wait something to
        // wait out. The listener is then called directly, read by reflection from mListener,
        // instead of through a drag gesture.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        Waterfalls.idleUntil(() -> !srl.isRefreshing());
        // Extra idle time so the reloaded list is laid out before its rows are compared.
        Apps.idleFor(300);
        assertEquals(ROWS, TabLists.rows(rv));

        // The types and the lists of the first two pages are cached; a second start reads them there.
        Waterfalls.idleUntil(() -> "3".equals(SPUtils.get("cache", "")));
        // All three entries must exist before the second start, or that start would still fetch
        // the types or the lists.
        Waterfalls.idleUntil(() -> TabLists.cached("pic") && TabLists.cached("pic_detail1") && TabLists.cached("pic_detail2"));
        Apps.idleFor(300);
        // A new server replaces the first one, so its request log starts empty. Any types or
        // detail request it records means the second activity did not read the cache.
        StandInServer second = Apps.startServer();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("精选壁纸", "情侣头像", "实用教程"), titles(TabLists.tabs(picTab(again))));
        assertEquals(ROWS, TabLists.rows(TabLists.list(again, 0)));
        assertFalse(second.requests().contains("/miniapp/news/get_types"));
        assertFalse(second.requests().contains("/miniapp/news/get_type_detail"));
    }

    /**
     * Looks the picture tab up by its class name, used as the fragment tag. It returns null if no
     * fragment was added under that tag.
     */
    static PicFragment picTab(MainActivity activity) {
        return (PicFragment) activity.getSupportFragmentManager().findFragmentByTag(PicFragment.class.getName());
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null" instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}
