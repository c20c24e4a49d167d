/*
 * Shows the recorder's cloud-sync switch, keeps it in step with the device, and hands the final
 * state back to the screen that opened it. onCreate builds the layout, then sets the switch from
 * the launch intent. A tap flips syncEnabled and sends an opt 62007 command, by port when
 * DeviceState.udpOnline is true and through sendCommands otherwise. The device's reply comes back
 * through parseCommandResult, or as a report through onResult and then parseReportResult. Both set
 * the icon, syncEnabled and the "m1s_sync" setting from optnum. The screen receives
 * IotConnectionManager callbacks because onResume registers it as the result listener.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.HashMap;

import app.databinding.ItemBaseBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import app.parse.JsonUtils;
import app.callback3.OperationResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音笔云端同步设置页面
 */
public class DeviceCloudActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener {

    /**
     * Result code given to setResult when leaving, together with the "sync" extra.
     */
    private final int resultCode = 210;
    /**
     * Flipped on a tap before the command is sent, so the command carries the new wish. A device
     * reply then overwrites it, or on error it falls back to the icon's selection.
     */
    private boolean syncEnabled = false;
    private String logTag = this.getClass().getSimpleName();

    private ItemBaseBinding binding;

    @Override
    public void onNetworkTimeout() {
        mHandler.sendEmptyMessage(-1);
    }


    @Override
    public void onError(int optType, int errCode, int retryTimes) {

        if (retryTimes == 61005) {
            mHandler.sendEmptyMessage(32036);
        }
    }


    /**
     * Returns the current syncEnabled in the launching intent. If no reply has arrived yet, the
     * caller gets the unconfirmed value from the last tap.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("sync", syncEnabled);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * The flip happens before sendSyncCommand because the command reads syncEnabled. The analytics
     * event fires only when a tap turns sync on.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_cloudselect == v.getId()) {
            syncEnabled = !syncEnabled;
            if (syncEnabled) {
                IDataUtils.reportModuleEventWithSn("M203", "M203001");
            }
            sendSyncCommand();
        } else if (R.id.back == v.getId()) {
            onBackPressed();
        }
    }

    /**
     * initView must run first, because restoreSyncState reads binding.iconView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        restoreSyncState();
    }

    @Override
    public void onOperationResult(int optType, OperationResult entity, int operationSerialNumber) {

    }

    /**
     * Any device report is parsed as DeviceReportedData, and processing stops if it is null or
     * errcode is nonzero. Otherwise the opt goes to parseReportResult. When UDP is online, the raw
     * text is also posted to mHandler as message 2002.
     */
    @Override
    public void onResult(final String result) {
        AppLogger.error("onResult", "---" + result);

        mHandler.sendEmptyMessage(-1);
        DeviceReportedData baseResult = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class, null, result);

        if (baseResult == null) {
            return;
        }

        if (baseResult.getErrcode() != 0) {
            AppLogger.error(logTag, "处理异常：" + baseResult.getErrcode());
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
        // Registers on every resume, so the connection manager's callbacks reach this screen
        // whenever it is in front.
        IotConnectionManager.getInstance().setResultListener(this);
    }

    /**
     * A retried command is parsed again. For opt 62007, "block" is forced to 0 through mergeJson,
     * and the merged JSON is posted to mHandler as message 32000.
     */
    @Override
    public void onCommandRetry(String sendData) {
        AppLogger.error("onRetrySendByIot", "---" + sendData);
        CommandBaseData baseResult = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, sendData);
        HashMap<String, Object> hashMap = new HashMap<>();

        if (baseResult.getOpt() == 62007) {
            hashMap.put("block", 0);
        }
        String mergeData = JsonUtils.mergeJson(sendData, hashMap);

