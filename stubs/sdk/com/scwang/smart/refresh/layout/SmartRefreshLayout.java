/*
 * Stand-in for SmartRefreshLayout v2 (com.scwang.smart.refresh), which no registry here serves: the
 * support SwipeRefreshLayout under its names; the default header creator runs once per layout.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    // Made by the creator as in the real layout; the spinner of SwipeRefreshLayout is what shows.
    private RefreshHeader mRefreshHeader;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /**
     * The first colour is the spinner's background, the others its arrow colours.
     */
    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) {
            setProgressBackgroundColorSchemeResource(colorIds[0]);
        }
        if (colorIds.length > 1) {
            int[] arrow = new int[colorIds.length - 1];
            System.arraycopy(colorIds, 1, arrow, 0, arrow.length);
            setColorSchemeResources(arrow);
        }
        return this;
    }

    // Named in full: SwipeRefreshLayout's own OnRefreshListener would hide the import.
    public RefreshLayout setOnRefreshListener(
            com.scwang.smart.refresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : () -> listener.onRefresh(this));
        return this;
    }

    public RefreshLayout finishRefresh(boolean success) {
        setRefreshing(false);
        return this;
    }
}
