/*
 * Runs the app's main page as a fragment that ties together recording entry points, attached
 * recorders and the local record list. Events from EventBus, EventBus2 and device listeners arrive
 * on the handlers below. They update shared state such as recordList, currentRecord, the sync
 * counters, m1sInfo and the static DeviceState fields, and then drive the ControlFragment in
 * controller and the sync and connect view models. Pen recorders are handled through
 * TellaDorManager and PenCommandManager, while the M1s device is reached through
 * IotConnectionManager over UDP or through NewMainActivity. initView must build controller before
 * the sync view model, initData registers for events, and onDestroyView and onDestroy undo that
 * setup.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.WebFragment;
import app.editor.QuotaManager;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.main.home.BannerAdapter;
import com.elsavia.tjapp.main.home.FunCenterAdapter;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.bl.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.bl.main.view.fragment.control.ControlFragment;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import rss.AudioDownloadManager;
import app.settings.model.QuotaListener;
import com.elsavia.tjapp.databinding.FragmentHomePageBinding;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.AppContextProvider;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import app.copyfile.ImportFileManager;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.NewRecFileResult;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;
import com.elsavia.tjapp.hardware.m1s.view.TellaDorOnlineDialog;
import com.elsavia.tjapp.tellador.ui.TelladorAutoConnectTopDialog;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ProgressTipDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.xiot.client.RequestCommandCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import api.CareStatusApi;
import app.cache.RecordInfoManager;
import app.callback3.OperationResult;
import app.cleanup.ChatQuestionManager;
import app.crypto.Md5Utils;
import app.recordtext.RecordLanguageHelper;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import event.EventPoster;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import log.AppLogger;
import zy.AppGlobals;
import com.elsavia.tjapp.config.AppConfig;
import app.iot.IotConnectionManager;
import zy.ConnectErrorListener;
import recordui.RecordNotifier;
import com.elsavia.tjapp.tellador.ota.ui.H1OtaDialog;
import app.home.FunctionEntranceCallback;
import app.iot.DeviceState;
import blestate.NewFileListener;
import zy.RecordChangedEvent;
import app.events.EventBus2;
import zy.ShowTipListener;
import com.elsavia.tjapp.utils.system.StringUtils;
import android.app.ActivityOptions;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.elsavia.tjapp.ActionCallback;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.bl.record.view.RecordTranslateH1Activity;
import com.elsavia.tjapp.bl.rss.PodcastRssActivity;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.db.DbTipsActivity;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.home.important.ChooseImportTypeActivity;
import app.tellador.FilesListListener;
import com.elsavia.tjapp.tellador.TellaDorEntryActivity;
import com.elsavia.tjapp.tellador.TellaDorManageActivity;
import com.elsavia.tjapp.tellador.TellaDorManageH1Activity;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.web.ZTVipWebActivity;
import java.text.SimpleDateFormat;
import zy.ConfigKeys;
import zy.DataMigrationUtils;
import app.callback2.ResponseHandler;
import app.device2.DeviceType;
import zy.RecordAddedEvent;
import zy.RecordListener;
import app.callback2.ResponseCallback;
import statusbar.StatusBarUtils;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.VisitorCallback;
import com.elsavia.tjapp.main.home.FadePageTransformer;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import app.copyfile.CopyFileBean;
import com.elsavia.tjapp.search.SearchAudioActivity;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.EventBus;
import zy.DeviceSyncHelper;
import zy.RealTimeStartEvent;
import zy.AlertDialogBuilder;
import app.home.FunctionEntrancePresenter;
import zy.M1sEvent;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import com.elsavia.tjapp.manager.RssAudioAutoTransManager;
import com.elsavia.tjapp.config.PrivacyUrls;
import android.app.Dialog;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.gson.Gson;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.utils.ui.ScreenUtils;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import zy.RecordSyncedEvent;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.listener.RecordInfoListener;
import zy.SyncRestartEvent;
import app.feature.RecordLanguageDialogHelper;
import zy.SyncedRecordCallback;
import zy.RecordUpdateEvent;
import ota.OtaCallback;
import zy.SyncDataEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.core.content.FileProvider;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.bl.lone.entity.HearUserEvent;
import app.filelist.StorageCleaner;
import rss.DownloadEvent;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.jcodecraeer.xrecyclerview.VibratorManager;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import zy.PageJumpEvent;
import com.elsavia.tjapp.utils.PreferenceKeys;
import app.settings2.UserSettings;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import zy.LoginRefreshEvent;
import app.hardware.HardwareComponent;
import zy.RecordingState;
import android.content.DialogInterface;
import com.elsavia.tjapp.ble.entity.BaseBean;
import app.ota2.ResultListener;
import app.ota3.DeviceCommandModel;
import com.sellelia.sdk.common.entity.BaseResult;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.hardware.m1s.view.ForgetSecretActivity;
import com.elsavia.tjapp.hardware.m1s.view.M1sTipDialog;
import app.tellador.ErrorCallback;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import rss.PaymentRequest;
import app.callback2.CommandCallback;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.setting.SettingStore;
import com.elsavia.tjapp.utils.PermissionUtils;
import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.ViewTreeObserver;
import com.elsavia.tjapp.bl.lone.entity.NoviceGuideEvent;
import app.ui.BitmapHolder;
import com.elsavia.tjapp.bl.usercenter.HotWordRepository;
import com.elsavia.tjapp.customui.refreshheader.HomePageHeader;
import com.elsavia.tjapp.entity.SmallRecordBean;
import com.elsavia.tjapp.home.filemanager.ui.FileManagerActivity;
import app.tellador.TellaDorCacheHelper;
import com.elsavia.tjapp.tellador.TellaDorManager.DeviceModel;
import com.elsavia.tjapp.tellador.entity.CachedDeviceInfo;
import com.elsavia.tjapp.utils.EventStats;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import zy.MigrationHelper;
import zy.RefreshEvent;
import zy.SyncTaskManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.bl.lone.entity.A1RecordEvent;
import com.elsavia.tjapp.bl.lone.entity.A1SyncingEvent;
import com.elsavia.tjapp.bl.lone.entity.NoCompanyPerEvent;
import com.elsavia.tjapp.bl.lone.entity.RemoveA1SynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronizeFileNotExistEvent;
import com.elsavia.tjapp.bl.lone.entity.UpdateConnectDeviceEvent;
import com.elsavia.tjapp.bl.settlement.view.PurchaseRightsEvent;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.transfer.CustomSpeedScroller;
import com.elsavia.tjapp.utils.ScenePromptHelper;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.login.LoginSession;
import app.callback2.StatusCallback;
import zy.RttEndEvent;
import zy.FidCheckEvent;
import zy.TranscribeResultEvent;
import zy.StartRecordEvent;
import zy.RecordTipEvent;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elsavia.tjapp.appwidget.AppWidgetHelper;
import com.elsavia.tjapp.appwidget.PushRecordEvent;
import com.elsavia.tjapp.appwidget.ShortcutStartEvent;
import com.elsavia.tjapp.bl.lone.entity.CancelSynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.lone.entity.RefreshListEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronousEvent;
import com.elsavia.tjapp.db.MigrationEvent;
import com.elsavia.tjapp.entity.event.WifiConnectEvent;
import com.elsavia.tjapp.entity.response.NotifyOrderEvent;
import com.elsavia.tjapp.hardware.m1s.view.NetworkConfigActivity;
import com.elsavia.tjapp.tellador.ui.TellaDorActiveDialog;
import java.net.Socket;
import zy.A1ActivateEvent;
import ota.ble2.BleOtaManager;
import zy.ConnectPollEvent;
import zy.ConnectStopEvent;
import listeners.AckListener;
import zy.DeviceSession;
import zy.DeviceStateEvent;
import zy.ForegroundAppEvent;
import zy.M1sRecordStatusEvent;
import zy.M1sRefreshEvent;
import zy.TellaDorBatteryEvent;
import device.pen.TellaDorConnectEvent;
import zy.TellaDorEvent;
import listeners.SignalListener;
import zy.RecordSelectEvent;
import zy.RefreshDataEvent;
import zy.RefreshM1sRecordStatusEvent;
import zy.SelectFileEvent;
import com.elsavia.tjapp.bl.lone.entity.StopRecordEvent;
import zy.SwitchSyncEvent;
import blestate.PenCommandManager;
import zy.TranscribeEvent;
import zy.WifiConnectionManager;

/**
 * Registers itself with several services through the interfaces it implements: AccountManager
 * calls logout, IotConnectionManager calls connect, disconnect, onResult and onError, EventBus2
 * calls onEvent2, and the function-entrance presenter calls onEntrancesLoaded. binding, activity,
 * activityRef, requestWithNetCheck and isDoubleClick are used here without being declared, so they
 * come from BaseDbFragment.
 */
