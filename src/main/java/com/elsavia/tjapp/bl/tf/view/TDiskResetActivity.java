/*
 * Lets the user reset the device after typing its serial number. A matching entry sends a reset
 * command, a status query follows when the device accepts it, and a successful query opens
 * TFileListExtraActivity. Each hardware callback only stores its packet in a field and posts a
 * message, so every decision is made in onMessage, first in the msgCheck case and then in the
 * 10407 case. A separate subscription to HardwareResultHolder events lives from onCreate until
 * onDestroy and shows a dialog whenever an invalid hardware result arrives. The confirm button
 * stays disabled while the input is blank.
 */
package com.elsavia.tjapp.bl.tf.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import app.databinding.LoginBinding;
import app.dialog.DialogManager;
import app.callback3.OperationResult;
import log.AppLogger;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class TDiskResetActivity extends BaseActivity implements View.OnClickListener {
    private LoginBinding binding;
    /**
     * Message code posted when the reset command's callback returns. It and msgQueryHardware must
     * differ from 10407 and from -1 and -4, because all of them go through the same mHandler.
     */
    private final int msgCheck = 21;
    /**
     * Packet from the reset command's callback, read by the msgCheck case, which also checks it
     * for null.
     */
    DevicePacket deviceStatus = null;
    /**
     * Packet from the status query's callback. It is assigned before the 10407 message is posted,
     * so the 10407 case reads the packet from that same reply.
     */
    DevicePacket resetStatus = null;
    private final int msgQueryHardware = 101;
    /**
     * Handle to the bus subscription, captured in onSubscribe and released in onDestroy.
     */
    private Disposable disposable;
    private Observable<HardwareResultHolder> resetSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends the bus subscription, so onNext no longer posts to mHandler once the
        // activity is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    //订阅监听硬件结果
    private void subscribeHardwareStatus() {
        // Every HardwareResultHolder posted on the bus reaches onNext below while the subscription
        // lives, but only invalid results lead to any action.
        resetSubscription = RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        resetSubscription.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder hardwareResult) {
                AppLogger.error("-onNext--重置", hardwareResult.isValid() + "");
                if (hardwareResult.isValid()) {

                } else {
                    // Posting msgQueryHardware moves the reaction into onMessage, where it opens
                    // the dialog.
                    mHandler.sendEmptyMessage(msgQueryHardware);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initView() {
        initDataBinding();
        initInputView();
        // Runs after initDataBinding so that binding exists, which means the subscription starts
        // together with the screen.
        subscribeHardwareStatus();
    }

    //初始化页面
    private void initInputView() {
        binding.footerLayout.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);

        String hint = ResourceUtils.getString(R.string.disk_reset_hint);
        TextView textView = new TextView(this);
        textView.setText(hint);
        textView.setTextSize(15);
        textView.setTextColor(ResourceUtils.getColor(R.color.color_AEB4C2));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        // The hint label is layered over the input only when the input's parent is a
        // RelativeLayout, where MATCH_PARENT lets it cover the field. Otherwise it is created but
        // never added to the view tree.
        if (binding.inputField.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) binding.inputField.getParent()).addView(textView);
        }
        // Covers text already present before the watcher is attached, so the hint doesn't overlap
        // it.
        if (!TextUtils.isEmpty(binding.inputField.getText().toString())) {
            textView.setVisibility(View.GONE);
        }

        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the red frame and the error message that onClick shows for a
                // wrong serial.
                binding.rootLayout.setBackgroundResource(R.drawable.shape_background_cornor);
                binding.hintText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length decides, so input of only spaces counts as empty: the button
                // is disabled and the hint shows again.
                if (s.toString().trim().length() == 0) {
                    binding.confirmButton.setEnabled(false);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    binding.confirmButton.setEnabled(true);
                    textView.setVisibility(View.GONE);

                }
            }
        });
    }

    private void sendResetCommand() {
        // The command is built from a fixed text payload. Its reply is accepted only when what
        // equals 10405, the id passed to sendCommand.
        byte[] mBuildCommand = CommandBuilder.getInstance().buildTextCommand((byte) 1, "000000");
        DeviceController.getInstance().sendCommand(10405, mBuildCommand, null, new ResultCallback() {
            @Override
            public void onResult(int what, HardwareResult result, int status) {
                if (what == 10405) {
                    deviceStatus = (DevicePacket) result;
                    IntHolder intHolder = new IntHolder();
                    intHolder.setValue(status);
                    // The status is boxed in an IntHolder so that onMessage can compare it with 0
                    // alongside the packet's own status.
                    Message message = new Message();
                    message.what = msgCheck;
                    message.obj = intHolder;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    private void queryResetStatus() {
        // Second step, reached only from the msgCheck case after the reset command reports status
        // 0. Its reply comes back with id 10407.
        byte[] bytes = CommandBuilder.getInstance().buildInfoQuery();
        DeviceController.getInstance().sendCommand(10407, bytes, null, new ResultCallback() {
            @Override
            public void onResult(int what, HardwareResult result, int status) {
                if (what == 10407) {
                    resetStatus = (DevicePacket) result;
                    // -1 is posted before the result message on every reply, whatever its status.
                    // It is not a case in this class's switch.
                    mHandler.sendEmptyMessage(-1);
                    IntHolder intHolder = new IntHolder();
                    intHolder.setValue(status);
                    Message msg = new Message();
                    msg.what = 10407;
                    msg.obj = intHolder;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_tdisk_reset);
        // Stays disabled until afterTextChanged sees non-blank input.
        binding.confirmButton.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Only the view with id ensure starts a reset, and only title_return closes the screen;
        // other clicks do nothing.
        if (view.getId() == R.id.ensure) {
            //判断输入的序列号是否正确
            String card = binding.inputField.getText().toString().trim();
            // The trimmed input must equal AppConfig.deviceSerial exactly, case included. For
            // example, " ABC123 " matches a serial of ABC123, but "abc123" does not.
            if (AppConfig.deviceSerial.equals(card)) {
                binding.rootLayout.setBackgroundResource(R.drawable.shape_background_cornor);
                binding.hintText.setVisibility(View.INVISIBLE);
                // -4 is posted just before the command goes out; like -1, it is not handled in
                // this class's switch.
                mHandler.sendEmptyMessage(-4);
                sendResetCommand();
            } else {
                binding.hintText.setVisibility(View.VISIBLE);
                binding.hintText.setText(ResourceUtils.getString(R.string.sn_is_wrong_please_input_again));
                binding.hintText.setTextColor(ResourceUtils.getColor(R.color.tfile_red));
                binding.rootLayout.setBackgroundResource(R.drawable.shape_background_cornor_red);
            }
        } else if (view.getId() == R.id.title_return) {
            finish();
        }
    }

    @Override
    public void onOperationResult(int resultType, OperationResult operationResult, int requestCode) {

    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            // Both the callback status and the packet status must be 0 to go on to the query.
            // Every other combination ends the attempt by posting -1.
            case msgCheck:
                IntHolder intHolder = (IntHolder) msg.obj;
                if (intHolder.getValue() == 0 && deviceStatus != null && deviceStatus.getStatus() == 0) {
                    queryResetStatus();
                } else if (intHolder.getValue() == 0 && deviceStatus != null && deviceStatus.getStatus() == 6) {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.recording_please_try_later), 0).show();
                    mHandler.sendEmptyMessage(-1);
                } else {
                    mHandler.sendEmptyMessage(-1);
                }
                break;
            // Result of queryResetStatus. A nonzero callback status leads to nothing here beyond
            // the -1 already posted.
            case 10407:
                IntHolder holder = (IntHolder) msg.obj;
                if (holder.getValue() == 0) {
                    // Packet status 0 is handled as success. The encryption_status setting is set
                    // to 0, AppConfig.diskReset is set, result code 2 is returned, and the screen
                    // is replaced by TFileListExtraActivity.
                    if (resetStatus.getStatus() == 0) {
                        Intent intent = new Intent(this, TFileListExtraActivity.class);
                        intent.putExtra(AppConfig.activityFromKey, AppConfig.inputPasswordActivityName);
                        SettingsFactory.newInstance().setSetting("encryption_status", 0);
                        AppConfig.diskReset = true;
                        AppLogger.error("TDiskResetActivity", "重置返回");
                        setResult(2);
                        startActivity(intent);
                        finish();
                    } else if (resetStatus.getStatus() == 2) {
                        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), 0).show();
                    } else {
                        ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.reset_failed), 0).show();
                    }
                }
                break;
            // Raised from onNext for an invalid hardware result.
            case msgQueryHardware:
                DialogManager.getInstance().showSecondDialog(2);
                break;
        }
    }
}
