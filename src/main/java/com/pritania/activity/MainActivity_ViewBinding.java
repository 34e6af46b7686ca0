/*
 * Binds MainActivity's views and clicks by hand. The constructor looks up each required view in
 * the source, casts the five tab views to MainButton and assigns them to the activity's fields. It
 * then attaches a debouncing listener that forwards every click to onViewClicked. The views are
 * also kept here so that unbind can detach their listeners and drop every reference.
 */
package com.pritania.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritania.R;
import com.pritania.view.MainButton;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View viewBtnPic;

    private View viewBtnDownload;

    private View viewBtnVideo;

    private View viewBtnMine;

    private View viewBtnWelfare;

    private View viewIvAdd;
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no source given, the activity window's decor view is the view searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing, and its message names both the field and
        // the click method that need it.
        view = Utils.findRequiredView(source, R.id.btnPic, "field 'btnPic' and method 'onViewClicked'");
        target.btnPic = Utils.castView(view, R.id.btnPic, "field 'btnPic'", MainButton.class);
        viewBtnPic = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnVideo, "field 'btnVideo' and method 'onViewClicked'");
        target.btnVideo = Utils.castView(view, R.id.btnVideo, "field 'btnVideo'", MainButton.class);
        viewBtnVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'onViewClicked'");
        target.btnDownload = Utils.castView(view, R.id.btnDownload, "field 'btnDownload'", MainButton.class);
        viewBtnDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMine, "field 'btnMine' and method 'onViewClicked'");
        target.btnMine = Utils.castView(view, R.id.btnMine, "field 'btnMine'", MainButton.class);
        viewBtnMine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWelfare, "field 'btnWelfare' and method 'onViewClicked'");
        target.btnWelfare = Utils.castView(view, R.id.btnWelfare, "field 'btnWelfare'", MainButton.class);
        viewBtnWelfare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_add is bound for clicks only and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
        viewIvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnPic = null;
        target.btnVideo = null;
        target.btnDownload = null;
        target.btnMine = null;
        target.btnWelfare = null;

        // Listeners are removed before the views are dropped, so the views no longer hold this
        // binding's callbacks into the activity.
        viewBtnPic.setOnClickListener(null);
        viewBtnPic = null;
        viewBtnVideo.setOnClickListener(null);
        viewBtnVideo = null;
        viewBtnDownload.setOnClickListener(null);
        viewBtnDownload = null;
        viewBtnMine.setOnClickListener(null);
        viewBtnMine = null;
        viewBtnWelfare.setOnClickListener(null);
        viewBtnWelfare = null;
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
    }
}
