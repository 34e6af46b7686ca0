/*
 * Binds each lucky-draw entry into the item_luck_draw row. It loads the small image into the logo
 * view, or the full image when the small one is missing, and shows the first prize and the count
 * limit.
 */
package com.pritania.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritania.R;
import com.pritania.entity.LuckDrawListBean;
import com.pritania.util.ImageUtils;

public class LuckDrawAdapter extends BaseQuickAdapter<LuckDrawListBean.ListBean, BaseViewHolder> {

    public LuckDrawAdapter() {
        super(R.layout.item_luck_draw);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckDrawListBean.ListBean listBean) {

        // 优先使用小图
        String img;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to getImg().
        if (!TextUtils.isEmpty(listBean.getSmallImg())) {
            img = listBean.getSmallImg();
        } else {
            img = listBean.getImg();
        }
        ImageUtils.loadImgByUrl(helper.getView(R.id.iv_logo), img);
        // String.valueOf turns the count limit into text before it is shown.
        helper.setText(R.id.tv_first_prize, listBean.getFirstPrize())
                .setText(R.id.tv_count_limit, String.valueOf(listBean.getCountLimit()));
    }

}
