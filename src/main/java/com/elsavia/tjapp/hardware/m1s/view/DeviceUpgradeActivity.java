/*
 * Checks whether a newer firmware package exists for the connected M1s device, shows its size and
 * notes, then drives the device through downloading the package and installing it, with progress
 * drawn in a round view. onCreate reads the installed version from the intent and sends request
 * 20310; the reply becomes a HardwareVersionEntity whose URL, version and MD5 are kept in fields
 * for the later download command. Device commands are JSON objects holding an inner JSON string
 * under "data" and keyed by an opt code. Replies come back through parseCommandResult, device
 * reports through onResult and parseReportResult, and failures through onError. Progress and
 * timeouts pass through mHandler to onMessage, while the shared fields progress, upgradeFinished,
 * retryAllowed and retryCount decide whether the main button downloads or installs.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.RoundListBinding;
import app.callback3.OperationResult;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.HardwareVersionEntity;
import com.elsavia.tjapp.entity.response.M1sUpgressEntity;
import com.elsavia.tjapp.entity.response.M1sVersionEntity;
import com.elsavia.tjapp.entity.response.M1sVprogressEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUpgradeActivity extends BaseActivity
        implements View.OnClickListener,
        IotConnectionManager.ResultListener {

    private static final String TAG = "DeviceUpgradeActivity";
    /**
     * Set in initView and read by every view method, so initView must run before any of them;
     * onCreate keeps that order.
     */
    RoundListBinding binding = null;

    /**
     * Taken from the "Version" extra; requestDeltaPatchCheck treats its last character as a
     * separate model suffix.
     */
    private String currentVersion = "";
    /**
     * These three stay empty until showVersionInfo fills them, and sendDownloadCommand sends
     * whatever they hold.
     */
    private String downloadUrl = "";
    private String latestVersion = "";
    private String packageMd5 = "";
    private final int MSG_PROGRESS = 1001;
    private final int MSG_DOWNLOAD_DONE = 1002;
    /**
     * Posted 20 s after a download is accepted or progress rises; if it is not cancelled in time,
     * onMessage shows the error state.
     */
    private final int MSG_TIMEOUT = 9999;
    /**
     * Set only when updateProgress completes; together with progress == 100 it makes the main
     * button send the install command instead of a download.
     */
    private boolean upgradeFinished = false;
    /**
     * Set by the "flag" extra; onBackPressed then ignores back presses.
     */
    private boolean backLocked = false;
    /**
     * Compared with latestVersion to decide whether the package is already in place.
     */
    private String otaVersion = "";
    /**
     * Allows onError to resend the download after error 32032; the button resets it, and
     * updateProgress clears it once a report arrives while progress is already nonzero.
     */
    private boolean retryAllowed = true;
    /**
     * Starts at -1 so the first report of any value, even 0, is accepted; updateProgress never
     * lets it go down.
     */
    int progress = -1;
    /**
     * Counts automatic resends in onError, which stops after five.
     */
    private int retryCount = 0;

    Disposable disposable;

    /**
     * Sent only from onClick after a completed download; the result comes back as a 62016 report
     * in parseReportResult or as an onError call with opt 62016.
     */
    private void sendUpgradeCommand() {


        JSONObject baseObject = new JSONObject();

        try {


            baseObject.put("opt", 62016);
            baseObject.put("optnum", 0);
            baseObject.put("block", 0);

            JSONObject object = new JSONObject();

            object.put("data", baseObject.toString());

            sendCommands(true, object);

        } catch (Exception e) {

        }

    }

    /**
     * Builds the same wrapped payload as the other commands, but over UDP it sends only the inner
     * JSON through the port command; the reply is handled in parseCommandResult case 62017.
     */
    private void sendProgressQuery() {
        JSONObject dataObj = new JSONObject();

        try {


            dataObj.put("opt", 62017);
            dataObj.put("optnum", 0);
            dataObj.put("block", 1);

            JSONObject object = new JSONObject();

            object.put("data", dataObj.toString());

            // The return keeps the wrapped command from being sent a second time over the other
            // channel.
            if (DeviceState.udpOnline) {
                IotConnectionManager.getInstance().sendPortCommand(62017, dataObj.toString());
                return;
            }

            sendCommands(object);

        } catch (Exception e) {

        }
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_device_upgrade);
        // The "flag" extra hides the top bar and locks the back key for the whole screen.
        if (getIntent().hasExtra("flag")) {
            backLocked = true;
            binding.layoutTop.setVisibility(View.INVISIBLE);
        }
    }


    private void bindClickListeners() {
        binding.btnAction.setOnClickListener(this);
        binding.roundView.setOnClickListener(this);
        binding.layoutTop.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // The other two extras are read only when "Version" is present; without it the screen
        // shows a failure toast and no version check is made.
        if (getIntent().hasExtra("Version")) {
            currentVersion = getIntent().getStringExtra("Version");

            if (getIntent().hasExtra("otaversion")) {
                otaVersion = getIntent().getStringExtra("otaversion");
            }

            if (getIntent().hasExtra("lasterVersion")) {
                latestVersion = getIntent().getStringExtra("lasterVersion");
            }

            binding.tvAction.setText(ResourceUtils.getString(R.string.version_pre) + currentVersion);

            binding.tvTime.setText(ResourceUtils.getString(R.string.version_pre) + currentVersion);

            // Starts the version check as soon as the installed version is known.
            requestDeltaPatchCheck();
        } else {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.version_fail), 0).show();
        }
    }

    private void requestDeltaPatchCheck() {
        if (StringUtils2.isBlank(currentVersion)) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.version_fail), 0).show();

        } else {
            // Example: "1.2.3.a" gives "1.2.3." here, the trailing dot is removed to give "1.2.3",
            // and "a" becomes the suffix in deviceType "M1s_a".
            String clientVersion = currentVersion.substring(0, currentVersion.length() - 1);
            if (clientVersion.endsWith(".")) {
                clientVersion = clientVersion.substring(0, clientVersion.length() - 1);
            }

            String madeVersion = currentVersion.substring(currentVersion.length() - 1, currentVersion.length());

            JSONObject object = new JSONObject();
            try {
                object.put("requestUrl", "https://update.example/UpdateService/v1/updates/hardware/deltaPatch/check");
                object.put("clientVersion", clientVersion);
                object.put("deviceType", "M1s" + "_" + madeVersion);
                object.put("platform", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 20310 sends the reply to case 20310 of onOperationResult.
            requestNet(20310, true, object.toString());
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Only the three codes below are handled here; other codes posted by this class, such as
        // -1, 2002, 32000 and 32036, reach only super.onMessage.
        switch (msg.what) {

            case MSG_TIMEOUT:
                // The timeout can fire after the screen has closed, so nothing is touched once the
                // activity is gone or finishing.
                if (weakReference.get() != null && !isFinishing()) {
                    showUpgradeError(true, "");
                }

                break;

            case MSG_PROGRESS:

                int progress = (int) msg.obj;
                // A rate of exactly 100 is treated as a finished download; any other rate is drawn
                // as ongoing progress.
                updateProgress(progress, progress == 100 ? true : false);
                break;
            case MSG_DOWNLOAD_DONE:

                // Every sender shown passes true, so this always switches the screen to the error
                // state.
                showUpgradeError((Boolean) msg.obj, "");

                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_updatenow) {
            IDataUtils.reportModuleEventWithSn("M201", "M201002");
            // Downloads unless both a completed download and progress 100 are recorded. For
            // example, progress 100 with upgradeFinished true installs, while progress 40
            // downloads again.
            if (!upgradeFinished || progress != 100) {

                HashMap<String, String> pMap = new HashMap<>();
                IDataUtils.reportEvent(weakReference.get(), "A2000015", pMap);
                // Resets the retry budget so that onError can resend this new attempt up to five
                // times.
                retryAllowed = true;
                retryCount = 0;
                sendDownloadCommand();


            } else {
                HashMap<String, String> pMap = new HashMap<>();
                IDataUtils.reportEvent(weakReference.get(), "A2000019", pMap);
                sendUpgradeCommand();

            }
        } else if (v.getId() == R.id.progressview) {

            // Disposes the subscription held in disposable if one is still active.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        } else if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Carries the package URL, MD5 and version captured by showVersionInfo. The acceptance reply
     * arrives in parseCommandResult case 62014, and later download status arrives as 61001
     * reports.
     */
    private void sendDownloadCommand() {
        AppLogger.error("重试", "---");
        JSONObject baseObject = new JSONObject();

        try {


            baseObject.put("opt", 62014);
            baseObject.put("optnum", 0);
            baseObject.put("block", 1);

            baseObject.put("url", downloadUrl);

            baseObject.put("md5", packageMd5);

            baseObject.put("version", latestVersion);

            JSONObject object = new JSONObject();

            object.put("data", baseObject.toString());

            sendCommands(object);
        } catch (Exception e) {

        }


    }

    @Override
    protected void parseReportResult(int opt, String dataJson) {


        // Reports are decoded by opt code. 61001 carries download status, 61002 a record status,
        // and 62016 the outcome of the install command.
        switch (opt) {
            case 61001:
                AppLogger.error(TAG, "下载状态通知:" + dataJson);

                M1sUpgressEntity m1sUpgressEntity = IotConnectionManager.getInstance().parseJson(M1sUpgressEntity.class, null, dataJson);

                Message msg = Message.obtain();
                // Errcode 0 passes the rate on as progress; any other errcode shows the error
                // state. A report that cannot be parsed is dropped.
                if (m1sUpgressEntity != null) {
                    if (m1sUpgressEntity.getErrcode() == 0) {
                        msg.what = MSG_PROGRESS;
                        msg.obj = m1sUpgressEntity.getRate();
                    } else {
                        msg.what = MSG_DOWNLOAD_DONE;
                        msg.obj = true;
                    }
                    mHandler.sendMessage(msg);
                }
                break;


            case 61002:
                AppLogger.error(TAG, "上报录音状态通知:" + dataJson);
                RecordStatusEntity recordStatusEntity = IotConnectionManager.getInstance().parseJson(RecordStatusEntity.class, null, dataJson);
                // Status 1 shows a toast, opens the manage screen and closes this one, so the
                // upgrade cannot continue from here.
                if (recordStatusEntity.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.m1s_doingrecord), 0).show();
                            UserSessionHelper.startM1sManage(weakReference.get(), null);
                            finish();
                        }
                    });
                    return;
                }

                break;

            case 62016:
                AppLogger.error("下载完成", "---" + dataJson);
                // Posts what -1, as onResult and onError also do.
                mHandler.sendEmptyMessage(-1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The dialogs need a live activity, so the outcome is ignored once the
                        // screen is closing.
                        if (weakReference.get() != null && !isFinishing()) {

                            CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, dataJson);

                            if (commandBaseData != null) {

                                if (commandBaseData.getErrcode() == 0) {
                                    AppLogger.error("更新完成", "---");
                                    showExitDialog();

                                } else if (commandBaseData.getErrcode() == 32029) {
                                    showLowBatteryDialog();

                                } else {
                                    showUpgradeError(true, "");

                                }
                            }

                        }

                    }
                });

                break;
        }
    }

    private void showExitDialog() {
        BaseDialog upgradeDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

                // Connect mode 4 opens a different main screen from all other modes; cancel does
                // nothing.
                if (DeviceState.connectMode == 4) {
                    UserSessionHelper.startMainSelectFour(weakReference.get(), null);

                } else {
                    UserSessionHelper.startMainSelect(weakReference.get(), null, DeviceState.connectMode);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        upgradeDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        upgradeDialog.showWithButtons(getString(R.string.m1s_exit), getString(R.string.ok));
    }


    private void showUpgradeError(boolean showError, String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Nothing happens when showError is false. When it is true, the error icon is
                // shown and the button is enabled again, but what the button sends still depends
                // on the check in onClick.
                if (showError) {
                    binding.ivIconRight.setImageResource(R.drawable.icon_upgradeerror);
                    binding.ivIconRight.setVisibility(View.VISIBLE);
                    binding.tvCount.setText("");
                    binding.btnAction.setText("重新下载");
                    binding.btnAction.setEnabled(true);
                    binding.layoutContent.setVisibility(View.GONE);
                    binding.tvDesc.setVisibility(View.VISIBLE);
                }

            }
        });


    }

    private void showLowBatteryDialog() {
        // Both callbacks are empty, so the dialog only informs the user.
        BaseDialog upgradeDialog = new BaseDialog(weakReference, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        upgradeDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        upgradeDialog.showWithButtons(getString(R.string.m1s_lowbattery), getString(R.string.ok));


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume so that device results reach onResult, onError and
        // onCommandRetry here.
        IotConnectionManager.getInstance().setResultListener(this);
    }

    @Override
    protected void parseCommandResult(int opt, String dataJson, CommandBaseData baseData) {
        super.parseCommandResult(opt, dataJson, baseData);

        switch (opt) {

            case 62014://开始更新


                // On a failed start, only errcode 32029 shows anything (the low-battery dialog);
                // other failures leave the screen unchanged.
                if (baseData.getErrcode() != 0) {

                    upgradeFinished = false;

                    if (baseData.getErrcode() == 32029) {
                        showLowBatteryDialog();
                    }

                } else {
                    showDownloadingState();
                    // Arms the timeout so that a device that reports no progress for 20 s leads to
                    // the error state.
                    mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 20000);
                }

                break;
            case 62017://查询进度

                // A failed progress query is ignored, and the screen keeps showing the version
                // details and the button.
                if (baseData.getErrcode() != 0) {

                    return;
                }

                M1sVprogressEntity progressEntity = IotConnectionManager.getInstance().parseJson(M1sVprogressEntity.class, null, dataJson);

                if (progressEntity != null) {

                    // A rate of 0 means no download is running; nothing changes and the user
                    // starts one with the button.
                    if (progressEntity.getRate() != 0) {

                        AppLogger.error("当前有正在下载的进度", "--");

                        int rate = progressEntity.getRate();

                        // A rate equal to 32021 is dropped instead of being passed on as progress.
                        if (progressEntity.getRate() == 32021) {

                            return;
                        }

                        Message msg = Message.obtain();

                        msg.what = MSG_PROGRESS;
                        msg.obj = progressEntity.getRate();

                        mHandler.sendMessage(msg);

                    } else {
                        AppLogger.error("当前无在下载的进度", "--直接去设置下载");

                        return;

                    }
                }
                break;
        }
    }

    @Override
    public void onNetworkTimeout() {
        // Posts what -1, as onResult and onError also do.
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void onError(int opt, int optnum, int errCode) {

        mHandler.sendEmptyMessage(-1);

        // Error 61005, and error 32036 on opt 62002, both post message 32036, which only
        // super.onMessage receives.
        if (errCode == 61005) {
            mHandler.sendEmptyMessage(32036);
        }

        if (opt == 62002 && errCode == 32036) {
            mHandler.sendEmptyMessage(32036);
        }

        if (opt == 61001) {


            // Example: with retryAllowed true, each 32032 resends the download and increments
            // retryCount. After five resends, further 32032 errors do nothing at all. Once
            // retryAllowed has been cleared, a 32032 falls through to the error state like any
            // other code.
            if (errCode == 32032 && retryAllowed) {
                if (retryCount < 5) {
                    sendDownloadCommand();
                    retryCount++;
                }

            } else {

                Message msg = Message.obtain();
                msg.what = MSG_DOWNLOAD_DONE;
                msg.obj = true;
                mHandler.sendMessage(msg);

            }

        }

        if (opt == 62016) {//开始升级失败

            // A failed install shows the low-battery dialog for 32029 and the error state for
            // anything else.
            if (errCode == 32029) {//低电量提示

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showLowBatteryDialog();

                    }
                });

            } else {
                showUpgradeError(true, "");
            }
        }
    }

    @Override
    public void onResult(String result) {

        // Parses the raw result only to read its opt code; text that does not parse is ignored.
        DeviceReportedData baseEntity = IotConnectionManager.getInstance().parseJson(DeviceReportedData.class, null, result);
        if (baseEntity == null) {
            return;
        }

        mHandler.sendEmptyMessage(-1);
        parseReportResult(baseEntity.getOpt(), result);

        // Over UDP the raw result is also posted as message 2002, which only super.onMessage
        // receives.
        if (DeviceState.udpOnline) {
            Message msg = new Message();
            msg.what = 2002;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onOperationResult(int type, OperationResult result, int requestCode) {

        BaseEntity baseEntity = (BaseEntity) result;

        switch (requestCode) {

            case 20310:

                // "000000" is the success code checked for both requests; any other code leaves
                // the screen as it is.
                if (result != null && "000000".equals(baseEntity.getRetCode())) {

                    M1sVersionEntity m1sVersionEntity = (M1sVersionEntity) result;

                    handleVersionResponse(m1sVersionEntity);

                }

                break;
            case 90005:

                if (result != null && "000000".equals(baseEntity.getRetCode())) {
                    HardwareVersionEntity versionEntity = (HardwareVersionEntity) result;

                    // Update "0" means no update, so the details are not shown.
                    if ("0".equalsIgnoreCase(versionEntity.getUpdate())) {
                        return;
                    }
                    if (baseEntity.getRetCode().equals("000000")) {
                        showVersionInfo(versionEntity);

                    }
                }

                break;
        }
    }

    private void handleVersionResponse(M1sVersionEntity versionEntity) {
        AppLogger.error("m1s version info", "--" + versionEntity.getId());


        // Update "0" means nothing to offer, so the screen stays on its header.
        if ("0".equalsIgnoreCase(versionEntity.getUpdate())) {
            return;
        }

        if (versionEntity.getRetCode().equals("000000")) {


            HardwareVersionEntity hardwareVersionEntity = new HardwareVersionEntity();
            hardwareVersionEntity.setMd5(versionEntity.getMd5());
            hardwareVersionEntity.setUpdate(versionEntity.getUpdate());
            // Appending ".d" gives the version a fourth segment, which compareFirmwareVersions
            // uses. For example, "1.2.3" becomes "1.2.3.d".
            hardwareVersionEntity.setLatestVersion(versionEntity.getLatestVersion() + ".d");

            // The default URL is built from the package id and replaced by the fix URL when one is
            // given.
            hardwareVersionEntity.setLatestVersionUrl("https://update.example/UpdateService/v1/packages/" + versionEntity.getId());
            if (!StringUtils2.isBlank(versionEntity.getFixVersionUrl())) {
                hardwareVersionEntity.setLatestVersionUrl(versionEntity.getFixVersionUrl());
            }
            // The size is stored as text; showVersionInfo parses it back and falls back to 0.
            hardwareVersionEntity.setSize(versionEntity.getPackageSize() + "");
            hardwareVersionEntity.setLatestVersionInfo(versionEntity.getLatestVersionInfo());

            hardwareVersionEntity.setMessage(versionEntity.getLatestVersionInfo());

            showVersionInfo(hardwareVersionEntity);

        }

    }

    private boolean isLatestVersionInstalled() {
        // Only a result of 0 counts, so blank versions (-1) and mismatched segment counts (2) both
        // mean the package is not installed.
        return compareFirmwareVersions(otaVersion, latestVersion) == 0;
    }

    /**
     * Returns -1 for a blank input, 0 for equal strings, 2 when the segment counts or fourth
     * segments differ, and otherwise the result of compareVersionStrings. Example: "1.2.4.d"
     * against "1.2.3.d" compares "1.2.4" with "1.2.3" and returns -1; "1.2.3.d" against "1.2.3"
     * returns 2.
     */
    private int compareFirmwareVersions(String firstVersion, String secondVersion) {
        if (StringUtils2.isBlank(firstVersion) || StringUtils2.isBlank(secondVersion)) {
            return -1;
        }

        if (firstVersion.equals(secondVersion)) {
            return 0;
        }

        String[] firstSegments = firstVersion.split("\\.");
        String[] secondSegments = secondVersion.split("\\.");

        int firstLength = firstSegments.length;
        int secondLength = secondSegments.length;

        if (firstLength != secondLength) {

            AppLogger.error("==== ", " 版本号长度不匹配 " + firstVersion + " : " + secondVersion);

            return 2;
        }

        // With four or more segments, only the fourth segment and the first three are looked at;
        // any segments after the fourth are ignored.
        if (firstLength > 3 && secondLength > 3) {

            if (firstSegments[3].equals(secondSegments[3])) {

                String versionA = firstSegments[0] + "." + firstSegments[1] + "." + firstSegments[2];
                String versionB = secondSegments[0] + "." + secondSegments[1] + "." + secondSegments[2];

                AppLogger.error("=== ", versionA + " +++ " + versionB);

                return compareVersionStrings(versionA, versionB);

            } else {
                return 2;
            }
        }

        // Versions with fewer than four segments are compared whole.
        return compareVersionStrings(firstVersion, secondVersion);
    }

    /**
     * Returns -1 when the first version is higher, 1 when the second is higher, 0 when they match,
     * and -1 for an empty input. Every segment that is compared goes through Integer.parseInt,
     * which throws NumberFormatException on a non-numeric segment.
     */
    private int compareVersionStrings(String firstVersion, String secondVersion) {
        if (StringUtil.isEmpty(firstVersion) || StringUtil.isEmpty(secondVersion)) {
            return -1;
        }
        if (firstVersion.equals(secondVersion)) {
            return 0;
        }
        String[] firstSegments = firstVersion.split("\\.");
        String[] secondSegments = secondVersion.split("\\.");
        AppLogger.debug("HardwareUpgradeActivity", "version1Array==" + firstSegments.length);
        AppLogger.debug("HardwareUpgradeActivity", "version2Array==" + secondSegments.length);
        int minLength = Math.min(firstSegments.length, secondSegments.length);
        AppLogger.debug("HardwareUpgradeActivity", "=====>" + firstSegments[0]);
        int difference = 0;
        int index = 0;
        for (; index < minLength; index++) {
            // Example: "1.2.3" against "1.2.10" stops at index 2 with 3 - 10 = -7, so the method
            // returns 1.
            difference = Integer.parseInt(firstSegments[index]) - Integer.parseInt(secondSegments[index]);
            if (difference != 0) {
                break;
            }
        }
        // When the shared segments match, any extra nonzero segment decides. "1.2.1" against "1.2"
        // returns -1, while "1.2.0" against "1.2" returns 0.
        if (difference == 0) {
            for (int i = index; i < firstSegments.length; i++) {
                if (Integer.parseInt(firstSegments[i]) > 0) {
                    return -1;
                }
            }
            for (int i = index; i < secondSegments.length; i++) {
                if (Integer.parseInt(secondSegments[i]) > 0) {
                    return 1;
                }
            }
            return 0;
        }
        return difference > 0 ? -1 : 1;
    }

    private void showVersionInfo(HardwareVersionEntity versionEntity) {
        binding.layoutHeader.setVisibility(View.GONE);
        binding.scrollBody.setVisibility(View.VISIBLE);
        int size = 0;
        try {
            // A size that cannot be parsed is shown as 0.
            size = Integer.parseInt(versionEntity.getSize().trim());
        } catch (NumberFormatException e) {
        }
        binding.tvSubtitle.setText(" " + FileUtils3.formatFileSize(size));
        String messagee = "";
        // Notes are split on "$$$", and each piece becomes its own line. For example, "a$$$b"
        // shows as "a\nb\n".
        String[] message = versionEntity.getMessage().split("\\$\\$\\$");
        for (int i = 0; i < message.length; i++) {
            messagee = messagee + message[i] + "\n";
        }
        binding.tvExtra.setText(messagee);
        downloadUrl = versionEntity.getLatestVersionUrl();
        latestVersion = versionEntity.getLatestVersion();
        packageMd5 = versionEntity.getMd5();

        // With a fix URL, the installed-version check is skipped and the device is asked for its
        // current progress straight away.
        if (!StringUtils2.isBlank(versionEntity.getFixVersionUrl())) {//补丁地址
            downloadUrl = versionEntity.getFixVersionUrl();
            sendProgressQuery();
            return;
        }

        // An installed package goes straight to the finished state; otherwise any download already
        // running is resumed by the progress query.
        if (isLatestVersionInstalled()) {
            updateProgress(100, true);
        } else {
            sendProgressQuery();
        }
    }

    /**
     * Resets progress to 0 and the view to 0%, so a caller that wants to show a real value must
     * set it after calling this, as updateProgress does.
     */
    private void showDownloadingState() {
        binding.ivIconRight.setVisibility(View.INVISIBLE);
        binding.tvCount.setVisibility(View.VISIBLE);
        binding.btnAction.setText("正在下载中...");
        binding.btnAction.setEnabled(false);
        binding.layoutContent.setVisibility(View.VISIBLE);
        binding.tvDesc.setVisibility(View.GONE);
        binding.ivAvatar.setImageResource(R.drawable.bg_deviceupgrade);
        binding.roundView.setVisibility(View.VISIBLE);
        binding.roundView.setPercent(0);
        binding.tvCount.setText("0%");
        progress = 0;
    }

    /**
     * Rejects values above 100, clamps negative values to 0, and ignores any value below the
     * current progress. Example: at 30, a report of 45 restarts the 20 s timeout and shows 45%,
     * while a later report of 20 is dropped.
     */
    private void updateProgress(int progress, boolean complete) {

        if (progress > 100) {
            AppLogger.error("当前进度 有误", progress + "");
            return;
        }
        if (progress <= 0) {
            progress = 0;
        }

        if (progress < this.progress) {
            return;
        }
        // A jump from 0 straight to 100 is ignored, and retryAllowed is left true so that errors
        // can still trigger resends.
        if (this.progress == 0 && progress == 100) {
            retryAllowed = true;
            return;
        }
        // Once progress has moved past its reset value of 0, onError stops resending the download
        // and shows the error state instead.
        if (this.progress != 0) {
            retryAllowed = false;
        }

        if (progress > 0) {
            // Only a real increase restarts the 20 s timeout; a repeated value leaves the running
            // timer as it is.
            if (progress > this.progress) {

                if (mHandler.hasMessages(MSG_TIMEOUT)) {
                    mHandler.removeMessages(MSG_TIMEOUT);
                }
                mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 20000);
            }

        }
        if (!complete) {
            // Called before this.progress is assigned, because showDownloadingState resets the
            // field to 0.
            showDownloadingState();
            this.progress = progress;
            binding.tvCount.setText(progress + "%");
            binding.roundView.setPercent(progress);
            upgradeFinished = false;
        } else {
            // Completion cancels the timeout, shows the finished icon and enables the button,
            // which onClick will now use for the install command.
            this.progress = 100;
            mHandler.removeMessages(MSG_TIMEOUT);
            binding.tvCount.setVisibility(View.INVISIBLE);
            binding.ivIconRight.setVisibility(View.VISIBLE);
            binding.ivIconRight.setImageResource(R.drawable.icon_upgradeover);
            binding.ivAvatar.setImageResource(R.drawable.bg_deviceupgrade);
            binding.btnAction.setEnabled(true);
            binding.roundView.setVisibility(View.VISIBLE);
            binding.roundView.setPercent(100);
            binding.btnAction.setText("立即升级");
            upgradeFinished = true;
            showUpgradeReadyState();
        }
    }

    private void showUpgradeReadyState() {
        binding.layoutFooter.setVisibility(View.GONE);
        binding.tvStatus.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the listeners and the intent-driven version check touch
        // the binding.
        initView();
        bindClickListeners();
        readIntentExtras();
    }

    @Override
    public void onCommandRetry(String command) {
        Message msg = Message.obtain();
        // onMessage in this class has no case for 32000, so the command text only reaches
        // super.onMessage.
        msg.what = 32000;
        msg.obj = command;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored when the screen was opened with the "flag" extra.
        if (backLocked) {
            return;
        }
        super.onBackPressed();
    }


}
