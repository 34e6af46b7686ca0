/*
 * Shows a tab strip of picture categories over a ViewPager. initLayout builds the pager adapter
 * over the still-empty dataList first. loadData then fills that same list from the "pic" cache, or
 * from the news/get_types request when the cache is null or empty, and notifies the adapter. A
 * successful server reply is written back to the cache, so later visits take the cached list and
 * skip the request.
 */
package com.pritania.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pritania.app.BaseApplication;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.PicPagerAdapter;
import com.pritania.entity.Type;
import com.pritania.entity.TypeListBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.util.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;

public class PicFragment extends BaseFragment {

    @BindView(R.id.tab_pic)
    TabLayout tabPic;
    @BindView(R.id.vp_pic)
    ViewPager vpPic;
    @BindView(R.id.tv_score)
    TextView mTvScore;

    private PicPagerAdapter picPagerAdapter;

    /**
     * Category list shared by the cache path and the server path. It is refilled in place with
     * clear and addAll rather than replaced, because this is the instance handed to the pager
     * adapter in initView.
     */
    private List<Type> dataList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_pic;
    }

    @Override
    protected void initLayout() {
        BaseApplication.setMainScoreTv(mTvScore);
        initView(dataList);
        loadData();
    }

    private void loadData() {
        CacheUtil.getInstance().getCache("pic", new CacheUtil.Callback<List>() {
            @Override
            public void apply(List list) {
                // A null list and an empty list both count as a cache miss. Any non-empty cached
                // list is shown without asking the server.
                if (list == null || list.size() == 0) {
                    loadServerData();
                } else {
                    dataList.clear();
                    dataList.addAll(list);
                    picPagerAdapter.notifyDataSetChanged();
                }
            }
        }, new TypeToken<List<Type>>() {}.getType());
    }

    private void loadServerData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", BaseApplication.APP_ID);

        MyHttpUtil.post("news/get_types", map).execute(new ClassCallBack<Result<TypeListBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Result<TypeListBean> response, int id) {
                // Only result code 1 is handled; other codes, and network errors through the empty
                // onError, leave the tabs as they are.
                if (response.getResultCode() == 1) {
                    // The reply can arrive after the fragment has been detached. Returning here
                    // keeps it from touching the adapter or the cache then.
                    if (!isAdded()) return;
                    List<Type> list = response.getResultBody().getList();
                    dataList.clear();
                    dataList.addAll(list);
                    picPagerAdapter.notifyDataSetChanged();
                    CacheUtil.cache("pic", dataList);
                }
            }
        });
    }

    /**
     * 设置 图片分类 Tab 数据
     */
    private void initView(List<Type> list) {
        // Created before any data exists so the tabs and pager are wired up at once; the load
        // paths later fill this list and notify this adapter.
        picPagerAdapter = new PicPagerAdapter(getChildFragmentManager(), list);
        //给ViewPager设置适配器
        vpPic.setAdapter(picPagerAdapter);
        //将TabLayout和ViewPager关联起来
        tabPic.setupWithViewPager(vpPic);
        vpPic.setCurrentItem(0);
    }
}
