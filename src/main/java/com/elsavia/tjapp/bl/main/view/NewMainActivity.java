/*
 * Main home-screen activity. It builds the home page and drawer fragments, then turns several
 * inputs into navigation and background requests: network and Bluetooth broadcasts, EventBus and
 * RxBus events, NFC, share and push intents, and picker results. Most network work is skipped
 * while the "th_app_visitor" preference is true, and that preference defaults to true when unset.
 * Server replies come back through onOperationResult, keyed by result code (9003 main config, 9001
 * version, 11103 hardware compatibility), and are written to SettingStore and AppGlobals for other
 * screens. Everything registered in onCreate is released in onDestroy.
 */
package com.elsavia.tjapp.bl.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.elsavia.msc.business.Config.DeviceConfig;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.KillNotificationsService;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.appwidget.WidgetEvent;
import com.elsavia.tjapp.audio.AudioDetailActivity;
import app.editor.QuotaCallback;
import app.editor.QuotaManager;
import com.elsavia.tjapp.bl.audiodetail.view.AudioDetailNewActivity;
import com.elsavia.tjapp.usercenter.card.view.CardActivity;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.lone.entity.LogoutCloseEvent;
import com.elsavia.tjapp.bl.main.view.fragment.HomePage;
import com.elsavia.tjapp.bl.main.view.fragment.UserFragmentNew;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import app.model3.AppDataRepository;
import com.elsavia.tjapp.bl.order.view.OrderDetailExActivity;
import com.elsavia.tjapp.bl.order.view.RtOrderDetailActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateH1Activity;
import rss.AudioDownloadManager;
import com.elsavia.tjapp.bl.settlement.view.PurchaseRightsEvent;
import com.elsavia.tjapp.bl.settlement.view.RecordRightsSettlementActivity;
import com.elsavia.tjapp.bl.settlement.view.SettlementActivity;
import com.elsavia.tjapp.bl.ticket.view.AllTicketActivity;
import com.elsavia.tjapp.bl.transfer.view.RttransferResultActivity;
import com.elsavia.tjapp.bl.transfer.view.TransferOrderResultActivity;
import com.elsavia.tjapp.bl.usercenter.HotWordRepository;
import com.elsavia.tjapp.databinding.ActivityMainV4Binding;
import com.elsavia.tjapp.db.DbTipsActivity;
import com.elsavia.tjapp.db.DbUpdateActivity;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.entity.response.GetCaptchaThresholdResponseEntity;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.entity.response.M1VersionCompatibilites;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.entity.response.ProtocalEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.hardware.HardwareBean;
import com.elsavia.tjapp.hardware.HardwareManager;
import com.elsavia.tjapp.hardware.m1s.Entity.BleM1sClosedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.view.M1sCenterActivity;
import com.elsavia.tjapp.important.ImportantEvent;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.net.retrofit.ProtocolCallback;
import app.net.OrderApi;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.elsavia.tjapp.utils.PerformanceTracker;
import com.elsavia.tjapp.utils.JsonUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.setting.SettingStore;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.CacheCleaner;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import log.AppLogger;
import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import app.iot.IotConnectionManager;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CrashHandler;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;
import api.CareStatusApi;
import app.cache.RecordInfoManager;
import app.cleanup.ChatQuestionManager;
import app.recordtext.RecordLanguageHelper;
import com.elsavia.tjapp.bl.api.UserClientService;
import event.MessageEvent;
import app.copyfile.ImportFileManager;
import shortcut.ShortcutsManager;
import zy.ShareManager;
import zy.ActivationChecker;
import zy.ConfigKeys;
import zy.AlertDialogBuilder;
import zy.M1sRefreshEvent;
import zy.M1sEvent;
import zy.RefreshEvent;
import zy.DataMigrationUtils;
import zy.BluetoothStateEvent;
import zy.NfcRecordEvent;
import zy.PendingCache;
import zy.LoginRefreshEvent;
import zy.AppInitializer;
import zy.RecordingState;
import zy.AppGlobals;
import app.iot.DeviceState;
import zy.NetworkChangedEvent;
import app.parse.VersionUpdateManager;
import zy.OrderParser;
import zy.TaskManager;

/**
 * 首页
 */
