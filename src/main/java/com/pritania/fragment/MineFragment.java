/*
 * Drives the profile tab: it shows the user's name, avatar, score and crit rate, and routes each
 * tapped view through onViewClicked to login, sharing, ad-reward, customer-service and navigation
 * flows. At setup the score and rate text views are registered with BaseApplication, so that
 * shareResult can update the rate view. onResume rewrites the name, avatar, score and rate from
 * stored state each time the tab returns. Rewards go through ScoreModel.addScore, and the
 * follow-up dialog is shown only from its callback. The customer-service list is fetched silently
 * at setup and cached for later taps.
 */
package com.pritania.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.BaseActivity;
import com.pritania.app.BaseApplication;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.activity.ExchangeDetailActivity;
import com.pritania.activity.MainActivity;
import com.pritania.activity.MyLuckDrawActivity;
import com.pritania.activity.SettingActivity;
import com.sw.basiclib.cache.user.SpUser;
import com.pritania.common.ConfigManager;
import com.pritania.common.ScoreManager;
import com.pritania.dialog.LoadingDialog;
import com.pritania.dialog.ShareDialog;
import com.pritania.entity.ConfigBean;
import com.pritania.entity.CustomerServiceBean;
import com.pritania.entity.KnifePeopleBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.model.ScoreModel;
import com.pritania.plugs.ad.AdManage;
import com.pritania.plugs.share.UmShareListener;
import com.pritania.plugs.share.UmSharePlug;
import com.sw.waterfall.util.DateUtil;
import com.pritania.util.DialogUtil;
import com.pritania.util.ImageUtils;
import com.pritania.util.SPUtils;
import com.lanrotro.toast.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class MineFragment extends BaseFragment {

    CircleImageView mIvHead;
    TextView mTvName;
    TextView mTvScore;
    TextView mTvRate;

    /**
     * 客服列表
     */
    private List<CustomerServiceBean.ListBean> mCustomerServiceList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initLayout() {
        // Hands the score and rate views to BaseApplication; shareResult later reads the rate view
        // back from there and skips the update when it is null.
        BaseApplication.setMineScoreTv(mTvScore);
        BaseApplication.setRateTv(mTvRate);
        // Silent prefetch: with false, no loading dialog, toast or customer dialog appears, and a
        // failure leaves the cached list as it was, so a later tap fetches again.
        queryCustomerServiceInfo(false);
    }


    private void shareApp() {
        ConfigBean configBean = BaseApplication.getConfigBean();
        // Fallback link, replaced whenever the config holds a non-empty share value; a null config
        // keeps the fallback.
        String uri = "https://www.share-host.example/static/html/download.html";
        if (configBean != null && !TextUtils.isEmpty(configBean.getShare())) {
            uri = configBean.getShare();
        }
        String shareText = "卧槽，给你推荐个好东西，可以免费兑换各种游戏皮肤、会员、红包。。\n" +
                "点击下面链接就可以了\n\n\n" + uri;
        UmSharePlug.getInstance().share(getActivity(), uri, shareText, shareText, new UmShareListener(getActivity()) {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // nextInt(23) gives 0 to 22 inclusive. The value is sent as a string amount.
                int i = new Random().nextInt(23);
                // Awards the random amount under TYPE_SCORE_11 and shows the reward dialog only
                // once the callback supplies the granted score.
                new ScoreModel().addScore(getContext(), ScoreModel.ID_ADD_SCORE_5, String.valueOf(i), ScoreModel.TYPE_SCORE_11, bean -> {
                    DialogUtil.showLoopDialog(getActivity(), getFragmentManager(), bean.getRewardScore());
                });
                super.onResult(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                super.onError(share_media, throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // Cancelling the share grants the same random reward as a completed share, so both
                // paths reach addScore.
                int i = new Random().nextInt(23);
                new ScoreModel().addScore(getContext(), ScoreModel.ID_ADD_SCORE_5, String.valueOf(i), ScoreModel.TYPE_SCORE_11, bean -> {
                    DialogUtil.showLoopDialog(getActivity(), getFragmentManager(), bean.getRewardScore());
                });
                super.onCancel(share_media);
            }
        });
    }

    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; MineFragment_ViewBinding attaches a listener that
        // calls this method to each of the thirteen ids handled in this switch.
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_name:
                // Tapping the name or avatar does nothing once logged in; only a logged-out user
                // gets the login dialog.
                if (!SpUser.checkLogin()) {
                    showLoginDialog();
                }
                break;
            case R.id.ll_get_score:
                DialogUtil.showGetScoreDialog((BaseActivity) getActivity(), "观看广告获取积分兑换福利");
                break;
            case R.id.iv_what_rate:
                rateShare();
                break;
            case R.id.tv_customer_service:
                startCustomerService();
                break;
            case R.id.ll_luck_people:
                querySharePeople();
                break;
            case R.id.rl_share_app:
                shareApp();
                break;
            case R.id.rl_strategy:
                ((MainActivity) getActivity()).switchPicFragment();
                break;
            case R.id.rl_watch_video:
                showVideo();
                break;
            case R.id.iv_sign_in:
                DialogUtil.showSignInDialog(getFragmentManager());
                break;
            case R.id.ll_score_exchange:
                // Logged-out users see the login dialog first, and its listener opens the exchange
                // dialog after a successful login, so the original tap still leads there.
                if (SpUser.checkLogin()) {
                    DialogUtil.showScoreExchangeDialog(getActivity().getSupportFragmentManager());
                } else {
                    DialogUtil.showLoginDialog(getActivity().getSupportFragmentManager())
                            .setLoginListener(() -> DialogUtil.showScoreExchangeDialog(getActivity().getSupportFragmentManager()));
                }
                break;
            case R.id.ll_my_luck_draw:
                startMyLuckDraw();
                break;
            case R.id.iv_setting:
                toLinkPageNormal(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    private void showVideo() {
        // A chain of nested callbacks: a rewarded ad, a daily cap check, a random score reported
        // to the server, then an offer to watch a second ad that leads to further dialogs.
        AdManage.getInstance().showRewardAd(
                getActivity(),
                ConfigManager.getInstance().getVideo(),
                value -> {
                    // The count is raised only inside the addScore callback below, so a view
                    // counts toward the limit of 60 only when that callback runs; once the count
                    // reaches 60 the reward is refused.
                    if (ScoreManager.getInstance().getTimes(getActivity()) >= 60) {
                        Toast.makeText(getContext(), "今日积分获取已达上限，明天再试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The random amount comes from ScoreManager and is sent as a string, while the
                    // dialog shows bean.getRewardScore() from the reply.
                    double score = ScoreManager.getInstance().addRandomScore(getActivity());
                    new ScoreModel().addScore(getActivity(), ScoreModel.ID_ADD_SCORE_4, String.valueOf(score), ScoreModel.TYPE_SCORE_1, bean -> {
                        ScoreManager.getInstance().addTimes(getActivity());

                        DialogUtil.showDoubleKillDialog(getActivity().getSupportFragmentManager(), bean.getRewardScore(), () -> {
                            AdManage.getInstance().showRewardAd(
                                    getActivity(),
                                    ConfigManager.getInstance().getJtCustomer(),
                                    flag -> {
                                        // The second ad reports an amount of 0 under TYPE_SCORE_6;
                                        // the loading dialog then reuses the first reward's score.
                                        new ScoreModel().addScore(getActivity(), ScoreModel.ID_ADD_SCORE_7, String.valueOf(0), ScoreModel.TYPE_SCORE_6, scoreBean -> {
                                            DialogUtil.showLoadingAdDialog(getActivity().getSupportFragmentManager(), bean.getRewardScore(), () -> {
                                                DialogUtil.showSimpleAdDialog(getActivity(), "", "客服收集中，请求错误", "", value1 -> {
                                                });
                                            });
                                        });
                                    }
                            );
                        });
                    });
                });
    }

    private void showLoginDialog() {
        // After a successful login the header is refreshed at once rather than waiting for
        // onResume.
        DialogUtil.showLoginDialog(getActivity().getSupportFragmentManager())
                .setLoginListener(() -> {
                    mTvName.setText(SpUser.getUserInfo().getName());
                    ImageUtils.loadImgByUrl(mIvHead, SpUser.getUserInfo().getIconUrl());
                });
    }

    private void startCustomerService() {
        DialogUtil.showSimpleAdDialog(getActivity(), "观看广告获取客服信息", "", "立即观看", value ->
        {
            // Reuses the list cached by the silent prefetch; only an empty list triggers a visible
            // fetch, which opens the dialog itself.
            if (mCustomerServiceList.size() != 0) {
                openCustomerDialog();
            } else {
                queryCustomerServiceInfo(true);
            }
        });
    }

    private void queryCustomerServiceInfo(boolean isClick) {
        // The dialog object is always built, but it is shown and cancelled only when isClick is
        // true.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        if (isClick) {
            loadingDialog.show();
        }
        MyHttpUtil.post("app/getCusSers", new HashMap<String, String>())
                .execute(new ClassCallBack<Result<CustomerServiceBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isClick) {
                            ToastUtil.show(e.getMessage());
                            loadingDialog.cancel();
                        }
                    }

                    @Override
                    public void onResponse(Result<CustomerServiceBean> response, int id) {
                        if (response.getResultCode() == 1) {
                            // Replaces the cached list wholesale with the server's list, even on a
                            // silent fetch, so later taps skip the network.
                            mCustomerServiceList = response.getResultBody().getList();
                            if (isClick) {
                                openCustomerDialog();
                            }
                        } else {
                            if (isClick) {
                                ToastUtil.show(response.getResultMsg());
                            }
                        }
                        // Cancelled after the response is handled, on success and on failure
                        // alike; the error path cancels it separately.
                        if (isClick) {
                            loadingDialog.cancel();
                        }
                    }
                });
    }

    private void openCustomerDialog() {
        DialogUtil
                .showCustomerServiceDialog(getActivity().getSupportFragmentManager())
                .setData(mCustomerServiceList);
    }

    private void rateShare() {
        ShareDialog shareDialog = new ShareDialog();
        // The share runs only after the user confirms in ShareDialog; the text differs from
        // shareApp by asking the recipient to paste the link into a browser.
        shareDialog.setOnShareListener(() -> {
            ConfigBean configBean = BaseApplication.getConfigBean();
            String uri = "https://www.share-host.example/static/html/download.html";
            if (configBean != null && !TextUtils.isEmpty(configBean.getShare())) {
                uri = configBean.getShare();
            }
            String shareText = "卧槽，给你推荐个好东西，可以免费兑换各种游戏皮肤、会员、红包。。\n" +
                    "你把下面链接复制到浏览器打开就可以了\n\n\n" + uri;
            UmSharePlug.getInstance().share(getActivity(), uri, shareText, shareText, new UmShareListener(getActivity()) {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // Only a completed share leads to the rate reward; cancel and error are left
                    // to UmShareListener and do not call shareRateSuccess.
                    super.onResult(share_media);
                    shareRateSuccess();
                }
            });
        });
        // Not cancelable, so the back key and outside touches do not dismiss it.
        shareDialog.setCancelable(false);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(shareDialog, "");
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 分享成功
     */
    final void shareRateSuccess() {
        // The key ends in today's yyyyMMdd date, so each day starts a fresh counter at 0; the
        // default is 0L so the cast to long holds on the first share.
        long count = (long) SPUtils.get(getActivity(), "share_count" + DateUtil.format("yyyyMMdd", new Date()), 0L);
        // Counts 0 through 4 pass, so five shares a day are rewarded: at a count of 4 the reward
        // runs and 5 is stored, and the next share is refused.
        if (count > 4) {
            Toast.makeText(getActivity(), "今日分享已达上限~", Toast.LENGTH_LONG).show();
        } else {
            shareResult();
            // The counter is written after the reward dialog is shown, and only on the rewarded
            // branch.
            SPUtils.put(getActivity(), "share_count" + DateUtil.format("yyyyMMdd", new Date()), count + 1);
        }
    }

    private void shareResult() {
        // Rate values are kept in tenths of a percent: a stored 25 is shown as 2.5%.
        int rate = ScoreManager.getInstance().addRate(getActivity());
        float rateValue = rate / 10.0f;
        String msg = "恭喜您获得了 " + rateValue + "% 暴击率";
        DialogUtil.showGetScoreDialog((BaseActivity) getActivity(), msg);
        TextView rateTv = BaseApplication.getRateTv();
        if (rateTv != null) {
            // Shows the total rate from getRate, not the increment just added.
            rateTv.setText(ScoreManager.getInstance().getRate(getActivity()) / 10.0f + "%");
        }
    }

    /**
     * 刀客数据
     */
    private void querySharePeople() {
        // Opens ExchangeDetailActivity whatever the outcome; only a successful reply passes its
        // body under KEY_INFO, while errors and other result codes open it with no extra.
        MyHttpUtil.post("app/getSharePeoples", new HashMap<String, String>())
                .execute(new ClassCallBack<Result<KnifePeopleBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toLinkPageNormal(ExchangeDetailActivity.class);
                    }

                    @Override
                    public void onResponse(Result<KnifePeopleBean> response, int id) {
                        if (response.getResultCode() == 1) {
                            startActivity(new Intent(getActivity(), ExchangeDetailActivity.class).putExtra(ExchangeDetailActivity.KEY_INFO, response.getResultBody()));
                        } else {
                            toLinkPageNormal(ExchangeDetailActivity.class);
                        }
                    }
                });
    }

    private void startMyLuckDraw() {
        // Logged-out users go through the login dialog, whose listener starts the activity after
        // login.
        if (SpUser.checkLogin()) {
            startActivity(new Intent(getActivity(), MyLuckDrawActivity.class));
        } else {
            DialogUtil.showLoginDialog(getActivity().getSupportFragmentManager())
                    .setLoginListener(() -> startActivity(new Intent(getActivity(), MyLuckDrawActivity.class)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from login, settings or another activity redraws the
        // header, score and rate from stored state.
        if (SpUser.checkLogin()) {
            mTvName.setText(SpUser.getUserInfo().getName());
            ImageUtils.loadImgByUrl(mIvHead, SpUser.getUserInfo().getIconUrl());
        } else {
            mTvName.setText("点击登录");
            mIvHead.setImageResource(R.mipmap.ic_bind_account);
        }
        // 获取最新的积分
        mTvScore.setText(ScoreManager.getInstance().getScoreStr());
        int rate = ScoreManager.getInstance().getRate(getActivity());
        mTvRate.setText(rate / 10.0f + "%");
    }
}
