/*
 * Builds a tabbed pager of video categories. initLayout connects a pager adapter over mTypeList to
 * the TabLayout and then calls loadTypes. loadTypes posts the app id and, on success, refills the
 * list in place and notifies the adapter. Each page is a VideoTypeFragment made from its position
 * and its category id.
 */
package com.pritania.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrotro.toast.ToastUtil;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.PicPagerAdapter;
import com.pritania.app.BaseApplication;
import com.pritania.entity.Type;
import com.pritania.entity.TypeListBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 视频：视频分类做 Tab，每个分类一页 VideoTypeFragment。
 */
public class VideoFragment extends BaseFragment {

    /**
     * The field is final, so the list handed to the adapter is the same object loadTypes refills;
     * it is changed with clear and addAll, never reassigned.
     */
    private final List<Type> mTypeList = new ArrayList<>();
    private PicPagerAdapter mPagerAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initLayout() {
        View view = getView();
        TabLayout tabVideo = view.findViewById(R.id.tab_video);
        ViewPager vpVideo = view.findViewById(R.id.vp_video);
        mPagerAdapter = new PicPagerAdapter(getChildFragmentManager(), mTypeList) {
            @Override
            public Fragment getItem(int position) {
                // getItem reads mTypeList when a page is created; position 2, for example, gets
                // the id of the third category.
                return VideoTypeFragment.newInstance(position, mTypeList.get(position).getId());
            }
        };
        vpVideo.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and rebuilds them when
        // the adapter reports a change.
        tabVideo.setupWithViewPager(vpVideo);
        loadTypes();
    }

    /**
     * 加载视频分类
     */
    private void loadTypes() {
        Map<String, String> param = new HashMap<>();
        param.put("appId", BaseApplication.APP_ID);
        MyHttpUtil.post("news/get_types", param).execute(new ClassCallBack<Result<TypeListBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Result<TypeListBean> response, int id) {
                if (getView() == null) return;
                if (response.getResultCode() == 1) {
                    TypeListBean bean = response.getResultBody();
                    // A success with no body or no list leaves the current pages as they are.
                    if (bean == null || bean.getList() == null) return;
                    // Clearing before adding keeps a repeated load from doubling the tabs.
                    mTypeList.clear();
                    mTypeList.addAll(bean.getList());
                    // Without this notify the pager keeps its old page count, which is zero on the
                    // first load.
                    mPagerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }
}
