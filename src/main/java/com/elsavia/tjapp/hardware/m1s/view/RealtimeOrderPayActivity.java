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
import com.elsavia.tjapp.databinding.ActivitySettlementBinding;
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
import com.elsavia.tjapp.utils.AccountUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.PriceFormatter;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DialogCallbacks;
import com.elsavia.tjapp.utils.ui.DialogManager;
import com.elsavia.tjapp.utils.ui.LoadingLayer;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zy.ApiResponse;
import com.elsavia.tjapp.config.AppConfig;
import zy.HeaderViewListener;
import zy.NetworkUtils;
import zy.StringUtils;
import zy.WXApiProvider;

public class RealtimeOrderPayActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySettlementBinding binding;

    private OrderDetailEntity orderDetail;// 订单的详细信息
    private boolean priceLoaded; // 价格,券，卡的信息加载情况
    private String payPrice = "";
    private PriceOfQuota quotaPrice;// 价格,券，卡的信息

    private int settleType = 0;
    private int transType = 0; // 0是机器转写，否则为1


    /**
     * Counts outstanding quota, coupon and deduction requests. It is -1 until startPayFlow resets
     * it to 0, so onLoadingDone does nothing before the flow starts. Each request raises it just
     * before requestNet, and the 3008 and 3009 replies lower it.
     */
    private int pendingRequests = -1; // 等待处理的异步请求数
    private List<QuotaEntity> quotaList = null;// 可用卡的列表
    private List<CouponEntity> couponList = null;// 可用券的列表
    private VoinceEntity invoiceEntity = null;

    private final String tag = "SettlementActivity";
    protected LoadingLayer loadingLayer = null;

    private final int refreshMessage = 11;

    private boolean payInProgress = false;

    private PayInfo payInfo = null;
    private int comeFrom = 0;

    private boolean isCorpMode = false;
    private boolean hasCorpInfo = false;

    private boolean onlyCorpPay = false;
    boolean isPriceZero;

    /**
     * The fail, error and cancel outcomes all open PayFailActivity with the same extras, including
     * the payInfo stored in startPay. Success passes paytype 2, like the other success paths.
     */
    private PayCallback payCallback = new PayCallback() {

        @Override
        public void onSuccess() {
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
        public void onFail() {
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
        public void onError() {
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
        try {
            IDataUtils.recordPayInfo(weakReference.get(), payInfo.getPayinfo());
            waitLayerD.show();
            // Stored before launching so the failure, error and cancel callbacks can pass it to
            // PayFailActivity.
            this.payInfo = payInfo;
            PayLauncher.pay(this, payInfo.getPayinfo(), payCallback);
        } catch (Exception e) {
            waitLayerD.dismiss();
            AppLogger.error(tag, "", e);
            ToastUtils.makeText(getResources().getString(2131756747), Toast.LENGTH_SHORT)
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
        // Acts only once both the quota reply and the coupon reply are back, whether they failed
        // or not. If neither list has entries, the deduction call is skipped and the account
        // lookup runs directly. Otherwise the 3003 reply triggers the lookup, so
        // requestCurrentAccount follows in both paths.
        if (pendingRequests == 0) {
            if (ListUtils.isEmpty(couponList)) {
                binding.dividerCoupon.setVisibility(View.GONE);
                binding.layoutCoupon.setVisibility(View.GONE);
            } else {
                binding.dividerCoupon.setVisibility(View.VISIBLE);
                binding.layoutCoupon.setVisibility(View.VISIBLE);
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
        // In corporate mode coupons do not apply, so a fixed text replaces the count.
        if (isCorpMode) {
            binding.tvCouponDeduction.setText(ResourceUtils.getString(2131757218));
            binding.tvCouponDeduction.setTextColor(ResourceUtils.getColor(2131100013));
            return;
        }
        if (couponList != null && couponList.size() > 0) {
            // When hasPay is true the existing deduction text is kept and only its color changes.
            if (!hasPay) {
                binding.tvCouponDeduction.setText(couponList.size() + ResourceUtils
                        .getString(2131757221));
            }
            binding.tvCouponDeduction.setTextColor(ResourceUtils.getColor(2131099815));
        } else {
            binding.tvCouponDeduction.setText("0" + ResourceUtils.getString(2131757221));
            binding.tvCouponDeduction.setTextColor(ResourceUtils.getColor(2131100013));
        }
    }

    /**
     * 更新卡的显示文本
     */
    private void updateQuotaText(boolean hasPay) {
        // In corporate mode cards do not apply, so a fixed text replaces the count.
        if (isCorpMode) {
            binding.tvQuotaDeduction.setText(ResourceUtils.getString(2131757218));
            binding.tvQuotaDeduction.setTextColor(ResourceUtils.getColor(2131100013));
            return;
        }
        if (quotaList != null && quotaList.size() > 0) {
            if (!hasPay) {
                binding.tvQuotaDeduction.setText(quotaList.size() + ResourceUtils
                        .getString(2131757221));
            }
            binding.tvQuotaDeduction.setTextColor(ResourceUtils.getColor(2131099815));
        } else {
            binding.tvQuotaDeduction.setText("0" + ResourceUtils.getString(2131757221));
            binding.tvQuotaDeduction.setTextColor(ResourceUtils.getColor(2131100013));
        }
    }

    /**
     * 更新最新的价格信息和消费按钮状态
     */
    private void refreshPriceView() {
        if (orderDetail != null) {
            binding.setOrderDetail(orderDetail);
        }
        String originalPrice = orderDetail.getOriginalprice();
        if (StringUtils.isEmpty(originalPrice)) {
            originalPrice = "0.00";
        }
        String couponPrice = "0.00";
        String quotaPriceStr = originalPrice;
        String discount = "0.00";
        if (quotaPrice != null) {
            quotaPriceStr = quotaPrice.getPrice();
            couponPrice = quotaPrice.getCouponprice();
            // The discount is what the cards took off: original price, minus the price after
            // cards, minus the coupon amount. For example 100.00 - 70.00 - 10.00 = 20.00. Without
            // a quotaPrice the payable price is the original and both deductions show 0.00.
            // Float.valueOf throws NumberFormatException on a non-numeric value.
            discount = PriceFormatter.format(Float.valueOf(originalPrice) - Float.valueOf(quotaPriceStr) - Float.valueOf(couponPrice));
        }

        payPrice = quotaPriceStr;

        String quotaSting = quotaPriceStr;
        // In corporate mode cards and coupons are not sent (see submitPayment), so the shown
        // amount is the full original price. payPrice above still holds the deducted price.
        if (isCorpMode) {
            quotaSting = originalPrice;
        }
        //支付金额
        binding.tvPayAmount.setText(getResources().getString(2131757212, "" + quotaSting));
        binding.tvTotalAmount.setText(getResources().getString(2131757212, "" + quotaSting));
        //会员抵扣价格
        String tip = getResources().getString(2131755953, "" + discount);
        binding.tvQuotaDeduction.setText("-" + tip);
        if (Float.parseFloat(discount) != 0 && !isCorpMode) {
            binding.tvQuotaDeduction.setTextColor(ResourceUtils.getColor(2131099815));
        } else {
            updateQuotaText(false);
        }
        //券抵扣价格
        String tip2 = getResources().getString(2131755953, "" + couponPrice);
        binding.tvCouponDeduction.setText("-" + tip2);
        if (Float.parseFloat(couponPrice) != 0 && !isCorpMode) {
            binding.tvCouponDeduction.setTextColor(ResourceUtils.getColor(2131099815));
        } else {
            updateCouponText(false);
        }
        //是否为0元
        try {
            isPriceZero = (Float.parseFloat(quotaSting) == 0);
            binding.ivInvoiceSwitch.setEnabled(!isPriceZero);
            // A price refresh turns a selected invoice switch back off through toggleInvoice,
            // which also hides the invoice layout. The user has to turn it on again after every
            // price change.
            if (binding.ivInvoiceSwitch.isSelected()) {
                toggleInvoice();
            }
            binding.tvInvoiceLabel.setTextColor(isPriceZero ? Color.parseColor("#666666") : Color.BLACK);
        } catch (NumberFormatException e) {
            // On a parse failure isPriceZero keeps its previous value; only the switch is
            // re-enabled.
            binding.ivInvoiceSwitch.setEnabled(true);
        }
        binding.layoutPayChannel.setVisibility(isPriceZero ? View.INVISIBLE : View.VISIBLE);
        // Corporate pay keeps the channel area visible even at a zero price. At a zero price only
        // the corporate row remains in it.
        if (hasCorpInfo || onlyCorpPay) {
            binding.layoutPayChannel.setVisibility(View.VISIBLE);
            binding.layoutCorp.setVisibility(View.VISIBLE);
            binding.dividerCorp.setVisibility(View.GONE);
            if (isPriceZero) {
                binding.dividerPay.setVisibility(View.GONE);
                binding.layoutWechat.setVisibility(View.GONE);
                binding.layoutAlipay.setVisibility(View.GONE);
            }
        } else {
            binding.layoutCorp.setVisibility(View.GONE);
        }
        if (hasFreeQuota()) {
            binding.tvDeliveryTime.setText(ResourceUtils.getString(2131757165));
            binding.layoutFreeTip.setVisibility(View.VISIBLE);
        } else if ("1".equals(orderDetail.type)) {
            binding.layoutFreeTip.setVisibility(View.GONE);
            String pre = orderDetail.getPreExpectedDuration();
            // The expected duration is split on a separator string, and its first part is parsed
            // as minutes. parseInt throws if that part is not a plain integer. Above 60 it is
            // shown in whole hours rounded down, so 150 gives 2. Exactly 60 is still shown as
            // minutes.
            int duration = Integer.parseInt(pre.split(ResourceUtils.getString(2131756466))[0]);
            if (duration > 60) {
                binding.tvDeliveryTime.setText("预计付款后" + (duration / 60) + "小时内交稿");
            } else {
                binding.tvDeliveryTime.setText("预计付款后" + duration + "分钟交稿");
            }
        } else if (StringUtils.equalsAny(orderDetail.type, "2", "3")) {
            binding.tvDeliveryTime.setText("预计付款后" + (orderDetail.getPreExpectedDuration() + "交稿（非工作时间顺延）"));
            binding.layoutFreeTip.setVisibility(View.GONE);
        }
    }

    private boolean hasFreeQuota() {
        if (quotaPrice != null && !ListUtils.isEmpty(quotaPrice.getQuotaEntities())) {
            for (int i = 0; i < quotaPrice.getQuotaEntities().size(); i++) {
                if (quotaPrice.getQuotaEntities().get(i).getUseType() == 2 && quotaPrice.getQuotaEntities().get(i).getQuotaFrom() == 4) {
                    // A card with useType 2 and quotaFrom 4 shows the free tip only when corporate
                    // pay is neither selected nor forced.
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
        // A corpId of 0 counts as having no corporate account.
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
        refreshPriceView();
        // A zero price can be submitted without a channel, while a non-zero price needs payMode
        // set. In any other case the button keeps its current state.
        if (isPriceZero) {
            binding.tvPay.setEnabled(true);
        }
        if (payMode == 0 && !isPriceZero) {
            binding.tvPay.setEnabled(false);
        }
    }

    /**
     * 弹出框示
     */
    private void showExitDialog() {
        DialogCallbacks dialogCallbacks = new DialogCallbacks(weakReference,
                new DialogCallbacks.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Entry types 2 and 3 just close this page. Otherwise comeFrom 0 opens the
                        // main page and 1 opens the order list before closing; any other value
                        // only closes.
                        int needFinishActivityId = ElsaviaTjApplication.launchCount;
                        if (2 == needFinishActivityId) {
                            finish();
                            return;
                        } else if (3 == needFinishActivityId) {
                            finish();
                            return;
                        }
                        if (comeFrom == 0) {
                            AccountUtils.openMainPage(RealtimeOrderPayActivity.this,
                                    null);
                        }
                        if (comeFrom == 1) {
                            AccountUtils.openOrderListPage(RealtimeOrderPayActivity.this,
                                    null);
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialogCallbacks.show(getString(2131755874),
                "", getString(2131757161),
                getString(2131755483));
    }

    /**
     * 提示弹出框
     */
    private void showRetryDialog(int id) {
        DialogManager.getInstance().showDialog(id,
                new DialogCallbacks.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        // Cancel sends the user to login and closes this page; confirm does
                        // nothing here.
                        AccountUtils.openLoginPage(RealtimeOrderPayActivity.this,
                                null);
                        finish();
                    }
                });
    }

    /**
     * 提示弹出框
     */
    private void showRetryDialogSimple(int id) {
        DialogManager.getInstance().showDialog(id,
                new DialogCallbacks.DialogActionListener() {

                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        // Unlike showRetryDialog, this page is not finished after opening the main
                        // page.
                        AccountUtils.openMainPage(RealtimeOrderPayActivity.this,
                                null);
                    }
                });
    }

    /**
     * 将javabean转换成不同规则的json 1、按系统定义的 2、按首字母大写的驼峰格式
     */
    private String toJsonByMode(Object bean, int mode) {
        String result = "";
        // Mode 1 keeps Gson's default field names and mode 2 uses upper camel case. Any other mode
        // returns an empty string.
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
        headerViewModel.setListener(new HeaderViewListener() {
            @Override
            public void onLeftViewClick() {
                showExitDialog();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setHeaderViewModel(headerViewModel);
        setTitle(getResources().getString(2131757545));
        setBotLineVisibility(true);
        setLeftDrawable(2131231703);
    }

    /**
     * 切换发票
     */
    private void toggleInvoice() {

        binding.ivInvoiceSwitch.setSelected(!binding.ivInvoiceSwitch.isSelected());
        boolean selected = binding.ivInvoiceSwitch.isSelected();
        binding.layoutInvoice.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            openInvoiceActivity();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, 2131493020);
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
                // The flag is set by the presence of the extra alone; its value is ignored.
                onlyCorpPay = true;
            }

        }
        // Everything below reads orderDetail, so the page closes without it.
        if (orderDetail == null) {
            finish();
            return;
        }
        if (orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size() > 0) {
            audioName = orderDetail.getAudioInfos().get(0).getAudiotitle();
        } else {
            audioName = "无音频名称";
        }

        // An explicit trans_type extra takes precedence over the order's own machine flag.
        if (intent.hasExtra("trans_type")) {
            transType = intent.getIntExtra("trans_type", 0);
        } else {
            transType = orderDetail.isMachine() ? 0 : 1;
        }
        binding.tvTransType.setText(ResourceUtils.getString(transType == 0 ? 2131757547 : 2131757548));
        binding.tvLanguage.setText(orderDetail.getLanguage());
        binding.layoutExpectedTime.setVisibility(orderDetail.getPreExpectedHour() != 0 ? View.VISIBLE : View.GONE);
        if (hasFreeQuota()) {
            binding.tvDeliveryTime.setText(ResourceUtils.getString(2131757165));
            binding.layoutFreeTip.setVisibility(View.VISIBLE);
        } else if ("1".equals(orderDetail.type)) {
            binding.layoutFreeTip.setVisibility(View.GONE);
            String pre = orderDetail.getPreExpectedDuration();
            // Same rule as in refreshPriceView: the first part of the duration is read as minutes,
            // and above 60 it becomes hours by integer division.
            int duration = Integer.parseInt(pre.split(ResourceUtils.getString(2131756466))[0]);
            if (duration > 60) {
                binding.tvDeliveryTime.setText("预计付款后" + (duration / 60) + "小时内交稿");
            } else {
                binding.tvDeliveryTime.setText("预计付款后" + duration + "分钟交稿");
            }
        } else if (StringUtils.equalsAny(orderDetail.type, "2", "3")) {
            binding.tvDeliveryTime.setText("预计付款后" + (orderDetail.getPreExpectedDuration() + "交稿（非工作时间顺延）"));
            binding.layoutFreeTip.setVisibility(View.GONE);
        }
        binding.tvAudioDuration.setText(orderDetail.getTotalAudioTime());
        binding.tvAudioName.setText(audioName);
        binding.tvPay.setOnClickListener(this);
        binding.layoutAudioFile.setOnClickListener(this);

        binding.layoutCoupon.setOnClickListener(this);

        binding.layoutInvoice.setOnClickListener(this);

        loadingLayer = LoadingLayer.create(weakReference);
        if (orderDetail != null) {
            refreshPriceView();
            startPayFlow();
            requestOrderInfo();
        } else {
            finish();
        }
        binding.ivInvoiceSwitch.setOnClickListener(this);
        binding.ivAlipayCheck.setSelected(true);
        binding.layoutAlipay.setOnClickListener(this);
        binding.layoutWechat.setOnClickListener(this);
        binding.layoutCorp.setOnClickListener(this);
        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);
        }
        if (onlyCorpPay) {
            // payMode is still 0 here, so this selects corporate pay, and the guard in
            // selectPayMode then keeps it selected.
            selectPayMode(3);
            binding.layoutAlipay.setVisibility(View.GONE);
            binding.layoutWechat.setVisibility(View.GONE);
            binding.dividerCorp.setVisibility(View.GONE);
            binding.dividerPay.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        if (msg.what == refreshMessage) {
            if (loadingLayer != null) {
                loadingLayer.dismiss();
            }
        }
    }

    /**
     * 选择支付方式
     */
    private void selectPayMode(int type) {
        // 选择支付方式
        if (payMode == 3 && type == 3 && onlyCorpPay) {
            return;
        }
        binding.ivAlipayCheck.setSelected(false);
        binding.ivWechatCheck.setSelected(false);
        binding.ivCorpCheck.setSelected(false);
        // Tapping the current mode again clears the selection and returns to payMode 0. That
        // disables the pay button unless the price is zero.
        if (payMode == type) {
            payMode = 0; // 0是不选择
            isCorpMode = false;
            refreshPriceAndButton();
            return;
        } else {
            binding.tvPay.setEnabled(true); // 支付按钮可用
        }
        payMode = type;
        binding.ivAlipayCheck.setSelected(type == 1);
        binding.ivWechatCheck.setSelected(type == 2);
        binding.ivCorpCheck.setSelected(type == 3);
        if (hasCorpInfo) {
            binding.layoutCorp.setVisibility(View.VISIBLE);
            binding.dividerCorp.setVisibility(onlyCorpPay ? View.GONE : View.VISIBLE);
        }
        binding.dividerPay.setVisibility(View.VISIBLE);
        isCorpMode = type == 3;
        refreshPriceAndButton();
    }

    /**
     * 支付返回码的处理
     */
    private void handlePayResult(BaseEntity baseEntity) {
        // Only "000000" leaves this page. Error codes show a message in tvPayError and keep the
        // user here to try again.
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
                binding.tvPayError.setText(ResourceUtils.getString(2131755450));
                binding.tvPayError.setVisibility(View.VISIBLE);
            } else if ("100019".equals(code)) {
                binding.tvPayError.setText(ResourceUtils.getString(2131755451));
                binding.tvPayError.setVisibility(View.VISIBLE);
            } else {
                binding.tvPayError.setText(ResourceUtils.getString(2131755447));
                binding.tvPayError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新发票文字显示
     */
    private void updateInvoiceText() {
        if (invoiceEntity == null || invoiceEntity.getInvoiceTitle() == null
                || invoiceEntity.getInvoiceTitle().length() == 0) {
            binding.tvInvoiceType.setText("");
        } else if ("".equals(invoiceEntity.getSelecttype())) {
            if (!StringUtils.isEmpty(invoiceEntity
                    .getTaxpayerRegNum())) {
                binding.tvInvoiceType.setText("企业");
            } else {
                binding.tvInvoiceType.setText("个人");
            }
        } else {
            if ("1".equals(invoiceEntity.getSelecttype()
            )) {
                binding.tvInvoiceType.setText("企业");
            } else {
                binding.tvInvoiceType.setText("个人");
            }
        }
    }

    /**
     * 开始支付流程,校验订单详情中的信息
     */
    private void startPayFlow() {
        String orderId;
        if (orderDetail == null) {
            return;
        }
        pendingRequests = 0;
        orderId = orderDetail.getOrderid();
        if (!StringUtils.isEmpty(orderId)) {
            if (NetworkUtils.isNetworkConnected()) {
                if (loadingLayer != null) {
                    loadingLayer.show();
                }
                requestQuotas(orderDetail.getOrderid());
                requestCoupons(orderDetail.getOrderid());
                // Fallback: the loading layer is dismissed after 40 seconds even if the replies
                // never arrive.
                mHandler.sendEmptyMessageDelayed(refreshMessage,
                        40000);
            } else if (!NetworkUtils
                    .isNetworkConnected() || !AppConfig.enabled) {
                // 如果网络不可用,弹出提示
                ToastUtils.makeText(getString(2131756555),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            ToastUtils.makeText(getString(2131756687),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求可用的会员卡
     */
    private void requestQuotas(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(2131756687),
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
        requestNet(3008, false, object.toString());
    }


    /**
     * 请求当前账户信息
     */
    private void requestCurrentAccount() {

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
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(2131756687),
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
        // Corporate pay uses its own request and sends no channel, cards, coupons or invoice.
        if (binding.ivCorpCheck.isSelected()) {
            //点击企业
            requestCorpPay();
            return;
        }
        JSONObject input = new JSONObject();
        try {
            input.put("orderId", orderDetail.getOrderid());
            input.put("name", orderDetail.getOrdername());
            // The channel defaults to "3", the same value used for Alipay. A zero price keeps it
            // and skips the WeChat install check, since neither branch below runs then.
            input.put("channel", "3");
            if (!isPriceZero && binding.ivAlipayCheck.isSelected()) {
                input.put("channel", "3");
            } else if (!isPriceZero && binding.ivWechatCheck.isSelected()) {
                input.put("channel", "4");// 微信
                // 微信只有在安装了客户端的情况下才能支付
                if (!WXApiProvider.getApi(
                        ElsaviaTjApplication.getAppContext())
                        .isWXAppInstalled()) {
                    ToastUtils.makeText(
                            getResources().getString(2131756764),
                            Toast.LENGTH_SHORT).show();
                    // Returns before requestNet, so nothing is submitted when the WeChat client is
                    // missing.
                    return;
                }
            }

            if (invoiceEntity != null && binding.ivInvoiceSwitch.isSelected()) {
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
                        obj.put("couponId", id);
                        cpSons.put(obj);
                    }
                    input.put("couponDTOs", cpSons);
                }
            }
        } catch (JSONException e) {
            AppLogger.info(tag, e.getMessage());
        }
        requestNet(3006, true, input.toString());
    }

    /**
     * 根据卡券调取接口修正显示的金额和直接消费的按钮状态
     */
    private void requestDeduction(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
            // All available cards are sent, but only the first coupon. The coupon goes as a bare
            // id, not as an object with a couponId field as in submitPayment.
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
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(2131756687),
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
        Intent intent = new Intent(this, CardActivity.class);
        // CardActivity and TicketActivity always receive a price object. The default is the
        // original price with a coupon amount of 0.00, and it stays in quotaPrice after the screen
        // closes.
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
        // The coupon screen opens only after a successful coupon reply has set couponList.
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
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 1001 && data != null && data.hasExtra("quotas")) {
                quotaPrice = (PriceOfQuota) data
                        .getSerializableExtra("quotas");
                if (!onlyCorpPay) {
                    binding.layoutAlipay.setVisibility(View.VISIBLE);
                    binding.layoutWechat.setVisibility(View.VISIBLE);
                }
                refreshPriceAndButton();
                // A card or coupon change can leave something to pay with no mode chosen. Then
                // Alipay is preselected directly, without going through selectPayMode, so the
                // corporate row and dividers are left as they were.
                if (!isPriceZero && payMode == 0) {
                    binding.ivAlipayCheck.setSelected(true);
                    binding.ivWechatCheck.setSelected(false);
                    binding.ivCorpCheck.setSelected(false);
                    payMode = 1;
                    isCorpMode = false;
                    binding.tvPay.setEnabled(true);
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == 2) {
                if (data != null
                        && data.getSerializableExtra("voince") != null) {
                    invoiceEntity = (VoinceEntity) data
                            .getSerializableExtra("voince");
                }
            } else {
                // Any result code other than 2, including leaving the invoice screen without
                // saving, flips the switch back. This undoes the toggle that opened the screen.
                toggleInvoice();
            }
            updateInvoiceText();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * 菜单点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_stp_file:
                if (orderDetail != null) {
                    Intent intent = new Intent(this, AudioListActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    startActivity(intent);
                }
                break;
            case R.id.tv_stp_send:
                submitPayment();
                break;
            case R.id.rl_bac:// 发票界面
                openInvoiceActivity();
                break;
            case R.id.iv_stp_invo:// 显示优惠卷界面
                // Cards and coupons cannot be chosen in corporate mode.
                if (!isCorpMode) {
                    openTicketActivity();
                }
                break;
            case R.id.iv_stp_card:
                if (!isCorpMode) {
                    openCardActivity();
                }
                break;
            case R.id.rl_stp_hasfpt:
                // 切换发票
                toggleInvoice();
                break;
            case R.id.tv_setpa_zhifubao:
                // 选择支付方式
                selectPayMode(1);
                break;
            case R.id.ll_setpa_corp:
                selectPayMode(3);
                break;
            case R.id.tv_setpa_wei:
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
    public void onOperationResult(int what, ApiResponse result, int requestCode) {
        String code;
        if (result != null && result instanceof BaseEntity) {
            code = ((BaseEntity) result).getRetCode();
        } else {
            code = "";
        }
        switch (requestCode) {
            // 处理服务端错误
            case -111:
                // A server error only hides the loading layer; pendingRequests is not adjusted.
                if (loadingLayer != null && loadingLayer.isShowing()) {
                    loadingLayer.dismiss();
                }
                break;
            case 3008:
                // Lowered before the code is checked, so a failed reply still lets onLoadingDone
                // proceed. On failure quotaList keeps its old value, which is null on first load.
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
                // As with the quota reply, this is lowered on every outcome, and couponList is
                // unchanged on failure.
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
                if ("000000".equals(code)) {
                    if (result instanceof PriceOfQuota) {
                        quotaPrice = (PriceOfQuota) result;
                        refreshPriceView();
                        priceLoaded = true;
                    }
                } else if (result instanceof PriceOfQuota) {
                    if ("900008".equals(code) || "300006".equals(code)) {
                        ToastUtils.makeText(
                                ResourceUtils.getString(2131755335), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // loadingLayer is created in onCreate before any request. So after any deduction
                // reply, good or bad, the loading layer is dismissed 50 ms later and the corporate
                // account lookup follows.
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
                // The result is cast to BaseEntity without a type check; only null is handled
                // separately.
                if (result != null) {
                    handlePayResult((BaseEntity) result);
                } else {
                    ToastUtils.makeText(ResourceUtils.getString(2131755447), Toast.LENGTH_SHORT).show();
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
                if ("000000".equals(code) && result instanceof PayInfo) {
                    PayInfo payInfo = (PayInfo) result;
                    String payCode = payInfo.getPaycode();
                    // "300009" goes straight to the success page without a third-party payment.
                    // "300008" starts third-party payment. Any other paycode leaves the page
                    // unchanged.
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
                    showRetryDialog(2131756692);
                } else if ("200004".equalsIgnoreCase(code)) {
                    ToastUtils.makeText(getString(2131756688),
                            Toast.LENGTH_LONG).show();
                    ToastUtils.makeText(getString(2131756688),
                            Toast.LENGTH_LONG).show();
                    AccountUtils.openMainPage(this, null);
                    finish();
                } else if ("400002".equalsIgnoreCase(code)
                        || "200001".equalsIgnoreCase(code)) {
                    showRetryDialogSimple(2131756692);
                } else {
                    ToastUtils.makeText(getString(2131756748),
                            Toast.LENGTH_LONG).show();
                    AccountUtils.openMainPage(this, null);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
