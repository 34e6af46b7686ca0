/*
 * Binds PicTypeFragment's list and refresh layout from its view, and releases them on unbind.
 */
package com.pritania.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritania.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * ButterKnife binding for PicTypeFragment's @BindView fields (layout fragment_pic_vp).
 */
public class PicTypeFragment_ViewBinding implements Unbinder {
    private PicTypeFragment target;

    @UiThread
    public PicTypeFragment_ViewBinding(PicTypeFragment target, View source) {
        this.target = target;

        // rv_video_vp and srl_moive_vp are the same ids that VideoTypeFragment's binding uses, so
        // both fragments need layouts carrying these exact ids.
        target.rvPicVP = Utils.findRequiredViewAsType(source, R.id.rv_video_vp, "field 'rvPicVP'", RecyclerView.class);
        target.srlPicVP = Utils.findRequiredViewAsType(source, R.id.srl_moive_vp, "field 'srlPicVP'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PicTypeFragment target = this.target;
        // unbind works once: it nulls target first, so a repeat call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPicVP = null;
        target.srlPicVP = null;
    }
}
