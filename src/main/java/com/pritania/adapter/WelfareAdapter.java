/*
 * Binds a Product into the item_product_large card. It loads the product image with Glide, using a
 * local mipmap named after the image file as the placeholder. It shows the name, a whole-number
 * price and a redeemed count, and changes visibility and image height by the product's toType.
 */
package com.pritania.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritania.R;
import com.pritania.entity.Product;
import com.pritania.util.DpAndPx;
import com.pritania.widget.ImageViewTopCorner6s;

import java.math.BigDecimal;

public class WelfareAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public WelfareAdapter() {
        super(R.layout.item_product_large);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
            String packageName = mContext.getPackageName();
            ImageViewTopCorner6s ivProduct = helper.getView(R.id.ivProduct);
            TextView tvName = helper.getView(R.id.tvName);
            TextView tvPrice = helper.getView(R.id.tvPrice);
            TextView tvTip = helper.getView(R.id.tv_tip);
            TextView tvScore = helper.getView(R.id.tv_score);

            // 以图片文件名查找本地 mipmap 作为占位图，找不到时用 icon_loading; a name without an
            // extension is used whole.
            String imageName = item.getImg().substring(item.getImg().lastIndexOf("/") + 1);
            // For example, a URL ending in "/gift_a.png" gives imageName "gift_a.png" and
            // imageLogo "gift_a". Without a "/", lastIndexOf gives -1, so the whole string is
            // used.
            String imageLogo = imageName.contains(".") ? imageName.substring(0, imageName.lastIndexOf(".")) : imageName;
            int icon = mContext.getResources().getIdentifier(imageLogo, "mipmap", packageName);
            // getIdentifier returns 0 when no resource has that name, so any value under 1 falls
            // back to icon_loading.
            if (icon < 1) {
                icon = mContext.getResources().getIdentifier("icon_loading", "mipmap", packageName);
            }
            // Caches on disk but not in memory. The chosen icon shows while the image loads and if
            // loading fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(icon)
                    .skipMemoryCache(true)
                    .error(icon);
            Glide.with(mContext)
                    .load(item.getImg())
                    .apply(options)
                    .into(ivProduct);

            tvName.setText(item.getName());
            // BigDecimal parses the amount and intValue drops the fraction, so an amount of 12.9
            // shows as 12.
            tvPrice.setText(String.valueOf(new BigDecimal(item.getAmount()).intValue()));
            tvTip.setText("已兑" + item.getConvertCount());

            // Type 5 hides price and score and replaces the tip with a fixed message. Other types
            // set both visible again, which recycled rows need.
            if (item.getToType() == 5) {
                tvPrice.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                tvTip.setText("关注公众号获积分卡");
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.VISIBLE);
            }
            // The height is dip2px(160) for types 5, 6 and 7 and dip2px(110) otherwise, with the
            // width always MATCH_PARENT. It is set on every bind because rows are reused.
            if (item.getToType() == 5 || item.getToType() == 6 || item.getToType() == 7) {
                ViewGroup.LayoutParams pGroup = ivProduct.getLayoutParams();
                pGroup.height = DpAndPx.dip2px(160);
                pGroup.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivProduct.setLayoutParams(pGroup);
            } else {
                ViewGroup.LayoutParams pGroup = ivProduct.getLayoutParams();
                pGroup.height = DpAndPx.dip2px(110);
                pGroup.width = ViewGroup.LayoutParams.MATCH_PARENT;
                ivProduct.setLayoutParams(pGroup);
            }
    }
}
