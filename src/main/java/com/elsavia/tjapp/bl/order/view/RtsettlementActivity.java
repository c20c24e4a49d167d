/*
 * Runs the checkout screen for one order. It reads the order from the launching intent, then
 * loadOrder asks for available quotas and coupons (request 22003). onOperationResult stores them
 * and tryRequestTestPay asks the server for a trial price with all of them applied (22005); that
 * result becomes priceOfQuota, which updatePriceView renders and onClick waits for. Pressing pay
 * re-checks the order through OrderApi, then requestPayment (30010) either reports the order as
 * already paid or hands trade info to PayLauncher, whose listener opens a result page. Every
 * request embeds a trace JSON stamped with instanceHash, and the EventBus handler uses that hash
 * to drop events meant for other instances.
 */
package com.elsavia.tjapp.bl.order.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.RtPayResultActivity;
import com.elsavia.tjapp.bl.ticket.view.TicketActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtCheckOrderEntity;
import com.elsavia.tjapp.entity.response.RtDiscountEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.view.M1sCenterActivity;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.HashMap;
import java.util.List;

import app.callback3.OperationResult;
import app.databinding.CommentBinding;
import app.view.callback.ViewClickListener;
import log.AppLogger;
import app.net.ApiClient;
import app.net.OrderApi;
import app.net.RfVoSubscriber;
import pay.PayLauncher;
import pay.PayListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is spread over the fields below and read by several methods in turn, so the order
 * in which responses arrive decides what the price rows and submit button show.
 */
