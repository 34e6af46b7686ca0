/*
 * Binds ProductFragment's one RecyclerView, mRvWelfare, from the rv_welfare id, and clears it on
 * unbind.
 */
package com.pritania.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritania.R;

/**
 * ButterKnife binding for ProductFragment's @BindView field (layout fragment_score_vp).
 */
public class ProductFragment_ViewBinding implements Unbinder {
    private ProductFragment target;

    @UiThread
    public ProductFragment_ViewBinding(ProductFragment target, View source) {
        this.target = target;

        // Throws if rv_welfare is missing or is not a RecyclerView.
        target.mRvWelfare = Utils.findRequiredViewAsType(source, R.id.rv_welfare, "field 'mRvWelfare'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProductFragment target = this.target;
        // Calling unbind twice throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvWelfare = null;
    }
}
