/*
 * Lets the user set a six-digit password on the connected device and encrypt it in two stages.
 * Confirming sends an HTTP setPassword request (request code 20205). Only a "000000" reply leads
 * to device command 62010, sent over the UDP port when DeviceState.udpOnline is true and through
 * sendCommands otherwise. parseCommandResult finishes with result 206 when the device accepts, or
 * sends a clearing request (20222) when it does not. A separate dialog path checks an existing
 * password with command 62011 and finishes with 20001 when it matches.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.CommonDialog;
import com.elsavia.tjapp.utils.ui.PwdInput;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;

import java.util.HashMap;

import app.callback3.OperationResult;
import app.databinding.PwdInputBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备加密
 */
public class DeviceEncryptActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {

    private static final String TAG = DeviceEncryptActivity.class.getSimpleName();
    PwdInputBinding binding = null;
    /**
     * The what value used in onResult to forward a raw device report to mHandler, and only while
     * the device is reachable over UDP.
     */
    private final int reportWhat = 2002;
    /**
     * deviceSnId and macAddr are copied from DeviceState once, when the activity is constructed,
     * and both setPassword URLs use these copies; later changes to DeviceState do not reach them.
     */
    String deviceSnId = DeviceState.apName;
    String macAddr = DeviceState.apPassword;
    /**
     * Set to true only by a successful 62010 reply; onBackPressed then ends with result 204
     * instead of the default back behaviour.
     */
    boolean encryptSucceeded = false;
    /**
     * Set back to null by the dialog's dismiss listener, so showPasswordDialog builds a new dialog
     * after every dismissal.
     */
    private InputDevicePasswordDialog passwordDialog;
    private CommonDialog confirmDialog;
    private IotConnectionManager deviceManager = IotConnectionManager.getInstance();

    /**
     * @desc 请求清除设备密码
     */
    private void requestClearPassword() {
        // The clearing URL carries isClear=1 and no password. It is wrapped under "requestUrl" in
        // a JSON argument, and its reply arrives in onOperationResult under request code 20222.
        String add = "https://service.example/v1/m1s/setPassword?snId=" + deviceSnId +
                "&macAddr=" + macAddr + "&isClear=1";
        JSONObject argument = new JSONObject();
        try {
            argument.put("requestUrl", add);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20222, true, argument.toString());
    }

