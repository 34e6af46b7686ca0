/*
 * Lists winners from a KnifePeopleBean intent extra, one row per user showing name and prize
 * through a format string. The adapter is attached before any data is read, so a missing extra
 * still shows an empty list instead of failing.
 */
package com.pritania.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritania.BaseActivity;
import com.pritania.R;
import com.pritania.entity.KnifePeopleBean;

/**
 * 幸运儿列表：谁兑换了什么。
 */
public class ExchangeDetailActivity extends BaseActivity {

    /**
     * Extra key for the serialized KnifePeopleBean.
     */
    public static final String KEY_INFO = "info";

    @Override
    protected int getLayout() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    protected void initLayout() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv_exchange_detail);
        rv.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<KnifePeopleBean.UsersBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<KnifePeopleBean.UsersBean, BaseViewHolder>(R.layout.item_exchange_people) {
                    @Override
                    protected void convert(BaseViewHolder helper, KnifePeopleBean.UsersBean item) {
                        // The name fills the first format argument and the prize the second.
                        helper.setText(R.id.tv_exchange_people,
                                getString(R.string.screens_exchange_people_format, item.getName(), item.getPrize()));
                    }
                };
        rv.setAdapter(adapter);

        // 可能没有传数据（MineFragment 请求失败时直接打开）
        KnifePeopleBean bean = (KnifePeopleBean) getIntent().getSerializableExtra(KEY_INFO);
        if (bean != null) {
            // Replaces the adapter's data with the users list in one step.
            adapter.setNewData(bean.getUsers());
        }
    }
}
