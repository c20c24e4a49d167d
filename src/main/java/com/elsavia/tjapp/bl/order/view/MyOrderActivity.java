/*
 * Shows the user's orders in five tabs plus a keyword search over them. Five MyOrderFormFragment
 * pages, given type arguments 0 to 4, sit in a ViewPager; tab button clicks move the pager, and
 * page changes restyle the tabs through updateTabSelection. A single MyOrderSearchFragment is
 * placed in the myorder_fragment container at start, and text changes and the keyboard search
 * action feed it a keyword and trigger loadOrders. setSearchMode switches the layout between
 * search and normal view. The back key, the transparent-area click and an activity result restore
 * the normal view, clear the results and reset isFirstSearch.
 */
package com.elsavia.tjapp.bl.order.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityMyorderBinding;

import java.util.ArrayList;
import java.util.List;

import app.callback3.OperationResult;
import statusbar.StatusBarUtils;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private ActivityMyorderBinding binding;
    private ViewPager viewPager;
    RelativeLayout searchPanel;
    private Button tabButton0;
    private TextView tabLabel0;
    private Button tabButton1;
    private TextView tabLabel1;
    private Button tabButton2;
    private TextView tabLabel2;
    private Button tabButton3;
    private TextView tabLabel3;
    private Button tabButton4;
    private TextView tabLabel4;

    /**
     * Pages in tab order, filled once in onCreate and read by OrderPagerAdapter, so the list's
     * size is the page count.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Created on the first showSearchFragment call and reused after that.
     */
    private MyOrderSearchFragment searchFragment;
    /**
     * While true, clearing the text only opens search mode instead of reloading. A non-empty edit
     * sets it false, and the exit paths set it back to true.
     */
    private boolean isFirstSearch = true;

    /**
     * Index i of both arrays belongs to pager page i; both are built in initViews just before the
     * first updateTabSelection call.
     */
    private Button[] tabButtons;
    private TextView[] tabLabels;

    /**
     * Passes the trimmed edit text as the name argument and replaces whatever is in the
     * myorder_fragment container. commit is asynchronous, so the fragment is not yet added when
     * this returns, which is why the listeners check isAdded.
     */
    private void showSearchFragment() {
        String keyword = binding.editText.getText().toString().trim();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (searchFragment == null) {
            searchFragment = new MyOrderSearchFragment();
        }
        Bundle bundle = new Bundle();
        if (binding.editText.getText() != null) {
            bundle.putString("name", keyword);
        }
        searchFragment.setArguments(bundle);
        transaction.replace(R.id.myorder_fragment, searchFragment);
        transaction.commit();
    }

    private void setupSearchListeners() {
        binding.editText.init();
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the fragment's keyword in step with every edit, even when no load is
                // started.
                if (searchFragment != null && searchFragment.isAdded()) {
                    searchFragment.setKeyword(s.toString());
                }
                // Empty text: while isFirstSearch is true, clearing only opens search mode; later
                // clears show the result area and reload with an empty keyword.
                if (TextUtils.isEmpty(s)) {
                    binding.firstLinearLayout.setVisibility(View.GONE);
                    if (isFirstSearch) {
                        setSearchMode(true);
                    } else {
                        binding.secondRelativeContainer.setVisibility(View.GONE);
                        binding.secondContainer.setVisibility(View.VISIBLE);
                        // Loads are skipped while one is running, so a text change during a load
                        // starts no second load; the keyboard search action below does not make
                        // this check.
                        if (searchFragment != null && searchFragment.isAdded() && !searchFragment.isLoading()) {
                            searchFragment.loadOrders("", true);
                        }
                        isFirstSearch = false;
                    }
                } else {
                    binding.firstLinearLayout.setVisibility(View.VISIBLE);
                    binding.secondRelativeContainer.setVisibility(View.GONE);
                    binding.secondContainer.setVisibility(View.VISIBLE);
                    if (searchFragment != null && searchFragment.isAdded() && !searchFragment.isLoading()) {
                        searchFragment.loadOrders(binding.editText.getText().toString().trim(), true);
                    }
                    isFirstSearch = false;
                }
            }
        });
        binding.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action loads and hides the keyboard, but returning true consumes
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchFragment != null && searchFragment.isAdded()) {
                        searchFragment.loadOrders(binding.editText.getText().toString().trim(), true);
                    }
                    hideKeyboard(binding.editText);
                }
                return true;
            }
        });
    }

    private void createFormFragments() {
        // Page i gets a type argument equal to its index, so the third page gets "2"; calling this
        // again would append five more pages.
        for (int i = 0; i < 5; i++) {
            Fragment form = new MyOrderFormFragment();
            Bundle data = new Bundle();
            switch (i){
                case 0:
                    data.putString("type", "0");
                    break;
                case 1:
                    data.putString("type", "1");
                    break;
                case 2:
                    data.putString("type", "2");
                    break;
                case 3:
                    data.putString("type", "3");
                    break;
                case 4:
                    data.putString("type", "4");
                    break;
            }
            form.setArguments(data);
            fragments.add(form);
        }
    }

    /**
     * The selected tab gets full opacity and a visible underline, and the others drop to half
     * opacity with the underline gone. Expects selectedIndex in 0 to 4 and both arrays built.
     */
    private void updateTabSelection(int selectedIndex) {
        for(int i = 0; i < 5; i++) {
            if (i == selectedIndex) {
                tabButtons[i].setAlpha(1.0f);
                tabLabels[i].setVisibility(View.VISIBLE);
            } else {
                tabButtons[i].setAlpha(0.5f);
                tabLabels[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs binding to be set first. The search fragment is attached here, before the text
     * listeners exist. The tab arrays are filled just before updateTabSelection(0), which indexes
     * them.
     */
    private void initViews() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setDarkText(this, true);
        StatusBarUtils.fitTitleBar(this, binding.thirdLinearLayout);
        viewPager = findViewById(R.id.my_orderform_viewpager);
        tabButton0 = (Button) findViewById(R.id.my_orderform_all);
        tabButton0.setOnClickListener(this);
        tabLabel0 = (TextView) findViewById(R.id.my_orderform_all_line);
        searchPanel = (RelativeLayout) findViewById(R.id.searchPanel);
        searchPanel.setVisibility(View.GONE);
        tabButton1 = (Button) findViewById(R.id.my_orderform_unpaid);
        tabButton1.setOnClickListener(this);
        tabLabel1 = (TextView) findViewById(R.id.my_orderform_unpaid_line);
        tabButton2 = (Button) findViewById(R.id.my_orderform_center);
        tabButton2.setOnClickListener(this);
        tabLabel2 = (TextView) findViewById(R.id.my_orderform_center_line);
        tabButton3 = (Button) findViewById(R.id.my_orderform_complete);
        tabButton3.setOnClickListener(this);
        tabLabel3 = (TextView) findViewById(R.id.my_orderform_complete_line);
        tabButton4 = (Button) findViewById(R.id.my_orderform_close);
        tabButton4.setOnClickListener(this);
        tabLabel4 = (TextView) findViewById(R.id.my_orderform_close_line);
        binding.firstContainer.setOnClickListener(this);
        binding.thirdContainer.setOnClickListener(this);
        binding.firstTextView.setOnClickListener(this);
        binding.firstLinearLayout.setOnClickListener(this);
        binding.divider.setOnClickListener(this);
        showSearchFragment();
        tabButtons = new Button[]{tabButton0, tabButton1, tabButton2, tabButton3, tabButton4};
        tabLabels = new TextView[]{tabLabel0, tabLabel1, tabLabel2, tabLabel3, tabLabel4};
        updateTabSelection(0);
    }

    /**
     * Search mode shows fourthContainer and the divider and hides firstRelativeContainer, and the
     * other mode does the reverse; onKeyDown reads fourthContainer's visibility to tell which mode
     * is active.
     */
    private void setSearchMode(Boolean status) {
        if (status) {
            binding.fourthContainer.setVisibility(View.VISIBLE);
            binding.firstRelativeContainer.setVisibility(View.GONE);
            binding.divider.setVisibility(View.VISIBLE);
        } else {
            binding.fourthContainer.setVisibility(View.GONE);
            binding.firstRelativeContainer.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Any returning activity result, whatever its codes, leaves search mode and clears the search
     * results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        setSearchMode(false);
        binding.secondRelativeContainer.setVisibility(View.VISIBLE);
        hideKeyboard(binding.editText);
        if (searchFragment != null) {
            searchFragment.clearOrderList();
        }
        isFirstSearch = true;
    }

    @Override
    public void onClick(View v) {
        // Tab ids only move the pager, which then calls updateTabSelection through the page
        // listener, so the tab look is not set here.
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
            case R.id.order_transparent:
                setSearchMode(false);
                binding.secondRelativeContainer.setVisibility(View.VISIBLE);
                hideKeyboard(binding.editText);
                if (searchFragment != null) {
                    searchFragment.clearOrderList();
                }
                isFirstSearch = true;
                break;
            // Leaves search mode like the case above, but keeps the current search results.
            case R.id.cancelTxt:
                setSearchMode(false);
                binding.secondRelativeContainer.setVisibility(View.VISIBLE);
                hideKeyboard(binding.editText);
                isFirstSearch = true;
                break;
            case R.id.firstContainer:
                finish();
                break;
            // Opens search: the layout switches, bottomContainer plays the scale animation, the
            // keyboard shows and the text is cleared, which runs afterTextChanged with empty text.
            case R.id.myorder_search:
                setSearchMode(true);
                AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.seacher_scale);
                binding.bottomContainer.startAnimation(animationSet);
                showKeyboard(binding.editText);
                binding.editText.setText("");
                break;
            case R.id.clearLL:
                // Clearing the field runs the empty-text branch of the text watcher.
                binding.editText.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // binding must exist before initViews, and fragments must be filled before the adapter is
        // set, since its getCount reads the list.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_myorder);
        initViews();
        setupSearchListeners();
        createFormFragments();
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // A limit of 5 covers more than the four neighbours a five-page pager has, so every page
        // stays created once built.
        viewPager.setOffscreenPageLimit(5);
        // Callers may pass a select extra to open a given tab; without it, the pager stays on page
        // 0.
        if (getIntent().hasExtra("select")) {
            viewPager.setCurrentItem(getIntent().getIntExtra("select", 0));
        }
    }

    /**
     * Serves the prebuilt fragments list by position instead of creating pages on demand.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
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

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Anything other than a back key press goes to the default handling.
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(i, keyEvent);
        }
        // In search mode, the back press only leaves search and is consumed; otherwise the
        // activity finishes.
        if (binding.fourthContainer.getVisibility() == View.VISIBLE) {
            setSearchMode(false);
            binding.secondRelativeContainer.setVisibility(View.VISIBLE);
            hideKeyboard(binding.editText);
            if (searchFragment != null) {
                searchFragment.clearOrderList();
            }
            isFirstSearch = true;
            return true;
        } else {
            finish();
            return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up when the screen is left.
        hideKeyboard(binding.editText);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This screen ignores operation results.
     */
    @Override
    public void onOperationResult(int i, OperationResult apiResponse, int i3) {
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(EditText editText) {
        // Clears focus, then hides the keyboard using the field's window token.
        editText.clearFocus();
        InputMethodManager manager = ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示软件盘
     */
    public void showKeyboard(EditText editText) {
        // The field is made focusable and focused before the keyboard is requested, since
        // showSoftInput acts on the focused view; SHOW_FORCED keeps the keyboard up until it is
        // hidden explicitly.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
