/*
 * Handles taps on items in a WelfareAdapter list and chooses an action from each product's toType.
 * Limited products only show a toast. Types 2 to 5 open a link or a follow dialog for free. Types
 * 6 and 7 cost points once: after that, a true flag stored under the product pid in SPUtils opens
 * the content directly. Every other type needs points and a pay dialog that asks for a QQ number.
 * Each successful spend goes through ScoreModel and then refreshes the balance with
 * BaseApplication.updateScore.
 */
package com.pritania.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritania.BaseActivity;
import com.pritania.app.BaseApplication;
import com.pritania.R;
import com.pritania.activity.H5Activity;
import com.pritania.adapter.WelfareAdapter;
import com.pritania.common.ScoreManager;
import com.pritania.dialog.SimpleTipDialog;
import com.pritania.entity.Product;
import com.pritania.entity.ScoreBean;
import com.pritania.model.ScoreModel;
import com.pritania.util.DialogUtil;
import com.pritania.util.IntentUtil;
import com.pritania.util.SPUtils;
import com.lanrotro.toast.ToastUtil;

import java.util.List;

/**
 * Holds the context, used to launch screens and dialogs, and the fragment manager, which only the
 * type 5 follow dialog uses. The context must be a BaseActivity whenever the earn-points dialog is
 * shown, because it is cast there.
 */
public class WelfareListener implements BaseQuickAdapter.OnItemClickListener {

    private Context mContext;
    private FragmentManager mFragmentManager;

    public WelfareListener(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes the adapter is a WelfareAdapter. A null or empty list ends the click
        // before any item is read.
        List<Product> data = ((WelfareAdapter) adapter).getData();
        if (data == null || data.size() == 0) {
            return;
        }
        Product product = data.get(position);

        //校验积分数量是否足够
        double score = ScoreManager.getInstance().getScore();
        // The limit flag is checked before toType, so a limited product never opens or charges,
        // whatever its type. The balance read just above is reused by the later checks rather than
        // read again.
        if (product.getIsLimit() == 1) {
            ToastUtil.show("更多宝贝敬请期待");
            return;
        }

        // Types 2, 3 and 4 take the same free path through openUrl.
        if (product.getToType() == 2) {
            openUrl(product.getUrl());
            return;
        }

        if (product.getToType() == 3) {
            openUrl(product.getUrl());
            return;
        }

        if (product.getToType() == 4) {
            openUrl(product.getUrl());
            return;
        }

        if (product.getToType() == 5) {
            // Type 5 passes the product name as the dialog's first value and an empty string as
            // the second.
            DialogUtil.showGongZhongHaoDialog(mFragmentManager).setData(product.getName(), "");
            return;
        }

        if (product.getToType() == 6) {
            // Types 6 and 7 unlock per product pid, and a stored true skips both the cost check
            // and the confirm dialog. Example: an amount of 30 with a balance of 20 shows the
            // earn-points dialog. A balance of 30 passes, because the test is strictly less-than.
            if ((boolean) SPUtils.get(mContext, String.valueOf(product.getPid()), false)) {
                openBaiDuYun(product);
            } else {
                if (score < product.getAmount()) {
                    DialogUtil.showGetScoreDialog((BaseActivity) mContext, "积分不足，赶紧赚积分吧", String.valueOf(product.getPid()));
                } else {
                    showExchangeDialog(product);
                }
            }
            return;
        }

        if (product.getToType() == 7) {
            if ((boolean) SPUtils.get(mContext, String.valueOf(product.getPid()), false)) {
                openLanzous(product);
            } else {
                if (score < product.getAmount()) {
                    DialogUtil.showGetScoreDialog((BaseActivity) mContext, "积分不足，赶紧赚积分吧", String.valueOf(product.getPid()));
                } else {
                    showExchangeDialog(product);
                }
            }
            return;
        }

        // Any other toType, including values not listed above, is a paid order. It needs enough
        // balance and then the QQ-number dialog, and nothing is stored that would skip later
        // charges.
        if (score < product.getAmount()) {
            DialogUtil.showGetScoreDialog((BaseActivity) mContext, "积分不足，赶紧赚积分吧", String.valueOf(product.getPid()));
            return;
        }
        showPayDialog(product);
    }

    private void openBaiDuYun(Product product) {
        // Copying comes first, so the value is on the clipboard even when the netdisk app cannot
        // be started and the install dialog is shown.
        copyToClipboard(product.getUrl());
        try {
            mContext.startActivity(IntentUtil.getIntentByPackageName(mContext, "com.baidu.netdisk"));
        } catch (Exception e) {
            e.printStackTrace();
            showDownloadBaiDuYunDialog(mContext);
        }
    }

    private void openLanzous(Product product) {
        // Type 7 content opens with the product URL inside the app's own web screen, not in an
        // external app.
        mContext.startActivity(new Intent(mContext, H5Activity.class).putExtra(H5Activity.KEY_URL, product.getUrl()));
    }

