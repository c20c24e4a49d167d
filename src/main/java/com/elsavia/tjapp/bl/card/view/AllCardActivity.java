/*
 * Presents two pages in a ViewPager, a discount-recharge page at index 0 and a card page at index
 * 1, switched by two tab buttons at the top. initViews runs its steps in a fixed order, creating
 * the layout binding first because every later step reads binding. A tab tap moves the pager to
 * the matching index and swaps text colours and backgrounds so the tapped tab looks highlighted.
 * The return button finishes the screen.
 */
package com.elsavia.tjapp.bl.card.view;

import app.callback3.OperationResult;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.viewpager.MyFragmentAdapter;
import com.elsavia.tjapp.databinding.ActivityAllCardBinding;

import java.util.ArrayList;
import java.util.List;

public class AllCardActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ActivityAllCardBinding binding;
    private DiscountRechargeFragment discountFragment;
    private CardFragment cardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        bindContentView();
        initWindow();
        initTitle();
        setupTabTitles();
        setupClickListeners();
        initViewPager();
    }

    private void initViewPager() {
        // The order of the adds sets the page indices that tabClickListener uses, 0 for the
        // discount page and 1 for the card page; reordering them without changing those indices
        // would show the wrong page for each tab.
        List<Fragment> fragments = new ArrayList<>();
        discountFragment = new DiscountRechargeFragment();
        fragments.add(discountFragment);
        cardFragment=new CardFragment();
        fragments.add(cardFragment);
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setOnPageChangeListener(this);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setNoScroll(true);
    }

    private void bindContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_card);
    }

    private void setupTabTitles() {
        binding.activityLeftBtn.setText(R.string.discount_recharge);
        binding.activityRightBtn.setText(R.string.my_recharge_card);
        // Marks the left tab as selected at start, matching the pager's first page at index 0.
        highlightDiscountTab();
    }

    private void setupClickListeners() {
        binding.activityLeftBtn.setOnClickListener(tabClickListener);
        binding.activityRightBtn.setOnClickListener(tabClickListener);
        binding.includeHeadLlReturn.setOnClickListener(this);
    }

    /**
     * Assigned during construction, so it is already set when setupClickListeners attaches it in
     * onCreate.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_left_btn:
                    highlightDiscountTab();
                    binding.viewPager.setCurrentItem(0);
                    break;
                case R.id.activity_right_btn:
                    binding.viewPager.setCurrentItem(1);
                    highlightCardTab();
                    break;
            }
        }
    };

    private void highlightCardTab() {
        binding.activityLeftBtn.setColorAndBackground(R.color.white,
                R.drawable.history_list_title_left_btn);
        binding.activityRightBtn.setColorAndBackground(R.color.home_titl_color,
                R.drawable.history_list_title_right_btn_highlight);
    }

    private void highlightDiscountTab() {
        binding.activityLeftBtn.setColorAndBackground(R.color.home_titl_color,
                R.drawable.history_list_title_left_btn_highlight);
        binding.activityRightBtn.setColorAndBackground(R.color.white,
                R.drawable.history_list_title_right_btn);
    }

    @Override
    public void onOperationResult(int state, OperationResult result, int requestId) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the return button is routed through this listener; the tab buttons use
            // tabClickListener instead.
            case R.id.include_head_ll_return:
                finish();
                break;
            default:
                break;
        }
    }

    private void initTitle() {

    }

    private void initWindow() {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
