package com.pritania.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pritania.entity.Type;
import com.pritania.fragment.LuckDrawTypeFragment;

import java.util.List;

/**
 * 抽奖分类页：每个 Type 一页，标题为 Type.getTitle()。
 */
public class LuckDrawListAdapter extends FragmentStatePagerAdapter {

    // 与 LuckDrawListFragment 共用同一个列表，它原地更新后调用 notifyDataSetChanged
    private final List<Type> mTypeList;

    public LuckDrawListAdapter(FragmentManager fm, List<Type> typeList) {
        super(fm);
        mTypeList = typeList;
    }

    @Override
    public Fragment getItem(int position) {
        return LuckDrawTypeFragment.newInstance(mTypeList.get(position).getId());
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
