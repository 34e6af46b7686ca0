/*
 * Shows one picture category, picked by the flposition argument, as a vertical list with feed ads
 * mixed in. initLayout sets up the RecyclerView over dataList and loads once, and each
 * pull-to-refresh loads again. A load reads the "pic_detail" + flposition cache and falls back to
 * news/get_type_detail on a miss. On success the old ads are destroyed, dataList is replaced, and
 * an ad request sized to the item count follows. Ads that arrive are rendered and interleaved into
 * dataList, so the list holds both Picture items and TTNativeExpressAd objects.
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
import com.pritania.app.BaseApplication;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.PictureAdapter;
import com.pritania.common.ConfigManager;
import com.pritania.entity.Picture;
import com.pritania.entity.PictureListBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.plugs.ad.pangolin.TTAdManagerHolder;
import com.pritania.util.CacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import okhttp3.Call;

public class PicTypeFragment extends BaseFragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_FLPOSITION = "flposition";

    @BindView(R.id.rv_video_vp)
    RecyclerView rvPicVP;
    @BindView(R.id.srl_moive_vp)
    SmartRefreshLayout srlPicVP;

    private int flposition;
    private PictureAdapter adapter;
    /**
     * Mixed list of content items and ad objects. The adapter was built with this instance, so
     * every refill goes through clear and addAll on it.
     */
    private List<Object> dataList;
    private TTAdNative ttAdNative;
    private TTAdManager ttAdManager;

    @Override
    protected int getLayout() {
        return R.layout.fragment_pic_vp;
    }

    public static PicTypeFragment newInstance(int position, int flposition) {
        PicTypeFragment fragment = new PicTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(ARG_FLPOSITION, flposition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the bundle set in newInstance; flposition becomes both part of the cache key
        // and the fid sent to the server.
        flposition = getArguments().getInt(ARG_FLPOSITION);

        // 穿山甲初始化
        ttAdManager = TTAdManagerHolder.get();
        // The ad loader is created once per fragment with the hosting activity and reused for
        // every ad request.
        ttAdNative = ttAdManager.createAdNative(getActivity());

        dataList = new ArrayList<>();
    }

    @Override
    protected void initLayout() {
        initListView();
        onLoad();
    }

    private void initListView() {
        rvPicVP.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PictureAdapter(getActivity(), dataList);
        rvPicVP.setAdapter(adapter);
    }

    private void onLoad() {
        loadData();
        // A refresh repeats the same cache-first path, so a category with a non-empty cache is
        // shown again from the cache and not refetched.
        srlPicVP.setOnRefreshListener(refreshLayout -> loadData());
    }

    private void loadData() {
        CacheUtil.getInstance().getCache("pic_detail" + flposition, new CacheUtil.Callback<List>() {
            @Override
            public void apply(List list) {
                // Null and empty cached lists both fall through to the server request.
                if (list == null || list.size() == 0) {
                    loadServerData();
                } else {
                    if (srlPicVP != null) {
                        srlPicVP.finishRefresh(true);
                    }
                    // The old ads are destroyed before clear() drops this fragment's only
                    // references to them.
                    destroyAds();
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The ad count follows the item count: 12 cached items request 12 ads, with
                    // the floor of 8 applied in loadInfoFlowAd.
                    loadInfoFlowAd(dataList.size());
                }
            }

        }, new TypeToken<List<Picture>>() {}.getType());
    }

    private void loadServerData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", String.valueOf(flposition));
        map.put("appId", BaseApplication.APP_ID);

        MyHttpUtil.post("news/get_type_detail", map).execute(new ClassCallBack<Result<PictureListBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the refresh spinner stops as failed, yet 10 ads are still
                // requested and merged into whatever dataList already holds.
                if (srlPicVP != null) {
                    srlPicVP.finishRefresh(false);
                }
                loadInfoFlowAd(10);
            }

            @Override
            public void onResponse(Result<PictureListBean> response, int id) {
                // Only code 1 replaces the list and stops the spinner as a success.
                if (response.getResultCode() == 1) {
                    if (srlPicVP != null) {
                        srlPicVP.finishRefresh(true);
                    }
                    destroyAds();
                    dataList.clear();
                    dataList.addAll(response.getResultBody().getNews());
                    adapter.notifyDataSetChanged();

                    // Category 25 is never cached, so every load for it goes to the server. The
                    // server's list is cached, as the ads are merged into dataList meanwhile.
                    if (flposition != 25) {
                        CacheUtil.cache("pic_detail" + flposition, response.getResultBody().getNews());
                    }
                }

                // Outside category 25, ads are requested after every reply, even when the code is
                // not 1, sized to whatever dataList holds at that point.
                if (flposition != 25) {
                    loadInfoFlowAd(dataList.size());
                }
            }
        });
    }

    /**
     * 穿山甲 - 信息流
     */
    private void loadInfoFlowAd(int adNumber) {
        // A request never asks for fewer than 8 ads: 3 items request 8, while 20 items request 20.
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
            // A failed ad load is ignored, so the list stays as it was, with no new ads.
            @Override
            public void onError(int code, String message) {}

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null) {
                    // Listeners are bound and rendering started before mergeData, because
                    // mergeData removes ads from this list as it places them. Binding afterwards
                    // would miss the ads already moved.
                    bindAdListener(ads);
                    mergeData(ads);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Places one ad after each existing entry, then appends any ads left over. With 3 items and 8
     * ads the result is item, ad, item, ad, item, ad, followed by the remaining 5 ads. The result
     * is built in mDatas and copied back, so dataList stays the same object the adapter uses.
     */
    private void mergeData(List<TTNativeExpressAd> ads) {
        if (dataList == null) {
            return;
        }
        List<Object> mDatas = new ArrayList<>();
        for (Object o : dataList) {
            mDatas.add(o);
            if (ads != null && ads.size() > 0){
                // remove(0) consumes the caller's list, so after the loop ads holds only the
                // leftovers appended below.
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
                    // An ad's view is ready only once rendering succeeds, so the whole list is
                    // redrawn on each successful render.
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
        // Any ads still held in the list are destroyed when the fragment goes away, in the same
        // way destroyAds does before a reload.
        if (dataList != null) {
            for (Object o : dataList) {
                if (o instanceof TTNativeExpressAd) {
                    ((TTNativeExpressAd) o).destroy();
                }
            }
        }
    }

}
