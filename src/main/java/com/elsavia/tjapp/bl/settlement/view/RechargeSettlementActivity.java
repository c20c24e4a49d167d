/*
 * Recharge settlement screen: it receives an OrderDetailEntity through the "orderDetail" extra,
 * shows the payable amount and the card-coupon discount, and starts payment. Network replies
 * arrive in onOperationResult, keyed by their what code. A 3008 reply delivers the available
 * quotas, which are either sent to requestCardPay (reply 3003) or replaced by a plain PriceOfQuota
 * carrying the order's pay money. A 3003 reply stores the discounted price in selectedQuota, and
 * 3006 is the payment reply. selectedQuota is shared by refreshPriceDisplay, requestPay and the
 * card picker, and is replaced when CardActivity returns. Leaving the screen always goes through a
 * confirmation dialog.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.order.view.AudioListActivity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.ArrayList;

import app.databinding.ProfileBinding;
import log.AppLogger;
import app.view.callback.ViewClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback3.OperationResult;

public class RechargeSettlementActivity extends BaseActivity implements View.OnClickListener{
    private ProfileBinding binding = null;
    private final String TAG = "SettlementActivity";
    private OrderDetailEntity orderDetail = null;
    /**
     * Set once a 3003 price reply succeeds; until then a -111 reply closes the screen.
     */
    private boolean quotaFetched = false;
    /**
     * Holds the price after card deduction together with the quotas used; while it is null the
     * display shows the order's pay money and a 0.00 discount.
     */
    private PriceOfQuota selectedQuota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_recharge_settlement);
        initHeader();
        Intent intent = getIntent();
        if (intent != null) {
            // Callers pass the order under the "orderDetail" key; the price display, card entry
            // and reply handlers read its id, type and amounts.
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
            }
        }
        binding.tvFour.setOnClickListener(this);
    }

    private void initHeader() {
        // The header's left button goes through the same exit confirmation as the back key.
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                goBackAfterConfirm(RechargeSettlementActivity.this);
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setViewModel(headerViewModel);
        setTitle(getResources().getString(R.string.recharge_settlement));
        setLeftDrawable(R.drawable.head_ic_blue_return);
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult response, int what) {
        // retCode stays empty when the response is not a BaseEntity, so such a response can reach
        // only the -111 branch or the payment-error toast.
        String retCode = "";
        if (response != null && response instanceof BaseEntity) {
            BaseEntity data = (BaseEntity) response;
            retCode = data.getRetCode();
        }
        switch (what) {
            case -111:
                if(!quotaFetched){
                    finish();
                }
                break;
            case 3006: // 预支付
                // On success the paycode decides the next screen: 300009 opens PaySuccessActivity
                // with the order id and type, and 300008 hands the order and the selected quota to
                // PayTypeActivity. Any other paycode leaves the screen as it is.
                if ("000000".equals(retCode) && response instanceof PayInfo) {
                    String paycode = ((PayInfo) response).getPaycode();
                    if ("300009".equals(paycode)) {
                        Intent intent = new Intent(weakReference.get(), PaySuccessActivity.class);
                        intent.putExtra("orderId", orderDetail.getOrderid());
                        intent.putExtra("pay_success_type", orderDetail.getType());
                        startActivity(intent);
                        finish();
                    } else if ("300008".equals(paycode)) {
                        Intent intent1 = new Intent(weakReference.get(), PayTypeActivity.class);
                        intent1.putExtra("orderDetail", orderDetail);
                        intent1.putExtra("quotas", selectedQuota);
                        intent1.putExtra("1", "2");
                        startActivity(intent1);
                        finish();
                    }
                } else if ("200001".equalsIgnoreCase(retCode)) {
                    showOrderError(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(retCode)) {
                    UserSessionHelper.startMainActivity(RechargeSettlementActivity.this,null);
                } else {
                    ToastUtil.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                }
                break;
            case 3003: // 卡券抵扣后的价格
                if ("000000".equals(retCode) && response instanceof PriceOfQuota) {
                    selectedQuota = (PriceOfQuota) response;
                    refreshPriceDisplay();
                    // The flag is set only for a successful reply, after the display refresh.
                    quotaFetched = true;
                }
                break;
            case 3008:
                if ("000000".equals(retCode)) {
                    if (response instanceof ListEntity) {
                        ListEntity data = (ListEntity) response;
                        ArrayList<QuotaEntity> quotaEntities = (ArrayList<QuotaEntity>) data.getList();
                        // When quotas are available, the discounted price is fetched through
                        // requestCardPay. When there are none, a PriceOfQuota carrying the full
                        // pay money is used, so the discount line shows the original price minus
                        // the pay money.
                        if (quotaEntities != null && quotaEntities.size() > 0) {
                            requestCardPay(orderDetail.getOrderid(), quotaEntities);
                        } else {
                            selectedQuota = new PriceOfQuota();
                            selectedQuota.setPrice(orderDetail.getPaymoney());
                            refreshPriceDisplay();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CardActivity is started with request code 1000. A 1001 result carrying "quotas" replaces
        // the selection and refreshes the prices; any other result keeps the current selection.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null) {
                if (data.hasExtra("quotas")) {
                    selectedQuota = (PriceOfQuota) data.getSerializableExtra("quotas");
                    refreshPriceDisplay();
                }
            }
        }
    }

    /**
     * 请求卡券支付接口
     */
    private void requestCardPay(String orderId, ArrayList<QuotaEntity> quotaEntities) {
        // Builds {"orderId", "quotaPayDTOS":[{"quotaId","quotaType"},...]}, turning each quota id
        // into a string; a JSONException is only logged, and whatever was built is still sent.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("orderId", orderId);
            int quotaSize = quotaEntities.size();
            for (int i = 0; i < quotaSize; i++) {
                QuotaEntity quotaEntity = quotaEntities.get(i);
                JSONObject quotaObject = new JSONObject();
                quotaObject.put("quotaId", quotaEntity.getQuotaId() + "");
                quotaObject.put("quotaType", quotaEntity.getQuotaType());
                jsonArray.put(quotaObject);
            }
            jsonObject.putOpt("quotaPayDTOS", jsonArray);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        // Sent under what code 3003, whose reply onOperationResult stores in selectedQuota.
        requestNet(3003, true, jsonObject.toString());
    }

    /**
     * Without a selection, the payable amount is the order's pay money and the discount is 0.00.
     * With one, the payable amount is the quota price and the discount is the original price minus
     * it. For example, original "50.00" and quota price "42.50" give 7.5, which is passed to
     * formatTwoDecimals and shown after a minus sign.
     */
    private void refreshPriceDisplay(){
        String audioPrice = orderDetail.getPaymoney();
        String cardPrice = "0.00";
        if (null != selectedQuota) {
            audioPrice = selectedQuota.getPrice();
            cardPrice = DateTimeUtils.formatTwoDecimals(Float.valueOf(orderDetail.getOriginalprice()) - Float.valueOf(audioPrice));
        }
        binding.tvFive.setText(getResources().getString(R.string.should_pay_money, audioPrice + ""));
        String cardPriceStr = getResources().getString(R.string.home_item_money, cardPrice + "");
        binding.tvId.setText("-" + cardPriceStr);
    }

    private void requestPay() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The channel is always "3". The quota list is attached only when a selection with a
            // non-null quota list exists, and the reply arrives under what code 3006.
            jsonObject.put("channel", "3");
            if (null != selectedQuota && null != selectedQuota.getQuotaEntities()) {
                JSONArray jsonArray = new JSONArray();
                ArrayList<QuotaEntity> quotaEntities = selectedQuota.getQuotaEntities();
                int quotaSize = quotaEntities.size();
                for (int i = 0; i < quotaSize; i++) {
                    QuotaEntity quotaEntity = quotaEntities.get(i);
                    JSONObject quotaObject = new JSONObject();
                    quotaObject.put("quotaId", quotaEntity.getQuotaId() + "");
                    quotaObject.put("quotaType", quotaEntity.getQuotaType());
                    jsonArray.put(quotaObject);
                }
                jsonObject.put("quotaPayDTOS", jsonArray);
            }
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        requestNet(3006, true, jsonObject.toString());
    }

    private void showOrderError(int ids){
        AccountLogoutHelper.getInstance().showMessage(ids,new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startMainActivity(RechargeSettlementActivity.this,null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    /**
     * Static entry used by the header listener; it only shows the exit confirmation on the given
     * activity.
     */
    static void goBackAfterConfirm(RechargeSettlementActivity weakRef) {
        weakRef.showExitConfirm();
    }

    /**
     * Confirming finishes the activity, and the cancel callback does nothing here.
     */
    private void showExitConfirm() {
        final BaseDialog exitDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        exitDialog.showWithTitleAndButtons(getString(R.string.why_give_up),
                getString(R.string.settle_dialog_recharge),
                getString(R.string.settle_dialog_give_up));
        exitDialog.setTitle(ResourceUtils.getString(R.string.tip));
    }

    @Override
    public void onClick(View v) {
        // Pay calls requestPay, and the audio list opens only when an order is present. The card
        // entry opens CardActivity with the current selection, the order id and card type "2",
        // expecting a result under request code 1000.
        if (v.getId() == R.id.payNow) {
            requestPay();
        } else if (v.getId() == R.id.auidioListLL) {
            if (null != orderDetail) {
                startActivity(new Intent(RechargeSettlementActivity.this, AudioListActivity.class));
            }
        } else if (v.getId() == R.id.cardLL) {
            Intent intent = new Intent(RechargeSettlementActivity.this, CardActivity.class);
            intent.putExtra("quotas", selectedQuota);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("cardType", "2");
            startActivityForResult(intent, 1000);
        }
    }
}
