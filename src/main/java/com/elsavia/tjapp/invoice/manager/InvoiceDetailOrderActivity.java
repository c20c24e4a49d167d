/*
 * Lists the orders belonging to an invoice, received from InvoiceDetailActivity through the
 * "orderContent" and "orderType" extras. onCreate styles the status bar, inflates the binding, and
 * then calls initOrderData. Order type "1" gets InvoiceDetailOrderAdapter; any other type,
 * including null, gets InvoiceDetailCardOrderAdapter. Both adapters are built on the shared mList,
 * which is filled from the extra after the adapter is attached and then announced with
 * notifyDataSetChanged. When the extra is null, the recycler gets no adapter.
 */
package com.elsavia.tjapp.invoice.manager;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.databinding.ActivityInvoicedetailOrderBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailOrderActivity extends BaseActivity implements View.OnClickListener {
    private ActivityInvoicedetailOrderBinding binding;
    private List<InvoiceHistroyViewModle.InvoiceOrderContent> mList = new ArrayList<>();
    private InvoiceDetailOrderAdapter detailAdapter;
    private InvoiceDetailCardOrderAdapter cardOrderAdapter;
    private List<InvoiceHistroyViewModle.InvoiceOrderContent> orderContent;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is styled before setContentView inflates the layout.
        setNormalTheme();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoicedetail_order);
        initOrderData();
    }

    private void setNormalTheme() {
        StatusBarUtils.setStatusBarTransparent(this, true);
        StatusBarUtils.setFitsSystemWindows(this);
        // When the dark status bar theme cannot be applied, the call returns false and a fixed
        // translucent colour is set instead.
        boolean manufacturer = StatusBarUtils.setStatusBarDarkTheme(this, true);
        if (!manufacturer) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);//AA是透明度
        }
    }

    @Override
    public void onOperationResult(int requestId, OperationResult result, int operationId) {

    }

    private void initOrderData() {
        // onClick only finishes the screen for the invoicedetail_order_back id; any other id falls
        // to the default branch.
        binding.orderLayout.setOnClickListener(this);
        if (getIntent() != null) {
            // The extra is the list that InvoiceDetailActivity put in as a Serializable, cast back
            // to its element type without a check.
            orderContent = (List<InvoiceHistroyViewModle.InvoiceOrderContent>) getIntent().getSerializableExtra("orderContent");
            type = getIntent().getStringExtra("orderType");
            if (orderContent != null) {
                // Calling equalsIgnoreCase on the literal keeps a null type from throwing; null
                // goes to the card branch.
                if ("1".equalsIgnoreCase(type)) {
                    // The setup call must come first, because it creates the adapter that
                    // notifyDataSetChanged is called on below.
                    setupOrderList();
                    // Clearing before addAll makes mList equal to orderContent instead of
                    // appending to earlier content; the adapter holds this same list.
                    mList.clear();
                    mList.addAll(orderContent);
                    detailAdapter.notifyDataSetChanged();
                } else {
                    setupCardOrderList();
                    mList.clear();
                    mList.addAll(orderContent);
                    cardOrderAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Turns pull-to-refresh off and attaches the detailed order adapter; setupCardOrderList
     * repeats this setup with only the adapter changed.
     */
    private void setupOrderList() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        binding.orderRecycler.setLayoutManager(layoutManager);
        binding.orderRecycler.setHasFixedSize(true);
        binding.orderRecycler.setRefreshProgressStyle(22);
        binding.orderRecycler.setLoadingMoreProgressStyle(7);
        binding.orderRecycler.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.orderRecycler.setPullRefreshEnabled(false);
        detailAdapter = new InvoiceDetailOrderAdapter(this, mList);
        binding.orderRecycler.setAdapter(detailAdapter);
    }

    private void setupCardOrderList() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        binding.orderRecycler.setLayoutManager(layoutManager);
        binding.orderRecycler.setHasFixedSize(true);
        binding.orderRecycler.setRefreshProgressStyle(22);
        binding.orderRecycler.setLoadingMoreProgressStyle(7);
        binding.orderRecycler.setArrowImageView(R.drawable.iconfont_downgrey);
        binding.orderRecycler.setPullRefreshEnabled(false);
        cardOrderAdapter = new InvoiceDetailCardOrderAdapter(this, mList);
        binding.orderRecycler.setAdapter(cardOrderAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoicedetail_order_back:
                finish();
                break;
            default:
                break;
        }
    }
}
