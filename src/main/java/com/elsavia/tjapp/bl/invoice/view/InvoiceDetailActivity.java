/*
 * Loads one invoice's details by the id passed in the intent, using request code 990005, and fills
 * the data-bound views from the reply. The order items and order type taken from that reply are
 * handed to InvoiceDetailOrderActivity when the order row is clicked. Before the reply has been
 * bound, those two fields may still be null.
 */
package com.elsavia.tjapp.bl.invoice.view;

import app.callback3.OperationResult;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.databinding.ActivityInvoicedetailBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.utils.DateUtil;
import com.elsavia.tjapp.utils.ResUtils;
import com.elsavia.tjapp.utils.log.Logger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "InvoiceDetailActivity";
    /**
     * invoiceId and time come from the intent. orderContent and orderType are filled by bindDetail
     * and passed on by openOrderDetail.
     */
    private String invoiceId;
    private String time;
    private List<InvoiceHistroyViewModle.OrderItem> orderContent;
    private String orderType;
    private ActivityInvoicedetailBinding binding;

    @Override
    public void onOperationResult(int what, OperationResult response, int serial) {
        switch (serial) {
            case 990005:
                parseInvoiceDetailResult((BaseEntity) response);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoicedetail);
        initViews();
    }

    private void initViews() {
        binding.bjl.setOnClickListener(this);
        binding.bjr.setOnClickListener(this);

        // The request is sent at once, with the invoice id as its only payload.
        if (getIntent() != null) {
            invoiceId = getIntent().getStringExtra("id");
            time = getIntent().getStringExtra("time");
            requestDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_detail_back:
                this.finish();
                break;
            case R.id.invoice_detail_order_lin:
                openOrderDetail();
                break;
        }
    }


    private void openOrderDetail() {
        Intent intent = new Intent(InvoiceDetailActivity.this, InvoiceDetailOrderActivity.class);
        // The cast requires the held list to implement Serializable, or it throws
        // ClassCastException. A null list goes through as a null extra.
        intent.putExtra("orderContent", (Serializable) orderContent);
        intent.putExtra("orderType", orderType);
        startActivityForResult(intent, 1);
    }

    /**
     * 请求发票详情界面
     */
    private void requestDetail() {
        // The reply comes back in onOperationResult with serial 990005.
        requestNet(990005, true, invoiceId);
    }

    private void bindDetail(InvoiceHistroyViewModle detail) {
        // A trackStatus of "0", in any case, selects the first layout, which shows an
        // expected-time line and hides bjm. Any other value shows the tracking company and number.
        if (detail.getTrackStatus().equalsIgnoreCase("0")) {
            binding.bjs.setText(ResUtils.getString(R.string.invoice_detail_center));
            if (!StringUtil.isEmpty(detail.getExpectTrackTimeLimit())) {
                binding.bjt.setText(ResUtils.getString(R.string.invoice_detail_predict) + detail.getExpectTrackTimeLimit() + ResUtils.getString(R.string.invoice_detail_predictone));
            } else {
                // When no expected time limit is given, the number10 string is used in its place.
                binding.bjt.setText(ResUtils.getString(R.string.invoice_detail_predict) + ResUtils.getString(R.string.number10) + ResUtils.getString(R.string.invoice_detail_predictone));
            }
            binding.bjm.setVisibility(View.GONE);
        } else {
            binding.bjm.setVisibility(View.VISIBLE);
            binding.bjs.setText(ResUtils.getString(R.string.invoice_detail_out));
            // The track time must be a numeric string, because it is parsed as a long before
            // formatting.
            if (!StringUtil.isEmpty(detail.getTrackTime()))
                binding.bjt.setText(ResUtils.getString(R.string.invoiceDetail_out_time) + " " + DateUtil.formatDate(Long.parseLong(detail.getTrackTime())));
            if (StringUtil.isEmpty(detail.getTrackCompanyName())) {
                // Without a company name, a generic label is put in front of the tracking number.
                binding.bjm.setText(ResUtils.getString(R.string.invoice_detail_code) + ": " + detail.getTrackNum());
            } else {
                binding.bjm.setText(detail.getTrackCompanyName() + ": " + detail.getTrackNum());
            }
        }

        if (!StringUtil.isEmpty(detail.getInvoiceTitle()))
            binding.bjp.setText(detail.getInvoiceTitle());

        // An invoiceType of "1" hides bjx. Any other type shows the taxpayer registration number.
        if (detail.getInvoiceType().equalsIgnoreCase("1")) {
            binding.bjx.setVisibility(View.GONE);
        } else {
            binding.bjx.setVisibility(View.VISIBLE);
            binding.bjw.setText(detail.getTaxpayerRegNum());
        }

        if (!StringUtil.isEmpty(detail.getPrice())) {
            // The price is parsed as a float and shown with two decimals. For example, "12.5"
            // becomes "12.50" followed by the unit string.
            DecimalFormat df = new DecimalFormat("0.00");
            String money = df.format(Float.parseFloat(detail.getPrice()));
            binding.bjo.setText(money + ResUtils.getString(R.string.unit));
        }
        if (!StringUtil.isEmpty(time))
            binding.bjy.setText(DateUtil.formatDate(Long.parseLong(time)));
        if (!StringUtil.isEmpty(detail.getRecipientName()))
            binding.bjv.setText(detail.getRecipientName());
        if (!StringUtil.isEmpty(detail.getRecipientTel()))
            binding.bju.setText(detail.getRecipientTel());
        if (!StringUtil.isEmpty(detail.getRecipientAddr()))
            binding.bjn.setText(detail.getRecipientAddr());
        if (!StringUtil.isEmpty(detail.getOrderCount())) {
            binding.bjq.setText(detail.getOrderCount());
        }

        //订单内容
        if (detail.getOrderContent() != null) {
            orderContent = detail.getOrderContent();
        }
        //用于识别是卡片还是订单
        if (!StringUtil.isEmpty(detail.getOrderType())) {
            orderType = detail.getOrderType();
        }
    }

    private void parseInvoiceDetailResult(BaseEntity response) {
        InvoiceHistroyViewModle body = (InvoiceHistroyViewModle) response;
        Logger.d("pasreInvoiceDetailResult------", "" + response);
        // Any other retCode leaves the screen as it was.
        if ("000000".equals(body.getRetCode())) {
            if (body == null) return;
            bindDetail(body);
        }
    }
}
