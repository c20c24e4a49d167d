/*
 * Sets up the app process in two stages. onCreate stores the instance and context, pre-initializes
 * the Umeng push and analytics SDKs, and calls initApp only once the user-admit preference is
 * true. initApp, guarded by the visitor preference and a static flag, starts crash handling,
 * device flags, activity lifecycle tracking, the iData collector and the RxJava error handler. It
 * then runs the full Umeng setup, delayed 3 s on a background thread in the main process.
 * initDatabases is separate: it opens two greenDAO sessions exposed through getters, and on
 * failure asks the user to re-grant storage permission.
 */
package com.elsavia.tjapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import analytics.UmengConfigurator;
import app.cleanup.ChatQuestionManager;
import com.alibaba.fastjson.parser.ParserConfig;
import com.efs.sdk.launch.LaunchManager;
import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.ble.denoise.DenoiseEngine;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ConfigSpUtils;
import com.elsavia.tjapp.utils.CrashHandler;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PermissionPageManager;
import com.elsavia.tjapp.utils.ScreenCaptureTracker;
import com.elsavia.tjapp.utils.SdkInitHelper;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.iflytek.collector.common.config.CollectConfig;
import com.iflytek.collector.common.util.Logger;
import com.iflytek.common.log.WzhLog;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.util.Logging;
import com.iflytek.msc.JniSpeex;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.InAppMessageManager;

import app.crypto.Md5Utils;
import app.greendao.DaoMaster;
import app.greendao.DaoSession;
import app.migration.DatabaseContextWrapper;
import app.migration.GreenDaoUpgradeHelper;
import dbpath.DbPathConstants;
import app.device4.V2HardwareManager;
import event.EventPoster;

import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import app.prefs2.PrefKeys;
import log.AppLogger;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;

import app.prefs.PreferenceStore;
import certification.SharedPrefsUtil;
import app.push.PushAliasHelper;
import app.push.PushMessageHelper;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import sdk.core.IflyLogger;
import app.storage.StorageUtils;
import record.IntValue;

/**
 * Application subclass holding process-wide state in static fields, reachable through getInstance,
 * getAppContext and isInitialized.
 */
public class ElsaviaTjApplication extends MultiDexApplication {

    public static final String TAG = "ElsaviaTjApplication";
    /**
     * Not read or written by any code in this class.
     */
    public static boolean debugEnabled;
    private static ElsaviaTjApplication instance;
    /**
     * Set by initApp once its preference guard passes; later calls to initApp then return early,
     * and isInitialized reports it.
     */
    private static boolean visitorInitialized;
    private static Context appContext;
    /**
     * Reset to false on every onCreate; nothing in this class sets it to true.
     */
    public static boolean appInitialized;
    public static boolean resetFlag;
    public static boolean globalFlag;
    /**
     * Reset to 1 in onCreate, so it starts at 1 for each process.
     */
    public static int launchCount = 1;
    /**
     * Server switch for the iData collector, set by the main screen from the main configuration.
     */
    public static boolean dataTrackingEnabled;
    /**
     * Which top-level page was opened last (1 home, 2 order detail, 3 search).
     */
    public static int currentPage;
    /**
     * Number of activities started and not yet stopped, kept by the lifecycle callbacks.
     */
    protected int startedActivityCount = 0;
    /**
     * Becomes true only when an activity starts while the count is zero. It turns false again on
     * the next start or when the count drops back to zero.
     */
    protected boolean inForeground;
    /**
     * Both sessions stay null until initDatabases succeeds for them.
     */
    private DaoSession losechunkSession;
    private DaoSession tjnewappSession;
    /**
     * Native encoder handle from JniSpeex.EncodeInit; it stays 0 until initSpeexEncode succeeds.
     */
    private long speexHandle;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by the notification-click handlers and reused for later pushes.
     */
    private PushMessageHelper pushHandler;
    private ScreenCaptureTracker screenCaptureTracker;
    /**
     * Last orientation seen by onConfigurationChanged, starting as portrait.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Registered from initApp. The visitorInitialized guard there keeps it from being registered
     * twice, which would double-count activities.
     */
    private void registerLifecycleCallbacks() {
        ElsaviaTjApplication.this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: the first activity starts with count 0, so the flag is true, the count
                // becomes 1 and the hardware manager is told. A second activity starts at count 1,
                // so the flag is false and nothing is sent.
                if (startedActivityCount == 0) {
                    inForeground = true;
                } else {
                    inForeground = false;
                }
                startedActivityCount++;
                if (inForeground) {
                    V2HardwareManager.getInstance(ElsaviaTjApplication.this)
                            .onAccountSwitch(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume of any activity polls the Wi-Fi status again.
                V2HardwareManager.getInstance(ElsaviaTjApplication.this)
                        .pollWifiStatus();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the count reaches zero, every started activity has stopped.
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    inForeground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private static void setAppContext(Context mAppContext) {
        ElsaviaTjApplication.appContext = mAppContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Replaces RxJava's global error handler. UndeliverableException only has its cause's message
     * logged, and every other error is dropped, so it never reaches the thread's default
     * uncaught-exception handling.
     */
    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (throwable instanceof UndeliverableException) {
                    WzhLog.e("rx_java", "Undeliverable exception :" + throwable.getCause().getMessage());
                }
            }
        });
    }

