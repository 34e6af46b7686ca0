/*
 * Login runs in three steps. A platform button calls login, which runs third-party authorization
 * through UmThreePlatformAuthManager and passes the resulting entity to loginWithPlatform on this
 * dialog's LoginViewModel. When the view model's isLogin emits true, the observer registered in
 * onCreate dismisses the dialog and calls the optional LoginListener. onCreate runs before
 * onViewCreated, so the view model exists before any button is wired.
 */
package com.pritania.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pritania.R;
import com.pritania.core.login.LoginViewModel;
import com.pritania.core.login.LoginViewModelLoginKt;
import com.pritania.plugs.login.LoginPlatform;
import com.pritania.plugs.login.UmThreePlatformAuthManager;

/**
 * 登录弹窗：微信/QQ 授权后到服务端登录，成功后关闭并回调。
 */
public class LoginDialog extends BaseDialog {

    public interface LoginListener {
        void onLogin();
    }

    private LoginListener mLoginListener;
    /**
     * A new instance is made in each onCreate, so a recreated fragment starts with a fresh view
     * model.
     */
    private LoginViewModel mViewModel;

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new LoginViewModel();
        // 服务端登录成功：关闭弹窗，通知调用方
        mViewModel.isLogin().observe(this, ok -> {
            // Boolean.TRUE.equals treats null and false alike, and neither closes the dialog.
            if (Boolean.TRUE.equals(ok)) {
                dismissAllowingStateLoss();
                if (mLoginListener != null) {
                    mLoginListener.onLogin();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_login;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_wechat).setOnClickListener(v -> login(LoginPlatform.Wechat));
        view.findViewById(R.id.btn_qq).setOnClickListener(v -> login(LoginPlatform.QQ));
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    private void login(LoginPlatform platform) {
        Activity activity = getActivity();
        // A click after detachment does nothing, since authorization needs an activity.
        if (activity == null) {
            return;
        }
        // 第三方授权拿到用户信息后，再登录自己的服务端
        new UmThreePlatformAuthManager(activity).login(platform,
                entity -> LoginViewModelLoginKt.loginWithPlatform(mViewModel, entity, activity));
    }
}