public class HomePage extends BaseDbFragment<FragmentHomePageBinding> implements FunctionEntranceCallback, View.OnClickListener, AppContextProvider, com.elsavia.tjapp.hardware.ConnectionListener,
        AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {

    /**
     * Direction the app bar moved on its last offset change: ISCOLLAPSEDING while the offset
     * magnitude grows, ISEXPANDEDING while it shrinks. collapseIfNearTop snaps the bar shut only
     * in the collapsing direction.
     */
    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }
    /**
     * Static, so it outlives this fragment and is shared by every instance. onRecordsLoaded
     * replaces its contents, onRecordSelected pushes to the front, and a failed LoginSucessEvent
     * empties it. Other screens can read it after SyncDataEvent or RecordAddedEvent.
     */
    public static ArrayList<RecordInfo> cachedRecords = new ArrayList<>();
    /**
     * The ImportFileManager singleton, set in initImportListener. onDownloadStateChanged hands
     * finished RSS downloads to it, and the cancel button stops its copy.
     */
    private ImportFileManager fileImporter;
    /**
     * Created once by initRssFeedManager. It stays null until the podcast entrance or a
     * PaymentRequest event needs it.
     */
    private AudioDownloadManager downloadManager;
    /**
     * Its span count equals the number of function entrances, so the entrances share one row.
     * updatePodcastEntrance resets the span when an item is added or removed.
     */
    private MyGridLayoutManager gridLayoutManager;
    private WebFragment webFragment;
    /**
     * Built only for users who have left visitor mode, in startM1Module, and released in
     * onDestroy.
     */
    private M1Moudle m1Module;
    private Runnable delayedTask;
    /**
     * The ControlFragment that owns the record list, sync tips and recording bar. Many handlers
     * and delayed runnables dereference it without a check, so initRecordControl must have run
     * before events reach them.
     */
    ControlFragment controller;
    /**
     * Paused when an H1 starts recording over BLE or Wi-Fi.
     */
    private DeviceSyncHelper syncHelper;
    private StoreWebViewBottomFragment storeFragment;
    boolean initialized;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private ConfirmDialog updateDialog;
    private TelladorAutoConnectTopDialog.Builder penDialogBuilder;
    private TellaDorOnlineDialog.Builder connectDialogBuilder;
    private boolean deviceFlag;
    /**
     * Times, in milliseconds, of the last pen and M1s connected dialogs. They limit each dialog to
     * one every ten seconds.
     */
    private long lastPenDialogTime;
    private long lastM1sDialogTime;
    /**
     * The last record built by the non-H1 new-file callback.
     */
    private RecordInfo latestA1Record;
    /**
     * Device id of a real-time order that belongs to another device. handleRtOrders sets it, and
     * clears it to empty when the order is for this device. While it is non-empty,
     * handleRecordStatus(18) shows the other-device tip instead of opening the transfer screen.
     */
    private String pendingFileName;
    private M1sConnectDialog.Builder m1sDialogBuilder;
    /**
     * Latest M1s device info, or null when no M1s is connected. M1sEvent and onDeviceCommandResult
     * write it and mirror it into DeviceState.m1sInfo. Many branches test it to choose between the
     * M1s flow and the pen flow.
     */
    private M1sInfoEntity m1sInfo;
    /**
     * Counters behind the sync tip in newRecFileResultCallback. newRecordCount grows with each new
     * device file, and syncedRecordCount is compared against it to pick the tip text.
     */
    private int newRecordCount;
    private int syncedRecordCount;
    /**
     * Cached host activity, filled lazily by casting getActivity() in the command senders.
     * Commands that do not go over UDP are sent through it.
     */
    private NewMainActivity mainActivity;
    private M1sConnectDialog.Builder m1sInfoDialogBuilder;
    /**
     * The device password dialog built by showSecretDialog. Its dismiss listener resets the field
     * to null, so the next showSecretDialog builds a fresh dialog.
     */
    private InputDevicePasswordDialog loadingDialog;
    /**
     * The same object as fileVM. The H1 sync and recording paths go through it and check it for
     * null first.
     */
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncFileViewAdapter;
    private HomePageConnectVM connectVM;
    private HomePageConnectViewAdapter connectViewAdapter;
    private FunCenterAdapter funCenterAdapter;
    private BannerAdapter bannerAdapter;
    /**
     * Items of the vertical banner pager. initView seeds it with one welfare banner, and
     * onEntrancesLoaded replaces the contents in place. The adapter holds this same list, so it
     * sees the change after notifyDataSetChanged.
     */
    private List<FunctionEntranceEntity> functionEntrances;
    private H1OtaDialog updateGuide;
    private ProgressTipDialog tipDialog;
    // Dialogs the record controller hands over, and the loading dialog it shows and hides.
    private ConfirmDialog sConfirmDialog;
    private Dialog sDialog;
    private Dialog mLoadingDialog;
    private FunctionEntranceEntity currentEntrance;
    private ExpandState expandState;
    /**
     * Request and message codes, fixed in the constructor. Most branches below compare against
     * literal numbers; msgSyncStatus (1006) is the only one of these fields that onActivityResult
     * reads.
     */
    private final int requestCodeImport;
    private final int requestCodeConnect;
    private final int requestCodeTips;
    private final int msgDeviceOffline;
    private final int msgDeviceOnline;
    private final int requestCodeLogin;
    private final int requestCodeFile;
    private final int requestCodeStore;
    private final int msgBindDone;
    protected final int requestCodePermission;
    private boolean allowRecord;
    /**
     * When true, the next reply to deviceCommandCallback skips its one-second CONNECT_DEVICE
     * retry. The callback resets it to false after every reply, so one setting suppresses one
     * retry.
     */
    private boolean stopQuery;
    protected final int requestCodeSetting;
    private int msgPoll;
    private boolean firstFetchInfo;
    private boolean bindingDevice;
    private boolean isOnline;
    private int msgSyncStatus;
    private IotConnectionManager commandParser;
    private String oldName;
    private boolean syncRunning;
    private boolean connectingDevice;
    /**
     * Last M1s recording status from M1sRecordStatusEvent, starting at 2. It is passed to
     * RealTimeTransferActivity as recordStatus. A 61002 status of 1 opens that screen only while
     * this is still 2.
     */
    private int m1sRecordStatus;
    private boolean storeShown;
    private int connectNotify;
    private final int timeoutM;
    List<FunctionEntranceEntity> functionEntranceEntities;
    private long lastConnectDialogTime;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. The page posts delayed runnables on it and sends it message
     * codes such as -1, 6, 9, CONNECT_DEVICE, 32036, 100 and 101. onDestroyView drops everything
     * pending on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private long lastM1DialogTime;
    private boolean batteryPopupVisible;
    private ShowTipListener saveTipListener;
    private ConfirmDialog.Callback updateDialogCallback;
    private CompositeDisposable disposables;
    /**
     * Two NewFileListener variants. newRecFileListener serves H1 devices and moves the record
     * within the sync view model. newRecFileResultCallback serves other pens; it is installed in
     * PenCommandManager when a pen connects and keeps the tip counters.
     */
    NewFileListener newRecFileListener;
    NewFileListener newRecFileResultCallback;
    /**
     * Record-state listeners, where status 1 marks a recording start and 2 its stop.
     * h1RecordStateListener hands H1 recordings to the sync view model. a1RecordStateCallback is
     * installed as deviceListener for other pens.
     */
    private blestate.RecordStateListener h1RecordStateListener;
    private blestate.RecordStateListener a1RecordStateCallback;
    /**
     * Records created by new-file notices, newest first.
     */
    private List<RecordInfo> newRecords;
    private List<A1File> a1Files;
    /**
     * Throttled dialogs shown when a pen or an M1s connects; each stays up for 1.5 seconds.
     */
    private Runnable showPenConnectedDialog;
    private Runnable showM1sConnectedDialog;
    /**
     * On a connect error, a pending message 6 is dropped and -1 is sent at once. Success needs no
     * action.
     */
    private ConnectErrorListener connectErrorListener;
    private boolean firstConnect;
    /**
     * Reply handler for the M1s status query. A reply whose payload command has errcode 0 goes to
     * handleRecordFileReady. An offline device, a failed command, a parse miss or an error instead
     * schedules CONNECT_DEVICE again after one second, unless stopQuery was set.
     */
    RequestCommandCallBack deviceCommandCallback;
    /**
     * Devices bound to the account, filled by autoConnectM1Device and read by connectIotTask.
     */
    List<BindDeviceEntity> boundDevices;
    /**
     * Connects to the last online bound device. checkLocationPermission posts it once coarse
     * location is granted.
     */
    Runnable connectIotTask;

    /**
     * Sets the fixed codes and builds the callback objects, so they exist before initView,
     * initData or the connect events hand them to managers. Starting flags are set here too:
     * allowRecord, isOnline, firstFetchInfo and firstConnect start true, while stopQuery,
     * bindingDevice and syncRunning start false.
     */
    public HomePage() {
        requestCodeImport = 5001;
        requestCodeConnect = 32036;
        requestCodeTips = 2002;
        msgDeviceOffline = 18;
        msgDeviceOnline = 19;
        requestCodeLogin = 21;
        requestCodeFile = 100;
        requestCodeStore = 101;
        msgBindDone = 2002;
        requestCodePermission = 32000;
        allowRecord = true;
        stopQuery = false;
        requestCodeSetting = 2001;
        msgPoll = 1009;
        firstFetchInfo = true;
        bindingDevice = false;
        isOnline = true;
        msgSyncStatus = 1006;
        commandParser = IotConnectionManager.getInstance();
        oldName = "";
        syncRunning = false;
        connectingDevice = false;
        m1sRecordStatus = 2;
        storeShown = false;
        connectNotify = 0;
        timeoutM = 5000;
        functionEntranceEntities = new ArrayList<>();
        lastConnectDialogTime = 0L;
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
            }
        };
        lastM1DialogTime = 0L;
        batteryPopupVisible = false;
        saveTipListener = new ShowTipListener() {
            @Override
            public void onShowTip() {
                // The tip dialog is created on first use and reused, so later tips only restyle
                // and reshow the same dialog.
                if (HomePage.this.tipDialog == null) {
                    HomePage.this.tipDialog = new ProgressTipDialog(HomePage.this.getContext());
                }
                HomePage.this.tipDialog.setTipIcon(new ProgressTipDialog.Icon(ProgressTipDialog.IconType.NORMAL, 2131231853));
                HomePage.this.tipDialog.setTipText(ResourceUtils.getString(R.string.home_saved_tip));
                HomePage.this.tipDialog.applyStyle();
                HomePage.this.tipDialog.show();
                // Hide the tip again after two seconds
                HomePage.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.this.tipDialog.dismiss();
                    }
                }, 2000L);
            }
        };
        // Callback for the update dialog. Both buttons close the dialog and end the app two
        // seconds later; confirm first opens the download page.
        updateDialogCallback = new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                HomePage.this.updateDialog.close();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // A non-empty URL from SettingManager wins; an empty or missing one falls back to
                // AppGlobals.a1UpdateUrl.
                String string = SettingManager.getInstance().getString("minA1SupportVerAndroidDUrl");
                intent.setData(Uri.parse(TextUtils.isEmpty(string) ? AppGlobals.a1UpdateUrl : string));
                HomePage.this.activityRef.get().startActivity(intent);
                // The two-second delay lets the started activity launch before
                // ActivityStack.exitApp runs.
                HomePage.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.exitApp();
                    }
                }, 2000L);
            }

            @Override
            public void onCancel() {
                HomePage.this.updateDialog.close();
                HomePage.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.exitApp();
                    }
                }, 2000L);
            }
        };
        disposables = new CompositeDisposable();
        newRecFileListener = new NewFileListener() {
            @Override
            public void onNewRecFile(NewRecFileResult notice) {
                AppLogger.debug("devlog", "------- onNewRecFileNotify == " + notice.getFileName());
                RecordInfo info = HomePage.this.findRecord(notice.getFileName());
                DbExtraInfo extrainfo = info.getExtrainfo();
                extrainfo.getFile().setSynchronizeStatus(0);
                extrainfo.getFile().setA1FileExist(true);
                info.setExtrainfo(extrainfo);
                info.setSynchronizeStatus(0);
                RecordInfoManager.getInstance().saveRecord(info);
                // For pens other than H1 over BLE or Wi-Fi, saving is the whole job.
                if (!HardwareComponent.getInstance().isH1Ble() && !HardwareComponent.getInstance().isH1Wifi()) {
                    return;
                }
                EventPoster.post(new RecordChangedEvent());
                // H1 devices then fetch the file size and move the record to the top of the sync
                // list.
                HomePage.this.handleNewH1Record(notice, info);
            }
        };
        newRecFileResultCallback = new NewFileListener() {
            @Override
            public void onNewRecFile(NewRecFileResult result) {
                AppLogger.info("onNewRecFileNotify", "onNewRecFileNotify");
                RecordInfo record = HomePage.this.findRecord(result.getFileName());
                DbExtraInfo extrainfo = record.getExtrainfo();
                extrainfo.getFile().setSynchronizeStatus(0);
                extrainfo.getFile().setA1FileExist(true);
                record.setSynchronizeStatus(0);
                record.setExtrainfo(extrainfo);
                RecordInfoManager.getInstance().saveRecord(record);
                HomePage.this.latestA1Record = record;
                EventPoster.post(new RecordChangedEvent());
                // Half a second later the file name is stored in TellaDorManager with
                // setLastErrorInfo.
                HomePage.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TellaDorManager.getInstance().setLastErrorInfo(result.getFileName());
                    }
                }, 500L);
                TellaDorManager.getInstance().getOneFileInfo(record.getA1FileName(), new ResponseHandler<OneDeviceInfo>(OneDeviceInfo.class) {
                    @Override
                    protected void onSuccess(OneDeviceInfo info) {
                        record.setSize(info.getSize());
                        // Duration is the byte size divided by 16 with integer division, so a
                        // 160000-byte file gives 10000 and a 15-byte file gives 0.
                        record.setDuration(info.getSize() / 16L);
                        DbExtraInfo extrainfo1 = record.getExtrainfo();
                        extrainfo1.getFile().setSynchronizeStatus(0);
                        record.setSynchronizeStatus(0);
                        extrainfo1.getFile().setA1FileExist(true);
                        record.setExtrainfo(extrainfo1);
                        RecordInfoManager.getInstance().saveRecord(record);
                        // The newest record goes first in newRecords and is also added to the
                        // controller's list.
                        HomePage.this.newRecords.add(0, record);
                        HomePage.this.newRecordCount++;
                        if (HomePage.this.controller != null) {
                            HomePage.this.controller.addRecord(record);
                        }
                        // Tip text: with 3 new and 1 synced, synchronous_tips3 shows both counts;
                        // with 3 new and 0 synced, synchronous_tips2 shows only the 3; once the
                        // synced count reaches the new count, the tip is hidden.
                        if (HomePage.this.newRecordCount > 0 && HomePage.this.syncedRecordCount < HomePage.this.newRecordCount) {
                            if (HomePage.this.syncedRecordCount > 0) {
                                HomePage.this.controller.showSyncTip(StringUtils.format(R.string.synchronous_tips3, HomePage.this.newRecordCount, HomePage.this.syncedRecordCount));
                            } else {
                                HomePage.this.controller.showSyncTip(StringUtils.format(R.string.synchronous_tips2, HomePage.this.newRecordCount));
                            }
                        } else {
                            HomePage.this.controller.setSyncTipVisible(false);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String message) {}
                });
            }
        };
        h1RecordStateListener = new blestate.RecordStateListener() {
            @Override
            public void onRecordState(RecordStateResult notice) {
                AppLogger.debug("HomePage", "H1\u5f55\u97f3\u72b6\u6001\u6539\u53d8\uff1a" + notice);
                // Status 1 marks recording as active. For an H1 over Wi-Fi or BLE, device sync
                // pauses and the file enters the sync view model as a live recording. Other
                // devices take no further action on status 1.
                if (notice.getStatus() == 1) {
                    AppGlobals.recordingActive = true;
                    if (HardwareComponent.getInstance().isH1Wifi() || HardwareComponent.getInstance().isH1Ble()) {
                        if (HomePage.this.syncHelper != null) {
                            HomePage.this.syncHelper.pause();
                        }
                        if (HomePage.this.syncFileVM != null) {
                            AppLogger.debug("devlog", "------- startA1Record == " + notice.getFileName());
                            HomePage.this.syncFileVM.startA1Record(notice.getFileName(), true);
                        }
                        return;
                    }
                } else if (notice.getStatus() == 2) {
                    AppGlobals.recordingActive = false;
                    AppLogger.debug("devlog", "------- stopA1Record == " + notice.getFileName());
                    HomePage.this.stopA1Recording(notice.getFileName());
                }
            }
        };
        a1RecordStateCallback = new blestate.RecordStateListener() {
            @Override
            public void onRecordState(RecordStateResult result) {
                // This listener marks recording active before checking the status, so the flag is
                // set for any status value and is cleared only by status 2.
                AppGlobals.recordingActive = true;
                if (result.getStatus() == 1) {
                    AppLogger.debug("devlog", "------- stopA1Record == " + result.getFileName());
                    // On a start, the recording screen opens, the global sync queue is emptied,
                    // and a record for the file is found or created.
                    HomePage.this.startRecordTranslate();
                    AppGlobals.syncQueue.clear();
                    HomePage.this.startA1Record(result.getFileName());
                } else if (result.getStatus() == 2) {
                    AppLogger.debug("devlog", "------- stopA1Record == " + result.getFileName());
                    HomePage.this.stopA1Recording(result.getFileName());
                    AppGlobals.recordingActive = false;
                }
            }
        };
        newRecords = new ArrayList<>();
        a1Files = new ArrayList<>();
        showPenConnectedDialog = new Runnable() {
            @Override
            public void run() {
                // Show the connected dialog at most once every ten seconds
                if (System.currentTimeMillis() - HomePage.this.lastPenDialogTime < 10000L) {
                    AppLogger.info("HomePage", "connect dialog show time below interval, return");
                    return;
                }
                // The timestamp is taken before the device-info check, so a dialog skipped for
                // missing info still starts a new ten-second window. For calls 4 s and 12 s after
                // a shown dialog, the first returns and the second shows the dialog again.
                HomePage.this.lastPenDialogTime = System.currentTimeMillis();
                HomePage page = HomePage.this;
                page.penDialogBuilder = new TelladorAutoConnectTopDialog.Builder(page.getContext());
                // The dialog appears only when TellaDorManager has device info. The delayed
                // dismiss first checks that the activity is still alive.
                if (TellaDorManager.getInstance().getDeviceInfo() != null) {
                    TelladorAutoConnectTopDialog dialog = HomePage.this.penDialogBuilder.show();
                    try {
                        HomePage.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HomePage.this.getActivity() == null) {
                                    return;
                                }
                                if (!HomePage.this.getActivity().isFinishing()
                                        && !HomePage.this.getActivity().isDestroyed()) {
                                    TelladorAutoConnectTopDialog shownDialog = dialog;
                                    if (shownDialog == null) {
                                        return;
                                    }
                                    if (shownDialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }, 1500L);
                    } catch (Exception ignored) {}
                } else {
                    AppLogger.info("HomePage", "device info is null, not show dialog");
                }
            }
        };
        showM1sConnectedDialog = new Runnable() {
            @Override
            public void run() {
                // Show the connected dialog at most once every ten seconds
                if (System.currentTimeMillis() - HomePage.this.lastM1sDialogTime < 10000L) {
                    AppLogger.info("HomePage", "connect dialog show time below interval, return");
                    return;
                }
                HomePage.this.lastM1sDialogTime = System.currentTimeMillis();
                HomePage page = HomePage.this;
                page.m1sDialogBuilder = new M1sConnectDialog.Builder(page.getContext());
                // Needs m1sInfo, which the dialog displays. The dismiss after 1.5 s does not check
                // the activity.
                if (HomePage.this.m1sInfo != null) {
                    HomePage.this.m1sDialogBuilder.setDeviceInfo(HomePage.this.m1sInfo);
                    M1sConnectDialog dialog = HomePage.this.m1sDialogBuilder.show();
                    try {
                        HomePage.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, 1500L);
                    } catch (Exception ignored) {}
                } else {
                    AppLogger.info("HomePage", "device info is null, not show dialog");
                }
            }
        };
        connectErrorListener = new ConnectErrorListener() {
            @Override
            public void onError(int errorCode) {
                AppLogger.debug("HomePage", "onError errorCode " + errorCode);
                HomePage.this.handler.removeMessages(6);
                HomePage.this.handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess() {}
        };
        firstConnect = true;
        deviceCommandCallback = new RequestCommandCallBack() {
            @Override
            public void onError(String message, int code) {
                // Flow points log each stage of the M1s connection under fixed codes. The boolean
                // argument is true at the failure stages and false at the success stages shown
                // here.
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0026", ResourceUtils.getString(R.string.home_flow_command_error), "code:" + code + "&msg:" + message, true,
                        System.currentTimeMillis());
                // Query the device again after a second unless querying was stopped
                if (!HomePage.this.stopQuery) {
                    HomePage.this.handler.removeMessages(CONNECT_DEVICE);
                    HomePage.this.handler.sendEmptyMessageDelayed(CONNECT_DEVICE, 1000L);
                }
                HomePage.this.stopQuery = false;
            }

            @Override
            public void onSuccess(String response, int status) {
                AppLogger.info("HomePage", "===onSuccess status:" + status + " , data: " + response);
                // The reply nests its command three levels deep: outer data, inner data, then a
                // payload whose data string holds the command JSON.
                CommandFirstLayerAnalysisData data = IotConnectionManager.getInstance().parseJson(CommandFirstLayerAnalysisData.class, null, response);
                if (data != null && data.isOffline()) {
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0023", ResourceUtils.getString(R.string.home_flow_device_offline), response, true, System.currentTimeMillis());
                    if (!HomePage.this.stopQuery) {
                        HomePage.this.handler.removeMessages(CONNECT_DEVICE);
                        HomePage.this.handler.sendEmptyMessageDelayed(CONNECT_DEVICE, 1000L);
                    }
                    HomePage.this.stopQuery = false;
                    return;
                }
                if (data != null) {
                    CommandFirstLayerAnalysisData.DataBeanX outerData = data.getData();
                    if (outerData != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean innerData = outerData.getData();
                        if (innerData != null) {
                            CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payload = innerData.getPayload();
                            if (payload != null) {
                                payload.getData();
                                AppLogger.info("HomePage", "payloadbean:" + payload.getData());
                                CommandBaseData command = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, payload.getData());
                                // Success with errcode 0 ends here without a retry. Every other
                                // path below schedules one.
                                if (command != null && command.getErrcode() == 0) {
                                    HomePage.this.handleRecordFileReady(command.getOpt(), payload.getData());
                                    return;
                                }
                                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0024", ResourceUtils.getString(R.string.home_flow_command_failed), response, true, System.currentTimeMillis());
                            }
                        }
                    } else {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0025", ResourceUtils.getString(R.string.home_flow_command_failed), response, true, System.currentTimeMillis());
                    }
                }
                if (!HomePage.this.stopQuery) {
                    HomePage.this.handler.removeMessages(CONNECT_DEVICE);
                    HomePage.this.handler.sendEmptyMessageDelayed(CONNECT_DEVICE, 1000L);
                }
                HomePage.this.stopQuery = false;
            }
        };
        boundDevices = new ArrayList<>();
        connectIotTask = new Runnable() {
            @Override
            public void run() {
                // Use the last bound device that is online
                BindDeviceEntity entity = null;
                // The loop keeps the last online device rather than the first, so with devices [A
                // online, B offline, C online] it picks C.
                for (BindDeviceEntity candidate : HomePage.this.boundDevices) {
                    if (candidate.isIsOnline()) {
                        entity = candidate;
                    }
                }
                if (entity == null) {
                    return;
                }
                // The chosen device's values are copied into the shared DeviceState before either
                // branch below runs.
                DeviceState.udpAddress = entity.getDeviceBluetooth();
                DeviceState.deviceIp = entity.getSnId();
                DeviceState.hotspotName = entity.getSnIdtxt();
                DeviceState.hotspotPassword = entity.getMacAddr();
                DeviceState.m1sDeviceNameValue = entity.getDeviceName();
                DeviceState.m1sSecret = entity.getDeviceSecret();
                DeviceState.appDeviceNameValue = entity.getUserDeviceName();
                DeviceState.appDeviceSecretValue = entity.getUserDeviceSecret();
                AppLogger.info("\u8fdb\u5165iot\u65f6\u95f4", "---" + System.currentTimeMillis());
                // An existing IoT connection lets the status query go out at once. Otherwise init
                // opens a connection, and the query follows from its connect callback.
                if (IotConnectionManager.getInstance().isConnected()) {
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0030", ResourceUtils.getString(R.string.home_flow_iot_connected), "", false, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00015", ResourceUtils.getString(R.string.home_flow_iot_connected), "", false, System.currentTimeMillis());
                    HomePage.this.sendDeviceStatusCommand();
                } else {
                    AppLogger.info("\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0019", ResourceUtils.getString(R.string.home_flow_iot_connecting), "", false, System.currentTimeMillis());
                    IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00016", ResourceUtils.getString(R.string.home_flow_iot_connecting), "", false, System.currentTimeMillis());
                    IotConnectionManager.getInstance().init(HomePage.this.activityRef, new IotConnectionManager.ConnectionControl() {
                        @Override
                        public void connect() {
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0020", ResourceUtils.getString(R.string.home_flow_iot_connect_success), "", false, System.currentTimeMillis());
                            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00017", ResourceUtils.getString(R.string.home_flow_iot_connect_success), "", false, System.currentTimeMillis());
                            HomePage.this.sendDeviceStatusCommand();
                        }

                        @Override
                        public void disconnect() {
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0021", ResourceUtils.getString(R.string.home_flow_iot_disconnected), "", true, System.currentTimeMillis());
                            IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(), "10", "M1_00018", ResourceUtils.getString(R.string.home_flow_iot_disconnected), "", true, System.currentTimeMillis());
                        }
                    });
                    AppLogger.info("\u7ed3\u675f\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
                }
            }
        };
    }

    /**
     * Skips logged-out users. A non-null quota result stores four remaining amounts through
     * QuotaManager against the current activity; a cleared quota changes nothing here.
     */
    private void refreshQuota() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        QuotaManager.getInstance().fetchQuota(new QuotaListener() {
            @Override
            public void onQuotaChanged(QuotaBean result) {
                if (result != null) {
                    QuotaManager.getInstance().saveRecordTime(getActivity(), result.getRecordAdvantageRemain());
                    QuotaManager.getInstance().saveEnjoyTime(getActivity(), result.getEnjoycard20230630AdvantageRemain());
                    QuotaManager.getInstance().saveMachineRights(getActivity(), result.getCorpMachineQuotaRemain());
                    QuotaManager.getInstance().saveEnjoyRights(getActivity(), result.getCorpEnjoyCard20230630AdvantageRemain());
                }
            }

            @Override
            public void onQuotaCleared() {
            }
        });
    }

    /**
     * Entry point for the podcast entrance. It refuses while an RSS download or a file copy is
     * running. It reports whether the user is logged in and has agreed to the privacy terms, then
     * either asks a visitor to agree or opens the podcast list.
     */
    private void checkPrivacyAgreement() {
        if (!AudioDownloadManager.getInstance(ElsaviaTjApplication.getInstance()).isDownloading() && !ImportFileManager.getInstance().isCopying()) {
            // th_app_visitor defaults to true, so a device that never stored the flag counts as a
            // visitor.
            boolean visitorVisible = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getInstance(), "th_app_visitor", true);
            HashMap<String, String> params = new HashMap<>();
            params.put("isLogin", AccountManager.getInstance().isLogin() ? "已登录" : "未登录");
            params.put("agreeUserPrivacy", visitorVisible ? "否" : "是");
            IDataUtils.reportEventInModule("PD0", "PD00001", params);
            if (visitorVisible) {
                LoginHelper loginHelper = new LoginHelper();
                loginHelper.showVisitorAgreement(activityRef.get(), new ActionCallback() {
                    @Override
                    public void onAction() {
                        // After agreement, the same params map is reported again with agreement
                        // set, and the app is initialised.
                        reportPrivacyAgreement(params);
                    }
                });
            } else {
                openPodcast();
            }
            return;
        }
        ToastUtils.show(ResourceUtils.getString(R.string.home_podcast_unavailable));
    }

    private StoreWebViewBottomFragment storeXYLFragment;
    private RecordInfo currentRecord;
    private int recordCount;
    private int syncedCount;
    private RecordNotifier connectManager;
    private List<FunctionEntranceEntity> functions;
    private RecordListener recordListener;
    private int requestCode;
    private int maxHeight;
    private boolean autoConnect;
    protected int minHeight;
    private int scrollOffset;
    private IotConnectionManager deviceManager = IotConnectionManager.getInstance();
    private boolean deviceInfoState;
    private boolean isConnectingIot;
    private boolean a1Connected;
    private List<RecordInfo> recordInfoList = new ArrayList<>();
    private List<A1File> a1FileList = new ArrayList<>();

    public interface RecordCallback {
        void onRecordSelected(RecordInfo recordInfo);
    }

    public interface A1FilesCallback {
        void onFilesLoaded(List<A1File> files);
    }

    /**
     * Finishes a device recording. H1 files go to the sync view model. Other pens ask the device
     * for the file's size, turn currentRecord into a finished record, and add it to the list and
     * counters. Both paths post an RTTEnd report 200 ms later for users flagged by isHardHeard.
     * synchronized serializes the setup, though the device reply arrives later, outside the lock.
     */
    private synchronized void stopA1Recording(final String fileName) {
        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi()) {
            syncFileVM.stopA1Record(fileName);
            // 延迟上报实时转写结束事件
            binding.layoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isHardHeard()) {
                        IDataUtils.onEvent(getActivity(), "RTTEnd");
                    }
                }
            }, 200);
            return;
        }
        AppLogger.debug("HomePage", "录音笔停止录音:" + fileName);
        // The manager's current file name wins; the passed name is the fallback when that name is
        // empty.
        String dmac = TellaDorManager.getInstance().getCurrentFileName();
        if (TextUtils.isEmpty(dmac)) {
            dmac = fileName;
        }
        TellaDorManager.getInstance().getOneFileInfo(dmac, new ResponseHandler<OneDeviceInfo>(OneDeviceInfo.class) {
            @Override
            protected void onSuccess(OneDeviceInfo oneDeviceInfo) {
                // Uses the shared currentRecord set by startA1Record or loadRecordFromDevice.
                // Without one, the reply is ignored.
                final RecordInfo recordInfo = currentRecord;
                if (recordInfo != null) {
                    // A file already in recordList is not added twice; the list is only pushed to
                    // the controller again.
                    if (containsA1File(fileName)) {
                        updateRecordList(recordInfoList);
                        return;
                    }
                    // The creation time is parsed from the file name in yyyy_MM_dd_HH_mm_ss form
                    // after .sbc is removed.
                    recordInfo.setCreateDate(DateTimeUtils.parseDateTimeWith(fileName.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")));
                    recordInfo.setSize(oneDeviceInfo.getSize());
                    recordInfo.setDuration(oneDeviceInfo.getSize() / 16);
                    recordInfo.setStartDate(System.currentTimeMillis());
                    DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
                    A1FileInfo extra = dbExtraInfo.getFile();
                    extra.setA1FileExist(true);
                    extra.setSynchronizeStatus(0);
                    recordInfo.setExtrainfo(dbExtraInfo);
                    // A name the user gave the stored copy is kept over the new record's name.
                    RecordInfo record = RecordInfoManager.getInstance().queryByFileId(recordInfo.getFileId());
                    if (record != null) {
                        if (!TextUtils.isEmpty(record.getRemarkName())) {
                            // 更新当前录音的备注名称
                            recordInfo.setRemarkName(record.getRemarkName());
                        }
                    }
                    boolean resultDB = RecordInfoManager.getInstance().saveRecord(recordInfo);
                    IDataUtils.reportEmptyFile(oneDeviceInfo);
                    // Only a successful save updates the pen status to 2, the lists and the title.
                    if (resultDB) {
                        TellaDorManager.getInstance().setRecordStatus(2);
                        ToastUtils.makeText(ResourceUtils.getString(R.string.text_stop_notice), Toast.LENGTH_SHORT).show();
                        AppLogger.info("HomePage", "stopA1Record onResult: " + oneDeviceInfo.toString());
                        if (recordListener != null) {
                            recordListener.onRecordAdded(recordInfo);
                        }
                        // recordInfoList, not recordList, receives the finished record and is the
                        // list pushed to the controller here.
                        recordInfoList.add(0, recordInfo);
                        recordCount++;
                        EventBus.getDefault().post(new RecordAddedEvent());
                        updateRecordList(recordInfoList);
                        // With 4 records and 2 synced, the title uses record_title_note_count with
                        // both numbers. With none synced, it uses text_record_title_count with 4.
                        if (syncedCount > 0)
                            controller.setRecordTitle(StringUtils.format(R.string.record_title_note_count, recordCount, syncedCount));
                        else {
                            controller.setRecordTitle(StringUtils.format(R.string.text_record_title_count, recordCount));
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String errorCode, String errMsg) {

            }
        });
        // 延迟上报实时转写结束事件
        binding.layoutRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().isHardHeard()) {
                    IDataUtils.onEvent(getActivity(), "RTTEnd");
                }
            }
        }, 200);
    }

    /**
     * Turns the device's file list into RecordInfo rows. Files are sorted first. Each gets a .wav
     * path under TellaDorManager.recordDir, a strictly increasing start time, a file id reused
     * from an earlier row where possible, and an origin and hardware type from the connected
     * model. Zero-size files are dropped, and filterSyncableRecords removes rows already complete,
     * reporting them to recordListener. It runs inside loadRecords on an I/O thread, since it
     * queries the database for every file.
     */
    private List<RecordInfo> convertA1FilesToRecords(List<A1File> dataList) {
        List<RecordInfo> resultList = new ArrayList<>();
        // An empty or null list gives a new empty list without touching the database.
        if (ListUtils.isEmpty(dataList)) {
            return new ArrayList<>();
        }
        sortFiles(dataList);
        long offset = 0;
        for (int i = 0; i < dataList.size(); i++) {
            A1File data = dataList.get(i);
            RecordInfo info = new RecordInfo();
            DbExtraInfo extraInfo = info.getExtrainfo();
            A1FileInfo a1FileInfo = extraInfo.getFile();
            info.setPath(TellaDorManager.recordDir + data.getFileName().replaceAll(".sbc", ".wav"));
            info.setRemarkName(data.getDataFileName());
            info.setCreateDate(data.getDataL());
            // 保证每条记录的开始时间递增且不重复
            long max = Math.max(System.currentTimeMillis(), offset);
            // Trace with a frozen clock at 1000: the first file gets 1000; the next sees max(1000,
            // 1000) equal to offset and gets 1001; the third gets 1002. A reused row below can
            // replace this with its stored start date.
            if (max == offset) {
                max += 1;
            }
            offset = max;
            info.setStartDate(offset);
            String userId = AccountManager.getInstance().getmUserid();
            // The id lookup tries the hash of the bare file name first, then the hash of user id
            // plus name. A hit owned by the current user keeps its id and start date. Otherwise a
            // new id is built, with the user prefix only when the user id is non-empty.
            RecordInfo recordInfo = RecordInfoManager.getInstance().queryByFileId(Md5Utils.md5(data.getFileName()));
            if (recordInfo == null) {
                recordInfo = RecordInfoManager.getInstance().queryByFileId(Md5Utils.md5(userId + data.getFileName()));
            }
            if (recordInfo != null && userId.equals(recordInfo.getUserId())) {
                info.setFileId(recordInfo.getFileId());
                info.setStartDate(recordInfo.getStartDate());
            } else if (TextUtils.isEmpty(userId)) {
                info.setFileId(Md5Utils.md5(data.getFileName()));
            } else {
                info.setFileId(Md5Utils.md5(userId + data.getFileName()));
            }

            info.setSynchronizeStatus(0);
            info.setA1FileName(data.getFileName());
            // A1, B1, H1 and H1PRO map to origins 6, 7, 8 and 9. Other models leave the origin and
            // hardware type unset.
            TellaDorManager.DeviceModel deviceType = TellaDorManager.getInstance().getDeviceModel();
            if (deviceType == TellaDorManager.DeviceModel.A1) {
                a1FileInfo.setHardwareType("a1_hardware");
                info.setOrigin(Integer.valueOf("6"));
            } else if (deviceType == TellaDorManager.DeviceModel.B1) {
                a1FileInfo.setHardwareType("b1_hardware");
                info.setOrigin(Integer.valueOf("7"));
            } else if (deviceType == TellaDorManager.DeviceModel.H1) {
                a1FileInfo.setHardwareType("h1_hardware");
                info.setOrigin(Integer.valueOf("8"));
            } else if (deviceType == TellaDorManager.DeviceModel.H1PRO) {
                a1FileInfo.setHardwareType("h1_pro_hardware");
                info.setOrigin(Integer.valueOf("9"));
            }
            // Uses the same size-to-duration rule as the new-file callbacks: size divided by 16.
            info.setDuration(data.getSize() / 16);
            info.setSize(data.getSize());
            a1FileInfo.setSynchronizeStatus(0);
            a1FileInfo.setFileName(data.getFileName());
            a1FileInfo.setDataTime(data.getDataL());
            A1DeviceInfo a1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            if (a1DeviceInfo != null) {
                a1FileInfo.setSn(a1DeviceInfo.getSn());
                info.setSn(a1DeviceInfo.getSn());
            }
            extraInfo.setFile(a1FileInfo);
            info.setExtrainfo(extraInfo);
            // Empty files on the device are left out of the result.
            if (data.getSize() > 0) {
                resultList.add(info);
            }
        }
        // includeCompleted is false here. Records found fully synced go to
        // recordListener.onRecordUpdated instead of into the result.
        return filterSyncableRecords(resultList, false, new SyncedRecordCallback() {
            @Override
            public void onSynced(RecordInfo r) {
                if (recordListener != null) {
                    recordListener.onRecordUpdated(r);
                }
            }
        });
    }

    /**
     * Starts recording without the go_know flag.
     */
    private void startRecording(boolean needShowCaption) {
        startRecord(needShowCaption, false);
    }

    /**
     * Asks the pen to stop syncing the record's device file. The callback gets the record on
     * success and null on error; progress is ignored.
     */
    private void stopSyncRecord(RecordInfo recordInfo, RecordCallback callback) {
        TellaDorManager.getInstance().stopSyncFile(recordInfo.getExtrainfo().getFile().getFileName(), new ResponseCallback() {
            @Override
            public void onResponse(ResponseBean responseBean) {
                if (callback != null) {
                    callback.onRecordSelected(recordInfo);
                }
            }

            @Override
            public void onError(int i) {
                if (callback != null) {
                    callback.onRecordSelected(null);
                }
                AppLogger.info("@tester stopSnchronizeRecord onError:", i + "");
            }

            public void onProgress(int i) {
            }
        });
    }

    /**
     * Collects the pen's file list, which arrives in pages. a1FileList is cleared first and each
     * page is appended. The callback fires once, with the whole list, when the page marked last
     * arrives, so pages of 20, 20 and 5 give one call with 45 files. An error gives a callback
     * with null.
     */
    private void fetchA1Files(A1FilesCallback a1FilesCallback) {
        a1FileList.clear();
        TellaDorManager.getInstance().fetchA1Files(new FilesListListener() {
            @Override
            public void onOperationResult(String errorCode, String message) {
                AppLogger.info("@tester getA1Files:", "code:" + errorCode);
                if (a1FilesCallback != null) {
                    a1FilesCallback.onFilesLoaded(null);
                }
            }

            @Override
            public void onFilesList(A1FilesList data) {
                List<A1File> list = data.getList();
                if (!ListUtils.isEmpty(list)) {
                    a1FileList.addAll(list);
                }
                if (a1FilesCallback != null && data.isLast()) {
                    a1FilesCallback.onFilesLoaded(a1FileList);
                }
            }
        });
    }

    /**
     * Opens the recording screen after these checks in order. A visitor sees the agreement first;
     * an unmigrated database shows the tips screen; a connected M1s goes to real-time transfer or
     * the password dialog; otherwise the H1 or standard recording activity starts. needShowCaption
     * becomes the open_caption extra and goKnow the go_know extra. synchronized serializes
     * triggers that arrive together, such as a click and a shortcut event.
     */
    private synchronized void startRecord(boolean needShowCaption, boolean goKnow) {
        // Open sheets and the language popup are closed so they do not sit over the new screen.
        if (storeXYLFragment != null && storeXYLFragment.isShowing()) {
            storeXYLFragment.dismissAllowingStateLoss();
        }
        if (floatingPopup != null) {
            floatingPopup.dismissDialogs();
        }
        AppLogger.debug("NFC", "-0---------------------weakReference = ");
        // Nothing happens when the host activity reference is gone.
        if (activityRef != null && activityRef.get() != null) {
            if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true))
                showVisitorAgreementDialog(needShowCaption);
            else {
                if (!DataMigrationUtils.isMigrated()) {
                    Intent intent = new Intent(getActivity(), DbTipsActivity.class);
                    intent.putExtra(DbTipsActivity.fromKey, DbTipsActivity.mainValue);
                    startActivity(intent);
                } else {
                    // A connected M1s takes this branch unless AppConfig.flagD is set. Encrypt 0,
                    // or encrypt 2 after a successful temporary unlock (which also sets
                    // DeviceState.updateRequired), opens real-time transfer at once. Any other
                    // state asks for the device password with optnum 100; a successful 62011 reply
                    // with that optnum then fetches orders.
                    if (m1sInfo != null && !AppConfig.flagD) {
                        if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 ||
                                (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                            openRealTimeTransfer();
                        } else {//M1s授权
                            showProgressDialog(100);
                        }
                    } else {
                        AppLogger.debug("NFC", "-0---------------------点击了开始录音 = ");
                        AppLogger.info("HomePage", "============== 点击了开始录音");
                        HardwareComponent.getInstance().logEvent("HomePage", "ClickStartRecord",
                                TellaDorManager.getInstance().getDeviceModel().toString(), "BLE", "A1Connect:" + a1Connected +
                                        ",ConnectType:" + HardwareComponent.getInstance().getType().name());
                        Intent intent = null;
                        // H1 over BLE or Wi-Fi uses the H1 screen with a1Connect forced to true.
                        // Every other case uses the standard screen with the current a1Connected
                        // value.
                        if (!AppConfig.flagD && (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE ||
                                HardwareComponent.getInstance().isH1Wifi())) {
                            intent = new Intent(activityRef.get(), RecordTranslateH1Activity.class);
                            ActivityStack.hintActivityLaunch(RecordTranslateH1Activity.class);
                            intent.putExtra("a1Connect", true);
                        } else {
                            intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                            ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                            intent.putExtra("a1Connect", a1Connected);
                        }
                        // REORDER_TO_FRONT brings an existing recording screen forward instead of
                        // stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("open_caption", needShowCaption);
                        intent.putExtra("go_know", goKnow);
                        // The pen's current record status goes along so the screen can match the
                        // device state.
                        int status = TellaDorManager.getInstance().getRecordStatus();
                        intent.putExtra("queryA1RecordStatus", status);
                        startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                                R.anim.base_slide_kg, R.anim.base_slide_mfg).toBundle());
                        AppGlobals.eventParams.clear();
                        IDataUtils.reportEventForUser(activityRef.get(), "H030001");
                        if (a1Connected) {
                            IDataUtils.reportDeviceStart();
                        }
                        // A visible tip view slides away 100 ms later with duration 0, which also
                        // shows bottomLayout again.
                        if (binding.tipView.getVisibility() == View.VISIBLE) {
                            binding.tipView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    slideOutView(binding.tipView, 0);
                                }
                            }, 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the main page's sync tip state to the list screen so it can show the same text.
     */
    private void openDeviceSyncList() {
        Intent intent = new Intent(getContext(), DeviceSyncListActivity.class);
        //录音笔同步记录列表
        intent.putExtra("sync_tip_visible", binding.syncTipText.getVisibility() == View.VISIBLE);
        intent.putExtra("sync_tip", binding.syncTipText.getText().toString());
        startActivity(intent);
    }

    /**
     * Handles the caption entrance. Visitors agree first. Then a connected M1s goes to real-time
     * transfer or the password dialog. Otherwise, when no recording screen is running, the
     * language popup is built and either its first-time guide is shown or recording starts with
     * captions. With a recording screen already running, recording starts directly and the reorder
     * flag brings that screen forward.
     */
    private void onStartRecordClick() {
        if (SharedPrefsUtil.getBoolean3(activity, "th_app_visitor", true)) {
            new LoginHelper().showVisitorAgreement(activity, new ActionCallback() {
                @Override
                public void onAction() {
                    if (m1sInfo != null && !AppConfig.flagD) {
                        if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 ||
                                (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                            openRealTimeTransfer();
                        } else {//M1s授权
                            showProgressDialog(100);
                        }
                        return;
                    }
                    if (!ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                            && !ActivityStack.isActivityRunning(RecordTranslateH1Activity.class.getName())) {
                        showDeviceListPopup();
                        // When the first-time guide is shown, recording is not started here.
                        if (floatingPopup.shouldShowFirstTimeGuide()) {
                            floatingPopup.showFloatGuide();
                        } else {
                            startRecording(true);
                        }
                    } else {
                        startRecording(true);
                    }
                }
            });
        } else {
            if (m1sInfo != null && !AppConfig.flagD) {
                if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 ||
                        (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                    openRealTimeTransfer();
                } else {//M1s授权
                    showProgressDialog(100);
                }
                return;
            }
            if (!ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())
                    && !ActivityStack.isActivityRunning(RecordTranslateH1Activity.class.getName())) {
                showDeviceListPopup();
                if (floatingPopup.shouldShowFirstTimeGuide()) {
                    floatingPopup.showFloatGuide();
                } else {
                    startRecording(true);
                }
            } else {
                startRecording(true);
            }
        }
    }

    /**
     * Ensures an IoT link to the M1s and refreshes its info. If not connected, it starts one
     * connection attempt unless isConnectingIot says one is running. If connected, the record
     * notifier service starts once, the M1s info query is sent with deviceCommandCallback, and
     * either a plain info command or a full session refresh follows, depending on deviceInfoState.
     * needUpdate becomes the blocking flag of those commands.
     */
    private void connectIotPlatform(boolean needUpdate) {
        deviceManager.setResultListener(this);
        if (!deviceManager.isConnected()) { // 尝试去连接
            AppLogger.info("HomePage", "tryToConnectIoTPlat isConnectingIot " + isConnectingIot);
            // isConnectingIot is set before initIot and is not cleared here, so repeated calls
            // while unconnected do not start parallel attempts.
            if (isConnectingIot) {
                return;
            }
            isConnectingIot = true;
            deviceManager.bindActivity(activityRef);
            deviceManager.initIot();
        } else { // 如果已经连接到远程设备
            if (connectManager == null) {
                connectManager = RecordNotifier.getInstance(activityRef.get().getApplication());
                connectManager.startRecordService(activityRef.get().getApplication(), true);
                RecordNotifier.setEnabled(true);
            }
            deviceManager.getM1sInfo(deviceCommandCallback);
            if (deviceInfoState) { // 如果获取到设备信息了, 手动重新获取一次设备信息
                sendDeviceCommand(needUpdate);
            } else { // 没有获取到设备信息
                refreshSession(needUpdate);
            }
        }
    }

    /**
     * Import entry for users past visitor mode. Before migration finishes it shows the tips
     * screen. Afterwards it reports H050001, opens the import-type chooser and reports H190001,
     * clearing AppGlobals.eventParams before each report.
     */
    private void openImport() {
        if (!DataMigrationUtils.isMigrated()) {
            Intent intent = new Intent(getActivity(), DbTipsActivity.class);
            intent.putExtra(DbTipsActivity.fromKey, DbTipsActivity.mainValue);
            startActivity(intent);
        } else {
            AppGlobals.eventParams.clear();
            IDataUtils.reportEventForUser(activityRef.get(), "H050001");
            Intent intent = new Intent(getActivity(), ChooseImportTypeActivity.class);
            intent.putExtra("close", "");
            startActivity(intent);
            AppGlobals.eventParams.clear();
            IDataUtils.reportSimpleEventWithModule(activityRef.get(), "H190001", "H19");
        }
    }

    /**
     * Opens the VIP page with the screen width divided by 4 in its xscreen parameter, for example
     * 270 on a 1080-pixel screen. It refuses without a network connection.
     */
    private void openVipCenter() {
        // 检查网络可用性
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.msg_message_checknetwork_err));
            return;
        }
        String vipUrl = "https://www.app-vendor.example//vip_h5/vipcenter.html?xscreen=" + (StatusBarUtils.getScreenWidth(getContext()) / 4);
        Intent intent = new Intent(activityRef.get(), ZTVipWebActivity.class);
        intent.putExtra("weburl", vipUrl);
        intent.putExtra("title", "Vip");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /**
     * Chooses the device screen. A connected M1s opens its manager when encrypt is 0 or unlocked,
     * and otherwise asks for the password with optnum 101. A pen connected over BLE with an active
     * session, or an H1 over Wi-Fi, opens the pen manager, using the H1 screen for H1 types. With
     * nothing connected, a user with no stored device address who has not used scan entry sees the
     * entry screen; others see the scan screen.
     */
    private void openDeviceManage() {
        // HardwareComponent is initialised before its type is read below.
        HardwareComponent.getInstance().init();
        if (m1sInfo != null) {//m1设备管理
            if (getActivity() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            AppLogger.info("HomePage", "M1SConstantConfig.m1sInfoEntity != null");
            if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 ||
                    (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                Intent intent = new Intent(activity, M1sManageActivity.class);
                startActivity(intent);
            } else {//M1s授权
                showProgressDialog(101);
            }
        } else if (TellaDorManager.getInstance().isBleConnected() && TellaDorManager.getInstance().isSessionActive() || HardwareComponent.getInstance().isH1Wifi()) {//a1或者h1
            if (getActivity() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            IDataUtils.reportModuleEventWithSn("AH1", "AH10004");
            Intent intent = new Intent(activity, TellaDorManageActivity.class);
            //录音笔管理
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE ||
                    HardwareComponent.getInstance().isH1Wifi()) {
                intent = new Intent(activity, TellaDorManageH1Activity.class);
            }
            startActivity(intent);
        } else {
            if (getActivity() == null) {
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            IDataUtils.reportModuleEventWithSn("AH1", "AH10006");
            Intent intent = null;
            boolean isA1ScanEntry = SharedPrefsUtil.getBoolean3(activity, ConfigKeys.A1_SCAN_ENTRY, false);
            if (!TellaDorManager.getInstance().hasStoredDeviceAddress() && !isA1ScanEntry) {
                intent = new Intent(activity, TellaDorEntryActivity.class);
            } else {
                intent = new Intent(activity, TellaDorScanActivity.class);
            }
            //录音笔管理页面
            startActivity(intent);
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00001", "用户点击了连接设备 ",
                    "user:" + AccountManager.getInstance().getmUserid(),
                    false, System.currentTimeMillis());
        }
    }

    /**
     * Opens the podcast list, logging in first if needed. After a login, the start waits 200 ms on
     * a new Handler bound to the calling thread.
     */
    private void openPodcast() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(activity, PodcastRssActivity.class));
        } else {
            new LoginHelper().login(this, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, PodcastRssActivity.class);
                            startActivity(intent);
                        }
                    }, 200);
                }
            });
        }
    }


    /**
     * Function-center items. initFunctionCenter fills the list from the presenter,
     * updatePodcastEntrance adds or removes the podcast item, and the grid adapter holds this same
     * list.
     */
    List<FunctionEntranceEntity> entrances = new ArrayList<>();
    /**
     * The FunctionEntrancePresenter that builds and loads entrances and receives record lists
     * through notifyRecordsChanged.
     */
    private FunctionEntrancePresenter deviceSyncHelper;
    protected int collapseThreshold;
    protected int animationDuration;

    private HomePageConnectViewAdapter homePageConnectViewAdapter;
    /**
     * The APP_DEVICE item, whose icon updateConnectStatus and updateDeviceEntrance swap as devices
     * connect. It is null when the presenter built no such item.
     */
    private FunctionEntranceEntity deviceEntrance;
    /**
     * Direction and last offset of the app bar, kept by the offset listener for collapseIfNearTop.
     */
    private ExpandState appBarState;
    private int pageLimit;
    private int scrollLimit;
    /**
     * Gates in handleRecordFileReady: with both autoPopup and pendingPopup false, an M1s info
     * reply does not raise a connect event.
     */
    private boolean autoPopup;
    private boolean pendingPopup;
    private int connectCount;
    private boolean firstResume;
    private boolean deviceConnected;
    private boolean needRefresh;
    private int selectedTab;
    private boolean tipsShown;
    private int lastOffset;
    /**
     * Device records still waiting to sync for the connected pen. refreshRecordList refills it in
     * place, while the remove and not-exist events replace it with a new filtered list, so holders
     * of the old reference keep the old contents.
     */
    private List<RecordInfo> recordList = new ArrayList<>();


    /**
     * Opens a banner link in BannerWebActivity and reports H040001 with the URL and title. func
     * true marks a function page and leaves out the share option.
     */
    private void openBannerWeb(String url, String title, boolean func) {
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", title);
        intent.putExtra("content", title);
        if (!func) {
            intent.putExtra("share", true);
        }
        startActivity(intent);
        HashMap<String, String> prame = new HashMap<>();
        prame.put("url", url);
        prame.put("title", title);
        IDataUtils.reportEvent(activityRef.get(), "H040001", prame);
    }

    /**
     * Opens the member products page with sharing on.
     */
    private void openStoreCardPage() {
        Intent intent = new Intent(activityRef.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.vendor.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.home_member_products));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /*
      1、搜索 H060002
     */
    private void openSearchAudio() {
        // Needs an attached activity. After launching search it reports H060002 and empties
        // AppGlobals.cachedItems.
        if (getActivity() == null) return;
        startActivity(new Intent(getActivity(), SearchAudioActivity.class));
        IDataUtils.reportEventForUser(activityRef.get(), "H060002");
        AppGlobals.cachedItems.clear();
    }

    /*
       A1录音笔连接
     */
    private void startA1Connect() {
        // A visitor is sent to login, and this method runs again after success. Then come the
        // database check and, for an H1 over Wi-Fi, a toast and return. Finally the device screen
        // opens, at once for a logged-in user or 200 ms after a successful login.
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            new LoginHelper().requestLogin(getActivity(), new VisitorCallback() {
                @Override
                public void onSuccess() {
                    startA1Connect();
                }
            });
            return;
        }
        if (!DataMigrationUtils.isDbReady()) {
            Intent dbIntent = new Intent(getActivity(), DbTipsActivity.class);
            dbIntent.putExtra(DbTipsActivity.fromKey, DbTipsActivity.mainValue);
            startActivity(dbIntent);
        } else {
            if (HardwareComponent.getInstance().isH1Wifi()) {
                ToastUtils.showToast(getString(R.string.home_device_downloading));
                return;
            }
            AppGlobals.cachedItems.clear();
            AppLogger.debug("layout_connecta1", "====");
            IDataUtils.reportModuleEventWithSn("AH1", "AH10001");
            if (AccountManager.getInstance().isLogin()) {
                openDeviceManage();
            } else {
                new LoginHelper().requestLoginFromFragment(this, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openDeviceManage();
                            }
                        }, 200);

                    }
                });
            }
        }
    }

    /**
     * Acts on an M1s optnum reply. 21 reposts the device's recording status as an
     * M1sRecordStatusEvent. 18 opens real-time transfer for result 2002, unless another device's
     * order is pending, free disk is 100 or less (message 32036 is sent instead), or that screen
     * is already on top. Other values do nothing.
     */
    private void handleRecordStatus(int what) {
        switch (what) {
            case 21:
                if (m1sInfo != null) {
                    onEvent(new M1sRecordStatusEvent(m1sInfo.getRecordsta()));
                }
                break;
            case 18:
                if (m1sInfo == null) return;
                if (!StringUtils.isEmpty(pendingFileName)) {
                    showOtherAudioTips(pendingFileName);
                    return;
                }
                // Free space of exactly 100 still counts as full; 101 passes.
                if (m1sInfo.getDiskfree() <= 100) {
                    handler.sendEmptyMessage(32036);
                } else {
                    if (ActivityStack.isTopActivity(RealTimeTransferActivity.class.getSimpleName())) {
                        return;
                    }
                    EventBus.getDefault().post(new RealTimeStartEvent());
                    Intent intent = new Intent(getActivity(), RealTimeTransferActivity.class);
                    intent.putExtra("recordStatus", m1sInfo.getRecordsta());
                    startActivityForResult(intent, 2002);
                }
                break;
        }
    }

    /**
     * 保存绑定设备
     *
     * @param response 绑定设备列表
     */
    private void saveBoundDevice(OperationResult response) {
        if (response == null) {
            return;
        }
        // The response must be a BindDeviceListEntity or the cast throws. Only the first bound
        // device is copied; a null or empty list leaves the earlier DeviceState values in place.
        BindDeviceListEntity deviceList = (BindDeviceListEntity) response;
        List<BindDeviceEntity> devive = deviceList.getBiz();
        if (devive != null && devive.size() > 0) {
            AppLogger.debug("---当前有设备", "---");
            DeviceState.udpAddress = devive.get(0).getDeviceBluetooth();
            DeviceState.deviceIp = devive.get(0).getSnId();
            DeviceState.hotspotName = devive.get(0).getSnIdtxt();
            DeviceState.hotspotPassword = devive.get(0).getMacAddr();
            DeviceState.m1sDeviceNameValue = devive.get(0).getDeviceName();
            DeviceState.m1sSecret = devive.get(0).getDeviceSecret();
            DeviceState.appDeviceNameValue = devive.get(0).getUserDeviceName();
            DeviceState.appDeviceSecretValue = devive.get(0).getUserDeviceSecret();
        }
    }

    /**
     * Wires the app bar. When the record list stops scrolling, the bar snaps shut if it is near
     * the top. Direct dragging of the bar is turned off. Offset changes track the direction and
     * swap between the expanded and collapsed titles.
     */
    private void initAppBarListeners() {
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collapseIfNearTop();
                }
            }
        });
        // 禁止直接拖动 AppBarLayout
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) binding.appbar.getLayoutParams()).getBehavior())
                .setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
        binding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Equal magnitudes return early, so lastOffset and the titles change only when the
                // offset actually moves.
                if (Math.abs(lastOffset) == Math.abs(verticalOffset)) {
                    return;
                }
                // The one-pixel tolerance keeps tiny changes from flipping the direction: from
                // -100, an offset of -150 means collapsing, -50 means expanding, and -99 leaves
                // the state unchanged.
                if (Math.abs(verticalOffset) > Math.abs(lastOffset) - 1) {
                    appBarState = ExpandState.ISCOLLAPSEDING;
                } else if (Math.abs(verticalOffset) < Math.abs(lastOffset) - 1) {
                    appBarState = ExpandState.ISEXPANDEDING;
                }
                lastOffset = verticalOffset;
                // 折叠超过 95% 时切换为收起后的标题栏
                if (Math.abs(verticalOffset * 1.0F) / binding.appbar.getTotalScrollRange() >= 0.95F) {
                    // With a scroll range of 400 px, an offset of -380 gives 0.95 and shows the
                    // collapsed title, while -379 keeps the expanded one.
                    binding.titleLayout.setVisibility(View.VISIBLE);
                    binding.expandedTitle.setVisibility(View.GONE);
                    binding.titleLayout.setAlpha(1.0F);
                    binding.collapsedTitle.setVisibility(View.VISIBLE);
                } else {
                    binding.expandedTitle.setVisibility(View.VISIBLE);
                    binding.titleLayout.setVisibility(View.VISIBLE);
                    binding.collapsedTitle.setVisibility(View.GONE);
                    binding.titleLayout.setAlpha(0.0F);
                }
            }
        });
    }

    /**
     * Handles a successful status reply. Only opt 62001 is used: the payload becomes an
     * M1sInfoEntity and message -1 is sent. The connect event is raised only if autoPopup or
     * pendingPopup is set, the activity is alive and the pen is not busy; otherwise pendingPopup
     * is cleared.
     */
    private void handleRecordFileReady(int what, String data) {
        if (what == 62001) {
            M1sInfoEntity info = IotConnectionManager.getInstance().parseJson(M1sInfoEntity.class, null, data);
            handler.sendEmptyMessage(-1);
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0029", ResourceUtils.getString(R.string.home_flow_device_info), data, false, System.currentTimeMillis());
            boolean alive = ActivityStack.isActivityAlive(new WeakReference<>(getActivity()));
            // Precedence groups this as (!autoPopup && !pendingPopup) || !alive || busy.
            if (!autoPopup && !pendingPopup || !alive || TellaDorManager.getInstance().isBusy()) {
                pendingPopup = false;
            } else {
                DeviceState.m1sInfo = info;
                onEvent(new M1sEvent(info, true));
            }
        }
    }

    /**
     * Handles request 4004. The response must be an M1sDeviceEntity. A device reported offline
     * sends message 2001, the code handleOtherMessage treats as a disconnect; a missing biz
     * changes nothing.
     */
    private void checkDeviceOnline(OperationResult response) {
        if (response == null) {
            return;
        }
        M1sDeviceEntity deviceEntity = (M1sDeviceEntity) response;
        M1sDeviceEntity.BizBean biz = deviceEntity.getBiz();
        if (biz != null) {
            AppLogger.debug("---当前有设备", "---" + biz.toString());
            if (!biz.getOnline()) {
                handler.sendEmptyMessage(2001);
            }
        }
    }


    /**
     * Builds the function-center grid. The presenter supplies the entrances, the APP_DEVICE item
     * is kept for icon updates, and the grid gets one column per entrance with over-scroll.
     * loadEntrances then asks the presenter to load entrances, and requestPermissionIfNeeded
     * requests banner data when the user is not a visitor.
     */
    private void initFunctionCenter() {
        deviceSyncHelper = new FunctionEntrancePresenter();
        deviceSyncHelper.setCallback(this);

        entrances.clear();
        entrances.addAll(deviceSyncHelper.buildEntrances());
        for (FunctionEntranceEntity entrance : entrances) {
            if ("APP_DEVICE".equals(entrance.getModelKey())) {
                deviceEntrance = entrance;
                break;
            }
        }
        gridLayoutManager = new MyGridLayoutManager(getContext(), entrances.size());
        binding.funCenterList.setLayoutManager(gridLayoutManager);
        funCenterAdapter = new FunCenterAdapter(entrances);
        funCenterAdapter.setOnItemClickListener(new EntranceClickHandler(this));
        binding.funCenterList.setAdapter(funCenterAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(binding.funCenterList, 1);
        funCenterAdapter.notifyDataSetChanged();
        deviceSyncHelper.loadEntrances();
        requestPermissionIfNeeded();
    }

    /**
     * Handles the orders reply for request 11201. When the first order's snidStr differs from
     * DeviceState.udpAddress, the id is kept in pendingFileName and the user is told the order
     * belongs to another device. With no orders, a null id or a match, pendingFileName is cleared
     * and real-time transfer opens.
     */
    private void handleRtOrders(RTOrdersEntity orders) {
        if (orders.getCount() != 0 && !ListUtils.isEmpty(orders.getResult())) {
            String snidStr = orders.getResult().get(0).getSnidStr();
            // 实时转写订单属于其他设备时先连接该设备
            if (snidStr != null && !snidStr.equals(DeviceState.udpAddress)) {
                pendingFileName = snidStr;
                showOtherAudioTips(snidStr);
                return;
            }
        }
        pendingFileName = "";
        openRealTimeTransfer();
    }

    /**
     * The same object as syncFileVM once initSyncFileViews has run.
     */
    private SyncFileVM fileVM;
    private SyncFileViewAdapter fileAdapter;

    /**
     * Builds the sync view model on controller, so initRecordControl must run first. The model and
     * its view adapter point at each other, are published through HomePageVMManager for other
     * classes, and observe this fragment's lifecycle.
     */
    private void initSyncFileViews() {
        fileVM = new SyncFileVM(controller);
        syncFileVM = fileVM;
        HomePageVMManager.getInstance().setSyncFileVM(fileVM);
        getLifecycle().addObserver(fileVM);
        fileAdapter = new SyncFileViewAdapter(binding, activityRef.get());
        HomePageVMManager.getInstance().setSyncFileViewAdapter(fileAdapter);
        getLifecycle().addObserver(fileAdapter);
        fileVM.setViewAdapter(fileAdapter);
        fileAdapter.setViewModel(fileVM);
    }

    /**
     * For logged-in users, sets the visitor flag in preferences, asks the server to turn auto
     * transcription on, and sets the flag again on success. The subscription is not kept, and
     * failures change nothing.
     */
    @SuppressLint("CheckResult")
    private void refreshVisitorFlag() {
        if (!AccountManager.getInstance().isLogin()) return;
        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), ConfigKeys.KEY_VISITOR_FLAG, true);
        ApiClient.getInstance()
                .setAutoTransSwitch(true)
                .subscribe(new ResultCallback<String>() {

                            @Override
                            protected void onSuccess(String result) {
                                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), ConfigKeys.KEY_VISITOR_FLAG, true);
                            }

                            @Override
                            protected void onFailure(String errCode, String errMsg) {

                            }
                        },
                        new ErrorConsumer() {
                            @Override
                            public void onError() {
                            }
                        }
                );
    }

    /**
     * Maps 1 to the user privacy page, 2 to the product privacy page, 3 to the third-party sharing
     * list and 4 to the privacy summary. Pages 2 and 4 get showNoLogin=1.
     */
    private void openPrivacyPage(Activity activity, int typeFlag) {
        String url;
        switch (typeFlag) {
            case 1:
                url = PrivacyUrls.userPrivacyUrl;
                break;
            case 2:
                url = PrivacyUrls.productPrivacyUrl + "?showNoLogin=1";
                break;
            case 3:
                url = "https://static.vendor.example/v1/docs/publicread01/privacyPolicy/app/privacyThirdPartyShareList.html";
                break;
            case 4:
                url = PrivacyUrls.privacyAbstractUrl + "?showNoLogin=1";
                break;
            default:
                url = "";
                break;
        }
        LoginHelper.openWebPage(activity, url);
    }

    private void pauseRecordFile(String remarkName) {
        // With an H1 pen over Wi-Fi or BLE, the file only leaves the sync list and the
        // A1 track query does not run.
        if (HardwareComponent.getInstance().isH1Wifi() || HardwareComponent.getInstance().isH1Ble()) {
            HomePageVMManager.getInstance().getSyncFileVM().pauseA1Record(remarkName);
            return;
        }
        // For other pens, the file becomes the manager's last-error entry before the lookup.
        TellaDorManager.getInstance().setLastErrorInfo(remarkName);
        RecordInfo record = RecordInfoManager.getInstance().queryByFileId(RecordFileUtils.buildFileId(remarkName));
        AppLogger.info("@dev#####pauseA1Record:", "fileName:" + remarkName + "    mSynchronousList==size" + recordList.size() + "  recordStatus" + (record == null));
        // A record found locally gets status 4, and the progress message shows 300 ms later.
        // The track query runs either way.
        if (record != null) {
            TellaDorManager.getInstance().setRecordStatus(4);
            currentRecord = record;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller.setProgressVisible(true);
                    controller.showMessage(ResourceUtils.formatString(R.string.synchronous_tips4, recordCount));
                }
            }, 300);

        }
        TellaDorManager.getInstance().getA1TrackInfo();
    }

    /**
     * Sets up the vertical banner pager over functionEntrances with a fade transformer. Touches on
     * its inner RecyclerView pause and resume auto-scroll through handleTouchEvent. The first
     * auto-scroll is scheduled here; with fewer than two banners nothing is scheduled.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initBanner() {
        binding.bannerPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        bannerAdapter = new BannerAdapter(functionEntrances);
        binding.bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.setOnBannerClickListener(new BannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(FunctionEntranceEntity entrance) {
                handleFunctionEntrance(entrance);
            }
        });
        binding.bannerPager.setPageTransformer(new FadePageTransformer());
        // ViewPager2's first child is its internal RecyclerView; the cast depends on that.
        RecyclerView recyclerView = (RecyclerView) binding.bannerPager.getChildAt(0);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener((view, event) -> handleTouchEvent(view, event));
        startBannerAutoScroll();
    }

    /**
     * Connects the import manager to this page. Copy progress arrives through the listener and is
     * posted to handler before views are touched. Finished files become records in the database.
     * Errors show a dialog or a toast, and the cancel button stops both a download and a copy.
     */
    private void initImportListener() {
        fileImporter = ImportFileManager.getInstance();
        ImportFileManager.getInstance().setActivity(activityRef.get());
        ImportFileManager.getInstance().setHandler(handler);
        fileImporter.setListener(new ImportFileManager.ImportListener() {
            @Override
            public void onProgress(int current, int total, int percent) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ImportFileManager.getInstance().isCopying()) {
                            // While messages 100 or 101 are queued, cancelling is disabled.
                            if (handler.hasMessages(101) || handler.hasMessages(100)) {
                                binding.cancelImport.setEnabled(false);
                            } else {
                                binding.cancelImport.setEnabled(true);
                            }
                            AppLogger.info("onDownloadStateChanged1111", "onProcess-----" + percent);
                            binding.importProgress.setPercentage(percent);
                            // Below 100, a hidden import layout gets the bar animated in;
                            // otherwise the bar is shown without animation. A total of 1 shows the
                            // single-file text, 0 hides the bar, and larger totals show
                            // current/total, for example 2/5.
                            if (percent < 100) {
                                if (binding.importLayout.getVisibility() == View.GONE) {
                                    setDownloadBarVisible(true, true);
                                } else {
                                    setDownloadBarVisible(false, true);
                                }
                                if (total == 1) {
                                    binding.importText.setText("文件导入中...");
                                } else if (total == 0) {
                                    setDownloadBarVisible(false, false);
                                } else {
                                    binding.importText.setText("文件导入中" + (current) + "/" + total + "... ");
                                }

                            } else {
                                // At 100 the bar goes away, animated only if the import layout is
                                // visible.
                                if (binding.importLayout.getVisibility() == View.VISIBLE) {
                                    setDownloadBarVisible(true, false);
                                } else {
                                    setDownloadBarVisible(false, false);
                                }
                            }

                        }
                    }
                });
            }

            // Stores each copied file as a new record with a fresh file id and the current time as
            // start. Type 4 comes from the RSS download path: origin 14, the language from the
            // title or cn, and auto transcription marked open when the user is logged in with
            // rights. Other types get origin 2.
            @Override
            public void onFileCopied(CopyFileBean file) {
                if (file != null) {
                    boolean login = AccountManager.getInstance().isLogin();
                    final boolean autoTran = QuotaManager.getInstance().hasPositiveRights();
                    RecordInfo record = new RecordInfo();
                    record.setRemarkName(file.getRemarkName());
                    record.setFileId(AppGlobals.generateFileId());

                    if (file.getType() == 4) {
                        record.setOrigin(Integer.parseInt("14"));
                        record.setOriginLan(TextUtils.isEmpty(file.getTitle()) ? "cn" : file.getTitle());
                        record.setAutoTranStatus(login && autoTran ? "open" : "");
                    } else {
                        record.setOrigin(Integer.parseInt("2"));
                    }
                    record.setStartDate(System.currentTimeMillis());
                    record.setDuration(file.getDuration());
                    record.setPath(file.getPath());
                    if (login) {
                        record.setUserId(AccountManager.getInstance().getmUserid());
                    }
                    record.setSize(file.getSize());
                    boolean r = RecordInfoManager.getInstance().insertRecord(record);
                    // A successful insert makes the record current in FragmentController, and type
                    // 4 also reports PD00012.
                    if (r) {
                        FragmentController.getInstance().setCurrentFile(record.getFileId());
                        if (file.getType() == 4) {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("fileName", record.getRemarkName());
                            param.put("fileId", record.getFileId());
                            IDataUtils.reportEventInModule("PD0", "PD00012", param);
                        }
                    }
                    // The RSS auto-transcription queue gets the record whenever login and rights
                    // allow, whether or not the insert succeeded.
                    if (file.getType() == 4) {
                        if (login && autoTran) {
                            RssAudioAutoTransManager.getInstance().addRecordInfo(record);
                        }
                    }
                }
            }

            // Drops a queued message 100, then runs on handler. With the activity gone, only a
            // toast shows. Code 1 shows a format dialog, code 2 a failure dialog, and other codes
            // no dialog. The import layout is hidden in every case.
            @Override
            public void onError(String errCode) {
                handler.removeMessages(100);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityStack.isActivityAlive(activityRef)) {
                            ToastUtils.showWarning(ResourceUtils.getString(R.string.home_download_failed));
                        } else {
                            switch (errCode) {
                                case "1":
                                    new AlertDialogBuilder.Builder(activityRef.get()).setCancelable(true)
                                            .setTitle(null)
                                            .setMessage(ResourceUtils.getString(R.string.home_download_failed_format))
                                            .setPositiveButton(null, null)
                                            .setNegativeButton(getString(R.string.home_dialog_ok), null).create().show();
                                    break;
                                case "2":
                                    new AlertDialogBuilder.Builder(activityRef.get()).setCanceledOnTouchOutside(true)
                                            .setCancelable(true)
                                            .setTitle(ResourceUtils.getString(R.string.home_download_failed))
                                            .setMessage(ResourceUtils.getString(R.string.home_download_failed_message))
                                            .setPositiveButton(null, null)
                                            .setNegativeButton(getString(R.string.home_dialog_ok), null).create().show();

                                    break;
                            }
                        }
                        binding.importLayout.setVisibility(View.GONE);
                    }
                });

            }
        });
        binding.cancelImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel covers both stages: a running RSS download and the file copy that follows
                // it.
                if (downloadManager != null && downloadManager.isDownloading()) {
                    downloadManager.cancel();
                }
                if (fileImporter != null) {
                    fileImporter.cancelCopy();
                    binding.importLayout.setVisibility(View.GONE);
                }
            }
        });
    }




    private boolean funCenterVisible;

    /**
     * Set when a 62012 user-info command succeeds, and cleared when the M1s disconnects.
     */
    private boolean deviceReady;


    /**
     * Language popup helper, built once in showDeviceListPopup and dismissed before recording
     * screens open.
     */
    private RecordLanguageDialogHelper floatingPopup;



    /**
     * Listener given to the sync view model; built in setupSyncListeners.
     */
    private RecordInfoListener syncListener;


    /**
     * The H1 update dialog from showDeviceUpdateDialog. clearRecordState closes it when no OTA is
     * running.
     */
    private H1OtaDialog dataLoader;

    private OtaCallback orderLoader;

    /**
     * Holds the loadRecords subscription. It is cleared after each emission and in
     * clearRecordState, and disposed in onDestroy; after disposal, RxJava disposes anything added
     * to it at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private int connectRequestCode2;

    private SyncFileViewAdapter syncFileAdapter;

    private HomePageConnectViewAdapter connectAdapter;





    /**
     * Marks the single reconnect attempt after a pen disconnect. The TellaDorConnectEvent handler
     * sets it. It is cleared when a gate fails, when the bound-device fetch finishes, or when an
     * M1s connects.
     */
    private boolean autoConnectRetry;

    List<BindDeviceEntity> bindDeviceList;










    /**
     * Shown when a 62012 reply has errcode 33005. Both buttons only close it.
     */
    private void showPopupDialog() {
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.popBaseCornorDialog(false, false, ResourceUtils.getString(R.string.record_permission_tip), ResourceUtils.getString(R.string.bt_ok), ResourceUtils.getString(R.string.bt_exit_ok), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Builds syncListener for the sync view model and a toast listener for order states. State 0
     * toasts the count of updated records, 1 an upload failure, 2 a wrong format and 3 a failed
     * transcription; other states are silent.
     */
    private void setupSyncListeners() {
        syncListener = new RecordInfoListener() {
            @Override
            public void onRecordUpdated(RecordInfo recordInfo) {
                EventBus.getDefault().post(new RecordUpdateEvent(recordInfo));
            }

            // synchronized covers only the posting; the database work runs later on handler. Rows
            // at the same path that have an owner are marked synced (2). If the controller already
            // lists the record, nothing more happens. Otherwise it is inserted, or the stored row
            // is updated, with now as start time, the current user and status 2.
            // FragmentController and a RecordSyncedEvent are then told.
            @Override
            public synchronized void onRecordInserted(final RecordInfo recordInfo) {
                try {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<RecordInfo> results = RecordInfoManager.getInstance().queryByPath(recordInfo.getPath());
                            for (RecordInfo info : results) {
                                if (!TextUtils.isEmpty(info.getUserId())) {
                                    info.setSynchronizeStatus(2);
                                    RecordInfoManager.getInstance().saveRecord(info);
                                }
                            }
                            boolean isInDataList = containsRecord(recordInfo);
                            AppLogger.info("HomePage", String.format("isInDataList:%b,recordInfo:%s", isInDataList, recordInfo));
                            if (isInDataList) {
                                return;
                            }
                            RecordInfo queryResult = RecordInfoManager.getInstance().queryByFileId(recordInfo.getFileId());
                            AppLogger.debug("sync_query", "------- queryResult == " + new Gson().toJson(queryResult));
                            if (queryResult == null) {
                                recordInfo.setStartDate(System.currentTimeMillis());
                                recordInfo.setUserId(AccountManager.getInstance().getmUserid());
                                recordInfo.setSynchronizeStatus(2);
                                boolean result = RecordInfoManager.getInstance().insertRecord(recordInfo);
                                AppLogger.info("app_device_sync", "onSuccessOne,insert:" + new Gson().toJson(recordInfo) + "\nresult:" + result);
                            } else {
                                queryResult.setStartDate(System.currentTimeMillis());
                                AppLogger.debug("sync_query", "------- queryResult == " + new Gson().toJson(queryResult));
                                queryResult.setSynchronizeStatus(2);
                                queryResult.setUserId(AccountManager.getInstance().getmUserid());
                                boolean result = RecordInfoManager.getInstance().saveRecord(queryResult);
                                AppLogger.info("app_device_sync", "onSuccessOne,update:" + recordInfo + "\nresult:" + result);
                            }
                            FragmentController.getInstance().onRecordSynced(recordInfo.getFileId());
                            EventBus.getDefault().post(new RecordSyncedEvent(recordInfo));
                        }
                    });
                } catch (Exception e) {
                    AppLogger.error("HomePage", "onSuccessOne", e);
                    e.printStackTrace();

                }
            }

            // Replaces the static cachedRecords with the loaded list and posts SyncDataEvent.
            @Override
            public void onRecordsLoaded(List<RecordInfo> recordInfoList) {
                AppLogger.info("HomePage", "onSyncData. recordInfoList:" + recordInfoList);
                cachedRecords.clear();
                cachedRecords.addAll(recordInfoList);
                EventBus.getDefault().post(new SyncDataEvent());
            }

            @Override
            public void onRecordsCleared() {

            }

            @Override
            public void onRecordDeleted(RecordInfo recordInfo) {

            }

            // Puts the selected record at the front of cachedRecords and posts RecordAddedEvent.
            @Override
            public void onRecordSelected(RecordInfo recordInfo) {
                AppLogger.info("HomePage", "onAddOne");
                if (cachedRecords != null) {
                    cachedRecords.add(0, recordInfo);
                    AppLogger.info("HomePage", "onAddOne.synchronousListForIntent:" + ListUtils.describe(cachedRecords));
                    EventBus.getDefault().post(new RecordAddedEvent());
                }
            }
        };
        if (syncFileVM != null) {
            syncFileVM.setSyncListener(syncListener);
        }
        FragmentController.getInstance().setOnOrderStateChangeListener(new FragmentController.OrderStateChangeListener() {
            @Override
            public void onOrderStateChanged(int i, int state) {
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            if (state == 3) {
                                ToastUtils.show(ResourceUtils.getString(R.string.record_item_order_translate_failed));
                            }
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.record_item_order_format_wrong));
                        }
                    } else {
                        ToastUtils.show(ResourceUtils.getString(R.string.record_item_order_uploadfailed));
                    }
                } else {
                    ToastUtils.show(i + "条音频更新了转写状态");
                }
            }
        });
    }

    /**
     * Turns a device file list into sync candidates. On an I/O thread, convertA1FilesToRecords and
     * refreshRecordList fill recordList, and the controller's records are emitted. On the main
     * thread, the recording screen may open, the counters grow by recordList's size, and the sync
     * text and listener are updated. The emitter never completes, so compositeDisposable.clear
     * ends the subscription after the first item.
     */
    private void loadRecords(RecordInfo recordInfo, List<A1File> fileList) {
        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<List<RecordInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordInfo>> emitter) throws Exception {
                List<RecordInfo> recordInfos = convertA1FilesToRecords(fileList);
                refreshRecordList(recordInfos);
                emitter.onNext(controller.getRecords());
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<RecordInfo>>() {
                    @Override
                    public void accept(List<RecordInfo> recordInfos) throws Exception {
                        // Opens the recording screen only when the device is recording a file that
                        // is stored in the database.
                        openCachedRecord(recordInfos, recordInfo);
                        controller.refresh();
                        // recordCount grows rather than resets: 2 earlier plus 3 candidates gives
                        // 5, which also becomes synchronousTotalNumber.
                        recordCount = recordCount + recordList.size();
                        synchronousTotalNumber = recordCount;
                        AppLogger.warn("devtrace", "---------------" + recordCount);
                        // With no active recording, a non-empty list shows the finish text and is
                        // pushed to the listener and controller.
                        if (recordInfo == null) {
                            if (recordList.size() > 0) {
                                controller.setSyncText(StringUtils.getQuantityString(R.plurals.record_item_record_finish_text, recordCount));
                                if (syncListener != null) {
                                    syncListener.onRecordsLoaded(recordList);
                                }
                                updateRecordList(recordList);
                            } else {
                                // An empty candidate list hides the sync view and ends the sync.
                                controller.setSyncVisible(false);
                                TellaDorManager.getInstance().finishSync();
                            }
                        } else {
                            controller.setSyncText(StringUtils.getQuantityString(R.plurals.record_item_select_num, recordCount));
                            if (syncListener != null) {
                                syncListener.onRecordsLoaded(recordList);
                            }
                        }
                        compositeDisposable.clear();
                    }
                }));
    }

    /**
     * Starts the M1 module only after the visitor agreement has been accepted.
     */
    private void startM1Module() {
        if (!SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            m1Module = new M1Moudle(activityRef);
            m1Module.init();
        }
    }

    /**
     * Called when the device has no files. It clears stale sync states and opens the recording
     * screen if the device is recording. 500 ms later it shows the selection count, or hides the
     * sync view when recordCount is 0.
     */
    private void refreshRecordCount(final RecordInfo recordInfo) {
        List<RecordInfo> recordInfoList = controller.getRecords();
        resetSynchronizeStatus(recordInfoList);
        if (recordInfo != null) {
            startRecordTranslate();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recordCount > 0) {
                    controller.setSyncVisible(true);
                    controller.setSyncText(StringUtils.getQuantityString(R.plurals.record_item_select_num, recordCount));
                } else {
                    controller.setSyncVisible(false);
                }
            }
        }, 500);
    }
    /**
     * Builds the recording-language popup once. The language list for the current pen state loses
     * enjoy-card entries unless the user is logged in with enjoy quota. Because the helper is
     * kept, that filter reflects the state at the first call. Choosing a language starts recording
     * with captions.
     */
    private void showDeviceListPopup() {
        AppLogger.debug("HW", "硬件状态-------" + a1Connected);
        if (floatingPopup == null) {
            List<LanguageItemEntity> list = new ArrayList<>();
            list.addAll(RecordLanguageHelper.getLanguageList(getActivity(), a1Connected));
            if(!list.isEmpty()){
                for (Iterator<LanguageItemEntity> iterator = list.iterator(); iterator.hasNext(); ) {
                    LanguageItemEntity item = iterator.next();
                    // Enjoy-card languages are kept only for logged-in card holders
                    boolean remove = !(AccountManager.getInstance().isLogin() && QuotaManager.getInstance().hasEnjoyQuota())
                            && item != null && item.getOriginal() != null && "enjoycard".equals(item.getOriginal().getSupRight());
                    if (remove) {
                        iterator.remove();
                    }
                }
            }
            floatingPopup = new RecordLanguageDialogHelper(activityRef, list);
            floatingPopup.setListener((entity) -> onLanguageSelected(entity));
        }

    }

    /**
     * Retries auto-connect after five seconds, on a new Handler bound to the calling thread.
     */
    private void scheduleM1Connect() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                autoConnectM1Device();
            }
        }, 5000);
    }

    /**
     * Creates the RSS downloader once, with handler for its messages and onDownloadStateChanged
     * for its states.
     */
    private void initRssFeedManager() {
        if (downloadManager != null) return;
        downloadManager = AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext());
        downloadManager.setHandler(handler);
        downloadManager.setListener((d3) -> onDownloadStateChanged(d3));

    }

    /**
     * Reports the auto-transcription visitor status with fixed values.
     */
    private void reportVisitorStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "true");
        map.put("origin", "1");
        IDataUtils.reportEventInModule("AT01", "AT010001", map);
    }

    /**
     * Creates the ControlFragment and registers its callbacks. Update requests pause the device
     * file; sync taps report and then switch or restart syncing; toggles cancel or stop syncing.
     * Dialogs the controller builds are handed back to the fields above.
     */
    private void initRecordControl() {
        // binding and handler must already be set before the controller is built.
        controller = new ControlFragment(handler);
        controller.init(binding, activityRef);
        controller.setRecordControlListener(new ControlFragment.RecordControlListener() {
            @Override
            public void onRecordUpdated(RecordInfo recordInfo, boolean isUpdate) {
                if (isUpdate) {
                    pauseRecordFile(recordInfo.getExtrainfo().getFile().getFileName());
                }
            }

            @Override
            public void onSyncEntryClick() {
                if (!NetworkUtils.isNetworkConnected() && AccountManager.getInstance().isLogin()) {
                    ToastUtils.make(ResourceUtils.getString(R.string.buyHours_network_error), Toast.LENGTH_SHORT).show();
                }
                IDataUtils.reportEventForUser(activityRef.get(), "H060001");
            }

            @Override
            public void onSyncRecord(RecordInfo recordInfo) {
                // With a pen connecting or connected, the view model switches to this record and
                // nothing else runs.
                if (TellaDorManager.getInstance().isConnectingOrConnected()) {
                    if (HomePageVMManager.getInstance().getSyncFileVM() != null)
                        HomePageVMManager.getInstance().getSyncFileVM().switchSync(recordInfo);
                    try {
                        IDataUtils.reportUserEvent(activityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(), "AH30002", "AH3");
                    } catch (Exception e) {
                    }
                    return;
                }
                // A list head missing its record, extra info or file data ends the call early.
                if (!ListUtils.isEmpty(recordList)) {
                    RecordInfo first = recordList.get(0);
                    if (first == null) return;
                    if (first.getExtrainfo() == null) return;
                    if (first.getExtrainfo().getFile() == null) return;
                }
                try {
                    IDataUtils.reportUserEvent(activityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(), "AH30002", "AH3");
                } catch (Exception e) {
                }
                // The record must come from the connected device, matched by serial number, and
                // must be in recordList.
                A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
                if (deviceInfo == null) return;
                if (!TextUtils.equals(deviceInfo.getSn(), recordInfo.getExtrainfo().getFile().getSn()))
                    return;
                int index = indexOfRecord(recordList, recordInfo);
                if (index == -1) return;
                // Running syncs are stopped, other stale states cleared, and the chosen record
                // marked syncing (1) and moved to the front by a swap, so [a, b, c] with c chosen
                // becomes [c, b, a].
                syncSelectedRecords(recordList, new RecordCallback() {
                    @Override
                    public void onRecordSelected(RecordInfo recordInfo) {

                    }
                });
                EventBus.getDefault().post(new SyncRestartEvent());
                resetSynchronizeStatus(recordList);
                final RecordInfo newRecord = recordList.get(index);
                newRecord.setSynchronizeStatus(1);
                RecordInfoManager.getInstance().saveRecord(newRecord);
                Collections.swap(recordList, index, 0);
                updateRecordList(recordList);
                if (syncListener != null) {
                    syncListener.onRecordsCleared();
                }
            }

            @Override
            public void onConfirmDialogCreated(ConfirmDialog confirmDialog) {
                sConfirmDialog = confirmDialog;
            }

            @Override
            public void onHideLoading() {
                if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                    return;
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onDialogCreated(Dialog dialog) {
                sDialog = dialog;
            }

            @Override
            public void onShowLoading() {
                if (mLoadingDialog == null) {
                    return;
                }
                mLoadingDialog.show();
            }

            @Override
            public void onFileInfo(String str, String fileName) {

            }

            @Override
            public void onRecordClick(RecordInfo recordInfo) {

            }

            @Override
            public void onSyncToggle(RecordInfo recordInfo) {
                try {
                    IDataUtils.reportUserEvent(activityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(), "AH30001", "AH3");
                } catch (Exception e) {
                }
                // A connected pen cancels the view model's sync; otherwise any record marked
                // syncing is stopped on the device.
                if (TellaDorManager.getInstance().isConnectingOrConnected()) {
                    HomePageVMManager.getInstance().getSyncFileVM().cancelSync();
                } else {
                    syncSelectedRecords(recordList, new RecordCallback() {
                        @Override
                        public void onRecordSelected(RecordInfo recordInfo) {

                        }
                    });
                }
            }
        });
    }



    /**
     * Keeps records that still need syncing. A record with no stored row at its path gets the
     * current user id and an id hashed from user id plus A1 file name, and is kept. With stored
     * rows, the record is dropped if any row belongs to the current user with order state 4.
     * Otherwise the first stored row decides: status 2 with a local file exactly twice the device
     * size means done and goes to the callback; anything else keeps the record.
     */
    public static List<RecordInfo> filterSyncableRecords(List<RecordInfo> records, boolean includeCompleted, SyncedRecordCallback callback) {
        List<RecordInfo> result = new ArrayList<>();
        RecordInfo record;
        for (RecordInfo currentRecord : records) {
            List<RecordInfo> cachedRecords = RecordInfoManager.getInstance().queryByPath(currentRecord.getPath());
            if (cachedRecords == null || cachedRecords.size() == 0) {
                currentRecord.userId = AccountManager.getInstance().getmUserid();
                currentRecord.setFileId(Md5Utils.md5(currentRecord.userId + currentRecord.getA1FileName()));
                result.add(currentRecord);
                continue;
            }
            // Skip records this user has already uploaded; report fully synced ones to the callback
            boolean allSame = true, isSynchronouseSuccess = true;
            for (int j = 0; j < cachedRecords.size(); j++) {
                final RecordInfo queryResult = cachedRecords.get(j);
                if (!TextUtils.isEmpty(queryResult.getOrderState()) && queryResult.getOrderState().equals("4")
                        && queryResult.getUserId().equals(AccountManager.getInstance().getmUserid())) {
                    allSame = false;
                }
            }
            if (allSame) {
                record = cachedRecords.get(0);
                File file = new File(record.getPath());
                // Example: a device size of 50000 and a 100000-byte local file at status 2 count
                // as synced, while 99998 bytes or status 1 keep the record. A missing local file
                // has length 0 and also keeps it.
                isSynchronouseSuccess = record.getSynchronizeStatus() == 2 && file.length() > 0 && file.length() == (currentRecord.getSize() * 2L);
                if (isSynchronouseSuccess) {
                    if (callback != null) {
                        callback.onSynced(currentRecord);
                    }
                    continue;
                }
                result.add(currentRecord);
            }
        }
        return result;
    }

    /**
     * Adds a WebFragment for the URL into fragment_container. The add, hide and show happen in one
     * transaction, so the fragment ends up shown. commitAllowingStateLoss lets this run after
     * state has been saved.
     */
    private void initWebFragment(String url) {
        AppLogger.debug("HomePage", "开始initFragment");
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        webFragment = WebFragment.newInstance(url);
        transaction.add(R.id.fragment_container, webFragment).hide(webFragment);
        transaction.show(webFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * For logged-in users, stores per user whether the server role label contains A, B or H. A
     * null entity stores false.
     */
    @SuppressLint("CheckResult")
    private void checkDeviceRight() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getCurrentUser().subscribe(new ResultCallback<CurrentUserEntity>() {
            @Override
            protected void onSuccess(CurrentUserEntity entity) {
                boolean result = entity != null && (entity.getUserInfo().getRoleLabel().contains("A")
                        || entity.getUserInfo().getRoleLabel().contains("B")
                        || entity.getUserInfo().getRoleLabel().contains("H"));
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_current_device_right" + AccountManager.getInstance().getmUserid(), result);
            }

            @Override
            protected void onFailure(String errorCode, String msg) {

            }
        });
    }

    /**
     * Non-visitors trigger request 1110, whose reply onResponse passes to handleBannerUpdates.
     */
    private void requestPermissionIfNeeded() {
        if (!SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            requestWithNetCheck(1110, false, "");
        }
    }

    /**
     * Fits the layout under a translucent status bar. With a 72-pixel status bar, the content
     * moves down 72, the status view gets height 72 and margin -72 so it covers the bar, and the
     * header grows to 72 plus 146 dp, for example 72 + 438 = 510 at density 3.
     */
    private void adjustTopLayout() {
        int topMargin = ScreenUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        contentParams.topMargin = topMargin;
        binding.contentLayout.setLayoutParams(contentParams);
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams) binding.statusBarView.getLayoutParams();
        statusBarParams.height = topMargin;
        statusBarParams.topMargin = -topMargin;
        binding.statusBarView.setLayoutParams(statusBarParams);
        binding.statusBarView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        binding.statusBarView.setAlpha(1.0f);
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) binding.headerBackground.getLayoutParams();
        headerParams.height = topMargin + ScreenUtils.dp2px(146f);
        binding.headerBackground.setLayoutParams(headerParams);
    }

    /**
     * Builds the connect view model and its view adapter, links them both ways, publishes them
     * through HomePageVMManager, and ties all of them to this lifecycle. The TellaDorConnectEvent
     * handler reads the connect model through the manager, so this must run before pen events
     * arrive.
     */
    private void initConnectViewModel() {
        getLifecycle().addObserver(HomePageVMManager.getInstance());
        connectVM = new HomePageConnectVM();
        connectAdapter = new HomePageConnectViewAdapter(binding, activity);
        connectVM.setViewAdapter(connectAdapter);
        connectAdapter.setViewModel(connectVM);
        HomePageVMManager.getInstance().setConnectVM(connectVM);
        HomePageVMManager.getInstance().setConnectViewAdapter(connectAdapter);
        getLifecycle().addObserver(connectVM);
        getLifecycle().addObserver(connectAdapter);
    }

    /**
     * Tries to reconnect a bound M1s within five minutes (1000 × 60 × 5 = 300000 ms) of
     * NewMainActivity.lastStartTime. A failed fetch retries once after five seconds unless this
     * call already was the retry. With bound devices, an auto-connect or retry wanted, this page
     * on top and the pen idle, the list is stored and the location check posts connectIotTask.
     */
    @SuppressLint("CheckResult")
    private void autoConnectM1Device() {
        if (System.currentTimeMillis() - NewMainActivity.lastStartTime > 1000 * 60 * 5) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getBindDevices().subscribe(new ResultCallback<List<BindDeviceEntity>>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                if (!autoConnectRetry) {
                    scheduleM1Connect();
                }
                autoConnectRetry = false;
            }

            @Override
            protected void onSuccess(List<BindDeviceEntity> list) {
                if (list == null || list.size() <= 0) {
                    autoConnectRetry = false;
                    return;
                }
                MyDevicesEntity entity = new MyDevicesEntity();
                // An empty MyDevicesEntity is set on the account for any non-empty reply.
                AccountManager.getInstance().setM1sdevice(entity);
                boolean inTrainedPeriod = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
                if ((autoConnect || autoConnectRetry) && inTrainedPeriod && !TellaDorManager.getInstance().isBusy()) {
                    AppLogger.info("HomePage", "M1sAutoConnect");
                    boundDevices.clear();
                    boundDevices.addAll(list);
                    checkLocationPermission();
                } else {
                    autoConnectRetry = false;
                }
            }

        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (!autoConnectRetry) {
                    scheduleM1Connect();
                }
                autoConnectRetry = false;
            }
        });
    }

    /**
     * Passes record lists to the presenter when it exists.
     */
    final void notifyRecordsChanged(List<RecordInfo> recordList) {
        if (deviceSyncHelper != null) {
            deviceSyncHelper.processRecords(recordList);
        }
    }

    private IotConnectionManager udpClient = IotConnectionManager.getInstance();
    @SuppressLint("HandlerLeak")
    private boolean cacheChecked;


    public interface RecordActionCallback {
        void onRecordAction(RecordInfo recordInfo);
    }


    /**
     * True when the controller already lists the record, matched by file id or by the hash of its
     * device file name.
     */
    private boolean containsRecord(RecordInfo fileInfo) {
        if (controller == null || controller.getRecordList() == null) {
            return false;
        }
        for (RecordInfo recordInfo : controller.getRecordList()) {
            if (recordInfo.getFileId().equals(fileInfo.getFileId()) || recordInfo.getFileId().equals(Md5Utils.md5(fileInfo.getA1FileName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets stale sync states on pen records. Origins 6, 7 and 8 with file status 1, 3 or 4 go
     * back to 0 and are saved; origin 9 and other statuses are left alone. The loop bound comes
     * from a copy, but items are read from the original list.
     */
    private void resetSynchronizeStatus(List<RecordInfo> recordList) {
        if (!ListUtils.isEmpty(recordList)) {
            CopyOnWriteArrayList<RecordInfo> list = new CopyOnWriteArrayList<>(recordList);
            for (int i = 0; i < list.size(); i++) {
                RecordInfo fileInfo = recordList.get(i);
                DbExtraInfo extraInfo = fileInfo.getExtrainfo();
                A1FileInfo file = extraInfo.getFile();

                if (TextUtils.equals("6", String.valueOf(fileInfo.getOrigin()))
                        || TextUtils.equals("7", String.valueOf(fileInfo.getOrigin()))
                        || TextUtils.equals("8", String.valueOf(fileInfo.getOrigin()))) {

                    if (file.getSynchronizeStatus() == 1
                            || file.getSynchronizeStatus() == 3
                            || file.getSynchronizeStatus() == 4) {
                        file.setSynchronizeStatus(0);
                        fileInfo.setExtrainfo(extraInfo);
                        RecordInfoManager.getInstance().saveRecord(fileInfo);
                    }
                }
            }
        }
    }

    /**
     * Compares raw screen coordinates with the view's rectangle, edges included. A 1080×300 view
     * at y 1200 accepts y 1500 and refuses y 1501.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int viewX = location[0];
        int viewY = location[1];

        if (event.getRawX() < viewX || event.getRawX() > (viewX + view.getWidth()) ||

                event.getRawY() < viewY || event.getRawY() > (viewY + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Shows or hides the download bar, and does nothing when the bar is already in that state.
     * animate plays the slide animation.
     */
    private void setDownloadBarVisible(boolean animate, boolean isVisible) {
        if (isVisible) {
            if (binding.downloadBar.getVisibility() == View.VISIBLE) {
                return;
            }

            if (animate) {
                Animation translate_a1_controller_in = AnimationUtils.loadAnimation(ElsaviaTjApplication.getAppContext(), R.anim.translate_a1_controller_in);
                binding.downloadBar.startAnimation(translate_a1_controller_in);
            }
            binding.downloadBar.setVisibility(View.VISIBLE);
        } else {
            if (binding.downloadBar.getVisibility() == View.GONE) {
                return;
            }

            if (animate) {
                Animation translate_a1_controller_out = AnimationUtils.loadAnimation(ElsaviaTjApplication.getAppContext(), R.anim.translate_a1_controller_out);
                binding.downloadBar.startAnimation(translate_a1_controller_out);
            }
            binding.downloadBar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a pen sync. After the device's files arrive, running syncs stop, the controller shows
     * the syncing text, and the listener gets an empty list. With files, the device's record state
     * is read and loadRecords builds the candidates. Without files, the sync cache is cleared and
     * refreshRecordCount updates the counters.
     */
    private void beginSynchronize() {
        AppLogger.debug("SyncTrace", "beginSnchronize");
        fetchA1Files(new A1FilesCallback() {
            @Override
            public void onFilesLoaded(final List<A1File> files) {
                syncSelectedRecords(recordList, new RecordCallback() {
                    @Override
                    public void onRecordSelected(final RecordInfo recordInfo) {

                    }
                });
                controller.setSynchronizing(true);
                controller.setSyncStatus(ResourceUtils.getString(R.string.synchronous_tips1));
                if (recordListener != null) {
                    recordListener.onFileListChanged(new ArrayList<>());
                }
                if (!ListUtils.isEmpty(files)) {
                    loadRecordFromDevice(new RecordActionCallback() {
                        @Override
                        public void onRecordAction(final RecordInfo recordInfo) {
                            AppLogger.debug("SyncTrace", "recording:" + recordInfo + ",fileList:" + String.valueOf(files));
                            loadRecords(recordInfo, files);
                        }
                    });
                } else {
                    TellaDorManager.getInstance().clearSyncCache();
                    loadRecordFromDevice(new RecordActionCallback() {
                        @Override
                        public void onRecordAction(final RecordInfo recordInfo) {
                            refreshRecordCount(recordInfo);
                        }
                    });
                }
            }
        });

    }

    /**
     * Opens real-time transfer for result 2002. It is skipped when the full-experience flag is
     * set, when the M1s disk has 100 or less free (message 32036 is sent instead), or when the
     * screen is already running. A PageJumpEvent goes out before the launch.
     */
    private void openRealTimeTransfer() {
        if (AppGlobals.IS_FULL_EXPERIENCE) {
            return;
        }
        if (m1sInfo != null) {
            if (m1sInfo.getDiskfree() <= 100) {
                handler.sendEmptyMessage(32036);
                return;
            }
        }
        if (ActivityStack.isActivityRunning(RealTimeTransferActivity.class.getSimpleName())) {
            return;
        }
        EventBus.getDefault().post(new PageJumpEvent());
        Intent realIntent = new Intent(getActivity(), RealTimeTransferActivity.class);
        realIntent.putExtra("recordStatus", m1sRecordStatus);
        startActivityForResult(realIntent, 2002);
    }

    /**
     * Opens the login page from the top activity with the invalid-account marker.
     */
    private void startInvalidAccountDelete() {
        Intent intent = new Intent();
        intent.putExtra("my_transfer", "ccount_invalid_delete");
        LoginHelper.startLoginPage(ActivityStack.getTopActivityRef().get(), intent);
    }

    /**
     * Opens the recording screen for a pen that is recording. It stops when the full-experience
     * flag is set, a recording is already running, no activity is current, or microphone
     * permission is missing. Otherwise it closes popups, posts PageJumpEvent, launches the H1 or
     * standard screen with a1Connect true, vibrates and hides the record guide.
     */
    private void startRecordTranslate() {
        if (AppGlobals.IS_FULL_EXPERIENCE) {
            AppLogger.debug("HomeTrace", "正在app录音禁止跳转");
            return;
        }

        if (RecordingState.getInstance().isRecording()) {
            return;
        }

        if (null != storeFragment) {
            if (storeFragment.isShowing()) {
                storeFragment.dismissAllowingStateLoss();
            }
        }
        if (null != floatingPopup) {
            floatingPopup.dismissDialogs();
        }

        if (ActivityStack.getCurrentActivity() == null) {
            return;
        }
        Activity activity = ActivityStack.getTopActivityRef().get();
        if (!PermissionUtils.hasPermission(android.Manifest.permission.RECORD_AUDIO)) {
            return;
        }
        EventBus.getDefault().post(new PageJumpEvent());

        Intent recordIntent = new Intent(activity, RecordTranslateActivity.class);
        if (!AppGlobals.IS_FULL_EXPERIENCE && (HardwareComponent.getInstance().isH1Ble() || HardwareComponent.getInstance().isH1Wifi())) {
            recordIntent = new Intent(activity, RecordTranslateH1Activity.class);
        }

        recordIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        recordIntent.putExtra("queryA1RecordStatus", TellaDorManager.getInstance().getRecordStatus());
        recordIntent.putExtra("a1Connect", true);
        startActivity(recordIntent, ActivityOptions.makeCustomAnimation(activity, R.anim.base_slide_kg, R.anim.base_slide_mfg).toBundle());
        VibratorManager.vibrator(ElsaviaTjApplication.getAppContext());
        binding.recordGuide.setVisibility(View.GONE);
    }

    /**
     * Makes the status bar translucent with dark icons. If the dark theme is not applied, the bar
     * gets a solid color instead.
     */
    private void setStatusBarStyle() {
        StatusBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarUtils.setTranslucentStatus(getActivity());
        boolean hasChange = StatusBarUtils.setStatusBarDarkTheme(getActivity(), true);
        if (!hasChange) {
            StatusBarUtils.setStatusBarColor(getActivity(), ResourceUtils.getColor(R.color.color_E8EFFF));
        }
    }

    /**
     * Stops every pen record in the list that is syncing. Origins 6 to 9 with file status 1 get a
     * stop request, and each reply calls the callback. When nothing is syncing, or the list is
     * empty, the callback gets null once. The controller's sync list is cleared first.
     */
    private synchronized void syncSelectedRecords(List<RecordInfo> list, RecordCallback callback) {
        boolean isSynchronize = false;
        if (controller != null) {
            controller.clearSyncList();
            AppLogger.debug("FileListModule", "cancelSnchronizeList clean");
        }

        if (!ListUtils.isEmpty(list)) {
            for (RecordInfo recordInfo : list) {
                A1FileInfo file = recordInfo.getExtrainfo().getFile();
                if ((TextUtils.equals("6", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("7", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("9", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("8", String.valueOf(recordInfo.getOrigin())))
                        && file.getSynchronizeStatus() == 1) {
                    isSynchronize = true;
                    stopSyncRecord(recordInfo, callback);
                }
            }
            if (!isSynchronize) {
                if (callback != null) {
                    callback.onRecordSelected(null);
                }
            }
        } else {
            if (callback != null) {
                callback.onRecordSelected(null);
            }
        }
    }

    /**
     * Returns false so the view still gets its normal touch handling.
     * Only the banner auto-scroll callback is removed; other work queued on this handler is kept.
     */
    private boolean handleTouchEvent(View v, MotionEvent event) {
        // The banner auto-scroll is stopped while the finger is down and restarted when it is lifted
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(autoScrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                startBannerAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                handler.removeCallbacks(autoScrollRunnable);
                break;


        }
        return false;

    }

    /**
     * Opens the recording screen only when a recording record exists and is stored. recordList is
     * only checked for null.
     */
    private void openCachedRecord(List<RecordInfo> recordList, RecordInfo recordingInfo) {
        if (recordList == null) {
            return;
        }

        if (recordingInfo == null) {
            return;
        }

        RecordInfo fileInfo = RecordInfoManager.getInstance().queryByFileId(recordingInfo.getFileId());
        if (fileInfo == null) {
            return;
        }

        startRecordTranslate();
    }

    /**
     * Refills recordList with pen-origin records not yet synced that belong to the connected
     * device by serial number. With no device info, the list ends up empty.
     */
    private synchronized void refreshRecordList(List<RecordInfo> fileInfos) {
        recordList.clear();
        A1DeviceInfo a1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        for (RecordInfo recordInfo : new CopyOnWriteArrayList<>(fileInfos)) {
            if (RecordFileUtils.isHardwareOrigin(recordInfo)
                    && isNotSynchronized(recordInfo) && a1DeviceInfo != null
                    && TextUtils.equals(a1DeviceInfo.getSn(), recordInfo.getExtrainfo().getFile().getSn())) {
                recordList.add(recordInfo);
            }
        }
    }

    /**
     * Runs the storage cleaner once per fragment instance.
     */
    final void checkCache() {
        if (cacheChecked) {
            return;
        }
        AppLogger.debug("HomeTrace", "checkCache");
        cacheChecked = true;
        new StorageCleaner().execute();
    }

    /**
     * The chosen language is not read here; recording starts with captions.
     */
    private void onLanguageSelected(LanguageItemEntity langEntity) {
        startRecording(true);
    }

    private void refreshUserInfo() {
        refreshSession(true);
    }

    private boolean containsA1File(String fileName) {
        if (recordList.size() > 0) {
            for (RecordInfo recordInfo : recordList) {
                if (fileName.equals(recordInfo.getA1FileName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the hashed user id to the M1s (62012) when the hash is non-empty, then asks for device
     * info (62001) with reset as the blocking flag.
     */
    private void refreshSession(boolean reset) {
        String deviceUserId = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        if (!StringUtils.isEmpty(deviceUserId)) {
            sendUserInfoCommand(deviceUserId);
        }

        sendDeviceCommand(reset);
    }

    /**
     * Sends opt 62001 with the given optnum. With UDP online it goes out on the port; otherwise
     * NewMainActivity sends it, wrapped in a data field and non-blocking. A 62001 reply carrying
     * optnum 21 or 18 reaches handleRecordStatus through onDeviceCommandResult.
     */
    private void sendOptCommand(int optnum) {
        final JSONObject json = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {

            dataJson.put("opt", 62001);
            dataJson.put("optnum", optnum);
            dataJson.put("block", 1);
            json.put("data", dataJson.toString());
            if (DeviceState.udpOnline) {
                udpClient.sendPortCommand(62001, dataJson.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(json, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Drives the download bar from RSS download states. Progress updates the bar. Success wraps
     * the file in a content URI from the app's FileProvider and hands it to the importer as type 4
     * under the event's name. Error and cancel hide the bar and return the downloader to IDLE.
     */
    private void onDownloadStateChanged(DownloadEvent event) {
        switch (event.getState()) {
            case PREPARING:
            case DOWNLOADING:
                binding.downloadCancel.setEnabled(true);
                int progress = event.getProgress();
                AppLogger.debug("onDownloadStateChanged", "onProcess-----" + progress);
                binding.downloadProgress.setPercentage(progress);
                binding.downloadBar.setVisibility(View.VISIBLE);
                binding.downloadStatus.setText("文件下载中...");
                break;

            case SUCCESS:
                AppLogger.debug("onDownloadStateChanged", "SUCCESS-----" + event.getPath());

                binding.downloadStatus.setText("文件下载完成");

                File file = new File(event.getPath());
                List<Uri> storageList = new ArrayList<>();
                Uri uri = FileProvider.getUriForFile(ElsaviaTjApplication.getAppContext(), "com.elsavia.fileprovider", file);
                storageList.add(uri);

                downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);
                fileImporter.importFilesNamed(storageList, 4, event.getName());

                break;
            case ERROR:
                AppLogger.debug("onDownloadStateChanged", "ERROR-----" + event.getMessage() + "----state---" + event.getState());
                binding.downloadProgress.setPercentage(0.0F);
                binding.downloadStatus.setText("文件导入中...");
                binding.downloadBar.setVisibility(View.GONE);
                downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);
                ToastUtils.show(ResourceUtils.getString(R.string.home_download_failed));
                break;
            case CANCELLED:
                AppLogger.debug("onDownloadStateChanged", "CANCELLED---state--" + event.getState());
                binding.downloadBar.setVisibility(View.GONE);
                downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);
                break;
            default:
                AppLogger.debug("onDownloadStateChanged", "default-----" + event.getState());
                binding.downloadProgress.setPercentage(0.0F);
                binding.downloadStatus.setText("文件导入中...");
                binding.downloadBar.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Sends opt 62012 with the user number and session id, over UDP when online and through
     * NewMainActivity otherwise. An empty user number sends an empty session id.
     */
    private void sendUserInfoCommand(String userNo) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("opt", 62012);
            dataJson.put("optnum", 0);
            dataJson.put("block", 1);
            dataJson.put("user", userNo);
            String sessionId = StringUtils.isEmpty(userNo) ? "" : AccountManager.getInstance().getmSid();
            dataJson.put("sessionid", sessionId);
            JSONObject object = new JSONObject();
            object.put("data", dataJson.toString());
            AppLogger.info("HomePage", "设置用户信息");
            AppLogger.info("HomePage", "M1SConstantConfig.isUseUDPWebsocketCommunicate " + DeviceState.udpOnline);
            if (DeviceState.udpOnline) {
                udpClient.sendPortCommand(62012, dataJson.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's real-time orders as request 11201. onResponse passes a success to
     * handleRtOrders.
     */
    private void fetchOrders() {

        JSONObject json = new JSONObject();
        try {
            json.put("requestUrl", "https://www.service.example/XFTJAppAdaptService/v1/orders?orderFroms=7&orderTypes=9&offset=0&limit=100&payStatuses=0&universalStatuses=100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestWithNetCheck(11201, true, json.toString());
    }

    /**
     * Updates the pen connection state and the device entrance icon. A connect sets a1Connected,
     * stops auto-connect, and picks an icon by the device name's A1, B1 or H1 prefix. A disconnect
     * restores the default icon, or sets it to 0 when the entrance has an image URL. The adapter
     * is not refreshed here.
     */
    private void updateConnectStatus(TellaDorConnectEvent event) {
        if (deviceEntrance == null) {
            return;
        }

        boolean connected = event.isConnected();

        AppLogger.debug("ConnTrace", "showA1Connect----------" + event.isConnected());


        a1Connected = connected;
        AppGlobals.a1ConnectStatus = a1Connected;
        if (a1Connected) {
            autoConnect = false;
        }

        if (connected) {
            String deviceName = event.getDeviceName();
            if (deviceName.startsWith("讯飞录音笔A1")) {
                deviceEntrance.setResId(2131231866);
            } else if (deviceName.startsWith("讯飞录音笔B1")) {
                deviceEntrance.setResId(2131231930);
            } else if (deviceName.startsWith("Hi-IFLYTEK_H1")) {
                deviceEntrance.setResId(2131232241);
            }
        } else {
            if (TextUtils.isEmpty(deviceEntrance.getImageUrl())) {
                deviceEntrance.setResId(2131232122);
            } else {
                deviceEntrance.setResId(0);
            }
        }
    }

    private void reloadData() {
        loadFileData();
    }

    /**
     * Each banner whose details URL contains update=true gets its own WebFragment.
     */
    private void handleBannerUpdates(List<BannerInfoVo.Bannerinfo> banners) {
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i).getBannerDetailsUrl().contains("update=true")) {
                    initWebFragment(banners.get(i).getBannerDetailsUrl());
                }
            }
        }
    }

    /**
     * Asks the server for the care review status. Status 2 sets isHardHeard and posts
     * HearUserEvent; other values clear the flag. Exceptions from missing data are swallowed.
     */
    private void loadHardHearStatus() {
        RetrofitClient.getInstance().create(CareStatusApi.class).getStatus().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                new Observer<BaseRfVo<CareStatusEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseRfVo<CareStatusEntity> baseRfVo) {
                        try {
                            if ("2".equals(baseRfVo.getData().getReviewStatus())) {
                                AccountManager.getInstance().setHardHeard(true);
                                EventBus.getDefault().post(new HearUserEvent());
                            } else {
                                AccountManager.getInstance().setHardHeard(false);
                            }

                        } catch (Exception e) {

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
     * Initialises the app, marks the shared params as agreed, and reports PD00002.
     */
    private void reportPrivacyAgreement(HashMap data) {
        ElsaviaTjApplication.getInstance().initApp();
        data.put("agreeUserPrivacy", "是");
        IDataUtils.reportEventInModule("PD0", "PD00002", data);
    }

    /**
     * Stores the server's auto-transcription setting for logged-in users.
     */
    @SuppressLint("CheckResult")
    private void queryUserRoleAndRights() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ElsaviaApiClient.getInstance().getUserSettings().subscribe(new ResultCallback<UserSettings>() {
            @Override
            protected void onSuccess(UserSettings userSettings) {
                if (userSettings != null) {
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), ConfigKeys.AUTO_TRANSCRIBE_ENABLED, userSettings.isAutoTranscript());
                }
            }

            @Override
            protected void onFailure(String code, String msg) {

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.debug("currentUserAndRole", "用户角色与权益信息查询失败");
            }
        });
    }

    /**
     * Agreement dialog for visitors. Accepting stores an update marker if none exists, leaves
     * visitor mode, initialises the app, posts LoginRefreshEvent, and starts recording with force
     * as the caption flag.
     */
    private void showVisitorAgreementDialog(boolean force) {
        if (getActivity() == null) {
            return;
        }
        GrantedDialog dialog = new GrantedDialog(getActivity(), R.style.protocol_dialog);
        dialog.setListener(new GrantedDialog.GrantedListener() {
            @Override
            public void onCommit() {
                if (TextUtils.isEmpty(SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "app_mark_update", ""))) {
                    SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "app_mark_update", "7.0.4702");
                }

                dialog.dismiss();
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", false);
                ElsaviaTjApplication.getInstance().initApp();
                EventBus.getDefault().post(new LoginRefreshEvent());
                startRecording(force);
            }

            @Override
            public void onUncommit() {
            }

            @Override
            public void onUrlClick(String url) {
                if (isPageDestroyed()) {
                    return;
                }
                LoginHelper.openVisitorWebPage(getActivity(), url);
            }

        });
        dialog.show();
    }

    /**
     * Closes the password dialog without firing its dismiss notification, then drops the
     * reference. Requires an attached activity.
     */
    private void dismissLoadingDialog() {
        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setNotifyOnDismiss(false);
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }





    private String currentFileName;


    private M1sTipDialog.Builder m1sInfoDialog;






    private CommandCallback errorListener;




    /**
     * Turns auto transcription on from the prompt. It updates the visitor flag and reports, then,
     * for a given record, marks it open in the database and the controller and queues it for
     * transcription.
     */
    private void enableAutoTranscript(RecordInfo recordInfo) {
        refreshVisitorFlag();
        reportVisitorStatus();
        if (recordInfo != null) {
            recordInfo.setAutoTranStatus("open");
            RecordInfoManager.getInstance().updateAutoTranStatus(recordInfo.getFileId(), recordInfo.getAutoTranStatus());
            FragmentController.getInstance().updateAutoTranStatus(recordInfo.getFileId(), recordInfo.getAutoTranStatus());
            if (controller != null) {
                controller.refreshList();
            }

            AudioAutoTransManager.getInstance().addRecordInfo(recordInfo);
        }
        ToastUtils.show(ResourceUtils.getString(R.string.home_auto_transcript_on));
    }

    /**
     * Asks for the M1s password. The device's serial and MAC are copied into DeviceState first. A
     * missing dialog is built: submit sends a non-empty password with optnum, forget opens the
     * reset screen for result 10, and dismiss clears the field.
     */
    private void showSecretDialog(final int optnum) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // The device identity is copied into DeviceState before the dialog appears, so later
        // commands can read it.
        if (m1sInfo != null) {
            DeviceState.apName = m1sInfo.getSn();
            DeviceState.apPassword = m1sInfo.getMac();
        }

        if (loadingDialog == null) {
            loadingDialog = new InputDevicePasswordDialog(getActivity(), R.style.MyDialog);
            loadingDialog.setListener(new InputDevicePasswordDialog.DevicePasswordListener() {
                @Override
                public void onPasswordSubmit(String secretKey) {
                    if (!TextUtils.isEmpty(secretKey)) {
                        sendUserInfoCommand(secretKey, optnum);
                    }
                }

                @Override
                public void onForgetPassword() {
                    dismissLoadingDialog();
                    startActivityForResult(new Intent(activityRef.get(), ForgetSecretActivity.class), 10);
                }

                @Override
                public void onCancel() {
                }
            });
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        }


        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.requestInputFocusDelayed();
        }
    }

    /**
     * Sends opt 62011, a temporary unlock (istmp 1) carrying the password. A success reply sets
     * encrypt to 2 and DeviceState.updateRequired; optnum 100 then fetches orders and 101 opens
     * the M1s manager. A failure shows the password dialog again.
     */
    private void sendUserInfoCommand(String password, final int optnum) {
        try {
            JSONObject realJson = new JSONObject();
            realJson.put("opt", 62011);
            realJson.put("optnum", optnum);
            realJson.put("sece", password);
            realJson.put("block", 1);
            realJson.put("istmp", 1);

            JSONObject fld = new JSONObject();
            fld.put("data", realJson.toString());
            // the command carries the secret, so only the option number is logged
            AppLogger.info("HomePage", "设置用户信息" + optnum);
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62011, realJson.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(fld);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the device entrance icon for the M1s state and refreshes the grid.
     */
    private void updateDeviceEntrance(M1sEvent status) {
        if (deviceEntrance == null) {
            return;
        }
        if (status.isConnected()) {
            deviceEntrance.setResId(2131232340);
        } else if (TextUtils.isEmpty(deviceEntrance.getImageUrl())) {
            deviceEntrance.setResId(2131232122);
        } else {
            deviceEntrance.setResId(0);
        }
        if (funCenterAdapter != null) {
            funCenterAdapter.notifyDataSetChanged();  // 确保RecyclerView刷新
        }
    }

    /**
     * Deletes one file from the device. H1 over BLE or Wi-Fi uses a batch call with one name;
     * other pens use a delete command. Results are only logged.
     */
    private void deleteA1File(String sbcName) {
        List<String> filenameList = new ArrayList<>();
        filenameList.add(sbcName);
        if (HardwareComponent.getInstance().isH1Ble()) {
            HardwareComponent.getInstance().createBleHandler().sendBatch(filenameList, new ResultListener<BaseResult>() {

                @Override
                public void onSuccess(BaseResult date) {
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });

        } else if (HardwareComponent.getInstance().isH1Wifi()) {
            HardwareComponent.getInstance().createWifiHandler().sendBatch(filenameList, new ResultListener<BaseResult>() {

                @Override
                public void onSuccess(BaseResult date) {

                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });

        } else {
            PenCommandManager.getInstance().requestDeleteFile(sbcName, new ResponseHandler<BaseBean>(BaseBean.class) {
                @Override
                protected void onFailure(String result, String message) {
                    AppLogger.debug("@jdoe deleteA1File error:", "code:" + result + "   info:" + message);
                }

                @Override
                protected void onSuccess(BaseBean result) {
                    AppLogger.debug("@jdoe deleteA1File sucess:", result.toString());
                }
            });
        }

    }

    /**
     * Shows the auto-transcription prompt, reusing a fragment found by tag. Showing stores a
     * per-user shown flag, plus an empty-shown flag when no record is given.
     */
    final void showAutoTranscriptDialog(RecordInfo recordInfo) {
        if (!isAdded() || getChildFragmentManager() == null) {
            return;
        }

        autoTranscriptFragment =
                (UserSetAutoTranscriptFragment) getChildFragmentManager()
                        .findFragmentByTag("UserSetAutoTranscriptFragment");
        if (autoTranscriptFragment == null) {
            autoTranscriptFragment = new UserSetAutoTranscriptFragment();
            autoTranscriptFragment.setClickListener(() -> enableAutoTranscript(recordInfo));
        }

        try {
            if (getActivity() != null
                    && autoTranscriptFragment != null && !autoTranscriptFragment.isShowing()
                    && !autoTranscriptFragment.isAdded()
                    && activityRef.get() != null && !activityRef.get().isFinishing()) {
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(),
                        ConfigKeys.AUTO_TRANSCRIPT_SHOWN + AccountManager.getInstance().getmUserid(), true);
                if (recordInfo == null) {
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(),
                            ConfigKeys.AUTO_TRANSCRIPT_EMPTY_SHOWN + AccountManager.getInstance().getmUserid(), true);
                }
                autoTranscriptFragment.show(getChildFragmentManager(), "UserSetAutoTranscriptFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all sync state: the local list, the counters, the TellaDorManager progress and file,
     * and the device sync.
     */
    private void clearRecordState() {
        recordList.clear();
        currentRecord = null;
        compositeDisposable.clear();
        recordCount = 0;
        syncedCount = 0;
        TellaDorManager.getInstance().cancelTrackTask();
        TellaDorManager.getInstance().setCurrentFileName("");
        TellaDorManager.getInstance().setLastErrorInfo(null);
        TellaDorManager.getInstance().resetStaleState();
        PenCommandManager.getInstance().cancelRequests();
        if (!TellaDorManager.getInstance().isOtaRunning()) {
            if (dataLoader != null && dataLoader.isShowing()) {
                dataLoader.dismiss();
            }
        }
        // The controller reloads and clears stale sync states after 1000 ms, following
        // setSyncing(false) at 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.reloadRecords();
                List<RecordInfo> recordList = controller.getRecordList();
                resetSynchronizeStatus(recordList);
                controller.refreshList();

            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.setSyncing(false);
            }
        }, 500);
        // recordList was cleared above, so this only calls the callback with null.
        syncSelectedRecords(recordList, new RecordCallback() {
            @Override
            public void onRecordSelected(RecordInfo record) {
            }
        });
        if (HomePageVMManager.getInstance().getSyncFileVM() != null) {
            // currentRecord was set to null above, so the view model's recording info is cleared.
            HomePageVMManager.getInstance().getSyncFileVM().setRecordingInfo(currentRecord);
        }
    }

    /**
     * The stored record of a device file, looked up by the id its file name gives; null if none.
     */
    private RecordInfo findRecord(String fileName) {
        return RecordInfoManager.getInstance().queryByFileId(RecordFileUtils.buildFileId(fileName));
    }

    /**
     * True once the fragment has left its activity or the activity is going away.
     */
    boolean isPageDestroyed() {
        Activity activity = getActivity();
        return !isAdded() || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Status 2 means synced; every other value counts as not synced.
     */
    private boolean isNotSynchronized(RecordInfo recordInfo) {
        return recordInfo.getSynchronizeStatus() != 2;
    }

    /**
     * Builds the H1 update dialog, which cannot be dismissed by tapping outside or pressing back.
     */
    private void showDeviceUpdateDialog(DeviceVersionEntity entity) {
        boolean forceUpdate = entity.isForceUpdate();
        dataLoader = new H1OtaDialog(activity, R.style.MyDialog, entity, false, forceUpdate);
        dataLoader.setCallback(orderLoader);
        dataLoader.setCanceledOnTouchOutside(false);
        dataLoader.setCancelable(false);
        dataLoader.show();
    }

    /**
     * Runs delayedTask on handler when an auto-connect is wanted, this page is on top and the pen
     * is not syncing. Otherwise the retry flag is cleared.
     */
    private void checkPendingFileAction() {
        boolean isRecordingScreen = ActivityStack.isSameTopActivity(new WeakReference<Activity>(getActivity()));
        if ((autoConnect || autoConnectRetry) && isRecordingScreen && !TellaDorManager.getInstance().isSyncing()) {
            handler.post(delayedTask);
        } else {
            autoConnectRetry = false;
        }
    }

    /**
     * Asks about deleting a device file. The message uses pendingFileName, and both buttons only
     * close the dialog.
     */
    private void showDeleteConfirmDialog(String fileName) {
        ConfirmDialog dialog = new ConfirmDialog(activityRef, new ConfirmDialog.Callback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setIcon(2131231598);
        dialog.show(ResourceUtils.formatString(R.string.home_delete_device_file, pendingFileName),
                getString(R.string.home_delete));
    }

    /**
     * Returns the index of the record with the same file id, searched on a copy, or -1 for a null
     * record or no match.
     */
    private int indexOfRecord(List<RecordInfo> recordInfoList, RecordInfo recordInfo) {
        CopyOnWriteArrayList<RecordInfo> copyOnWriteArrayList = new CopyOnWriteArrayList<>(recordInfoList);
        if (recordInfo != null) {
            for (int i = 0; i < copyOnWriteArrayList.size(); i++) {
                if (TextUtils.equals(recordInfo.getFileId(), copyOnWriteArrayList.get(i).getFileId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reads the pen's recording state and sets currentRecord. Status 1 finds or inserts the file's
     * record with sync status 0, makes it current and stops tracking. Status 2 does the same with
     * status 4 and starts tracking. Other states clear the current file. The callback gets
     * currentRecord in every case, errors included.
     */
    private void loadRecordFromDevice(RecordActionCallback callback) {
        currentRecord = null;
        TellaDorManager.getInstance().listenRecordState(new ErrorCallback() {
            @Override
            public void onResult(int status, String fileName) {
                if (1 == status) {
                    RecordInfo db = RecordInfoManager.getInstance().queryByFileId(RecordFileUtils.buildFileId(fileName));
                    if (db != null) {
                        currentRecord = db;
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        if (extrainfo != null) {
                            A1FileInfo file = extrainfo.getFile();
                            file.setSynchronizeStatus(0);
                            currentRecord.setExtrainfo(extrainfo);
                        }
                    } else {
                        currentRecord = createRecordFromFile(fileName);
                        AppLogger.debug("HomePage", "@jdoe saveFile insertA1File id:" + currentRecord.getFileId());
                        RecordInfoManager.getInstance().insertRecord(currentRecord);
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        if (extrainfo != null) {
                            A1FileInfo file = extrainfo.getFile();
                            file.setSynchronizeStatus(0);
                            currentRecord.setExtrainfo(extrainfo);
                        }

                    }
                    // The stored file name becomes the manager's current file before the track
                    // task stops.
                    if (currentRecord != null) {
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        if (extrainfo != null) {
                            A1FileInfo file = extrainfo.getFile();
                            String recordFileName = file.getFileName();
                            TellaDorManager.getInstance().setCurrentFileName(recordFileName);
                            TellaDorManager.getInstance().cancelTrackTask();
                        }
                    }

                } else if (2 == status) {
                    RecordInfo db = RecordInfoManager.getInstance().queryByFileId(RecordFileUtils.buildFileId(fileName));
                    if (db != null) {
                        currentRecord = db;
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        A1FileInfo file = extrainfo.getFile();
                        file.setSynchronizeStatus(4);
                        currentRecord.setExtrainfo(extrainfo);
                    } else {
                        currentRecord = createRecordFromFile(fileName);
                        RecordInfoManager.getInstance().insertRecord(currentRecord);
                        DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                        A1FileInfo file = extrainfo.getFile();
                        file.setSynchronizeStatus(4);
                        currentRecord.setExtrainfo(extrainfo);
                    }


                    // For status 2 the record's file name is set as current and the track query
                    // runs.
                    DbExtraInfo extrainfo = currentRecord.getExtrainfo();
                    A1FileInfo file = extrainfo.getFile();
                    String fileName1 = file.getFileName();
                    TellaDorManager.getInstance().setCurrentFileName(fileName1);
                    TellaDorManager.getInstance().getA1TrackInfo();


                } else {
                    currentRecord = null;
                    TellaDorManager.getInstance().setCurrentFileName("");
                }

                if (callback != null) {
                    callback.onRecordAction(currentRecord);
                }

            }

            @Override
            public void onError(String errMsg) {
                if (callback != null) {
                    callback.onRecordAction(currentRecord);
                    TellaDorManager.getInstance().setCurrentFileName("");
                }
            }

        });
    }

    private void showProgressDialog(int optNum) {
        // Requires a live activity. optNum 100 or 101 chooses what a successful unlock opens.
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            return;
        }
        if (currentActivity.isDestroyed() || currentActivity.isFinishing()) {
            return;
        }
        // If a dialog exists but is hidden, it is shown again before the error row is turned on.
        // If there is no dialog, a new one is built and shown; a toast appears only if that fails.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                showSecretDialog(optNum);
            }
            loadingDialog.setInputState(true);
        } else {
            showSecretDialog(optNum);
            if (loadingDialog == null) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.home_device_not_ready), 0).show();
            }
        }
    }

    /**
     * Asks the update service whether the pen's firmware has a patch, as request 20312. A missing
     * device returns quietly, and an unknown firmware version shows a toast. The reply goes
     * through onResponse.
     */
    private void requestNewVersion() {
        AppLogger.debug("HomePage", "homepage getNewVersion");
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        if (StringUtils.isEmpty(deviceInfo.getFwVersion())) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.home_device_version_unknown), 0).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://update.vendor.example/UpdateService/v1/updates/hardware/deltaPatch/check");
            jsonObject.put("clientVersion", deviceInfo.getFwVersion());
            TellaDorManager.DeviceModel type = TellaDorManager.getInstance().getDeviceModel();
            if (type == TellaDorManager.DeviceModel.A1) {
                jsonObject.put("deviceType", "A1");
                jsonObject.put("platform", 8);  // 设备的类型,8A1,10B1，20H1
            } else if (type == TellaDorManager.DeviceModel.B1) {
                jsonObject.put("deviceType", "B1");
                jsonObject.put("platform", 10);  // 设备的类型,8A1,10B1，20H1
            } else if (type == TellaDorManager.DeviceModel.H1 || type == TellaDorManager.DeviceModel.H1PRO) {
                jsonObject.put("deviceType", "H1");
                jsonObject.put("platform", 20);  // 设备的类型,8A1,10B1，20H1
            }
        } catch (JSONException e) {
            AppLogger.error("HomePage", "error ", e);
        }
        requestWithNetCheck(20312, false, jsonObject.toString());
    }

    /**
     * Builds a new record for a device file name. The time parsed from the name gives the create
     * date and a remark name with the model label. The path is the .wav name under recordDir, the
     * id comes from RecordFileUtils.buildFileId, and the start date is now. Unknown models leave
     * the remark empty and the origin unset.
     */
    private RecordInfo createRecordFromFile(String fileName) {
        RecordInfo info = new RecordInfo();
        String s = "";
        long utChar = DateTimeUtils.parseDateTimeWith(fileName.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
        String date = DateTimeUtils.formatWithPattern(utChar, "M月d日 HH:mm");
        TellaDorManager.DeviceModel type = TellaDorManager.getInstance().getDeviceModel();
        if (type == TellaDorManager.DeviceModel.A1) {
            s = date + " A1录音";
            info.setOrigin(Integer.valueOf("6"));
        } else if (type == TellaDorManager.DeviceModel.B1) {
            s = date + " B1录音";
            info.setOrigin(Integer.valueOf("7"));
        } else if (type == TellaDorManager.DeviceModel.H1) {
            s = date + " H1录音";
            info.setOrigin(Integer.valueOf("8"));
        } else if (type == TellaDorManager.DeviceModel.H1PRO) {
            s = date + " H1 Pro录音";
            info.setOrigin(Integer.valueOf("9"));
        }
        info.setRemarkName(s);//录音备注名称
        info.setPath(TellaDorManager.recordDir + fileName.replaceAll(".sbc", ".wav"));//录音文件本地路径
        info.setFileId(RecordFileUtils.buildFileId(fileName));
        info.userId = AccountManager.getInstance().getmUserid();//用户id
        info.setCreateDate(utChar);
        info.setStartDate(System.currentTimeMillis());


        DbExtraInfo extrainfo = info.getExtrainfo();
        A1FileInfo file = extrainfo.getFile();
        file.setFileName(fileName);
        file.setDataTime(utChar);
        file.setA1FileExist(true);
        if (type == TellaDorManager.DeviceModel.A1) {
            file.setHardwareType("a1_hardware");
        } else if (type == TellaDorManager.DeviceModel.B1) {
            file.setHardwareType("b1_hardware");
        } else if (type == TellaDorManager.DeviceModel.H1) {
            file.setHardwareType("h1_hardware");
        } else if (type == TellaDorManager.DeviceModel.H1PRO) {
            file.setHardwareType("h1_pro_hardware");
        }

        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            file.setSn(deviceInfo.getSn());
            info.setSn(deviceInfo.getSn());
        }

        info.setExtrainfo(extrainfo);

        return info;
    }

    /**
     * Shows a device tip for the address, replacing an earlier one. Confirm sends -4, restarts a
     * 30-second message 6, and asks the pen to start audio data. The dialog closes itself after 15
     * seconds.
     */
    private void showConfirmDialog(int text, final String mac) {
        if (m1sInfoDialog != null) {
            m1sInfoDialog.dismiss();
        }
        m1sInfoDialog = new M1sTipDialog.Builder(getContext());
        m1sInfoDialog.setMessage(text);
        m1sInfoDialog.setOnConfirmListener(new M1sTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                handler.sendEmptyMessage(-4);
                handler.removeMessages(6);
                handler.sendEmptyMessageDelayed(6, 30000);
                PenCommandManager.getInstance().startAudioData(mac, errorListener);
            }

            @Override
            public void onCancel() {
            }
        });
        final M1sTipDialog dialog = m1sInfoDialog.show();
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 15000);
        } catch (Exception e) {

        }
    }

    private int getDeviceFileCount() {
        return TellaDorManager.getInstance().getFileCount();
    }

    /**
     * Tells the user that the real-time order belongs to another device, named by its id.
     */
    private void showOtherAudioTips(String deviceId) {
        BaseDialog baseDialog = new BaseDialog(activityRef, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        baseDialog.showWithButtons(ResourceUtils.formatString(R.string.m1s_otheraudio_tips, deviceId), getString(R.string.i_know));
    }


    /**
     * Set when database loading starts.
     */
    boolean fileDataLoading = false;
    /**
     * Time base for the startup timing logs in initView.
     */
    private long lastClickTime;
    /**
     * The ten-second reload timer from startTimer.
     */
    private Disposable bottomHelper;

    /**
     * The current banner auto-scroll task, replaced on each restart.
     */
    private Runnable autoScrollRunnable;






    /**
     * Set by resumeRefresh and cleared when a 61002 status opens real-time transfer; that open
     * happens only while the flag is set.
     */
    @SuppressLint("HandlerLeak")

    private boolean isRegistered = false;




    RequestCommandCallBack commandCallback;

    /**
     * Fetches the size of a new H1 file from the matching BLE or Wi-Fi handler, saves the record
     * with sync status 0, and moves it to the top of the sync list. Other devices do nothing here.
     */
    private void handleNewH1Record(NewRecFileResult recMessage, RecordInfo recording) {
        AppLogger.info("HomePage", "onH1NewRecFile  result:" + recMessage + ",recording-->>" + recording);
        TellaDorManager.getInstance().setLastErrorInfo(recMessage.getFileName());
        DeviceCommandModel h1Manager = null;
        if (HardwareComponent.getInstance().isH1Ble()) {
            h1Manager = HardwareComponent.getInstance().createBleHandler();
        } else if (HardwareComponent.getInstance().isH1Wifi()) {
            h1Manager = HardwareComponent.getInstance().createWifiHandler();
        }
        if (h1Manager != null) {
            h1Manager.getDeviceInfoOf(recording.getA1FileName(), new ResultListener<OneDeviceInfo>() {

                @Override
                public void onSuccess(OneDeviceInfo oneDeviceInfo) {
                    recording.setSize(oneDeviceInfo.getSize());
                    recording.setDuration(oneDeviceInfo.getSize() / 16);
                    DbExtraInfo info = recording.getExtrainfo();
                    info.getFile().setSynchronizeStatus(0);
                    recording.setSynchronizeStatus(0);
                    info.getFile().setA1FileExist(true);
                    recording.setExtrainfo(info);
                    RecordInfoManager.getInstance().saveRecord(recording);
                    if (syncFileVM != null) {
                        syncFileVM.removeRecord(recording);
                        syncFileVM.addSyncFile(0, recording);
                    }
                    AppLogger.debug("HomePage", "------- onH1NewRecFile. oneDeviceInfo:" + oneDeviceInfo);
                }

                @Override
                public void onError(int code, String desc) {
                    AppLogger.info("HomePage", "onH1NewRecFile getOneFileInfo onFail:" + code);
                }
            });
        }

    }


    /**
     * Opens the store sheet for a URL, ignoring rapid taps and refusing without network. The sheet
     * is created once, cleared when dismissed, and shown only if it is not already showing or
     * added.
     */
    final void showStoreWebView(String url) {
        if (ClickThrottle.isFastClick()) return;
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(ResourceUtils.getString(R.string.home_network_unavailable));
            return;
        }

        if (storeFragment == null) {
            storeFragment = StoreWebViewBottomFragment.newInstance(url, 2, "05");
            storeFragment.setDismissListener(new StoreWebViewBottomFragment.DismissListener() {
                @Override
                public void dismiss() {
                    storeFragment = null;
                }
            });
        }
        if (storeFragment != null && !storeFragment.isShowing()) {
            if (!storeFragment.isAdded()) {
                storeFragment.show(getChildFragmentManager(), "StoreWebViewBottomFragment");
            }
        }
    }


    /**
     * Requests the M1s binding info as request 4001, using its serial and MAC. onResponse stores
     * the first bound device.
     */
    private void requestBindingInfo() {
        if (m1sInfo == null) {
            return;
        }
        String snId = m1sInfo.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "https://api.service.example/AppAdaptService/v1/m1s/bindingInfo?snId=" + snId + "&macAddr=" + macAddr;
            jsonObject.put("requestUrl", url);
            AppLogger.debug("bindinfo", url + "");
            requestWithNetCheck(4001, false, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts an H1 update only when the update is forced. It needs network, a battery level of at
     * least 20 (19 is refused), and a device that is not recording (recSta 1 or 2).
     */
    private void handleForceUpdate(DeviceVersionEntity versionEntity) {
        AppLogger.info("HomePage", "进入了强制升级 onUpdateClick");
        if (versionEntity == null) return;
        if (versionEntity.isForceUpdate()) {
            // 强制升级
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.home_update_needs_network), 0).show();
                return;
            }
            A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            if (deviceInfo != null && deviceInfo.getBatLevel() < 20) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.record_pen_manger_too_low), 0).show();
                return;
            }
            if (deviceInfo != null && (deviceInfo.getRecSta() == 1 || deviceInfo.getRecSta() == 2)) {
                ToastUtils.makeText("正在录音中，无法升级", 0).show();
            } else {
                showDeviceUpdateDialog(versionEntity);
            }
        }
    }


    /**
     * Drops a pending message 9 and, with an M1s present, schedules another ten seconds ahead
     * before sending the request as 4004; handleOtherMessage's case 9 calls back here. The URL
     * uses DeviceState.apName as the serial.
     */
    private void requestDeviceOnlineInfo() {
        handler.removeMessages(9);
        if (m1sInfo == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(9, 10 * 1000);
        String snId = m1sInfo.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "https://api.service.example/AppAdaptService/v1/m1s/deviceOnlineInfo?snId=" + DeviceState.apName + "&macAddr=" + macAddr;
            jsonObject.put("requestUrl", url);
            AppLogger.debug("deviceInfo", url + "");
            requestWithNetCheck(4004, false, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a banner link by URL fragment: products, VIP center, welfare plan, product list, core
     * functions, usage guide, or a generic banner page. Visitors must log in first, and the route
     * then runs from the login callback.
     */
    private void handleBannerUrl(String url, String title) {
        if (SharedPrefsUtil.getBoolean3(activity, "th_app_visitor", true)) {
            LoginHelper helper = new LoginHelper();
            helper.requireVisitorLogin(activity, new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    if (url.contains("products_Android")) {
                        //商品列表
                        openStoreCardPage();
                    } else if (url.contains("/vip_h5/vipcenter.html")) {
                        openVipCenter();
                    } else if (url.contains("welfarePlan/welfarePlan.html")) {
                        openCareObstacleWeb();
                    } else if (url.contains("productList.html")) {
                        openProductList(url);
                    } else if (url.contains("coreFunction.html")) {
                        //核心功能介绍
                        openFullWeb(url);
                    } else if (url.contains("usageGuide.html")) {
                        // 使用引导
                        openBannerWeb(url, title, false);
                    } else {
                        openBannerWeb(url, title, true);
                    }
                }
            });
        } else {
            if (url.contains("products_Android")) {
                //商品列表
                openStoreCardPage();
            } else if (url.contains("/vip_h5/vipcenter.html")) {
                openVipCenter();
            } else if (url.contains("welfarePlan/welfarePlan.html")) {
                openCareObstacleWeb();
            } else if (url.contains("coreFunction.html")) {
                //核心功能介绍
                openFullWeb(url);
            } else if (url.contains("productList.html")) {
                openProductList(url);
            } else if (url.contains("usageGuide.html")) {
                // 使用引导
                openBannerWeb(url, title, false);
            } else {
                openBannerWeb(url, title, true);
            }
        }
    }

    /**
     * Pushes a list to the controller and stops the pen's track task.
     */
    private void updateRecordList(List<RecordInfo> recordList) {
        controller.setRecordList(recordList);
        TellaDorManager.getInstance().cancelTrackTask();
    }


    /**
     * Marks loading, hides the empty view, and lets FragmentController open the database with a
     * callback that reports back to this page.
     */
    private void initDbAndLoadFileData() {
        controller.setEmptyVisible(false);
        fileDataLoading = true;
        AppLogger.info("API30", "getFileData");
        FragmentController.getInstance().setFileDataCallback(new RecordSyncCallback(HomePage.this));
        AppLogger.info("wangwu", "initdb");

        FragmentController.getInstance().initDb();
    }

    /**
     * Opens the store sheet, logging in first if needed.
     */
    private void openProductList(String url) {
        boolean hasLogin = AccountManager.getInstance().isLogin();
        if (hasLogin) {
            showStoreWebView(url);
        } else {
            new LoginHelper().showLogin(getActivity(), new DelayedActionCallback(HomePage.this, url));
        }
    }

    /**
     * Sorts by A1File's natural order.
     */
    private void sortFiles(List<A1File> list) {
        if (!ListUtils.isEmpty(list)) {
            Collections.sort(list);
        }
    }

    /**
     * Asks the M1s for device info (opt 62001, optnum 0). isMustBlock applies only on the
     * NewMainActivity path.
     */
    private void sendDeviceCommand(boolean isMustBlock) {
        JSONObject object = new JSONObject();
        JSONObject data;
        data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 0);
            data.put("block", 1);
            object.put("data", data.toString());
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62001, data.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(object, isMustBlock);
            }
        } catch (JSONException e) {
            AppLogger.error("HomePage", "", e);
        }
    }

    private void openCareObstacleWeb() {
        Intent intent = new Intent(activity, CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        startActivity(intent);
    }


    /**
     * Starts a device recording record. H1 files go to the sync view model. For other pens, a
     * missing record is created and inserted after stale states are reset in both lists, or an
     * existing one is reused. Either way it gets status 0 and becomes currentRecord, and the pen
     * status becomes 3. 400 ms later the recording bar shows recordCount.
     */
    private void startA1Record(String fileId) {
        AppLogger.debug("lisi", "----vm--- startA1Record == " + fileId);
        AppLogger.info("HomePage", "startA1Record------>>>" + fileId);
        if (HardwareComponent.getInstance().isH1Wifi() || HardwareComponent.getInstance().isH1Ble()) {
            if (syncFileVM != null) {
                syncFileVM.startA1Record(fileId, false);
            }
            return;
        }
        RecordInfo current = RecordInfoManager.getInstance().queryByFileId(RecordFileUtils.buildFileId(fileId));
        if (current == null) {
            List<RecordInfo> devices = controller.getRecordList();
            resetSynchronizeStatus(recordList);
            resetSynchronizeStatus(devices);

            current = createRecordFromFile(fileId);
            DbExtraInfo extraInfo = current.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            current.setSynchronizeStatus(0);
            current.setExtrainfo(extraInfo);

            TellaDorManager.getInstance().setRecordStatus(3);
            currentRecord = current;
            RecordInfoManager.getInstance().insertRecord(current);
            AppLogger.info("HomePage", "硬件已经连接，这里生成一个正在录音中的record Info：" + currentRecord);
        } else {
            TellaDorManager.getInstance().setRecordStatus(3);
            DbExtraInfo extraInfo = current.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            current.setExtrainfo(extraInfo);
            currentRecord = current;
            current.setSynchronizeStatus(0);
        }
        TellaDorManager.getInstance().setLastErrorInfo(fileId);
        //延迟刷新显示录音列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.setRecordingVisible(true);
                controller.setRecordingText(StringUtils.format(R.string.home_main_recording, recordCount));
            }
        }, 400);

        TellaDorManager.getInstance().cancelTrackTask();
    }

    private void requestDeviceInfoBlocking() {
        sendDeviceCommand(true);
    }


    /**
     * Banner 自动轮播
     */
    @SuppressLint("ClickableViewAccessibility")
    private void startBannerAutoScroll() {
        // Needs at least two banners. The earlier runnable is removed so only one loop runs. Each
        // run moves to (current + 1) mod size in 200 ms and reposts itself six seconds later, so
        // with 3 banners page 2 wraps to 0.
        if (functionEntrances == null || functionEntrances.size() <= 1) return;
        handler.removeCallbacks(autoScrollRunnable);
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = binding.bannerPager.getCurrentItem();
                int nextItem = (currentItem + 1) % functionEntrances.size();
                smoothScrollPage(binding.bannerPager, nextItem, 200);
                handler.postDelayed(this, 6000); // 6秒后继续滚动
            }
        };

        handler.postDelayed(autoScrollRunnable, 6000);


    }


    /**
     * Asks for the M1s status with optnum 19 through deviceCommandCallback, only while an
     * auto-connect or retry is wanted, this page is on top and the pen is idle. A failed gate
     * clears the retry flag.
     */
    private void sendDeviceStatusCommand() {
        boolean foreground = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
        if (!autoConnect && !autoConnectRetry || !foreground || TellaDorManager.getInstance().isBusy()) {
            autoConnectRetry = false;
            return;
        }
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0022", ResourceUtils.getString(R.string.common_device), "", false, System.currentTimeMillis());
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 19);
            data.put("block", 1);
            object.put("data", data.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.sendCommands(object, deviceCommandCallback);
    }

    /**
     * Dispatches a function entrance by model key: exact matches for import, device and caption,
     * and substring matches for banner and podcast keys. Other keys do nothing.
     */
    final void handleFunctionEntrance(FunctionEntranceEntity entrance) {
        if ("APP_IMPORT".equals(entrance.getModelKey())) {
            startImport();
        } else if ("APP_DEVICE".equals(entrance.getModelKey())) {
            startA1Connect();
        } else if ("APP_CAPTION".equals(entrance.getModelKey())) {
            onStartRecordClick();
        } else if (entrance.getModelKey().contains("APP_BANNER")) {
            handleBannerUrl(entrance.getLinkUrl(), entrance.getTitle());
        } else if (entrance.getModelKey().contains("APP_PODCAST_RSS")) {
            checkPrivacyAgreement();
        }
    }

    /**
     * Starts the H1 sync in the view model; syncFileVM must exist.
     */
    private void startH1Sync() {
        AppLogger.info("HomePage", "开始H1的同步<<<<----->>>>>");
        syncFileVM.startSync();
    }

    /**
     * Posts connectIotTask only when coarse location is granted; without it, nothing happens.
     */
    private void checkLocationPermission() {
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
        AppLogger.debug("time1", "--" + System.currentTimeMillis());
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(permissions);
        AppLogger.debug("time2", "--" + System.currentTimeMillis());
        if (ListUtils.isArrayEmpty(deniedPermissions)) {
            handler.post(connectIotTask);
        }
    }

    /**
     * 录音文件导入处理
     */
    private void startImport() {
        // Import entrance. While a download or copy is running, it shows a message. A visitor is
        // asked to log in, and the file list reloads afterwards; others open the import flow.
        if (!AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isDownloading() && !ImportFileManager.getInstance().isCopying()) {
            if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
                LoginHelper helper = new LoginHelper();
                helper.requestLogin(activityRef.get(), () -> reloadData());
            } else {
                openImport();
            }
            return;
        }
        ToastUtils.showMessage(ResourceUtils.getString(R.string.home_page_import_downloading));
    }

    /**
     * Only for logged-in users. Stops any earlier timer, loads data now, and then again every ten
     * seconds on the main thread until stopTimer. onResume starts it and onPause stops it.
     */
    private void startTimer() {
        if (!AccountManager.getInstance().isLogin()) return;
        stopTimer();
        loadFileData();
        bottomHelper = Flowable.interval(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AppLogger.info("ww", String.valueOf(bottomHelper) + "--" + o);
                        loadFileData();
                    }
                });

    }

    /**
     * Disposes the timer and clears the reference, so a second call finds null and does nothing.
     */
    protected void stopTimer() {
        AppLogger.info("ww", "stopTimer");
        Disposable helper = bottomHelper;
        if (helper != null) {
            helper.dispose();
            bottomHelper = null;
        }
    }

    /**
     * Hands a command to be resent to NewMainActivity as message 32000, with the instruction as
     * obj.
     */
    @Override
    public void onCommandRetry(String instruction) {
        Message message = Message.obtain();
        message.what = 32000;
        message.obj = instruction;
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.postMessage(message);
    }

    /**
     * 更新播客入口
     */
    public void updatePodcastEntrance() {
        // Shows or hides the podcast item from the podcastLinkTranscript setting, which defaults
        // to shown. The item goes at index 2 when there are at least three items, so [import,
        // device, caption] becomes [import, device, podcast, caption]. The grid span follows the
        // new size, so initFunctionCenter must have run.
        boolean visible = SettingStore.getInstance().getBoolean("podcastLinkTranscript", true);
        FunctionEntranceEntity podcast = null;
        for (FunctionEntranceEntity entity : entrances) {
            if ("APP_PODCAST_RSS".equals(entity.getModelKey())) {
                podcast = entity;
                break;
            }
        }
        if (visible) {
            if (podcast == null) {
                podcast = new FunctionEntranceEntity();
                podcast.setModelKey("APP_PODCAST_RSS");
                podcast.setResId(R.drawable.ic_homepage_entrance_favorite);
                if (entrances.size() >= 3) {
                    entrances.add(2, podcast);
                } else {
                    entrances.add(podcast);
                }
            }
        } else {
            if (podcast != null) {
                entrances.remove(podcast);
            }
        }
        gridLayoutManager.setSpanCount(entrances.size());
        binding.funCenterList.invalidateItemDecorations();
        funCenterAdapter.notifyDataSetChanged();
        initRssFeedManager();
    }


    /**
     * Slides a view down by its height over duration ms, then hides it and shows bottomLayout. The
     * listener handles both end and pause.
     */
    public void slideOutView(final View target, final int duration) {
        if (target == null) {
            return;
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(target, "translationY", 0f, target.getHeight());
        mAnimator.setDuration(duration);
        mAnimator.start();
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                target.post(() -> {
                    target.setVisibility(View.GONE);
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.post(() -> {
                    target.setVisibility(View.GONE);
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                });
            }
        });
    }


    /**
     * Handles M1s command replies by opt. 62001 stores device info and passes an optnum above 1 to
     * handleRecordStatus; 61002 follows the recording status; 62011 handles a temporary unlock;
     * 62012 marks the device ready. A 62012 reply with errcode 33005 shows the permission tip
     * first.
     */
    public void onDeviceCommandResult(int cmd, String body, CommandBaseData baseData) {
        if (baseData != null && baseData.getOpt() == 62012 && baseData.getErrcode() == 33005) {
            showPopupDialog();
        }
        switch (cmd) {
            case 62001:
                if (baseData.getErrcode() != 0)
                    return;
                M1sInfoEntity info = deviceManager.parseJson(M1sInfoEntity.class, null, body);
                if (info != null) {
                    DeviceState.m1sInfo = info;
                    m1sInfo = info;
                    // handleRecordStatus acts only on 21 and 18, so other optnums above 1 change
                    // nothing beyond the stored info.
                    if (baseData.getOptnum() > 1) {
                        int status = baseData.getOptnum();
                        handleRecordStatus(status);
                    } else if (baseData.getOptnum() == 19) {
                        // optnum 为 19 时不做处理
                    } else if (m1sInfo == null) {
                        M1sEvent event = new M1sEvent(info, true);
                        onEvent(event);
                    } else {
                        m1sInfo = info;
                    }
                }
                break;
            case 61002:
                AppLogger.debug("HomePage", "m1s录音状态通知:" + body + " " + m1sRecordStatus);
                RecordStatusEntity recordStatusEntity = deviceManager.parseJson(RecordStatusEntity.class, null, body);
                int status = recordStatusEntity.getStatus();
                // Status 2 clears the saved current-record name.
                if (status == 2) {
                    SharedPrefsUtil.putString(getActivity(), ConfigKeys.CURRENT_RECORD_NAME, "");
                }
                // A status of 1 opens real-time transfer only after resumeRefresh set isRegistered
                // and while the last known status is 2. The flag is cleared, so this happens once
                // per arming.
                if (status == 1) {
                    if (isRegistered) {
                        if (m1sRecordStatus == 2) {
                            // 进入实时录音页面
                            onEvent(new M1sRecordStatusEvent(status));
                            isRegistered = false;
                            openRealTimeTransfer();
                            return;
                        }
                    }
                }
                onEvent(new M1sRecordStatusEvent(status));
                break;
            case 62011:
                CommandBaseData result = deviceManager.parseJson(CommandBaseData.class, null, body);
                if (result != null && result.getErrcode() == 0) {
                    AppLogger.debug("HomePage", "--临时解密成功---" + baseData);
                    dismissLoadingDialog();
                    if (m1sInfo != null)
                        m1sInfo.setEncrypt(2);
                    if (DeviceState.m1sInfo != null)
                        DeviceState.m1sInfo.setEncrypt(2);
                    DeviceState.updateRequired = true;
                    // The optnum echoed from showSecretDialog decides what opens after the unlock.
                    if (baseData.getOptnum() == 100) {
                        fetchOrders();
                    } else if (baseData.getOptnum() == 101) {
                        startActivity(new Intent(getActivity(), M1sManageActivity.class));
                    }
                } else {
                    showProgressDialog(baseData.getOptnum());
                }
                break;
            case 62012:
                if (baseData.getErrcode() != 0)
                    return;
                deviceReady = true;
                break;
        }
    }

    @Override
    public void onNetworkTimeout() {
        AppLogger.debug("HomePage", ResourceUtils.getString(R.string.pressure_test_no_connect) + "*****内网超时");
    }


    private static final String TAG = "HomePage";
    private static final long MIN_CLICK_INTERVAL = 500L;
    /**
     * LOAD_FILE_DATA has the value 7, the code handleOtherMessage uses to end auto-connect;
     * initData sends it to handler 300000 ms after start. CONNECT_DEVICE is the auto-connect
     * message, and ANIM_DURATION_MS is the slide-out time of the small recording bar.
     */
    private static final int LOAD_FILE_DATA = 7;
    private static final int CONNECT_DEVICE = 8;
    private static final int LOAD_FILE_DATA_INTERVAL_MS = 300_000;
    private static final int ANIM_DURATION_MS = 250;

    private ConfirmDialog confirmDialog;
    private int collapseDistance;
    private boolean connecting;


    /**
     * All listed views route to onClick, where the view id decides the action.
     */
    public void initClickListeners() {
        binding.btnRecord.setOnClickListener(this);
        binding.imgAllfiles.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.iconFileTitle.setOnClickListener(this);
        binding.layoutConnected.setOnClickListener(this);
        binding.ivAvatar.setOnClickListener(this);
        binding.synchronousTips.setOnClickListener(this);
        binding.imgTopAllfiles.setOnClickListener(this);
        binding.layoutBacktop.setOnClickListener(this);
        binding.smallRecord.setOnClickListener(this);
        binding.saveAudio.setOnClickListener(this);
    }

    /**
     * For a logged-in user, starts background pen auto-connect when pens are cached for that user,
     * drops pending sync tasks, sends CONNECT_DEVICE now and LOAD_FILE_DATA five minutes later.
     * EventBus registration happens only if not already registered.
     */
    @Override
    public void initData() {
        AudioDownloadManager.getInstance(ElsaviaTjApplication.getInstance()).reset();
        AccountManager.getInstance().setLogoutListener(this);
        AppLogger.info("jdoe", "getFileData");
        if (AccountManager.getInstance().isLogin()) {
            TellaDorCacheHelper store = new TellaDorCacheHelper();
            List<CachedDeviceInfo> list = store.getDeviceInfosByUser(AccountManager.getInstance().getmUserid());
            // With cached pens for this user, auto-connect starts in the background and pending
            // sync tasks are dropped before the CONNECT_DEVICE message is handled.
            if (list != null && list.size() > 0) {
                TellaDorManager.getInstance().startAutoConnect(null, true);
                SyncTaskManager.getInstance().clear();
                EventStats.report("FLOW9");
            }
            // Sent for every logged-in user, with or without cached pens.
            handler.sendEmptyMessage(CONNECT_DEVICE);
            handler.sendEmptyMessageDelayed(LOAD_FILE_DATA, LOAD_FILE_DATA_INTERVAL_MS);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the page in a fixed order: click listeners and layout, then controller before the
     * sync view model, then function center and banner, then the guide position posts. From KitKat
     * on, it continues with the connect view model, refresh, app bar, data load and import
     * listener. The PPPPPPPP logs time each stage from lastClickTime.
     */
    @Override
    public void initView() {
        initClickListeners();
        lastClickTime = System.currentTimeMillis();
        adjustTopLayout();

        setStatusBarStyle();
        initRecordControl();

        queryUserRoleAndRights();

        checkMigration();

        initSyncFileViews();
        initExtraViews();
        startM1Module();
        initFunctionCenter();
        AppLogger.info("PPPPPPPP", "-------873------" + (System.currentTimeMillis() - lastClickTime));
        functionEntrances = new ArrayList<>();
        FunctionEntranceEntity bannerEntity = new FunctionEntranceEntity();
        bannerEntity.setModelKey("APP_BANNER");
        bannerEntity.setResId(R.drawable.ic_chart_ad);
        bannerEntity.setLinkUrl("welfarePlan/welfarePlan.html");
        functionEntrances.add(bannerEntity);
        initBanner();
        AppLogger.info("PPPPPPPP", "-------882------" + (System.currentTimeMillis() - lastClickTime));
        // The post runs after layout, so the guide gets the content's real screen Y at least once.
        binding.contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                binding.contentLayout.getLocationOnScreen(location);
                NoviceGuideEvent guideEvent = new NoviceGuideEvent(location[1]);
                EventBus.getDefault().post(guideEvent);
            }
        });
        // Fires on every frame drawn, so the guide receives binding.contentLayout's current screen Y after
        // each scroll or collapse, not only the first position.
        binding.contentLayout.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                int[] location = new int[2];
                binding.contentLayout.getLocationOnScreen(location);
                NoviceGuideEvent guideEvent = new NoviceGuideEvent(location[1]);
                EventBus.getDefault().post(guideEvent);
            }
        });

        // Below API 19 the rest of the setup, including the connect view model, is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        AppLogger.info("PPPPPPPP", "-------907------" + (System.currentTimeMillis() - lastClickTime));
        initConnectViewModel();

        setupSyncListeners();
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setRefreshHeader(new HomePageHeader(getActivity()));
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh is refused until migration has finished.
                if (!migrateSuccess) {
                    binding.refreshLayout.finishRefresh();
                    AppLogger.info("ddttt", "!migrateSuccess");
                    return;
                }
                // When loadData(true) returns false, no load starts, so the header is closed at
                // once; otherwise closing it is left to the load.
                if (!FragmentController.getInstance().loadData(true)) {
                    AppLogger.info("ddttt", "finishLoading");
                    binding.refreshLayout.finishRefresh();
                }
            }
        });
        // Returning true for an ACTION_DOWN inside binding.bottomLayout keeps binding.appbar from handling that
        // gesture. Touches starting elsewhere fall through.
        binding.appbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        return isTouchInsideView(binding.bottomLayout, event);
                }
                return false;
            }
        });
        initAppBarListeners();
        AppLogger.info("PPPPPPPP", "-------941------" + (System.currentTimeMillis() - lastClickTime));
        loadFileData();
        checkDeviceRight();
        initImportListener();
        boolean isLogin = AccountManager.getInstance().isLogin();
        binding.ivAvatar.setImageResource(isLogin ? R.drawable.group_gold : R.drawable.ic_my_noclick);
        AppLogger.info("PPPPPPPP", "-------947------" + (System.currentTimeMillis() - lastClickTime));
        EventBus2.getInstance().registerListener(this);
    }

    /**
     * Takes back the IoT connection callback first. Result 1015 from request 1015 reopens device
     * management, and result 10 from request 2002 (real-time transfer) shows a success toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        deviceManager.setConnectionControl(this);
        AppLogger.debug("@kpat" + "onActivityResult:", ("requestCode" + requestCode + "resultCode:" + resultCode));
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == msgSyncStatus && resultCode == msgSyncStatus) {
            // nothing to do for this result
        } else if (requestCode == 1015 && resultCode == 1015) {
            openDeviceManage();
        } else if (requestCode == 2002 && resultCode == 10) {
            //实时转写返回
            AppLogger.info(TAG, "实时转写返回");
            ToastUtils.makeText(ResourceUtils.getString(R.string.sync_alaram_success), 0).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid clicks are ignored, except on the view that scrolls to top on a double tap
        if (ClickThrottle.isFastClick() && view.getId() != R.id.iconFileTitle) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_connected:
                connectVM.onWifiClick();
                break;
            case R.id.iconFileTitle: {
                AppLogger.info(TAG, "---");
                // isDoubleClick comes from the base fragment; a double tap on the file title
                // scrolls to the top.
                if (isDoubleClick()) {
                    scrollToTop();
                }
                break;
            }
            case R.id.headerRL:
                if (activityRef.get() != null && activityRef.get() instanceof NewMainActivity) {
                    ((NewMainActivity) activityRef.get()).openDrawer();
                }
                break;
            case R.id.img_allfiles:
                openSearchAudio();
                break;
            case R.id.img_top_allfiles: {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                startActivity(new Intent(activity, FileManagerActivity.class));
                break;
            }
            case R.id.layout_backtop:
                scrollToTop();
                break;
            case R.id.btnRecord:
            case R.id.small_record:
                startRecording(false);
                break;
            case R.id.home_save_audio:
                EventBus.getDefault().post(new RefreshEvent());
                break;
            case R.id.synchronous_tips:
                openDeviceSyncList();
                break;
            default:
                break;
        }
    }

    /**
     * IoT link up: refreshes the session with a blocking info request, starts the record notifier
     * once, and begins port monitoring.
     */
    @Override
    public void connect() {
        AppLogger.info(TAG, "连接成功");
        connecting = false;
        refreshUserInfo();
        // RecordNotifier is created and enabled only on the first successful connect, and later
        // connects reuse it. The hosting activity must be present here.
        if (connectManager == null) {
            connectManager = RecordNotifier.getInstance(activityRef.get().getApplication());
            connectManager.startRecordService(activityRef.get().getApplication(), true);
            RecordNotifier.setEnabled(true);
        }
        deviceManager.startPortMonitorDefault();
    }

    /**
     * Keeps only the banner entries from the presenter's list, and any with update=true in its
     * link also opens a WebFragment. The banner list is replaced only when at least one banner
     * came back, so an empty reply keeps the default welfare banner. Auto-scroll restarts
     * afterwards.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onEntrancesLoaded(List<FunctionEntranceEntity> list) {
        AppLogger.debug("JROE", "--------------onSuc-----------------" + list.size());
        if (functionEntrances == null) {
            functionEntrances = new ArrayList<>();
        }
        List<FunctionEntranceEntity> functionEntranceEntityList = new ArrayList<>();
        for (FunctionEntranceEntity functionEntranceEntity : list) {
            if (functionEntranceEntity != null && functionEntranceEntity.getModelKey().contains("APP_BANNER")) {
                functionEntranceEntityList.add(functionEntranceEntity);
                if (!TextUtils.isEmpty(functionEntranceEntity.getLinkUrl()) && functionEntranceEntity.getLinkUrl().contains("update=true")) {
                    initWebFragment(functionEntranceEntity.getLinkUrl());
                }
            }
        }
        if (functionEntranceEntityList.size() > 0) {
            functionEntrances.clear();
            functionEntrances.addAll(functionEntranceEntityList);
        }
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
        startBannerAutoScroll();
    }

    /**
     * Visitors cannot import. The import is posted to the record list view so it runs on the UI
     * thread after any pending layout.
     */
    public void forwardUris(List<Uri> uris, int type) {
        boolean isVisitor = SharedPrefsUtil.getBoolean3(activityRef.get(), "th_app_visitor", true);
        if (isVisitor) {
            return;
        }
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (fileImporter != null) {
                    fileImporter.importFiles(uris, type);
                }
            }
        });

    }

    /**
     * Only for logged-in users. Before migration, the controller blocks the list and the reload
     * timer stops; after it, FragmentController reloads.
     */
    public void loadFileData() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (!DataMigrationUtils.isMigrated()) {
            AppLogger.info("getFileData", "没有迁移完毕  拦截处理");
            if (controller != null) {
                controller.showMigrationBlock();
            }
            stopTimer();
        } else {
            FragmentController.getInstance().loadData(true);
        }
    }

    /**
     * Migration is marked done in three cases: already migrated, legacy files present but
     * unreadable while storage permission is held, or no legacy files at all. With readable legacy
     * files or no permission, nothing is marked and nothing loads here. migrateSuccess (which a
     * pull to refresh needs) follows the mark.
     */
    public void checkMigration() {
        if (DataMigrationUtils.isMigrated()) {
            AppLogger.info("API30", "迁移完成的");
            DataMigrationUtils.markMigrated();
            initDbAndLoadFileData();
        } else if (DataMigrationUtils.hasLegacyFiles(getActivity())) {
            String[] permissions = PermissionUtils.adaptPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"});
            try {
                if (CollectionUtils.hasPermissions(permissions) && !DataMigrationUtils.canAccessLegacyFiles(getActivity())) {
                    AppLogger.info("API30", "有文件但是访问不了,更新迁移成功标识");
                    DataMigrationUtils.markMigrated();
                    MigrationHelper.onMigrationFinished();
                    initDbAndLoadFileData();
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            AppLogger.info("API30", "新用户,更新迁移成功标识");
            DataMigrationUtils.markMigrated();
            MigrationHelper.onMigrationFinished();
            initDbAndLoadFileData();
        }
        // The flag follows the stored state, so the no-permission branch above leaves it false.
        migrateSuccess = DataMigrationUtils.isMigrated();
    }

    /**
     * Stops any fling, expands the app bar, jumps the list to the first row, and reports H060010.
     */
    public void scrollToTop() {
        binding.recyclerView.stopScroll();
        binding.appbar.setExpanded(true, true);
        binding.recyclerView.scrollToPosition(0);
        IDataUtils.reportEventForUser(activity, "H060010");
    }

    /**
     * Arms the 61002 real-time open. When resuming, it takes back the IoT callback and, with an
     * M1s connected, asks for status 21.
     */
    public void resumeRefresh(boolean resume) {
        isRegistered = true;
        if (resume) {
            deviceManager.setConnectionControl(this);
        }
        if (m1sInfo != null && resume) {
            sendOptCommand(21);
        }
    }

    private ConfirmDialog.Callback dialogCallback;

    public void captureHeaderBitmap() {
        // Must run after binding.layoutRoot is laid out, since createBitmap throws for a zero width or
        // height. ARGB_8888 takes 4 bytes per pixel, so 1080×600 needs about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(binding.layoutRoot.getWidth(),
                binding.layoutRoot.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        binding.layoutRoot.draw(canvas);
        BitmapHolder.setFirstBitmap(bitmap);
    }

    /**
     * Copy of DataMigrationUtils.isMigrated taken at the end of checkMigration; it gates
     * pull-to-refresh.
     */
    boolean migrateSuccess;

    /**
     * Collapses only while the app bar is collapsing and the offset lies within 52dp above
     * binding.contentLayout's top. With that top at 600px and 52dp = 156px at density 3, offsets whose
     * magnitude is above 444 and below 600 collapse it.
     */
    public void collapseIfNearTop() {
        if (appBarState == ExpandState.ISCOLLAPSEDING && Math.abs(lastOffset) > binding.contentLayout.getTop() - ScreenUtils.dp2px(52.0F)
                && Math.abs(lastOffset) < binding.contentLayout.getTop()
        ) {
            binding.appbar.setExpanded(false);
        }
    }

    /**
     * Shows the second auto-transcription prompt only when the user is logged in with rights, auto
     * transcription is off, the first prompt was shown and the second was not, and the count is
     * exactly 2. A count of 3 shows nothing.
     */
    public void showTranscribeDialogIfNeeded() {
        boolean isOpen = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getInstance(), ConfigKeys.AUTO_TRANSCRIBE_ENABLED, false);
        boolean alReadyShow = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getInstance(), ConfigKeys.TRANSCRIBE_SHOWN_PREFIX + AccountManager.getInstance().getmUserid(), false);
        boolean alReadyShowAgain = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getInstance(), ConfigKeys.TRANSCRIBE_SHOWN_AGAIN_PREFIX + AccountManager.getInstance().getmUserid(), false);
        int count = SharedPrefsUtil.getInt2(ElsaviaTjApplication.getInstance(), ConfigKeys.TRANSCRIBE_COUNT_PREFIX + AccountManager.getInstance().getmUserid(), 0);
        AppLogger.debug("JROE", "二次自动转写弹窗能否开启-------------isOpen----" + isOpen + "-----alReadyShow------" + alReadyShow + "-----count------" + count + "-----alReadyShowAgain------" + alReadyShowAgain);
        if (AccountManager.getInstance().isLogin() && QuotaManager.getInstance().hasPositiveRights()
                && !isOpen && alReadyShow && !alReadyShowAgain && count == 2) {
            showAutoTranscriptDialog(null);
        }
    }

    public void slideInView(View view) {
        // Posted so view.getHeight() is measured. The view starts one full height down and slides
        // to 0 over 400 ms. binding.smallRecord is made visible whatever view is passed.
        view.post(new Runnable() {
            @Override
            public void run() {
                binding.smallRecord.setVisibility(View.VISIBLE);
                view.setTranslationY(view.getHeight());
                ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0.0F);
                slide.setDuration(400L);
                slide.start();
            }
        });
    }

    /**
     * IoT link down: clears the connecting flag, sends -1 and stops port monitoring.
     */
    @Override
    public void disconnect() {
        AppLogger.info(TAG, "连接失败");
        connecting = false;
        handler.sendEmptyMessage(-1);
        deviceManager.stopPortMonitor();
    }

    /**
     * 61005, or 32036 for id 62002, shows the wrong-password toast and sends a blocking device
     * info request. When both conditions hold, this happens twice.
     */
    @Override
    public void onError(int id, int cmd, int errorCode) {
        handler.sendEmptyMessage(-1);
        if (errorCode == 61005) {
            handler.sendEmptyMessage(32036);
            requestDeviceInfoBlocking();
        }
        if (id == 62002 && errorCode == 32036) {
            handler.sendEmptyMessage(32036);
            requestDeviceInfoBlocking();
        }
    }

    /**
     * Updates the small recording bar from EventBus2. time needs an Integer value and title a
     * String. open shows the bar with the pen icon for the model and hides the large record
     * button. recording and change_recorder switch between the app and system recording icons.
     * close resets the text and slides the bar out. Other names do nothing.
     */
    @Override
    public void onEvent2(String name, Object value) {
        if (name.equals("time")) {//录音更新事件
            int duration = (int) value;
            binding.smallRecordTime.setText(DateUtils.formatDuration(duration));
        } else if (name.equals("title")) {
            String title = (String) value;
            binding.smallRecordTitle.setText(title);
        } else if (name.equals("open")) {
            if (AppGlobals.isPenEnabled) {
                DeviceModel model = TellaDorManager.getInstance().getDeviceModel();
                if (model == DeviceModel.A1) {
                    binding.smallRecordDevice.setVisibility(View.VISIBLE);
                    binding.smallRecordDevice.setImageResource(R.drawable.lingtong_pen_no_recording);
                } else if (model == DeviceModel.B1) {
                    binding.smallRecordDevice.setVisibility(View.VISIBLE);
                    binding.smallRecordDevice.setImageResource(R.drawable.lingtong_pen_b1_no_recording);
                } else if (model == DeviceModel.H1) {
                    binding.smallRecordDevice.setVisibility(View.VISIBLE);
                    binding.smallRecordDevice.setImageResource(R.drawable.lingtong_pen_h1_no_recording);
                } else if (model == DeviceModel.H1PRO) {
                    binding.smallRecordDevice.setVisibility(View.VISIBLE);
                    binding.smallRecordDevice.setImageResource(R.drawable.lingtong_pen_h1_no_recording);
                } else {
                    binding.smallRecordDevice.setVisibility(View.GONE);
                }
            } else {
                binding.smallRecordDevice.setVisibility(View.GONE);
            }
            binding.btnRecord.setVisibility(View.GONE);
            slideInView(binding.smallRecord);
            // The indicators change only when the event carries a SmallRecordBean. binding.recordingIcon marks
            // app recording and binding.systemRecordingIcon system recording, and neither shows when not recording.
            if (value instanceof SmallRecordBean) {
                SmallRecordBean recordBean = (SmallRecordBean) value;
                boolean recording = recordBean.isRecording();
                boolean isSystemRecording = recordBean.isSystemRecording();
                binding.recordingIcon.setVisibility(recording && !isSystemRecording ? View.VISIBLE : View.GONE);
                binding.systemRecordingIcon.setVisibility(recording && isSystemRecording ? View.VISIBLE : View.GONE);
            }
        } else if (name.equals("recording")) {//录音状态变更事件
            if (value instanceof SmallRecordBean) {
                SmallRecordBean recordBean = (SmallRecordBean) value;
                boolean recording = recordBean.isRecording();
                boolean isSystemRecording = recordBean.isSystemRecording();
                binding.recordingIcon.setVisibility(recording && !isSystemRecording ? View.VISIBLE : View.GONE);
                binding.systemRecordingIcon.setVisibility(recording && isSystemRecording ? View.VISIBLE : View.GONE);
            }
        } else if (name.equals("close")) {
            binding.smallRecordTime.setText("00:00");
            binding.smallRecordTitle.setText("新录音");
            slideOutView(binding.smallRecord, ANIM_DURATION_MS);
        } else if (name.equals("change_recorder")) {
            // true shows binding.systemRecordingIcon and hides binding.recordingIcon.
            boolean active = (boolean) value;
            binding.recordingIcon.setVisibility(active ? View.GONE : View.VISIBLE);
            binding.systemRecordingIcon.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Confirm dialog for call recording, using dialogCallback.
     */
    public void showConfirmDialog() {
        confirmDialog = new ConfirmDialog(activityRef, dialogCallback);
        String title = getString(R.string.call_record_action);
        String content = getString(R.string.call_record_message);
        confirmDialog.show(title, content);
    }

    /**
     * Account logout: delivers an M1s disconnect directly, clears hot words and FragmentController
     * data, refreshes the controller and stops the timer.
     */
    @Override
    public void logout() {
        AppLogger.info("jdoe", "logout");
        onEvent(new M1sEvent(false));
        HotWordRepository.getInstance().clearCache();
        FragmentController.getInstance().clear();
        FragmentController.getInstance().release();
        if (controller != null) {
            controller.refreshView();
        }
        stopTimer();
    }

    /**
     * The controller redraws after a configuration change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            controller.refreshView();
        }
    }


    private String connectedDeviceName;
    private int synchronousTotalNumber;
    private int connectRequestCode;
    private boolean bannerVisible;
    /**
     * Time of the last handled A1SyncingEvent, used for its one-second throttle.
     */
    @SuppressLint("HandlerLeak")
    private long lastSyncTime;
    StatusCallback statusCallback;
    NewFileListener fileStore;
    /**
     * Posted 200 ms after a battery event when this page or the scan screen is on top; cleared in
     * onDestroy.
     */
    private Runnable batteryPopupTask;

    /**
     * Tears down in order: controller views, tasks and receivers; the candidate list and
     * subscriptions; view model sync and listeners; the M1 module; EventBus and logout
     * registration; pen and OTA listeners for non-visitors; then shared managers. super.onDestroy
     * runs last.
     */
    @Override
    public void onDestroy() {
        if (controller != null) {
            FragmentController.getInstance().clearViews();
            controller.stopTasks();
            controller.unregisterReceivers();
            controller.release();
            AppLogger.debug("janedoe", "onDestroy");
        }
        recordList.clear();
        compositeDisposable.dispose();
        if (syncFileVM != null) {
            syncFileVM.cancelSyncThen("HomePage onDestroy", null);
            syncFileVM.clearSyncListener();
            syncFileVM.releaseResources();
        }
        if (m1Module != null) {
            m1Module.release();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AccountManager.getInstance().removeLogoutListener(this);

        if (!SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            PenCommandManager.getInstance().removeRecordStateListener(deviceListener);
            PenCommandManager.getInstance().setNewFileListener(null);
            BleOtaManager.getInstance().removeProfileListener(connectionListener);
        }
        FragmentController.getInstance().release();
        HomePageConnectViewAdapter.resetDisplayState();
        deviceListener = null;
        dialogCallback = null;
        statusCallback = null;
        fileStore = null;
        batteryPopupTask = null;
        if (fileImporter != null) {
            fileImporter.release();
        }
        AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).cancel();
        AudioAutoTransManager.getInstance().reset();
        RssAudioAutoTransManager.getInstance().release();
        super.onDestroy();
    }


    /**
     * removeCallbacksAndMessages(null) drops everything queued on handler, including the banner
     * loop, delayed dialogs, message 9 and CONNECT_DEVICE retries.
     */
    @Override
    public void onDestroyView() {
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        EventBus2.getInstance().unregisterListener(this);
        super.onDestroyView();
    }

    /**
     * An external request to record without captions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartRecordEvent event) {
        startRecording(false);
    }

    /**
     * Hiding clears AppGlobals.pageCache; showing refreshes the care status for logged-in users.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            AppGlobals.pageCache.clear();
        } else {
            if (AccountManager.getInstance().isLogin()) {
                loadHardHearStatus();
            }
        }
    }

    /**
     * Stops the ten-second reload while paused.
     */
    @Override
    public void onPause() {
        bannerVisible = true;
        super.onPause();
        stopTimer();
    }

    /**
     * Handles a raw M1s report. An unparsable result is dropped. Otherwise -1 is sent; opt 61005
     * shows the wrong-password toast and sends a blocking info request; and the raw result goes to
     * NewMainActivity as message 2002.
     */
    @Override
    public void onResult(String result) {
        AppLogger.info("HomePage", "onResult " + result);
        DeviceReportedData data = deviceManager.parseJson(DeviceReportedData.class, null, result);
        if (data == null) return;
        handler.sendEmptyMessage(-1);
        if (data.getOpt() == 61005) {
            handler.sendEmptyMessage(32036);
            requestDeviceInfoBlocking();
        }
        AppLogger.info("HomePage", "payloadbean:" + result);
        Message message = new Message();
        message.what = 2002;
        message.obj = result;
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.postMessage(message);
    }

    /**
     * Refreshes quota and care status for logged-in users, resumes the controller, refreshes the
     * device state 500 ms later, and restarts the reload timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.debug("jd", "onResume");
        bannerVisible = false;
        if (AccountManager.getInstance().isLogin()) {
            refreshQuota();
        }
        if (controller != null) {
            controller.onPageResume();
        }
        if (AccountManager.getInstance().isLogin()) {
            loadHardHearStatus();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.refreshDeviceState();
            }
        }, 500L);
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void markStatus(String key) {
        if (controller != null) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(key, "3");
        }
    }

    /**
     * Dispatches UI messages, then always passes each one on to the base handler. CONNECT_DEVICE
     * retries auto-connect, 2001 handles a device disconnect, and 100 and 101 drive the import
     * progress bar.
     */
    @Override
    protected void handleOtherMessage(Message msg) {
        switch (msg.what) {
            case 6:
                handler.sendEmptyMessage(-1);
                break;
            // Code 7, the value of LOAD_FILE_DATA, ends the auto-connect window.
            case 7:
                autoConnect = false;
                break;
            case CONNECT_DEVICE:
                // Auto-connect runs only while it is wanted, this page is on top and the pen is
                // idle; otherwise the retry flag is cleared.
                boolean isTop = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
                if (!autoConnect && !autoConnectRetry || !isTop || TellaDorManager.getInstance().isBusy()) {
                    autoConnectRetry = false;
                    break;
                }
                autoConnectM1Device();
                break;
            case 9:
                requestDeviceOnlineInfo();
                break;
            // M1s offline: the connected device is cleared, a disconnect event is posted and the
            // link closed. The dialog opens on the top activity when that is a BaseActivity, and
            // on the host otherwise. When the host is gone, the method returns before
            // super.handleOtherMessage.
            case 2001:
                AppLogger.info("HomePage", "断开连接xx==========");
                DeviceState.connectedDevice = null;
                EventBus.getDefault().post(new M1sEvent(false));
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                if (mainActivity == null || mainActivity.isDestroyed() || mainActivity.isFinishing()) {
                    return;
                }
                handler.sendEmptyMessage(-1);
                BaseActivity hostActivity = (BaseActivity) getActivity(), dialogActivity;
                dialogActivity = ActivityStack.getTopActivityRef().get() instanceof BaseActivity ? (BaseActivity) ActivityStack.getTopActivityRef().get() : hostActivity;
                dialogActivity.popBaseCornorDialog(ResourceUtils.getString(R.string.home_device_disconnected_title), ResourceUtils.getString(R.string.home_device_disconnected_message), ResourceUtils.getString(R.string.home_device_disconnected_ok), new BaseCornorDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        IotConnectionManager.getInstance().disconnect();
                        if (getActivity() != null) {
                            if (ActivityStack.isInBackground()) {
                                LoginHelper.openPage(activityRef.get(), null, 1);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                IotConnectionManager.getInstance().disconnect();
                break;
            // Message 100 carries the total in arg1, the percent in arg2 and the position in obj,
            // and shows the bar with the cancel button disabled.
            case 100: {  //导入状态
                AppLogger.debug("JRS", "onMessage-------100------进度-----" + msg.arg2);
                int progress = msg.arg2;
                int total = msg.arg1;
                int position = (int) msg.obj;
                handler.removeMessages(100);
                binding.importProgress.setPercentage(progress);
                binding.cancelImport.setEnabled(false);
                setDownloadBarVisible(true, true);
                if (total == 1) {
                    binding.importText.setText("文件导入中...");
                } else if (total == 0) {
                    binding.importLayout.setVisibility(View.GONE);
                } else {
                    binding.importText.setText("文件导入中" + position + "/" + total + "... ");
                }
            }
            break;
            // Message 101 animates progress on its own: below 100 it reposts itself 40 ms later
            // with 5 more, so 0 to 100 takes 20 steps, about 800 ms. At 0 the bar animates in, and
            // at exactly 100 it animates out with cancel enabled. A start at 97 reaches 102, which
            // enables cancel but leaves the bar up.
            case 101: {  //导入状态
                int progress = msg.arg2;
                int total = msg.arg1;
                int position = (int) msg.obj;
                handler.removeMessages(101);
                binding.importProgress.setPercentage(progress);
                if (progress < 100) {
                    binding.cancelImport.setEnabled(false);
                    if (progress == 0) {
                        setDownloadBarVisible(true, true);
                    } else {
                        setDownloadBarVisible(false, true);
                    }
                    if (total == 1) {
                        binding.importText.setText("文件导入中...");
                    } else if (total == 0) {
                        setDownloadBarVisible(false, false);

                    } else {
                        binding.importText.setText("文件导入中" + position + "/" + total + "... ");
                    }
                } else {
                    binding.cancelImport.setEnabled(true);
                    if (progress == 100) {
                        setDownloadBarVisible(true, false);
                    }

                }
                if (progress < 100) {
                    Message msgs = Message.obtain();
                    msgs.what = 101;
                    msgs.obj = position;
                    msgs.arg1 = total;
                    msgs.arg2 = progress + 5;
                    handler.sendMessageDelayed(msgs, 40L);
                }

            }
            break;
            // Shows the wrong-password toast. handleRecordStatus and openRealTimeTransfer also
            // send this code when M1s disk space is low.
            case 32036:
                ToastUtils.makeText(ResourceUtils.getString(R.string.home_device_password_wrong), 0).show();
                break;
            default:
                break;
        }
        super.handleOtherMessage(msg);
    }

    /**
     * Dispatches network replies by request id: 1110 banners, 20312 firmware check, 11201
     * real-time orders, 4001 binding info, 4004 online state, -111 expired login. Each response is
     * cast to the entity its request returns, and 000000 is the success code.
     */
    @Override
    public void onResponse(int errorCode, OperationResult response, int requestId) {
        switch (requestId) {
            case 1110:
                if (response == null) return;
                BaseEntity baseEntity = (BaseEntity) response;
                if ("000000".equals(baseEntity.getRetCode())) {
                    BannerInfoVo bannerinfo = (BannerInfoVo) response;
                    handleBannerUpdates(bannerinfo.getBanners());
                }
                break;
            case 20312: {
                if (response == null) return;
                BaseEntity entity = (BaseEntity) response;
                AppLogger.debug("HomePage", "onOperationResult getNewVersion " + entity + ",retCode:" + entity.getRetCode());
                if ("000000".equals(entity.getRetCode())) {
                    DeviceVersionEntity versionEntity = (DeviceVersionEntity) response;
                    AppLogger.debug("HomePage", "onOperationResult versionEntity " + versionEntity);
                    // A valid check result goes to handleForceUpdate for an H1 over BLE and to
                    // TellaDorManager otherwise.
                    if (versionEntity.checkResult()) {
                        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                            handleForceUpdate(versionEntity);
                        } else {
                            if (getActivity() == null) return;
                            TellaDorManager.getInstance().handleOtaVersion(versionEntity, getActivity());
                        }
                    } else
                        AppLogger.debug("HomePage", "version result check fail");
                }
            }
            break;
            case 11201: {
                if (response != null) {
                    BaseEntity baseEntity1 = (BaseEntity) response;
                    if ("000000".equals(baseEntity1.getRetCode())) {
                        handleRtOrders((RTOrdersEntity) response);
                    }
                }
            }
            break;
            case 4001:
                saveBoundDevice(response);
                break;
            case 4004:
                checkDeviceOnline(response);
                break;
            case -111: //登录失效时注销
                BaseEntity baseEntity1 = (BaseEntity) response;
                // Return codes 999997, 100003 and 100001 log out, clear the session, remove the
                // push alias for the hashed user id, open the login page and show a toast.
                if ("999997".equalsIgnoreCase(baseEntity1.getRetCode()) || "100003".equalsIgnoreCase(baseEntity1.getRetCode())
                        || "100001".equalsIgnoreCase(baseEntity1.getRetCode())) {
                    AccountManager.getInstance().logout();
                    LoginSession.getInstance().clear();
                    PushAgent.getInstance(ElsaviaTjApplication.getAppContext()).deleteAlias(Md5Utils.md5(AccountManager.getInstance().getmUserid()), "xftjapp", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            AppLogger.debug("HomePage", "deleteAlias:" + b + "  message:" + s);
                        }
                    });
                    startInvalidAccountDelete();
                    ToastUtils.show(ResourceUtils.getString(R.string.home_login_expired));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Becoming visible takes back IoT results.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            deviceManager.setResultListener(this);
        }
    }

    /**
     * Scrolls the pager's internal RecyclerView with CustomSpeedScroller, so time sets the speed.
     * Nothing happens if the child or its layout manager is missing.
     */
    public void smoothScrollPage(ViewPager2 viewPager2, int position, int time) {
        //ViewPager2的第一个子View是其内部的RecyclerView
        RecyclerView mRecyclerView = (RecyclerView) viewPager2.getChildAt(0);
        if (mRecyclerView != null) {
            //取布局管理器mLayoutManager，来startSmoothScroll
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (mLayoutManager != null) {
                //自定义的平滑滚动
                RecyclerView.SmoothScroller smoothScroller
                        = new CustomSpeedScroller(viewPager2.getContext(), time);
                smoothScroller.setTargetPosition(position);
                mLayoutManager.startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Appends xscreen, the status bar height divided by 1.5, with ? or & as the URL needs. A
     * 72-pixel bar gives xscreen=48.0, since the division yields a double.
     */
    public void openFullWeb(String url) {
        AppLogger.debug("JRS", "openFullWeb-------" + StatusBarUtils.getHeight(getContext()) + "-----标题栏----" + ScreenUtils.dpToPx(56.0F));
        AppLogger.debug("JRS", "openFullWeb---dp----" + ScreenUtils.pxToDp(StatusBarUtils.getHeight(getContext())) + "-----标题栏----" + ScreenUtils.pxToDp(168.0F));
        if (url.contains("?")) {
            url += "&xscreen=" + StatusBarUtils.getHeight(getContext()) / 1.5;

        } else {
            url += "?xscreen=" + StatusBarUtils.getHeight(getContext()) / 1.5;
        }
        Intent intent = new Intent(ElsaviaTjApplication.getAppContext(), FullScreenWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * Buying rights refreshes the stored quota.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseRightsEvent event) {
        refreshQuota();
    }

    /**
     * No thread mode is set, so this handler and the NoCompanyPerEvent one run on the posting
     * thread.
     */
    @Subscribe
    public void onEvent(FidCheckEvent event) {
        controller.showFidCheckDialog(event);
    }

    @Subscribe
    public void onEvent(NoCompanyPerEvent event) {
        controller.showNoCompanyPermissionDialog(event.getFileId());
    }

    /**
     * Pen record events: 0 stops, 1 starts, 2 pauses; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(A1RecordEvent event) {
        int status = event.getRecordStatus();
        switch (status) {
            case 0:
                stopA1Recording(event.getFileName());
                break;
            case 1:
                startA1Record(event.getFileName());
                break;
            case 2:
                pauseRecordFile(event.getFileName());
                break;
        }
    }

    /**
     * Warns that a recording is running, unless the recording screen is on top or no recording is
     * active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordTipEvent event) {
        if (ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity || !AppGlobals.recording) {
            return;
        }
        ToastUtils.showWarning(ResourceUtils.getString(R.string.home_recording_in_progress));
    }

    /**
     * Shows the saved toast 500 ms later and, for isHardHeard users, the RTTEnd prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RttEndEvent event) {
        if (event != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSuccess(ResourceUtils.getString(R.string.home_recording_saved));
                    if (AccountManager.getInstance().isHardHeard()) {
                        ScenePromptHelper.show(getActivity(), "RTTEnd");
                    }
                }
            }, 500L);
        }
    }

    /**
     * Shows the transcription result prompt after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TranscribeResultEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScenePromptHelper.show(getActivity(), "NRTRResult");
            }
        }, 500L);
    }

    /**
     * A device file finished syncing. It leaves recordList, and with auto-delete on and the local
     * file exactly twice the device size, the device copy is deleted. The listener is told,
     * syncedCount grows and the progress text updates; when every file is done, the view hides and
     * the sync ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveA1SynchronousEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        ArrayList<RecordInfo> list = new ArrayList<>();
        for (RecordInfo info : recordList) {
            if (!TextUtils.equals(event.getRecordInfo().getFileId(), info.getFileId())) {
                list.add(info);
            }
        }
        // recordList is replaced by a new list rather than edited in place.
        recordList = list;
        boolean autoDelete = SharedPrefsUtil.getBoolean3(activity, ConfigKeys.AUTO_DELETE_A1_FILE, false);
        RecordInfo recordInfo = event.getRecordInfo();
        AppLogger.info("HomePage", "removeA1RecordEvent. recordInfo:" + recordInfo);
        long fileLength = -1L;
        long expectedLength = -2L;
        if (recordInfo != null) {
            // With a size of 48000 the local file must be 96000 bytes; the -1 and -2 defaults
            // cannot match each other.
            expectedLength = 2L * recordInfo.getSize();
            fileLength = new File(recordInfo.getPath()).length();
            try {
                IDataUtils.reportUserEvent(activityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(),
                        "AH30003", "AH3");
            } catch (Exception e) {
            }
        }
        // 本地文件大小与设备记录一致时才删除设备上的文件
        if (autoDelete && fileLength == expectedLength) {
            AppLogger.info("HomePage", "deleteA1File");
            deleteA1File(event.getRecordInfo().getA1FileName());
        }
        if (recordListener != null) {
            recordListener.onRecordSynced(event.getRecordInfo());
        }
        syncedCount++;
        // With 5 files, after the second one synchronous_tips3 shows 5 and 2; after the fifth, the
        // sync view hides.
        if (synchronousTotalNumber > 0 && syncedCount < synchronousTotalNumber) {
            if (syncedCount > 0) {
                controller.setSyncProgressText(StringUtils.format(R.string.synchronous_tips3, synchronousTotalNumber, syncedCount));
            } else {
                controller.setSyncProgressText(StringUtils.format(R.string.synchronous_tips2, synchronousTotalNumber));
            }
        } else {
            controller.setSyncViewVisible(false);
            TellaDorManager.getInstance().finishSync();
        }
    }

    /**
     * Runs on the posting thread, and passes progress to recordListener at most once a second.
     */
    @Subscribe
    public void onEvent(A1SyncingEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        // 进度回调最多每秒处理一次
        if (System.currentTimeMillis() - lastSyncTime < 1000L) {
            return;
        }
        if (recordListener != null) {
            recordListener.onRecordSyncing(event.getRecordInfo());
        }
        lastSyncTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateConnectDeviceEvent event) {
        connectedDeviceName = event.getDeviceName();
    }

    /**
     * A device file has vanished: the total drops by one and the file leaves recordList, matched
     * by A1 name. With 4 left and 1 synced, the text shows both counts; with none synced, only the
     * total. When the synced count reaches the total, or the total reaches 0, the view hides.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronizeFileNotExistEvent event) {
        synchronousTotalNumber--;
        AppLogger.debug("janedoe", "mSynchronousTotalNumber--");
        ArrayList<RecordInfo> list = new ArrayList<>();
        AccountManager.getInstance().getmUserid();
        for (RecordInfo info : recordList) {
            if (event != null && !TextUtils.equals(event.getFileName(), info.getA1FileName())) {
                list.add(info);
            }
        }
        // The filtered copy replaces recordList.
        recordList = list;
        AppLogger.debug("janedoe", "mSynchronousList--" + event.getFileName());
        if (synchronousTotalNumber > 0) {
            if (syncedCount < synchronousTotalNumber) {
                if (syncedCount > 0) {
                    controller.setSyncProgressText(StringUtils.format(R.string.synchronous_tips3, synchronousTotalNumber, syncedCount));
                    return;
                }
                controller.setSyncProgressText(StringUtils.format(R.string.synchronous_tips2, synchronousTotalNumber));
                return;
            }
        }
        controller.setSyncViewVisible(false);
    }




    /**
     * Builder for the pen activation dialog, created on the first A1ActivateEvent.
     */
    private TellaDorActiveDialog.Builder dialogBuilder;


    //连接数据相关
    //控制器


    //是否已连接
    private boolean connected;
    //自动转写fragment

    //本地录音列表相关



    //连接设备及相关信息

    //M1、M1s设备状态


    //M1s录音状态

    SignalListener tellaDorListener;
    /**
     * Listener registered with BleOtaManager and WifiConnectionManager as connections change.
     */
    private AckListener connectionListener;
    /**
     * The current pen record-state listener: set to a1RecordStateCallback on a non-H1 connect, and
     * removed on disconnect and on destroy.
     */
    private blestate.RecordStateListener deviceListener;
    // 提示录音设备低电量的任务
    private Runnable m1DialogTask;

    /**
     * 取消同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelSynchronousEvent event) {
        // Without an active sync or upload, running device syncs are stopped; otherwise the view
        // model cancels its sync.
        if (!DeviceSession.getInstance().isSyncing() && !DeviceSession.getInstance().isUploading()) {
            syncSelectedRecords(recordList, new RecordCallback() {
                @Override
                public void onRecordSelected(RecordInfo record) {

                }

            });
        } else {
            if (syncFileVM != null) {
                syncFileVM.cancelSyncThen("EventCancelSynchronousEvent", null);
            }
        }
    }

    /**
     * 同步
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronousEvent event) {
        // Pushes recordList to the controller again.
        updateRecordList(recordList);
    }

    /**
     * 设备切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchSyncEvent event) {
        // Switches the sync panel to the event's device and logs the time since the list screen
        // started syncing.
        if (controller == null) return;
        if (controller.getSyncPanel() == null) return;
        AppLogger.writeLogFile("hjn_device_sync", "onEvent SwitchSyncEvent " + (System.currentTimeMillis() - DeviceSyncListActivity.syncStartTime));
        controller.getSyncPanel().switchDevice(event.getDevice());
    }

    /**
     * 设备状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStateEvent event) {
        if (controller == null) return;
        if (controller.getSyncPanel() == null) return;
        controller.getSyncPanel().updateDeviceState(event.getState());
    }

    /**
     * 执行迁移操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MigrationEvent event) {
        // Reruns the migration check on request.
        checkMigration();
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRefreshEvent event) {
        // After a login refresh: resends the session, stores device rights, requests banners and
        // reloads the entrances.
        refreshUserInfo();
        checkDeviceRight();
        requestPermissionIfNeeded();
        if (deviceSyncHelper != null) {
            deviceSyncHelper.loadEntrances();
        }
    }

    /**
     * 刷新页面录音数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordSelectEvent event) {
        // A record id updates that one record in FragmentController; no id refreshes the whole
        // list.
        if (event != null && !TextUtils.isEmpty(event.getRecordId())) {
            RecordInfo info = RecordInfoManager.getInstance().queryByFileId(event.getRecordId());
            if (info != null) {
                FragmentController.getInstance().updateRecord(info);
            }
        } else {
            if (controller != null) {
                controller.refreshRecords();
            }
        }
    }

    /**
     * 刷新主页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        loadFileData();
    }

    /**
     * A Wi-Fi connect registers connectionListener with WifiConnectionManager, and a disconnect
     * removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiConnectEvent event) {
        AppLogger.debug("HomePage", "收到Wifi的连接状态的改变:" + event.isConnected());
        if (event.isConnected()) {
            WifiConnectionManager.getInstance().registerListener(connectionListener);
        } else {
            WifiConnectionManager.getInstance().unregisterListener(connectionListener);
        }
    }

    /**
     * 记录笔连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        // Pen connect or disconnect. While the connect view model is switching to Wi-Fi, a BLE
        // drop is ignored.
        AppLogger.debug("HomePage", "TellaDorConnectEvent onEvent " + event.toString());
        AppLogger.debug("HomePage", "收到了RecordPenConnectEvent--->>" + event + ",当前HomePage-----》》》" + toString());
        if (HomePageVMManager.getInstance().getConnectVM().isWifiSwitching() && !event.isConnected()) {
            AppLogger.debug("HomePage", "Ble断开了但是正在连接Wifi热点，所以直接返回");
            return;
        }
        handler.removeMessages(6);
        handler.sendEmptyMessage(-1);

        // Every pen connect or disconnect first runs the M1s disconnect branch. That clears
        // m1sInfo and DeviceState.m1sInfo, releases connectManager and resets deviceManager,
        // so deviceManager must already be set when this event arrives.
        onEvent(new M1sEvent(false));
        updateConnectStatus(event);
        if (event.isConnected()) {
            // H1 over BLE listens through BleOtaManager and the battery, disk and charge
            // listeners; other pens install the record-state and new-file callbacks.
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                BleOtaManager.getInstance().registerProfileListener(connectionListener);
                BleOtaManager.getInstance().setErrorCallback(tellaDorListener);
                TellaDorManager.getInstance().registerBatteryLevelListener();
                TellaDorManager.getInstance().registerDiskFullListener();
                TellaDorManager.getInstance().registerChargeStateListener();
            } else {
                deviceListener = a1RecordStateCallback;
                fileStore = newRecFileResultCallback;
                PenCommandManager.getInstance().setRecordStateListener(deviceListener);
                PenCommandManager.getInstance().setNewFileListener(fileStore);
                TellaDorManager.getInstance().registerChargingResultListener();
            }
        } else {
            // On disconnect, sync state is cleared, pen and OTA listeners are removed, the
            // disk-full listener is dropped, and the connect view model is told the connection
            // failed.
            clearRecordState();
            PenCommandManager.getInstance().removeRecordStateListener(deviceListener);
            PenCommandManager.getInstance().setNewFileListener(null);
            BleOtaManager.getInstance().removeProfileListener(connectionListener);
            BleOtaManager.getInstance().setErrorCallback(null);
            TellaDorManager.getInstance().unregisterDiskFullListener();
            HomePageVMManager.getInstance().notifyConnectFailed();
            if (HomePageVMManager.getInstance().getConnectViewAdapter() != null) {
                HomePageVMManager.getInstance().getConnectViewAdapter().postResetEvent();
            }
        }
        // After a connect, H1 over BLE starts the view-model sync and others run beginSynchronize.
        // Two seconds later, pending auto-connect work runs unless an OTA is active.
        if (event.isConnected()) {
            if (getActivity() == null) {
                return;
            }
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                if (syncFileVM != null) {
                    syncFileVM.registerDisMountListener();
                }
                startH1Sync();
            } else {
                beginSynchronize();
            }
            if (!TellaDorManager.getInstance().isOtaInProgress() && !TellaDorManager.getInstance().isOtaRunning()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPendingFileAction();
                    }
                }, 2000L);
            }
        } else {//获取同步列表失败，或者由于其他原因取消了同步
            connected = false;
            clearRecordState();
            if (syncFileVM != null) {
                syncFileVM.cancelSyncThen("连接断开了，所以取消", null);
                syncFileVM.releaseResources();
            }
            PenCommandManager.getInstance().removeRecordStateListener(deviceListener);
            PenCommandManager.getInstance().setNewFileListener(null);
            BleOtaManager.getInstance().removeProfileListener(connectionListener);
            BleOtaManager.getInstance().setErrorCallback(null);
            // Unless the scan screen is running or binding is unfinished, a toast shows and one
            // reconnect is tried through CONNECT_DEVICE.
            if (!ActivityStack.isActivityRunning(TellaDorScanActivity.class.getName())
                    && TellaDorManager.getInstance().isBindFinished()) {
                ToastUtils.makeText(ResourceUtils.getString(R.string.record_pen_connect_abort), Toast.LENGTH_SHORT).show();
                AppLogger.info("HomePage", "tryToConnectIoTPlat after A1 Disconnect");
                if (autoConnectRetry) {
                    return;
                }

                // Set before sending, so a second disconnect during the retry returns above.
                autoConnectRetry = true;
                handler.removeMessages(CONNECT_DEVICE);
                handler.sendEmptyMessage(CONNECT_DEVICE);
            }
        }
    }

    /**
     * 记录笔电量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorBatteryEvent event) {
        // Shows the low-battery prompt 200 ms later when this page or the scan screen is on top;
        // skipped during OTA.
        AppLogger.debug("HomePage", "TellaDorBatteryEvent onEvent " + event);
        if (null != event) {
            if (TellaDorManager.getInstance().isOtaInProgress()) {
                AppLogger.debug("HomePage", "OTA suc ,no need pop dialog");
                return;
            }

            boolean top = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
            boolean dialog = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
            if (top || dialog) {
                AppLogger.debug("HomePage", "current fragment is show, pop dialog");
                handler.removeCallbacks(batteryPopupTask);
                handler.postDelayed(batteryPopupTask, 200L);
            }
        }
    }

    /**
     * M1s的录音设备刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sRefreshEvent event) {
        // Refreshes the M1s binding info.
        requestBindingInfo();
    }

    /**
     * M1s录音状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sRecordStatusEvent event) {
        // Stores the M1s recording status read by real-time transfer and the 61002 check.
        AppLogger.debug("HomePage", "M1sRecordStatusEvent onEvent " + event.getStatus());
        m1sRecordStatus = event.getStatus();
        if (event.getStatus() != 1) {
            event.getStatus();
        }
    }

    /**
     * M1s录音状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshM1sRecordStatusEvent event) {
        AppLogger.debug("HomePage", "RefreshM1sRecordStatusEvent onEvent " + event.getStatus());
        if (event.getStatus() != 1) {
            event.getStatus();
        }
    }

    /**
     * M1s状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sEvent event) {
        // M1s connected: clears stored M1s names and flags, schedules message 9 in ten seconds,
        // ends auto-connect, asks for status 21, connects IoT, and shows the connected dialog when
        // a relevant screen is on top.
        AppLogger.debug("HomePage", "M1sConnectEvent onEvent " + event.isConnected());
        m1sInfo = event.getInfo();
        DeviceState.m1sInfo = m1sInfo;
        updateDeviceEntrance(event);

        handler.removeMessages(9);

        if (event.isConnected()) {
            SharedPrefsUtil.putString(getActivity(), ConfigKeys.M1S_LAST_NAME, "");
            SharedPrefsUtil.putBoolean(getActivity(), ConfigKeys.M1S_STATE_FLAG, false);
            SharedPrefsUtil.putString(getActivity(), ConfigKeys.M1S_LAST_INFO, "");
            SharedPrefsUtil.putBoolean(getActivity(), ConfigKeys.M1S_CONNECT_FLAG, true);

            // The online poll starts ten seconds after the connect.
            handler.sendEmptyMessageDelayed(9, 10000L);
            autoConnect = false;
            autoConnectRetry = false;
            sendOptCommand(21);

            connectIotPlatform(false);
            boolean top = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
            boolean dialog = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
            boolean netWork = ActivityStack.isTopActivity(NetworkConfigActivity.class.getSimpleName());
            if (top || dialog || netWork) {
                AppLogger.debug("HomePage", "current fragment is show, pop dialog");
                handler.removeCallbacks(m1DialogTask);
                handler.postDelayed(m1DialogTask, 200L);
            }
        } else {//M1的连接断开
            // The static DeviceState.m1sInfo is cleared together with the field, so other
            // readers see the disconnect too.
            m1sInfo = null;
            DeviceState.m1sInfo = null;

            if (connectManager != null) {
                connectManager.stopRecordService();
                connectManager = null;
            }
            deviceManager.disconnect();
            deviceReady = false;
        }
    }

    /**
     * A device found while the main screen is on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForegroundAppEvent event) {
        if (event != null && ActivityStack.isTopActivity(NewMainActivity.class.getSimpleName())) {
            String name = event.getDevice().getName();
            // Names starting with the B1 prefix pick text 2, and others text 1. Confirming starts
            // audio from the device's address.
            showConfirmDialog(!name.startsWith("讯飞录音笔A1")
                    && name.startsWith("讯飞录音笔B1") ? 2 : 1, event.getDevice().getAddress());
        }
    }

    /**
     * 显示激活框
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(A1ActivateEvent event) {
        // Shows the activation dialog five seconds later and logs the activation step.
        if (event == null) return;
        if (dialogBuilder == null) dialogBuilder = new TellaDorActiveDialog.Builder(getContext());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialogBuilder.show();
                } catch (Exception e2) {
                }
            }
        }, 5 * 1000);
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                "7",
                "A1_00009",
                "A1激活",
                "active:true, user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis()
        );
    }

    /**
     * Captures the page into BitmapHolder on a TranscribeEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TranscribeEvent event) {
        if (event != null) {
            captureHeaderBitmap();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        BottomSheetDialogFragment fragment = autoTranscriptFragment;
        if (null != fragment) {
            fragment.dismissAllowingStateLoss();
            autoTranscriptFragment = null;
        }
        binding.ivAvatar.setImageResource(R.drawable.ic_login);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {
        if (event.isSucess()) {
            refreshQuota();
            controller.setRecords(new ArrayList<>());
            FragmentController.getInstance().reload();
            checkDeviceRight();
            refreshUserInfo();
            queryUserRoleAndRights();
            loadFileData();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryUserRoleAndRights();
                }
            }, 2000);
        } else {
            stopTimer();
            cachedRecords.clear();
        }
        binding.ivAvatar.setImageResource(!AccountManager.getInstance().isLogin() ? R.drawable.ic_login
                : R.drawable.ic_user_avatar_default);
    }


    /**
     * Poll and stop events are routed to the connect view model's Wi-Fi actions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectPollEvent event) {
        if (connectVM == null) return;
        connectVM.onWifiClick();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectStopEvent event) {
        if (connectVM == null) return;
        connectVM.switchToWifi();
    }

    /**
     * Refreshes the records after a recording stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopRecordEvent event) {
        controller.refreshRecords();
    }

    /**
     * Hands a selected file to the controller with mode 2; empty paths are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectFileEvent event) {
        if (controller == null) return;
        if (TextUtils.isEmpty(event.getFilePath())) return;
        controller.handleFile(event.getFilePath(), 2);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorEvent event) {
        if (controller != null) {
            throw null;
        }
    }

    /**
     * 接收到通知创建快捷启动
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShortcutStartEvent event) {
        // Shortcut start: after 100 ms, autoStart becomes the caption flag and realTime the
        // go_know flag.
        AppLogger.info("KRT", "HomePage==============接收到快捷启动事件");
        if (event != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRecord(event.isAutoStart(), event.isRealTime());
                }
            }, 100);
        }
    }

    /**
     * 接收到通知推送去录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushRecordEvent event) {
        // Push start: same as the shortcut start, without the delay.
        AppLogger.info("KRT", "HomePage==============接收到快捷启动事件");
        startRecord(event.isAutoStart(), event.isRealTime());
    }

    //监听小组件事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppWidgetHelper event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        }, 500);
    }

    /**
     * 接收到Rss事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentRequest event) {
        // Starts an RSS download. The link comes from the downloader's current name. The stored
        // name is the event's file name with special characters and emoji removed, trimmed, plus
        // the link's extension.
        if (downloadManager == null) {
            initRssFeedManager();
        }
        String link = downloadManager.getFileName();
        if (!StringUtils.isBlank(link) && event != null) {
            String fileTitle = com.iflytek.common.utils.StringUtils.filterSpecialCharactersAndEmoji(event.getFileName()).trim();
            String fileName = fileTitle + downloadManager.getExtension(link);

            HashMap<String, String> params = new HashMap<>();
            params.put("fileName", event.getFileName());
            params.put("fileLink", link);
            IDataUtils.reportEventInModule("PD0", "PD00010", params);
            downloadManager.download(link, fileName, event.getSource());
        }
    }

    private void initExtraViews() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnected(WeakReference<Socket> socketRef) {

    }

    @Override
    public void onPreInit() {
    }

    @Override
    public void onBinaryResponse(int id, byte[] value, int errorCode) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshListEvent event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyOrderEvent event) {

    }

    public void onDataReceived(int type, byte[] data, int length) {

    }


    public interface RecordResultCallback {
        void onRecordReady(RecordInfo record);
    }


}
