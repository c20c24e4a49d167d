/*
 * Shows one order's details and lets the user pay for it, delete it or contact support, then hands
 * payment off to a result screen. onCreate builds the bound layout and reads the order id from the
 * intent. onResume and a pull-down refresh then request the order, and each network reply comes
 * back through onOperationResult, which picks its handling by the numeric request code. A reply to
 * the pay-button request both redraws the order and chooses between the settlement screen and the
 * pay-type picker; the picker's choice leads to a payment request and then to the payment
 * launcher. The order field, set from each detail reply, is shared state that the payment
 * callbacks, deletion and result-page navigation all read.
 */
package com.elsavia.tjapp.bl.order.view;

import android.Manifest;
import io.reactivex.schedulers.Schedulers;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.PayTypeFragment;
import com.elsavia.tjapp.bl.settlement.view.RtPayResultActivity;
import com.elsavia.tjapp.bl.transfer.view.RttransferResultActivity;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.PayInfo;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtCheckOrderEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CustomArrowHeaderView;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.databinding.OrderDetailBinding;

import app.net.ApiClient;
import app.net.OrderApi;
import app.net.RfVoSubscriber;

import app.callback3.OperationResult;

import app.share.WxApiHolder;

import app.view.callback.ViewClickListener;

import log.AppLogger;

import order2.PageIndex;

import pay.PayLauncher;
import pay.PayListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import event.EventPoster;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for its own views; onClick picks the action by view id.
 */
