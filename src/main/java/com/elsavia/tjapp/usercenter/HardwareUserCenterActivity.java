/*
 * Drives a hardware-device home screen whose content follows the device's connection state and
 * what it reports. On creation the layout is bound, an intro animation starts, and the current
 * state is drawn from DeviceController and values cached in SettingsFactory. Live device-info
 * events then arrive on an RxBus subscription and are redrawn through the base-class handler. A
 * restart command's reply is also routed through the handler, and its status picks which
 * encryption-related page opens. Compatibility checks against a stored table, or a bundled asset
 * table, decide whether an upgrade prompt appears or a navigation is blocked.
 */
package com.elsavia.tjapp.usercenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.WebActivity;
import com.elsavia.tjapp.bl.tf.view.EnterHwActivity;
import com.elsavia.tjapp.bl.tf.view.TFileListExtraActivity;
import com.elsavia.tjapp.bl.tf.view.TInputPsdActivity;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.M1VersionCompatibilites;
import com.elsavia.tjapp.entity.response.VersionCompatible;
import com.elsavia.tjapp.hardware.BluetoothActivity;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DeviceInfoResult;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.hardware.StatusPacket;
import com.elsavia.tjapp.utils.AssetFileUtils;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DialogHelper;
import com.elsavia.tjapp.utils.FileSizeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.databinding.TitleBarListBinding;
import log.AppLogger;
import app.callback3.OperationResult;

import androidx.databinding.DataBindingUtil;

import statusbar.StatusBarUtils;

