/*
 * Shows the user's score and activity count at the top of a page, with the draw list below them.
 * initLayout fills both text views from ScoreManager and registers them with BaseApplication. It
 * then puts a LuckDrawListFragment into the content frame through the child FragmentManager.
 */
package com.pritania.fragment;

import android.view.View;
import android.widget.TextView;

import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.app.BaseApplication;
import com.pritania.common.ScoreManager;

/**
 * 免费拿（底部“视频”页）：头部显示积分和活跃度，下面是抽奖列表 LuckDrawListFragment。
 */
public class FreeTakeFragment extends BaseFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_free_take;
    }

    @Override
    protected void initLayout() {
        View view = getView();
        TextView tvScore = view.findViewById(R.id.tv_free_take_score);
        TextView tvActive = view.findViewById(R.id.tv_free_take_active);
        // 交给 BaseApplication，积分和活跃度变化时由它刷新
        BaseApplication.setFreeTakeScoreTv(tvScore);
        BaseApplication.setTvActiveFreeTake(tvActive);
        // The current values are filled in now. String.valueOf keeps the count away from setText's
        // int overload, which takes a string resource id.
        tvScore.setText(ScoreManager.getInstance().getScoreStr());
        tvActive.setText(String.valueOf(ScoreManager.getInstance().getActive()));

        // 抽奖列表只添加一次（视图重建时子 FragmentManager 已恢复它）
        if (getChildFragmentManager().findFragmentById(R.id.fl_free_take_content) == null) {
            // commit runs asynchronously, so the list fragment is attached only after this method
            // returns.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_free_take_content, LuckDrawListFragment.newInstance())
                    .commit();
        }
    }
}
