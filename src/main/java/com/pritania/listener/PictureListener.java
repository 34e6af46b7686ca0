/*
 * Handles a click on one picture item by choosing an action from the picture's numeric type. The
 * actions are opening the detail or in-app web screen, opening a URL, copying a value and
 * launching an app by package name, starting a group-join link, or showing a follow dialog. For
 * types 1 to 6, a flagged picture first shows an ad dialog, and the real action is passed to it as
 * the callback. Types 7 to 10 cost points: the ScoreManager balance is checked against the
 * picture's integral, and a confirm dialog then spends the points through ScoreModel.
 */
package com.pritania.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pritania.BaseActivity;
import com.pritania.app.BaseApplication;
import com.pritania.R;
import com.pritania.activity.H5Activity;
import com.pritania.activity.PictureDetailActivity;
import com.pritania.common.ScoreManager;
import com.pritania.entity.Picture;
import com.pritania.entity.ScoreBean;
import com.pritania.model.ScoreModel;
import com.pritania.util.DialogUtil;
import com.pritania.util.IntentUtil;
import com.pritania.util.SPUtils;
import com.lanrotro.toast.ToastUtil;

/**
 * One instance is bound to one context and one picture, so a listener is made for each item. The
 * context must be a FragmentActivity for type 6, and it must be a BaseActivity when the score
 * check fails, because those paths cast it.
 */
public class PictureListener implements View.OnClickListener {

    private Context mContext;
    private Picture mPicture;

    public PictureListener(Context context, Picture picture) {
        mContext = context;
        mPicture = picture;
    }

    @Override
    public void onClick(View v) {
        // Types outside 1 to 10 fall through the switch and do nothing. In cases 1 to 6, the ad
        // branch and the plain branch run the same action. The ad branch only defers it to the ad
        // dialog's callback, so the action runs only if that dialog invokes it.
        switch (mPicture.getType()) {
            case 1:
                if (mPicture.isAd()) {
                    DialogUtil.showSimpleAdDialog(mContext, "观看广告学习详细教程", "", "立即观看", result -> {
                        mContext.startActivity(new Intent(mContext, PictureDetailActivity.class).putExtra("picture", mPicture));
                    });
                } else {
                    mContext.startActivity(new Intent(mContext, PictureDetailActivity.class).putExtra("picture", mPicture));
                }
                break;
            case 2:
                if (mPicture.isAd()) {
                    DialogUtil.showSimpleAdDialog(mContext, "观看广告解锁", "", "立即观看", result -> {
                        mContext.startActivity(new Intent(mContext, H5Activity.class).putExtra(H5Activity.KEY_URL, mPicture.getToUrl()));
                    });
                } else {
                    mContext.startActivity(new Intent(mContext, H5Activity.class).putExtra(H5Activity.KEY_URL, mPicture.getToUrl()));
                }
                break;
            case 3:
                if (mPicture.isAd()) {
                    DialogUtil.showSimpleAdDialog(mContext, "观看广告解锁", "", "立即观看", result -> openUrl(mPicture.getToUrl()));
                } else {
                    openUrl(mPicture.getToUrl());
                }
                break;
            case 4:
                if (mPicture.isAd()) {
                    DialogUtil.showSimpleAdDialog(mContext, "观看广告解锁", "", "立即观看", result -> openBaiDuYun(mPicture.getToUrl()));
                } else {
                    openBaiDuYun(mPicture.getToUrl());
                }
                break;
            case 5:
                if (mPicture.isAd()) {
                    DialogUtil.showSimpleAdDialog(mContext, "观看广告解锁", "", "立即观看", result -> joinQQGroup(mPicture.getToUrl()));
                } else {
                    joinQQGroup(mPicture.getToUrl());
                }
                break;
            case 6:
                if (mPicture.isAd()) {
                    DialogUtil.showSimpleAdDialog(mContext, "观看广告解锁", "", "立即观看", result -> {
                        DialogUtil.showGongZhongHaoDialog(((FragmentActivity) mContext).getSupportFragmentManager()).setData(mPicture.getToUrl(), mPicture.getTip());
                    });
                } else {
                    DialogUtil.showGongZhongHaoDialog(((FragmentActivity) mContext).getSupportFragmentManager()).setData(mPicture.getToUrl(), mPicture.getTip());
                }
                break;
            case 7:
                // Type 7 has no stored unlock flag. Every click checks the balance and opens the
                // QQ-number pay dialog again.
                if (!checkScore()) {
                    return;
                }
                showPayDialog(mPicture);
                break;
            case 8:
                // The flag is keyed by the picture id as a string and defaults to false. Only
                // showExchangeDialog writes it, setting it to true after a successful spend. A
                // true value therefore opens the content without charging again.
                if ((boolean) SPUtils.get(mContext, String.valueOf(mPicture.getId()), false)) {
                    mContext.startActivity(new Intent(mContext, H5Activity.class).putExtra(H5Activity.KEY_URL, mPicture.getToUrl()));
                } else {
                    if (!checkScore()) {
                        return;
                    }
                    showExchangeDialog(mPicture);
                }
                break;
            case 9:
                if ((boolean) SPUtils.get(mContext, String.valueOf(mPicture.getId()), false)) {
                    openUrl(mPicture.getToUrl());
                } else {
                    if (!checkScore()) {
                        return;
                    }
                    showExchangeDialog(mPicture);
                }
                break;
            case 10:
                if ((boolean) SPUtils.get(mContext, String.valueOf(mPicture.getId()), false)) {
                    openBaiDuYun(mPicture.getToUrl());
                } else {
                    if (!checkScore()) {
                        return;
                    }
                    showExchangeDialog(mPicture);
                }
                break;
        }
    }

