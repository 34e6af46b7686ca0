/*
 * Shows one list that mixes Picture entries with TTNativeExpressAd objects in a RecyclerView.
 * getItemViewType picks a type for each element. onCreateViewHolder inflates the shared express-ad
 * layout for every ad type and the picture row for anything else. onBindViewHolder then chooses
 * its work by the holder's class. Picture rows get a title, image, brief, optional score and click
 * listener, while ad rows get the ad's express view placed in their container. The list is kept by
 * reference, so changes the caller makes appear after it notifies the adapter.
 */
package com.pritania.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pritania.R;
import com.pritania.entity.Picture;
import com.pritania.listener.PictureListener;
import com.pritania.util.ImageUtils;
import com.pritania.widget.ImageViewCorner3s;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter {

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
     * May be null; each method checks for null and treats it as an empty list.
     */
    private List<Object> dataList;  /* 元素为 Picture 或 TTNativeExpressAd */

    public PictureAdapter(Context context, List<Object> itemDataList) {
        this.context = context;
        this.dataList = itemDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The five ad types share one layout. Any other type, including 0 for Picture rows and the
        // default from super, gets fragment_pic_item.
        if (viewType == ITEM_VIEW_TYPE_GROUP_PIC_AD || viewType == ITEM_VIEW_TYPE_SMALL_PIC_AD
                || viewType == ITEM_VIEW_TYPE_LARGE_PIC_AD || viewType == ITEM_VIEW_TYPE_VIDEO || viewType == ITEM_VIEW_TYPE_VERTICAL_IMG) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.listitem_ad_native_express_pic, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = LayoutInflater
                    .from(context).inflate(R.layout.fragment_pic_item, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            // If the list is null, empty or shorter than the position, the row is left untouched
            // instead of throwing.
            if (dataList == null || dataList.size() <= 0 || position >= dataList.size()) {
                return;
            }
            // An element that is not a Picture leaves the row unchanged rather than failing the
            // cast.
            if (!(dataList.get(position) instanceof Picture)) {
                return;
            }
            Picture picture = (Picture) dataList.get(position);
            NormalViewHolder itemHolder = (NormalViewHolder) holder;
            itemHolder.tvPicSubject.setText(picture.getTitle());
            ImageUtils.loadImgByUrl(itemHolder.ivPic, picture.getImgurl());
            // 显示不同类型(非广告)
            String brief = context.getResources().getString(R.string.play_count) + picture.getCount();
            // Every branch sets tvScore's visibility because recycled rows keep the state of the
            // picture they showed before. Types 3–6 hide the score, 7–10 show it, and all other
            // types hide it and keep the play-count brief.
            switch (picture.getType()) {
                case 3:
                case 4:
                case 5:
                case 6:
                    itemHolder.tvScore.setVisibility(View.GONE);
                    brief = picture.getTip();
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    itemHolder.tvScore.setVisibility(View.VISIBLE);
                    brief = picture.getTip();
                    // Html.fromHtml renders the font tag so only the number is coloured. For
                    // example, integral 20 shows as "20积分".
                    itemHolder.tvScore.setText(Html.fromHtml("<font color=\"#DF112A\">" + picture.getIntegral() + "</font>积分"));
                    break;
                default:
                    itemHolder.tvScore.setVisibility(View.GONE);
                    break;
            }
            itemHolder.tvPicBrief.setText(brief);
            // A fresh listener on each bind ties the click to the picture bound now, not one a
            // recycled row showed earlier.
            itemHolder.layoutPicture.setOnClickListener(new PictureListener(context, picture));
        } else if (holder instanceof AdViewHolder) {
            if (dataList == null || dataList.size() <= 0 || position >= dataList.size()) {
                return;
            }
            AdViewHolder adHolder = (AdViewHolder) holder;
            // getItemViewType gives ad types only to TTNativeExpressAd elements, so the element at
            // this position is read as one.
            TTNativeExpressAd ad = (TTNativeExpressAd) dataList.get(position);
            // Without a videoView container the ad row is left empty.
            if (adHolder.videoView != null) {
                View adView = ad.getExpressAdView();
                // A view can have only one parent, so the ad view is first taken from the holder
                // that still shows it. removeAllViews clears the ad that this recycled holder held.
                if (adView!=null && adView.getParent() != adHolder.videoView) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // This runs only when the ad is not already in this container, so rebinding
                    // the same ad does nothing.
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
        // With a null list, RecyclerView's default type 0 is returned, which is the picture row.
        if (dataList == null || dataList.size() < position) {
            return super.getItemViewType(position);
        }
        Object bean = dataList.get(position);
        if (bean instanceof TTNativeExpressAd) {
            TTNativeExpressAd ad = (TTNativeExpressAd) bean;
            // Image modes 2, 3, 4, 5 and 16 map to the small, large, group, video and vertical
            // types, and any other mode counts as video. All five inflate one layout, but separate
            // types keep their holders in separate recycle pools.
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
        // Every non-ad element, Picture or not, gets the normal type.
        return ITEM_VIEW_TYPE_NORMAL;
    }

    /**
     * 普通类型ViewHolder
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView tvPicSubject;
        ImageViewCorner3s ivPic;
        TextView tvPicBrief;
        TextView tvScore;
        RelativeLayout layoutPicture;

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        NormalViewHolder(View itemView) {
            super(itemView);
            layoutPicture = itemView.findViewById(R.id.layoutPicture);
            tvPicSubject = itemView.findViewById(R.id.tvPicSubject);
            ivPic = itemView.findViewById(R.id.ivPic);
            tvPicBrief = itemView.findViewById(R.id.tvPicBrief);
            tvScore = itemView.findViewById(R.id.tvScore);
        }
    }
}
