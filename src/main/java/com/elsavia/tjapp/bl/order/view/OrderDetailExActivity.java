/*
 * Shows one order's details and drives its cancel, delete, view-result and pay actions. The order
 * id and related extras come from the launching intent; the order is fetched on every resume and
 * on pull-to-refresh, and bindOrderDetail fills the bound layout according to the numeric order
 * status. Other server calls go through requestNet with a numeric request id, and
 * onOperationResult dispatches each reply by that id. Paying runs in steps: a pay tap sets
 * pendingPay and reloads the order, applyOrderDetail routes a still-unpaid order to a settlement
 * screen or to the pay-type sheet, and the pay result comes back through payCallback. The
 * orderDetail field is replaced on every load and read by most handlers. EventBus is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.elsavia.tjapp.bl.order.view;

import app.data.RefreshEvent;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.cache.RecordInfoManager;
import app.databinding.OrderDetailBinding;
import app.editor.QuotaCallback;
import app.editor.QuotaManager;
import app.data2.RecordManager;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import log.AppLogger;
import app.parse.ResultParseHelper;
import app.prefs2.NamedValue;
import app.share.WxApiHolder;
import app.values.NamedIndex;
import app.callback3.OperationResult;
import app.view.callback.ViewClickListener;
import anim.EaseInterpolator;
import ordertag.OrderTagHelper;
import pay.PayLauncher;
import pay.PayListener;
import statusbar.StatusBarUtils;
import event.EventPoster;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import com.elsavia.tjapp.bl.lone.entity.CloseOrderDetailEvent;
import com.elsavia.tjapp.bl.lone.entity.CloseOrderPayDialogEvent;
import com.elsavia.tjapp.bl.settlement.view.PayFailActivity;
import com.elsavia.tjapp.bl.settlement.view.PaySuccessActivity;
import com.elsavia.tjapp.bl.settlement.view.PayTypeFragment;
import com.elsavia.tjapp.bl.settlement.view.RecordRightsSettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferOrderResultActivity;
import com.elsavia.tjapp.customui.PayResultDialog;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.Completetime;
import com.elsavia.tjapp.entity.response.CorpInfoVo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CustomArrowHeaderView;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, so onClick tells sources apart only by view id.
 * That includes views registered in setClickListeners and the expand panel of multi-audio orders.
 */
