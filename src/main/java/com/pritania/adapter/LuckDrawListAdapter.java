/*
 * Pager for lottery categories. It reuses PicPagerAdapter's shared list, count, titles and
 * rebuild-all behaviour, and changes only which fragment each page gets.
 */
package com.pritania.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pritania.entity.Type;
import com.pritania.fragment.LuckDrawTypeFragment;

import java.util.List;

/**
 * 抽奖分类页：每个 Type 一页 LuckDrawTypeFragment，标题为 Type.getTitle()。
 */
public class LuckDrawListAdapter extends PicPagerAdapter {

    public LuckDrawListAdapter(FragmentManager fm, List<Type> typeList) {
        super(fm, typeList);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the category id is passed; the page position is not.
        return LuckDrawTypeFragment.newInstance(mTypeList.get(position).getId());
    }
}
