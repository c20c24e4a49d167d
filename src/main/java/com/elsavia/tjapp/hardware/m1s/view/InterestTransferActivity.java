/*
 * Transfers the device to a target phone number, step by step. It loads the device's used and
 * maximum transfer counts, checks the target phone with the server, confirms the owner through an
 * SMS code, asks the server to transfer, and then sends a command telling the device to clear its
 * stored user. Server replies arrive in onOperationResult keyed by request code (4004 device info,
 * 4005 free-user check, 20202 SMS send, 20203 SMS verify, 4003 transfer), and each success starts
 * the next request. Device replies come in through onResult, are posted to the handler as
 * commandResultWhat and reach parseCommandResult through onMessage. The transfer counts gate the
 * confirm button, and requestHash ties event-bus responses to this instance.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.callback3.OperationResult;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.FreeUserEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.SendSmsDialog;

import app.crypto.Md5Utils;

import app.databinding.CustomEditBinding;

import app.iot.DeviceState;
import app.iot.IotConnectionManager;

import hardware.m1s.model.DeviceStatus;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import log.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import statusbar.StatusBarUtils;

/**
 * Implements ResultListener so device replies reach onResult once onResume has registered this
 * activity with IotConnectionManager.
 */
public class InterestTransferActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {

    private static final String TAG = "InterestTransferActivity";

    CustomEditBinding binding = null;
    Disposable disposable;
    private SendSmsDialog smsDialog;
    /**
     * Both values are copied from DeviceState when the activity is constructed, and are reused by
     * the device info, SMS verify and transfer requests.
     */
    String snId = DeviceState.apName;
    String macAddr = DeviceState.apPassword;
    private CommonDialog confirmDialog;
    /**
     * Message what codes are handled in onMessage; commandResultWhat is the one onResult posts.
     */
    private final int commandResultWhat = 2002;//控制指令返回
    private final int disconnectWhat = 2001;//连接已断开
    private final int overtimeWhat = 2006;//请求超时
    /**
     * Set to hashCode() in onCreate, sent inside the trace header of the SMS verify request and
     * compared in Event, so only responses from this instance are reported.
     */
    private int requestHash = -1;
    /**
     * Stay at 0 and 3 until the 4004 reply overwrites them in handleDeviceInfo, so the confirm
     * button uses these defaults if text is typed first.
     */
    private int transferTimes = 0;
    private int maxTransferTimes = 3;