public class OrderDetailExActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to AppLogger for this screen's debug, info, warn and error lines.
     */
    private String logTag = "OrderDetailActivity";

    /**
     * Starts empty, and every request method checks it with StringUtils2.isEmpty, showing the
     * order_empty toast instead of sending anything. It is also the key for every loadOrderDetail
     * call.
     */
    private String orderId = "";
    /**
     * Null until the first successful load, then replaced by applyOrderDetail on each later load.
     * Layout updates, pay routing and click handlers all read this field rather than a parameter.
     */
    private OrderDetailEntity orderDetail;
    /**
     * Created in initView. Every later method writes views through it, so initView has to run
     * before anything else touches the layout.
     */
    private OrderDetailBinding binding = null;
    /**
     * Set by a pay tap and consumed by applyOrderDetail only when the reloaded order has status
     * "2". It is also cleared at the end of onOperationResult for any request id.
     */
    private boolean pendingPay = false;
    /**
     * Stays -1 when the intent has no "position" extra. The -1 default of getIntExtra applies only
     * after hasExtra has passed. It is sent back with the delete event.
     */
    private int position = -1;
    /**
     * Request code matched in onRequestPermissionsResult, so results for other permission requests
     * are ignored.
     */
    private final int permissionRequestCode = 1000;
    /**
     * Time of the last CALL_PHONE request. A denial that returns less than 150 ms later opens the
     * settings dialog.
     */
    private long permissionRequestTime = 0;

    /**
     * Kept as a field so the dialog's own listener callbacks can dismiss it.
     */
    BaseDialog alertDialog;

    /**
     * Set by bindOrderDetail, true only when the order has more than one audio. The orderNameLL
     * click opens the audio panel only while this is true.
     */
    boolean hasMultipleAudios = false;

    /**
     * Created only for orders with more than one audio, then attached to the slide-in recycler
     * view.
     */
    private OrderAudioAdapter audioInfoAdapter;
    private int pendingStatus = 0;
    /**
     * Taken from the COMEFROM extra, 0 when absent. It is forwarded to every pay and settlement
     * screen, and a value of 3 makes a successful delete finish this screen instead of opening the
     * transfer list.
     */
    private int comeFrom = 0;
    /**
     * Created each time showPayTypeFragment runs. The CloseOrderPayDialogEvent handler dismisses
     * it.
     */
    private PayTypeFragment payTypeFragment;

    /**
     * Cached by startPay so the failure screens opened from payCallback receive it under
     * "payinfo".
     */
    private PayInfo payInfo = null;
    /**
     * Copied from the intent and forwarded unchanged to the pay, fail and settlement screens.
     */
    private String eventType;
    /**
     * Intent's "fileid" extra. It is the first lookup key when local records are cleared, and it
     * is sent with every order-status NamedValue event.
     */
    private String fileId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // Each extra is read only when present, so fields keep their defaults when the activity is
        // started without them.
        if (it != null && it.hasExtra("orderId")) {
            orderId = it.getStringExtra("orderId");
        }
        if (it != null && it.hasExtra("eventType")) {
            eventType = it.getStringExtra("eventType");
        }
        if (it != null && it.hasExtra("fileid")) {
            fileId = it.getStringExtra("fileid");
        }
        if (it != null && it.hasExtra("position")) {
            position = it.getIntExtra("position", -1);
        }
        // initView must come first because setNormalTheme and setClickListeners use the binding it
        // creates. The order itself is not loaded here; onResume triggers the first load.
        initView();
        setNormalTheme();
        setClickListeners();
        readComeFrom();
        registerEventBus();
    }

    /**
     * Makes the status bar translucent and pads the title bar under it.
     */
    private void setNormalTheme() {
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setTitleBarPadding(OrderDetailExActivity.this, binding.titleBar);
        // When dark status-bar text cannot be applied, falls back to a translucent black bar
        // colour with ARGB alpha 0x55 instead.
        if (!StatusBarUtils.setDarkText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    private void initView() {
        // Data binding inflates the layout and returns the binding that every other method uses.
        // It replaces a plain setContentView call.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_orderdetail);
        // The header's left button goes through onBackPressed, so an open audio panel closes
        // before the screen finishes.
        headerViewModel.setListener(new ViewClickListener() {

            @Override
            public void onRightViewClick() {
            }

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });

        initRefreshView();


        binding.titleBar.setTitle(getResources().getString(R.string.order_detail));
        // Screen width in pixels is measured before initRecyclerView, which uses it to park the
        // audio list just past the right edge.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        initRecyclerView();
    }

    /**
     * Pixel width of the default display. togglePanel and initRecyclerView use it as the closed
     * translationX of the audio list.
     */
    private int screenWidth;

    /**
     * Used only for machine orders, which stay on this screen after paying. Success shows
     * PayResultDialog and failure shows a retry toast.
     */
    private void showPayResultDialog(boolean isSuc) {
        if (isSuc) {
            PayResultDialog payResultDialog = new PayResultDialog(this, null);
            payResultDialog.showResult(true);
        } else {
            ToastUtil.showShortTextToast(getString(R.string.settlement_pay_error_try_again));
        }
    }

    /**
     * Builds a body holding orderId, order name and the pay channel, then sends request 3006. Its
     * reply reaches onOperationResult, which may start the payment. Nothing is sent while no order
     * has been loaded. showPayTypeFragment passes channel "4" for option 1 and "3" for option 0.
     */
    private void requestPayInfo(String channel) {
        if (orderDetail != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("name", orderDetail.getOrdername());
                jsonObject.put("channel", channel);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.makeCustomToast("支付信息获取失败!请重新操作", Toast.LENGTH_SHORT).show();
            }
            requestNet(3006, true, jsonObject.toString());
        }
    }

    /**
     * Confirming the dialog opens this app's system settings page; cancelling does nothing.
     */
    private void showPermissionDenied() {
        PermissionUtils.showPermissionDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                AppConfig.getInstance().openAppSettings(OrderDetailExActivity.this);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * 支付结果的回调
     */
    private PayListener payCallback = new PayListener() {
        @Override
        public void onPaySuccess() {
            if (orderDetail != null && orderDetail.isMachine()) {
                showPayResultDialog(true);
            } else {
                Intent it = new Intent(OrderDetailExActivity.this, PaySuccessActivity.class);
                it.putExtra("eventType", eventType);
                it.putExtra("fileid", fileId);
                it.putExtra("COMEFROM", comeFrom);
                it.putExtra("orderId", orderDetail.getOrderid());
                // Fixed paytype value and the order's type are handed to the success screen along
                // with the context extras.
                it.putExtra("paytype", 2);
                it.putExtra("pay_success_type", orderDetail.getType());
                OrderDetailExActivity.this.startActivity(it);
                OrderDetailExActivity.this.finish();
            }
        }

        // Error, failure and cancel all take the same path. Non-machine orders go to
        // PayFailActivity with the full order and the PayInfo cached by startPay, so that screen
        // can retry.
        @Override
        public void onPayError() {
            if (orderDetail != null && orderDetail.isMachine()) {
                showPayResultDialog(false);
            } else {
                Intent it = new Intent(OrderDetailExActivity.this, PayFailActivity.class);
                it.putExtra("eventType", eventType);
                it.putExtra("fileid", fileId);
                it.putExtra("COMEFROM", comeFrom);
                it.putExtra("orderId", orderDetail.getOrderid());
                it.putExtra("name", orderDetail.getOrdername());
                it.putExtra("orderDetail", orderDetail);
                // PayInfo is added as a Serializable inside a separate bundle merged into the
                // intent's extras.
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", payInfo);
                it.putExtras(bundle);
                OrderDetailExActivity.this.startActivity(it);
                OrderDetailExActivity.this.finish();
            }
        }

        // Same routing as onPayError.
        @Override
        public void onPayFailed() {
            if (orderDetail != null && orderDetail.isMachine()) {
                showPayResultDialog(false);
            } else {
                Intent it = new Intent(OrderDetailExActivity.this, PayFailActivity.class);
                it.putExtra("eventType", eventType);
                it.putExtra("fileid", fileId);
                it.putExtra("COMEFROM", comeFrom);
                it.putExtra("orderId", orderDetail.getOrderid());
                it.putExtra("name", orderDetail.getOrdername());
                it.putExtra("orderDetail", orderDetail);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo", payInfo);
                it.putExtras(bundle);
                OrderDetailExActivity.this.startActivity(it);
                OrderDetailExActivity.this.finish();
            }
        }

        // A user cancel is treated like a failure: machine orders get the error toast, others go
        // to PayFailActivity.
        @Override
        public void onCancel() {
            if (orderDetail != null && orderDetail.isMachine()) {
                showPayResultDialog(false);
            } else {
                Intent it = new Intent(OrderDetailExActivity.this, PayFailActivity.class);
                it.putExtra("eventType", eventType);
                it.putExtra("fileid", fileId);
                it.putExtra("COMEFROM", comeFrom);
                it.putExtra("orderId", orderDetail.getOrderid());
                it.putExtra("name", orderDetail.getOrdername());
                it.putExtra("orderDetail", orderDetail);
                Bundle bundle = new Bundle();
                bundle.putSerializable("payinfo",payInfo);
                it.putExtras(bundle);
                OrderDetailExActivity.this.startActivity(it);
                OrderDetailExActivity.this.finish();
            }
        }
    };

    /**
     * True while the audio list is slid into view. onBackPressed checks it so the first back press
     * closes the panel instead of the screen.
     */
    boolean isPanelOpen = false;

    /**
     * Animates the audio list horizontally over 500 ms. Opening moves it to translationX 0;
     * closing moves it to translationX screenWidth. On a 1080 px wide screen, for example, the
     * closed position is 1080, fully off the right edge. The flag changes immediately, before the
     * animation ends.
     */
    private void togglePanel(boolean isOpen) {
        if (isOpen) {
            isPanelOpen = true;
            ViewCompat.animate(binding.recyclerView).translationX(0).setInterpolator(new EaseInterpolator()).setDuration(500).start();
        } else {
            isPanelOpen = false;
            ViewCompat.animate(binding.recyclerView).translationX(screenWidth).setInterpolator(new EaseInterpolator()).setDuration(500).start();
        }
    }

    private void initRecyclerView() {
        // The list is made VISIBLE here but starts shifted by screenWidth, so it stays out of
        // sight until togglePanel(true).
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailExActivity.this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setTranslationX(screenWidth);
    }

    /**
     * Shows the server's expected completion time as "MM/dd HH:mm" in receiptText. A value that
     * does not parse as a long is logged with the order id, and the method returns without
     * changing the view.
     */
    private void showCompleteTime(String completeTime) {
        long time;
        try {
            time = Long.parseLong(completeTime);
        } catch (Exception e) {
            AppLogger.error(logTag, "订单获取时间异常:" + orderId + " time: " + completeTime, e);
            return;
        }
        String dateStr = DateTimeUtils.formatWithPattern(time, "MM/dd HH:mm");
        binding.receiptText.setText("预计" + dateStr + "前完成，下拉刷新当\n前页，获取订单最新状态");
        binding.receiptText.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the whole layout from one order. It runs on every load, so it first hides the
     * status-dependent action views, then the status switch turns the right ones back on. Texts in
     * receiptText can be set several times; the last write wins, and the multi-audio block at the
     * end runs after the switch.
     */
    private void bindOrderDetail(OrderDetailEntity orderItemEntity) {
        if (orderItemEntity != null) {
            // Broadcasts the order id, this screen's file id and the current status on every bind
            // so other screens can sync their copies.
            EventBus.getDefault().post(new NamedValue(orderItemEntity.getOrderid(), fileId, orderItemEntity.orderstatus));
        }
        // Hides all action views before the status switch decides which ones to show. Without
        // this, views from an earlier status would stay visible after a reload.
        binding.nameText.setVisibility(View.GONE);
        binding.priceText.setVisibility(View.GONE);
        binding.discountText.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.GONE);
        binding.actionPanel.setVisibility(View.GONE);
        binding.invoiceText.setText(orderItemEntity.getOrderStatus());
        // May set receiptText from the fund status label. Later status branches can overwrite that
        // text.
        showFundStatus(orderItemEntity.getOrderStatus());
        binding.logisticsText.setText(orderItemEntity.getOrderid());

        updateTags(orderItemEntity);

        // Shown only for non-machine orders with a value. The value is parsed as a double, so "5"
        // and "5.0" both show "5分钟", 1 shows "1分钟", and any other number hides the row.
        // Non-numeric text throws NumberFormatException out of this method.
        if (!orderItemEntity.isMachine() && !TextUtils.isEmpty(orderItemEntity.getFieldNotesMinute())) {
            if (Double.parseDouble(orderItemEntity.getFieldNotesMinute()) == 5) {
                binding.shippingText.setText("5分钟");
                binding.goodsLayout.setVisibility(View.VISIBLE);
            } else if (Double.parseDouble(orderItemEntity.getFieldNotesMinute()) == 1) {
                binding.shippingText.setText("1分钟");
                binding.goodsLayout.setVisibility(View.VISIBLE);
            } else {
                binding.goodsLayout.setVisibility(View.GONE);
            }
        } else {
            binding.goodsLayout.setVisibility(View.GONE);
        }
        // For non-machine orders, maps the numeric output requirement 1, 2 or 3 to its label, and
        // any other number to the same label as 1. The raw text set first is always replaced.
        // Non-numeric text throws NumberFormatException.
        if (!orderItemEntity.isMachine() && !TextUtils.isEmpty(orderItemEntity.getOutputRequirement())) {
            binding.cancelText.setText(orderItemEntity.getOutputRequirement());
            if (Double.parseDouble(orderItemEntity.getOutputRequirement()) == 1) {
                binding.cancelText.setText("流畅整理");
            } else if (Double.parseDouble(orderItemEntity.getOutputRequirement()) == 2) {
                binding.cancelText.setText("逐字逐句");
            } else if (Double.parseDouble(orderItemEntity.getOutputRequirement()) == 3) {
                binding.cancelText.setText(getString(R.string.trans_out_content));
            } else {
                binding.cancelText.setText("流畅整理");
            }
            binding.addressLayout.setVisibility(View.VISIBLE);
        } else {
            binding.addressLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderItemEntity.getOrderid())) {
            // Long-pressing the order id copies its text to the clipboard and shows a toast when
            // the copy succeeds. It returns false, so the long press is not consumed.
            binding.logisticsText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String message = "";
                    if (binding.logisticsText.getText() != null) {
                        message = binding.logisticsText.getText().toString();
                        if (DeviceUtils.copyToClipboard(getApplicationContext(), message)) {
                            AppLogger.debug(OrderDetailExActivity.this.logTag, "copy to clipboard");
                            ToastUtil.makeCustomToast("已复制", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            });
        }

        // Establish time must be a numeric string; Long.parseLong throws on anything else.
        binding.sellerText.setText(DateTimeUtils.formatDateTime(Long.parseLong(orderItemEntity.getEstablishtime())));
        binding.noteText.setText(DateTimeUtils.formatDurationFromString(orderItemEntity.ordertime));

        binding.titleText.setText(orderItemEntity.getAudioSize());
        binding.couponText.setText(orderItemEntity.getOrdername());
        binding.refundText.setText(orderItemEntity.getOrderType());
        binding.serviceText.setText(orderItemEntity.getStatusWidthCompleteDesc());

        // 以下费用相关
        //原价
        binding.trackingText.setText(orderItemEntity.getOriginalPriceDes());
        // Each discount row is shown only when its amount is positive; the svip row only needs a
        // non-null value. Without pay detail, the coupon and quota rows are hidden.
        if (orderItemEntity.getPayDetail() != null) {
            //优惠券抵扣
            if (orderItemEntity.getPayDetail().getCouponPrice() > 0) {
                binding.feeText.setText("- ¥ " + orderItemEntity.getPayDetail().getCouponPrice());
                binding.itemLayout1.setVisibility(View.VISIBLE);
            }
            //免费额度
            if (orderItemEntity.getPayDetail().getQuotaPrice() > 0) {
                binding.totalText.setText("- ¥ " + orderItemEntity.getPayDetail().getQuotaPrice());
                binding.tabLayout.setVisibility(View.VISIBLE);

            }
            //svip金额
            if (orderItemEntity.getPayDetail().getSvipDiscount() != null) {
                binding.rankText.setText("- ¥ " + orderItemEntity.getPayDetail().getSvipDiscount());
                binding.divider1.setVisibility(View.VISIBLE);

            }

        } else {
            binding.tabLayout.setVisibility(View.GONE);
            binding.itemLayout1.setVisibility(View.GONE);
        }
        //最终价格
        binding.phoneText.setText(orderItemEntity.getPayMoneyStr());

        String tradestr = orderItemEntity.getTradeTypeStr();
        String orderstatus = orderItemEntity.getOrderstatus();

        // An empty status is treated as 0, so it falls to the switch's default. A non-integer
        // status throws NumberFormatException.
        int status = Integer.parseInt(StringUtils2.defaultIfEmpty(orderstatus, "0"));
        // The trade-type row appears only for statuses 3, 4 and -3 with a non-empty trade string.
        // For example, status "4" with a non-empty trade string shows the row.
        if ((status == 3 || status == 4 || status == -3) && tradestr.length() != 0) {
            binding.timeLayout.setVisibility(View.VISIBLE);
            binding.reviewText.setText(tradestr);
        } else {
            binding.timeLayout.setVisibility(View.GONE);
        }

        binding.buyerText.setText(orderItemEntity.getLanguage());
        binding.buyerText.setVisibility(View.VISIBLE);
        // The extra address line is shown only when the language text equals the person_trans2
        // string exactly.
        if (ResourceUtils.getString(R.string.person_trans2).equals(binding.buyerText.getText().toString())) {
            binding.addressText.setVisibility(View.VISIBLE);
        } else {
            binding.addressText.setVisibility(View.GONE);
        }
        // Type "1" uses the unit price saved under machine_unit_price, or the bundled
        // machine_price_unit string when that is empty. Types matched by containsAnyOf with "2" or
        // "3" compute it in updatePricePerUnit.
        if ("1".equals(orderItemEntity.type)) {
            String unitPrice = SettingsFactory.newInstance().getString("machine_unit_price");
            if (StringUtils2.isEmpty(unitPrice)) {
                unitPrice = ResourceUtils.getString(R.string.machine_price_unit);
            }
            binding.remarkText.setText("单价： " + unitPrice);
        } else if (StringUtils2.containsAnyOf(orderItemEntity.type, "2", "3")) {
            updatePricePerUnit();
        }
        binding.avatarImage.setVisibility(orderItemEntity.getAudioInfos() != null && orderItemEntity.getAudioInfos().size() > 1 ? View.VISIBLE : View.INVISIBLE);
        // Audio adapter and expand-panel click are set only for orders with more than one audio.
        // Single-audio orders leave the panel without a listener.
        if (orderItemEntity.getAudioSize() != null && orderItemEntity.getAudioInfos() != null && orderItemEntity.getAudioInfos().size() > 1) {
            audioInfoAdapter = new OrderAudioAdapter(orderItemEntity, null);
            binding.recyclerView.setAdapter(audioInfoAdapter);
            binding.expandPanel.setOnClickListener(this);
        }

        orderItemEntity.getInvoiceInfo();
        binding.headerLayout.setVisibility(View.GONE);
        binding.payText.setText(StringUtils2.getAppString(R.string.pay_sf));

        //查看当前时间是否处于审核时间
        int show1 = DateTimeUtils.hourOf(Long.parseLong(orderItemEntity.establishtime));
        if (9 >= show1 || show1 >= 22) {
            AppLogger.info("非审核时间", "----");
        }
        binding.stepLayout.setBackgroundResource(R.drawable.bg_orderstatus);


        // Sets the status icon, pay label and action views per status. 1 means confirming, 2
        // unpaid, 3 processing, 4 finished. -1, -2 and -4 are closed orders; -3 is refused and
        // keeps its price. Any other value keeps the hidden defaults.
        switch (status) {
            case 1:
                binding.qrImage.setImageResource(R.drawable.icon_order_judge);//订单确认中 新的UI
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
                //判断显示文字
                String str_check = StringUtils2.getAppString(R.string.checkwithminute);
                // Orders established before 9:00 or from 22:00 on get checked_desc3 instead of
                // checkwithminute. For example, hour 23 gives checked_desc3, while hour 14 gives
                // checkwithminute.
                int show = DateTimeUtils.hourOf(Long.parseLong(orderItemEntity.establishtime));
                if (9 > show || show >= 22) {
                    str_check = getResources().getString(R.string.checked_desc3);
                }
                binding.receiptText.setText(str_check);
                binding.statusText.setEnabled(false);
                binding.statusText.setVisibility(View.GONE);
                binding.nameText.setEnabled(false);
                binding.nameText.setVisibility(View.VISIBLE);
                binding.discountText.setVisibility(View.GONE);
                binding.priceText.setVisibility(View.GONE);
                binding.receiptText.setVisibility(View.VISIBLE);

                break;

            //待付款状态
            case 2:
                binding.qrImage.setImageResource(R.drawable.icon_order_wait);//订单待付款 新的ICON
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
                // Enabled and shown only for types other than "1".
                binding.nameText.setEnabled(!"1".equals(orderItemEntity.type));
                binding.nameText.setVisibility("1".equals(orderItemEntity.type) ? View.GONE : View.VISIBLE);
                binding.discountText.setVisibility(View.VISIBLE);
                binding.priceText.setVisibility(View.GONE);
                // With pay lock "0" and no company name, the price line shows the no_money string
                // instead of the amount.
                if ("0".equals(orderItemEntity.ispaylock) && StringUtils2.isEmpty(orderItemEntity.corpName)) {
                    binding.phoneText.setText(StringUtils2.getAppString(R.string.no_money));
                }
                // Sets the payment deadline and expected delivery texts and shows the action
                // panel.
                updateWaitingPayTips(2);
                break;
            //订单处理中
            case 3:
                binding.qrImage.setImageResource(R.drawable.icon_order_doing);//订单处理中 新的ICON
                binding.statusText.setEnabled(false);
                binding.statusText.setVisibility(View.GONE);
                binding.nameText.setEnabled(false);
                binding.nameText.setVisibility(View.GONE);
                binding.discountText.setVisibility(View.GONE);
                binding.priceText.setVisibility(View.GONE);
                // Sends request 3007. The completion time appears later through onOperationResult
                // and showCompleteTime.
                updateWaitingPayTips(3);
                break;
            //订单结束可以查看结果
            case 4:
                String over = ResourceUtils.getString(R.string.order_over);
                binding.receiptText.setText(over);

                binding.qrImage.setImageResource(R.drawable.icon_order_done);
                binding.statusText.setEnabled(true);
                binding.statusText.setVisibility(View.VISIBLE);
                binding.nameText.setEnabled(false);
                binding.nameText.setVisibility(View.GONE);
                binding.discountText.setVisibility(View.GONE);
                binding.priceText.setVisibility(View.GONE);
                binding.reviewText.setText(tradestr);
                break;
            //取消订单
            case -1:
                showCancelledStatus(orderstatus, "");
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
                binding.qrImage.setImageResource(R.drawable.icon_order_close);
                binding.phoneText.setText(StringUtils2.getAppString(R.string.no_money));
                binding.stepLayout.setBackgroundResource(R.drawable.bg_orderstatus_cancel);
                break;
            //超时取消订单
            case -2:
                showCancelledStatus(orderstatus, "");
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
                binding.qrImage.setImageResource(R.drawable.icon_order_close);
                binding.phoneText.setText(StringUtils2.getAppString(R.string.no_money));
                binding.stepLayout.setBackgroundResource(R.drawable.bg_orderstatus_cancel);
                break;
            case -4:
                showCancelledStatus(orderstatus, "");
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
                binding.qrImage.setImageResource(R.drawable.icon_order_close);
                binding.phoneText.setText(StringUtils2.getAppString(R.string.no_money));
                binding.stepLayout.setBackgroundResource(R.drawable.bg_orderstatus_cancel);
                break;
            //订单被拒
            case -3:
                showCancelledStatus(orderstatus, "");
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
                binding.qrImage.setImageResource(R.drawable.icon_order_refuse);
                break;
            default:
                break;
        }

        // For multi-audio orders, count is the number of audios that have a result not rejected
        // with "1". If status is not 1 and the type matches "2" or "3", the text is
        // "共count/total个音频" unless every audio passed and the order status label is "1". For
        // example, three audios with one rejected gives count 2, "共2/3个音频", and in status 2 the
        // order_waitpay_part tip.
        if (orderItemEntity.getAudioInfos() != null && orderItemEntity.getAudioInfos().size() > 1) {
            binding.amountText.setTextColor(ResourceUtils.getColor(R.color.color_51A3DF));
            // Remaining payment time is truncated to int before formatting.
            String hour = DateTimeUtils.formatDurationUnits((int) orderItemEntity.getPaymentCountdown(), 1, 2);
            int count = 0;
            if (status != 1 && StringUtils2.containsAnyOf(orderItemEntity.type, "2", "3")) {
                for (int i = 0; i < orderItemEntity.getAudioInfos().size(); i++) {

                    if (orderItemEntity.getAudioInfos().get(i).getResult() != null && !"1".equals(orderItemEntity.getAudioInfos().get(i).getResult().getReject())) {
                        count++;
                    }
                }
                if (count != orderItemEntity.getAudioInfos().size()) {
                    binding.amountText.setText("共" + count + "/" + orderItemEntity.getAudioInfos().size() + "个音频");
                } else if (!"1".equals(orderItemEntity.getOrderStatus())) {
                    binding.amountText.setText("共" + count + "/" + orderItemEntity.getAudioInfos().size() + "个音频");
                } else {
                    binding.amountText.setText("共" + count + "个音频");
                }
                if (status == 2) {
                    // In status 2, zero passing audios shows close_refuse. All passing uses
                    // order_waitpay_all and some passing uses order_waitpay_part, each followed by
                    // the deadline text. This replaces the tip updateWaitingPayTips left for
                    // multi-audio orders.
                    if (count != 0) {
                        if (count == orderItemEntity.getAudioInfos().size()) {
                            binding.receiptText.setText(ResourceUtils.getString(R.string.order_waitpay_all) + "请在" + hour + "内付款，超时订单将自动关闭");
                        } else if (count != 0 && count < orderItemEntity.getAudioInfos().size()) {
                            binding.receiptText.setText(ResourceUtils.getString(R.string.order_waitpay_part) + "请在" + hour + "内付款，超时订单将自动关闭");
                        } else {
                            binding.receiptText.setText(ResourceUtils.getString(R.string.order_waitpay_one) + "请在" + hour + "内付款，超时订单将自动关闭");
                        }
                    } else {
                        binding.receiptText.setText(getResources().getString(R.string.close_refuse));
                    }
                }

            } else {
                int size = orderItemEntity.getAudioInfos().size();
                binding.amountText.setText("共" + size + "个音频");

            }
            binding.avatarImage.setVisibility(View.VISIBLE);
            hasMultipleAudios = true;

        } else {
            binding.amountText.setText("时长： " + DateTimeUtils.formatDurationFromString(orderItemEntity.ordertime));
            binding.amountText.setTextColor(ResourceUtils.getColor(R.color.color_777777));
            binding.avatarImage.setVisibility(View.INVISIBLE);
            hasMultipleAudios = false;
        }

        // For single-audio orders of types "2" or "3" with a non-empty reject value: "1" shows all
        // reject reasons; any other value shows the evaluation reason, but only in status 2.
        // Otherwise the row is hidden.
        if (StringUtils2.containsAnyOf(orderItemEntity.type, "2", "3") && orderItemEntity.getAudioInfos() != null && orderItemEntity.getAudioInfos().size() == 1 && orderItemEntity.getAudioInfos().get(0).getResult() != null
                && !StringUtils2.isEmpty(orderItemEntity.getAudioInfos().get(0).getResult().getReject())) {
            binding.payLayout.setVisibility(View.VISIBLE);
            if ("1".equals(orderItemEntity.getAudioInfos().get(0).getResult().getReject())) {
                binding.reminderText.setText("原因:");
                binding.tagText.setText(orderItemEntity.getAudioInfos().get(0).getResult().getAllReason());
            } else if (status == 2) {
                binding.reminderText.setText("评估通过:");
                binding.tagText.setText(orderItemEntity.getAudioInfos().get(0).getResult().getReason());
            } else {
                binding.payLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处于待支付 和 处理中的时候显示（待付款剩余 和 交稿时间）TIPS
     */
    private void updateWaitingPayTips(int status) {
        // Reads the orderDetail field, not the entity passed to bindOrderDetail. It works because
        // applyOrderDetail assigns the field before calling bindOrderDetail.
        String hour = DateTimeUtils.formatDurationUnits((int) orderDetail.getPaymentCountdown(), 1, 2);

        if (status == 2) {

            // Type "1" gets a plain deadline tip. Other types set one only when there is exactly
            // one audio; multi-audio tips are written afterwards by bindOrderDetail.
            if ("1".equals(orderDetail.type)) {
                binding.receiptText.setText("请在" + hour + "内付款，超时订单将自动关闭");
            } else {
                if (orderDetail.getAudioInfos().size() == 1) {
                    binding.receiptText.setText(ResourceUtils.getString(R.string.order_waitpay_one) + "请在" + hour + "内付款，超时订单将自动关闭");
                }
            }
            binding.receiptText.setVisibility(View.VISIBLE);
            binding.actionPanel.setVisibility(View.VISIBLE);

            if ("1".equals(orderDetail.type)) {
                // For idle orders, the leading number before the minute unit is the delivery time
                // in minutes. Above 60 it is shown in whole hours by integer division: 90 gives 1
                // and 150 gives 2. Any parse failure is logged and shareText is left unchanged.
                if (orderDetail.getIsIdleOrder() == 1) {
                    try {
                        int min = Integer.parseInt(orderDetail.getPreExpectedDuration().split(ResourceUtils.getString(R.string.minute))[0]);
                        if (min > 60) {
                            binding.shareText.setText("预计付款后" + min / 60 + "小时内交稿");
                        } else {
                            binding.shareText.setText("预计付款后" + min + "分钟交稿");
                        }
                    } catch (Exception e) {
                        AppLogger.warn("订单预计时间出错", "---", e);
                    }

                } else {
                    binding.shareText.setText("预计付款后" + orderDetail.getPreExpectedDuration() + "交稿");
                }
            } else if (StringUtils2.containsAnyOf(orderDetail.type, "2", "3")) {
                // Types "2" and "3" show the server's duration text with a note that non-working
                // hours extend it.
                binding.shareText.setText("预计付款后" + orderDetail.getPreExpectedDuration() + "交稿（非工作时间顺延）");
            }

        } else if (status == 3) {

            // Processing orders fetch their expected completion time from the server.
            requestCompleteTime();
        }
    }


    /**
     * Maps the four fund-status labels to their description strings in receiptText. Any other
     * label leaves receiptText unchanged.
     */
    private void showFundStatus(String str) {
        if (str.equals(ResourceUtils.getString(R.string.my_orderform_fund_fail))) {
            binding.receiptText.setText(ResourceUtils.getString(R.string.my_orderform_fund_fail_desc));
        } else if (str.equals(ResourceUtils.getString(R.string.my_orderform_fund_wait))) {
            binding.receiptText.setText(ResourceUtils.getString(R.string.my_orderform_fund_wait_desc));
        } else if (str.equals(ResourceUtils.getString(R.string.my_orderform_fund_ing))) {
            binding.receiptText.setText(ResourceUtils.getString(R.string.my_orderform_fund_ing_desc));
        } else if (str.equals(ResourceUtils.getString(R.string.my_orderform_fund_complete))) {
            binding.receiptText.setText(ResourceUtils.getString(R.string.my_orderform_fund_complete_desc));
        }
    }

    /**
     * 显示关闭和拒绝的文字区分 根据订单状态
     */
    private void showCancelledStatus(String status, String text) {

        binding.qrImage.setImageResource(R.drawable.icon_status_cancel);
        binding.discountText.setVisibility(View.GONE);
        binding.priceText.setVisibility(View.GONE);
        binding.nameText.setEnabled(false);
        // A refused order with no pay amount also gets the order_refuse status label. One with an
        // amount gets the low-quality text instead.
        if (StringUtils2.isEqualTrimmed(status,"-3")) {//订单被拒
            if(StringUtils2.isEmpty(orderDetail.paymoney)){
                text = getResources().getString(R.string.close_refuse);
                binding.invoiceText.setText(ResourceUtils.getString(R.string.order_refuse));
            }else{
                text = getResources().getString(R.string.close_lowquality_des);
            }
        } else if(StringUtils2.containsAnyOf(status,"-1")){// 取消
            text = getResources().getString(R.string.close_cancel);
        } else if(StringUtils2.containsAnyOf(status,"-2")){//超时取消
            text = getResources().getString(R.string.close_overtime);
        }
        binding.receiptText.setText(text);

        showFundStatus(binding.invoiceText.getText().toString());
        binding.receiptText.setVisibility(View.VISIBLE);
        binding.priceText.setSelected(true);
    }

    /**
     * Sends these views' clicks to onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        binding.nameText.setOnClickListener(this);
        binding.statusText.setOnClickListener(this);
        binding.discountText.setOnClickListener(this);
        binding.priceText.setOnClickListener(this);
        binding.originalPriceText.setOnClickListener(this);
    }

    /**
     * Leaves comeFrom at 0 when the extra is absent.
     */
    private void readComeFrom() {
        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);
        }
    }

    /**
     * Gathers the stored records related to each id and keeps one per file id, in first-seen
     * order. A null id list gives an empty list.
     */
    private List<RecordInfo> collectRecords(List<String> fileIds) {
        ArrayList<RecordInfo> records = new ArrayList<>();

        if (fileIds == null) {
            return records;
        }

        for (int i = 0; i < fileIds.size(); i++) {
            List<RecordInfo> recodes = RecordInfoManager.getInstance().queryAllRelated(fileIds.get(i));
            for (int j = 0; j < recodes.size(); j++) {
                addUniqueRecord(records, recodes.get(j));
            }
        }

        return records;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs after every load. Cancelled orders (-1) clear all related local records. Statuses -5
     * and -3 clear the single record found by order id, only when it has a local path and the
     * order does not support re-transcription.
     */
    private void handleRemovedRecord(OrderDetailEntity orderItem) {
        if ("-1".equals(orderItem.getOrderstatus())) {
            postRecordRemoval(orderItem, orderItem.getOrderid(), fileId, "-1");
        } else if ("-5".equals(orderItem.getOrderstatus()) || "-3".equals(orderItem.getOrderstatus())) {
            if (orderItem.getSupportReTrans()) {
                return;
            }
            RecordInfo recordInfo = RecordInfoManager.getInstance().queryByOrderId(orderItem.getOrderId());
            if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getPath())) {
                EventBus.getDefault().post(new RefreshEvent());
                RecordManager.getInstance().clearOrderInfo(
                        recordInfo.getFileId(), AccountManager.getInstance().getmUserid(), "");
                AudioAutoTransManager.getInstance().removeRecordInfo(recordInfo.getFileId());
                AppLogger.info("llll", "------removeState----" + new Gson().toJson(recordInfo));
            }
        }
    }

    /**
     * Confirming dismisses the dialog and then sends the cancel request. The left button has no
     * listener.
     */
    private void showCancelDialog() {
        new TjDialog.Builder(this)
                .setTitle(ResourceUtils.getString(R.string.tip))
                .setMessageText(ResourceUtils.getString(R.string.dialog_cancel_content))
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.left_text_button), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.right_text_button), R.color.color_v3_4285F6, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestCancelOrder();
                    }
                })
                .create().show();
    }

    /**
     * Confirming dismisses the dialog and sends the delete request, handled as request 2004.
     */
    private void showDeleteDialog() {
        new TjDialog.Builder(this)
                .setTitle(ResourceUtils.getString(R.string.dialog_myorderforem_title))
                .setMessageText(ResourceUtils.getString(R.string.dialog_title_tv))
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.dialog_title_remove), R.color.color_v3_FA5151, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestDeleteOrder();
                    }
                })
                .create().show();
    }


    /**
     * The enterprise flag is true for any non-zero corp id. Option 1 needs WeChat installed and
     * requests pay info on channel "4". Option 2 opens SettlementActivity for company-only payment
     * with request code 1. Option 0 requests channel "3". Other values do nothing.
     */
    private void showPayTypeFragment(OrderDetailEntity orderItemEntity, CorpInfoVo corpInfoVo) {
        payTypeFragment = new PayTypeFragment(weakReference.get(), corpInfoVo.getCorpId() != 0);
        payTypeFragment.setOnItemClickListener(type -> {
            switch (type) {
                case 1:
                    // Without WeChat installed, the option only shows a toast and sends no
                    // request.
                    if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestPayInfo("4");
                    break;
                case 2:
                    Intent it = new Intent(weakReference.get(), SettlementActivity.class);
                    it.putExtra("orderDetail", orderDetail);
                    it.putExtra("trans_type", !orderDetail.isMachine() ? 1 : 0);
                    it.putExtra("onlycompay", true);//必然是企业支付的
                    it.putExtra("COMEFROM", comeFrom);
                    it.putExtra("eventType", eventType);
                    it.putExtra("fileid", fileId);
                    startActivityForResult(it, 1);
                    break;
                case 0:
                    requestPayInfo("3");
                    break;
            }
        });
        payTypeFragment.show(getSupportFragmentManager(), "type");
    }

    /**
     * Used when the server reports the order is gone. Confirming calls startOrderAction;
     * cancelling leaves this screen open.
     */
    private void showAlertAndExit(int messageRes) {
        AccountLogoutHelper.getInstance().showMessage(messageRes, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                UserSessionHelper.startOrderAction(OrderDetailExActivity.this, null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Opens the dialer with the service number from R.string.tel filled in. When no app can handle
     * ACTION_DIAL, a toast is shown instead.
     */
    private void callCustomerPhone() {
        try {
            Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tel));
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(it);
        } catch (ActivityNotFoundException e) {//如果没有打电话程序，吐丝提示
            ToastUtil.makeCustomToast("拨号失败,请检查应用权限！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends request 10055 carrying the order id. Its reply opens the pay-type sheet in
     * onOperationResult.
     */
    private void requestAccountInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("requestUrl", "https://www.service.example/AccountService/v1/accounts/currentAccount/");
            obj.put("orderId", orderDetail.getOrderid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestNet(10055, true, obj.toString());
    }

    /**
     * Opens CustomerServiceActivity from the activity held by weakReference.
     */
    private void judgeVisitor() {
        Intent it = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(it);
    }

    /**
     * Appends a value only when it is non-empty and not already present, keeping insertion order.
     */
    private void addUniqueString(List<String> values, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (!values.contains(value)) {
            values.add(value);
        }
    }

    /**
     * Skips null records and records without a file id. Duplicates are detected by a linear scan
     * comparing file ids.
     */
    private void addUniqueRecord(List<RecordInfo> records, RecordInfo record) {
        if (record == null || TextUtils.isEmpty(record.getFileId())) {
            return;
        }
        for (int i = 0; i < records.size(); i++) {
            RecordInfo cur = records.get(i);
            if (cur != null && record.getFileId().equals(cur.getFileId())) {
                return;
            }
        }
        records.add(record);
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder() {
        if (StringUtils2.isEmpty(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(orderId);
            jsonObject.put("orderIds", jsonArray);
        } catch (JSONException e) {
            AppLogger.info(logTag, e.getMessage());
        }
        requestNet(2005, true, jsonObject.toString());
    }

    /**
     * For each related record with a file id: posts a RefreshEvent, clears its order info, removes
     * it from auto-transcription and posts a status event. When no record is found, a single
     * status event with the given file id is posted instead, so listeners still learn the status.
     */
    private void postRecordRemoval(OrderDetailEntity orderItem, String orderId, String fileid, String orderStatus) {
        List<String> fileIds = collectFileIds(orderItem, orderId, fileid);
        List<RecordInfo> records = collectRecords(fileIds);
        for (int i = 0; i < records.size(); i++) {
            RecordInfo info = records.get(i);
            if (info == null || TextUtils.isEmpty(info.getFileId())) {
                continue;
            }
            EventBus.getDefault().post(new RefreshEvent());
            RecordManager.getInstance().clearOrderInfo(
                    info.getFileId(), AccountManager.getInstance().getmUserid(), "");
            AudioAutoTransManager.getInstance().removeRecordInfo(info.getFileId());
            EventBus.getDefault().post(new NamedValue(orderId, info.getFileId(), orderStatus));
        }
        if (records.isEmpty()) {
            EventBus.getDefault().post(new NamedValue(orderId, fileid, orderStatus));
        }
    }

    /**
     * Clears local records for the current order with status "-1". It is called after a successful
     * cancel.
     */
    private void postRemovalForOrder() {
        postRecordRemoval(orderDetail, orderId, fileId, "-1");
    }

    /**
     * Lookup keys in order: file id, order id, then each audio's file id and audio id, with
     * empties and duplicates dropped. For example, "f1", "o1" and an audio {f1, a1} give [f1, o1,
     * a1].
     */
    private List<String> collectFileIds(OrderDetailEntity orderItem, String orderId, String fileid) {
        ArrayList<String> ids = new ArrayList<>();

        addUniqueString(ids, fileid);
        addUniqueString(ids, orderId);

        if (orderItem != null && orderItem.getAudioInfos() != null) {
            for (int i = 0; i < orderItem.getAudioInfos().size(); i++) {
                AudioInfo audioInfo = orderItem.getAudioInfos().get(i);
                if (audioInfo == null) {
                    continue;
                }
                addUniqueString(ids, audioInfo.getFileId());
                addUniqueString(ids, audioInfo.getAudioid());
            }
        }

        return ids;
    }

    /**
     * 删除订单
     */
    private void requestDeleteOrder() {
        if (StringUtils2.isEmpty(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(orderId);
            jsonObject.put("orderIds", jsonArray);
        } catch (JSONException e) {
            AppLogger.info(logTag, e.getMessage());
        }
        requestNet(2004, true, jsonObject.toString());
    }

    /**
     * Sends request 3007 with the order id in both the request URL and the body.
     */
    private void requestCompleteTime() {
        if (StringUtils2.isEmpty(orderId)) {
            ToastUtil.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.service.example/TranscriptOrderService/v1/transcriptOrders/" + orderId);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.info(logTag, e.getMessage());
        }
        requestNet(3007, true, jsonObject.toString());
    }

    /**
     * Every callback stops the refresh spinner. A non-null result is turned back into JSON with
     * Gson, parsed into an OrderDetailEntity and applied; a null result leaves the screen
     * unchanged.
     */
    private void loadOrderDetail(String orderId) {
        ApiClient.getInstance().postSubmitNone(orderId, "none").subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {
                binding.refreshView.stopRefresh();
                if (result != null) {
                    OrderDetailEntity orderItemEntity = ResultParseHelper.parseOrderDetail(new Gson().toJson(result), false);
                    applyOrderDetail(orderItemEntity);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                // Codes 200001, 100019 and 900015 only show a toast and keep the screen. Any other
                // failure code calls startOrderAction and finishes this screen.
                binding.refreshView.stopRefresh();
                if ("200001".equalsIgnoreCase(code)) {

                    ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.order_not_exit));
                } else if ("100019".equalsIgnoreCase(code) || "900015".equals(code)) {
                    ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.company_out));
                }else{
                    UserSessionHelper.startOrderAction(OrderDetailExActivity.this, null);
                    OrderDetailExActivity.this.finish();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                binding.refreshView.stopRefresh();
            }
        });
    }

    /**
     * Assigns the field before binding because bindOrderDetail's helpers read orderDetail. Pay
     * routing runs only when a pay tap is pending and the fresh status is still "2", so a tap on
     * an order that changed in the meantime does not pay.
     */
    private void applyOrderDetail(OrderDetailEntity orderItemEntity) {
        orderDetail = orderItemEntity;
        binding.setOrderDetail(orderItemEntity);
        binding.refreshView.stopRefresh();
        bindOrderDetail(orderDetail);
        handleRemovedRecord(orderDetail);
        if (pendingPay && "2".equals(orderDetail.getOrderstatus())) {
            pendingPay = false;
            // Pay lock "0" checks quota and opens either RecordRightsSettlementActivity or
            // SettlementActivity. Pay lock "1" requests account info first. Any other value routes
            // nothing, but the search-finish broadcast is still sent.
            if ("0".equals(orderDetail.getIspaylock())) {
                QuotaManager.getInstance().checkQuotaForOrder(weakReference.get(), orderDetail, new QuotaCallback() {
                    @Override
                    public void onQuotaAvailable() {
                        Intent intent = new Intent(weakReference.get(), RecordRightsSettlementActivity.class);
                        intent.putExtra("orderDetail", orderDetail);
                        intent.putExtra("COMEFROM", comeFrom);
                        intent.putExtra("eventType", eventType);
                        intent.putExtra("fileid", fileId);
                        startActivity(intent);
                    }

                    @Override
                    public void onQuotaUnavailable() {
                        Intent it = new Intent(weakReference.get(), SettlementActivity.class);
                        it.putExtra("orderDetail", orderDetail);
                        it.putExtra("COMEFROM", comeFrom);
                        it.putExtra("eventType", eventType);
                        it.putExtra("fileid", fileId);
                        startActivity(it);
                    }
                });
            } else if ("1".equals(orderDetail.getIspaylock())) {
                requestAccountInfo();
            }
            sendBroadcast(new Intent("brodcast_intent_search_finish"));
        }
    }

    /**
     * The return code is read only when the outcome is a BaseEntity, otherwise it is "". Each
     * request id below matches one request method in this class. pendingPay is cleared after every
     * reply.
     */
    @Override
    public void onOperationResult(int resultType, OperationResult outcome, int requestId) {
        String code = "";
        if (outcome != null && outcome instanceof BaseEntity) {
            code = ((BaseEntity) outcome).getRetCode();
        }
        switch (requestId) {
            case 3006:
                // Payment starts only for a successful reply carrying a PayInfo whose paycode is
                // "300008". Any other paycode shows an error toast and closes the screen.
                if ("000000".equals(code) && outcome instanceof PayInfo) {
                    PayInfo info = (PayInfo) outcome;
                    if ("300008".equals(info.getPaycode())) {
                        startPay(info);
                    } else {
                        ToastUtil.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else if ("200001".equalsIgnoreCase(code)) {//订单不存在回到列表页面
                    showAlertAndExit(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(code)) {//订单异常刷新订单状态
                    ToastUtil.makeCustomToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
                    loadOrderDetail(orderId);
                } else {
                    IDataUtils.reportPaymentFailed(weakReference.get(), "服务端解析返回异常");
                }
                break;
            case 2005:
                // Cancel success clears local records, reloads and shows a toast. Codes 200001 and
                // 400002 mean the order is already gone, so the screen leaves for the order list.
                // Any other code reloads.
                BaseEntity baseEntity = (BaseEntity) outcome;
                if ("000000".equals(baseEntity.getRetCode())) {

                    postRemovalForOrder();
                    loadOrderDetail(orderId);
                    ToastUtil.makeCustomToast("取消订单成功", Toast.LENGTH_SHORT).show();
                } else if ("200001".equals(baseEntity.getRetCode()) || "400002".equals(baseEntity.getRetCode())) {
                    ToastUtil.makeCustomToast(StringUtils2.getAppString(R.string.record_already_delete), Toast.LENGTH_SHORT).show();
                    UserSessionHelper.startOrderAction(this, null);
                    finish();
                } else {
                    loadOrderDetail(orderId);
                }
                break;
            case 2004:
                BaseEntity baseEntity1 = (BaseEntity) outcome;
                // The delete event carries the list position when the intent supplied one. Coming
                // from screen 3 finishes this screen; otherwise the transfer list is opened.
                if ("000000".equals(baseEntity1.getRetCode())) {
                    if (position != -1) {
                        EventPoster.post(new NamedIndex(orderId, position));
                    } else {
                        EventPoster.post(new NamedIndex(orderId));
                    }
                    if (comeFrom == 3) {
                        finish();
                        return;
                    } else {
                        UserSessionHelper.startTransferList(this, null);
                    }
                } else if ("400002".equals(baseEntity1.getRetCode())) {
                    // Confirming dismisses the dialog, calls startOrderAction and finishes;
                    // cancelling only dismisses it.
                    alertDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            alertDialog.dismiss();
                            UserSessionHelper.startOrderAction(OrderDetailExActivity.this, null);
                            OrderDetailExActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.showWithTitleAndButtons(getString(R.string.delete_order), getString(R.string.record_already_delete), getString(R.string.record_back_ok));
                } else if ("200039".equals(baseEntity1.getRetCode())) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.order_cannot_delete), Toast.LENGTH_SHORT).show();
                } else {
                    loadOrderDetail(orderId);
                }
                break;
            case 3007:
                // Only a successful reply of type Completetime updates the completion text.
                if ("000000".equals(code) && outcome instanceof Completetime) {
                    Completetime completetime = (Completetime) outcome;
                    showCompleteTime(completetime.getExpectcompletetime());
                }
                break;
            case -111:
                // This request id only stops the refresh spinner.
                binding.refreshView.stopRefresh();
                break;
            case 10055:
                // Both corp-id cases open the pay-type sheet; the corp id decides inside
                // showPayTypeFragment whether the enterprise option is flagged.
                CorpInfoVo corpInfoVo = (CorpInfoVo) outcome;
                if (corpInfoVo.getCorpId() != 0) {
                    showPayTypeFragment(orderDetail, corpInfoVo);
                } else {
                    showPayTypeFragment(orderDetail, corpInfoVo);
                }
                break;
            default:
                break;
        }
        pendingPay = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant dials at once. A denial shows the settings dialog only when it comes back less
        // than 150 ms after the request. For example, a request at t=1000 ms denied at t=1100 ms
        // shows it, while one denied at t=1400 ms shows nothing.
        if (requestCode == permissionRequestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCustomerPhone();
            } else {
                if (System.currentTimeMillis() - permissionRequestTime < 150) {
                    showPermissionDenied();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastDoubleClick rejects are dropped before any handler runs.
        if (isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.btn_order_pay) {
            // A pay tap only marks the pay as pending and reloads the order. The routing happens
            // in applyOrderDetail against the freshly fetched status.
            if (orderDetail != null && StringUtils2.isEqualTrimmed(orderDetail.orderstatus, "2")) {
                pendingPay = true;
                HashMap<String, String> datas = new HashMap<>();
                datas.put("id", AccountManager.getInstance().getmUserid());
                datas.put("orderId", orderId);
                IDataUtils.reportEventInModule("H09", "H090026", datas);
                loadOrderDetail(orderId);
            }
        } else if (view.getId() == R.id.contactPhone) {
            // Dials at once when CALL_PHONE is granted; otherwise records the request time and
            // asks, and the result comes back in onRequestPermissionsResult.
            if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                callCustomerPhone();
            } else {
                permissionRequestTime = System.currentTimeMillis();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, permissionRequestCode);
            }
        } else if (view.getId() == R.id.contactQQ) {
            // Opens the QQ chat deep link with the number from R.string.qq. A toast is shown when
            // the package is missing or nothing handles the link.
            if (AppConfig.getInstance().isPackageInstalled(this, "com.tencent.mobileqq")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.orderNameLL) {
            // The audio panel opens only after a load found more than one audio.
            if (orderDetail != null && hasMultipleAudios) {
                togglePanel(true);
            }
        } else if (view.getId() == R.id.btn_order_delete) {
            HashMap<String, String> datas = new HashMap<>();
            datas.put("id", AccountManager.getInstance().getmUserid());
            datas.put("type", orderDetail.getOrderStatus());
            IDataUtils.reportEventInModule("H09", "H090019", datas);
            showDeleteDialog();

        } else if (view.getId() == R.id.btn_order_cancel) {

            showCancelDialog();

        } else if (view.getId() == R.id.btn_order_search) {
            HashMap<String, String> datas = new HashMap<>();
            datas.put("id", AccountManager.getInstance().getmUserid());
            datas.put("type", orderDetail.getOrderStatus());
            IDataUtils.reportEventInModule("H09", "H090020", datas);

            // Viewing results needs a network connection and status "4". Type "3" orders only get
            // a toast; machine orders open AudioDetailActivity and others
            // TransferOrderResultActivity, both with request code 1.
            if (NetworkUtils.isNetworkConnected()) {
                if (StringUtils2.containsAnyOf(orderDetail.orderstatus, "4")) {
                    if (!orderDetail.type.equalsIgnoreCase("3")) {
                        Intent intent = new Intent();
                        if (orderDetail.isMachine()) {
                            intent.setClass(this, AudioDetailActivity.class);
                        } else {
                            intent.setClass(this, TransferOrderResultActivity.class);
                        }
                        intent.putExtra("orderDetail", orderDetail);
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.can_not_look_order), Toast.LENGTH_SHORT).show();

                    }
                }
            } else {
                ToastUtil.makeCustomToast(getString(R.string.net_error), 1000).show();
            }
        } else if (view.getId() == R.id.btn_order_connect) {
            HashMap<String, String> datas = new HashMap<>();
            datas.put("id", AccountManager.getInstance().getmUserid());
            // The order-status field of the report is left out while no order has loaded.
            if (orderDetail != null) {
                datas.put("type", orderDetail.getOrderStatus());
            }
            IDataUtils.reportEventInModule("H09", "H090018", datas);
            judgeVisitor();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAllStickyEvents clears every sticky event held by the default bus, not only ones
        // this screen used, before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Declared without a thread mode, so EventBus calls it on the posting thread.
     */
    @Subscribe
    public void onEvent(CloseOrderDetailEvent event) {
        //退出
        AppLogger.info("close event", "CloseOrderDetailEvent close");
        finish();
    }

    /**
     * Runs on the main thread and dismisses the pay-type sheet only while it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseOrderPayDialogEvent event) {
        if (payTypeFragment.isShowing()) {
            payTypeFragment.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open audio panel; only a back press with the panel closed
        // finishes the screen.
        if (isPanelOpen) {
            togglePanel(false);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first start after onCreate and each return from
        // the pay, settlement or result screens.
        loadOrderDetail(orderId);
    }

    /**
     * Only pull-down refresh is enabled, with load-more and auto-load off. The spinner is stopped
     * by loadOrderDetail's callbacks, not here.
     */
    private void initRefreshView() {
        binding.refreshView.setPinnedTime(200);
        binding.refreshView.setMoveForHorizontal(true);
        binding.refreshView.setPullRefreshEnable(true);
        binding.refreshView.setPullLoadEnable(false);
        binding.refreshView.setAutoLoadMore(false);
        binding.refreshView.setCustomHeaderView(new CustomArrowHeaderView(this));
        binding.refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh(boolean pullDown) {
                AppLogger.debug("setXRefreshViewListener","onRefresh() -- +" + pullDown);
            }

            @Override
            public void onHeaderMove(double movePercent, int offsetY) {

            }

            @Override
            public void onLoadMore(boolean silent) {
                AppLogger.debug("setXRefreshViewListener","onLoadMore()");
            }

            @Override
            public void onRefresh() {
                AppLogger.debug("setXRefreshViewListener","onRefresh() -- ");
                // The no-argument onRefresh is the one that reloads; the boolean overload only
                // logs.
                loadOrderDetail(orderId);
            }
        });

    }

    /**
     * Multi-audio orders and status "1" show the default price text. For a single audio, a missing
     * result, an empty estimate or an estimate parsing to 0 also shows it. Otherwise the estimate
     * is shown per hour, so "12.5" becomes "单价：12.5元/小时".
     */
    private void updatePricePerUnit() {
        if ((orderDetail.getAudioInfos().size() > 1) || ("1".equals(orderDetail.orderstatus))) {
            binding.remarkText.setText(ResourceUtils.getString(R.string.defaultperprice));
        } else {
            if (orderDetail.getAudioInfos().get(0).getResult() == null || StringUtils2.isEmpty(orderDetail.getAudioInfos().get(0).getResult().getEstimatedUnitPrice())) {
                binding.remarkText.setText(ResourceUtils.getString(R.string.defaultperprice));
            } else {
                if (Float.parseFloat(orderDetail.getAudioInfos().get(0).getResult().getEstimatedUnitPrice()) == 0.0f) {
                    binding.remarkText.setText(ResourceUtils.getString(R.string.defaultperprice));
                } else {
                    binding.remarkText.setText("单价：" + orderDetail.getAudioInfos().get(0).getResult().getEstimatedUnitPrice() + "元/小时");
                }
            }
        }
    }

    /**
     * Reports the start, shows the wait layer, caches the PayInfo for the failure screens and
     * hands the pay string to PayLauncher. The outcome arrives through payCallback. Any exception
     * is reported, hides the wait layer, is logged and shows a toast.
     */
    private void startPay(PayInfo payInfo) {
        try {
            IDataUtils.reportPaymentStart(weakReference.get(), payInfo.getPayinfo());
            waitLayerD.show();
            this.payInfo = payInfo;//缓存一份，如果失败跳转使用的
            PayLauncher.startPay(this, payInfo.getPayinfo(), payCallback);
        } catch (Exception e) {
            IDataUtils.reportPaymentFailed(weakReference.get(), payInfo != null ? payInfo.getPayinfo() : "空参数");
            waitLayerD.hide();
            AppLogger.warn(logTag, "", e);
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null entity is passed to OrderTagHelper as null type and audios. Empty tags hide the tag
     * view and restore the separator colours; non-empty tags show it with white separators.
     */
    private void updateTags(OrderDetailEntity orderItemEntity) {
        String type = orderItemEntity == null ? null : orderItemEntity.type;
        List<AudioInfo> audios = orderItemEntity == null ? null : orderItemEntity.getAudioInfos();
        String tags = OrderTagHelper.buildTags(type, audios);
        if (TextUtils.isEmpty(tags)) {
            binding.descriptionView.setTags("");
            binding.descriptionView.setVisibility(View.GONE);
            binding.separator.setBackgroundResource(R.color.gap_line_color);
            binding.divider.setBackgroundResource(R.color.order_content_line);
        } else {
            binding.descriptionView.setTags(tags);
            binding.descriptionView.setVisibility(View.VISIBLE);
            binding.separator.setBackgroundColor(Color.WHITE);
            binding.divider.setBackgroundColor(Color.WHITE);
        }
    }
}
