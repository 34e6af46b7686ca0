/*
 * Shows the user's own chop-a-knife activity from a KnifeCodeBean passed as an intent extra:
 * title, image, help progress and a share code the user can copy. A missing extra closes the
 * screen at once with a toast.
 */
package com.pritania.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseActivity;
import com.pritania.R;
import com.pritania.entity.KnifeCodeBean;
import com.pritania.util.ImageUtils;

/**
 * 自己的砍一刀活动：显示助力进度和我的分享码，复制后发给好友助力。
 */
public class ChopAKnifeForSelfActivity extends BaseActivity {

    /**
     * Extra key for the serialized KnifeCodeBean; callers must put it under this key.
     */
    public static final String KEY_INFO = "info";

    @Override
    protected int getLayout() {
        return R.layout.activity_chop_a_knife_for_self;
    }

    @Override
    protected void initLayout() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        KnifeCodeBean info = (KnifeCodeBean) getIntent().getSerializableExtra(KEY_INFO);
        // Returning right after finish keeps the view setup below from reading a null bean.
        if (info == null) {
            ToastUtil.show("活动信息获取失败");
            finish();
            return;
        }
        TextView tvTitle = findViewById(R.id.tv_knife_title);
        ImageView ivImg = findViewById(R.id.iv_knife_img);
        TextView tvCount = findViewById(R.id.tv_knife_count);
        TextView tvCode = findViewById(R.id.tv_knife_code);

        tvTitle.setText(info.getTitle());
        ImageUtils.loadImgByUrl(ivImg, info.getImg());
        // The format string gets helpCount as its first argument and needCount as its second.
        tvCount.setText(getString(R.string.screens_help_count_format, info.getHelpCount(), info.getNeedCount()));
        // ￥分享码￥：MainActivity 在剪贴板中按这两个符号识别分享码
        String code = "￥" + info.getShareCode() + "￥";
        tvCode.setText(code);
        findViewById(R.id.tv_knife_copy).setOnClickListener(v -> copyShareCode(code));
    }

    /**
     * 复制分享文字到剪贴板
     */
    private void copyShareCode(String code) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast appears.
        if (cm == null) {
            return;
        }
        // The clip is the prompt text followed by the marked code, so the ￥ markers stay in the
        // copied text.
        cm.setPrimaryClip(ClipData.newPlainText("shareCode", "打开APP帮我助力：" + code));
        ToastUtil.show("已复制，发给好友吧");
    }
}