    /**
     * Builds the opt 0xF23C command: with isClear true it sends optnum 0 and blank user and
     * session fields; with false it sends optnum 1 with the hashed user id and the current session
     * id.
     */
    private void sendClearUserCommand(boolean isClear) {
        HashMap<String, String> logMap = new HashMap<>();
        IDataUtils.reportEvent(weakReference.get(), "A2000007", logMap);
        // Queues message -4 on the base handler 80 ms after the command is prepared.
        mHandler.sendEmptyMessageDelayed(-4, 80);
        JSONObject jsonObjectCmd = new JSONObject();
        JSONObject jsonObjectCmdInner = new JSONObject();
        try {
            // The user id is sent as its MD5 hash, never in plain form.
            String md5User = Md5Utils.md5(AccountManager.getInstance().getmUserid());
            jsonObjectCmdInner.put("opt", 0xF23C);
            jsonObjectCmdInner.put("optnum", isClear ? 0 : 1);
            jsonObjectCmdInner.put("block", 1);
            jsonObjectCmdInner.put("user", isClear ? "" : md5User);
            jsonObjectCmdInner.put("sessionid", isClear ? "" : AccountManager.getInstance().getmSid());
            // The inner object is stored as a JSON string under "data", not as a nested object.
            jsonObjectCmd.put("data", jsonObjectCmdInner.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so the command goes out with whatever fields were put
        // before the failure.
        sendCommands(jsonObjectCmd);
    }

    /**
     * Skipped once the activity is finishing, because dismissing a dialog then could fail.
     */
    private void hideSmsDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (smsDialog != null && smsDialog.isShowing()) {
            // Closes the keyboard opened by showKeyboardDelayed before the dialog goes away.
            smsDialog.toggleKeyboard(false);
            smsDialog.dismiss();
            // Cleared so the next showSmsDialog builds a new dialog; the dismiss listener clears
            // it as well.
            smsDialog = null;
        }
    }

    /**
     * Asks for the device's transfer counts by snId and macAddr; the reply returns as request code
     * 4004 and is handled by handleDeviceInfo.
     */
    private void requestDeviceOnline() {
        String url;
        JSONObject object = new JSONObject();
        try {
            url = "https://api.example/AppAdaptService/v1/m1s/deviceOnlineInfo?snId=" + snId + "&macAddr=" + macAddr;
            object.put("requestUrl", url);
            AppLogger.error("deviceInfo", "" + url);
            requestNet(4004, true, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindClickListeners() {
        binding.firstText.setOnClickListener(this);
        binding.firstLayout.setOnClickListener(this);
    }

    /**
     * Inflates the layout through data binding and wires the confirm button's enabled state to the
     * phone input.
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_interst_transfer);
        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only with transfers left and more than 10 characters typed. For example,
                // 1 of 3 used with an 11-digit number enables it, while 10 characters or 3 of 3
                // used disables it. It is re-checked only on text changes.
                binding.firstText.setEnabled(transferTimes < maxTransferTimes &&
                        binding.editText.getText().toString().length() > 10);
            }
        });
    }

    private void loadDeviceInfo() {
        requestDeviceOnline();
    }

    /**
     * 查询目标手机号是否为免费用户
     */
    private void checkFreeUser() {
        // The target number is trimmed before being put in the query; the reply is request code
        // 4005 and goes to handleFreeUser.
        String url;
        JSONObject object = new JSONObject();
        try {
            url = "https://api.example/AppAdaptService/v1/m1s/isFreeUser?targetPhone=" + binding.editText.getText().toString().trim();
            object.put("requestUrl", url);
            AppLogger.error("isFreeUser", "" + url);
            requestNet(4005, true, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts snId, macAddr and the untrimmed input as targetPhone; a 4003 reply decides whether the
     * device's user is cleared.
     */
    private void requestTransfer() {
        String url = "https://api.example/AppAdaptService/v1/m1s/transfer";
        AppLogger.error(TAG, "m1sTransfer " + url);
        JSONObject object = new JSONObject();
        try {
            object.put("requestUrl", url);
            JSONObject body = new JSONObject();
            body.put("snId", snId);
            body.put("macAddr", macAddr);
            body.put("targetPhone", binding.editText.getText().toString());
            AppLogger.error(TAG, "m1sTransfer " + body.toString());
            object.put("body", body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when building the body failed, with whatever fields were set.
        requestNet(4003, true, object.toString());
    }

    /**
     * 处理设备信息 转让次数
     */
    private void handleDeviceInfo(OperationResult operationResult) {
        // A null result leaves the counts at their previous values and the view unchanged.
        if (operationResult == null) return;
        M1sDeviceEntity deviceEntity = (M1sDeviceEntity) operationResult;
        M1sDeviceEntity.BizBean bizBean = deviceEntity.getBiz();
        if (bizBean != null) {
            AppLogger.error("---当前有设备", "---" + bizBean.toString());
            transferTimes = bizBean.getTransferTimes();
            maxTransferTimes = bizBean.getMaxTransferTimes();
            // Example: transferTimes 1 and maxTransferTimes 3 show 2 remaining of 3; at 3 of 3 the
            // count row is hidden and fifthText is shown.
            if (transferTimes < maxTransferTimes) {
                binding.thirdText.setText(String.valueOf(maxTransferTimes - transferTimes));
                binding.fourthText.setText(String.valueOf(maxTransferTimes));
            } else {
                binding.thirdLayout.setVisibility(View.GONE);
                binding.fifthText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否是免费用户
     */
    private void handleFreeUser(OperationResult operationResult) {
        // A null result or a missing biz shows the generic transfer error. A free user first gets
        // the confirm dialog, any other user goes straight to the SMS dialog, and both paths end
        // at SMS verification.
        if (operationResult == null) {
            ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_interest_transfer));
            return;
        }
        FreeUserEntity userEntity = (FreeUserEntity) operationResult;
        FreeUserEntity.BizBean bean = userEntity.getBiz();
        if (bean != null) {
            AppLogger.error("---getFreeUser", "---" + bean.toString());
            if (bean.getFreeUser()) {
                showConfirmDialog();
            } else {
                showSmsDialog();
            }
        } else {
            ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_interest_transfer));
        }
    }

    @Override
    public void onClick(View v) {
        // Blocks transfer to the logged-in user's own number by comparing the trimmed input with
        // the account user name; nothing happens when no one is logged in.
        if (v.getId() == R.id.btn_nextset) {//确认
            IDataUtils.reportModuleEventWithSn("M207", "M207001");
            if (AccountManager.getInstance().isLogin()) {
                if (AccountManager.getInstance().getmUserName().equals(binding.editText.getText().toString().trim())) {
                    ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_same_phone_num));
                    return;
                }
                checkFreeUser();
            }
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before any request goes out, since verifySmsCode and Event both rely on it.
        requestHash = hashCode();
        initView();
        setNormalTheme();
        bindClickListeners();
        loadDeviceInfo();
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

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
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Command replies with a nonzero errcode, or ones that fail to parse, are dropped without
        // feedback.
        switch (msg.what) {
            case disconnectWhat://设备连接已断开
                showDisconnectDialog();
                break;
            case commandResultWhat://指令返回
                String result = (String) msg.obj;
                AppLogger.error(TAG, "控制指令返回" + result);
                CommandBaseData data = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, result);
                if (data == null) return;
                if (data.getErrcode() == 0) {
                    parseCommandResult(data.getOpt(), result, data);
                }
                break;
            case overtimeWhat: //请求超时
                // On timeout, message -1 goes to the base handler before the timeout toast.
                mHandler.sendEmptyMessage(-1);
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.response_overtime), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * 连接已断开
     */
    private void showDisconnectDialog() {
        // Needs a live activity reference. Confirming finishes this screen; cancel does nothing.
        if (weakReference == null || weakReference.get() == null) return;
        IotConnectionManager.getInstance().showTipsDialog(weakReference, ResourceUtils.getString(R.string.tips),
                ResourceUtils.getString(R.string.disconnect_between_app_and_m1s), ResourceUtils.getString(R.string.sure), new BaseCornorDialog.ButtonListener() {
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

    @Override
    public void onError(int type, int errorType, int errorCode) {
        // Only error code 61005 gets a response, forwarded to the handler as message 32036; every
        // other error is ignored.
        if (errorCode == 61005) {
            mHandler.sendEmptyMessage(32036);
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult operationResult, int type) {
        // Message -1 is sent for every reply before dispatching on type.
        mHandler.sendEmptyMessage(-1);
        BaseEntity entity = (BaseEntity) operationResult;
        switch (type) {
            // A -111 type re-enables the dialog's send button so the user can request another
            // code.
            case -111:
                if (smsDialog != null && smsDialog.isShowing()) {
                    smsDialog.setSendSmsEnabled(true);
                }
                break;
            case 20203:
                // A verified code closes the SMS dialog and starts the transfer; any other retCode
                // marks the code as wrong.
                if ("000000".equals(entity.getRetCode())) {
                    hideSmsDialog();
                    requestTransfer();
                } else {
                    notifySmsCodeError();
                }
                break;
            case 4003:
                // On transfer success the button is disabled so a second transfer cannot start,
                // and the device is told to clear its user. Known failure codes get their own
                // toasts, and two of the branches also report M604 events.
                if ("000000".equals(entity.getRetCode())) {
                    binding.firstText.setEnabled(false);
                    sendClearUserCommand(true);
                } else if ("400001".equals(entity.getRetCode())) {
                    ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_400001));
                } else if ("400002".equals(entity.getRetCode())) {
                    IDataUtils.reportModuleEventWithSn("M604", "M604001");
                    ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_400002));
                } else if ("200051".equals(entity.getRetCode())) {
                    ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_200051));
                } else {
                    IDataUtils.reportModuleEventWithSn("M604", "M604002");
                    ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_interest_transfer));
                }
                break;
            case 4005:
                handleFreeUser(operationResult);
                break;
            case 20202:
                // Only a failed send re-enables the send button; success just shows a toast.
                if ("000000".equals(entity.getRetCode())) {
                    ToastUtils.makeCustomToast("短信发送成功!", Toast.LENGTH_SHORT).show();
                } else {
                    if (smsDialog != null && smsDialog.isShowing()) {
                        smsDialog.setSendSmsEnabled(true);
                    }
                }
                break;
            case 4004:
                handleDeviceInfo(operationResult);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String result) {
        AppLogger.error("onResult", "---" + result);
        // Replies with a nonzero errcode are logged and go no further.
        DeviceReportedData deviceReportedData = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class, null, result);
        if (deviceReportedData == null) return;
        if (deviceReportedData.getErrcode() != 0) {
            AppLogger.error(TAG, "处理异常：" + deviceReportedData.getErrcode());
            return;
        }
        parseReportResult(deviceReportedData.getOpt(), result);
        // The reply reaches onMessage, and from there parseCommandResult, only while
        // DeviceState.udpOnline is true; parseReportResult runs either way.
        if (DeviceState.udpOnline) {
            Message message = new Message();
            message.what = commandResultWhat;
            message.obj = result;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume, so replies keep arriving here whenever this screen
        // returns to the foreground.
        IotConnectionManager.getInstance().setResultListener(this);
    }

    @Override
    public void onCommandRetry(String commandData) {
        // Hands the command data to the base handler as message 32000.
        final Message message = Message.obtain();
        message.what = 32000;
        message.obj = commandData;
        mHandler.sendMessage(message);
    }

    @Override
    protected void parseCommandResult(int opt, String result, CommandBaseData data) {
        mHandler.sendEmptyMessage(-1);
        //删除userid
        if (0xF23C == opt) {
            M1sInfoEntity M1sInfoEntity1 = new M1sInfoEntity();
            // The reply is parsed into a fresh M1sInfoEntity passed as the target, then read for
            // optnum.
            M1sInfoEntity infoEntity = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, M1sInfoEntity1, result);
            if (infoEntity.getOptnum() == 0) {
                if (data.getErrcode() == 0 && data.getOpt() == 0xF23C) {
                    AppLogger.error("清userid成功", "---");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.success_interest_transfer));
                            EventBus.getDefault().post(new DeviceStatus(false));
                            // The local device state and the saved sn are reset after the
                            // DeviceStatus(false) event is posted, so the next screen starts with
                            // no device.
                            DeviceState.resetDeviceState();
                            AccountManager.getInstance().setWritedSn("");
                            // connectMode 4 opens its own main screen, while every other mode
                            // passes the mode to startMainSelect.
                            if (DeviceState.connectMode == 4) {
                                UserSessionHelper.startMainSelectFour(weakReference.get(), null);
                            } else {
                                UserSessionHelper.startMainSelect(weakReference.get(), null, DeviceState.connectMode);
                            }
                            finish();
                        }
                    }, 500);
                } else {
                    retryClearUserCommand();
                }
            } else if (infoEntity.getOptnum() == 1) {
                AppLogger.error("重补userid成功", "result:" + result);
                ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.error_interest_transfer));
            }
        }
    }

    /**
     * Sends the command with optnum 1, writing the user hash and session id back rather than
     * clearing them.
     */
    private void retryClearUserCommand() {
        sendClearUserCommand(false);
    }

    @Override
    public void onNetworkTimeout() {
        mHandler.sendEmptyMessage(-1);
    }

    @Subscribe
    public void Event(IdataRequestBean bean) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (bean == null || requestHash != bean.getHashCode()) {
            return;
        }
        AppLogger.info(TAG, "&&&&&" + bean.getResponstr());
        switch (bean.getRequestType()) {
            case 20203:
                IDataUtils.reportRequestBean(bean);
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        JSONObject object = new JSONObject();
        // The code is sent to the logged-in user's own number, not to the target; the reply comes
        // back as request code 20202.
        String url = "https://api.example/AppAdaptService/v1/m1s/smsCaptcha?flowNo=5&phone=" + AccountManager.getInstance().getmUserName();
        AppLogger.error(TAG, "sendSmsCode " + url);
        try {
            object.put("requestUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20202, false, object.toString());
    }

    private void showConfirmDialog() {
        // Built on the first call and then reused; confirming opens the SMS dialog.
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(weakReference.get(), R.style.MyDialog);
            confirmDialog.setTitle("");
            confirmDialog.setTips(getString(R.string.tip_confirm_transfer));

            confirmDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_4285F6));
            confirmDialog.setButtons(getString(R.string.cancel), getString(R.string.sure), new CommonDialog.CommonButtonListener() {
                @Override
                public void onCommit() {
                    showSmsDialog();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!confirmDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            confirmDialog.show();
        }
    }


    /**
     * 显示短信验证码弹框
     */
    private void showSmsDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Built lazily. The dismiss listener nulls the field, so a dialog closed in any way is
        // rebuilt on the next call.
        if (smsDialog == null) {
            smsDialog = new SendSmsDialog(this, R.style.MyDialog);
            smsDialog.setListener(new SendSmsDialog.SendSmsListener() {
                @Override
                public void onConfirm(String code) {
                    // An empty code is ignored and no request is sent.
                    if (!TextUtils.isEmpty(code)) {
                        verifySmsCode(code);
                    }
                }

                @Override
                public void onSendSms() {
                    sendSmsCode();
                }

                @Override
                public void onCancel() {
                    hideSmsDialog();
                }
            });
            smsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    smsDialog = null;
                }
            });
        }
        if (smsDialog != null && !smsDialog.isShowing()) {
            smsDialog.show();
            smsDialog.showKeyboardDelayed();
        }
    }

    /**
     * 验证短信验证码
     */
    private void verifySmsCode(String code) {
        JSONObject object = new JSONObject();
        String url = "https://api.example/AppAdaptService/v1/m1s/verifySmsCaptcha?flowNo=5&snId=" + snId + "&macAddr=" + macAddr + "&smsCaptcha=" + code;
        // The logged copy of the URL replaces the SMS code with ***.
        AppLogger.error(TAG, "verifyCode " + url.replace(code, "***"));
        try {
            object.put("requestUrl", url);
            String uuid = IDataUtils.generateRandomKey();
            // The trace header carries requestHash and request type 20203, which Event later uses
            // to match the response to this activity.
            object.put("X-ctrace-id", IDataUtils.buildRequestJson(requestHash, 20203, uuid, url, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20203, false, object.toString());
    }

    private void setNormalTheme() {
        StatusBarUtils.setFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        // Falls back to a fixed status bar color when dark status text cannot be set.
        if (!StatusBarUtils.setDarkStatusBarText(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * 通知短信验证码错误
     */
    private void notifySmsCodeError() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Brings a hidden but not yet released dialog back before showing the error; with no
        // dialog left, only a toast is shown.
        if (smsDialog != null) {
            if (!smsDialog.isShowing()) {
                showSmsDialog();
            }
            smsDialog.showErrorTips(true);
        } else {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.secret_error), Toast.LENGTH_SHORT).show();
        }
    }

}
