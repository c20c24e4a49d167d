/*
 * Bottom sheet that shows two language lists as pages of a ViewPager, each page a
 * SelectLanFragment built over one of this sheet's entity lists. A pick in either list clears the
 * selection flag on every entity in both lists, marks the picked entity, refreshes both pages and
 * stores the entity in shared preferences under selectLanguageKey. The tab buttons and the pager
 * stay in step both ways: a tab click moves the pager, and the page listener re-highlights the
 * tabs. initView must run before initViewPage and updateLayoutSize, since both use the views it
 * looks up.
 */
package com.elsavia.tjapp.dialog.bottom;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.fragment.adapter.BannerSelectLanViewPageAdapter;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.fragment.SelectLanFragment;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.elsavia.tjapp.utils.ViewUtils;
import com.iflytek.common.view.bottomdialog.viewpagerofbottomsheet.ViewPagerBottomSheetDialogFragment;

import log.AppLogger;

import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordSelectLanBottomFragment extends ViewPagerBottomSheetDialogFragment implements View.OnClickListener {
    private LinearLayout rootLayout;
    private ViewPager viewPager;
    private TextView leftButton;
    private TextView rightButton;
    private BannerSelectLanViewPageAdapter pagerAdapter;
    private List<SelectLanFragment> fragments;
    public SelectLanFragment primaryFragment;
    public SelectLanFragment secondaryFragment;
    /**
     * Position of the current pick; at setup it is handed only to the list that initialTab points
     * to.
     */
    private int selectedIndex = 0;
    /**
     * Page to open on after setup when pendingSelection is false; 0 is the primary list.
     */
    private int initialTab = 0;
    private boolean isShowing = false;
    private boolean allowMultiSelect = false;
    private List<LanguageItemEntity> primaryEntities = new ArrayList<>();
    private List<LanguageItemEntity> secondaryEntities = new ArrayList<>();
    /**
     * When true, the delayed setup step opens the page of the last pick (firstListSelected)
     * instead of initialTab.
     */
    private boolean pendingSelection = false;
    private boolean firstListSelected = true;
    /**
     * Mode 1 makes both list pages scroll forward and stretches the sheet to its parent.
     */
    private int displayMode;


    private void onRightTabClick(View view) {
        viewPager.setCurrentItem(1);
    }

    /**
     * Clearing both lists first means that the single setSelectBtn(true) that follows leaves
     * exactly one entity marked across the two lists.
     */
    private void clearAllSelections() {
        for (LanguageItemEntity item : primaryEntities) {
            item.setSelectBtn(false);
        }
        for (LanguageItemEntity item : secondaryEntities) {
            item.setSelectBtn(false);
        }
    }

    /**
     * Position 0 highlights the left tab; any other position highlights the right one.
     */
    private void updateTabSelection(int position) {
        leftButton.setSelected(position == 0);
        rightButton.setSelected(position != 0);
    }

    /**
     * getActivity is null while the sheet is not attached, so the keyboard is left alone then.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        KeyboardUtils.hideKeyboardForActivity(getActivity());
    }

    private void initViewPage() {
        // The starting index goes only to the list named by initialTab, and the other list starts
        // at 0. For example, initialTab 1 and selectedIndex 3 give the primary list 0 and the
        // secondary list 3.
        primaryFragment = new SelectLanFragment(primaryEntities, initialTab == 0 ? selectedIndex : 0, allowMultiSelect);
        primaryFragment.setArguments(new Bundle());
        primaryFragment.setScrollForward(1 == displayMode);
        primaryFragment.setSelectListener((position, entity) -> onPrimaryItemSelected(position, entity));
        secondaryFragment = new SelectLanFragment(secondaryEntities, initialTab == 0 ? 0 : selectedIndex, allowMultiSelect);
        secondaryFragment.setArguments(new Bundle());
        secondaryFragment.setScrollForward(1 == displayMode);
        secondaryFragment.setSelectListener((position, entity) -> onSecondaryItemSelected(position, entity));
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(primaryFragment);
        fragments.add(secondaryFragment);
        if (pagerAdapter == null) {
            pagerAdapter = new BannerSelectLanViewPageAdapter(getChildFragmentManager(), fragments);
        }
        RelativeLayout closeBtn = mRootView.findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        ViewUtils.enlargeTouchArea(closeBtn);
        // A limit equal to the page count keeps both list pages alive while either one is shown,
        // so refreshData can reach the hidden page too.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The pager reads its pages from the fragments list through the inner adapter.
        viewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe re-highlights the tabs first and then passes the pager to the base
                // class's onPageChange.
                updateTabSelection(position);
                onPageChange(viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        leftButton.setOnClickListener(v -> onLeftTabClick(v));
        rightButton.setOnClickListener(v -> onRightTabClick(v));
        // The pager first lands on page 0, and the runnable below then moves it to the target
        // page.
        updateTabSelection(0);
        viewPager.setCurrentItem(0);
        // Switch to the tab of the current selection once the pager is set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, with pendingSelection false and initialTab 1 the target is page 1;
                // with pendingSelection true and firstListSelected false it is page 1 whatever
                // initialTab holds.
                updateTabSelection(pendingSelection ? (firstListSelected ? 0 : 1) : initialTab);
                viewPager.setCurrentItem(pendingSelection ? (firstListSelected ? 0 : 1) : initialTab);
                onPageChange(viewPager);
            }
        }, 50);
    }

    /**
     * The position indexes primaryEntities directly, so the list page must report positions in the
     * same order as this list. Both pages are refreshed because the clearing step may have
     * unmarked an item on the other page.
     */
    private void onPrimaryItemSelected(int position, LanguageItemEntity entity) {
        IDataUtils.reportEventWithUser("H03", "H030010");
        selectedIndex = position;
        firstListSelected = true;
        clearAllSelections();
        primaryEntities.get(position).setSelectBtn(true);
        primaryFragment.refreshData();
        secondaryFragment.refreshData();
        SharedPrefsUtil.putSerializable(getContext(), PreferenceKeys.selectLanguageKey, entity);
        onPageChange(viewPager);
    }

    /**
     * Uses the same preference key as the primary handler, so only the latest pick from either
     * list stays stored.
     */
    private void onSecondaryItemSelected(int position, LanguageItemEntity entity) {
        IDataUtils.reportEventWithUser("H03", "H030011");
        selectedIndex = position;
        firstListSelected = false;
        clearAllSelections();
        secondaryEntities.get(position).setSelectBtn(true);
        secondaryFragment.refreshData();
        primaryFragment.refreshData();
        SharedPrefsUtil.putSerializable(getContext(), PreferenceKeys.selectLanguageKey, entity);
    }

    private void onLeftTabClick(View view) {
        viewPager.setCurrentItem(0);
    }

    /**
     * Returns early until initView has found rootLayout and the base class holds an activity. The
     * cast requires rootLayout's parent to be a FrameLayout.
     */
    public void updateLayoutSize() {
        if (rootLayout == null || mActivity == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        if (1 == displayMode) {
            // Mode 1 fills the parent in both width and height.
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            int realEntitySize = Math.min(primaryEntities.size(), secondaryEntities.size());
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else if (2 == displayMode) {
            dismissAllowingStateLoss();
        }
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.requestLayout();
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is caught and dropped, and isShowing stays true in
        // that case.
        try {
            super.dismiss();
            isShowing = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void initView() {
        // Views are looked up before initViewPage, which wires listeners onto them.
        rootLayout = mRootView.findViewById(R.id.ll_root);
        viewPager = mRootView.findViewById(R.id.view_page);
        leftButton = mRootView.findViewById(R.id.btn_left);
        rightButton = mRootView.findViewById(R.id.btn_right);
        AppLogger.debug("initView", "---------initView");
        // The sheet is attached here, so the host activity is available for hiding the keyboard.
        hideKeyboard();
        initViewPage();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_bottom_record_select_lan;
    }

    public void setListener(LanSelectListener listener) {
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

    public interface LanSelectListener {

    }

    /**
     * Reads the fragments list at call time, so the page count follows whatever that list holds
     * when the pager asks. It returns the same instances that carry the selection listeners.
     */
    private class FragmentListAdapter extends FragmentPagerAdapter {

        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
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
}
