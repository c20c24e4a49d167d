/*
 * Shows the detail of a single invoice. initData reads the "id" and "time" extras and starts
 * loadInvoiceDetail, which fetches the invoice through InvoiceRepository; on success, bindInvoice
 * fills the bound views. bindInvoice also stores the order list and order type, and
 * openOrderDetail forwards them to InvoiceDetailOrderActivity when the order row is tapped. The
 * handler gets message -4 before the request, and -1 from each of its three completion paths.
 */
package com.elsavia.tjapp.invoice.manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMActivity;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityInvoicedetailBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.InvoiceRepository;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class InvoiceDetailActivity extends BaseVMActivity<BaseViewModel2, ActivityInvoicedetailBinding> implements View.OnClickListener {
    private final String TAG = "InvoiceDetailActivity";
    private String invoiceId;

    private List<InvoiceHistroyViewModle.InvoiceOrderContent> orderContent;
    private String orderType;

    private ActivityInvoicedetailBinding binding;
    private String time;

    @Override
    protected void initView() {
        // Keeps a local reference to the base class binding so the click listeners and bindInvoice
        // work on the same views.
        binding = super.binding;
        binding.invoiceDetailBack.setOnClickListener(this);
        binding.invoiceDetailOrderLin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without an intent, nothing is loaded, and invoiceId, time, orderContent and orderType
        // all stay null.
        if (getIntent() != null) {
            invoiceId = getIntent().getStringExtra("id");
            time = getIntent().getStringExtra("time");
            loadInvoiceDetail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoicedetail;
    }

    @Override
    public void onOperationResult(int requestId, OperationResult result, int operationId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_detail_back:
                finish();
                break;
            case R.id.invoice_detail_order_lin:
                openOrderDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Passes whatever bindInvoice last stored; if no load has succeeded, both extras are null and
     * InvoiceDetailOrderActivity sets up no list.
     */
    private void openOrderDetail() {
        Intent intent = new Intent(this, InvoiceDetailOrderActivity.class);
        intent.putExtra("orderContent", (Serializable) orderContent);
        intent.putExtra("orderType", orderType);
        startActivityForResult(intent, 1);
    }

    @SuppressLint("CheckResult")
    private void loadInvoiceDetail() {
        // Message -4 goes out before subscribing, and each completion path (failure callback,
        // success callback, error consumer) sends -1.
        mHandler.sendEmptyMessage(-4);
        InvoiceRepository.getInstance().getInvoiceDetail(invoiceId).subscribe(new ResultCallback<InvoiceHistroyViewModle>() {
            @Override
            protected void onFailure(String errorCode, String message) {
                mHandler.sendEmptyMessage(-1);
            }

            @Override
            protected void onSuccess(InvoiceHistroyViewModle invoiceHistroyViewModle) {
                // -1 is queued before binding, so it is already sent even if bindInvoice throws
                // partway through.
                mHandler.sendEmptyMessage(-1);
                bindInvoice(invoiceHistroyViewModle);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    private void bindInvoice(InvoiceHistroyViewModle data) {
        // Track status "0" shows the center text, an expected time built from expectTrackTimeLimit
        // (or the number10 string when that is empty), and hides the tracking code; any other
        // status shows the out text, the track time and the tracking code.
        if (data.getTrackStatus().equalsIgnoreCase("0")) {
            binding.invoiceDetailOut.setText(ResourceUtils.getString(R.string.invoice_detail_center));
            if (!StringUtil.isEmpty(data.getExpectTrackTimeLimit())) {
                binding.invoiceDetailOutTime.setText(ResourceUtils.getString(R.string.invoice_detail_predict) + data.getExpectTrackTimeLimit() + ResourceUtils.getString(R.string.invoice_detail_predictone));
            } else {
                binding.invoiceDetailOutTime.setText(ResourceUtils.getString(R.string.invoice_detail_predict) + ResourceUtils.getString(R.string.number10) + ResourceUtils.getString(R.string.invoice_detail_predictone));
            }
            binding.invoiceDetailCode.setVisibility(View.GONE);
        } else {
            binding.invoiceDetailCode.setVisibility(View.VISIBLE);
            binding.invoiceDetailOut.setText(ResourceUtils.getString(R.string.invoice_detail_out));
            if (!StringUtil.isEmpty(data.getTrackTime())) {
                // trackTime must be a numeric string, because it is parsed as a long and passed to
                // TimeUtils.formatDateTime.
                binding.invoiceDetailOutTime.setText(ResourceUtils.getString(R.string.invoiceDetail_out_time) + " " + TimeUtils.formatDateTime(Long.parseLong(data.getTrackTime())));
            }

            // The label before the tracking number is the company name, or the default code string
            // when the name is empty; for example, company "X" with number "123" shows "X: 123".
            if (StringUtil.isEmpty(data.getTrackCompanyName())) {
                binding.invoiceDetailCode.setText(ResourceUtils.getString(R.string.invoice_detail_code) + ": " + data.getTrackNum());
            } else {
                binding.invoiceDetailCode.setText(data.getTrackCompanyName() + ": " + data.getTrackNum());
            }
        }
        if (!StringUtil.isEmpty(data.getInvoiceTitle())) {
            binding.invoiceDetailName.setText(data.getInvoiceTitle());
        }
        // Invoice type "1" hides the tax row; any other type shows it, filled with the taxpayer
        // registration number.
        if (data.getInvoiceType().equalsIgnoreCase("1")) {
            binding.invoiceDetailTaxLine.setVisibility(View.GONE);
        } else {
            binding.invoiceDetailTaxLine.setVisibility(View.VISIBLE);
            binding.invoiceDetailTax.setText(data.getTaxpayerRegNum());
        }
        if (!StringUtil.isEmpty(data.getPrice())) {
            // The price string is parsed as a float and formatted to two decimals before the unit
            // string is appended, so "12.5" shows as "12.50" and "3" as "3.00".
            DecimalFormat df = new DecimalFormat("0.00");
            String price = df.format(Float.parseFloat(data.getPrice()));
            binding.invoiceDetailMoney.setText(price + ResourceUtils.getString(R.string.unit));
        }
        // The issue time comes from the intent extra, not from the response, and must be a numeric
        // string for Long.parseLong.
        if (!StringUtil.isEmpty(time)) {
            binding.invoiceDetailTime.setText(TimeUtils.formatDateTime(Long.parseLong(time)));
        }
        // Each optional field is set only when it is non-empty, so an empty value leaves the view
        // with its layout text.
        if (!StringUtil.isEmpty(data.getRecipientName())) {
            binding.invoiceDetailRecipients.setText(data.getRecipientName());
        }
        if (!StringUtil.isEmpty(data.getRecipientTel())) {
            binding.invoiceDetailPhone.setText(data.getRecipientTel());
        }

        if (!StringUtil.isEmpty(data.getRecipientAddr())) {
            binding.invoiceDetailLocation.setText(data.getRecipientAddr());
        }
        if (!StringUtil.isEmpty(data.getOrderCount())) {
            binding.invoiceDetailOrder.setText(data.getOrderCount());
        }
        // orderContent and orderType are overwritten only when present in the response; they are
        // the values openOrderDetail sends on.
        if (data.getOrderContent() != null) {
            orderContent = data.getOrderContent();
        }
        if (!StringUtil.isEmpty(data.getOrderType())) {
            orderType = data.getOrderType();
        }
    }
}
