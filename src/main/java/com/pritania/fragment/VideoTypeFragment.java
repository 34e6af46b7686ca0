/*
 * Shows one video category, picked by the flposition argument, as a vertical list with feed ads
 * mixed in. initLayout sets up the RecyclerView and loads once, and pull-to-refresh repeats the
 * load. A load reads the "video_detail" + flposition cache and falls back to a GET request only
 * when the cache returns null. Each successful load destroys the old ads, replaces dataList, then
 * requests ads sized to the item count. Returned ads are rendered and interleaved with the videos
 * in dataList.
 */
package com.pritania.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.VideoAdapter;
import com.pritania.common.ConfigManager;
import com.pritania.entity.Video;
import com.pritania.entity.VideoBean;
import com.pritania.plugs.ad.pangolin.TTAdManagerHolder;
import com.pritania.util.CacheUtil;
import com.pritania.util.GenericsCallback;
import com.pritania.util.JsonGenericsSerializator;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;

public class VideoTypeFragment extends BaseFragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_FLPOSITION = "flposition";

    @BindView(R.id.rv_video_vp)
    RecyclerView rvVideoVP;
    @BindView(R.id.srl_moive_vp)
    SmartRefreshLayout srlVideoVP;

    private int flposition;
    private VideoAdapter adapter;
    /**
     * Holds Video items and TTNativeExpressAd objects together. The adapter receives this
     * instance, so it is refilled in place and never reassigned.
     */
    private List<Object> dataList;
    private TTAdNative ttAdNative;
    private TTAdManager ttAdManager;

    @Override
    protected int getLayout() {
        return R.layout.fragment_video_vp;
    }

    public static VideoTypeFragment newInstance(int position, int flposition) {
        VideoTypeFragment fragment = new VideoTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_FLPOSITION, flposition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // flposition names both the cache key suffix and the fid query value, and comes from the
        // bundle set in newInstance.
        flposition = getArguments().getInt(ARG_FLPOSITION);

        // 穿山甲初始化
        ttAdManager = TTAdManagerHolder.get();
        // One ad loader per fragment, created with the hosting activity and reused for every
        // request.
        ttAdNative = ttAdManager.createAdNative(getActivity());

        dataList = new ArrayList<>();
    }

    @Override
    protected void initLayout() {
        initListView();
        onLoad();
    }

    private void initListView() {
        rvVideoVP.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(getActivity(), dataList);
        rvVideoVP.setAdapter(adapter);
    }

    private void onLoad() {
        loadDataByUrl();
        // Refreshing goes through the cache first too, so a category with a cached list is not
        // refetched on pull-to-refresh.
        srlVideoVP.setOnRefreshListener(refreshLayout -> loadDataByUrl());
    }

    /**
     * 加载数据
     */
    private void loadDataByUrl() {
        CacheUtil.getInstance().getCache("video_detail" + flposition, new CacheUtil.Callback<List>() {
            @Override
            public void apply(List list) {
                // Only null counts as a miss here. An empty cached list is treated as a hit: it is
                // shown empty and only ads are requested.
                if (list == null) {
                    loadServerData();
                } else {
                    if (srlVideoVP != null) {
                        srlVideoVP.finishRefresh(true);
                    }
                    destroyAds();
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Requests as many ads as there are items, for example 15 ads for 15 videos,
                    // subject to the floor of 8.
                    loadInfoFlowAd(dataList.size());
                }
            }

        }, new TypeToken<List<Video>>() {}.getType());
    }

    /**
     * 加载服务端数据
     */
    private void loadServerData() {
        // flposition is formatted into the fid query parameter, and the JSON reply is parsed into
        // a VideoBean by JsonGenericsSerializator.
        OkHttpUtils.get().url(String.format("http://203.0.113.10/news-app/video/findspflby?fid=%s", flposition)).build().execute(new GenericsCallback<VideoBean>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (srlVideoVP != null) {
                    srlVideoVP.finishRefresh(false);
                }
                // After a failure the spinner stops as failed, but 10 ads are still requested and
                // merged into the current list.
                loadInfoFlowAd(10);
            }

            @Override
            public void onResponse(VideoBean response, int id) {
                // A null parsed response is treated the same as a non-1 code: the list and the
                // cache are left untouched.
                if (response != null && response.getCode() == 1) {
                    if (srlVideoVP != null) {
                        srlVideoVP.finishRefresh(true);
                    }
                    destroyAds();
                    dataList.clear();
                    dataList.addAll(response.getData());
                    adapter.notifyDataSetChanged();

                    // The cache receives response.getData() itself, taken before any ads are
                    // merged into dataList.
                    CacheUtil.cache("video_detail" + flposition, response.getData());
                }
                // Ads are requested after every reply, including a null one or a code other than
                // 1, sized to whatever dataList holds then.
                loadInfoFlowAd(dataList.size());
            }

        });
    }

    /**
     * 穿山甲 - 信息流
     */
    private void loadInfoFlowAd(int adNumber) {
        // Raises small counts to 8: 2 items request 8 ads, while 30 request 30.
        if (adNumber < 8) {
            adNumber = 8;
        }
        //feed广告请求类型参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ConfigManager.getInstance().getInfoFlow())
                .setSupportDeepLink(true)
                .setAdCount(adNumber)
                .setExpressViewAcceptedSize(640, 280)
                .setImageAcceptedSize(640, 280)
                .build();
        //调用feed广告异步请求接口
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {}

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Ad load errors are ignored in onError; only a non-null list is bound, merged and
                // shown.
                if (ads != null) {
                    // Binding comes before mergeData, since mergeData removes ads from this list
                    // while placing them.
                    bindAdListener(ads);
                    mergeData(ads);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Puts one ad after each current entry and appends any ads left over. With 2 videos and 8 ads
     * the order is video, ad, video, ad, followed by 6 ads. The merged list is copied back into
     * the same dataList object.
     */
    private void mergeData(List<TTNativeExpressAd> ads) {
        if (dataList == null) {
            return;
        }
        List<Object> mDatas = new ArrayList<>();
        for (Object o : dataList) {
            mDatas.add(o);
            if (ads != null && ads.size() > 0){
                // remove(0) shrinks the caller's list, so what is left after the loop is exactly
                // the surplus appended below.
                mDatas.add(ads.remove(0));
            }
        }
        if (ads != null && ads.size() > 0){
            mDatas.addAll(ads);
        }

        dataList.clear();
        dataList.addAll(mDatas);
    }

    private void bindAdListener(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Each successful render redraws the whole list so the ad's view can take its
                    // rendered size.
                    adapter.notifyDataSetChanged();
                }
            });
            //调用render方法开始渲染广告
            ad.render();
        }
    }

    /**
     * Destroys the ads merged into dataList before a new load drops them from it.
     */
    private void destroyAds() {
        for (Object o : dataList) {
            if (o instanceof TTNativeExpressAd) {
                ((TTNativeExpressAd) o).destroy();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads still held in dataList are destroyed when the fragment is destroyed, mirroring
        // destroyAds.
        if (dataList != null) {
            for (Object o : dataList) {
                if (o instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) o).destroy();
                }
            }
        }
    }

}
