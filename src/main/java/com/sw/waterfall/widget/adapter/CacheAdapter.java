/*
 * Binds each AdCache entry to one list row by filling five TextViews from the entry's code, ad and
 * counters. Those views are looked up by id, so the row layout given as layoutId must contain all
 * five ids. The adapter reads the platform, bidding flag, ad type, eCPM and layer from
 * item.getCode(), validity from item.getAd(), and the group flag and count from the item itself.
 */
package com.sw.waterfall.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sw.waterfall.R;
import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.Platform;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.util.AdUtil;

import java.util.List;

public class CacheAdapter extends CommonAdapter<AdCache> {
    public CacheAdapter(Context context, List<AdCache> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AdCache item) {
        TextView tvPlatform = (TextView) holder.getView(R.id.tv_platform);
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        TextView tvCpm = (TextView) holder.getView(R.id.tv_cpm);
        TextView tvValid = (TextView) holder.getView(R.id.tv_valid);
        TextView tvLayer = (TextView) holder.getView(R.id.tv_layer);

        // A platform matching none of the six branches keeps the label "unknown", and no text
        // color is set for it here.
        String sPlatform = "unknown";
        if (item.getCode().getPlatform() == Platform.GDT) {
            tvPlatform.setTextColor(Color.parseColor("#0080FF"));
            sPlatform = "GDT";
        } else if (item.getCode().getPlatform() == Platform.KS) {
            tvPlatform.setTextColor(Color.parseColor("#804040"));
            sPlatform = "KS";
        } else if (item.getCode().getPlatform() == Platform.GM) {
            tvPlatform.setTextColor(Color.parseColor("#FF8080"));
            sPlatform = "GM";
        } else if (item.getCode().getPlatform() == Platform.PANGLE) {
            tvPlatform.setTextColor(Color.parseColor("#808000"));
            sPlatform = "CSJ";
        } else if (item.getCode().getPlatform() == Platform.TOPON) {
            tvPlatform.setTextColor(Color.BLACK);
            sPlatform = "TOP";
        } else if (item.getCode().getPlatform() == Platform.BAIDU) {
            tvPlatform.setTextColor(Color.parseColor("#400080"));
            sPlatform = "百度";
        }
        // Only a bidding value of 1 appends the marker, so GDT with bidding 1 shows "GDT（bd）" and
        // any other value shows the bare label.
        if (item.getCode().getBidding() == 1) {
            tvPlatform.setText(String.format("%s（bd）", sPlatform));
        } else {
            tvPlatform.setText(sPlatform);
        }

        if (item.getCode().getAdType() == AdType.SPLASH) {
            tvType.setText("开屏");
        } else if (item.getCode().getAdType() == AdType.BANNER) {
            tvType.setText("横幅");
        } else if (item.getCode().getAdType() == AdType.INTERSTITIAL) {
            tvType.setText("插半");
        } else if (item.getCode().getAdType() == AdType.REWARD) {
            tvType.setText("激励");
        } else if (item.getCode().getAdType() == AdType.FEED) {
            tvType.setText("信息流");
        } else if (item.getCode().getAdType() == AdType.FULLSCREEN) {
            tvType.setText("插全");
        } else {
            tvType.setText("未知");
        }

        // Rounds to two decimals in the default locale, so an eCPM of 3.456 shows "3.46".
        tvCpm.setText(String.format("%.2f", item.getCode().getEcpm()));

        // Text and color are both set on each branch, so a reused row always shows the current
        // item's validity and color.
        if (AdUtil.isValid(item.getAd())) {
            tvValid.setText("有效");
            tvValid.setTextColor(Color.GREEN);
        } else {
            tvValid.setText("无效");
            tvValid.setTextColor(Color.RED);
        }

        // Entries flagged isX show group "x" in place of the code's layer; both forms append the
        // count, e.g. 3 times gives "次数:3".
        if (item.isX()) {
            tvLayer.setText(String.format("组:x，次数:%d", item.getTimes()));
        } else {
            tvLayer.setText(String.format("组:%s，次数:%d", item.getCode().getLayer(), item.getTimes()));
        }
    }
}