        Message message = Message.obtain();
        message.what = 32000;
        message.obj = mergeData;
        mHandler.sendMessage(message);
    }

    /**
     * Example: the user turns sync on, and the device answers errcode 0 with optnum 1. The icon
     * becomes selected, syncEnabled becomes true and "m1s_sync" is stored as true. With a nonzero
     * errcode the icon is left alone and syncEnabled is reset to match it, which undoes the tap's
     * flip.
     */
    @Override
    protected void parseCommandResult(int opt, String result, CommandBaseData commandBaseData) {
        switch (opt) {
            case 62007:                  // 切换上传云端
                AppLogger.error("-OPT_switch_Cloud--", "" + commandBaseData.getErrcode());
                mHandler.sendEmptyMessage(-1);
                if (commandBaseData.getErrcode() != 0) {
                    syncEnabled = binding.iconView.isSelected();
                    break;
                }
                if (commandBaseData.getErrcode() == 0) {
                    binding.iconView.setSelected(commandBaseData.getOptnum() == 1);
                    syncEnabled = binding.iconView.isSelected();
                    SettingsFactory.newInstance().setSetting("m1s_sync", binding.iconView.isSelected());
                }
                break;

        }
    }

    /**
     * A 62007 report updates the switch the same way as a command reply, but the work is posted
     * with runOnUiThread so views are touched on the UI thread. A 61002 report with status 1 means
     * recording is in progress. The screen then shows a toast, opens the M1s manage screen and
     * closes.
     */
    @Override
    protected void parseReportResult(int opt, String result) {
        switch (opt) {
            case 62007:
                final RecordStatusEntity baseResult = IotConnectionManager.getInstance().parseJson(RecordStatusEntity.class, null, result);
                if (baseResult != null) {
                    if (baseResult.getErrcode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.iconView.setSelected(baseResult.getOptnum() == 1);
                                syncEnabled = binding.iconView.isSelected();
                                SettingsFactory.newInstance().setSetting("m1s_sync", binding.iconView.isSelected());

                            }
                        });
                    }
                }
                break;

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

    /**
     * Builds the opt 62007 command, with optnum and sync both 1 or 0 from syncEnabled, and block
     * and del set to 0. The same object is sent raw to sendPortCommand when UDP is online.
     * Otherwise it is sent as a string under "data" through sendCommands. Message -4 goes to
     * mHandler before sending, and -1 follows on a reply or timeout.
     */
    private void sendSyncCommand() {
        HashMap<String, String> map = new HashMap<>();
        IDataUtils.reportEvent(weakReference.get(), "A2000011", map);
        mHandler.sendEmptyMessage(-4);

        JSONObject commandJson = new JSONObject();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opt", 62007);
            jsonObject.put("block", 0);
            jsonObject.put("optnum", syncEnabled ? 1 : 0);
            jsonObject.put("sync", syncEnabled ? 1 : 0);
            jsonObject.put("del", 0);

            jsonObject.put("url", "https://www.recorder.example/");
            commandJson.put("data", jsonObject.toString());
        } catch (JSONException e) {
            AppLogger.error(logTag, "command", e);
        }

        if (DeviceState.udpOnline) {
            IotConnectionManager.getInstance().sendPortCommand(62007, jsonObject.toString());
        } else {
            sendCommands(commandJson);
        }
    }

    /**
     * Reads the "sync" extra as an int, where 1 means on. Without the extra the field keeps its
     * false default. The result is shown on the icon and also written to the "m1s_sync" setting.
     */
    private void restoreSyncState() {
        if (getIntent().hasExtra("sync")) {
            syncEnabled = getIntent().getIntExtra("sync", 0) == 1;
        }

        binding.iconView.setSelected(syncEnabled);
        SettingsFactory.newInstance().setSetting("m1s_sync", binding.iconView.isSelected());
    }

    /**
     * The icon and the root layout both send their clicks to onClick.
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_devicecloud);
        binding.iconView.setOnClickListener(this);
        binding.rootLayout.setOnClickListener(this);
    }

    private void initData() {
    }
}
