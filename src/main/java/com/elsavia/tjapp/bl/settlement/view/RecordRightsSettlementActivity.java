/*
 * Drives the screen that settles a transcription order against the user's record rights. onCreate
 * reads the order and routing extras from the Intent, fills the labels through
 * updateTransTimeText, updatePriceDisplay and updateAudioCount, and refreshes the user's quota
 * balances; with no order it finishes at once. A click on transNow posts the order id to the
 * recordCard endpoint. Success marks the local record, then shows a result dialog for machine
 * orders or opens PaySuccessActivity otherwise, while two quota error codes redirect to
 * SettlementActivity. Back and the header's left button both open a give-up dialog whose choices
 * are reported as events before exitPage picks the next screen.
 */
package com.elsavia.tjapp.bl.settlement.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.PayResultDialog;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ViewUtils2;

import app.databinding.DetailBinding;
import app.editor.QuotaManager;
import app.filelist.RecordManager;
import app.cache.RecordInfoManager;
import app.prefs2.PrefKeys;
import certification.SharedPrefsUtil;
import log.AppLogger;
import app.settings.model.ToggleState;
import app.settings.model.QuotaListener;
import app.view.callback.ViewClickListener;
import app.callback3.OperationResult;
import io.reactivex.Observer;
import statusbar.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class RecordRightsSettlementActivity extends BaseActivity implements View.OnClickListener {

    private DetailBinding binding = null;
    /**
     * Set by updatePriceDisplay when the original price parses to zero; read only by
     * showGiveUpDialog for its deduction flag.
     */
    boolean isFree;
    private OrderDetailEntity orderDetail = null;
    /**
     * 0 for machine transcription, otherwise manual; taken from the trans_type extra, or derived
     * from orderDetail.isMachine() when that extra is absent.
     */
    private int transType = 0;
    protected ProgressDialogHelper loadingHelper = null;
    /**
     * Taken from the COMEFROM extra and forwarded to PaySuccessActivity and SettlementActivity;
     * exitPage opens the transfer list only when it is 0.
     */
    private int comeFrom = 0;
    private int orderFrom = 0;
    private String audioType = "-1";
    /**
     * Routing key for exitPage: "homePageClickTransfer" and "transferOrderResult" each pick their
     * own exit path.
     */
    private String eventType = "";
    private String fileId = "";
    private int settleType;
    private CustomDialog progressDialog;

    private void initHeader() {
        // The left header button behaves like the system back key, so both routes go through the
        // same give-up confirmation.
        headerViewModel.setListener(new ViewClickListener() {
            @Override
            public void onLeftViewClick() {
                showGiveUpDialog();
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setItem(headerViewModel);
        setTitle(getResources().getString(R.string.trans_settlement));
        setBotLineVisibility(false);
        setLeftDrawable(R.drawable.icon_back_4);

    }

    /**
     * 更新转写的音频数目
     */
    private void updateAudioCount() {
        if (orderDetail != null) {
            // The middle row appears only for orders with two or more audio files; with zero or
            // one file it is hidden.
            if (orderDetail.getAudioInfos() != null && orderDetail.getAudioInfos().size() > 1) {
                binding.llMiddle.setVisibility(View.VISIBLE);
                if (Integer.parseInt(StringUtils2.nonEmptyOr(orderDetail.getOrderstatus(), "0")) != 1) {

                    // In every branch the text ends up as the list size, because the count branch
                    // is reached only when count equals that size. For example, 3 files with none
                    // rejected give count 3 and show "3条".
                    if (StringUtils2.containsAnyOf(orderDetail.type, "2", "3")) {
                        int count = 0;
                        for (int i = 0; i < orderDetail.getAudioInfos().size(); i++) {
                            // A file counts only when it has a result and that result's reject
                            // flag is not "1"; a file with no result is not counted.
                            if (orderDetail.getAudioInfos().get(i).getResult() != null
                                    && !"1".equals(orderDetail.getAudioInfos().get(i).getResult().getReject())) {
                                count++;
                            }
                        }
                        if (count == orderDetail.getAudioInfos().size()) {
                            if (!"1".equals(orderDetail.getOrderStatus())) {
                                binding.tvInfo3.setText(orderDetail.getAudioInfos().size() + "条");
                            } else {
                                binding.tvInfo3.setText(count + "条");
                            }
                        } else {
                            binding.tvInfo3.setText(orderDetail.getAudioInfos().size() + "条");
                        }

                    } else {

                        binding.tvInfo3.setText(orderDetail.getAudioInfos().size() + "条");
                    }
                } else {

                    binding.tvInfo3.setText(orderDetail.getAudioInfos().size() + "条");
                }
            } else {

                binding.llMiddle.setVisibility(View.GONE);
            }
        }
        // Registered even when orderDetail is null or the row is hidden.
        binding.llMiddle.setOnClickListener(this);
    }

    private void updatePriceDisplay() {
        // Needs a non-null orderDetail, which onCreate checks before calling. A blank price is
        // treated as "0.00" so the parse below yields zero and marks the order free.
        String value = orderDetail.getOriginalprice();
        if (StringUtils2.isBlank(value)) {
            value = "0.00";
        }
        String hour;
        boolean isMember = orderDetail.isMachine();
        // Machine orders show the total audio time as the deducted amount; other orders show a
        // zero money amount.
        if (isMember) {
            hour = orderDetail.getTotalAudioTime();
            binding.tvTitle.setText("- " + hour);
        } else {
            String tempValue;
            tempValue = getResources().getString(R.string.home_item_money, "0.00" + "");
            binding.tvTitle.setText("- " + tempValue);
        }
        // An unparsable price leaves isFree at its previous value, false on first use, because the
        // exception is swallowed.
        try {
            isFree = Float.parseFloat(value) == 0f;
        } catch (NumberFormatException e) {

        }
        // This makes onCreate render the time text twice, once directly and once here; the result
        // is the same both times.
        updateTransTimeText();
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int index) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setNormalTheme and initHeader, which both reach into
        // binding.
        binding = (DetailBinding) DataBindingUtil.setContentView(this, R.layout.activity_record_rights);
        setNormalTheme();
        initHeader();


        Intent intent = getIntent();

        // Registered before the order is read, so onDestroy must unregister even when the activity
        // finishes early for a missing order.
        EventBus.getDefault().register(this);
        if (intent != null) {
            if (intent.hasExtra("eventType")) {
                eventType = intent.getStringExtra("eventType");
            }
            if (intent.hasExtra("fileid")) {
                fileId = intent.getStringExtra("fileid");
            }
            if (intent.hasExtra("orderDetail")) {
                orderDetail = (OrderDetailEntity) intent.getSerializableExtra("orderDetail");
            }
            if (intent.hasExtra("settleType")) {
                settleType = intent.getIntExtra("settleType", 0);
            }
            if (intent.hasExtra("orderfrom")) {
                orderFrom = intent.getIntExtra("orderfrom", 0);
            }
            if (intent.hasExtra("audio_type")) {
                audioType = intent.getStringExtra("audio_type");

            }

        }


        String fileName = "无音频名称";
        if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getOrdername())) {
            fileName = orderDetail.getOrdername();
        }

        // An explicit trans_type extra wins; otherwise machine orders map to 0 and all others to
        // 1.
        if (intent != null && intent.hasExtra("trans_type")) {
            transType = intent.getIntExtra("trans_type", 0);
        } else {
            if (orderDetail != null) {
                transType = orderDetail.isMachine() ? 0 : 1;
            }
        }
        if (orderDetail != null) {
            if (!TextUtils.isEmpty(orderDetail.getLanguageTypeDetailDesc())) {
                binding.tvInfo5.setText(orderDetail.getLanguageTypeDetailDesc());
            } else {
                binding.tvInfo5.setText(orderDetail.getLanguage());
            }

            // The detail block is hidden when no expected hours are given.
            if (orderDetail.getPreExpectedHour() == 0) {
                binding.clDetail.setVisibility(View.GONE);
            } else {
                binding.clDetail.setVisibility(View.VISIBLE);
            }
            binding.tvInfo4.setText(orderDetail.getTotalAudioTime());
        }


        binding.tvInfo1.setText(fileName);
        binding.tvInfo2.setOnClickListener(this);
        binding.llTop.setOnClickListener(this);


        loadingHelper = ProgressDialogHelper.create(weakReference);
        if (orderDetail != null) {
            updateTransTimeText();
            updatePriceDisplay();
            updateAudioCount();
            // Only machine orders get a progress dialog, built in PROGRESS mode with its tip text.
            if (orderDetail.isMachine()) {
                progressDialog = new CustomDialog(this);
                CustomDialog.DialogConfig progressConfig = new CustomDialog.DialogConfig(CustomDialog.DialogMode.PROGRESS);
                progressDialog.applyConfig(progressConfig);
                progressDialog.setTips("价格合算中...");
            }
            loadQuota();
        } else {
            // Without an order there is nothing to settle, and several later methods dereference
            // orderDetail.
            finish();
        }
        if (getIntent().hasExtra("COMEFROM")){
            comeFrom = getIntent().getIntExtra("COMEFROM", 0);
        }

    }

    @Override
    protected void onDestroy() {
        // Guarded so a second call, or a path where registration did not happen, does not fail on
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Disposes the request subscriptions added in submitRecordCard's onSubscribe, so a late
        // response is not delivered to a destroyed activity.
        mCompDisposable.dispose();

    }

    @Subscribe
    public void Event(IdataRequestBean bean) {

    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    protected void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setPaddingForStatusBar(this, binding.header.getRoot());
        // If dark status-bar icons cannot be set, the bar instead gets a translucent black color,
        // ARGB with alpha 0x55, behind the light icons.
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }

    }

    /**
     * 提交权益转写
     */
    private void submitRecordCard() {
        // The body is just {"orderId": id}; a JSON failure here is only printed, and the request
        // is still sent with whatever the object holds.
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderDetail.getOrderid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        // The wait layer is closed by dismissLoading in both onNext and onError.
        waitLayerD.show();
        ApiClient.getInstance().postBodyWithKey("recordCard", requestBody)
                .subscribe(new Observer<BaseRfVo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(BaseRfVo baseRfVo) {
                        dismissLoading();
                        // On success the local record is marked before the next screen opens, so
                        // the file list reflects the transferred state.
                        if (baseRfVo.isSuccess()) {
                            logPayResult(true);
                            markRecordTransferred();
                            // Machine orders stay on this page and show a result dialog; other
                            // orders go to PaySuccessActivity with paytype 2, and this screen
                            // finishes.
                            if (transType == 0) {
                                incrementPayAttemptCount(orderDetail.getOrderid());
                            } else {
                                Intent intent = new Intent(RecordRightsSettlementActivity.this, PaySuccessActivity.class);
                                intent.putExtra("eventType", eventType);
                                intent.putExtra("fileid", fileId);
                                intent.putExtra("orderId", orderDetail.getOrderid());
                                intent.putExtra("paytype", 2);
                                intent.putExtra("COMEFROM", comeFrom);
                                intent.putExtra("pay_success_type", orderDetail.getType());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // These two error codes reset the stored record time, to 0 and to -1
                            // respectively, before the user is redirected to the regular
                            // settlement screen; any other error only logs a failure and shows a
                            // toast.
                            if (baseRfVo.getError().equals("500013")) {
                                QuotaManager.getInstance().saveRecordTime(RecordRightsSettlementActivity.this, 0L);
                                navigateToSettlement();
                            } else if (baseRfVo.getError().equals("500021")) {
                                QuotaManager.getInstance().saveRecordTime(RecordRightsSettlementActivity.this, -1L);
                                navigateToSettlement();
                            } else {
                                logPayResult(false);
                                ToastUtil.postShortCustomToast(getString(R.string.record_rights_pay_error));
                            }
                        }
                        // Posted after every response, successful or not, and again on a network
                        // error below.
                        EventBus.getDefault().post(new ToggleState());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport error logs a failed payment but shows no toast, unlike a
                        // server-side error.
                        dismissLoading();
                        logPayResult(false);
                        EventBus.getDefault().post(new ToggleState());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void markRecordTransferred() {
        // Only an order with a local RecordInfo is updated, to status "3"; otherwise nothing
        // changes.
        RecordInfo recordInfo = RecordInfoManager.getInstance().queryByOrderId(orderDetail.getOrderId());
        if (recordInfo != null) {
            RecordManager.getInstance().updateOrderStatus(recordInfo.getFileId(), orderDetail.getOrderId(), "3");
        }
    }

    private void loadQuota() {
        QuotaManager.getInstance().fetchQuota(new QuotaListener() {
            @Override
            public void onQuotaChanged(QuotaBean data) {
                // A null quota leaves all four stored balances as they were. Otherwise the record,
                // enjoy, machine and corporate enjoy remainders are each saved separately.
                if (data != null) {
                    QuotaManager.getInstance().saveRecordTime(RecordRightsSettlementActivity.this, data.getRecordAdvantageRemain());
                    QuotaManager.getInstance().saveEnjoyTime(RecordRightsSettlementActivity.this, data.getEnjoycard20230630AdvantageRemain());
                    QuotaManager.getInstance().saveMachineRights(RecordRightsSettlementActivity.this, data.getCorpMachineQuotaRemain());
                    QuotaManager.getInstance().saveEnjoyRights(RecordRightsSettlementActivity.this, data.getCorpEnjoyCard20230630AdvantageRemain());
                }
            }

            @Override
            public void onQuotaCleared() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reports event H090039 with the order id, or an empty id when the order is absent, before
        // submitting.
        if (id == R.id.transNow) {
            HashMap<String, String> map = new HashMap<>();

            map.put("orderId", orderDetail != null && orderDetail.getOrderId() != null ? orderDetail.getOrderid() : "");
            IDataUtils.reportEventInModule("H09", "H090039", map);
            submitRecordCard();
        }
    }

    @SuppressLint("CheckResult")
    private void incrementPayAttemptCount(String orderid) {

        // The result dialog is shown first. The per-user counter below changes nothing on screen.
        PayResultDialog payResultDialog = new PayResultDialog(this, fileId);
        payResultDialog.showResult(false);


        // The counter and the switch are both stored under keys suffixed with the current user id,
        // so each account keeps its own values.
        int count = SharedPrefsUtil.getInt2(ElsaviaTjApplication.getAppContext(), PrefKeys.transUseRecordKey + AccountManager.getInstance().getmUserid(), 0);
        boolean isAutoTranscriptSwitch = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptDialogSwitchKey + AccountManager.getInstance().getmUserid(), false);

        // The counter grows only while it is below 2 and the auto-transcript switch is on, so it
        // stops at 2. For example, 0 becomes 1, 1 becomes 2, and 2 stays 2.
        if (count < 2 && isAutoTranscriptSwitch) {
            AppLogger.debug("DEV", "权益下单未满两次增加-----------------" + count);
            SharedPrefsUtil.putInt(ElsaviaTjApplication.getAppContext(), PrefKeys.transUseRecordKey + AccountManager.getInstance().getmUserid(), ++count);
            AppLogger.debug("DEV", "权益下单未满两次增加-----------" + "后------" + count);
        }
    }

    private void exitPage() {


        // A home-page entry returns to the main screen. A settlement-result entry simply closes.
        // Any other entry closes, and when launchCount is neither 2 nor 3 and comeFrom is 0, it
        // first opens the transfer list.
        if ("homePageClickTransfer".equals(eventType)) {
            goToHomePage();
            finish();
        } else if ("transferOrderResult".equals(eventType)) {
            finish();
        } else {
            if (ElsaviaTjApplication.launchCount == 2) {
                finish();
            } else if (ElsaviaTjApplication.launchCount == 3) {
                finish();
            } else {
                if (comeFrom == 0) {
                    UserSessionHelper.startTransferList(this, null);
                }
                finish();
            }
        }
    }

    private void navigateToSettlement() {
        // Every redirect is logged as a failed payment before leaving.
        logPayResult(false);
        Intent intent = new Intent(weakReference.get(), SettlementActivity.class);
        intent.putExtra("orderDetail", orderDetail);
        intent.putExtra("trans_type", transType);//0是机器转写 否则是人工转写
        // The forwarded eventType is fixed to "transferOrderResult" whatever this screen received,
        // and autoPay is 2.
        intent.putExtra("eventType", "transferOrderResult");
        intent.putExtra("fileid", fileId);
        intent.putExtra("autoPay", 2);
        intent.putExtra("fromName", comeFrom);
        startActivity(intent);
        // Finishing removes this screen, so going back from SettlementActivity does not return
        // here.
        finish();
    }

    private void goToHomePage() {
        // The top activity is used as the context; if there is none, no main screen opens, though
        // exitPage still finishes.
        if (ActivityStack.getTopActivityRef() != null) {
            UserSessionHelper.startMainActivity(ActivityStack.getTopActivityRef().get(), null);
        }
    }

    /**
     * 根据转写时长更新天下显示
     */
    private void updateTransTimeText() {
        // For type "1" the expected duration is a minute count followed by the minute unit string;
        // the text before the unit is parsed as minutes. More than 60 minutes is shown in whole
        // hours by integer division, so 150 minutes gives 2 hours and exactly 60 stays "60分钟". The
        // highlight starts at index 5, right after the five-character prefix "预计提交后". The last
        // argument is the digit count plus the unit's length: 1 + 3 for "2小时内", or 2 + 2 for
        // "45分钟".
        if ("1".equals(orderDetail.type)) {
            int time = Integer.parseInt(orderDetail.getPreExpectedDuration().split(ResourceUtils.getString(R.string.minute))[0]);
            if (time > 60) {
                int hour = time / 60;
                SpannableStringBuilder builder = ViewUtils2.highlightText("预计提交后" + hour + "小时内转写完成",
                        ContextCompat.getColor(this, R.color.color_FF4754), 5, (String.valueOf(hour).length() + 3));
                binding.tvInfo6.setText(builder);
                binding.tvInfo7.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder builder = ViewUtils2.highlightText("预计提交后" + time + "分钟转写完成",
                        ContextCompat.getColor(this, R.color.color_4285F6), 5, (String.valueOf(time).length() + 2));
                binding.tvInfo6.setText(builder);
                binding.tvInfo7.setVisibility(View.GONE);
            }
        } else if (StringUtils2.containsAnyOf(orderDetail.type, "2", "3")) {
            SpannableStringBuilder builder = ViewUtils2.highlightText("预计提交后" + orderDetail.getPreExpectedDuration()
                            + "转写完成"
                    , ContextCompat.getColor(this, R.color.color_4285F6), 5,
                    orderDetail.getPreExpectedDuration().length());
            binding.tvInfo6.setText(builder);
            binding.tvInfo7.setText("非工作时间顺延");
            binding.tvInfo7.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Event H090037 is reported as soon as the dialog opens, before the user chooses, and carries
     * whether the order was free.
     */
    private void showGiveUpDialog() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("Deduction_status", isFree ? "是" : "否");
        IDataUtils.reportEventInModule("H09", "H090037", map);
        TjDialog.Builder builder = new TjDialog.Builder(weakReference.get())
                .setTitle(getString(R.string.give_up_trans_title))
                .setTitleBold(true);
        String text;
        // Manual orders (transType 1) get their own warning text; machine orders get the generic
        // one.
        if (transType == 1) {
            text = getString(R.string.give_up_trans_artificial);
        } else {
            text = getString(R.string.give_up_trans);
        }
        builder.setMessageText(text)
                .setLeftButton(getString(R.string.settle_dialog_give_up), (di, which) -> onConfirmGiveUp(di, which))
                .setRightButtonText(getString(R.string.continue_trans), (di, which) -> onContinueTrans(di, which))
                .create().show();
    }

    /**
     * Dismisses the dialog, reports H090035, then leaves through exitPage.
     */
    private void onConfirmGiveUp(DialogInterface di, int which) {
        di.dismiss();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
        IDataUtils.reportEventInModule("H09", "H090035", map);
        exitPage();
    }

    /**
     * Continuing only dismisses the dialog and reports H090036; the user stays on this screen.
     */
    private void onContinueTrans(DialogInterface di, int which) {
        di.dismiss();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("orderId", orderDetail != null && orderDetail.getOrderid() != null ? orderDetail.getOrderid() : "");
        IDataUtils.reportEventInModule("H09", "H090036", map);
    }

    /**
     * Event H090038 is reported for both outcomes; the type field carries the localized success or
     * fail string, and the order id is empty when the order is absent.
     */
    private void logPayResult(boolean isSuccess) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AccountManager.getInstance().getmUserid());
        map.put("type", isSuccess ? getString(R.string.success) : getString(R.string.fail));
        map.put("orderId", orderDetail != null && orderDetail.getOrderId() != null ? orderDetail.getOrderid() : "");
        IDataUtils.reportEventInModule("H09", "H090038", map);
    }
}
