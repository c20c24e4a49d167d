/*
 * Lets the user pay for one order and passes the outcome on. onCreate takes the order, payMode,
 * the fallback amount and, in mode "2", the quotas from the Intent, then shows the order name and
 * the amount due. requestPay builds a JSON body with the order, the channel and any quota and
 * coupon ids, and sends it as request 3006. onOperationResult then does one of three things: it
 * opens PaySuccessActivity directly, hands the returned pay info to PayLauncher (which answers
 * through payCallback), or reacts to an error code. exitPage picks a destination from
 * ElsaviaTjApplication.launchCount before finishing.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.databinding.ActivityPayTypeBinding;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;

import app.callback3.OperationResult;
import app.view.callback.ViewClickListener;
import log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pay.PayLauncher;
import pay.PayListener;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "PayTypeActivity";
    private OrderDetailEntity orderDetail = null;
    /**
     * Set only when payMode is "2". It supplies the quota and coupon ids for the request and the
     * price shown.
     */
    private PriceOfQuota priceOfQuota;
    /**
     * Read from the extra keyed "1". "1" shows the order's own pay money, and "2" turns on quotas
     * and changes the exitPage route.
     */
    private String payMode = "";
    private ActivityPayTypeBinding binding = null;
    /**
     * Amount shown when priceOfQuota is missing or has a blank price.
     */
    private String shouldPayTrans = "";


    private void initHeader() {
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                // The header's back arrow leaves the same way as the back key.
                exitPage();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setViewModel(headerViewModel);
        setTitle(getResources().getString(R.string.order_pay));
        setLeftDrawable(R.drawable.head_ic_blue_return);
        setBotLineVisibility(true);
    }


    private void requestPay(String channel) {
        JSONObject jsonObject = new JSONObject();
        try {
            // orderDetail comes only from the orderDetail extra and has to be set here. A
            // JSONException is just logged, and the request still goes out with whatever fields
            // were put before it.
            jsonObject.put("orderId", orderDetail.getOrderid());
            jsonObject.put("name", orderDetail.getOrdername());
            jsonObject.put("channel", channel);
            // Each array is added only when priceOfQuota exists and its list is not empty;
            // otherwise that key is left out of the body.
            if (priceOfQuota != null && !PermissionUtils.isListEmpty(priceOfQuota.getQuotaEntities())) {
                JSONArray array = new JSONArray();
                ArrayList<QuotaEntity> quotaEntityArrayList = priceOfQuota.getQuotaEntities();

                for (int i = 0, size = quotaEntityArrayList.size(); i < size; i++) {
                    QuotaEntity quotaEntity = quotaEntityArrayList.get(i);
                    JSONObject object = new JSONObject();
                    // The quota id is sent as a string by concatenation, while quotaType is put as
                    // returned.
                    object.put("quotaId", "" + quotaEntity.getQuotaId());
                    object.put("quotaType", quotaEntity.getQuotaType());
                    array.put(object);
                }
                jsonObject.put("quotaPayDTOS", array);
            }
            if (priceOfQuota != null && !PermissionUtils.isListEmpty(priceOfQuota.getCouponIds())) {
                JSONArray array = new JSONArray();
                ArrayList<String> couponList = priceOfQuota.getCouponIds();
                for (int i = 0, size = couponList.size(); i < size; i++) {
                    String couponId = couponList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("couponId", couponId);
                    array.put(object);
                }
                jsonObject.put("couponDTOs", array);
            }
        } catch (JSONException e) {
            AppLogger.error(tag, e.getMessage());
        }
        // Code 3006 pairs this request with the matching case in onOperationResult.
        requestNet(3006, true, jsonObject.toString());
    }

    @Override
    public void onBackPressed() {
        exitPage();

    }

    private void exitPage() {
        // launchCount 2 opens the order detail only when payMode is "2", and 3 only finishes. Any
        // other count, such as 1, opens the transfer list with audio_list_in_type 0 and the order
        // id. Every branch ends in finish.
        if (2 == ElsaviaTjApplication.launchCount) {
            if ("2".equals(payMode)) {
                UserSessionHelper.startOrderDetail(this, null);
            }
        } else if (3 == ElsaviaTjApplication.launchCount) {
            // only finish
        } else {

            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 0);
            intent.putExtra("orderId", orderDetail.getOrderid());
            UserSessionHelper.startTransferList(this, intent);
        }

        finish();
    }

    @Override
    public void onOperationResult(int operationType, OperationResult operationResult, int requestCode) {
        String retCode = "";
        // An empty retCode matches none of the codes below and falls through to the generic
        // pay_execption toast.
        if (operationResult != null && operationResult instanceof BaseEntity) {
            retCode = ((BaseEntity) operationResult).getRetCode();
        }
        switch (requestCode) {
            case 3006:
                if ("000000".equals(retCode) && operationResult instanceof PayInfo) {
                    PayInfo payInfo = (PayInfo) operationResult;
                    String payCode = payInfo.getPaycode();
                    if ("300009".equals(payCode)) {//直接跳转支付完成界面,也属于支付成功
                        Intent intent = new Intent(weakReference.get(), PaySuccessActivity.class);
                        intent.putExtra("orderId", orderDetail.getOrderid());
                        // Passes the order type as pay_success_type, which PaySuccessActivity
                        // keeps in paySuccessType.
                        intent.putExtra("pay_success_type", orderDetail.getType());
                        startActivity(intent);
                        finish();
                    } else if ("300008".equals(payCode)) {
                        /**
                         * 获取支付信息进行调用
                         */
                        try {
                            // The pay info is recorded through IDataUtils and the wait layer is
                            // shown before PayLauncher starts. If starting throws, the catch
                            // records it through reportPaymentDone, hides the layer and shows the
                            // pay_error toast.
                            IDataUtils.reportPaymentFailed(weakReference.get(), payInfo.getPayinfo());

                            waitLayerD.show();

                            PayLauncher.startPay(this, payInfo.getPayinfo(), payCallback);

                        } catch (Exception e) {//支付或启动支付失败
                            IDataUtils.reportPaymentDone(weakReference.get(), payInfo.getPayinfo());

                            waitLayerD.hide();
                            AppLogger.exception(tag, "", e);
                            ToastUtils.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();

                        }

                    }
                } else if ("200001".equalsIgnoreCase(retCode)) {
                    // 200001 shows an order-missing dialog whose confirm goes to the main screen;
                    // 200004 goes to the main screen at once without finishing this page.
                    showOrderDialog(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(retCode)) {
                    UserSessionHelper.startMainActivity(this, null);
                } else {
                    ToastUtils.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                }


                break;
        }
    }

    /**
     * Only onPaySuccess leaves the page, opening the transfer list with audio_list_in_type 2 and
     * the order id. Error, failure and cancel only show a toast and keep the page open.
     */
    private PayListener payCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            //去转写列表
            Intent intent = new Intent();
            intent.putExtra("audio_list_in_type", 2);
            intent.putExtra("orderId", orderDetail.getOrderid());
            UserSessionHelper.startTransferList(PayTypeActivity.this, intent);
            finish();
        }

        @Override
        public void onPayError() {
            ToastUtils.makeCustomToast(PayTypeActivity.this.getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPayFailed() {
            ToastUtils.makeCustomToast(PayTypeActivity.this.getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onCancel() {
            ToastUtils.makeCustomToast("支付取消", Toast.LENGTH_SHORT).show();
        }
    };

    private void showOrderDialog(int messageRs) {
        AccountLogoutHelper.getInstance().showMessage(messageRs, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startMainActivity(PayTypeActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payNowBtn) {
            // Channel "3" is the only channel this screen sends.
            requestPay("3");
        } else if (v.getId() == R.id.checkedLL) {

            // Flips the checkbox, and the confirm button is enabled only while the box is checked.
            binding.checkBox.setChecked(!binding.checkBox.isChecked());
            binding.confirmButton.setEnabled(binding.checkBox.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_type);
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("orderDetail")) {
                orderDetail = (OrderDetailEntity) it.getSerializableExtra("orderDetail");
            }
            if (it.hasExtra("1")) {
                payMode = it.getStringExtra("1");
            }
            if (it.hasExtra("shouldPayTrans")) {
                shouldPayTrans = it.getStringExtra("shouldPayTrans");
            }
            // Quotas are read only in payMode "2", so in any other mode requestPay leaves out the
            // quota and coupon arrays and the fallback amount is shown.
            if ("2".equals(payMode)) {

                if (it.hasExtra("quotas")) {
                    priceOfQuota = (PriceOfQuota) it.getSerializableExtra("quotas");
                }
            }

        }
        initHeader();

        if (null != orderDetail) {
            binding.summaryText.setText(orderDetail.getOrdername());
        }
        if ("1".equals(payMode)) {
            // Mode "1" reads the pay money from orderDetail, so it depends on the orderDetail
            // extra being present.
            binding.hintText.setText(getResources().getString(R.string.should_pay_money2, orderDetail.getPaymoney()));
        } else {
            // The quota price comes first. When priceOfQuota is null or its price is blank, for
            // example "", shouldPayTrans is shown instead.
            String priceTrans = priceOfQuota == null ? "" : priceOfQuota.getPrice();
            if (StringUtils2.isBlank(priceTrans)) {
                priceTrans = shouldPayTrans;
            }
            binding.hintText.setText(getResources().getString(R.string.should_pay_money2, priceTrans));
        }
        binding.checkBox.setChecked(true);

        binding.mainLayout.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
    }
}
