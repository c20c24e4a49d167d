/*
 * Factory-resets the connected device behind a three-second countdown and a confirmation dialog.
 * Confirming sends command 62013 with the MD5 of the user id and the device sn, over the UDP port
 * or through sendCommands. A reply with errcode 0 and optnum 0 finishes the activity with result
 * 207. That reply can arrive as a command result in parseCommandResult or as a 62013 report in
 * parseReportResult. onResume registers the activity as the IotConnectionManager result listener.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.databinding.ActivityDeviceResetBinding;

import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.parse.JsonUtils;
import log.AppLogger;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import statusbar.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceResetActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {

    ActivityDeviceResetBinding binding;
    private static final String TAG = DeviceResetActivity.class.getSimpleName();
    /**
     * What value used in onResult to forward a raw report to mHandler while the device is
     * reachable over UDP.
     */
    private final int reportWhat = 2002;
    private final int commandWhat = 2001;
    private final int encryptWhat = 2006;
    /**
     * Pending messages with this what are removed whenever an error-free report arrives in
     * onResult.
     */
    private final int resetWhat = 2003;
    private final int retryDelay = 30 * 1000;
    /**
     * Set in onSubscribe of the countdown and disposed in onDestroy.
     */
    Disposable countdownDisposable;

    private IotConnectionManager deviceManager = IotConnectionManager.getInstance();

    /**
     * @desc 设置按钮的点击监听
     */
    private void bindClickListeners() {
        binding.btnNext.setOnClickListener(this);
        binding.back.setOnClickListener(this);
    }

    /**
     * 3秒倒计时
     */
    private void startResetCountdown() {
        // Emits 0 to 3 at one-second steps, starting at once, then completes. onNext shows 3 -
        // value, giving "3s", "2s", "1s", "0s". Completion re-enables the button without the
        // suffix. observeOn puts these callbacks on the main thread.
        Observable
                .intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Disables the button and shows "3s" as soon as the subscription starts,
                        // before the first tick.
                        binding.btnNext.setEnabled(false);
                        binding.btnNext.setText(ResourceUtils.getString(R.string.m1s_reset) + " 3s");
                    }
                })
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        DeviceResetActivity.this.countdownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        binding.btnNext.setText(ResourceUtils.getString(R.string.m1s_reset) + " " + (3 - aLong) + "s");
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        binding.btnNext.setEnabled(true);
                        binding.btnNext.setText(ResourceUtils.getString(R.string.m1s_reset));
                    }
                });
    }

    private void startCountdownOnCreate() {
        startResetCountdown();
    }

    @Override
    public void onCommandRetry(String command) {
        // For 62013 the retried command gets block and optnum forced to 0 through mergeJson, so a
        // UDP command sent with optnum 1 is retried with optnum 0. Every retry is then posted as
        // message 32000.
        AppLogger.error("onRetrySendByIot", "---" + command);
        CommandBaseData ResultCode = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, command);
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (ResultCode.getOpt() == 62013) {
            map.put("block", 0);
            map.put("optnum", 0);
        }
        command = JsonUtils.mergeJson(command, map);
        Message msg = Message.obtain();
        msg.what = 32000;
        msg.obj = command;
        mHandler.sendMessage(msg);
    }

    /**
     * 发送重置命令
     */
    private void sendResetCommand() {
        IDataUtils.reportModuleEventWithSn("M208", "M208001");
        // Message -4 is posted before sending; reports and timeouts later post -1.
        mHandler.sendEmptyMessage(-4);
        JSONObject data = new JSONObject();
        JSONObject hardwareorder = new JSONObject();
        try {
            data.put("opt", 62013);
            // optnum is 1 over UDP and 0 otherwise. Replies are only treated as success when their
            // optnum is 0.
            data.put("optnum", DeviceState.udpOnline ? 1 : 0);
            // The user field is the MD5 of the account user id, never the raw id; sn is
            // DeviceState.apName.
            data.put("user", Md5Utils.md5(AccountManager.getInstance().getmUserid()));
            data.put("sn", DeviceState.apName);
            data.put("block", 0);
            hardwareorder.put("data", data.toString());
        } catch (JSONException e) {
            // A failed put is only printed; the command is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        if (DeviceState.udpOnline) {
            deviceManager.sendPortCommand(62013, data.toString());
        } else {
            sendCommands(true, hardwareorder);
        }
    }

    private void showResetConfirm() {
        // A new dialog is created on every click. Confirming sends the reset command, and
        // cancelling does nothing.
        BaseDialog dialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                sendResetCommand();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        dialog.showWithTitleAndButtons(getString(R.string.m1s_resetdialogcontent), getString(R.string.cancel), getString(R.string.dialog_sure));
        dialog.setTitle(ResourceUtils.getString(R.string.tips));
    }

    /**
     * @desc 将Activity中View层初始化行为放到本方法中
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_device_reset);
    }

    private void setNormalTheme() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void parseCommandResult(int comand, String result, CommandBaseData baseData) {
        switch (comand) {
            case 62013:
                CommandBaseData ResultCode = deviceManager.parseJson(CommandBaseData.class, null, result);
                // Success needs a parsed reply with errcode 0 and optnum 0. Any other reply posts
                // -4 to mHandler after 50 ms and leaves the activity open.
                if (ResultCode != null && ResultCode.getErrcode() == 0 && ResultCode.getOptnum() == 0) {
                    ToastUtil.makeCustomToast("重置成功", Toast.LENGTH_SHORT).show();
                    setResult(207, getIntent());
                    finish();
                } else {
                    mHandler.sendEmptyMessageDelayed(-4, 50L);
                }
                break;
        }
    }

    @Override
    protected void parseReportResult(int reportCode, String result) {
        switch (reportCode) {
            // Status 1 of report 61002 shows a toast, opens the M1s management screen and closes
            // this one on the main thread.
            case 61002:
                AppLogger.error(TAG, "上报录音状态通知:" + result);
                RecordStatusEntity recordStatusEntity = IotConnectionManager.getInstance().parseJson(RecordStatusEntity.class, null, result);
                int status = recordStatusEntity.getStatus();
                if (status == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_doingrecord), Toast.LENGTH_SHORT).show();
                            UserSessionHelper.startM1sManage(weakReference.get(), null);
                            finish();
                        }
                    });
                }
                break;
            case 62013:
                // -1 is posted before checking. Success uses the same errcode 0 and optnum 0 rule
                // as parseCommandResult; any other reply is ignored.
                mHandler.sendEmptyMessage(-1);
                final CommandBaseData resetEntity = deviceManager.parseJson(CommandBaseData.class, null, result);
                if (resetEntity != null && resetEntity.getErrcode() == 0 && resetEntity.getOptnum() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast("重置成功", Toast.LENGTH_SHORT).show();
                            setResult(207, getIntent());
                            finish();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setNormalTheme();
        bindClickListeners();
        // Runs on every creation, so the reset button stays disabled for the first three seconds.
        startCountdownOnCreate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            HashMap<String, String> map = new HashMap<>();
            IDataUtils.reportEvent(weakReference.get(), "A2000009", map);
            showResetConfirm();
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onOperationResult(int code, OperationResult result, int requestCode) {

    }

    @Override
    public void onResult(String result) {
        DeviceReportedData reportedData = deviceManager.parseJson(DeviceReportedData.class, null, result);
        if (reportedData != null) {
            // Reports with a nonzero errcode are logged and dropped before -1 is posted or any
            // pending resetWhat message is cleared.
            if (reportedData.getErrcode() != 0) {
                AppLogger.error(TAG, "处理异常：" + reportedData.getErrcode());
                return;
            }
            if (mHandler.hasMessages(resetWhat)) {
                mHandler.removeMessages(resetWhat);
            }
            mHandler.sendEmptyMessage(-1);
            parseReportResult(reportedData.getOpt(), result);
            if (DeviceState.udpOnline) {
                Message msg = new Message();
                msg.what = reportWhat;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so device results go to whichever activity called
        // setResultListener last.
        IotConnectionManager.getInstance().setResultListener(this);
    }

    @Override
    public void onError(int requestCode, int arg1, int errorCode) {
        if (errorCode == 61005) {
            // Only errorCode 61005 is acted on, by posting 32036 to mHandler.
            mHandler.sendEmptyMessage(32036);
        }
    }

    @Override
    public void onNetworkTimeout() {
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the countdown, so its callbacks stop updating the binding after the
        // activity is destroyed.
        if (null != countdownDisposable & !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }
}
