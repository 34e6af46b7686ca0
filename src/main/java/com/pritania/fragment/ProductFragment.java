/*
 * Shows a two-column grid of welfare products for one first-level type and a chosen second-level
 * type. The fragment does not load on its own: initLayout only prepares the dialog, the item
 * decoration and the grid. Each setSecondTypeId call then sends an app/getIntegralActivities
 * request whose list replaces the adapter's data. Item clicks are handled by a WelfareListener
 * bound to the host activity and its support fragment manager.
 */
package com.pritania.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.WelfareAdapter;
import com.pritania.decoration.LuckDrawItemDecoration;
import com.pritania.dialog.LoadingDialog;
import com.pritania.entity.WelfareProductBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.listener.WelfareListener;
import com.lanrotro.toast.ToastUtil;

import java.util.HashMap;

import butterknife.BindView;
import okhttp3.Call;

/**
 * 描述：商品界面
 */
public class ProductFragment extends BaseFragment {

    @BindView(R.id.rv_welfare)
    RecyclerView mRvWelfare;

    private WelfareAdapter mWelfareAdapter;
    private LuckDrawItemDecoration mLuckDrawItemDecoration;

    private static final String ARG_FIRST_TYPE_ID = "mFirstTypeId";
    private static final String ARG_SECOND_TYPE_ID = "position";
    private String mFirstTypeId;
    private String mSecondTypeId;

    private LoadingDialog mLoadingDialog;

    /**
     * Set on the first successful reply so that later queries for other second types do not attach
     * the decoration again.
     */
    private boolean isAddItemDecoration = false; //是否添加了ItemDecoration

    public static ProductFragment newInstance(String firstTypeId, String secondTypeId) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FIRST_TYPE_ID, firstTypeId);
        args.putString(ARG_SECOND_TYPE_ID, secondTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after initLayout, since the reply is written into mWelfareAdapter and mRvWelfare. A
     * second type of "0" is sent as an empty secondId ("0" becomes ""), while any other value,
     * such as "5", is sent as given.
     */
    public void setSecondTypeId(String secondTypeId){
        mSecondTypeId = secondTypeId;
        if (TextUtils.equals("0", mSecondTypeId)) {
            mSecondTypeId = "";
        }
        queryWelfareList(mSecondTypeId);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_score_vp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirstTypeId = getArguments().getString(ARG_FIRST_TYPE_ID);
        // Both values come from newInstance; mSecondTypeId is overwritten by each later
        // setSecondTypeId call.
        mSecondTypeId = getArguments().getString(ARG_SECOND_TYPE_ID);
    }

    @Override
    protected void initLayout() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLuckDrawItemDecoration = new LuckDrawItemDecoration(getActivity());

        initListView();
    }

    /**
     * 初始化 RecyclerView
     */
    private void initListView() {
        mWelfareAdapter = new WelfareAdapter();
        // Two columns per row; the item decoration is attached only after the first data arrives.
        mRvWelfare.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvWelfare.setAdapter(mWelfareAdapter);

        mWelfareAdapter.setOnItemClickListener(new WelfareListener(getActivity(), getActivity().getSupportFragmentManager()));
    }

    /**
     * 获取商品
     */
    private void queryWelfareList(String secondId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mFirstTypeId);
        params.put("secondId", secondId);
        // Asks for a single page of up to 200 products, and no further pages are requested.
        params.put("page", "1");
        params.put("pageSize", "200");

        MyHttpUtil.post("app/getIntegralActivities", params).execute(new ClassCallBack<Result<WelfareProductBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed on both outcomes, so a failed request cannot leave it on
                // screen.
                if (mLoadingDialog != null) {
                    mLoadingDialog.cancel();
                }
                // A network error is shown to the user as the exception's message, and the grid
                // keeps its previous data.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Result<WelfareProductBean> response, int id) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.cancel();
                }
                if (response.getResultCode() == 1) {
                    mWelfareAdapter.setNewData(response.getResultBody().getList());
                    try {
                        // The removal before adding keeps the decoration from being stacked if it
                        // is already attached. The flag limits this to the first successful reply.
                        if (mLuckDrawItemDecoration != null && !isAddItemDecoration) {
                            mRvWelfare.removeItemDecoration(mLuckDrawItemDecoration);
                            mRvWelfare.addItemDecoration(mLuckDrawItemDecoration);

                            isAddItemDecoration = true;
                        }
                    } catch (Exception e) {
                        // Failures while attaching the decoration are printed and swallowed, so
                        // the product data set just above stays shown.
                        e.printStackTrace();
                    }
                } else {
                    // Any code other than 1 shows the server's message and leaves the grid
                    // unchanged.
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }

}
