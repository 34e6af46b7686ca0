package com.pritania.core.login

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

/**
 * Login state of a login screen: loginWithPlatform sets isLogin true on success, false on failure.
 */
class LoginViewModel : ViewModel() {
    val isLogin = MutableLiveData<Boolean>()
}
