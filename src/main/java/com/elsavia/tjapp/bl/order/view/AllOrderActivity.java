package com.elsavia.tjapp.bl.order.view;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.main.view.fragment.OrdersFragment;
import com.elsavia.tjapp.databinding.ActivityAllorderBinding;

import app.callback3.OperationResult;

/**
 * 订单
 */

public class AllOrderActivity extends BaseActivity {
    ActivityAllorderBinding binding;
    OrdersFragment ordersFragment;
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListeners();
        initFragment();
    }

    private void initView() {
        // The layout must be inflated first because the fragment container R.id.content_mainlayout
        // below comes from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_allorder_all);
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        ordersFragment = new OrdersFragment();
        tr.replace(R.id.content_mainlayout, ordersFragment);
        // Added hidden and then shown, as the main screen shows its tabs: the tab only starts
        // (listeners, first load) on onHiddenChanged(false).
        tr.hide(ordersFragment);
        tr.commit();
        fm.beginTransaction().show(ordersFragment).commit();
        // selectIndex stays 0 when there is no intent or it has no "select" extra. It is read
        // after the commit, which runs later, so it still reaches the fragment's arguments in time.
        if (getIntent() != null && getIntent().hasExtra("select")) {
            selectIndex = getIntent().getIntExtra("select", 0);
            Bundle args = new Bundle();
            args.putInt("select", selectIndex);
            ordersFragment.setArguments(args);
        }
    }

    private void initListeners() {
    }


    @Override
    public void onOperationResult(int type, OperationResult result, int errorCode) {

    }
}
