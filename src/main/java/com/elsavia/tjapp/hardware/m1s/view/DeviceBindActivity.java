/*
 * Drives pairing of a device. A bind request to a web service returns device names and secrets,
 * which are stored in DeviceState and written to the device over BLE. A five-second countdown then
 * leads into an online check, command 62001, sent through sendCommands. The check is retried every
 * three seconds via handler message 4001 until the device answers or the attempts run out. A
 * status dialog, driven by handler messages 4002 to 4004, covers the wait, and a confirmed check
 * closes the screen and opens the main screen.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceBindingEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.DeviceStatuDialog;
import com.iflytek.xiot.client.RequestCommandCallBack;

import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import app.databinding.CardActionBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.iot.M1sBleManager;
import log.AppLogger;
import app.parse.JsonUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results through onOperationResult, handler messages through onMessage and
 * request beans through EventBus. Each step is logged to two flow-point recorders, through
 * trackBindEvent or direct calls.
 */
public class DeviceBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Data-bound views of activity_device_bind, set in initView. Every other method reads it, so
     * initView must run first in onCreate.
     */
    CardActionBinding binding = null;
    /**
     * Filled from Intent extras and left as empty strings when an extra is absent. A blank sn or
     * mac blocks the bind request in onClick.
     */
    private String source = "";
    private String deviceSn = "";
    private String macAddress = "";
    /**
     * Tags this instance's requests so Event only reacts to beans carrying the same value. It is
     * -1 until onCreate replaces it with hashCode().
     */
    private int requestHashCode;

    /**
     * Handle of the running countdown, kept so the use-now button and onDestroy can cancel it
     * before its completion sends an online check.
     */
    private Disposable disposable = null;

    private final static String LOG_TAG = "DeviceBindActivity";

    protected ProgressDialogHelper progressDialog = null;

    /**
     * Shared dialog for the bind and online-check waits. It is created lazily by showStatusDialog
     * or the 4002 and 4003 handler cases, so it stays null until one of those runs.
     */
    DeviceStatuDialog statusDialog;

    public DeviceBindActivity() {
        requestHashCode = -1;
    }

    /**
     * Starts both text views 1000 px to the right and fully transparent, then slides and fades
     * them in over 600 ms, the subtitle 200 ms after the title.
     */
    private void playEntranceAnimation() {
        binding.titleText.setTranslationX(1000f);
        binding.subtitleText.setTranslationX(1000f);
        binding.titleText.setAlpha(0f);
        binding.subtitleText.setAlpha(0f);
        ViewCompat.animate(binding.titleText).translationX(0f).alpha(1f).setDuration(600L).start();
        ViewCompat.animate(binding.subtitleText).translationX(0f).alpha(1f).setStartDelay(200L).setDuration(600L).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before registering with EventBus, so no delivered bean is ever compared with the
        // initial -1.
        requestHashCode = this.hashCode();
        initView();
        bindClickListeners();
        initAnimation();


        // Registered only after the views exist, because Event may run as soon as a bean is
        // posted; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        Intent mIntent = getIntent();
        if (mIntent == null) {
            return;
        }

        if (mIntent.hasExtra("source")) {
            source = mIntent.getStringExtra("source");
        }

        if (mIntent.hasExtra("sn")) {
            deviceSn = mIntent.getStringExtra("sn");
        }

        if (mIntent.hasExtra("mac")) {
            macAddress = mIntent.getStringExtra("mac");
        }

        // The extra only picks the wording. True shows the formatted text with the account's user
        // name, false the plain text, and without the extra the view keeps its layout value.
        if (mIntent.hasExtra("isActive")) {
            boolean isActive = mIntent.getBooleanExtra("isActive", false);
            String activeStr = ResourceUtils.getString(R.string.m1s_actived_right);
            String activeStr2 = ResourceUtils.getFormattedString(R.string.m1s_actived_right2, AccountManager.getInstance().getmUserName());
            binding.priceText.setText(isActive ? activeStr2 : activeStr);
        }

    }

    private void initView() {
        // The binding returned here replaces view lookups for the rest of the activity.
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_device_bind);
        progressDialog = ProgressDialogHelper.create(weakReference);

    }

    private void bindClickListeners() {
        binding.confirmButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.buttonBar.setOnClickListener(this);
        binding.messageText.setOnClickListener(this);
    }

    private void initAnimation() {

        playEntranceAnimation();
    }

    /**
     * Sends the bind request for the current sn and mac. The button stays disabled until
     * onOperationResult handles type 20204 or -111, which prevents duplicate binds while one is
     * pending.
     */
    private void requestBind() {
        binding.confirmButton.setEnabled(false);
        String requestUrl = "https://www.service.example/XFTJAppAdaptService/v1/m1s/bind?snId=" + deviceSn + "&macAddr=" + macAddress;
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("requestUrl", requestUrl);
            String encryptKey = IDataUtils.generateRandomKey();
            String requestBody = "";
            // The X-ctrace-id value is built from this instance's hash code, type 20201, a fresh
            // random key, the URL and an empty body, since the parameters travel in the query
            // string.
            String xCtraceId = IDataUtils.buildRequestJson(requestHashCode, 20201, encryptKey, requestUrl, requestBody);
            jsonObject.put("X-ctrace-id", xCtraceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Message 4002 shows the wait dialog before the request starts.
        mHandler.sendEmptyMessage(4002);
        // 20204 is the type that onOperationResult and Event match to recognise this request's
        // result.
        requestNet(20204, false, jsonObject.toString());

    }

    /**
     * EventBus hands each posted IdataRequestBean to every registered subscriber. The hash-code
     * check keeps only beans from this instance's requests, and only type 20204 is reported.
     */
    @Subscribe
    public void Event(IdataRequestBean bean) {

        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (bean != null && requestHashCode == bean.getHashCode()) {

            AppLogger.info(LOG_TAG, "&&&&&" + bean.getResponstr());
            if (bean.getRequestType() == 20204) {
                IDataUtils.reportRequestBean(bean);

            }
        }


    }

    /**
     * Result callback for requestNet, and the result is cast to DeviceBindingEntity before the
     * type is checked. Type 20204 is the bind reply, while -111 only re-enables the button and
     * closes the dialog, without recording flow points.
     */
    @Override
    public void onOperationResult(int statusCode, OperationResult result, int requestType) {
        if (result == null) {
            return;
        }
        DeviceBindingEntity entity = (DeviceBindingEntity) result;
        switch (requestType) {
            case 20204:
                binding.confirmButton.setEnabled(true);
                // Only retCode "000000" counts as success; any other value, including null, takes
                // the failure branch.
                boolean isBindSucess = "000000".equals(entity.getRetCode());

                if (isBindSucess) {
                    // Kept in static DeviceState fields, so the BLE write below and later screens
                    // share the same values.
                    DeviceState.appDeviceNameValue = entity.getUserDeviceName();
                    DeviceState.appDeviceSecretValue = entity.getUserDeviceSecret();
                    DeviceState.m1sDeviceNameValue = entity.getDeviceName();
                    DeviceState.m1sSecret = entity.getDeviceSecret();
                    // The device receives an MD5 hash of the user id, not the raw id.
                    String md5UserID = Md5Utils.md5(AccountManager.getInstance().getmUserid());
                    M1sBleManager.writeDeviceInfo(DeviceState.m1sDeviceNameValue, DeviceState.m1sSecret, md5UserID);

                    // The countdown, not this method, starts the first online check.
                    startCountdown();
                } else {
                    ToastUtil.makeCustomToast("绑定失败", Toast.LENGTH_SHORT).show();
                    if (weakReference.get() != null && !isFinishing() && statusDialog.isShowing()) {
                        statusDialog.dismiss();
                    }

                }
                // Both success and failure are recorded, with hasError set to the inverse of
                // success and the serialized entity as content.
                JsonUtils<DeviceBindingEntity> gsonUtils = new JsonUtils<>();

                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                        "1", "F1_0017",
                        ResourceUtils.getString(R.string.get_bind_device), gsonUtils.toJsonTyped(entity, DeviceBindingEntity.class),
                        !isBindSucess, System.currentTimeMillis());


                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                        "10", "M1_00032",
                        ResourceUtils.getString(R.string.get_bind_device), gsonUtils.toJsonTyped(entity, DeviceBindingEntity.class),
                        !isBindSucess, System.currentTimeMillis());

                break;

            case -111:
                binding.confirmButton.setEnabled(true);
                if (weakReference.get() != null && !isFinishing() && statusDialog.isShowing()) {
                    statusDialog.dismiss();
                }

                break;

        }
    }

    /**
     * Replaces the default back handling: it always sets result code 15 and finishes, the same as
     * the back view.
     */
    @Override
    public void onBackPressed() {
        setResult(15);
        finish();
    }


    /**
     * Dispatches by view id. The bind branch reports event A1000008 with an empty map before
     * validating sn and mac, so the event is logged even when no request is sent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bindnow) {

            HashMap<String, String> hashMap = new HashMap<>();

            IDataUtils.reportEvent(weakReference.get(), "A1000008", hashMap);

            // Both values must be non-blank; otherwise the click only logs an error and the user
            // sees nothing.
            if (StringUtils2.isBlank(deviceSn) || StringUtils2.isBlank(macAddress)) {
                AppLogger.error(LOG_TAG, "存在sn 或mac 为空");
                return;
            }
            requestBind();
        } else if (v.getId() == R.id.btn_usenow) {

            // Cancelling the countdown stops its onComplete from sending a second check, so the
            // button skips the remaining seconds.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            sendOnlineCheckCommand();


        } else if (v.getId() == R.id.back) {
            setResult(15);

            finish();
        } else if (v.getId() == R.id.btn_help) {

            openHelpPage();
        }
    }

    /**
     * Opens the help page in BannerWebActivity with request code 20, using the product description
     * string for both title and content.
     */
    private void openHelpPage() {
        Intent mIntent = new Intent(weakReference.get(), BannerWebActivity.class);
        mIntent.putExtra("intent_type_webview_type", "intent_type_webview_c");

        mIntent.putExtra("weburl", "https://m.service.example/help/help_M1S.html");

        mIntent.putExtra("title", ResourceUtils.getString(R.string.product_desc));
        mIntent.putExtra("content", ResourceUtils.getString(R.string.product_desc));
        mIntent.putExtra("share", true);

        startActivityForResult(mIntent, 20);
    }

    /**
     * Builds one online-check command and sends it with commandCallback. The data field holds the
     * inner object serialized to a string, not nested JSON. optnum carries the current attempt
     * number, so the first try sends 1.
     */
    private void sendOnlineCheckCommand() {

        AppLogger.error("开始检查m1在线状态", "---");
        JSONObject command = new JSONObject();
        JSONObject contentC = new JSONObject();

        try {
            contentC.put("opt", 62001);
            contentC.put("optnum", checkCount);
            contentC.put("block", 1);
            command.put("data", contentC.toString());

            sendCommands(command, commandCallback);

            // Message 4003 shows the dialog after the command is handed over; a JSONException
            // skips both the send and the dialog.
            mHandler.sendEmptyMessage(4003);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts online-check attempts. Failures while it is 1..5 increment it and retry after 3s, so
     * attempts 1 to 6 are sent and the sixth failure gives up. Giving up resets it to 1.
     */
    int checkCount = 1;

    /**
     * Final step after a confirmed online check. It logs the go-to-center event with an empty
     * state, opens the main screen for DeviceState.connectMode, and returns result code 15.
     */
    private void finishWithResult() {
        trackBindEvent(ResourceUtils.getString(R.string.go_m1scenter), "", false);
        UserSessionHelper.startMainWithSelect(weakReference.get(), null, DeviceState.connectMode);
        setResult(15);
        finish();

    }


    /**
     * Used as a case label in onMessage, which requires a constant; a final int field with a
     * literal initializer qualifies.
     */
    private final int closeMessageId = 4004;


    /**
     * Unregistering and disposing here keep bean delivery and the countdown from touching views
     * after destruction. flush pushes pending points from IDataFlowPointManager only.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        IDataFlowPointManager.flush();
    }

    /**
     * Handles online-check replies, with every failure path following one rule. While checkCount
     * is at most 5, it logs the attempt, increments the count and resends via message 4001 after 3
     * s. Otherwise it logs the give-up as an error, closes the dialog, resets checkCount to 1 and
     * sends message 2001. Example: a device that never answers gets checks with optnum 1 to 6,
     * five 3 s retries, before giving up.
     */
    private RequestCommandCallBack commandCallback = new RequestCommandCallBack() {
        @Override
        public void onSuccess(String frominfo, int i) {

            AppLogger.error(LOG_TAG, "onSuccess status:" + i + " , data: " + frominfo);

            // The reply is parsed in two layers: the outer envelope here, then payload.getData()
            // parsed again below as CommandBaseData.
            CommandFirstLayerAnalysisData commandResultData = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, frominfo);

            if (commandResultData != null) {
                if (commandResultData.getCode() != 0) {
                    if (checkCount <= 5) {
                        trackBindEvent(
                                ResourceUtils.getString(R.string.check_device_online_num) + checkCount,
                                DeviceState.udpAddress, false);
                        checkCount++;
                        mHandler.sendEmptyMessageDelayed(4001, 3000);

                    } else {
                        trackBindEvent(
                                ResourceUtils.getString(R.string.over_check_num_outline),
                                DeviceState.udpAddress, true);

                        if (weakReference.get() != null && !isFinishing() && statusDialog.isShowing()) {
                            statusDialog.dismiss();
                        }
                        checkCount = 1;
                        mHandler.sendEmptyMessage(2001);
                    }

                }
                // Success needs every nested level, outer data, inner data and payload, to be
                // present. If any is null, nothing is scheduled and checking stops without taking
                // the give-up path.
                CommandFirstLayerAnalysisData.DataBeanX dataX = commandResultData.getData();
                if (dataX != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean data = dataX.getData();
                    if (data != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payload = data.getPayload();
                        if (payload != null) {
                            String innerContent = payload.getData();
                            AppLogger.error(LOG_TAG, "payloadbean:" + payload.getData());
                            CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, innerContent);
                            // Needs errcode 0 and opt 62001, the opcode sent in
                            // sendOnlineCheckCommand, so a reply for any other opcode counts as a
                            // failed attempt.
                            if (commandBaseData != null && commandBaseData.getErrcode() == 0 && commandBaseData.getOpt() == 62001) {
                                if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                                    // 显示设备状态弹窗

                                    if (weakReference.get() != null && !isFinishing() && statusDialog.isShowing()) {
                                        statusDialog.dismiss();
                                    }

                                    // Re-shown with status 4 to present the device state.
                                    showStatusDialog();

                                    // The same payload string is parsed a second time as
                                    // M1sInfoEntity and stored in DeviceState for later screens.
                                    DeviceState.m1sInfo = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, payload.getData());

                                    // The dialog stays up for 2 s before message 4004 closes it
                                    // and leaves the screen.
                                    mHandler.sendEmptyMessageDelayed(closeMessageId, 2000);


                                }
                            } else {
                                // 不成功 接着检查
                                if (checkCount <= 5) {
                                    trackBindEvent(
                                            ResourceUtils.getString(R.string.check_device_online_num) + checkCount,
                                            DeviceState.udpAddress, false);
                                    checkCount++;
                                    mHandler.sendEmptyMessageDelayed(4001, 3000);
                                } else {
                                    trackBindEvent(
                                            ResourceUtils.getString(R.string.over_check_num_outline),
                                            DeviceState.udpAddress, true);
                                    if (weakReference.get() != null && !isFinishing() && statusDialog.isShowing()) {
                                        statusDialog.dismiss();
                                    }

                                    checkCount = 1;
                                    mHandler.sendEmptyMessage(2001);
                                }
                            }

                        }


                    }
                }
            } else {
                // A reply that cannot be parsed counts as a failed attempt under the same limit.
                AppLogger.error(LOG_TAG, "获取信息返回不正确：" + frominfo);
                // 不成功 接着检查
                if (checkCount <= 5) {
                    trackBindEvent(
                            ResourceUtils.getString(R.string.check_device_online_num) + checkCount,
                            DeviceState.udpAddress, false);
                    checkCount++;
                    mHandler.sendEmptyMessageDelayed(4001, 3000);

                } else {
                    trackBindEvent(
                            ResourceUtils.getString(R.string.over_check_num_outline),
                            DeviceState.udpAddress, true);

                    if (weakReference.get() != null && !isFinishing() && statusDialog.isShowing()) {
                        statusDialog.dismiss();
                    }

                    checkCount = 1;
                    mHandler.sendEmptyMessage(2001);
                }
            }


        }

        // Transport errors share checkCount with unparseable and unsuccessful replies, so all
        // three kinds together count toward the same six attempts.
        @Override
        public void onError(String s, int i) {

            if (checkCount <= 5) {
                trackBindEvent(
                        ResourceUtils.getString(R.string.check_device_online_num) + checkCount,
                        DeviceState.udpAddress, false);
                checkCount++;
                mHandler.sendEmptyMessageDelayed(4001, 3000);

            } else {
                trackBindEvent(
                        ResourceUtils.getString(R.string.over_check_num_outline),
                        DeviceState.udpAddress, true);

                if (weakReference.get() != null && !isFinishing() && statusDialog.isShowing()) {
                    statusDialog.dismiss();
                }

                checkCount = 1;
                mHandler.sendEmptyMessage(2001);
            }

        }
    };

    /**
     * Writes one event to both flow-point recorders, each under its own group and code, with the
     * same content, state string, error flag and current time.
     */
    private void trackBindEvent(String content, String state, boolean hasError) {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                "1",
                "F1_0037",
                content,
                state,
                hasError, System.currentTimeMillis());

        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                "10",
                "M1_00025",
                content,
                state,
                hasError, System.currentTimeMillis());

    }


    /**
     * Reuses the dialog when it exists and applies status 4 every time, unlike the 4002 case,
     * which sets status 1 only on creation.
     */
    private void showStatusDialog() {
        if (statusDialog == null) {
            statusDialog = new DeviceStatuDialog(weakReference.get(), R.style.MyDialog);

        }
        statusDialog.showStatus(4);
        if (!statusDialog.isShowing()) {
            statusDialog.show();
        }

    }


    /**
     * Main-thread handler for this flow's ids: 4001 resends the check, 4002 and 4003 show the
     * dialog, and closeMessageId closes it and finishes. Any other id, such as 2001, is handled
     * only by super.onMessage.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);

        switch (msg.what) {
            case 4001:
                sendOnlineCheckCommand();
                break;
            case 4002:
                // Status 1 is set only when the dialog is created here; an existing dialog keeps
                // whatever status it last showed.
                if (statusDialog == null) {
                    statusDialog = new DeviceStatuDialog(weakReference.get(), R.style.MyDialog);
                    statusDialog.showStatus(1);
                }
                if (!statusDialog.isShowing()) {
                    statusDialog.show();
                }
                break;
            case 4003:
                if (statusDialog == null) {
                    statusDialog = new DeviceStatuDialog(weakReference.get(), R.style.MyDialog);

                }

                if (!statusDialog.isShowing()) {
                    statusDialog.show();
                }
                break;

            case closeMessageId:
                if (statusDialog != null && statusDialog.isShowing()) {
                    statusDialog.dismiss();
                }
                finishWithResult();
                break;


        }

    }

    /**
     * Shows the dialog, then counts down before the first online check. intervalRange emits 0 to
     * 5, the first value at once and the rest one second apart, so the hint reads 5, 4, 3, 2, 1,
     * 0. onComplete follows the last value, about 5 s after the start.
     */
    private void startCountdown() {
        mHandler.sendEmptyMessage(4002);
        // observeOn on the main thread is what lets onNext and onComplete update views.
        Observable.intervalRange(0L, 6L, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so onClick and onDestroy can dispose this run.
                    disposable = d;
                }

                @Override
                public void onNext(Long aLong) {

                    binding.hintText.setText((5 - aLong) + ResourceUtils.getString(R.string.m1s_downcount));

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // Only normal completion triggers the check; a disposed subscription never
                    // reaches this point.
                    sendOnlineCheckCommand();


                }
            });
    }
}
