/*
 * Bottom sheet that splits a list of RealTimeLanguageEntity into non-translation and translation
 * lists and shows each as a SelectLanM1sFragment page in a ViewPager. The split runs in the
 * constructor, so both lists exist before initView builds the pages. A pick clears the flags in
 * both lists, marks the picked entity, refreshes both pages and hands the entity to the
 * M1sSelectListener. It then posts DismissAfterDelay or DismissAfterDelayTwo to close the sheet
 * 200 ms later. The listener also hears every tab change, including the forced ones during setup,
 * so setListener should be called before the sheet's view is created.
 */
package com.elsavia.tjapp.dialog.bottom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.fragment.adapter.BannerSelectLanM1sViewPageAdapter;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.fragment.SelectLanM1sFragment;
import com.elsavia.tjapp.hardware.m1s.Entity.RealTimeLanguageEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ViewUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.view.bottomdialog.viewpagerofbottomsheet.ViewPagerBottomSheetDialogFragment;

import log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class RecordSelectM1sBottomFragment extends ViewPagerBottomSheetDialogFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private ViewPager viewPager;
    private TextView leftButton;
    private TextView rightButton;
    private BannerSelectLanM1sViewPageAdapter pagerAdapter;
    private List<SelectLanM1sFragment> fragments;
    private M1sSelectListener listener;
    private SelectLanM1sFragment firstFragment;
    private SelectLanM1sFragment secondFragment;
    /**
     * Both split lists hold these same objects, so setSelectBtn calls here also change the
     * entities in the list the caller passed in.
     */
    private List<RealTimeLanguageEntity> entities;
    /**
     * Mode 1 gives a sheet whose height depends on row count, below a top margin; mode 2 gives a
     * centred column 375 dp wide.
     */
    private int displayMode;
    private List<RealTimeLanguageEntity> primaryEntities = new ArrayList<>();
    private List<RealTimeLanguageEntity> secondaryEntities = new ArrayList<>();
    private boolean firstListSelected = true;
    /**
     * Stays -1 when no entity is marked selected.
     */
    private int selectedIndex = -1;
    private int initialTab = 0;
    private boolean isShowing = false;

    public RecordSelectM1sBottomFragment(Context context, int style, List<RealTimeLanguageEntity> entities2) {
        entities = entities2;
        fragments = new ArrayList<>();
        displayMode = style;
        splitEntities();
    }

    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        KeyboardUtils.hideKeyboardForActivity(getActivity());
    }

    // Splits the languages into the plain list and the translation list.
    private void splitEntities() {
        if (entities == null) {
            return;
        }
        for (RealTimeLanguageEntity entity : entities) {
            // Each entity goes into exactly one list, chosen by getIsTranslate. A null input
            // leaves both lists empty.
            if (entity.getIsTranslate()) {
                secondaryEntities.add(entity);
                if (entity.isSelectBtn()) {
                    selectedIndex = secondaryEntities.size();
                }
            } else {
                primaryEntities.add(entity);
                if (entity.isSelectBtn()) {
                    selectedIndex = primaryEntities.size();
                }
            }
            // initialTab becomes 1 if any selected entity is a translation one, and this loop
            // never sets it back to 0.
            if (entity.isSelectBtn() && entity.getIsTranslate()) {
                initialTab = 1;
            }
        }
    }

    private void updateTabSelection(int position) {
        if (listener != null) {
            // The listener gets true for the first page and false for any other.
            listener.onTabChanged(position == 0);
        }
        leftButton.setSelected(position == 0);
        // The active tab gets the highlight colour and the other tab the plain one; mActivity must
        // be set, so this only works after attach.
        leftButton.setTextColor(mActivity.getResources().getColor(position == 0 ? R.color.color_4285F6 : R.color.color_262626));
        rightButton.setSelected(position != 0);
        rightButton.setTextColor(mActivity.getResources().getColor(position != 0 ? R.color.color_4285F6 : R.color.color_262626));
    }

    /**
     * The position indexes primaryEntities, so the page must report positions in this list's
     * order.
     */
    private void onPrimaryItemSelected(int position, RealTimeLanguageEntity entity) {
        IDataUtils.reportEventWithUser("H03", "H030010");
        selectedIndex = position;
        firstListSelected = true;
        clearAllSelections();
        primaryEntities.get(position).setSelectBtn(true);
        firstFragment.refreshData();
        secondFragment.refreshData();
        if (listener != null) {
            listener.onItemSelected(entity);
        }
        // The 200 ms delay leaves the new mark on screen briefly; the runnable checks isAdded, so
        // a sheet that was already closed is left alone.
        new Handler().postDelayed(new DismissAfterDelay(this), 200);
    }

    /**
     * Mirror of the primary handler for the translation list, with its own delayed dismiss
     * runnable.
     */
    private void onSecondaryItemSelected(int position, RealTimeLanguageEntity entity) {
        IDataUtils.reportEventWithUser("H03", "H030011");
        selectedIndex = position;
        firstListSelected = false;
        clearAllSelections();
        secondaryEntities.get(position).setSelectBtn(true);
        secondFragment.refreshData();
        firstFragment.refreshData();
        if (listener != null) {
            listener.onItemSelected(entity);
        }
        new Handler().postDelayed(new DismissAfterDelayTwo(this), 200);
    }

    private void initViewPage() {
        // Only the list named by initialTab receives selectedIndex, and the other list gets 0. For
        // example, initialTab 0 and selectedIndex 2 give the first list 2 and the second list 0.
        firstFragment = new SelectLanM1sFragment(primaryEntities, initialTab == 0 ? selectedIndex : 0);
        firstFragment.setArguments(new Bundle());
        firstFragment.setSelectListener((position, entity) -> onPrimaryItemSelected(position, entity));
        secondFragment = new SelectLanM1sFragment(secondaryEntities, initialTab != 0 ? selectedIndex : 0);
        secondFragment.setArguments(new Bundle());
        secondFragment.setSelectListener((position, entity) -> onSecondaryItemSelected(position, entity));
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        if (pagerAdapter == null) {
            pagerAdapter = new BannerSelectLanM1sViewPageAdapter(getChildFragmentManager(), fragments);
        }
        RelativeLayout closeBtn = mRootView.findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        ViewUtils.enlargeTouchArea(closeBtn);
        // A limit equal to the page count keeps both pages alive, so either can be refreshed while
        // the other is on screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Unlike the sheet for the other list type, this calls the base onPageChange
                // before re-highlighting the tabs.
                onPageChange(viewPager);
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        leftButton.setOnClickListener(v -> onLeftTabClick(v));
        rightButton.setOnClickListener(v -> onRightTabClick(v));
        // This already calls onTabChanged(true) on the listener; after 50 ms the runnable reports
        // the real target tab.
        updateTabSelection(0);
        viewPager.setCurrentItem(0);
        // Switch to the tab of the current selection once the pager is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target comes from firstListSelected, not initialTab. It defaults to true, so
                // the sheet opens on page 0 unless setFirstListSelected(false) was called.
                updateTabSelection(firstListSelected ? 0 : 1);
                onPageChange(viewPager);
                viewPager.setCurrentItem(firstListSelected ? 0 : 1);
            }
        }, 50);
    }

    private void onLeftTabClick(View view) {
        viewPager.setCurrentItem(0);
    }

    private void onRightTabClick(View view) {
        viewPager.setCurrentItem(1);
    }

    private void clearAllSelections() {
        for (RealTimeLanguageEntity entity : primaryEntities) {
            entity.setSelectBtn(false);
        }
        for (RealTimeLanguageEntity entity : secondaryEntities) {
            entity.setSelectBtn(false);
        }
    }

    /**
     * Read by the delayed setup step, so calling this before the view is set up picks the opening
     * page; every later pick overwrites it.
     */
    public void setFirstListSelected(boolean isSelected) {
        firstListSelected = isSelected;
    }

    /**
     * Mode 1 height is 108 dp plus 56 dp per row of the shorter list, capped at 6 rows. For
     * example, lists of 10 and 4 give 108 + 56×4 = 332 dp, and lists of 8 and 9 give 108 + 56×6 =
     * 444 dp. Mode 2 centres a 375 dp column: on a 1920 px display at density 2, 375 dp is 750 px,
     * so the left margin is (1920 − 750) / 2 = 585 px. Any other mode reapplies the existing
     * params unchanged.
     */
    public void updateLayoutSize() {
        if (rootLayout == null || mActivity == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        if (1 == displayMode) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            int realEntitySize = Math.min(primaryEntities.size(), secondaryEntities.size());
            layoutParams.height = DisplayUtil.dpToPx(mActivity, 108.0f) + DisplayUtil.dpToPx(mActivity, 56.0f) * Math.min(realEntitySize, 6);
            layoutParams.setMargins(0, DisplayUtil.dpToPx(mActivity, 56.0f), 0, 0);
        } else if (2 == displayMode) {
            int displayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            layoutParams.width = DisplayUtil.dpToPx(mActivity, 375.0f);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins((displayWidth - DisplayUtil.dpToPx(mActivity, 375.0f)) / 2, 0, 0, 0);
        }
        rootLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void initView() {
        // Views are looked up before initViewPage, which wires listeners onto them and calls
        // updateTabSelection.
        rootLayout = mRootView.findViewById(R.id.ll_root);
        viewPager = mRootView.findViewById(R.id.view_page);
        leftButton = mRootView.findViewById(R.id.btn_left);
        rightButton = mRootView.findViewById(R.id.btn_right);
        AppLogger.debug("initView", "---------initView");
        initViewPage();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_bottom_m1record_select_lan;
    }

    public void setListener(M1sSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // isShowing is set only after the base show has returned without throwing.
        isShowing = true;
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void operate() {
        updateLayoutSize();
    }

    /**
     * onTabChanged receives true when the first, non-translation page becomes current.
     * onItemSelected receives the picked entity after its flag is set and both pages are
     * refreshed, before the delayed dismiss.
     */
    public interface M1sSelectListener {
        void onTabChanged(boolean position);

        void onItemSelected(RealTimeLanguageEntity entity);
    }
}
