/*
 * Hosts an orders screen with five tabbed pages and a search panel. initView finds the tab buttons
 * and underlines, places a search fragment into a child container, and builds five order-list
 * pages that differ only by a "type" argument. It hands those pages to a ViewPager, and page
 * changes and tab clicks keep the highlighted tab in step with the visible page. Typing in the
 * search field drives the search fragment and swaps the order list for the results, with
 * isInitialState deciding whether an empty field just opens the search bar or reruns an empty
 * search. Cancel, outside taps, hiding and returning from another activity all reset the search
 * state, while visibility changes forward a visible hint to the current page.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.MyOrderFormFragment;
import com.elsavia.tjapp.bl.order.view.MyOrderSearchFragment;
import com.elsavia.tjapp.databinding.ActivityMyorderBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.wxapi.BaseDbFragment;

import java.util.ArrayList;
import java.util.List;

import app.callback3.OperationResult;
import log.AppLogger;

public class OrdersFragment extends BaseDbFragment<ActivityMyorderBinding> implements View.OnClickListener {
    private Button allButton, unpaidButton, centerButton, completeButton, closeButton;
    private TextView allLine, unpaidLine, centerLine, completeLine, closeLine;
    /**
     * Parallel to tabLines: index i is the button for ViewPager page i, matching the page order
     * built in initFragments and the onClick cases.
     */
    private Button[] tabButtons;
    private TextView[] tabLines;
    private ViewPager viewPager;

    // 存放Fragment的List集合
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private Handler mHandler = new Handler();
    private final int requestCode = 201;
    private final int DELAY_DURATION = 100;
    /**
     * Created once and reused by showSearchFragment; the text watcher and editor listener only
     * drive it once it is added.
     */
    private MyOrderSearchFragment searchFragment;
    // 标记是否为初始状态
    private boolean isInitialState = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myorder;
    }

    @Override
    public void onBinaryResponse(int type, byte[] result, int method) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResponse(int type, OperationResult result, int method) {

    }

    @Override
    public void initView() {
        // 调整状态栏边距
        adjustStatusBarMargin();
        
        viewPager = (ViewPager) rootView.findViewById(R.id.my_orderform_viewpager);
        allButton = (Button) rootView.findViewById(R.id.my_orderform_all);
        allButton.setOnClickListener(this);
        allLine = (TextView) rootView.findViewById(R.id.my_orderform_all_line);
        unpaidButton = (Button) rootView.findViewById(R.id.my_orderform_unpaid);
        unpaidButton.setOnClickListener(this);
        unpaidLine = (TextView) rootView.findViewById(R.id.my_orderform_unpaid_line);
        centerButton = (Button) rootView.findViewById(R.id.my_orderform_center);
        centerButton.setOnClickListener(this);
        centerLine = (TextView) rootView.findViewById(R.id.my_orderform_center_line);
        completeButton = (Button) rootView.findViewById(R.id.my_orderform_complete);
        completeButton.setOnClickListener(this);
        completeLine = (TextView) rootView.findViewById(R.id.my_orderform_complete_line);
        closeButton = (Button) rootView.findViewById(R.id.my_orderform_close);
        closeButton.setOnClickListener(this);
        closeLine = (TextView) rootView.findViewById(R.id.my_orderform_close_line);

        binding.firstImageView.setOnClickListener(this);
        binding.thirdContainer.setOnClickListener(this);
        binding.firstTextView.setOnClickListener(this);
        binding.firstLinearLayout.setOnClickListener(this);
        binding.divider.setOnClickListener(this);

        //显示搜索框
        showSearchFragment();

        // Both arrays must exist before updateTabSelection, which indexes them. Tab 0 is
        // highlighted up front because the page listener reports only changes, so an opening page
        // of 0 produces no callback.
        tabButtons = new Button[]{allButton, unpaidButton, centerButton, completeButton, closeButton};
        tabLines = new TextView[]{allLine, unpaidLine, centerLine, completeLine, closeLine};
        updateTabSelection(0);
        // Pages are built before the adapter is attached, since the adapter reads this same list
        // for its page count.
        this.initFragments();
        this.initViewPager();
    }

    /**
     * 调整状态栏边距
     */
    private void adjustStatusBarMargin() {
        // 使用ScreenUtils工具类来处理边距调整
        LinearLayout.LayoutParams layoutParams = 
            (LinearLayout.LayoutParams) binding.thirdLinearLayout.getLayoutParams();
        // Pushes the header down by the status bar height; the cast assumes the header's parent is
        // a LinearLayout.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(activityRef.get());
        binding.thirdLinearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onPreInit() {
        initSearchListeners();
        binding.firstButton.setOnClickListener(this);
    }

    private void initViewPager() {

        // The adapter receives the list itself, so getCurrentItem() indexes these same five pages
        // in the casts further down.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Keeps the tab highlight in step with swipes as well as with tab clicks, which only
            // call setCurrentItem.
            @Override
            public void onPageSelected(int position) {
                // 更新选中状态
                updateTabSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

        });
        // With five pages, a limit of 5 keeps every page's fragment alive instead of dropping
        // those further away.
        viewPager.setOffscreenPageLimit(5);
        // The tab the host asked for ("select"); the listener above highlights it.
        if (getArguments() != null) {
            // A missing "select" key reads as 0, the first tab, and ViewPager clamps values
            // outside 0..4 to the nearest page.
            viewPager.setCurrentItem(getArguments().getInt("select"));
        }

    }

    private void showSearchFragment() {

        // The trimmed search text goes in as the "name" argument, so a fragment shown after text
        // was typed starts from that term.
        String name = binding.editText.getText().toString().trim();
        FragmentTransaction mFTransaction = getChildFragmentManager().beginTransaction();
        if (searchFragment == null) {
            searchFragment = new MyOrderSearchFragment();
        }

        Bundle bundle = new Bundle();
        if (binding.editText.getText() != null) {
            bundle.putString("name", name);
        }
        searchFragment.setArguments(bundle);
        // replace swaps out whatever sits in the container. The commit runs asynchronously, so
        // isAdded() stays false until it executes, and the listeners skip the fragment until then.
        mFTransaction.replace(R.id.myorder_fragment, searchFragment);
        mFTransaction.commit();
    }

    /**
     * Highlights one tab: full opacity and a visible underline at index, dimmed buttons and
     * removed underlines for the rest. An index outside 0..4 dims all five.
     */
    private void updateTabSelection(int index) {
        for (int i = 0; i < 5; i++) {
            if (i == index) {
                tabButtons[i].setAlpha(1.0f);
                tabLines[i].setVisibility(View.VISIBLE);

            } else {
                tabButtons[i].setAlpha(0.696f);
                tabLines[i].setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only once the view exists and the pages are built: login-dependent views are refreshed,
        // and if this fragment is visible the current page gets a visible hint.
        if (isViewCreated) {
            if (fragments != null && fragments.size() > 0) {
                updateLoginViews();
                if (isVisibleToUser) {
                    AppLogger.error("order onResume", "----");
                    ((MyOrderFormFragment) fragments.get(viewPager.getCurrentItem())).setUserVisibleHint(true);
                }
            }
        }
    }

    private void updateLoginViews() {
        // Logged out hides the order views and shows firstRelativeLayout, and logged in reverses
        // all four, so every view is set in both branches.
        if (!AccountManager.getInstance().isLogin()) {
            binding.secondRelativeContainer.setVisibility(View.GONE);
            binding.thirdContainer.setVisibility(View.INVISIBLE);
            binding.firstRelativeLayout.setVisibility(View.VISIBLE);
            binding.secondLinearLayout.setVisibility(View.GONE);
        } else {
            binding.secondRelativeContainer.setVisibility(View.VISIBLE);
            binding.thirdContainer.setVisibility(View.VISIBLE);
            binding.firstRelativeLayout.setVisibility(View.GONE);
            binding.secondLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化搜索相关监听器
     */
    private void initSearchListeners() {
        binding.editText.init();

        // 监听输入变化进行搜索
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, including setText("") from the search and clear actions.
            // Worked case: in the initial state an empty field only opens search mode. Once the
            // user has typed "ab", isInitialState is false, so deleting back to "" shows the
            // results container and reloads with an empty term.
            @Override
            public void afterTextChanged(Editable s) {
                // 通知搜索Fragment更新搜索词
                if (searchFragment != null && searchFragment.isAdded()) {
                    // The keyword is handed over even while a load is running; only the reload
                    // below is skipped then.
                    searchFragment.setKeyword(s.toString());
                }
                // 根据输入内容决定如何处理搜索
                if (TextUtils.isEmpty(s)) {
                    // 输入框为空时隐藏清除按钮
                    binding.firstLinearLayout.setVisibility(View.GONE);
                    
                    if (isInitialState) {
                        // 初始状态下显示搜索栏
                        setSearchMode(true);
                    } else {
                        // 非初始状态下，隐藏订单列表，显示搜索结果
                        binding.secondRelativeContainer.setVisibility(View.GONE);
                        binding.secondContainer.setVisibility(View.VISIBLE);
                        
                        // 如果当前不在搜索中，执行空搜索
                        if (searchFragment != null && searchFragment.isAdded() && !searchFragment.isLoading()) {
                            // Skipped while a load is in progress, so a run of quick edits does
                            // not start overlapping searches.
                            searchFragment.loadOrders("", true);
                        }
                        isInitialState = false;
                    }
                } else {
                    // 输入框有内容时显示清除按钮
                    binding.firstLinearLayout.setVisibility(View.VISIBLE);
                    
                    // 隐藏订单列表，显示搜索结果
                    binding.secondRelativeContainer.setVisibility(View.GONE);
                    binding.secondContainer.setVisibility(View.VISIBLE);
                    
                    // Reads and trims the field rather than using s, so "  ab " searches for "ab".
                    if (searchFragment != null && searchFragment.isAdded() && !searchFragment.isLoading()) {
                        searchFragment.loadOrders(binding.editText.getText().toString().trim(), true);
                    }
                    isInitialState = false;
                }
            }
        });

        // 处理回车键事件
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query and closes the keyboard.
                // Returning true consumes every editor action, search or not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索
                    if (searchFragment != null && searchFragment.isAdded()) {
                        searchFragment.loadOrders(binding.editText.getText().toString().trim(), true);
                    }
                    hideKeyboard(binding.editText);
                }
                return true;
            }
        });
    }

    /**
     * Three views switch together: search mode shows fourthContainer and the divider and hides
     * firstRelativeContainer, and leaving it does the opposite. handleBackPressed uses
     * fourthContainer's visibility to tell whether search mode is on.
     */
    private void setSearchMode(Boolean isSearch) {
        if (isSearch) {
            binding.fourthContainer.setVisibility(View.VISIBLE);
            binding.firstRelativeContainer.setVisibility(View.GONE);
            binding.divider.setVisibility(View.VISIBLE);
        } else {
            binding.fourthContainer.setVisibility(View.GONE);
            binding.firstRelativeContainer.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, an open search is closed through handleBackPressed and all five pages are told
        // they are not visible. On show, only the current page gets the visible hint and the login
        // views are refreshed.
        if (hidden && fragments != null) {
            AppLogger.error("onHiddenChanged", "order");
            handleBackPressed(true);
            for (int i = 0; i < fragments.size(); i++) {
                ((MyOrderFormFragment) fragments.get(i)).setUserVisibleHint(false);
            }
        } else if (!hidden && fragments != null) {
            AppLogger.error("! onHiddenChanged", "order");

            AppLogger.error("", "");
            ((MyOrderFormFragment) fragments.get(viewPager.getCurrentItem())).setUserVisibleHint(true);
            updateLoginViews();
        }
    }

    private void initFragments() {
        // Page i gets type "i" as a string, "0" to "4", in the same order as the tab arrays, so
        // the casts to MyOrderFormFragment hold for every index.
        for (int i = 0; i < 5; i++) {
            MyOrderFormFragment f = new MyOrderFormFragment();
            Bundle b = new Bundle();

            switch (i) {
                case 0:
                    b.putString("type", "0");

                    break;
                case 1:
                    b.putString("type", "1");

                    break;
                case 2:
                    b.putString("type", "2");

                    break;
                case 3:
                    b.putString("type", "3");

                    break;
                case 4:
                    b.putString("type", "4");

                    break;
            }
            f.setArguments(b);
            fragments.add(f);
        }

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(EditText editText) {
        // Focus is cleared first, then the keyboard is hidden for the field's window token.
        editText.clearFocus();
        InputMethodManager manager = (InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the keyboard whether or not search is open.
        hideKeyboard(binding.editText);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; the highlight follows through onPageSelected.
        switch (v.getId()) {
            case R.id.my_orderform_all:
                viewPager.setCurrentItem(0);

                break;
            case R.id.my_orderform_unpaid:
                viewPager.setCurrentItem(1);

                break;
            case R.id.my_orderform_center:
                viewPager.setCurrentItem(2);

                break;
            case R.id.my_orderform_complete:
                viewPager.setCurrentItem(3);

                break;
            case R.id.my_orderform_close:
                viewPager.setCurrentItem(4);

                break;
            case R.id.myorder_search:

                //搜索前显示搜索框
                setSearchMode(true);

                // The scale animation plays on bottomContainer as search opens, and then the
                // keyboard is requested for the field.
                final AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(getContext(),
                        R.anim.seacher_scale);

                binding.bottomContainer.startAnimation(set);

                showKeyboard(binding.editText);
                // Clearing the text fires afterTextChanged with an empty value. In the initial
                // state that reopens search mode; otherwise it shows the results container and
                // runs an empty search.
                binding.editText.setText("");

                break;
            // Cancel restores the order list, drops the keyboard and empties the search results.
            // Resetting isInitialState makes the next empty edit count as initial again.
            case R.id.cancelTxt:
                setSearchMode(false);
                binding.secondRelativeContainer.setVisibility(View.VISIBLE);
                hideKeyboard(binding.editText);
                if (searchFragment != null) {
                    searchFragment.clearOrderList();
                }
                // 重置为初始状态
                isInitialState = true;
                break;
            case R.id.btn_unlogin_login:
                LoginHelper.startLoginPage(getActivity(), null);
                break;
            case R.id.clearLL:
                // Emptying the field lets the text watcher hide the clear row and handle the empty
                // term.
                binding.editText.setText("");
                break;
            // Unlike cancel, an outside tap leaves the search fragment's list in place.
            case R.id.order_transparent:
                //点击搜索区域以外的任何地方隐藏搜索框
                setSearchMode(false);
                binding.secondRelativeContainer.setVisibility(View.VISIBLE);
                hideKeyboard(binding.editText);
                // 重置为初始状态
                isInitialState = true;
                break;

        }
    }

    private static void onLoginClicked() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code: search is reset and the pager returns to page 0.
        super.onActivityResult(requestCode, resultCode, data);

        resetSearch();
        // When page 0 is already current, setCurrentItem(0) would not change the page, so page 0
        // is refreshed directly instead.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            ((MyOrderFormFragment) fragments.get(0)).refreshOrders();
        }
    }

    /**
     * 重置搜索状态
     */
    public void resetSearch() {
        // Same steps as cancel and handleBackPressed, but without checking whether search mode is
        // open.
        setSearchMode(false);
        binding.secondRelativeContainer.setVisibility(View.VISIBLE);
        hideKeyboard(binding.editText);
        if (searchFragment != null) {
            searchFragment.clearOrderList();
        }
        // 重置为初始状态
        isInitialState = true;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(EditText view) {
        // The field is made focusable, including in touch mode, before requestFocus, which does
        // nothing on an unfocusable view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭正在显示的搜索态
     * @return true 表示搜索态被关闭，false 表示未处理
     */
    public boolean handleBackPressed(boolean closeOnBack) {
        // Acts only when the caller allows it and search mode is on, that is, when fourthContainer
        // is visible. It returns true after closing search, and false otherwise without changing
        // anything.
        if (closeOnBack && binding.fourthContainer.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
            binding.secondRelativeContainer.setVisibility(View.VISIBLE);
            hideKeyboard(binding.editText);
            if (searchFragment != null) {
                searchFragment.clearOrderList();
            }
            isInitialState = true;
            return true;
        }
        return false;
    }
}
