/*
 * Shows the state of a just-paid order and keeps polling the server until the order reports a
 * final status. onCreate reads the order id and optional gift extras, and setupContent sets the
 * in-progress look before starting queryOrder. Before each request, queryOrder schedules message
 * 1000 ten seconds ahead, and onMessage answers that message by calling queryOrder again.
 * updateOrderStatus stops this loop on status "4" or "-3" and otherwise shows the expected time.
 * For member payments, a remote setting decides whether the member gift is fetched and shown in a
 * dialog that can lead to the ticket list.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.annotation.SuppressLint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.MemberGift;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.GiftInfoDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.MemberGiftDialog;

import api.MemberGiftApi;
import com.elsavia.tjapp.databinding.ActivityPaySuccessBinding;
import app.callback3.OperationResult;
import app.prefs2.PrefKeys;
import log.AppLogger;
import app.net.ApiClient;
import app.net.RfVoSubscriber;
import app.parse.ResultParseHelper;
import certification.SharedPrefsUtil;

/**
 * description: 支付成功后显示订单状态
 */
public class M1SPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "PaySuccessActivity";
    private String orderId = "";
    private ActivityPaySuccessBinding binding;
    private GiftInfoDialog giftInfoDialog;

    //用于查询会员礼品
    private String storeOrderId = "";
    /**
     * Read from the giftcount extra only for member payments and passed to the gift dialog as its
     * threshold. At the default of 0, the welfare preference flag is not set.
     */
    private int giftCount = 0;

    @SuppressLint("CheckResult")
    private void queryOrder(String orderId) {
        // A blank id shows a toast and returns before anything is scheduled, so polling never
        // starts.
        if (StringUtils2.isBlank(orderId)) {
            ToastUtils.makeCustomToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Removing first keeps at most one poll pending. The next poll is queued before the
        // request is sent, so a failed or errored request is simply retried 10 s later.
        mHandler.removeMessages(1000);
        mHandler.sendEmptyMessageDelayed(1000, 10 * 1000);

        ElsaviaApiClient.getInstance().postSubmitNone(orderId, "none")
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                        if (response != null) {
                            // The untyped response is serialized back to JSON with Gson and parsed
                            // into an order. A null response leaves the screen unchanged, and
                            // polling continues.
                            OrderDetailEntity order = ResultParseHelper.parseOrderDetail(new Gson().toJson(response), false);
                            updateOrderStatus(order);
                        }
                    }

                    @Override
                    protected void onFailure(String retCode, String errorMessage) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * 查询会员礼品
     */
    private void requestMemberGift() {
        AppLogger.error("查询订单", "---" + storeOrderId);
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // dialog and toasts are shown. A null gift gets the same failure toast as an error
        // response.
        ApiClient.getInstance().create(MemberGiftApi.class).getMemberGift(storeOrderId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new RfVoSubscriber<MemberGift>(weakReference.get(), mHandler) {
            @Override
            public void onFailure(String code, String msg) {
                AppLogger.error("onFailure", "---");
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.str_vipgiftfail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                AppLogger.error("onStart", "---");
            }

            @Override
            public void onSuccess(MemberGift memberGift) {
                AppLogger.error("onSuccess", "---");
                if (memberGift != null) {
                    showMemberGiftDialog(memberGift);
                } else {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.str_vipgiftfail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 关闭页面，mode 为 1 时先跳转到列表页
     */
    private void finishWithResult(int mode) {
        // Mode 1 opens the transfer list before closing; any other mode only closes the screen.
        if (mode == 1) {
            UserSessionHelper.startTransferList(this, null);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_bottom_01_text) {
            finishWithResult(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(M1SPaySuccessActivity.this, R.layout.activity_pay_success);
        // The failure tip stays hidden until a status of "-3" arrives.
        binding.mboundView8.setVisibility(View.GONE);
        initTitle();
        binding.mainBottom01Text.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
            // A non-empty giftInfo extra shows a dialog, which a runnable posted on mHandler
            // dismisses after 2 seconds.
            if (intent.hasExtra("giftInfo") && !TextUtils.isEmpty(intent.getStringExtra("giftInfo"))) {
                giftInfoDialog = new GiftInfoDialog(this);
                giftInfoDialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        giftInfoDialog.dismiss();
                    }
                }, 2000);
            }
        }

        // In the member-payment branch, a positive gift count sets the welfare flag in shared
        // preferences whatever the setting says. The gift query itself runs only when the
        // thanksgiving setting is on.
        if (getIntent().hasExtra("isvippay")) {
            storeOrderId = getIntent().getStringExtra("storeOrderid");
            giftCount = getIntent().getIntExtra("giftcount", 0);
            if (giftCount > 0) {
                SharedPrefsUtil.putBoolean(weakReference.get(), PrefKeys.welfareHotDogKey, true);
            }
            //开关打开时才查询礼品
            if (isThanksgivingEnabled()) {
                requestMemberGift();
            }
        }
        // Called last, so the in-progress texts are set before the first order query starts the
        // polling loop.
        setupContent();
    }

    /**
     * 活动开关，默认关闭
     *
     * @return true 表示需要执行，false 表示不需要执行
     */
    private boolean isThanksgivingEnabled() {
        // If the key is absent, the default of false applies and the member gift query is skipped.
        return SettingsFactory.newInstance().getBoolean("thanksgivingActivityEnable", false);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Message 1000 is the poll tick scheduled by queryOrder. Each tick reuses the orderId read
        // in onCreate.
        if (msg.what == 1000) {
            queryOrder(orderId);
        }
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int time) {
        if (result != null) {
            if (result instanceof BaseEntity) {
                ((BaseEntity) result).getRetCode();
            }
        }
    }

    private void updateOrderStatus(OrderDetailEntity order) {
        if (order == null) {
            return;
        }
        // The constant is compared first, so a null status falls through to the else branch and
        // polling continues.
        if ("4".equals(order.getOrderstatus())) {
            mHandler.removeMessages(1000);
            binding.searchBtn.setText(getString(R.string.audio_transfering_4));
            binding.mboundView4.setImageResource(R.drawable.icon_pay_success_3);
            binding.layoutDialog.setVisibility(View.GONE);
        } else if ("-3".equals(order.getOrderstatus())) {
            mHandler.removeMessages(1000);
            binding.searchBtn.setText(getString(R.string.transfer_fail));
            binding.mboundView4.setImageResource(R.drawable.icon_pay_fail_3);

            String tips;

            // A blank paymoney selects the close_refuse tip; any non-blank amount selects
            // close_lowquality.
            if (StringUtils2.isBlank(order.paymoney)) {
                tips = getResources().getString(R.string.close_refuse);
            } else {
                tips = getResources().getString(R.string.close_lowquality);
            }

            binding.layoutDialog.setVisibility(View.GONE);
            binding.mboundView8.setVisibility(View.VISIBLE);
            binding.mboundView8.setText(tips);
        } else {
            // For any other status the polling keeps running and the expected time is shown. If
            // the value does not parse as a long, the exception is swallowed before the time area
            // is made visible, so that area keeps its earlier state.
            String expectedTime = order.getExpectedTime();
            AppLogger.error(tag, "===" + expectedTime);
            if (!StringUtils2.isBlank(expectedTime)) {
                try {
                    long time = Long.parseLong(expectedTime);
                    binding.layoutDialog.setVisibility(View.VISIBLE);
                    String date = DateTimeUtils.formatMonthDayAgo(time);
                    if (!StringUtils2.isBlank(date) && date.length() > 0) {
                        // Drops a single leading zero, so a formatted value beginning with "07" is
                        // shown starting with "7".
                        if (date.charAt(0) == '0') {
                            date = date.substring(1);
                        }
                    }
                    binding.mboundView7.setText(date);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void setupContent() {
        binding.mainBottom01Text.setText(ResourceUtils.getString(R.string.back_order));
        binding.mboundView9.setText(ResourceUtils.getString(R.string.transfer_text));
        binding.searchBtn.setText(ResourceUtils.getString(R.string.audio_transfering_3));
        binding.searchBtn.setTextColor(ResourceUtils.getColor(R.color.color_203152));
        binding.mboundView4.setImageResource(R.drawable.icon_transfer_audio_3);
        queryOrder(orderId);
    }

    private void showMemberGiftDialog(MemberGift memberGift) {
        // giftCount is passed to the dialog as its threshold. The listener's own parameter shadows
        // the field, and only a clicked count of exactly 1 opens the ticket list.
        MemberGiftDialog memberGiftDialog = new MemberGiftDialog(weakReference.get(), memberGift, R.style.MyDialog);
        memberGiftDialog.setGiftCountThreshold(giftCount);
        memberGiftDialog.setListener(new MemberGiftDialog.GiftDialogListener() {
            @Override
            public void onKnowClicked(int giftCount) {
                if (giftCount == 1) {
                    openTicketList();
                }
            }
        });
        memberGiftDialog.show();
    }

    private void openTicketList() {
        Intent intent = new Intent(weakReference.get(), AllTicketActivity.class);
        intent.putExtra("currentselect", 2);
        UserSessionHelper.startMainToTicket(this, intent);
    }

    private void initTitle() {
        // The mainBottom02 button closes the screen the same way Back does, without opening the
        // transfer list.
        binding.mainBottom02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(0);
            }
        });
        binding.rvFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(M1SPaySuccessActivity.this, CareObstacleWebActivity.class);
                intent.putExtra("care_h5_type", "3");
                startActivity(intent);
            }
        });
    }
}
