/*
 * Drives a password reset for an M1S device in three stages: an SMS captcha sent to the logged-in
 * account's phone, a captcha check against the backend, then a device command exchange that ends
 * in a backend password update. Backend calls go through requestNet with numbered task ids (20202,
 * 20203, 20205), and their results come back through onOperationResult or an inline
 * JsonStringCallback. Device commands (opt 62011, then 62010) travel over UDP when
 * DeviceState.udpOnline is set, otherwise through sendCommands. Device replies arrive in onResult,
 * are posted to the handler as MSG_CONTROL_RESULT and are dispatched by opt in parseCommandResult,
 * so each stage starts the next. Shared state is the view binding, the captcha result in smsCode,
 * and the countdown's disposable.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import app.databinding.ProfileEditBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import app.callback3.JsonStringCallback;
import app.callback3.OperationResult;
import statusbar.StatusBarUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**忘记密码
 */
public class ForgetSecretActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {

    private static final String TAG = "ForgetSecretActivity";
    /**
     * Handle for the running resend countdown; onDestroy disposes it so no tick lands after the
     * views are gone.
     */
    Disposable disposable;
    /**
     * Null until initView runs in onCreate; every listener and callback below dereferences it.
     */
    ProfileEditBinding binding = null;
    /**
     * Read once when the instance is constructed, so later changes to DeviceState.apName or
     * apPassword do not reach this screen; both are placed in request URLs without encoding.
     */
    String snId = DeviceState.apName;
    String macAddr = DeviceState.apPassword;

    /**
     * 指令回调
     */
    private final int MSG_CONTROL_RESULT= 2002;
    private final int MSG_DISCONNECT = 2001;

    private final int MSG_TIMEOUT = 2006;

    /**
     * Stays -1 until onCreate sets it to this activity's hashCode; it tags the 20203 request and
     * filters EventBus events, so events from other instances are ignored.
     */
    private int requestHashCode = -1;

    /**
     * Empty until captcha verification succeeds; it is then passed as the sece value of the 62011
     * command.
     */
    String smsCode = "";