public class NewMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wall-clock milliseconds of the most recent onCreate. Being static, it is shared by every
     * instance and survives this activity being destroyed.
     */
    public static long lastStartTime;

    /**
     * Assigned in bindLayout, which initView calls. Every access to the drawer or container
     * depends on initView having already run in onCreate.
     */
    ActivityMainV4Binding binding;

    /**
     * Created in initFragments. onPause, onResume, parseCommandResult, the "fileid" branch of
     * onNewIntent and the storage-permission branch dereference it without a null check, so they
     * rely on onCreate having finished.
     */
    private HomePage homePage;
    /**
     * Created in initDrawer and placed in the drawer. The network receiver and drawer callbacks
     * null-check it before calling initOnShow or scrollToTop.
     */
    private UserFragmentNew userFragment;

    /**
     * Created lazily in initData before loadMainData runs, so the first requestMainData already
     * sees a non-null instance. onDestroy disposes it.
     */
    private AppDataRepository mainViewModel;
    /**
     * Captured in observeHardware's onSubscribe so onDestroy can end the RxBus subscription.
     */
    private Disposable hardwareDisposable;
    /**
     * Last connectivity state acted on. It is seeded in registerNetworkReceiver, so a broadcast
     * reporting the same state triggers no reload.
     */
    private boolean networkConnected;
    private NetworkChangeReceiver networkReceiver;
    private ShortcutsManager widgetManager;
    /**
     * Stays null until registerBluetoothReceiver runs; onDestroy unregisters it only when it is
     * non-null.
     */
    private BluetoothStateReceiver bluetoothReceiver = null;
    private long pendingTime = 0;

    private final int MSG_SEND_COMMAND = 2001;
    private final String PLATFORM_ANDROID = "1";
    private final int REQUEST_STORAGE_PERMISSION = 1000;
    private final int REQUEST_VERSION_PERMISSION = 10010;
    /**
     * Handler message code sent by observeHardware and handled in onMessage. It shares the value
     * 1001 with RESULT_PERMISSION_DENIED, but one is matched against Message.what and the other
     * against an activity result code, so they never meet.
     */
    private final int MSG_HARDWARE_CHANGED = 1001;
    private final int REQUEST_LOGIN = 1002;
    private final int REQUEST_SETTINGS = 1003;
    private final int REQUEST_IMPORT = 5002;
    /**
     * Compared in onActivityResult only when the request code is REQUEST_LOGIN; it then triggers
     * the storage-permission toast.
     */
    private final int RESULT_PERMISSION_DENIED = 1001;
    private final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Set true by the first permission result. From then on onWindowFocusChanged no longer marks
     * permissions handled or reports the device.
     */
    private boolean permissionRequested = false;
    /**
     * One-shot guard for reportDevice on this instance. It is set before the request is sent, so a
     * failed report is not retried until the activity is recreated.
     */
    private boolean deviceReported = false;
    private int retryCount = 0;
    private Observable<HardwareBean> hardwareObservable;
    /**
     * Latest HardwareBean from RxBus. It is written in onNext and read later in onMessage under
     * MSG_HARDWARE_CHANGED.
     */
    private HardwareBean hardwareBean = null;
    /**
     * Only read by checkVersion's confirm callback, which dismisses it when it is showing.
     */
    private ConfirmDialog dialog;

    boolean paused = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, refreshed by dispatchTouchEvent. It is
     * public so other code can read where the user last touched.
     */
    public Point touchPoint = new Point();
    /**
     * Filled on first use by getPackageInfoCached. It stays null if the package lookup fails, and
     * then the next call tries again.
     */
    private PackageInfo packageInfo; // 缓存，避免重复读取
    private PackageManager packageManager;
    /**
     * MD5 of the user id, computed in registerPushAlias. The delete and set alias calls share it.
     */
    private String pushAlias;
    private PushAgent pushAgent;
    /**
     * Timestamp from the latest main config. It is held here and persisted only when the 11103
     * compatibility reply arrives, so a failed fetch leaves the stored time unchanged and the next
     * config triggers the fetch again.
     */
    private long hardwareUpdateTime;
    /**
     * Created once, on the first non-"th_app_visitor" call to checkVersion, and reused afterwards.
     * onOperationResult hands it the 9001 reply, and onMessage notifies it when compatible
     * hardware is reported.
     */
    private VersionUpdateManager versionChecker;

    /**
     * Ends and resets the performance tracker. It is the last step of onDestroy.
     */
    private void clearCache() {
        PerformanceTracker.end();
        PerformanceTracker.reset();
    }

    /**
     * Copies the machine unit price that handleMainConfig saved in SettingStore into SharedPrefs
     * under KEY_MACHINE_UNIT_PRICE. It copies only when the stored price is non-empty and the
     * KEY_PRICE_SYNC flag, default true, is set. initView calls it, so the value comes from an
     * earlier session's config reply. For example, a stored "0.33" with the flag missing gets
     * copied; an empty string is left alone.
     */
    private void syncUnitPrice() {
        String oldPrice = SettingStore.getInstance().getString("machine_unit_price", "");
        boolean isVisitor = SharedPrefsUtil.getBoolean3(this, ConfigKeys.KEY_PRICE_SYNC, true);
        if (!TextUtils.isEmpty(oldPrice) && isVisitor) {
            SharedPrefsUtil.putString(this, ConfigKeys.KEY_MACHINE_UNIT_PRICE, oldPrice);
        }
        TextUtils.isEmpty(SharedPrefsUtil.getStringWithDefault(this, ConfigKeys.KEY_MACHINE_UNIT_PRICE, ""));
    }


    /**
     * Registered for CONNECTIVITY_ACTION in registerNetworkReceiver. It is an inner class so it
     * can update networkConnected and call the activity's loaders.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than CONNECTIVITY_ACTION.
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            boolean connected = NetworkUtils.isNetworkConnected();
            // Posted on every connectivity broadcast, before the duplicate check, so subscribers
            // see repeats of the same state.
            EventBus.getDefault().post(new NetworkChangedEvent(connected));
            // Suppresses repeated states. For example, stored true and a new reading of true
            // returns here, while false to true continues below.
            if (connected == networkConnected) {
                return;// 如果状态未变化，不处理
            }
            networkConnected = connected;
            AppLogger.debug("wf", "NET_CHANGE_ACTION");

            // Only the move to connected reloads anything: chat questions, the pending cache sync,
            // the drawer fragment and the full main data request. Going offline only records the
            // new state.
            if (connected) {
                ChatQuestionManager.getInstance().loadQuestions();
                PendingCache.getInstance().sync();
                if (userFragment != null) {
                    userFragment.initOnShow();
                }
                requestMainData();
            }
        }
    }

    private void checkAppStoreVersion() {
        // Asks ActivationChecker, built with a fixed key string, whether activation is present. If
        // it is not, a dialog is shown whose only button ends the app.
        ActivationChecker activationChecker = new ActivationChecker(this, "b4321f8bbd28400669b527ffa168809f");
        boolean isActivationCode = activationChecker.isActivated();
        if (!isActivationCode) {
            new AlertDialogBuilder.Builder(weakReference.get())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .setMessage("为了更好的体验速记宝，请到应用市场下载最新版本的App")
                    .setPositiveButton(getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // finish() alone would leave the process running; System.exit(0) then
                            // ends the whole process, not just this screen.
                            finish();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton(null, null)
                    .create()
                    .show();
        }

    }

    /**
     * Binds with BIND_AUTO_CREATE. killServiceConnection then also starts the service, and a
     * started service keeps running after onDestroy unbinds it until it is stopped.
     */
    private void bindKillService() {
        Intent i = new Intent(weakReference.get(), KillNotificationsService.class);
        bindService(i, killServiceConnection, Context.BIND_AUTO_CREATE);
    }



    /**
     * 检测版本更新
     */
    private void checkVersion() {
        // Does nothing while "th_app_visitor" is true. Otherwise it reuses or creates the version
        // checker, calls notifyError on every call and replaces both listeners each time. The
        // no-update callback and the cancel callback are empty. The 9001 reply is passed to the
        // same checker in onOperationResult. It runs on every onResume and after permission
        // results.
        if (SharedPrefsUtil.getBoolean3(NewMainActivity.this, "th_app_visitor", true)) {
            return;
        }
        AppLogger.debug("check version", "---");

        if (versionChecker == null) {
            versionChecker = new VersionUpdateManager(weakReference, 0);
        }
        versionChecker.notifyError(this);
        versionChecker.setNoUpdateListener(new VersionUpdateManager.NoUpdateListener() {
            @Override
            public void onNoUpdate() {

            }

        });
        versionChecker.setOnDialogClickListener(new VersionUpdateManager.DialogListener() {
            @Override
            public void onConfirm() {
                // The dialog field may be null or already dismissed, so both are checked before
                // dismissing.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //建立友盟推送通道
    private void registerPushAlias() {
        // Requires both a non-"th_app_visitor" session and a logged-in account. It binds the Umeng
        // push alias, which is the MD5 of the user id with alias type "xftjapp", and then posts
        // the login status to the server. It runs at the end of onCreate and again on
        // LoginSucessEvent.
        if (SharedPrefsUtil.getBoolean3(NewMainActivity.this, "th_app_visitor", true)) {
            return;
        }
 		if(!AccountManager.getInstance().isLogin()){
            return;
        }
        pushAgent = PushAgent.getInstance(this);
        pushAlias= Md5Utils.md5(AccountManager.getInstance().getmUserid());
        // setAlias is issued inside the deleteAlias callback whatever the delete result, so the
        // old binding is always cleared before the alias is set again.
        pushAgent.deleteAlias(pushAlias, "xftjapp", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        pushAgent.setAlias(pushAlias, "xftjapp", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                AppLogger.info("NewMainActivity", "setAlias:" + isSuccess+"  message:"+message);
                            }
                        });
                        AppLogger.info("NewMainActivity", "deleteAlias:" + isSuccess+"  message:"+message);
                    }
        });
        // The status JSON is built after the login guard above, so "login" is the status sent from
        // here.
        JSONObject jobject = new JSONObject();
        try {
            if (AccountManager.getInstance().isLogin())
                jobject.put("status", "login");
            else
                jobject.put("status", "logout");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply body is only logged. Read errors and request errors are swallowed, and nothing
        // here depends on the outcome.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jobject.toString());
        RetrofitClient.getInstance().create(UserClientService.class)
                .updateStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String data = new String(responseBody.bytes());
                            AppLogger.info("userClients login sucess ", data);
                        } catch (IOException e) {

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

    /**
     * 上报用户信息
     */
    private void reportUserAccount() {
        // Sends the analytics event "FD01001" with the user name, user id, device id and fixed
        // platform, version and channel strings. An empty user name is sent as the literal "null".
        // The user id is bound to analytics only when it is non-empty, so anonymous reports still
        // go out without a binding.
        AppLogger.info("速记宝", "NewMainActivity accountUser");

        String userName = AccountManager.getInstance().getmUserName();
        if (TextUtils.isEmpty(userName)) {
            userName = "null";
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("d_username", userName);
        params.put("d_userid", AccountManager.getInstance().getmUserid());
        params.put("d_platform", "1");
        params.put("d_verdion", "7.0.4702");
        params.put("d_channel", "20030001");
        params.put("d_device", DeviceConfig.getDeviceId(weakReference.get()));
        if (!TextUtils.isEmpty(AccountManager.getInstance().getmUserid())) {
            IDataUtils.bindUserId();
        }

        IDataUtils.reportEvent(weakReference.get(), "FD01001", params);
    }

    /**
     * One-shot report. When another part of the app has set KEY_VIDEO_MEETING_KILLED, this reports
     * event "Y200008" and clears the flag, so each setting is reported once.
     */
    private void checkVideoMeetingKilled() {
        boolean isVideoKilled = SharedPrefsUtil.getBoolean3(weakReference.get(), ConfigKeys.KEY_VIDEO_MEETING_KILLED, false);
        if (isVideoKilled) {
            AppLogger.warn("chenjie", "视频会议被杀进程了~~");
            IDataUtils.reportSimpleEvent(weakReference.get(), "Y200008");
            SharedPrefsUtil.putBoolean(weakReference.get(), ConfigKeys.KEY_VIDEO_MEETING_KILLED, false);
        }
    }

    /**
     * Runs requestMainData only when "th_app_visitor" is false. It is called from initData and on
     * LoginRefreshEvent.
     */
    private void loadMainData() {
        boolean isTraveler = SharedPrefsUtil.getBoolean3(NewMainActivity.this, "th_app_visitor", true);
        if (!isTraveler) {

            requestMainData();

        }
    }

    /**
     * Logged-in only. A reviewStatus of "2" sets the hard-hearing flag to true and any other
     * status sets it to false. A null data field leaves the flag as it was, and errors are
     * ignored. initView calls this before bindLayout because it touches no views.
     */
    private void loadCareStatus() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // In RxJava, subscribeOn affects the source wherever it appears in the chain, so the
        // request runs on io and the callbacks run on the main thread despite this order.
        RetrofitClient.getInstance().create(CareStatusApi.class)
                .getStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseRfVo<CareStatusEntity>>() {

                    @Override
                    public void onNext(BaseRfVo<CareStatusEntity> buildResponseEntityBaseRt) {
                        if (buildResponseEntityBaseRt.getData() != null) {

                            if ("2".equals(buildResponseEntityBaseRt.getData().getReviewStatus())) {
                                AccountManager.getInstance().setHardHeard(true);
                            } else {
                                AccountManager.getInstance().setHardHeard(false);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Opens the system document picker on any openable file, narrowed to audio and video through
     * EXTRA_MIME_TYPES, with a single selection. The result comes back under request code 123, and
     * onActivityResult forwards it to the home page with source type 2.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = new String[2];
        mimetypes[0] = "audio/*";
        mimetypes[1] = "video/*";
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "File Browser"), 123);
    }

    /**
     * Maps a push "key_push_page" value to a deferred action for jumpToPage. Only "myRecharge"
     * does anything: it opens CardActivity with cardType "1" and gift "1". The "meeting", "order",
     * "recharge" and "coupon" runnables have empty bodies, so they are still scheduled but open
     * nothing. An unknown page returns null, and jumpToPage then stops.
     */
    private Runnable createJumpRunnable(String page) {
        if ("meeting".equals(page)) {
            return new Runnable() {
                @Override
                public void run() {

                }
            };
        } else if ("order".equals(page)) {
            return new Runnable() {
                @Override
                public void run() {

                }
            };
        } else if ("recharge".equals(page)) {
            return new Runnable() {
                @Override
                public void run() {

                }
            };
        } else if ("coupon".equals(page)) {
            return new Runnable() {
                @Override
                public void run() {

                }
            };
        } else if ("myRecharge".equals(page)) {
            return new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(NewMainActivity.this, CardActivity.class);
                    intent.putExtra("cardType", "1");
                    intent.putExtra("gift", "1");
                    startActivity(intent);
                }
            };
        } else {
            return null;
        }
    }


    //获取用户剩余权益信息
    private void loadEffectiveRights() {
        // Refreshes AppConfig.effectiveRights for other screens to read. It skips when the weak
        // reference is gone, when "th_app_visitor" is true, or when logged out. Both failure paths
        // set the value to null, so a failed refresh never leaves old rights in place. Callers
        // include onResume, drawer close, MessageEvent code 100001 and PurchaseRightsEvent.
        if (this.weakReference == null || this.weakReference.get() == null) {
            return;
        }
        boolean isTraveler = SharedPrefsUtil.getBoolean3(weakReference.get(), "th_app_visitor", true);
        if (isTraveler) { // 如果还是游客模式啥都不做
            return;
        }

        if(!AccountManager.getInstance().isLogin()){
            return;
        }

        ApiClient.getInstance().getEffectiveRights().subscribe(new ResultCallback<EffectiveRightsBean>() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                AppConfig.effectiveRights = null;
                AppLogger.info("LMS", "---------------首页请求用户剩余收费权益信息失败-------1-----");
            }

            @Override
            protected void onSuccess(EffectiveRightsBean data) {
                AppLogger.info("LMS", "---------------首页请求用户剩余收费权益信息成功------------" + new Gson().toJson(data));
                AppConfig.effectiveRights = data;
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppConfig.effectiveRights = null;
                AppLogger.info("LMS", "---------------首页请求用户剩余收费权益信息失败------2------");
            }
        });
    }


    /**
     * Lazy cache of this app's PackageInfo. On NameNotFoundException it returns null, and
     * getAppVersionName reads versionName from the result without a null check.
     */
    private PackageInfo getPackageInfoCached() {
        try {
            // 懒加载，第一次调用时初始化并缓存
            if (packageManager == null || packageInfo == null) {
                packageManager = getPackageManager();
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * A single getData() URI takes priority. Otherwise each ClipData item is collected in order.
     * With neither, the list is empty, so callers' empty checks skip forwarding. data must be
     * non-null.
     */
    private ArrayList<Uri> getUrisFromIntent(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        } else {
            if (data.getClipData() != null) {
                int clipSize = data.getClipData().getItemCount();
                for (int i = 0; i < clipSize; i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            }
        }

        return uris;
    }

    /**
     * 更新协议
     */
    private void loadProtocol() {
        // Skipped while "th_app_visitor" is true. Each returned protocol entry is compared with
        // the stored versions read before the loop: private ones with "lastcommitversion" (default
        // "3.0") and user-type ones with "lastcommitversion_v2" (default "2.0").
        boolean isTraveler = SharedPrefsUtil.getBoolean3(NewMainActivity.this, "th_app_visitor", true);
        if (isTraveler) { // 游客模式，不更新协议。
            return;
        }
        RetrofitClient.getInstance().create(OrderApi.class)
                .fetchProtocols().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ProtocolCallback<ProtocalEntity>(weakReference.get(), mHandler) {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                AppLogger.warn("onFailure", "---");
            }

            @Override
            public void onStart() {
                AppLogger.debug("onStart", "---");
            }

            @Override
            public void onSuccess(ProtocalEntity dt) {

                AppLogger.info("getUserprotocal", "---" + new Gson().toJson(dt));
                String LASTPRIVAPVERSION = SharedPrefsUtil.getStringWithDefault(NewMainActivity.this, "lastcommitversion", "3.0");
                String LASTUSERSSPVERSION = SharedPrefsUtil.getStringWithDefault(NewMainActivity.this, "lastcommitversion_v2", "2.0");
                // A differing version sets USERMAGREE_COMMIT, clears GRANT_HAS_SHOW, stores the
                // link in both stores and records the new version. For example, with "3.0" stored,
                // a private entry "3.1" triggers all of that. On the next launch the values match
                // and nothing changes. Because of the else-if, an entry marked both private and
                // user-type is handled only as private.
                for (int i = 0; i < dt.getProtocalInformations().size(); i++) {
                    if (dt.getProtocalInformations().get(i).isPrivate() && !LASTPRIVAPVERSION.equals(dt.getProtocalInformations().get(i).getProtocalVersion())) {
                        SettingStore.getInstance().setSetting("USERMAGREE_COMMIT", true);
                        SharedPrefsUtil.putBoolean(NewMainActivity.this, "GRANT_HAS_SHOW", false);
                        SettingStore.getInstance().setSetting("APPPROTOCAL", dt.getProtocalInformations().get(i).getProtocalLink());
                        SharedPrefsUtil.putString(NewMainActivity.this, "APPPROTOCAL", dt.getProtocalInformations().get(i).getProtocalLink());
                        SharedPrefsUtil.putString(NewMainActivity.this, "lastcommitversion", dt.getProtocalInformations().get(i).getProtocalVersion());
                    } else if (dt.getProtocalInformations().get(i).isUsertype() && !LASTUSERSSPVERSION.equals(dt.getProtocalInformations().get(i).getProtocalVersion())) {
                        SettingStore.getInstance().setSetting("USERMAGREE_COMMIT", true);
                        SharedPrefsUtil.putBoolean(NewMainActivity.this, "GRANT_HAS_SHOW", false);
                        SettingStore.getInstance().setSetting("USERPROTOCAL", dt.getProtocalInformations().get(i).getProtocalLink());
                        SharedPrefsUtil.putString(NewMainActivity.this, "USERPROTOCAL", dt.getProtocalInformations().get(i).getProtocalLink());
                        SharedPrefsUtil.putString(NewMainActivity.this, "lastcommitversion_v2", dt.getProtocalInformations().get(i).getProtocalVersion());
                    }


                }
            }
        });
    }

    /**
     * 获取版本号
     *
     * @return versionName
     */
    private String getAppVersionName() {
        // Returns the installed versionName, or the fixed fallback "1.0.1005" when it is empty.
        // requestHardwareCompat sends the result as the appVersion query parameter.
        PackageInfo pInfo = getPackageInfoCached();
        String versionName = pInfo.versionName;
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        return "1.0.1005";
    }

    /**
     * Skipped while "th_app_visitor" is true. It asks the repository for three image categories
     * and reports an active event with the device id. It runs once directly at the end of onCreate
     * and again through requestMainData, so startup can run it twice.
     */
    private void refreshRecommendations() {
        boolean isTraveler = SharedPrefsUtil.getBoolean3(NewMainActivity.this, "th_app_visitor", true);
        if (isTraveler) { // 如果还是游客模式啥都不做
            return;
        }
        if (mainViewModel != null) {
            mainViewModel.loadConfigureImages("STORE");
            mainViewModel.loadConfigureImages("NEW_USER_GIFT");
            mainViewModel.loadConfigureImages("RECORD_PAGE_OLD_USER");
            mainViewModel.reportActiveEvent(
                    DeviceConfig.getDeviceId(this)
            );
        }
    }

    /**
     * Second setup stage after initView. It resets two audio-list settings, builds the fragments,
     * binds the kill service and creates the repository. loadMainData comes last because
     * requestMainData uses the repository. widgetManager is created in onCreate before this runs,
     * so shortcuts and widgets are refreshed here.
     */
    private void initData() {
        SettingStore.getInstance().setSetting("my_audio_first_item", -1);
        SettingStore.getInstance().setSetting("my_audio_list_limt", 0);
        initFragments();
        bindKillService();
        if (mainViewModel == null) {
            mainViewModel = new AppDataRepository();
        }
        if (null != widgetManager) {
            widgetManager.checkShortcuts(this);
            widgetManager.updateWidgets(this);
        }
        loadMainData();

    }

    /**
     * Must run before initFragments and initDrawer, because R.id.container and the drawer views
     * live in this layout.
     */
    private void bindLayout() {
        // 初始化 DataBinding 布局
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_v4);
    }

    /**
     * Places the drawer fragment into drawer_view with state loss allowed, then unlocks the
     * drawer.
     */
    private void initDrawer() {
        userFragment = new UserFragmentNew();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_view, userFragment)
                .hide(userFragment)
                .show(userFragment)
                .commitAllowingStateLoss();

        // 0 is DrawerLayout.LOCK_MODE_UNLOCKED, so the drawer can be opened by a swipe as well as
        // from code.
        binding.drawerLayout.setDrawerLockMode(0);

        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (userFragment != null) {
                    userFragment.scrollToTop();
                }
                if (!binding.drawerLayout.isDrawerOpen(binding.drawerView) && homePage != null && AccountManager.getInstance().isLogin()) {
                    homePage.showTranscribeDialogIfNeeded();
                }
                loadEffectiveRights();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (userFragment != null) {
                    userFragment.initOnShow();
                }
            }

            // Moves the main content (child 0) along with the drawer. For example, an 800px drawer
            // at offset 0.5 shifts the content 400px, and at 1.0 by the full width.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View mContent = binding.drawerLayout.getChildAt(0);
                mContent.setTranslationX(drawerView.getMeasuredWidth() * slideOffset);
                mContent.invalidate();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
    }

    private void initFragments() {
        AppLogger.info("NewMainActivity", "开始initFragment");
        // commitNowAllowingStateLoss attaches the page synchronously, so homePage exists before
        // the show transaction below and before onCreate's later steps run.
        homePage = new HomePage();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, homePage)
                .hide(homePage)
                .commitNowAllowingStateLoss();
        // Shown in a transaction of its own: a hide and a show in one transaction cancel out, and
        // the home page only starts loading on onHiddenChanged(false).
        getSupportFragmentManager().beginTransaction().show(homePage).commitAllowingStateLoss();

        initDrawer();

    }

    /**
     * 判断录音页面是否显示
     *
     * @return 是否显示
     */
    private boolean isRecordActivityRunning() {
        // Returns true when any running task has RecordTranslateH1Activity or
        // RecordTranslateActivity as its base activity, so a recording screen counts only when it
        // is a task root. On newer Android versions getRunningTasks reports only this app's own
        // tasks. onBackPressed uses the result to choose between moving the task back and
        // finishing.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(Integer.MAX_VALUE);
        ComponentName cn;
        for (ActivityManager.RunningTaskInfo info : runningTaskInfoList) {
            cn = info.baseActivity;
            if (cn.getClassName().equals(RecordTranslateH1Activity.class.getName())) {
                isRunning = true;
                break;
            }

            if (cn.getClassName().equals(RecordTranslateActivity.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }




    /**
     * Refetches the compatibility list only when the server timestamp is newer than the persisted
     * one. For example, stored 300 with server 500 saves 500 in hardwareUpdateTime and requests;
     * server 300 does nothing. The 500 is persisted only when the 11103 reply arrives.
     */
    private void checkHardwareCompat(long updateTime) {
        long oldTime = SettingStore.getInstance().getLong("cfgHardwareCompatibilitiesUpdateTime", 0);
        if (updateTime > oldTime) {
            hardwareUpdateTime = updateTime;
            requestHardwareCompat();
        }

    }


    /**
     * Does nothing when orderId is empty. With a local record, order type "1" opens
     * AudioDetailActivity. Any other type opens AudioDetailNewActivity when the record has a local
     * path, and fetches the order through openOrderDetail when it has none. Without a local
     * record, OrderDetailExActivity opens by order id.
     */
    private void openAudioDetail(String orderId, String fileId,String orderType) {
        if (!TextUtils.isEmpty(orderId)) {
            RecordInfo info = RecordInfoManager.getInstance().queryByOrderId(orderId);
            if (info != null) {
                Intent intent = new Intent();
				if("1".equals(orderType)){
					intent.setClass(NewMainActivity.this, AudioDetailActivity.class);
				}else{
					if(TextUtils.isEmpty(info.getPath())){
						openOrderDetail(info);
						return;
					}else{
						intent.setClass(NewMainActivity.this, AudioDetailNewActivity.class);
					}
				}

                intent.putExtra("audio_info", info);
                intent.putExtra("audio_from", "1");
                startActivity(intent);
            } else {
                Intent intent = new Intent(NewMainActivity.this, OrderDetailExActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        }
    }

    /**
     * First setup stage. The care-status request touches no views and can start before bindLayout.
     * Every later step of onCreate depends on the binding that bindLayout creates.
     */
    private void initView() {
        loadCareStatus();
        bindLayout();
        observeHardware();
        syncUnitPrice();
    }

    /**
     * Waits for the next global layout of the container before posting the runnable, so the target
     * opens once the home layout exists. An offline push on a tablet is delayed 2000ms; every
     * other case is posted at once. The listener removes itself after its first call so it runs
     * once. If the captured observer is no longer alive, it is removed from the container's
     * current one.
     */
    private void jumpToPage(String page, boolean isOffline) {
        AppLogger.info("NewMainActivity", "jump to page " + page);
        Runnable runnable = createJumpRunnable(page);
        if (runnable == null) {
            AppLogger.info("NewMainActivity", "no need perform runnable");
            return;
        }
        // 使用 ViewTreeObserver 监听布局树的变化
        final ViewTreeObserver observer = binding.container.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局树稳定后，执行待执行的操作
                AppLogger.debug("NewMainActivity", "onGlobalLayout, perform runnable ");

                if (com.elsavia.tjapp.utils.system.DeviceUtils.isTablet(NewMainActivity.this) && isOffline) {
                    mHandler.postDelayed(runnable, 2000);
                } else {
                    mHandler.post(runnable);
                }
                // 移除监听，只执行一次
                try {
                    if (observer.isAlive()) {
                        observer.removeGlobalOnLayoutListener(this);
                    } else {
                        binding.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                } catch (Exception e) {
                    AppLogger.error("NewMainActivity", "onGlobalLayout()", e);
                }
            }
        });
    }


    /**
     * Reports the device (once per instance), refreshes protocols, requests main config under code
     * 9003 (handled in handleMainConfig), refreshes recommendation images and asks the repository
     * for languages, user rights and privacy content. It runs from loadMainData and whenever the
     * network comes back.
     */
    private void requestMainData() {
        AppLogger.debug("wf","mainNetRequest");
        if (SettingStore.getInstance().getBoolean("is_pop_operation_dialog", false)) {
            if (AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().getmUserid();
                SettingStore.getInstance().getString("is_pop_operation_tips");
            }
        }
        reportDevice();
        loadProtocol();
        requestNet(9003, false, null);
        refreshRecommendations();

        // 通知 ViewModel 开始加载数据
        if (mainViewModel != null) {
            mainViewModel.requestLanguageList();
            mainViewModel.refreshCurrentUserRight();
            mainViewModel.syncPrivacyContent();
        }
    }


    /**
     * Stores the first language entry matching the NFC language codes under selectLanguageKey.
     * "cn" with no translation target becomes "cn&eng_language_type=4", and "cn-en" becomes "cn".
     * For example, "cn-en" with "en" searches for source "cn" and target "en". With no target,
     * only an entry with no target matches. Nothing changes while a recording screen is in the
     * activity stack. tsLan must be non-null; callers check it first.
     */
    private void applyLanguage(String tsLan, String trLan) {
        if ("cn".equals(tsLan) && TextUtils.isEmpty(trLan)) {
            tsLan = "cn&eng_language_type=4";
        }
        if (tsLan.equals("cn-en")) {
            tsLan = "cn";
        }
        boolean isRecording = ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                || ActivityStack.isActivityRunning(RecordTranslateH1Activity.class.getName());
        if (!isRecording) {
            ArrayList<LanguageItemEntity> mList = new ArrayList<>(RecordLanguageHelper.getLanguageList(this, false));
            if (!mList.isEmpty()) {
                for (LanguageItemEntity languageItemEntity : mList) {
                    if (languageItemEntity.getOriginal() != null && !TextUtils.isEmpty(tsLan)
                            && languageItemEntity.getOriginal().getEnglishAbbreviation().equals(tsLan)) {
                        if (TextUtils.isEmpty(trLan)) {
                            boolean hasNoTranslation = languageItemEntity.getTarget() == null
                                    || TextUtils.isEmpty(languageItemEntity.getTarget().getEnglishAbbreviation());
                            if (hasNoTranslation) {
                                SharedPrefsUtil.putSerializable(weakReference.get(), PreferenceKeys.selectLanguageKey, languageItemEntity);
                                break;
                            }
                        } else {
                            if (languageItemEntity.getTarget() != null
                                    && !TextUtils.isEmpty(languageItemEntity.getTarget().getEnglishAbbreviation())
                                    && trLan.equals(languageItemEntity.getTarget().getEnglishAbbreviation())) {
                                SharedPrefsUtil.putSerializable(weakReference.get(), PreferenceKeys.selectLanguageKey, languageItemEntity);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handled in priority order, each step ending the back press: close the store fragment, close
     * the drawer, then background the task when a recording screen is a task root, which keeps
     * this activity alive. Only the last case releases FragmentController and finishes normally.
     */
    @Override
    public void onBackPressed() {
        if (userFragment != null && userFragment.isStoreFragmentShowing()) {
            userFragment.dismissStoreFragment();
            return;
        }

        // 关闭左侧边栏
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (isRecordActivityRunning()) {
            moveTaskToBack(true);
        } else {
            FragmentController.getInstance().release();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Runs setup in a fixed order: app init, initView (layout), initData (fragments, repository),
     * then intent parsing, receivers and EventBus, reports and the activation check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "NOTIFICATION" launch posts a WidgetEvent and finishes the other activities and this
        // one. finish() does not return from onCreate, so the setup below still runs on the
        // finishing instance.
        if(getIntent() != null && getIntent().hasExtra("NOTIFICATION")){
            EventBus.getDefault().post(new WidgetEvent(false,false));
            ActivityStack.finishAllExceptMain();
            finish();
        }
        AppInitializer.init();
        AppLogger.warn("LMS", "NewMainActivity:onCreate====" + this.toString());
        ElsaviaTjApplication.getInstance().initApp();
        CrashHandler.getInstance().init(ElsaviaTjApplication.getInstance());
        lastStartTime = System.currentTimeMillis();
        if (null == widgetManager) {
            widgetManager = new ShortcutsManager();
        }

        // initView must precede initData, and both must precede parseIntent, which can reach
        // binding.container through jumpToPage.
        initView();
        initData();
        parseIntent(getIntent());
        registerBluetoothReceiver();
        registerEventBus();
        PerformanceTracker.track("FLOW7");
        checkVideoMeetingKilled();
        handleShareIntent(getIntent());
        AppLogger.debug("chenjie", "" + getTaskId());
        reportUserAccount();
        checkAppStoreVersion();
        registerNetworkReceiver();

        // Shortcut launch of recording. While "th_app_visitor" is true, only a login prompt is
        // shown and the early return skips registerPushAlias and refreshRecommendations, which
        // would return at once for that flag anyway. Unmigrated data opens DbTipsActivity instead
        // and also returns early.
        if (getIntent() != null && getIntent().hasExtra("shortcut_open") && getIntent().getBooleanExtra("shortcut_open", false)) {
            AppLogger.warn("LMS", "NewMainActivity=========快速启动录音");
            if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
                new LoginHelper().showLogin(this.weakReference.get(), () -> {
                });
                return;
            }
            if(!DataMigrationUtils.isMigrated()){
                Intent dbTipsIntent = new Intent(this, DbTipsActivity.class);
                dbTipsIntent.putExtra(DbTipsActivity.fromKey, DbTipsActivity.mainValue);
                startActivity(dbTipsIntent);
                return;
            }
            // The 150ms delay lets the home screen settle before the recording screen slides up.
            // The finishing and destroyed check keeps it from starting after the activity has gone
            // away.
            binding.container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        Intent intent = new Intent(NewMainActivity.this, RecordTranslateActivity.class);
                        intent.putExtra("open_caption", getIntent().getBooleanExtra("open_caption", false));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                    }
                }
            }, 150);
        }
        registerPushAlias();
        refreshRecommendations();

    }


    /**
     * Each release matches a registration from onCreate. The bluetooth and network receivers both
     * go through the activity, because that is where they were registered. unbindService pairs
     * with bindKillService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.warn("LMS", "NewMainActivity:onDestroy====" + this.toString());
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        HotWordRepository.getInstance().clear();
        if (hardwareDisposable != null && !hardwareDisposable.isDisposed()) {
            hardwareDisposable.dispose();
        }
        if (mainViewModel != null) {
            mainViewModel.dispose();
        }
        if (null != networkReceiver) {
            unregisterReceiver(networkReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
		// bindKillService runs in initData during onCreate, so a binding exists here.
		// unbindService throws when no binding exists.
		unbindService(killServiceConnection);
        HardwareManager.getInstance().release();
        ShareManager.getInstance().unregister(this);
        TellaDorManager.getInstance().destroy();
        TaskManager.getInstance().cancelAll();
        clearCache();
    }

    /**
     * Any non-null RefreshEvent reloads the current user rights through refreshUserRights, which
     * applies the login checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event != null) {
            refreshUserRights();
        }
    }

    /**
     * Overrides the base handler. Every event is logged, but only code 100001 reloads effective
     * rights.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageEvent event) {
        AppLogger.info("LMS", "-----------包月续订成功首页刷新权益状态------");
        if (event != null) {
            if (event.getCode() == 100001) {
                loadEffectiveRights();
            }
        }
    }


    /**
     * Handler messages sent to mHandler. 2002 carries a device command reply string, which is
     * parsed into CommandBaseData and, when parsing succeeds, passed to the home page.
     */
    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 2002:
                String result = (String) msg.obj;
                AppLogger.debug("NewMainActivity", "控制指令返回" + result);
                CommandBaseData dt = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, result);
                if (dt != null) {
                    parseCommandResult(dt.getOpt(), result, dt);
                }
                break;
            // Acts only on hardware reported as compatible: it clears IMPORT_TIPS, cleans the
            // cache and notifies the version checker if one exists. Incompatible or null beans are
            // ignored.
            case MSG_HARDWARE_CHANGED:
                if (hardwareBean != null) {
                    if (hardwareBean.isCompatible()) {
                        SettingStore.getInstance().setSetting("IMPORT_TIPS", false);
                        CacheCleaner.clean();
                        if(versionChecker != null) {
                            versionChecker.notifyError(NewMainActivity.this);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Order matters: share intents first, then shortcut gating (a login prompt while
     * "th_app_visitor" is true, or migration tips, each returning early), notification cleanup,
     * and routing by "select" or else import result or NFC. Finally the "fileid" mark and push
     * parsing. When the shortcut checks pass, the intent just continues through the routing below.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onNewIntent(Intent intent) {
        AppLogger.info("NFC", "-0---------399------------action = " + intent.getAction());
        AppLogger.warn("LMS", "NewMainActivity:onNewIntent====" + this.toString());
        AppLogger.debug("onNewIntent", "---");
        handleShareIntent(intent);
        if (intent.hasExtra("shortcut_open") && intent.getBooleanExtra("shortcut_open", false)) {
            AppLogger.warn("LMS", "NewMainActivity=========快速启动录音");
            if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
                new LoginHelper().showLogin(this.weakReference.get(), () -> {
                });
                return;
            }
            if(!DataMigrationUtils.isMigrated()){
                Intent dbTipsIntent = new Intent(this, DbTipsActivity.class);
                dbTipsIntent.putExtra(DbTipsActivity.fromKey, DbTipsActivity.mainValue);
                startActivity(dbTipsIntent);
                return;
            }
        }
        if (intent.hasExtra("NOTIFICATION")) {
            EventBus.getDefault().post(new WidgetEvent(false,false));
            ActivityStack.finishAllExceptMain();
        }


//      跳转相关页面
        if (intent.hasExtra("select")) {
            // A missing "select" extra defaults to 1. Values 2 and 3 open order screens, 4 opens
            // the device centre or tickets through "goActivity", and 1 with "m1s" only posts
            // refresh events.
            int select = intent.getIntExtra("select", 1);
            AppLogger.debug("onNewIntent", "---" + select);
            if (select == 2 || select == 3) {
                if (intent.hasExtra("orderAction")) {
                    intent.getIntExtra("orderAction", 1);
                }
                // An "orderType" extra together with an "orderId" opens RtOrderDetailActivity. A
                // serialized "orderDetail" extra independently opens RttransferResultActivity, so
                // one intent can start both.
                if (intent.hasExtra("orderType")) {
                    if (intent.hasExtra("orderId")) {
                        Intent i = new Intent(weakReference.get(), RtOrderDetailActivity.class);
                        i.putExtra("orderId", intent.getStringExtra("orderId"));
                        startActivity(i);
                    }
                }
                if (intent.hasExtra("orderDetail")) {
                    RtOrderEntity orderDetail = (RtOrderEntity) intent.getSerializableExtra("orderDetail");
                    Intent userOrderIntent = new Intent(this, RttransferResultActivity.class);
                    userOrderIntent.putExtra("orderDetail", orderDetail);
                    startActivity(userOrderIntent);
                }
            }


            if (select == 4 && intent.hasExtra("goActivity")) {
                String goActivity = intent.getStringExtra("goActivity");
                if (!TextUtils.isEmpty(goActivity)) {
                    if (goActivity.equals("m1s")) {
                        Intent m1sIntent = new Intent(weakReference.get(), M1sCenterActivity.class);
                        if (intent.getSerializableExtra("m1sinfo") != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("m1sinfo", intent.getSerializableExtra("m1sinfo"));
                            m1sIntent.putExtras(bundle);
                        }
                        if (intent.hasExtra("istemp")) {
                            m1sIntent.putExtra("istemp", true);
                        }
                        startActivity(m1sIntent);
                    }
                    if (goActivity.equals("ticket")) {
                        Intent ticket = new Intent(weakReference.get(), AllTicketActivity.class);
                        ticket.putExtra("currentselect", intent.getIntExtra("currentselect", 0));
                        startActivity(ticket);

                    }
                }

            }
            if (select == 1 && intent.hasExtra("goActivity")) {
                String goActivity = intent.getStringExtra("goActivity");
                if (!TextUtils.isEmpty(goActivity) && goActivity.equals("m1s")) {
                    EventBus.getDefault().post(new M1sEvent(DeviceState.m1sInfo, true));
                    EventBus.getDefault().post(new M1sRefreshEvent());
                }
            }


        } else {
            // Result of an earlier audio import. The toast is posted 100ms later, and the outcome
            // is reported with the user id and a success or failure label.
            if (intent.hasExtra("import_audio_result")) {
                boolean importResult = intent.getBooleanExtra("import_audio_result", false);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(importResult ? "音频导入成功" : "音频导入失败");
                    }
                }, 100);

                HashMap<String, String> params = new HashMap<>();
                String id = AccountManager.getInstance().getmUserid();
                params.put("id", id);
                params.put("type", importResult ? "成功" : "失败");
                IDataUtils.reportEventInModule("H05", "H050002", params);
            }else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String action = uri.getQueryParameter("action");
                String tsLan = uri.getQueryParameter("tsLan");
                String trLan = uri.getQueryParameter("trLan");
                boolean isStart = "2".equals(action);
                // With AppGlobals.recordingActive set, the languages are applied first. An open
                // recording screen receives NfcRecordEvent on start. Every other case posts
                // WidgetEvent(isStart).
                if (AppGlobals.recordingActive) {
                    if (!TextUtils.isEmpty(tsLan)) {
                        applyLanguage(tsLan, trLan);
                    }
                    boolean isRecording = ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                            || ActivityStack.isActivityRunning(RecordTranslateH1Activity.class.getName());
                    if (isRecording) {
                        if (isStart) {
                            IDataUtils.reportNfcTranslate(tsLan, trLan);
                            EventBus.getDefault().post(new NfcRecordEvent());
                        } else {
                            IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                            EventBus.getDefault().post(new WidgetEvent(isStart,false));
                        }
                    } else {
                        IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                        EventBus.getDefault().post(new WidgetEvent(isStart,false));
                    }
                } else {
                    // RECORD_AUDIO must already be granted; otherwise only reportNfcStart is sent.
                    // With the screen open and recording, a WidgetEvent toggles it. Open but idle,
                    // a start tag posts NfcRecordEvent and a stop tag is only reported. With no
                    // recording screen open, a WidgetEvent is posted.
                    if (ListUtils.isEmpty(PermissionUtils.getDenied(new String[]{Manifest.permission.RECORD_AUDIO}))) {
                        if (!TextUtils.isEmpty(tsLan)) {
                            applyLanguage(tsLan, trLan);
                        }
                        boolean isRecording = ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                                || ActivityStack.isActivityRunning(RecordTranslateH1Activity.class.getName());
                        if (isRecording) {
                            if (RecordingState.getInstance().isRecording()) {
                                if (isStart) {
                                    IDataUtils.reportNfcTranslate(tsLan, trLan);
                                } else {
                                    IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                                }
                                EventBus.getDefault().post(new WidgetEvent(isStart,false));
                            } else {
                                if (isStart) {
                                    IDataUtils.reportNfcTranslate(tsLan, trLan);
                                    EventBus.getDefault().post(new NfcRecordEvent());
                                } else {
                                    IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                                }
                            }
                        } else {
                            if (isStart) {
                                IDataUtils.reportNfcTranslate(tsLan, trLan);
                            } else {
                                IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                            }
                            EventBus.getDefault().post(new WidgetEvent(isStart,false));
                        }
                    } else {
                        IDataUtils.reportNfcStart();
                    }
                }
                // Returns after any NFC tag, so the "fileid" mark, parseIntent and
                // super.onNewIntent are skipped for it.
                return;
            }
        }


        // Dereferences homePage directly, so this relies on onCreate having built the fragments.
        if (intent.hasExtra("fileid")) {
            homePage.markStatus(intent.getStringExtra("fileid"));
        }
        parseIntent(intent);
        // onNewIntent never calls setIntent, so getIntent() still returns the launch intent, which
        // onCreate's delayed shortcut runnable reads.
        super.onNewIntent(intent);
    }

    /**
     * Dispatches on resultCode, not requestId. 9003 is the main config, 9001 the version reply and
     * 11103 the compatibility list. The update time is persisted only after the list is saved, so
     * checkHardwareCompat stops refetching only once this reply succeeds.
     */
    @Override
    public void onOperationResult(int requestId, OperationResult entity, int resultCode) {
        switch (resultCode) {
            case 9003:
                AppLogger.debug("NewMainActivity", entity + "");
                handleMainConfig(entity);
                break;
            case 9001:
                if (versionChecker != null) {
                    versionChecker.handleVersionResponse(entity, null);
                }
                break;
            case 11103:
                saveM1Compatibility(entity);
                SettingStore.getInstance().setSetting("cfgHardwareCompatibilitiesUpdateTime", hardwareUpdateTime);
                break;
        }
    }

    // 存储硬件兼容信息
    private void saveM1Compatibility(OperationResult object) {
        // Serializes the compatibility reply with Gson into "app_m1_compatibility". A null reply
        // returns early and keeps the previously saved list.
        M1VersionCompatibilites hardwareCompat = (M1VersionCompatibilites) object;
        if (hardwareCompat == null) {
            return;
        }
        Gson gson = new Gson();
        String hardwareCompatString = gson.toJson(hardwareCompat);
        SettingStore.getInstance().setSetting("app_m1_compatibility", hardwareCompatString);
    }

    /**
     * Handles the 9003 reply. Error replies are ignored. Otherwise prices, limits, feature
     * switches and the recharge entry are written to SettingStore and AppGlobals, and the update
     * time is passed to checkHardwareCompat.
     */
    private void handleMainConfig(OperationResult entity) {
        final GetCaptchaThresholdResponseEntity dt = (GetCaptchaThresholdResponseEntity) entity;
        if (entity == null) {
            return;
        }
        if (!dt.isIserror()) {
            List<GetCaptchaThresholdResponseEntity.RechargeEntryConfig> configs = dt.getRechargeEntryConfigs();
            GetCaptchaThresholdResponseEntity.RechargeEntryConfig entryConfig = null;
            // Takes the first config whose platform is exactly "all" or matches "android" in any
            // case. For example, [ios, ALL, Android] selects the third: "ALL" fails the
            // case-sensitive "all" test, and "Android" lowercases to "android".
            for (int i = 0; i < configs.size(); i++) {
                if (configs.get(i).getPlatform().equals("all") || configs.get(i).getPlatform().toLowerCase().equals("android")) {
                    entryConfig = configs.get(i);
                    break;
                }
            }
            long shareStartTime = dt.getShareStartTime();
            String machineUnitPrice = dt.getMachineUnitPrice(); // 机器转写价格
            String artificialUnitPrice = dt.getArtificialUnitPrice(); // 普通人工转写价格
            String enArtificialUnitPrice = dt.getEnArtificialUnitPrice(); // 英文人工转写价格
            long realTimeTransferTime = dt.getRealTimeTransferTime(); // 实时转写时效
            int quickTranslateLengthLimit = dt.getQuickTranslateLengthLimit();
            int progressiveTranslateStart = dt.getProgressiveTranslateStart(); // 渐进式快转的初始字数
            int progressiveTranslateStep = dt.getProgressiveTranslateStep(); // 渐进式快转的增长步长
            boolean thanksgivingActivityEnable = dt.isThanksgivingActivityEnable();
            boolean rechargeCardSinglePay = dt.isRechargeCardSinglePay();
            String doubleElevenActivity = dt.getDoubleElevenActivity();
            String rttChapterCount = dt.getRtt_chapter_count(); // 录音每个章节的字数
            // An empty chapter count falls back to "900". Integer.parseInt below throws
            // NumberFormatException if the server sends a non-numeric value.
            if(TextUtils.isEmpty(rttChapterCount)){
                rttChapterCount="900";
            }
            boolean enabledA1 = dt.isEnabledA1();
            String minA1SupportVerAndroid = dt.getMinA1SupportVerAndroid();
            String minA1SupportVerAndroidDUrl = dt.getMinA1SupportVerAndroidDUrl();
            AppGlobals.aliPayHighFree = dt.getAliPayHighFree();
            AppLogger.info("aliPayHighFree", new Gson().toJson(dt));
            // 硬件兼容列表的更新时间
            long hardwareCompat = dt.getCfgHardwareCompatibilitiesUpdateTime();

            SettingStore.getInstance().setSetting("umengPush", "on".equals(dt.getUmengPush()));
            SettingStore.getInstance().setSetting("share_start_time", shareStartTime);
            SettingStore.getInstance().setSetting("machine_unit_price", machineUnitPrice);
            SettingStore.getInstance().setSetting("artificial_unit_price", artificialUnitPrice);
            AppGlobals.machineUnitPrice=machineUnitPrice;
            AppGlobals.artificialUnitPrice=artificialUnitPrice;
            AppGlobals.enArtificialUnitPrice=enArtificialUnitPrice;
            AppGlobals.rechargeCardSinglePay=rechargeCardSinglePay;
            AppGlobals.doubleElevenActivity=doubleElevenActivity;
            AppGlobals.rttChapterCount= Integer.parseInt(rttChapterCount);
            AppLogger.debug("wangfang","录音章节字数"+rttChapterCount);
            SettingStore.getInstance().setSetting("doubleElevenActivity",doubleElevenActivity );
            SettingStore.getInstance().setSetting("realTime_transfer_time", realTimeTransferTime);
            SettingStore.getInstance().setSetting("quick_translate_length_limit", quickTranslateLengthLimit);
            SettingStore.getInstance().setSetting("progressiveTranslateStart", progressiveTranslateStart);
            SettingStore.getInstance().setSetting("progressiveTranslateStep", progressiveTranslateStep);
            SettingStore.getInstance().setSetting("realtimeTranslationTimeLimit", dt.getRealtimeTranslationTimeLimit()); // 实时翻译时效。
            SettingStore.getInstance().setSetting("cnenTranslationMaxChar", dt.getCnenTranslationMaxChar());
            SettingStore.getInstance().setSetting("encnTranslationMaxChar", dt.getEncnTranslationMaxChar());
            SettingStore.getInstance().setSetting("transcriptResultResultType15or25Time", dt.getTranscriptResultResultType15or25Time());
            SettingStore.getInstance().setSetting("addPriceActivityEnable", dt.isAddPriceActivityEnable());
            // nonEmptyOr supplies the fallbacks "999" and "73" when the server leaves these empty.
            SettingStore.getInstance().setSetting("addPriceNum", StringUtils2.nonEmptyOr(dt.getAddPriceNum(),"999"));
            SettingStore.getInstance().setSetting("addPriceProductId", StringUtils2.nonEmptyOr(dt.getAddPriceProductId(),"73"));
            SettingStore.getInstance().setSetting("thanksgivingActivityEnable", thanksgivingActivityEnable);
            SettingStore.getInstance().setSetting("enabledA1", enabledA1);
            SettingStore.getInstance().setSetting("minA1SupportVerAndroid", minA1SupportVerAndroid);
            SettingStore.getInstance().setSetting("minA1SupportVerAndroidDUrl", minA1SupportVerAndroidDUrl);
            SettingStore.getInstance().setSetting("documentQAAvailable", dt.isDocumentQAAvailable());
            SettingStore.getInstance().setSetting("newUserGiftActivitySwitch", dt.isNewUserGiftActivitySwitch());// 新用户礼品权益
            // Entry fields are written only when a matching config was found, so otherwise values
            // from an earlier reply stay in place.
            if (entryConfig != null) {
                SettingStore.getInstance().setSetting("angleSignUrl", entryConfig.getAngleSignUrl());
                SettingStore.getInstance().setSetting("createtime", entryConfig.getCreatetime().longValue());
                SettingStore.getInstance().setSetting("displayLocation", entryConfig.getDisplayLocation());
                SettingStore.getInstance().setSetting("endtime", entryConfig.getEndtime().longValue());
                SettingStore.getInstance().setSetting("id", entryConfig.getId());
                SettingStore.getInstance().setSetting("imageUrl", entryConfig.getImageUrl());
                SettingStore.getInstance().setSetting("platform", entryConfig.getPlatform());
                SettingStore.getInstance().setSetting("priority", entryConfig.getPriority());
                SettingStore.getInstance().setSetting("starttime", entryConfig.getStarttime().longValue());
                SettingStore.getInstance().setSetting("status", entryConfig.getStatus());
                SettingStore.getInstance().setSetting("subtitle", entryConfig.getSubtitle());
                SettingStore.getInstance().setSetting("updatetime", entryConfig.getUpdatetime().longValue());
            }
            ElsaviaTjApplication.dataTrackingEnabled = dt.isRequestDataTrackingSwitch();
            AppLogger.debug("wf","是否打开idata"+ElsaviaTjApplication.dataTrackingEnabled);
            checkHardwareCompat(hardwareCompat);
            boolean podcastRssSwitch = dt.isPodcastRssSwitch();// false关 true开
            SettingStore.getInstance().setSetting("podcastLinkTranscript", podcastRssSwitch);
            // The podcast switch is saved first, so the home page reads the new value when it
            // refreshes that entrance.
            if(homePage != null){
                homePage.updatePodcastEntrance();
            }
        }
    }


    /**
     * Handles two intent shapes. "NFC_TAG" runs the same NFC decision table as onNewIntent after a
     * 50ms delay, then returns. Otherwise "key_type" selects a push action: "1" opens a web page,
     * "2" opens a file, order or page. Any exception is caught and dropped, so a bad extra simply
     * does nothing.
     */
    private void parseIntent(final Intent intent) {
        AppLogger.info("NFC", "-0---------------------parseIntent = ");
        try {
            if (intent.hasExtra("NFC_TAG")) {
                final String action = intent.getStringExtra("NFC_ACTION");
                String tsLan = intent.getStringExtra("NFC_AtsLan");
                String trLan = intent.getStringExtra("NFC_trLan");

                // new Handler() binds to the calling thread's looper; onCreate and onNewIntent
                // both call this on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isStart = "2".equals(action);
                        if (AppGlobals.recordingActive) {
                            if (!TextUtils.isEmpty(tsLan)) {
                                applyLanguage(tsLan, trLan);
                            }
                            boolean isRecording = ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                                    || ActivityStack.isActivityRunning(RecordTranslateH1Activity.class.getName());
                            if (isRecording) {
                                if (isStart) {
                                    IDataUtils.reportNfcTranslate(tsLan, trLan);
                                    EventBus.getDefault().post(new NfcRecordEvent());
                                } else {
                                    IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                                    EventBus.getDefault().post(new WidgetEvent(isStart,false));
                                }
                            } else {
                                IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                                EventBus.getDefault().post(new WidgetEvent(isStart,false));
                            }
                        } else {
                            if (ListUtils.isEmpty(PermissionUtils.getDenied(new String[]{Manifest.permission.RECORD_AUDIO}))) {
                                if (!TextUtils.isEmpty(tsLan)) {
                                    applyLanguage(tsLan, trLan);
                                }
                                boolean isRecording = ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                                        || ActivityStack.isActivityRunning(RecordTranslateH1Activity.class.getName());
                                if (isRecording) {
                                    if (RecordingState.getInstance().isRecording()) {
                                        if (isStart) {
                                            IDataUtils.reportNfcTranslate(tsLan, trLan);
                                        } else {
                                            IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                                        }
                                        EventBus.getDefault().post(new WidgetEvent(isStart,false));
                                    } else {
                                        if (isStart) {
                                            IDataUtils.reportNfcTranslate(tsLan, trLan);
                                            EventBus.getDefault().post(new NfcRecordEvent());
                                        } else {
                                            IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                                        }
                                    }
                                } else {
                                    if (isStart) {
                                        IDataUtils.reportNfcTranslate(tsLan, trLan);
                                    } else {
                                        IDataUtils.reportNfcTranslateDone(tsLan, trLan);
                                    }
                                    EventBus.getDefault().post(new WidgetEvent(isStart,false));
                                }
                            } else {
                                IDataUtils.reportNfcStart();
                            }
                        }
                    }
                }, 50);
                return;
            }
            // 获取类型
            final String keyType = intent.getStringExtra("key_type");

            // 获取 文件id
            final String fileId = intent.getStringExtra("file_id");

            //获取订单ID
            final String orderId = intent.getStringExtra("order_id");

			final String orderType = intent.getStringExtra("order_type");

            // Intents without "key_type", such as ordinary launches, stop here.
            if (TextUtils.isEmpty(keyType)) {
                AppLogger.info("NewMainActivity", "type is empty, return");
                return;
            }
            final boolean isOffline = intent.getBooleanExtra("key_offline", false);
            AppLogger.info("NewMainActivity", "current msg is offline or not: " + isOffline);
            if ("1".equals(keyType)) {
                String url = intent.getStringExtra("key_push_url");
                // The URL must pass isTranscribeWebUrl, and it opens only when a title is also
                // present. The page body is the subtitle, or the URL when no subtitle is given.
                if (!isTranscribeWebUrl(url)) {
                    return;
                }
                String title = intent.getStringExtra("key_push_title");
                String subtitle = intent.getStringExtra("key_push_subtitle");
                AppLogger.info("NewMainActivity", "parseIntent url: " + url + ", title: " + title);
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                    AppLogger.info("NewMainActivity", "push url is not empty " + url);
                    Intent webIntent = new Intent(this, BannerWebActivity.class);
                    webIntent.putExtra("intent_type_webview_type", "intent_type_webview_c");
                    webIntent.putExtra("content", TextUtils.isEmpty(subtitle) ? url : subtitle);
                    webIntent.putExtra("weburl", url);
                    webIntent.putExtra("title", title);
                    startActivity(webIntent);
                }
            } else if ("2".equals(keyType)) {
                // Type "2" needs a login; otherwise the login screen opens and the push is
                // dropped.
                if (!AccountManager.getInstance().isLogin()) {
                    LoginHelper.launchLogin(this, null);
                    return;
                }

                String page = intent.getStringExtra("key_push_page");
                AppLogger.info("NewMainActivity", "parseIntent page " + page);
                if (!TextUtils.isEmpty(page)) {
                    // With a page, an order or file id wins and opens the file; otherwise the page
                    // is handled by jumpToPage. Without a page, openAudioDetail runs and does
                    // nothing when the order id is empty.
                    if (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(fileId)) {
                        // 打开文件
                        openAudioDetail(orderId, fileId,orderType);
                    } else {
                        // 跳转页面。
                        jumpToPage(page, isOffline);
                    }
                } else {

                    openAudioDetail(orderId, fileId,orderType);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Accepts only http or https URLs whose host is the configured domain or one of its
     * subdomains. Scheme and host are lowercased with Locale.ROOT, so mixed case passes. The
     * leading dot in endsWith rejects hosts that merely end with the same letters without a label
     * boundary. Empty URLs, and URLs missing a scheme or host, are rejected.
     */
    private static boolean isTranscribeWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return "transcribe.example".equals(host) || host.endsWith(".transcribe.example");
    }

	/**
	 * Once bound, it starts KillNotificationsService through the binder's service instance.
	 * Exceptions, such as a binder of another type, are ignored.
	 */
	private ServiceConnection killServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				((KillNotificationsService.LocalBinder)service).service.startService(new Intent(weakReference.get(), KillNotificationsService.class));


			} catch (Exception e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};


    /**
     * Turns VIEW and SEND intents carrying audio or video into an import on the home page. Null
     * intents are ignored, and exceptions are logged and dropped.
     */
    private void handleShareIntent(final Intent intent) {
        if(intent == null){
            return;
        }
        try {
            String action = intent.getAction();
            AppLogger.debug("NewMainActivity", "1234intent:" + intent.toString());
            // During data migration, if a migration screen is already running, this activity
            // finishes so only the migration flow stays on screen.
            if (!DataMigrationUtils.isMigrated()) {
                if (ActivityStack.isActivityRunning(DbTipsActivity.class.getName()) || ActivityStack.isActivityRunning(DbUpdateActivity.class.getName())) {
                    AppLogger.info("LMS", "数据迁移中");
                    finish();
                    return;
                }
            }
            if (Intent.ACTION_VIEW.equals(action)||
                    Intent.ACTION_SEND.equals(action)) {
                if(!DataMigrationUtils.isMigrated()){
                    return;
                }
                // Only one import at a time. While a download or file copy is running, the share
                // is dropped with a toast.
                if (AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isDownloading() || ImportFileManager.getInstance().isCopying()) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.import_progress_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                // An EXTRA_STREAM URI takes priority; otherwise getUrisFromIntent reads getData or
                // ClipData.
                Uri sharedUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                final List<Uri> uris = new ArrayList<>();
                if (sharedUri == null) {
                    uris.addAll(getUrisFromIntent(intent));
                } else {
                    uris.add(sharedUri);
                }


                if (!ListUtils.isNullOrEmpty(uris)) {
                    // Replacing the intent keeps a later getIntent() from returning this share, so
                    // it is not imported twice. Posting defers forwarding until after the current
                    // lifecycle call, and source type 1 marks a share, against 2 and 3 for the
                    // pickers.
                    setIntent(new Intent());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (homePage != null) {
                                homePage.forwardUris(uris, 1);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            AppLogger.info("NewMainActivity", "absolutePath:" + e.getMessage());
        }
    }




    /**
     * Gallery video picker. The result arrives under request code 124 and is forwarded with source
     * type 3.
     */
    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, 124);
    }

    // 注册蓝牙广播
    private void registerBluetoothReceiver() {
        // Listens only for ACTION_STATE_CHANGED; onDestroy unregisters it.
        bluetoothReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
    }

    // 注册EventBus
    private void registerEventBus() {
        // EventBus throws if an object registers twice, so this runs once from onCreate. onDestroy
        // checks isRegistered before unregistering.
        EventBus.getDefault().register(this);
    }

    private void registerNetworkReceiver() {
        try {
            // The state is read before registering, so a first broadcast reporting the same state
            // is ignored by the duplicate check in onReceive.
            networkConnected = NetworkUtils.isNetworkConnected();
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped while "th_app_visitor" is true, and runs once per instance. The device id falls back
     * to the device string when it is empty, and both are saved in AppGlobals. The flag is set
     * before the request, so a failure is not retried, and when both ids are empty nothing is sent
     * but the flag stays set. The reply is only logged.
     */
    @SuppressLint("CheckResult")
    private void reportDevice() {
        boolean isTraveler = SharedPrefsUtil.getBoolean3(NewMainActivity.this, "th_app_visitor", true);
        if (isTraveler) { // 如果还是游客模式啥都不做
            return;
        }
        if (deviceReported) {
            return;
        }
        deviceReported = true;

        String deviceNumber = DeviceConfig.getDeviceId(weakReference.get().getApplication());
        AppGlobals.deviceId = deviceNumber;
        String devicestr = DeviceConfig.getDeviceStr(weakReference.get().getApplication());
        AppGlobals.deviceStr = devicestr;
        if (TextUtils.isEmpty(deviceNumber)) {
            deviceNumber = devicestr;
        }
        if(!TextUtils.isEmpty(deviceNumber)){
            com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
            try {
                param.put("random", deviceNumber);
            } catch (Exception e) {
                AppLogger.error("", "buildParam", e);
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param.toString());

            ApiClient.getInstance().postRequestBodyRaw(requestBody).subscribe(new ResultCallback<Object>() {
                @Override
                protected void onSuccess(Object data) {
                    AppLogger.info("reportIMET", "o == " + JsonUtils.toJsonString(data));
                }

                @Override
                protected void onFailure(String errorCode, String errorMsg) {
                    AppLogger.info("reportIMET", "error == " + errorCode + " == msg = " + errorMsg);
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    AppLogger.info("reportIMET", "error == onRtFailure");
                }
            });

        }
    }

    /**
     * Builds the compatibility URL with the current app version and fixed platform and filter
     * values, wraps it as "requestUrl" and sends it under code 11103. The reply is handled in
     * onOperationResult.
     */
    private void requestHardwareCompat() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        String appVersion = getAppVersionName();
        final String url = "https://www.transcribe.example/ConfigService/v1/hardwareCompatibilities"
                + "?appVersion=" + appVersion
                + "&appPlatform=1"
                + "&isNeedFilters=1";
        try {
            jsonObject.put("requestUrl", url);
        } catch (Exception e) {
            AppLogger.error("", "buildParam", e);
        }
        requestNet(11103, false, jsonObject.toString());
    }


    /**
     * Subscribes to HardwareBean posts on RxBus. Each bean is stored in hardwareBean and handed to
     * onMessage through mHandler. onSubscribe keeps the Disposable so onDestroy can end the
     * subscription.
     */
    private void observeHardware() {
        hardwareObservable = RxBus.getInstance().toObservable(HardwareBean.class);
        hardwareObservable.subscribe(new Observer<HardwareBean>() {

            @Override
            public void onNext(HardwareBean bean) {
                hardwareBean = bean;
                mHandler.sendEmptyMessage(MSG_HARDWARE_CHANGED);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                hardwareDisposable = d;
            }
        });
    }

    /**
     * Fetches the order and opens a screen by status. "Real-time transcribe finished" opens the
     * result screen. "Needs sign" with ispaylock "0" runs a quota check: with quota it opens
     * RecordRightsSettlementActivity, without it SettlementActivity, and trans_type is 1 for
     * non-machine orders. Any other status opens OrderDetailExActivity for a result. Needs-sign
     * with another ispaylock value opens nothing, and failures are ignored.
     */
    private void openOrderDetail(RecordInfo record) {
        // A record with no file source is sent as "app".
        String src = TextUtils.isEmpty(record.getFileSource()) ? "app" : record.getFileSource();
        ApiClient.getInstance().postSubmitNone(record.getOrderId(), src).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                if (data != null) {
                    OrderDetailEntity orderDetail = OrderParser.parseOrderDetail(new Gson().toJson(data), false);
                    String orderStatusNeedSign = StringUtils2.getAppString(R.string.status_order_need_sign);
                    String orderStatus = orderDetail.getOrderStatus();
                    if (orderStatus.equalsIgnoreCase(StringUtils2.getAppString(R.string.status_order_rt_transcribe_finish))) {
                        Intent userOrderIntent = new Intent(NewMainActivity.this, TransferOrderResultActivity.class);
                        userOrderIntent.putExtra("orderDetail", orderDetail);
                        startActivity(userOrderIntent);
                    } else if (orderStatusNeedSign.equalsIgnoreCase(orderStatus)) {// 电签
                        if (orderStatusNeedSign.equalsIgnoreCase(orderStatus) && orderDetail.getIspaylock().equalsIgnoreCase("0")) {
                            QuotaManager.getInstance().checkQuotaForOrder(NewMainActivity.this, orderDetail, new QuotaCallback() {
                                @Override
                                public void onQuotaUnavailable() {
                                    Intent intent = new Intent(NewMainActivity.this, SettlementActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    intent.putExtra("trans_type", !orderDetail.isMachine() ? 1 : 0);
                                    intent.putExtra("eventType", "homePageClickTransfer");
                                    intent.putExtra("fileid", record.getFileId());
                                    intent.putExtra("autoPay", true);
                                    intent.putExtra("fromName","首页");
                                    startActivity(intent);
                                    IDataUtils.reportSimpleEvent(NewMainActivity.this, "H060009");
                                }

                                @Override
                                public void onQuotaAvailable() {
                                    //0---机器   1--人工
                                    Intent intent = new Intent(NewMainActivity.this, RecordRightsSettlementActivity.class);
                                    intent.putExtra("orderDetail", orderDetail);
                                    intent.putExtra("trans_type", !orderDetail.isMachine() ? 1 : 0);
                                    intent.putExtra("eventType", "homePageClickTransfer");
                                    intent.putExtra("fileid", record.getFileId());
                                    intent.putExtra("autoPay", true);
                                    intent.putExtra("fromName","首页");
                                    startActivity(intent);
                                    IDataUtils.reportSimpleEvent(NewMainActivity.this, "H060009");
                                }
                            });

                        }
                    } else {
                        Intent intent = new Intent(NewMainActivity.this, OrderDetailExActivity.class);
                        intent.putExtra("orderId", record.getOrderid(AccountManager.getInstance().getmUserid()));
                        intent.putExtra("COMEFROM", 2);
                        intent.putExtra("eventType", "homePageClickTransfer");
                        intent.putExtra("fileid", record.getFileId());
                        startActivityForResult(intent, 1);
                    }
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMsg) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
            }
        });
    }

    public void setViewPager(ViewPager viewPager) {
        binding.drawerLayout.setmViewPager(viewPager);
    }

    /**
     * Opens the drawer only when it is closed, so repeated calls are harmless; closeDrawer below
     * follows the same pattern.
     */
    public void openDrawer() {
        if (!binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Skipped while "th_app_visitor" is true or when logged out. Otherwise it asks the repository
     * to reload the current user's rights.
     */
    public void refreshUserRights() {
        boolean isTraveler = SharedPrefsUtil.getBoolean3(NewMainActivity.this, "th_app_visitor", true);
        if (isTraveler) { // 如果还是游客模式啥都不做
            return;
        }

        if(!AccountManager.getInstance().isLogin()){
            return;
        }

        if (mainViewModel != null) {
            mainViewModel.refreshCurrentUserRight();
        }
    }

    public void closeDrawer() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    /**
     * Records the raw position of each ACTION_DOWN before normal dispatch; the coordinates are
     * truncated, so (120.7, 340.2) becomes (120, 340). It returns the super result, so touch
     * handling itself is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) event.getRawX();
            touchPoint.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Mirrors Bluetooth power state into AppGlobals.bluetoothOn and RxBus. Off posts two events,
     * one to close the BLE device; on posts one. Turning states are only logged, and a missing
     * EXTRA_STATE reads as -1 and falls to default.
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        AppLogger.debug("蓝牙", "off");
                        AppGlobals.bluetoothOn = false;
                        RxBus.getInstance().post(new BluetoothStateEvent(false));
                        RxBus.getInstance().post(new BleM1sClosedEntity(true));
                        break;
                    case BluetoothAdapter.STATE_ON:
                        AppLogger.debug("蓝牙", "on");
                        AppGlobals.bluetoothOn = true;
                        RxBus.getInstance().post(new BluetoothStateEvent(true));
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        AppLogger.debug("蓝牙", "turning on");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        AppLogger.debug("蓝牙", "turning off");
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * A login result with RESULT_PERMISSION_DENIED shows the storage-permission toast. Successful
     * picker results (123 from the document picker, 124 from the video picker) are dropped during
     * another import; otherwise they go to the home page as source type 2 or 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            AppLogger.debug("newmain", "是否登录" + AccountManager.getInstance().isLogin());
            AccountManager.getInstance().isLogin();
        }

        if (requestCode == REQUEST_LOGIN
                && resultCode == RESULT_PERMISSION_DENIED) {
            ToastUtils.makeText(getResources().getString(R.string.device_permission_mobilestorage), Toast.LENGTH_SHORT).show();
        }

        if (requestCode == 123 || requestCode == 124) {
            if (resultCode == Activity.RESULT_OK) {
                if (AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isDownloading() || ImportFileManager.getInstance().isCopying()) {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.import_progress_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<Uri> uris = getUrisFromIntent(data);
                AppLogger.info("LMS", "接收到数据------" + new Gson().toJson(uris));
                if (homePage != null) {
                    homePage.forwardUris(uris, requestCode == 123 ? 2 : 3);
                }
            }
        }
    }



    /**
     * After login, the push alias is rebound and hot words are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {
        registerPushAlias();
        HotWordRepository.getInstance().load(null);
    }

    /**
     * Reloads main data (skipped while "th_app_visitor" is true) and refreshes shortcuts and
     * widgets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event) {
        loadMainData();
        if (null != widgetManager) {
            widgetManager.checkShortcuts(this);
            widgetManager.updateWidgets(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutCloseEvent event) {
        closeDrawer();
    }

    /**
     * Type -1 opens the document picker and type 1 the video picker. Each reports H190002 with "2"
     * or "3", the same numbers forwardUris later receives. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImportantEvent event) {
        if (event != null) {
            if (event.getType() == -1) {
                openFilePicker();
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "2");
                IDataUtils.reportEventInModule("H19", "H190002", params);
            } else if (event.getType() == 1) {
                pickVideo();
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "3");
                IDataUtils.reportEventInModule("H19", "H190002", params);
            }
        }
    }

    //购买权益成功刷新首页权益状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseRightsEvent event) {
        AppLogger.info("LMS", "-----------购买权益成功首页刷新权益状态------");
        if (event != null) {
            loadEffectiveRights();
        }
    }

    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        boolean hasShown = SharedPrefsUtil.getBoolean3(NewMainActivity.this, ConfigKeys.KEY_STORAGE_REFUSED, false);
        if (hasShown) {
            return;
        }
        if (hasFocus && !permissionRequested) {
            AppGlobals.permissionHandled = true;
            if (NetworkUtils.isNetworkConnected()) {
                reportDevice();
            }
        }
    }

    /**
     * 解析控制指令结果
     */
    @Override
    protected void parseCommandResult(int cmd, String body, CommandBaseData data) {
        // Forwards parsed device command replies from onMessage to the home page; homePage must
        // already exist.
        AppLogger.debug("NewMainActivity", "parseCommandResult " + body);
        homePage.onDeviceCommandResult(cmd, body, data);
    }

    /**
     * Processes each permission in order. A WRITE_EXTERNAL_STORAGE grant under code 1000 reports
     * the device, checks the version and reloads file data. Any grant under 10010 checks the
     * version. An empty array, such as a cancelled request, only checks the version.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        permissionRequested = true;
        if (!ListUtils.isEmpty(permissions)) {
            String permission = "";
            for (int i = 0; i < permissions.length; i++) {
                if (ListUtils.isEmpty(permissions)) {
                    permission = "";
                } else {
                    permission = permissions[i];
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        case REQUEST_STORAGE_PERMISSION: // 手机存储权限
                            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                AppLogger.debug("获取了手机读取", "---");
                                reportDevice(); // 上报一次相关信息。

                                // 检查版本号。
                                checkVersion();
                                homePage.loadFileData();
                            }
                            break;
                        case REQUEST_VERSION_PERMISSION:
                            checkVersion();
                            break;
                    }
                } else {
                    // A storage denial under 1000 also saves KEY_STORAGE_REFUSED, which stops
                    // onWindowFocusChanged from acting, and returns at once. That skips the
                    // remaining permissions and the login prompt below.
                    AppGlobals.permissionHandled = false;
                    SettingStore.getInstance().setSetting("is_toast", true);

                    if (requestCode == REQUEST_STORAGE_PERMISSION) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                            SharedPrefsUtil.putBoolean(NewMainActivity.this, ConfigKeys.KEY_STORAGE_REFUSED, true);
                            ToastUtils.makeText(getResources().getString(R.string.device_permission_mobilestorage), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (requestCode == REQUEST_VERSION_PERMISSION) { // 检查版本号。
                        ToastUtils.makeText(getResources().getString(R.string.device_permission_mobilestorage), Toast.LENGTH_SHORT).show();
                        checkVersion();
                    }
                }
            }
            AppGlobals.permissionHandled = true;

            // After all permissions are processed, a pending login is shown on the top activity
            // unless one is already showing, and the pending share state is cleared.
            if (AppGlobals.needLogin && !AppGlobals.loginShowing) {
                LoginHelper.showLoginDialog(ActivityStack.getTopActivityRef().get(), null);
                ShareManager.getInstance().clear();
            }
        } else {
            checkVersion();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Pauses the home page's refresh; onResume turns it back on.
        homePage.resumeRefresh(false);
    }

    @Override
    public void onResume() {
        // On every resume it restarts home refresh, checks the version (skipped while
        // "th_app_visitor" is true), reloads rights and may show the transcribe dialog, but only
        // when the drawer is closed and the user is logged in.
        super.onResume();
        overridePendingTransition(0, 0);
        AppLogger.warn("LMS", "NewMainActivity:onResume====" + this.toString());

        homePage.resumeRefresh(true);
        checkVersion();

        loadEffectiveRights();
        if(!binding.drawerLayout.isDrawerOpen(binding.drawerView) && homePage != null &&AccountManager.getInstance().isLogin() ){
            homePage.showTranscribeDialogIfNeeded();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Raw Intent events from EventBus go through onNewIntent, so shared content takes the same
     * path as intents delivered by the system, including super.onNewIntent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(Intent intent) {
        onNewIntent(intent);
    }

    /**
     * Lets other code feed messages into onMessage. For example, a Message with what 2002 and a
     * reply string as obj is parsed and passed to the home page.
     */
    public void postMessage(Message message) {
        mHandler.sendMessage(message);
    }

}
