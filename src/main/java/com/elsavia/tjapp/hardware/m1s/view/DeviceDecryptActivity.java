/*
 * Takes a six-digit device password so the recorder can be decrypted, and returns the outcome to
 * the caller through result codes. Each digit typed into PwdInput runs checkPasswordInput. At six
 * digits this either sends the opt 62011 command right away (temporary or result-code mode) or
 * enables the confirm button. parseCommandResult handles the device's answer. On success it
 * finishes with code 203, after also asking the server to clear the password, or with 20001 for
 * the temporary or dialog path. On failure it shows an inline error tip or the password dialog.
 * isTemp and fromResultCode are read from the launch intent and steer both the layout and which
 * path is taken.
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
import com.elsavia.tjapp.utils.ui.PwdInput;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;

import app.databinding.ActivityDeviceDecryptBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import app.callback3.OperationResult;
import statusbar.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音笔解密页面
 */
public class DeviceDecryptActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {

    private static final String logTag = "DeviceDecryptActivity";
    /**
     * Created in initView. setListeners and initIntentState both need it, so onCreate calls
     * initView first.
     */
    ActivityDeviceDecryptBinding binding = null;
    /**
     * True when the launch intent's "resultCode" extra equals resultOk (208). It hides the confirm
     * button and makes six digits submit at once.
     */
    private boolean fromResultCode;
    private IotConnectionManager deviceManager = IotConnectionManager.getInstance();
    /**
     * Created lazily by showPasswordDialog. It is cleared by dismissPasswordDialog and by the
     * dismiss listener, so the next show builds a new dialog.
     */
    private InputDevicePasswordDialog passwordDialog;
    /**
     * Set when the "istemp" extra is present at all, whatever its value. The command then carries
     * optnum and istmp as 1.
     */
    private boolean isTemp = false;
    private final int resultOk = 208;
    private final int reqCode = 2003;