    /**
     * Greys the send button and counts down on it once per second, then restores the colour, the
     * retry label and the enabled state.
     */
    private void startCountdown() {
        binding.saveButton.setTextColor(ResourceUtils.getColor(R.color.color_BFBFBF));
        // Emits 61 values, 0 through 60, with the first one immediate, so the label runs from
        // "60s" down to "0s" before onComplete fires.
        Observable.intervalRange(0, 60 + 1, 0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        // Example: tick 0 gives "60s" and tick 60 gives "0s".
                        return (60 - aLong) + "s";
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can stop the ticks before they touch destroyed views. A second
                // countdown disposes the earlier one and replaces the handle.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = d;
            }

            @Override
            public void onNext(String s) {
                binding.saveButton.setText(s);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Runs only after the full range completes; disposing the subscription in
                // onDestroy skips this step.
                binding.saveButton.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
                binding.saveButton.setText(ResourceUtils.getString(R.string.m1s_retry_verify_code));
                binding.saveButton.setEnabled(true);
            }
        });

    }

    /**
     * First device step: hands the verified captcha to the device as opt 62011; a 62011 reply with
     * errcode 0 triggers sendVerifyCommand.
     */
    private void sendPasswordCommand(String smsCode) {
        mHandler.sendEmptyMessage(-4);
        JSONObject json = new JSONObject();
        try {
            json.put("opt", 62011);
            json.put("optnum", 0);
            json.put("sece", smsCode);
            json.put("block", 1);
            json.put("istmp", 0);

            // The UDP path sends the bare JSON, while the fallback wraps the same string under a
            // "data" key.
            JSONObject requestJSon = new JSONObject();
            requestJSon.put("data", json.toString());
            if (DeviceState.udpOnline) {
                IotConnectionManager.getInstance().sendPortCommand(62011, json.toString());
            } else {
                sendCommands(requestJSon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * URL-encodes a query value as UTF-8, for example "a b&c" becomes "a+b%26c"; UTF-8 support is
     * required on every Java platform, so the catch branch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the same 20205 request as requestSetPasswordNet.
     */
    private void requestSetPassword() {
        String setPasswordSuffix = "/v1/m1s/setPassword?";
        String requestUrl = "https://api.example/AppAdaptService" + setPasswordSuffix;
        requestUrl += "snId=" + snId + "&macAddr=" + macAddr + "&password=" + encodeQueryValue(binding.nameEdit.getText().toString());
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", requestUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20205, true, json.toString());
    }

    /**
     * Second device step: sends the six-character entry from nameEdit as opt 62010; a successful
     * 62010 reply leads to the backend password update.
     */
    private void sendVerifyCommand() {
        mHandler.sendEmptyMessage(-1);
        JSONObject json = new JSONObject();
        try {
            json.put("opt", 62010);
            json.put("optnum", 0);
            json.put("block", 1);
            json.put("sece", "" + binding.nameEdit.getText().toString());

            JSONObject requestJSon = new JSONObject();

            requestJSon.put("data", json.toString());
            // Chooses the transport the same way as sendPasswordCommand, but uses the two-argument
            // sendCommands overload with false.
            if (DeviceState.udpOnline) {
                IotConnectionManager.getInstance().sendPortCommand(62010, json.toString());
            } else {
                sendCommands(false, requestJSon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four views share this activity as click listener, and onClick tells them apart by view
     * id.
     */
    private void bindListeners() {
        binding.saveButton.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the title control only at exactly six characters, so five or seven
                // characters leave it disabled.
                binding.titleText.setEnabled(binding.nameEdit.getText().toString().length() == 6);
            }
        });


    }

    private void showUserName() {
        binding.hintThree.setText(AccountManager.getInstance().getmUserName());
    }


    /**
     * Shows nothing when the weak reference is empty; confirming finishes the screen unless it is
     * already finishing.
     */
    private void showDisconnectDialog() {
        if (weakReference != null && weakReference.get() != null) {
            IotConnectionManager.getInstance().showTipsDialog(weakReference,
                    ResourceUtils.getString(R.string.tips),
                    ResourceUtils.getString(R.string.disconnect_between_app_and_m1s),
                    ResourceUtils.getString(R.string.sure),
                    new BaseCornorDialog.ButtonListener() {

                        @Override
                        public void onConfirm() {
                            if (!isFinishing()) {
                                finish();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * Must run before every other view access because it creates the binding that all later code
     * uses.
     */
    private void initView() {
        binding = (ProfileEditBinding) DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_forget_secret);

        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the subtitle control as soon as the captcha entry holds at least one
                // character.
                binding.subtitleText.setEnabled(binding.phoneEdit.getText().toString().length() > 0);
            }
        });


        // hintTwo is made visible by a failed captcha check; tapping the field hides it and clears
        // the stale entry for a fresh attempt.
        binding.phoneEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.hintTwo.getVisibility() == View.VISIBLE) {
                    binding.hintTwo.setVisibility(View.INVISIBLE);
                    binding.phoneEdit.getText().clear();
                }
            }
        });

    }

    /**
     * Final step: posts the nameEdit entry as the new password under task 20205; onOperationResult
     * finishes the screen when the reply's retCode is "000000".
     */
    private void requestSetPasswordNet() {
        String setPasswordSuffix = "/v1/m1s/setPassword?";
        String requestUrl = "https://api.example/AppAdaptService" + setPasswordSuffix;
        requestUrl += "snId=" + snId + "&macAddr=" + macAddr + "&password=" + encodeQueryValue(binding.nameEdit.getText().toString());
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", requestUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20205, true, json.toString());
    }

    /**
     * Requests an SMS captcha for the logged-in user name, sent as the phone parameter with flowNo
     * 4; the result arrives in onOperationResult under task 20202.
     */
    private void requestSmsCode() {
        String setPasswordSuffix = "/v1/m1s/smsCaptcha?";
        String requestUrl = "https://api.example/AppAdaptService" + setPasswordSuffix;
        requestUrl += "flowNo=" + 4 + "&phone=" + encodeQueryValue(AccountManager.getInstance().getmUserName());
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", requestUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20202, true, json.toString());
        // The button is disabled here and becomes enabled again only in the countdown's onComplete
        // or when task 20202 returns a failing retCode.
        binding.saveButton.setText("短信发送中");
        binding.saveButton.setEnabled(false);
        startCountdown();
    }

    /**
     * Verifies the text in phoneEdit as the smsCaptcha, using this screen's own callback rather
     * than onOperationResult.
     */
    private void verifySmsCode() {
        String setPasswordSuffix = "/v1/m1s/verifySmsCaptcha?";
        String requestUrl = "https://api.example/AppAdaptService" + setPasswordSuffix;
        requestUrl += "flowNo=" + 4 + "&snId=" + this.snId + "&macAddr=" + this.macAddr + "&smsCaptcha=" + encodeQueryValue(binding.phoneEdit.getText().toString());
        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", requestUrl);
            String ctraceId = IDataUtils.generateRandomKey();
            // The trace payload carries requestHashCode and task 20203, the same values Event
            // later matches against.
            json.put("X-ctrace-id", IDataUtils.buildRequestJson(requestHashCode, 20203, ctraceId, requestUrl, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20203, true, json.toString(), new JsonStringCallback() {
            @Override
            public void onError(String message, String code) {
                // Posts -1 to the handler on both outcomes, and then does the view work through
                // runOnUiThread.
                mHandler.sendEmptyMessage(-1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the view update when the activity is gone or finishing, so a late
                        // reply does not touch a closing screen.
                        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                            binding.hintTwo.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                mHandler.sendEmptyMessage(-1);
                // The callback's result string is kept as the secret for the 62011 command.
                smsCode = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                            // Hides the captcha section and shows the new-password form.
                            binding.footerLayout.setVisibility(View.GONE);
                            binding.formLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }

            @Override
            public void onResult(int code, OperationResult result, int taskId) {
                // Other result notifications go to the inherited onResultAction handler.
                onResultAction(code, result, taskId);
            }
        });
    }

    /**
     * Receives request beans from EventBus while the activity is registered, between onCreate and
     * onDestroy.
     */
    @Subscribe
    public void Event(IdataRequestBean bean) {
        if (isDestroyed() || isFinishing()) return;

        if (bean == null) return;
        // Drops beans whose hash code differs from this instance's requestHashCode.
        if (requestHashCode != bean.getHashCode()) return;
        AppLogger.error(TAG, "&&&&&" + bean.getResponstr());
        // Only beans for the captcha verification request, task 20203, are reported on.
        if (bean.getRequestType() == 20203) {
            IDataUtils.reportRequestBean(bean);
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.setFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        // When dark status bar text cannot be set, a translucent black bar keeps the status icons
        // readable.
        if (!StatusBarUtils.setDarkStatusBarText(this, true)) {
            StatusBarUtils.setStatusBarColor(ForgetSecretActivity.this, 0x55000000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request is built, so every request and event filter sees this instance's
        // value.
        requestHashCode = hashCode();
        initView();
        setNormalTheme();
        bindListeners();
        showUserName();
        // The check prevents a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_nextset) {
            verifySmsCode();
        } else if (view.getId() == R.id.btn_Sendsms) {
            requestSmsCode();
        } else if (view.getId() == R.id.btn_commit_repsd) {
            // smsCode is still empty here if captcha verification has not succeeded.
            sendPasswordCommand(smsCode);
        } else if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case MSG_DISCONNECT:// 断开连接
                showDisconnectDialog();
                break;
            case MSG_CONTROL_RESULT:// 控制指令回调
                String controlResult = (String) message.obj;
                AppLogger.error(TAG, "控制指令返回" + controlResult);
                // Replies that fail to parse, or that carry a nonzero errcode, are dropped without
                // any message to the user.
                CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, controlResult);
                if (commandBaseData != null) {
                    if (commandBaseData.getErrcode() == 0) {
                        parseCommandResult(commandBaseData.getOpt(), controlResult, commandBaseData);
                    }
                }
                break;
            // Posts -1 to the handler and then shows a response timeout toast.
            case MSG_TIMEOUT:
                mHandler.sendEmptyMessage(-1);
                ToastUtils.makeText(ResourceUtils.getString(R.string.response_overtime), 0).show();
                break;
        }
    }

    /**
     * The result is cast to BaseEntity without a type check, and the switch uses taskId rather
     * than requestType.
     */
    @Override
    public void onOperationResult(int requestType, OperationResult result, int taskId) {
        BaseEntity baseEntity = (BaseEntity) result;
        switch (taskId) {
            case 20205:
                if ("000000".equals(baseEntity.getRetCode())) {
                    ToastUtils.makeText("修改密码成功!", 0).show();
                    // Returns result code 10 with the launching intent before closing; any other
                    // retCode for 20205 leaves the screen open with no message.
                    ForgetSecretActivity.this.setResult(10, getIntent());
                    finish();
                }
                break;
            case 20202:
                if ("000000".equals(baseEntity.getRetCode())) {
                    ToastUtils.makeText("短信发送成功!", 0).show();
                } else {
                    // Re-enables sending on a failed SMS request even while the countdown text is
                    // still running.
                    binding.saveButton.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Re-registers as the connection manager's result listener on every resume, so device replies
     * reach this screen while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        IotConnectionManager.getInstance().setResultListener(this);
    }

    /**
     * Stops the countdown and leaves EventBus so neither can reach this activity after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onError(int requestType, int errcode, int taskId) {
        // Only errcode 61005 is acted on, by posting message 32036; all other errors are ignored
        // here.
        if (errcode == 61005) {
            mHandler.sendEmptyMessage(32036);
        }
    }

    @Override
    public void onNetworkTimeout() {
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * Parses each device reply and stops on parse failure or a nonzero errcode before anything is
     * forwarded.
     */
    @Override
    public void onResult(String result) {
        AppLogger.error("onResult", "---" + result);
        DeviceReportedData deviceReportedData = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class, null, result);
        if (deviceReportedData == null)
            return;
        if (deviceReportedData.getErrcode() != 0) {
            AppLogger.error(TAG, "处理异常：" + deviceReportedData.getErrcode());
            return;
        }
        parseReportResult(deviceReportedData.getOpt(), result);
        // When UDP is offline, parseReportResult still runs, but the reply never reaches onMessage
        // or parseCommandResult.
        if (!DeviceState.udpOnline) {//UDP未连接时不转发返回内容
            return;
        }
        Message message = new Message();
        message.what = MSG_CONTROL_RESULT;
        message.obj = result;
        mHandler.sendMessage(message);

    }

    /**
     * Forwards the command to be retried as message 32000.
     */
    @Override
    public void onCommandRetry(String command) {
        Message message = Message.obtain();
        message.what = 32000;
        message.obj = command;
        mHandler.sendMessage(message);
    }

    /**
     * 处理控制指令返回
     *
     * @param opt     控制指令类型
     * @param result  控制指令返回内容
     * @param baseObj 解析的返回对象
     */
    @Override
    protected void parseCommandResult(int opt, String result, CommandBaseData baseObj) {
        // Links the device steps: a successful 62011 reply starts 62010, and a successful 62010
        // reply starts the backend password update.
        switch (opt) {
            case 62011:
                // Parses the raw string again instead of using baseObj; a null parse ends
                // processing here.
                CommandBaseData commonEntity = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, result);
                if (commonEntity == null)
                    return;
                if (commonEntity.getErrcode() == 0) {
                    sendVerifyCommand();//发送校对指令
                }
                break;
            case 62010:
                if (baseObj.getErrcode() == 0 && baseObj.getOpt() == 62010) {
                    AppLogger.error("加密成功", "---");
                    requestSetPasswordNet();
                }
                break;
        }
    }

}
