/*
 * Lets the user help a friend's chop-a-knife activity. The KnifeInfoBean from the intent fills the
 * views through showInfo. Tapping the button posts the share code to app/help; a successful reply
 * replaces mInfo with the server's copy and redraws, so the progress shown follows the server.
 */
package com.pritania.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseActivity;
import com.pritania.R;
import com.pritania.entity.KnifeInfoBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.util.ImageUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 帮好友砍一刀：显示好友的活动和助力进度，点击按钮为其助力。
 */
public class HelpFriendsChopAKnifeActivity extends BaseActivity {

    /**
     * Extra key for the serialized KnifeInfoBean.
     */
    public static final String KEY_INFO = "info";

    /**
     * Current activity data; showInfo always reads from here, and help replaces it on success.
     */
    private KnifeInfoBean mInfo;
    private TextView mTvName;
    private TextView mTvTitle;
    private ImageView mIvImg;
    private TextView mTvCount;

    @Override
    protected int getLayout() {
        return R.layout.activity_help_friends_chop_a_knife;
    }

    @Override
    protected void initLayout() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mInfo = (KnifeInfoBean) getIntent().getSerializableExtra(KEY_INFO);
        // Without data there is no share code to post, so the screen closes before the button is
        // wired.
        if (mInfo == null) {
            ToastUtil.show("活动信息获取失败");
            finish();
            return;
        }
        mTvName = findViewById(R.id.tv_help_name);
        mTvTitle = findViewById(R.id.tv_help_title);
        mIvImg = findViewById(R.id.iv_help_img);
        mTvCount = findViewById(R.id.tv_help_count);
        findViewById(R.id.tv_help_button).setOnClickListener(v -> help());
        showInfo();
    }

    private void showInfo() {
        mTvName.setText(getString(R.string.screens_help_friend_name_format, mInfo.getName()));
        mTvTitle.setText(mInfo.getTitle());
        ImageUtils.loadImgByUrl(mIvImg, mInfo.getImg());
        mTvCount.setText(getString(R.string.screens_help_count_format, mInfo.getHelpCount(), mInfo.getNeedCount()));
    }

    /**
     * 助力
     */
    private void help() {
        Map<String, String> param = new HashMap<>();
        // The friend's share code tells the server whose activity receives the help.
        param.put("shareCode", mInfo.getShareCode());
        MyHttpUtil.postWithToken("app/help", param).execute(new ClassCallBack<Result<KnifeInfoBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // ToastUtil ignores empty text, so an exception without a message shows nothing.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Result<KnifeInfoBean> response, int id) {
                // A result code of 1 counts as success; any other code shows the server's message.
                if (response.getResultCode() == 1) {
                    // 用返回的最新进度刷新
                    if (response.getResultBody() != null && !isFinishing()) {
                        mInfo = response.getResultBody();
                        showInfo();
                    }
                    // The success toast shows even when the body is missing or the screen is
                    // finishing; only the redraw is skipped.
                    ToastUtil.show("助力成功");
                } else {
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }
}
