/*
 * Pages of picture categories backed by a list the caller owns. getCount tolerates a null list,
 * while getItem and getPageTitle index into it directly, so positions must stay below its size.
 */
package com.pritania.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pritania.entity.Type;
import com.pritania.fragment.PicTypeFragment;

import java.util.List;

/**
 * 图片分类页：每个 Type 一页 PicTypeFragment（按分类 id 加载），标题为 Type.getTitle()。
 * 视频和抽奖的分类页只换掉 getItem。
 */
public class PicPagerAdapter extends FragmentStatePagerAdapter {

    // 与 PicFragment 共用同一个列表，它原地更新后调用 notifyDataSetChanged
    protected final List<Type> mTypeList;

    public PicPagerAdapter(FragmentManager fm, List<Type> typeList) {
        super(fm);
        // The list is kept by reference, so the owner's later in-place changes reach the pager
        // after notifyDataSetChanged.
        mTypeList = typeList;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets both its position and its category id.
        return PicTypeFragment.newInstance(position, mTypeList.get(position).getId());
    }

    @Override
    public int getCount() {
        return mTypeList == null ? 0 : mTypeList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypeList.get(position).getTitle();
    }

    // 分类变化后重建所有页
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