    /**
     * Called when database setup throws. It shows a dialog only if the top activity is still alive
     * and is a BaseActivity, and it swallows any error raised while building it.
     */
    private void showStoragePermissionDialog() {
        try {
            Reference<? extends Activity> app = ActivityStack.getTopActivityRef();
            if (app == null) {
                return;
            }
            final Activity activity = app.get();
            if (activity == null) {
                return;
            }
            if (activity instanceof BaseActivity) {
                TjDialog dialog = new TjDialog.Builder(activity).setMessageText("数据异常，请尝试重新开启应用存储权限")
                        .setRightButtonText("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    // Tries the helper's permission page first. If that throws, it
                                    // falls back to the system app-details screen for this
                                    // package.
                                    new PermissionPageManager(activity).openPermissionSettings();
                                } catch (Exception e) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // startActivity is called on the Application, not an
                                        // Activity, so a new-task flag is needed.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }).create();
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses reflection on platform internals. The first block makes the String constructor of
     * PackageParser$Package accessible. The second sets ActivityThread.mHiddenApiWarningShown to
     * true, so the platform treats the hidden-API warning as already shown. Each block has its own
     * catch, so a failure in the first does not skip the second.
     */
    private void bypassHiddenApiWarning() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = aClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class activityThreadClazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThreadObj = currentActivityThread.invoke(null);

            Field mHiddenApiWarningShown = activityThreadClazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThreadObj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the main process handles orientation; other processes return after logging.
        boolean isMain = UMUtils.isMainProgress(this);
        WzhLog.e("ZLL", "屏幕方向改变= newConfig -----------" + newConfig.orientation + "===isMainProcess=" + isMain);
        if (!isMain) {
            return;
        }
        if (newConfig.orientation != orientation) {
            WzhLog.e("ZLL", "屏幕方向改变=" + newConfig.orientation);
            orientation = newConfig.orientation;
        }
        // Posts the current orientation on every configuration change, even when the orientation
        // itself did not change.
        EventPoster.post(new IntValue(orientation));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Forces light mode for the whole app.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // instance and appContext are set before any SDK setup, so later code that calls
        // getInstance or getAppContext gets non-null values.
        instance = this;
        appInitialized = false;
        resetFlag = false;
        setAppContext(getApplicationContext());
        initUnifiedLogin();
        launchCount = 1;
        UMConfigure.setLogEnabled(false);
        // Push setup and pre-init run regardless of consent; the full UMConfigure.init happens
        // only later, in configureUmeng.
        PushAgent.setup(this, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "20030001");
        // Full initialization waits until the user-admit key is true; otherwise initApp is left to
        // another caller.
        if (SharedPrefsUtil.getBoolean3(this, PrefKeys.userAdmitInfoKey, false)) {
            initApp();
        }
        AppLogger.error("LaunchManager", "APP_ON_CREATE");
        LaunchManager.onTraceApp(this, "app_onCreate", false);
        ActivityStack.getInstance().register(this);
    }

    /**
     * Each captured-screen event is passed to reportScreenCapture.
     */
    private void initScreenCaptureTracker() {
        AppLogger.error(TAG, "initScreenCaptureTracker");
        screenCaptureTracker = new ScreenCaptureTracker(this,
                event -> reportScreenCapture(event));
        screenCaptureTracker.start();
    }

    /**
     * The event's contents are not used; only the current time, formatted with slashes, is
     * reported under a fixed module and event code.
     */
    private static void reportScreenCapture(ScreenCaptureTracker.ScreenCaptureEvent event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("time", DateTimeUtils.formatSlashDateTime(System.currentTimeMillis()));
        IDataUtils.reportEventInModule("AC0", "AC00001", map);
    }

    private void initUnifiedLogin() {
        try {
            SdkInitHelper.initPrivacySdk();
        } catch (Exception e) {
            AppLogger.error(TAG, "init unified login config error", e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Start and end trace marks surround the base-context attach.
        LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        // Turns on fastjson safe mode, which blocks autoType class resolution during parsing,
        // before onCreate or any JSON work runs.
        ParserConfig.getGlobalInstance().setSafeMode(true);
        LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

    public static ElsaviaTjApplication getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ChatQuestionManager.getInstance().cancelLoading();
    }

    @Override
    public void onTrimMemory(int level) {
        com.elsavia.tjapp.audio.ai.dailyreport.DailyReportPrewarmer.getInstance().onTrimMemory(level);
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ChatQuestionManager.getInstance().cancelLoading();
    }


    public DaoSession getLosechunkSession() {
        return losechunkSession;
    }

    public DaoSession getTjnewappSession() {
        return tjnewappSession;
    }

    public long getSpeexHandle() {
        return speexHandle;
    }

    /**
     * For each of the two databases, it makes sure the parent directory and an empty file exist
     * under the storage path, then opens it writable. A context wrapper holding that directory is
     * passed to GreenDaoUpgradeHelper.
     */
    public void initDatabases() {
        try {
            String path = StorageUtils.getStoragePath();
            File losechunkFile = new File(path + DbPathConstants.dbDir + File.separator + "losechunk.db");
            // If createNewFile fails, only the stack trace is printed, and opening the database is
            // still attempted.
            if (!losechunkFile.exists()) {
                losechunkFile.getParentFile().mkdirs();
                try {
                    losechunkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If opening this first database throws, tjnewappSession is never assigned and the
            // permission dialog is shown.
            SQLiteDatabase losechunkDb = new GreenDaoUpgradeHelper(
                    new DatabaseContextWrapper(ElsaviaTjApplication.this, path + DbPathConstants.dbDir),
                    "losechunk.db", null).getWritableDatabase();
            DaoMaster losechunkDaoMaster = new DaoMaster(losechunkDb);
            losechunkSession = losechunkDaoMaster.newSession();

            File tjnewappFile = new File(path + DbPathConstants.dbDir + File.separator + "tjnewapp.db");
            if (!tjnewappFile.exists()) {
                tjnewappFile.getParentFile().mkdirs();
                try {
                    tjnewappFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            SQLiteDatabase tjnewappDb = new GreenDaoUpgradeHelper(
                    new DatabaseContextWrapper(ElsaviaTjApplication.this, path + DbPathConstants.dbDir),
                    "tjnewapp.db", null).getWritableDatabase();
            DaoMaster tjnewappDaoMaster = new DaoMaster(tjnewappDb);
            tjnewappSession = tjnewappDaoMaster.newSession();
            WzhLog.e("dao", "" + tjnewappSession);
        } catch (Exception e) {
            showStoragePermissionDialog();
        }

    }

    /**
     * The visitor key defaults to true. If it is absent or true, the method does nothing; it only
     * proceeds once the key has been stored as false.
     */
    public void initApp() {
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            return;
        }
        if (visitorInitialized) {
            return;
        }
        try {
            PushAgent.getInstance(getApplicationContext()).onAppStart();
        } catch (Exception e) {
            AppLogger.error(TAG, "push agent error", e);
        }
        bypassHiddenApiWarning();
        ConfigSpUtils.init(this);
        // The flag is set before the remaining setup, so a second call returns early even if a
        // later step throws.
        visitorInitialized = true;
        initVisitorMode();
        initScreenCaptureTracker();
        CommandBuilder.getInstance();
        CrashHandler.getInstance()
                .init(getApplicationContext());
        IflyLogger.setEnabled(false);
        // The EMUI flag is true whenever the reported EMUI version string is not blank.
        AppConfig.isEmui = !StringUtils2.isBlank(DeviceUtils.getEmuiVersion());
        // Matches only the spellings "samsung" and "Samsung" anywhere in the manufacturer name.
        AppConfig.isSamsung = DeviceUtils.getManufacturerName()
                .contains("samsung")
                || DeviceUtils.getManufacturerName()
                .contains("Samsung");
        AppLogger.error("phone name", "---" + DeviceUtils.getManufacturerName());

        registerLifecycleCallbacks();
        boolean isMainProcess = UMUtils.isMainProgress(this);
        initIdataCollector();
        initEasemob();
        setupRxErrorHandler();
        // In the main process, full Umeng setup runs after a 3 s sleep on a new thread, and any
        // error or interrupt there is swallowed. Other processes run it immediately on the calling
        // thread.
        if (isMainProcess) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3 * 1000);
                        runUmengInit(ElsaviaTjApplication.this);
                    } catch (Exception e) {
                    }

                }
            }).start();
        } else {
            initUmengSdk();
        }
    }

    /**
     * Static accessors that take the instance let code outside this class reach its private
     * handler, push helper and vendor registration.
     */
    static Handler getHandler(ElsaviaTjApplication elsaviaTjApplication) {
        return elsaviaTjApplication.mainHandler;
    }

    static PushMessageHelper getPushHandler(com.elsavia.tjapp.ElsaviaTjApplication elsaviaTjApplication) {
        return elsaviaTjApplication.pushHandler;
    }

    static void setPushHandler(com.elsavia.tjapp.ElsaviaTjApplication elsaviaTjApplication, PushMessageHelper pushMessageHelper) {
        elsaviaTjApplication.pushHandler = pushMessageHelper;
    }

    static void runVendorRegistration(com.elsavia.tjapp.ElsaviaTjApplication elsaviaTjApplication) {
        elsaviaTjApplication.registerVendorChannels();
    }

    /**
     * Any exception from configureUmeng is caught here, so a push SDK failure does not abort
     * initApp.
     */
    private void initUmengSdk() {
        AppLogger.error("SDK init info", "Umeng 初始化");
        try {
            configureUmeng();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only initializes PreferenceStore.
     */
    private void initEasemob() {
        AppLogger.error("SDK init info ", "EasemobKefu 初始化");
        PreferenceStore.initialize(this);
    }

    static void runUmengInit(ElsaviaTjApplication elsaviaTjApplication) {
        elsaviaTjApplication.initUmengSdk();
    }

    /**
     * The collector tracks pages automatically and reports UI blocks longer than 5000 ms. It
     * leaves uncaught Java and native crashes uncaught and keeps a cache size of 3.
     */
    private void initIdataCollector() {
        IFlyCollector.setDebugMode(false);
        Logging.setDebugLogging(false);
        Logger.setDebugLogging(false);
        IFlyCollector.Config config = new IFlyCollector.Config();
        config.setAppId("YOUR_IDATA_APP_ID");
        config.setAutoPage(true);
        config.setChannel(String.valueOf(20030001));
        config.setCatchBlock(true);
        config.setBlockThreshold(5000L);
        config.setCatchUncaughtException(false);
        config.setCatchNativeCrash(false);
        config.setMaxCacheSize(3);
        // The IMSI and MAC fields get fixed constants, while the IMEI field gets DeviceConfig's
        // device string. They are assigned before IFlyCollector.init.
        CollectConfig.VALUE_IMSI = "000000";
        CollectConfig.VALUE_NET_MAC = "00:00:00:00";
        CollectConfig.VALUE_IMEI = DeviceConfig.getDeviceStr(ElsaviaTjApplication.this);
        AppLogger.error("SDK init info ", "Idata 初始化");
        IFlyCollector.init(ElsaviaTjApplication.this, config);
        // Online configuration from the collector is only logged.
        IFlyCollector.updateCustomConfig(new OnlineConfigListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
                AppLogger.info("test", "online config " + jsonObject.toString());
            }
        });
    }

    /**
     * Repeats initApp's visitor-key check, so the Speex encoder and the denoise engine start only
     * when the key is false.
     */
    private void initVisitorMode() {
        if (SharedPrefsUtil.getBoolean3(this, "th_app_visitor", true)) {
            return;

        }
        initSpeexEncode();
        initDenoise();
    }

    public void initDenoise() {
        DenoiseEngine.init(this);
    }

    /**
     * Registers every vendor push channel in turn, whatever the device brand; each "device is" log
     * line is printed on every device.
     */
    private void registerVendorChannels() {
        AppLogger.debug(TAG, "device is " + Build.BRAND);
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"); // 初始化小米辅助推送
        AppLogger.debug(TAG, "device is xiaomi");
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY"); // 注册魅族辅助推送
        AppLogger.debug(TAG, "device is meizu");
        HuaWeiRegister.register(this); // 初始化华为辅助推送
        AppLogger.debug(TAG, "device is huawei or honor");
        HonorRegister.register(this);
        OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET"); // 注册OPPO辅助推送
        AppLogger.debug(TAG, "device is oppo");
        VivoRegister.register(this); // 注册vivo辅助推送
        AppLogger.debug(TAG, "device is vivo");
    }


    /**
     * Turns off all six UmengConfigurator switches and the IMSI, ICCID, IMEI and app-list
     * collection before UMConfigure.init, then configures the push agent.
     */
    private void configureUmeng() {
        UmengConfigurator.setFirstSwitch(this, false);
        UmengConfigurator.setSecondSwitch(this, false);
        UmengConfigurator.setThirdSwitch(this, false);
        UmengConfigurator.setFourthSwitch(this, false);
        UmengConfigurator.setFifthSwitch(this, false);
        UmengConfigurator.setSixthSwitch(this, false);
        UMConfigure.enableImsiCollection(false);
        UMConfigure.enableIccidCollection(false);
        UMConfigure.enableImeiCollection(false);
        UMConfigure.enableAplCollection(false);
        UMConfigure.init(this,
                "YOUR_UMENG_APP_KEY",
                "20030001",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        final PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setSmartEnable(false);
        pushAgent.setPackageListenerEnable(false);
        pushAgent.setResourcePackageName("com.elsavia.tjapp");
        // Vendor channels are registered only after the Umeng device token arrives, so a failed
        // registration leaves them unregistered.
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                AppLogger.debug(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                registerVendorChannels();
                // The alias is the MD5 of the current account's user id, set on the push agent
                // with a fixed type and also passed to PushAliasHelper.
                String md5Alias = Md5Utils.md5(AccountManager.getInstance().getmUserid());
                pushAgent.setAlias(md5Alias,
                        "xftjapp",
                        new UPushAliasCallback() {
                            @Override
                            public void onMessage(boolean success, String message) {
                                AppLogger.debug(TAG,
                                        "setAlias:" + success + "  message:" + message);
                            }
                        });
                PushAliasHelper.setAlias(getApplicationContext(), md5Alias);
            }

            @Override
            public void onFailure(String s, String s1) {
                AppLogger.error(TAG, "注册失败：-------->  s:" + s + ",s1:" + s1);
            }
        });
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                AppLogger.debug(TAG, "dealWithCustomMessage");
                // Message-click tracking for custom messages is posted to the main thread through
                // mainHandler.
                getHandler(ElsaviaTjApplication.this).post(new Runnable() {
                    @Override
                    public void run() {
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    }
                });
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                AppLogger.debug(TAG, "notification received raw: " + msg.getRaw());
                // Logs the raw payload and then keeps the SDK's default notification display.
                super.dealWithNotificationMessage(context, msg);
            }
        });

        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                AppLogger.debug(TAG, "launchApp msg: " + uMessage.getRaw());
                // A click with no raw payload is ignored; otherwise the raw JSON string goes to
                // the shared PushMessageHelper.
                if (uMessage.getRaw() == null) {
                    return;
                }
                if (pushHandler == null) {
                    pushHandler = new PushMessageHelper();
                }
                pushHandler.handlePushMessage(getAppContext(), uMessage.getRaw().toString(), false);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                AppLogger.debug(TAG, "dealWithCustomAction: " + uMessage.getRaw());
                if (uMessage.getRaw() == null) {
                    return;
                }
                if (pushHandler == null) {
                    pushHandler = new PushMessageHelper();
                }
                AppLogger.debug("loadData == ", "----------------dealWithCustomAction()==" + uMessage.getRaw().toString());
                pushHandler.handlePushMessage(getAppContext(), uMessage.getRaw().toString(), false);
            }
        });
        InAppMessageManager.getInstance(this).setInAppMsgDebugMode(false);
    }

    /**
     * Returns the stored handle. If EncodeInit throws, the earlier value is kept, which is 0 on
     * the first call.
     */
    public long initSpeexEncode() {
        AppLogger.debug("ZLL", "initSpeexEncode start");
        try {
            speexHandle = JniSpeex.EncodeInit(1);
        } catch (Exception e) {
            AppLogger.error(TAG, "", e);
        }
        return speexHandle;
    }

    /**
     * True once initApp has passed its guards in this process.
     */
    public static boolean isInitialized() {
        return visitorInitialized;
    }
}
