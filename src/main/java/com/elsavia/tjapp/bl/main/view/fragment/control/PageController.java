/*
 * Shows or hides two views from scroll state: the top title only while the app bar is fully
 * collapsed, and the back-to-top button only once the list is scrolled past its first rows. start
 * hides both, and they stay hidden until the first offset or scroll callback. The bind methods act
 * on the binding passed to them, not the one stored here.
 */
package com.elsavia.tjapp.bl.main.view.fragment.control;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.databinding.ActivityCloudPageNewBinding;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;

/**
 * The meeting tab's scrolling parts: the top title shows once the header has collapsed, and the
 * back-to-top button once the history list is scrolled past its first rows.
 */
public class PageController {
    /**
     * The test is strictly greater, so first visible position 5 still hides the button and
     * position 6 shows it.
     */
    private static final int BACK_TO_TOP_FROM = 5;
    private final WeakReference<Activity> activityRef;
    private final ActivityCloudPageNewBinding binding;

    public PageController(WeakReference<Activity> activityRef, ActivityCloudPageNewBinding binding) {
        this.activityRef = activityRef;
        this.binding = binding;
    }

    public void bindTop(final ActivityCloudPageNewBinding page, WeakReference<Activity> ref) {
        page.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout bar, int offset) {
                // With a scroll range of 200, an offset of -200 counts as collapsed and -199 does
                // not. A zero range never counts as collapsed.
                boolean collapsed = bar.getTotalScrollRange() > 0 && -offset >= bar.getTotalScrollRange();
                page.iconTopTitle.setVisibility(collapsed ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void bindBottom(final ActivityCloudPageNewBinding page, WeakReference<Activity> ref) {
        page.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                RecyclerView.LayoutManager manager = list.getLayoutManager();
                boolean far = manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findFirstVisibleItemPosition() > BACK_TO_TOP_FROM;
                page.backToTopButton.setVisibility(far ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void start() {
        binding.iconTopTitle.setVisibility(View.GONE);
        binding.backToTopButton.setVisibility(View.GONE);
    }
}
