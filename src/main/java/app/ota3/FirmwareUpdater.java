/*
 * Runs a firmware update for a device: it reads the device's status over BLE, downloads a zip
 * package, unpacks it, parses a JSON descriptor with Gson and hands the resulting H1OtaRequest to
 * an OtaPushModel for pushing. Control flows start → deviceInfoListener → startDownload →
 * downloadListener.onSuccess → submitUpdateRequest → one of four build methods → otaTask.setInput.
 * The callbacks share the deviceInfo, cancelled and updating fields. Every state change goes
 * through stateDispatcher, which records it in state and posts it to the main thread. setListener
 * must be called before start, because dispatchMessage calls stateListener directly.
 */
package app.ota3;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.connecth1.entity.H1OtaDescEntity;
import com.elsavia.tjapp.connecth1.entity.H1OtaDescEntity.DescItem;
import com.elsavia.tjapp.connecth1.entity.H1OtaRequest;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.file.FileUtils;
import com.iflytek.common.utils.StringUtils;

import java.io.File;
import java.util.List;

import app.hardware.HardwareComponent;
import log.AppLogger;
import app.ota2.DownloadTask;
import app.ota2.OtaUpdater;
import app.ota2.ResultListener;
import app.ota2.StateListener;
import app.sync.DownloadModel;
import callback.DownloadListener;
import sdk.core.BatteryStateEvent;
import entity.ConnectIntent;
import ota.ble2.BleOtaManager;
import sdk.core.BatteryStateEvent;

/**
 * 下载升级包，解析描述文件，推送升级请求给固件完成升级。
 */
public class FirmwareUpdater implements OtaUpdater {
    private A1DeviceInfo deviceInfo;
    private UpdateState state = UpdateState.STATE_NONE;
    /**
     * Set to true once a download begins and cleared only in destroy, so a second start on the
     * same instance stops at the first check in startDownload.
     */
    private boolean updating;
    /**
     * Cleared by start and set by cancel; the download success callback and startDownload both
     * check it so that a late cancel still stops the flow.
     */
    private boolean cancelled = false;
    private DownloadModel downloader = new DownloadModel();
    private DeviceVersionEntity versionInfo;
    private StateListener stateListener;
    /**
     * Receives the built request through setInput, and its state events reach the outer listener
     * through stateDispatcher.
     */
    private DownloadTask<H1OtaRequest> otaTask = new OtaPushModel();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both constructors register stateDispatcher with the push task and register
     * connectionListener with BleOtaManager. When this constructor is used alone, versionInfo and
     * deviceInfo stay null.
     */
    public FirmwareUpdater() {
        otaTask.setStateListener(stateDispatcher);
        BleOtaManager.getInstance().setDeviceCallback(connectionListener);
    }

    /**
     * startDownload reads the package id and md5 from entity. The info object is given to the push
     * model here, but start later replaces the deviceInfo field with a fresh BLE reading.
     */
    public FirmwareUpdater(DeviceVersionEntity entity, A1DeviceInfo info) {
        this();
        versionInfo = entity;
        deviceInfo = info;
        if (otaTask instanceof OtaPushModel) {
            ((OtaPushModel) otaTask).setDevice(info);
        }
    }

    /**
     * Receives the result of the BLE device-info query made in start. A record state of 1 or 2
     * means recording is in progress, so the update fails at once with a toast. On error,
     * deviceInfo is set to null, and startDownload then reports STATE_UPDATE_FAIL.
     */
    private final ResultListener<A1DeviceInfo> deviceInfoListener = new ResultListener<A1DeviceInfo>() {
        @Override
        public void onSuccess(A1DeviceInfo value) {
            deviceInfo = value;
            if (null != value && (value.getRecSta() == 1 || value.getRecSta() == 2)) {
                ToastUtil.makeCustomToast("正在录音中，无法升级", Toast.LENGTH_SHORT).show();
                stateDispatcher.onStateChanged(UpdateState.STATE_UPDATE_FAIL, null);
                return;
            }
            startDownload();
        }

        @Override
        public void onError(int code, String msg) {
            deviceInfo = null;
            startDownload();
        }
    };

