/*
 * Shows the order items passed in the intent, using InvoiceDetailOrderAdapter when orderType is
 * "1" and InvoiceDetailCardOrderAdapter for any other type. Both adapters are bound to mList and
 * to the same XRecyclerView bjA, with pull-to-refresh turned off. The list is copied from the
 * intent once in onCreate, and no network request is sent.
 */
package com.elsavia.tjapp.bl.invoice.view;

import app.callback3.OperationResult;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.ActivityInvoicedetailOrderBinding;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailOrderActivity extends BaseActivity implements View.OnClickListener {

    private ActivityInvoicedetailOrderBinding binding;
    private List<InvoiceHistroyViewModle.OrderItem> orderContent;
    private InvoiceDetailOrderAdapter orderAdapter;
    private InvoiceDetailCardOrderAdapter cardAdapter;
    /**
     * The intent list is copied into this list, and whichever adapter is created displays it.
     */
    private List<InvoiceHistroyViewModle.OrderItem> mList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoicedetail_order);
        initViews();
    }

    private void initViews() {
        binding.bjz.setOnClickListener(this);

        if (getIntent() != null) {
            // The extra is cast to a list without a check. A missing extra leaves orderContent
            // null and the list empty.
            orderContent = (List<InvoiceHistroyViewModle.OrderItem>) getIntent().getSerializableExtra("orderContent");
            type = getIntent().getStringExtra("orderType");

            if (orderContent != null) {
                // "1" in any case picks the order adapter. Every other type picks the card
                // adapter.
                if (type.equalsIgnoreCase("1")) {
                    // The adapter must exist before notifyDataSetChanged is called, so setup comes
                    // before the copy.
                    initOrderList();
                    mList.clear();
                    mList.addAll(orderContent);
                    orderAdapter.notifyDataSetChanged();
                } else {
                    initCardList();
                    mList.clear();
                    mList.addAll(orderContent);
                    cardAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * This screen sends no requests, so there are no results to handle.
     */
    @Override
    public void onOperationResult(int what, OperationResult response, int serial) {

    }

    /**
     * 初始化订单列表
     */
    private void initOrderList() {
        LinearLayoutManager layoutManager = new
                WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL);
        binding.bjA.setLayoutManager(layoutManager);
        binding.bjA.setHasFixedSize(true);
        binding.bjA.setRefreshProgressStyle(22);
        binding.bjA.setLoadingMoreProgressStyle(7);
        binding.bjA.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh is off because the list is fixed by the intent.
        binding.bjA.setPullRefreshEnabled(false);

        orderAdapter = new InvoiceDetailOrderAdapter(this, mList);
        binding.bjA.setAdapter(orderAdapter);
    }

    /**
     * 初始化卡片订单列表
     */
    private void initCardList() {
        LinearLayoutManager layoutManager = new
                WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL);
        // Identical to initOrderList except for the adapter type, since both set up the same view.
        binding.bjA.setLayoutManager(layoutManager);
        binding.bjA.setHasFixedSize(true);
        binding.bjA.setRefreshProgressStyle(22);
        binding.bjA.setLoadingMoreProgressStyle(7);
        binding.bjA.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.bjA.setPullRefreshEnabled(false);

        cardAdapter = new InvoiceDetailCardOrderAdapter(this, mList);
        binding.bjA.setAdapter(cardAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoicedetail_order_back:
                this.finish();
                break;
        }
    }
}
