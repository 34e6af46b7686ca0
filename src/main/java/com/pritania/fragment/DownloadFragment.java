package com.pritania.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.entity.AppListBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.HttpAPI;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.util.ImageUtils;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 下载：推荐应用列表，点击打开下载链接。
 */
public class DownloadFragment extends BaseFragment {

    private AppAdapter mAdapter;
    private TextView mTvEmpty;

    @Override
    protected int getLayout() {
        return R.layout.fragment_download;
    }

    @Override
    protected void initLayout() {
        View view = getView();
        mTvEmpty = view.findViewById(R.id.tv_download_empty);
        RecyclerView rv = view.findViewById(R.id.rv_download);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AppAdapter();
        mAdapter.setOnItemClickListener((adapter, v, position) ->
                openUrl(mAdapter.getData().get(position).getUrl()));
        rv.setAdapter(mAdapter);
        loadApps();
    }

    /**
     * 加载应用列表
     */
    private void loadApps() {
        MyHttpUtil.post(HttpAPI.URL_GET_APPS, new HashMap<String, String>())
                .execute(new ClassCallBack<Result<AppListBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getView() == null) return;
                        mTvEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onResponse(Result<AppListBean> response, int id) {
                        if (getView() == null) return;
                        if (response.getResultCode() == 1 && response.getResultBody() != null) {
                            mAdapter.setNewData(response.getResultBody().getList());
                        } else {
                            ToastUtil.show(response.getResultMsg());
                        }
                        mTvEmpty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * 用浏览器等打开下载链接
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载地址为空");
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没有可以打开下载链接的应用");
        }
    }

    private class AppAdapter extends BaseQuickAdapter<AppListBean.ListBean, BaseViewHolder> {

        AppAdapter() {
            super(R.layout.item_download_app);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppListBean.ListBean item) {
            ImageUtils.loadImgByUrl((ImageView) helper.getView(R.id.iv_app_icon), item.getIcon());
            helper.setText(R.id.tv_app_name, item.getName())
                    .setText(R.id.tv_app_desc, item.getDesc());
            // “下载”按钮与整行一样打开下载链接
            helper.getView(R.id.tv_app_download).setOnClickListener(v -> openUrl(item.getUrl()));
        }
    }
}
