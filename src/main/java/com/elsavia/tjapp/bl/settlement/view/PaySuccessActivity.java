/*
 * Shows the page that follows a payment and sends the user on from there. onCreate reads the order
 * and payment details from the launching Intent into fields and may start a member-gift lookup. It
 * then calls updateSuccessView, which styles the page and starts loadOrderDetail. That request
 * feeds showExpectedTime, or on failure goes to retryLoadOrder, which tries up to three more
 * times. A 3007 result arriving through onOperationResult rewrites the title through
 * updateCompleteTime, and the back key, the title action and the bottom button each finish the
 * page after picking a destination from eventType, payType and comeFrom.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.annotation.SuppressLint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.Completetime;
import com.elsavia.tjapp.entity.response.MemberGift;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.GiftInfoDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.MemberGiftDialog;

import java.util.Calendar;
import java.util.HashMap;

import api.MemberGiftApi;
import com.elsavia.tjapp.databinding.ActivityPaySuccessBinding;
import app.callback3.OperationResult;
import app.prefs2.PrefKeys;
import io.reactivex.disposables.Disposable;
import log.AppLogger;
import app.net.ApiClient;
import app.net.RfVoSubscriber;
import app.parse.ResultParseHelper;
import statusbar.StatusBarUtils;
import certification.SharedPrefsUtil;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private ActivityPaySuccessBinding binding;
    private final String tag = "PaySuccessActivity";
    /**
     * Completion-time pattern. For a four-digit year it yields 16 characters, which the red span
     * in updateCompleteTime depends on.
     */
    private final String dateFormat = "yyyy年MM月dd日HH点mm";
    /**
     * Picks the title mode in updateCompleteTime: "1" shows a formatted completion time, "2" shows
     * a message chosen by the current hour, and any other value leaves the title as it is. The
     * type_pay_success extra overrides it.
     */
    private String typePaySuccess = "1";
    private String fileId;
    private String eventType;
    private String productType;
    /**
     * Read from the paytype extra. Values 4 and 5 each trigger a purchase toast in
     * updateSuccessView, and 2 together with comeFrom 0 sends exitWithTracking to the transfer
     * list.
     */
    private int payType = 0;
    private int comeFrom = 0;
    private String orderId = "";
    private String storeOrderId = "";
    /**
     * Read from the giftcount extra and passed to MemberGiftDialog as its threshold. A positive
     * value also sets the welfare preference flag in onCreate.
     */
    private int giftCount = 0;
    private int orderType = 0;
    private String paySuccessType = "1";
    private GiftInfoDialog giftInfoDialog;

    @SuppressLint("CheckResult")
    private void loadOrderDetail(String orderNo) {

        // A non-null body is turned back into JSON with Gson and parsed into OrderDetailEntity for
        // showExpectedTime. A null body is dropped without a retry, while a failure code and a
        // transport error both go to retryLoadOrder. The disposable is kept in mCompDisposable
        // with the activity's other subscriptions.
        Disposable disposable = ElsaviaApiClient.getInstance().postSubmitNone(orderNo, "none").subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object s) {
                if (null != s) {
                    OrderDetailEntity orderDetail = ResultParseHelper.parseOrderDetail(new Gson().toJson(s), false);
                    showExpectedTime(orderDetail);
                }

            }

            @Override
            protected void onFailure(String msg, String code) {
                retryLoadOrder();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                retryLoadOrder();
            }
        });

        mCompDisposable.add(disposable);
    }

    private void requestMemberGift() {
        AppLogger.error("查询订单", "---" + storeOrderId);
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // can show dialogs and toasts directly. A null entity and a failure both end in the same
        // gift-failure toast.
        ApiClient.getInstance().create(MemberGiftApi.class).getMemberGift(storeOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new RfVoSubscriber<MemberGift>(weakReference.get(), mHandler) {

                    @Override
                    public void onSuccess(MemberGift entity) {
                        AppLogger.error("onSuccess", "---");
                        if (entity != null) {
                            showMemberGiftDialog(entity);
                        } else {
                            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.str_vipgiftfail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {
                        AppLogger.error("onStart", "---");
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        AppLogger.error("onFailure", "---");
                        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.str_vipgiftfail), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void exitWithTracking() {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", AccountManager.getInstance().getmUserid());
        // Each exit through here reports H090017 first; the homePageClickTransfer branch also
        // reports H090016 inside openMainPage. When neither branch matches, the page only
        // finishes.
        IDataUtils.reportEventInModule("H09", "H090017", data);

        if ("homePageClickTransfer".equals(eventType)) {
            openMainPage();
        } else if (payType == 2 && comeFrom == 0) {
            UserSessionHelper.startTransferList(this, null);
        }
        finish();
    }

    private void openAllTickets() {
        Intent intent = new Intent(weakReference.get(), AllTicketActivity.class);
        intent.putExtra("currentselect", 2);
        UserSessionHelper.startMainToTicket(this, intent);
    }

    private void updateCompleteTime(String completetime) {
        if (typePaySuccess.equalsIgnoreCase("1")) {

            // Parses the server time string and formats it again with dateFormat before it is
            // inserted into the complete_des text.
            String order = DateFormatUtils.formatWithPattern(DateFormatUtils.parseDateTime(completetime), dateFormat);
            String resultString = getResources().getString(com.elsavia.tjapp.R.string.complete_des, order);
            binding.title.setText(resultString);
            Spannable spannable = new SpannableString(resultString);
            // Colours offsets 5 up to 6 plus the length of the formatted time; with the
            // 16-character pattern that is offsets 5 to 22. The resource text has to be at least
            // that long, because setSpan throws for an end past the text.
            spannable.setSpan(new ForegroundColorSpan(Color.RED), 5, 6 + order.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.title.setText(spannable);
        } else if (typePaySuccess.equalsIgnoreCase("2")) {
            String text = getResources().getString(com.elsavia.tjapp.R.string.checked_desc1);
            int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Hours 9 through 22 inclusive count as working time; at hour 8 or 23 the
            // checked_desc2 text is used instead.
            boolean isWorkingTime = (9 <= hours) && (hours <= 22);
            if (!isWorkingTime) {
                text = getResources().getString(com.elsavia.tjapp.R.string.checked_desc2);
            }

            binding.title.setText(text);


        }
    }

    private void openMainPage() {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", AccountManager.getInstance().getmUserid());
        IDataUtils.reportEventInModule("H09", "H090016", data);

        Intent intent = new Intent(weakReference.get(), NewMainActivity.class);
        intent.putExtra("fileid", fileId);
        // Starts the main screen from whichever activity is on top of ActivityStack rather than
        // from this one, carrying fileId in the fileid extra.
        UserSessionHelper.startMainActivity(ActivityStack.getTopActivityRef().get(), intent);
    }

    private void updateSuccessView() {
        binding.searchBtn.setText(ResourceUtils.getString(R.string.audio_transfering_3));
        binding.searchBtn.setTextColor(ResourceUtils.getColor(R.color.color_262626));
        binding.mboundView4.setImageResource(R.drawable.icon_success_submit);
        // Runs once, at the end of onCreate, so orderId and payType are already set from the
        // extras when the detail request and the toast check use them.
        loadOrderDetail(orderId);
        if (payType == 4) {
            ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.buy_lordcard_sucess));
        } else if (payType == 5) {
            ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.buy_anniversary_card_sucess));
        }

    }

    private void initTitle() {
        binding.shareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitWithTracking();
            }
        });
        binding.mainBottom02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaySuccessActivity.this, CareObstacleWebActivity.class);
                intent.putExtra("care_h5_type", "3");
                PaySuccessActivity.this.startActivity(intent);
            }
        });
    }

    private void showExpectedTime(OrderDetailEntity order) {
        if (null == order) return;
        String expectedTime = order.getExpectedTime();
        AppLogger.error(tag, "===" + expectedTime);
        // A value that fails Long.parseLong is swallowed by the catch before layoutDialog is made
        // visible, so the block stays hidden.
        if (!StringUtils2.isBlank(expectedTime)) {/*预计出结果时间*/
            try {
                long lExpectedTime = Long.parseLong(expectedTime);
                binding.layoutDialog.setVisibility(View.VISIBLE);
                String expectedTimeDate = DateFormatUtils.formatMonthDayAgo(lExpectedTime);

                // Drops a single leading '0' from the formatted text, so text starting "05" is
                // shown starting "5".
                if (!StringUtils2.isBlank(expectedTimeDate) && expectedTimeDate.length() > 0 && expectedTimeDate.charAt(0) == '0') {
                    expectedTimeDate = expectedTimeDate.substring(1);
                }
                binding.mboundView7.setText(expectedTimeDate);

            } catch (Exception ignored) {

            }

        }
    }

    private boolean isThanksgivingEnabled() {
        // Reads thanksgivingActivityEnable from the settings and defaults to false; onCreate uses
        // it to decide whether to request the member gift.
        return SettingsFactory.newInstance().getBoolean("thanksgivingActivityEnable", false);
    }

    private int retryCount = 0;

    private void retryLoadOrder() {
        AppLogger.error("zqz", "进行重试" + retryCount);
        // retryCount starts at 0 and is never reset, so at most three retries follow the first
        // request, four requests in all. After that, failures end silently.
        if (retryCount >= 3) {
            return;
        }
        retryCount++;
        loadOrderDetail(orderId);
    }

    private void showMemberGiftDialog(MemberGift entity) {
        MemberGiftDialog dialog = new MemberGiftDialog(weakReference.get(), entity, R.style.MyDialog);
        dialog.setGiftCountThreshold(giftCount);
        // Only listener type 1 does anything here, opening the ticket list; other types are
        // ignored.
        dialog.setListener(type -> {
            if (type == 1) {
                openAllTickets();
            }
        });
        dialog.show();
    }

    private void setNormalTheme() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTitleBarPadding(this, binding.playingTimeTv);
        // fall back to a semi-transparent dark status bar when dark icons are not supported
        if (!StatusBarUtils.setDarkText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key leaves the same way as the title's share action, including the H090017
        // report.
        exitWithTracking();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_bottom_01_text) {
            // homePageClickTransfer opens the main page, transferOrderResult only reports H090016,
            // and any other event type opens the order detail with orderId and comeFrom. The page
            // finishes in each case.
            if ("homePageClickTransfer".equals(eventType)) {
                openMainPage();
            } else if ("transferOrderResult".equals(eventType)) {
                HashMap<String, String> data = new HashMap<>();
                data.put("id", AccountManager.getInstance().getmUserid());
                IDataUtils.reportEventInModule("H09", "H090016", data);
            } else {
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.putExtra("COMEFROM", comeFrom);
                UserSessionHelper.startOrderDetail(this, intent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_success);
        binding.mboundView8.setVisibility(View.GONE);
        setNormalTheme();
        initTitle();
        binding.mainBottom01Text.setOnClickListener(this);
        // All extras are read before updateSuccessView and requestMemberGift run, because those
        // use orderId, payType, giftCount and storeOrderId.
        Intent it = getIntent();
        if (it != null) {
            if (it.hasExtra("productType")) {
                productType = it.getStringExtra("productType");
            }
            if (it.hasExtra("eventType")) {
                eventType = it.getStringExtra("eventType");
            }
            if (it.hasExtra("fileid")) {
                fileId = it.getStringExtra("fileid");
            }
            if (it.hasExtra("orderId")) {
                orderId = it.getStringExtra("orderId");
            }
            if (it.hasExtra("type_pay_success")) {
                typePaySuccess = it.getStringExtra("type_pay_success");
            }
            if (it.hasExtra("giftInfo")) {
                if (!TextUtils.isEmpty(it.getStringExtra("giftInfo"))) {
                    giftInfoDialog = new GiftInfoDialog(this);
                    giftInfoDialog.show();
                    // The gift info dialog is dismissed 2000 ms after it is shown, through
                    // mHandler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            giftInfoDialog.dismiss();
                        }
                    }, 2000);
                }
            }

            if (it.hasExtra("pay_success_type")) {
                paySuccessType = it.getStringExtra("pay_success_type");
            }
        }
        if (it.hasExtra("COMEFROM")) {
            comeFrom = it.getIntExtra("COMEFROM", 0);
        }
        if (getIntent().hasExtra("paytype")) {
            payType = getIntent().getIntExtra("paytype", 0);

        }
        if (getIntent().hasExtra("COMEFROM")) {
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);

        }
        if (getIntent().hasExtra("orderType")) {
            orderType = getIntent().getIntExtra("orderType", 0);
        }
        // The store order id and gift count are read only when the isvippay extra is present, and
        // the gift request also needs the settings flag to be on.
        if (getIntent().hasExtra("isvippay")) {
            storeOrderId = getIntent().getStringExtra("storeOrderid");
            giftCount = getIntent().getIntExtra("giftcount", 0);
            if (giftCount > 0) {
                SharedPrefsUtil.putBoolean(weakReference.get(), PrefKeys.welfareHotDogKey, true);
            }
            if (isThanksgivingEnabled()) {
                requestMemberGift();
            }
        }
        updateSuccessView();
    }

    @Override
    public void onOperationResult(int operationType, OperationResult operationResult, int requestCode) {
        String retCode = "";
        // retCode stays empty when the result is null or not a BaseEntity, so the "000000" check
        // below cannot pass.
        if (operationResult != null && operationResult instanceof BaseEntity) {
            retCode = ((BaseEntity) operationResult).getRetCode();
        }
        switch (requestCode) {

            // Request code 3007 is the only one handled. It needs retCode 000000 and a
            // Completetime body before the title is updated with the expected completion time.
            case 3007:
                if ("000000".equals(retCode)) {
                    if (operationResult instanceof Completetime) {
                        Completetime details = (Completetime) operationResult;
                        updateCompleteTime(details.getExpectcompletetime());
                    }
                }

                break;
        }
    }
}