    /**
     * Returns true when the balance covers the cost, and equality passes. Example: a balance of 50
     * against an integral of 100 gives 50 < 100, so the earn-points dialog is shown with the
     * picture id and false is returned. A balance of 100 returns true.
     */
    private boolean checkScore() {
        double score = ScoreManager.getInstance().getScore();
        if (score < mPicture.getIntegral()) {
            DialogUtil.showGetScoreDialog((BaseActivity) mContext, "积分不足，赶紧赚积分吧", String.valueOf(mPicture.getId()));
            return false;
        }
        return true;
    }

    /**
     * Shows a confirm dialog with a QQ number field for a type 7 picture. Nothing is stored
     * locally afterwards, so a later click charges again.
     */
    public void showPayDialog(Picture picture) {
        View dialogView = View.inflate(mContext, R.layout.layout_pay, null);
        TextView tvTip = dialogView.findViewById(R.id.tvTip);
        EditText etQQ = dialogView.findViewById(R.id.etQQ);

        tvTip.setText("确定花" + picture.getIntegral() + "积分兑换" + picture.getTitle() + "?");

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title("积分兑换");
        builder.customView(dialogView, false);
        builder.positiveText("兑换");
        // Because autoDismiss is off, an early return on an empty QQ number or a short balance
        // keeps the dialog open so the user can try again.
        builder.onPositive((dialog, which) -> {
            String qq = etQQ.getText().toString().trim();
            if (TextUtils.isEmpty(qq)) {
                ToastUtil.show("请填写您的QQ号，否则客服无法联系发放所兑换的宝贝");
                return;
            }

            //校验积分数量是否足够
            if (ScoreManager.getInstance().getScore() < picture.getIntegral()) {
                // This is reached when the balance, read again at confirm time rather than the one
                // checked on click, is below the cost.
                ToastUtil.show("账户积分不足，无法兑换");
                return;
            }
            //消耗积分，兑换商品
            new ScoreModel().consumeScore(mContext, String.valueOf(picture.getId()), String.valueOf(picture.getIntegral()), qq, new ScoreModel.ConsumeScoreListener() {
                // Only the success callback is handled here. The dialog is closed and the balance
                // refreshed only on this path.
                @Override
                public void consumeScore(ScoreBean scoreBean) {
                    ToastUtil.show("恭喜您兑换成功^_^\n客服将在48小时内审核后联系您发放宝贝，请耐心等待");
                    dialog.dismiss();

                    //更新积分
                    BaseApplication.updateScore();
                }
            });
        });
        builder.negativeText("取消").onNegative((dialog, which) -> dialog.dismiss());
        builder.canceledOnTouchOutside(true);
        builder.cancelable(true);
        // With autoDismiss off, neither button closes the dialog by itself. That is why the
        // negative handler dismisses explicitly and the positive handler dismisses only after a
        // successful spend.
        builder.autoDismiss(false);
        builder.show();
    }

