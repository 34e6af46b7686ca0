package com.pritania;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritania.app.BaseApplication;
import com.pritania.fragment.PicFragment;
import com.sw.waterfall.Waterfalls;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the tabs' lists: the picture tab's types and lists, rows, taps and cache files. */
final class TabLists {

    /** The picture tab's TabLayout, once the types have arrived. */
    static TabLayout tabs(Fragment host) throws InterruptedException {
        TabLayout tabs = host.getView().findViewById(R.id.tab_pic);
        Waterfalls.idleUntil(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    /** Selects tab `index` of the picture tab shown by `host` and returns its list once it has rows and ads. */
    static RecyclerView list(Fragment host, int index) throws InterruptedException {
        tabs(host).getTabAt(index).select();
        Fragment[] page = new Fragment[1];
        Waterfalls.idleUntil(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("position", -1) == index && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        RecyclerView rv = page[0].getView().findViewById(R.id.rv_video_vp);
        // The ads come in after the pictures: wait until the last row is an ad.
        Waterfalls.idleUntil(() -> rv.getAdapter().getItemCount() > 0
                && rv.getAdapter().getItemViewType(rv.getAdapter().getItemCount() - 1) != 0);
        return rv;
    }

    /** The same for MainActivity's picture tab; screens started so far (the permission request) are dropped. */
    static RecyclerView list(FragmentActivity activity, int index) throws InterruptedException {
        RecyclerView rv = list(activity.getSupportFragmentManager().findFragmentByTag(PicFragment.class.getName()), index);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop it
        }
        return rv;
    }

    /** The row at `position` of the list, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the picture at `position`, checking that it is the one titled `title`. */
    static void tap(RecyclerView rv, int position, String title) {
        View row = row(rv, position);
        assertEquals(title, ((TextView) row.findViewById(R.id.tvPicSubject)).getText().toString());
        row.findViewById(R.id.layoutPicture).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** I for an item row (picture or video), A for an ad row, in list order. */
    static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(rv.getAdapter().getItemViewType(i) == 0 ? "I" : "A");
        }
        return sb.toString();
    }

    /** Whether CacheUtil has written the cache file of key. */
    static boolean cached(String key) {
        return new File(BaseApplication.getAppContext().getCacheDir(), "_cache" + key + "+1.txt").length() > 0;
    }
}
