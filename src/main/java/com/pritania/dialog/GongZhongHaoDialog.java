/*
 * Shows a name line built from a format string, plus an optional tip. setData may come before or
 * after view creation: the fields keep the values, and showData fills the views whenever mTvName
 * is non-null, either right away or in onViewCreated.
 */
package com.pritania.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pritania.R;

/**
 * 关注微信公众号弹窗：显示公众号名称和提示。
 */
public class GongZhongHaoDialog extends BaseDialog {

    /**
     * Kept across view recreation; a null name is shown as empty text inside the format.
     */
    private String mName;
    private String mTip;
    /**
     * Both views are non-null only between onViewCreated and onDestroyView.
     */
    private TextView mTvName;
    private TextView mTvTip;

    public void setData(String name, String tip) {
        mName = name;
        mTip = tip;
        // 视图已创建时直接刷新
        if (mTvName != null) {
            showData();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_gong_zhong_hao;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvName = view.findViewById(R.id.tv_name);
        mTvTip = view.findViewById(R.id.tv_tip);
        showData();
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTvName = null;
        mTvTip = null;
    }

    private void showData() {
        // A null name becomes "" so that "null" never appears in the formatted line.
        mTvName.setText(getString(R.string.dialog_gzh_name_format, mName == null ? "" : mName));
        // A null or empty tip hides the view. Visibility is set on both branches because showData
        // can run again with new data.
        if (TextUtils.isEmpty(mTip)) {
            mTvTip.setVisibility(View.GONE);
        } else {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(mTip);
        }
    }
}
