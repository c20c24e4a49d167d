/*
 * Runs the home screen: a banner carousel loaded by a network request, shortcut entries (scan,
 * record, translate, meeting) and panels that show the state of a hardware device reached over
 * Wi-Fi through the DeviceController singleton. Device work is started by network-change and
 * screen broadcasts, controller connect and disconnect callbacks, HardwareResultHolder bus events
 * and the connect entry. Most of these paths send the sync query through connectHardware, and its
 * reply arrives in hardwareCallback. Callbacks post message codes to the base class handler, and
 * handleOtherMessage does the view updates and follow-up steps. The boolean fields and AppConfig
 * static flags are the state these paths share; initView registers the receivers, bus subscription
 * and listener that onDestroy releases.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import app.callback3.OperationResult;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.recharge.StoreCardActivity;
import com.elsavia.tjapp.bl.record.view.RecordActivity;
import com.elsavia.tjapp.bl.tf.view.TFileListExtraActivity;
import com.elsavia.tjapp.bl.tf.view.TInputPsdActivity;
import com.elsavia.tjapp.bl.translate.view.TranslateActivity;
import com.elsavia.tjapp.home.filemanager.ui.FileManagerActivity;
import com.elsavia.tjapp.main.view.fragment.BannerPageAdapter;
import com.elsavia.tjapp.main.view.fragment.GalleryTransformer;
import com.elsavia.tjapp.bl.usercenter.L1JoinMeetingActivity;
import com.elsavia.tjapp.databinding.ActivityMainV2Binding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.M1VersionCompatibilites;
import com.elsavia.tjapp.entity.response.MeettingVo;
import com.elsavia.tjapp.entity.response.VersionCompatible;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.DeviceInfoResult;
import com.elsavia.tjapp.hardware.HardwareHelper;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.HardwareResultHolder;
import com.elsavia.tjapp.hardware.IntHolder;
import com.elsavia.tjapp.hardware.ResultCallback;
import com.elsavia.tjapp.hardware.StatusPacket;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.DialogHelper;
import com.elsavia.tjapp.utils.PermissionUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ViewUtils2;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.FileSizeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBusHelper;
import com.elsavia.tjapp.utils.thread.ThreadManager;
import app.data2.RecordManager;
import app.hardware.importer.HardwareImportManager;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import app.dialog.DialogManager;
import com.elsavia.tjapp.utils.zxing.CaptureActivity;
import com.elsavia.tjapp.wxapi.BaseDbFragment;

import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class Homefragment extends BaseDbFragment<ActivityMainV2Binding>
        implements View.OnClickListener, ConnectionListener {

    /**
     * Last successful sync reply from the device, assigned in hardwareCallback just before message
     * 10402 is sent; the 10402 branch reads it for the free storage and battery text.
     */
    DeviceInfoResult hardwareStatus = null;

    /**
     * wifi监听广播
     */
    private MonitorWifiReceiver wifiReceiver = null;

    private boolean wifiConnected = false;

    /**
     * 是否已加密
     */
    private StatusPacket hardwareResponse = null;
    /**
     * Handler message codes. MSG_SCREEN_STATUS is sent from onDisconnected and matched in
     * handleOtherMessage as the literal 403, as are the literal codes 101, 404, 10402 and 10403.
     */
    private static final int MSG_CONNECT_FAILED = 402, MSG_WIFI_UNAVAILABLE = 400,
            MSG_NETWORK_BROKEN = 401, MSG_SCREEN_STATUS = 403;
    /**
     * REQ_LOGIN is both the request code for the login and meeting screens and the result code the
     * login screen must return; MSG_GOFILE and MSG_SCREEN_ON are handler message codes kept in the
     * same block.
     */
    private static final int REQ_SCAN = 5001, REQ_PER = 5002, MSG_GOFILE = 5003,
            MSG_SCREEN_ON = 5004, REQ_LOGIN = 101;
    /**
     * Set true by a successful sync reply and false when hardwareCallback receives a reply with
     * any id other than 10402.
     */
    private boolean hardwareConnected = false;
    private boolean connectPending = false;
    private boolean restartRequested = false;
    /**
     * Progress marker for scheduleReconnect: reset to 0 when a cycle starts, set to 1 by its first
     * attempt and to 4 by a successful sync reply; the 3 s and 10 s attempts return early once it
     * is 4.
     */
    private int connectStep = 0;
    /**
     * True while a scheduleReconnect cycle is pending; handleNetworkChange will not start a second
     * cycle while it is set. The 10 s attempt, handleDisconnect and resetConnectionState clear it.
     */
    private boolean reconnecting = false;
    private boolean connectingHardware = false;
    /**
     * Set by a tap on the connect entry while AppConfig.offlineMode is unset, so the next
     * successful sync reply goes on to requestEncryptionStatus; the 10403 reply clears it.
     */
    private boolean pendingConnect = false;
    private boolean pendingEncryptionCheck = false;
    private ScreenBroadcastReceiver screenReceiver = null;
    /**
     * True after a successful sync reply and false after messages 402 and 403; message 101 and
     * MSG_SCREEN_ON read it to decide whether to reconnect.
     */
    private boolean hardwareReady = false;
    /**
     * Makes the next handleDisconnect show the unconnected toast once; the connect tap sets it,
     * and the toast, the 10403 reply or the 30 s timeout clears it.
     */
    private boolean showUnconnectedToast = false;
    /**
     * Set by a bus event whose isFinished() is true; the following message 101 then only runs
     * handleDisconnect and skips the auto-reconnect check.
     */
    private boolean resendPending = false;
    /**
     * Screen state from ScreenBroadcastReceiver: 0 before any broadcast, 1 after screen off and 2
     * after screen on, with the previous value in lastScreenState. handleConnectionEvent treats
     * the pair 1 then 2 as "screen just came back on".
     */
    private  int  screenState=0, lastScreenState=0;
    /**
     * Set when message 101 starts an automatic reconnect, so the next 10402 updates the panels
     * without the slide animation; the last scheduleReconnect attempt also clears it.
     */
    private boolean skipAnimation = false;
    /**
     * Records at screen off whether AppConfig.offlineMode was set; at screen on, MSG_SCREEN_ON
     * uses it together with hardwareReady to choose the reconnect path.
     */
    private boolean screenLocked = false;
    private boolean unusedFlag = false;
    private boolean active = true;
    private int count = 0;
    private String screenLog = "";
    int clickInterval = 2000;
    private long lastClickTime = 0L;
    /**
     * Slide-in animation for layoutThree, built on the first 10402 and reused afterwards, so its
     * listeners are attached only once.
     */
    private ValueAnimator animator;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main_v2;
    }

    @Override
    public void initView() {
        connectPending = false;
        // Makes onConnected and onDisconnected arrive here; onDestroy sets the listener back to
        // null.
        DeviceController.getInstance().setStatusListener(this);

        // 注册wifi变化监听广播
        registerWifiReceiver();

        adjustStatusBarPadding();
        // Subscribes to HardwareResultHolder bus events; the Disposable taken in onSubscribe is
        // released in onDestroy.
        subscribeHardwareEvents();
        registerScreenReceiver();
        // Also hides the device panels, which stay hidden until message 10402 or
        // MSG_NETWORK_BROKEN shows them.
        bindClickListeners();
    }

    public void registerScreenReceiver(){
        // Listens for screen off, screen on and unlock; the receiver acts only on the first two,
        // and only once a hardware version has been stored.
        screenReceiver=new ScreenBroadcastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getActivity().registerReceiver(screenReceiver,filter);
    }
    public void unregisterScreenReceiver(){
        // Called from onDestroy only when screenReceiver is set.
        getActivity().unregisterReceiver(screenReceiver);
    }
    private void adjustStatusBarPadding() {
        LinearLayout.LayoutParams lp;
        lp = (LinearLayout.LayoutParams) binding.layoutFive.getLayoutParams();
        // The header gets the status bar height as top and bottom padding and layoutSix gets it on
        // top only, so their content clears the status bar.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(activityRef.get());
        binding.layoutFive.setPadding(0, statusBarHeight, 0, statusBarHeight);
        binding.layoutSix.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onPreInit() {
    }

    @Override
    public void onBinaryResponse(int id, byte[] value, int errorCode) {
    }

    public void bindClickListeners() {
        binding.buttonTwo.setOnClickListener(this);
        binding.buttonOne.setOnClickListener(this);
        binding.buttonThree.setOnClickListener(this);
        // Message 10402 later reveals layoutTwo and layoutThree, and MSG_NETWORK_BROKEN shows
        // layoutTwo alone.
        binding.layoutTwo.setVisibility(View.GONE);
        binding.layoutFour.setVisibility(View.GONE);
        binding.layoutThree.setVisibility(View.GONE);
        binding.layoutThree.setOnClickListener(this);
        binding.layoutFive.setOnClickListener(this);
        binding.layoutSeven.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The reply comes back through onResponse with business code 1110.
        loadBanners();
    }

    @Override
    public void onResponse(int type, OperationResult result, int bussCode) {
        // Each reply is cast to BaseEntity to read its return code, and it is dropped when null or
        // when that code is not 000000. Code 1110 carries banners and 12001 carries meeting files.
        switch (bussCode) {
            case 1110:
                if (result == null) {
                    return;
                }
                if (!"000000".equals(((BaseEntity) result).getRetCode())) {
                    return;
                }
                showBanners(((BannerInfoVo) result).getBanners());
                break;
            case 12001:
                if (result == null) {
                    return;
                }
                if (!"000000".equals(((BaseEntity) result).getRetCode())) {
                    return;
                }
                // Stores placeholder records for the meeting files and then opens the file
                // manager.
                parseMeetInfo((MeettingVo) result);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // 跳转至扫描二维码
            case R.id.titleIconScan:
                checkCameraPermissionAndScan();
                break;
            // Connect entry. With AppConfig.offlineMode unset, the controller reconnects and
            // pendingConnect makes the later sync reply go on to requestEncryptionStatus. If the
            // socket is not up yet, connectHardware returns at once and onConnected sends the
            // query later. With offlineMode set, the encryption query is sent directly.
            case R.id.link_success:
                if (isDoubleClick()) {
                    return;
                }
                if (!AppConfig.offlineMode) {
                    pendingConnect = true;
                    DeviceController.getInstance().reconnect();
                    connectHardware();
                } else {
                    requestEncryptionStatus();
                }

                // Arms the one-time unconnected toast in case a disconnect arrives before a reply.
                showUnconnectedToast = true;
                break;
            case R.id.main_start_record:
                intent = new Intent(activity, RecordActivity.class);
                startActivity(intent);
                break;
            case R.id.main_import_transfer:
                // Ignores a repeated tap within ViewUtils2's fast-click window.
                if (ViewUtils2.isFastClick()) {
                    return;
                }
                intent = new Intent(activity, TranslateActivity.class);
                startActivity(intent);
                break;
            case R.id.meeting_video:
                if (ViewUtils2.isFastClick()) {
                    return;
                }
                openJoinMeeting();
                break;
            default:
                break;
        }
    }

    private void openJoinMeeting() {
        // Logged-in users go straight to the meeting screen. Others go to login first, which must
        // return REQ_LOGIN as its result code so that onActivityResult opens the meeting screen.
        if (AccountManager.getInstance().isLogin()) {
            startActivityForResult(new Intent(getActivity(), L1JoinMeetingActivity.class), REQ_LOGIN);
        } else {
            ActivityLauncher launcher = new ActivityLauncher();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", REQ_LOGIN);
            launcher.startActivityForResult(getActivity(), intent, REQ_LOGIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null-data test, so a login result with no data Intent still opens the
        // meeting screen and reports the click.
        if (requestCode == REQ_LOGIN && resultCode == REQ_LOGIN) {
            startActivity(new Intent(getActivity(), L1JoinMeetingActivity.class));
            reportMeetingClick();
        }
        if (data == null) {
            return;
        }
        // Request and result code 20 come from the banner web screen started in openBannerWeb.
        if (requestCode == 20 && resultCode == 20) {
            gotoMeeting();
        }

        // Scanner result code 300 carries the scanned text under "result". It is opened as a web
        // page titled with the scan string, and passing false puts share=true into the intent.
        if (resultCode == 300  && requestCode == REQ_SCAN) {
            // 处理扫描结果
            String stringExtra = data.getStringExtra("result");
            LogUtils.e("返回值", stringExtra + "");
            BannerInfoVo.Bannerinfo bannerinfo = new BannerInfoVo.Bannerinfo();
            bannerinfo.setBannerDetailsUrl(stringExtra);
            bannerinfo.setBannerTitle(ResourceUtils.getString(R.string.scan));
            openBannerWeb(bannerinfo, false);
        }
    }

    private void reportMeetingClick() {
        // Event B010001 carries the user id, the formatted current time and the user name.
        HashMap<String, String> map = new HashMap<>();
        map.put("d_userid", AccountManager.getInstance().getmUserid());
        map.put("d_time", DateUtils.formatTime(System.currentTimeMillis()));
        map.put("d_username", AccountManager.getInstance().getmUserName());
        IDataUtils.trackEvent(activityRef.get(), "B010001", map);
    }

    private void parseMeetInfo(MeettingVo meetingVo) {
        // With no files, only a toast is shown and no screen is opened.
        if (meetingVo.getFiles() != null && meetingVo.getFiles().size() > 0) {
            // The database lookups and inserts run on the shared executor; the handler message at
            // the end brings the screen change back into handleOtherMessage.
            ThreadManager.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < meetingVo.getFiles().size(); i++) {
                        // A file id already known to RecordManager is skipped, so a repeated
                        // meeting reply does not insert the same file twice.
                        boolean recordInf =
                                RecordManager.getInstance().queryRecord(meetingVo.getFiles().get(i).getFileId()) != null;
                        if (!recordInf) {
                            // Placeholder record: the meeting name is both file name and title,
                            // with empty path, zero size and duration, type congress, origin 5 and
                            // language cn; the account id is set only when logged in.
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setFileName(meetingVo.getMeetingName());
                            fileInfo.setTitle(meetingVo.getMeetingName());
                            fileInfo.setFileId(meetingVo.getFiles().get(i).getFileId());
                            fileInfo.setAudioType(AppConfig.meetingAudioType);
                            fileInfo.setFiletype("congress");
                            fileInfo.setFilePath("");
                            fileInfo.setFileSize(0);
                            fileInfo.setDuration(0);
                            if (AccountManager.getInstance().isLogin()) {
                                fileInfo.setAccountInfo(AccountManager.getInstance().getmUserid());
                            }
                            fileInfo.setLanguage("cn");
                            fileInfo.setModifiedDate(System.currentTimeMillis());
                            fileInfo.setOrigin(Integer.valueOf("5"));

                            fileInfo.setDir(false);
                            RecordManager.getInstance().insertFileInfo(fileInfo);
                        }

                    }
                    // Sent after the loop whether or not anything was inserted, so the file
                    // manager opens in both cases.
                    handler.sendEmptyMessage(MSG_GOFILE);
                }
            });

        } else {
            ToastUtils.makeText("无相关会议文档!", Toast.LENGTH_SHORT).show();
        }
    }

    private void gotoMeeting() {
        startActivity(new Intent(getActivity(), FileManagerActivity.class));
    }

    private void requestEncryptionStatus() {

        // Stops when the stored compatibility list marks this app and hardware version pair as
        // blocked; in that case checkVersionCompatible has already shown the upgrade dialog.
        if(isM1Incompatible()){
            return;
        }

        handler.sendEmptyMessage(-4);
        // Any earlier timeout is removed so only one 30-second MSG_WIFI_UNAVAILABLE is pending. If
        // no reply with id 10403 arrives in time, that message clears the toast flag and sends -1.
        if (handler.hasMessages(MSG_WIFI_UNAVAILABLE)) {
            handler.removeMessages(MSG_WIFI_UNAVAILABLE);
        }
        handler.sendEmptyMessageDelayed(MSG_WIFI_UNAVAILABLE, 30 * 1000);
        // The command is sent under request id 10403, and the reply below is matched on that id.
        byte[] commandBytes =
                CommandBuilder.getInstance().buildRestart();
        DeviceController.getInstance().sendCommand(10403, commandBytes,
                null, new ResultCallback() {
                    @Override
                    public void onResult(int requestId, HardwareResult response, int statusCode) {
                        // Replies for other ids are ignored and leave the timeout running.
                        if (requestId != 10403) {
                            return;
                        }
                        // A reply cancels the timeout and resets the toast and pending flags. The
                        // status code is wrapped in an IntHolder and posted as message 10403, so
                        // the branching and activity start happen in handleOtherMessage, which
                        // reads the hardwareResponse stored here.
                        if (handler.hasMessages(MSG_WIFI_UNAVAILABLE)) {
                            handler.removeMessages(MSG_WIFI_UNAVAILABLE);
                        }
                        showUnconnectedToast = false;
                        pendingConnect = false;
                        hardwareResponse = (StatusPacket) response;
                        IntHolder resultEvent = new IntHolder();
                        resultEvent.setValue(statusCode);
                        Message msg = new Message();
                        msg.what = 10403;
                        msg.obj = resultEvent;
                        handler.sendMessage(msg);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request REQ_PER is handled: a grant opens the scanner and a denial shows
        // a toast.
        switch (requestCode) {
            case REQ_PER:
                // An empty grantResults array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanActivity();
                } else {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.permission_misscap), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void connectHardware() {
        sendConnectCommand();
    }

    private void sendConnectCommand() {
        // Without a live controller connection nothing is sent and no reply follows; a later
        // onConnected or scheduled attempt sends the query again.
        if (!DeviceController.getInstance().isConnected()) {
            return;
        }
        connectingHardware = true;
        // The sync query goes out under id 10402 and is answered in hardwareCallback.
        byte[] command = CommandBuilder.getInstance().buildSyncQuery();
        DeviceController.getInstance().sendCommand(10402, command,
                null, hardwareCallback);
    }

    /**
     * 硬件连接结果回调
     */
    private ResultCallback hardwareCallback = new ResultCallback() {
        @Override
        public void onResult(int requestId, HardwareResult response, int statusCode) {
            // Only the sync reply id 10402 is handled; any other id marks the hardware as not
            // connected. A 10402 reply with a non-zero status only clears connectingHardware.
            if (requestId == 10402) {
                connectingHardware = false;
                if (statusCode == 0) {
                    hardwareStatus = (DeviceInfoResult) response;
                    LogUtils.e("成功连接上", " status :" + (int) hardwareStatus.getStatus());
                    // Success needs module 0x04, message 0x02 and status 0x00 in the reply; any
                    // other combination leaves every flag as it was.
                    if (hardwareStatus.getModuleId() == 0x04
                            && hardwareStatus.getMsgId() == 0x02
                            && hardwareStatus.getStatus() == 0x00) {
                        // checkActivityAllowed runs only on the change into AppConfig.offlineMode,
                        // before the flag is set, so a later success does not run it again.
                        if (!AppConfig.offlineMode) {
                            Homefragment.this.checkActivityAllowed();
                        }
                        AppConfig.offlineMode = true;
                        // Message 10402 updates the panels; the flags below mark the cycle
                        // complete, and connectStep 4 stops the remaining scheduleReconnect
                        // attempts.
                        handler.sendEmptyMessage(10402);
                        hardwareConnected = true;
                        connectStep = 4;
                        connectPending = false;
                        reconnecting = false;
                        // Connection state, free storage and battery level are saved in
                        // SettingManager and then posted on the bus.
                        SettingManager.getInstance().setSetting("connect_hardware_wifi", true);
                        SettingManager.getInstance().setSetting("left_storage", hardwareStatus.getLeftStorage());
                        SettingManager.getInstance().setSetting("elect", hardwareStatus.getElect());
                        RxBusHelper.getInstance().post(new HardwareResultHolder(true, hardwareStatus));
                        hardwareReady = true;
                        // A pending connect tap goes on to the encryption query. Otherwise, if
                        // checkActivityAllowed set AppConfig.pendingUserCenter and the user center
                        // has not been shown, it opens on the top activity after 500 ms.
                        // userCenterShown is set first, so a second success does not open it
                        // again.
                        if (pendingConnect) {
                            requestEncryptionStatus();
                        } else if(AppConfig.pendingUserCenter && !AppConfig.userCenterShown){
                            AppConfig.userCenterShown = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    WeakReference<Activity> topActivity = ActivityStack.getTopActivityRef();
                                    // The top activity is looked up again when the delayed task
                                    // runs, because the stack can change within the 500 ms.
                                    if (topActivity != null && topActivity.get() != null) {

                                        UserSessionHelper.startHardwareUserCenter(ActivityStack.getTopActivityRef().get(), null);
                                        HardwareImportManager.getInstance().resetViews();
                                    }
                                }
                            }, 500);
                        }
                    }
                }
            } else {
                hardwareConnected = false;
            }
        }
    };

    private void checkActivityAllowed() {
        // The top activity is read before any check. Without a live top activity nothing is done.
        WeakReference<Activity> topRef = ActivityStack.getTopActivityRef();
        if (topRef == null || topRef.get() == null) {
            return;
        }
        String className = topRef.get().getClass().getName();
        // Each early return leaves pendingUserCenter unset. The transfer result screen, any
        // visible dialog and any exempt activity, compared ignoring case, are left alone.
        if (!AppConfig.foregroundCheckEnabled) {
            return;
        }
        if (HardwareImportManager.getInstance().transferResultActivity.equals(className)) {
            return;
        }
        if (DialogManager.getInstance().isAnyShowing()) {
            return;
        }
        String[] allowedActivities = HardwareImportManager.getInstance().exemptActivities;
        for (String activity : allowedActivities) {
            if (activity.equalsIgnoreCase(className)) {
                return;
            }
        }
        String[] blockedActivities = HardwareImportManager.getInstance().hardwareActivities;
        // A listed hardware activity gets a HardwareHelper event on the bus instead of the user
        // center.
        for (String activity : blockedActivities) {
            if (activity.equalsIgnoreCase(className)) {
                RxBusHelper.getInstance().post(new HardwareHelper());
                return;
            }
        }
        // Any other top activity sets pendingUserCenter, which hardwareCallback reads right after
        // this method returns.
        AppConfig.pendingUserCenter = true;
    }

    /**
     * 处理连接断开回调
     */
    private void handleDisconnect(boolean showToast) {
        // The toast shows once per arming; the flag is cleared here, so a second disconnect stays
        // silent.
        if (showUnconnectedToast) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.m1_is_unconnected), Toast.LENGTH_SHORT).show();
            showUnconnectedToast = false;
        }
        // The parameter only decides whether the three panels are hidden; the toast depends on
        // showUnconnectedToast alone.
        if (showToast) {
            binding.layoutTwo.setVisibility(View.GONE);
            binding.layoutFour.setVisibility(View.GONE);
            binding.layoutThree.setVisibility(View.GONE);
        }
        // Clearing restartRequested lets the next scheduleReconnect start with a fresh controller
        // reconnect; any running import is stopped.
        connectPending = true;
        restartRequested = false;
        reconnecting = false;
        HardwareImportManager.getInstance().stopImport(getActivity());
    }

    /**
     * 重置连接状态（只重置状态，不处理UI）
     */
    private void resetConnectionState() {
        // Same state reset as handleDisconnect, without touching views or the toast.
        connectPending = true;
        restartRequested = false;
        reconnecting = false;
        HardwareImportManager.getInstance().stopImport(getActivity());
    }

    @Override
    protected void handleOtherMessage(Message msg) {
        switch (msg.what) {
            // The 30-second timeout of requestEncryptionStatus fired with no 10403 reply.
            case MSG_WIFI_UNAVAILABLE:
                showUnconnectedToast = false;
                handler.sendEmptyMessage(-1);
                break;
            case MSG_CONNECT_FAILED:
                // Network lost or mobile data in use: a failure event with code 1 is posted on the
                // bus and hardwareReady is cleared. This fragment also subscribes to
                // HardwareResultHolder in subscribeHardwareEvents.
                LogUtils.e("$$$$$$$$$$$$$$$$", "********** 网络出现了断开");
                RxBusHelper.getInstance().post(new HardwareResultHolder(false, 1));
                hardwareReady = false;
                break;
            // Sent by onDisconnected. It appends the screen-state pair to statusLog for
            // tabTextTwo, sends -1, posts a disconnect event on the bus and clears hardwareReady.
            case 403:
                   // 屏关断开
                statusLog =statusLog+ "息屏--- 亮屏"+lastScreenState+":"+screenState+"\n";
                binding.tabTextTwo.setText(" 息屏--- 亮屏"+lastScreenState+"   "+screenState);
                handler.sendEmptyMessage(-1);
                RxBusHelper.getInstance().post(new HardwareResultHolder(false));
                hardwareReady = false;
                binding.tabTextTwo.setText(statusLog+"发送断开");
                break;
            case MSG_NETWORK_BROKEN:
                // Shows layoutTwo alone with a socket error text.
                binding.layoutTwo.setVisibility(View.VISIBLE);
                binding.layoutFour.setVisibility(View.GONE);
                binding.layoutThree.setVisibility(View.GONE);
                binding.tabTextFive.setText("socket， 获取系统信息失败");
                break;
            case 404:
                // Event code 2 from handleConnectionEvent: the state is reset and a full retry
                // cycle starts.
                resetConnectionState();
                scheduleReconnect();
                break;
            case MSG_GOFILE:
                gotoMeeting();
                break;
            case 101:
                // After an event whose isFinished() was true, only the disconnect handling runs.
                if (resendPending) {
                    resendPending = false;
                    handleDisconnect(true);
                } else {
                    // Visibility is read before handleDisconnect hides the panels; both panels
                    // visible means the device was shown as connected. Auto-reconnect starts only
                    // in that case, while hardwareReady is still set and the controller has no
                    // connection. skipAnimation keeps the slide from replaying on the resulting
                    // 10402.
                    boolean panelsShown = binding.layoutTwo.getVisibility() == View.VISIBLE && binding.layoutThree.getVisibility() == View.VISIBLE;
                    handleDisconnect(true);
                    binding.tabTextFour.setText("descSend : 发送没成功，接收到的断开连接, count : " + count);
                    if (panelsShown && hardwareReady
                            && !DeviceController.getInstance().isConnected()) {
                        skipAnimation = true;
                        scheduleReconnect();
                    }
                }
                break;
            case MSG_SCREEN_ON:
                // When the screen went off with AppConfig.offlineMode set and the device ready,
                // this path logs the reconnect. The controller reconnect itself runs only if
                // offlineMode has since been cleared. Both branches send the sync query, which is
                // skipped while the controller has no connection.
                if(screenLocked && hardwareReady){
                    if(! AppConfig.offlineMode){
                        DeviceController.getInstance().reconnect();
                    }
                    screenLog = screenLog+"开屏重连";
                    binding.tabTextThree.setText(screenLog);
                    connectHardware();
                }else {
                    connectHardware();
                }
                break;

            // 硬件已连接
            case 10402:
                // Shows the connected panels and fills in free storage and battery percentage from
                // hardwareStatus.
                binding.imageBadge.setVisibility(View.VISIBLE);
                binding.layoutFour.setVisibility(View.GONE);
                binding.layoutThree.setVisibility(View.VISIBLE);
                binding.layoutTwo.setVisibility(View.VISIBLE);
                binding.textOne.setText(ResourceUtils.getString(R.string.stora)
                        + FileSizeUtils.formatStorageSize(hardwareStatus.getLeftStorage()));
                binding.tabTextSeven.setText(ResourceUtils.getString(R.string.elec_home)
                        + hardwareStatus.getElect() + "%");
                // After an automatic reconnect, the slide is skipped and marked as done.
                if (skipAnimation) {
                    skipAnimation = false;
                    AppConfig.reconnectSynced = true;
                    return;
                }
                // The slide starts layoutThree 126.25 dp to the right, and the update listener
                // captures this value when the animator is first built. At an animated value of 0
                // the panel sits the full distance right, at 0.5 half of it, and at 1 in place.
                int slideDistance = DisplayUtils.dip2px(activityRef.get(), 126.25f);
                if(animator == null) {
                    animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        int distance = (int) (slideDistance * (1.0f - value));
                        binding.layoutThree.setTranslationX(distance);
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppConfig.reconnectSynced = true;
                    }
                });
                }
                animator.setDuration(1000L);
                animator.setInterpolator(new FastOutSlowInInterpolator());
                // The slide runs only when it is not already running and AppConfig.reconnectSynced
                // is false. onAnimationEnd sets that flag, so while it stays true later
                // connections show the panel without sliding.
                if(! animator.isRunning() && !AppConfig.reconnectSynced) {
                    animator.start();
                }
                break;
            case 10403:
                // A non-zero status code or a missing reply object ends here with no toast.
                handler.sendEmptyMessage(-1);
                IntHolder result = (IntHolder) msg.obj;
                if (result.getValue() != 0 || hardwareResponse == null) {
                    break;
                }
                // Device status 0 means the query succeeded and its extra status picks the next
                // screen; status 2 shows the busy toast and anything else shows the error toast.
                byte HStatus = hardwareResponse.getStatus();
                switch (HStatus) {
                    case 0:
                        // Mode 1 always goes to password entry. Mode 2 goes straight to the file
                        // list only once AppConfig.flagZ is set, and otherwise also
                        // to password entry. Any other mode is stored as 0 and opens the file
                        // list.
                        if (hardwareResponse.getExtraStatus() == 1) {
                            SettingManager.getInstance().setSetting("encryption_status", 1);
                            openEncryptionActivity(1);
                        } else if (hardwareResponse.getExtraStatus() == 2) {
                            SettingManager.getInstance().setSetting("encryption_status", 2);
                            if (AppConfig.flagZ) {
                                openEncryptionActivity(2);
                            } else {
                                openEncryptionActivity(1);
                            }
                        } else {
                            SettingManager.getInstance().setSetting("encryption_status", 0);
                            openEncryptionActivity(0);
                        }
                        break;
                    case 2:
                        ToastUtils.makeText(ResourceUtils.getString(R.string.busy_toast), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        ToastUtils.makeText(ResourceUtils.getString(R.string.request_error), Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
        }
    }


    /**
     * Type 1 opens password entry, tagged as coming from this fragment; every other type opens the
     * file list with the AppConfig source extra.
     */
    private void openEncryptionActivity(int encryptionType) {
        Intent intent;
        if (encryptionType == 1) {
            intent = new Intent(getActivity(), TInputPsdActivity.class);
            intent.putExtra("come", "homefragment");
        } else {
            intent = new Intent(getActivity(), TFileListExtraActivity.class);
            intent.putExtra(AppConfig.activityFromKey, AppConfig.fileListActivityName);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Releases what initView set up: the Wi-Fi and screen receivers, the encryption timeout,
        // the bus subscription and the controller listener.
        super.onDestroy();

        if (wifiReceiver != null) {
            getActivity().unregisterReceiver(wifiReceiver);
        }
        if (handler.hasMessages(MSG_WIFI_UNAVAILABLE)) {
            handler.removeMessages(MSG_WIFI_UNAVAILABLE);
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if(screenReceiver != null) {
            unregisterScreenReceiver();
        }
        DeviceController.getInstance().setStatusListener(null);
    }

    /**
     * wifi变化监听广播
     */
    public class MonitorWifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleNetworkChange(context, intent);
        }
    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen events are ignored until a hardware version has been stored in settings.
            if (StringUtils.isEmpty(SettingManager.getInstance().getString("hardware_version"))) {
                return;
            }
            String action = intent.getAction();
            // Screen on moves the previous state into lastScreenState, records 2 and asks
            // handleOtherMessage to resync.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                lastScreenState = screenState;
                screenState = 2;
                handler.sendEmptyMessage(MSG_SCREEN_ON);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                lastScreenState = screenState;
                screenState = 1;
                // Screen off records 1 and notes whether AppConfig.offlineMode was set at that
                // moment.
                if (AppConfig.offlineMode) {
                    screenLocked = true;
                } else {
                    screenLocked = false;
                }
                binding.tabTextThree.setText("锁屏 ：" + screenLocked);
            } else {
                // Unlock is matched but has no effect.
                Intent.ACTION_USER_PRESENT.equals(action);
            }
        }
    }

    /**
     * Controller callback after a socket comes up; the sync query goes out only when the socket is
     * present and the controller reports itself connected.
     */
    @Override
    public void onConnected(WeakReference<Socket> socket) {
        // 处理断开后连接
        if (socket != null && DeviceController.getInstance().isConnected()) {
            LogUtils.e("---- socket回调", "socket 回调 成功");
            connectHardware();
        }
    }
    /**
     * Log text that message 403 appends to and shows in tabTextTwo.
     */
    String statusLog="";

    /**
     * Controller callback on a lost connection; it posts message 403 so the view work happens in
     * handleOtherMessage.
     */
    @Override
    public void onDisconnected() {
        handler.sendEmptyMessage(MSG_SCREEN_STATUS);
    }

    //处理网络变化
    private void handleNetworkChange(Context context, Intent intent) {
        // Only connectivity changes are handled; the Wi-Fi state broadcasts the receiver is also
        // registered for fall through. A connected Wi-Fi network starts a retry cycle unless one
        // is running. Mobile data or no active network reports failure, and a network that is
        // present but not connected is only logged.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (!reconnecting) {
                            LogUtils.e("homefragment", "wifi去连接 ");
                            scheduleReconnect();
                        }
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        //当前使用2G/3G/4G网络
                        LogUtils.e("homefragment", "当前wifi不可用 ");
                        handler.sendEmptyMessage(-1);
                        handler.sendEmptyMessage(MSG_CONNECT_FAILED);
                    }
                } else {
                    LogUtils.e("homefragment", "当前没有网络连接，请确保你已经打开网络1 ");
                }
            } else {
                LogUtils.e("homefragment", "当前没有网络连接，请确保你已经打开网络2 ");
                handler.sendEmptyMessage(-1);
                handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            }
        }
    }

    // 用于注册wifi状态变更广播
    private void registerWifiReceiver() {
        wifiReceiver = new MonitorWifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(wifiReceiver, filter);
    }

    /**
     * Three timed attempts, at 0.5 s, 3 s and 10 s. With AppConfig.offlineMode unset, each attempt
     * asks the controller to reconnect and onConnected then sends the sync query; with it set,
     * each attempt sends the sync query directly. A successful reply sets connectStep to 4, and
     * the later attempts then return.
     */
    private void scheduleReconnect() {
        reconnecting = true;
        connectStep = 0;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean step1Done = false;
                // The first attempt reconnects only once per reset. restartRequested stays set
                // until handleDisconnect or resetConnectionState clears it, so a second cycle
                // without a reset sends the sync query instead.
                if (!restartRequested && !AppConfig.offlineMode) {
                    DeviceController.getInstance().reconnect();
                    restartRequested = true;
                } else {
                    step1Done = true;
                }
                connectStep = 1;
                if (step1Done) {
                    connectHardware();
                }
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once a sync reply has succeeded.
                if (connectStep == 4) {
                    return;
                }
                boolean step1Done = false;
                if (!AppConfig.offlineMode) {
                    DeviceController.getInstance().reconnect();
                } else {
                    step1Done = true;
                }
                if (step1Done) {
                    connectHardware();
                }
            }
        }, 3000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectStep == 4) {
                    return;
                }
                boolean step1Done = false;
                if (!AppConfig.offlineMode) {
                    DeviceController.getInstance().reconnect();
                } else {
                    step1Done = true;
                }
                if (step1Done) {
                    connectHardware();
                }
                // The last attempt ends the cycle, so a later Wi-Fi change can start a new one,
                // and it drops any pending skip of the slide.
                reconnecting = false;
                skipAnimation = false;
            }
        }, 10000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the connected panels show, returning to the screen resends the sync query to
        // refresh storage and battery, provided the controller is connected.
        if (binding.layoutTwo.getVisibility() == View.VISIBLE && binding.layoutThree.getVisibility() == View.VISIBLE) {
            if (DeviceController.getInstance().isConnected()) {
                sendConnectCommand();
            }
        }
        // Banner auto-scroll resumes only when banners were loaded and shown; onPause stops it and
        // onHiddenChanged restarts it the same way.
        if (binding.viewPager.getAdapter() != null && binding.viewPager.getVisibility() == View.VISIBLE) {
            binding.viewPager.setPlaying(true);
        }
    }

    private void loadBanners() {
        // Business code 1110; onResponse handles the reply.
        requestWithNetCheck(1110, false, "");
    }

    BannerPageAdapter bannerAdapter;
    /**
     * Image URLs of the enabled banners, in reply order.
     */
    List<String> bannerUrls = new ArrayList<>();

    private void showBanners(final List<BannerInfoVo.Bannerinfo> bannerinfo) {
        // A null or empty list leaves the pager hidden and the header background unchanged.
        if (bannerinfo != null && bannerinfo.size() > 0) {
            binding.layoutFive.setBackgroundResource(R.drawable.main_bg_mask_newalpha);
            binding.viewPager.setVisibility(View.VISIBLE);
            binding.indexView.setVisibility(View.VISIBLE);
            // Maps each pager slot to the banner's index in the full reply, because disabled
            // banners are left out. With enable flags 1, 0, 1 the pager shows two banners and
            // enabledIndexes is [0, 2].
            final List<Integer> enabledIndexes = new ArrayList<>();
            for (int i = 0; i < bannerinfo.size(); i++) {
                if (bannerinfo.get(i).getIsEnableBanner() == 1) {
                    bannerUrls.add(bannerinfo.get(i).getBannerUrl());
                    enabledIndexes.add(i);
                }
            }
            bannerAdapter = new BannerPageAdapter(getContext(), bannerUrls);
            bannerAdapter.setOnPageClickListener(new BannerPageAdapter.OnPageClickListener() {
                @Override
                public void onPageClick(final int position) {
                    // Page positions are folded into the enabled banners. With 3 banners, position
                    // 3004 maps to 3004 % 3 = 2.
                    int realPosition = enabledIndexes.get(position % enabledIndexes.size());
                    LogUtils.e("-bannerPageAdapter--", "--position-" + realPosition);
                    // Handle source 0 opens a detail page when details are enabled, handle source
                    // 1 opens the store card screen, and any other value does nothing.
                    if (bannerinfo.get(realPosition).getHandleSource() == 0) {
                        if (bannerinfo.get(realPosition).getIsEnableBannerDetails() == 1) {
                            String url = bannerinfo.get(realPosition).getBannerDetailsUrl();
                            LogUtils.e("-zw--", "--url-" + url);
                            try {
                                // The welfare-plan URL opens the care web screen; any other URL,
                                // or a ClassNotFoundException, opens the generic banner web screen
                                // without the share extra.
                                if (Class.forName(CareObstacleWebActivity.class.getName()) != null
                                        && url.endsWith("welfarePlan/welfarePlan.html?type=1")) {
                                    openCareObstacleWeb(bannerinfo.get(realPosition));
                                } else {
                                    openBannerWeb(bannerinfo.get(realPosition), true);
                                }
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                                openBannerWeb(bannerinfo.get(realPosition), true);
                            }
                        }
                    } else if (bannerinfo.get(realPosition).getHandleSource() == 1) {
                        openStoreCard();
                    }
                }
            });

            // Keeps two pages alive on each side, with a 12-pixel gap, for the gallery transform.
            binding.viewPager.setOffscreenPageLimit(2);
            binding.viewPager.setPageMargin(12);
            binding.viewPager.setAdapter(bannerAdapter);
            binding.viewPager.setPageTransformer(false, new GalleryTransformer());
            // A single banner does not auto-scroll.
            if (enabledIndexes.size() > 1) {
                binding.viewPager.setAutoPlaying(true);
            }
            // Starts at a multiple of the banner count, so the first slot shown maps to banner 0.
            // With 3 banners it starts at 3000, and 3000 % 3 = 0 matches setSelectedIndex(0).
            binding.viewPager.setCurrentItem(1000 * enabledIndexes.size());
            binding.indexView.setSize(enabledIndexes.size());
            binding.indexView.setSelectedIndex(0);
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Folds the pager position into the indicator range in the same way as the
                    // click handler.
                    binding.indexView.setSelectedIndex(position % enabledIndexes.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void openCareObstacleWeb(BannerInfoVo.Bannerinfo bannerinfo) {
        // Extras read by the care web screen: type 1, page URL, title, subtitle and web type 1.
        Intent intent = new Intent(activity, CareObstacleWebActivity.class);
            intent.putExtra("care_h5_type", "1");
        intent.putExtra("weburl", bannerinfo.getBannerDetailsUrl());
        intent.putExtra("title", bannerinfo.getBannerTitle());
        intent.putExtra("content", bannerinfo.getSubTitle());
        intent.putExtra("web_type", "1");
        startActivity(intent);
    }

    private void openStoreCard() {
        Intent intent = new Intent(activityRef.get(), StoreCardActivity.class);
        intent.putExtra("flag", true);
        startActivityForResult(intent, 3);
    }

    private void openBannerWeb(BannerInfoVo.Bannerinfo bannerinfo, boolean showShareIcon) {
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", bannerinfo.getBannerDetailsUrl());
        intent.putExtra("title", bannerinfo.getBannerTitle());
        intent.putExtra("content", bannerinfo.getSubTitle());
        // The share extra is added only when showShareIcon is false, as for scan results.
        if (!showShareIcon) {
            intent.putExtra("share", true);
        }
        // With request code 20, a result code 20 from the web screen opens the file manager in
        // onActivityResult. The visit is then reported as event H040001 with its URL and title.
        startActivityForResult(intent, 20);
        HashMap<String,String> map = new HashMap<>();
        map.put("url",bannerinfo.getBannerDetailsUrl());
        map.put("title",bannerinfo.getBannerTitle());
        IDataUtils.trackEvent(activityRef.get(), "H040001", map);
    }

    @Override
    public void onPause() {
        LogUtils.e("onpause", "---");
        super.onPause();
        // Stops banner auto-scroll while paused; onResume restarts it.
        if (binding.viewPager.getVisibility() == View.VISIBLE) {
            binding.viewPager.setPlaying(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restarts banner auto-scroll when the fragment becomes visible again, under the same
        // conditions as onResume.
        if (!hidden) {
            if (binding.viewPager.getAdapter() != null && binding.viewPager.getVisibility() == View.VISIBLE) {
                binding.viewPager.setPlaying(true);
            }
        }
    }

    private void checkCameraPermissionAndScan() {
        // Only a denied camera permission is requested; the answer comes back through
        // onRequestPermissionsResult with REQ_PER.
        String[] deniedPermission =
                PermissionUtils.getDeniedPermissions(new String[]{Manifest.permission.CAMERA});
        if (!CollectionUtils.isEmpty(deniedPermission)) {
            ActivityCompat.requestPermissions(getActivity(), deniedPermission, REQ_PER);
        } else {
            startScanActivity();
        }
    }

    public void startScanActivity() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // onActivityResult handles the result under REQ_SCAN with result code 300.
        startActivityForResult(intent, REQ_SCAN);
    }

    private Observable<HardwareResultHolder> eventObservable;
    private Disposable disposable;

    private void subscribeHardwareEvents() {
        eventObservable = RxBusHelper.getInstance().toObservable(HardwareResultHolder.class);
        // Raw Observer, so each item is cast to HardwareResultHolder. onSubscribe keeps the
        // Disposable for onDestroy, and errors and completion are ignored.
        eventObservable.subscribe(new Observer() {

            @Override
            public void onNext(Object t) {
                HardwareResultHolder event = (HardwareResultHolder) t;
                handleConnectionEvent(event);
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleConnectionEvent(HardwareResultHolder event) {
        // Events whose isValid() is true are dropped. For the rest, message -1 is sent first, code
        // 2 also starts a reset and retry cycle through message 404, and a finished event turns
        // the coming 101 into a plain disconnect.
        if (event.isValid()) {
            return;
        }
        if(event.isFinished()) {
            resendPending = true;
        }
        handler.sendEmptyMessage(-1);
        int type = event.getCode();
        if (type == 2) {
            handler.sendEmptyMessage(404);
        }
        // Right after the screen came back on (state 1 then 2), events other than code 1 stop here
        // and leave the resync to the screen-on path; otherwise message 101 runs the disconnect
        // handling.
        if(type != 1 && lastScreenState == 1 && screenState == 2) {
            return;
        }
        handler.sendEmptyMessage(101);
    }

    private boolean isM1Incompatible(){
        // The compatibility list is a JSON string stored in settings; with none stored, every
        // version pair counts as compatible.
        String m1VersionList = SettingManager.getInstance().getString("app_m1_compatibility");
        if(StringUtils.isEmpty(m1VersionList)){
            return false;
        }
        return checkVersionCompatible(m1VersionList);
    }
    private boolean checkVersionCompatible(String m1VersionCompatibleInterface) {
        Gson gson = new Gson();
        M1VersionCompatibilites m1VersionCompatibilites = gson.fromJson(m1VersionCompatibleInterface, M1VersionCompatibilites.class);
        List<VersionCompatible> list = m1VersionCompatibilites.getList();
        m1VersionCompatibilites.getLatestAppVersion();
        for (int i = 0, size = list.size(); i < size; i++) {
            // An entry blocks the connect when its hardware equals the m1 string resource, its app
            // and hardware versions equal the running ones exactly, and its compatibility is 2. An
            // entry for the installed versions with compatibility 1 lets the loop go on. A match
            // shows the upgrade dialog, whose click does nothing, and returns true.
            if (list.get(i).getHardware().equals(ResourceUtils.getString(R.string.m1)) && list.get(i).getAppVersion().equals(getAppVersion()) && list.get(i).getHardwareVersion().equals(getHardwareVersion()) && 2 == list.get(i).getCompatibility()) {

                DialogHelper.showAppLowerDialog(activityRef.get(),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return true;
            }
        }
        return false;
    }
    private String getHardwareVersion(){

        // The hardware version as stored in settings; it is compared by exact string equality.
        return SettingManager.getInstance().getString("hardware_version");
    }
    private String getAppVersion() {
        return getVersion();
    }
    private String getVersion() {

        // Uses the package versionName, with a fixed string when that is empty.
        String version = getPackageInfoCached().versionName;
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        return "1.0.1005";
    }

    private PackageManager packageManager;
    private PackageInfo packageInfo;

    private PackageInfo getPackageInfoCached() {
        try {
            // Package info is loaded once and then reused; on NameNotFoundException the stack
            // trace is printed and the cached value stays as it was.
            if (packageManager == null || packageInfo == null) {
                packageManager = getActivity().getPackageManager();
                packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }
}