    /**
     * 复制内容到剪贴板
     *
     * @param text
     */
    private void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    /**
     * Same flow as the pay dialog, but without the QQ field. After success it stores the unlock
     * flag under the pid, dismisses the dialog, and opens the content, so the user need not tap
     * again.
     */
    public void showExchangeDialog(Product product) {
        View dialogView = View.inflate(mContext, R.layout.layout_exchange, null);
        TextView tvTip = dialogView.findViewById(R.id.tvTip);
        tvTip.setText("确定花" + product.getAmount() + "积分兑换" + product.getName() + "?");

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title("积分兑换");
        builder.customView(dialogView, false);
        builder.positiveText("兑换");
        builder.onPositive((dialog, which) -> {
            //校验积分数量是否足够
            if (ScoreManager.getInstance().getScore() < product.getAmount()) {
                ToastUtil.show("账户积分不足，无法兑换");
                return;
            }
            //兑换商品
            new ScoreModel().consumeScore(mContext, String.valueOf(product.getPid()), String.valueOf(product.getAmount()), new ScoreModel.ConsumeScoreListener() {
                @Override
                public void consumeScore(ScoreBean scoreBean) {
                    ToastUtil.show("恭喜您兑换成功^_^");

                    //更新积分
                    BaseApplication.updateScore();

                    SPUtils.put(mContext, String.valueOf(product.getPid()), true);
                    dialog.dismiss();
                    // Only types 6 and 7 get follow-up navigation. For any other type the flag is
                    // still written.
                    if (product.getToType() == 6) {
                        openBaiDuYun(product);
                    } else if (product.getToType() == 7) {
                        openLanzous(product);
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
     * Uses a different dialog helper. On success it opens the product URL and sets a fixed
     * preference key instead of one built from the pid, so it does not feed the unlock check in
     * onItemClick.
     */
    public void showSimpleDialog(Product product) {
        String desc = "确定花" + product.getAmount() + "积分兑换" + product.getName();
        DialogUtil.showSimpleTipDialog(mContext, desc, "", "立即兑换", new SimpleTipDialog.Listener() {
            @Override
            public void onConfirm() {
                //校验积分数量是否足够
                if (ScoreManager.getInstance().getScore() < product.getAmount()) {
                    ToastUtil.show("账户积分不足，无法兑换");
                    return;
                }
                //兑换商品
                new ScoreModel().consumeScore(mContext, String.valueOf(product.getPid()), String.valueOf(product.getAmount()), new ScoreModel.ConsumeScoreListener() {
                    @Override
                    public void consumeScore(ScoreBean scoreBean) {
                        ToastUtil.show("恭喜您兑换成功^_^");
                        openUrl(product.getUrl());
                        SPUtils.put(mContext, "b202", true);
                        BaseApplication.updateScore();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void showPayDialog(Product product) {
        View dialogView = View.inflate(mContext, R.layout.layout_pay, null);
        TextView tvTip = dialogView.findViewById(R.id.tvTip);
        EditText etQQ = dialogView.findViewById(R.id.etQQ);

        tvTip.setText("确定花" + product.getAmount() + "积分兑换" + product.getName() + "?");

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.title("积分兑换");
        builder.customView(dialogView, false);
        builder.positiveText("兑换");
        // An empty QQ number or a short balance returns without dismissing, because autoDismiss is
        // off. The dialog stays open for another try.
        builder.onPositive((dialog, which) -> {
            String qq = etQQ.getText().toString().trim();
            if (TextUtils.isEmpty(qq)) {
                ToastUtil.show("请填写您的QQ号，否则客服无法联系发放所兑换的宝贝");
                return;
            }

            //校验积分数量是否足够
            if (ScoreManager.getInstance().getScore() < product.getAmount()) {
                ToastUtil.show("账户积分不足，无法兑换");
                return;
            }
            //消耗积分，兑换商品
            new ScoreModel().consumeScore(mContext, String.valueOf(product.getPid()), String.valueOf(product.getAmount()), qq, new ScoreModel.ConsumeScoreListener() {
                // Only on success is the dialog closed and the balance refreshed. Nothing is
                // stored locally, so the same product charges again on the next tap.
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
        // With autoDismiss off, buttons never close the dialog on their own. The cancel handler
        // and the success callback dismiss it explicitly.
        builder.autoDismiss(false);
        builder.show();
    }

    private void showDownloadBaiDuYunDialog(Context context) {
        new MaterialDialog.Builder(context)
                .title(R.string.tip)
                .content("您还没有安装百度网盘哦~~~\n点击确认可前往安装")
                .positiveText(R.string.choose_confirm_label)
                .negativeText(R.string.choose_cancel_label)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Confirming opens a fixed download link through this class's openUrl.
                        openUrl("https://gdown.baidu.com/data/wisegame/6d8009f12acd6ac0/0a476d8009f12acd6ac03e05ca29ac25.apk");
                    }
                })
                .show();
    }

    /**
     * There is no empty check here, so the URL is parsed exactly as stored on the product and
     * handed to whatever app handles ACTION_VIEW.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

}
