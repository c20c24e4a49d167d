/*
 * Feeds a ViewPager from a list of fragments: the page count is the list size, and each position
 * returns the fragment at that index.
 */
package com.elsavia.tjapp.audio.ai;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 
 *ViewPager的适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so changes to it made elsewhere change what the pager
        // reports.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must be within 0 to size minus 1, or List.get throws.
        return fragments.get(position);
    }
}