import anim.EaseInterpolator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HardwareUserCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handler message code posted by the RxBus subscriber; onMessage then redraws from hwInfo.
     */
    private final int msgHwInfo = 1001;
    /**
     * Handler message code for the 30-second reply timeout that requestEncryptStatus schedules.
     */
    private final int msgTimeout = 400;
    /**
     * Latest device-info event from the bus. It is written in onNext and read when the handler
     * processes msgHwInfo.
     */
    private HardwareResultHolder hwInfo = null;
    /**
     * Set by refreshHwState and by the msgHwInfo handler. onClick uses it to choose between
     * sending the restart command and opening EnterHwActivity.
     */
    private boolean hwConnected = false; //连接蓝牙
    /**
     * Reply to the 10403 command. It is stored in the device callback and read when the handler
     * processes message 10403.
     */
    private StatusPacket hwStatusResponse = null;
    private Disposable disposable;
    private TitleBarListBinding binding;
    /**
     * Set when the launching intent carries the "userfragment" extra. Back navigation then only
     * finishes this screen instead of restarting the main activity.
     */
    private boolean fromUserFragment = false; //用户中心fragment 点击返回按钮处理
    private M1UpgradeTipDialog upgradeTipDialog;
    private Observable<HardwareResultHolder> hwInfoObservable;
    private PackageInfo packageInfo;
    private PackageManager packageManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
    }

    //返回
    private void back() {
        // Clears AppConfig.flagY, opens the main activity, then closes this one.
        AppLogger.error("***", "返回");
        AppConfig.flagY = false;
        UserSessionHelper.startMainActivity(weakReference.get(), null);
        finish();

    }

    private void showUpgradeDialog() {
        // The dialog is static, so one instance is shared and reused until dismissConfirmDialog or
        // onDestroy clears it.
        if (sConfirmDialog == null) {
            sConfirmDialog = new BaseDialog(weakReference, dialogListener);
        }
        sConfirmDialog.showWithTitle(ResourceUtils.getString(R.string.firmware_is_lower), ResourceUtils.getString(R.string.tips), ResourceUtils.getString(com.elsavia.tjapp.R.string.cancel), ResourceUtils.getString(R.string.hw_download_upgrade));
    }

    private void requestSystemInfo() {
        AppLogger.error("请求获取系统信息", "...");
        // Sends a sync query under request code 10402. The callback is empty, so this class does
        // nothing with any reply.
        byte[] cmd = CommandBuilder.getInstance().buildSyncQuery();
        DeviceController.getInstance().sendCommand(10402, cmd, null, new ResultCallback() {

            @Override
            public void onResult(int requestCode, HardwareResult result, int resultCode) {

            }

        });
    }

    /**
     * A flag of 1 opens the password-input page. Any other value, including 0 and 2, opens the
     * file-list page tagged with AppConfig's file-list origin.
     */
    private void openEncryptionPage(int flag) {
        Intent encrptionIntent;
        if (flag == 1) {
            encrptionIntent = new Intent(weakReference.get(), TInputPsdActivity.class);
            encrptionIntent.putExtra("come", "homefragment");

        } else {
            encrptionIntent = new Intent(weakReference.get(), TFileListExtraActivity.class);
            encrptionIntent.putExtra(AppConfig.activityFromKey, AppConfig.fileListActivityName);
        }
        startActivity(encrptionIntent);
    }

    private void setUnconnectedText(TextView tv) {
        Spannable ss = new SpannableString(ResourceUtils.getString(R.string.enterHw_unconnected));
        // Colors from character 8 to the end with semi-transparent white, so the localized string
        // must be at least 8 characters long. The first 8 characters keep the view's own color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), 8, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }


    //初始化
    private void initDataBinding() {
        // The binding must exist before anything else in initPage, because every later step reads
        // views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hardware_user_center);
        AppLogger.error("++++", ActivityStack.getTopActivityRef().get().getClass().getName() + "");
        // Resets the exit flag so checkCompatibility works again for this instance.
        leaving = false; //返回标识
        if (getIntent().hasExtra("userfragment")) {
            fromUserFragment = true;
        }
        // Computed before startAnimations, because the translate animator is built from this
        // distance.
        translationDistance = DisplayUtil.dpToPx(weakReference.get(), 35.0F);
        startAnimations();
    }

    /**
     * Draws the screen from the controller's current connection state and from values cached in
     * settings, before any bus event arrives.
     */
    private void refreshHwState() {
        binding.titleBar.setTitle(ResourceUtils.getString(R.string.elsavia_m1));
        // The upgrade row is shown only once a hardware version has been stored.
        if (TextUtils.isEmpty(SettingsFactory.newInstance().getString("hardware_version"))) {
            binding.relativeLayout.setVisibility(View.GONE);
        } else {
            binding.relativeLayout.setVisibility(View.VISIBLE);
        }
        hwConnected = DeviceController.getInstance().isConnected();
        // When connected, this path may show the new-version dialog and the upgrade prompt, and it
        // also sends the 10402 query.
        if (hwConnected) {
            updateUpgradeTip(true);
            /*连接蓝牙时弹出是否有新版本dialog，并检查兼容性*/
            showNewVersionDialog();
            checkCompatibility(true);
            requestSystemInfo();
            binding.linearLayout2.setAlpha(1f);
            binding.textView2.setText(ResourceUtils.getString(R.string.enterHw));
            binding.linearLayout.setVisibility(View.INVISIBLE);
            String storage = SettingsFactory.newInstance().getString("left_storage"); //每次连上这边读取剩余容量信息
            String elect = SettingsFactory.newInstance().getString("elect"); //每次连上这边读取电量信息
            // Battery and storage are shown only when both cached values are present. Otherwise
            // the status row keeps its layout default.
            if (!StringUtils2.isBlank(storage) && !StringUtils2.isBlank(elect)) {
                binding.linearLayout3.setVisibility(View.VISIBLE); //sp都有值
                binding.textView5.setText(FileSizeUtils.formatStorageSize(storage));
                binding.textView.setText(elect + "%");
                // Integer.valueOf needs the stored value to be numeric. Above 80 shows the full
                // icon, 21 to 80 the half icon, and 20 or below the low icon; for example "50"
                // gives the half icon.
                int elect_value = Integer.valueOf(elect);
                if (elect_value > 80)
                    binding.imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_full));
                else if (elect_value > 20 && elect_value <= 80)
                    binding.imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_half));
                else
                    binding.imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_low));
            }

        } else {
            // In the disconnected state the battery and storage row is hidden and the unconnected
            // prompt is shown.
            binding.linearLayout3.setVisibility(View.GONE);
            setUnconnectedText(binding.textView2);
            binding.linearLayout.setVisibility(View.VISIBLE);
            updateUpgradeTip(true);
        }
    }

    /**
     * Static, so a dialog opened by one instance stays reachable to dismissConfirmDialog and to
     * any later instance until it is cleared.
     */
    private static BaseDialog sConfirmDialog;

    public static void dismissConfirmDialog() {
        // Only clears the reference while the dialog is showing. A hidden dialog stays cached for
        // reuse.
        if (sConfirmDialog != null && sConfirmDialog.isShowing()) {
            sConfirmDialog.dismiss();
            sConfirmDialog = null;
        }
    }

    //手机App版本
    private String getAppVersion() {
        return getVersionName();
    }


    /**
     * Posts -4 to the handler, then replaces any pending timeout with a fresh 30-second one before
     * sending the restart command under code 10403.
     */
    private void requestEncryptStatus() {
        mHandler.sendEmptyMessage(-4);
        // Removing the old timeout first keeps repeated taps from leaving several timeouts queued.
        if (mHandler.hasMessages(msgTimeout)) {
            mHandler.removeMessages(msgTimeout);
        }
        mHandler.sendEmptyMessageDelayed(msgTimeout, 30 * 1000);
        byte[] cmd = CommandBuilder.getInstance().buildRestart();
        DeviceController.getInstance().sendCommand(10403, cmd, null, new ResultCallback() {

            @Override
            public void onResult(int requestCode, HardwareResult result, int resultCode) {
                // Only code 10403 is handled. It cancels the timeout, posts -1, stores the reply,
                // and forwards resultCode wrapped in an IntHolder. The decision itself is made
                // later in onMessage.
                switch (requestCode) {
                    case 10403:
                        if (mHandler.hasMessages(msgTimeout)) {
                            mHandler.removeMessages(msgTimeout);
                        }
                        mHandler.sendEmptyMessage(-1);
                        hwStatusResponse = (StatusPacket) result;
                        IntHolder holder = new IntHolder();
                        holder.setValue(resultCode);
                        Message msg = new Message();
                        msg.what = 10403;
                        msg.obj = holder;
                        mHandler.sendMessage(msg);
                        break;
                }
            }

        });
    }

    private PackageInfo getPackageInfo() {
        try {
            // The package info is fetched once and cached. If the lookup throws, the cached value,
            // which may still be null, is returned.
            if (packageManager == null || packageInfo == null) {
                packageManager = getPackageManager();
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;

    }

    //手机硬件的版本
    private String getHardwareVersion() {
        return SettingsFactory.newInstance().getString("hardware_version");
    }

    private String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        String versionName = packageInfo.versionName;
        // An empty versionName falls back to the fixed string shown.
        return TextUtils.isEmpty(versionName) ? "1.0.1005" : versionName;
    }


    private void startUpgrade() {
        // A true result means the compatibility check showed the app-too-old dialog, so the
        // upgrade page is not opened.
        if (checkCompatibility(false)) {
            return;
        }
        Intent upgrade = new Intent(weakReference.get(), HardwareUpgradeActivity.class);
        // The listener is set statically on HardwareUpgradeActivity. When the upgrade completes it
        // recomputes the upgrade tip on this screen.
        HardwareUpgradeActivity.setUpgradeListener(new HardwareUpgradeActivity.UpgradeListener() {
            @Override
            public void onUpgrade() {
                AppLogger.error("  === 升级完成", "去掉显示新版本标签");
                updateUpgradeTip(true);
            }
        });
        startActivity(upgrade);
    }

    /**
     * Moves imageView2 down from 0 to translationDistance and fades imageView3 from 0.2 to 1. Both
     * run for animDuration and start together.
     */
    private void startAnimations() {
        if (translateAnimator == null) {
            translateAnimator = ValueAnimator.ofInt(0, translationDistance);
        }
        // Each call adds another update listener to a reused animator. In this class the method
        // runs only once, through onCreate's initPage.
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int dy = (int) animation.getAnimatedValue();
                binding.imageView2.setTranslationY(dy);
            }
        });
        translateAnimator.setInterpolator(new EaseInterpolator());
        translateAnimator.setDuration(animDuration);

        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofFloat(0.2f, 1f);
        }
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                binding.imageView3.setAlpha(alpha);
            }
        });
        // Resets imageView3 to 0.2 when the fade starts, so it does not flash at full opacity
        // first.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.imageView3.setAlpha(0.2f);
            }
        });
        alphaAnimator.setDuration(animDuration);

        translateAnimator.start();
        alphaAnimator.start();
    }

    private int translationDistance = 0;
    private ValueAnimator translateAnimator = null;
    private ValueAnimator alphaAnimator = null;
    /**
     * Duration in milliseconds shared by both intro animators.
     */
    private final long animDuration = 1500;

    //初始化点击事件
    private void bindClickListeners() {
        binding.linearLayout2.setOnClickListener(this);
        binding.textView3.setOnClickListener(this);
        binding.relativeLayout.setOnClickListener(this);
        binding.linearLayout.setOnClickListener(this);
    }

    private void setNormalTheme() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setPaddingForTitle(this, binding.titleBar);
        // If a light status bar cannot be set, a translucent black status bar color is used
        // instead.
        if (!StatusBarUtils.setLightStatusBar(this, true)) {
            StatusBarUtils.setColor(this, 0x55000000);
        }
    }

    //初始化
    private void initPage() {
        // Order matters: binding first, then the theme that pads the title bar, then the state
        // drawing, clicks and the bus subscription that all use the binding.
        initDataBinding();
        setNormalTheme();
        refreshHwState();
        bindClickListeners();
        subscribeHwInfo();

    }

    /**
     * Listener for the shared confirm dialog. Confirm closes it and runs startUpgrade, which may
     * still be blocked by the compatibility check.
     */
    private BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            sConfirmDialog.dismiss();
            startUpgrade();
        }

        @Override
        public void onCancel() {
            if (sConfirmDialog != null && sConfirmDialog.isShowing()) {
                sConfirmDialog.dismiss();
            }
        }
    };

    /**
     * Set by both back paths so checkCompatibility returns false and shows no dialogs while the
     * screen is exiting.
     */
    private boolean leaving = false;

    /**
     * A version counts only when it has exactly four dot-separated fields and the last is "D",
     * case-insensitive. For example "1.2.3.D" gives true, while "1.2.3" and "1.2.d.4" give false.
     */
    private boolean isDevVersion(String ver) {
        String[] fields = ver.split("\\.");
        if (fields == null || fields.length != 4) {
            return false;
        }
        return "D".equalsIgnoreCase(fields[3]);
    }

    /**
     * Returns true only when the stored table marks this app and firmware pair with compatibility
     * 2, which callers treat as a signal to stop. The demo flag lets compatibility 3 entries show
     * the upgrade dialog. Without it they are ignored.
     */
    private boolean checkCompatibility(boolean demo) {
        if (leaving) {
            return false;
        }
        String json = SettingsFactory.newInstance().getString("app_m1_compatibility");
        // A stored table from settings takes priority. The bundled asset table is read only when
        // none is stored and demo is true.
        if (!StringUtils2.isBlank(json)) {
            if (checkCompatibleList(json, demo)) {
                return true;
            }
        } else {
            //设备在硬件版本过低时，如果设备连接手机M1中心界面，无需等待后台接口更新，直接弹提示框。
            if (demo) {
                //上次拉取的app、固件兼容表为空,读取本地兼容表
                String compatibilityTable = AssetFileUtils.readAssetFile(weakReference.get(), "m1_compatible_table.json");
                if (!StringUtils2.isBlank(compatibilityTable)) {
                    try {
                        JSONObject arrObj = new JSONObject(compatibilityTable);

                        List<VersionCompatible> mCompatibilitiesList = new ArrayList<>();
                        // Each entry copies only the keys that are present and non-null. A missing
                        // "compatibility" leaves the entry's default value.
                        if (!arrObj.isNull("hardwareCompatibilities")) {
                            JSONArray list = arrObj.getJSONArray("hardwareCompatibilities");
                            if (list != null) {
                                for (int i = 0; i < list.length(); i++) {
                                    VersionCompatible mCompatibility = new VersionCompatible();
                                    JSONObject mJSONObject = (JSONObject) list.get(i);
                                    if (!mJSONObject.isNull("appVersion"))
                                        mCompatibility.setAppVersion(mJSONObject.getString("appVersion"));
                                    if (!mJSONObject.isNull("hardware"))
                                        mCompatibility.setHardware(mJSONObject.getString("hardware"));
                                    if (!mJSONObject.isNull("hardwareVersion"))
                                        mCompatibility.setHardwareVersion(mJSONObject.getString("hardwareVersion"));
                                    if (!mJSONObject.isNull("compatibility"))
                                        mCompatibility.setCompatibility(mJSONObject.getInt("compatibility"));
                                    mCompatibilitiesList.add(mCompatibility);
                                }
                            }
                        }
                        int mListLength = mCompatibilitiesList.size();
                        if (mListLength > 0) {
                            for (int i = 0; i < mListLength; i++) {
                                // Unlike the stored-table check, this matches on hardware version
                                // alone and ignores the app version and hardware name. It shows
                                // the upgrade dialog and returns false.
                                if (3 == mCompatibilitiesList.get(i).getCompatibility() && getHardwareVersion().equals(mCompatibilitiesList.get(i).getHardwareVersion())) {//判断是否升级
                                    AppLogger.error("****1111111", "m1中心页 固件版本过低");
                                    showUpgradeDialog();
                                    return false;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppLogger.error("HardwareUserCenterAcitivity", "解析本地app、固件兼容表出错");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Despite its name, the result is true only for a stored hardware version in the four-field
     * form ending in "D". A blank or missing version gives false.
     */
    private boolean needsUpgrade() {
        String hw_ver = getHardwareVersion();
        if (StringUtils2.isBlank(hw_ver)) {
            return false;
        }
        if (isDevVersion(hw_ver)) {
            return true;
        }
        return false;
    }

    /**
     * An entry matches when its hardware equals the m1 string resource, its app version equals
     * this app's, and its hardware version equals the stored one. For example, with compatibility
     * 3 and demo false, a matching entry is skipped and the scan continues.
     */
    private boolean checkCompatibleList(String json, boolean demo) {
        M1VersionCompatibilites versionCompatibilites = new Gson().fromJson(json, M1VersionCompatibilites.class);
        List<VersionCompatible> list = versionCompatibilites.getList();
        versionCompatibilites.getLatestAppVersion();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            if ((list.get(i).getHardware().equals(ResourceUtils.getString(R.string.m1)))
                    && list.get(i).getAppVersion().equals(getAppVersion())
                    && list.get(i).getHardwareVersion().equals(getHardwareVersion())
            ) {
                // Compatibility 2 shows the app-lower dialog and returns true so the caller
                // aborts. The dialog's click handler is empty.
                if (2 == list.get(i).getCompatibility()) { //强制升级
                    //跳出 提示不兼容
                    AppLogger.error("****", "m1中心页");
                    DialogHelper.showAppLowerDialog(weakReference.get(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return true;
                } else if (3 == list.get(i).getCompatibility() && demo) {//判断是否升级
                    AppLogger.error("****", "m1中心页 固件版本过低");
                    showUpgradeDialog();
                    return false;
                }

            }
        }

        return false;
    }


    /**
     * The tip becomes visible only when needsNow is true and needsUpgrade passes. Every call in
     * this class passes true.
     */
    private synchronized void updateUpgradeTip(boolean needsNow) {
        if (needsNow) {
            if (needsUpgrade()) {
                binding.textView4.setVisibility(View.VISIBLE);
            } else {
                binding.textView4.setVisibility(View.GONE);
            }
        } else {
            binding.textView4.setVisibility(View.GONE);
        }
    }

    /**
     * The tip dialog appears only when needsUpgrade passes and the "hardware_new_version_dialog"
     * setting is true, which it is by default. Showing it writes false, so this method will not
     * show it again while that setting stays false.
     */
    private synchronized void showNewVersionDialog() {
        if (needsUpgrade()) {
            if (!SettingsFactory.newInstance().getBoolean("hardware_new_version_dialog", true)) {
                return;
            }

            if (!isFinishing()) {
                upgradeTipDialog = new M1UpgradeTipDialog(weakReference.get(), R.style.MyDialog);
                upgradeTipDialog.setListener(new M1UpgradeTipDialog.OnTipActionListener() {
                    @Override
                    public void onConfirm() {
                        startUpgrade();
                    }

                    @Override
                    public void cancel() {
                    }
                });

                // The dialog cannot be dismissed by touch or back. Its confirm action runs
                // startUpgrade and its cancel action does nothing.
                upgradeTipDialog.setCanceledOnTouchOutside(false);
                upgradeTipDialog.setCancelable(false);
                if (null != upgradeTipDialog && !upgradeTipDialog.isShowing()) {
                    upgradeTipDialog.show();
                    SettingsFactory.newInstance().setSetting("hardware_new_version_dialog", false);
                }
            }

        }
    }


    @Override
    public void onLeftViewClick() {
        // Set before navigating so any compatibility check that runs during exit shows nothing.
        leaving = true;
        if (fromUserFragment) {
            finish();
        } else {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the title-bar back button.
        leaving = true;
        if (fromUserFragment) {
            finish();
        } else {
            back();
        }
    }

    @Override
    public void onOperationResult(int requestCode, OperationResult result, int resultCode) {
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // With a device connected, a compatibility check runs first, though its result is ignored
        // here, and then the 10403 command is sent. Without a device, EnterHwActivity opens.
        if (v.getId() == com.elsavia.tjapp.R.id.enterHw) {
            if (hwConnected) {
                checkCompatibility(false);
                requestEncryptStatus();
            } else {
                Intent intent = new Intent(weakReference.get(), EnterHwActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == com.elsavia.tjapp.R.id.donateTimeGift) {
            // A true result means the app-lower dialog is showing, so BluetoothActivity is not
            // opened.
            if (checkCompatibility(false)) {
                return;
            }
            Intent intent = new Intent(weakReference.get(), BluetoothActivity.class);

            startActivity(intent);
        } else if (v.getId() == com.elsavia.tjapp.R.id.hwUPgrade) {
            startUpgrade();
        } else if (v.getId() == com.elsavia.tjapp.R.id.helpCenter) {
            Intent intent = new Intent(weakReference.get(), WebActivity.class);
            // The extra selects the hardware help content in WebActivity.
            intent.putExtra("intent_type_webview_type", "intent_type_webview_help_hardware");
            startActivity(intent);

        }
    }

    /**
     * Listens for HardwareResultHolder events on the app bus. Each event is stored in hwInfo and
     * handed to the handler, so the views are updated in onMessage rather than inside the
     * observer.
     */
    private void subscribeHwInfo() {
        hwInfoObservable = RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        hwInfoObservable.subscribe(new Observer<HardwareResultHolder>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is kept so onDestroy can end the subscription.
                disposable = d;
            }

            @Override
            public void onNext(HardwareResultHolder holder) {
                AppLogger.error("-onNext--hwinfo", "" + holder.isValid());
                hwInfo = holder;
                mHandler.sendEmptyMessage(msgHwInfo);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.error("*** ondestroy", "ondestroy");
        // Ends the bus subscription so later events do not reach this destroyed screen.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Clears the static dialog so a later instance does not reuse a dialog built for this one.
        if (null != sConfirmDialog) {
            sConfirmDialog.dismiss();
            sConfirmDialog = null;
        }
        // The tip dialog is dismissed here only when the activity is not finishing.
        if (!isFinishing() && null != upgradeTipDialog && upgradeTipDialog.isShowing()) {
            upgradeTipDialog.dismiss();
            upgradeTipDialog = null;
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case msgHwInfo:
                if (null != hwInfo) {
                    // Validity of the latest event decides the connected state, replacing the
                    // value refreshHwState read from DeviceController.
                    hwConnected = hwInfo.isValid();
                    if (hwConnected) {
                        //连接蓝牙时弹出是否有新版本dialog，并检查兼容性
                        showNewVersionDialog();
                        checkCompatibility(true);
                        // Unlike refreshHwState, battery and storage come from the live event
                        // rather than settings, the status row is always shown, and no 10402 query
                        // is sent.
                        DeviceInfoResult info = hwInfo.getInfo();
                        binding.linearLayout2.setAlpha(1f);
                        binding.textView2.setText(ResourceUtils.getString(R.string.enterHw));
                        binding.linearLayout.setVisibility(View.INVISIBLE);


                        binding.linearLayout3.setVisibility(View.VISIBLE);
                        binding.textView5.setText(FileSizeUtils.formatStorageSize(info.getLeftStorage()));
                        binding.textView.setText(info.getElect() + "%");

                        // The reported battery level must be numeric. The icon thresholds match
                        // refreshHwState: above 80 full, 21 to 80 half, otherwise low.
                        int elect_value = Integer.valueOf(info.getElect());

                        if (elect_value > 80) {
                            binding.imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_full));
                        } else if (elect_value > 20 && elect_value <= 80) {
                            binding.imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_half));
                        } else {
                            binding.imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.battery_low));
                        }
                        if (TextUtils.isEmpty(SettingsFactory.newInstance().getString("hardware_version"))) {
                            binding.relativeLayout.setVisibility(View.GONE);
                        } else {
                            binding.relativeLayout.setVisibility(View.VISIBLE);
                        }
                        updateUpgradeTip(true);
                    } else {
                        binding.linearLayout3.setVisibility(View.GONE);
                        setUnconnectedText(binding.textView2);
                        binding.linearLayout.setVisibility(View.VISIBLE);
                        updateUpgradeTip(true);
                    }
                }
                break;
            case msgTimeout:
                // On timeout only -1 is posted to the handler. No reply is handled.
                mHandler.sendEmptyMessage(-1);
                break;
            case 10403:
                IntHolder holder1 = (IntHolder) msg.obj;
                // Acts only when the device callback returned code 0 and a reply is stored. Any
                // other result is dropped without a message.
                if (holder1.getValue() == 0 && null != hwStatusResponse) {
                    byte status = hwStatusResponse.getStatus();
                    // Status 0 stores the extra status as "encryption_status" and opens a page.
                    // Extra 1 opens the password page, and any value other than 1 or 2 stores 0
                    // and opens the file list.
                    if (status == 0) {
                        if (hwStatusResponse.getExtraStatus() == 1) {
                            //加密
                            AppLogger.error("加密", " 1");
                            SettingsFactory.newInstance().setSetting("encryption_status", 1);
                            openEncryptionPage(1);
                        } else if (hwStatusResponse.getExtraStatus() == 2) {
                            AppLogger.error("加密", " 2");
                            SettingsFactory.newInstance().setSetting("encryption_status", 2);
                            // For extra status 2, AppConfig.flagZ picks the file-list page.
                            // Otherwise the password page opens.
                            if (AppConfig.flagZ) {
                                openEncryptionPage(2);
                            } else {
                                openEncryptionPage(1);

                            }

                        } else {
                            AppLogger.error("加密", " 0");
                            SettingsFactory.newInstance().setSetting("encryption_status", 0);
                            openEncryptionPage(0);

                        }
                    } else if (status == 2) {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.busy_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

}
