/*
 * Shows a bottom sheet with an optional title bar, a row of tabs and a ViewPager whose page i
 * lists datas.get(i) in a TJTabFragment. initView builds these in order: the title bar, then the
 * tab row, then the pages. Tab taps move the pager, and page changes re-mark the tab row, so the
 * two stay in step. Item clicks from any page come back here, where single-choice items clear the
 * selection across every list before the outer listener hears of the click. isShowing follows show
 * and dismiss.
 */
package com.iflytek.common.view.bottomdialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.common.R;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.bar.TitleBarClickListener;
import com.iflytek.common.view.bottomdialog.viewpagerofbottomsheet.ViewPagerBottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 带选项卡的弹窗
 */
public class TJTabBottomDialog<T extends BaseItemData> extends ViewPagerBottomSheetDialogFragment {
    private LinearLayout llTop;
    private TJItemTabView tabView;
    private List<ITJItemData> tabStr;   //tab数据
    private List<List<T>> datas;    //弹窗内数据
    private List<TJTabFragment> fragments;
    private ViewPager viewPager;
    private OnTJItemListener listener;
    private String title;
    /**
     * Set true by show and false by dismiss or onDismiss; read through isShowing().
     */
    private boolean isShowing = false;

    /**
     * With this constructor every field stays null, so initView adds no title bar, no tabs and no
     * pages.
     */
    public TJTabBottomDialog() {

    }

    public TJTabBottomDialog(List<List<T>> datas, String title, String[] tabStr) {
        this.datas = datas;
        this.title = title;
        this.tabStr = new ArrayList<>();
        // Each string becomes a TAB item and only the first starts selected, so {"A","B"} gives A
        // selected and B not.
        for (int i = 0; i < tabStr.length; i++) {
            BaseItemData itemData = new BaseItemData();
            itemData.setItemType(TJItemType.TAB);
            itemData.setSelect(i == 0);
            itemData.setTitleStr(tabStr[i]);
            this.tabStr.add(itemData);
        }

    }

    public TJTabBottomDialog(List<List<T>> datas, String title, List<ITJItemData> tabStr) {
        this.datas = datas;
        this.title = title;
        // The caller's list is stored as is, not copied.
        this.tabStr = tabStr;
    }

    @Override
    protected void initView() {
        super.initView();
        llTop = mRootView.findViewById(R.id.ll_top);
        viewPager = mRootView.findViewById(R.id.view_page);
        // The title bar must come first: addTitleBar clears llTop, so calling it after addTab
        // would remove the tab row.
        addTitleBar();
        addTab();
        initViewPage();
    }

    /**
     * 初始化viewpage
     */
    private void initViewPage() {
        if (tabStr == null || tabStr.size() == 0) {
            return;
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // One page per tab, page i showing datas.get(i), so datas needs at least as many lists as
        // tabStr has entries.
        for (int i = 0; i < tabStr.size(); i++) {
            TJTabFragment mFragment = new TJTabFragment<>(datas.get(i));
            mFragment.setArguments(new Bundle());
            mFragment.setListener(new OnTJItemListener() {
                @Override
                public void itemClick(int position, BaseItemData data, View view) {
                    // rightType 2 on a content item marks single choice: every item in every tab's
                    // list is cleared, the clicked one is set and all pages are redrawn, leaving
                    // one selected item across the whole sheet.
                    if (data.getRightType() == 2 && data.getItemType() == TJItemType.CONTENT) {
                        //单选。清除所有fragment数据选中状态，之后刷新所有
                        resetItemSelect();
                        data.setSelect(true);
                        for (TJTabFragment fragment : fragments) {
                            fragment.refreshData();
                        }
                    }
                    // Runs on every click, single choice or not, before the outer listener is
                    // told.
                    onPageChange(viewPager);
                    if (listener != null) {
                        listener.itemClick(position, data, view);
                    }
                }
            });
            fragments.add(mFragment);
        }
        // A limit equal to the page count keeps every page created, so refreshing all fragments
        // reaches each list.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the marks on tabStr, then marks the tab at the new page, so swipes also
                // move the tab highlight.
                tabView.restSelect(tabStr);
                tabView.setSelected(position,true);
                onPageChange(viewPager);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * 重置tab选中状态
     */
    private void resetTabSelect() {
        for (ITJItemData data : tabStr) {
            data.setSelect(false);
        }
    }

    /**
     * 重置item选中状态
     */
    private void resetItemSelect() {
        // A null datas or a null inner list throws here; the catch prints it and leaves any items
        // already cleared as they are.
        try {
            for (int i = 0; i < datas.size(); i++) {
                for (ITJItemData data : datas.get(i)) {
                    data.setSelect(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 添加顶部tab
     */
    public void addTab() {
        if (tabStr == null) {
            return;
        }
        // Added after any title bar in llTop; a tap only moves the pager, and onPageSelected then
        // updates the tab marks.
        tabView = new TJItemTabView(mActivity);
        tabView.setTab(tabStr);
        tabView.setListener(new TJItemTabView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        llTop.addView(tabView);
    }

    /**
     * 添加顶部titleBar
     */
    public void addTitleBar() {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        llTop.removeAllViews();
        TitleBar titleBar = new TitleBar(mActivity);
        titleBar.setTitle(title);
        titleBar.setTitleBold(true);
        titleBar.setBackButtonVisible(true);
        titleBar.setLineVisible(false);
        titleBar.setBackIcon(R.drawable.icon_close_bottom_dialog);
        titleBar.setTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void rightTextClick() {

            }

            @Override
            public void onBackClick() {
                dismiss();
            }
        });
        llTop.addView(titleBar);
    }

    @Override
    public void dismiss() {
        // onDismiss also clears isShowing when the dialog closes without this method.
        try {
            super.dismiss();
            isShowing = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        isShowing = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.layout_tj_tab_bottom_dialog;
    }


    /**
     * viewpager适配器
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the same instances built in initViewPage rather than new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void setListener(OnTJItemListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新所有
     */
    public void refreshData() {
        // The refresh waits 200 ms on a Handler for the calling thread's looper and reads
        // fragments only when it runs; pages whose view is not yet built have no adapter and are
        // skipped by TJTabFragment.refreshData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragments != null) {
                    for (TJTabFragment fragment : fragments) {
                        fragment.refreshData();
                    }
                }
            }
        }, 200);
    }

    /**
     * 跳转到指定页面
     */
    public void changePage(int position) {
        if (tabStr == null || tabStr.size() == 0) {
            return;
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        // Before initView runs viewPager is null and the call does nothing. The tab row is updated
        // here as well because onPageSelected fires only when the position actually changes.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            onPageChange(viewPager);
            if (tabStr != null && tabView != null) {
                tabView.restSelect(tabStr);
                tabView.setSelected(position, true);
            }
        }
    }
}
