/*
 * Settings screen that clears the cache and, for a logged-in user, logs out by clearing the stored
 * user and token.
 */
package com.pritania.activity;

import android.view.View;

import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseActivity;
import com.pritania.R;
import com.pritania.app.BaseApplication;
import com.pritania.cache.token.SpToken;
import com.pritania.util.CacheUtil;
import com.sw.basiclib.cache.user.SpUser;

/**
 * 设置：清除缓存、退出登录（仅登录后显示）。
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initLayout() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_setting_clear_cache).setOnClickListener(v -> {
            CacheUtil.cleanCache(this);
            ToastUtil.show("缓存已清除");
        });
        View tvLogout = findViewById(R.id.tv_setting_logout);
        // Visibility is decided once at creation, so logging in while the screen is open does not
        // show the button.
        tvLogout.setVisibility(SpUser.checkLogin() ? View.VISIBLE : View.GONE);
        tvLogout.setOnClickListener(v -> logout());
    }

    /**
     * 退出登录：清除用户和 token，刷新各页积分
     */
    private void logout() {
        // Both stores are cleared before updateScore runs, so any reads of SpUser or SpToken it
        // triggers find them already cleared.
        SpUser.clear();
        SpToken.clear();
        BaseApplication.updateScore();
        ToastUtil.show("已退出登录");
        finish();
    }
}
