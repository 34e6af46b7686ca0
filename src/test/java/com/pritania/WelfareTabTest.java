/*
 * Checks the welfare tab as a whole, and WelfareAdapter's row binding on its own. openWelfare
 * clicks the bottom button, finds WelfareFragment by its class-name tag and waits until page 0's
 * grid has data. products reaches a page's grid through the ViewPager's
 * WelfareFirstTypePagerAdapter and that page's ProductFragment, and pids reads product ids
 * straight from WelfareAdapter's data. Assertions therefore see loaded data, not laid-out views.
 * The first test covers the tabs, the spinner filter, page switching, the marquee and the score
 * text. The second binds three Gson-built products into one reused view holder.
 */
package com.pritania;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.pritania.activity.MainActivity;
import com.pritania.adapter.WelfareAdapter;
import com.pritania.adapter.WelfareFirstTypePagerAdapter;
import com.pritania.entity.Product;
import com.pritania.entity.Type;
import com.pritania.fragment.ProductFragment;
import com.pritania.fragment.WelfareFragment;
import com.pritania.model.ScoreModel;
import com.sunfusheng.marqueeview.MarqueeView;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The welfare tab: first types as tabs, the second-type filter, the product grid, the marquee and
 * the score text.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTabTest {

    /** Opens the welfare tab and waits for the first page's products. */
    static WelfareFragment openWelfare(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btnWelfare).performClick();
        // Gives the click's fragment change 100 ms to settle before the lookup by tag.
        Apps.idleFor(100);
        WelfareFragment welfare = (WelfareFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WelfareFragment.class.getName());
        // The && keeps products(welfare, 0) from running until at least one child page fragment
        // exists.
        Waterfalls.idleUntil(() -> welfare.getChildFragmentManager().getFragments().size() > 0
                && products(welfare, 0).getAdapter().getItemCount() > 0);
        return welfare;
    }

    /** The product grid of pager page i. */
    static RecyclerView products(WelfareFragment welfare, int page) {
        ViewPager pager = welfare.getView().findViewById(R.id.vpPic);
        // getItem is called on the pager adapter itself, and the returned page must already have a
        // view: openWelfare's wait ensures this for page 0, setCurrentItem for page 1.
        ProductFragment fragment = (ProductFragment) ((WelfareFirstTypePagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView().findViewById(R.id.rv_welfare);
    }

    static List<Integer> pids(RecyclerView grid) {
        List<Integer> pids = new ArrayList<>();
        // Reads the adapter's data list rather than the visible rows, so a reload shows up here
        // even before layout.
        for (Product p : ((WelfareAdapter) grid.getAdapter()).getData()) pids.add(p.getPid());
        return pids;
    }

    @Test
    public void welfareTabShowsTypesFilterProductsMarqueeAndScore() throws Exception {
        MainActivity activity = Apps.launch();
        WelfareFragment welfare = openWelfare(activity);
        View root = welfare.getView();

        TabLayout tabs = root.findViewById(R.id.tab_layout);
        // Two first types from the server give exactly two tabs, in server order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("实物好礼", tabs.getTabAt(0).getText().toString());
        assertEquals("虚拟福利", tabs.getTabAt(1).getText().toString());
        RecyclerView page0 = products(welfare, 0);
        assertEquals(Arrays.asList(1001, 1002, 1003, 1004), pids(page0));
        // Four child views means all four products are laid out, not only present in the data.
        assertEquals(4, page0.getChildCount());

        // The second types of the page on screen fill the spinner; a choice reloads that page.
        Spinner spinner = root.findViewById(R.id.spinner_select);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals("数码", ((Type) spinner.getItemAtPosition(1)).getTitle());
        // Item 1 of the spinner is the first real second type of the page on screen; choosing it
        // must narrow page 0 to products 1001 and 1002.
        spinner.setSelection(1);
        Waterfalls.idleUntil(() -> pids(page0).equals(Arrays.asList(1001, 1002)));
        // "全部" (id 10 on the server) means no filter at all.
        spinner.setSelection(0);
        // Back at item 0 the grid returns to all four ids.
        Waterfalls.idleUntil(() -> pids(page0).size() == 4);

        ((ViewPager) root.findViewById(R.id.vpPic)).setCurrentItem(1);
        // Moving the pager loads page 1's own products and refills the spinner with page 1's
        // second types, so item 1 now carries another title.
        Waterfalls.idleUntil(() -> pids(products(welfare, 1)).equals(Arrays.asList(2001, 2002, 2003, 2004)));
        assertEquals("会员", ((Type) spinner.getItemAtPosition(1)).getTitle());

        // The lucky people replace the 21 placeholder lines, and the marquee flips through them.
        MarqueeView marquee = root.findViewById(R.id.marqueeView);
        // Only three child views remain in the marquee, and the text on child 1 comes from the
        // server's list.
        assertEquals(3, marquee.getChildCount());
        assertTrue(((TextView) marquee.getChildAt(1)).getText().toString().startsWith("用户阿杰运气爆棚"));
        assertTrue(marquee.isFlipping());

        TextView score = root.findViewById(R.id.tv_score);
        // A fresh app starts at 0; adding 12.5 through ScoreModel must update this text with the
        // fraction kept.
        assertEquals("0", score.getText().toString());
        new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, "12.5", ScoreModel.TYPE_SCORE_1, null);
        Waterfalls.idleUntil(() -> score.getText().toString().equals("12.5"));
    }

    @Test
    public void productRowHidesPriceAndScoreOnlyForTheOfficialAccountType() {
        // Gson's fromJson reads leniently, which is what allows the unquoted names and
        // single-quoted strings below.
        Gson gson = new Gson();
        // toType 5 is the official account type here; its amount of 800 must not appear as a
        // price.
        Product account = gson.fromJson("{pid:1,name:'A',img:'http://127.0.0.1:9/p/a.png',amount:800,"
                + "convertCount:3,toType:5}", Product.class);
        Product paid = gson.fromJson("{pid:2,name:'B',img:'http://127.0.0.1:9/p/b.png',amount:12.9,"
                + "convertCount:7,toType:1}", Product.class);
        // This product has no convertCount, and its image path ends without a file extension.
        Product plain = gson.fromJson("{pid:3,name:'C',img:'http://127.0.0.1:9/p.v2/c',amount:1,toType:1}", Product.class);
        WelfareAdapter adapter = new WelfareAdapter();
        adapter.setNewData(new ArrayList<>(Arrays.asList(account, paid, plain)));
        // One holder of view type 0 is created under a plain FrameLayout parent and bound to each
        // position in turn, as a recycled row would be.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        adapter.onBindViewHolder(row, 0);
        // For toType 5 both price and score are hidden, and the tip shows a fixed text in place of
        // the exchange count.
        assertEquals(View.GONE, row.getView(R.id.tvPrice).getVisibility());
        assertEquals(View.GONE, row.getView(R.id.tv_score).getVisibility());
        assertEquals("关注公众号获积分卡", ((TextView) row.getView(R.id.tv_tip)).getText().toString());

        // The same row recycled for a paid product shows its price again.
        adapter.onBindViewHolder(row, 1);
        // Binding a toType 1 product must set both views back to VISIBLE.
        assertEquals(View.VISIBLE, row.getView(R.id.tvPrice).getVisibility());
        assertEquals(View.VISIBLE, row.getView(R.id.tv_score).getVisibility());
        // Amount 12.9 shows as 12, so the fraction is dropped rather than rounded to 13; the tip
        // joins a fixed prefix with convertCount 7.
        assertEquals("12", ((TextView) row.getView(R.id.tvPrice)).getText().toString());
        assertEquals("已兑7", ((TextView) row.getView(R.id.tv_tip)).getText().toString());

        // An image link whose file name has no extension binds too.
        adapter.onBindViewHolder(row, 2);
        // Reaching the name check shows that binding did not throw on the extensionless image
        // path.
        assertEquals("C", ((TextView) row.getView(R.id.tvName)).getText().toString());
    }
}
