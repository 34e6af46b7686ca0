/*
 * Connects WelfareFragment's six view fields to views in its inflated layout by id, and clears
 * them again on unbind. Each lookup throws if the id is missing or the view has a different type,
 * and the quoted field name appears in the message. Binding must happen before the fragment's init
 * runs, because init uses these fields at once.
 */
package com.pritania.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritania.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class WelfareFragment_ViewBinding implements Unbinder {
  private WelfareFragment target;

  public WelfareFragment_ViewBinding(WelfareFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.vpPic = Utils.findRequiredViewAsType(source, R.id.vpPic, "field 'vpPic'", ViewPager.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
    target.mIvSecondType = Utils.findRequiredViewAsType(source, R.id.iv_second_type, "field 'mIvSecondType'", ImageView.class);
    target.mSpinnerSelect = Utils.findRequiredViewAsType(source, R.id.spinner_select, "field 'mSpinnerSelect'", Spinner.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    WelfareFragment target = this.target;
    // A second unbind call throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.vpPic = null;
    target.mMarqueeView = null;
    target.mIvSecondType = null;
    target.mSpinnerSelect = null;
    target.mTvScore = null;
  }
}
