/*
 * Shows a list that mixes Video entries with TTNativeExpressAd objects in a RecyclerView.
 * getItemViewType gives ads one of five ad types, and onCreateViewHolder inflates the express-ad
 * layout for those and the video row for the rest. Video rows set up a JzvdStd player, title and
 * cover. Their start button is rerouted so a tap from the idle state opens an ad dialog before
 * playback. Ad rows get the ad's express view placed in their container, and the list is held by
 * reference.
 */
package com.pritania.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pritania.R;
import com.pritania.entity.Video;
import com.pritania.util.DialogUtil;
import com.pritania.util.ImageUtils;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * 默认布局
     */
    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    /**
     * 广告布局
     */
    private static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1; //组图
    private static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2; //小图
    private static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3; //大图
    private static final int ITEM_VIEW_TYPE_VIDEO = 4;        //视频
    private static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;  //竖形大图

    private Context context;
    /**
     * May be null; each method checks for null and treats it as empty.
     */
    private List<Object> dataList;   /* 元素为 Video 或 TTNativeExpressAd */

    public VideoAdapter(Context context, List<Object> itemDataList) {
        this.context = context;
        this.dataList = itemDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All ad types share listitem_ad_native_express. Any other type, including 0, gets
        // fragment_video_item.
        if (viewType == ITEM_VIEW_TYPE_GROUP_PIC_AD || viewType == ITEM_VIEW_TYPE_SMALL_PIC_AD
                || viewType == ITEM_VIEW_TYPE_LARGE_PIC_AD || viewType == ITEM_VIEW_TYPE_VIDEO || viewType == ITEM_VIEW_TYPE_VERTICAL_IMG) {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_native_express, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater
                    .from(context).inflate(R.layout.fragment_video_item, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            // A null, empty or too-short list leaves the row as it was.
            if (dataList == null || dataList.size() <= 0 || position >= dataList.size()) {
                return;
            }
            NormalViewHolder itemHolder = (NormalViewHolder) holder;
            // Every non-ad element gets the normal holder, so it is read here as a Video.
            Video video = (Video) dataList.get(position);
            // 设置 video 基础信息
            itemHolder.myVideo.setUp(video.getVideourl(), "");
            itemHolder.tvVideoTitle.setText(video.getTitle());
            // The cover goes into the player's own thumbnail view.
            ImageUtils.loadImgByUrl(itemHolder.myVideo.thumbImageView, video.getImgurl());

            // A new listener replaces the start button's handler on every bind, so a recycled row
            // acts on its current video. Passing the view on to myVideo.onClick lets the player
            // run its usual handling of the tap.
            itemHolder.myVideo.startButton.setOnClickListener(view -> {
                // 空闲状态先弹出广告对话框，其余状态交给播放器处理
                switch (itemHolder.myVideo.state) {
                    // 空闲
                    case Jzvd.STATE_NORMAL:
                        // From the idle state the tap only opens the dialog; the player's onClick
                        // runs from the dialog's callback.
                        DialogUtil.showSimpleAdDialog(context, "观看广告学习详细教程", "", "立即观看", o -> itemHolder.myVideo.onClick(view));
                        break;
                    default:
                        // In any other state the tap goes straight to the player.
                        itemHolder.myVideo.onClick(view);
                        break;
                }
            });

        } else if (holder instanceof AdViewHolder) {
            if (dataList == null || dataList.size() <= 0 || position >= dataList.size()) {
                return;
            }
            AdViewHolder adHolder = (AdViewHolder) holder;
            TTNativeExpressAd ad = (TTNativeExpressAd) dataList.get(position);
            // Without a videoView container the ad row stays empty.
            if (adHolder.videoView != null) {
                View adView = ad.getExpressAdView();
                // A view can have only one parent, so the ad view is first taken from the holder
                // that still shows it. removeAllViews clears the ad that this recycled holder held.
                if (adView!=null && adView.getParent() != adHolder.videoView) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // Reached only when the ad is not already in this container, so rebinding the
                    // same ad changes nothing.
                    adHolder.videoView.removeAllViews();
                    adHolder.videoView.addView(adView);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list falls back to RecyclerView's default type 0, the video row.
        if (dataList == null || dataList.size() < position) {
            return super.getItemViewType(position);
        }
        Object bean = dataList.get(position);
        if (bean instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) bean;
            // Modes 2, 3, 4, 5 and 16 map to the small, large, group, video and vertical types,
            // and other modes count as video. They share one layout but keep separate recycle
            // pools.
            if (ad.getImageMode() == 2) {
                return ITEM_VIEW_TYPE_SMALL_PIC_AD;
            }
            if (ad.getImageMode() == 3) {
                return ITEM_VIEW_TYPE_LARGE_PIC_AD;
            }
            if (ad.getImageMode() == 4) {
                return ITEM_VIEW_TYPE_GROUP_PIC_AD;
            }
            if (ad.getImageMode() == 5) {
                return ITEM_VIEW_TYPE_VIDEO;
            }
            if (ad.getImageMode() == 16) {
                return ITEM_VIEW_TYPE_VERTICAL_IMG;
            }
            return ITEM_VIEW_TYPE_VIDEO;
        }
        // Any element that is not an ad gets the video row.
        return ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * 普通类型ViewHolder
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        private JzvdStd myVideo;
        private TextView tvVideoTitle;

        /**
         * Looks up the player and title once per holder.
         */
        NormalViewHolder(View itemView) {
            super(itemView);
            myVideo = itemView.findViewById(R.id.myVideo);
            tvVideoTitle = itemView.findViewById(R.id.tvVideoTitle);
        }
    }
}