    /**
     * Confirm dialog for types 8 to 10. It spends the cost without asking for a QQ number, then
     * marks the item unlocked and opens its content at once, so no second click is needed.
     */
    public void showExchangeDialog(Picture picture) {
        View dialogView = View.inflate(mContext, R.layout.layout_exchange, null);
        TextView tvTip = dialogView.findViewById(R.id.tvTip);
        tvTip.setText("确定花" + picture.getIntegral() + "积分兑换" + picture.getTitle() + "?");

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title("积分兑换");
        builder.customView(dialogView, false);
        builder.positiveText("兑换");
        builder.onPositive((dialog, which) -> {
            //校验积分数量是否足够
            if (ScoreManager.getInstance().getScore() < picture.getIntegral()) {
                ToastUtil.show("账户积分不足，无法兑换");
                return;
            }
            //兑换商品
            new ScoreModel().consumeScore(mContext, String.valueOf(picture.getId()), String.valueOf(picture.getIntegral()), new ScoreModel.ConsumeScoreListener() {
                @Override
                public void consumeScore(ScoreBean scoreBean) {
                    ToastUtil.show("恭喜您兑换成功^_^");
                    //更新积分
                    BaseApplication.updateScore();

                    // Writing the flag before navigating makes later clicks on the same picture id
                    // take the direct branch in onClick instead of charging.
                    SPUtils.put(mContext, String.valueOf(picture.getId()), true);
                    dialog.dismiss();
                    // Each type opens its content the same way onClick does for its flagged case.
                    // Any other type gets only the toast and the flag.
                    if (picture.getType() == 8) {
                        mContext.startActivity(new Intent(mContext, H5Activity.class).putExtra(H5Activity.KEY_URL, mPicture.getToUrl()));
                    } else if (picture.getType() == 9) {
                        openUrl(picture.getToUrl());
                    } else if (picture.getType() == 10) {
                        openBaiDuYun(picture.getToUrl());
                    }
                }
            });

        });
        builder.negativeText("取消").onNegative((dialog, which) -> dialog.dismiss());
        builder.canceledOnTouchOutside(true);
        builder.cancelable(true);
        builder.autoDismiss(false);
        builder.show();
    }

    /**
     * 打开微信
     *
     * @param wechatNumber
     */
    private void openWechat(String wechatNumber) {
        // The number is copied before the app is launched so it can be pasted there. Any exception
        // from the launch is caught and only logged.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", wechatNumber));
        ToastUtil.show("微信号" + "已复制到粘贴板~");
        try {
            mContext.startActivity(IntentUtil.getIntentByPackageName(mContext, "com.tencent.mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUrl(String url) {
        // Null or empty URLs end the call. Otherwise ACTION_VIEW lets the system choose which app
        // handles the parsed URI.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    /****************
     * 发起添加群流程，调用 joinQQGroup(key) 即可发起手Q客户端申请加群
     *
     * @param key 群的 key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended, without encoding of its own, to the end of a fixed deep link that
        // is already percent-encoded.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // True only means startActivity returned. Any exception it throws is turned into false
            // without being logged.
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    private void openBaiDuYun(String fileId) {
        // The value is copied before the launch, so it is on the clipboard even if the launch
        // fails. If IntentUtil's intent cannot be started, the install dialog is offered instead.
        copyToClipboard(fileId);
        try {
            mContext.startActivity(IntentUtil.getIntentByPackageName(mContext, "com.baidu.netdisk"));
        } catch (Exception e) {
            e.printStackTrace();
            showDownloadBaiDuYunDialog(mContext);
        }
    }

    private void showDownloadBaiDuYunDialog(Context context) {
        // Confirming opens a fixed download link through openUrl. This builder does not turn off
        // autoDismiss, so both buttons close the dialog.
        new MaterialDialog.Builder(context)
                .title(R.string.tip)
                .content("您还没有安装百度网盘哦~~~\n点击确认可前往安装")
                .positiveText(R.string.choose_confirm_label)
                .negativeText(R.string.choose_cancel_label)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        openUrl("https://gdown.baidu.com/data/wisegame/6d8009f12acd6ac0/0a476d8009f12acd6ac03e05ca29ac25.apk");
                    }
                })
                .show();
    }

    /**
     * 复制内容到剪贴板
     *
     * @param text
     */
    private void copyToClipboard(String text) {
        // Replaces the current primary clip. The label is fixed; only the text is used by a paste.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

}
