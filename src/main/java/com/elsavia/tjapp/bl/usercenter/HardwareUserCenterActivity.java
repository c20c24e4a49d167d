/*
 * Device centre screen for a paired hardware unit. It shows connection state, free storage and
 * battery level, an upgrade row with a new-version tag, and compatibility and low-version dialogs.
 * It also offers an encryption query that opens either a password page or a file list page.
 * onCreate runs setupPage, which builds the UI and then subscribes to HardwareBean events. Both
 * those events and hardware command replies are posted to mHandler and handled in onMessage, which
 * updates the shared fields connected, hardwareInfo and encryptionInfo. The exiting and
 * fromUserCenter flags decide how back navigation and compatibility checks behave.
 */
package com.elsavia.tjapp.bl.usercenter;

import app.callback3.OperationResult;

import log.AppLogger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebActivity;
import com.elsavia.tjapp.bl.tf.view.EnterHwActivity;
import com.elsavia.tjapp.bl.tf.view.TFileListExtraActivity;
import com.elsavia.tjapp.bl.tf.view.TInputPsdActivity;
import com.elsavia.tjapp.databinding.ActivityHardwareUserCenterBinding;
import com.elsavia.tjapp.entity.response.M1VersionCompatibilites;
import com.elsavia.tjapp.entity.response.VersionCompatible;
import com.elsavia.tjapp.hardware.BluetoothActivity;
import com.elsavia.tjapp.hardware.HardwareBean;
import com.elsavia.tjapp.hardware.HardwareCallback;
import com.elsavia.tjapp.hardware.HardwareCommandBuilder;
import com.elsavia.tjapp.hardware.HardwareManager;
import com.elsavia.tjapp.hardware.HardwarePacket;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareStatus;
import com.elsavia.tjapp.hardware.EncryptionInfo;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.AssetUtils;
import com.elsavia.tjapp.utils.CacheCleaner;
import com.elsavia.tjapp.utils.EventBus;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.SizeFormatter;
import com.elsavia.tjapp.utils.setting.SettingStore;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zy.AppGlobals;
import statusbar.StatusBarUtils;
import zy.StringUtils;
import zy.di0;
import zy.ii0;
import zy.ri0;

