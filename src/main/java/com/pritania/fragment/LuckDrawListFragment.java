/*
 * Shows lottery categories as tabs: a pager is wired to the tab strip over a list that starts
 * empty, then a POST to app/getDrawType refills that list and notifies the adapter. The tab setup
 * must run before the request so that the adapter exists when the response arrives. A loading
 * dialog covers the request and is cancelled on both outcomes.
 */
package com.pritania.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.LuckDrawListAdapter;
import com.pritania.dialog.LoadingDialog;
import com.pritania.entity.TabTypeBean;
import com.pritania.entity.Type;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.lanrotro.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class LuckDrawListFragment extends BaseFragment {

    TabLayout mTabLayout;
    ViewPager mViewPager;

    /**
     * Tab types shown in the pager
     */
    private List<Type> mTypeList = new ArrayList<>();

    private LuckDrawListAdapter mLuckDrawListAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_luck_draw_list;
    }

    public static LuckDrawListFragment newInstance() {
        return new LuckDrawListFragment();
    }

    @Override
    protected void initLayout() {
        // Runs first with the still-empty list, because onResponse calls notifyDataSetChanged on
        // the adapter created here; in the reverse order that field would still be null when the
        // reply lands.
        initTab(mTypeList);
        queryLuckDrawList();
    }

    private void initTab(List<Type> typeList) {
        mLuckDrawListAdapter = new LuckDrawListAdapter(getChildFragmentManager(), typeList);
        mViewPager.setAdapter(mLuckDrawListAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    private void queryLuckDrawList() {
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        MyHttpUtil.post("app/getDrawType", new HashMap<String, String>())
                .execute(new ClassCallBack<Result<TabTypeBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show(e.getMessage());
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onResponse(Result<TabTypeBean> response, int id) {
                        loadingDialog.cancel();
                        if (response.getResultCode() == 1) {
                            TabTypeBean typeBean = response.getResultBody();
                            // A missing body or an empty list returns early, which keeps whatever
                            // tabs are already shown instead of clearing them.
                            if (typeBean == null || typeBean.getList() == null || typeBean.getList().size() == 0) {
                                return;
                            }
                            // Refills the same list object that initTab handed to the adapter,
                            // rather than assigning a new list to the field.
                            mTypeList.clear();
                            mTypeList.addAll(typeBean.getList());
                            mLuckDrawListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(response.getResultMsg());
                        }
                    }
                });
    }

}
