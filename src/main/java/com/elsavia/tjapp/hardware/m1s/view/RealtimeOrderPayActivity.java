/*
 * Drives the pay screen for one order that arrives as the "orderDetail" intent extra, from loading
 * the price options to handing off the payment. onCreate starts two list requests (3008 cards,
 * 3009 coupons), counted in pendingRequests; when both have replied, onLoadingDone either asks the
 * server for a deduction price (3003) or goes straight to the current-account request (10055),
 * whose reply decides whether the company pay row is offered. refreshPriceView redraws every
 * amount from orderDetail, quotaPrice and isCorpMode, and selectPayMode and onActivityResult call
 * it after each change. Pressing submit sends either a company pay request (20044) or a general
 * pay request (3006). A 3006 reply may open the success screen at once or pass its pay info to
 * PayLauncher, whose outcome arrives in payCallback.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import log.AppLogger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.bl.order.view.AudioListActivity;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.PaySuccessActivity;
import com.elsavia.tjapp.bl.ticket.view.TicketActivity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.CorpInfoVo;
import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.entity.response.VoinceEntity;
import com.elsavia.tjapp.invoice.vince.VoinceActivity;
import com.elsavia.tjapp.pay.PayCallback;
import com.elsavia.tjapp.pay.PayLauncher;
import com.elsavia.tjapp.utils.DecimalFormatUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback3.OperationResult;
import app.databinding.OrderInfoBinding;
import app.share.WxApiHolder;
import app.view.callback.ViewClickListener;
import com.elsavia.tjapp.config.AppConfig;

/**
 * Every click listener registered in onCreate is this activity, so all taps are routed through the
 * switch in onClick.
 */
