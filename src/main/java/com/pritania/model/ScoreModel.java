/*
 * Wraps the score endpoints for earning, spending, reading and redeeming a card number. The
 * earning and spending entry points first check login through SpUser. When logged out they show a
 * login dialog and run the same request from its login listener. Each request posts with the
 * token. On result code 1 it stores the body's total score in SpScore and passes the body to the
 * optional callback. Other codes are shown as a toast. Spending and redeeming show a LoadingDialog
 * that both the error path and the response path cancel.
 */
package com.pritania.model;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pritania.app.BaseApplication;
import com.pritania.cache.score.SpScore;
import com.sw.basiclib.cache.user.SpUser;
import com.pritania.dialog.LoadingDialog;
import com.pritania.entity.ScoreBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.plugs.Callable;
import com.pritania.util.DialogUtil;
import com.lanrotro.toast.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;

public class ScoreModel {
    //积分类型
    public static String TYPE_SCORE_1 = "1";
    public static String TYPE_SCORE_2 = "2";
    public static String TYPE_SCORE_3 = "3";
    public static String TYPE_SCORE_4 = "4";
    public static String TYPE_SCORE_5 = "5";
    public static String TYPE_SCORE_6 = "6";
    public static String TYPE_SCORE_7 = "7";
    public static String TYPE_SCORE_8 = "8";
    public static String TYPE_SCORE_9 = "9";
    public static String TYPE_SCORE_10 = "10";
    public static String TYPE_SCORE_11 = "11";
    /**
     * Holds the same value as TYPE_SCORE_6, so a request sent with either constant carries the
     * identical type field.
     */
    public static String TYPE_SCORE_INHERIT = "6";

    //增加积分ID
    public static String ID_ADD_SCORE_3 = "99998";
    public static String ID_ADD_SCORE_5 = "99991";
    public static String ID_ADD_SCORE_1 = "99996";
    public static String ID_ADD_SCORE_4 = "99995";//观看广告积分ID
    public static String ID_ADD_SCORE_INHERIT = "99997";
    public static String ID_ADD_SCORE_7 = "99990";//翻倍视频积分ID

    /**
     * A score-spending callback; it is the Callable that consumeScore takes.
     */
    public interface ConsumeScoreListener extends Callable<ScoreBean> {
        void consumeScore(ScoreBean bean);

        /**
         * Because call forwards to consumeScore, an implementer writes only consumeScore and the
         * listener still fits any Callable<ScoreBean> parameter, such as the ones consumeScore
         * takes.
         */
        @Override
        default void call(ScoreBean bean) {
            consumeScore(bean);
        }
    }

