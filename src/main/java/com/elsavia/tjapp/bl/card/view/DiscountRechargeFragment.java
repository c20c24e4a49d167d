/*
 * Shows two recharge pages in a ViewPager, one under a left tab button and one under a right tab
 * button, and keeps the buttons' selected look matched to the visible page. onCreateView inflates
 * the layout, builds the pager, sets the tab texts with the left tab selected, and attaches one
 * shared click listener. A tab click moves the pager to index 0 or 1, and pager scrolling repaints
 * the highlight. Both paths end on the same selected/unselected pair.
 */
package com.elsavia.tjapp.bl.card.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.viewpager.MyFragmentAdapter;
import com.elsavia.tjapp.databinding.FragmentDiscountRechargeBinding;
import app.callback3.OperationResult;

import java.util.ArrayList;
import java.util.List;

public class DiscountRechargeFragment extends BaseFragment implements ViewPager.OnPageChangeListener{


    /**
     * Set in onCreateView, and every other method reads views through it, so none of them may run
     * before the layout is inflated.
     */
    private FragmentDiscountRechargeBinding binding;
    private RechargeCardTypeFragment machineFragment;
    private RechargeCardTypeFragment personFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_discount_recharge, container, false);
        View localView = binding.getRoot();
        // initViewPager runs first because it gives the pager its listener and adapter before any
        // tab click can call setCurrentItem.
        initViewPager();
        initTabTexts();
        bindTabClicks();
        initExtras();
        return  localView;
    }

    private void initViewPager() {
        // The order of adding fixes the index mapping used elsewhere: index 0 is machineFragment
        // for the left tab, and index 1 is personFragment for the right tab.
        List<Fragment> pagelist=new ArrayList<>();

        // Both pages are created the same way with no arguments, so they differ only by their
        // place in the pager.
        machineFragment=new RechargeCardTypeFragment();
        pagelist.add(machineFragment);
        personFragment=new RechargeCardTypeFragment();
        pagelist.add(personFragment);
        MyFragmentAdapter fragmentadapter = new MyFragmentAdapter(getChildFragmentManager(),pagelist);
        // Registered so that onPageScrolled can repaint the tabs when the user swipes instead of
        // tapping.
        binding.viewPager.setOnPageChangeListener(this);
        binding.viewPager.setAdapter(fragmentadapter);
        binding.viewPager.setNoScroll(false);
    }

    private void initTabTexts() {
        binding.activityLeftBtn.setText(R.string.machine_trans);
        binding.activityRightBtn.setText(R.string.person_trans);
        selectMachineTab();
    }

    private void bindTabClicks() {
        binding.activityLeftBtn.setOnClickListener(tabClickListener);
        binding.activityRightBtn.setOnClickListener(tabClickListener);
    }

    private void selectPersonTab() {
        binding.activityLeftBtn.showUnselected();
        binding.activityRightBtn.showSelected();
    }

    private void selectMachineTab() {
        binding.activityLeftBtn.showSelected();
        binding.activityRightBtn.showUnselected();
    }

    /**
     * One listener serves both buttons and tells them apart by view id. Any other id falls through
     * the switch and does nothing.
     */
    private View.OnClickListener tabClickListener=new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.activity_left_btn:
                    selectMachineTab();
                    binding.viewPager.setCurrentItem(0);
                    break;
                case R.id.activity_right_btn:
                    binding.viewPager.setCurrentItem(1);
                    selectPersonTab();
                    break;
            }
        }
    };


    @Override
    public void onRequestData(int type, byte[] buf, int count) {
    }

    @Override
    public void onRequestResult(int type, OperationResult result, int id) {
    }

    // Keeps the tab highlight in step with the visible page
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the index of the leftmost page being shown. While swiping from page 0 to
        // page 1 it stays 0, so the left tab stays highlighted until page 1 fully arrives. Any
        // index other than 0 counts as the right tab.
        if(position==0){
            selectMachineTab();
        }else{
            selectPersonTab();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initExtras(){

    }

}
