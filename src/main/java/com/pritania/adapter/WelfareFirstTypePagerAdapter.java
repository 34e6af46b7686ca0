package com.pritania.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pritania.entity.Type;
import com.pritania.fragment.ProductFragment;

import java.util.List;

/**
 * 福利一级分类页：第 i 页是 pages.get(i)，标题是 firstTypes.get(i).getTitle()。
 * 两个列表都与 WelfareFragment 共用，它原地更新后调用 notifyDataSetChanged。
 */
public class WelfareFirstTypePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Type> mFirstTypes;
    private final List<ProductFragment> mPages;

    public WelfareFirstTypePagerAdapter(FragmentManager fm, List<Type> firstTypes, List<ProductFragment> pages) {
        super(fm);
        mFirstTypes = firstTypes;
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFirstTypes.get(position).getTitle();
    }

    /**
     * A page still in the list keeps its place; a page no longer in it (the list was refilled
     * with new fragments) is removed so the pager shows the new one.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mPages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