public class RtsettlementActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by readIntentExtras from the "orderDetail" extra; showOrderInfo and loadOrder check
     * for null, while the price views and the pay callbacks expect it to be present.
     */
    private RtOrderEntity orderEntity;
    /**
     * Trial-pay result from request 22005, or the "quotas" extra returned by the card or ticket
     * page; while it is null onClick ignores every click unless the order is pay-locked.
     */
    private PriceOfQuota priceOfQuota;
    private CommentBinding binding = null;
    private String tag = "RtsettlementActivity";
    /**
     * Message code posted to mHandler 40 seconds after the voucher request is sent.
     */
    private final int payTimeoutWhat = 11;
    /**
     * Starts at -1 and becomes 0 in loadOrder; tryRequestTestPay does nothing until it is 0.
     */
    private int loadState = -1;

    /**
     * When true, updatePriceView shows the original price as payable and both discount rows show
     * the forbidden text instead of amounts.
     */
    private boolean discountForbidden = false;
    /**
     * Both lists stay null until a successful 22003 response; openTicketPage does nothing while
     * couponList is null.
     */
    private List<QuotaEntity> quotaList = null;
    private List<CouponEntity> couponList = null;
    /**
     * Recomputed by updatePriceView: true when the payable price parses to zero, which lets the
     * submit button work with no pay method chosen.
     */
    boolean isFree;
    boolean isReady = true;
    /**
     * 0 means no method chosen yet, 3 goes with imageA and 4 with imageC; requestPayment reads the
     * selected image rather than this field to pick the trade type.
     */
    int payMethod = 0;
    TextView originalPriceView;
    /**
     * Read from the "COMEFROM" extra; a value of 1 sends a successful payment to
     * OrderResultMakerActivity, any other value to RtPayResultActivity.
     */
    private int comeFrom = 0;
    /**
     * Set when the intent has an "isPayLock" extra of any value or the order reports isPayLock;
     * lets clicks through before priceOfQuota exists but blocks the card and coupon pages.
     */
    private boolean payLocked = false;
    /**
     * Holds the trade info of the most recent startPayment call.
     */
    private PayInfo payInfo = null;

    /**
     * Captured in onCreate from this activity's hashCode; written as "hashCode" into every trace
     * JSON and compared in Event to tell this instance's events from others.
     */
    private int instanceHash = -1;
    /**
     * Trace id and URL of the last pay request. reportOrderResult sends one outcome record against
     * them and then clears both, so a pay request is reported at most once.
     */
    private String pendingSid = "";
    private String pendingUrl = "";
    /**
     * A result arriving with this request code finishes the activity whatever its result code.
     */
    private final int finishRequestCode = 20023;

    /**
     * Builds the trace record for a request, passes it to IDataUtils.sendJson and returns it as a
     * string that callers embed under "X-ctrace-id". If any put throws, it returns an empty string
     * and the caller still sends its request.
     */
    private String buildTraceJson(int requestType, String requestId, String url, String orderid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hashCode", instanceHash);
            jsonObject.put("requestType", requestType);
            jsonObject.put("orderId", orderid);
            jsonObject.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jsonObject.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jsonObject.put("AppType", ResourceUtils.getString(R.string.android));
            jsonObject.put("ctraceId", requestId);
            jsonObject.put("", "" + System.currentTimeMillis());
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
                jsonObject.put("", AccountManager.getInstance().getmSid());
            }
            jsonObject.put("url", url);

            IDataUtils.sendJson(jsonObject);
            
        } catch (JSONException e) {
            AppLogger.info("-","");
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Opens the card page only when the network is up. If no trial price exists yet, it stores a
     * placeholder priceOfQuota made of the original price and a zero coupon amount, so the page
     * always receives a price; the pick comes back through onActivityResult with request code
     * 1000.
     */
    private void openCardPage() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        Intent intent = new Intent(this, CardActivity.class);
        if (priceOfQuota == null) {
            priceOfQuota = new PriceOfQuota();
            priceOfQuota.setPrice("" + orderEntity.getOriginalPrice());
            priceOfQuota.setCouponprice("0.00");
        }
        intent.putExtra("quotas", priceOfQuota);
        intent.putExtra("orderId",orderEntity.getOrderId());
        intent.putExtra("originalPrice", "" + orderEntity.getOriginalPrice());
        intent.putExtra("cardType", "3");
        startActivityForResult(intent, 1000);
    }


    /**
     * Opens the coupon page only after the 22003 response has filled couponList, passing both
     * discount lists wrapped in ListEntity plus the current price, with the same placeholder rule
     * as openCardPage.
     */
    private void openTicketPage() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        if (couponList != null) {
            Intent intent = new Intent(this, TicketActivity.class);

            ListEntity<CouponEntity> coupon = new ListEntity<>();
            coupon.setList(couponList);

            ListEntity<QuotaEntity> quota = new ListEntity<>();
            quota.setList(quotaList);

            if (priceOfQuota == null) {
                priceOfQuota = new PriceOfQuota();
                priceOfQuota.setPrice("" + orderEntity.getOriginalPrice());
                priceOfQuota.setCouponprice("0.00");
            }

            intent.putExtra("quotas", priceOfQuota);
            intent.putExtra("orderId",orderEntity.getOrderId());
            intent.putExtra("originalPrice", "" + orderEntity.getOriginalPrice());
            intent.putExtra("coupList.", coupon);
            intent.putExtra("quotaList", quota);
            intent.putExtra("ticketType", "3");
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Shows the wait layer, records the trade info in payInfo and hands it to PayLauncher; from
     * then on the outcome arrives through payListener. If anything throws, the wait layer is
     * hidden and a pay_error toast is shown instead.
     */
    private void startPayment(String tradeInfo) {
        try {
            IDataUtils.reportPaymentFailed(weakReference.get(), tradeInfo);

            waitLayerD.show();
            payInfo = new PayInfo();
            payInfo.setPayinfo(tradeInfo);
            payInfo.setPaycode("");
            PayLauncher.startPay(RtsettlementActivity.this, tradeInfo, payListener);
        } catch (Exception e) {
            IDataUtils.reportPaymentDone(weakReference.get(),tradeInfo == null ? "":tradeInfo);
            waitLayerD.hide();
            AppLogger.error(tag, "",e);
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each callback first reports its outcome through reportOrderResult, then opens a result page
     * with the same order extras ("paytype" 2, "orderType" 1) and finishes this screen. Error,
     * failure and cancel all reach RtPayResultActivity with "paysuccess" false.
     */
    private PayListener payListener = new PayListener() {
        @Override
        public void onPaySuccess() {
            AppLogger.info("====", "pay onSuccess");
            reportOrderResult("pay onSuccess");
            Intent intent = null;
            // A comeFrom of 1 routes to OrderResultMakerActivity with paymentOptions 2 and the
            // order name; every other value goes to RtPayResultActivity.
            if (1 != comeFrom) {
                intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            } else {
                intent = new Intent(weakReference.get(), OrderResultMakerActivity.class);
                intent.putExtra("paymentOptions", 2);
                intent.putExtra("name", orderEntity.getOrderName());
            }
            intent.putExtra("paysuccess", true);
            intent.putExtra("orderId", orderEntity.getOrderId());
            intent.putExtra("orderDetail", orderEntity);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            // Finishing here keeps the user from going back to an order whose payment has already
            // ended.
            finish();
        }

        @Override
        public void onPayError() {
            AppLogger.info("====", "pay onError");
            reportOrderResult("pay onError");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", orderEntity.getOrderId());
            intent.putExtra("orderDetail", orderEntity);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            finish();
        }

        @Override
        public void onPayFailed() {
            AppLogger.info("====", "pay onError");
            reportOrderResult("pay onError");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", orderEntity.getOrderId());
            intent.putExtra("orderDetail", orderEntity);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            finish();
        }

        @Override
        public void onCancel() {
            AppLogger.error(tag, "cancel pay");
            reportOrderResult("pay cancel");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", orderEntity.getOrderId());
            intent.putExtra("orderDetail", orderEntity);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates binding and originalPriceView, which setupListeners
        // and readIntentExtras use, and instanceHash must be set before initData sends the first
        // traced request.
        super.onCreate(savedInstanceState);
        instanceHash = hashCode();
        initView();
        setupListeners();
        initData();
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Wires the header and the submit, card and coupon rows to onClick, which tells them apart by
     * view id.
     */
    public void setupListeners() {
        setupHeader();

        binding.submitButton.setOnClickListener(this);
        binding.layout5.setOnClickListener(this);
        binding.layout6.setOnClickListener(this);
    }

    /**
     * readIntentExtras must come first, because showOrderInfo and loadOrder read the order and
     * flags it sets.
     */
    public void initData() {
        readIntentExtras();
        showOrderInfo();
        loadOrder();
    }

    public void initView() {
        // Inflates the layout and keeps the binding that every other method writes to.
        binding = (CommentBinding) DataBindingUtil.setContentView(this, R.layout.activity_rtsettlement);
        binding.rowLayout8.setVisibility(View.GONE);
        binding.rowLayout5.setOnClickListener(this);
        // imageA starts selected, so requestPayment uses trade type 3 unless the user picks
        // imageC, although payMethod stays 0 until a choice is made.
        binding.imageA.setSelected(true);
        binding.rowLayout4.setOnClickListener(this);
        binding.rowLayout6.setOnClickListener(this);

        binding.valueText10.setText(ResourceUtils.getString(R.string.machine_realtime));
        binding.valueText10.setTextColor(ResourceUtils.getColor(R.color.white));
        binding.valueText10.setBackgroundResource(R.drawable.shape_blue_rt);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.valueText10.getLayoutParams();
        // Fixes the tag width at 60 dp, converted to pixels for this screen.
        layoutParams.width = DisplayUtil.dpToPx(weakReference.get(), 60.0F);
        binding.valueText10.setLayoutParams(layoutParams);
        binding.valueText13.setText(ResourceUtils.getString(R.string.trans_tips1));
        originalPriceView = (TextView) findViewById(R.id.originalPrice);
        // The pending path line is shown only when AppConfig holds a non-empty value.
        if (!TextUtils.isEmpty(AppConfig.pendingPath)) {
            binding.valueText1.setText(AppConfig.pendingPath);
            binding.valueText1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request 1000 with result 1001 carries the card or coupon choice as a new priceOfQuota.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null && data.hasExtra("quotas")) {
                priceOfQuota = (PriceOfQuota) data.getSerializableExtra("quotas");
                // refreshPriceAndButton disables the submit button when no method is chosen and
                // the price is not zero; the block below then picks imageA (method 3) and enables
                // it again, so returning from a discount page leaves the button usable.
                refreshPriceAndButton();
                if (!isFree && payMethod == 0) {
                    binding.imageA.setSelected(true);
                    binding.imageC.setSelected(false);
                    binding.imageB.setSelected(false);
                    payMethod = 3;
                    discountForbidden = false;
                    binding.submitButton.setEnabled(true);
                }
            }
        }
        if (requestCode == finishRequestCode) {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    /**
     * True only when priceOfQuota holds a quota entity with useType 2 and quotaFrom 4; false when
     * priceOfQuota is null or has no entities. updatePriceView uses it to show the extra tip row.
     */
    private boolean hasRightsQuota() {
        if (priceOfQuota != null && !CollectionUtils.isListEmpty(priceOfQuota.getQuotaEntities())) {
            for (int i = 0; i < priceOfQuota.getQuotaEntities().size(); i++) {
                if (priceOfQuota.getQuotaEntities().get(i).getUseType() == 2 && priceOfQuota.getQuotaEntities().get(i).getQuotaFrom() == 4) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * updatePriceView runs first because it recomputes isFree. A free order enables the button,
     * and a paid one with no method disables it; a paid order with a method leaves the button as
     * it is.
     */
    private void refreshPriceAndButton() {
        updatePriceView();
        //免费的时候
        if (isFree) {
            binding.submitButton.setEnabled(true);
        }

        if (payMethod == 0 && !isFree) {
            binding.submitButton.setEnabled(false);
        }
    }

    /**
     * Shows the quota count in blue when quotas exist and "0" in grey when none do. With isTestPay
     * true the text is kept and only the color changes; every call here passes false.
     */
    private void updateQuotaText(boolean isTestPay) {
        if (discountForbidden) {
            binding.titleText.setText(ResourceUtils.getString(R.string.size_fobidenuse));
            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_c7c7cc));
        } else {
            if (quotaList != null && quotaList.size() > 0) {
                if (!isTestPay) {
                    binding.titleText.setText(quotaList.size() + ResourceUtils.getString(R.string.size_quolist));
                }
                binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_51A3DF));
            } else {
                binding.titleText.setText("0" + ResourceUtils.getString(R.string.size_quolist));
                binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_c7c7cc));
            }
        }
    }


    /**
     * Derives the three amounts shown. With no trial price, payable equals the original and both
     * deductions are 0.00. Otherwise the quota deduction is original minus payable minus coupon:
     * for example 10.00, 6.50 and 2.00 give 1.50.
     */
    private void updatePriceView() {
        String originalPrice = "" + orderEntity.getOriginalPrice();
        if (StringUtils2.isBlank(originalPrice)) {
            originalPrice = "";
        }

        String quotaPrice = "0.00";
        String couponPrice = "0.00";
        String payPrice = originalPrice;

        if (priceOfQuota != null) {
            payPrice = priceOfQuota.getPrice();
            couponPrice = priceOfQuota.getCouponprice();
            quotaPrice = DateTimeUtils.formatTwoDecimals(
                    (Float.valueOf(originalPrice) - Float.valueOf(payPrice) - Float.valueOf(couponPrice))
            );
        }

        // A forbidden discount shows the original price as payable, though quotaPrice and
        // couponPrice were already computed above.
        payPrice = discountForbidden ? originalPrice : payPrice;
        binding.valueText5.setText(getResources().getString(R.string.should_pay_money2, "" + payPrice));
        binding.valueText4.setText(getResources().getString(R.string.should_pay_money2, "" + payPrice));

        String formatStrQuota = getResources().getString(R.string.home_item_money, "" + quotaPrice);
        // This amount text stays only if the deduction is non-zero and allowed; otherwise
        // updateQuotaText replaces it with the count text.
        binding.titleText.setText("-" + formatStrQuota);
        binding.valueText3.setText(orderEntity.getOriginalPriceDes());
        if (Float.parseFloat(quotaPrice) != 0 && !discountForbidden) {
            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_51A3DF));
        } else {
            updateQuotaText(false);
        }

        String formatStrCoupon = getResources().getString(R.string.home_item_money, "" + couponPrice);
        // The coupon row follows the same rule, falling back to updateCouponText.
        binding.valueText6.setText("-" + formatStrCoupon);

        if (Float.parseFloat(couponPrice) != 0 && !discountForbidden) {
            binding.valueText6.setTextColor(ResourceUtils.getColor(R.color.color_51A3DF));
        } else {
            updateCouponText(false);
        }

        try {
            // For example "0.00" makes the order free, which disables the card row and greys its
            // label. A payable string that doesn't parse keeps the row enabled and leaves isFree
            // unchanged.
            isFree = Float.parseFloat(payPrice) == 0;
            binding.rowLayout5.setEnabled(!isFree);
            binding.rowLayout5.isSelected();
            binding.valueText9.setTextColor(isFree ? ResourceUtils.getColor(R.color.color_c7c7cc) : Color.BLACK); // greyed, as the unusable card and coupon rows
        } catch (NumberFormatException e) {
            binding.rowLayout5.setEnabled(true);
        }
        // INVISIBLE rather than GONE keeps the layout height the same when the pay-method block is
        // hidden for a free order.
        binding.rowLayout3.setVisibility(isFree ? View.INVISIBLE : View.VISIBLE);

        // The rights tip wins. For orderType "1" without it, the row is hidden and a fixed
        // delivery-time tip is set; in any other case both views keep their current state.
        if (hasRightsQuota()) {
            binding.valueText11.setText(ResourceUtils.getString(R.string.settle_tips2));
            binding.rowLayout7.setVisibility(View.VISIBLE);
        } else if ("1".equals(orderEntity.getOrderType())) {
            binding.rowLayout7.setVisibility(View.GONE);
            binding.valueText11.setText("" + "预计付款后最多30分钟交稿");
        }

    }

    /**
     * Mirrors updateQuotaText for coupons, using valueText6.
     */
    private void updateCouponText(boolean isTestPay) {
        if (discountForbidden) {
            binding.valueText6.setText(ResourceUtils.getString(R.string.size_fobidenuse));
            binding.valueText6.setTextColor(ResourceUtils.getColor(R.color.color_c7c7cc));
        } else {
            if (couponList != null && couponList.size() > 0) {
                if (!isTestPay) {
                    binding.valueText6.setText(couponList.size() + ResourceUtils.getString(R.string.size_quolist));
                }
                binding.valueText6.setTextColor(ResourceUtils.getColor(R.color.color_51A3DF));
            } else {
                binding.valueText6.setText("0" + ResourceUtils.getString(R.string.size_quolist));
                binding.valueText6.setTextColor(ResourceUtils.getColor(R.color.color_c7c7cc));
            }
        }
    }

    /**
     * Runs only while a pay request's trace id is pending and an order is loaded. It sends the
     * order id and outcome through buildSimpleRequest under that pay request's trace id and URL,
     * then clears the pair so later callbacks send nothing.
     */
    private void reportOrderResult(String result) {
        if (!StringUtils2.isBlank(pendingSid) && orderEntity != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", orderEntity.getOrderId());
                json.put("orderResult", result);
                buildSimpleRequest(pendingSid,pendingUrl,json.toString());
            } catch (JSONException e) {
                AppLogger.info(tag,"",e);
            }
            pendingSid = "";
            pendingUrl = "";
        }
    }

    /**
     * The confirm callback does nothing and leaves the user on this screen. The cancel callback
     * leaves it: with a launchCount of 2 or 3 it only finishes, and otherwise it first opens the
     * main screen with selection 2.
     */
    private void showGiveUpDialog() {
        BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                if (2 == ElsaviaTjApplication.launchCount) {
                    finish();
                } else if (3 == ElsaviaTjApplication.launchCount) {
                    finish();
                } else {
                    UserSessionHelper.startMainSelect(weakReference.get(), null, 2);
                    finish();
                }
            }
        });
        dialog.showWithExtraTitle(getString(R.string.give_up_pay), "", getString(R.string.settle_dialog_give_up), getString(R.string.continue_pay));
    }

    /**
     * A pay-locked order takes its prices straight from the order entity instead of a trial pay.
     * It selects imageA as method 3 and enables submit, so it can be paid without opening any
     * discount page.
     */
    private void applyPayLockPrice() {
        binding.valueText4.setText(orderEntity.getPayPriceStr());
        binding.valueText5.setText(orderEntity.getPayPriceStr());
        String formatStrQuota = getResources().getString(R.string.home_item_money, "" + orderEntity.getQuotaPrice());
        binding.titleText.setText("-" + formatStrQuota);
        originalPriceView.setText(orderEntity.getOriginalPriceDes());
        binding.rowLayout3.setVisibility(View.VISIBLE);
        binding.imageA.setSelected(true);
        binding.imageC.setSelected(false);
        payMethod = 3;
        binding.submitButton.setEnabled(true);
    }

    /**
     * On confirm, returns to the main activity and closes this screen; cancel does nothing.
     */
    private void showOrderErrorThenMain(int message) {
        AccountLogoutHelper.getInstance().showMessage(message, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startMainActivity(weakReference.get(), null);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * On confirm, opens the main screen with selection 2 but, unlike showOrderErrorThenMain, does
     * not finish this activity.
     */
    private void showOrderErrorThenTransfer(int message) {
        AccountLogoutHelper.getInstance().showMessage(message, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startMainSelect(weakReference.get(), null, 2);
            }


            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Used when the order is no longer waiting for payment; leaves via the main screen with an
     * M1sCenterActivity intent and closes this one.
     */
    private void openM1sCenter() {
        Intent intent = new Intent(weakReference.get(), M1sCenterActivity.class);
        UserSessionHelper.startMainM1s(weakReference.get(), intent);
        finish();
    }

    private void setupHeader() {
        // The header's left button behaves like Back and asks before leaving.
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                showGiveUpDialog();
            }

            @Override
            public void onRightViewClick() {
            }
        });
        binding.setPresenter(headerViewModel);
        setTitle(getResources().getString(R.string.trans_settlement));
        setBotLineVisibility(Boolean.TRUE);
        setLeftDrawable(R.drawable.head_ic_blue_return);
    }

    /**
     * Clears all three images, then selects imageA for 3 or imageC for 4; imageB is always left
     * unselected. It also enables submit and reveals valueText7.
     */
    private void selectPayType(int type) {
        binding.imageA.setSelected(false);
        binding.imageC.setSelected(false);
        binding.imageB.setSelected(false);
        binding.submitButton.setEnabled(true);
        payMethod = type;
        binding.imageA.setSelected(type == 3);
        binding.imageC.setSelected(type == 4);
        binding.valueText7.setVisibility(View.VISIBLE);
    }

    /**
     * Re-reads the order on an io thread and handles the reply on the main thread, so a stale
     * screen cannot pay an order that has closed. Only an order that is still waiting for payment
     * goes on to requestPayment; a null or closed order shows a toast and moves to
     * M1sCenterActivity.
     */
    private void checkOrderThenPay() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        IDataUtils.reportEvent(weakReference.get(), "", hashMap);
        ApiClient.getInstance().create(OrderApi.class).fetchOrder(orderEntity.getOrderId()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        new RfVoSubscriber<RtCheckOrderEntity>(RtsettlementActivity.this, mHandler) {
                            @Override
                            public void onStart() {
                                // Posts -4 to mHandler before the fetch starts; a failure posts
                                // -1.
                                mHandler.sendEmptyMessage(-4);
                            }

                            @Override
                            public void onSuccess(RtCheckOrderEntity orderCheckEntity) {
                                if (orderCheckEntity != null) {
                                    if (orderCheckEntity.isWaitPay()) {
                                        requestPayment();
                                    } else {
                                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_rtpay_shutdown), Toast.LENGTH_SHORT).show();
                                        openM1sCenter();
                                    }
                                } else {
                                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_rtpay_shutdown), Toast.LENGTH_SHORT).show();
                                    openM1sCenter();
                                }
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                mHandler.sendEmptyMessage(-1);
                            }
                        }
                );
    }


    /**
     * Fills the name and audio duration rows; with no order it shows a toast and loadOrder returns
     * early as well.
     */
    private void showOrderInfo() {
        if (orderEntity == null) {
            ToastUtil.makeCustomToast("", Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = orderEntity.getOrderName();
        binding.valueText2.setText(fileName);
        binding.valueText8.setText(orderEntity.getAudioDuration());
    }


    /**
     * Setting loadState to 0 opens the gate in tryRequestTestPay. Pay-locked orders hide
     * rowLayout9 and use fixed prices with no network request. Other orders need a non-blank id,
     * and with a network the voucher request goes out.
     */
    private void loadOrder() {
        if (orderEntity == null) {
            return;
        }

        loadState = 0;
        if (orderEntity.isPayLock()) {
            binding.rowLayout9.setVisibility(View.GONE);
            applyPayLockPrice();
        } else {
            if (StringUtils2.isBlank(orderEntity.getOrderId())) {
                ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            if (NetworkUtils.isNetworkConnected()) {
                requestVouchers(orderEntity.getOrderId());
                // 1000 * 40 gives the 40,000 ms delay for payTimeoutWhat.
                mHandler.sendEmptyMessageDelayed(payTimeoutWhat, 1000 * 40);
            } else {
                if (NetworkUtils.isNetworkConnected() && AppConfig.flagN) {

                } else {
                    // Without a network nothing is requested, so the discount rows and
                    // priceOfQuota stay empty.
                    ToastUtil.makeCustomToast(getString(R.string.net_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Synchronized and gated on loadState, so it runs only after loadOrder has marked the page as
     * loading. The coupon row and its divider are hidden when there are no coupons. The trial pay
     * is requested even with no discounts at all, because its result fills priceOfQuota and
     * unblocks onClick.
     */
    private synchronized void tryRequestTestPay() {
        if (loadState == 0) {
            if (CollectionUtils.isListEmpty(couponList)) {
                binding.dividerView.setVisibility(View.GONE);
                binding.layout6.setVisibility(View.GONE);
            } else {
                binding.dividerView.setVisibility(View.VISIBLE);
                binding.layout6.setVisibility(View.VISIBLE);
            }
            if (CollectionUtils.isListEmpty(quotaList) && CollectionUtils.isListEmpty(couponList)) {
                requestTestPay(orderEntity.getOrderId());
            } else if (orderEntity != null) {
                requestTestPay(orderEntity.getOrderId());

            }
        }
    }

    /**
     * A null priceOfQuota means the page data is not ready; the click is dropped unless the order
     * is pay-locked.
     */
    @Override
    public void onClick(View v) {
        if (priceOfQuota == null) {//页面数据没准备完成
            if (payLocked) {
            } else {
                return;
            }
        }
        if (v.getId() == R.id.payNow) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            IDataUtils.reportEvent(weakReference.get(), "", hashMap);
            // The pay button never pays directly; it re-checks the order state first.
            checkOrderThenPay();
        } else if (v.getId() == R.id.cardLL) {
            // Pay-locked prices are fixed, so the card and coupon pages stay closed.
            if (payLocked) {
                return;
            }
            openCardPage();
        } else if (v.getId() == R.id.couponLL) {
            if (payLocked) {
                return;
            }
            openTicketPage();
        } else if (v.getId() == R.id.layout_paytype_alipay) {
            selectPayType(3);
        } else if (v.getId() == R.id.layout_paytype_wechat) {//微信
            selectPayType(4);
        }
    }

    /**
     * The original price label is filled only when the order's original price is non-zero.
     * comeFrom defaults to 0 when the extra holds no int.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderDetail")) {
                orderEntity = (RtOrderEntity) intent.getSerializableExtra("orderDetail");
                if (orderEntity != null && orderEntity.getOriginalPrice() != 0) {
                    originalPriceView.setText(orderEntity.getOriginalPriceDes());
                    AppLogger.error("orige", "" + orderEntity.getOriginalPrice());
                }
            }
            if (getIntent().hasExtra("COMEFROM")) {
                comeFrom = getIntent().getIntExtra("COMEFROM", 0);
            }
            // The mere presence of the "isPayLock" extra locks the page, whatever its value.
            if (getIntent().hasExtra("isPayLock") || (orderEntity != null && orderEntity.isPayLock())) {
                payLocked = true;
            }
        }
    }

    /**
     * 请求支付接口
     */
    private void requestPayment() {
        // Builds the pay body. A pay-locked order sends its own pay price; any other order sends
        // the trial price with its coupon and quota ids, or sends nothing if no trial price exists
        // yet. The trade type is 4 when imageC is selected and 3 otherwise. The reply is handled
        // by onOperationResult under code 30010.
        JSONObject jsonObject = new JSONObject();
        String ctraceId = IDataUtils.generateRandomKey();
        String requestUrl = "";
        try {
            requestUrl = "https://service.example/AppAdaptService/v1/payment/pay?orderId=" + orderEntity.getOrderId();
            jsonObject.put("requestUrl", requestUrl);
            //支付锁放的订单
            if (orderEntity.isPayLock()) {
                jsonObject.put("price", "" + orderEntity.getPayPrice());
            } else {
                if (priceOfQuota == null) {
                    return;
                }
                jsonObject.put("couponIds", priceOfQuota.getCouponids());
                jsonObject.put("quotaIds", priceOfQuota.getQuotaids());
                jsonObject.put("price", priceOfQuota.getPrice());
            }
            jsonObject.put("method", 1);
            binding.imageA.isSelected();
            int type = binding.imageC.isSelected() ? 4 : 3;
            jsonObject.put("tradeType", type);
            String oid = orderEntity == null ? "" : orderEntity.getOrderId();
            String couponlist = priceOfQuota == null ? "" : priceOfQuota.getCouponids();
            String quotallist = priceOfQuota == null ? "" : priceOfQuota.getQuotaids();
            String price = priceOfQuota == null ? "" : priceOfQuota.getPrice();
            jsonObject.put("X-ctrace-id", buildPayRequest(30010,
                    ctraceId, requestUrl, oid, couponlist, quotallist, price, "" + type, "1"));
            // Stored only after the trace was built, so reportOrderResult later ties the outcome
            // to this request.
            pendingSid = ctraceId;
            pendingUrl = requestUrl;
        } catch (Exception e) {
            // On any failure an empty body is still sent under 30010.
            jsonObject = new JSONObject();
        }
        requestNet(30010, true, jsonObject.toString());
    }

    /**
     * 请求优惠劵
     */
    private void requestVouchers(String orderId) {
        // A blank id shows order_empty and sends nothing; the reply arrives in onOperationResult
        // under code 22003.
        if (StringUtils2.isBlank(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String ctraceId = IDataUtils.generateRandomKey();
        String requestUrl = "";
        try {
            requestUrl = "https://service.example/AppAdaptService/v1/vouchers?orderId=" + orderId;
            jsonObject.put("requestUrl", requestUrl);
            jsonObject.put("X-ctrace-id", buildTraceJson(22003, ctraceId, requestUrl, orderId));
        } catch (JSONException e) {
            AppLogger.error(tag,e.getMessage());
        }
        requestNet(22003, true, jsonObject.toString());
    }

    /**
     * Same trace layout as buildTraceJson, except that it carries the request body as a "bparams"
     * string instead of an order id.
     */
    private String buildBodyRequest(int requestCode, String ctraceId, String url, String bparams) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hashCode", instanceHash);
            jsonObject.put("requestType", requestCode);
            jsonObject.put("bparams", bparams);
            jsonObject.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jsonObject.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jsonObject.put("AppType", ResourceUtils.getString(R.string.android));
            jsonObject.put("ctraceId", ctraceId);
            jsonObject.put("", "" + System.currentTimeMillis());
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
                jsonObject.put("", AccountManager.getInstance().getmSid());
            }
            jsonObject.put("url", url);
            IDataUtils.sendJson(jsonObject);
            
        } catch (JSONException e) {
            AppLogger.info("-","");
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Trace for the pay request; it repeats every pay parameter, with trade type and method as
     * strings.
     */
    private String buildPayRequest(int requestCode, String ctraceId, String url, String orderId, String couponIds, String quotaIds, String price, String trdtpe, String method) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hashCode", instanceHash);
            jsonObject.put("requestType", requestCode);
            jsonObject.put("orderId", orderId);
            jsonObject.put("couponIds", couponIds);
            jsonObject.put("quotaIds", quotaIds);
            jsonObject.put("price", price);
            jsonObject.put("tradeType", trdtpe);
            jsonObject.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jsonObject.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jsonObject.put("AppType", ResourceUtils.getString(R.string.android));
            jsonObject.put("ctraceId", ctraceId);
            jsonObject.put("method", method);
            jsonObject.put("", "" + System.currentTimeMillis());
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
                jsonObject.put("", AccountManager.getInstance().getmSid());
            }
            jsonObject.put("url", url);
            IDataUtils.sendJson(jsonObject);
            
        } catch (JSONException e) {
            AppLogger.info("-","");
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Trace used to report a payment outcome; it has no requestType, and its caller uses only the
     * sendJson side effect, not the returned string.
     */
    private String buildSimpleRequest(String ctraceId, String url, String bparams) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hashCode", instanceHash);
            jsonObject.put("bparams", bparams);
            jsonObject.put("IdataType", ResourceUtils.getString(R.string.freelog));
            jsonObject.put("TraceFlag", ResourceUtils.getString(R.string.trace));
            jsonObject.put("AppType", ResourceUtils.getString(R.string.android));
            jsonObject.put("ctraceId", ctraceId);
            jsonObject.put("", "" + System.currentTimeMillis());
            if (!StringUtils2.isBlank(AccountManager.getInstance().getmSid())) {
                jsonObject.put("", AccountManager.getInstance().getmSid());
            }
            jsonObject.put("url", url);
            IDataUtils.sendJson(jsonObject);
            
        } catch (JSONException e) {
            AppLogger.info("-","");
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 请求优惠券试支付
     */
    private void requestTestPay(String orderId) {
        if (StringUtils2.isBlank(orderId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String ctraceId = IDataUtils.generateRandomKey();
        String requestUrl = "https://service.example/AppAdaptService/v1/payment/testPay?orderId=" + orderId;
        try {
            jsonObject.put("orderId", orderId);
            String quotaIds = "";
            if (!CollectionUtils.isListEmpty(quotaList)) {
                // Starting with the first id and prefixing the rest avoids a leading comma.
                quotaIds += "" + quotaList.get(0).getId();
                for (int i = 1; i < quotaList.size(); i++) {
                    quotaIds += "," + quotaList.get(i).getId();
                }
                jsonObject.putOpt("quotaIds", quotaIds);
            }

            if (!CollectionUtils.isListEmpty(couponList)) {
                String couponIds = "";
                couponIds += "" + couponList.get(0).getId();
                for (int i = 1; i < couponList.size(); i++) {
                    couponIds += "," + couponList.get(i).getId();
                }
                jsonObject.putOpt("couponIds", couponIds);
            }
            // The body string is taken before "X-ctrace-id" is added, so the trace's bparams holds
            // only the order id and the id lists.
            jsonObject.put("X-ctrace-id", buildBodyRequest(22005,
                    ctraceId, requestUrl, jsonObject.toString()));
        } catch (JSONException e) {
            AppLogger.error(tag,e.getMessage());
        }
        requestNet(22005, true, jsonObject.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onOperationResult(int retCode, OperationResult result, int requestCode) {
        String iflyCode = "";
        if (result != null && result instanceof BaseEntity) {
            iflyCode = ((BaseEntity) result).getRetCode();
        }
        switch (requestCode) {
            case 22003:
                // Stores both lists, refreshes their rows and starts the trial pay. On any other
                // code the lists stay null and no trial price is requested.
                if ("000000".equals(iflyCode)) {//优惠券
                    RtDiscountEntity rentity = (RtDiscountEntity) result;
                    this.quotaList = rentity.getQuotas();
                    this.couponList = rentity.getCoupons();
                    updateQuotaText(false);
                    updateCouponText(false);
                    tryRequestTestPay();
                }
                break;
            case 22005:
                // Only a successful PriceOfQuota replaces the trial price and redraws the amounts.
                if ("000000".equals(iflyCode) && result instanceof PriceOfQuota) {
                    priceOfQuota = (PriceOfQuota) result;
                    updatePriceView();
                } else if (result instanceof PriceOfQuota) {
                    if ("".equals(iflyCode) || "".equals(iflyCode)) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.card_exception),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 30010:
                if ("000000".equals(iflyCode)) {
                    RealPayEntity stringEntity = (RealPayEntity) result;

                    if (result == null) {
                        return;
                    }
                    // The server reports the order as already paid, so the result page opens
                    // without going through PayLauncher.
                    if (stringEntity.isHasPaid()) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        IDataUtils.reportEvent(weakReference.get(), "", hashMap);
                        Intent intent = null;
                        if (1 != comeFrom) {
                            intent = new Intent(weakReference.get(), RtPayResultActivity.class);
                        } else {
                            intent = new Intent(weakReference.get(), OrderResultMakerActivity.class);
                            intent.putExtra("paymentOptions", 1);
                            intent.putExtra("name", orderEntity.getOrderName());
                        }
                        intent.putExtra("paysuccess", true);
                        intent.putExtra("orderId", orderEntity.getOrderId());
                        intent.putExtra("orderDetail", orderEntity);
                        intent.putExtra("paytype", 2);
                        intent.putExtra("COMEFROM", comeFrom);
                        intent.putExtra("orderType", 1);
                        startActivity(intent);
                        finish();
                        // finish() only schedules teardown, so the outcome report still runs after
                        // it.
                        reportOrderResult("pay onSuccess");
                    } else {
                        if (!StringUtils2.isBlank(stringEntity.getTradeInfo())) {
                            // Otherwise the trade info starts the payment through the external pay
                            // flow; blank trade info only shows a toast.
                            startPayment(stringEntity.getTradeInfo());
                        } else {
                            ToastUtil.makeCustomToast("", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("".equalsIgnoreCase(iflyCode)) {
                    showOrderErrorThenMain(R.string.order_not_exit);
                    reportOrderResult(ResourceUtils.getString(R.string.order_not_exit));
                } else if ("".equalsIgnoreCase(iflyCode)) {
                    ToastUtil.makeCustomToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
                    UserSessionHelper.startMainActivity(weakReference.get(), null);
                    finish();
                } else if ("".equalsIgnoreCase(iflyCode) || "".equalsIgnoreCase(iflyCode)) {
                    showOrderErrorThenTransfer(R.string.order_not_exit);
                } else {
                    ToastUtil.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                    UserSessionHelper.startMainSelect(this, null, 2);
                    finish();
                }
        }


    }


    /**
     * Receives request events posted on the EventBus. It ignores them once this screen is
     * finishing or destroyed, and drops any whose hashCode belongs to another instance; only the
     * three request types sent here are forwarded to IDataUtils.reportRequestBean.
     */
    @Subscribe
    public void Event(IdataRequestBean bean
    ) {
        if (isDestroyed() || isFinishing() || bean == null) {
            return;
        }
        if (instanceHash != bean.getHashCode()) {
            return;
        }
        AppLogger.info(tag,"&&&&&"+bean.getResponstr());
        int type = bean.getRequestType();
        switch (type) {
            case 22003:
            case 22005:
            case 30010:
                IDataUtils.reportRequestBean(bean);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if still registered, so this does not fail when the activity is torn
        // down before registration in onCreate.
        final boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
