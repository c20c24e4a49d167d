/*
 * Hosts a three-page coupon screen: a ViewPager of ticket fragments, with the selected page
 * mirrored in three tab headers, each a text view plus an indicator view. onCreate sets the layout
 * through data binding, builds the pager, and selects the tab named by the launching intent. It
 * then styles the status bar and wires the clicks. Tab clicks move both the header highlight and
 * the pager, while swipes come back through the page-change listener and only update the headers.
 * A separate text view opens a non-cancelable usage dialog, which is kept in a field so repeated
 * taps don't stack copies and so onDestroy can dismiss it.
 */
package com.elsavia.tjapp.bl.ticket.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home.adapter.FragmentListAdapter;
import app.callback3.OperationResult;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.CouponUsageDescDialog;
import app.prefs2.PrefKeys;
import app.databinding.ActivityAllticketBinding;
import statusbar.StatusBarUtils;
import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class AllTicketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView; every other method that touches views reads through it, so initView
     * must run first.
     */
    ActivityAllticketBinding binding;

    /**
     * Filled once by setupViewPager, in order, so list index equals pager position and tab index
     * 0–2.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Holds the last dialog created; it is only used to check whether one is already showing or to
     * dismiss it.
     */
    private CouponUsageDescDialog couponDialog;

    /** A tab reports the count of valid items it loaded, with its tab index. */
    public interface TicketCountListener {
        void onTicketCountChanged(int type, int updateCount);
    }

    @Override
    public void onOperationResult(int operationCode, OperationResult result, int accessClue) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before setNormalTheme and bindListeners because both read views from
        // binding, which is null until the content view is set.
        initView();
        setNormalTheme();
        bindListeners();
        loadData();
    }

    private void bindListeners() {
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllTicketActivity.this.finish();
            }
        });
        binding.textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponDialog();
            }
        });

        // The three tab containers share this activity's onClick, which dispatches by view id.
        binding.linearLayout2.setOnClickListener(this);
        binding.linearLayout3.setOnClickListener(this);
        binding.linearLayout4.setOnClickListener(this);
    }

    private void loadData() {
        // Stores false under welfareHotDogKey each time this screen is created.
        SharedPrefsUtil.putBoolean(weakReference.get(), PrefKeys.welfareHotDogKey, false);
    }

    private void setupViewPager() {
        Bundle bundle = new Bundle();
        // Each fragment gets a "type" string argument of "1", "2" or "3", one more than its pager
        // position.
        TicketTypeFragment ticketTypeFragment = new TicketTypeFragment(1);
        bundle.clear();
        bundle.putString("type", "1");
        ticketTypeFragment.setArguments(bundle);
        fragments.add(ticketTypeFragment);

        DeviceTicketFragment deviceTicketFragment = new DeviceTicketFragment();
        bundle = new Bundle();
        bundle.putString("type", "2");
        deviceTicketFragment.setArguments(bundle);
        fragments.add(deviceTicketFragment);

        MemberTicketFragment memberTicketFragment = new MemberTicketFragment();
        bundle = new Bundle();
        bundle.putString("type", "3");
        memberTicketFragment.setArguments(bundle);
        fragments.add(memberTicketFragment);

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        binding.viewPager.setAdapter(adapter);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so all
        // fragments stay attached while swiping between them.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes only update the headers, because the pager has already moved, so
                // setPagerItem isn't called here.
                if (fragments.get(position) != null) {
                    selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showCouponDialog() {
        // A dialog already on screen is left as is rather than stacked with a second copy.
        if (couponDialog != null && couponDialog.isShowing()) {
            return;
        }
        couponDialog = new CouponUsageDescDialog(weakReference.get());
        couponDialog.setCancelable(false);
        couponDialog.setCanceledOnTouchOutside(false);
        // Showing is skipped when the activity is finishing or destroyed, since there is no live
        // window to attach to.
        if (!isDestroyed() && !isFinishing()) {
            couponDialog.show();
        }
    }

    private void selectTab(int index) {
        // Index 0, 1 or 2 selects exactly one text/indicator pair; any other value leaves all
        // three unselected.
        binding.textView.setSelected(index == 0 ? true : false);
        binding.view.setSelected(index == 0 ? true : false);

        binding.textView2.setSelected(1 == index ? true : false);
        binding.view2.setSelected(1 == index ? true : false);

        binding.textView3.setSelected(2 == index ? true : false);
        binding.view3.setSelected(2 == index ? true : false);
    }

    private void setPagerItem(int index) {
        binding.viewPager.setCurrentItem(index);
    }

    private void switchTab(int index) {
        selectTab(index);
        setPagerItem(index);
    }

    private void initView() {
        binding = (ActivityAllticketBinding) DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_allticket);
        setupViewPager();
        Intent intent = getIntent();
        // Defaults to the first tab; the extra's value is passed straight to switchTab.
        int indexToSwitch = 0;
        if (intent != null) {
            if (intent.hasExtra("currentselect")) {
                indexToSwitch = intent.getIntExtra("currentselect", 0);
            }
        }
        switchTab(indexToSwitch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog only when the destruction isn't caused by finishing.
        if (!this.isFinishing()) {
            if (couponDialog != null && couponDialog.isShowing()) {
                couponDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids ll_tab1, ll_tab2 and ll_tab3 map to indexes 0, 1 and 2, which update both the
        // headers and the pager.
        if (v.getId() == R.id.ll_tab1) {
            selectTab(0);
            setPagerItem(0);
        } else if (v.getId() == R.id.ll_tab2) {
            selectTab(1);
            setPagerItem(1);
        } else if (v.getId() == R.id.ll_tab3) {
            selectTab(2);
            setPagerItem(2);
        }
    }

    protected void setNormalTheme() {
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.addStatusBarPadding(this, binding.constraintLayout);
        // When light mode can't be applied, a fixed status bar color is set instead.
        if (!StatusBarUtils.setLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 1426063360);
        }
    }
}
