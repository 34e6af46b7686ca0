/*
 * A singleton front for ad display that delegates to the Pangolin plugin. init sets up
 * TTAdManagerHolder, and the load and show methods pass straight to PangolinPlug. The
 * showScoreVideo overloads chain a reward video into a score grant. Once the video's callback
 * fires, ScoreManager's count is checked against 60 and ScoreModel.addScore posts the amount with
 * the ad-score id. Only after the server reports success is the count raised and the caller's
 * CallBack invoked.
 */
package com.pritania.plugs.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pritania.common.ConfigManager;
import com.pritania.common.ScoreManager;
import com.pritania.model.ScoreModel;
import com.pritania.plugs.CallBack;
import com.pritania.plugs.ad.pangolin.PangolinPlug;
import com.pritania.plugs.ad.pangolin.TTAdManagerHolder;

public class AdManage {
    private AdManage() {


    }

    /**
     * Volatile is required for the double-checked locking in getInstance, so that another thread
     * cannot see a reference to a partly built instance.
     */
    private static volatile AdManage _instance = null;

    public static AdManage getInstance() {
        if (_instance == null) {
            synchronized (AdManage.class) {
                if (_instance == null) {
                    _instance = new AdManage();
                }
            }
        }
        return _instance;
    }

    /**
     * 初始化穿山甲
     */
    public void init(Context context) {
        TTAdManagerHolder.init(context);
    }

    /**
     * 积分广告
     * @param activity
     */
    public void showScoreVideo(Activity activity, boolean scoreGame, CallBack back) {
        // The reward code id comes from ConfigManager's getScore, not from any argument. The
        // amount posted is the value that ScoreManager's addRandomScore returns, but back receives
        // the server's reward score from the response body.
        getInstance().showRewardAd(activity, ConfigManager.getInstance().getScore(), o -> {
            long times = ScoreManager.getInstance().getTimes(activity);
            // With 60 or more counted, a toast is shown and neither the server nor back is called.
            // The count is raised only after a successful post, so a failed post does not use a
            // slot.
            if (times >= 60L) {
                Toast.makeText(activity, "今日积分获取已达上限，明天再试", Toast.LENGTH_LONG).show();
                return;
            }
            double randomScore = ScoreManager.getInstance().addRandomScore(activity);
            new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, String.valueOf(randomScore),
                    ScoreModel.TYPE_SCORE_1, scoreBean -> {
                ScoreManager.getInstance().addTimes(activity);
                back.call(scoreBean.getRewardScore());
            });
        });
    }

    /**
     * 积分广告
     * @param activity
     */
    public void showScoreVideo(Activity activity, Integer score, CallBack back) {
        // Posts the given score and hands that same argument to back, not the server's reward
        // value. String.valueOf turns a null Integer into the text "null".
        getInstance().showRewardAd(activity, ConfigManager.getInstance().getScore(), o -> {
            long times = ScoreManager.getInstance().getTimes(activity);
            if (times >= 60L) {
                Toast.makeText(activity, "今日积分获取已达上限，明天再试", Toast.LENGTH_LONG).show();
                return;
            }
            new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, String.valueOf(score),
                    ScoreModel.TYPE_SCORE_1, scoreBean -> {
                ScoreManager.getInstance().addTimes(activity);
                back.call(score);
            });
        });
    }

    /**
     * 积分广告
     * @param activity
     */
    public void showScoreVideo(Activity activity, double score, CallBack back) {
        // String.valueOf on a double always keeps a decimal part, so a score of 5 is posted as
        // "5.0".
        getInstance().showRewardAd(activity, ConfigManager.getInstance().getScore(), o -> {
            long times = ScoreManager.getInstance().getTimes(activity);
            if (times >= 60L) {
                Toast.makeText(activity, "今日积分获取已达上限，明天再试", Toast.LENGTH_LONG).show();
                return;
            }
            new ScoreModel().addScore(activity, ScoreModel.ID_ADD_SCORE_4, String.valueOf(score),
                    ScoreModel.TYPE_SCORE_1, scoreBean -> {
                ScoreManager.getInstance().addTimes(activity);
                back.call(score);
            });
        });
    }

    /**
     * 加载穿山甲信息流广告
     */
    public void loadInfoFlowAd(Context context, int expressViewWidth, int expressViewHeight) {
        PangolinPlug.getInstance().loadInfoFlowAd(context, expressViewWidth, expressViewHeight);
    }

    /**
     * 展示穿山甲插屏
     * @param activity media
     */
    public void showInsertAd(Activity activity) {
        PangolinPlug.getInstance().showInsertAd(activity);
    }

    /**
     * 展示激励视频
     * @param activity media
     */
    public void showRewardAd(Activity activity, String codeId, CallBack back) {
        // When the activity is finishing or destroyed the ad is skipped and back is never called,
        // so callers waiting on it get no result.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        PangolinPlug.getInstance().showRewardAd(activity, codeId, back);
    }

    public void showBannerAd(Context context, String codeId, FrameLayout adContainer) {
        PangolinPlug.getInstance().showBannerAd(context, codeId, adContainer);
    }


}
