/*
 * Connects MineFragment to its inflated layout. The constructor looks up each view by id in
 * source, stores four of them in the fragment's fields, and gives thirteen views a click listener
 * that forwards to onViewClicked. Each clickable view is kept in a field of its own so that unbind
 * can detach its listener later. unbind clears the fragment's fields and the listeners, and it can
 * run once per binding; a second call throws.
 */
package com.pritania.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pritania.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that value to detect a repeat call.
     */
    private MineFragment target;

    /**
     * Held only so that unbind can remove the listener; these fields are private to the binding.
     */
    private View ivHeadView;
    private View tvNameView;
    private View ivWhatRateView;
    private View llGetScoreView;
    private View llLuckPeopleView;
    private View llScoreExchangeView;
    private View llMyLuckDrawView;
    private View tvCustomerServiceView;
    private View ivSettingView;
    private View ivSignInView;
    private View rlShareAppView;
    private View rlWatchVideoView;
    private View rlStrategyView;

    /**
     * Must run on the main thread after the layout holding every id is inflated, since each lookup
     * below requires its view.
     */
    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source; the string names the field
        // and the method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'mIvHead' and method 'onViewClicked'");
        // castView checks that the view is a CircleImageView before it is stored in mIvHead.
        target.mIvHead = Utils.castView(view, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
        ivHeadView = view;
        // DebouncingOnClickListener drops a second click that arrives before it re-enables itself,
        // so one quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onViewClicked'");
        target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Score and rate are bound as fields only, with no listener, so tapping them does not call
        // onViewClicked.
        target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
        target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRate'", TextView.class);
        // Views bound for clicks only get no field on the fragment; onViewClicked tells them apart
        // by id.
        view = Utils.findRequiredView(source, R.id.iv_what_rate, "method 'onViewClicked'");
        ivWhatRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_get_score, "method 'onViewClicked'");
        llGetScoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_luck_people, "method 'onViewClicked'");
        llLuckPeopleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_score_exchange, "method 'onViewClicked'");
        llScoreExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_my_luck_draw, "method 'onViewClicked'");
        llMyLuckDrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
        tvCustomerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        ivSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sign_in, "method 'onViewClicked'");
        ivSignInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_share_app, "method 'onViewClicked'");
        rlShareAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_watch_video, "method 'onViewClicked'");
        rlWatchVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_strategy, "method 'onViewClicked'");
        rlStrategyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Undoes the constructor by nulling the fragment's view fields and removing each listener;
     * CallSuper requires any override to call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // target is set to null only after this check passes, so a second unbind throws before
        // touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fragment's view fields so that it holds no views after unbinding.
        target.mIvHead = null;
        target.mTvName = null;
        target.mTvScore = null;
        target.mTvRate = null;

        // Removing each listener drops the anonymous class's captured reference to the fragment,
        // which the view would otherwise keep.
        ivHeadView.setOnClickListener(null);
        ivHeadView = null;
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        ivWhatRateView.setOnClickListener(null);
        ivWhatRateView = null;
        llGetScoreView.setOnClickListener(null);
        llGetScoreView = null;
        llLuckPeopleView.setOnClickListener(null);
        llLuckPeopleView = null;
        llScoreExchangeView.setOnClickListener(null);
        llScoreExchangeView = null;
        llMyLuckDrawView.setOnClickListener(null);
        llMyLuckDrawView = null;
        tvCustomerServiceView.setOnClickListener(null);
        tvCustomerServiceView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
        ivSignInView.setOnClickListener(null);
        ivSignInView = null;
        rlShareAppView.setOnClickListener(null);
        rlShareAppView = null;
        rlWatchVideoView.setOnClickListener(null);
        rlWatchVideoView = null;
        rlStrategyView.setOnClickListener(null);
        rlStrategyView = null;
    }
}
