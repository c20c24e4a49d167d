/*
 * Drives the activation screen for an M1s device reached over BLE. On create it reads the device
 * serial, MAC and source from the intent, starts a BLE listener and requests a rights list (type
 * 20209), and the response fills the recycler view. Activation runs in this order: the activate
 * request (type 20201) returns a device name and secret, these are written to the device over BLE,
 * then an online check command (opt 62001) is sent, retrying until it succeeds or gives up. Steps
 * are handed over through handler message codes that onMessage dispatches, and one status dialog
 * is shared and reused across them. Every exit path sets result code 15.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.M1sRightEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.ActiveDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sClosedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseTipsDialog;
import com.elsavia.tjapp.utils.ui.views.DeviceStatuDialog;
import com.iflytek.xiot.client.RequestCommandCallBack;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import app.databinding.ActiveDeviceBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.iot.M1sBleManager;
import log.AppLogger;
import app.parse.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on weakReference, mHandler, requestNet and sendCommands from BaseActivity; every screen
 * exit (back key, back view, disconnect dialog, success) calls setResult(15) before finish().
 */
public class DeviceActiveActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DeviceActiveActivity.class.getSimpleName();

    private final int requestCode = 1001;

    ActiveDeviceBinding binding = null;

    boolean autoStart = true;
    private String sourceFrom = "";
    private String deviceSn = "";
    private String deviceMac = "";
    private boolean activeFromM1 = false;
    private int translationHeight = 0;
    protected ProgressDialogHelper uiHelper = null;
    private ValueAnimator translateAnimator = null;
    private ValueAnimator alphaAnimator = null;
    private final long animDuration = 1500L;

    /**
     * Handler codes: msgFinish closes the flow after a successful online check, and msgCheckOnline
     * starts the first online query.
     */
    private final int msgFinish = 4003, msgCheckOnline = 4005;
    /**
     * Number of BLE write retries already made; at most three resends follow the first failed
     * write.
     */
    private int retryCount = 0;
    /**
     * Kept from the activation response so a failed BLE write can be resent with the same values;
     * blank values disable the retry.
     */
    private String deviceName = "", deviceSecret = "";

    /**
     * RxBus stream of BLE-closed events; the subscription handle is stored in disposable.
     */
    private Observable<BleM1sClosedEntity> bleClosedObservable;

    /**
     * Single dialog shared by every status step; each step changes its status in place rather than
     * creating a new dialog.
     */
    DeviceStatuDialog statusDialog;

    /**
     * Set to this instance's hashCode in onCreate before any request is built, and used to match
     * EventBus responses to requests sent by this screen.
     */
    private int requestHash = -1;

    /**
     * Handles BLE results; only the "writeDeviceInfo" command is acted on and all other commands
     * are ignored.
     */
    private M1sBleManager.ResultCallback responseCallback = new M1sBleManager.ResultCallback() {
        @Override
        public void onResult(String data, String command) {
            // Drops results that arrive after the activity is gone or finishing, so no dialog or
            // toast is shown on a dead window.
            if (weakReference.get() == null || weakReference.get().isFinishing()) {
                return;
            }
            String opt = command;
            if ("writeDeviceInfo".equalsIgnoreCase(opt)) {
                mHandler.sendEmptyMessage(-1);
                // Cancels the pending write timeout, because a reply has arrived whether it
                // reports success or failure.
                removeTimeoutMessage();
                // Newlines and tabs are stripped before parsing; the cleaned string is also what
                // goes into the flow-point logs.
                String tmpStr = data.replaceAll("\n", "");
                tmpStr = tmpStr.replaceAll("\t", "");
                CommandBaseData cbean = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, tmpStr);
                // A null parse counts as a failed write, just like a non-zero errcode.
                if (cbean != null && cbean.getErrcode() == 0) {
                    AppLogger.error(TAG, "写入设备信息成功");
                    // Dialog work is posted to the UI thread, whatever thread the BLE callback
                    // runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCheckingDialog();
                        }
                    });
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                            "F1_0018", ResourceUtils.getString(R.string.ble_write_info_success), tmpStr, false, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00029",
                            ResourceUtils.getString(R.string.ble_write_info_success), tmpStr, false, System.currentTimeMillis());
                } else {
                    // Worked count: failures at retryCount 0, 1 and 2 each log "count:n" and
                    // resend, so up to four writes are made in all; the failure at retryCount 3
                    // shows the toast and logs with the failure flag set to true.
                    if (retryCount < 3 && !StringUtils2.isBlank(deviceName) && !StringUtils2.isBlank(deviceSecret)) {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                                "F1_0018", ResourceUtils.getString(R.string.ble_write_info_fail) + " count:" + retryCount, tmpStr, false, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00029",
                                ResourceUtils.getString(R.string.ble_write_info_fail) + " count:" + retryCount, tmpStr, false, System.currentTimeMillis());
                        retryCount++;
                        saveDeviceInfo(deviceName, deviceSecret);
                    } else {
                        AppLogger.error(TAG, "写入设备信息失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeCustomToast("写入设备信息失败!请退出重试", 0).show();
                            }
                        });
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                                "F1_0018", ResourceUtils.getString(R.string.ble_write_info_fail), tmpStr, true, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00029",
                                ResourceUtils.getString(R.string.ble_write_info_fail), tmpStr, true, System.currentTimeMillis());
                    }

                }
            }
        }
    };

    /**
     * msgTimeout is the message removed by removeTimeoutMessage once a BLE reply arrives.
     */
    private final int msgTimeout = 2003;
    private final int checkTimeout = 60 * 1000;

    private BaseTipsDialog tipsDialog = null;

    /**
     * Always sent from readIntentData; the response comes back through onOperationResult with type
     * 20209.
     */
    private void requestAdvantages() {
        String requestid = IDataUtils.generateRandomKey();
        JSONObject object = new JSONObject();
        try {

            String url = "https://www.service.example/AppAdaptService/v1/m1s/advantages";

            object.put("requestUrl", url);
            // The trace header carries requestHash, so the EventBus response can be filtered back
            // to this instance.
            object.put("X-ctrace-id", IDataUtils.buildRequestJson(requestHash, 20209, requestid, url, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Type 20209 selects the rights branch in onOperationResult and the reporting branch in
        // Event.
        requestNet(20209, true, object.toString());
    }

    /**
     * Opens the M1S help page in the in-app web view with sharing enabled.
     */
    private void openHelp() {
        Intent intent = new Intent(weakReference.get(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        String url = "https://m.service.example/help/help_M1S.html";
        intent.putExtra("weburl", url);
        intent.putExtra("title", ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("content", ResourceUtils.getString(R.string.product_desc));
        intent.putExtra("share", true);
        startActivityForResult(intent, 20);
    }


    /**
     * Logs the navigation event, opens the main screen in the current connect mode, then closes
     * with result 15.
     */
    private void finishToM1sCenter() {
        reportEvent(ResourceUtils.getString(R.string.go_m1scenter), "", false);
        UserSessionHelper.startMainWithSelect(weakReference.get(), null, DeviceState.connectMode);
        setResult(15);
        finish();
    }

    /**
     * The four views share this listener; onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        binding.btnSecond.setOnClickListener(this);
        binding.lyRoot.setOnClickListener(this);
        binding.btnFirst.setOnClickListener(this);
        binding.tvFirst.setOnClickListener(this);
    }

    /**
     * Runs only when activeFromM1 is true, after translationHeight has been set, because ofInt
     * captures the end value when the animator is first created.
     */
    private void startAnimations() {
        if (translateAnimator == null)
            translateAnimator = ValueAnimator.ofInt(0, translationHeight);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                binding.ivFirst.setTranslationY(currentValue);
            }
        });

        translateAnimator.setInterpolator(new FastOutSlowInInterpolator());
        translateAnimator.setDuration(animDuration);

        // Alpha goes from 0.2 to 1 over the same 1500 ms as the translation, so both animations
        // end together.
        if (alphaAnimator == null)
            alphaAnimator = ValueAnimator.ofFloat(.2f, 1f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                binding.ivSecond.setAlpha((float) animation.getAnimatedValue());

            }
        });
        // Resets alpha to 0.2 at start, so the image does not flash at full opacity before the
        // first update.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.ivSecond.setAlpha(.2f);
            }
        });

        alphaAnimator.setDuration(animDuration);
        translateAnimator.start();
        alphaAnimator.start();
    }

    /**
     * @see #onCreate
     */
    private void readIntentData() {
        // Each field keeps its default unless the matching extra is present; with no intent at
        // all, BLE connect, animations and the rights request are all skipped.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("source")) {
            sourceFrom = intent.getStringExtra("source");
        }
        if (intent.hasExtra("sn")) {
            deviceSn = intent.getStringExtra("sn");
        }
        if (intent.hasExtra("mac")) {
            deviceMac = intent.getStringExtra("mac");
        }
        if (intent.hasExtra("active from m1")) {
            activeFromM1 = intent.getBooleanExtra("active from m1", false);
        }

        // The source only picks the tag passed to connectAndListen; both branches register the
        // same responseCallback.
        if (sourceFrom.equalsIgnoreCase("MyM1sDeviceActivity")
                || sourceFrom.equalsIgnoreCase("M1sCenterActivity")) {
            AppLogger.error(TAG, "来源1"+sourceFrom);
            M1sBleManager.connectAndListen(responseCallback, "BLEScanUtils");

        } else {

            AppLogger.error(TAG, "来源2"+sourceFrom);
            M1sBleManager.connectAndListen(responseCallback, "ScanActivity");
        }

        // The tip text is formatted with the current account's user name.
        binding.tvThree.setText(ResourceUtils.getFormattedString(R.string.active_device_tips, AccountManager.getInstance().getmUserName()));

        playEntranceAnimation();
        initRecyclerView();

        // 无论激活还是非激活
        requestAdvantages();
    }

    /**
     * The recycler view is given a vertical layout manager only; its adapter is set later when the
     * 20209 rights response succeeds.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(weakReference.get(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Called after readIntentData, so activeFromM1 already holds the intent value. It toggles
     * footer and bottom sections and starts the image animations only in the M1 case.
     */
    private void updateViewsForActive() {
        if (activeFromM1) {
            binding.lyFooter.setVisibility(View.GONE);
            binding.tvThree.setVisibility(View.GONE);
            binding.lyBottom.setVisibility(View.VISIBLE);
            // Must be set before startAnimations, which builds the translation animator from this
            // value.
            translationHeight = DisplayUtil.dpToPx(weakReference.get(), 35f);
            startAnimations();
        } else {
            binding.lyFooter.setVisibility(View.VISIBLE);
            binding.tvThree.setVisibility(View.VISIBLE);
            binding.lyBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Called for message 101, sent on each BLE-closed event.
     */
    private void showDisconnectDialog() {
        // BLE disconnect is recorded before the finishing check, so it happens even when no dialog
        // is shown.
        M1sBleManager.onDisconnected(true);
        if (isFinishing()) {
            return;
        }
        // Repeated closed events while the dialog is visible do not stack further dialogs.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        tipsDialog = new BaseTipsDialog(weakReference.get(), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.ble_disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.i_know), R.style.MyDialog);
        tipsDialog.setActionVisible(false);
        // The dialog is not cancelable, so confirm is the only way out; it closes the screen with
        // result 15.
        tipsDialog.setListener(new BaseCornorDialog.ButtonListener() {

            @Override
            public void onConfirm() {
                setResult(15);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    /**
     * Reached from the click handler only when sn and MAC are both non-blank; its response arrives
     * as type 20201.
     */
    private void activateDevice() {
        // Without a BLE address the method stops with a toast before any UI change or request.
        if (StringUtils2.isBlank(DeviceState.udpAddress)) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.emptyble), 0).show();
            return;
        }
        String requestid = IDataUtils.generateRandomKey();
        // Serial, MAC and the current DeviceState.udpAddress travel as query parameters of the
        // activate URL.
        String url = "https://www.service.example/AppAdaptService/v1/m1s/active?snId=" + deviceSn + "&macAddr=" + deviceMac + "&deviceBluetooth=" + DeviceState.udpAddress;

        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", url);
            object.put("X-ctrace-id", IDataUtils.buildRequestJson(requestHash, 20201, requestid, url, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The button stays disabled until the 20201 or -111 result re-enables it, which blocks
        // duplicate activation requests.
        binding.btnFirst.setEnabled(false);
        mHandler.sendEmptyMessage(4002);
        requestNet(20201, false, object.toString());


    }

    /**
     * Writes the same event to both flow-point stores; b is passed through as the last flag, which
     * the callers set to true on failure.
     */
    private void reportEvent(String message, String data, boolean b) {
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                "F1_0037", message, data, b, System.currentTimeMillis());

        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00025",
                message, data, b, System.currentTimeMillis());
    }

    /**
     * Shows status 4 and, two seconds later, posts msgCheckOnline, which swaps to status 2 and
     * sends the first online query.
     */
    private void showCheckingDialog() {


        if (this.statusDialog == null) {
            statusDialog = new DeviceStatuDialog(weakReference.get(), R.style.MyDialog);
        }
        statusDialog.showStatus(4);
        if (!statusDialog.isShowing()) {
            statusDialog.show();
        }

        mHandler.sendEmptyMessageDelayed(msgCheckOnline, 2 * 1000);


    }

    /**
     * Both texts slide in from 1000 px to the right while fading in, each over 1000 * 3 / 5 = 600
     * ms.
     */
    private void playEntranceAnimation() {
        binding.tvFour.setTranslationX(1000f);
        binding.tvFive.setTranslationX(1000f);
        binding.tvFour.setAlpha(0f);
        binding.tvFive.setAlpha(0f);
        ViewCompat.animate(binding.tvFour).translationX(0f).alpha(1.0f).setDuration(1000 * 3 / 5).start();
        // The 200 ms delay makes the second text finish at 800 ms, 200 ms after the first.
        ViewCompat.animate(binding.tvFive).translationX(0f).alpha(1.0f).setStartDelay(200).setDuration(1000 * 3 / 5).start();
    }

    /**
     * Creates the shared dialog lazily, sets the given status and shows it only if hidden, so
     * repeated calls update one dialog.
     */
    private void showStatusDialog(int msgType) {
        if (statusDialog == null) {
            statusDialog = new DeviceStatuDialog(weakReference.get(), R.style.MyDialog);
        }
        statusDialog.showStatus(msgType);
        if (!statusDialog.isShowing()) {
            statusDialog.show();
        }
    }


    /**
     * 保存设备信息
     */
    private void saveDeviceInfo(String deviceName, String deviceSecret) {
        // The user id is sent as its MD5 digest; the handle from the write call is kept in
        // M1sBleManager.writingDeviceInfo, and the reply comes back to responseCallback as
        // "writeDeviceInfo".
        String userId = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        M1sBleManager.writingDeviceInfo = M1sBleManager.writeDeviceInfo(deviceName, deviceSecret, userId);
    }

    /**
     * EventBus subscriber for request results; it reports only the two request types this screen
     * sends.
     */
    @Subscribe
    public void Event(IdataRequestBean iDataEvent) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (iDataEvent == null) {
            return;
        }
        // Events from requests built with another hash, such as another instance's, are ignored.
        if (requestHash != iDataEvent.getHashCode()) {
            return;
        }
        AppLogger.info(TAG, "&&&&&" + iDataEvent.getResponstr());
        switch (iDataEvent.getRequestType()) {
            case 20201:
            case 20209:
                IDataUtils.reportRequestBean(iDataEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Each BLE-closed event becomes message 101 through the handler, so the dialog is shown from
     * handler processing.
     */
    private void registerBleClosedObserver() {
        bleClosedObservable = RxBus.getInstance().toObservable(BleM1sClosedEntity.class);
        bleClosedObservable.subscribe(new Observer<BleM1sClosedEntity>() {
            @Override
            public void onNext(BleM1sClosedEntity value) {
                mHandler.sendEmptyMessage(101);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stored so the subscription can be disposed in onDestroy or when the btn_usenow
                // path starts.
                disposable = d;
            }
        });
    }

    /**
     * The binding must exist before bindClickListeners and readIntentData, which both use it.
     */
    private void initView() {
        binding = (ActiveDeviceBinding) DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_active_device);
        uiHelper = ProgressDialogHelper.create(weakReference);
    }

    /**
     * Online check attempt number; starts at 1, is sent as optnum and is reset to 1 after giving
     * up.
     */
    int checkCount = 1;

    /**
     * 查询设备的在线状态。
     */
    private void queryDeviceOnline() {
        // Sends opt 62001 with the current checkCount; the reply goes to commandCallback. The
        // inner object is serialized to a string and stored under "data" as text, not as a nested
        // object.
        AppLogger.error("开始检查m1在线状态","---");
        JSONObject senddata = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", checkCount);
            data.put("block", 1);
            senddata.put("data", data.toString());
            sendCommands(senddata, commandCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Below six attempts it schedules message 4001, which resends the query after 3000 ms; past
     * the limit it dismisses the dialog and posts message 2001.
     */
    private void retryOnlineCheck() {
        if (checkCount <= 5) {
            reportEvent(ResourceUtils.getString(R.string.check_device_online_num) + checkCount, DeviceState.udpAddress, false);
            checkCount++;
            mHandler.sendEmptyMessageDelayed(4001, 3000);
        } else {
            reportEvent(ResourceUtils.getString(R.string.over_check_num_outline), DeviceState.udpAddress, true);
            if (weakReference.get() != null && !isFinishing() && statusDialog != null && statusDialog.isShowing()) {
                statusDialog.dismiss();
            }
            checkCount = 1;
            mHandler.sendEmptyMessage(2001);
        }
    }

    /**
     * Any missing layer in the reply (top bean, data, inner data, payload) or a failed inner
     * result counts as one failed attempt and goes through retryOnlineCheck.
     */
    private RequestCommandCallBack commandCallback = new RequestCommandCallBack() {

        @Override
        public void onSuccess(String statusMsg, int statusCode) {
            AppLogger.error(TAG,"onSuccess status:"+statusCode+" , data: "+statusMsg);
            String dataStr = statusMsg;
            // The reply is parsed in layers: the outer envelope, then payload data, which is
            // parsed again as CommandBaseData.
            CommandFirstLayerAnalysisData bean = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, dataStr);
            if (bean != null) {
                if (bean.getCode() != 0) {
                    // checkCount starts at 1 and each failure below 6 schedules another query 3 s
                    // later. The query is therefore sent with optnum 1 through 6, and the sixth
                    // failure gives up with message 2001. The count is then reset to 1, so a later
                    // check starts at optnum 1 again.
                    retryOnlineCheck();
                    return;
                }

                CommandFirstLayerAnalysisData.DataBeanX dataBeanX = bean.getData();
                if (dataBeanX != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataBeanX.getData();
                    if (dataBean != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();
                        if (payloadBean != null) {
                            String strdata = payloadBean.getData();
                            AppLogger.error(TAG,"payloadbean:"+payloadBean.getData());
                            CommandBaseData cbean = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payloadBean.getData());
                            // Success needs errcode 0 and opt 62001, so a reply to some other
                            // command also counts as a failed attempt.
                            if (cbean != null && cbean.getErrcode() == 0 && cbean.getOpt() == 62001) {
                                if (weakReference.get() != null && !isFinishing() && statusDialog != null && statusDialog.isShowing()) {
                                    statusDialog.dismiss();
                                }
                                // The same payload string is parsed a third time, as the device
                                // info kept in DeviceState.m1sInfo.
                                DeviceState.m1sInfo = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, payloadBean.getData());
                                mHandler.sendEmptyMessage(msgFinish);
                            } else {
                                retryOnlineCheck();
                            }
                        } else {
                            retryOnlineCheck();
                        }
                    } else {
                        retryOnlineCheck();
                    }
                } else {
                    retryOnlineCheck();
                }
            } else {
                AppLogger.error(TAG, "获取信息返回不正确：" + dataStr);
                retryOnlineCheck();
            }
        }

        @Override
        public void onError(String statusMsg, int statusCode) {
            retryOnlineCheck();
        }
    };

    /**
     * Clears any pending msgTimeout and posts message -1; onMessage has no case for -1 and leaves
     * it to super.onMessage.
     */
    private void removeTimeoutMessage() {
        if (mHandler.hasMessages(msgTimeout)) {
            mHandler.removeMessages(msgTimeout);
        }
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onBackPressed() {
        setResult(15);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Disposing the BLE-closed subscription first means a later disconnect no longer opens the
        // disconnect dialog during this check.
        if (view.getId() == R.id.btn_usenow) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            queryDeviceOnline();

        } else if (view.getId() == R.id.btn_active) {

            // Activation needs both sn and MAC from the intent; if either is blank the click does
            // nothing.
            if (!StringUtils2.isBlank(deviceSn) && !StringUtils2.isBlank(deviceMac)) {
                activateDevice();
            }
        } else if (view.getId() == R.id.back) {
            setResult(15);
            finish();

        } else if (view.getId() == R.id.btn_help) {
            openHelp();
        }
    }

    /**
     * Handle of the BLE-closed subscription; null until onSubscribe runs.
     */
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before readIntentData, which sends the first request built with this hash.
        requestHash = hashCode();
        initView();

        bindClickListeners();


        // Needs the binding from initView, since it sets text and starts animations on bound
        // views.
        readIntentData();

        // Runs after readIntentData so activeFromM1 holds the intent value.
        updateViewsForActive();

        // Registered after the BLE listener is started, so any closed event from then on reaches
        // the handler.
        registerBleClosedObserver();

        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so destruction does not fail if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // The dialog is dismissed only when the activity is not finishing.
        if (tipsDialog != null && tipsDialog.isShowing() && !isFinishing()) {
            tipsDialog.dismiss();
        }
        // Flushes the collected flow points when the screen is destroyed.
        IDataFlowPointManager.flush();
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Codes are posted by this class; 4001 comes from retryOnlineCheck, 4002 from
        // activateDevice, 4004 from a successful activate response, and 101 from the BLE-closed
        // observer.
        switch (msg.what) {
            case 2003:
                removeTimeoutMessage();
                break;
            case 101:
                showDisconnectDialog();
                break;
            // Closes the status-4 dialog, reopens it at status 2, then sends the first online
            // query.
            case msgCheckOnline:
                if (this.statusDialog != null && statusDialog.isShowing()) {
                    statusDialog.dismiss();
                }
                showStatusDialog(2);
                queryDeviceOnline();

                break;
            // Posted after a successful activate response, just before the BLE write starts.
            case 4004:
                showStatusDialog(1);
                break;
            // The dialog is dismissed before leaving so it is not left attached to the finishing
            // activity.
            case msgFinish:
                if (this.statusDialog != null && statusDialog.isShowing()) {
                    statusDialog.dismiss();
                }
                finishToM1sCenter();
                break;
            case 4001:
                queryDeviceOnline();
                break;
            // Status 0 is set only when the dialog is first created; if a dialog already exists it
            // is reshown with whatever status it last had.
            case 4002:
                if (this.statusDialog == null) {
                    this.statusDialog = new DeviceStatuDialog(weakReference.get(), R.style.MyDialog);
                    this.statusDialog.showStatus(0);
                }

                if (!this.statusDialog.isShowing())
                    this.statusDialog.show();
                break;
        }
    }

    @Override
    public void onOperationResult(int dialogId, OperationResult result, int type) {
        // A null result is ignored for every type, including -111, so the button stays disabled in
        // that case.
        if (result == null) return;
        JSONObject extra = new JSONObject();
        boolean isSucc = true;
        switch (type) {
            case -111:
                // Type -111 re-enables the activate button and closes the status dialog without
                // other handling.
                binding.btnFirst.setEnabled(true);
                if (statusDialog != null && statusDialog.isShowing()) {
                    statusDialog.dismiss();
                }
                break;
            case 20209:
                M1sRightEntity m1sRightEntity = (M1sRightEntity) result;
                // The rights list is shown only for retCode "000000"; otherwise the list stays
                // empty and only the flow points are written.
                if ("000000".equals(m1sRightEntity.getRetCode())) {
                    // isSucc is false for the "000000" code and true otherwise; this matches the
                    // other flow-point calls, where true marks a failure.
                    isSucc = false;
                    TipListAdapter adapter = new TipListAdapter(m1sRightEntity.getRights(), null);
                    binding.recyclerView.setAdapter(adapter);
                }
                JsonUtils<M1sRightEntity> rightEntityJsonUtils = new JsonUtils<>();
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0016", ResourceUtils.getString(R.string.get_right_active),
                        rightEntityJsonUtils.toJsonTyped(m1sRightEntity, M1sRightEntity.class), isSucc, System.currentTimeMillis());

                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00031", ResourceUtils.getString(R.string.get_right_active),
                        rightEntityJsonUtils.toJsonTyped(m1sRightEntity, M1sRightEntity.class), isSucc, System.currentTimeMillis());
                break;
            case 20201:
                // Re-enabled on every 20201 result, success or not, so the user can retry after an
                // error toast.
                binding.btnFirst.setEnabled(true);
                ActiveDeviceEntity activeBean = (ActiveDeviceEntity) result;
                String retcode = activeBean.getRetCode();
                // On "000000" the app and device credentials go into DeviceState, and the device
                // pair is also kept in the fields used for BLE write retries.
                if ("000000".equals(retcode)) {
                    isSucc = false;
                    DeviceState.appDeviceNameValue = activeBean.getUserDeviceName();
                    DeviceState.appDeviceSecretValue = activeBean.getUserDeviceSecret();
                    DeviceState.m1sDeviceNameValue = activeBean.getDeviceName();
                    deviceName = activeBean.getDeviceName();
                    deviceSecret = activeBean.getDeviceSecret();
                    // Message 4004 sets the dialog to status 1 while the BLE write triggered on
                    // the next line is in progress.
                    mHandler.sendEmptyMessage(4004);
                    saveDeviceInfo(activeBean.getDeviceName(), activeBean.getDeviceSecret());
                } else {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.request_error), 0).show();
                }
                JsonUtils<ActiveDeviceEntity> json = new JsonUtils<>();
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0017", ResourceUtils.getString(R.string.get_active_device),
                        json.toJsonTyped(activeBean, ActiveDeviceEntity.class), isSucc, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00030", ResourceUtils.getString(R.string.get_active_device),
                        json.toJsonTyped(activeBean, ActiveDeviceEntity.class), isSucc, System.currentTimeMillis());
                break;
            default:
                break;
        }
    }
}
