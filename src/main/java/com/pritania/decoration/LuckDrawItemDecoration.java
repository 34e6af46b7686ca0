/*
 * Gives grid items equal gaps from a 10dp spacing. Span count and column come from a
 * GridLayoutManager when there is one; otherwise two columns are assumed and the column is taken
 * from the position.
 */
package com.pritania.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格（两列）的等间距：每个格子四周、格子之间和列表边缘都是同样的间距。
 */
public class LuckDrawItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SPAN_COUNT = 2;

    private final int mSpacing;

    public LuckDrawItemDecoration(Context context) {
        // 10dp rounded to pixels: at density 3 this is 30.5, stored as 30.
        mSpacing = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = DEFAULT_SPAN_COUNT;
        int column = position % spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager
                && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // 每列分到的左右间距之和相同，所以各列宽度相等
        outRect.left = mSpacing - column * mSpacing / spanCount;
        // With 2 columns and spacing 30, column 0 gets left 30 and right 15, and column 1 gets
        // left 15 and right 30, so each column gives up 45.
        outRect.right = (column + 1) * mSpacing / spanCount;
        // Only the first row gets top spacing and every row gets bottom spacing, so the gap
        // between rows is one spacing.
        outRect.top = position < spanCount ? mSpacing : 0;
        outRect.bottom = mSpacing;
    }
}
