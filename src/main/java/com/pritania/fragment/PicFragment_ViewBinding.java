/*
 * Fills PicFragment's tab strip, pager and score text fields from its inflated view, and clears
 * them on unbind. The three ids must all exist in that view with the matching widget classes.
 */
package com.pritania.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritania.R;

/**
 * ButterKnife binding for PicFragment's @BindView fields (no annotation processor runs).
 */
public class PicFragment_ViewBinding implements Unbinder {
    private PicFragment target;

    @UiThread
    public PicFragment_ViewBinding(PicFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another class, and names the
        // field in the message. So a layout mismatch fails at bind time rather than as a later
        // null field.
        target.tabPic = Utils.findRequiredViewAsType(source, R.id.tab_pic, "field 'tabPic'", TabLayout.class);
        target.vpPic = Utils.findRequiredViewAsType(source, R.id.vp_pic, "field 'vpPic'", ViewPager.class);
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    }

    @Override
    public void unbind() {
        PicFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabPic = null;
        target.vpPic = null;
        target.mTvScore = null;
    }
}
