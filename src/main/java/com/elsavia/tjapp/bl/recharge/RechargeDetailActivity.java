/*
 * Shows the details of one card order and offers ways to reach customer service. onCreate inflates
 * the layout and registers click handlers. It then reads the order id from the launching intent
 * and requests the order over the network. Each success callback posts to the UI thread and fills
 * the views through bindCardOrder. Clicks are dispatched by view id to dialing, opening a chat app
 * or the customer service screen. The dial path goes through the CALL_PHONE runtime permission
 * flow, which shares lastPermissionRequestTime with the permission result handler.
 */
package com.elsavia.tjapp.bl.recharge;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.CardOrderInfoVo;
import com.elsavia.tjapp.usercenter.kefu.CustomerServiceActivity;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.ArrayList;

import app.databinding.CouponBinding;
import log.AppLogger;
import app.callback3.NetCallback;
import app.callback3.OperationResult;
import statusbar.StatusBarUtils;

/**
 * 订单详情
 */
public class RechargeDetailActivity extends BaseActivity implements View.OnClickListener {
    private String orderId = ""; //订单号
    private CouponBinding binding;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;
    /**
     * Time in milliseconds of the latest permission request. It is set just before requesting and
     * compared in onRequestPermissionsResult.
     */
    private long lastPermissionRequestTime = 0;
    private String remark = "";
    private final String tag = RechargeDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindClickListeners();
        // Runs after initView has created the binding, because the network callbacks write into
        // binding views.
        readIntentAndLoad();

    }

    /**
     * 初始化布局
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rechargedetail);
        initTitle();
        setNormalTheme();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        binding.titleBar.setTitle(getString(R.string.order_detail));
    }

    /**
     * 绑定监听
     */
    private void bindClickListeners() {
        binding.textB.setOnClickListener(this);
        binding.textC.setOnClickListener(this);
        binding.textA.setOnClickListener(this);
    }

    /**
     * 解析上一个页面传入的参数,并根据参数读取数据
     */
    private void readIntentAndLoad() {
        // Without the storeOrderId extra the id becomes "0". RechargeHistoryActivity sets this
        // extra from the tapped record's id.
        orderId = getIntent().hasExtra("storeOrderId") ? getIntent().getStringExtra("storeOrderId") : "0";
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        // The order id is sent as the request parameter. Every callback that touches views posts
        // that work through runOnUiThread.
        requestNet(44002, true, "" + orderId, new NetCallback<CardOrderInfoVo>(CardOrderInfoVo.class) {

            @Override
            public void onFailure(String errno, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(-1);
                        ToastUtil.makeCustomToast(error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onRawResult(String response) {
            }

            @Override
            public void onListSuccess(ArrayList<CardOrderInfoVo> cardOrderInfoVos) {
                AppLogger.error("CardOrderInfoVo", "--");
                // A null or empty list returns without touching the UI; otherwise only the first
                // entry is bound.
                if (null == cardOrderInfoVos || cardOrderInfoVos.size() == 0) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(-1);
                        bindCardOrder(cardOrderInfoVos.get(0));
                    }
                });
            }

            @Override
            public void onSuccess(CardOrderInfoVo cardOrderInfoVo) {
                AppLogger.error("CardOrderInfoVo", "--");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(-1);
                        bindCardOrder(cardOrderInfoVo);
                    }
                });
            }

            @Override
            public void onResult(int requestCode, OperationResult operationResult, int code) {
                // Result codes are forwarded to the base activity's onResultAction.
                onResultAction(requestCode, operationResult, code);
            }
        });
    }

    /**
     * All card fields come from the first details entry; they are left blank when getDetails() is
     * null or empty.
     */
    private void bindCardOrder(CardOrderInfoVo cardOrderInfoVo) {
        // Two exact card names map to fixed titles that end in "（机器转写）". Any other name containing
        // "畅享包" gets the same suffix appended. Remaining names are shown unchanged, and a missing
        // details list gives an empty title.
        String title = "";
        if (cardOrderInfoVo.getDetails() == null || cardOrderInfoVo.getDetails().isEmpty()) {
            title = "";
        } else if ("霸王卡".equals(cardOrderInfoVo.getDetails().get(0).getName())) {
            title = "霸王卡（机器转写）";
        } else if ("转写畅享卡".equals(cardOrderInfoVo.getDetails().get(0).getName())) {
            title = "转写畅享卡（机器转写）";
        } else if (cardOrderInfoVo.getDetails().get(0).getName().contains("畅享包")) {
            title = cardOrderInfoVo.getDetails().get(0).getName() + "（机器转写）";
        } else {
            title = cardOrderInfoVo.getDetails().get(0).getName();
        }
        binding.textK.setText(title);
        // The status text is a fixed string and is not read from the order.
        binding.textO.setText("已完成");
        // An empty creation time leaves the field blank. Otherwise the string is parsed with
        // Long.valueOf before formatting.
        binding.textQ.setText(StringUtil.isEmpty(cardOrderInfoVo.getCreateTime()) ? "" :
                DateFormatUtils.formatDateTime(Long.valueOf(cardOrderInfoVo.getCreateTime())));
        binding.textL.setText(cardOrderInfoVo.getId());
        // Long-press copying is wired only when the order id is non-empty. The listener reads the
        // view's current text and shows the toast only when the copy helper reports success. It
        // returns false, so the long click is not consumed.
        if (!TextUtils.isEmpty(cardOrderInfoVo.getId())) {
            binding.textL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != binding.textL.getText()) {
                        String content = binding.textL.getText().toString();
                        if (DeviceUtils.copyToClipboard(getApplicationContext(), content)) {
                            AppLogger.debug(tag, "copy to clipboard");
                            ToastUtil.makeCustomToast("已复制", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }

            });
        }
        binding.textM.setText("¥ " + cardOrderInfoVo.getPrice());
        // The expiry header is set only when a details entry exists; otherwise it keeps its layout
        // text.
        if (cardOrderInfoVo.getDetails() != null && !cardOrderInfoVo.getDetails().isEmpty()) {
            binding.titleText.setText(
                    DateFormatUtils.formatDateTime(Long.valueOf(cardOrderInfoVo.getDetails().get(0).getExpireTime())));
        }

        binding.textR.setText("充值卡");
        // Trade types 1 and 3 show the alipay label, 2 and 4 the wxpay label, and 5 the palpay
        // label. Any other value hides the payment row (layout4) entirely.
        if (3 == cardOrderInfoVo.getTradeType() || 1 == cardOrderInfoVo.getTradeType()) {
            binding.textS.setText(ResourceUtils.getString(R.string.alipay));
            binding.layout4.setVisibility(View.VISIBLE);
        } else if (4 == cardOrderInfoVo.getTradeType() || 2 == cardOrderInfoVo.getTradeType()) {
            binding.textS.setText(ResourceUtils.getString(R.string.wxpay));
            binding.layout4.setVisibility(View.VISIBLE);
        } else if (5 == cardOrderInfoVo.getTradeType()) {
            binding.textS.setText(ResourceUtils.getString(R.string.palpay));
            binding.layout4.setVisibility(View.VISIBLE);
        } else {
            binding.layout4.setVisibility(View.GONE);
        }
        if (cardOrderInfoVo.getDetails() != null && cardOrderInfoVo.getDetails().size() != 0) {
            cardOrderInfoVo.getDetails().get(0).getProductId();
            // With user rights, the validity shows the concrete expiry date of the first entry.
            // Without them, it is described from that entry's expire type and duration through
            // buildValidPeriodText.
            boolean userRights = cardOrderInfoVo.isUserRights();
            if (userRights) {
                binding.textF.setText(
                        ResourceUtils.getString(R.string.card_valid_period) + DateFormatUtils.formatDate(cardOrderInfoVo.getDetails().get(0).getExpireTime()));
            } else {
                binding.textF.setText(buildValidPeriodText(cardOrderInfoVo.getDetails().get(0).getExpireType(), cardOrderInfoVo.getDetails().get(0).getDuration()));
            }
        }

    }

    /**
     * Type 1 returns the limitday_always string. Types 2, 3 and 4 append the duration plus a day,
     * month or year unit (日, 月, 年) to limitday_time. Any other type gives an empty string. For
     * example, type 3 with "6" yields limitday_time followed by "6月".
     */
    private String buildValidPeriodText(int period, String days) {
        String times = "";
        switch (period) {
            case 1:
                return ResourceUtils.getString(R.string.limitday_always);
            case 2:
                return ResourceUtils.getString(R.string.limitday_time) + days + "日";
            case 3:
                return ResourceUtils.getString(R.string.limitday_time) + days + "月";
            case 4:
                return ResourceUtils.getString(R.string.limitday_time) + days + "年";
            default:
                return times;
        }
    }

    private void judgeVisitor() {//客服
        // Uses the base activity's weak reference both as the intent context and as the activity
        // that starts it.
        Intent intent = new Intent(weakReference.get(), CustomerServiceActivity.class);
        weakReference.get().startActivity(intent);
    }

    /**
     * 打开app设置页
     */
    private void openAppSettings() {
        // Shows the shared settings dialog. Confirming opens this app's system settings page, and
        // cancelling does nothing.
        PermissionUtils.showSettingsDialog(weakReference,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        AppConfig.getInstance().openAppSettings(RechargeDetailActivity.this);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * 拨打客服电话
     */
    private void callCustomerService() {
        // ACTION_DIAL opens the dialer with the R.string.tel number filled in, and the user still
        // has to start the call.
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.tel));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * 按钮点击事件统一处理
     */
    @Override
    public void onClick(View v) {
        // Phone taps dial at once when CALL_PHONE is already granted. Otherwise the request time
        // is stored first, so the result handler can measure how quickly the answer came back.
        if (v.getId() == R.id.contactPhone) {
            boolean permission = PermissionUtils.hasPermission(Manifest.permission.CALL_PHONE);
            if (permission) {//有权限
                callCustomerService();
            } else {//无权限
                lastPermissionRequestTime = System.currentTimeMillis();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
            }
        } else if (v.getId() == R.id.contactQQ) {
            // The chat intent is tried only when the named package is installed. An
            // ActivityNotFoundException for the mqqwpa URI ends in the same no_qq_app toast as a
            // missing package.
            if (com.elsavia.tjapp.utils.common.AppUtils.getInstance().isAppInstalled(this, "com.tencent.mobileqq")) {
                try {
                    Intent intent =
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "mqqwpa://im/chat?chat_type=wpa&uin="
                                                    + getResources().getString(R.string.qq)
                                                    + "&version=1"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                ToastUtil.makeCustomToast(getResources().getString(R.string.no_qq_app), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v.getId() == R.id.btn_order_connect) {
            judgeVisitor();
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult operationResult, int code) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for PERMISSION_REQUEST_CODE with at least one entry are handled. Only the
        // first grant result is checked, because a single permission was requested.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCustomerService();
            } else {
                long currTime = System.currentTimeMillis();
                // A denial that arrives less than 150 ms after the request opens the settings
                // dialog. For example, a request at 1000 and a denial at 1080 differ by 80, so the
                // dialog opens. A denial at 3000 does nothing.
                if (currTime - lastPermissionRequestTime < 150L) {
                    openAppSettings();
                }
            }
        }
    }

    /**
     * Makes the status bar transparent and pads the title bar below it. When light status-bar mode
     * cannot be set, the bar is tinted black at alpha 85 of 255 instead.
     */
    protected void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTitleBarPadding(this,
                binding.titleBar);
        if (!StatusBarUtils.setLightMode(this, true)) {
            StatusBarUtils.setStatusBarColor(this, Color.argb(85, 0, 0, 0));
        }
    }
}
