/*
 * Lists an order's audio in a RecyclerView, taking the order from the serialized "orderDetail"
 * extra. onCreate first inflates the layout, sets a vertical linear layout manager and sets the
 * title. It then applies the translucent status bar theme to the title bar and finally builds an
 * OrderAudioAdapter for the order. Both later steps read the binding, so initView has to run
 * first.
 */
package com.elsavia.tjapp.bl.order.view;

import com.elsavia.tjapp.R;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import app.callback3.OperationResult;
import app.databinding.ListTitleBinding;
import statusbar.StatusBarUtils;

public class OrderAudioListActivity extends BaseActivity {


    private ListTitleBinding binding;
    private OrderDetailEntity orderDetail;
    private OrderAudioAdapter adapter;


    private void bindAdapter() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderDetail")) {
            orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
        }
        if (orderDetail != null) {
            // With no order extra nothing is attached, so the RecyclerView shows no rows.
            adapter = new OrderAudioAdapter(orderDetail, null);
            binding.recyclerView.setAdapter(adapter);
        }
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_order_audio_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.titleBar.setTitle("订单音频");
    }

    private void setNormalTheme() {
        // The title bar padding step follows the translucent switch and needs the binding created
        // in initView.
        StatusBarUtils.makeTranslucent(this);
        StatusBarUtils.setTitleBarPadding(this, binding.titleBar);
        // Asks for dark status bar text, and the return value reports whether the switch took
        // effect.
        boolean isChangeStatusBar = StatusBarUtils.setStatusBarDarkMode(this, true);
        if (!isChangeStatusBar) {
            // 无法切换状态栏文字颜色时改用半透明黑色背景
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }


    /**
     * 生命周期---------------------------------------------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setNormalTheme();
        bindAdapter();
    }

    /**
     * 接口回调------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onOperationResult(int type, OperationResult result,int retCode) {

    }
}