public class HardwareUserCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initDataBinding; every UI method depends on it, so setupPage creates it first.
     */
    private ActivityHardwareUserCenterBinding binding;
    /**
     * Static, so it is shared across instances and reachable from the static dismissLoadingDialog.
     * It is created lazily by showLowVersionDialog and nulled in dismissLoadingDialog and
     * onDestroy.
     */
    private static ConfirmDialog loadingDialog;

    private void refreshUi() {
        binding.titleBar.setTitle(ResourceUtils.getString(2131756033));

        // The upgrade row only appears when a hardware version string has been stored.
        if (TextUtils.isEmpty(SettingStore.getInstance().getString("hardware_version"))) {
            binding.upgradeLayout.setVisibility(View.GONE);
        } else {
            binding.upgradeLayout.setVisibility(View.VISIBLE);
        }

        // Initial state comes from HardwareManager; later, msgHardwareInfo in onMessage overwrites
        // it, and onClick reads it to choose between the encryption query and the guide page.
        connected = HardwareManager.getInstance().isConnected();
        if (connected) {
            setUpgradeTagVisible(true);
            showNewVersionDialog();
            // Passing true lets a low-version entry in the table show the low-version dialog.
            checkCompatibility(true);

            requestSystemInfo();

            binding.statusLayout.setAlpha(1f);
            binding.statusText.setText(ResourceUtils.getString(2131755689));
            binding.connectHint.setVisibility(View.INVISIBLE);

            // Uses cached values from SettingStore; the device info block is shown only when both
            // storage and battery are non-empty.
            String leftStorage = SettingStore.getInstance().getString("left_storage");
            String elect = SettingStore.getInstance().getString("elect");
            if (!StringUtils.isEmpty(leftStorage) && !StringUtils.isEmpty(elect)) {
                binding.deviceInfoLayout.setVisibility(View.VISIBLE);
                binding.storageText.setText(SizeFormatter.format(leftStorage));
                binding.electText.setText(elect + "%");
                // 0-20不足 20-80一般 80-100充足
                int e = Integer.valueOf(elect);
                if (e > 80) {
                    binding.batteryIcon.setImageDrawable(ResourceUtils.getDrawable(2131230880));
                } else if (e > 20 && e <= 80) {
                    binding.batteryIcon.setImageDrawable(ResourceUtils.getDrawable(2131230881));
                } else {
                    binding.batteryIcon.setImageDrawable(ResourceUtils.getDrawable(2131230882));
                }
            }
        } else {
            binding.deviceInfoLayout.setVisibility(View.GONE);

            // While disconnected, the device info is hidden and the connect hint is shown.
            showNotConnectedHint(binding.statusText);
            binding.connectHint.setVisibility(View.VISIBLE);
            // The tag is still computed from the stored hardware version even without a
            // connection.
            setUpgradeTagVisible(true);
        }
    }

    /**
     * Only a dialog that is showing is dismissed and dropped; a hidden instance is kept for reuse
     * by showLowVersionDialog.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onLeftViewClick() {
        // Setting exiting first makes any later checkCompatibility call return false at once.
        // Opened from the user centre, the page just finishes; otherwise exitPage navigates back
        // to the main screen.
        exiting = true;
        if (fromUserCenter) {
            finish();
        } else {
            exitPage();
        }
    }

    private String getAppVersion2() {
        return readVersionName();
    }

    /**
     * Arms a 30 s timeout and sends the encryption query. When the reply arrives, the timeout is
     * cancelled and the result code is posted as a message with what = cmdEncryptionInfo, so
     * onMessage handles it. Codes -4 and -1 are not cases in this class's onMessage switch and
     * reach only super.onMessage.
     */
    private void requestEncryption() {
        mHandler.sendEmptyMessage(-4);
        // Removing any pending timeout first leaves exactly one timeout armed per query, even if
        // the row is tapped again.
        if (mHandler.hasMessages(msgTimeout)) {
            mHandler.removeMessages(msgTimeout);
        }
        // 30 * 1000 = 30000 ms until msgTimeout fires, unless a reply cancels it.
        mHandler.sendEmptyMessageDelayed(msgTimeout, 30 * 1000);
        byte[] encryption = HardwareCommandBuilder.getInstance().buildEncryptionQuery();
        HardwareManager.getInstance().sendCommand(cmdEncryptionInfo, encryption, null, new HardwareCallback() {
            @Override
            public void onResult(int command, HardwarePacket statePacket, int resultCode) {
                switch (command) {
                    case cmdEncryptionInfo:
                        if (mHandler.hasMessages(msgTimeout)) {
                            mHandler.removeMessages(msgTimeout);
                        }
                        mHandler.sendEmptyMessage(-1);

                        // Stored before the message is posted so onMessage can read the status and
                        // mode from it.
                        encryptionInfo = (EncryptionInfo) statePacket;
                        HardwareResult hardwareResult = new HardwareResult();
                        hardwareResult.setCode(resultCode);
                        Message message = new Message();
                        message.what = cmdEncryptionInfo;
                        message.obj = hardwareResult;
                        mHandler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private PackageManager packageManager;
    private PackageInfo packageInfo;

    /**
     * Loads the package info once and reuses it. If the package is not found, the stack trace is
     * printed and whatever is cached (null on a first failure) is returned.
     */
    private PackageInfo getPackageInfoCached() {
        try {
            if (packageManager == null || packageInfo == null) {
                packageManager = getPackageManager();
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private String getHardwareVersion2() {
        return SettingStore.getInstance().getString("hardware_version");
    }

    private String readVersionName() {
        String versionName = getPackageInfoCached().versionName;
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        // Used when the package reports no version name, so version comparisons still have a
        // value.
        return "1.0.1005";
    }

    /**
     * 开始升级
     */
    private void startUpgrade() {
        // checkCompatibility(false) returns true only when the saved table marks this app and
        // hardware pair as incompatible (code 2); the upgrade page is then not opened.
        if (checkCompatibility(false)) {
            return;
        }
        Intent intent = new Intent(weakReference.get(), HardwareUpgradeActivity.class);
        // The callback is set statically on HardwareUpgradeActivity before the activity starts; on
        // confirm, the upgrade tag is recomputed from the stored version.
        HardwareUpgradeActivity.setUpgradeCallback(new HardwareUpgradeActivity.UpgradeCallback() {
            @Override
            public void onConfirm() {
                AppLogger.debug("  === 升级完成", "去掉显示新版本标签");
                setUpgradeTagVisible(true);
            }
        });
        startActivity(intent);
    }

    // 滑动动画时长
    private final long animDuration = 1500;

    /**
     * Set in initDataBinding to 35 dp in pixels before startAnimations runs, because ofInt
     * captures the value when the animator is first created.
     */
    private int translationOffset = 0;

    private ValueAnimator slideAnimator = null;
    private ValueAnimator fadeAnimator = null;

    /**
     * Slides slideView down from 0 to translationOffset pixels with a fast-out-slow-in curve while
     * fading fadeView from 0.2 to 1 alpha. Both run for animDuration (1500 ms) and start together;
     * the animators are created only on the first call.
     */
    private void startAnimations() {
        if (slideAnimator == null) {
            slideAnimator = ValueAnimator.ofInt(0, translationOffset);
        }
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                binding.slideView.setTranslationY((Integer) animation.getAnimatedValue());
            }
        });
        slideAnimator.setInterpolator(new FastOutSlowInInterpolator());
        slideAnimator.setDuration(animDuration);

        if (fadeAnimator == null) {
            fadeAnimator = ValueAnimator.ofFloat(0.2f, 1);
        }
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                binding.fadeView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Resets alpha to 0.2 at the start so the fade always begins from the same value.
                binding.fadeView.setAlpha(0.2f);
            }
        });
        fadeAnimator.setDuration(animDuration);

        slideAnimator.start();
        fadeAnimator.start();
    }

    private void bindClickListeners() {
        binding.statusLayout.setOnClickListener(this);
        binding.helpLayout.setOnClickListener(this);
        binding.upgradeLayout.setOnClickListener(this);
        binding.connectHint.setOnClickListener(this);
    }

    /**
     * The order matters: binding must exist before the theme and refreshUi use it, and the
     * subscription comes last so incoming events find a prepared UI.
     */
    private void setupPage() {
        initDataBinding();  // 显示管理处理
        setNormalTheme();   // 主题相关
        refreshUi();        // 设置显示，如未连接、已连接设备的信息
        bindClickListeners();   // 绑定事件
        observeHardware();  // 订阅设备状态
    }

    /**
     * 固件版本按“.”分为四段且最后一段为 D 时返回 true
     */
    private boolean isDevVersion(String version) {
        // Example: "1.2.3.D" splits into 4 parts ending in D, giving true; "1.2.3" has 3 parts and
        // gives false.
        String[] split = version.split("\\.");
        if (split != null && split.length == 4) {
            if ("D".equalsIgnoreCase(split[3])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the saved table reports incompatibility, and false when exiting. With
     * a saved table ("app_m1_compatibility"), the work is delegated to checkCompatibilityTable.
     * Without one, and only when checkNewVersion is true, the bundled m1_compatible_table.json is
     * parsed; this branch always returns false and may only show the low-version dialog.
     */
    private boolean checkCompatibility(boolean checkNewVersion) {
        if (exiting) {
            return false;
        }
        String json = SettingStore.getInstance().getString("app_m1_compatibility");
        // 先读取已保存的兼容表
        if (!StringUtils.isEmpty(json)) {
            boolean b = checkCompatibilityTable(json, checkNewVersion);
            if (b) return true;
        } else {
            // 没有已保存的兼容表时，读取本地兼容表
            if (checkNewVersion) {
                final String local = AssetUtils.readAsset(weakReference.get(), "m1_compatible_table.json");
                if (!StringUtils.isEmpty(local)) {
                    try {
                        JSONObject jsonObject = new JSONObject(local);
                        List<VersionCompatible> versionCompatibleList = new ArrayList<>();
                        // Absent or null fields are left unset on the VersionCompatible; the loop
                        // reads entries by index.
                        if (!jsonObject.isNull("hardwareCompatibilities")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("hardwareCompatibilities");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    VersionCompatible versionCompatible = new VersionCompatible();

                                    JSONObject object = (JSONObject) jsonArray.get(i);
                                    if (!object.isNull("appVersion")) {
                                        versionCompatible.setAppVersion(object.getString("appVersion"));
                                    }
                                    if (!object.isNull("hardware")) {
                                        versionCompatible.setHardware(object.getString("hardware"));
                                    }
                                    if (!object.isNull("hardwareVersion")) {
                                        versionCompatible.setHardwareVersion(object.getString("hardwareVersion"));
                                    }
                                    if (!object.isNull("compatibility")) {
                                        versionCompatible.setCompatibility(object.getInt("compatibility"));
                                    }

                                    versionCompatibleList.add(versionCompatible);
                                }
                            }
                        }
                        List<VersionCompatible> data = versionCompatibleList;
                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            // The bundled-table path matches only on compatibility 3 and the
                            // stored hardware version; app version and hardware name are not
                            // compared.
                            if (3 == data.get(i).getCompatibility()) {
                                if (getHardwareVersion2().equals(data.get(i).getHardwareVersion())) {
                                    AppLogger.debug("****1111111", "m1中心页 固件版本过低");
                                    showLowVersionDialog();
                                    // Returns false after the dialog, so callers still go ahead.
                                    return false;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppLogger.debug("HardwareUserCenterAcitivity", "解析本地app、固件兼容表出错");
                    }
                }
            }
        }

        return false;
    }

    /**
     * True only when a stored hardware version exists and isDevVersion accepts it; for example,
     * "2.0.1.d" gives true and "2.0.1" gives false.
     */
    private boolean hasNewVersion() {
        String hardwareVersion = getHardwareVersion2();
        if (StringUtils.isEmpty(hardwareVersion)) {
            return false;
        }

        return isDevVersion(hardwareVersion);
    }

    /**
     * Parses the saved JSON with Gson. An entry matches when its hardware equals the given string
     * resource, its appVersion equals readVersionName and its hardwareVersion equals the stored
     * version. On a match, code 2 shows the incompatible dialog and returns true. Code 3 with
     * checkNewVersion shows the low-version dialog and returns false. Other codes let the loop
     * continue.
     */
    private boolean checkCompatibilityTable(String json, boolean checkNewVersion) {
        Gson gson = new Gson();
        M1VersionCompatibilites m1VersionCompatibilities = gson.fromJson(json, M1VersionCompatibilites.class);
        List<VersionCompatible> data = m1VersionCompatibilities.getList();
        m1VersionCompatibilities.getLatestAppVersion();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getHardware().equals(ResourceUtils.getString(2131756249)) &&
                    data.get(i).getAppVersion().equals(getAppVersion2()) &&
                    data.get(i).getHardwareVersion().equals(getHardwareVersion2())) {
                if (2 == data.get(i).getCompatibility()) {
                    AppLogger.debug("****", "m1中心页");
                    CacheCleaner.showIncompatibleDialog(weakReference.get(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    return true;
                } else if (3 == data.get(i).getCompatibility() && checkNewVersion) {
                    // 固件版本过低
                    AppLogger.debug("****", "m1中心页 固件版本过低");
                    showLowVersionDialog();
                    return false;
                }
            }
        }
        return false;
    }

    // 设置固件升级标签
    private synchronized void setUpgradeTagVisible(boolean checkNewVersion) {
        // A false argument hides the tag outright; every call in this class passes true, so the
        // tag follows hasNewVersion.
        if (checkNewVersion) {
            binding.upgradeTag.setVisibility(hasNewVersion() ? View.VISIBLE : View.GONE);
        } else {
            binding.upgradeTag.setVisibility(View.GONE);
        }
    }

    private NewVersionDialog newVersionDialog;

    /**
     * Shows the non-cancelable new-version dialog only when hasNewVersion is true, the
     * "hardware_new_version_dialog" flag (default true) is set, and the activity is not finishing.
     * After showing, the flag is stored as false, so later calls return early.
     */
    private synchronized void showNewVersionDialog() {
        if (!hasNewVersion()) {
            // 无新版本
            return;
        }
        // 是否需要弹框
        if (!SettingStore.getInstance().getBoolean("hardware_new_version_dialog", true)) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        newVersionDialog = new NewVersionDialog(weakReference.get(), 2131820827);
        newVersionDialog.setListener(new NewVersionDialog.Listener() {
            @Override
            public void onConfirm() {
                // Confirming goes through startUpgrade, which repeats the compatibility check
                // before opening the upgrade page.
                startUpgrade();
            }

            @Override
            public void cancel() {

            }
        });
        newVersionDialog.setCanceledOnTouchOutside(false);
        newVersionDialog.setCancelable(false);
        if (newVersionDialog != null && !newVersionDialog.isShowing()) {
            newVersionDialog.show();
            SettingStore.getInstance().setSetting("hardware_new_version_dialog", false);
        }
    }

    private void exitPage() {
        AppLogger.debug("***", "返回");

        // The global in-centre flag is cleared before navigating back to main and finishing.
        AppGlobals.inHardwareCenter = false;
        LoginHelper.backToMain(weakReference.get(), null);        // 返回

        finish();
    }

    private void showLowVersionDialog() {
        // The static dialog is created once with dialogListener and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog(weakReference, dialogListener);
        }
        loadingDialog.show(ResourceUtils.getString(2131755842),
                ResourceUtils.getString(2131757466),
                ResourceUtils.getString(2131755315),
                ResourceUtils.getString(2131755998));
    }

    /**
     * Initialised with the activity, before any showLowVersionDialog call can pass it on. Confirm
     * closes the dialog and starts the upgrade, which repeats the compatibility check; cancel only
     * closes it.
     */
    private ConfirmDialog.Callback dialogListener = new ConfirmDialog.Callback() {
        @Override
        public void onConfirm() {    // 一键升级
            loadingDialog.dismiss();
            startUpgrade();
        }

        @Override
        public void onCancel() {    // 忽略升级
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    };

    /**
     * Sends the system-info query; the reply callback does nothing.
     */
    private void requestSystemInfo() {
        AppLogger.debug("请求获取系统信息", "...");
        byte[] info = HardwareCommandBuilder.getInstance().buildSystemInfoQuery();
        HardwareManager.getInstance().sendCommand(cmdSystemInfo, info, null, new HardwareCallback() {
            @Override
            public void onResult(int command, HardwarePacket statePacket, int resultCode) {
            }
        });
    }

    /**
     * msgHardwareInfo and msgTimeout are handler message codes. cmdSystemInfo and
     * cmdEncryptionInfo are command ids for sendCommand, and cmdEncryptionInfo is also the message
     * code for the encryption result. onMessage switches on these values, so they must stay
     * distinct from each other and from -1 and -4.
     */
    private static final int msgHardwareInfo = 1001;
    private static final int msgTimeout = 400;
    private static final int cmdSystemInfo = 10402;
    private static final int cmdEncryptionInfo = 10403;
    // 已连接M1相关信息
    private HardwareBean hardwareInfo = null;

    /**
     * Captured in onSubscribe and disposed in onDestroy so events stop after the page is
     * destroyed.
     */
    private ri0 hardwareDisposable;
    private di0<HardwareBean> hardwareObservable;

    private boolean connected = false;

    private EncryptionInfo encryptionInfo = null;

    /**
     * True when the launching intent carries the "userfragment" extra; back navigation then just
     * finishes.
     */
    private boolean fromUserCenter = false;
    private boolean exiting = false;


    /**
     * Status 1 opens the password input page with "come" = "homefragment"; any other value opens
     * the file list page with the shared extra key and value.
     */
    private void openEncryptPage(int status) {
        Intent intent;
        if (status == 1) {
            intent = new Intent(weakReference.get(), TInputPsdActivity.class);
            intent.putExtra("come", "homefragment");
        } else {
            intent = new Intent(weakReference.get(), TFileListExtraActivity.class);
            intent.putExtra(AppGlobals.fileListExtraKey, AppGlobals.fileListExtraValue);
        }
        startActivity(intent);
    }

    private void showNotConnectedHint(TextView view) {
        SpannableString msp = new SpannableString(ResourceUtils.getString(2131755690));
        // Colours from index 8 to the end of the text, so the string resource must have at least 8
        // characters or setSpan throws.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), 8, msp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(msp);
    }

    private void initDataBinding() {
        binding = DataBindingUtil.setContentView(this, 2131492945);

        AppLogger.debug("++++", "" + ((Activity) ActivityStack.getTopActivity().get()).getClass().getName());
        exiting = false;
        // Only the presence of the extra is checked, not its value.
        if (getIntent().hasExtra("userfragment")) {
            fromUserCenter = true;
        }

        // 开启动画
        translationOffset = ScreenUtils.dp2px(weakReference.get(), 35);
        startAnimations();
    }

    private void setNormalTheme() {
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.fitTitleBar(this, binding.titleBar);

        // When dark icons cannot be set, falls back to a semi-transparent black bar colour.
        if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
            StatusBarUtils.setStatusBarColor(this, Color.parseColor("#55000000"));
        }
    }

    private void observeHardware() {
        // Subscribes to HardwareBean events from the EventBus. onNext only stores the bean and
        // posts msgHardwareInfo, so the UI update happens in onMessage through mHandler.
        hardwareObservable = EventBus.getInstance().toObservable(HardwareBean.class);
        hardwareObservable.a(new ii0<HardwareBean>() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(HardwareBean hardwareBean) {
                AppLogger.debug("-onNext--alex", hardwareBean.isConnected() + "");
                hardwareInfo = hardwareBean;
                mHandler.sendEmptyMessage(msgHardwareInfo);
            }

            @Override
            public void onSubscribe(ri0 disposable) {
                hardwareDisposable = disposable;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug("*** ondestroy", "ondestroy");

        // 销毁订阅者
        if (hardwareDisposable != null && !hardwareDisposable.isDisposed()) {
            hardwareDisposable.dispose();
        }
        // 隐藏提示框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (!isFinishing() && newVersionDialog != null && newVersionDialog.isShowing()) {
            newVersionDialog.dismiss();
            newVersionDialog = null;
        }
    }

    @Override
    public void onOperationResult(int requestId, OperationResult baseResponse, int resultCode) {

    }

    @Override
    public void onBackPressed() {
        exiting = true;
        if (fromUserCenter) {
            finish();
        } else {
            exitPage();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Only the status, help, upgrade and connect-hint views get this listener in
        // bindClickListeners.
        switch (v.getId()) {
            case R.id.hardwareUserCenterStatusLayout:
                // When connected, the compatibility check runs (its result is not used here) and
                // the encryption query is sent; otherwise the guide page opens to bind a device.
                if (connected) { // 去加密
                    checkCompatibility(false);
                    requestEncryption();
                } else {    // 跳转到引导页去绑定设备
                    startActivity(new Intent(weakReference.get(), EnterHwActivity.class));
                }
                break;
            case R.id.bluetoothLayout:
                // An incompatible pair stops here, before pairing starts.
                if (checkCompatibility(false)) {
                    return;
                }
                // 配对新设备
                startActivity(new Intent(weakReference.get(), BluetoothActivity.class));
                break;
            case R.id.upgradeLayout:
                // 固件升级
                startUpgrade();
                break;
            case R.id.helpLayout:
                // 帮助
                Intent intent = new Intent(weakReference.get(), WebActivity.class);
                intent.putExtra("intent_type_webview_type", "intent_type_webview_help_hardware");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case msgHardwareInfo:
                // Ignores the message if no bean has arrived yet.
                if (hardwareInfo == null) {
                    return;
                }
                connected = hardwareInfo.isConnected();
                if (connected) {
                    showNewVersionDialog();
                    checkCompatibility(true);
                    HardwareStatus status = hardwareInfo.getStatus();
                    binding.statusLayout.setAlpha(1f);
                    binding.statusText.setText(ResourceUtils.getString(2131755689));
                    binding.connectHint.setVisibility(View.INVISIBLE);
                    binding.deviceInfoLayout.setVisibility(View.VISIBLE);
                    // Uses the live status from the bean, unlike refreshUi, which uses cached
                    // SettingStore values.
                    binding.storageText.setText(SizeFormatter.format(status.getLeftStorage()));
                    binding.electText.setText(status.getElect() + "%");
                    // Same thresholds as in refreshUi: above 80, 21 to 80, and 20 or below each
                    // get their own icon.
                    int elect = Integer.valueOf(status.getElect());
                    if (elect > 80) {
                        binding.batteryIcon.setImageDrawable(ResourceUtils.getDrawable(2131230880));
                    } else if (elect > 20 && elect <= 80) {
                        binding.batteryIcon.setImageDrawable(ResourceUtils.getDrawable(2131230881));
                    } else {
                        binding.batteryIcon.setImageDrawable(ResourceUtils.getDrawable(2131230882));
                    }

                    if (TextUtils.isEmpty(SettingStore.getInstance().getString("hardware_version"))) {
                        binding.upgradeLayout.setVisibility(View.GONE);
                    } else {
                        binding.upgradeLayout.setVisibility(View.VISIBLE);
                    }

                    setUpgradeTagVisible(true);
                } else {
                    binding.deviceInfoLayout.setVisibility(View.GONE);

                    showNotConnectedHint(binding.statusText);
                    binding.connectHint.setVisibility(View.VISIBLE);
                    setUpgradeTagVisible(true);
                }
                break;
            case msgTimeout:
                // On timeout, posts the same -1 code that an arriving encryption reply posts.
                mHandler.sendEmptyMessage(-1);
                break;
            case cmdEncryptionInfo:
                HardwareResult result = (HardwareResult) msg.obj;
                // A non-zero result code leaves the page unchanged.
                if (result.getCode() != 0) {
                    return;
                }
                if (encryptionInfo != null) {
                    // Status 0 branches on the encrypt mode. Mode 1 stores 1 and opens the
                    // password page. Mode 2 stores 2 and opens the file list only when
                    // AppGlobals.supportHardEncryption is set, otherwise the password page. Any
                    // other mode stores 0 and opens the file list. Status 2 and all other statuses
                    // each show their own toast.
                    byte status = encryptionInfo.getStatus();
                    if (status == 0) {
                        if (encryptionInfo.getEncryptMode() == 1) {
                            AppLogger.debug("加密", " 1");
                            SettingStore.getInstance().setSetting("encryption_status", 1);
                            openEncryptPage(1);
                        } else if (encryptionInfo.getEncryptMode() == 2) {
                            AppLogger.debug("加密", " 2");
                            SettingStore.getInstance().setSetting("encryption_status", 2);
                            if (AppGlobals.supportHardEncryption) {
                                openEncryptPage(2);
                            } else {
                                openEncryptPage(1);
                            }
                        } else {
                            AppLogger.debug("加密", " 0");
                            SettingStore.getInstance().setSetting("encryption_status", 0);
                            openEncryptPage(0);
                        }
                    } else if (status == 2) {
                        ToastUtils.makeText(ResourceUtils.getString(2131755303), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(ResourceUtils.getString(2131757074), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
