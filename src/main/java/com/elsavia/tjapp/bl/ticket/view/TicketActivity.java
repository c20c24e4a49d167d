/*
 * Shows a ticket screen with two tab headers above a pager of TicketFragment pages. onCreate reads
 * the optional orderDetail and ticketType extras from the launching intent, where ticketType
 * defaults to "0", and then builds the views. A ticketType of "1" makes the pager area visible,
 * adds a second invalid-ticket page and picks the my-ticket title; any other value gives a single
 * valid-ticket page. Tab clicks move the pager, and page changes restyle the two tab headers,
 * which keeps them in step.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import java.util.ArrayList;
import java.util.List;

import statusbar.StatusBarUtils;
import app.databinding.TicketBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.audio.ai.FragmentListPagerAdapter;

public class TicketActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private final String tag = "TicketActivity";
    private TicketBinding binding;
    private OrderDetailEntity orderDetail = null;
    private ArrayList<AudioInfo> audioList = null;
    /**
     * Compared with "1" ignoring case, so every other value, including this "0" default, gives the
     * single-page layout.
     */
    private String ticketType = "0";
    private TicketFragment validFragment, invalidFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
            }
            if (intent.hasExtra("ticketType")) {
                ticketType = intent.getStringExtra("ticketType");
            }
        }

        // Runs the setup again after the extras are read, so the visibility, title and fragment
        // arguments use the received ticketType instead of the default.
        initViews();
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int errorCode) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the valid page and 1 the invalid page, in the order setupViewPager adds
        // them; any other position leaves both tab styles unchanged.
        switch (position) {
            case 0:
                updateValidTabStyle(true);
                updateInvalidTabStyle(false);
                break;
            case 1:
                updateValidTabStyle(false);
                updateInvalidTabStyle(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initViews() {
        // The data binding is created first because every later step reads fields of binding.
        initDataBinding();
        setNormalTheme();
        initTitle();
        bindClickListeners();
        // Highlights the valid tab at the start; the other tab keeps its layout styling until a
        // page is selected.
        updateValidTabStyle(true);
        if (ticketType.equalsIgnoreCase("1")) {
            binding.lyPager.setVisibility(View.VISIBLE);
        } else {
            binding.lyPager.setVisibility(View.GONE);
        }
        setupViewPager();
    }

    /**
     * With true, btnRight's text and tvRight's background take the accent color; with false, the
     * text turns grey and the background turns transparent.
     */
    private void updateValidTabStyle(boolean isValid) {
        if (isValid) {
            binding.btnRight.setTextColor(getResources().getColor(R.color.color_4c66a0));
            binding.tvRight.setBackgroundResource(R.color.color_4c66a0);
        } else {
            binding.btnRight.setTextColor(getResources().getColor(R.color.color_777777));
            binding.tvRight.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Same styling as updateValidTabStyle, but applied to btnLeft and tvLeft.
     */
    private void updateInvalidTabStyle(boolean isValid) {
        if (isValid) {
            binding.btnLeft.setTextColor(getResources().getColor(R.color.color_4c66a0));
            binding.tvLeft.setBackgroundResource(R.color.color_4c66a0);
        } else {
            binding.btnLeft.setTextColor(getResources().getColor(R.color.color_777777));
            binding.tvLeft.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Builds the fragments in page order, with the valid page always at index 0 and the invalid
     * one at index 1 only for type "1". Each fragment gets its own Bundle holding ticketType and a
     * ticketIsValid flag.
     */
    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();

        validFragment = new TicketFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("ticketType",ticketType);
        bundle1.putBoolean("ticketIsValid",true);
        validFragment.setArguments(bundle1);

        fragmentList.add(validFragment);
        if (ticketType.equalsIgnoreCase("1")) {
            invalidFragment = new TicketFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("ticketType", ticketType);
            bundle2.putBoolean("ticketIsValid", false);
            invalidFragment.setArguments(bundle2);
            fragmentList.add(invalidFragment);
        }

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The listener is attached before the adapter and before page 0 is selected, so later page
        // changes reach onPageSelected.
        binding.viewPager.setOnPageChangeListener(this);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setNoScroll(false);
        binding.viewPager.setCurrentItem(0);
    }

    private void bindClickListeners() {
        binding.btnRight.setOnClickListener(tabClickListener);
        binding.btnLeft.setOnClickListener(tabClickListener);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the two tab ids to page indexes. With only one page, index 1 is past the
            // adapter's count, and ViewPager clamps it to the last page, which is index 0.
            if (v.getId() == R.id.ticket_activity_valid) {
                binding.viewPager.setCurrentItem(0);
            } else if (v.getId() == R.id.ticket_activity_invalid) {
                binding.viewPager.setCurrentItem(1);
            }
        }
    };


    private void initDataBinding() {
        binding = (TicketBinding) DataBindingUtil.setContentView(TicketActivity.this, R.layout.activity_ticket);

    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Only the exact string "1" selects the my-ticket title.
        binding.setViewModel(headerViewModel);
        setLeftDrawable(R.drawable.icon_back_4);
        if ("1".equals(ticketType)) {
            setTitle(getString(R.string.my_ticket));
        } else {
            setTitle(getString(R.string.ticket));
        }
    }

    protected void setNormalTheme() {
        StatusBarUtils.makeTranslucent(this);
        // The title bar is fitted using the bound tab bar root, so binding must already be set
        // when this runs.
        StatusBarUtils.fitTitleBar(this, binding.tabBar.getRoot());

        // fall back to a semi-transparent status bar color
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }
}
