/*
 * Lists the draws of one category and lets the user join one by tapping it. newInstance stores the
 * category id in the arguments, and initLayout reads it back and sets up the RecyclerView and
 * adapter. loadData posts that id and fills the adapter from the reply. A tap passes the draw's id
 * to takeDraw, after a login dialog when needed, and a successful join reloads the list.
 */
package com.pritania.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.LuckDrawAdapter;
import com.pritania.entity.KnifeCodeBean;
import com.pritania.entity.LuckDrawListBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.util.DialogUtil;
import com.sw.basiclib.cache.user.SpUser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 某一抽奖分类下的抽奖列表，点击一项即参与该抽奖。
 */
public class LuckDrawTypeFragment extends BaseFragment {

    private static final String ARG_TYPE_ID = "typeId";

    private int mTypeId;
    private LuckDrawAdapter mAdapter;

    /**
     * The id travels in the arguments Bundle, so it survives the system recreating the fragment.
     */
    public static LuckDrawTypeFragment newInstance(int typeId) {
        LuckDrawTypeFragment fragment = new LuckDrawTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_luck_draw_type;
    }

    @Override
    protected void initLayout() {
        // Without arguments mTypeId stays 0, and 0 is what loadData then sends as typeId.
        if (getArguments() != null) {
            mTypeId = getArguments().getInt(ARG_TYPE_ID);
        }
        RecyclerView rv = getView().findViewById(R.id.rv_luck_draw_type);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LuckDrawAdapter();
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            // The id is read at tap time from the adapter's current data, so it matches the row
            // that is on screen even after a reload.
            int drawId = mAdapter.getData().get(position).getId();
            // 未登录先登录，登录成功后再参与
            if (SpUser.checkLogin()) {
                takeDraw(drawId);
            } else {
                DialogUtil.showLoginDialog(getActivity().getSupportFragmentManager())
                        .setLoginListener(() -> takeDraw(drawId));
            }
        });
        rv.setAdapter(mAdapter);
        loadData();
    }

    /**
     * 加载该分类的抽奖列表
     */
    private void loadData() {
        Map<String, String> param = new HashMap<>();
        param.put("typeId", String.valueOf(mTypeId));
        MyHttpUtil.post("app/getDrawInfoListByType", param)
                .execute(new ClassCallBack<Result<LuckDrawListBean>>() {
                    // Load failures do nothing, so the list keeps whatever it showed before.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Result<LuckDrawListBean> response, int id) {
                        // A reply that arrives after the view is gone is dropped rather than
                        // filling an adapter whose list is no longer shown.
                        if (getView() == null) return;
                        if (response.getResultCode() == 1) {
                            LuckDrawListBean bean = response.getResultBody();
                            // A missing body hands null to setNewData instead of dereferencing it.
                            mAdapter.setNewData(bean == null ? null : bean.getList());
                        } else {
                            ToastUtil.show(response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 参与抽奖
     */
    private void takeDraw(int drawId) {
        Map<String, String> param = new HashMap<>();
        param.put("drawId", String.valueOf(drawId));
        // Joining uses postWithToken where loading uses plain post, which is why the tap handler
        // checks login before it gets here.
        MyHttpUtil.postWithToken("app/takeDraw", param)
                .execute(new ClassCallBack<Result<KnifeCodeBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onResponse(Result<KnifeCodeBean> response, int id) {
                        // resultCode 1 is success; any other code only shows the server's message.
                        if (response.getResultCode() == 1) {
                            ToastUtil.show("参与成功");
                            // 刷新参与人数
                            if (getView() != null) {
                                loadData();
                            }
                        } else {
                            ToastUtil.show(response.getResultMsg());
                        }
                    }
                });
    }
}