public class RtOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView; every other method reaches the views through it, so nothing may touch
     * it before initView runs.
     */
    OrderDetailBinding binding;

    private String orderId = "";
    /**
     * Last order received from a detail reply; null until then, and onClick, deleteOrder and the
     * payment callbacks rely on it having been set.
     */
    private RtOrderEntity order;
    /**
     * Replaced with a new picker each time showPayTypeDialog runs.
     */
    private PayTypeFragment payTypeFragment;
    /**
     * List position from the intent, used only in the deletion event.
     */
    private int position = -1;

    /**
     * Request code for the call-phone permission; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private final int permissionRequestCode = 1000;
    /**
     * Time in milliseconds when the permission request was sent, used to measure how fast a denial
     * comes back.
     */
    private long callPermissionRequestTime = 0;
    //支付信息
    private PayInfo payInfo = null;
    private String payParam = "";

    /**
     * 获得指定订单的详情
     */
    private void requestOrderDetail(boolean isloading) {
        // Passing true selects code 22002, whose reply also routes the order to payment; false
        // selects 22001, the plain refresh whose reply closes the pull-down header. Each code has
        // a matching case in onOperationResult.
        JSONObject param = new JSONObject();
        JSONArray orderArray = new JSONArray();
        try {
            orderArray.put(orderId);
            param.put("orderId", orderId);
            param.put("requestUrl", "https://service.example/app/v1/orders/" + orderId);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        // 22002：获取订单并处理支付，22001：刷新订单
        requestNet(isloading ? 22002 : 22001, true, param.toString());
    }

    private static final String TAG = "RtOrderDetailActivity";

    /**
     * 检查订单状态
     */
    private void checkOrderStatus() {

        // Fetches the order on an io thread and delivers the callbacks on the main thread; each
        // callback only writes a log line, so this result does not change the screen.
        ApiClient.getInstance().create(OrderApi.class).fetchOrder(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RfVoSubscriber<RtCheckOrderEntity>(this, mHandler) {
                    @Override
                    public void onFailure(String errCode, String errMessage) {
                        AppLogger.error("onFailure", "---" + errMessage);
                    }

                    @Override
                    public void onStart() {
                        AppLogger.error("onStart", "----");
                    }

                    @Override
                    public void onSuccess(RtCheckOrderEntity entity) {
                        AppLogger.error("onSuccess", "---");
                    }
                });
    }


    /**
     * 显示提示对话框
     */
    private void showMessage(int resId) {
        // Both dialog callbacks are empty, so the dialog only informs and closing it leaves the
        // screen as it was.
        AccountLogoutHelper.getInstance().showMessage(resId, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 显示支付方式选择页面
     */
    private void showPayTypeDialog() {
        // A new picker is built on every call; the choice acts on the order field, so this runs
        // only after a detail reply has set it.
        payTypeFragment = new PayTypeFragment(weakReference.get(), false);
        payTypeFragment.setOnItemClickListener(new PayTypeFragment.OnPayTypeSelectedListener() {
            @Override
            public void onItemClick(int id) {
                // Choice 0 requests payment with trade type 3 at once. Choice 1 first checks the
                // app reported by isWXAppInstalled and, if it is missing, shows an error and sends
                // no request. Any other id does nothing.
                if (id == 0) {
                    requestPayment(order, 3);
                } else if (id == 1) {
                    if (!WxApiHolder.getApi(ElsaviaTjApplication.getAppContext()).isWXAppInstalled()) {
                        ToastUtil.makeCustomToast(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    requestPayment(order, 4);
                }
            }
        });
        payTypeFragment.show(getSupportFragmentManager(), "type");
    }

    private void initView() {
        // The layout must be inflated here, before bindClickListeners, showUnitPrice and
        // initRefreshView use binding.
        binding = androidx.databinding.DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_layout_orderdetail);
        binding.setPresenter(headerViewModel);
        // These two views stay hidden; showOrderDetail never makes them visible again.
        binding.timeLayout.setVisibility(View.GONE);
        binding.taxText.setVisibility(View.INVISIBLE);
        setTitle(getResources().getString(R.string.order_detail));
        setLeftDrawable(R.drawable.head_ic_blue_return);
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                // The left header button just closes the screen.
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        // Fills the fixed rows and the unit price before any order has arrived.
        showUnitPrice();
        initRefreshView();
    }


    /**
     * 显示订单详情
     */
    private void showOrderDetail(BaseEntity entity) {
        // The cast replaces order before the check, so a reply without an order id still
        // overwrites the field but leaves the display unchanged.
        order = (RtOrderEntity) entity;
        if (order == null || order.getOrderId() == null) {
            return;

        }


        // View ids do not describe what they show here: the name goes to addressText, the duration
        // to amountText and the order id to logisticsText.
        binding.addressText.setText(order.getOrderName());
        binding.amountText.setText(order.getAudioDuration());
        binding.logisticsText.setText(order.getOrderId());
        if (!TextUtils.isEmpty(order.getOrderId())) {
            // A long press copies the shown order id to the clipboard and toasts when the copy
            // succeeds; returning false leaves the long press unconsumed.
            binding.logisticsText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (binding.logisticsText.getText() != null) {
                        String content = binding.logisticsText.getText().toString();
                        if (DeviceUtils.copyToClipboard(getApplicationContext(), content)) {
                            AppLogger.debug(TAG, "copy to clipboard");
                            ToastUtil.makeCustomToast("已复制", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            });
        }
        // createTime must parse as a long, otherwise Long.parseLong throws NumberFormatException
        // and the rest of the display is not updated.
        binding.sellerText.setText(DateTimeUtils.formatDateTime(
                Long.parseLong(order.getCreateTime())));
        // Shows the amount due by default; the status branches below may overwrite it with the pay
        // price string.
        binding.phoneText.setText(order.getShouldPayMoney());
        binding.trackingText.setText(order.getOriginalPriceDes());
        binding.invoiceText.setText(order.getOrderStatusStr());
        // The quota row starts hidden on every redraw and comes back only in a branch whose order
        // has a non-zero quota price.
        binding.tabLayout.setVisibility(View.GONE);


        order.getPayStatus();
        order.getRefundStatus();


        // Reset to the normal background on every redraw, because the closed branch swaps in a
        // different one.
        binding.stepLayout.setBackgroundResource(R.drawable.bg_orderstatus);
        // Status 1 keeps discountText enabled and visible and labels the amount pay_yf unless a
        // quota applies.
        if (order.getOrderStatus() == 1) { // 待支付

            String stepValue = ResourceUtils.getString(R.string.rt_orderstatu_tip1);
            binding.receiptText.setText(stepValue);
            binding.qrImage.setImageResource(R.drawable.icon_order_wait);
            binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
            binding.discountText.setEnabled(true);
            binding.discountText.setVisibility(View.VISIBLE);

            binding.nameText.setVisibility(View.GONE);
            binding.originalPriceText.setVisibility(View.GONE);
            binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));

            // With a quota, for example quotaPrice 5, totalText reads "- " plus the currency
            // string plus " 5", the label switches to pay_sf and the amount becomes the pay price
            // string.
            if (order.getQuotaPrice() != 0) {
                binding.tabLayout.setVisibility(View.VISIBLE);
                binding.totalText.setText("- " + ResourceUtils.getString(R.string.rmb) + " " + order.getQuotaPrice());
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_sf));
                binding.phoneText.setText("" + order.getPayPriceStr());
            }

        } else if (order.getOrderStatus() == 3) { // 已完成
            // Status 3 disables and hides discountText, shows statusText and originalPriceText,
            // and always shows the pay price with the pay_sf label.
            String stepValue = ResourceUtils.getString(R.string.rt_orderstatu_tip2);
            binding.receiptText.setText(stepValue);
            binding.qrImage.setImageResource(R.drawable.icon_order_done);
            binding.statusText.setEnabled(true);
            binding.discountText.setEnabled(false);
            binding.discountText.setVisibility(View.GONE);

            binding.nameText.setVisibility(View.GONE);
            binding.statusText.setVisibility(View.VISIBLE);
            binding.originalPriceText.setVisibility(View.VISIBLE);

            if (order.getQuotaPrice() != 0) {
                binding.tabLayout.setVisibility(View.VISIBLE);
                binding.totalText.setText("- " + ResourceUtils.getString(R.string.rmb) + " " + order.getQuotaPrice());
            }

            binding.payText.setText(StringUtils2.getAppString(R.string.pay_sf));
            binding.phoneText.setText("" + order.getPayPriceStr());

        } else if (order.getOrderStatus() == 2) { // 进行中

            // Status 2 ends with discountText, nameText, statusText and originalPriceText all
            // hidden and shows the pay price with the pay_sf label.
            binding.qrImage.setImageResource(R.drawable.icon_order_doing);
            binding.statusText.setEnabled(false);
            binding.statusText.setVisibility(View.VISIBLE);

            binding.discountText.setEnabled(false);
            binding.discountText.setVisibility(View.GONE);

            binding.nameText.setVisibility(View.GONE);

            binding.originalPriceText.setVisibility(View.GONE);

            String stepValue = ResourceUtils.getString(R.string.rt_orderstatu_tip3);
            binding.receiptText.setText(stepValue);

            binding.statusText.setVisibility(View.GONE);
            binding.originalPriceText.setVisibility(View.GONE);


            binding.payText.setText(StringUtils2.getAppString(R.string.pay_sf));
            binding.phoneText.setText("" + order.getPayPriceStr());

            if (order.getQuotaPrice() != 0) {
                binding.tabLayout.setVisibility(View.VISIBLE);
                binding.totalText.setText("- " + ResourceUtils.getString(R.string.rmb) + " " + order.getQuotaPrice());
            }

        } else {
            // Any status other than 1, 2 or 3, including zero or negative values, lands here and
            // is drawn as closed.
            String stepValue = getResources().getString(R.string.close_lowquality);

            binding.receiptText.setText(stepValue);

            // Pay status 4 picks the pay_sf label; every other pay status keeps pay_yf.
            if (order.getPayStatus() == 4) {
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_sf));
            } else {
                binding.payText.setText(StringUtils2.getAppString(R.string.pay_yf));
            }

            binding.qrImage.setImageResource(R.drawable.icon_order_close);


            binding.phoneText.setText("" + order.getPayPriceStr());
            // Swaps in the cancel background; the reset near the top restores the normal one if a
            // later reply has another status.
            binding.stepLayout.setBackgroundResource(R.drawable.bg_orderstatus_cancel);


            binding.discountText.setVisibility(View.GONE);
            binding.nameText.setVisibility(View.GONE);

            binding.originalPriceText.setVisibility(View.VISIBLE);

            if (order.getQuotaPrice() != 0) {
                binding.tabLayout.setVisibility(View.VISIBLE);
                binding.totalText.setText("- " + ResourceUtils.getString(R.string.rmb) + " " + order.getQuotaPrice());
            }
        }
    }

    /**
     * 读取订单参数
     */
    private void readIntentExtras() {
        // Without an orderId extra only a toast is shown. orderId keeps its initial empty value
        // and the activity stays open.
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");

            if (getIntent().hasExtra("position")) {
                // The -1 default applies only if the position extra exists but cannot be read as
                // an int. A missing extra leaves position at -1.
                position = getIntent().getIntExtra("position", -1);
            }
        } else {
            ToastUtil.makeCustomToast("获取订单异常", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View view) {
        // Pay acts only once a detail reply has set order and only for pay status 1 or 2. It
        // reloads the order with code 22002 so the fresh reply decides where payment goes.
        if (view.getId() == R.id.btn_order_pay) {
            if (order == null) {
                return;
            }
            if (order.getPayStatus() == 1 || order.getPayStatus() == 2) {
                requestOrderDetail(true);
            }

        } else if (view.getId() == R.id.contactPhone) {
            // If the permission is already held, the dialer opens at once; otherwise the request
            // time is stored first so onRequestPermissionsResult can time the answer.
            if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                dialPhone();
            } else {
                // 初始化计时并发送权限请求
                callPermissionRequestTime = System.currentTimeMillis();
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, permissionRequestCode);
            }
        } else if (view.getId() == R.id.contactQQ) {
            // Opens a chat through a custom URI scheme carrying the account from R.string.qq, but
            // only when the package checked here is installed; a missing handler falls back to the
            // same no-app toast.
            if (AppConfig.getInstance().isPackageInstalled(this, "com.tencent.mobileqq")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
                }
            } else {
                ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.orderNameLL) {

        } else if (view.getId() == R.id.btn_order_delete) {

            showDeleteDialog();
        } else if (view.getId() == R.id.btn_order_search) {
            // Opens the result screen only for a completed order, status 3, and passes the order
            // along.
            if (order != null && order.getOrderStatus() == 3) {
                Intent intent = new Intent(this, RttransferResultActivity.class);
                if (order != null) {
                    intent.putExtra("orderDetail", order);
                }
                startActivity(intent);
            }
        } else if (view.getId() == R.id.btn_order_connect) {
            // Opens the customer service screen.
            judgeVisitor();

        }
    }

    /**
     * 请求支付
     *
     * @param order 当前订单
     */
    private void requestPayment(RtOrderEntity order, int type) {
        // price is sent as a string built from getPayPrice, while method and tradeType go as
        // numbers; tradeType is 3 or 4, from the pay-type picker.
        JSONObject param = new JSONObject();
        try {
            param.put("requestUrl", "https://service.example/app/v1/payment/pay?orderId=" + order.getOrderId());
            param.put("price", order.getPayPrice() + "");
            param.put("method", 1);
            param.put("tradeType", type);
        } catch (Exception e) {
            // If building the body fails, an empty JSON object is sent instead, so the request
            // still goes out.
            param = new JSONObject();
        }
        // The reply is handled in onOperationResult under code 30010.
        requestNet(30010, true, param.toString());

    }

    /**
     * 支付完成之后支付过程回调
     */
    private PayListener payCallback = new PayListener() {
        // Each outcome opens the pay result screen with the same extras and closes this one; only
        // success sets paysuccess to true, while failure, error and cancel all send false. Every
        // callback reads order, so it must still hold the order that was paid.
        @Override
        public void onPaySuccess() {

            AppLogger.info("====", "pay onSuccess");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", true);
            intent.putExtra("orderId", order.getOrderId());
            intent.putExtra("orderDetail", order);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            finish();
        }

        @Override
        public void onPayFailed() {
            AppLogger.info("====", "pay onError");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", order.getOrderId());
            intent.putExtra("orderDetail", order);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            finish();
        }

        @Override
        public void onPayError() {
            AppLogger.info("====", "pay onError");
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", order.getOrderId());
            intent.putExtra("orderDetail", order);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            finish();
        }

        @Override
        public void onCancel() {
            Intent intent = new Intent(weakReference.get(), RtPayResultActivity.class);
            intent.putExtra("paysuccess", false);
            intent.putExtra("orderId", order.getOrderId());
            intent.putExtra("orderDetail", order);
            intent.putExtra("paytype", 2);
            intent.putExtra("COMEFROM", 0);
            intent.putExtra("orderType", 1);
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView creates binding, which bindClickListeners needs, and
        // readIntentExtras sets orderId before onResume sends the first detail request.
        initView();
        bindClickListeners();
        readIntentExtras();
    }


    /**
     * 打开客服页面
     */
    private void judgeVisitor() {
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    /**
     * 显示删除订单的dialog
     */
    private void showDeleteDialog() {
        // The cancel button has no listener, so it only closes the dialog; only the right button
        // leads to deletion.
        new TjDialog.Builder(this)
                .setTitle(ResourceUtils.getString(R.string.dialog_myorderforem_title))
                .setTitleBold(true)
                .setMessageText(ResourceUtils.getString(R.string.dialog_title_tv))
                .setCancelable(true)
                .setLeftButton(ResourceUtils.getString(R.string.cancel), null)
                .setRightButtonWithColor(ResourceUtils.getString(R.string.dialog_title_remove), R.color.color_v3_FA5151
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the delete request is sent.
                                dialog.dismiss();
                                deleteOrder();
                            }
                        })
                .create()
                .show();
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // Runs only once a detail reply has set order. The URL comes from the orderId field rather
        // than from order, and the reply is handled under code 22006.
        if (order != null) {
            JSONObject param = new JSONObject();
            String url = "https://service.example/app/v1/orders/" + orderId;
            try {
                param.put("requestUrl", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestNet(22006, true, param.toString());
        }
    }

    /**
     * 拨打电话
     */
    private void dialPhone() {
        try {
            // ACTION_DIAL opens the dialer with the number from R.string.tel filled in; if no app
            // handles it, a toast is shown instead.
            Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tel));

            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(phoneIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.makeCustomToast("拨号失败,请检查应用权限！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // 处理权限
            boolean hasPermission = grantResults != null &&
                    grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED;

            // Only the first result is read, matching the single permission that was requested.
            if (hasPermission) {
                dialPhone();
            } else {
                // Only a denial that comes back within 150 ms of the request opens the settings
                // dialog. A request at 0 denied at 80 gives 80, which is under 150, so the dialog
                // shows; a denial at 900 does nothing.
                boolean isQuickReject = (System.currentTimeMillis() -
                        callPermissionRequestTime) < 150;
                if (isQuickReject) {
                    openPermissionSettings();
                }
            }
        }
    }

    /**
     * 打开APP系统设置
     */
    private void openPermissionSettings() {
        // Confirming opens this app's system settings page; cancelling does nothing.
        PermissionUtils.showPermissionDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                AppConfig.getInstance().openAppSettings(weakReference.get());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Runs after initView because it needs binding; each of these views reports its clicks to
     * onClick.
     */
    private void bindClickListeners() {
        binding.discountText.setOnClickListener(this);
        binding.statusText.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);
        binding.originalPriceText.setOnClickListener(this);
        binding.priceText.setOnClickListener(this);

    }


    /**
     * 展示单价
     */
    private void showUnitPrice() {
        // The type and out-type rows are fixed text, the same for every order.
        binding.buyerText.setText(ResourceUtils.getString(R.string.machine_realtime));
        binding.buyerText.setVisibility(View.VISIBLE);
        binding.refundText.setText(ResourceUtils.getString(R.string.outtype_1));
        // Uses the stored unit price when one is present and otherwise falls back to the resource
        // default; both get the same label prefix.
        String unitPrice = SettingsFactory.newInstance().getString("machine_unit_price");
        if (StringUtils2.isEmpty(unitPrice)) {
            binding.remarkText.setText("单价： " + ResourceUtils.getString(R.string.machine_price_unit));
        } else {
            binding.remarkText.setText("单价： " + unitPrice);
        }
    }

    private void initRefreshView() {
        // 设置刷新view
        binding.refreshView.setPinnedTime(200);
        // Only pull-down refresh is enabled, with load more and auto load off, so onRefresh() is
        // the only callback with a body.
        binding.refreshView.setMoveForHorizontal(true);
        binding.refreshView.setPullRefreshEnable(true);
        binding.refreshView.setPullLoadEnable(false);
        binding.refreshView.setAutoLoadMore(false);
        binding.refreshView.setCustomHeaderView(new CustomArrowHeaderView(this));

        //监听列表刷新事件
        binding.refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads with code 22001, and that reply calls stopRefresh to close
                // the header.
                requestOrderDetail(false);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    @Override
    public void onOperationResult(int what, OperationResult result, int requestCode) {
        // Every reply is cast to BaseEntity first; the switch then picks handling by the request
        // code that started it.
        BaseEntity entity = (BaseEntity) result;
        switch (requestCode) {
            case 30010: // 请求支付
                // A null reply gives a null retCode, which matches none of the codes and ends in
                // the generic pay error toast.
                String retCode = entity == null ? null : entity.getRetCode();
                if ("000000".equals(retCode)) {
                    RealPayEntity realPayEntity = (RealPayEntity) result;
                    if (result == null) {
                        return;
                    }
                    // A successful reply with hasPaid set shows an error toast. Otherwise a
                    // non-empty tradeInfo is passed to startPay, and an empty one also shows the
                    // error toast.
                    if (realPayEntity.isHasPaid()) {
                        ToastUtil.makeCustomToast("获取支付信息异常", Toast.LENGTH_SHORT).show();

                    } else {
                        if (!StringUtils2.isEmpty(realPayEntity.getTradeInfo())) {
                            startPay(realPayEntity.getTradeInfo());
                        } else {
                            ToastUtil.makeCustomToast("获取支付信息异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("200001".equalsIgnoreCase(retCode)) {
                    showMessage(R.string.order_not_exit);
                } else if ("200004".equalsIgnoreCase(retCode)) {
                    ToastUtil.makeCustomToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
                    ToastUtil.makeCustomToast(getString(R.string.order_execption), Toast.LENGTH_LONG).show();
                    // Opens the transfer list with action 2 and closes this screen.
                    UserSessionHelper.startTransferListWithAction(weakReference.get(), null, 2);
                    finish();
                } else if ("400002".equalsIgnoreCase(retCode)
                        || "200001".equalsIgnoreCase(retCode)) {
                    showMessage(R.string.order_not_exit);
                } else {
                    ToastUtil.makeCustomToast(getString(R.string.pay_execption), Toast.LENGTH_LONG).show();
                }
                break;

            case 22002: // 获取订单并处理支付
                // A null or failed reply is ignored. A successful one redraws the order and then
                // routes it to payment with type 1.
                if (result == null || !"000000".equals(entity.getRetCode())) {
                    return;
                }
                showOrderDetail(entity);
                handleOrderForPayment(entity, 1);
                break;


            case 22001: // 刷新订单
                // stopRefresh runs before the checks, so the pull header closes even when the
                // reply is null or failed.
                binding.refreshView.stopRefresh();
                if (result == null || !"000000".equals(entity.getRetCode())) {
                    return;
                }
                showOrderDetail(entity);
                break;

            case 22006: // 删除订单
                // Success posts the event and closes the screen; any other reply keeps it open and
                // shows a failure toast.
                if (entity != null && "000000".equals(entity.getRetCode())) {
                    ToastUtil.makeCustomToast("删除订单成功!", Toast.LENGTH_SHORT).show();
                    // The list position from the intent is posted so the previous page can react
                    // to the deletion. It is -1 when the intent had no position extra.
                    EventPoster.post(new PageIndex(position));
                    finish();
                } else {
                    ToastUtil.makeCustomToast("删除订单失败!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 根据订单状态，进入结算页面或选择支付方式
     */
    private void handleOrderForPayment(BaseEntity result, int type) {
        // Replaces order with this reply as well; nothing more happens without an order id.
        RtOrderEntity orderEntity = (RtOrderEntity) result;
        order = orderEntity;
        if (order == null || order.getOrderId() == null) {
            return;
        }
        // Type 1 with pay status 1 opens the settlement screen for a result with request code 1.
        // Pay status 2 with the pay lock set shows the pay-type picker. Any other combination does
        // nothing.
        if (type == 1 && order.getPayStatus() == 1) {

            Intent intent = new Intent(weakReference.get(), RtsettlementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderDetail", order);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else if (order.getPayStatus() == 2 && order.isPayLock()) {
            showPayTypeDialog();
        }

    }

    /**
     * @param payParam 开始支付
     */
    private void startPay(String payParam) {
        try {
            // The wait layer is shown before payment starts and is hidden here only if launching
            // throws.
            waitLayerD.show();
            payInfo = new PayInfo();
            payInfo.setPayinfo(payParam);
            // payInfo keeps the trade info with a fixed pay code; the launcher gets the raw trade
            // info and reports back through payCallback.
            payInfo.setPaycode("300008");
            PayLauncher.startPay(this, payParam, payCallback);
        } catch (Exception e) {
            waitLayerD.hide();
            AppLogger.error(TAG, "", e);
            ToastUtil.makeCustomToast(getResources().getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the order with code 22001, so changes made on the
        // settlement or payment screens appear here. It also runs the status check, which only
        // logs.
        requestOrderDetail(false);
        checkOrderStatus();
    }
}
