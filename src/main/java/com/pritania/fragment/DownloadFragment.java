/*
 * Lists apps from the server and opens an app's url when its row is tapped. initLayout sets up the
 * RecyclerView and adapter and then calls loadApps, which posts to URL_GET_APPS without
 * parameters. When resultCode is 1 and a body is present, the adapter's data is replaced with the
 * list; otherwise the server message is shown as a toast.
 */
package com.pritania.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

    /**
     * Created in initLayout before the request starts, so the response callback always has an
     * adapter.
     */
    private AppAdapter mAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_download;
    }

    @Override
    protected void initLayout() {
        RecyclerView rv = getView().findViewById(R.id.rv_download);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AppAdapter();
        // position indexes the adapter's current data, so the url always belongs to the tapped
        // row.
        mAdapter.setOnItemClickListener((adapter, v, position) ->
                openUrl(mAdapter.getData().get(position).getUrl()));
        rv.setAdapter(mAdapter);
        loadApps();
    }

    /**
     * 加载应用列表
     */
    private void loadApps() {
        // The empty map means the request carries no parameters.
        MyHttpUtil.post(HttpAPI.URL_GET_APPS, new HashMap<String, String>())
                .execute(new ClassCallBack<Result<AppListBean>>() {
                    // Errors are ignored and the list stays as it was, which is empty on the first
                    // load.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Result<AppListBean> response, int id) {
                        // The update is skipped if the view is gone by the time the response
                        // arrives.
                        if (getView() == null) return;
                        // Both conditions must hold: a resultCode of 1 with a null body also falls
                        // to the toast branch.
                        if (response.getResultCode() == 1 && response.getResultBody() != null) {
                            // setNewData replaces the rows instead of appending, so a reload never
                            // duplicates entries.
                            mAdapter.setNewData(response.getResultBody().getList());
                        } else {
                            ToastUtil.show(response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 用浏览器等打开下载链接
     */
    private void openUrl(String url) {
        // Any app that handles ACTION_VIEW for the url's scheme may open it, for example a browser
        // for http links.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Binds each ListBean to one item_download_app row.
     */
    private class AppAdapter extends BaseQuickAdapter<AppListBean.ListBean, BaseViewHolder> {

        AppAdapter() {
            super(R.layout.item_download_app);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppListBean.ListBean item) {
            // The icon is loaded from its url by ImageUtils; name and description are set as plain
            // text.
            ImageUtils.loadImgByUrl(helper.getView(R.id.iv_app_icon), item.getIcon());
            helper.setText(R.id.tv_app_name, item.getName())
                    .setText(R.id.tv_app_desc, item.getDesc());
        }
    }
}
