/*
 * Binds VideoTypeFragment's list and refresh layout from its view, and clears them on unbind. The
 * constructor looks each one up by id, and unbind nulls both.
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
 * ButterKnife binding for VideoTypeFragment's @BindView fields (layout fragment_video_vp).
 */
public class VideoTypeFragment_ViewBinding implements Unbinder {
    private VideoTypeFragment target;

    @UiThread
    public VideoTypeFragment_ViewBinding(VideoTypeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
        // another class.
        target.rvVideoVP = Utils.findRequiredViewAsType(source, R.id.rv_video_vp, "field 'rvVideoVP'", RecyclerView.class);
        target.srlVideoVP = Utils.findRequiredViewAsType(source, R.id.srl_moive_vp, "field 'srlVideoVP'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        VideoTypeFragment target = this.target;
        // target is nulled on the first unbind, so a second call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVideoVP = null;
        target.srlVideoVP = null;
    }
}
