/*
 * Shows the delete-confirmation dialog for a recording and decides whether to offer a checkbox
 * that also deletes the matching file on the device. The constructor sets the first state from
 * TellaDorManager: serial match plus connection state. bindRecord can then hand control to
 * V2HardwareManager, whose match check drives refreshViews. The dialog registers its state
 * listener in onStart and removes it in onStop, and each callback queues a refresh. Commit reports
 * the checkbox state only while the checkbox is visible.
 */
package com.elsavia.tjapp.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.iflytek.common.log.WzhLog;

import app.device4.DeviceFileMatcher;
import app.device4.V2HardwareManager;
import app.hardware.HardwareComponent;
import app.connection.DeviceStateListener;
import app.connection.TransferSession;

/**
 *  删除音频dialog
 */
public class A1DeleteAudioDialog extends Dialog implements View.OnClickListener {

    private Context context;

    public final String tag = this.getClass().getSimpleName();

    private TextView cancelView;

    private TextView commitView;

    private TextView titleView;

    private TextView action1View;//删除文件

    private CheckBox checkBox;

    /**
     * Receives onCommit or onCancel. It may stay null, in which case clicks only dismiss.
     */
    DeleteListener listener;
    /**
     * Stays null unless bindRecord accepts a record. While it is null, onStart registers nothing
     * and refreshViews reports no matching file.
     */
    private V2HardwareManager fileManager;
    /**
     * Record set by bindRecord. refreshViews passes it to hasMatchingFile.
     */
    private RecordInfo recordInfo;

    /**
     * Every connection callback only schedules a refresh, so any connection change re-checks
     * whether the device still holds a matching file. It is registered in onStart and removed in onStop, and
     * only once bindRecord has set fileManager.
     */
    private final DeviceStateListener taskListener = new DeviceStateListener() {
        @Override
        public void onConnecting(TransferSession session) {
            postRefresh();
        }

        @Override
        public void onDisconnected(TransferSession session) {
            postRefresh();
        }

        @Override
        public void onError(TransferSession session, String code, Throwable error) {
            postRefresh();
        }

        @Override
        public void onConnected(TransferSession session) {
            postRefresh();
        }

        @Override
        public void onConnectFailed(TransferSession session, int pulses) {
            postRefresh();
        }
    };

    public A1DeleteAudioDialog(Context context, RecordInfo recordInfo,int styleId) {
        super(context, styleId);
        this.context=context;
        initView(recordInfo);
    }

    private void initView(RecordInfo recordinfo) {
        setContentView(R.layout.dialog_deleteaudio);
        cancelView = findViewById(R.id.tv_deletea_cancel);
        checkBox = findViewById(R.id.checkbox);
        commitView = findViewById(R.id.tv_deletea_commit);
        titleView = findViewById(R.id.tv_recordmenu_title);
        action1View = findViewById(R.id.tv_recordmenu_action1);
        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // With a null record, none of the branches run and every view keeps its layout default.
        if (recordinfo != null) {
            WzhLog.i(tag,String.format("recordEntity.isFromA1():%s,TellaDorManager.getInstance().isBleConnected():%S,TellaDorManager.getInstance().isSessionActive():%s,HardWareComponent.getInstance().isH1Wifi():%s"
                    ,recordinfo.isFromA1(),
                    TellaDorManager.getInstance().isBleConnected(),TellaDorManager.getInstance().isSessionActive(),HardwareComponent.getInstance().isH1Wifi()));
            if (recordinfo.isFromA1()) {
                A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
                // TextUtils.equals also counts two null serials as equal. So a device with no
                // serial matches a record with no serial.
                if (deviceInfo!=null&&TextUtils.equals(deviceInfo.getSn(), recordinfo.getSn())) {
                    WzhLog.i(tag,String.format("deviceInfo.getSn():%s,recordEntity.getSn():%s",deviceInfo.getSn(), recordinfo.getSn()));
                    // && binds tighter than ||, so this reads (BLE connected and session active)
                    // or H1 Wi-Fi. For example, BLE connected with no active session still shows
                    // the checkbox if isH1Wifi() is true.
                    if (TellaDorManager.getInstance().isBleConnected() && TellaDorManager.getInstance().isSessionActive() || HardwareComponent.getInstance().isH1Wifi()) {
                        checkBox.setVisibility(View.VISIBLE);
                        titleView.setText("同时删除录音笔内对应文件");
                        action1View.setVisibility(View.VISIBLE);
                        action1View.setText("删除文件");
                    } else {
                        checkBox.setVisibility(View.GONE);
                        titleView.setText("删除后音频及转写结果不可恢复？");
                        action1View.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                    titleView.setText("删除后音频及转写结果不可恢复？");
                    action1View.setVisibility(View.VISIBLE);
                }
            }else{
                checkBox.setVisibility(View.GONE);
                action1View.setVisibility(View.VISIBLE);
                titleView.setText("删除后音频及转写结果不可恢复");
            }

        }

    }

    /**
     * Posted refreshes can run after the dialog is dismissed. This guard leaves the views alone in
     * that case.
     */
    private void refreshIfShowing() {
        if (isShowing()) {
            refreshViews();
        }
    }

    /**
     * Rebuilds the checkbox, title and action text from the device file check alone. This replaces
     * the state chosen in initView.
     */
    private void refreshViews() {
        boolean matchingDeviceFile = fileManager != null && fileManager.hasMatchingFile(recordInfo);
        checkBox.setVisibility(matchingDeviceFile ? View.VISIBLE : View.GONE);
        action1View.setVisibility(View.VISIBLE);
        if (matchingDeviceFile) {
            titleView.setText(R.string.ifly_loop_delete_matching_file);
            action1View.setText("删除文件");
        } else {
            // Clears any earlier tick so the checkbox starts unchecked if a later refresh shows it
            // again.
            checkBox.setChecked(false);
            titleView.setText("删除后音频及转写结果不可恢复");
            action1View.setText("删除文件？");
        }
    }

    private void postRefresh() {
        // View.post runs refreshIfShowing on the UI thread's message queue instead of on the
        // thread that delivered the callback.
        checkBox.post(this::refreshIfShowing);
    }

    /**
     * For this to register the connection listener, it must be called before show(), because
     * onStart is where registration happens.
     */
    public void bindRecord(RecordInfo recordInfo) {
        // A null record, or an origin that fails isSixteen, returns with nothing changed. The
        // dialog then keeps the initView state and fileManager stays null.
        if (recordInfo == null || !DeviceFileMatcher.isSixteen(recordInfo.getOrigin())) {
            return;
        }
        this.recordInfo = recordInfo;
        fileManager = V2HardwareManager.getInstance(context);
        checkBox.setChecked(false);
        refreshViews();
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_deletea_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_deletea_commit) {
            if (listener != null) {
                int visibility = checkBox.getVisibility();
                // A hidden checkbox counts as false, even if it was ticked before it was hidden.
                listener.onCommit(visibility == View.VISIBLE ? checkBox.isChecked() : false);
            }
            dismiss();
        } else if (view.getId() == R.id.tv_recordmenu_title) {
            // Tapping the title toggles the checkbox, but only while it is visible.
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }

    public interface DeleteListener {
        void onCommit(boolean currentCheck);

        void onCancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (fileManager != null) {
            fileManager.addListener(taskListener);
            refreshViews();
        }
    }

    @Override
    protected void onStop() {
        if (fileManager != null) {
            // The listener is removed before super.onStop, so a stopped dialog receives no more
            // connection callbacks.
            fileManager.removeListener(taskListener);
        }
        super.onStop();
    }
}