    // 关闭密码输入框
    private void dismissPasswordDialog() {
        // Skips the dismissal once the activity is going away, so the dialog is never dismissed
        // from a dead window.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (this.passwordDialog != null && this.passwordDialog.isShowing()) {
            // Hides the dialog's soft keyboard before dismissal, so the keyboard is not left open
            // over the activity.
            this.passwordDialog.toggleSoftKeyboard(false);
            this.passwordDialog.dismiss();
            this.passwordDialog = null;
        }
    }

    // 校验设备密码
    private void sendSetPassword(String pwd) {
        try {
            JSONObject data = new JSONObject();
            // Command 62011 carries the typed password with istmp set to 1. The UDP path sends the
            // bare payload with the opt code. The other path wraps the payload string under
            // "data". The device's reply is handled in the 62011 case of parseCommandResult.
            data.put("opt", 62011);
            data.put("optnum", 0);
            data.put("sece", pwd);
            data.put("block", 1);
            data.put("istmp", 1);
            JSONObject hardwareOrder = new JSONObject();
            hardwareOrder.put("data", data.toString());
            AppLogger.error(TAG, "设置用户信息");
            //发送wifi命令
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62011, data.toString());
            } else {
                sendCommands(hardwareOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 请求设置密码
     */
    private void requestSetPassword() {
        HashMap<String, String> map = new HashMap<>();
        // Analytics events are reported before the request, on every confirmation, whatever the
        // server later replies.
        IDataUtils.reportEvent(weakReference.get(), "A2000005", map);
        IDataUtils.reportModuleEventWithSn("M204", "M204001");
        String add = "https://service.example/v1/m1s/setPassword?snId=" + deviceSnId +
                "&macAddr=" + macAddr + "&password=" + binding.pwdInput.getPwd();
        JSONObject argument = new JSONObject();
        try {
            argument.put("requestUrl", add);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to onOperationResult under 20205, and only a "000000" retCode moves on to
        // sendEncryptCommand.
        requestNet(20205, true, argument.toString());
    }

    /**
     * @desc 将Activity中View层初始化行为放到本方法中
     */
    private void initView() {
        // Must run before initListeners, which dereferences binding; onCreate keeps that order.
        binding = DataBindingUtil.setContentView(weakReference.get(),
                R.layout.activity_device_encrypt);
    }

    /**
     * @desc 发送加密命令
     */
    private void sendEncryptCommand() {
        // Message -4 is posted before the command goes out. Either the 62010 reply, a report in
        // onResult, a timeout or request code -111 later posts -1.
        mHandler.sendEmptyMessage(-4);
        try {
            JSONObject data = new JSONObject();
            data.put("opt", 62010);
            data.put("optnum", 0);
            data.put("block", 1);
            // Reads the same input as requestSetPassword, so the server and the device receive the
            // same six digits.
            data.put("sece", binding.pwdInput.getPwd() + "");
            JSONObject hardwareOrder = new JSONObject();
            hardwareOrder.put("data", data.toString());
            AppLogger.error(TAG, "加密");
            //发送wifi命令
            if (DeviceState.udpOnline) {
                IotConnectionManager.getInstance().sendPortCommand(62010, data.toString());
            } else {
                sendCommands(hardwareOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void hideKeyboard() {
        // The weak reference may already be cleared, or the activity finishing, when this is
        // called; both cases return early.
        if (weakReference.get() == null || isFinishing()) {
            return;
        }
        KeyboardUtils.hideKeyboardForActivity(weakReference.get());
    }

    /**
     * @desc 设置输入框和按钮的监听，并延迟模拟点击输入框
     */
    private void initListeners() {
        // Only adding or deleting a digit re-evaluates the commit button; onInputFinished just
        // logs.
        binding.pwdInput.setOnInputFinished(new PwdInput.OnPwdInputListener() {
            @Override
            public void onInputFinished(String pwdText) {
                AppLogger.error("input onFinished", "");
            }

            @Override
            public void onDigitAdded() {
                updateCommitButton();
            }

            @Override
            public void onDigitDeleted() {
                updateCommitButton();
            }
        });
        binding.button.setOnClickListener(this);
        binding.button2.setOnClickListener(this);
        binding.linearLayout.setOnClickListener(this);
        binding.textView2.setOnClickListener(this);
        // After 300 ms a synthetic down/up pair is fed to pwdInput: down at (10,10), up at
        // (10,110). The input therefore handles it as though the user had tapped it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns if the activity was cleared or started finishing during the 300 ms
                // delay.
                if (weakReference.get() == null || weakReference.get().isFinishing()) {
                    return;
                }
                long downTime = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, 10, 0);
                MotionEvent up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 110, 0);
                binding.pwdInput.onTouchEvent(down);
                binding.pwdInput.onTouchEvent(up);
                down.recycle();
            }
        }, 300);
    }

    private void initExtras() {

    }

    private void updateCommitButton() {
        // With five digits typed the button is disabled; the sixth digit enables it, and deleting
        // one disables it again.
        if (binding.pwdInput.getPwd().length() == 6) {
            binding.button.setEnabled(true);
        } else {
            binding.button.setEnabled(false);
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused. Its commit starts the HTTP request, and its cancel
        // does nothing.
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(weakReference.get(), R.style.MyDialog);
            confirmDialog.setTitle(getString(R.string.txt_confirm_encrypt));
            confirmDialog.setCommitTextColor(ResourceUtils.getColor(R.color.color_4285F6));
            confirmDialog.setButtons(getString(R.string.cancel), getString(R.string.sure), new CommonDialog.CommonButtonListener() {
                @Override
                public void onCommit() {
                    requestSetPassword();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (confirmDialog.isShowing() || isDestroyed() || isFinishing()) {
            return;
        }
        confirmDialog.show();
    }

    private void showPasswordDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Built lazily. The dismiss listener nulls the field, so each reopening after a dismissal
        // gets a fresh dialog with these listeners.
        if (this.passwordDialog == null) {
            this.passwordDialog = new InputDevicePasswordDialog(this, R.style.MyDialog);
            this.passwordDialog.setCanceledOnTouchOutside(false);
            passwordDialog.setListener(new InputDevicePasswordDialog.DevicePasswordListener() {

                @Override
                public void onPasswordSubmit(String pwd) {
                    // Empty submissions are ignored and the dialog stays open.
                    if (TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    sendSetPassword(pwd);
                }

                @Override
                public void onForgetPassword() {
                    dismissPasswordDialog();

                    // 忘记密码，跳转到忘记密码界面
                    Intent intent = new Intent(weakReference.get(), ForgetSecretActivity.class);
                    // Request code 10. onActivityResult reopens this dialog only when
                    // ForgetSecretActivity returns result code 10.
                    startActivityForResult(intent, 10);
                }

                @Override
                public void onCancel() {
                    // Cancelling ends the activity with result 205, the same code the decrypt
                    // button returns.
                    setResult(205);
                    finish();
                }
            });
            this.passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    passwordDialog = null;
                }
            });
        }
        if (this.passwordDialog == null || this.passwordDialog.isShowing()) {
            return;
        }
        this.passwordDialog.show();
        this.passwordDialog.requestInputFocusDelayed();
    }

    private void onPasswordError() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (this.passwordDialog != null) {
            if (!this.passwordDialog.isShowing()) {
                showPasswordDialog();
            }
            // Marks the input as wrong. If the dialog was already dismissed (field null), a toast
            // reports the error instead.
            this.passwordDialog.setInputState(true);
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.secret_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void setNormalTheme() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            // Fallback when the dark status bar theme cannot be applied: a translucent black
            // status bar colour.
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    public void onCommandRetry(String command) {
        // The command is forwarded unchanged to mHandler as message 32000.
        Message msg = Message.obtain();
        msg.what = 32000;
        msg.obj = command;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void parseReportResult(int optCode, String
            result) {
        // Only report 61002 is handled. Status 1 shows a toast, opens the M1s management screen
        // and closes this one, all through runOnUiThread so the UI work runs on the main thread.
        if (optCode == 61002) {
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
        }
    }

    @Override
    protected void parseCommandResult(int orderCode, String
            result, CommandBaseData baseData) {
        switch (orderCode) {
            case 62010:
                // Posted whatever the outcome, pairing with the -4 posted in sendEncryptCommand.
                mHandler.sendEmptyMessage(-1);
                // Success needs errcode 0 and the reply's opt echoing 62010.
                if (baseData.getErrcode() == 0 && baseData.getOpt() == 62010) {
                    AppLogger.error("加密成功", "---");
                    encryptSucceeded = true;
                    ToastUtil.makeCustomToast("设备加密成功", Toast.LENGTH_SHORT).show();
                    setResult(206);
                    finish();
                } else {
                    //加密失败，取消密码
                    requestClearPassword();
                    encryptSucceeded = false;
                }
                break;
            case 62011:
                // Parses the raw result again instead of using baseData. A null parse or a nonzero
                // errcode is treated as a wrong password.
                CommandBaseData commandBaseData = deviceManager.parseJson(CommandBaseData.class, null, result);
                if (commandBaseData != null && commandBaseData.getErrcode() == 0) {
                    // 密码正确 关闭密码输入框
                    dismissPasswordDialog();
                    // Returns result 20001 with the intent this activity was started with.
                    setResult(20001, getIntent());
                    finish();
                } else {
                    // 如果密码错误
                    onPasswordError();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because initListeners uses the binding it creates.
        initView();
        setNormalTheme();
        initListeners();
        initExtras();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 10 reopens the password dialog; requestCode is not checked.
        if (resultCode == 10) {
            showPasswordDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit_en) {
            showConfirmDialog();
        } else if (v.getId() == R.id.btn_decrypt) {
            // Declining encryption returns 205 with the starting intent.
            setResult(205, getIntent());
            finish();
        } else if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_forget) {
            // 忘记密码，跳转到忘记密码界面
            Intent intent = new Intent(weakReference.get(), ForgetSecretActivity.class);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        if (encryptSucceeded) {
            setResult(204);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onOperationResult(int code, OperationResult result, int requestCode) {
        // The cast assumes every operation result delivered here is a BaseEntity.
        BaseEntity entity = (BaseEntity) result;
        if (requestCode == 20205) {
            if ("000000".equals(entity.getRetCode())) {
                sendEncryptCommand();
            } else {
                ToastUtil.makeCustomToast("加密失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 20222) {
            // For 20222 a successful clear still shows "加密失败", because this request only follows a
            // device rejection; a failed clear shows nothing.
            if ("000000".equals(entity.getRetCode())) {
                ToastUtil.makeCustomToast("加密失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == -111) {
            mHandler.sendEmptyMessage(-1);
        }
    }

    @Override
    public void onResult(String result) {
        AppLogger.error("---onResult--", "--" + result);
        AppLogger.error("onResult", "---" + result);
        // -1 is posted for every report before parsing. A report that does not parse is then
        // dropped.
        mHandler.sendEmptyMessage(-1);
        DeviceReportedData reportedData = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class, null, result);
        if (reportedData == null) {
            return;
        }
        // Dispatched by the report's opt. When online over UDP, the raw text is also handed to
        // mHandler as reportWhat.
        parseReportResult(reportedData.getOpt(), result);
        if (DeviceState.udpOnline) {
            Message msg = new Message();
            msg.what = reportWhat;
            msg.obj = result;
            mHandler.sendMessage(msg);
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
        // Only errorCode 61005 is acted on, by posting 32036 to mHandler.
        if (errorCode == 61005) {
            mHandler.sendEmptyMessage(32036);
        }
    }

    @Override
    public void onNetworkTimeout() {
        mHandler.sendEmptyMessage(-1);
    }
}
