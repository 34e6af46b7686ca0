/*
 * Shows a points-welfare screen with five parts: a marquee of recent point winners, the user's
 * score, a tab strip of first-level types, one ProductFragment page for each type, and a spinner
 * of second-level types for the selected tab. Setup runs from initLayout through init, which fills
 * the marquee, builds the empty pager, starts the first-level request and then installs the
 * spinner adapter. The first-level response rebuilds firstTypeList and productList in matching
 * order and requests second-level types for tab 0. Later tab changes request them again.
 * currentPosition indexes both lists, so they must keep the same length and order, and spinner
 * choices go to the ProductFragment at that index.
 */
package com.pritania.fragment;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritania.app.BaseApplication;
import com.pritania.BaseFragment;
import com.pritania.R;
import com.pritania.adapter.WelfareFirstTypePagerAdapter;
import com.pritania.adapter.WelfareSecondTypeSpinnerAdapter;
import com.pritania.common.ScoreManager;
import com.pritania.dialog.LoadingDialog;
import com.pritania.entity.KnifePeopleBean;
import com.pritania.entity.Type;
import com.pritania.entity.WelfareTypeBean;
import com.pritania.http.ClassCallBack;
import com.pritania.http.HttpAPI;
import com.pritania.http.MyHttpUtil;
import com.pritania.http.Result;
import com.pritania.util.CommonUtil;
import com.lanrotro.toast.ToastUtil;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class WelfareFragment extends BaseFragment {

    TabLayout mTabLayout;
    ViewPager vpPic;
    MarqueeView mMarqueeView;
    TextView mTvScore;
    ImageView mIvSecondType;

    Spinner mSpinnerSelect;

    private WelfareFirstTypePagerAdapter firstTypePagerAdapter;

    private WelfareSecondTypeSpinnerAdapter mWelfareSecondTypeSpinnerAdapter;

    /**
     * Server-supplied first-level types, where position i is tab i and matches productList
     * position i.
     */
    private List<Type> firstTypeList = new ArrayList<>();

    private List<Type> secondTypeList = new ArrayList<>();

    /**
     * Holds one ProductFragment per first-level type, created with that type's id. The pager
     * adapter shares this list with firstTypeList, so both are cleared and refilled together.
     */
    private List<ProductFragment> productList = new ArrayList<>();



    /**
     * Holds the last spinner choice. An entry titled 全部 ("All") is replaced by a Type with id 0.
     */
    private Type mType;

    /**
     * Marquee lines. At first these are 21 locally made lines, which are replaced by server winner
     * names when that request succeeds.
     */
    private List<String> marList = new ArrayList<>();
    private Random random = new Random();
    /**
     * Index of the selected tab. It starts at 0 to match setCurrentItem(0) after the types load.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayout() {
        return R.layout.fragment_welfare;
    }

    @Override
    protected void initLayout() {
        init();
    }

    private void init() {
        // i runs from 0 to 20, giving 21 lines. Each has a generated uid, an age of 1 to 10
        // seconds (nextInt(10)+1) and 500 to 999 points (nextInt(500)+500).
        for (int i = 0; i <= 20; i++) {
            marList.add(String.format("用户%s运气爆棚，%d秒前获得%d积分", CommonUtil.genUid(), random.nextInt(10) + 1, random.nextInt(500) + 500));
        }
        // onLoad runs before the marquee starts, so its requests are already in flight while the
        // generated lines show.
        onLoad();
        mMarqueeView.startWithList(marList);
        queryWelfarePeople();
        BaseApplication.setWelfareScoreTv(mTvScore);
    }

    private void queryWelfarePeople() {
        Map<String, String> map = new HashMap<>();
        MyHttpUtil.post(HttpAPI.URL_GET_SHARE_PEOPLE, map).execute(new ClassCallBack<Result<KnifePeopleBean>>() {
            @Override
            public void onResponse(Result<KnifePeopleBean> response, int id) {
                // Only a resultCode of 1 replaces the generated lines. Other codes and errors
                // leave them running.
                if (response.getResultCode() == 1) {
                    marList.clear();
                    for (KnifePeopleBean.UsersBean usersBean : response.getResultBody().getUsers()) {
                        // Server names take the uid's place, but the seconds and points are still
                        // random, as in init.
                        marList.add(String.format("用户%s运气爆棚，%d秒前获得%d积分", usersBean.getName(), random.nextInt(10) + 1, random.nextInt(500) + 500));
                        mMarqueeView.startWithList(marList);
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void onLoad() {
        loadDataByUrl();
    }


    private void initTab() {
        // Built over the still-empty lists. queryFirstType fills them later and calls
        // notifyDataSetChanged on this adapter.
        firstTypePagerAdapter = new WelfareFirstTypePagerAdapter(getChildFragmentManager(), firstTypeList, productList);
        vpPic.setAdapter(firstTypePagerAdapter);
        mTabLayout.setupWithViewPager(vpPic);
        vpPic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Each tab change reloads the second-level types for that tab's id, and
                // querySecondType then resets that page's second-type id.
                currentPosition = i;
                querySecondType(String.valueOf(firstTypeList.get(currentPosition).getId()));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void loadDataByUrl() {
        initTab();
        initTypes();
        // Created after queryFirstType has only started its request. querySecondType's response,
        // which uses this adapter, comes after the first-level response.
        mWelfareSecondTypeSpinnerAdapter = new WelfareSecondTypeSpinnerAdapter(getContext(), secondTypeList);
        mSpinnerSelect.setAdapter(mWelfareSecondTypeSpinnerAdapter);
        mSpinnerSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    // Hides the view the Spinner shows for the selected item.
                    view.setVisibility(View.INVISIBLE);
                }
                mType = mWelfareSecondTypeSpinnerAdapter.getItem(position);
                mWelfareSecondTypeSpinnerAdapter.setCurrentType(mType);
                // Choosing the entry titled 全部 sends id 0 instead of that entry's own id, so the
                // page gets secondTypeId "0".
                if (TextUtils.equals(mType.getTitle(), "全部")) {
                    mType = new Type(0, "全部");
                }
                // Applies the choice to the page at currentPosition, so productList must already
                // hold that page.
                productList.get(currentPosition).setSecondTypeId(String.valueOf(mType.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initTypes() {
        queryFirstType();
    }


    private void queryFirstType() {
        // This dialog is cancelled in both callbacks, so it closes on success, on a server error
        // code and on a network error.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        Map<String, String> hashMap = new HashMap<>();
        MyHttpUtil.post(HttpAPI.URL_GET_INTEGRAL_TYPE, hashMap).execute(new ClassCallBack<Result<WelfareTypeBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.cancel();
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Result<WelfareTypeBean> response, int id) {
                loadingDialog.cancel();
                if (response.getResultCode() == 1) {
                    firstTypeList.clear();
                    firstTypeList.addAll(response.getResultBody().getList());
                    // Pages are recreated from the same response list, one per type with an empty
                    // second argument, so page i and tab i share a type id.
                    productList.clear();
                    for (Type type : response.getResultBody().getList()) {
                        productList.add(ProductFragment.newInstance(String.valueOf(type.getId()), ""));
                    }
                    firstTypePagerAdapter.notifyDataSetChanged();
                    vpPic.setCurrentItem(0);
                    if (firstTypeList == null || firstTypeList.size() == 0) {
                        return;
                    }
                    // Tab 0's second-level types are requested here directly, not left to the page
                    // listener.
                    querySecondType(String.valueOf(firstTypeList.get(0).getId()));
                } else {
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }

    private void querySecondType(String typeId) {
        Map<String, String> hashMap = new HashMap<>();
        // typeId is the first-level type's id as a string, and MyHttpUtil adds proxyId beside it.
        hashMap.put("typeId", typeId);
        MyHttpUtil.post(HttpAPI.URL_GET_INTEGRAL_SECOND_TYPE, hashMap).execute(new ClassCallBack<Result<WelfareTypeBean>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onResponse(Result<WelfareTypeBean> response, int id) {
                if (response.getResultCode() == 1) {
                    List<Type> list = response.getResultBody().getList();
                    // An empty or missing list hides both the spinner and its icon. In that case
                    // the adapter keeps its previous items.
                    if (list == null || list.size() == 0) {
                        mSpinnerSelect.setVisibility(View.GONE);
                        mIvSecondType.setVisibility(View.GONE);
                    } else {
                        mSpinnerSelect.setVisibility(View.VISIBLE);
                        mIvSecondType.setVisibility(View.VISIBLE);
                        mWelfareSecondTypeSpinnerAdapter.setData(list);
                        mWelfareSecondTypeSpinnerAdapter.notifyDataSetChanged();
                    }
                    // In both cases the current page's second-type id is reset to an empty string.
                    productList.get(currentPosition).setSecondTypeId("");
                } else {
                    ToastUtil.show(response.getResultMsg());
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        // Flipping starts and stops only while the host activity exists and is not destroyed.
        if (activity != null && !activity.isDestroyed()) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed()) {
            mMarqueeView.stopFlipping();
        }
    }

    /**
     * 刷新分数显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the score from ScoreManager on each resume, and restarts the marquee from
        // marList if it is not flipping.
        mTvScore.setText(ScoreManager.getInstance().getScoreStr());
        if (!mMarqueeView.isFlipping()) mMarqueeView.startWithList(marList);
    }
}
