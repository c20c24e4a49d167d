/*
 * Feeds image-preview fragments to a view pager and makes the pager rebuild every page after a
 * data-set change.
 */
package com.elsavia.tjapp.bl.translate.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    private List<RspImageFragment> pages;
    private int refreshCount;
    private int count;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // notifyDataSetChanged sets refreshCount to the page count. With 3 pages, the next 3
        // position queries answer POSITION_NONE and each fragment is recreated. After that the
        // default answer returns.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    protected PreviewPagerAdapter() {
        super(null);
    }
}