    /**
     * Does nothing while the activity is finishing or destroyed. The soft keyboard is hidden
     * before the dialog is dismissed.
     */
    private void dismissPasswordDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.toggleSoftKeyboard(false);
            passwordDialog.dismiss();
            passwordDialog = null;
        }
    }

    @Override
    public void onNetworkTimeout() {
        mHandler.sendEmptyMessage(-1);
    }


    /**
     * Only optType 61005 posts message 32036; every other error is ignored.
     */
    @Override
    public void onError(int optType, int errCode, int retryTimes) {

        if (optType == 61005) {
            mHandler.sendEmptyMessage(32036);
        }
    }

    /**
     * The password goes in "sece", with block fixed at 1. Example: a non-temporary "123456" is
     * sent with optnum 0 and istmp 0, and a temporary one with both set to 1. Routing matches the
     * cloud screen: by port when UDP is online, otherwise wrapped under "data" for sendCommands.
     */
    private void sendPasswordCommand(String password, boolean temp) {
        mHandler.sendEmptyMessage(-4);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opt", 62011);
            jsonObject.put("optnum", temp ? 1 : 0);
            jsonObject.put("sece", password);
            jsonObject.put("block", 1);
            jsonObject.put("istmp", temp ? 1 : 0);

            JSONObject commandJson = new JSONObject();
            commandJson.put("data", jsonObject.toString());
            AppLogger.error(logTag, "设置用户信息");

            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62011, jsonObject.toString());
            } else {
                sendCommands(commandJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestClearPassword() {
        // The query passes DeviceState.apName as snId and DeviceState.apPassword as macAddr, and
        // asks for a clear with isClear=1.
        String passwordUrl = "https://www.recorder.example/AppAdaptService/v1/m1s/setPassword?snId=" + DeviceState.apName + "&macAddr=" + DeviceState.apPassword + "&isClear=1";
        // The URL is wrapped as "requestUrl" and passed to requestNet under serial number 20205.
        JSONObject commonParams = new JSONObject();
        try {
            commonParams.put("requestUrl", passwordUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestNet(20205, true, commonParams.toString());
    }

    /**
     * Skips hiding once the activity is gone or finishing.
     */
    private void hideKeyboard() {
        if (weakReference.get() != null && !isFinishing()) {
            KeyboardUtils.hideKeyboardForActivity(DeviceDecryptActivity.this);
        }
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_device_decrypt);
    }

    private void setListeners() {
        binding.headerLayout.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);

        // Adding or deleting a digit re-checks the length. onInputFinished only logs the length,
        // not the password.
        binding.passwordInput.setOnInputFinished(new PwdInput.OnPwdInputListener() {
            @Override
            public void onDigitAdded() {
                checkPasswordInput();
            }

            @Override
            public void onDigitDeleted() {
                checkPasswordInput();
            }

            @Override
            public void onInputFinished(String pwd) {
                AppLogger.error("input onFinished", "" + (pwd == null ? 0 : pwd.length()));
            }
        });
    }

    /**
     * Both flags hide the confirm button, because in those modes six digits submit automatically.
     * The prompt text depends only on fromResultCode.
     */
    private void initIntentState() {
        if (getIntent().hasExtra("istemp")) {
            isTemp = true;
        }

        if (getIntent().hasExtra("resultCode")) {
            fromResultCode = (getIntent().getIntExtra("resultCode", 0) == resultOk);
        }

        if (isTemp) {
            binding.confirmButton.setVisibility(View.INVISIBLE);
            binding.hintText.setText(ResourceUtils.getString(R.string.enter_device));
        }

        if (fromResultCode) {
            binding.confirmButton.setVisibility(View.INVISIBLE);
            binding.actionText.setText(ResourceUtils.getString(R.string.decode_tips3));
        } else {
            binding.actionText.setText(ResourceUtils.getString(R.string.decode_tips2));
        }

        // 模拟点击密码输入框
        mHandler.postDelayed(
                new Runnable() {
                    // Runs 300 ms after setup and gives up if the activity has gone away. Both
                    // events are recycled after they are delivered.
                    @Override
                    public void run() {
                        if (weakReference.get() == null || weakReference.get().isFinishing()) {
                            return;
                        }
                        // Both events share the same downTime. The up event is stamped later and
                        // lands at y 110 instead of 10.
                        long downTime = SystemClock.uptimeMillis();
                        long eventTime = downTime;
                        MotionEvent motionEventDown = MotionEvent.obtain(
                                downTime,
                                eventTime,
                                MotionEvent.ACTION_DOWN,
                                10.0f,
                                10.0f,
                                0
                        );

                        MotionEvent motionEventUp = MotionEvent.obtain(
                                downTime,
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                10.0f,
                                110.0f,
                                0
                        );
                        binding.passwordInput.onTouchEvent(motionEventDown);
                        binding.passwordInput.onTouchEvent(motionEventUp);
                        motionEventDown.recycle();
                        motionEventUp.recycle();
                    }
                }, 300);

    }

    /**
     * Example: six digits in normal mode enable the confirm button, while temporary or result-code
     * mode sends them at once. With one to five digits, setErrorTip is called with isError false.
     * That sets the text but keeps errorText invisible and clears the input's selected state, so
     * an earlier error is hidden. With no digits, the button is only disabled.
     */
    private void checkPasswordInput() {
        if (binding.passwordInput.getPwd().length() == 6) {
            if (isTemp || fromResultCode) {
                sendPasswordCommand(binding.passwordInput.getPwd(), isTemp);
            } else {
                binding.confirmButton.setEnabled(true);
            }
        } else {
            if (binding.passwordInput.getPwd().length() > 0) {
                setErrorTip(ResourceUtils.getString(R.string.m1s_errortips1), false);
            }
            binding.confirmButton.setEnabled(false);
        }
    }

    /**
     * The input's selected state and the visibility of errorText both follow isError.
     */
    private void setErrorTip(String str, boolean isError) {
        binding.passwordInput.setSelected(isError);
        binding.errorText.setText(str);
        binding.errorText.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A submit from the dialog always sends a temporary password (temp true), whatever isTemp is.
     * "Forget" dismisses the dialog and opens ForgetSecretActivity with request 10. Cancel returns
     * 205 and closes the screen.
     */
    private void showPasswordDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (passwordDialog == null) {
            passwordDialog = new InputDevicePasswordDialog(this, R.style.MyDialog);
            passwordDialog.setListener(new InputDevicePasswordDialog.DevicePasswordListener() {
                @Override
                public void onPasswordSubmit(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        sendPasswordCommand(s, true);
                    }
                }

                @Override
                public void onForgetPassword() {
                    dismissPasswordDialog();
                    startActivityForResult(new Intent(weakReference.get(), ForgetSecretActivity.class), 10);
                }

                @Override
                public void onCancel() {
                    setResult(205);
                    finish();
                }
            });
            passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    passwordDialog = null;
                }
            });
        }
        if (passwordDialog != null && !passwordDialog.isShowing()) {
            passwordDialog.show();
            passwordDialog.requestInputFocusDelayed();
        }
    }

    /**
     * When a dialog already exists, it is reshown if hidden and its input state is set to true.
     * When none exists, a secret_error toast is shown instead.
     */
    private void showPasswordDialogOrError() {
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (passwordDialog != null) {

            if (!passwordDialog.isShowing()) {
                showPasswordDialog();
            }
            passwordDialog.setInputState(true);
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.secret_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If setStatusBarDarkTheme returns false, the status bar gets the color 0x55000000 instead.
     */
    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this, true);
        StatusBarUtils.fitSystemWindows(this);
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog reopens when the result code, not the request code, is 10.
        if (resultCode == 10) {
            showPasswordDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns 206 with the original intent after hiding the keyboard.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        setResult(206, getIntent());
        finish();
    }

    /**
     * btn_commit_de sends whatever is in the input, using the current isTemp. btn_decrypt reveals
     * contentLayout.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_commit_de == v.getId()) {
            IDataUtils.reportModuleEventWithSn("M205", "M205001");
            sendPasswordCommand(binding.passwordInput.getPwd(), isTemp);
        } else if (R.id.back == v.getId()) {
            onBackPressed();
        } else if (R.id.btn_decrypt == v.getId()) {
            binding.contentLayout.setVisibility(View.VISIBLE);
        } else if (R.id.tv_forget == v.getId()) {
            Intent intent = new Intent(weakReference.get(), ForgetSecretActivity.class);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setNormalTheme();
        setListeners();
        initIntentState();
    }

    @Override
    protected void onDestroy() {
        // Closes the connection manager's dialogs before the activity is torn down.
        deviceManager.dismissDialogs();
        super.onDestroy();
    }

    @Override
    public void onOperationResult(int optType, OperationResult entity, int operationSerialNumber) {

        // The entity is cast to BaseEntity, which assumes every result passed here is one.
        BaseEntity baseResult = (BaseEntity) entity;

        // For serial 20206, retCode "000000" shows a success toast. Any other code shows the error
        // tip and clears the input.
        switch (operationSerialNumber) {
            case 20206:
                if ("000000".equals(baseResult.getRetCode())) {
                    ToastUtil.makeCustomToast("设备已解密", Toast.LENGTH_SHORT).show();
                } else {
                    setErrorTip(ResourceUtils.getString(R.string.m1s_errortips1), true);
                    binding.passwordInput.clear();
                }
                break;
        }
    }

    /**
     * Unlike the cloud screen, there is no errcode check here, so every parsed report reaches
     * parseReportResult.
     */
    @Override
    public void onResult(String result) {
        AppLogger.error("---onResult--", "--" + result);
        AppLogger.error("onResult", "---" + result);

        mHandler.sendEmptyMessage(-1);
        DeviceReportedData baseResult = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class, null, result);

        if (baseResult == null) {
            return;
        }
        int opt = baseResult.getOpt();
        parseReportResult(opt, result);

        if (DeviceState.udpOnline) {
            Message message = new Message();
            message.what = 2002;
            message.obj = result;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IotConnectionManager.getInstance().setResultListener(this);
    }

    /**
     * Retries are posted unchanged as message 32000.
     */
    @Override
    public void onCommandRetry(String sendData) {
        Message message = Message.obtain();
        message.what = 32000;
        message.obj = sendData;
        mHandler.sendMessage(message);
    }

    /**
     * Success is judged from errcode in the re-parsed result, while the mode comes from
     * commandBaseData's optnum. A non-temporary reply with optnum 0 means the inline password was
     * accepted, giving a toast, a server clear and code 203. Otherwise the dialog is closed and
     * 20001 is set. Both success paths finish the screen. On failure, the inline path shows the
     * error tip on the UI thread and the other path goes to showPasswordDialogOrError.
     */
    @Override
    protected void parseCommandResult(int opt, String result, CommandBaseData commandBaseData) {
        switch (opt) {
            case 62011:
                CommandBaseData baseResult = deviceManager.parseJson(CommandBaseData.class, null, result);
                if (baseResult != null && baseResult.getErrcode() == 0) {
                    if (!isTemp && commandBaseData.getOptnum() == 0) {
                        ToastUtil.makeCustomToast("解密成功", Toast.LENGTH_SHORT).show();
                        requestClearPassword();
                        setResult(203, getIntent());
                    } else {
                        dismissPasswordDialog();
                        setResult(20001, getIntent());
                    }

                    finish();
                } else {
                    if (!isTemp && commandBaseData.getOptnum() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setErrorTip(ResourceUtils.getString(R.string.m1s_errortips1), true);
                            }
                        });
                    } else {
                        showPasswordDialogOrError();
                    }
                }

                break;
        }
    }

    @Override
    protected void parseReportResult(int opt, String result) {
        switch (opt) {
            // Status 1 means recording is in progress. The screen then shows a toast, opens the
            // M1s manage screen and closes, as the cloud screen does.
            case 61002://上报录音状态
                AppLogger.error(logTag, "上报录音状态通知:" + result);
                RecordStatusEntity baseResult_Record = IotConnectionManager.getInstance().parseJson(RecordStatusEntity.class, null, result);
                final int recordStatus = baseResult_Record.getStatus();
                if (recordStatus == 1) { //录音中。无法进行其它操作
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
        }
    }
}
