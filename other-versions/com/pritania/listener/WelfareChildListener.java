/*
 * Handles taps on child views in a welfare product list by running a chain of checks in order: a
 * fast-click throttle, login, the coin balance against the product price, and an activity
 * threshold. When a check fails, the listener shows a matching prompt and stops. Only when all
 * checks pass does it show a confirmation dialog, whose confirm button opens one of two exchange
 * screens chosen by a build flag.
 */
package com.pritania.listener;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lanrotro.advertisement.config.AdConfig;
import com.pritania.BaseActivity;
import com.pritania.activity.ExchangeInfoActivity;
import com.pritania.activity.SkinExchangeInfoActivity;
import com.pritania.adapter.WelfareAdapter;
import com.pritania.cache.user.SpUser;
import com.pritania.common.ScoreManager;
import com.pritania.config.Config;
import com.pritania.config.Constant;
import com.pritania.core.login.LoginActivity;
import com.pritania.entity.Product;
import com.pritania.event.EventBusHelper;
import com.pritania.event.LoginStatusEvent;
import com.pritania.plugs.CallBack;
import com.pritania.util.DialogUtil;
import com.pritania.util.FastClickUtil;

import java.util.List;

public class WelfareChildListener implements OnItemChildClickListener {

    /**
     * This is cast to BaseActivity for the dialogs and to AppCompatActivity for login, so the
     * listener must be built with an activity that satisfies the cast on whichever path runs.
     */
    private Context mContext;

    public WelfareChildListener(Context context) {
        mContext = context;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The throttle is keyed by view id, so a rapid repeat tap on the same child view is
        // dropped before any other check.
        if (FastClickUtil.isFastClick(view.getId())) {
            return;
        }
        if (!SpUser.checkLogin()) {
            showLoginDialog();
            return;
        }
        // This assumes the adapter is a WelfareAdapter; any other adapter throws
        // ClassCastException here.
        List<Product> data = ((WelfareAdapter) adapter).getData();
        if (data == null || data.size() == 0) {
            return;
        }
        // Only emptiness is checked, so a position outside the list still throws.
        Product product = data.get(position);
        // For example, a score of 80 against an amount of 100 shows the shortage prompt. With ads
        // enabled, the prompt also receives the product id.
        if (ScoreManager.getInstance().getScore() < product.getAmount()) {
            if (AdConfig.OPEN_AD) {
                DialogUtil.showGetScoreDialog((BaseActivity) mContext, "金币不足，赶紧看广告赚金币吧", String.valueOf(product.getPid()));
            } else {
                DialogUtil.showFreeDialog((BaseActivity) mContext, "金币不足，赶紧赚金币吧", "知道了", new CallBack() {
                    @Override
                    public void call(Object o) {
                        // the dialog is only informational
                    }
                });
            }
            return;
        }
        if (ScoreManager.getInstance().getActive() < Config.NEED_ACTIVE) {
            if (Constant.IS_SKIN) {
                // The remaining gap is computed as NEED_ACTIVE minus the current activity. For
                // example, 10 minus 7 shows a bold 3.
                showActiveDialog(String.valueOf(product.getPid()), "该稀有福利还差<b><font>" + (Config.NEED_ACTIVE - ScoreManager.getInstance().getActive()) + "</font></b>活跃度兑换成功");
            } else {
                showActiveDialog(String.valueOf(product.getPid()), "还差<b><font>" + (Config.NEED_ACTIVE - ScoreManager.getInstance().getActive()) + "</font></b>活跃度免费包邮送到家");
            }
            return;
        }
        showExchangeSkinDialog(product);
    }

    private void showActiveDialog(String pid, String message) {
        DialogUtil.showGetActiveDialog((BaseActivity) mContext, pid, message);
    }

    private void showLoginDialog() {
        // After login, a LoginStatusEvent(true) is posted so that subscribers can refresh. The
        // tapped product is not retried automatically.
        LoginActivity.start((AppCompatActivity) mContext, () -> EventBusHelper.post(new LoginStatusEvent(true)));
    }

    private void showExchangeSkinDialog(Product product) {
        // No coins are deducted here. Confirming only opens the exchange screen with the product.
        DialogUtil.showFreeDialog(mContext, "您是否消耗" + product.getAmount() + "金币\n用来兑换" + product.getName(), "确认兑换", new CallBack() {
            @Override
            public void call(Object o) {
                if (Constant.IS_SKIN) {
                    SkinExchangeInfoActivity.start(mContext, 1, product, false, "");
                } else {
                    ExchangeInfoActivity.start(mContext, 1, product);
                }
            }
        });
    }

}