    @Override
    public void start() {
        cancelled = false;
        stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_START, null);
        HardwareComponent.getInstance().createBleHandler().getDeviceInfo(deviceInfoListener);
    }

    @Override
    public void setListener(StateListener listener) {
        stateListener = listener;
    }

    private final DownloadListener<ConnectIntent> downloadListener = new DownloadListener<ConnectIntent>() {

        @Override
        public void onFailure(int erroCode, String msg) {
            AppLogger.debug("", "");

            stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_FAIL, new ErrorMessage(erroCode, msg));
        }

        @Override
        public void onStart() {

            AppLogger.debug("", "");
            stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_START, null);

        }

        @Override
        public void onProgress(int currentByte, int totalByte) {

            AppLogger.debug("", "" + currentByte + "" + totalByte);
            stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOADING, new ProgressMessage(currentByte, totalByte));
        }

        @Override
        public void onSuccess(ConnectIntent enity) {

            // A cancel that arrives while the download is finishing is caught here, before any
            // unzipping.
            if (cancelled) {
                AppLogger.debug("", "");
                stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_CANCEL, null);
                return;
            }

            AppLogger.debug("", "");

            // Rebuilds the saved path from the directory and the "ota_test.zip" name that
            // startDownload passed in the ConnectIntent, then unpacks the zip into that same
            // directory.
            File file = new File(enity.getSaveDir() + File.separatorChar + enity.getFileName());

            List<File> files = FileUtils.unZipFile(file, enity.getSaveDir());
            AppLogger.debug("", "" + files);
            // A valid package must unpack to at least three files. For example, a zip holding two
            // files is rejected with the package-error string.
            if (null == files || files.size() < 3) {
                stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_FAIL, new ErrorMessage(-1, ElsaviaTjApplication.getAppContext().getString(R.string.update_package_error)));
                return;
            }
            // Success is reported before the descriptor is found, so listeners can see
            // STATE_DOWNLOAD_FAIL arrive after STATE_DOWNLOAD_SUCCESS.
            stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_SUCCESS, null);
            File jsonFile = null;
            // If more than one file matches the descriptor name, the last match wins.
            for (File f : files) {
                if (f.getName().equals("" + "")) {
                    jsonFile = f;
                }
            }

            if (null == jsonFile) {
                stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_FAIL, null);
                return;
            }

            String json = FileUtils.getString(jsonFile);
            AppLogger.debug("", "" + json);
            try {
                Gson gson = new Gson();
                H1OtaDescEntity descEntity = gson.fromJson(json, H1OtaDescEntity.class);
                AppLogger.debug("", "" + descEntity);
                if (null != descEntity) {

                    // On rejection, the zip and every unpacked file are deleted, so the next
                    // attempt downloads again. On acceptance, they are kept, because the request
                    // refers to them by absolute path.
                    boolean valid = submitUpdateRequest(descEntity.getOta_file_list(), files);
                    if (!valid) {
                        file.delete();
                        for (int i = 0; i < files.size(); i++) {
                            files.get(i).delete();
                        }
                    }

                } else {
                    stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_FAIL, null);
                }

            } catch (Exception e) {
                AppLogger.debug("", "" + e.getMessage());
                stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_FAIL, null);
            }
        }

        @Override
        public void onCancel() {
            AppLogger.debug("", "");

        }


    };
    private final listeners.ResultListener connectionListener = new listeners.ResultListener() {

        @Override
        public void onResult(BatteryStateEvent value) {
        }
    };

    /**
     * The flag is set before the downloader and push task are cancelled, so callbacks already in
     * flight see it. updating is left true.
     */
    @Override
    public void cancel() {
        AppLogger.debug("", "");
        cancelled = true;
        if (null != downloader) {
            downloader.cancel();
        }

        if (null != otaTask) {
            otaTask.cancel();
        }
    }

    /**
     * Unlike cancel, this resets updating and detaches deviceInfoListener from the BLE handler. It
     * does not set cancelled.
     */
    @Override
    public void destroy() {
        if (null != downloader) {
            downloader.cancel();
        }
        if (null != otaTask) {
            otaTask.onDestroy();
        }
        updating = false;
        HardwareComponent.getInstance().createBleHandler().removeDeviceInfoCallback(deviceInfoListener);
    }

    @Override
    public UpdateState getState() {
        return state;
    }

    /**
     * Returns true only when a request was handed to otaTask. An empty or null item list reports
     * STATE_DOWNLOAD_FAIL. A null request (wrong item count, unmatched type, missing file or
     * nothing to upgrade) reports STATE_UPDATE_FAIL. For example, a single item of type "wifi"
     * goes to buildRequest872.
     */
    private boolean submitUpdateRequest(List<DescItem> items, List<File> files) {
        AppLogger.debug("", "" + deviceInfo + "" + items);
        if (null == items || items.size() == 0) {

            stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_FAIL, null);
            return false;
        }
        H1OtaRequest otaRequest = null;

        // 根据描述文件中升级项的数量和类型生成升级请求
        if (items.size() == 1) {
            DescItem desc = items.get(0);
            if (desc.getType().equals("")) {
                otaRequest = buildRequest2837(items, files);
            }
            else if (desc.getType().equals("wifi")) {
                otaRequest = buildRequest872(items, files);
            }
        } else if (items.size() == 2) {
            DescItem desc = items.get(0);
            DescItem desc1 = items.get(1);
            if (desc.getType().equals("")) {
                otaRequest = buildDualRequest(items, files);
            }
            else if (desc.getType().equals("wifi")) {
                otaRequest = buildWifiDualRequest(items, files);
            }
        }
        // Only one or two items are handled. Three or more leave otaRequest null, which takes the
        // failure branch below.
        AppLogger.debug("", "" + describeRequest(otaRequest));
        if (otaRequest == null) {
            stateDispatcher.onStateChanged(UpdateState.STATE_UPDATE_FAIL, null);
            return false;
        } else {
            otaTask.setInput(otaRequest);
            return true;
        }
    }

    /**
     * Builds a log string of the update type, the OTA type and both paths, or returns null when
     * there is no request.
     */
    public String describeRequest(H1OtaRequest request) {
        if (request != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("updateType:" + request.getUpdateType());
            sb.append("" + request.getOtaType());
            sb.append(",872Path:" + request.getPath872());
            sb.append(",2837Path:" + request.getPath2837());
            return sb.toString();
        }
        return null;
    }

    /**
     * Builds a type-2 request that points path872 at the file named by the single item. It returns
     * null when that file is absent, or when the device's 872 version already equals the item
     * version. For example, device "1.2" and item "1.2" give null, which leads to
     * STATE_UPDATE_FAIL.
     */
    private H1OtaRequest buildRequest872(List<DescItem> items, List<File> files) {
        DescItem d0 = items.get(0);
        H1OtaRequest r = new H1OtaRequest(2);
        r.setUpdateType(2);
        File f0 = findFileByName(files, d0.getName());
        if (f0 != null && f0.exists()) {

            r.setPath872(f0.getAbsolutePath());
            if (StringUtils.isEquals(deviceInfo.getFwVersion872(), d0.getVersion())) {
                return null;
            }
            return r;
        }
        return null;

    }

    /**
     * Mirrors buildRequest872 for the 2837 side with update type 3: it returns null when the file
     * is missing or the device's 2837 version already matches.
     */
    private H1OtaRequest buildRequest2837(List<DescItem> items, List<File> files) {
        DescItem d0 = items.get(0);
        H1OtaRequest r = new H1OtaRequest(3);
        r.setUpdateType(3);
        File f0 = findFileByName(files, d0.getName());
        if (f0 != null && f0.exists()) {

            r.setPath2837(f0.getAbsolutePath());
            if (StringUtils.isEquals(deviceInfo.getFwVersion2837(), d0.getVersion())) {
                return null;
            }
            return r;
        }
        return null;
    }

    /**
     * Both files must exist or null is returned. The two item versions are then compared with the
     * device's 872 and 2837 versions. If only one comparison differs, type 2 or 3 is chosen. If
     * both are equal, null is returned and nothing is pushed. If both differ, type 4 is kept.
     */
    private H1OtaRequest buildDualRequest(List<DescItem> items, List<File> files) {
        DescItem d0 = items.get(0);
        DescItem d1 = items.get(1);
        H1OtaRequest r = new H1OtaRequest(1);
        r.setUpdateType(4);
        File f;
        f = findFileByName(files, d0.getName());
        if (f == null || !f.exists()) {
            return null;
        }
        r.setPath2837(f.getAbsolutePath());
        f = findFileByName(files, d1.getName());
        if (f == null || !f.exists()) {
            return null;
        }
        r.setPath872(f.getAbsolutePath());
        // 只有一个版本与设备不同时只升级该部分，都相同时不升级
        if (!StringUtils.isEquals(deviceInfo.getFwVersion872(), d0.getVersion())
                && StringUtils.isEquals(deviceInfo.getFwVersion2837(), d1.getVersion())) {
            r.setUpdateType(2);
        } else if (StringUtils.isEquals(deviceInfo.getFwVersion872(), d0.getVersion())
                && !StringUtils.isEquals(deviceInfo.getFwVersion2837(), d1.getVersion())) {
            r.setUpdateType(3);
        } else if (StringUtils.isEquals(deviceInfo.getFwVersion872(), d0.getVersion())
                && StringUtils.isEquals(deviceInfo.getFwVersion2837(), d1.getVersion())) {
            return null;
        } else {
            r.setUpdateType(4);
        }

        return r;

    }

    /**
     * Same decision table as buildDualRequest, but item 0 supplies path872, item 1 supplies
     * path2837, and the type when both versions differ is 1.
     */
    private H1OtaRequest buildWifiDualRequest(List<DescItem> items, List<File> files) {
        DescItem d0 = items.get(0);
        DescItem d1 = items.get(1);
        H1OtaRequest r = new H1OtaRequest(1);
        r.setUpdateType(1);
        File f;
        f = findFileByName(files, d0.getName());
        if (f == null || !f.exists()) {
            return null;
        }
        r.setPath872(f.getAbsolutePath());
        f = findFileByName(files, d1.getName());
        if (f == null || !f.exists()) {
            return null;
        }
        r.setPath2837(f.getAbsolutePath());
        if (!StringUtils.isEquals(deviceInfo.getFwVersion872(), d0.getVersion())
                && StringUtils.isEquals(deviceInfo.getFwVersion2837(), d1.getVersion())) {
            r.setUpdateType(2);
        } else if (StringUtils.isEquals(deviceInfo.getFwVersion872(), d0.getVersion())
                && !StringUtils.isEquals(deviceInfo.getFwVersion2837(), d1.getVersion())) {
            r.setUpdateType(3);
        } else if (StringUtils.isEquals(deviceInfo.getFwVersion872(), d0.getVersion())
                && StringUtils.isEquals(deviceInfo.getFwVersion2837(), d1.getVersion())) {
            return null;
        } else {
            r.setUpdateType(1);
        }

        return r;

    }

    /**
     * Matches by exact file name and returns the first hit, or null when no unpacked file has that
     * name.
     */
    private File findFileByName(List<File> files, String name) {
        for (File f : files) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;

    }
    /**
     * The checks run in this order: already updating, cancelled, no device info, then battery.
     * Each one except the first reports a state and stops before any download begins.
     */
    private void startDownload() {

        if (updating) {
            AppLogger.debug("", "");
            return;
        }

        if (cancelled) {
            stateDispatcher.onStateChanged(UpdateState.STATE_DOWNLOAD_CANCEL, null);
            return;
        }

        if (null == deviceInfo) {

            stateDispatcher.onStateChanged(UpdateState.STATE_UPDATE_FAIL, null);
            return;
        }

        // The battery level must be at least 20: a level of 19 reports STATE_LOW_BATTERY, while 20
        // proceeds.
        if (deviceInfo.getBatLevel() < 20) {

            stateDispatcher.onStateChanged(UpdateState.STATE_LOW_BATTERY, null);
            return;
        }
        // Set before the download starts, so a second deviceInfoListener callback cannot start a
        // parallel download.
        updating = true;

        String dir = AppConfig.getTempPath() + File.separatorChar + "";
        File file = new File(dir);
        // A regular file at the directory path would stop mkdirs from creating the directory, so
        // it is deleted first.
        if (file.isFile()) {
            file.delete();
        }
        file.mkdirs();

        // The package URL ends in the version id. The md5 from versionInfo goes into the
        // ConnectIntent together with the save name and directory that onSuccess reads back.
        String url = "https://ota.example/UpdateService/v1/packages/" + versionInfo.getId();
        ConnectIntent entity = new ConnectIntent("ota_test.zip", "", dir, url,
                versionInfo.getMd5());

        AppLogger.debug("", "" + entity);
        AppLogger.debug("", "" + entity);
        downloader.setDownloadEntity(entity);
        downloader.setListener(downloadListener);
        downloader.start();
    }

    /**
     * Stores the new state synchronously on the caller's thread and then posts delivery to the
     * main looper. As a result, getState can return a state that the outer listener has not yet
     * received.
     */
    private final StateListener stateDispatcher = new StateListener() {
        private void dispatchMessage(UpdateState state, StateMessage msg) {
            stateListener.onStateChanged(state, msg);
        }
        @Override
        public void onStateChanged(UpdateState state, StateMessage msg) {

            AppLogger.debug("", "" + state + "" + msg);
            FirmwareUpdater.this.state = state;
            mainHandler.post(() -> dispatchMessage(state, msg));
        }

    };

}
