/*
 * Screen that lists the cached ads and the backup cached ads held by CacheManager, switched
 * between a reward tab and a feed tab. Both lists are final and shared with their adapters. Each
 * refresh therefore clears and refills them in place, notifies the adapter and rewrites the count
 * label. onCreate loads the reward lists. The tab handlers set page and then refresh, and
 * flushPage recolours the buttons after every page change.
 */
package com.sw.waterfall.widget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.sw.waterfall.R;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.util.StringUtil;
import com.sw.waterfall.widget.adapter.CacheAdapter;

import java.util.ArrayList;
import java.util.List;

public class WaterCacheActivity extends AppCompatActivity {

    private TextView tv_count;
    private Button btn_reward, btn_feed;
    private CacheAdapter adapter;
    private final List<AdCache> list = new ArrayList<>();

    private TextView tv_backup_count;
    private CacheAdapter backupAdapter;
    private final List<AdCache> backupList = new ArrayList<>();

    /**
     * The selected tab: 0 is reward, 1 is feed. It also picks the ad type that flush passes to
     * CacheManager.
     */
    private int page = 0; //0 激励  1.信息流

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_activity_water_cache);
        ListView cache = findViewById(R.id.cache);
        tv_count = findViewById(R.id.tv_count);
        btn_reward = findViewById(R.id.btn_reward);
        btn_feed = findViewById(R.id.btn_feed);
        // The first screen always shows reward data, which matches the initial page value of 0.
        list.addAll(CacheManager.getInstance().getRewardCacheList());
        backupList.addAll(CacheManager.getInstance().getRewardBackupList());
        adapter = new CacheAdapter(this, list, R.layout.sw_item_ad_info);
        cache.setAdapter(adapter);
        tv_count.setText(StringUtil.append("缓存量：", list.size()));


        ListView backup = findViewById(R.id.backup);
        tv_backup_count = findViewById(R.id.tv_back_up_count);
        backupAdapter = new CacheAdapter(this, backupList, R.layout.sw_item_ad_info);
        backup.setAdapter(backupAdapter);
        tv_backup_count.setText(StringUtil.append("备用缓存量：", backupList.size()));

        flushPage();
    }

    /**
     * Reloads both lists for the current page. The view argument is never read, so the tab
     * handlers pass null.
     */
    public void flush(View view) {
        list.clear();
        // Ad type 3 for the reward page, 5 for the feed page.
        int adType = AdType.FEED;
        if (page == 0) {
            adType = AdType.REWARD;
        }
        // false fetches the main cache and true, below, fetches the backup cache, matching the two
        // lists filled in onCreate.
        list.addAll(CacheManager.getInstance().getCacheList(adType, false));
        adapter.notifyDataSetChanged();
        tv_count.setText(StringUtil.append("缓存量：", list.size()));

        backupList.clear();
        backupList.addAll(CacheManager.getInstance().getCacheList(adType, true));
        backupAdapter.notifyDataSetChanged();
        tv_backup_count.setText(StringUtil.append("备用缓存量：", backupList.size()));
        flushPage();
    }

    /**
     * Opens the log viewer screen.
     */
    public void log(View view) {
        Intent intent = new Intent(this, WaterLogActivity.class);
        startActivity(intent);
    }

    public void reward(View view) {
        page = 0;
        flush(null);
    }

    public void feed(View view) {
        page = 1;
        flush(null);
    }

    /**
     * Opaque black marks the selected tab and opaque grey marks the other one.
     */
    private void flushPage() {
        if (page == 0) {
            btn_reward.setTextColor(0xFF000000);
            btn_feed.setTextColor(0xFF888888);
        } else {
            btn_reward.setTextColor(0xFF888888);
            btn_feed.setTextColor(0xFF000000);
        }
    }
}
