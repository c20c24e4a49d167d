/*
 * Supplies a ViewPager with pages from a caller-built list of SelectLanM1sFragment instances,
 * reporting the list size as the page count and returning the fragment stored at each requested
 * index.
 */
package com.elsavia.tjapp.fragment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elsavia.tjapp.fragment.SelectLanM1sFragment;

import java.util.List;

public class BannerSelectLanM1sViewPageAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied, so the caller's list order is the page order; any list change
     * needs a notify call on the adapter before the pager sees it.
     */
    private List<SelectLanM1sFragment> fragments;

    public BannerSelectLanM1sViewPageAdapter(FragmentManager fm, List<SelectLanM1sFragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
