/*
 * Shows the lotteries the user has joined. They are fetched once in initLayout from
 * app/getPartakeList, with the token and an empty parameter map, and go into a LuckDrawAdapter.
 */
package com.pritania.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseActivity;
import com.pritania.R;
import com.pritania.adapter.LuckDrawAdapter;
import com.pritania.entity.LuckDrawListBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 我的抽奖：我参与过的抽奖。
 */
public class MyLuckDrawActivity extends BaseActivity {

    /**
     * Created in initLayout before the request starts, so the callback always has an adapter to
     * fill.
     */
    private LuckDrawAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_luck_draw;
    }

    @Override
    protected void initLayout() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv_my_luck_draw);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LuckDrawAdapter();
        rv.setAdapter(mAdapter);
        loadData();
    }

    /**
     * 加载我参与的抽奖
     */
    private void loadData() {
        MyHttpUtil.postWithToken("app/getPartakeList", new HashMap<String, String>())
                .execute(new ClassCallBack<Result<LuckDrawListBean>>() {
                    // A failed request shows no message and leaves the list empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Result<LuckDrawListBean> response, int id) {
                        // A reply that arrives after the screen started finishing is dropped,
                        // including its error toast.
                        if (isFinishing()) return;
                        // The list is replaced only when the code is 1 and a body exists;
                        // otherwise the server message is shown.
                        if (response.getResultCode() == 1 && response.getResultBody() != null) {
                            mAdapter.setNewData(response.getResultBody().getList());
                        } else {
                            ToastUtil.show(response.getResultMsg());
                        }
                    }
                });
    }
}