    //增加积分
    public void addScore(Context context, String integralActivityId, String integral, String type, Callable<ScoreBean> callBack) {
        // When logged in, the call is forwarded with an empty tip, which the next overload leaves
        // out of the form. Otherwise the login dialog is shown and the same request runs when its
        // listener fires. That path casts context to FragmentActivity, so any other Context type
        // fails there.
        if (SpUser.checkLogin()) {
            //已登录
            addScore(context, integralActivityId, integral, type, "", callBack);
            return;
        }
        //先登录
        DialogUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager())
                .setLoginListener(() -> addScore(context, integralActivityId, integral, type, "", callBack));
    }


    //增加积分
    public void addScore(Context context, String integralActivityId, String integral, String type, String tip, Callable<ScoreBean> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("integralActivityId", integralActivityId);
        params.put("integral", integral);
        params.put("type", type);
        // TextUtils.isEmpty is true for both null and "", so in either case no tip field is sent.
        if (!TextUtils.isEmpty(tip)) {
            params.put("tip", tip);
        }
        MyHttpUtil.postWithToken("app/takeIntegral", params).execute(new ClassCallBack<Result<ScoreBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Result<ScoreBean> response, int id) {
                // Only result code 1 counts as success. The total is written to SpScore before
                // BaseApplication.updateScore and the callback run. A null callback just skips
                // notification.
                if (response.getResultCode() == 1) {
                    SpScore.saveScore(response.getResultBody().getAllScore());
                    BaseApplication.updateScore();
                    if (callBack != null) {
                        callBack.call(response.getResultBody());
                    }
                } else {
                    // For a failing code the server's message is shown and the callback is not
                    // called. The error path toasts the exception message instead.
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }

    //消耗积分
    public void consumeScore(Context context, String integralActivityId, String integral, Callable<ScoreBean> callBack) {
        // Passes an empty tip. Unlike addScore, consumeScores puts the tip into the form
        // unconditionally, so an empty tip field is still sent.
        consumeScore(context, integralActivityId, integral, "", callBack);
    }

    /**
     * 消耗积分
     *
     * @param integralActivityId 消费活动id
     * @param integral           消费的积分
     * @param tip                消费备注
     * @param callBack
     */
    public void consumeScore(Context context, String integralActivityId, String integral, String tip, Callable<ScoreBean> callBack) {
        if (SpUser.checkLogin()) {
            //已登录
            consumeScores(context, integralActivityId, integral, tip, callBack);
            return;
        }

        // Logged-out path: the dialog's login listener calls consumeScores with the same
        // arguments. The context must be a FragmentActivity.
        DialogUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager())
                .setLoginListener(() -> consumeScores(context, integralActivityId, integral, tip, callBack));
    }

    /**
     * Performs the spend directly with no login check; the consumeScore overloads add that check
     * in front of it.
     */
    public void consumeScores(Context context, String integralActivityId, String integral, String tip, Callable<ScoreBean> callBack) {
        //消耗积分
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // The dialog stays up until one of the callbacks below cancels it, so each path has to
        // call cancel.
        loadingDialog.show();
        //消耗积分请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("integralActivityId", integralActivityId);
        params.put("integral", integral);
        // Unlike addScore, the tip is added even when empty or null.
        params.put("tip", tip);
        MyHttpUtil.postWithToken("app/reduceIntegral", params).execute(new ClassCallBack<Result<ScoreBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(e.getMessage());
                loadingDialog.cancel();
            }

            @Override
            public void onResponse(Result<ScoreBean> response, int id) {
                loadingDialog.cancel();
                //代码业务异常
                if (response.getResultCode() == 1) {
                    // Success updates SpScore and the callback, but this method does not call
                    // BaseApplication.updateScore as addScore and exchangeScore do.
                    SpScore.saveScore(response.getResultBody().getAllScore());
                    if (callBack != null) {
                        callBack.call(response.getResultBody());
                    }
                } else {
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }

    /**
     * 获取当前用户积分
     */
    public void getUserScoreInfo(Context context, Callable<ScoreBean> callBack) {
        // Posts an empty form. Network errors and non-1 result codes both end silently, so the
        // callback runs only on success.
        MyHttpUtil.postWithToken("app/getIntegralInfo", new HashMap<>()).execute(new ClassCallBack<Result<ScoreBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Result<ScoreBean> response, int id) {
                //代码业务异常
                if (response.getResultCode() == 1) {
                    SpScore.saveScore(response.getResultBody().getAllScore());
                    if (callBack != null) {
                        callBack.call(response.getResultBody());
                    }
                }
            }
        });
    }

    /**
     * Redeems a card number for score, with no login check. On success it saves the new total,
     * calls BaseApplication.updateScore and then the optional callable. A failure toasts the
     * message after the loading dialog is cancelled.
     */
    public void exchangeScore(Context context, String cardNum, Callable<ScoreBean> callable) {
        //添加积分
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        //添加积分请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("cardNum", cardNum);
        MyHttpUtil.postWithToken("app/exchangeCardNum", params).execute(new ClassCallBack<Result<ScoreBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Result<ScoreBean> response, int id) {
                loadingDialog.cancel();
                if (response.getResultCode() == 1) {
                    SpScore.saveScore(response.getResultBody().getAllScore());
                    BaseApplication.updateScore();
                    if (callable != null) {
                        callable.call(response.getResultBody());
                    }
                } else {
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }


}
