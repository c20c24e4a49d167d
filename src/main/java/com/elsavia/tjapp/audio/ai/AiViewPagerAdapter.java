/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list size, and each
 * position returns the fragment stored at that index.
 */
package com.elsavia.tjapp.audio.ai;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AiViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public AiViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
