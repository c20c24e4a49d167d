/*
 * Hosts a three-page ticket list: a ViewPager of ticket type, device ticket and member ticket
 * fragments under a header of three clickable tabs. The tab highlight and the pager position are
 * kept in step in both directions: tab clicks move the pager, and page swipes re-highlight the
 * tabs. Tab titles show counts from two sources, the fragments' TicketCountListener callbacks and
 * the TickListViewModel requests made on every onResume, and both pass through updateTabTitles.
 * initView builds the pager before selecting the starting tab, which comes from the optional
 * "currentselect" intent extra.
 */
package com.elsavia.tjapp.ticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.bl.ticket.view.DeviceTicketFragment;
import com.elsavia.tjapp.bl.ticket.view.MemberTicketFragment;
import com.elsavia.tjapp.bl.ticket.view.TicketTypeFragment;
import com.elsavia.tjapp.customui.LoadingDialog;
import com.elsavia.tjapp.databinding.ActivityTicketListBinding;
import com.elsavia.tjapp.utils.ResourceUtils;

import app.home.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TicketListActivity extends BaseVMActivity<TickListViewModel, ActivityTicketListBinding> implements View.OnClickListener, TicketListContract.TicketCountView {
    private LoadingDialog loadingDialog;
    /**
     * Holds the three pages in tab order, so an index into this list is the tab index that
     * updateTabSelection and scrollToTab use.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void initView() {
        viewModel = new TickListViewModel();
        viewModel.attachView(this);
        // The adapter must be set before scrollToTab, because ViewPager.setCurrentItem has no
        // pages to move to without one.
        initViewPager();
        Intent intent = getIntent();
        int currentPosition = 0;
        if (intent != null && intent.hasExtra("currentselect")) {
            // If the extra is missing, the screen opens on tab 0. A value of 2, for example, opens
            // the member ticket tab.
            currentPosition = intent.getIntExtra("currentselect", 0);
        }
        updateTabSelection(currentPosition);
        scrollToTab(currentPosition);
    }

    private void scrollToTab(int tabIndex) {
        binding.vpData.setCurrentItem(tabIndex);
    }

    /**
     * For an index from 0 to 2, exactly one tab's text and underline are marked selected. Any
     * other index clears all three.
     */
    private void updateTabSelection(int selectedIndex) {
        binding.textTab1.setSelected(selectedIndex == 0);
        binding.lineTab1.setSelected(selectedIndex == 0);
        binding.textTab2.setSelected(1 == selectedIndex);
        binding.lineTab2.setSelected(1 == selectedIndex);
        binding.textTab3.setSelected(2 == selectedIndex);
        binding.lineTab3.setSelected(2 == selectedIndex);
    }

    private void initViewPager() {
        Bundle bundle = new Bundle();
        TicketTypeFragment fragment1 = new TicketTypeFragment(1);
        bundle.clear();
        bundle.putString("type", "1");
        fragment1.setArguments(bundle);
        fragment1.setTicketCountListener(new AllTicketActivity.TicketCountListener() {
            @Override
            public void onTicketCountChanged(int type, int updateCount) {
                updateTabTitles(type, updateCount);
            }
        });
        fragments.add(fragment1);

        DeviceTicketFragment fragment2 = new DeviceTicketFragment();
        // Each later fragment gets a fresh Bundle, so reusing the variable does not overwrite the
        // arguments already given to fragment1.
        bundle = new Bundle();
        bundle.putString("type", "2");
        fragment2.setArguments(bundle);
        fragment2.setTicketCountListener(new AllTicketActivity.TicketCountListener() {
            @Override
            public void onTicketCountChanged(int type, int updateCount) {
                updateTabTitles(type, updateCount);
            }
        });
        fragments.add(fragment2);

        MemberTicketFragment fragment3 = new MemberTicketFragment();
        bundle = new Bundle();
        bundle.putString("type", "3");
        fragment3.setArguments(bundle);
        fragment3.setTicketCountListener(new AllTicketActivity.TicketCountListener() {
            @Override
            public void onTicketCountChanged(int type, int updateCount) {
                updateTabTitles(type, updateCount);
            }
        });
        fragments.add(fragment3);

        FragmentListAdapter fileFragmentAdapter = new FragmentListAdapter(getSupportFragmentManager());

        fileFragmentAdapter.setFragments(fragments);
        binding.vpData.setAdapter(fileFragmentAdapter);
        // A limit of 3 covers the at most two neighbours any of the three pages can have, so every
        // page stays alive and keeps its state when swiping between tabs.
        binding.vpData.setOffscreenPageLimit(3);

    }

    @Override
    @SuppressLint("SetTextI18n")
    public synchronized void updateTabTitles(int type, int count) {
        if (type == 0) {
            if (count == 0) {
                binding.textTab1.setText(ResourceUtils.getString(R.string.str_ticket_normal));
            } else {
                binding.textTab1.setText(ResourceUtils.getString(R.string.str_ticket_normal) + "(" + count + ")");
            }
        }
        if (type == 1) {
            if (count == 0) {
                binding.textTab2.setText(ResourceUtils.getString(R.string.str_ticket_mdevice));
            } else {
                binding.textTab2.setText(ResourceUtils.getString(R.string.str_ticket_mdevice) + "(" + count + ")");
            }
        }
        if (type == 2) {
            if (count == 0) {
                binding.textTab3.setText(ResourceUtils.getString(R.string.member_gift));
            } else {
                binding.textTab3.setText(ResourceUtils.getString(R.string.member_gift) + "(" + count + ")");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both counts are requested again each time the screen resumes. The two responses are
        // independent and can arrive in either order, and each updates only its own tab.
        viewModel.loadCouponList();
        viewModel.loadDeviceTickets();
    }

    @Override
    protected void initData() {
        setupListeners();
    }

    private void setupListeners() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.usageDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
            }
        });
        binding.llTab1.setOnClickListener(this);
        binding.llTab2.setOnClickListener(this);
        binding.llTab3.setOnClickListener(this);
        binding.vpData.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach this callback as well as tab clicks, which keeps the header
                // highlight on the visible page.
                if (fragments.get(position) != null) {
                    updateTabSelection(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showLoadingDialog() {
        // A dialog that is already showing is left alone, so repeated taps do not stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(weakReference.get());
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Showing a dialog for an activity that is finishing or destroyed would fail with a bad
        // window token, so show is skipped in that case.
        if (!isDestroyed() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before super.onDestroy avoids leaking its window once the activity
        // is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click both highlights the tab and moves the pager. The move also fires
            // onPageSelected, which applies the same highlight again.
            case R.id.ll_tab1:
                updateTabSelection(0);
                scrollToTab(0);
                break;
            case R.id.ll_tab2:
                updateTabSelection(1);
                scrollToTab(1);
                break;
            case R.id.ll_tab3:
                updateTabSelection(2);
                scrollToTab(2);
                break;
        }
    }
}
