/*
 * Puts the tab strip and view pager of a LuckDrawListFragment's layout into its fields, and clears
 * them again. The constructor looks up each view by id in the given root view. unbind nulls the
 * fields once and refuses a second call.
 */
package com.pritania.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritania.R;

/**
 * ButterKnife binding for LuckDrawListFragment's un-annotated tab and pager fields
 * (layout fragment_luck_draw_list).
 */
public class LuckDrawListFragment_ViewBinding implements Unbinder {
    private LuckDrawListFragment target;

    @UiThread
    public LuckDrawListFragment_ViewBinding(LuckDrawListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // class; the quoted field name goes into that error message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LuckDrawListFragment target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
