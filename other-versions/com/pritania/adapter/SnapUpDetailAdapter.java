/*
 * Binds each snap-up detail item into a list row with its image, name, per-round draw counts and
 * an action button. The page given to the constructor picks the row mode. On page 0 the button's
 * background reflects whether the item has a positive draw count, and its clicks are debounced and
 * passed as the row position to the listener from setOnItemButtonClickListener. On any other page
 * the button gets a disabled-style background and this bind attaches no click handler. A page-0
 * adapter needs its listener set before a button is tapped.
 */
package com.pritania.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pritania.R;
import com.pritania.model.bean.SnapUpDetailsBean;
import com.pritania.util.FastClickUtil;
import com.pritania.util.ImageUtils;

import java.util.List;

public class SnapUpDetailAdapter extends CommonAdapter<SnapUpDetailsBean.Item> {
    /**
     * Each convert call reassigns these, so they hold the views of whichever row was bound last,
     * not of one fixed row.
     */
    private ConstraintLayout rlItemSnapUp;
    private TextView tvBtn;
    /**
     * Fixed for the adapter's lifetime; only 0 makes the button interactive.
     */
    private int page;
    private TextView numPartIn;
    private OnItemButtonClickListener onItemButtonClickListener;

    public SnapUpDetailAdapter(Context context, List<SnapUpDetailsBean.Item> mDatas, int layoutId, int page) {
        super(context, mDatas, layoutId);
        this.page = page;
    }
    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener){
        this.onItemButtonClickListener = onItemButtonClickListener;
    }
    @Override
    public void convert(ViewHolder holder, SnapUpDetailsBean.Item item) {
        rlItemSnapUp = holder.getView(R.id.rl_item_snap_up);
        ImageView imgView = holder.getView(R.id.img);
        TextView titleTv = holder.getView(R.id.tv_goods_title);
        numPartIn = holder.getView(R.id.tv_num_part_in);
        TextView allNumPartIn = holder.getView(R.id.tv_num_part_in1);
        tvBtn = holder.getView(R.id.tv_btn);
        if (page==0) {
           // A positive draw count switches both the row and the button to the selected
           // backgrounds. Zero or a negative count uses the unselected pair.
           if (item.getDrawCount()>0) {
               rlItemSnapUp.setBackground(mContext.getResources().getDrawable(R.mipmap.snapup_select_bg));
               tvBtn.setBackgroundResource(R.mipmap.bg_put_more_ticket);
           }else {
               rlItemSnapUp.setBackground(mContext.getResources().getDrawable(R.mipmap.snapup_unselect_bg));
               tvBtn.setBackgroundResource(R.mipmap.bg_put_ticket);
           }
            tvBtn.setOnClickListener(v -> {
                // The check is given the button's layout id, which is the same for every row, so
                // it cannot tell one row's tap from another's.
                if (FastClickUtil.isFastClick(R.id.tv_btn)) {
                    return;
                }
                // The position is read when the tap happens, not at bind time, so it stays correct
                // after items shift.
                onItemButtonClickListener.click(holder.getItemPosition());
            });
        }else {
            tvBtn.setBackgroundResource(R.mipmap.bg_put_ticket_unenable);
        }

        // Reads as "this round, X participations in the draw in total"; for example, an
        // allDrawCount of 120 puts 120 into the sentence.
        allNumPartIn.setText("本轮共"+item.getAllDrawCount()+"人次参与抽奖");
        // Shows this item's own draw count after the "joined this round:" label.
        numPartIn.setText("本轮参与："+item.getDrawCount());

        ImageUtils.loadImgByUrl(imgView,item.getImg_url());
        titleTv.setText(item.getName());
    }

    public interface OnItemButtonClickListener{
        void click(int position);
    }
}
