/*
 * Shows one order's details, fetched by the order id from the launching intent, and offers
 * payment, result viewing and contact actions. requestOrderDetail and requestCompleteTime send
 * JSON requests tagged 2002 and 3007 through requestNet, and onResponse routes each reply by that
 * tag. A 2002 reply replaces orderDetail, rebinds the layout and calls showOrderStatus, which sets
 * the progress bar and status text from the order type and status and may in turn request the
 * completion time. Clicking the bottom area of an order with status "2" sets payPending and
 * refetches the order, so the pay screen is chosen from fresh lock data. That screen is picked in
 * onResponse, which clears the flag.
 */
package com.elsavia.tjapp.bl.order.view;

import app.callback3.OperationResult;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.settlement.view.PayTypeActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferResultExActivity;
import com.elsavia.tjapp.config.AppConstants;
import com.elsavia.tjapp.databinding.ActivityOrderDetailBinding;
import com.elsavia.tjapp.entity.response.BaseResponse;
import com.elsavia.tjapp.entity.response.CompleteTimeResponse;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.OrderDetailResponse;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.common.AppUtils;
import com.elsavia.tjapp.utils.common.StringUtils;
import com.elsavia.tjapp.utils.log.AppLogger;
import com.elsavia.tjapp.utils.ui.AlertDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private String logTag = OrderDetailActivity.class.getSimpleName();

    /**
     * Latest order received with retCode "000000"; null until the first reply arrives, so the
     * click handlers check it before use.
     */
    private OrderDetailResponse orderDetail;
    /**
     * Stays empty when the intent has no "orderId" extra, in which case both request methods only
     * show the order_empty toast.
     */
    private String orderId = "";
    private ActivityOrderDetailBinding binding = null;

    /**
     * 点击去支付后置位，收到订单详情后按是否加锁跳转到对应的支付页
     */
    private boolean payPending = false;
    private final int callPermissionRequestCode = 1000;
    /**
     * Set just before the permission prompt; onRequestPermissionsResult measures the reply delay
     * against it.
     */
    private long permissionRequestTime = 0;//请求打电话权限的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initHeader and the listener setup below, both of which use
        // its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);
        initHeader();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId");
        }
        binding.bottomReq.setOnClickListener(this);
        binding.contactPhone.setOnClickListener(this);
        binding.contactQQ.setOnClickListener(this);
        binding.orderNameLL.setOnClickListener(this);
        requestOrderDetail(orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores 2 in the application-wide currentPage field on every resume, including a return
        // from the screens this activity starts.
        ElsaviaTjApplication.currentPage = 2;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Refetches with the orderId read in onCreate; the extras of the new intent are not read.
        super.onNewIntent(intent);
        //刷新页面
        requestOrderDetail(orderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderNameLL: //订单名称
                if (orderDetail != null) {
                    Intent intent = new Intent(this, AudioListActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    startActivity(intent);
                }
                break;
            case R.id.bottomReq: //底部区域
                // Status "2" does not open the pay screen directly: it refetches the order, and
                // onResponse chooses the screen from the new ispaylock value.
                if (orderDetail != null && StringUtils.isEqual(orderDetail.orderstatus, "2")) {
                    payPending = true;
                    requestOrderDetail(orderId);
                } else if (orderDetail != null && StringUtils.isOneOf(orderDetail.orderstatus, new String[]{"4"})) {
                    // For status "4", type "3" only shows the can_not_look_order toast; any other
                    // type opens the result screen with the cached order.
                    if (!orderDetail.type.equalsIgnoreCase("3")) {
                        Intent intent = new Intent(this, TransferResultExActivity.class);
                        if (orderDetail != null)
                            intent.putExtra("orderDetail", orderDetail);
                        startActivity(intent);
                    } else {
                        ToastUtils.makeText(getResources().getString(R.string.can_not_look_order), 0).show();
                    }
                }
                break;
            case R.id.contactPhone: //联系电话
                // Dials at once when CALL_PHONE is held; otherwise the prompt is shown and
                // callPhone runs from onRequestPermissionsResult if the user grants it.
                if (PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE)) {
                    callPhone();
                } else {
                    permissionRequestTime = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
                }
                break;
            case R.id.contactQQ: //联系QQ
                // The chat screen opens only if the package checked here is installed; otherwise a
                // toast is shown, as the mqqwpa URI needs that app to handle it.
                if (AppUtils.getInstance().isAppInstalled(this, "com.tencent.mobileqq")) {

                    Intent intent3 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq) + "&version=1"));
                    startActivity(intent3);
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.no_qq_app), 0).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case callPermissionRequestCode:
                // A grant calls callPhone. On a denial the time since the request decides whether
                // to offer the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    // A denial within 150 ms of the request is taken as an immediate refusal with
                    // no answer from the user, so the settings dialog is offered; a slower denial
                    // does nothing.
                    if ((System.currentTimeMillis() - permissionRequestTime) < 150) {
                        openAppSettings();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 权限请求被立即拒绝时，提示用户去设置中开启
     */
    private void openAppSettings() {
        // Declining in the settings dialog calls finishAffinity, which closes this activity and
        // those below it in the same task; a grant callback does nothing.
        PermissionUtils.showSettingsDialog(activityReference, new PermissionUtils.SettingsCallback() {
            @Override
            public void permissionDenied(WeakReference<Activity> activity) {
                finishAffinity();
            }

            @Override
            public void permissionGranted(WeakReference<Activity> activity) {

            }
        });
    }

    private void callPhone() {
        // ACTION_DIAL opens the dialer with the number filled in, and the user places the call.
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tel));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        headerViewModel.setListener(new View.OnClickListener() {
                  public void onClick(View v) {
                      finish();
                  }
              }
        );
        // The header view model must be bound before the title, icon and right-button setters are
        // called.
        binding.setHeader(headerViewModel);
        showHeaderRight(false);
        setHeaderTitle(getResources().getString(R.string.order_detail));
        setHeaderLeftIcon(R.drawable.head_ic_return);
        //设置背景颜色
        binding.includeHead.headRoot.setBackgroundColor(getResources().getColor(R.color.include_head_blue));
    }

    /**
     * 请求预计完成时间
     */
    private void requestCompleteTime() {
        // Same empty-id guard as requestOrderDetail. The reply comes back tagged 3007 and is shown
        // by showCompleteTime.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.order_empty), 0).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.d(logTag, e.getMessage());
        }
        // The tag 3007 is the one onResponse matches to handle this reply.
        requestNet(3007, true, jsonObject.toString());
    }

    /**
     * 订单详情
     */
    private void requestOrderDetail(String orderId) {
        // With an empty id nothing is sent, so orderDetail stays as it was.
        if (StringUtils.isEmpty(orderId)) {
            ToastUtils.makeText(getString(R.string.order_empty), 0).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(orderId);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            AppLogger.d(logTag, e.getMessage());
        }
        // The reply arrives in onResponse under tag 2002.
        requestNet(2002, true, jsonObject.toString());
    }

    private void showOrderStatus(OrderDetailResponse orderDetail) {

        String orderStatus = orderDetail.getOrderstatus();
        try {
            // The bottom area is hidden each time the status is shown; nothing in this method
            // makes it visible again.
            binding.bottomReq.setVisibility(View.GONE);
            String statusContent = "";

            // Any status in AppConstants.CLOSE_STATUS uses progress type 3 and the close colour.
            // "-3" gets close_desc1 and "-1" or "-2" get close_desc2; any other closed status gets
            // an empty description.
            if (StringUtils.isOneOf(orderStatus, AppConstants.CLOSE_STATUS)) {
                //关闭的订单才有理由
                binding.orderProgress.setType(3);
                binding.statusLayout.setBackgroundColor(getResources().getColor(R.color.close_color));
                findViewById(R.id.headerRL).setBackgroundColor(getResources().getColor(R.color.close_color));
                if (StringUtils.isEqual(orderStatus, "-3")) {
                    statusContent = getResources().getString(R.string.close_desc1);
                } else if (StringUtils.isOneOf(orderStatus, new String[]{"-1", "-2"})) {
                    statusContent = getResources().getString(R.string.close_desc2);
                }
            } else {

                //按订单类型区分录音转写和文件转写
                if (StringUtils.isOneOf(orderDetail.getType(), new String[]{"1"})) {
                    binding.orderProgress.setType(1);
                    // Steps for type "1": status "2" maps to step 0, "3" to 1, "4" to 2, and any
                    // other status to -1.
                    int payStatus = 0;
                    //录音转写
                    //等待支付时显示支付截止时间
                    if (StringUtils.isEqual(orderStatus, "2")) {
                        payStatus = 0;
                        binding.payStepText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        //等待支付时间为7天
                        showPayDeadline();
                    } else {
                        payStatus = -1;
                    }
                    // Status "3" also sends the 3007 request, whose reply fills the status text
                    // later.
                    if (StringUtils.isEqual(orderStatus, "3")) {
                        //请求预计完成时间
                        payStatus = 1;
                        requestCompleteTime();
                    }
                    if (StringUtils.isOneOf(orderStatus, new String[]{"4"})) {
                        payStatus = 2;
                    }
                    binding.orderProgress.setChecked(payStatus);
                    binding.orderProgress.setChecked(payStatus);
                } else {
                    //文件转写
                    binding.orderProgress.setType(2);
                    // Steps for other types: "1" maps to 0, "2" to 1, "3" to 2, "4" to 3, anything
                    // else to -1.
                    int payStatus = -1;
                    if (StringUtils.isEqual(orderStatus, "1")) {
                        //待受理
                        payStatus = 0;
                        statusContent = getResources().getString(R.string.checked_desc1);
                        int hour = DateUtils.getHourOfDay(orderDetail.establishtime);
                        // Status "1" uses checked_desc2 if the order was set up before 9:00 or
                        // after 22:59. For example, hour 8 or 23 gives checked_desc2, while hour 9
                        // or 22 keeps checked_desc1.
                        if (9 > hour || hour > 22) {
                            //非工作时间
                            statusContent = getResources().getString(R.string.checked_desc2);
                        }
                    }
                    //等待支付时间
                    if (StringUtils.isEqual(orderStatus, "2")) {
                        payStatus = 1;
                        binding.payStepText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        //等待支付时间为7天
                        showPayDeadline();
                    }
                    if (StringUtils.isEqual(orderStatus, "3")) {
                        //请求预计完成时间
                        payStatus = 2;
                        requestCompleteTime();
                    }
                    if (StringUtils.isOneOf(orderStatus, new String[]{"4"})) {
                        payStatus = 3;
                    }
                    binding.orderProgress.setChecked(payStatus);
                }
            }

            //状态2、3的描述由支付截止时间和预计完成时间单独设置
            if (!StringUtils.isOneOf(orderStatus, new String[]{"2", "3"})) {
                // For statuses "2" and "3" the text comes from showPayDeadline or
                // showCompleteTime. Writing the empty statusContent here would erase it.
                binding.statusDesc.setText(statusContent);
            }

            // postInvalidate queues a redraw of the progress view so it shows the type and step
            // set above.
            binding.orderProgress.postInvalidate();

            //显示发票
            InvoiceInfo invoiceInfo = orderDetail.getInvoiceInfo();
            // Hidden first so that a refetch can hide the invoice section again. It is shown only
            // when needinvoice is "1" and invoice data is present.
            binding.invoiceLayout.setVisibility(View.GONE);
            if ("1".equals(orderDetail.getNeedinvoice()) && invoiceInfo != null) {
                binding.invoiceLayout.setVisibility(View.VISIBLE);
            }
            binding.hintLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            // An exception anywhere above is only logged, and the steps after the failing one are
            // skipped for that refresh.
            AppLogger.d(logTag, "", ex);
        }
    }

    /**
     * 显示支付截止时间
     */
    private void showPayDeadline() {
        //待处理显示支付截止时间
        long estimateTime = DateUtils.parseToMillis(orderDetail.getEstimatetime());
        // The deadline is the estimate time plus 7 × 24 × 3600 × 1000 = 604,800,000 ms, so an
        // estimate of the 1st at 10:00 shows the 8th at 10:00. The pattern gives 16 characters,
        // such as "2024年01月08日10点00".
        String desc = DateUtils.formatDate(estimateTime + 7 * 24 * 3600 * 1000L, "yyyy年MM月dd日HH点mm");
        String body = getResources().getString(R.string.wait_pay_desc, desc);
        binding.statusDesc.setText(body);
        SpannableString spannableString = new SpannableString(body);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.RED);
        // The red span runs from index 8 to 8 plus the length of the formatted date, so 8 to 24
        // for the 16-character pattern. These offsets depend on the text before the date in
        // wait_pay_desc.
        int startIndex = 8;
        int endIndex = startIndex + desc.length();
        spannableString.setSpan(colorSpan1, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The plain text set above is replaced by the coloured one.
        binding.statusDesc.setText(spannableString);
    }

    /**
     * 预计制作完时间
     *
     * @param completetime 预计时间
     */
    private void showCompleteTime(String completetime) {
        // Called only from the 3007 reply, so this text replaces whatever showOrderStatus left for
        // status "3".
        long estimateTime = DateUtils.parseToMillis(completetime);
        String desc = DateUtils.formatDate(estimateTime, "yyyy年MM月dd日HH点mm");
        String body = getResources().getString(R.string.complete_des, desc);
        binding.statusDesc.setText(body);
        SpannableString spannableString = new SpannableString(body);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.RED);
        int startIndex = 5;
        // With the 16-character date, the span covers indices 5 to 22, one character past the
        // date, as the +1 adds it.
        int endIndex = startIndex + desc.length() + 1;
        spannableString.setSpan(colorSpan1, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.statusDesc.setText(spannableString);
    }

    @Override
    public void onResponse(int statusCode, OperationResult callback, int requestTag) {
        // retCode stays "" for a reply that is not a BaseResponse, so neither success branch below
        // matches it.
        final String[] statusCodeRet = {""};
        if (callback != null && callback instanceof BaseResponse) {
            statusCodeRet[0] = ((BaseResponse) callback).getRetCode();
        }
        switch (requestTag) {
            case 2002: //订单详情
                // Only a retCode of "000000" that arrives with an OrderDetailResponse replaces
                // orderDetail and redraws. Other replies leave the last order on screen.
                if ("000000".equals(statusCodeRet[0]) && callback instanceof OrderDetailResponse) {
                    orderDetail = (OrderDetailResponse) callback;
                    binding.setOrderDetail(orderDetail);
                    showOrderStatus(orderDetail);

                    // Navigation happens only if the click set payPending and the fresh order
                    // still has status "2". An ispaylock of "0" opens SettlementActivity, "1"
                    // opens PayTypeActivity, and any other value opens neither.
                    if (payPending && "2".equals(orderDetail.getOrderstatus())) {
                        //待处理即等待支付才直接去支付页
                        if ("0".equals(orderDetail.getIspaylock())) {
                            //0 ：无锁
                            Intent intent = new Intent(activityReference.get(),
                                    SettlementActivity.class);
                            intent.putExtra("orderDetail", orderDetail);
                            startActivity(intent);

                        } else if ("1".equals(orderDetail.getIspaylock())) {
                            //1：已锁定
                            Intent intent = new Intent(activityReference.get(),
                                    PayTypeActivity.class);
                            intent.putExtra("orderDetail", orderDetail);
                            //标识从待处理页面点击支付过来的
                            intent.putExtra("1", "1");
                            startActivity(intent);
                        }
                        // The broadcast is sent whenever the status-"2" pay branch runs, even if
                        // ispaylock matched neither value.
                        sendBroadcast(new Intent("brodcast_intent_search_finish"));
                    }
                } else if ("200001".equalsIgnoreCase(statusCodeRet[0])) {

                    // retCode "200001" shows the order_not_exit message, and confirming it closes
                    // this activity.
                    showMessageDialog(R.string.order_not_exit);
                }

                break;
            case 3007: //预计完成时间
                // A successful completion-time reply replaces the status text with the expected
                // time in red.
                if ("000000".equals(statusCodeRet[0]) && callback instanceof CompleteTimeResponse) {
                    CompleteTimeResponse response = (CompleteTimeResponse) callback;
                    String expectTime = response.getExpectcompletetime();
                    showCompleteTime(expectTime);

                }
                break;
        }
        // payPending is cleared after every reply, 3007 replies included, so one click leads to at
        // most one pay-screen launch.
        payPending = false;
    }

    /**
     * The dialog's confirm listener calls finish, so any message shown this way also closes the
     * screen.
     */
    private void showMessageDialog(int resId) {
        new AlertDialogHelper(activityReference)
                .showMessage(resId, new AlertDialogHelper.OnConfirmListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        finish();
                    }
                });
    }
}