public class RealtimeOrderPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to activity_realtime_order_pay in onCreate before initHeader runs, because initHeader
     * already calls binding.setViewModel.
     */
    private OrderInfoBinding binding;

    /**
     * Required for the whole screen: onCreate finishes when it is missing, and most methods below
     * dereference it without a null check.
     */
    private OrderDetailEntity orderDetail;// 订单的详细信息
    private boolean priceLoaded; // 价格,券，卡的信息加载情况
    /**
     * Overwritten on every refreshPriceView call with the price after deductions, even while
     * company pay is selected.
     */
    private String payPrice = "";
    /**
     * Replaced by a successful 3003 reply or by the card or ticket screen result; openCardActivity
     * and openTicketActivity create a default with the original price and coupon price "0.00" when
     * it is still null.
     */
    private PriceOfQuota quotaPrice;// 价格,券，卡的信息

    private int settleType = 0;
    /**
     * Taken from the "trans_type" extra when present, otherwise from orderDetail.isMachine(); here
     * it only picks the labelTwo text.
     */
    private int transType = 0; // 0是机器转写，否则为1


    /**
     * Stays at -1 until startPayFlow resets it to 0. requestQuotas, requestCoupons and
     * requestDeduction each add one, and only the 3008 and 3009 replies subtract one. Example: 0,
     * then both list requests give 2, the first reply gives 1 and onLoadingDone does nothing, the
     * second gives 0 and onLoadingDone proceeds.
     */
    private int pendingRequests = -1; // 等待处理的异步请求数
    /**
     * Null until a 3008 reply with code "000000" and a ListEntity result arrives; a failed reply
     * leaves it null.
     */
    private List<QuotaEntity> quotaList = null;// 可用卡的列表
    /**
     * Null until a 3009 reply succeeds; openTicketActivity does nothing while it is still null.
     */
    private List<CouponEntity> couponList = null;// 可用券的列表
    /**
     * Set by a 3005 reply or by the invoice screen returning result 2; submitPayment serializes it
     * only while the invoice switch is on.
     */
    private VoinceEntity invoiceEntity = null;

    private final String tag = "SettlementActivity";
    /**
     * Created in onCreate before startPayFlow shows it; hidden only through refreshMessage in
     * onMessage or on a -111 reply.
     */
    protected ProgressDialogHelper loadingLayer = null;

    /**
     * The message "what" that onMessage turns into hiding loadingLayer; it is sent 50 ms after
     * loading ends and also 40000 ms after loading starts as a fallback.
     */
    private final int refreshMessage = 11;

    private boolean payInProgress = false;

    /**
     * Stored by startPay before the launcher runs, so the fail and cancel handlers forward the pay
     * info this attempt used.
     */
    private PayInfo payInfo = null;
    /**
     * Read from the "COMEFROM" extra; passed on to the result screens and, in showExitDialog, 0
     * leads to the main page and 1 to the transfer list.
     */
    private int comeFrom = 0;

    /**
     * True only while payMode is 3; it blocks the card and coupon screens, makes the shown amount
     * the original price and keeps card and coupon data out of submitPayment.
     */
    private boolean isCorpMode = false;
    /**
     * Set by onCorpInfoResult from a nonzero corp id; refreshPriceView and selectPayMode show the
     * company pay row only when this or onlyCorpPay holds.
     */
    private boolean hasCorpInfo = false;

    /**
     * Turned on by the mere presence of the "onlycompay" extra, whatever its value; it locks
     * payMode to 3 and hides the other pay rows.
     */
    private boolean onlyCorpPay = false;
    /**
     * Recomputed by each refreshPriceView call from the shown amount; when that amount does not
     * parse as a float it keeps its previous value.
     */
    boolean isPriceZero;

    /**
     * Every outcome finishes this activity. Success opens PaySuccessActivity with the same extras
     * handlePayResult and the 3006 branch use, while failure, error and cancel each open
     * PayFailActivity carrying the order, its name, comeFrom and the stored payInfo.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void onPaySuccess() {
            AppLogger.debug("====", "pay onSuccess");

            Intent intent = new Intent(RealtimeOrderPayActivity.this,
                    PaySuccessActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("pay_success_type", orderDetail.getType());
            startActivity(intent);
            finish();

        }

        @Override
        public void onPayFailure() {
            AppLogger.debug("====", "pay onError");
            Intent intent = new Intent(RealtimeOrderPayActivity.this,
                    PayFailActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("name", orderDetail.getOrdername());
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("orderDetail", orderDetail);
            Bundle bundle = new Bundle();
            // payInfo was stored by startPay before PayLauncher.pay ran, so this bundle holds the
            // pay info of the attempt that just failed.
            bundle.putSerializable("payinfo", payInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }

        @Override
        public void onPayError() {
            AppLogger.debug("====", "pay onError");
            Intent intent = new Intent(RealtimeOrderPayActivity.this,
                    PayFailActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("name", orderDetail.getOrdername());
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("orderDetail", orderDetail);
            Bundle bundle = new Bundle();
            bundle.putSerializable("payinfo", payInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }

        @Override
        public void onCancel() {
            Log.e(tag, "cancel pay");
            Intent intent = new Intent(RealtimeOrderPayActivity.this,
                    PayFailActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("name", orderDetail.getOrdername());
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("orderDetail", orderDetail);
            Bundle bundle = new Bundle();
            bundle.putSerializable("payinfo", payInfo);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    };


    /**
     * 支付
     */
    private void startPay(PayInfo payInfo) {
        // The wait layer is shown before the launcher so the user cannot act while the external
        // payment runs; any exception hides it again and leaves the user on this screen with a
        // toast.
        try {
            IDataUtils.reportPaymentStart(weakReference.get(), payInfo.getPayinfo());
            waitLayerD.show();
            // Must be stored before PayLauncher.pay, since payCallback reads this field when it
            // builds the failure intent.
            this.payInfo = payInfo;
            PayLauncher.pay(this, payInfo.getPayinfo(), payCallback);
        } catch (Exception e) {
            waitLayerD.hide();
            AppLogger.error(tag, "", e);
            ToastUtils.makeText(getResources().getString(R.string.rt_pay_start_failed), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 支付方式：0为未选择，3为企业支付
     */
    int payMode = 0;

    /**
     * 请求企业支付
     */
    private void requestCorpPay() {
        // The body carries only the request URL with the order id in its path; no card, coupon or
        // invoice data goes with a company payment. As with submitPayment, the second argument to
        // requestNet is true here, while the loading requests pass false.
        JSONObject object1 = new JSONObject();
        try {
            object1.put("requestUrl", "https://www.transcription.example/TranscriptOrderService/v1/transcriptOrders/"
                    + orderDetail.getOrderid() + "/corpPay/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestNet(20044, true, object1.toString());
    }

    /**
     * 卡券列表请求全部返回后的处理
     */
    private synchronized void onLoadingDone() {
        // Does nothing until both list replies have come back and the counter reaches 0. The
        // coupon row and divider show only when coupons exist. With no cards and no coupons there
        // is nothing to deduct, so the loader is hidden after 50 ms and the account is requested
        // at once; otherwise requestDeduction runs, and its 3003 reply performs those same two
        // steps.
        if (pendingRequests == 0) {
            if (ListUtils.isEmpty(couponList)) {
                binding.divider.setVisibility(View.GONE);
                binding.addressLayout.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
                binding.addressLayout.setVisibility(View.VISIBLE);
            }
            if (ListUtils.isEmpty(quotaList) && ListUtils.isEmpty(couponList)) {
                if (loadingLayer != null) {
                    mHandler.sendEmptyMessageDelayed(refreshMessage, 50);
                }
                requestCurrentAccount();
            } else {
                if (orderDetail != null) {
                    requestDeduction(orderDetail.getOrderid());
                }
            }
        }
    }

    /**
     * 更新卷的显示文本
     */
    private void updateCouponText(boolean hasPay) {
        // Company mode overrides everything with the not-with-company text. With coupons and
        // hasPay false the text becomes the count plus a suffix, for example 2 coupons give "2"
        // followed by the available-count string; with hasPay true only the colour changes. A null
        // or empty list shows "0" with the warning colour.
        if (isCorpMode) {
            binding.valueThree.setText(ResourceUtils.getString(R.string.rt_pay_not_with_company));
            binding.valueThree.setTextColor(ResourceUtils.getColor(R.color.color_FFC229));
            return;
        }
        if (couponList != null && couponList.size() > 0) {
            if (!hasPay) {
                binding.valueThree.setText(couponList.size() + ResourceUtils
                        .getString(R.string.rt_pay_available_count));
            }
            binding.valueThree.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
        } else {
            binding.valueThree.setText("0" + ResourceUtils.getString(R.string.rt_pay_available_count));
            binding.valueThree.setTextColor(ResourceUtils.getColor(R.color.color_FFC229));
        }
    }

    /**
     * 更新卡的显示文本
     */
    private void updateQuotaText(boolean hasPay) {
        // Same rules as updateCouponText, applied to the card row (statusText) and quotaList.
        if (isCorpMode) {
            binding.statusText.setText(ResourceUtils.getString(R.string.rt_pay_not_with_company));
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.color_FFC229));
            return;
        }
        if (quotaList != null && quotaList.size() > 0) {
            if (!hasPay) {
                binding.statusText.setText(quotaList.size() + ResourceUtils
                        .getString(R.string.rt_pay_available_count));
            }
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
        } else {
            binding.statusText.setText("0" + ResourceUtils.getString(R.string.rt_pay_available_count));
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.color_FFC229));
        }
    }

    /**
     * 更新最新的价格信息和消费按钮状态
     */
    private void refreshPriceView() {
        // Builds every amount from strings. Example: original "100.00", quotaPrice price "80.00"
        // and couponprice "5.00" give discount 100 - 80 - 5 = 15, formatted by DecimalFormatUtils,
        // and a pay amount of 80.00. Without quotaPrice, the pay amount is the original price and
        // both deductions are "0.00".
        if (orderDetail != null) {
            binding.setOrderDetail(orderDetail);
        }
        String originalPrice = orderDetail.getOriginalprice();
        if (StringUtils2.isEmpty(originalPrice)) {
            // An empty original price is treated as "0.00", so a missing price counts as a
            // zero-price order below.
            originalPrice = "0.00";
        }
        String couponPrice = "0.00";
        String quotaPriceStr = originalPrice;
        String discount = "0.00";
        if (quotaPrice != null) {
            quotaPriceStr = quotaPrice.getPrice();
            couponPrice = quotaPrice.getCouponprice();
            discount = DecimalFormatUtils.formatDecimal(Float.valueOf(originalPrice) - Float.valueOf(quotaPriceStr) - Float.valueOf(couponPrice));
        }

        // Stores the deducted price even in company mode, where the screen itself shows the
        // original price instead.
        payPrice = quotaPriceStr;

        String quotaSting = quotaPriceStr;
        // Company payment uses no cards or coupons, so the shown amount goes back to the
        // undiscounted price.
        if (isCorpMode) {
            quotaSting = originalPrice;
        }
        //支付金额
        binding.valueOne.setText(getResources().getString(R.string.rt_pay_amount, "" + quotaSting));
        binding.valueTwo.setText(getResources().getString(R.string.rt_pay_amount, "" + quotaSting));
        //会员抵扣价格
        String tip = getResources().getString(R.string.rt_pay_amount, "" + discount);
        // The card row first gets "-" plus the discount; when the discount is zero or company mode
        // is on, updateQuotaText(false) overwrites it with the count or the company text.
        binding.statusText.setText("-" + tip);
        if (Float.parseFloat(discount) != 0 && !isCorpMode) {
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
        } else {
            updateQuotaText(false);
        }
        //券抵扣价格
        String tip2 = getResources().getString(R.string.rt_pay_amount, "" + couponPrice);
        // The coupon row follows the same rule with couponPrice and updateCouponText.
        binding.valueThree.setText("-" + tip2);
        if (Float.parseFloat(couponPrice) != 0 && !isCorpMode) {
            binding.valueThree.setTextColor(ResourceUtils.getColor(R.color.color_4D617091));
        } else {
            updateCouponText(false);
        }
        //是否为0元
        try {
            // Taken from the shown amount, so in company mode the zero check uses the original
            // price.
            isPriceZero = (Float.parseFloat(quotaSting) == 0);
            // At a zero price the invoice switch is disabled, and a switch that is already on is
            // turned off.
            binding.statusIcon.setEnabled(!isPriceZero);
            // A zero price turns a selected invoice switch back off through toggleInvoice,
            // which also hides the invoice layout.
            if (isPriceZero && binding.statusIcon.isSelected()) {
                toggleInvoice();
            }
            binding.valueNine.setTextColor(isPriceZero ? Color.parseColor("#666666") : Color.BLACK);
        } catch (NumberFormatException e) {
            binding.statusIcon.setEnabled(true);
        }
        // INVISIBLE rather than GONE keeps the row's space in the layout at a zero price.
        binding.itemLayoutThree.setVisibility(isPriceZero ? View.INVISIBLE : View.VISIBLE);
        // The company pay row overrides the line above: row three and row five stay visible, and
        // at a zero price the other pay rows and their divider are removed.
        if (hasCorpInfo || onlyCorpPay) {
            binding.itemLayoutThree.setVisibility(View.VISIBLE);
            binding.itemLayoutFive.setVisibility(View.VISIBLE);
            binding.lineOne.setVisibility(View.GONE);
            if (isPriceZero) {
                binding.lineTwo.setVisibility(View.GONE);
                binding.itemLayoutSix.setVisibility(View.GONE);
                binding.itemLayoutFour.setVisibility(View.GONE);
            }
        } else {
            binding.itemLayoutFive.setVisibility(View.GONE);
        }
        // Chooses the delivery tip. A free card shows the fixed tip. Type "1" splits the duration
        // text on the minutes unit string and reads the first piece as an integer, so it expects
        // text that starts with a number: 90 becomes 90 / 60 = 1 hour by integer division, and 45
        // stays 45 minutes. Types "2" and "3" show the duration text as it is.
        if (hasFreeQuota()) {
            binding.valueSeven.setText(ResourceUtils.getString(R.string.rt_pay_free_card_tip));
            binding.extraLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(orderDetail.type)) {
            binding.extraLayout.setVisibility(View.GONE);
            String pre = orderDetail.getPreExpectedDuration();
            int duration = Integer.parseInt(pre.split(ResourceUtils.getString(R.string.rt_pay_minutes_unit))[0]);
            if (duration > 60) {
                binding.valueSeven.setText("预计付款后" + (duration / 60) + "小时内交稿");
            } else {
                binding.valueSeven.setText("预计付款后" + duration + "分钟交稿");
            }
        } else if (StringUtils.isMatch(orderDetail.type, "2", "3")) {
            binding.valueSeven.setText("预计付款后" + (orderDetail.getPreExpectedDuration() + "交稿（非工作时间顺延）"));
            binding.extraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops at the first card in quotaPrice with useType 2 and quotaFrom 4, and even then reports
     * true only outside company mode. No quotaPrice or no cards gives false.
     */
    private boolean hasFreeQuota() {
        if (quotaPrice != null && !ListUtils.isEmpty(quotaPrice.getQuotaEntities())) {
            for (int i = 0; i < quotaPrice.getQuotaEntities().size(); i++) {
                if (quotaPrice.getQuotaEntities().get(i).getUseType() == 2 && quotaPrice.getQuotaEntities().get(i).getQuotaFrom() == 4) {
                    return payMode != 3 && !onlyCorpPay;
                }
            }
        }
        return false;
    }

    /**
     * 处理企业信息接口返回的信息
     */
    private void onCorpInfoResult(CorpInfoVo info) {
        // A null info or a corp id of 0 clears hasCorpInfo. The redraw afterwards shows or hides
        // the company pay row to match.
        if (info != null && info.getCorpId() != 0) {
            hasCorpInfo = true;
            AppLogger.info("获取到企业相关结果", "--是--");
        } else {
            hasCorpInfo = false;
            AppLogger.info("获取到企业相关结果", "--不是--");
        }
        refreshPriceView();
    }


    /**
     * 刷新价格和抵扣情况
     */
    private void refreshPriceAndButton() {
        // Only the two listed cases change the button: a zero price always enables submit, and a
        // nonzero price with no pay mode disables it. Otherwise the state selectPayMode left is
        // kept.
        refreshPriceView();
        if (isPriceZero) {
            binding.submitButton.setEnabled(true);
        }
        if (payMode == 0 && !isPriceZero) {
            binding.submitButton.setEnabled(false);
        }
    }

    /**
     * 弹出框示
     */
    private void showExitDialog() {
        // Confirming with ElsaviaTjApplication.launchCount at 2 or 3 only finishes this screen.
        // Otherwise comeFrom 0 opens the main page and 1 the transfer list before finishing, and
        // any other comeFrom simply finishes. Cancel leaves the user here.
        BaseDialog dialogCallbacks = new BaseDialog(weakReference,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        int needFinishActivityId = ElsaviaTjApplication.launchCount;
                        if (2 == needFinishActivityId) {
                            finish();
                            return;
                        } else if (3 == needFinishActivityId) {
                            finish();
                            return;
                        }
                        if (comeFrom == 0) {
                            LoginHelper.toMainPage(RealtimeOrderPayActivity.this,
                                    null);
                        }
                        if (comeFrom == 1) {
                            UserSessionHelper.startTransferList(RealtimeOrderPayActivity.this,
                                    null);
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialogCallbacks.showWithTitleAndButtons(getString(R.string.rt_pay_leave_title),
                "", getString(R.string.rt_pay_leave_confirm));
    }

    /**
     * 提示弹出框
     */
    private void showRetryDialog(int id) {
        // Confirm only closes the message; cancel sends the user to the login page and finishes
        // this screen.
        AccountLogoutHelper.getInstance().showMessage(id,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        LoginHelper.startLoginPage(RealtimeOrderPayActivity.this,
                                null);
                        finish();
                    }
                });
    }

    /**
     * 提示弹出框
     */
    private void showRetryDialogSimple(int id) {
        // Unlike showRetryDialog, cancel opens the main page and does not finish this activity.
        AccountLogoutHelper.getInstance().showMessage(id,
                new BaseDialog.DialogListener() {

                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        LoginHelper.toMainPage(RealtimeOrderPayActivity.this,
                                null);
                    }
                });
    }

    /**
     * 将javabean转换成不同规则的json 1、按系统定义的 2、按首字母大写的驼峰格式
     */
    private String toJsonByMode(Object bean, int mode) {
        // Mode 1 keeps Gson's default field names; mode 2 capitalises the first letter, so a field
        // invoiceTitle becomes "InvoiceTitle". Any other mode returns "". submitPayment uses mode
        // 1.
        String result = "";
        if (mode == 1) {
            result = new Gson().toJson(bean);
        } else if (mode == 2) {
            result = new GsonBuilder()
                    .setFieldNamingPolicy(
                            FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .create().toJson(bean);
        }
        return result;
    }

    /**
     * 初始化actionbar
     */
    private void initHeader() {
        // The header back arrow goes through the same confirm dialog as the system back key.
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                showExitDialog();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setViewModel(headerViewModel);
        setTitle(getResources().getString(R.string.rt_pay_title));
        setBotLineVisibility(true);
        setLeftDrawable(R.drawable.back);
    }

    /**
     * 切换发票
     */
    private void toggleInvoice() {

        // Flips the switch and shows buttonLayout only while it is on; turning it on also opens
        // the invoice screen. refreshPriceView calls it to switch off at a zero price, and
        // onActivityResult calls it when the invoice screen returns without result 2. Both happen
        // while the switch is on, so neither reopens the screen.
        binding.statusIcon.setSelected(!binding.statusIcon.isSelected());
        boolean selected = binding.statusIcon.isSelected();
        binding.buttonLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            openInvoiceActivity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be bound first, because initHeader and everything after it use
        // binding.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_realtime_order_pay);
        initHeader();
        Intent intent = getIntent();
        String audioName;
        if (intent != null) {
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
            }
            if (intent.hasExtra("settleType")) {
                settleType = intent.getIntExtra("settleType", 0);
            }
            if (intent.hasExtra("onlycompay")) {
                onlyCorpPay = true;
            }

        }
        // A null intent also ends here, so the later intent.hasExtra calls only run with a real
        // intent.
        if (orderDetail == null) {
            finish();
            return;
        }
        // Uses the title of the first audio entry, or a fixed fallback text when there are none.
        if (orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size() > 0) {
            audioName = orderDetail.getAudioInfos().get(0).getAudiotitle();
        } else {
            audioName = "无音频名称";
        }

        if (intent.hasExtra("trans_type")) {
            transType = intent.getIntExtra("trans_type", 0);
        } else {
            transType = orderDetail.isMachine() ? 0 : 1;
        }
        binding.labelTwo.setText(ResourceUtils.getString(transType == 0 ? R.string.rt_pay_machine : R.string.rt_pay_human));
        binding.valueSix.setText(orderDetail.getLanguage());
        // The bottom layout shows only when the order has a nonzero expected hour.
        binding.bottomLayout.setVisibility(orderDetail.getPreExpectedHour() != 0 ? View.VISIBLE : View.GONE);
        // quotaPrice is still null at this point, so hasFreeQuota returns false here and the type
        // branches decide the tip.
        if (hasFreeQuota()) {
            binding.valueSeven.setText(ResourceUtils.getString(R.string.rt_pay_free_card_tip));
            binding.extraLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(orderDetail.type)) {
            binding.extraLayout.setVisibility(View.GONE);
            String pre = orderDetail.getPreExpectedDuration();
            int duration = Integer.parseInt(pre.split(ResourceUtils.getString(R.string.rt_pay_minutes_unit))[0]);
            if (duration > 60) {
                binding.valueSeven.setText("预计付款后" + (duration / 60) + "小时内交稿");
            } else {
                binding.valueSeven.setText("预计付款后" + duration + "分钟交稿");
            }
        } else if (StringUtils.isMatch(orderDetail.type, "2", "3")) {
            binding.valueSeven.setText("预计付款后" + (orderDetail.getPreExpectedDuration() + "交稿（非工作时间顺延）"));
            binding.extraLayout.setVisibility(View.GONE);
        }
        binding.valueFour.setText(orderDetail.getTotalAudioTime());
        binding.labelOne.setText(audioName);
        binding.submitButton.setOnClickListener(this);
        binding.infoLayout.setOnClickListener(this);

        binding.addressLayout.setOnClickListener(this);

        binding.buttonLayout.setOnClickListener(this);

        // Created before startPayFlow, which shows it while the list requests run.
        loadingLayer = ProgressDialogHelper.create(weakReference);
        if (orderDetail != null) {
            // Draws the original price at once, before any card, coupon or account reply arrives.
            refreshPriceView();
            startPayFlow();
            requestOrderInfo();
        } else {
            finish();
        }
        binding.statusIcon.setOnClickListener(this);
        binding.iconOne.setSelected(true);
        binding.itemLayoutFour.setOnClickListener(this);
        binding.itemLayoutSix.setOnClickListener(this);
        binding.itemLayoutFive.setOnClickListener(this);
        // Read after the requests start; that is early enough, since it is only used later when
        // leaving the screen.
        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);
        }
        // payMode is still 0 here, so selectPayMode(3) selects company pay, and the guard there
        // then stops later taps from clearing it.
        if (onlyCorpPay) {
            selectPayMode(3);
            binding.itemLayoutFour.setVisibility(View.GONE);
            binding.itemLayoutSix.setVisibility(View.GONE);
            binding.lineOne.setVisibility(View.GONE);
            binding.lineTwo.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == refreshMessage) {
            if (loadingLayer != null) {
                loadingLayer.hide();
            }
        }
    }

    /**
     * 选择支付方式
     */
    private void selectPayMode(int type) {
        // 选择支付方式
        if (payMode == 3 && type == 3 && onlyCorpPay) {
            // In company-only mode a second tap on the company row is ignored, so payMode can
            // never fall back to 0.
            return;
        }
        // All three icons are cleared first, and the matching one is set again below. Tapping the
        // selected row again deselects it: for example, mode 1 then tap 1 gives mode 0, company
        // mode off and a redraw that disables submit unless the price is zero.
        binding.iconOne.setSelected(false);
        binding.iconThree.setSelected(false);
        binding.iconTwo.setSelected(false);
        if (payMode == type) {
            payMode = 0; // 0是不选择
            isCorpMode = false;
            refreshPriceAndButton();
            return;
        } else {
            binding.submitButton.setEnabled(true); // 支付按钮可用
        }
        payMode = type;
        // Icons map as 1 to iconOne, 2 to iconThree and 3 to iconTwo; submitPayment reads the same
        // icons.
        binding.iconOne.setSelected(type == 1);
        binding.iconThree.setSelected(type == 2);
        binding.iconTwo.setSelected(type == 3);
        if (hasCorpInfo) {
            binding.itemLayoutFive.setVisibility(View.VISIBLE);
            binding.lineOne.setVisibility(onlyCorpPay ? View.GONE : View.VISIBLE);
        }
        binding.lineTwo.setVisibility(View.VISIBLE);
        // Must be set before the redraw, since refreshPriceView shows the original price and
        // hasFreeQuota answers false while company mode is on.
        isCorpMode = type == 3;
        refreshPriceAndButton();
    }

    /**
     * 支付返回码的处理
     */
    private void handlePayResult(BaseEntity baseEntity) {
        // Handles the 20044 company pay reply. Only "000000" opens the success screen; any other
        // code keeps the user here and shows one of three messages in valueFive, chosen by the
        // listed codes.
        if ("000000".equals(baseEntity.getRetCode())) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("orderId", orderDetail.getOrderid());
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", comeFrom);
            intent.putExtra("pay_success_type", orderDetail.getType());
            startActivity(intent);
            finish();
        } else if (!"000000".equals(baseEntity.getRetCode())) {
            String code = baseEntity.getRetCode();
            if ("300007".equals(code) || "300011".equals(code)
                    || "300012".equals(code)) {
                binding.valueFive.setText(ResourceUtils.getString(R.string.rt_pay_company_balance));
                binding.valueFive.setVisibility(View.VISIBLE);
            } else if ("100019".equals(code)) {
                binding.valueFive.setText(ResourceUtils.getString(R.string.rt_pay_company_unavailable));
                binding.valueFive.setVisibility(View.VISIBLE);
            } else {
                binding.valueFive.setText(ResourceUtils.getString(R.string.rt_pay_company_failed));
                binding.valueFive.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新发票文字显示
     */
    private void updateInvoiceText() {
        // An empty or missing title clears the text. An empty select type decides from the
        // taxpayer registration number: when it is present the text is the company label,
        // otherwise the personal label. Otherwise only "1" gives the company label, so a null
        // select type also shows the personal label.
        if (invoiceEntity == null || invoiceEntity.getInvoiceTitle() == null
                || invoiceEntity.getInvoiceTitle().length() == 0) {
            binding.valueEight.setText("");
        } else if ("".equals(invoiceEntity.getSelecttype())) {
            if (!StringUtils2.isEmpty(invoiceEntity
                    .getTaxpayerRegNum())) {
                binding.valueEight.setText("企业");
            } else {
                binding.valueEight.setText("个人");
            }
        } else {
            if ("1".equals(invoiceEntity.getSelecttype()
            )) {
                binding.valueEight.setText("企业");
            } else {
                binding.valueEight.setText("个人");
            }
        }
    }

    /**
     * 开始支付流程,校验订单详情中的信息
     */
    private void startPayFlow() {
        // Resets the counter to 0 before sending the two list requests, so onLoadingDone acts only
        // after both have replied. The 40000 ms message hides the loader even if a reply never
        // comes. Without a network or an order id only a toast is shown, and the counter stays at
        // 0.
        String orderId;
        if (orderDetail == null) {
            return;
        }
        pendingRequests = 0;
        orderId = orderDetail.getOrderid();
        if (!StringUtils2.isEmpty(orderId)) {
            if (NetworkUtils.isNetworkConnected()) {
                if (loadingLayer != null) {
                    loadingLayer.show();
                }
                requestQuotas(orderDetail.getOrderid());
                requestCoupons(orderDetail.getOrderid());
                mHandler.sendEmptyMessageDelayed(refreshMessage,
                        40000);
            } else if (!NetworkUtils
                    .isNetworkConnected() || !AppConfig.featureEnabled) {
                // 如果网络不可用,弹出提示
                ToastUtils.makeText(getString(R.string.no_network),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            ToastUtils.makeText(getString(R.string.rt_pay_no_order),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求可用的会员卡
     */
    private void requestQuotas(String orderId) {
        // An empty id returns before the counter is raised, so no decrement is expected for it.
        if (StringUtils2.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.rt_pay_no_order),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
        // Raised before sending, so the 3008 reply's decrement brings it back to where it was.
        pendingRequests++;
        requestNet(3008, false, object.toString());
    }


    /**
     * 请求当前账户信息
     */
    private void requestCurrentAccount() {

        // The 10055 reply reaches onCorpInfoResult only with code "000000". This runs either from
        // onLoadingDone or after the 3003 reply, depending on whether any cards or coupons exist.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.transcription.example/AccountService/v1/accounts/currentAccount/");
            jsonObject.put("orderId", orderDetail.getOrderid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestNet(10055, false, jsonObject.toString());
    }

    /**
     * 请求可用优惠券
     */
    private void requestCoupons(String orderId) {
        // Same rules as requestQuotas, for the 3009 coupon list.
        if (StringUtils2.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.rt_pay_no_order),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
        pendingRequests++;
        requestNet(3009, false, object.toString());
    }

    /**
     * 提交本次交易进行消费
     */
    private void submitPayment() {
        // The company row (iconTwo) sends requestCorpPay instead and builds nothing here. The
        // channel defaults to "3", which also covers a zero price; only the second pay row with a
        // nonzero price sends "4", and then only when WxApiHolder reports its client app
        // installed, otherwise the method returns without sending anything.
        if (binding.iconTwo.isSelected()) {
            //点击企业
            requestCorpPay();
            return;
        }
        JSONObject input = new JSONObject();
        try {
            input.put("orderId", orderDetail.getOrderid());
            input.put("name", orderDetail.getOrdername());
            input.put("channel", "3");
            if (!isPriceZero && binding.iconOne.isSelected()) {
                input.put("channel", "3");
            } else if (!isPriceZero && binding.iconThree.isSelected()) {
                input.put("channel", "4");// 微信
                // 微信只有在安装了客户端的情况下才能支付
                if (!WxApiHolder.getApi(
                        ElsaviaTjApplication.getAppContext())
                        .isWXAppInstalled()) {
                    ToastUtils.makeText(
                            getResources().getString(R.string.rt_pay_wechat_missing),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The invoice is sent as a JSON string made with Gson, not as a nested object, and
            // only while the invoice switch is on.
            if (invoiceEntity != null && binding.statusIcon.isSelected()) {
                input.put("invoice", toJsonByMode(invoiceEntity, 1));
            }
            // 获取卡信息
            if (!isCorpMode) {
                if (quotaPrice != null
                        && !ListUtils.isEmpty(quotaPrice.getQuotaEntities())) {
                    JSONArray qjSons = new JSONArray();
                    ArrayList<QuotaEntity> quotas = quotaPrice
                            .getQuotaEntities();
                    int length = quotas.size();
                    for (int i = 0; i < length; i++) {
                        QuotaEntity quota = quotas.get(i);
                        JSONObject obj = new JSONObject();
                        obj.put("quotaId", quota.getQuotaId() + "");
                        obj.put("quotaType", quota.getQuotaType());
                        qjSons.put(obj);
                    }
                    input.put("quotaPayDTOS", qjSons);
                }
                // 获取优惠券信息
                if (quotaPrice != null && !ListUtils.isEmpty(quotaPrice.getCouponIds())) {
                    JSONArray cpSons = new JSONArray();
                    ArrayList<String> couponIds = quotaPrice.getCouponIds();
                    int length = couponIds.size();
                    for (int i = 0; i < length; i++) {
                        String id = couponIds.get(i);
                        JSONObject obj = new JSONObject();
                        // Each coupon id is wrapped as {"couponId": id}, unlike requestDeduction,
                        // which puts the bare id into its array.
                        obj.put("couponId", id);
                        cpSons.put(obj);
                    }
                    input.put("couponDTOs", cpSons);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the partially built input is still sent as request
            // 3006.
            AppLogger.info(tag, e.getMessage());
        }
        requestNet(3006, true, input.toString());
    }

    /**
     * 根据卡券调取接口修正显示的金额和直接消费的按钮状态
     */
    private void requestDeduction(String orderId) {
        // Sends every available card but only the first coupon's id, and the server replies with
        // the resulting price in a PriceOfQuota. An empty order id returns before the counter is
        // raised.
        if (StringUtils2.isEmpty(orderId)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
            if (!ListUtils.isEmpty(quotaList)) {
                JSONArray qjSons = new JSONArray();
                Iterator<QuotaEntity> quotas = quotaList
                        .iterator();
                while (quotas.hasNext()) {
                    QuotaEntity quota = quotas.next();
                    JSONObject obj = new JSONObject();
                    obj.put("quotaId", quota.getQuotaId() + "");
                    obj.put("quotaType", quota.getQuotaType());
                    qjSons.put(obj);
                }
                object.putOpt("quotaPayDTOS", qjSons);
            }
            if (!ListUtils.isEmpty(couponList)) {
                JSONArray cpSons = new JSONArray();
                cpSons.put(couponList.get(0).getId());
                object.putOpt("couponDTOs", cpSons);
            }
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
        pendingRequests++;
        requestNet(3003, false, object.toString());
    }

    /**
     * 打开发票界面
     */
    private void openInvoiceActivity() {
        // Uses request code 2; onActivityResult stores the returned entity on result 2, and any
        // other result flips the invoice switch.
        Intent intent = new Intent(this, VoinceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("voince", invoiceEntity);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /***
     * 校验订单号并组装订单查询参数
     */
    private void requestOrderInfo() {
        String orderId = orderDetail.getOrderid();
        if (StringUtils2.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.rt_pay_no_order),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
    }

    /**
     * 打开优惠券/会员卡界面(卡优惠)
     */
    private void openCardActivity() {
        // A default quotaPrice created here stays in the field, so later redraws and submitPayment
        // read it. The reply comes back under request code 1000.
        Intent intent = new Intent(this, CardActivity.class);
        if (quotaPrice == null) {
            quotaPrice = new PriceOfQuota();
            quotaPrice.setPrice(orderDetail
                    .getOriginalprice());
            quotaPrice.setCouponprice("0.00");
        }
        intent.putExtra("quotas", quotaPrice);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("originalPrice",
                orderDetail.getOriginalprice());
        intent.putExtra("cardType", "2");
        startActivityForResult(intent, 1000);
    }

    /**
     * 开打优惠券(券优惠)
     */
    private void openTicketActivity() {
        // Does nothing until the coupon list has loaded; quotaList may still be null when it is
        // wrapped for the ticket screen.
        if (couponList == null) {
            return;
        }
        Intent intent = new Intent(this, TicketActivity.class);
        ListEntity<CouponEntity> couponListEntity = new ListEntity<>();
        couponListEntity.setList(couponList);

        ListEntity<QuotaEntity> quotaEntityListEntity = new ListEntity<>();
        quotaEntityListEntity.setList(quotaList);

        if (quotaPrice == null) {
            quotaPrice = new PriceOfQuota();
            quotaPrice.setPrice(orderDetail
                    .getOriginalprice());
            quotaPrice.setCouponprice("0.00");
        }

        intent.putExtra("quotas", quotaPrice);
        intent.putExtra("orderId", orderDetail.getOrderid());
        intent.putExtra("originalPrice",
                orderDetail.getOriginalprice());
        intent.putExtra("coupList.", couponListEntity);
        intent.putExtra("quotaList", quotaEntityListEntity);
        intent.putExtra("ticketType", "2");
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A card or ticket result with code 1001 and a "quotas" extra replaces quotaPrice and
        // shows the other pay rows unless only company pay is allowed. When the new price is
        // nonzero and no pay mode is chosen, the first pay row is selected as mode 1 and submit is
        // enabled.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 1001 && data != null && data.hasExtra("quotas")) {
                quotaPrice = (PriceOfQuota) data
                        .getSerializableExtra("quotas");
                if (!onlyCorpPay) {
                    binding.itemLayoutFour.setVisibility(View.VISIBLE);
                    binding.itemLayoutSix.setVisibility(View.VISIBLE);
                }
                refreshPriceAndButton();
                if (!isPriceZero && payMode == 0) {
                    binding.iconOne.setSelected(true);
                    binding.iconThree.setSelected(false);
                    binding.iconTwo.setSelected(false);
                    payMode = 1;
                    isCorpMode = false;
                    binding.submitButton.setEnabled(true);
                }
            }
        }
        // Result 2 keeps the returned invoice only when one is present; any other result flips the
        // switch, which was on when the screen opened. The text is refreshed in both cases.
        if (requestCode == 2) {
            if (resultCode == 2) {
                if (data != null
                        && data.getSerializableExtra("voince") != null) {
                    invoiceEntity = (VoinceEntity) data
                            .getSerializableExtra("voince");
                }
            } else {
                toggleInvoice();
            }
            updateInvoiceText();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the same confirm dialog as the
        // header arrow.
        showExitDialog();
    }

    /**
     * 菜单点击事件处理
     */
    @Override
    public void onClick(View v) {
        // The card and coupon screens are blocked in company mode, and the pay-type rows map to
        // modes 1, 3 and 2 in the order listed.
        switch (v.getId()) {
            case R.id.auidioListLL:
                if (orderDetail != null) {
                    Intent intent = new Intent(this, AudioListActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    startActivity(intent);
                }
                break;
            case R.id.payNow:
                submitPayment();
                break;
            case R.id.layout_settlement_govoince:// 发票界面
                openInvoiceActivity();
                break;
            case R.id.couponLL:// 显示优惠卷界面
                if (!isCorpMode) {
                    openTicketActivity();
                }
                break;
            case R.id.cardLL:
                if (!isCorpMode) {
                    openCardActivity();
                }
                break;
            case R.id.btn_settlement_switch:
                // 切换发票
                toggleInvoice();
                break;
            case R.id.layout_paytype_alipay:
                // 选择支付方式
                selectPayMode(1);
                break;
            case R.id.layout_paytype_company:
                selectPayMode(3);
                break;
            case R.id.layout_paytype_wechat:
                selectPayMode(2);
                break;
            default:
                break;
        }
    }


    /**
     * 请求的结果处理
     */
    @Override
    public void onOperationResult(int what, OperationResult result, int requestCode) {
        // code is "" for a null result or one that is not a BaseEntity, so no success branch below
        // can match in that case.
        String code;
        if (result != null && result instanceof BaseEntity) {
            code = ((BaseEntity) result).getRetCode();
        } else {
            code = "";
        }
        switch (requestCode) {
            // 处理服务端错误
            case -111:
                // A -111 reply only hides the loader; the counter and the lists stay as they are.
                if (loadingLayer != null && loadingLayer.isShowing()) {
                    loadingLayer.hide();
                }
                break;
            case 3008:
                // Decremented whatever the code, so a failed list request still lets onLoadingDone
                // reach 0.
                pendingRequests--;
                if ("000000".equals(code)) {
                    if (result instanceof ListEntity) {
                        quotaList = ((ListEntity<QuotaEntity>) result)
                                .getList();
                        updateQuotaText(false);
                    }
                }
                onLoadingDone();
                break;
            case 3009:
                pendingRequests--;
                if ("000000".equals(code)) {
                    if (result instanceof ListEntity) {
                        couponList = ((ListEntity<CouponEntity>) result)
                                .getList();
                        updateCouponText(false);
                    }
                }
                onLoadingDone();
                break;
            case 3003:
                // A successful reply redraws with the new price. Listed failure codes only show a
                // toast, and any other failure is ignored. Either way the loader is hidden after
                // 50 ms and the account is requested, but only when loadingLayer exists.
                if ("000000".equals(code)) {
                    if (result instanceof PriceOfQuota) {
                        quotaPrice = (PriceOfQuota) result;
                        refreshPriceView();
                        priceLoaded = true;
                    }
                } else if (result instanceof PriceOfQuota) {
                    if ("900008".equals(code) || "300006".equals(code)) {
                        ToastUtils.makeText(
                                ResourceUtils.getString(R.string.rt_pay_coupon_invalid), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                if (loadingLayer != null) {
                    mHandler.sendEmptyMessageDelayed(refreshMessage, 50);
                    requestCurrentAccount();
                }
                break;
            case 3005:
                if ("000000".equals(code)) {
                    if (result instanceof VoinceEntity) {
                        invoiceEntity = (VoinceEntity) result;
                        updateInvoiceText();
                    }
                }
                break;
            case 20044:
                if (result != null) {
                    handlePayResult((BaseEntity) result);
                } else {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.rt_pay_company_failed), Toast.LENGTH_SHORT).show();
                    AppLogger.info("支付获取结果有误", "----");
                }
                break;
            case 10055:
                if ("000000".equals(code)) {
                    // 企业认证结果
                    onCorpInfoResult((CorpInfoVo) result);
                }
                break;
            case 3006:
                // With code "000000" and a PayInfo result, paycode "300009" opens the success
                // screen without an external payment and "300008" goes through startPay; any other
                // paycode does nothing. A "000000" reply that is not a PayInfo falls to the last
                // branch, which shows a toast, opens the main page and finishes.
                if ("000000".equals(code) && result instanceof PayInfo) {
                    PayInfo payInfo = (PayInfo) result;
                    String payCode = payInfo.getPaycode();
                    if ("300009".equals(payCode)) {
                        Intent intent = new Intent(this, PaySuccessActivity.class);
                        intent.putExtra("orderId", orderDetail.getOrderid());
                        intent.putExtra("paytype", 2);
                        intent.putExtra("COMEFROM", comeFrom);
                        intent.putExtra("pay_success_type", orderDetail.getType());
                        startActivity(intent);
                        finish();
                    } else if ("300008".equals(payCode)) { // 用第三方支付
                        startPay(payInfo);
                    }
                } else if ("200001".equalsIgnoreCase(code)) {
                    // "200001" is matched here first, so it always shows the login dialog, whose
                    // cancel finishes this screen.
                    showRetryDialog(R.string.rt_pay_login_again);
                } else if ("200004".equalsIgnoreCase(code)) {
                    ToastUtils.makeText(getString(R.string.rt_pay_order_changed),
                            Toast.LENGTH_LONG).show();
                    ToastUtils.makeText(getString(R.string.rt_pay_order_changed),
                            Toast.LENGTH_LONG).show();
                    LoginHelper.toMainPage(this, null);
                    finish();
                } else if ("400002".equalsIgnoreCase(code)
                        || "200001".equalsIgnoreCase(code)) {
                    showRetryDialogSimple(R.string.rt_pay_login_again);
                } else {
                    ToastUtils.makeText(getString(R.string.rt_pay_request_failed),
                            Toast.LENGTH_LONG).show();
                    LoginHelper.toMainPage(this, null);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
