/*
 * Logs a user in with a third-party or tourist profile by posting that profile to app/appLogin
 * behind a loading dialog. On a good reply it stores the user info and token. It then either
 * carries a former tourist's local score over to the account or saves the server's score and
 * activity. Every outcome, including errors, ends by setting isLogin, which callers observe for
 * the result.
 */
package com.pritania.core.login

import android.content.Context
import com.lanrotro.toast.ToastUtil
import com.pritania.app.BaseApplication
import com.pritania.cache.active.SpActive
import com.pritania.cache.score.SpScore
import com.pritania.cache.token.SpToken
import com.sw.basiclib.cache.user.SpUser
import com.sw.basiclib.cache.user.UserInfoEntity
import com.pritania.common.ConfigManager
import com.pritania.dialog.LoadingDialog
import com.pritania.entity.LoginBean
import com.pritania.http.ClassCallBack
import com.pritania.http.MyHttpUtil
import com.pritania.http.Result
import com.pritania.model.ScoreModel
import com.pritania.plugs.login.LoginPlatform
import com.pritania.plugs.login.ThreePlatformUserInfoEntity
import okhttp3.Call

internal fun LoginViewModel.loginWithPlatform(entity: ThreePlatformUserInfoEntity, context: Context) {
    try {
        val map = hashMapOf<String, String>()
        map["wxId"] = entity.id
        map["name"] = entity.name
        map["imgUrl"] = entity.iconUrl
        map["appId"] = ConfigManager.getInstance().getAD_ID()

        // Wechat sends "1", QQ "2" and Tourist "3". Any other platform sends no type key at all.
        when (entity.loginPlatform) {
            LoginPlatform.QQ -> map["type"] = "2"
            LoginPlatform.Wechat -> map["type"] = "1"
            LoginPlatform.Tourist -> map["type"] = "3"
            else -> {
            }
        }

        // The dialog is cancelled in both callbacks. An exception after show() is caught below
        // without closing it.
        val dialog = LoadingDialog(context)
        dialog.show()

        MyHttpUtil.post("app/appLogin", map)
            .execute(object : ClassCallBack<Result<LoginBean>>() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    dialog.cancel()
                    ToastUtil.show("登录失败，请重试")
                    isLogin.value = false
                }

                override fun onResponse(response: Result<LoginBean>?, id: Int) {
                    dialog.cancel()

                    // This must be read before saveUserInfo below overwrites the stored platform,
                    // or a former tourist could not be detected.
                    val lastLoginPlatform = SpUser.getUserInfo().loginPlatform
                    val isLastTourist = (lastLoginPlatform == LoginPlatform.Tourist)

                    if (response != null && response.resultCode == 1 && response.resultBody != null) {
                        SpUser.saveUserInfo(
                            UserInfoEntity(
                                entity.id,
                                response.resultBody!!.name,
                                response.resultBody!!.telephone,
                                entity.iconUrl,
                                entity.loginPlatform
                            )
                        )
                        SpToken.saveToken(
                            response.resultBody!!.token
                        )

                        val remoteScoreValue = response.resultBody!!.integral
                        val localScoreValue = SpScore.getScore()

                        // Example: a former tourist with local score 50.0 logging into an account
                        // whose server integral is 0.0 triggers addScore with "50.0". In that
                        // branch the server score and activity are not saved locally.
                        if (isLastTourist && remoteScoreValue == 0.0 && localScoreValue != 0.0) {
                            ScoreModel().addScore(
                                context,
                                ScoreModel.ID_ADD_SCORE_INHERIT,
                                localScoreValue.toString(),
                                ScoreModel.TYPE_SCORE_INHERIT
                            ) {}
                        } else {
                            // Otherwise the server values replace the local ones, and
                            // BaseApplication is told to refresh the score and activity.
                            SpScore.saveScore(response.resultBody!!.integral)
                            BaseApplication.updateScore()

                            SpActive.saveActive(response.resultBody!!.activity)
                            BaseApplication.updateActive()
                        }

                        isLogin.value = true
                    } else {
                        // Shows the server's resultMsg when there is a reply, and a generic retry
                        // message when the reply is null.
                        if (response != null) {
                            ToastUtil.show(response.resultMsg)
                        } else {
                            ToastUtil.show("登录失败，请重试")
                        }
                        isLogin.value = false
                    }

                    dialog.cancel()
                }

            })

    } catch (e: Exception) {
        // Catches only failures thrown while building the request or starting it. Errors reported
        // later arrive in onError.
        isLogin.value = false
    }
}
