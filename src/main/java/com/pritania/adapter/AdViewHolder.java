/*
 * Holds the container into which a native express ad view is placed for a feed row.
 */
package com.pritania.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.pritania.R;

/**
 * 信息流广告行（listitem_ad_native_express / listitem_ad_native_express_pic）：
 * videoView 是放模板广告 View 的容器。
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    FrameLayout videoView;

    public AdViewHolder(View itemView) {
        super(itemView);
        // Each ad row layout must contain a FrameLayout with this id for videoView to be set.
        videoView = itemView.findViewById(R.id.iv_listitem_express);
    }
}
