package com.elsavia.tjapp.main.view.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.customui.refreshheader.HomePageHeader;
import com.elsavia.tjapp.customui.stackcard.CardInputState;
import com.elsavia.tjapp.customui.stackcard.DragStateTracker;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.NewYearDialog;
import com.elsavia.tjapp.dialog.RecordFileAiOrganizeDialog;
import com.elsavia.tjapp.dialog.UserSetAutoTranscriptFragment;
import com.elsavia.tjapp.dialog.bottom.store.StoreWebViewBottomFragment;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FolderInfo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.hardware.m1s.view.TellaDorOnlineDialog;
import com.elsavia.tjapp.hardware.v2.view.RingConnectedTopDialog;
import com.elsavia.tjapp.hardware.v2.view.RingRightsGrantedDialog;
import com.elsavia.tjapp.main.fold.FolderManagerDialog;
import com.elsavia.tjapp.main.home.FadeBannerView;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.main.view.fragment.control.M1Moudle;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.ota.ui.H1OtaDialog;
import com.elsavia.tjapp.tellador.ui.TellaDorActiveDialog;
import com.elsavia.tjapp.tellador.ui.TelladorAutoConnectTopDialog;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;
import com.elsavia.tjapp.utils.ui.CustomDialog;
import com.elsavia.tjapp.utils.ui.dialog.InputDevicePasswordDialog;
import com.elsavia.tjapp.viewmodel.viewadapter.HomePageConnectViewAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SyncFileViewAdapter;
import com.elsavia.tjapp.viewmodel.vm.HomePageConnectVM;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.iflytek.xiot.client.RequestCommandCallBack;

import app.command.DeviceCommandManager;
import app.copyfile.ImportFileManager;
import app.databinding.CollapsingRefreshPageBinding;
import app.deeplink.BackUrlParser;
import rss.AudioDownloadManager;
import app.events.EventBus2;
import app.feature.RecordLanguageDialogHelper;
import app.filelist.FileListModule;
import app.filelist.FileListPresenter;
import app.function.FunctionAdapter;
import app.home.FunctionEntranceCallback;
import app.home.FunctionEntrancePresenter;
import app.iot.IotConnectionManager;
import app.listener.RecordInfoListener;
import app.ota.OtaCallback;
import app.copyfile.H5FileTransferManager;
import blestate.NewFileListener;
import blestate.RecordStateListener;
import echo.sync.EchoManager;
import echo.sync.EchoPromptController;
import echo.sync.EchoReportHelper;
import echo.sync.EchoSyncHelper;
import listeners.SignalListener;
import recordui.RecordNotifier;
import app.sync2.TransferSyncManager;
import sync.view.WifiFastTransferAutoHelper;
import ui.swipe.PendingAction;
import ui.swipe.SwipeTouchHandler;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.NewRecFileResult;
import com.elsavia.tjapp.tellador.entity.OneDeviceInfo;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.IDataFlowPointCollector;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.sellelia.sdk.common.entity.SignalInfo;
import com.iflytek.common.log.WzhLog;
import adapter.RecordListAdapter;
import app.callback2.CommandCallback;
import app.callback2.ResponseHandler;
import sdk.core.ConfigModel;
import events.EventPoster;
import hardware.HardwareUtil;
import app.iot.DeviceState;
import listeners.AckListener;
import log.AppLogger;
import ota.OtaCallback;
import app.data2.RecordManager;
import refresh.RecordListRefreshEvent;
import app.sync2.TransferSyncManager.StateListener;
import tips.TipDialog;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import com.elsavia.tjapp.customui.stackcard.EchoCardDeck;
import com.elsavia.tjapp.customui.stackcard.EchoCardState;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ViewUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseNoScrollBottomFragment;
import databinding.HomePageBinding;
import device.DeviceSession;
import device.DeviceStatusListener;
import filelist.RecordFolderManager;
import java.util.Collections;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import app.sync2.DownloadTask;
import app.sync2.TaskListSnapshot;
import transfer.TransferManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.hardware.m1s.Entity.MyDevicesEntity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import java.lang.ref.WeakReference;
import adapter.FunctionAdapter;
import app.hardware.HardwareComponent;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import app.tellador.ErrorCallback;
import certification.SharedPrefsUtil;
import ui.swipe.IntMath;
import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.manager.RssAudioAutoTransManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.NewRecordResult;
import java.text.SimpleDateFormat;
import app.cache.RecordInfoManager;
import callback.ResultListener;
import app.copyfile.CopyFileBean;
import copyfile.FileTransferManager;
import app.ota3.DeviceCommandModel;
import events.PageEventBus;
import filelist.RecordManager;
import app.cleanup.FolderManager;
import io.reactivex.disposables.Disposable;
import media.MediaObserver;
import blestate.PenCommandManager;
import app.editor.QuotaManager;
import recorddb.RecordDbHelper;
import support.HomeSupport;
import swipe.ActionValidator;
import swipe.SwipeCoordinator;
import ui.swipe.SwipeRules;
import tips.TipsController;
import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.R$string;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.usercenter.careobstacle.CareObstacleWebActivity;
import com.elsavia.tjapp.utils.ActivityUtils;
import com.elsavia.tjapp.utils.CareModeHelper;
import com.elsavia.tjapp.utils.LoginHelper;
import com.elsavia.tjapp.utils.RecordSyncHelper;
import com.elsavia.tjapp.utils.system.ResourceFormatter;
import callback.DeviceCallback;
import callback.TypedResponseCallback;
import component.PageComponent;
import events.PenEvent;
import guide.GuideController;
import home.HomeDataCallback;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import poster.EventPoster;
import prompt.PromptCandidate;
import recorder.RecordController;
import state.StateObserver;
import syncevents.SyncStateEvent;
import listeners.DeviceDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import bluetooth.BleDeviceManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsavia.tjapp.R$id;
import com.elsavia.tjapp.ReadyCallback;
import com.elsavia.tjapp.hardware.selection.HardwareSelectionActivity;
import com.elsavia.tjapp.hardware.v2.ui.IflyLoopDeviceManageActivity;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import echo.sync.EchoSyncManager;
import folder.FolderIcons;
import home.HomeDeviceState;
import home.RecordAdapterHolder;
import loop.LoopDeviceManager;
import prompt.PromptMath;
import prompt.PromptSession;
import app.settings.PushPermissionChecker;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.elsavia.tjapp.DoneCallback;
import com.elsavia.tjapp.audio.ai.dailyreport.DailyReportActivity;
import com.elsavia.tjapp.audio.ai.dailyreport.DailyReportPrewarmer;
import com.elsavia.tjapp.bl.record.view.RecordTranslateActivity;
import com.elsavia.tjapp.customui.stackcard.CardStackModel;
import com.elsavia.tjapp.customui.stackcard.InsightViewModel;
import com.elsavia.tjapp.home.important.ChooseImportTypeActivity;
import com.elsavia.tjapp.utils.ReportUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.sellelia.sdk.common.entity.DeviceFileEntity;
import ui.swipe.SequenceLock;
import app.report.WindowStateUtils;
import app.device4.V2HardwareManager;
import app.feature.NewUserGiftHelper;
import app.device2.DeviceType;
import app.crypto.Md5Utils;
import record.SessionResourceManager;
import cache.CacheHelper;
import refresh.RefreshState;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.elsavia.tjapp.customui.stackcard.EchoCardMapper;
import com.elsavia.tjapp.customui.stackcard.EchoPresenceChecker;
import com.elsavia.tjapp.customui.stackcard.StackCardRules;
import com.elsavia.tjapp.hardware.m1s.view.M1sManageActivity;
import com.elsavia.tjapp.hardware.m1s.view.RealTimeTransferActivity;
import com.elsavia.tjapp.tellador.TellaDorEntryActivity;
import com.elsavia.tjapp.tellador.TellaDorManageActivity;
import com.elsavia.tjapp.tellador.TellaDorManageH1Activity;
import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.search.SearchAudioActivity;
import com.jcodecraeer.xrecyclerview.VibratorManager;
import connectivity.ConnectivityUtils;
import echo.sync.KeyValueCache;
import echo.sync.PeriodicReportSnapshot;
import echo.sync.RecordFinder;
import echo.sync.ReportKey;
import echo.sync.ReportSelector;
import app.filelist.RecordManager;
import app.prefs2.PrefKeys;
import link.LinkUtils;
import m1s.M1SConstantConfig;
import statusbar.StatusBarUtils;
import device.pen.SyncEvent;
import androidx.core.content.FileProvider;
import com.elsavia.tjapp.entity.response.LanguageItemEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceListEntity;
import com.elsavia.tjapp.utils.PermissionUtils;
import base.BaseEntity;
import rss.DownloadEvent;
import java.io.File;
import hardware.m1s.model.DeviceStatus;
import hardware.m1s.model.StatusCode;
import ui.swipe.AsyncToggle;
import ui.swipe.FloatMath;
import com.elsavia.tjapp.R$drawable;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.utils.PreferenceKeys;
import app.callback3.OperationResult;
import app.data.QuotaChangedEvent;
import app.events.EventDispatcher;
import app.record.RecordListener;
import app.tellador.FilesListListener;
import app.settings.model.QuotaListener;
import device.pen.TellaDorConnectEvent;
import java.lang.ref.Reference;
import android.os.Build;
import com.google.gson.Gson;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.audio.ai.dailyreport.ViewSnapshots;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.bl.rss.PodcastRssActivity;
import com.elsavia.tjapp.config.PrivacyUrls;
import com.elsavia.tjapp.device.sync.mvvm.DeviceSyncListActivity;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorDialog;
import com.elsavia.tjapp.web.ZTVipWebActivity;
import echo.sync.ReportJsonBuilder;
import app.filelist.StorageCleaner;
import io.reactivex.disposables.CompositeDisposable;
import android.content.DialogInterface;
import com.elsavia.tjapp.bl.lone.entity.HearUserEvent;
import com.elsavia.tjapp.customui.stackcard.CardStateResolver;
import com.elsavia.tjapp.customui.stackcard.CardUiState;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.hardware.m1s.view.ForgetSecretActivity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.utils.setting.PeriodicReportSettings;
import com.elsavia.tjapp.utils.ui.dialog.GrantedDialog;
import app.data.AgreedEvent;
import background.BackgroundSchedulers;
import api.CareStatusApi;
import connection.DeviceConnectionState;
import function.FunctionAdapter;
import gesture.GestureSelector;
import app.net.ApiClient;
import observer.ResponseObserver;
import uithread.UiSchedulers;
import app.settings2.UserSettings;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.elsavia.tjapp.customui.stackcard.EchoCard;
import com.elsavia.tjapp.customui.stackcard.StackCardAccess;
import com.elsavia.tjapp.entity.H5TransferSaveBean;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import common.TaskObserver;
import echo.EchoLayoutState;
import echo.EchoPromptAnimator;
import echo.EchoScrollHelper;
import echo.GuideController;
import echosync.PendingSync;
import echosync.ReportStore;
import app.push.PushAliasHelper;
import session.SessionCache;
import support.PageHelper;
import web.WebBridge;
import com.elsavia.tjapp.entity.SmallRecordBean;
import com.elsavia.tjapp.hardware.m1s.Entity.RecordStatusEntity;
import com.elsavia.tjapp.notification.RecordForegroundController;
import com.elsavia.tjapp.tellador.entity.CachedDeviceInfo;
import com.elsavia.tjapp.utils.IDataFlowUtils;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.web.FullScreenWebActivity;
import appconst.SpKeys;
import devicecache.CachedDeviceDao;
import java.net.Socket;
import java.util.Iterator;
import m1sevent.M1sInfoEvent;
import m1sevent.RecordStatusEvent;
import prefs.SpUtils;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.elsavia.tjapp.bl.lone.entity.NoviceGuideEvent;
import com.elsavia.tjapp.bl.lone.entity.RefreshListEvent;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorGestureHostLayout;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.home.filemanager.ui.FileManagerActivity;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import com.elsavia.tjapp.manager.TransferAudioAutoTransManager;
import com.elsavia.tjapp.usercenter.UserInfoManager;
import com.elsavia.tjapp.utils.setting.UserSettings;
import app.ui.BitmapHolder;
import connection.ConnectionCenter;
import device.DeviceObserver;
import device.DeviceStateListener;
import event.SaveAudioEvent;
import helper.AutoTaskHelper;
import login.LoginStateEvent;
import popup.PopupManager;
import storage.UserCache;
import sync.SyncTaskManager;
import tracker.ActionTracker;
import transfer.TransferCallback;
import transfer.TransferListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.bl.lone.entity.A1RecordEvent;
import com.elsavia.tjapp.bl.lone.entity.A1SyncingEvent;
import com.elsavia.tjapp.bl.lone.entity.CancelSynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.NoCompanyPerEvent;
import com.elsavia.tjapp.bl.lone.entity.RemoveA1SynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronizeFileNotExistEvent;
import com.elsavia.tjapp.bl.lone.entity.SynchronousEvent;
import com.elsavia.tjapp.bl.lone.entity.UpdateConnectDeviceEvent;
import com.elsavia.tjapp.customui.stackcard.CardStackHelper;
import com.elsavia.tjapp.entity.response.NotifyOrderEvent;
import com.elsavia.tjapp.utils.AppRatingPrompt;
import com.elsavia.tjapp.utils.system.StringUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import account.HeaderUpdateEvent;
import common.HardwareEvent;
import fileevents.FileUpdateEvent;
import fileevents.HeaderRefreshEvent;
import app.data.RefreshEvent;
import logging.AppLog;
import app.migration.DbMigrator;
import migration.MigrationFlag;
import presenter.HomePresenter;
import record.PendingRecord;
import recordui.RecordZeroEvent;
import recordlist.ListReloadEvent;
import record.RecordSavedEvent;
import secondfloor.SecondFloorGuide;
import secondfloor.SecondFloorMetrics;
import sync.SyncProgressListener;
import transcribe.AiOrganizeEvent;
import transcribe.TranscribeResultEvent;
import wifitransfer.WifiTransferManager;
import android.widget.Toast;
import com.elsavia.tjapp.bl.lone.entity.LoginOutEvent;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.entity.event.WifiConnectEvent;
import com.elsavia.tjapp.hardware.m1s.view.NetworkConfigActivity;
import com.iflytek.common.utils.StringUtils;
import rss.PaymentRequest;
import filemodel.ModelChangeEvent;
import app.model2.NameHolder;
import app.model2.RedPointEvent;
import hardware.m1s.model.DeviceHolder;
import m1s.M1sSyncEvent;
import hardware.m1s.model.ResultCode;
import ota.ble2.BleOtaManager;
import ota.ble2.SocketClient;
import penevent.TellaDorActiveEvent;
import penevent.TellaDorBatteryEvent;
import penevent.TellaDorRefreshEvent;
import app.connection.ActiveResult;
import app.connection.ConnectionState;
import shortcut.FlagState;
import shortcut.ShortcutRefreshEvent;
import shortcut.ToggleState;
import holder.RecordInfoItem;
import holder.RecordInfoTag;
import holder.SmartWifiRemindEvent;
import holder.WifiToggleEvent;
import token.TokenEvent;
import app.cleanup.NamedCount;
import app.cleanup.UploadTask;

/**
 * Fragment bound to CollapsingRefreshPageBinding that is itself the callback for function
 * entrances, clicks, device connection, logout, IoT connection control and results, and EventBus2
 * events. Whatever registers it as one of these listeners keeps this fragment reachable until it
 * is removed.
 */
public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback, View.OnClickListener, ConnectionListener,
        AccountManager.logoutListener, IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener, EventBus2.EventListener {

    /**
     * The prompt is in exactly one of these states at a time, held in promptState. With no
     * initializer, that field is null until first assigned.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    /**
     * Only two values, and expandState has no initializer, so it is null until first set.
     */
    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }
    /**
     * Static, so one list is shared by every HomePage instance and outlives any single fragment; a
     * new fragment sees whatever an earlier one left in it. Being public and non-final, any class
     * may mutate it or replace it outright.
     */
    public static ArrayList<RecordInfo> sharedRecordList = new ArrayList<>();
    private int promptTop;
    private M1sConnectDialog.Builder m1sConnectBuilder;
    private int promptBottom;
    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private RecordInfo currentRecord;
    private AudioDownloadManager audioDownloadManager;
    private int promptHeight;
    private NewMainActivity mainActivity;
    private M1Moudle m1Module;
    private float dragStartX;
    private int savedScrollPosition;
    private RecordNotifier recordNotifier;
    private float dragStartY;
    private TellaDorOnlineDialog.Builder penOnlineBuilder;
    private int savedScrollOffset;
    private boolean isPaused;
    private SignalListener signalListener;
    private boolean promptVisible;
    private InputDevicePasswordDialog passwordDialog;
    private boolean isVisibleToUser;
    private boolean promptAnimating;
    private boolean promptDragged;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private SyncFileViewAdapter syncFileViewAdapter;
    private CardInputState cardInputState;
    private Runnable promptRunnable;
    private HomePageConnectVM connectVM;
    private EchoManager echoManager;
    private String promptTitle;
    private HomePageConnectViewAdapter connectViewAdapter;
    private UserSessionHelper userSessionHelper;
    private String promptContent;
    private FunctionAdapter functionAdapter;
    private EchoSyncHelper echoSyncHelper;
    private SwipeTouchHandler swipeTouchHandler;
    private FadeBannerView bannerView;
    private EchoReportHelper echoReportHelper;
    private String promptFileId;
    private List<FunctionEntranceEntity> functionEntrances;
    private boolean echoConnected;
    private H1OtaDialog otaDialog;
    private int echoState;
    private PendingAction pendingAction;
    private CustomDialog customDialog;
    private boolean echoSyncing;
    private String promptDeviceId;
    private RecordLanguageDialogHelper languageDialogHelper;
    private boolean echoAutoSync;
    private String promptSource;
    private int echoProgress;
    private DragStateTracker.DragSource dragSource;
    private String echoDeviceName;
    private boolean promptConsumed;
    private FunctionEntranceEntity pendingFunctionEntrance;
    private long lastEchoSyncTime;
    private ExpandState expandState;
    private boolean echoReportChecked;
    private boolean bannerReady;
    private boolean echoDetailShown;
    private boolean bottomViewShown;
    private FunctionEntrancePresenter functionEntrancePresenter;
    private boolean echoDetailPending;
    private boolean secondFloorOpened;
    private FileListModule fileListModule;
    private long lastPromptTime;
    private boolean headerShown;
    private ImportFileManager importFileManager;
    private long promptShowTime;
    private boolean firstDrawDone;
    private FileListPresenter fileListPresenter;
    private EchoPromptView echoPromptView;
    private View bottomView;
    private MyGridLayoutManager gridLayoutManager;
    private EchoPromptController echoPromptController;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private FolderManagerDialog folderManagerDialog;
    private AppBarLayout.Behavior appBarBehavior;
    private boolean isRefreshing;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private ValueAnimator promptAnimator;
    private boolean isLoadingMore;
    private NewYearDialog newYearDialog;
    private View.OnLayoutChangeListener layoutChangeListener;
    private HomePageHeader header;
    private WebFragment webFragment;
    private boolean isEditing;
    private boolean allSelected;
    private boolean folderChanged;
    /**
     * Package-private, as are isFirstResume, visibleFunctionEntrances, wifiTransferHelper,
     * recordStateListener, requestCommandCallBack, boundDevices and checkTask. Other classes in
     * this package may read and write them directly.
     */
    FolderInfo currentFolder;
    private boolean dataLoaded;
    private RecordInfoListener recordInfoListener;
    private boolean promptInitialized;
    private boolean fromExternal;
    private boolean promptLayoutReady;
    private StoreWebViewBottomFragment storeFragment;
    private BaseDialog floatingDialog;
    private io.reactivex.disposables.b_2 disposable;
    private BackUrlParser.BackUrl backUrl;
    private boolean promptExpanded;
    private TelladorAutoConnectTopDialog.Builder autoConnectBuilder;
    private boolean promptCollapsed;
    private TellaDorActiveDialog.Builder activeDialogBuilder;
    boolean isFirstResume;
    private boolean promptPending;
    private RingConnectedTopDialog ringConnectedDialog;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private boolean promptHidden;
    private RingRightsGrantedDialog ringRightsDialog;
    private boolean promptTouched;
    private boolean deviceConnecting;
    private int promptStartY;
    private long lastConnectTime;
    private int promptEndY;
    private long lastDisconnectTime;
    private int promptOffset;
    private String connectedDeviceName;
    /**
     * These final fields have no initializer here, so Java requires every constructor to assign
     * each of them exactly once. They cannot change afterwards.
     */
    private final int msgRefreshList;
    private final int msgUpdateRecord;
    private final int msgSyncFile;
    private final int msgDeviceConnected;
    private final int msgDeviceDisconnected;
    private final int msgShowBanner;
    private final int msgHidePrompt;
    private final int msgCheckUpdate;
    private final int msgLoadMore;
    /**
     * Protected final fields are fixed per instance after construction and are readable from
     * subclasses and from classes in this package.
     */
    protected final int echoMaxSize;
    private boolean isHidden;
    private boolean isAttached;
    protected final int dragThreshold;
    private final DeviceCommandManager.CommandCallback commandCallback;
    private long lastEchoPromptTime;
    /**
     * Both lists are final, so the references never change. Their contents can only be changed by
     * mutating the lists in place.
     */
    private final List<View> promptViews;
    private final List<Float> promptViewOffsets;
    /**
     * Final arrays have a fixed reference, but their elements stay writable.
     */
    private final int[] anchorLocation;
    private final int[] locationBuffer;
    private boolean promptReady;
    private float promptProgress;
    private int promptMargin;
    private int promptTouchSlop;
    /**
     * No initializer, so this is null rather than NO_PROMPT until it is assigned.
     */
    private PromptState promptState;
    private boolean promptRestored;
    private int headerHeight;
    private boolean headerExpanded;
    private boolean secondFloorEnabled;
    private boolean isTop;
    private int appBarOffset;
    private IotConnectionManager iotConnectionManager;
    private String currentDeviceId;
    private boolean deviceBound;
    private boolean passwordDialogShown;
    private int deviceRecordState;
    private boolean functionsLoaded;
    private boolean functionsRefreshed;
    private int columnCount;
    private final int maxColumnCount;
    List<FunctionEntranceEntity> visibleFunctionEntrances;
    private long lastClickTime;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private long lastRefreshTime;
    private boolean autoTranscriptShown;
    private OtaCallback otaCallback;
    private BaseDialog.DialogListener dialogListener;
    private io.reactivex.disposables.a_2 compositeDisposable;
    WifiFastTransferAutoHelper wifiTransferHelper;
    RecordStateListener recordStateListener;
    private TransferSyncManager transferSyncManager;
    private NewFileListener newFileListener;
    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;
    private Runnable refreshRunnable;
    private Runnable syncRunnable;
    private H5FileTransferManager h5FileTransferManager;
    private boolean hasPendingRecord;
    RequestCommandCallBack requestCommandCallBack;
    List<BindDeviceEntity> boundDevices;
    Runnable checkTask;

    private M1sConnectDialog.Builder connectDialog;
    private GradientDrawable bgDrawable;
    private RecordInfo selectedRecord;
    private int columnCount;
    private float touchDownX;
    private float touchDownY;
    private InputDevicePasswordDialog passwordDialog;
    private CardInputState stackCardController;
    private RecordListAdapter recordListAdapter;
    private MyGridLayoutManager gridLayoutManager;
    private AppBarLayout.Behavior appBarBehavior;
    private View.OnLayoutChangeListener layoutChangeListener;
    private RecordLanguageDialogHelper actionHelper;
    private TipDialog.Builder tipDialogBuilder;
    private int collapsedHeight;

    private final int startCode = 5001;
    private final int txtCompletedMsg = 32036;
    private final int recordRequestCode = 2002;
    private final int dismissPromptMsg = 18;
    private final int rebasePromptMsg = 19;
    private final int enterFinishMsg = 21;
    private final int toggleDragMsg = 100;
    private final int dragStartMsg = 101;
    /**
     * This shares the value 2002 with recordRequestCode, so a result carrying 2002 matches both
     * constants.
     */
    private final int cardRequestCode = 2002;
    protected final int uploadCompletedMsg = 32000;
    private boolean bottomViewShown = true;
    private boolean isPlaying = false;
    protected final int innerMessage = 2001;
    /**
     * Each state change is forwarded to postDeviceUpdate.
     */
    private final StateListener promptListener = state -> postDeviceUpdate(state);
    private long lastClickTime = 1L;
    private final List<View> promptViews = new ArrayList<>();
    private final List<Float> echoChildOffsets = new ArrayList<>();
    private final int[] anchorLocation = new int[2];
    private final int[] locationBuffer = new int[2];
    private boolean echoInitDone = true;
    /**
     * NaN never compares equal to itself, so this field can only be tested with Float.isNaN.
     */
    private float initialFileAudioListAlpha = Float.NaN;
    private int livingViewCurrentStatus = -1;
    private int livingViewEndStatus = -1;
    private PromptState promptState = PromptState.NO_PROMPT;
    private boolean isExpanded = true;
    private int maxOffset = 1009;
    private boolean guideShown = true;
    private boolean autoTranState = false;
    private boolean isFirstCheckRealFileList = true;
    private int emptyResultCode = 1006;
    private IotConnectionManager deviceManager = IotConnectionManager.getInstance();
    private String getH1BleName = "";
    private boolean connectedFlag = false;
    private boolean deviceConnectPending = false;
    private int deviceRecordState = 2;
    private boolean a1Connected = false;
    private boolean showedDeviceErrorDialog = false;
    private int currentDy = 0;
    private final int dismissDistance = 5000;
    List<FunctionEntranceEntity> functionEntrances = new ArrayList<>();
    private long lastHandlerTime = 0L;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private long lastCallbackTime = 0L;
    private boolean hasPendingRecord = false;

    private OtaCallback connectStateHelper = new OtaCallback() {

        @Override
        public void onOtaSuccess() {
            // One CustomDialog is created lazily and reused. Its config and tips are reset before
            // each show, and it dismisses itself after 2 s.
            if (HomePage.getCustomDialog(HomePage.this) == null) {
                HomePage.setCustomDialog(HomePage.this, new CustomDialog(activity));
            }
            HomePage.getCustomDialog(HomePage.this).setConfig(new CustomDialog.DialogConfig(CustomDialog.DialogMode.NORMAL, R.drawable.ic_toast_right));
            HomePage.getCustomDialog(HomePage.this).setTips(ResourceUtils.getString(R.string.tellador_ota_suc));
            HomePage.getCustomDialog(HomePage.this).clearDimAmount();
            HomePage.getCustomDialog(HomePage.this).show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePage.getCustomDialog(HomePage.this).dismiss();
                }
            }, 2000L);
        }
    };

    private BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
        @Override
        public void onConfirm() {
            HomePage.getFloatingHelper(HomePage.this).dismissDialog();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // An empty or missing setting falls back to AppConfig.webBaseUrl, so the view intent
            // always gets a URI.
            String downAddress = SettingsFactory.newInstance().getString("minA1SupportVerAndroidDUrl");
            if (TextUtils.isEmpty(downAddress)) {
                downAddress = AppConfig.webBaseUrl;
            }
            Uri content_url = Uri.parse(downAddress);
            intent.setData(content_url);
            ((Activity) activityRef.get()).startActivity(intent);
            // Confirm and cancel both exit the app 2 s later, so this dialog has no path that
            // keeps the app running.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.exitApp();
                }
            }, 2000L);
        }

        @Override
        public void onCancel() {
            HomePage.getFloatingHelper(HomePage.this).dismissDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStack.exitApp();
                }
            }, 2000L);
        }
    };

    private io.reactivex.disposables.a_2 compositeDisposable = new io.reactivex.disposables.a_2();

    SignalListener bleCallback = new SignalListener() {

        @Override
        public void onSignal(SignalInfo signal) {
            WzhLog.d("ncj", "------- onNewRecFileNotify == " + signal.getFileName());
            // The status is forced to 0 and the file is marked present on the device before
            // insertion, so the record starts out as not yet synchronised.
            RecordInfo recordInfo = HomePage.findRecordInfo(HomePage.this, signal.getFileName());
            DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
            dbExtraInfo.getFile().setSynchronizeStatus(0);
            dbExtraInfo.getFile().setA1FileExist(true);
            recordInfo.setExtrainfo(dbExtraInfo);
            recordInfo.setSynchronizeStatus(0);
            RecordManager.getInstance().insertRecord(recordInfo);
            // The list refresh and record binding happen only for H1 over BLE or WiFi. Other
            // devices get only the database insert.
            if (HardwareUtil.getInstance().isH1Ble() || HardwareUtil.getInstance().isH1Wifi()) {
                EventPoster.post(new RecordListRefreshEvent());
                HomePage.bindRecordInfo(HomePage.this, signal, recordInfo);
            }
        }
    };

    /**
     * 新录音文件监听
     */
    NewFileListener bannerController = new NewFileListener() {
        @Override
        public void onNewRecFile(NewRecFileResult newRecFileResult) {
            WzhLog.i("onNewRecFileNotify", "onNewRecFileNotify");
            RecordInfo recordInfo = HomePage.findRecordInfo(HomePage.this, newRecFileResult.getFileName());
            DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
            dbExtraInfo.getFile().setSynchronizeStatus(0);
            dbExtraInfo.getFile().setA1FileExist(true);
            recordInfo.setSynchronizeStatus(0);
            recordInfo.setExtrainfo(dbExtraInfo);
            RecordManager.getInstance().insertRecord(recordInfo);
            HomePage.setSelectedRecord(HomePage.this, recordInfo);
            EventPoster.post(new RecordListRefreshEvent());

            // The file name reaches TellaDorManager 500 ms later, after the record has been
            // inserted and the refresh event posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TellaDorManager.getInstance().setLastErrorInfo(newRecFileResult.getFileName());
                }
            }, 500L);
            // Size and duration are filled in only when the device answers. On failure the record
            // stays as inserted above and the counters are not touched.
            TellaDorManager.getInstance().getOneFileInfo(recordInfo.getA1FileName(), new ResponseHandler<OneDeviceInfo>(OneDeviceInfo.class) {
                @Override
                protected void onSuccess(OneDeviceInfo oneDeviceInfo) {
                    // The same size feeds the duration on the next line as size / 16 with long
                    // division, e.g. 32000 becomes 2000 and 15 becomes 0.
                    recordInfo.setSize(oneDeviceInfo.getSize());
                    // 时长按文件大小折算
                    recordInfo.setDuration(oneDeviceInfo.getSize() / 16L);
                    DbExtraInfo dbExtraInfo1 = recordInfo.getExtrainfo();
                    dbExtraInfo1.getFile().setSynchronizeStatus(0);
                    recordInfo.setSynchronizeStatus(0);
                    dbExtraInfo1.getFile().setA1FileExist(true);
                    recordInfo.setExtrainfo(dbExtraInfo1);
                    RecordManager.getInstance().updateRecordInfo(recordInfo);
                    // The new record goes to the head of the list, and the pending count grows by
                    // one for each successful info reply.
                    HomePage.getRecordList(HomePage.this).add(0, recordInfo);
                    HomePage.setPendingCount(HomePage.this, HomePage.getPendingCount(HomePage.this) + 1);

                    if (HomePage.getImportAdapter(HomePage.this) != null) {
                        HomePage.getImportAdapter(HomePage.this).onRecordAdded(recordInfo);
                    }
                    // A tip shows only while pendingCount exceeds syncStatus. For example, pending
                    // 3 with sync 1 gives synchronous_tips3 with 3 and 1, and pending 3 with sync
                    // 0 gives synchronous_tips2 with 3. Pending 0, or a sync count equal to or
                    // above pending, hides the tips.
                    if (HomePage.getPendingCount(HomePage.this) > 0 && HomePage.getSyncStatus(HomePage.this) < HomePage.getPendingCount(HomePage.this)) {
                        if (HomePage.getSyncStatus(HomePage.this) > 0) {
                            HomePage.getRecordAdapter(HomePage.this).setSyncTips(StringUtils2.format(R.string.synchronous_tips3, HomePage.getPendingCount(HomePage.this), HomePage.getSyncStatus(HomePage.this)));
                        } else {
                            HomePage.getRecordAdapter(HomePage.this).setSyncTips(StringUtils2.format(R.string.synchronous_tips2, HomePage.getPendingCount(HomePage.this)));
                        }
                    } else {
                        HomePage.getRecordAdapter(HomePage.this).showSyncTips(false);
                    }
                }

                @Override
                protected void onFailure(String message, String exception) {

                }
            });
        }

    };

    /**
     * H1 录音状态监听
     */
    AckListener deviceDialog = new AckListener() {
        @Override
        public void onAck(ConfigModel configModel) {
            AppLogger.debug("HomePage", "H1\u5f55\u97f3\u72b6\u6001\u6539\u53d8\uff1a" + configModel);
            // Only status 1 and 2 change isRecording. Any other status leaves it as it was.
            if (configModel.getStatus() == 1) {
                AppConfig.isRecording = true;
                // The stack card is dismissed and the sync view model starts only for H1 over WiFi
                // or BLE, and only when those objects exist.
                if (HardwareUtil.getInstance().isH1Wifi() || HardwareUtil.getInstance().isH1Ble()) {
                    if (HomePage.getStackCard(HomePage.this) != null) {
                        HomePage.getStackCard(HomePage.this).dismiss();
                    }
                    if (HomePage.getSyncFileVM(HomePage.this) != null) {
                        WzhLog.d("ncj", "------- startA1Record == " + configModel.getFileName());
                        HomePage.getSyncFileVM(HomePage.this).startRecord(configModel.getFileName(), true);
                    }
                }
            } else if (configModel.getStatus() == 2) {
                AppConfig.isRecording = false;
                WzhLog.d("ncj", "------- stopA1Record == " + configModel.getFileName());
                HomePage.stopRecordWithName(HomePage.this, configModel.getFileName());
            }
        }
    };

    /**
     * 录音状态监听
     */
    RecordStateListener echoRefresher = new RecordStateListener() {
        @Override
        public void onRecordState(RecordStateResult recordStateResult) {
            // isRecording is set true before the branch, so any status other than 2 leaves it
            // true.
            AppConfig.isRecording = true;
            // Status 1 resets the touch state, clears pendingKeys and then updates the name.
            // Status 2 stops by file name and only then clears isRecording.
            if (recordStateResult.getStatus() == 1) {
                WzhLog.d("ncj", "------- stopA1Record == " + recordStateResult.getFileName());
                HomePage.resetTouchState(HomePage.this);
                AppConfig.pendingKeys.clear();
                HomePage.updateNameFor(HomePage.this, recordStateResult.getFileName());
            } else if (recordStateResult.getStatus() == 2) {
                WzhLog.d("ncj", "------- stopA1Record == " + recordStateResult.getFileName());
                HomePage.stopRecordWithName(HomePage.this, recordStateResult.getFileName());
                AppConfig.isRecording = false;
            }
        }

    };

    private List<RecordInfo> recordList = new ArrayList<>();
    private List<A1File> a1FileList = new ArrayList<>();

    // 录音笔自动连接提示，10 秒内只弹一次，1.5 秒后自动关闭
    private Runnable telladorDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - HomePage.getLastCheckTime(HomePage.this) < 10000L) {
                AppLogger.info("HomePage", "connect dialog show time below interval, return");
                return;
            }

            // The timestamp is stamped before the device-info check, so a null device info still
            // uses up the 10 s window.
            HomePage.setLastCheckTime(HomePage.this, System.currentTimeMillis());

            HomePage.setTelladorDialog(HomePage.this, new TelladorAutoConnectTopDialog.Builder(HomePage.this.getContext()));

            if (TellaDorManager.getInstance().getDeviceInfo() != null) {
                TelladorAutoConnectTopDialog telladorDialog = HomePage.getTelladorDialog(HomePage.this).show();
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs 1.5 s later and the fragment may be detached by then.
                            // getActivity() is tested before isFinishing or isDestroyed are called
                            // on it.
                            if (HomePage.this.getActivity() == null) {
                                return;
                            }
                            if (!HomePage.this.getActivity().isFinishing()
                                    && !HomePage.this.getActivity().isDestroyed()) {
                                if (telladorDialog == null) {
                                    return;
                                }
                                if (telladorDialog.isShowing()) {
                                    telladorDialog.dismiss();
                                }
                            }
                        }
                    }, 1500L);
                } catch (Exception e) {

                }
            } else {
                AppLogger.info("HomePage", "device info is null, not show dialog");
            }
        }
    };

    // M1s 连接提示，10 秒内只弹一次，1.5 秒后自动关闭
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - HomePage.getLastEntryTime(HomePage.this) < 10000L) {
                AppLogger.info("HomePage", "connect dialog show time below interval, return");
                return;
            }

            // As in the record pen case, the window is consumed even when no M1s info is
            // available.
            HomePage.setLastEntryTime(HomePage.this, System.currentTimeMillis());

            HomePage.setM1sConnectDialog(HomePage.this, new M1sConnectDialog.Builder(HomePage.this.getContext()));

            if (HomePage.getM1sInfo(HomePage.this) != null) {
                HomePage.getConnectDialog(HomePage.this).setDeviceInfo(HomePage.getM1sInfo(HomePage.this));
                M1sConnectDialog m1sConnectDialog = HomePage.getConnectDialog(HomePage.this).show();
                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissal happens only if the dialog is still showing, so a dialog
                            // the user already closed is left alone.
                            if (m1sConnectDialog.isShowing()) {
                                m1sConnectDialog.dismiss();
                            }
                        }
                    }, 1500L);
                } catch (Exception e) {

                }
            } else {
                AppLogger.info("HomePage", "device info is null, not show dialog");
            }
        }
    };

    private CommandCallback connectCallback = new CommandCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int errorCode) {
            AppLogger.debug("HomePage", "onError errorCode " + errorCode);
            // Pending message 6 is dropped before -1 is sent, so it cannot run after the error has
            // been reported.
            handler.removeMessages(6);
            handler.sendEmptyMessage(-1);
        }
    };

    private boolean autoSync = true;

    RequestCommandCallBack commandCallback = new RequestCommandCallBack() {
        @Override
        public void onError(String errorContent, int code) {

            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0026", ResourceUtils.getString(R.string.enter_device_get_device_info_no_response), "code:" + code + "&msg:" + errorContent, true, System.currentTimeMillis());

            // Removing message 8 before resending keeps at most one pending and restarts its 1 s
            // delay on repeated errors.
            if (!HomePage.isEchoEnabled(HomePage.this)) {
                handler.removeMessages(8);
                handler.sendEmptyMessageDelayed(8, 1000L);
            }
            HomePage.setLoading(HomePage.this, false);
        }


        @Override
        public void onSuccess(String result, int sessionId) {
            AppLogger.info("HomePage", "===onSuccess status:" + sessionId + " , data: " + result);
            CommandFirstLayerAnalysisData commandFirstLayerAnalysisData = IotConnectionManager.getInstance().fromJson(CommandFirstLayerAnalysisData.class, null, result);
            // An offline reply is logged as F1_0023 and ends the request the same way as an error.
            if (commandFirstLayerAnalysisData != null && commandFirstLayerAnalysisData.isOffline()) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0023", ResourceUtils.getString(R.string.enter_device_get_device_info), result, true, System.currentTimeMillis());
                if (!HomePage.isEchoEnabled(HomePage.this)) {
                    handler.removeMessages(8);
                    handler.sendEmptyMessageDelayed(8, 1000L);
                }
                HomePage.setLoading(HomePage.this, false);
                return;
            }
            if (commandFirstLayerAnalysisData != null) {
                CommandFirstLayerAnalysisData.DataBeanX data = commandFirstLayerAnalysisData.getData();
                if (data != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean data1 = data.getData();
                    if (data1 != null) {
                        CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = data1.getPayload();
                        if (payloadBean != null) {
                            String payloadBeanData = payloadBean.getData();
                            AppLogger.info("HomePage", "payloadbean:" + payloadBeanData);
                            CommandBaseData commandBaseData = IotConnectionManager.getInstance().fromJson(CommandBaseData.class, null, payloadBeanData);
                            // Only errcode 0 is dispatched. That path returns before the fallback
                            // below, so it neither schedules message 8 nor clears loading here.
                            if (commandBaseData != null && commandBaseData.getErrcode() == 0) {
                                HomePage.handleDeviceCommandResult(HomePage.this, commandBaseData.getOpt(), payloadBeanData);
                                return;
                            }
                            // Reached when the payload string does not parse or its errcode is
                            // non-zero. A null inner data or payload skips the flow point and goes
                            // straight to the fallback.
                            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0024", ResourceUtils.getString(R.string.enter_device_get_device_info_fail1), result, true, System.currentTimeMillis());
                        }
                    }
                } else {
                    // F1_0025 marks a reply whose outer data object is null.
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F1_0025", ResourceUtils.getString(R.string.enter_device_get_device_info_fail1), result, true, System.currentTimeMillis());
                }
            }

            // Every path except the dispatched one ends here: message 8 is retried after 1 s
            // unless echo is enabled, and loading is cleared.
            if (!HomePage.isEchoEnabled(HomePage.this)) {
                handler.removeMessages(8);
                handler.sendEmptyMessageDelayed(8, 1000L);
            }
            HomePage.setLoading(HomePage.this, false);
        }
    };

    List<BindDeviceEntity> boundDevices = new ArrayList<>();

    // 取最后一个在线的已绑定设备，写入设备信息后连接 iot
    Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            BindDeviceEntity m1SBound = null;
            // The loop does not break, so the last online entry wins. An empty list, or one with
            // no online device, returns before DeviceState is written.
            for (BindDeviceEntity m1MinaDeviceEntity : boundDevices) {
                if (m1MinaDeviceEntity.isIsOnline()) {
                    m1SBound = m1MinaDeviceEntity;
                }
            }
            if (m1SBound == null) {
                return;
            }

            DeviceState.udpAddress = m1SBound.getDeviceBluetooth();
            DeviceState.deviceIp = m1SBound.getSnId();
            DeviceState.hotspotName = m1SBound.getSnIdtxt();
            DeviceState.hotspotPassword = m1SBound.getMacAddr();
            DeviceState.m1sDeviceNameValue = m1SBound.getDeviceName();
            DeviceState.m1sSecret = m1SBound.getDeviceSecret();
            DeviceState.appDeviceNameValue = m1SBound.getUserDeviceName();
            DeviceState.appDeviceSecretValue = m1SBound.getUserDeviceSecret();

            AppLogger.info("\u8fdb\u5165iot\u65f6\u95f4", "---" + System.currentTimeMillis());

            // 连接iot
            if (IotConnectionManager.getInstance().isConnected()) {
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                        "1",
                        "F1_0030",
                        ResourceUtils.getString(R.string.enter_device_iot_online),
                        "",
                        false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                        "10",
                        "M1_00015",
                        ResourceUtils.getString(R.string.enter_device_iot_online),
                        "",
                        false, System.currentTimeMillis());

                HomePage.onIotReady(HomePage.this);
            } else {
                AppLogger.info("\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                        "1",
                        "F1_0019",
                        ResourceUtils.getString(R.string.enter_device_open_connect_iot),
                        "",
                        false, System.currentTimeMillis());
                IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                        "10",
                        "M1_00016",
                        ResourceUtils.getString(R.string.enter_device_open_connect_iot),
                        "",
                        false, System.currentTimeMillis());
                IotConnectionManager.getInstance().init(activityRef, new IotConnectionManager.ConnectionControl() {
                    @Override
                    public void connect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                                "1",
                                "F1_0020",
                                ResourceUtils.getString(R.string.enter_device_open_connect_iot_success),
                                "",
                                false, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                                "10",
                                "M1_00017",
                                ResourceUtils.getString(R.string.enter_device_open_connect_iot_success),
                                "",
                                false, System.currentTimeMillis());

                        HomePage.onIotReady(HomePage.this);
                    }

                    @Override
                    public void disconnect() {
                        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(),
                                "1",
                                "F1_0021",
                                ResourceUtils.getString(R.string.enter_device_open_connect_iot_fail),
                                "",
                                true, System.currentTimeMillis());
                        IDataFlowPointCollector.addFlowPoint(IDataFlowPointCollector.getFlowKey(),
                                "10",
                                "M1_00018",
                                ResourceUtils.getString(R.string.enter_device_open_connect_iot_fail),
                                "",
                                true, System.currentTimeMillis());
                    }
                });
                AppLogger.info("\u7ed3\u675f\u5f00\u542fiot\u65f6\u95f4", "---" + System.currentTimeMillis());
            }
        }
    };

    private enum PromptState {
        NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED
    }

    private interface ResultCallback {
        void onResult(boolean value);
    }

    /**
     * These static accessors let the anonymous listeners above reach private state through an
     * explicit page argument.
     */
    static CardInputState getStackCardController(HomePage page) {
        return page.stackCardController;
    }

    static void setCollapsedHeight(HomePage page, int height) {
        page.collapsedHeight = height;
    }

    static void invokeCheckDeviceState(HomePage page, ResultCallback callback) {
        page.checkDeviceState(callback);
    }

    static void invokeFilterRecordsByDevice(HomePage page, List list) {
        page.filterRecordsByDevice(list);
    }

    /**
     * The dialog is dismissed only while the activity is neither destroyed nor finishing. It is
     * deactivated before dismiss and the field is cleared, so the next show needs a new instance.
     */
    private void dismissPasswordDialog() {
        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
            // The local copy is checked for null and showing before the field is used.
            Dialog dialog = passwordDialog;
            if (dialog != null && dialog.isShowing()) {
                passwordDialog.setActive(false);
                passwordDialog.dismiss();
                passwordDialog = null;
            }
        }
    }

    private RecordInfo lastRecordInfo;
    private NewMainActivity mainActivity;
    private M1Moudle m1Module;
    private int listScrollOffset;
    private app.filelist.FileListModule fileListModule;
    private boolean overlayOpen;
    private boolean syncIndicatorVisible;
    private boolean overlayOpenRequested;
    private boolean overlayReported;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private EchoCardState cardState;
    private Runnable pendingRunnable;
    private echocontrol.EchoActionGuard actionGuard;
    private com.elsavia.tjapp.utils.AuthDialogHelper authDialogHelper;
    private ui.swipe.SequenceLock subscriptionLock;
    private echo.sync.ReportKey deferredPrompt;
    private FadeBannerView fadeBannerView;
    private echocontrol.ToggleListener toggleListener;
    private String activeReportId;
    private List<FunctionEntranceEntity> functionEntrances;
    private boolean pageShown;
    private int selectedTab;
    private String userKey;
    private boolean bottomViewShown;
    private boolean renderSuspended;
    private boolean renderPending;
    private guide.EchoGuide echoGuide;
    private EchoPromptView echoPromptView;
    private FolderManagerDialog folderManagerDialog;
    private AppBarLayout.Behavior appBarBehavior;
    private boolean refreshDetached;
    private boolean watchingRefresh;
    private View.OnLayoutChangeListener layoutChangeListener;
    private HomePageHeader homePageHeader;
    private boolean refreshStarted;
    FolderInfo currentFolder;
    private boolean storeExpanded;
    private StoreWebViewBottomFragment storeDialog;
    private boolean headerCollapsed;
    private boolean firstVisible;
    private boolean deviceConnected;
    private int headerHeight;
    private final int collapseOffset;
    private final int expandOffset;
    protected final int statusBarHeight;
    private boolean echoLoading;
    private long reportDate;
    /**
     * movableChildren and childTranslations are parallel lists: an entry in one matches the entry
     * at the same index in the other. They are filled and cleared together.
     */
    private final List<View> movableChildren;
    private final List<Float> childTranslations;
    private boolean promptShown;
    private float headerCornerClip;
    private boolean echoInitStarted;
    private app.iot.IotConnectionManager iotConnectionManager;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    private long lastClickTime;
    private loop.LoopController loopController;
    private io.reactivex.disposables.a_2 disposables;
    transfer.TransferTask transferTask;
    DeviceSession deviceSession;
    private TransferManager transferManager;
    private DeviceStatusListener deviceStatusListener;
    private List<RecordInfo> recordList;

    /**
     * When the manager has no current folder, currentFolder and the header keep their previous
     * values.
     */
    private void showCurrentFolder() {
        FolderInfo info = RecordFolderManager.getInstance().getCurrentFolder();
        if (info != null) {
            currentFolder = info;
            ((HomePageBinding) binding).folderNameText.setText(info.getFolderName());
            int iconRes = folder.FolderIcons.getIconRes(info.getFolderColor());
            ((HomePageBinding) binding).folderIcon.setImageResource(iconRes);
        }
    }

    /**
     * 检查刷新动画结束状态
     */
    private void checkRefreshState() {
        // This poll runs only while watchingRefresh is set. Each pass either finishes, stops, or
        // posts exactly one follow-up.
        if (watchingRefresh) {
            ViewDataBinding viewBinding = binding;
            if (viewBinding != null && ((HomePageBinding) viewBinding).refreshLayout != null) {
                refresh.RefreshState state = ((HomePageBinding) viewBinding).refreshLayout.getState();
                refresh.RefreshState none = refresh.RefreshState.None;
                if (state != none) {
                    // This records that the layout has left None, so the later None check means
                    // "finished" rather than "not started yet". Without it, the first poll would
                    // end the watch before the animation began.
                    refreshStarted = true;
                }
                if (state == refresh.RefreshState.Refreshing) {
                    finishRefreshAnimation();
                }
                if (state == none && refreshStarted) {
                    watchingRefresh = false;
                    refreshStarted = false;
                    HomePageHeader header = homePageHeader;
                    if (header != null) {
                        header.hideLoading();
                    }
                    ((HomePageBinding) binding).refreshLayout.B(false);
                    return;
                }
                // When this check fails, watching stops and refreshDetached is set instead of
                // posting another poll.
                if (!ViewCompat.S(((HomePageBinding) binding).refreshLayout)) {
                    watchingRefresh = false;
                    refreshDetached = true;
                    ((HomePageBinding) binding).refreshLayout.B(false);
                    return;
                }
                // Poll again until the refresh animation has settled
                HomePage page = this;
                // The 50 ms re-post keeps checking until one of the returns above fires or
                // watchingRefresh or binding is cleared.
                handler.postDelayed(() -> page.checkRefreshState(), 50L);
            }
        }
    }

    private void refreshStackCard() {
        // While rendering is suspended, the skipped render is only remembered in renderPending.
        if (renderSuspended) {
            renderPending = true;
            return;
        }
        TJSecondFloorOverlayView overlay = secondFloorOverlay;
        if (overlay != null) {
            EchoCardState state = cardState;
            if (state != null) {
                overlay.render(com.elsavia.tjapp.customui.stackcard.EchoCardRenderer.toViewState(state));
                if (overlayOpen) {
                    ViewDataBinding viewBinding = binding;
                    if (viewBinding != null && ((HomePageBinding) viewBinding).overlayContainer != null) {
                        HomePage page = this;
                        ((HomePageBinding) viewBinding).overlayContainer.post(() -> page.checkDailyReport());
                    }
                }
            }
        }
    }

    private void showStoreDialog(String url, boolean fullHeight) {
        if (ViewUtils2.isFastClick()) {
            return;
        }
        if (!com.elsavia.tjapp.utils.system.NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        // The dialog is created only when none exists and is cleared on dismiss. While an instance
        // exists, later url and fullHeight arguments do not change it; only the event reporting
        // below uses the new url.
        if (storeDialog == null) {
            (storeDialog = StoreWebViewBottomFragment.newInstance(fullHeight, url, 2, "05")).setOnDismissListener(
                    new StoreWebViewBottomFragment.OnDismissListener() {
                        @Override
                        public void dismiss() {
                            HomePage.setStoreDialog(HomePage.this, null);
                        }
                    });
        }
        BaseNoScrollBottomFragment dialog = storeDialog;
        // Skips when the dialog is already showing or added, which prevents a second show of the
        // same instance.
        if (dialog != null && !dialog.isShowing() && !storeDialog.isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // Fragment transactions can throw IllegalStateException once the host's state is
            // saved. This check and the catch below keep such a show from crashing, logging it
            // instead.
            if (!isFragmentStateSafe(childFragmentManager)) {
                app.log.IflytekLogger.info("HomePage", "skip showStoreDialog because host state is unsafe");
                return;
            }
            try {
                storeDialog.show(childFragmentManager, "StoreWebViewBottomFragment");
                // The remembered expanded state is applied after every show, not only on creation.
                storeDialog.setExpanded(storeExpanded);
                // The first matching marker in this order picks the event id. A url with several
                // markers reports only the first.
                if (url.contains("userCenter_Banner") || url.contains("mainPage_Banner") || url.contains("activityDialog")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("url", url);
                    String eventId = "";
                    if (url.contains("userCenter_Banner")) {
                        eventId = "BAd01_20261111";
                    } else if (url.contains("mainPage_Banner")) {
                        eventId = "BAd02_20261111";
                    } else if (url.contains("activityDialog")) {
                        eventId = "H040004";
                    }
                    if (!TextUtils.isEmpty(eventId)) {
                        IDataUtils.reportEventWithContext(weakActivity.get(), eventId, map);
                    }
                }
            } catch (IllegalStateException e) {
                app.log.IflytekLogger.info("HomePage", "showStoreDialog failed: " + e.getMessage());
            }
        }
    }

    /**
     * Static accessors like this give the anonymous listeners access to private state through an
     * explicit page argument.
     */
    static boolean isPageShown(HomePage page) {
        return page.pageShown;
    }

    static void setOverlayOpenRequested(HomePage page, boolean requested) {
        page.overlayOpenRequested = requested;
    }

    static List accessConvertA1Files(HomePage page, List list) {
        return page.convertA1Files(list);
    }

    static boolean accessIsEchoAvailable(HomePage page) {
        return page.isEchoAvailable();
    }

    /**
     * Builds one settings command. With IoT enabled, the inner JSON is sent as-is under its opt
     * code. Otherwise it is wrapped as a string under "data" and sent through the main activity.
     */
    private void sendUserInfoCommand(String scene, int optNum) {
        try {
            JSONObject command = new JSONObject();
            command.put("opt", 62011);
            command.put("optnum", optNum);
            command.put("sece", scene);
            command.put("block", 1);
            command.put("istmp", 1);
            JSONObject wrapper = new JSONObject();
            wrapper.put("data", command.toString());
            app.log.IflytekLogger.info("HomePage", "\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f" + wrapper.toString());
            if (iot.IotSettings.enabled) {
                iotConnectionManager.sendCommand(62011, command.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(wrapper);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once: it needs the overlay to be absent, and it creates the overlay further down, so
     * later calls do nothing. It also needs overlayContainer to exist.
     */
    private void initEchoOverlay() {
        if (secondFloorOverlay == null && ((HomePageBinding) binding).overlayContainer != null) {
            echoInitStarted = true;
            traceEcho("echo-init-start");
            movableChildren.clear();
            childTranslations.clear();
            // pinnedView is excluded. Each movable child is stored with its starting translationY
            // at the same index in the parallel list.
            for (int i = 0; i < ((HomePageBinding) binding).overlayContainer.getChildCount(); i++) {
                View childAt = ((HomePageBinding) binding).overlayContainer.getChildAt(i);
                if (childAt != ((HomePageBinding) binding).pinnedView) {
                    movableChildren.add(childAt);
                    childTranslations.add(Float.valueOf(childAt.getTranslationY()));
                }
            }
            (echoPromptView = ((HomePageBinding) binding).echoPrompt).setPromptText(getString(R.string.echo_prompt_default_text));
            echoPromptView.setClickable(false);
            echoPromptView.setOnClickListener(null);
            echoPromptView.reset();
            if (deferredPrompt != null) {
                applyDeferredPrompt();
            } else if (!promptShown && !echoInitStarted) {
                echoPromptView.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.showEchoPrompt(HomePage.this);
                    }
                });
            }
            (secondFloorOverlay = new TJSecondFloorOverlayView(getContext())).setVisibility(4);
            secondFloorOverlay.setOnTransitionListener(new TJSecondFloorOverlayView.OnTransitionListener() {
                @Override
                public void onProgress(float progress) {
                    HomePage.onOverlayProgress(HomePage.this, progress);
                }

                @Override
                public void onTransitionEnd(boolean opened) {
                    // The request flag is read before it is cleared, so the open report can tell a
                    // requested open from any other. The flag is cleared on both open and close.
                    boolean openRequested = HomePage.isOverlayOpenRequested(HomePage.this);
                    HomePage.setOverlayOpenRequested(HomePage.this, false);
                    HomePage.setOverlayOpened(HomePage.this, opened);
                    if (opened) {
                        HomePage.onOverlayOpened(HomePage.this);
                        HomePage.reportOverlayOpened(HomePage.this, openRequested);
                        // A refresh deferred during the transition runs once the transition ends,
                        // whether it opened or closed; both paths clear the flag first so it runs
                        // once.
                        if (HomePage.hasPendingRefresh(HomePage.this)) {
                            HomePage.setPendingRefresh(HomePage.this, false);
                            HomePage.runPendingRefresh(HomePage.this);
                        }
                        if (HomePage.this.binding != null && ((HomePageBinding) HomePage.this.binding).overlayContainer != null) {
                            View view = ((HomePageBinding) HomePage.this.binding).overlayContainer;
                            HomePage page1 = HomePage.this;
                            // Posted so afterOverlayOpened runs after this callback has returned.
                            view.post(() -> HomePage.afterOverlayOpened(page1));
                        }
                    } else if (HomePage.getEchoGuide(HomePage.this) != null) {
                        HomePage.showEchoGuide(HomePage.this);
                    } else if (!HomePage.isPromptDismissed(HomePage.this) && HomePage.getEchoPromptView(HomePage.this) != null
                            && HomePage.getEchoPromptView(HomePage.this).getVisibility() != 0) {
                        HomePage.showEchoPrompt(HomePage.this);
                    }
                    if (!opened && HomePage.hasPendingRefresh(HomePage.this)) {
                        HomePage.setPendingRefresh(HomePage.this, false);
                        HomePage.runPendingRefresh(HomePage.this);
                    }
                    // Closing clears the pending report id, card view, record and action, so none
                    // carry into the next open.
                    if (!opened) {
                        HomePage.setPendingReportId(HomePage.this, null);
                        HomePage.setPendingCardView(HomePage.this, null);
                        HomePage.setPendingRecord(HomePage.this, null);
                        HomePage.setPendingAction(HomePage.this, null);
                    }
                }
            });
            // The lock starts from the stored subscription flag for the current user id,
            // defaulting to false.
            subscriptionLock = new ui.swipe.SequenceLock(
                    com.elsavia.tjapp.utils.setting.PeriodicReportSettings.isSubscribed(AccountManager.getInstance().getmUserid(), false));
            HomePage page = this;
            toggleListener = (enabled, result) -> page.onToggleResult(enabled, result);
            authDialogHelper = new com.elsavia.tjapp.utils.AuthDialogHelper();
            // Card confirm, dismiss and subscribe go through runGuarded with canRunEchoAction as
            // the gate. Access requests show the auth dialog only while the activity is alive;
            // otherwise the request is dropped.
            actionGuard = new echocontrol.EchoActionGuard(() -> canRunEchoAction(), new echocontrol.EchoActionGuard.Host() {
                @Override
                public void requestAccess(Runnable runnable) {
                    Activity activity;
                    if (HomePage.this.weakActivity == null) {
                        activity = null;
                    } else {
                        activity = (Activity) HomePage.this.weakActivity.get();
                    }
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                            && HomePage.getAuthDialogHelper(HomePage.this) != null) {
                        HomePage.getAuthDialogHelper(HomePage.this).show(activity, runnable::run);
                    }
                }

                @Override
                public boolean isDialogShowing() {
                    Dialog dialog;
                    if (HomePage.getAuthDialogHelper(HomePage.this) == null) {
                        dialog = null;
                    } else {
                        dialog = HomePage.getAuthDialogHelper(HomePage.this).getDialog();
                    }
                    return dialog != null && dialog.isShowing();
                }
            });
            secondFloorOverlay.setOnEchoActionListener(new TJSecondFloorOverlayView.OnEchoActionListener() {
                private void acceptCard(int index) {
                    HomePage.handleEchoCardAction(HomePage.this, true, index);
                }

                private void rejectCard(int index) {
                    HomePage.handleEchoCardAction(HomePage.this, false, index);
                }

                private void subscribe() {
                    HomePage.handleEchoSubscribe(HomePage.this);
                }

                @Override
                public void onSettingsClick() {
                    HomePage.openEchoSettings(HomePage.this);
                }

                @Override
                public void onCardDismiss(int index) {
                    HomePage.getActionGuard(HomePage.this).runGuarded(() -> rejectCard(index));
                }

                @Override
                public void onReportClick(View cardView, String businessId, boolean fromCard) {
                    IDataUtils.reportPageEvent(HomePage.this.getContext(), "H230002", "H23");
                    app.log.IflytekLogger.debug("HomePage", "Open Echo report detail: " + businessId);
                    Activity activity = HomePage.this.getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        if (!com.elsavia.tjapp.utils.system.NetworkUtils.isNetworkConnected()) {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
                            return;
                        }
                        String requestUserKey = HomePage.getUserKeyOf(HomePage.this);
                        echo.sync.EchoSyncManager.getInstance().loadReportDetail(requestUserKey, businessId,
                                new echo.sync.EchoSyncManager.DetailCallback() {
                            @Override
                            public void onResult(EchoRecord record, boolean readChanged) {
                                Activity hostActivity = HomePage.this.getActivity();
                                if (record == null) {
                                    ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
                                    app.log.IflytekLogger.warn("HomePage", "Echo detail unavailable without cached report: " + businessId);
                                    return;
                                }
                                if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()
                                        && TextUtils.equals(requestUserKey, HomePage.getUserKeyOf(HomePage.this))) {
                                    boolean plainLaunch = HomePage.prefersPlainLaunch(HomePage.this, hostActivity);
                                    // If the record did not come back as READ, detail opens with
                                    // no transition view, bypassing the card alignment below.
                                    if (!"READ".equalsIgnoreCase(record.getReadStatus())) {
                                        app.log.IflytekLogger.warn("HomePage",
                                                "Echo read state was not applied, using non-transition detail launch: "
                                                + businessId);
                                        HomePage.openEchoDetail(HomePage.this, hostActivity, requestUserKey, businessId, fromCard, null, record);
                                        return;
                                    }
                                    View transitionView = cardView;
                                    if (readChanged && HomePage.getCardState(HomePage.this) != null) {
                                        // When the read state changed, selection moves to the last
                                        // card, with a floor of 0: cardCount 5 gives index 4, and
                                        // cardCount 0 gives 0.
                                        int lastIndex = Math.max(0, HomePage.getCardState(HomePage.this).cardCount - 1);
                                        HomePage page1 = HomePage.this;
                                        HomePage.setCardState(page1, HomePage.getCardState(page1).withIndex(lastIndex));
                                        if (HomePage.getOverlay(HomePage.this) != null && HomePage.getOverlay(HomePage.this).isOpened()) {
                                            HomePage.getOverlay(HomePage.this).selectCard(lastIndex);
                                        }
                                    }
                                    if (HomePage.getOverlay(HomePage.this) != null && HomePage.getOverlay(HomePage.this).isOpened()) {
                                        HomePage.getOverlay(HomePage.this).markCardRead(businessId);
                                        if (!plainLaunch) {
                                            HomePage.getOverlay(HomePage.this).alignCurrentCard();
                                            // A shared-element view is passed only when the
                                            // aligned current card is the one that was clicked;
                                            // otherwise null gives a plain launch. When
                                            // plainLaunch is true, the original cardView stays the
                                            // transition view.
                                            transitionView = TextUtils.equals(businessId,
                                                    HomePage.getOverlay(HomePage.this).getCurrentBusinessId())
                                                    ? HomePage.getOverlay(HomePage.this).getCurrentCardView() : null;
                                        }
                                    }
                                    HomePage.openEchoDetail(HomePage.this, hostActivity, requestUserKey, businessId, fromCard, transitionView, record);
                                    return;
                                }
                                app.log.IflytekLogger.warn("HomePage", "Echo detail host activity unavailable");
                            }
                        });
                        return;
                    }
                    app.log.IflytekLogger.warn("HomePage", "Echo detail host activity unavailable");
                }

                @Override
                public void onCardConfirm(int index) {
                    HomePage.getActionGuard(HomePage.this).runGuarded(() -> acceptCard(index));
                }

                @Override
                public void onSubscribeClick() {
                    HomePage.getActionGuard(HomePage.this).runGuarded(() -> subscribe());
                }

                @Override
                public void onBack() {
                    HomePage.this.closeSecondFloor();
                }
            });
            userKey = getUserKey();
            EchoCardDeck.Snapshot snapshot = com.elsavia.tjapp.customui.stackcard.EchoCardDecks.build(new ArrayList<>(), reportDate);
            // The initial state uses an empty deck built for reportDate, index 0, IDLE load,
            // UNKNOWN report status, and a subscription state that mirrors the lock.
            cardState = EchoCardState.create(resolveCardMode(),
                    subscriptionLock.isEnabled() ? EchoCardState.SubscriptionState.SUBSCRIBED : EchoCardState.SubscriptionState.UNSUBSCRIBED,
                    EchoCardState.LoadState.IDLE, snapshot,
                    com.elsavia.tjapp.customui.stackcard.EchoCardDecks.pickDefault(snapshot), false, true)
                    .withIndex(0).withReportStatus(EchoCardState.ReportStatus.UNKNOWN).withGuide(shouldShowGuide());
            // Rendering happens before the overlay is attached and its progress is set to 0, so it
            // is already drawn when first added.
            refreshStackCard();
            // -1 is MATCH_PARENT, and rule 10 is ALIGN_PARENT_TOP.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(10);
            ((HomePageBinding) binding).overlayContainer.addView(secondFloorOverlay, params);
            updateOverlayProgress(0.0F);
            queryLocalRecords(userKey);
            traceEcho("echo-init-local-query-posted");
        }
    }

    private boolean isUnsynchronized(RecordInfo recordInfo) {
        // Any status other than 2 counts as unsynchronized.
        return recordInfo.getSynchronizeStatus() != 2;
    }

    /**
     * Only snapshots owned by "v2" (case-insensitive) drive the indicator. A null or foreign
     * snapshot just hides an indicator that is currently shown.
     */
    private void updateSyncStatus(TaskListSnapshot snapshot) {
        if (isAdded() && getView() != null && fileListModule != null) {
            if (snapshot != null && "v2".equalsIgnoreCase(snapshot.getOwnerName())) {
                int pending = 0;
                int total = 0;
                int completed = 0;
                // Null and CANCELLED items are left out of every count, and pending is total minus
                // completed. Example: five items, one cancelled and two completed, give total 4,
                // completed 2 and pending 2.
                for (TaskListSnapshot.TaskItem taskItem : snapshot.getItems()) {
                    if (taskItem != null && taskItem.getStatus() != DownloadTask.TaskStatus.CANCELLED) {
                        total++;
                        if (taskItem.getStatus() == DownloadTask.TaskStatus.COMPLETED) {
                            completed++;
                            continue;
                        }
                        pending++;
                    }
                }
                // Outside LIST_LOADING, no pending items means every counted item is done, so the
                // indicator hides whatever the state.
                if (snapshot.getState() != TaskListSnapshot.ListState.LIST_LOADING && pending == 0) {
                    fileListModule.setSyncVisible(false);
                    syncIndicatorVisible = false;
                    return;
                }
                switch (snapshot.getState()) {
                    case LIST_LOADING:
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(getString(R.string.ifly_loop_sync_detecting));
                        syncIndicatorVisible = true;
                        break;
                    case SYNCING:
                        fileListModule.setSyncVisible(true);
                        // The progress string takes total first, then completed, so the example
                        // above passes 4 and 2.
                        fileListModule.setSyncText(completed > 0
                                ? getString(R.string.ifly_loop_sync_progress, Integer.valueOf(total), Integer.valueOf(completed))
                                : getString(R.string.ifly_loop_sync_syncing, Integer.valueOf(total)));
                        syncIndicatorVisible = true;
                        break;
                    case PAUSED:
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(getString(R.string.ifly_loop_sync_waiting, Integer.valueOf(total)));
                        syncIndicatorVisible = true;
                        break;
                    case FAILED:
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(getString(R.string.ifly_loop_sync_failed));
                        syncIndicatorVisible = true;
                        break;
                    case LIST_READY:
                        if (total == 0) {
                            fileListModule.setSyncVisible(false);
                            syncIndicatorVisible = false;
                            break;
                        }
                        fileListModule.setSyncVisible(true);
                        fileListModule.setSyncText(completed > 0
                                ? getString(R.string.ifly_loop_sync_progress, Integer.valueOf(total), Integer.valueOf(completed))
                                : getString(R.string.ifly_loop_sync_waiting, Integer.valueOf(total)));
                        syncIndicatorVisible = true;
                        break;
                    default:
                        fileListModule.setSyncVisible(false);
                        syncIndicatorVisible = false;
                        break;
                }
                return;
            }
            if (syncIndicatorVisible) {
                fileListModule.setSyncVisible(false);
                syncIndicatorVisible = false;
            }
        }
    }

    private void submitRecordList(List<RecordInfo> list) {
        // Records are submitted before the track task is cancelled.
        fileListModule.submitRecords(list);
        com.elsavia.tjapp.tellador.TellaDorManager.getInstance().cancelTrackTask();
    }

    static int getSelectedTab(HomePage page) {
        return page.selectedTab;
    }

    static void setOverlayReported(HomePage page, boolean reported) {
        page.overlayReported = reported;
    }

    static void accessReloadRecords(HomePage page) {
        page.reloadRecords();
    }

    static void accessDeferPrompt(HomePage page, echo.sync.ReportKey reportKey) {
        page.deferPrompt(reportKey);
    }

    /**
     * Stale results are dropped if the lock was replaced, there is no card state, the signed-in
     * user changed, or the lock rejects this requestId. The saved flag comes from the lock's state
     * after release, not from the raw result.
     */
    private void onSubscriptionResult(ui.swipe.SequenceLock sequenceLock, long requestId, String expectedOwner, boolean result) {
        if (subscriptionLock == sequenceLock && cardState != null
                && TextUtils.equals(expectedOwner, AccountManager.getInstance().getmUserid())
                && sequenceLock.release(requestId, result)) {
            dismissGuideIfVisible();
            // Only a successful result is persisted. The enabled toast appears only when the lock
            // ends up enabled.
            if (result) {
                com.elsavia.tjapp.utils.setting.PeriodicReportSettings.setSubscribed(expectedOwner, sequenceLock.isEnabled());
                if (sequenceLock.isEnabled()) {
                    ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.echo_subscription_enabled_toast));
                }
            }
            if (!result) {
                ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
            }
            // The overlay state is refreshed after both success and failure.
            refreshOverlayState();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBanner() {
        (fadeBannerView = new FadeBannerView(getActivity())).setBannerList(functionEntrances);
        fadeBannerView.setListener(new banner.BannerClickListener() {
            @Override
            public void onBannerClick(FunctionEntranceEntity entity) {
                HomePage.onBannerClicked(HomePage.this, entity);
            }
        });
        ((HomePageBinding) binding).bannerContainer.addView(fadeBannerView);
        fadeBannerView.setHeaderCornerClip(headerCornerClip);
        // The banner starts as visible only when the page is resumed, not hidden and visible to
        // the user.
        fadeBannerView.setPageVisible(isResumed() && !isHidden() && getUserVisibleHint());
    }

    private void reportSubscriptionSwitch(boolean enabled) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The switch state is reported as "1" for enabled and "0" for disabled.
        hashMap.put("type", enabled ? "1" : "0");
        IDataUtils.reportEventInModule("H23", "H230001", hashMap);
    }

    private void sortRecords(List<A1File> list) {
        // Sorts in place by A1File's natural order. Lists the helper treats as empty are left as
        // they are.
        if (!CollectionUtils.isListEmpty(list)) {
            Collections.sort(list);
        }
    }

    static boolean isEchoLoading(HomePage page) {
        return page.echoLoading;
    }

    static void setBottomViewShown(HomePage page, boolean shown) {
        page.bottomViewShown = shown;
    }

    static void accessRefreshFolderList(HomePage page) {
        page.refreshFolderList();
    }

    static void accessOpenRecord(HomePage page, RecordInfo info) {
        page.openRecord(info);
    }

    private void consumeDeferredPrompt() {
        echo.sync.ReportKey deferredKey = deferredPrompt;
        // The deferred prompt is consumed only when it matches the current user and the card now
        // shown. The field is cleared first, so it is consumed once, locally before the sync
        // manager.
        if (deferredKey != null && secondFloorOverlay != null
                && deferredKey.matches(getUserKey(), secondFloorOverlay.getCurrentBusinessId())) {
            deferredPrompt = null;
            removePromptIfMatch(deferredKey.getTaskId(), deferredKey.getAccountScope());
            echo.sync.EchoSyncManager.getInstance().consumePrompt(deferredKey.getTaskId(), deferredKey.getAccountScope(), false);
            traceEcho("consume-deferred-prompt");
        }
    }

    /**
     * 首页
     *
     */
    private long lastClickTime3;
    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;
    private M1sConnectDialog.ConnectDialogHelper connectDialog;
    private InputDevicePasswordDialog passwordDialog;
    private ImportFileManager dataLoader;
    private FunctionEntrancePresenter dialogHelper;
    private RecordInfo selectedRecord;
    private SyncFileVM syncFileVM;
    private SyncFileViewAdapter syncAdapter;
    private boolean initialized;
    private RecordLanguageDialogHelper actionHelper;
    private CustomDialog customDialog;
    private CommandCallback cacheHelper;
    private EchoPromptView echoPromptView;
    private FunctionEntranceEntity functionEntrance;
    List<FunctionEntranceEntity> functionEntrances2;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private MyGridLayoutManager gridLayoutManager;
    private FunctionAdapter functionAdapter;
    private FileListModule deviceController;
    private long lastHandlerTime;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private float scrollExitProgress;
    private String connectedDeviceName;
    private int collapsedHeight;
    private int baseOffset;
    private int restoreOffset;
    private boolean expandLocked;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean promptShown;
    private boolean consumed;
    private String activePrompt2;
    private String echoFileName;
    private final SwipeTouchHandler.Listener touchHelper;
    private PromptState promptState;
    private int pageState;
    private float downX;
    private final int cardHeight;
    private int anchorOffset;
    private boolean dragging;
    private boolean bottomViewShown;
    private DragStateTracker.DragSource pendingCardCallback;
    List<BindDeviceEntity> boundDevices;
    boolean hasPendingPrompt;
    private AppBarLayout.Behavior appBarBehavior;
    private ValueAnimator promptAnimator;
    private long lastCallbackTime;

    private boolean fullyExpanded;
    private String activeScope;
    private boolean dataApplied;
    private boolean pullExpanded;

    /**
     * DISMISSING is the state settlePrompt animates from. REBASING always ends in CONSUMED.
     */
    private enum PromptState {NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED}

    public interface RecordCallback {
        void handle(RecordInfo recordInfo);
    }

    /**
     * 初始化功能列表
     */
    private void setupFunctionList() {
        dialogHelper = new FunctionEntrancePresenter();
        dialogHelper.setCallback(this);
        functionEntrances2.clear();
        functionEntrances2.addAll(dialogHelper.buildEntrances());
        // Only the first entrance with model key APP_DEVICE is kept. If none matches,
        // functionEntrance keeps its previous value.
        for (FunctionEntranceEntity entity : functionEntrances2) {
            if ("APP_DEVICE".equals(entity.getModelKey())) {
                functionEntrance = entity;
                break;
            }
        }

        // The entrance count is passed to the grid layout manager, so it follows the size of the
        // rebuilt list.
        gridLayoutManager = new MyGridLayoutManager(getContext(), functionEntrances2.size());
        binding.recyclerBottom.setLayoutManager(gridLayoutManager);

        functionAdapter = new FunctionAdapter(functionEntrances2);
        functionAdapter.setListener(new FunctionEntranceListener(this));
        binding.recyclerBottom.setAdapter(functionAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(binding.recyclerBottom, 1);
        functionAdapter.notifyDataSetChanged();

        // Loading starts after the adapter is attached, so later results can refresh the list in
        // place.
        dialogHelper.loadEntrances();

        showVisitorGuide();
    }

    /**
     * 刷新功能列表
     */
    private void refreshFunctionList() {
        if (functionAdapter != null) {
            functionAdapter.notifyDataSetChanged();
        }
    }

    private void showVisitorGuide() {
        // The stored flag defaults to true, so request 1110 is sent only when "th_app_visitor" has
        // been explicitly stored as false.
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            return;
        }

        requestWithNetCheck(1110, false, "");
    }

    private void startA1Record(String fileId) {
        WzhLog.d("ncj", "----vm--- startA1Record == " + fileId);
        AppLogger.debug("HomePage", "startA1Record------>>>" + fileId);
        // H1 devices over Wi-Fi or BLE are handled entirely by the view model. None of the
        // database work below runs for them.
        if (HardwareComponent.getInstance().isH1Wifi() || HardwareComponent.getInstance().isH1Ble()) {
            if (syncFileVM != null)
                syncFileVM.startA1Record(fileId, false);
            return;
        }

        //检测数据库是否有此记录
        RecordInfo queryRecord = RecordManager.getInstance().queryRecord(
                RecordFileUtils.buildFileId(fileId));

        // If the file is not yet in the database, a new in-progress record is built and inserted,
        // with both its sync statuses set to 0. An existing record is reused with the same
        // statuses.
        if (queryRecord == null) {
            List<RecordInfo> mr = deviceController.getRecords();
            cleanSyncedRecords(recordList);
            cleanSyncedRecords(mr);
            RecordInfo recordInfo = buildRecordInfo(fileId);

            DbExtraInfo extraInfo = recordInfo.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            recordInfo.setSynchronizeStatus(0);
            recordInfo.setExtrainfo(extraInfo);

            TellaDorManager.getInstance().setRecordStatus(3);
            selectedRecord = recordInfo;

            RecordManager.getInstance().insertA1Record(recordInfo);
            AppLogger.debug("HomePage", "硬件已经连接，这里生成一个正在录音中的record Info：" + selectedRecord);
        } else {
            TellaDorManager.getInstance().setRecordStatus(3);

            DbExtraInfo extraInfo = queryRecord.getExtrainfo();
            extraInfo.getFile().setSynchronizeStatus(0);
            queryRecord.setExtrainfo(extraInfo);
            selectedRecord = queryRecord;
            queryRecord.setSynchronizeStatus(0);
        }
        TellaDorManager.getInstance().setLastErrorInfo(fileId);

        // The sync-tip update is posted 400 ms later rather than applied at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecordAdapter(HomePage.this).setSyncTipsVisible(true);
                getRecordAdapter(HomePage.this).showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips4, getPendingCount(HomePage.this)));
            }
        }, 400L);

        TellaDorManager.getInstance().cancelTrackTask();
    }

    /**
     * These static helpers let the anonymous callbacks and listeners in this class read and change
     * its private state.
     */
    static Handler getUiHandler(HomePage page) {
        return page.uiHandler;
    }

    static void setDataApplied(HomePage page, boolean dataApplied) {
        page.dataApplied = dataApplied;
    }

    static void callHandleDeviceMessage(HomePage page, String first, String second, boolean flag) {
        page.handleDeviceMessage(first, second, flag);
    }

    static void callApplyFunctionIndex(HomePage page, int index) {
        page.applyFunctionIndex(index);
    }

    /**
     * 收起提示卡片并重新计算头部偏移，结束后执行 onFinished
     */
    private void rebasePrompt(Runnable onFinished) {
        // REBASING holds while the card collapses. The state only becomes CONSUMED once the header
        // offset has been recomputed, either right away or in the one-shot layout listener below.
        promptState = PromptState.REBASING;
        bottomViewShown = true;
        // This reads pendingCardCallback before it is cleared a few lines down, so it must stay
        // above that reset.
        restoreHeader(pullExpanded && pendingCardCallback == DragStateTracker.DragSource.PULL);
        activePrompt2 = null;
        echoFileName = null;
        pendingCardCallback = null;
        dragging = false;
        clearPromptCallbacks();
        cancelAnimator();
        if (pullExpanded) {
            anchorOffset = baseOffset;
        }
        updateHeaderOffset();
        View promptView = echoPromptView;
        // With no prompt view or binding there is nothing to re-measure, so the code falls through
        // to the immediate finish at the end.
        if (promptView != null && binding != null && binding.contentContainer != null) {
            ViewGroup.LayoutParams layoutParams = promptView.getLayoutParams();
            int promptHeight;
            if (layoutParams == null) {
                promptHeight = 0;
            } else {
                promptHeight = Math.max(0, layoutParams.height);
            }
            // A card with no height cannot shift the header, so skip the layout round trip and
            // finish synchronously. onFinished then runs before this method returns.
            if (promptHeight == 0) {
                echoPromptView.reset();
                expandLocked = false;
                promptState = PromptState.CONSUMED;
                pullExpanded = false;
                if (onFinished != null) {
                    onFinished.run();
                }
                return;
            }
            // Expansion stays locked until the listener has applied the rebased offset, so header
            // drags cannot act on a stale layout.
            expandLocked = true;
            // Only one rebase listener may be pending. An earlier one is detached so it cannot
            // apply an outdated offset after this one.
            View.OnLayoutChangeListener oldListener = layoutChangeListener;
            if (oldListener != null) {
                binding.contentContainer.removeOnLayoutChangeListener(oldListener);
            }
            // The height is captured before reset(), because the listener runs after the card has
            // shrunk and needs the old height to rebase the offset.
            final int heightBeforeReset = promptHeight;
            View.OnLayoutChangeListener listener = layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                        int oldTop, int oldRight, int oldBottom) {
                    HomePage.this.binding.contentContainer.removeOnLayoutChangeListener(this);
                    // A newer rebasePrompt call may have installed its own listener. The field is
                    // cleared only when it still points at this one.
                    if (getLayoutChangeListener(HomePage.this) == this) {
                        setLayoutChangeListener(HomePage.this, null);
                    }
                    int minOffset = getMinOffset(HomePage.this);
                    int offset = IntMath.rebasedOffset(getStartOffset(HomePage.this), heightBeforeReset,
                            getOffsetLimit(HomePage.this), minOffset);
                    updateDeviceStatus(HomePage.this, offset, false);
                    setExpandLocked(HomePage.this, false);
                    setPromptState(HomePage.this, PromptState.CONSUMED);
                    setPullExpanded(HomePage.this, false);
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            };
            // The listener is attached before reset() and requestLayout() so it catches the layout
            // pass they trigger.
            binding.contentContainer.addOnLayoutChangeListener(listener);
            echoPromptView.reset();
            binding.contentContainer.requestLayout();
            return;
        }
        expandLocked = false;
        promptState = PromptState.CONSUMED;
        pullExpanded = false;
        if (onFinished != null) {
            onFinished.run();
        }
    }

    private void initSyncFileVM() {
        syncFileVM = new SyncFileVM(deviceController);
        HomePageVMManager.getInstance().setSyncFileVM(syncFileVM);
        // The view model and the view adapter both observe the fragment lifecycle and are linked
        // to each other in both directions. They are also registered with HomePageVMManager.
        getLifecycle().addObserver(syncFileVM);
        syncAdapter = new SyncFileViewAdapter(binding, context);
        HomePageVMManager.getInstance().setSyncAdapter(syncAdapter);
        getLifecycle().addObserver(syncAdapter);
        syncFileVM.setViewAdapter(syncAdapter);
        syncAdapter.setViewModel(syncFileVM);
    }

    private void loadRecordFromPen(RecordCallback callback) {
        // This is cleared first so that states other than 1 and 2, and errors before any result,
        // hand null to the callback.
        selectedRecord = null;
        TellaDorManager.getInstance().listenRecordState(new ErrorCallback() {
            @Override
            public void onResult(int s0, String s1) {
                if (1 == s0) {
                    RecordInfo queryRecord = RecordManager.getInstance().queryRecord(
                            RecordFileUtils.buildFileId(s1));
                    if (queryRecord != null) {
                        selectedRecord = queryRecord;

                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        if (extraInfo != null) {
                            extraInfo.getFile().setSynchronizeStatus(0);
                            selectedRecord.setExtrainfo(extraInfo);
                        }
                    } else {
                        selectedRecord = findRecordInfo(HomePage.this, s1);
                        AppLogger.debug("HomePage", "@wubo saveFile insertA1File id:" + selectedRecord.getFileId());
                        RecordManager.getInstance().insertA1Record(selectedRecord);

                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        if (extraInfo != null) {
                            extraInfo.getFile().setSynchronizeStatus(0);
                            selectedRecord.setExtrainfo(extraInfo);
                        }
                    }
                    if (selectedRecord != null) {
                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        if (extraInfo != null) {
                            String fileName = extraInfo.getFile().getFileName();
                            TellaDorManager.getInstance().setLastErrorInfo(fileName);
                            TellaDorManager.getInstance().cancelTrackTask();
                        }
                    }
                } else if (2 == s0) {
                    RecordInfo queryRecord = RecordManager.getInstance().queryRecord(
                            RecordFileUtils.buildFileId(s1));
                    if (queryRecord != null) {
                        selectedRecord = queryRecord;
                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        extraInfo.getFile().setSynchronizeStatus(4);
                        selectedRecord.setExtrainfo(extraInfo);
                    } else {
                        selectedRecord = findRecordInfo(HomePage.this, s1);
                        RecordManager.getInstance().insertA1Record(selectedRecord);
                        DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                        extraInfo.getFile().setSynchronizeStatus(4);
                        selectedRecord.setExtrainfo(extraInfo);
                    }
                    DbExtraInfo extraInfo = selectedRecord.getExtrainfo();
                    String fileName = extraInfo.getFile().getFileName();
                    TellaDorManager.getInstance().setLastErrorInfo(fileName);
                    TellaDorManager.getInstance().getA1TrackInfo();
                } else {
                    selectedRecord = null;
                    TellaDorManager.getInstance().setLastErrorInfo("");
                }
                if (callback != null) {
                    callback.handle(selectedRecord);
                }
            }

            @Override
            public void onError(String s) {
                // Errors report whatever selectedRecord holds at that moment. The last-error info
                // is cleared only when a callback was given.
                if (callback != null) {
                    callback.handle(selectedRecord);
                    TellaDorManager.getInstance().setLastErrorInfo("");
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void autoConnectDevice() {
        // Auto-connect is only tried within 300000 ms (five minutes) of app launch. Later calls,
        // or calls without a login, return at once.
        if (System.currentTimeMillis() - NewMainActivity.appLaunchTime > 300000L) {
            return;
        }

        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        ElsaviaApiClient.getInstance().getBindDevices().U(new ResultCallback<List<BindDeviceEntity>>() {
            @Override
            protected void onSuccess(List<BindDeviceEntity> result) {
                if (result != null && result.size() > 0) {
                    //绑定设备
                    MyDevicesEntity devices = new MyDevicesEntity();
                    AccountManager.getInstance().setM1sdevice(devices);

                    final int len = result.size();

                    boolean topActivity = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
                    // Connection starts only when this page is resumed or echo is enabled, this
                    // activity is on top of the stack, and the pen is not busy. Otherwise loading
                    // is switched off below.
                    if ((isResumed2(HomePage.this) || isEchoEnabled(HomePage.this)) && topActivity &&
                            !TellaDorManager.getInstance().isBusy()) {

                        AppLogger.error("HomePage", "M1sAutoConnect");

                        // boundDevices is replaced with the server list before startAutoConnect
                        // reads it.
                        boundDevices.clear();
                        boundDevices.addAll(result);

                        startAutoConnect(HomePage.this);
                        return;
                    }
                }
                isEchoEnabled(HomePage.this);
                setLoading(HomePage.this, false);
            }

            @Override
            protected void onFailure(String errCode, String msg) {
                // The failure handling is skipped while echo is enabled, but the loading state is
                // cleared on every failure path.
                if (!isEchoEnabled(HomePage.this)) {
                    handleAutoConnectFailure(HomePage.this);
                }
                setLoading(HomePage.this, false);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (!isEchoEnabled(HomePage.this)) {
                    handleAutoConnectFailure(HomePage.this);
                }
                setLoading(HomePage.this, false);
            }
        });
    }

    private void settlePrompt(boolean forwardMinus) {
        // This only acts while the card is DISMISSING and all views exist. In every other case it
        // just releases the expand lock.
        if (echoPromptView == null || bottomViewShown || appBarBehavior == null ||
                promptState != PromptState.DISMISSING) {
            expandLocked = false;
            return;
        }
        int visibleHeightPx = echoPromptView.getExpandedHeightPx();
        // The target never goes past collapsedHeight. With forwardMinus the card slides fully out
        // to minus its visible height. Otherwise it stops at the remaining offset.
        int target = Math.min(collapsedHeight, forwardMinus
                ? -Math.max(0, visibleHeightPx)
                : IntMath.remaining(restoreOffset, getRootScreenY(), visibleHeightPx));
        float startProgress = forwardMinus
                ? IntMath.negativeRatio(collapsedHeight, visibleHeightPx)
                : IntMath.progressFraction(restoreOffset, getEchoPromptScreenY(),
                getRootScreenY(), visibleHeightPx);
        scrollExitProgress = startProgress;
        updateHeaderOffset();
        // If there is no distance left, or the progress already reached 1, the animation is
        // skipped and finished directly.
        if (target == collapsedHeight || startProgress >= 1.0f) {
            finishPromptAnimation();
            return;
        }

        // A running animator is cancelled first, so two animators never drive updateDeviceStatus
        // at once.
        cancelAnimator();
        ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateDeviceStatus(HomePage.this, ((Integer) animation.getAnimatedValue()).intValue(),
                        true);
            }
        });
        // The duration scales with the distance still to go. For example, a start progress of 0.25
        // gives round(260 * 0.75) = 195 ms. The floor of 1 ms keeps it positive when progress is
        // near 1.
        animator.setDuration(Math.max(1, Math.round(260f * (1.0f - startProgress))));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A newer animator may already be stored. The field is cleared only when it is
                // still this one.
                if (getExpandAnimator(HomePage.this) == animation) {
                    setPromptAnimator(HomePage.this, null);
                }
                // resetSyncState runs only on a natural end while still DISMISSING. A cancel or a
                // state change in between skips it.
                if (!cancelled && getPromptState(HomePage.this) == PromptState.DISMISSING) {
                    resetSyncState(HomePage.this);
                }
            }
        });
        promptAnimator = animator;
        animator.start();
    }

    static boolean isPromptShown(HomePage page) {
        return page.promptShown;
    }

    static void setConsumed(HomePage page, boolean consumed) {
        page.consumed = consumed;
    }

    static void callLaunchPage(HomePage page, Activity activity, String value) {
        page.launchPage(activity, value);
    }

    static void callUpdateRecordItem(HomePage page, RecordInfo info) {
        page.updateRecordItem(info);
    }

    /**
     * Home page fragment. It drives the pull-down second floor overlay, the prompt over the app bar,
     * file import progress and errors, and records coming from connected pens.
     */
    private M1sConnectDialog.Builder connectDialog;
    private int promptHeight;
    private float promptProgress;
    private int lastAppBarOffset;
    private FileListModule fileListModule;
    private boolean initialized;
    private HomeSupport homeSupport;
    private boolean promptTouched;
    private boolean promptLocked;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState cardState;
    private SwipeCoordinator swipeCoordinator;
    private UserSessionHelper userSessionHelper;
    private String pendingScope;
    private PendingAction pendingAction;
    private TipsController tipsController;
    private ActionValidator actionValidator;
    private long lastClickTime;
    private boolean dataLoaded;
    private ImportFileManager importFileManager;
    private long lastSyncTime;
    private FileTransferManager fileTransferManager;
    private EchoPromptView echoPromptView;
    private AppBarLayout.Behavior appBarBehavior;
    private ValueAnimator promptAnimator;
    private boolean pageVisible;
    private NewYearDialog newYearDialog;
    private View.OnLayoutChangeListener layoutChangeListener;
    private WebFragment webFragment;
    private boolean pushShown;
    private Disposable disposable;
    private boolean expandLocked;
    boolean hasPendingPrompt;
    private boolean promptAnimating;
    private boolean bottomViewShown;
    private int scrollOffset;
    private final int topMargin;
    private final int contentHeight;
    private final int bottomOffset;
    private final int bottomInset;
    private boolean autoConnectEnabled;
    private boolean deferred;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> promptViews;
    private final int[] anchorLocation;
    private boolean swiping;
    private PromptState promptState;
    private int promptOffset;
    private long lastRefreshTime;
    private boolean resumed;
    private OtaCallback otaCallback;
    private BaseDialog.DialogListener reconnectListener;
    MediaObserver mediaObserver;
    private Runnable pendingRunnable;

    /**
     * restorePrompt moves through RESTORING into PROMPT_IDLE. While the state is RESTORING,
     * DISMISSING or REBASING, a new restore is refused.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    private SwipeTouchHandler.Listener createSwipeCallback() {
        return new SwipeTouchHandler.Listener() {
            @Override
            public boolean canDrag(SwipeTouchHandler.DragState type) {
                // Without the overlay no drag of either kind is possible. Closing needs the
                // overlay open or opening. Opening from a fully settled close needs no edge check.
                // Otherwise the list must be at the edge for the pending prompt (app bar target)
                // or the running sync (recycler view target), and the overlay must be closed or
                // closing.
                TJSecondFloorOverlayView overlay = HomePage.getSecondFloorOverlay(HomePage.this);
                boolean canPull = false;
                if (overlay == null) {
                    return false;
                }
                if (type == SwipeTouchHandler.DragState.CLOSE) {
                    return HomePage.getSecondFloorOverlay(HomePage.this).isOpenOrOpening();
                }
                if (type == SwipeTouchHandler.DragState.OPEN
                        && HomePage.isSyncAllowed(HomePage.this)) {
                    if (HomePage.getSecondFloorOverlay(HomePage.this).isSettledClosed()) {
                        return true;
                    }
                    int visible = HomePage.getVisibleRecordCount(HomePage.this);
                    // canScrollVertically(-1) is false when the list cannot move further up, that
                    // is, when it sits at its top.
                    boolean canScrollUp = binding.recyclerTop.canScrollVertically(-1);
                    boolean mayShowEcho = HomePage.isPendingPrompt(HomePage.this)
                            && SwipeRules.isAtEdge(SwipeRules.ScrollTarget.APP_BAR, visible, canScrollUp);
                    boolean mayShowWarning = HomePage.isSyncing(HomePage.this)
                            && SwipeRules.isAtEdge(SwipeRules.ScrollTarget.RECYCLER_VIEW, visible, canScrollUp);
                    if ((mayShowEcho || mayShowWarning)
                            && HomePage.getSecondFloorOverlay(HomePage.this).isClosedOrClosing()) {
                        canPull = true;
                    }
                }
                return canPull;
            }

            @Override
            public void onDragStart(SwipeTouchHandler.DragState type) {
                // The echo and logout states are captured at drag start, before the overlay is
                // shown.
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.setPromptWillShow(HomePage.this, HomePage.canShowEcho(HomePage.this));
                    HomePage.setPendingLogin(HomePage.this, HomePage.isLogoutPaused(HomePage.this));
                    HomePage.getSecondFloorOverlay(HomePage.this).showIfClosed();
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).collapseIfSettling();
                }
            }

            @Override
            public void onDrag(SwipeTouchHandler.DragState type, float progress) {
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onDragMove(progress);
                    HomePage.refreshTitle(HomePage.this);
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onDragProgress(progress);
                }
            }

            @Override
            public void onRelease(SwipeTouchHandler.DragState type, float velocityX, float velocityY) {
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.setPendingH5Path(HomePage.this, HomePage.getActiveScope(HomePage.this));
                    // The scope and the echo flag are read before the pending flags below are
                    // cleared.
                    String savedScope = HomePage.getSelectedScope(HomePage.this);
                    boolean noEchoSnapshot = HomePage.isEchoPending(HomePage.this);
                    HomePage.setPendingLogin(HomePage.this, false);
                    DragStateTracker.DragSource source = DragStateTracker.DragSource.PULL;
                    HomePage.setPendingPromptItem(HomePage.this, source);
                    // Selection, folder sync and the opened callback run only when the overlay
                    // accepts the pull. On refusal, the pending path and item set above are left
                    // as they are.
                    if (HomePage.getSecondFloorOverlay(HomePage.this).beginPullDrag(velocityX, velocityY, source)) {
                        HomePage.setNoEchoVisible(HomePage.this, noEchoSnapshot);
                        HomePage.setDragging(HomePage.this, false);
                        if (savedScope != null) {
                            HomePage.getSecondFloorOverlay(HomePage.this).applyBusinessSelection(savedScope, false);
                        }
                        HomePage.syncFolderWithKey(HomePage.this, savedScope);
                        HomePage.onSecondFloorOpened(HomePage.this);
                    }
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onTouchDrag(velocityX, velocityY);
                }
            }

            @Override
            public void onCancel(SwipeTouchHandler.DragState type) {
                // Undoes what onDragStart and onRelease set for an open drag, so an abandoned pull
                // leaves no pending login, path or item behind.
                if (type == SwipeTouchHandler.DragState.OPEN) {
                    HomePage.setPendingLogin(HomePage.this, false);
                    HomePage.setPendingH5Path(HomePage.this, null);
                    HomePage.setPendingPromptItem(HomePage.this, null);
                    HomePage.getSecondFloorOverlay(HomePage.this).onDragEnd();
                } else if (type == SwipeTouchHandler.DragState.CLOSE) {
                    HomePage.getSecondFloorOverlay(HomePage.this).onSettleStart();
                }
            }

            @Override
            public SwipeTouchHandler.DragState currentState() {
                if (HomePage.getSecondFloorOverlay(HomePage.this) == null) {
                    return SwipeTouchHandler.DragState.NONE;
                }
                if (HomePage.getSecondFloorOverlay(HomePage.this).isOpenOrOpening()) {
                    return SwipeTouchHandler.DragState.CLOSE;
                }
                if (!HomePage.isSyncAllowed(HomePage.this)) {
                    return SwipeTouchHandler.DragState.NONE;
                }
                if (HomePage.getSecondFloorOverlay(HomePage.this).isSettledClosed()) {
                    return SwipeTouchHandler.DragState.OPEN;
                }
                boolean standardDragAllowed = HomePage.getSecondFloorOverlay(HomePage.this).isClosedOrClosing()
                        && (HomePage.isPendingPrompt(HomePage.this) || HomePage.isSyncing(HomePage.this));
                if (standardDragAllowed) {
                    return SwipeTouchHandler.DragState.OPEN;
                }
                return SwipeTouchHandler.DragState.NONE;
            }
        };
    }

    private void initFileTransfer() {
        fileTransferManager = FileTransferManager.getInstance();
        fileTransferManager.setHandler(handler);
        fileTransferManager.setListener(info -> onTransferEvent(info));
        binding.entryButton.setOnClickListener(view -> onEntryClick(view));
    }

    /**
     * Builds the record for a file taken from the pen. The name must be a timestamp in
     * yyyy_MM_dd_HH_mm_ss form followed by .sbc. That parsed time becomes both the create date and
     * the file's data time, while the start date is the current time. A device type not listed
     * here leaves the remark name empty and the origin and hardware type unset.
     */
    private RecordInfo buildRecordInfo(String fileName) {
        RecordInfo info = new RecordInfo();
        String remarkName = "";
        long createTime = DateTimeUtils.parseTime(fileName.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"));
        String timeText = DateTimeUtils.formatTime(createTime, "M月d日 HH:mm");
        TellaDorManager.DeviceType deviceType = TellaDorManager.getInstance().getDeviceType();
        if (deviceType == TellaDorManager.DeviceType.A1) {
            remarkName = timeText + " A1录音";
            info.setOrigin(Integer.valueOf("6"));
        } else if (deviceType == TellaDorManager.DeviceType.B1) {
            remarkName = timeText + " B1录音";
            info.setOrigin(Integer.valueOf("7"));
        } else if (deviceType == TellaDorManager.DeviceType.H1) {
            remarkName = timeText + " H1录音";
            info.setOrigin(Integer.valueOf("8"));
        } else if (deviceType == TellaDorManager.DeviceType.H1PRO) {
            remarkName = timeText + " H1 Pro录音";
            info.setOrigin(Integer.valueOf("9"));
        }
        info.setRemarkName(remarkName);
        info.setPath(TellaDorManager.RECORD_DIR + fileName.replaceAll(".sbc", ".wav"));
        info.setFileId(RecordFileUtils.createFileId(fileName));
        info.userId = AccountManager.getInstance().getmUserid();
        info.setCreateDate(createTime);
        info.setStartDate(System.currentTimeMillis());
        DbExtraInfo extraInfo = info.getExtrainfo();
        A1FileInfo file = extraInfo.getFile();
        file.setFileName(fileName);
        file.setDataTime(createTime);
        file.setA1FileExist(true);
        if (deviceType == TellaDorManager.DeviceType.A1) {
            file.setHardwareType("a1_hardware");
        } else if (deviceType == TellaDorManager.DeviceType.B1) {
            file.setHardwareType("b1_hardware");
        } else if (deviceType == TellaDorManager.DeviceType.H1) {
            file.setHardwareType("h1_hardware");
        } else if (deviceType == TellaDorManager.DeviceType.H1PRO) {
            file.setHardwareType("h1_pro_hardware");
        }
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        // The serial number is written to both the file info and the record, but only when device
        // info is available.
        if (deviceInfo != null) {
            file.setSn(deviceInfo.getSn());
            info.setSn(deviceInfo.getSn());
        }
        info.setExtrainfo(extraInfo);
        return info;
    }

    /**
     * Interaction state is reset even when there is nothing to submit. Submitting needs both a
     * pending action and a card state. A prepare result of -1 aborts before the card is marked as
     * submitting.
     */
    private void submitPendingAction(boolean confirmed) {
        resetInteractionState();
        // These locals are handed to the validator callback, so it acts on the action, id and user
        // from submission time even if the fields change meanwhile.
        PendingAction action = pendingAction;
        if (action != null && cardState != null) {
            long actionId = action.prepare(confirmed);
            if (actionId == -1L) {
                return;
            }
            cardState = cardState.withSubmitting(true);
            refreshCardState();
            String userId = AccountManager.getInstance().getmUserid();
            ActionValidator validator = actionValidator;
            // Without a validator the action runs at once and the validating state is never shown.
            if (validator == null) {
                executePendingAction(action, actionId, userId, false);
                return;
            }
            showValidating();
            validator.validate(confirmed, result -> onValidateResult(action, actionId, userId, result));
        }
    }

    /**
     * Animates the dragged prompt back to offset 0 and ends in PROMPT_IDLE. It does nothing while
     * a swipe is running, or before both the prompt view and the app bar behavior exist.
     */
    private void restorePrompt() {
        if (echoPromptView != null && !swiping && appBarBehavior != null) {
            PromptState state = promptState;
            // A restore, dismiss or rebase already in flight owns the offset, so another restore
            // request is dropped rather than restarted.
            if (state != PromptState.RESTORING && state != PromptState.DISMISSING && state != PromptState.REBASING) {
                promptState = PromptState.RESTORING;
                promptAnimating = true;
                // Stops the running prompt animation before this one takes over the offset.
                stopPromptAnimation();
                int offset = promptOffset;
                // With the offset already at 0 there is nothing to animate. The prompt settles
                // straight into the same idle state the animator's end would reach.
                if (offset == 0) {
                    promptProgress = 0.0F;
                    promptAnimating = false;
                    promptState = PromptState.PROMPT_IDLE;
                    onPromptRestored();
                    return;
                }
                // Counts the offset down from its current value to 0. The duration is progress
                // times 260 ms, with negative progress counted as 0 and a floor of 1 ms. Progress
                // 0.5 gives 130 ms, progress 1 gives 260 ms, and progress 0 gives 1 ms.
                ValueAnimator animator = ValueAnimator.ofInt(offset, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        HomePage.applyPromptOffset(HomePage.this, (Integer) animation.getAnimatedValue(), true);
                    }
                });
                // Duration scales with how far the prompt had been dragged
                animator.setDuration(Math.max(1L, Math.round(Math.max(0.0F, promptProgress) * 260.0F)));
                animator.addListener(new AnimatorListenerAdapter() {
                    // onAnimationEnd also runs after a cancel, so this flag separates a natural
                    // finish from an interrupted one. Only a natural finish while the state is
                    // still RESTORING settles the prompt.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clear the field only if it still holds this animator, so a newer
                        // animator started after this one keeps its reference.
                        if (HomePage.getPromptAnimator(HomePage.this) == animation) {
                            HomePage.setPromptAnimator(HomePage.this, null);
                        }
                        if (!cancelled && HomePage.getPromptState(HomePage.this) == PromptState.RESTORING) {
                            HomePage.setPromptProgress(HomePage.this, 0.0F);
                            HomePage.setPromptAnimating(HomePage.this, false);
                            HomePage.setPromptState(HomePage.this, PromptState.PROMPT_IDLE);
                            HomePage.dispatchPromptRestored(HomePage.this);
                        }
                    }
                });
                promptAnimator = animator;
                animator.start();
            }
        }
    }

    static boolean isPageVisible(HomePage page) {
        return page.pageVisible;
    }

    static void setCardState(HomePage page, CardInputState state) {
        page.cardState = state;
    }

    static void dispatchAppBarOffset(HomePage page, AppBarLayout appBarLayout, int offset, boolean fromUser) {
        page.onAppBarOffsetChanged(appBarLayout, offset, fromUser);
    }

    static void dispatchScopeSelection(HomePage page, String scope, boolean selected) {
        page.selectScope(scope, selected);
    }

    /**
     * Sends a one-item delete. H1 over BLE is checked before H1 over Wi-Fi, and either one ends
     * here with its result ignored. Any other device goes through PenCommandManager, the only path
     * that logs the outcome.
     */
    private void deleteDeviceFile(String fileName) {
        List<String> list = new ArrayList<>();
        list.add(fileName);
        if (HardwareComponent.getInstance().isH1Ble()) {
            HardwareComponent.getInstance().createBleHandler().deleteFiles(list, new ResultListener<BaseResult>() {
                @Override
                public void onFail(int code, String message) {}

                @Override
                public void onSuccess(BaseResult result) {}
            });
            return;
        }
        if (HardwareComponent.getInstance().isH1Wifi()) {
            HardwareComponent.getInstance().createWifiHandler().deleteFiles(list, new ResultListener<BaseResult>() {
                @Override
                public void onFail(int code, String message) {}

                @Override
                public void onSuccess(BaseResult result) {}
            });
            return;
        }
        PenCommandManager.getInstance().deleteFiles(list, new ResponseHandler<BaseBean>(BaseBean.class) {
            @Override
            protected void onFailure(String code, String info) {
                AppLogger.debug("@tester deleteA1File error:", "code:" + code + "   info:" + info);
            }

            @Override
            protected void onSuccess(BaseBean bean) {
                AppLogger.debug("@tester deleteA1File sucess:", bean.toString());
            }
        });
    }

    private void initReportFile() {
        importFileManager = ImportFileManager.getInstance();
        ImportFileManager.getInstance().setActivity(activityRef.get());
        ImportFileManager.getInstance().setHandler(handler);
        importFileManager.setListener(new ImportFileManager.ImportListener() {
            @Override
            public void onFileCopied(CopyFileBean copyFileBean) {
                if (copyFileBean != null) {
                    // Login and rights are read once, so the auto-transcribe flag and the queueing
                    // at the end use the same answer.
                    boolean isLogin = AccountManager.getInstance().isLogin();
                    boolean hasQuota = QuotaManager.getInstance().hasPositiveRights();
                    //添加到数据库中
                    RecordInfo recordInfos = new RecordInfo();
                    recordInfos.setRemarkName(copyFileBean.getRemarkName());
                    recordInfos.setFileId(AppConfig.generateUuid());
                    // Type 4 files get origin 14 and take their language from the title,
                    // defaulting to "cn". Every other type gets origin 2.
                    if (copyFileBean.getType() == 4) {
                        recordInfos.setOrigin(Integer.parseInt("14"));
                        recordInfos.setOriginLan(TextUtils.isEmpty(copyFileBean.getTitle()) ? "cn" : copyFileBean.getTitle());
                        //外部源文件 登录且有权益时标记为自动转写
                        recordInfos.setAutoTranStatus(isLogin && hasQuota ? "open" : "");
                    } else {
                        recordInfos.setOrigin(Integer.parseInt("2"));
                    }
                    recordInfos.setStartDate(System.currentTimeMillis());
                    recordInfos.setDuration(copyFileBean.getDuration());
                    recordInfos.setPath(copyFileBean.getPath());
                    // The user id is set only for a logged-in user; otherwise the record keeps no
                    // user.
                    if (isLogin) {
                        recordInfos.setUserId(AccountManager.getInstance().getmUserid());
                    }
                    recordInfos.setSize(copyFileBean.getSize());
                    recordInfos.setFolderId(FolderManager.getInstance().getCurrentFolderId());
                    // The list refresh and the type 4 report happen only when the insert succeeds.
                    if (RecordInfoManager.getInstance().insertRecord(recordInfos)) {
                        RecordManager.getInstance().refreshRecord(recordInfos.getFileId());
                        if (copyFileBean.getType() == 4) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("fileName", recordInfos.getRemarkName());
                            map.put("fileId", recordInfos.getFileId());
                            IDataUtils.reportEventInModule("PD0", "PD00012", map);
                        }
                    }
                    //音频文件时 弹出工作菜单
                    if (copyFileBean.getType() != 4) {
                        // Waits 600 ms, then shows the transfer sheet only if the adapter exists,
                        // the network is connected and the fragment is resumed at that moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HomePage.getRecordAdapter(HomePage.this) == null)
                                    return;
                                //有网的时候，弹出公摊列表
                                if (NetworkUtils.isNetworkConnected() && isResumed()) {
                                    HomePage.getRecordAdapter(HomePage.this).showTransferAudioSheet(recordInfos);
                                }
                            }
                        }, 600L);
                    }
                    //外部源文件 登录且有权益时加入自动转写队列
                    if (copyFileBean.getType() == 4 && (isLogin && hasQuota)) {
                        RssAudioAutoTransManager.getInstance().addRecordInfo(recordInfos);
                    }
                }
            }

            @Override
            public void onProgress(int current, int total, int percent) {
                // Progress is applied on the handler and ignored once copying has stopped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ImportFileManager.getInstance().isCopying()) {
                            // The cancel label is enabled only while the handler has neither
                            // message 100 nor 101 queued.
                            if (!handler.hasMessages(101) && !handler.hasMessages(100)) {
                                binding.titleLabel.setEnabled(true);
                            } else {
                                binding.titleLabel.setEnabled(false);
                            }
                            AppLogger.debug("onDownloadStateChanged1111", "onProcess-----" + percent);
                            binding.percentView.setPercentage(percent);
                            if (percent < 100) {
                                if (binding.topLayout.getVisibility() == View.GONE) {
                                    HomePage.setAppBarState(HomePage.this, true, true);
                                } else {
                                    HomePage.setAppBarState(HomePage.this, false, true);
                                }
                                // A total of 1 shows plain text and a total of 0 collapses the
                                // bar. Any other total shows a count, so current 2 of total 5
                                // reads "文件导入中2/5... ".
                                if (total == 1) {
                                    binding.subtitleTwo.setText("文件导入中...");
                                } else if (total == 0) {
                                    HomePage.setAppBarState(HomePage.this, false, false);
                                } else {
                                    binding.subtitleTwo.setText("文件导入中" + current + "/" + total + "... ");
                                }
                            } else {
                                if (binding.topLayout.getVisibility() == View.VISIBLE) {
                                    HomePage.setAppBarState(HomePage.this, true, false);
                                } else {
                                    HomePage.setAppBarState(HomePage.this, false, false);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String code) {
                // Pending message 100 is removed before the error is shown.
                handler.removeMessages(100);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 判断当前 activity 是否处于顶端
                        if (!ActivityStack.isSameTopActivity(activityRef)) {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_import_failed_title));
                        } else {
                            //同步文件失败后的弹框
                            if ("1".equals(code)) {
                                new TjDialog.Builder(activityRef.get())
                                        .setCancelable(true)
                                        .setTitle(null)
                                        .setMessageText(ResourceUtils.getString(R.string.txt_import_failed_message))
                                        .setLeftButton(null, null)
                                        .setRightButtonText(getString(R.string.i_know_it), null)
                                        .create().show();
                            } else if ("2".equals(code)) {
                                new TjDialog.Builder(activityRef.get())
                                        .setTitleBold(true)
                                        .setCancelable(true)
                                        .setTitle(ResourceUtils.getString(R.string.txt_import_failed_title))
                                        .setMessageText(ResourceUtils.getString(R.string.txt_import_failed_format_message))
                                        .setLeftButton(null, null)
                                        .setRightButtonText(getString(R.string.i_know_it), null)
                                        .create().show();
                            }
                        }
                        binding.topLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        //取消传输任务
        binding.titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomePage.getAudioDownloadManager(HomePage.this) != null
                        && HomePage.getAudioDownloadManager(HomePage.this).isActive()) {
                    HomePage.getAudioDownloadManager(HomePage.this).cancel();
                }
                if (HomePage.getImportFileManager(HomePage.this) != null) {
                    HomePage.getImportFileManager(HomePage.this).stopAndReport();
                    binding.topLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Stores the file name first. For H1 over BLE or Wi-Fi it then fetches the file details; every
     * other device stops after storing the name.
     */
    private void handleONewRecFile(NewRecordResult result, RecordInfo recording) {
        AppLogger.debug("HomePage", "onH1NewRecFile  result:" + result + ",recording-->>" + recording);
        TellaDorManager.getInstance().setLastErrorInfo(result.getFileName());
        DeviceCommandModel device;
        if (HardwareComponent.getInstance().isH1Ble()) {
            device = HardwareComponent.getInstance().createBleHandler();
        } else if (HardwareComponent.getInstance().isH1Wifi()) {
            device = HardwareComponent.getInstance().createWifiHandler();
        } else {
            device = null;
        }
        if (device != null) {
            device.getDeviceInfoOf(recording.getA1FileName(), new ResultListener<OneDeviceInfo>() {
                @Override
                public void onFail(int reason, String message) {
                    AppLogger.debug("HomePage", "onH1NewRecFile getOneFileInfo onFail:" + reason);
                }

                @Override
                public void onSuccess(OneDeviceInfo oneDeviceInfo) {
                    recording.setSize(oneDeviceInfo.getSize());
                    // Duration is the size divided by 16 with the remainder dropped, so 32000
                    // gives 2000 and 32010 also gives 2000.
                    recording.setDuration(oneDeviceInfo.getSize() / 16L);
                    DbExtraInfo extraInfo = recording.getExtrainfo();
                    // The sync status is reset to 0 in both the file extra info and the record
                    // before saving, so the two agree.
                    extraInfo.getFile().setSynchronizeStatus(0);
                    recording.setSynchronizeStatus(0);
                    extraInfo.getFile().setA1FileExist(true);
                    recording.setExtrainfo(extraInfo);
                    RecordDbHelper.getInstance().updateRecordInfo(recording);
                    if (HomePage.getSyncFileVM(HomePage.this) != null) {
                        HomePage.getSyncFileVM(HomePage.this).onRecordDownloaded(recording);
                        HomePage.getSyncFileVM(HomePage.this).updateRecordState(0, recording);
                    }
                    WzhLog.d("HomePage", "------- onH1NewRecFile. oneDeviceInfo:" + oneDeviceInfo);
                }
            });
        }
    }

    private int baseOffset;
    private int targetOffset;
    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private int dragThreshold;
    private float dragStartY;
    private FileListModule fileListModule;
    private float promptProgress;
    private boolean hasPendingRecord;
    private PageComponent pageComponent;
    private InputDevicePasswordDialog passwordDialog;
    private boolean dataLoaded;
    private boolean allowPrompt;
    private boolean autoSync;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    /**
     * This holds the follow-up from dismissPrompt while the dismiss animation runs.
     */
    private Runnable pendingDismissRunnable;
    private HomePageConnectVM connectVM;
    private String activeScope;
    private HomePageConnectViewAdapter connectAdapter;
    private String echoFileName;
    private PromptCandidate activePrompt;
    private String previousScope;
    private boolean echoInitStarted;
    private int overlayIndex;
    private String connectedDeviceName;
    private DragStateTracker.DragSource dragSource;
    private GuideController guideController;
    private long lastClickTime;
    private AudioDownloadManager downloadManager;
    private EchoPromptView echoPromptView;
    private MyGridLayoutManager gridLayoutManager;
    private boolean dialogShown;
    private boolean dialogNoTipChecked;
    private RecordController recordController;
    private boolean productListPending;
    private TellaDorActiveDialog.Callback activeDialog;
    private boolean expandLocked;
    private boolean fullyExpanded;
    private int cardHeight;
    private String echoSource;
    private final int promptSpacing;
    private final int promptMinHeight;
    private boolean resumed;
    private boolean deviceConnectPending;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> promptViews;
    private final int[] locationBuffer;
    private boolean promptConsumed;
    /**
     * A negative value means no start offset is pinned for the height animation.
     */
    private int promptStartOffset;
    private PromptState promptState;
    private boolean bottomViewShown;
    private final int dismissDistance;
    private DeviceDialog deviceDialog;
    private StateObserver stateObserver;
    private List<A1File> a1FileList;
    private DeviceCallback deviceCallback;
    private boolean isBound;
    RequestCommandCallBack commandCallBack;
    List<BindDeviceEntity> fetchedDevices;
    Runnable connectCheckRunnable;

    /**
     * dismissPrompt moves the prompt to DISMISSING or CONSUMED, and ignores calls made while in
     * ENTERING, RESTORING, DISMISSING or REBASING.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    public interface RecordCallback {
        void onResult(RecordInfo info);
    }

    static boolean getResumed(HomePage page) {
        return page.resumed;
    }

    static void setDialogNoTipChecked(HomePage page, boolean checked) {
        page.dialogNoTipChecked = checked;
    }

    static void callRefreshData(HomePage page) {
        page.refreshData();
    }

    static void callStartAutoSync(HomePage page) {
        page.startAutoSync();
    }

    // Consumes the echo prompt; a visible prompt is animated away first and the runnable runs afterwards.
    private void dismissPrompt(Runnable runnable, boolean a) {
        // An already consumed prompt runs the follow-up at once, so callers always get their
        // continuation on this path.
        if (promptConsumed) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        PromptState state = promptState;
        // In ENTERING, RESTORING, DISMISSING or REBASING the call is dropped entirely, and the
        // runnable is not run then either.
        if (state != PromptState.ENTERING && state != PromptState.RESTORING) {
            PromptState dismissing = PromptState.DISMISSING;
            if (state != dismissing && state != PromptState.REBASING) {
                fullyExpanded = a;
                // Only the first dismiss captures the scope; a later call keeps the value already
                // saved.
                if (previousScope == null) {
                    previousScope = activeScope;
                }
                View promptView = echoPromptView;
                if (promptView != null && promptView.getVisibility() == View.VISIBLE) {
                    // The runnable is parked in pendingDismissRunnable rather than run now, and
                    // the state moves to DISMISSING so a second call during the animation is
                    // ignored.
                    pendingDismissRunnable = runnable;
                    stopPromptAnimation();
                    promptState = dismissing;
                    expandLocked = true;
                    // The dismiss animation is posted to the next UI-thread message rather than
                    // started inline, after the running animation has been stopped.
                    binding.promptLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            animateDismiss(HomePage.this, a);
                        }
                    });
                    return;
                }
                promptConsumed = true;
                promptState = PromptState.CONSUMED;
                boolean expanded = fullyExpanded;
                // When dismissing from the fully expanded position, the height animation is pinned
                // to start from baseOffset.
                if (expanded) {
                    promptStartOffset = baseOffset;
                }
                // The prompt is saved as user-driven only when it was fully expanded and the drag
                // came from a pull.
                saveUserPrompt(expanded && dragSource == DragStateTracker.DragSource.PULL);
                echoFileName = null;
                previousScope = null;
                dragSource = null;
                updateHeaderOffset();
                // fullyExpanded is cleared only after updateHeaderOffset, so that update still
                // sees the expanded flag.
                fullyExpanded = false;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    private void initDeviceListener() {
        // Only the first call creates and wires the download manager; later calls do nothing.
        if (downloadManager != null) {
            return;
        }
        downloadManager = AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext());
        downloadManager.setHandler(handler);
        downloadManager.setStateListener(state -> onDownloadStateChanged(state));
    }

    private void cleanSyncedRecords(List<RecordInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Each matching record must carry extra info with a file, since both are dereferenced
        // without checks.
        CopyOnWriteArrayList<RecordInfo> tempData = new CopyOnWriteArrayList<>(list);
        for (int i = 0; i < tempData.size(); i++) {
            RecordInfo data = list.get(i);
            A1FileInfo file = data.getExtrainfo().getFile();
            // Only records with origin 6, 7 or 8 whose sync status is 1, 3 or 4 are reset and
            // saved; all others are left as they are.
            if ((TextUtils.equals("6", String.valueOf(data.getOrigin()))
                    || TextUtils.equals("7", String.valueOf(data.getOrigin()))
                    || TextUtils.equals("8", String.valueOf(data.getOrigin())))
                    && (file.getSynchronizeStatus() == 1 || file.getSynchronizeStatus() == 3 || file.getSynchronizeStatus() == 4)) {
                RecordSyncHelper.resetSyncState(data);
                RecordManager.getInstance().save(data);
            }
        }
    }

    /**
     * Synchronized so two stop requests on this fragment cannot run the stop logic at the same
     * time.
     */
    private synchronized void stopRecordAndSave(String filename) {
        // A pen that is neither connected nor connecting through HardwareComponent is stopped
        // through TellaDorManager; otherwise the sync view model stops the recording.
        if (!HardwareComponent.getInstance().isConnected() && !HardwareComponent.getInstance().isConnecting()) {
            AppLogger.debug("HomePage", "录音笔停止录音:" + filename);
            String recordingName = TellaDorManager.getInstance().getRecordingFileName();
            // The name the pen reports as recording wins, and the passed filename is only a
            // fallback when that is empty.
            String stopName = TextUtils.isEmpty(recordingName) ? filename : recordingName;
            TellaDorManager.getInstance().stopRecord(stopName, new TypedResponseCallback<OneDeviceInfo>(OneDeviceInfo.class) {

                @Override
                protected void onFailure(String code, String message) {

                }

                @Override
                protected void onSuccess(OneDeviceInfo info) {
                    RecordInfo recordInfo = getRecordInfo(HomePage.this);
                    if (recordInfo == null) {
                        return;
                    }
                    if (shouldSkipRecord(HomePage.this, filename)) {
                        applyRecordList(HomePage.this, getRecordList(HomePage.this));
                        return;
                    }
                    // The filename must follow yyyy_MM_dd_HH_mm_ss, with an optional ".sbc"
                    // suffix; the suffix is removed before parsing the creation date.
                    recordInfo.setCreateDate(DateTimeUtils.parse(filename.replace(".sbc", ""), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")));
                    recordInfo.setSize(info.getSize());
                    // Duration is the byte size divided by 16, so a size of 160000 gives 10000.
                    recordInfo.setDuration(info.getSize() / 16L);
                    recordInfo.setStartDate(System.currentTimeMillis());
                    DbExtraInfo dbExtraInfo = recordInfo.getExtrainfo();
                    A1FileInfo a1FileInfo = dbExtraInfo.getFile();
                    a1FileInfo.setA1FileExist(true);
                    a1FileInfo.setSynchronizeStatus(0);
                    recordInfo.setExtrainfo(dbExtraInfo);
                    // A remark name the user already gave the stored record with the same file id
                    // is carried over instead of being lost on save.
                    RecordInfo info2 = RecordManager.getInstance().findByFileId(recordInfo.getFileId());
                    if (info2 != null && !TextUtils.isEmpty(info2.getRemarkName())) {
                        recordInfo.setRemarkName(info2.getRemarkName());
                    }
                    // The list, pending count, pen event and sync tip are updated only when the
                    // database save succeeds.
                    boolean recordSuccess = RecordManager.getInstance().save(recordInfo);
                    IDataUtils.saveDeviceInfo(info);
                    if (recordSuccess) {
                        TellaDorManager.getInstance().setRecordState(2);
                        ToastUtil.makeText(ResourceUtils.getString(R$string.record_have_save_device), 0).show();
                        AppLogger.info("HomePage", "stopA1Record onResult: " + info.toString());
                        if (getImportAdapter(HomePage.this) != null) {
                            getImportAdapter(HomePage.this).addRecord(recordInfo);
                        }
                        // The new recording goes to the head of the list and raises the pending
                        // count by one.
                        getRecordList(HomePage.this).add(0, recordInfo);
                        setPendingCount(HomePage.this, getPendingCount(HomePage.this) + 1);
                        EventPoster.post(new PenEvent());
                        applyRecordList(HomePage.this, getRecordList(HomePage.this));
                        // The tip names both pending and syncing counts only while something is
                        // syncing; otherwise it names the pending count alone.
                        if (getSyncingCount(HomePage.this) > 0) {
                            getFileListModule(HomePage.this).setSyncTip(ResourceFormatter.format(R$string.synchronous_tips3,
                                    getPendingCount(HomePage.this), getSyncingCount(HomePage.this)));
                        } else {
                            getFileListModule(HomePage.this).setSyncTip(ResourceFormatter.format(R$string.synchronous_tips2,
                                    getPendingCount(HomePage.this)));
                        }
                    }
                }
            });
            // Both branches send the RTTEnd care-mode event 200 ms later, and only when
            // isHardHeard is set.
            binding.contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AccountManager.getInstance().isHardHeard()) {
                        CareModeHelper.sendEvent(getActivity(), "RTTEnd");
                    }
                }
            }, 200L);
            return;
        }
        syncFileVM.stopRecord(filename);
        binding.contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.getInstance().isHardHeard()) {
                    CareModeHelper.sendEvent(getActivity(), "RTTEnd");
                }
            }
        }, 200L);
    }

    static RecordController getRecordController(HomePage page) {
        return page.recordController;
    }

    static void setDialogShown(HomePage page, boolean shown) {
        page.dialogShown = shown;
    }

    static void callInitEcho(HomePage page) {
        page.initEcho();
    }

    static void callStopAutoSync(HomePage page) {
        page.stopAutoSync();
    }

    private void dismissGuideIfVisible() {
        // The dialog is closed only for overlay index 0 once echo init has started, but the
        // started flag is always cleared.
        if (echoInitStarted && overlayIndex == 0) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        echoInitStarted = false;
    }

    private void initPresenter() {
        fileListModule = new FileListModule(handler);
        fileListModule.bindView(binding, activityRef);
        fileListModule.setListener(new FileListModule.Listener() {
            @Override
            public void onRefreshClick() {
                // The network toast shows only for a logged-in user who is offline; the click is
                // reported in every case.
                if (!NetworkUtils.isConnected() && AccountManager.getInstance().isLogin()) {
                    ToastUtil.makeText(ResourceUtils.getString(R$string.net_error), 0).show();
                }
                IDataUtils.reportClick((Activity) activityRef.get(), "H060001");
            }

            @Override
            public void onShowLoading() {
                // Loading calls are counted so nested show and hide pairs share one dialog.
                setLoadingCount(HomePage.this, getLoadingCount(HomePage.this) + 1);
                if (HomePage.this.dialog != null) {
                    HomePage.this.dialog.show();
                }
            }

            @Override
            public void onRename(String folderId, String name) {
            }

            @Override
            public void onItemSelected(RecordInfo info) {
            }

            @Override
            public void onFileNameResult(RecordInfo info, boolean isSuccess) {
                if (isSuccess) {
                    updateFolderName(HomePage.this, info.getExtrainfo().getFile().getFileName());
                }
            }

            @Override
            public void onSyncRetry(RecordInfo info) {
                // A record that is already syncing is never retried a second time.
                if (RecordSyncHelper.isSyncing(info)) {
                    return;
                }
                if (!HardwareComponent.getInstance().isConnected() && !HardwareComponent.getInstance().isConnecting()) {
                    if (!CollectionUtils.isEmpty(getRecordList(HomePage.this))) {
                        RecordInfo firstRecord = (RecordInfo) getRecordList(HomePage.this).get(0);
                        // An empty list skips this check; a non-empty list whose head has no file
                        // info aborts the retry.
                        if (firstRecord == null || firstRecord.getExtrainfo() == null || firstRecord.getExtrainfo().getFile() == null) {
                            return;
                        }
                    }
                    // Reporting failures, including missing extra info, are swallowed so they
                    // cannot stop the retry.
                    try {
                        IDataUtils.reportDeviceEvent((Activity) activityRef.get(), info.getExtrainfo().getFile().getSn(),
                                info.getRemarkName(), "AH30002", "AH3");
                    } catch (Exception ignored) {
                    }
                    A1DeviceInfo selectedDeviceInfo = TellaDorManager.getInstance().getConnectedDevice();
                    // The retry runs only when the connected pen's serial matches the record's
                    // serial and the record is found in the list.
                    if (selectedDeviceInfo != null && TextUtils.equals(selectedDeviceInfo.getSn(), info.getExtrainfo().getFile().getSn())) {
                        int index = indexOfRecord(HomePage.this, getRecordList(HomePage.this), info);
                        if (index != -1) {
                            loadRecordsWithCallback(HomePage.this, getRecordList(HomePage.this), new RecordCallback() {
                                @Override
                                public void onResult(RecordInfo info) {

                                }
                            });
                            EventBus.getDefault().post(new SyncStateEvent());
                            updateRecordList(HomePage.this, getRecordList(HomePage.this));
                            DbExtraInfo info2 = info.getExtrainfo();
                            if (info2 != null && info2.getFile() != null) {
                                // The record is marked as status 1 and unpaused before it is
                                // saved.
                                info2.getFile().setSynchronizeStatus(1);
                                info2.getFile().setSynchronizePaused(false);
                                info.setExtrainfo(info2);
                            }
                            RecordInfo recordInfo = (RecordInfo) getRecordList(HomePage.this).get(index);
                            recordInfo.setSynchronizeStatus(1);
                            recordInfo.setExtrainfo(info.getExtrainfo());
                            RecordManager.getInstance().save(recordInfo);
                            // The retried record swaps places with the current head, so the old
                            // head takes the retried record's former slot.
                            Collections.swap(getRecordList(HomePage.this), index, 0);
                            applyRecordList(HomePage.this, getRecordList(HomePage.this));
                            if (getImportAdapter(HomePage.this) != null) {
                                getImportAdapter(HomePage.this).notifyChanged();
                            }
                        }
                    }
                    return;
                }
                // With the pen connected, the retry is handed to the sync view model when one
                // exists.
                if (HomePageVMManager.getInstance().getSyncVM() != null) {
                    HomePageVMManager.getInstance().getSyncVM().retrySync(info);
                }
                try {
                    IDataUtils.reportDeviceEvent((Activity) activityRef.get(), info.getExtrainfo().getFile().getSn(),
                            info.getRemarkName(), "AH30002", "AH3");
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onRecordOpen(RecordInfo info) {
                // A missing visitor key counts as visitor, so only non-visitors report the open
                // event.
                if (!SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("source", "1");
                    IDataUtils.reportEvent("AF0", "AF00003", map);
                }
                handleRecordSync(HomePage.this, info);
            }

            @Override
            public void onCustomDialogCreated(CustomDialog dialog1) {
                BaseDbFragment.customDialog = dialog1;
            }

            @Override
            public void onHideLoading() {
                // The counter never drops below zero, and the dialog closes only when it reaches
                // zero before initialization.
                if (getLoadingCount(HomePage.this) > 0) {
                    setLoadingCount(HomePage.this, getLoadingCount(HomePage.this) - 1);
                }
                if (getLoadingCount(HomePage.this) == 0 && !isInitialized(HomePage.this)
                        && HomePage.this.dialog != null && HomePage.this.dialog.isShowing()) {
                    HomePage.this.dialog.dismiss();
                }
            }

            @Override
            public void onDialogCreated(Dialog dialog1) {
                BaseDbFragment.currentDialog = dialog1;
            }

            @Override
            public void onSyncStart(RecordInfo info) {
                try {
                    IDataUtils.reportDeviceEvent((Activity) activityRef.get(), info.getExtrainfo().getFile().getSn(),
                            info.getRemarkName(), "AH30001", "AH3");
                } catch (Exception ignored) {
                }

                // Without a connected or connecting pen, the records are reloaded instead of
                // starting a view-model sync.
                if (!HardwareComponent.getInstance().isConnected() && !HardwareComponent.getInstance().isConnecting()) {
                    loadRecordsWithCallback(HomePage.this, getRecordList(HomePage.this), new RecordCallback() {
                        @Override
                        public void onResult(RecordInfo info) {

                        }
                    });
                    return;
                }
                HomePageVMManager.getInstance().getSyncVM().startSync();
            }
        });
    }

    private void openCareObstacle() {
        Intent intent = new Intent(context, CareObstacleWebActivity.class);
        intent.putExtra("care_h5_type", "1");
        startActivity(intent);
    }

    private CardInputState.AccessLevel getCareState() {
        // A missing visitor key counts as visitor; otherwise the stored device right decides
        // between entitled and unentitled.
        if (SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            return CardInputState.AccessLevel.VISITOR;
        }
        return hasDeviceRight() ? CardInputState.AccessLevel.ENTITLED : CardInputState.AccessLevel.UNENTITLED;
    }

    private void stopSyncRecord(RecordInfo info, RecordCallback recordCallback) {
        setRecordInfo(info);
        TellaDorManager.getInstance().stopSynchronizeRecord(info.getExtrainfo().getFile().getFileName(), new CommandCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The callback is optional; it receives the record on success and null on error.
                if (recordCallback != null) {
                    recordCallback.onResult(info);
                }
            }

            @Override
            public void onProgress(int position) {
            }

            @Override
            public void onError(int code) {
                if (recordCallback != null) {
                    recordCallback.onResult(null);
                }
                AppLogger.info("@devuser stopSnchronizeRecord onError:", "" + code);
            }
        });
    }

    static M1sInfoEntity getM1sInfo(HomePage page) {
        return page.m1sInfo;
    }

    static void setPasswordDialog(HomePage page, InputDevicePasswordDialog dialog) {
        page.passwordDialog = dialog;
    }

    static boolean callIsDeviceConnected(HomePage page) {
        return page.isDeviceConnected();
    }

    static void callStopRecordAndSave(HomePage page, String filename) {
        page.stopRecordAndSave(filename);
    }

    private int dpToPx(float dp) {
        // The result is rounded to the nearest pixel, so 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @SuppressLint("CheckResult")
    private void fetchDeviceRight() {
        // Visitors never query the current user.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getCurrentUser().subscribe(new ResultCallback<CurrentUserEntity>() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
            }

            @Override
            protected void onSuccess(CurrentUserEntity entity) {
                // The device right is granted when the role label contains A, B or H; a null
                // entity yields false.
                boolean right = entity != null && (entity.getUserInfo().getRoleLabel().contains("A")
                        || entity.getUserInfo().getRoleLabel().contains("B")
                        || entity.getUserInfo().getRoleLabel().contains("H"));
                // The right is stored per user id, and a failed request leaves the stored value
                // unchanged.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(),
                        "key_current_device_right" + AccountManager.getInstance().getmUserid(), right);
                refreshFolderView(HomePage.this);
            }
        });
    }

    private String getUserKey() {
        if (!AccountManager.getInstance().isLogin()) {
            // The key is "visitor" when logged out and "account:" followed by the user id
            // otherwise.
            return "visitor";
        }
        return "account:" + AccountManager.getInstance().getmUserid();
    }

    static List getA1FileList(HomePage page) {
        return page.a1FileList;
    }

    static void setBottomViewShown(HomePage page, boolean shown) {
        page.bottomViewShown = shown;
    }

    static boolean callIsRecording(HomePage page) {
        return page.isRecording();
    }

    static String callBuildEchoSummary(HomePage page, List list) {
        return page.buildEchoSummary(list);
    }

    private void postCheckTask() {
        boolean top = ActivityUtils.isForeground(new WeakReference<>(getActivity()));
        // The check is skipped when the page is neither resumed nor waiting on a connect, when it
        // is not in the foreground, or when the pen is busy.
        if ((!resumed && !deviceConnectPending) || !top || TellaDorManager.getInstance().isBusy()) {
            // The pending-connect flag is cleared only on the skip path.
            deviceConnectPending = false;
            return;
        }
        // The check is posted to the handler rather than run inline.
        handler.post(connectCheckRunnable);
    }

    private void initConnectViews() {
        getLifecycle().a(HomePageVMManager.getInstance());
        connectVM = new HomePageConnectVM();
        // The view model and adapter hold references to each other and are both registered with
        // the manager before the lifecycle observes them.
        HomePageConnectViewAdapter adapter = connectAdapter = new HomePageConnectViewAdapter(binding, context);
        connectVM.setViewAdapter(adapter);
        connectAdapter.setViewModel(connectVM);
        HomePageVMManager.getInstance().setConnectVM(connectVM);
        HomePageVMManager.getInstance().setConnectAdapter(connectAdapter);
        getLifecycle().a(connectVM);
        getLifecycle().a(connectAdapter);
    }

    private void openProductList() {
        // The pending flag is cleared before any branch, so a login that never completes does not
        // reopen the list.
        productListPending = false;
        String url = "https://m.vendor.example/Associator/productList.html?cardType="
                + (QuotaManager.getInstance().getRecordCardTime(activityRef.get()) == -1L
                && QuotaManager.getInstance().getEnjoyCardTime(activityRef.get()) >= 0L ? "enjoyCard" : "recordCard");
        if (AccountManager.getInstance().isLogin()) {
            openWebPage(url, true, false);
            return;
        }
        new LoginHelper().checkLogin(getActivity(), new LoginCallback() {
            private void handleLoginResult(String link, boolean handled) {
                if (!handled) {
                    // After login, the dialog is shown only when checkLoginState reports the link
                    // was not handled.
                    callShowDialog(HomePage.this, link, true);
                }
            }

            @Override
            public void onLogin() {
                checkLoginState(HomePage.this, handled -> handleLoginResult(url, handled));
            }
        });
    }

    private int computeHeight() {
        float progress = promptProgress;
        if (progress > 0.0F) {
            int start = promptStartOffset;
            if (start >= 0) {
                // A running prompt animation interpolates from the pinned start offset toward
                // targetOffset; a negative start means nothing is pinned.
                return IntMath.lerp(start, targetOffset, progress);
            }
        }
        return computePromptHeight();
    }

    private void applyPromptCandidate(PromptCandidate candidate) {
        activePrompt = candidate;
        // Once the prompt is consumed, a new candidate starts without the old scope or file name.
        if (promptConsumed) {
            activeScope = null;
            echoFileName = null;
        }
        logPromptState("apply-prompt-candidate");
        checkPendingPrompt();
    }

    static TellaDorActiveDialog.Callback getActiveDialog(HomePage page) {
        return page.activeDialog;
    }

    /**
     * Home page fragment. It keeps the echo prompt state machine, the pull-down second-floor overlay,
     * the function entrances and the device and folder header in step with account, connection and
     * sync events.
     */
    public static ArrayList<RecordInfo> recordList2 = new ArrayList<>();
    private int baseOffset;
    private M1sConnectDialog.Builder connectDialog;
    private int baseHeight;
    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private RecordInfo selectedRecord;
    private int enterStep;
    private float scrollExitProgress;
    private int recordPosition;
    private RecordAdapterHolder deviceController;
    private float headerFraction;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private Runnable pendingRunnable2;
    private String activePrompt2;
    private PromptSession promptSession;
    private String businessId;
    private CustomDialog customDialog;
    private boolean pendingPromptCheck;
    private String pendingEchoTaskId;
    private String pendingEchoUserKey;
    private DragStateTracker.DragSource pendingCardCallback;
    private String currentUserKey;
    private boolean showPromptAfterOverlay;
    private boolean dataStale;
    private boolean overlayOpen;
    private boolean refreshAfterOverlay;
    private EchoPromptView echoPromptView;
    private View preDrawView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private FolderManagerDialog folderDialog;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private WebFragment webFragment;
    FolderInfo currentFolder;
    private io.reactivex.disposables.b_2 disposable;
    private boolean dragStarted;
    private TelladorAutoConnectTopDialog.Builder autoConnectListener;
    private boolean cardDragging;
    private boolean animating;
    private boolean dismissRequested;
    private long lastBindTime;
    private int dragDistance;
    private long lastSyncTime;
    private final int collapseThreshold;
    private final int bottomOffset;
    private final int dragThreshold;
    private final int snapThreshold;
    private boolean dataInitialized;
    private boolean dataApplied;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> dragViews;
    private final int[] anchorLocation;
    private final int[] rootLocation;
    private boolean promptLocked;
    private int restoreOffset;
    private PromptState promptState;
    private boolean echoSyncing;
    private io.reactivex.disposables.a_2 disposables;

    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    public interface RecordCallback2 {
        void handle(RecordInfo recordInfo);
    }

    static void setAutoConnectListener(HomePage page, TelladorAutoConnectTopDialog.Builder listener) {
        page.autoConnectListener = listener;
    }

    static boolean checkRecordAvailable(HomePage page, RecordInfo info) {
        return page.isRecordAvailable(info);
    }

    static void refreshCurrentFolder(HomePage page) {
        page.updateCurrentFolder();
    }

    private EchoRecord findEchoRecord(List<EchoRecord> records, String taskId) {
        // Null-safe: null entries are skipped and the first matching taskId wins.
        if (records == null || taskId == null) return null;
        for (EchoRecord record : records) {
            if (record != null && TextUtils.equals(taskId, record.getTaskId())) {
                return record;
            }
        }
        return null;
    }

    private void updateOverlayBackground() {
        if (binding == null || ((CollapsingRefreshPageBinding) binding).relativeFooter == null) return;
        Drawable bg = ((CollapsingRefreshPageBinding) binding).relativeFooter.getBackground();
        if (bg instanceof GradientDrawable) {
            // mutate() keeps the corner changes from reaching other views that share this
            // drawable's state. Non-gradient backgrounds leave promptBackground unchanged.
            promptBackground = (GradientDrawable) bg.mutate();
            applyCornerRadius(0f);
        }
    }

    private boolean isActivityAlive() {
        Activity activity = activityRef == null ? null : (Activity) activityRef.get();
        return activity != null && PushPermissionChecker.hasPermission(activity);
    }

    private String buildEchoSummary(List<EchoRecord> records) {
        if (records == null || records.isEmpty()) return "count=0";
        // The last element is treated as the latest. Null or empty gives "count=0".
        EchoRecord latest = records.get(records.size() - 1);
        return "count=" + records.size()
                + ", latestType=" + latest.getType()
                + ", latestDate=" + latest.getDate()
                + ", latestConsumed=" + latest.getLocalPromptConsumed();
    }

    static RecordFileAiOrganizeDialog getAiOrganizeDialog(HomePage page) {
        return page.aiOrganizeDialog;
    }

    static void setLastBindTime(HomePage page, long time) {
        page.lastBindTime = time;
    }

    static boolean checkActivityUsable(HomePage page, Activity activity) {
        return page.isActivityUsable(activity);
    }

    static void syncEchoFor(HomePage page, String taskId) {
        page.syncEcho(taskId);
    }

    private int indexOfRecord(List<RecordInfo> records, RecordInfo info) {
        // Iterates over a copy so a concurrent change to records cannot disturb the index loop.
        // The match is by fileId. A null info or no match returns -1.
        CopyOnWriteArrayList<RecordInfo> snapshot = new CopyOnWriteArrayList<>(records);
        if (info != null) {
            for (int i = 0; i < snapshot.size(); i++) {
                if (TextUtils.equals(info.getFileId(), snapshot.get(i).getFileId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean isAtTopNoPrompt() {
        return binding != null
                && ((CollapsingRefreshPageBinding) binding).recyclerTop != null
                && getTopOffset() == 0
                && !((CollapsingRefreshPageBinding) binding).recyclerTop.canScrollVertically(-1);
    }

    private void dispatchFunctionEntrance(FunctionEntranceEntity entity) {
        // Three keys match exactly, while banner and podcast match by substring. A key containing
        // both substrings goes to the banner branch.
        if ("APP_IMPORT".equals(entity.getModelKey())) {
            importRss();
        } else if ("APP_DEVICE".equals(entity.getModelKey())) {
            openDeviceManage();
        } else if ("APP_CAPTION".equals(entity.getModelKey())) {
            startRecordFlow();
        } else if (entity.getModelKey().contains("APP_BANNER")) {
            onFunctionEntranceClick(entity);
        } else if (entity.getModelKey().contains("APP_PODCAST_RSS")) {
            openPodcastRss();
        }
    }

    private int computePromptHeight() {
        // This switch expression covers every PromptState. A new constant must be added here or it
        // will not compile. Only idle returns the full baseHeight, and the settled states return
        // baseOffset.
        return switch (promptState) {
            case ENTERING ->
                    PromptMath.interpolatedStep(baseOffset, baseHeight, (float) enterStep,
                            echoPromptView == null ? 0 : echoPromptView.getExpandedHeightPx());
            case PROMPT_IDLE -> baseHeight;
            case PROMPT_DRAGGING, RESTORING, DISMISSING ->
                    PromptMath.lerpBetweenReversed(baseOffset, baseHeight, scrollExitProgress);
            case NO_PROMPT, REBASING, CONSUMED -> baseOffset;
        };
    }

    private void updateCurrentFolder() {
        FolderInfo folder = FolderManager.getInstance().getCurrentFolder();
        // Same folder id: only the title and icon are refreshed. A different folder, or no current
        // one, also scrolls the list to the top.
        if (currentFolder != null && currentFolder.getFolderId().equals(folder.getFolderId())) {
            currentFolder = folder;
            ((CollapsingRefreshPageBinding) binding).labelText.setText(folder.getFolderName());
            int iconRes = FolderIcons.getFolderTitleIcon(folder.getFolderColor());
            ((CollapsingRefreshPageBinding) binding).iconFive.setImageResource(iconRes);
            return;
        }
        currentFolder = folder;
        ((CollapsingRefreshPageBinding) binding).labelText.setText(folder.getFolderName());
        int iconRes = FolderIcons.getFolderTitleIcon(folder.getFolderColor());
        ((CollapsingRefreshPageBinding) binding).iconFive.setImageResource(iconRes);
        scrollToTop();
    }

    static TelladorAutoConnectTopDialog.Builder getAutoConnectListener(HomePage page) {
        return page.autoConnectListener;
    }

    static void setLastSyncTime(HomePage page, long time) {
        page.lastSyncTime = time;
    }

    static boolean handleContentTouch(HomePage page, View view, MotionEvent event) {
        return page.onContentTouch(view, event);
    }

    static void selectEntrance(HomePage page, FunctionEntranceEntity entity) {
        page.onEntranceSelected(entity);
    }

    private void closeSecondFloor() {
        // The overlayOpen guard lets this be called more than once. refreshAfterOverlay is
        // consumed once. If the overlay is still showing, the prompt refresh is deferred through
        // showPromptAfterOverlay. Otherwise it refreshes only when the page is visible and the
        // card controller exists.
        if (!overlayOpen) return;
        overlayOpen = false;
        if (secondFloorOverlay != null) {
            secondFloorOverlay.closeOverlay();
        }
        onOverlayClosed();
        if (!refreshAfterOverlay) return;
        refreshAfterOverlay = false;
        if (secondFloorOverlay != null && secondFloorOverlay.isShowing()) {
            showPromptAfterOverlay = true;
        } else if (!isHidden() && stackCardController != null) {
            refreshPromptState();
        }
    }

    private boolean canSyncEcho() {
        // The visitor flag defaults to true, so a missing preference counts as a visitor.
        return !SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)
                && AccountManager.getInstance().isLogin()
                && !TextUtils.isEmpty(AccountManager.getInstance().getmUserid());
    }

    private void openDeviceManage() {
        Context activity = getActivity();
        // A bound loop device takes precedence over other connected devices. With neither,
        // hardware selection opens.
        if (activity != null && LoopDeviceManager.getInstance(activity.getApplicationContext()).isBound()) {
            startActivity(new Intent(activity, IflyLoopDeviceManageActivity.class));
            return;
        }
        if (isDeviceConnected()) {
            showConnectedDevice();
        } else {
            openHardwareSelection();
        }
    }

    private int getPromptVisibleHeight() {
        // Distance the prompt sits above the root view's top, floored at 0. For example, root at 0
        // and prompt at -80 gives 80, and prompt at 40 gives 0. Missing views yield 0 on either
        // side.
        return Math.max(0, getRootScreenY() - getEchoPromptScreenY());
    }

    private void syncEcho() {
        syncEcho(false, null);
    }

    static io.reactivex.disposables.a_2 getCompositeDisposable(HomePage page) {
        return page.disposables;
    }

    static void setConnectDialog(HomePage page, M1sConnectDialog.Builder dialog) {
        page.connectDialog = dialog;
    }

    static void refreshEntrancesOf(HomePage page) {
        page.refreshEntrances();
    }

    static boolean tryShowEchoPromptOf(HomePage page) {
        return page.tryShowEchoPrompt();
    }

    private void registerPreDraw() {
        // Only while the overlay is open, and the null check keeps it to a single listener. The
        // listener removes itself on the next pre-draw, and its boolean return decides whether
        // that frame is drawn.
        if (!overlayOpen) return;
        if (preDrawListener == null && binding != null && ((CollapsingRefreshPageBinding) binding).gestureHost != null) {
            final View view = ((CollapsingRefreshPageBinding) binding).gestureHost;
            preDrawView = view;
            preDrawListener = () -> removePreDrawListener(view);
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    private boolean canPullSecondFloor() {
        return isAtTopNoPrompt() && (secondFloorOverlay == null || !secondFloorOverlay.isShowing());
    }

    private void openHardwareSelection() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (AccountManager.getInstance().isLogin()) {
            startActivity(new Intent(activity, HardwareSelectionActivity.class));
        } else {
            new UserSessionHelper().requireLogin(this, new ReadyCallback() {
                @Override
                public void onReady() {
                    // The Handler binds to the looper of the thread running onReady. After login,
                    // the 200ms delay comes before the selection screen opens.
                    new Handler().postDelayed(() -> HomePage.this.startActivity(new Intent(activity, HardwareSelectionActivity.class)), 200L);
                }
            });
        }
    }

    private int getEchoPromptScreenY() {
        if (echoPromptView == null) return 0;
        // anchorLocation and rootLocation are reused on each call to avoid allocating during
        // drags.
        echoPromptView.getLocationOnScreen(anchorLocation);
        return anchorLocation[1];
    }

    private void syncEcho(String taskId) {
        syncEcho(false, taskId);
    }

    static io.reactivex.disposables.b_2 getDisposable(HomePage page) {
        return page.disposable;
    }

    static void setCustomDialog(HomePage page, CustomDialog dialog) {
        page.customDialog = dialog;
    }

    static void updateHeaderOf(HomePage page) {
        page.updateHeader();
    }

    static boolean isEntranceVisibleOf(HomePage page, FunctionEntranceEntity entity) {
        return page.isEntranceVisible(entity);
    }

    private void finishPromptExit() {
        // The runnable is taken and cleared first so it can run at most once, whether the exit is
        // animated or finished right here.
        Runnable runnable = pendingRunnable2;
        pendingRunnable2 = null;
        EchoPromptView promptView = echoPromptView;
        // If the prompt view and its container exist, the exit progress is forced to 1 and the
        // exit animation owns the runnable. The synchronous reset below runs only when there is
        // nothing to animate.
        if (promptView != null && binding != null && ((CollapsingRefreshPageBinding) binding).promptContainer != null) {
            scrollExitProgress = 1.0F;
            promptView.setScrollExitProgress(1.0F);
            applyPromptOffset();
            animatePromptExit(runnable);
            return;
        }
        animating = false;
        promptState = PromptState.CONSUMED;
        // Latched before dismissRequested is cleared at the end. A dismissal resets restoreOffset
        // to baseOffset instead of the prompt height.
        boolean dismissed = dismissRequested;
        if (dismissed) {
            restoreOffset = baseOffset;
        }
        // finishPrompt gets true only for a dismissal whose drag source was PULL.
        finishPrompt(dismissed && pendingCardCallback == DragStateTracker.DragSource.PULL);
        activePrompt2 = null;
        businessId = null;
        pendingCardCallback = null;
        applyPromptOffset();
        dismissRequested = false;
        // Runs last, after the state, ids and offset are reset, so the callback sees the prompt as
        // consumed.
        if (runnable != null) {
            runnable.run();
        }
    }

    private boolean isPromptStable() {
        return promptState == PromptState.NO_PROMPT
                || promptState == PromptState.PROMPT_IDLE
                || promptState == PromptState.CONSUMED;
    }

    private void importRss() {
        // Import is refused while a download, copy or H5 transfer is running. Visitors must accept
        // the agreement first.
        if (AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isActive() || ImportFileManager.getInstance().isCopying() || H5FileTransferManager.getInstance().isBusy()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R$string.txt_rss_import_tip));
            return;
        }
        if (SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(activityRef.get(), () -> onImportAgreed());
        } else {
            startImport();
        }
    }

    private int getRootScreenY() {
        if (binding != null && ((CollapsingRefreshPageBinding) binding).gestureHost != null) {
            ((CollapsingRefreshPageBinding) binding).gestureHost.getRootView().getLocationOnScreen(rootLocation);
            return rootLocation[1];
        }
        return 0;
    }

    private void syncEcho(boolean force) {
        syncEcho(force, null);
    }

    static RecordAdapterHolder getDeviceController(HomePage page) {
        return page.deviceController;
    }

    static void setSelectedRecord(HomePage page, RecordInfo info) {
        page.selectedRecord = info;
    }

    static void logSyncOf(HomePage page, String message) {
        page.logSync(message);
    }

    static void refreshEchoStateOf(HomePage page) {
        page.refreshEchoState();
    }

    private void initWebFragment(String url) {
        AppLogger.info("HomePage", "开始initFragment");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        webFragment = WebFragment.newInstance(url);
        transaction.b(R$id.fl_webview, webFragment).n(webFragment);
        transaction.t(webFragment);
        transaction.h();
    }

    // 拖拽松手：超过阈值则收起提示，否则回弹
    private boolean handleDragRelease() {
        // A release counts as a drag only past the touch slop, with a prompt present, not locked
        // and not animating. Anything else just resets drag state and returns false so the touch
        // is not consumed.
        int touchSlop = ViewConfiguration.get(((CollapsingRefreshPageBinding) binding).gestureHost.getContext()).getScaledTouchSlop();
        if (dragStarted && cardDragging && dragDistance >= touchSlop && echoPromptView != null && !promptLocked && !animating) {
            // The prompt is dismissed or restored by how far it has been pushed above the root
            // top, compared with 50dp.
            boolean shouldDismiss = PromptMath.shouldDismiss(getPromptVisibleHeight(), dpToPx(50.0F));
            // Drag state is reset before the dismiss or restore starts, so a new gesture during
            // the animation starts clean.
            resetDragState();
            if (shouldDismiss) {
                dismissPrompt(() -> {
                    HomePage.setPromptStatus(HomePage.this, ExpandState.ISCOLLAPSEDING);
                    onPromptCollapsed();
                });
            } else {
                restorePrompt();
            }
            return true;
        }
        resetDragState();
        return false;
    }

    private boolean isDeviceConnected() {
        // && binds tighter than ||. The record pen must be both connected and available, while M1s
        // info or a BLE connection alone suffices.
        return m1sInfo != null
                || TellaDorManager.getInstance().isConnected() && TellaDorManager.getInstance().isAvailable()
                || BleDeviceManager.getInstance().isConnected();
    }

    private void openInBrowser(String url) {
        // A null or blank url only logs. A failed browser launch is caught as a RuntimeException
        // and shown as a toast.
        if (hostContext != null && url != null && !url.trim().isEmpty()) {
            AppLogger.info("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 URL=" + url);
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (RuntimeException e) {
                AppLogger.error("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 启动异常=" + e);
                ToastUtil.postShortCustomToast("无法打开商品页面");
            }
            return;
        }
        AppLogger.info("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 跳过 url=" + url);
    }

    private void checkPendingPrompt() {
        // The flag is cleared before the activity check, so a missed chance is not retried.
        if (!pendingPromptCheck) return;
        pendingPromptCheck = false;
        Activity activity = activityRef == null ? null : (Activity) activityRef.get();
        if (activity != null && PushPermissionChecker.hasPermission(activity)) {
            if (promptSession != null && promptSession.isActive()) {
                showPendingPrompt();
            } else {
                showPrompt(true);
            }
        }
    }

    // 同步 Echo 记录；用户切换或强制刷新时清空待处理的任务
    private void syncEcho(boolean force, String taskId) {
        String userKey = getCurrentUserKey();
        boolean userChanged = !TextUtils.equals(currentUserKey, userKey);
        if (userChanged) {
            onUserChanged(userKey);
        }
        // Pending task rules: a user change or a forced sync clears it. A given taskId is stored
        // together with its user key. A plain sync clears it only while the second-floor overlay
        // is not showing, so a task queued behind the overlay survives.
        if (userChanged || force) {
            pendingEchoTaskId = null;
            pendingEchoUserKey = null;
        } else if (taskId != null) {
            pendingEchoTaskId = taskId;
            pendingEchoUserKey = userKey;
        } else if (secondFloorOverlay == null || !secondFloorOverlay.isShowing()) {
            pendingEchoTaskId = null;
            pendingEchoUserKey = null;
        }
        // Visitors, logged-out users and users with an empty id skip the network call. Both flags
        // are reset so nothing waits on a sync that never starts. The prompt is refreshed here
        // only when the user did not change, because a change has already gone through
        // onUserChanged above.
        if (!canSyncEcho()) {
            echoSyncing = false;
            dataStale = false;
            if (!userChanged) {
                refreshPromptState();
            }
            logSync("sync-skipped, reason=visitor-or-not-login");
            return;
        }
        // Set before the sync starts so other code sees it as in flight until one of the callbacks
        // runs.
        echoSyncing = true;
        logSync("sync-start");
        EchoSyncManager.getInstance().sync(userKey,
                result -> onEchoSyncSuccess(userKey, result),
                error -> onEchoSyncError(force, userKey, taskId, error),
                () -> onEchoSyncComplete(userKey));
    }

    static FolderManagerDialog getFolderDialog(HomePage page) {
        return page.folderDialog;
    }

    static void setRecordPosition(HomePage page, int position) {
        page.recordPosition = position;
    }

    static void loadRecordsOf(HomePage page, RecordCallback2 callback) {
        page.loadRecords(callback);
    }

    static void updateEchoEntryOf(HomePage page) {
        page.updateEchoEntry();
    }

    private void updateLayoutOffsets() {
        if (binding == null) return;
        int titleMargin = dpToPx(9.0F);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(hostContext);
        // baseOffset is the status bar height floored at 0. The header is baseOffset plus 48dp,
        // for example 72px plus 144px at density 3 gives 216px.
        baseOffset = Math.max(0, statusBarHeight);
        baseHeight = PromptMath.combine(dpToPx(20.0F), titleMargin);
        // restoreOffset is recomputed only once the header has moved. While locked or hidden it
        // falls back to baseOffset.
        if (headerFraction > 0.0F) {
            boolean locked = dismissRequested || promptLocked;
            boolean promptVisible = echoPromptView != null && echoPromptView.getVisibility() == View.VISIBLE;
            restoreOffset = !locked && promptVisible ? baseHeight : baseOffset;
        }
        CollapsingRefreshPageBinding pageBinding = (CollapsingRefreshPageBinding) binding;
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) pageBinding.titleLayout.getLayoutParams();
        titleParams.topMargin = titleMargin;
        pageBinding.titleLayout.setLayoutParams(titleParams);
        CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) pageBinding.toolbarContent.getLayoutParams();
        toolbarParams.topMargin = baseOffset;
        pageBinding.toolbarContent.setLayoutParams(toolbarParams);
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) pageBinding.headerBackground.getLayoutParams();
        headerParams.height = baseOffset + DisplayUtil.dp2px(48.0F);
        pageBinding.headerBackground.setLayoutParams(headerParams);
        applyPromptOffset();
    }

    private void updateDeviceState() {
        updateDeviceState(false, HomeDeviceState.getInstance().isConnected());
    }

    private boolean isEntranceVisibleOnScreen() {
        if (isResumed() && !isHidden() && binding != null) {
            CollapsingRefreshPageBinding pageBinding = (CollapsingRefreshPageBinding) binding;
            if (pageBinding.entranceList != null && ViewCompat.S(pageBinding.entranceList)
                    && pageBinding.entranceList.getWidth() > 0
                    && pageBinding.entranceList.getHeight() > 0) {
                FragmentActivity activity = getActivity();
                // Under NewMainActivity, the entrance list does not count as visible while that
                // activity's overlay is showing.
                return !(activity instanceof NewMainActivity) || !((NewMainActivity) activity).isOverlayShowing();
            }
        }
        return false;
    }

    private void openPodcastRss() {
        if (AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).isActive() || ImportFileManager.getInstance().isCopying() || H5FileTransferManager.getInstance().isBusy()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R$string.txt_rss_import_tip));
        } else {
            boolean b = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
            HashMap<String, String> map = new HashMap<>();
            map.put("isLogin", AccountManager.getInstance().isLogin() ? "已登录" : "未登录");
            map.put("agreeUserPrivacy", b ? "否" : "是");
            // Reported before the agreement branch, so visitors are counted even if they decline.
            // The same map goes to the agreed callback.
            IDataUtils.reportEventInModule("PD0", "PD00001", map);
            if (b) {
                new UserSessionHelper().showAgreementDialog(activityRef.get(), () -> onPodcastAgreed(map));
            } else {
                openPodcastImport();
            }
        }
    }


    private int baseOffset;
    private int baseHeight;
    private M1sInfoEntity m1sInfo;
    private int secondFloorOffset;
    private float scrollExitProgress;
    private float downX;
    private boolean dragging;
    private boolean allowPrompt;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private SequenceLock bannerLoader;
    private boolean echoPending;
    private int retryCount;
    private String businessId;
    private boolean echoAutoOpened;
    private ExpandState appBarState;
    private long lastClickTime3;
    private EchoPromptView echoPromptView;
    private SwipeTouchHandler bannerRotator;
    private AppBarLayout.Behavior appBarBehavior;
    private boolean refreshAnimating;
    private boolean refreshAnimationDone;
    private WebFragment webFragment;
    private boolean pendingFinish;
    private boolean pendingFinishSuccess;
    private RecordLanguageDialogHelper actionHelper;
    private StoreWebViewBottomFragment storeFragment;
    private BaseDialog floatingHelper;
    private BackUrlParser.BackUrl douyinLinkInfo;
    private RingConnectedTopDialog ringConnectedDialog;
    private long lastSyncTime;
    private long lastBindTime;
    private final int dragThreshold;
    private final List<View> promptViews;
    private final List<Float> echoChildOffsets;
    private final int[] locationBuffer;
    private boolean bottomViewShown;
    private int currentTopHeight;
    private int restoreOffset;
    private PromptState promptState;
    private boolean dailyReportChecked;
    private boolean a1Connected;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    NewFileListener bannerController;
    private CacheHelper cacheHelper;
    private boolean isBound;
    RequestCommandCallBack commandCallback;

    /**
     * setRevealProgress switches between PROMPT_IDLE and PROMPT_DRAGGING, and only while the echo
     * prompt is visible and allowed.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    private void beginLoading() {
        if (stackCardController == null) {
            return;
        }
        lastClickTime3++;
        long token = lastClickTime3;
        String id = businessId;
        stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.LOADING, true);
        refreshStackCard();
        syncFolderCurrent();
        // The token and businessId are captured now, so the check that runs 260 ms later gets the
        // values of this call even if another load has started since; each call bumps
        // lastClickTime3 to give it a new token.
        uiHandler.postDelayed(() -> onQueryFailed(token, id), 260L);
    }

    private void openImportChooser() {
        // pendingKeys is cleared before each of the two reports.
        AppConfig.pendingKeys.clear();
        IDataUtils.reportEventForUser(activityRef.get(), "H050001");
        Intent intent = new Intent(getActivity(), ChooseImportTypeActivity.class);
        intent.putExtra("close", "");
        startActivity(intent);
        AppConfig.pendingKeys.clear();
        IDataUtils.reportModuleEvent(activityRef.get(), "H190001", "H19");
    }

    static BaseDialog getFloatingHelper(HomePage page) {
        return page.floatingHelper;
    }

    static void setAppBarState(HomePage page, ExpandState state) {
        page.appBarState = state;
    }

    static RecordInfo callBuildRecordInfo(HomePage page, String s4) {
        return page.buildRecordInfo(s4);
    }

    static float callComputeHeaderProgress(HomePage page, AppBarLayout layout1, int i4) {
        return page.computeHeaderProgress(layout1, i4);
    }

    /**
     * Only a live lock is acted on. The lock is replaced when its direction differs, and the
     * overlay is refreshed either way. A null or released lock leaves everything untouched.
     */
    private void updateBannerLoader(boolean reversed) {
        SequenceLock lock = bannerLoader;
        if (lock != null && !lock.isReleased()) {
            if (bannerLoader.isReversed() != reversed) {
                bannerLoader.release();
                bannerLoader = new SequenceLock(reversed);
            }
            refreshOverlayState();
        }
    }

    // While the refresh animation is still running, the finish request is remembered and applied later.
    private void completeRefresh(boolean success, boolean defer) {
        // The animation has not finished yet. A deferred finish is only recorded here, and a
        // non-deferred one is dropped.
        if (refreshAnimating && !refreshAnimationDone) {
            if (defer) {
                pendingFinish = true;
                pendingFinishSuccess = success;
            }
            return;
        }
        // The animation has finished, so a deferred request is recorded and then applied at once
        // through finishRefreshAnimation.
        if (refreshAnimationDone) {
            if (defer) {
                pendingFinish = true;
                pendingFinishSuccess = success;
                finishRefreshAnimation();
            }
            return;
        }
        if (binding != null && binding.refreshLayout != null) {
            // Only a layout that is still refreshing is finished. A failed refresh waits 800 ms
            // before closing, while a successful one closes at once.
            if (binding.refreshLayout.getState() != RefreshState.Refreshing) {
                return;
            }
            if (success) {
                binding.refreshLayout.finishRefresh();
            } else {
                binding.refreshLayout.finishRefresh(800);
            }
        }
    }

    private boolean isRecordInFolder(RecordInfo info) {
        List<RecordInfo> records = FolderManager.getInstance().getRecordList("");
        if (records == null) {
            return false;
        }
        for (RecordInfo record : records) {
            // A record matches by its own file id or by the MD5 of the A1 file name. A null list
            // from FolderManager counts as not found.
            if (!record.getFileId().equals(info.getFileId()) && !record.getFileId().equals(Md5Utils.getMd5(info.getA1FileName()))) {
                continue;
            }
            return true;
        }
        return false;
    }

    private void openRecordPage(boolean isCaption) {
        openRecordTranslate(isCaption, false);
    }

    private void retryPendingAction() {
        // The pre-increment allows 11 retries, 80 ms apart. After that, or once echoPending is
        // cleared, both the flag and the counter are reset.
        if (echoPending && ++retryCount < 12) {
            uiHandler.postDelayed(() -> dismissEchoOverlay(), 80L);
        } else {
            echoPending = false;
            retryCount = 0;
        }
    }

    /**
     * Entries without a buried point, or with the activity gone, are not reported. The title extra
     * is added only when present.
     */
    private void trackBuriedPoint(FunctionEntranceEntity entrance) {
        if (entrance == null) {
            return;
        }
        String buriedPoint = entrance.getBuriedPoint();
        if (TextUtils.isEmpty(buriedPoint)) {
            return;
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        HashMap<String, String> extras = new HashMap<>();
        String title = entrance.getBuriedPointTitle();
        if (!TextUtils.isEmpty(title)) {
            extras.put("title", title);
        }
        IDataUtils.reportEvent(activity, buriedPoint, extras);
    }

    static CacheHelper getCacheHelper(HomePage page) {
        return page.cacheHelper;
    }

    static void setRingConnectedDialog(HomePage page, RingConnectedTopDialog dialog) {
        page.ringConnectedDialog = dialog;
    }

    static void callHandleNewH1Record(HomePage page, DeviceFileEntity fileEntity, RecordInfo info) {
        page.handleNewH1Record(fileEntity, info);
    }

    static void callRefreshHomeState(HomePage page) {
        page.refreshHomeState();
    }

    /**
     * The offset is set on the behavior, dependent views are told to follow, and
     * onAppBarOffsetChanged is called directly with the given fromUser flag.
     */
    private void applyHeaderOffset(int offset, boolean fromUser) {
        AppBarLayout.Behavior behavior = appBarBehavior;
        if (behavior != null) {
            if (binding != null && binding.coordinatorLayout != null) {
                behavior.setTopAndBottomOffset(offset);
                binding.coordinatorLayout.dispatchDependentViewsChanged(binding.appBarLayout);
                onAppBarOffsetChanged(binding.appBarLayout, offset, fromUser);
            }
        }
    }

    /**
     * With no device info the method returns silently. A blank firmware version shows a failure
     * toast and sends no request.
     */
    private void checkHardwareUpdate() {
        AppLogger.debug("HomePage", "homepage getNewVersion");
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        if (StringUtils2.isBlank(deviceInfo.getFwVersion())) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.version_fail), 0).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.recorder.example/UpdateService/v1/updates/hardware/deltaPatch/check");
            jsonObject.put("clientVersion", deviceInfo.getFwVersion());
            TellaDorManager.DeviceModel model = TellaDorManager.getInstance().getDeviceModel();
            // Models other than A1, B1, H1 and H1PRO send neither deviceType nor platform.
            if (model == TellaDorManager.DeviceModel.A1) {
                jsonObject.put("deviceType", "A1");
                jsonObject.put("platform", 8);
            } else if (model == TellaDorManager.DeviceModel.B1) {
                jsonObject.put("deviceType", "B1");
                jsonObject.put("platform", 10);
            } else if (model == TellaDorManager.DeviceModel.H1 || model == TellaDorManager.DeviceModel.H1PRO) {
                jsonObject.put("deviceType", "H1");
                jsonObject.put("platform", 20);
            }
        } catch (JSONException e_) {
            AppLogger.error("HomePage", "error ", e_);
        }
        requestWithNetCheck(20312, false, jsonObject.toString());
    }

    private boolean isInSplitOrSmallWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Magic-window mode always counts. Otherwise, only tablets are checked, by multi-window
        // mode or by a window smaller than the real display size.
        if (WindowStateUtils.hasHwMagicWindows(activity.getResources().getConfiguration().toString())) {
            return true;
        }
        if (!DeviceUtils.isTablet(activity)) {
            return false;
        }
        boolean splitModel = activity.isInMultiWindowMode();
        View decorView = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        // Before the decor view has been laid out, its size is 0, so only the multi-window flag
        // decides.
        if (decorView != null && decorView.getWidth() > 0 && decorView.getHeight() > 0) {
            WindowManager wm_ = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm_ == null) {
                return splitModel;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm_.getDefaultDisplay().getRealMetrics(displayMetrics);
            splitModel = splitModel
                    || WindowStateUtils.isBelowTarget(decorView.getWidth(), decorView.getHeight(),
                    displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return splitModel;
    }

    /**
     * Any store sheet and language dialogs are closed first so they do not remain over the
     * recording page. A missing visitor flag counts as visitor, which routes to login instead of
     * recording.
     */
    private synchronized void openRecordTranslate(boolean isCaption, boolean toWriting) {
        if (storeFragment != null) {
            if (storeFragment.isShowing()) {
                storeFragment.dismissAllowingStateLoss();
            }
        }
        if (actionHelper != null) {
            actionHelper.dismissDialogs();
        }
        AppLogger.debug("NFC", "-0---------------------weakReference = ");
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            showLoginGrant(isCaption);
        } else {
            // A running session only brings the existing recording page to the front. There is no
            // launch animation and no event report.
            if (SessionResourceManager.getInstance().isActive()) {
                Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("open_caption", isCaption);
                intent.putExtra("go_know", toWriting);
                startActivity(intent);
                return;
            }
            boolean v2Ready = V2HardwareManager.getInstance(activityRef.get()).isReady();
            if (v2Ready) {
                Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("extra_v2_hardware_recording", true);
                intent.putExtra("open_caption", isCaption);
                intent.putExtra("go_know", toWriting);
                startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                        R.anim.slide_in_bottom, R.anim.stay).toBundle());
                AppConfig.pendingKeys.clear();
                IDataUtils.reportEventForUser(activityRef.get(), "H030001");
            } else if (m1sInfo != null && !AppConfig.flagD) {
                if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 || (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                    openRealTimeTransfer();
                } else {
                    showDevicePasswordDialog(0x64);
                }
            } else {
                AppLogger.debug("NFC", "-0---------------------点击了开始录音 = ");
                AppLogger.info("HomePage", "============== 点击了开始录音");
                HardwareComponent.getInstance().logEvent("HomePage", "ClickStartRecord", TellaDorManager.getInstance().getDeviceModel().toString(), "BLE", "A1Connect:" + a1Connected + ",ConnectType:" + HardwareComponent.getInstance().getType().name());

                Intent intent;
                // An H1 over BLE or Wi-Fi is always reported as connected, whatever a1Connected
                // holds.
                if (!AppConfig.flagD && (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi())) {
                    intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                    ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                    intent.putExtra("a1Connect", true);
                } else {
                    intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                    ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                    intent.putExtra("a1Connect", a1Connected);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("open_caption", isCaption);
                intent.putExtra("go_know", toWriting);
                intent.putExtra("queryA1RecordStatus", getRecordStatusCode());
                startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                        R.anim.slide_in_bottom, R.anim.stay).toBundle());
                AppConfig.pendingKeys.clear();
                IDataUtils.reportEventForUser(activityRef.get(), "H030001");
                if (a1Connected) {
                    IDataUtils.reportH5Started();
                }

                // The footer is hidden 100 ms after the launch is requested, and only if it is
                // currently visible.
                if (binding.constraintFooter.getVisibility() == View.VISIBLE) {
                    binding.constraintFooter.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideBottomViewAnimated(binding.constraintFooter, 0, false);
                        }
                    }, 100);
                }

            }
        }
    }

    private void openDouyinLink() {
        if (douyinLinkInfo == null) {
            return;
        }
        try {
            // With no app able to open the link, a toast is shown instead of crashing.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(douyinLinkInfo.getLabel())));
        } catch (ActivityNotFoundException e) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.back_to_douyin_failed));
        }
    }

    /**
     * Visitors never report, and otherwise only logged-in users do.
     */
    private void reportLoginEvent(Activity activity, int event, boolean isFirstEv, boolean isSecont) {
        if (SharedPrefsUtil.getBoolean3(activity, "th_app_visitor", true)) {
            return;
        }
        if (AccountManager.getInstance().isLogin()) {
            ReportUtils.reportEvent(event, isFirstEv, isSecont);
        }
    }

    static long getLastSyncTime(HomePage page) {
        return page.lastSyncTime;
    }

    static void setStoreFragment(HomePage page, StoreWebViewBottomFragment fragment) {
        page.storeFragment = fragment;
    }

    static void callOpenCareObstacle(HomePage page) {
        page.openCareObstacle();
    }

    private void setTopHeight(int targetHeight) {
        if (binding == null || binding.dividerView == null) {
            return;
        }
        // Clamps to [0, max(baseOffset, baseHeight)]. With 120 and 300, a target of 450 becomes
        // 300 and -20 becomes 0. An unchanged height skips the layout pass.
        int maxHeight = Math.max(baseOffset, baseHeight);
        int clamped = Math.max(0, Math.min(maxHeight, targetHeight));
        if (currentTopHeight == clamped) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.dividerView.getLayoutParams();
        if (params != null && params.height != clamped) {
            params.height = clamped;
            binding.dividerView.setLayoutParams(params);
        }
        // Recorded even when the layout params are null, so a later call with the same height is
        // skipped.
        currentTopHeight = clamped;
    }

    private int getRecordStatusCode() {
        return TellaDorManager.getInstance().getRecordStatus();
    }

    /**
     * Edges count as inside. Raw screen coordinates are compared with the view's screen position,
     * so this works whichever view received the event.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1];
        if (event.getRawX() < startX || event.getRawX() > startX + view.getWidth()) {
            return false;
        }
        if (event.getRawY() < startY || event.getRawY() > startY + view.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Visitors must accept the agreement first, and the flow continues in onDone. Logged-in users
     * go straight on.
     */
    private void startRecordFlow() {
        if (SharedPrefsUtil.getBoolean3(activity, "th_app_visitor", true)) {
            new UserSessionHelper().showAgreementDialog(activity, new DoneCallback() {
                @Override
                public void onDone() {
                    refreshStatus(HomePage.this);

                    if (getM1sInfo(HomePage.this) == null || AppConfig.flagD) {

                        if (!ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName()) && !ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())) {
                            refreshSyncProgress(HomePage.this);
                            if (getStackCard(HomePage.this).shouldShowFirstTimeGuide()) {
                                getStackCard(HomePage.this).showFloatGuide();
                            } else {
                                setViewFlag(HomePage.this, true);
                            }
                        } else {
                            setViewFlag(HomePage.this, true);
                        }
                    } else if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 || (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                        resetPromptView(HomePage.this);

                    } else {
                        applyOffset(HomePage.this, 100);
                    }
                }
            });


        } else {
            reportLoginStatus();
            if (m1sInfo == null || AppConfig.flagD) {
                // If the recording page is already running, it is reopened directly and the
                // first-time guide is skipped.
                if (ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName()) || ActivityStack.isActivityRunning(RecordTranslateActivity.class.getName())) {
                    openRecordPage(true);
                } else {
                    loadHardwareItems();
                    if (actionHelper.shouldShowFirstTimeGuide()) {
                        actionHelper.showFloatGuide();
                    } else {
                        openRecordPage(true);
                    }
                }
            } else if (DeviceState.m1sInfo != null && (DeviceState.m1sInfo.getEncrypt() == 0 || (DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired))) {
                openRealTimeTransfer();
            } else {
                showDevicePasswordDialog(0x64);
            }
        }
    }

    /**
     * Prewarms the daily report page only while dragging, when the user is logged in, the network
     * is up and there are card entries. Any failed condition returns without side effects.
     */
    private void checkDailyReport() {
        if (!isAdded() || dailyReportChecked || !dragging) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        if (stackCardController == null) {
            return;
        }
        CardStackModel.Entries entries = stackCardController.entries;
        if (entries == null || entries.isEmpty()) {
            return;
        }
        DailyReportPrewarmer.getInstance().prewarm(requireContext(), DailyReportActivity.getDailyReportUrl());
    }

    /**
     * Auto-opens the echo prompt at most once per page instance (echoAutoOpened) and at most once
     * per install (the stored flag). This is skipped for visitors, new-user marks, a missing or
     * busy overlay, an active drag or a prompt that is not idle.
     */
    private boolean tryAutoOpenEcho() {
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            return false;
        }
        if (echoAutoOpened) {
            return false;
        }
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "key_echo_first_home_auto_open_done", false)) {
            return false;
        }
        if (NewUserGiftHelper.isAppMarkEmpty(ElsaviaTjApplication.getAppContext())) {
            return false;
        }
        if (!isPromptVisible()) {
            return false;
        }
        if (secondFloorOverlay == null) {
            return false;
        }
        if (bannerRotator != null && bannerRotator.isDragging()) {
            return false;
        }
        if (secondFloorOverlay.isShowingOrExpanded()) {
            return false;
        }
        if (!isPromptIdle()) {
            return false;
        }
        // Both flags are set only after the prompt is shown, so a call that returns early can
        // still auto-open later.
        showEchoPromptFor(InsightViewModel.RevealRequest.FIRST_HOME_AUTO);
        echoAutoOpened = true;
        SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "key_echo_first_home_auto_open_done", true);
        return true;
    }

    static long getLastBindTime(HomePage page) {
        return page.lastBindTime;
    }

    static void callUpdateBannerLoader(HomePage page, boolean reversed) {
        page.updateBannerLoader(reversed);
    }

    static void callOpenProductList(HomePage page) {
        page.openProductList();
    }

    /**
     * Clamps progress to [0, 1], with NaN treated as 0. downX holds the previous progress, so
     * restoreOffset is captured only on the step from 0 to above 0 and reset to -1 once progress
     * returns to 0.
     */
    private void setRevealProgress(float progress) {
        float clamped = Float.isNaN(progress) ? 0f : Math.max(0f, Math.min(1f, progress));
        if (downX <= 0f && clamped > 0f) {
            restoreOffset = currentTopHeight < 0 ? computePromptHeight() : currentTopHeight;
        }
        downX = clamped;
        if (allowPrompt && !bottomViewShown && echoPromptView != null
                && echoPromptView.getVisibility() == View.VISIBLE) {
            scrollExitProgress = clamped;
            echoPromptView.setSecondFloorProgress(clamped);
            promptState = clamped > 0f ? PromptState.PROMPT_DRAGGING : PromptState.PROMPT_IDLE;
        }
        updateHeaderOffset();
        if (clamped <= 0f) {
            restoreOffset = -1;
        }
        // Each prompt view moves by progress times the reveal height, added to its own base
        // offset. For example, at 0.25 with a 1000 px reveal height, 250 px is added. promptViews
        // and echoChildOffsets are matched by index.
        int base = (secondFloorOverlay != null) ? secondFloorOverlay.getRevealHeightPx() : dpToPx(521f);
        int offset = Math.round(clamped * base);
        for (int i = 0; i < promptViews.size(); i++) {
            View v_ = promptViews.get(i);
            v_.setTranslationY(echoChildOffsets.get(i) + offset);
        }
    }



    private M1sConnectDialog.ConnectListener connectListener;
    private M1sInfoEntity m1sInfo;
    private RecordInfo selectedRecord;
    private CustomDialog customDialog;
    private int deviceRecordState;
    private boolean isPaused;
    private boolean pendingEchoRefresh;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private H5FileTransferManager echoAdapter;
    private RecordLanguageDialogHelper actionHelper;
    private List<RecordInfo> recordList;
    private List<A1File> a1FileList;


    private CardInputState stackCardController;


    private FileListModule deviceController;
    private PeriodicReportSnapshot listPresenter;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private String activeScope;
    private String echoFileName;
    private ReportKey activePrompt;
    private enum PromptState { NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED }
    private PromptState promptState;
    private boolean consumed;
    private boolean syncPending;
    private long lastClickTime4;
    private View preDrawView;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private boolean bannerReady;
    private int dragStartY;
    private boolean bottomViewShown;
    private EchoPromptView echoPromptView;
    private AppBarLayout.Behavior appBarBehavior;
    private int collapsedHeight;
    private String echoSource;
    private String currentFolderId;
    private boolean dataStale;
    boolean hasPendingPrompt;
    private boolean initialized;
    private StoreWebViewBottomFragment storeFragment;

/**
 * Resolves the prompt from the record key cached for the current user. If that record is gone, the
 * stale key is dropped and the prompt collapses: the state becomes NO_PROMPT for a null or empty
 * list, otherwise CONSUMED.
 */
private void applyLocalPrompt(List<EchoRecord> actualList) {
  AppLogger.debug("EchoPrompt", "apply-local-prompt, " + buildEchoSummary(actualList));
  String scope = getUserKey();
  String target = KeyValueCache.get(scope);
  EchoRecord c = RecordFinder.findByKey(actualList, target);

  if (c == null) {
    EchoRecord newest = null;
    if (actualList != null && !actualList.isEmpty()) {
      newest = actualList.get(actualList.size() - 1);
    }
    // Only a key that was actually cached is removed, so a missing entry is never written back.
    if (target != null) {
      removePromptIfMatch(scope, target);
    }
    activePrompt = null;
    logPromptState("apply-local-collapse, active-prompt-unavailable");
    activeScope = null;
    echoFileName = null;
    bottomViewShown = true;
    consumed = false;
    promptState = newest == null ? PromptState.NO_PROMPT : PromptState.CONSUMED;
    if (echoPromptView != null) {
      echoPromptView.collapse();
    }
    return;
  }

  String text = ReportSelector.buildPullPrompt(
          c.getType(),
          c.getCreateTime(),
          c.getReportDateListDisplay(),
          System.currentTimeMillis());
  // A null text means the record no longer qualifies for a pull prompt, so its cached key is
  // removed as well and the prompt is treated as consumed.
  if (text == null) {
    logPromptState("apply-local-collapse, invalid-prompt-record");
    removePromptIfMatch(scope, c.getRecordKey());
    activeScope = null;
    echoFileName = null;
    bottomViewShown = true;
    consumed = false;
    promptState = PromptState.CONSUMED;
    if (echoPromptView != null) {
      echoPromptView.collapse();
    }
    return;
  }
  applyPromptCandidate(new ReportKey(scope, c.getRecordKey(),
          c.getTaskId(), text));
}

/**
 * Delivers a queued prompt. A prompt cached under a different account is discarded, and one that
 * cannot be shown yet stays queued for a later call.
 */
private void checkPendingPrompt() {
  if (activePrompt != null && echoPromptView != null) {
    if (!TextUtils.equals(activePrompt.getAccountScope(), getUserKey())) {
      activePrompt = null;
      return;
    }
    if (!shouldShowOverlay()) {
      return;
    }

    final ReportKey pending = activePrompt;
    // Applies at once only when the prompt view is already visible and the bottom view is hidden.
    // Otherwise it waits one frame for layout.
    if (!bottomViewShown && echoPromptView.getVisibility() == View.VISIBLE) {
      activePrompt = null;
      applyEchoPrompt(pending);
    } else {
      echoPromptView.post(new Runnable() {
        @Override
        public void run() {
          // Re-checks after the post. A newer prompt, a cleared one, or a hidden overlay wins over
          // this stale one.
          if (HomePage.accessActivePrompt(HomePage.this) == pending
                  && HomePage.accessShouldShowOverlay(HomePage.this)) {
            HomePage.accessSetActivePrompt(HomePage.this, null);
            HomePage.accessApplyEchoPrompt(HomePage.this, pending);
          }
        }
      });
    }
  }
}

/**
 * Static bridges that let the nested and anonymous callbacks reach private members of this page.
 */
static M1sConnectDialog.ConnectListener accessConnectListener(HomePage page) {
  return page.connectListener;
}

static void accessUpdateDeviceState(HomePage page, int status, boolean show) {
  page.updateDeviceState(status, show);
}

static void accessHandleFunctionEntrance(HomePage page, FunctionEntranceEntity entity) {
  page.handleFunctionEntrance(entity);
}

static CustomDialog accessCustomDialog(HomePage page) {
  return page.customDialog;
}

static void accessOverlayProgress(HomePage page, float progress) {
  page.onOverlayProgress(progress);
}

static void accessBusinessSelected(HomePage page, String businessId) {
  page.onBusinessSelected(businessId);
}

static RecordInfo accessSelectedRecord(HomePage page) {
  return page.selectedRecord;
}

static void accessEchoRecordsLoaded(HomePage page, List list) {
  page.onEchoRecordsLoaded(list);
}

static void accessEchoVisibility(HomePage page, boolean visible) {
  page.updateEchoVisibility(visible);
}

/**
 * Sync results take precedence over the local cache. Any mode other than INCREMENTAL clears the
 * prompt, and only FULL also drops the cached key for this user.
 */
private void applySyncPrompt(PeriodicReportSnapshot snapshot,
                             List<EchoRecord> actualList) {
  AppLogger.debug("EchoPrompt", "apply-sync-prompt, mode="
          + (snapshot == null ? "null" : snapshot.getMode())
          + ", reports=" + (snapshot == null ? 0 : snapshot.copyReports().size())
          + ", " + buildEchoSummary(actualList));
  if (snapshot == null || !"INCREMENTAL".equals(snapshot.getMode())) {
    logPromptState("apply-sync-clear, mode-not-incremental");
    if (snapshot != null && "FULL".equals(snapshot.getMode())) {
      KeyValueCache.remove(getUserKey());
    }
    clearPromptState();
    return;
  }

  ReportSelector.PromptResult result =
          ReportSelector.buildIncrementalPrompt(snapshot.getMode(),
                  snapshot.copyReports(), System.currentTimeMillis());
  // An incremental sync that yields no prompt falls back to the locally cached record.
  if (result == null) {
    applyLocalPrompt(actualList);
    return;
  }

  String scope = getUserKey();
  EchoRecord c = findEchoRecord(actualList, result.getReport().getTaskId());
  // When the report's record has not loaded yet, a synthetic key is built instead. For example,
  // scope "u1" and task "42" give "u1#42".
  String recordKey = c == null
          ? scope + "#" + result.getReport().getTaskId()
          : c.getRecordKey();
  // The key is cached before the consumed check, so the local fallback below resolves against this
  // same record.
  KeyValueCache.put(scope, recordKey);
  if (c != null && c.getLocalPromptConsumed()) {
    logPromptState("apply-sync-clear, candidate-already-consumed");
    applyLocalPrompt(actualList);
    return;
  }
  applyPromptCandidate(new ReportKey(scope, recordKey,
          result.getReport().getTaskId(), result.getText()));
}

private void requestBindingInfo() {
        M1sInfoEntity connectedDeviceEntity = m1sInfo;
        if (connectedDeviceEntity == null) {
            return;
        }

        String id = connectedDeviceEntity.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject json = new JSONObject();
        try {
            String routerUrl = "https://service.example/AppAdaptService/v1/m1s/bindingInfo?snId=" + id + "&macAddr=" + macAddr;
            json.put("requestUrl", routerUrl);
            AppLogger.error("bindinfo", "" + routerUrl);
            requestWithNetCheck(4001, false, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestDeviceOnlineInfo() {
        // Removing message 9 first keeps at most one pending poll. It is re-armed for 10000 ms (10
        // s) only while device info exists.
        handler.removeMessages(9);
        if (m1sInfo == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(9, 10000L);
        m1sInfo.getSn();
        String macAddr = m1sInfo.getMac();
        JSONObject json = new JSONObject();
        try {
            // The serial number comes from M1SConstantConfig.sn, not from m1sInfo.
            String routerUrl = "https://service.example/AppAdaptService/v1/m1s/deviceOnlineInfo?snId=" + M1SConstantConfig.sn
                    + "&macAddr=" + macAddr;
            json.put("requestUrl", routerUrl);
            AppLogger.error("deviceInfo", "" + routerUrl);
            requestWithNetCheck(4004, false, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openRealTimeTransfer() {
        // The same flag also blocks openRecordTranslate, where it is logged as an in-app recording
        // in progress.
        if (AppConfig.flagD) {
            return;
        }
        M1sInfoEntity connectedDeviceEntity = m1sInfo;
        // Free space of 100 or less shows the insufficient-storage message instead of opening the
        // page. A null device skips this check.
        if (connectedDeviceEntity != null && connectedDeviceEntity.getDiskfree() <= 100) {
            handler.sendEmptyMessage(32036); //存储空间不足
            return;
        }
        // Avoids stacking a second transfer page on top of one that is already shown.
        if (ActivityStack.isTopActivity(RealTimeTransferActivity.class.getSimpleName())) {
            return;
        }
        // Sync is signalled before the transfer page starts. The result comes back under request
        // code 2002.
        EventBus.getDefault().post(new SyncEvent());
        Intent intent = new Intent(getActivity(), RealTimeTransferActivity.class);
        intent.putExtra("recordStatus", deviceRecordState);
        startActivityForResult(intent, 2002);
    }

    /**
     * 显示、隐藏顶部布局
     *
     * @param isAnim  显示、隐藏添加动画渐变
     * @param visible
     */
    private void setTopLayoutVisible(boolean isAnim, boolean visible) {
        // Returns early when the layout is already in the target state, so the fade animation does
        // not replay.
        if (visible) {
            if (((CollapsingRefreshPageBinding) binding).topLayout.getVisibility() == View.VISIBLE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_in);
                ((CollapsingRefreshPageBinding) binding).topLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            if (((CollapsingRefreshPageBinding) binding).topLayout.getVisibility() == View.GONE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_out);
                ((CollapsingRefreshPageBinding) binding).topLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
            return;
        }
    }


    /**
     * 尝试用京东App打开视频Banner的链接。
     *
     * @return true 表示已拉起京东App；false 表示未跳转
     */
    private boolean launchBannerLink(FunctionEntranceEntity bannerEntity) {
        String mediaType = bannerEntity.getMediaType();
        String linkUrl = bannerEntity.getLinkUrl();
        String url = LinkUtils.resolveScheme(mediaType, linkUrl);
        // Returns false when no scheme can be resolved or the fragment has no activity, and the
        // caller then handles the link itself.
        if (url != null && activity != null) {
            try {
                final Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // 只定向到京东App
                browser.setPackage("com.jingdong.app.mall");
                // Launches only if the single target package can handle the intent, which avoids
                // ActivityNotFoundException.
                boolean canRedirect = browser.resolveActivity(activity.getPackageManager()) != null;
                AppLogger.debug("AIRingJump", "视频Banner跳转 | 目标=京东App 京东可响应=" + canRedirect
                        + " 协议=" + url
                        + " linkUrl=" + bannerEntity.getLinkUrl());
                if (canRedirect) {
                    startActivity(browser);
                    return true;
                }
            } catch (RuntimeException e) {
                AppLogger.error("AIRingJump", "视频Banner跳转 | 目标=京东App 启动异常=" + e);
            }
            return false;
        }
        AppLogger.debug("AIRingJump", "视频Banner跳转 | 目标=系统浏览器 原因=协议无法生成 scheme=" + url
                + " linkUrl=" + bannerEntity.getLinkUrl());
        return false;
    }

    private void openRecordTranslate() {
        if (AppConfig.flagD) {
            WzhLog.e("lh", "正在app录音禁止跳转");
            return;
        }
        // Does nothing while this event bus reports itself enabled.
        if (EventBus2.getInstance().getEnabled()) {
            return;
        }
        // Open sheets and dialogs are closed before leaving, so they are not left over the page on
        // return.
        BaseNoScrollBottomFragment bottomFragment = storeFragment;
        if (bottomFragment != null && bottomFragment.isShowing()) {
            storeFragment.dismissAllowingStateLoss();
        }
        if (actionHelper != null) {
            actionHelper.dismissDialogs();
        }
        // The top activity, not this fragment's host, is used for the network check and the
        // transition animation.
        if (ActivityStack.getTopActivityRef() == null) {
            return;
        }
        Activity context = (Activity) ActivityStack.getTopActivityRef().get();
        if (!ConnectivityUtils.isNetworkAvailable(context)) {
            return;
        }

        EventBus.getDefault().post(new SyncEvent());
        Intent intent = new Intent(activity, RecordTranslateActivity.class);
        // REORDER_TO_FRONT reuses an existing translate page instead of creating another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("queryA1RecordStatus", getRecordStatusCode());
        intent.putExtra("a1Connect", true);
        startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_bottom, R.anim.stay).toBundle());
        VibratorManager.vibrator(activityRef.get());
        ((CollapsingRefreshPageBinding) binding).constraintFooter.setVisibility(View.GONE);
    }

    /**
     * 显示、隐藏底部布局
     *
     * @param isAnim  显示、隐藏添加动画渐变
     * @param visible
     */
    private void setBottomLayoutVisible(boolean isAnim, boolean visible) {
        // Returns early when the layout is already in the target state, so the fade animation does
        // not replay.
        if (visible) {
            if (((CollapsingRefreshPageBinding) binding).bottomLayout.getVisibility() == View.VISIBLE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_in);
                ((CollapsingRefreshPageBinding) binding).bottomLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (((CollapsingRefreshPageBinding) binding).bottomLayout.getVisibility() == View.GONE)
                return;
            if (isAnim) {
                Animation importAlphaAnim = AnimationUtils.loadAnimation(activityRef.get(), R.anim.import_alpha_out);
                ((CollapsingRefreshPageBinding) binding).bottomLayout.startAnimation(importAlphaAnim);
            }
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.GONE);
        }
    }

    private int getTopOffset() {
        // Before the app bar behavior is attached, the collapsed height stands in as the offset.
        if (appBarBehavior == null) {
            return collapsedHeight;
        }
        return appBarBehavior.getTopAndBottomOffset();
    }

    private void performWithDialog(UserSessionHelper sessionHelper, RecordInfo recordInfo){
        // The record is handed to the callback, which acts on it once the login check completes.
        sessionHelper.checkLogin( getActivity(), new RecordDelayCallback(this, recordInfo));
    }




    private void onConnectDeviceClick() {
        // The hardware component is initialised before its connection type is queried below.
        HardwareComponent.getInstance().init();
        if (m1sInfo != null) {
            if (getActivity() == null){
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AppLogger.error("HomePage", "M1SConstantConfig.m1sInfoEntity != null");
                M1sInfoEntity configEntity = M1SConstantConfig.m1sInfoEntity;
                // The manage page opens directly for encrypt 0, or for encrypt 2 when an update is
                // required. Any other case, including a null config, asks for the password under
                // code 101.
                if (configEntity != null && (configEntity.getEncrypt() == 0 || (M1SConstantConfig.m1sInfoEntity.getEncrypt() == 2 && M1SConstantConfig.updateRequired))) {
                    startActivity(new Intent(activity, M1sManageActivity.class));
                } else {
                    showDevicePasswordDialog(101);
                }
            }
        } else if ((TellaDorManager.getInstance().isBleConnected() &&
                TellaDorManager.getInstance().isSessionActive()) ||
                HardwareComponent.getInstance().isH1Wifi()) {
            if (getActivity() == null){
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                IDataUtils.reportEventWithUser("AH1", "AH10004");
                Intent intent = new Intent(activity, TellaDorManageActivity.class);
                if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi()) {
                    intent = new Intent(activity, TellaDorManageH1Activity.class);
                }

                startActivity(intent);
            }
        } else {
            if (getActivity() == null){
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                IDataUtils.reportEventWithUser("AH1", "AH10006");
                boolean connectedM1s = SharedPrefsUtil.getBoolean3(activity, PrefKeys.tellaDorInfoConnectedM1sKey, false);
                boolean hasAddress = TellaDorManager.getInstance().hasStoredDeviceAddress();
                // A previously stored device address or an earlier M1s connection goes straight to
                // scanning. First-time users get the entry page.
                if (hasAddress || connectedM1s) {
                    //扫描录音笔
                    startActivity(new Intent(activity, TellaDorScanActivity.class));
                } else {
                    startActivity(new Intent(activity, TellaDorEntryActivity.class));
                }

                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00001", "用户点击了连接设备 ", "user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
            }
        }
    }

    /**
     * Waits until the prompt is no longer blocked, polling every 100 ms. Polling stops once the
     * page is paused or its binding is gone, and it must be restarted by another call.
     */
    private void retryPromptLoad() {
        if (!initialized) {
            return;
        }
        if (getPromptBlockReason() != null) {
            if (isResumed()) {
                ViewDataBinding current = binding;
                if (current != null && ((CollapsingRefreshPageBinding) current).refreshLayout != null) {
                    final HomePage self = this;
                    uiHandler.postDelayed(() -> self.retryPromptLoad(), 100L);
                }
            }
            return;
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each step re-checks initialisation, skip and block state, because they may
                // change during the delay.
                if (!HomePage.accessInitialized(HomePage.this)) {
                    return;
                }
                if (HomePage.accessPromptLoadSkipped(HomePage.this)) {
                    return;
                }
                if (HomePage.accessPromptBlockReason(HomePage.this) != null) {
                    // 仍被阻塞，继续轮询
                    if (HomePage.this.isResumed() && HomePage.this.binding != null
                            && ((CollapsingRefreshPageBinding) HomePage.this.binding).refreshLayout != null) {
                        // Here this is the Runnable itself, so the same check is reposted.
                        HomePage.accessUiHandler(HomePage.this).postDelayed(this, 100L);
                    }
                    return;
                }
                HomePage.accessStartPromptLoad(HomePage.this);
            }
        }, 100L);
    }

    /**
     * Loaded records are applied only while the card controller exists and the page is not paused.
     * A load that arrives while paused only marks a pending refresh.
     */
    private void onEchoRecordsLoaded(List<EchoRecord> echoRecords) {
        if (stackCardController != null && !isPaused) {
            PeriodicReportSnapshot taken = listPresenter;
            // The sync snapshot is taken and cleared, so each snapshot is applied at most once.
            listPresenter = null;

            boolean hasSnapshot = taken != null;
            boolean hasRecords = echoRecords != null && !echoRecords.isEmpty();
            boolean wasStale = dataStale;
            // An empty result keeps a stale load in LOADING and a failed request in FAILED,
            // instead of showing an idle empty stack.
            boolean keepLoading = wasStale && !hasSnapshot && !hasRecords;
            boolean keepError = stackCardController.phase
                    == CardInputState.RequestPhase.FAILED && !hasSnapshot && !hasRecords;
            // The stale flag clears only once real data has arrived.
            if (wasStale && (hasSnapshot || hasRecords)) {
                dataStale = false;
            }

            if (!hasSnapshot) {
                // While a sync is pending, the local cache is not used, so an outdated prompt does
                // not flash before the sync result.
                if (syncPending) {
                    logPromptState("local-prompt-suppressed, sync-pending");
                } else {
                    applyLocalPrompt(echoRecords);
                }
            } else {
                syncPending = false;
                applySyncPrompt(taken, echoRecords);
            }

            String frozenSource = echoSource;
            String selected = secondFloorOverlay == null ? null
                    : secondFloorOverlay.getCurrentBusinessId();
            // The pre-incremented counter gives every built snapshot a new, increasing value.
            StackCardRules.StackSnapshot stack = EchoCardMapper.buildSnapshot(echoRecords, ++lastClickTime4);
            CardInputState.TodayCardState today = EchoPresenceChecker.todayCardState(echoRecords);
            // A frozen source wins only for the same user and only if its card is in the new
            // stack. It is used once, then cleared.
            boolean preferSource = frozenSource != null && TextUtils.equals(currentFolderId, getUserKey())
                    && stack.findStackIndex(frozenSource) != -1;
            if (preferSource) { echoSource = null; currentFolderId = null; }

            // The placeholder for today's generating card is never restored as a selection.
            boolean restoreSelection = selected != null && !"echo-today-generating".equals(selected)
                    && stack.findStackIndex(selected) != -1;
            int targetIndex = -1;
            if (preferSource) {
                targetIndex = stack.findStackIndex(frozenSource);
            } else if (today != CardInputState.TodayCardState.MISSING || restoreSelection) {
                targetIndex = restoreSelection ? stack.findStackIndex(selected)
                        : EchoCardMapper.lastIndex(stack);
            }
            CardInputState next = stackCardController.withEntries(stack, targetIndex)
                    .withCount(EchoCardMapper.countUnread(echoRecords)).withTodayCard(today);
            CardInputState.RequestPhase nextPhase = keepLoading ? CardInputState.RequestPhase.LOADING
                    : (keepError ? CardInputState.RequestPhase.FAILED
                        : CardInputState.RequestPhase.IDLE);
            // The phase is set last, after entries, count and today's card.
            stackCardController = next.withPhase(nextPhase, true);
            refreshStackCard();
            // Selection is applied after the stack refresh, so the target card already exists.
            if (preferSource && secondFloorOverlay != null) {
                secondFloorOverlay.applyBusinessSelection(frozenSource, false);
                return;
            }
            if (restoreSelection && secondFloorOverlay != null) {
                secondFloorOverlay.applyBusinessSelection(selected, false);
            }
            return;
        }
        if (isPaused) {
            pendingEchoRefresh = true;
        }
    }

    private void initFileData() {
        // Auto sync is turned off before the listener is registered and the database load starts.
        deviceController.setAutoSyncEnabled(false);
        hasPendingPrompt = true;
        WzhLog.e("API30", "getFileData");
        RecordManager.getInstance().setRecordListener(new RecordListListener(this));
        WzhLog.e("lihua", "initdb");
        RecordManager.getInstance().loadFromDatabase();
    }

    // 移除预绘制监听后，post 到下一帧继续处理
    private boolean removePreDrawListener(View view) {
        // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, so
        // liveness is checked first.
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        preDrawView = null;
        preDrawListener = null;
        final HomePage self = this;
        // Pending state is restored on the next frame. The return of true lets the current draw
        // proceed when it is used as the onPreDraw result.
        view.post(() -> self.restorePendingState());
        return true;
    }

    private void openSearchAudio() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SearchAudioActivity.class);
        startActivity(intent);
        IDataUtils.reportEventForUser(activityRef.get(), "H060002");
        // Pending keys are cleared after the search page is launched.
        AppConfig.pendingKeys.clear();
    }

    // init 状态栏
    private void initStatusBar() {
        StatusBarUtils.setStatusBarDark(getActivity(), false);
        StatusBarUtils.setTransparentStatusBar(getActivity());
        // When the status bar cannot switch to dark mode, a fixed light color is used instead.
        if (!StatusBarUtils.isDarkModeSupported(getActivity(), true)) {
            StatusBarUtils.setStatusBarColor(getActivity(), ResourceUtils.getColor(R.color.color_F0F1F3));
        }
    }


    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private RecordNotifier connectionHelper;
    private int pageState;
    private NewMainActivity mainActivity;
    private float scrollExitProgress;
    private int topHeight;
    private int heightOffset;
    private boolean transferListenerRegistered;
    private boolean expandLocked;
    private PendingAction bannerModel;
    private PeriodicReportSnapshot reportSnapshot;
    private FadeBannerView bannerView;
    private RecordInfoListener hardwarePresenter;
    private long mLastClickTime;
    private FunctionEntrancePresenter functionEntrancePresenter;
    private ImportFileManager dataLoader;
    private AudioDownloadManager downloadManager;
    private H5FileTransferManager echoAdapter;
    private EchoPromptView echoPromptView;
    private MyGridLayoutManager gridLayoutManager;
    private FolderManagerDialog folderDialog;
    private HomePageHeader header;
    private RecordLanguageDialogHelper actionHelper;
    private boolean promptDragEnabled;
    private boolean promptDragStarted;
    private boolean headerExpanded;
    private boolean promptSuppressed;
    private boolean trackVerticalOffset;
    private int dragStartOffset;
    private int dragDistance;
    private int scrollOffset;
    private boolean deviceInfoNeeded;
    private boolean deviceInfoRequested;
    private final TransferSyncManager.StateListener promptListener;
    private boolean bottomViewShown;
    private float promptAlpha;
    private PromptState promptState;
    private IotConnectionManager iotmgr;
    private String currentDeviceId;
    private boolean commandReady;
    private boolean isConnectingIot;
    private int verticalOffset;
    private List<RecordInfo> recordList;
    RequestCommandCallBack commandCallBack;

    /**
     * Lifecycle of the prompt card, from entry through drag, restore or dismiss, to CONSUMED.
     * updatePromptScrollProgress and startPromptDrag act only in the listed subsets.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    public interface RecordCallback {
        void onRecord(RecordInfo recordInfo);
    }

    public interface FileListCallback {
        void onFilesLoaded(List<A1File> list);
    }

    public interface RecordCallback2 {
        void handle(RecordInfo t);
    }

    private void tryToConnectIoTPlat(boolean checkLogined) {
        iotmgr.setListener(this);
        if (!iotmgr.isConnected()) {
            AppLogger.info("HomePage", "tryToConnectIoTPlat isConnectingIot " + isConnectingIot);
            // A second call while a connect is in flight returns here, so connect() and login()
            // are not issued twice. The flag is only set in this method.
            if (isConnectingIot) {
                return;
            }
            isConnectingIot = true;
            iotmgr.connect(activityRef);
            iotmgr.login();
        } else {
            // The notifier is built and initialised once, on the first call that finds the channel
            // already connected. Later calls reuse it.
            if (connectionHelper == null) {
                connectionHelper = RecordNotifier.getInstance(activityRef.get().getApplication());
                connectionHelper.init(activityRef.get().getApplication(), true);
                RecordNotifier.setEnabled(true);
            }
            iotmgr.startListening();

            // Without commandReady the user topic is subscribed first and then the same command is
            // sent. Either path ends in sendDeviceCommand with the caller's flag.
            if (commandReady) {
                sendDeviceCommand(checkLogined);
            } else {
                subscribeAndSendCommand(checkLogined);
            }
        }
    }

    /**
     * These static accessors let the nested callbacks reach private members of the page.
     */
    static AudioDownloadManager accessDownloadManager(HomePage page) {
        return page.downloadManager;
    }

    static void accessUpdateHeaderOffset(HomePage page) {
        page.updateHeaderOffset();
    }

    static void accessSyncRecords(HomePage page, boolean z3, boolean z4) {
        page.syncRecords(z3, z4);
    }

    /**
     * 按折叠进度更新提示卡片顶部圆角
     */
    private void applyCornerRadius(float progress) {
        if (promptBackground == null) {
            return;
        }
        // The radius scales from 32dp by the collapse progress, so with progress 0.5 it is
        // FloatMath.interpolate(32dp, 0.5).
        float cornerRadius = FloatMath.interpolate(dpToPx(32.0F), progress);
        // promptAlpha holds the last radius applied, not an alpha. An unchanged radius returns
        // early, so the drawable and banner clip are not reset on every scroll tick.
        if (Float.compare(promptAlpha, cornerRadius) == 0) {
            return;
        }
        // The eight values are x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Only the top two corners are rounded; the bottom stays square.
        promptBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f});
        promptAlpha = cornerRadius;
        FadeBannerView view = bannerView;
        if (view != null) {
            view.setHeaderCornerClip(cornerRadius);
        }
    }

    /**
     * 返回当前不可操作的原因，可操作时返回 null
     */
    private String getNotReadyReason() {
        // The checks run in a fixed order and the first failure is returned, so each reason
        // implies that all earlier checks passed. A null result means the page can act.
        if (!isResumed()) {
            return "fragment_not_resumed";
        }
        if (isHidden()) {
            return "fragment_hidden";
        }
        ViewDataBinding dataBinding = binding;
        if (dataBinding != null && ((CollapsingRefreshPageBinding) dataBinding).refreshLayout != null) {
            if (!ViewCompat.isAttachedToWindow(((CollapsingRefreshPageBinding) dataBinding).refreshLayout)) {
                return "smart_layout_detached";
            }
            // The user-centre and header checks run only once the refresh layout has a non-zero
            // size. An unmeasured layout reports "smart_layout_unmeasured" before those checks.
            if (((CollapsingRefreshPageBinding) binding).refreshLayout.getWidth() > 0
                    && ((CollapsingRefreshPageBinding) binding).refreshLayout.getHeight() > 0) {
                FragmentActivity activity = getActivity();
                if (activity instanceof NewMainActivity && ((NewMainActivity) activity).isUserCenterOpen()) {
                    return "user_center_open";
                }
                View headerView = header;
                if (headerView == null) {
                    return "header_null";
                }
                if (headerView.getHeight() <= 0) {
                    return "header_unmeasured";
                }
                return null;
            }
            return "smart_layout_unmeasured";
        }
        return "binding_null";
    }

    /**
     * 获取文件夹
     */
    private void fetchRecordPage(boolean isRefresh, AsyncToggle.ToggleCallback callback) {
        ElsaviaApiClient.getInstance().requestFolders(isRefresh).subscribe(new FolderRequestCallback(this, callback), new RequestFailCallback(this, callback));
    }

    @SuppressLint("CheckResult")
    private void enableAutoOrganize() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // The local switch is turned on before the request, so it stays on even if the server call
        // fails. Both failure callbacks are empty.
        SharedPrefsUtil.putBoolean(activityRef.get(), PrefKeys.AUTO_ORGANIZE, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("autoOrganizeSwitch", "on");
        ElsaviaApiClient.getInstance().postSettings(params).subscribe(new ResultCallback<String>() {
            @Override
            protected void onFailure(String code, String message) {}

            @Override
            protected void onSuccess(String result) {
                // The application context is used here because the callback can run after
                // activityRef no longer holds the activity.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getContext(), PrefKeys.AUTO_ORGANIZE, true);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {}
        });
    }

    private void checkRecordingItem(List<RecordInfo> list, RecordInfo info) {
        // The recording state refreshes only if a recording task still exists for this file id.
        if (list != null && info != null && RecordManager.getInstance().getTask(info.getFileId()) != null) {
            updateRecordingState();
        }
    }

    private void unregisterTransferListener() {
        // A second call without a re-register is a no-op, so the listener is never removed twice.
        if (!transferListenerRegistered) {
            return;
        }
        V2HardwareManager.getInstance(ElsaviaTjApplication.getContext()).getTransferSyncManager().removeStateListener(promptListener);
        transferListenerRegistered = false;
    }

    static List accessRecordList(HomePage page) {
        return page.recordList;
    }

    static void accessUpdatePresenterRecords(HomePage page, List list) {
        page.updatePresenterRecords(list);
    }

    static void accessEnableAutoOrganize(HomePage page) {
        page.enableAutoOrganize();
    }

    private void updateHeaderOffset() {
        setTopHeight(computeHeight());
    }

    private void sendDeviceCommand(boolean blocking) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 0);
            data.put("block", 1);
            object.put("data", data.toString());
            // The IoT channel receives only the inner data JSON. The activity path receives the
            // outer object, which holds that JSON as a string under "data".
            if (DeviceState.useIotChannel) {
                iotmgr.sendCommand(62001, data.toString());
            } else {
                // The activity is resolved lazily and cast without a check. This assumes the host
                // is always NewMainActivity.
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(object, blocking);
            }
        } catch (JSONException e) {
            AppLogger.error("HomePage", "", e);
        }
    }

    private static boolean isVisitorMode() {
        // A missing key counts as visitor mode.
        return SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getContext(), "th_app_visitor", true);
    }

    private void handleDeviceStatus(int type) {
        switch (type) {
            // Case 21 re-emits the cached record status as a StatusCode event. Nothing happens if
            // no device info is cached.
            case 21:
                if (m1sInfo != null) {
                    this.onEvent(new StatusCode(m1sInfo.getRecordsta()));
                }
                break;
            case 18:
                //进入设备的实时转写状态
                if (m1sInfo != null) {
                    // An active session on another device blocks entry and shows a prompt instead.
                    if (!StringUtils2.isEmpty(currentDeviceId)) {
                        showOtherAudioTips(currentDeviceId);
                        return;
                    }
                    //磁盘剩余空间不足时不可进入
                    if (m1sInfo.getDiskfree() <= 100) {
                        handler.sendEmptyMessage(32036);
                        return;
                    }

                    // An already-open RealTimeTransferActivity is not started a second time.
                    if (ActivityStack.isActivityOpen(RealTimeTransferActivity.class.getSimpleName())) {
                        return;
                    }
                    // The sync event is posted before the activity is launched. The result returns
                    // with request code 2002.
                    EventBus.getDefault().post(new SyncEvent());

                    Intent intent = new Intent(getActivity(), RealTimeTransferActivity.class);
                    intent.putExtra("recordStatus", m1sInfo.getRecordsta());
                    startActivityForResult(intent, 2002);
                }
                break;
        }
    }

    private void setFooterVisibility(int visibility) {
        ViewDataBinding dataBinding = binding;
        if (dataBinding == null) {
            return;
        }
        ((CollapsingRefreshPageBinding) dataBinding).iconSeven.setVisibility(visibility);
        ((CollapsingRefreshPageBinding) binding).iconEight.setVisibility(visibility);
    }

    static int accessHeightOffset(HomePage page) {
        return page.heightOffset;
    }

    static void accessStartPromptDrag(HomePage page) {
        page.startPromptDrag();
    }

    static void accessHandleCommandResult(HomePage page, int opt, String result) {
        page.handleCommandResult(opt, result);
    }

    private void updatePresenterRecords(List<RecordInfo> list) {
        FunctionEntrancePresenter presenter = functionEntrancePresenter;
        if (presenter != null) {
            presenter.updateRecords(list);
        }
    }

    private void syncDeviceCommand() {
        sendDeviceCommand(true);
    }

    private void onTransferStateChanged(H5FileTransferManager.TransferResult result) {
        // Preparing, transferring and processing all show the import view with progress. Success
        // keeps the same text but calls setEViewVisible with false.
        if (result.getState() == H5FileTransferManager.TransferState.PREPARING
                || result.getState() == H5FileTransferManager.TransferState.TRANSFERRING
                || result.getState() == H5FileTransferManager.TransferState.PROCESSING) {
            setEViewVisible(true, true);
            ((CollapsingRefreshPageBinding) binding).subtitleThree.setText("文件导入中...");

        } else if (result.getState() == H5FileTransferManager.TransferState.SUCCESS) {
            AppLogger.debug("H5Transfer", "转存成功 - orderId: " + result.getOrderId());
            ((CollapsingRefreshPageBinding) binding).subtitleThree.setText("文件导入中...");
            setEViewVisible(true, false);
            ToastUtil.show("文件导入成功");

        } else if (result.getState() == H5FileTransferManager.TransferState.FAILED) {
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.GONE);
            // An empty server message falls back to the generic import-failed string.
            ToastUtil.show(TextUtils.isEmpty(result.getErrorMessage()) ? ResourceUtils.getString(R.string.txt_import_failed_title) : result.getErrorMessage());

        } else {
            ((CollapsingRefreshPageBinding) binding).bottomLayout.setVisibility(View.GONE);
        }
    }

    private void onBindDeviceList(BaseEntity entity) {
        if (entity == null) {
            return;
        }
        List<BindDeviceEntity> biz = ((BindDeviceListEntity) entity).getBiz();
        // Only the first bound device is copied into the static DeviceState. A null or empty list
        // leaves the previous values in place.
        if (biz != null && biz.size() > 0) {
            AppLogger.info("---当前有设备", "---");
            DeviceState.deviceBluetooth = biz.get(0).getDeviceBluetooth();
            DeviceState.snId = biz.get(0).getSnId();
            DeviceState.snIdText = biz.get(0).getSnIdtxt();
            DeviceState.macAddr = biz.get(0).getMacAddr();
            DeviceState.deviceName = biz.get(0).getDeviceName();
            DeviceState.deviceSecret = biz.get(0).getDeviceSecret();
            DeviceState.userDeviceName = biz.get(0).getUserDeviceName();
            DeviceState.userDeviceSecret = biz.get(0).getUserDeviceSecret();
        }
    }

    private synchronized void filterRecordsByDevice(List<RecordInfo> currentRecords) {
        recordList.clear();
        A1DeviceInfo deviceInfo = TellaDorManager.getInstance().getDeviceInfo();
        // Iterating a snapshot keeps a concurrent change to the caller's list from breaking the
        // loop. recordList is cleared first, so with no connected pen (deviceInfo null) it ends up
        // empty.
        for (RecordInfo recordInfo : new CopyOnWriteArrayList<>(currentRecords)) {
            // A record is kept only if it is a pen record, is not yet synchronised, and its file
            // SN equals the connected pen's SN.
            if (RecordFileUtils.isPenRecord(recordInfo) && isUnsynchronized(recordInfo) && deviceInfo != null
                    && TextUtils.equals(deviceInfo.getSn(), recordInfo.getExtrainfo().getFile().getSn())) {
                recordList.add(recordInfo);
            }
        }
    }

    private void updatePromptScrollProgress() {
        if (expandLocked) {
            return;
        }
        if (!bottomViewShown) {
            View promptView = echoPromptView;
            if (promptView != null && promptView.getVisibility() == View.VISIBLE) {
                PromptState state = promptState;
                PromptState idle = PromptState.PROMPT_IDLE;
                // Only the four live prompt states track scroll. NO_PROMPT, ENTERING, REBASING and
                // CONSUMED leave the progress untouched.
                if (state == idle || state == PromptState.PROMPT_DRAGGING || state == PromptState.RESTORING || state == PromptState.DISMISSING) {
                    float progress;
                    // Progress comes from the AppBar offset when trackVerticalOffset is set.
                    // Otherwise it comes from the scroll offset clamped between the min and max
                    // scroll offsets. Both are measured against the prompt's expanded height.
                    if (trackVerticalOffset) {
                        progress = IntMath.exitProgressByOffset(verticalOffset, echoPromptView.getExpandedHeightPx());
                    } else {
                        progress = IntMath.exitProgressByScroll(scrollOffset, getMinScrollOffset(), getMaxScrollOffset(), echoPromptView.getExpandedHeightPx());
                    }
                    scrollExitProgress = progress;
                    PromptState current = promptState;
                    // Any positive progress moves IDLE to DRAGGING, and returning to 0 moves it
                    // back. RESTORING and DISMISSING receive progress updates but no state change
                    // here.
                    if (current == idle && progress > 0.0F) {
                        promptState = PromptState.PROMPT_DRAGGING;
                    } else if (current == PromptState.PROMPT_DRAGGING && progress <= 0.0F) {
                        promptState = idle;
                    }
                    echoPromptView.setScrollExitProgress(progress);
                    updateHeaderOffset();
                }
            }
        }
    }

    static PeriodicReportSnapshot accessReportSnapshot(HomePage page) {
        return page.reportSnapshot;
    }

    static int accessTopHeight(HomePage page) {
        return page.topHeight;
    }

    static void accessRefreshPrompt(HomePage page) {
        page.refreshPrompt();
    }

    static void accessReloadList(HomePage page) {
        page.reloadList();
    }

    private void requestDeviceInfo() {
        boolean alive = ActivityStack.isActivityAlive(new WeakReference<>(getActivity()));
        // The condition groups as (neither flag set) OR activity gone OR pen syncing. Any of these
        // clears deviceInfoRequested and sends nothing, so a pending request is dropped, not
        // deferred.
        if (!deviceInfoNeeded && !deviceInfoRequested || !alive || TellaDorManager.getInstance().isSyncing()) {
            deviceInfoRequested = false;
            return;
        }
        IDataFlowPointManager.addPoint(IDataFlowPointManager.getSessionId(), "1", "F1_0022", ResourceUtils.getString(R.string.enter_device_get_device_info), "", false,
                System.currentTimeMillis());
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("opt", 62001);
            data.put("optnum", 19);
            data.put("block", 1);
            object.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.sendCommands(object, commandCallBack);
    }

    private static void onNoopClick(View view) {}

    private void handleCommandResult(int opt, String result) {
        if (opt == 62001) {
            M1sInfoEntity entity = IotConnectionManager.getInstance().parseResult(M1sInfoEntity.class, null, result);
            // The -1 message is sent for every 62001 reply, before the gate below, so the handler
            // is notified even when the result is discarded.
            handler.sendEmptyMessage(-1);
            IDataFlowPointManager.addPoint(IDataFlowPointManager.getSessionId(), "1", "F1_0029", ResourceUtils.getString(R.string.enter_device_to_m1sCenter), result, false,
                    System.currentTimeMillis());
            boolean alive = ActivityStack.isActivityAlive(new WeakReference<>(getActivity()));
            // This is the same gate as in requestDeviceInfo. A reply that arrives after the page
            // stopped wanting it, after the activity died, or during a pen sync is parsed but
            // never published to DeviceState.m1sInfo.
            if (!deviceInfoNeeded && !deviceInfoRequested || !alive || TellaDorManager.getInstance().isSyncing()) {
                deviceInfoRequested = false;
            } else {
                DeviceState.m1sInfo = entity;
                onEvent(new DeviceStatus(entity, true));
            }
        }
    }

    private void refreshSubscription() {
        subscribeAndSendCommand(true);
    }

    private float computeHeaderProgress(AppBarLayout appBarLayout, int verticalOffset) {
        // With no AppBar, 0 is returned and the corner radius is left as it was.
        if (appBarLayout == null) {
            return 0f;
        }
        View promptView = echoPromptView;
        // The prompt counts toward collapse only while it is laid out with a positive height and
        // the bottom view is not shown. Otherwise progress uses the AppBar range alone.
        boolean promptHandlingActive = promptView != null
                && !bottomViewShown
                && promptView.getLayoutParams() != null
                && echoPromptView.getLayoutParams().height > 0;
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        EchoPromptView prompt = echoPromptView;
        float progress = IntMath.collapseProgress(
                verticalOffset,
                totalScrollRange,
                prompt != null ? prompt.getExpandedHeightPx() : 0,
                promptHandlingActive
        );
        applyCornerRadius(progress);
        return progress;
    }

    static RecordInfoListener accessHardwarePresenter(HomePage page) {
        return page.hardwarePresenter;
    }

    static int accessVerticalOffset(HomePage page) {
        return page.verticalOffset;
    }

    static void accessCancelAndSyncRecords(HomePage page, List list, RecordCallback callback) {
        page.cancelAndSyncRecords(list, callback);
    }

    static void accessScheduleFolderRefresh(HomePage page, String folderId, boolean isParent) {
        page.scheduleFolderRefresh(folderId, isParent);
    }

    /**
     * 开始拖动时记录起点，并判断提示卡片是否可随拖动退出
     */
    private void startPromptDrag() {
        boolean enabled;
        // Drag-to-exit is enabled only with the header expanded, no bottom view, no suppression, a
        // visible prompt, and the state IDLE or DRAGGING.
        if (headerExpanded && !bottomViewShown && !promptSuppressed) {
            PromptState state = promptState;
            View promptView;
            if ((state == PromptState.PROMPT_IDLE || state == PromptState.PROMPT_DRAGGING) && (promptView = echoPromptView) != null
                    && promptView.getVisibility() == View.VISIBLE) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        promptDragEnabled = enabled;
        promptDragStarted = false;
        // Every new drag rebases on the current offset and clears the accumulated distance, even
        // when drag is disabled.
        dragStartOffset = verticalOffset;
        dragDistance = 0;
    }

    private void checkLocationPermission() {
        String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
        AppLogger.info("time1", "--" + System.currentTimeMillis());
        String[] checked = PermissionUtils.checkPermissions(permissions);
        AppLogger.info("time2", "--" + System.currentTimeMillis());
        // Location-dependent work continues only when the returned array is empty. Otherwise the
        // method does nothing.
        if (CollectionUtils.isEmptyArray(checked)) {
            onLocationPermissionGranted();
        }
    }

    private void onLanguageChanged(LanguageItemEntity lang) {
        refreshList(true);
    }

    private void subscribeAndSendCommand(boolean blocking) {
        // The user id is hashed to form the topic key. An empty key skips the subscription, but
        // the command is still sent.
        String userKey = Md5Utils.md5(AccountManager.getInstance().getmUserid());
        if (!StringUtils2.isEmpty(userKey)) {
            subscribeUser(userKey);
        }
        sendDeviceCommand(blocking);
    }

    static PendingAction accessBannerModel(HomePage page) {
        return page.bannerModel;
    }

    static long accessLastClickTime(HomePage page) {
        return page.mLastClickTime;
    }

    static void accessShowPrompt(HomePage page) {
        page.showPrompt();
    }

    static void accessShowEchoDetail(HomePage page, Activity activity, String filePath, String accessToken, boolean isPromptRecord, View rootView, EchoRecord echo) {
        page.showEchoDetail(activity, filePath, accessToken, isPromptRecord, rootView, echo);
    }

    private void startSynchronize() {
        AppLogger.debug("devuser", "beginSnchronize");
        loadDeviceFiles(new FileListCallback() {
            @Override
            public void onFilesLoaded(List<A1File> files) {
                HomePage page = HomePage.this;
                // Pending record work is cancelled and the sync UI is switched on before the file
                // list branches. The cancel callback is deliberately empty.
                HomePage.accessCancelAndSyncRecords(page, HomePage.accessRecordList(page), new RecordCallback() {
                    @Override
                    public void onRecord(RecordInfo info) {}
                });
                HomePage.accessSyncStatusView(HomePage.this).setSyncing(true);
                HomePage.accessSyncStatusView(HomePage.this).setSyncTip(StringUtils2.getString(R.string.synchronous_tips1));
                if (HomePage.accessHardwarePresenter(HomePage.this) != null) {
                    HomePage.accessHardwarePresenter(HomePage.this).setData(new ArrayList<>());
                }
                if (!CollectionUtils.isEmpty(files)) {
                    HomePage.accessQueryRecordingInfo(HomePage.this, new RecordCallback2() {
                        @Override
                        public void handle(RecordInfo info) {
                            AppLogger.debug("devuser", "recording:" + info + ",fileList:" + String.valueOf(files));
                            HomePage.accessSyncWithFiles(HomePage.this, info, files);
                        }
                    });
                } else {
                    // With no files on the pen, the sync state is cleared before the recording
                    // info is queried.
                    TellaDorManager.getInstance().clearSyncState();
                    HomePage.accessQueryRecordingInfo(HomePage.this, new RecordCallback2() {
                        @Override
                        public void handle(RecordInfo info) {
                            HomePage.accessSyncWithoutFiles(HomePage.this, info);
                        }
                    });
                }
            }
        });
    }

    private void clearPendingTransfer() {
        applyPendingTransfer(null);
    }

    private void onDownloadStateChanged(DownloadEvent process) {
        // Only SUCCESS, ERROR and CANCELLED reset the manager to IDLE. The final branch updates
        // the views but leaves the state as it was.
        if (process.getState() == AudioDownloadManager.DownloadState.PREPARING || process.getState() == AudioDownloadManager.DownloadState.DOWNLOADING) {
            ((CollapsingRefreshPageBinding) binding).titleLabel.setEnabled(true);
            int progress = process.getProgress();
            AppLogger.debug("onDownloadStateChanged", "onProcess-----" + progress);
            ((CollapsingRefreshPageBinding) binding).percentView.setPercentage(progress);
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.VISIBLE);
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件下载中...");
        } else if (process.getState() == AudioDownloadManager.DownloadState.SUCCESS) {
            AppLogger.debug("onDownloadStateChanged", "SUCCESS-----" + process.getFilePath());
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件下载完成");
            File file = new File(process.getFilePath());
            List<Uri> list = new ArrayList<>();
            // The downloaded file is shared through the FileProvider authority, and the state is
            // reset before import. A failure in getUriForFile leaves the state unchanged.
            list.add(FileProvider.getUriForFile(activityRef.get(), "com.elsavia.fileprovider", file));
            downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);
            dataLoader.importFiles(list, 4, process.getFileName());
        } else if (process.getState() == AudioDownloadManager.DownloadState.ERROR) {
            AppLogger.debug("onDownloadStateChanged", "ERROR-----" + process.getErrorMessage() + "----state---" + process.getState());

            ((CollapsingRefreshPageBinding) binding).percentView.setPercentage(0.0F);
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件导入中...");
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
            downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);

            ToastUtil.show(ResourceUtils.getString(R.string.txt_import_failed_title));

        } else if (process.getState() == AudioDownloadManager.DownloadState.CANCELLED) {
            AppLogger.debug("onDownloadStateChanged", "CANCELLED---state--" + process.getState());
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
            downloadManager.setState(AudioDownloadManager.DownloadState.IDLE);
        } else {
            AppLogger.debug("onDownloadStateChanged", "default-----" + process.getState());
            ((CollapsingRefreshPageBinding) binding).percentView.setPercentage(0.0F);
            ((CollapsingRefreshPageBinding) binding).subtitleTwo.setText("文件导入中...");
            ((CollapsingRefreshPageBinding) binding).topLayout.setVisibility(View.GONE);
        }
    }

    public static ArrayList<RecordInfo> recordList2 = new ArrayList<>();
    private M1sConnectDialog.Builder connectDialog;
    private M1sInfoEntity m1sInfo;
    private GradientDrawable promptBackground;
    private RecordInfo selectedRecord;
    private int promptTop;
    private NewMainActivity mainActivity;
    private FileListModule deviceController;
    private TellaDorOnlineDialog.Builder penOnlineCallback;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private ReportKey activePrompt;
    private String activePrompt2;
    private FunctionEntranceEntity functionEntrance;
    private long lastClickTime2;
    private boolean isEmpty;
    private WifiFastTransferAutoHelper wifiTransferHelper;
    private boolean isDestroyedFlag;
    private boolean isPaused;
    private EchoPromptView echoPromptView;
    private MyGridLayoutManager gridLayoutManager;
    private AppBarLayout.Behavior appBarBehavior;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private ValueAnimator promptAnimator;
    private NewYearDialog newYearDialog;
    private WebFragment webFragment;
    private RecordNotifier recordNotifier;
    private boolean isFirstInit;
    private boolean needFirstRefresh;
    private BackUrlParser.BackUrl douyinLinkInfo;
    private boolean isDragging;
    private boolean isDragHandled;
    private boolean consumed;
    private RingConnectedTopDialog ringConnectedDialog;
    private boolean isFront;
    private int lastTouchY;
    private int dragDistance;
    private int promptHeight;
    private String userId;
    private final int touchSlop;
    private final int dismissDistance;
    private boolean resumed;
    private boolean bottomViewShown;
    private int appBarOffset;
    private PromptState promptState;
    private boolean isFirstDraw;
    private boolean dailyReportChecked;
    private IotConnectionManager deviceManager;
    private String currentDeviceId;
    private boolean a1Connected;
    private long lastHandlerTime;
    SignalListener signalListener;
    NewFileListener newFileListener;
    private List<RecordInfo> mSynchronousList;
    private List<A1File> a1FileList;
    List<BindDeviceEntity> bindDevices;

    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    private interface BoolCallback {
        void onResult(boolean result);
    }

    public interface FileListCallback {
        void onFilesLoaded(List<A1File> files);
    }

    private void handleDeviceStatus(OperationResult result) {
        if (result == null) {
            return;
        }
        M1sDeviceEntity.BizBean biz = ((M1sDeviceEntity) result).getBiz();
        if (biz != null) {
            AppLogger.error("", "---" + biz.toString());
            if (!biz.getOnline()) {
                handler.sendEmptyMessage(2001);
            }
        }
    }

    private void sendUserInfoCommand(String uid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("opt", 62012);
            jsonObject.put("", 0);
            jsonObject.put("block", 1);
            jsonObject.put("user", uid);
            jsonObject.put("sessionid", StringUtils2.isBlank(uid) ? "" : AccountManager.getInstance().getmSid());
            JSONObject jsonO = new JSONObject();
            jsonO.put("data", jsonObject.toString());
            AppLogger.error("HomePage", "设置用户信息" + jsonO.toString());
            AppLogger.error("HomePage", "M1SConstantConfig.isUseUDPWebsocketCommunicate " + DeviceState.udpOnline);
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62012, jsonObject.toString());
            } else {
                if (null == mainActivity) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(jsonO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAiOrganizeDialogIfNeeded() {
        boolean menuOpen = activityRef.get() != null && activityRef.get() instanceof NewMainActivity
                ? ((NewMainActivity) activityRef.get()).isDrawerOpen() : false;
        FileListModule controller = deviceController;
        int isShowTransfer = controller != null && controller.isTransferShowing() ? 1 : 0;
        boolean isAIOrganizeOpen = SharedPrefsUtil.getBoolean(activityRef.get(), PrefKeys.aiOrganizeSwitchKey, false);
        boolean shouldShowDialog = isShowTransfer == 0 && !isAIOrganizeOpen && !menuOpen
                && !SharedPrefsUtil.getBoolean(activityRef.get(), PreferenceKeys.IS_SHOWED_RECORDFILE_AIORGANIZE, false);
        if (shouldShowDialog) {
            aiOrganizeDialog = (RecordFileAiOrganizeDialog) getChildFragmentManager()
                    .findFragmentByTag("recordFileAiOrganizeDialog");
            if (aiOrganizeDialog == null) {
                aiOrganizeDialog = new RecordFileAiOrganizeDialog();
                aiOrganizeDialog.setClickListener(new RecordFileAiOrganizeDialog.OrganizeListener() {
                    @Override
                    public void onOrganize() {
                        IDataUtils.trackEvent((Context) HomePage.this.activityRef.get(), "", "");
                        HomePage.callEnableAutoOrganize(HomePage.this);
                    }
                });
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (HomePage.this.activityRef.get() == null
                            || ((Activity) HomePage.this.activityRef.get()).isFinishing()
                            || HomePage.this.isDetached()) {
                        return;
                    }
                    if (HomePage.getAiOrganizeDialog(HomePage.this).isShowing()
                            || HomePage.getAiOrganizeDialog(HomePage.this).isAdded()) {
                        return;
                    }
                    try {
                        FragmentManager fm = HomePage.this.getChildFragmentManager();
                        if (fm == null || fm.isStateSaved()) {
                            return;
                        }
                        if (ElsaviaTjApplication.debugEnabled) {
                            return;
                        }
                        ElsaviaTjApplication.debugEnabled = true;
                        HomePage.getAiOrganizeDialog(HomePage.this).show(fm, "recordFileAiOrganizeDialog");
                        SharedPrefsUtil.putBoolean((Context) HomePage.this.activityRef.get(),
                                PreferenceKeys.IS_SHOWED_RECORDFILE_AIORGANIZE, true);
                    } catch (IllegalStateException e) {
                        AppLogger.error("HomePage", "show DialogFragment failed: " + e.getMessage());
                    }
                }
            }, 300L);
        }
    }

    static boolean isDestroyedFlag(HomePage page) {
        return page.isDestroyedFlag;
    }

    static RingConnectedTopDialog getRingConnectedDialog(HomePage page) {
        return page.ringConnectedDialog;
    }

    static boolean callIsFileSynced(HomePage page, String name) {
        return page.isFileSynced(name);
    }

    static void callSyncRecordFiles(HomePage page, RecordInfo info, List list) {
        page.syncRecordFiles(info, list);
    }

    private void deleteInvalidAccount() {
        Intent intent = new Intent();
        intent.putExtra("my_transfer", "ccount_invalid_delete");
        UserSessionHelper.startMainActivity((Activity) ActivityStack.getTopActivityRef().get(), intent);
    }

    private void refreshQuota(BoolCallback callback) {
        boolean needUpdate = callback != null;
        if (!needUpdate && isEmpty) {
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        final String userId = AccountManager.getInstance().getmUserid();
        if (needUpdate) {
            isEmpty = true;
        }
        final long requestId = ++lastClickTime2;
        QuotaManager.getInstance().fetchQuota(new QuotaListener() {
            @Override
            public void onQuotaChanged(QuotaBean quotaBean) {
                boolean valid = requestId == HomePage.getLastRefreshTime(HomePage.this)
                        && AccountManager.getInstance().isLogin()
                        && TextUtils.equals(userId, AccountManager.getInstance().getmUserid());
                if (valid) {
                    if (quotaBean == null) {
                        HomePage.setPendingOpen(HomePage.this, false);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        return;
                    }
                    FragmentActivity act = HomePage.this.getActivity();
                    if (act == null) {
                        HomePage.setPendingOpen(HomePage.this, false);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    } else {
                        QuotaManager.getInstance().saveRecordTime(act, quotaBean.getRecordAdvantageRemain());
                        QuotaManager.getInstance().saveEnjoyTime(act, quotaBean.getEnjoycard20230630AdvantageRemain());
                        QuotaManager.getInstance().saveMachineRights(act, quotaBean.getCorpMachineQuotaRemain());
                        QuotaManager.getInstance().saveEnjoyRights(act, quotaBean.getCorpEnjoyCard20230630AdvantageRemain());
                        QuotaManager.getInstance().saveMachineQuotaRemain(act, quotaBean.getMachineQuotaRemain());
                        if (HomePage.getCardAdapter(HomePage.this) != null
                                && HomePage.getSecondFloorOverlay(HomePage.this) != null) {
                            HomePage.refreshFolderView(HomePage.this);
                        }
                        EventBus.getDefault().post(new QuotaChangedEvent());
                        HomePage.setPendingOpen(HomePage.this, false);
                        if (callback != null) {
                            callback.onResult(HomePage.checkDeviceState(HomePage.this));
                        }
                    }
                }
            }

            @Override
            public void onQuotaCleared() {
                boolean valid = requestId == HomePage.getLastRefreshTime(HomePage.this)
                        && AccountManager.getInstance().isLogin()
                        && TextUtils.equals(userId, AccountManager.getInstance().getmUserid());
                if (needUpdate && valid) {
                    HomePage.setPendingOpen(HomePage.this, false);
                }
                if (callback != null && valid) {
                    callback.onResult(false);
                }
            }
        });
    }

    private void runDeviceUpdate(TaskListSnapshot snapshot) {
        updateSyncStatus(snapshot);
    }

    private void handleRtOrders(RTOrdersEntity rtOrders) {
        if (rtOrders.getCount() != 0 && !CollectionUtils.isListEmpty(rtOrders.getResult())) {
            String snidStr = ((RtOrderEntity) rtOrders.getResult().get(0)).getSnidStr();
            if (snidStr != null && !snidStr.equals(DeviceState.udpAddress)) {
                currentDeviceId = snidStr;
                showOtherAudioTips(snidStr);
                return;
            }
        }
        currentDeviceId = "";
        openRealTimeTransfer();
    }

    private boolean isEchoPromptShowing() {
        return !bottomViewShown && consumed
                && echoPromptView != null && echoPromptView.getVisibility() == View.VISIBLE
                && (promptState == PromptState.PROMPT_IDLE || promptState == PromptState.PROMPT_DRAGGING);
    }

    static boolean isFirstInit(HomePage page) {
        return page.isFirstInit;
    }

    static SyncFileVM getSyncFileVM(HomePage page) {
        return page.syncFileVM;
    }

    static void callOpenRecordDetail(HomePage page, RecordInfo info) {
        page.openRecordDetail(info);
    }

    static void callUpdateRecordItem(HomePage page, RecordInfo info) {
        page.updateRecordItem(info);
    }

    private boolean canShowDialog(FragmentManager fragmentManager) {
        Reference ref = activityRef;
        Activity act = ref == null ? null : (Activity) ref.get();
        return fragmentManager != null && FlagUtils.allFalse(
                act == null,
                act != null && act.isFinishing(),
                !isAdded(),
                isDetached(),
                dailyReportChecked,
                fragmentManager.isStateSaved());
    }

    private List<RecordInfo> convertA1Files(List<A1File> a1Files) {
        List<RecordInfo> list = new ArrayList<>();

        if (CollectionUtils.isListEmpty(a1Files)) {
            return new ArrayList<>();
        }

        sortRecords(a1Files);

        long lastEntryTime = 0;
        for (int i = 0; i < a1Files.size(); i++) {
            A1File a1File = a1Files.get(i);
            RecordInfo recordInfo = new RecordInfo();
            DbExtraInfo extrainfo = recordInfo.getExtrainfo();
            A1FileInfo a1FileInfo = extrainfo.getFile();

            String path = TellaDorManager.recordDir + a1File.getFileName().replaceAll("", ".wav");
            recordInfo.setPath(path);
            recordInfo.setRemarkName(a1File.getDataFileName());
            recordInfo.setCreateDate(a1File.getDataL());

            // Keep start times strictly increasing, even if the clock goes back
            long entryTime = Math.max(System.currentTimeMillis(), lastEntryTime);
            if (entryTime == lastEntryTime) {
                entryTime += 1;
            }
            lastEntryTime = entryTime;
            recordInfo.setStartDate(lastEntryTime);
            String delUserID = AccountManager.getInstance().getmUserid();
            RecordInfo a1tempInfos = RecordManager.getInstance().queryRecord(Md5Utils.md5(a1File.getFileName()));
            if (a1tempInfos == null) {
                // fall back to the id built with the user id
                a1tempInfos = RecordManager.getInstance().queryRecord(Md5Utils.md5(delUserID + a1File.getFileName()));
            }
            if (a1tempInfos != null && delUserID.equals(a1tempInfos.getUserId())) {
                recordInfo.setFileId(a1tempInfos.getFileId());
                recordInfo.setStartDate(a1tempInfos.getStartDate());
            } else {
                if (TextUtils.isEmpty(delUserID)) {
                    recordInfo.setFileId(Md5Utils.md5(a1File.getFileName()));
                } else {
                    recordInfo.setFileId(Md5Utils.md5(delUserID + a1File.getFileName()));
                }
            }

            recordInfo.setSynchronizeStatus(0);
            recordInfo.setA1FileName(a1File.getFileName());

            TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
            if (deviceModel == TellaDorManager.DeviceModel.A1) {
                a1FileInfo.setHardwareType("a1_hardware");
                recordInfo.setOrigin(Integer.valueOf("6"));
            } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
                a1FileInfo.setHardwareType("b1_hardware");
                recordInfo.setOrigin(Integer.valueOf("7"));
            } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
                a1FileInfo.setHardwareType("h1_hardware");
                recordInfo.setOrigin(Integer.valueOf("8"));
            } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
                a1FileInfo.setHardwareType("h1_pro_hardware");
                recordInfo.setOrigin(Integer.valueOf("9"));
            }

            recordInfo.setDuration(a1File.getSize() / 16);
            recordInfo.setSize(a1File.getSize());
            a1FileInfo.setSynchronizeStatus(0);
            a1FileInfo.setFileName(a1File.getFileName());
            a1FileInfo.setDataTime(a1File.getDataL());
            A1DeviceInfo a1DeviceInfo = TellaDorManager.getInstance().getDeviceInfo();
            if (a1DeviceInfo != null) {
                a1FileInfo.setSn(a1DeviceInfo.getSn());
                recordInfo.setSn(a1DeviceInfo.getSn());
            }
            extrainfo.setFile(a1FileInfo);
            recordInfo.setExtrainfo(extrainfo);
            if (a1File.getSize() > 0) {
                list.add(recordInfo);
            }
        }

        return filterUnsyncedRecords(list, false, new RecordListener() {
            @Override
            public void onRecord(RecordInfo info) {
                if (HomePage.getImportAdapter(HomePage.this) != null) {
                    HomePage.getImportAdapter(HomePage.this).onRecordInfo(info);
                }
            }
        });
    }

    private void postDeviceUpdate(TaskListSnapshot snapshot) {
        Activity activity = getActivity();
        if (activity != null) {
            HomePage page = this;
            activity.runOnUiThread(() -> page.runDeviceUpdate(snapshot));
        }
    }

    private void syncRecordFile(String fileName) {
        if (HardwareComponent.getInstance().isH1Wifi() || HardwareComponent.getInstance().isH1Ble()) {
            HomePageVMManager.getInstance().getSyncFileVM().pauseA1Record(fileName);
            return;
        }

        TellaDorManager.getInstance().setLastErrorInfo(fileName);
        RecordInfo record = RecordManager.getInstance().queryRecord(RecordFileUtils.buildFileId(fileName));

        AppLogger.debug("", "fileName:" + fileName + "    mSynchronousList==size" + mSynchronousList.size() + "  recordStatus" + (record == null));

        if (record != null) {
            TellaDorManager.getInstance().setRecordStatus(4);
            selectedRecord = record;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePage.getRecordAdapter(HomePage.this).openSystemRecordFragment(true);
                    HomePage.getRecordAdapter(HomePage.this).showTitle(StringUtils2.getFormattedString(
                            R$string.synchronous_tips4, HomePage.getSyncedCount(HomePage.this)));
                }
            }, 300L);
        }

        TellaDorManager.getInstance().getA1TrackInfo();
    }

    private void updateDeviceState(TellaDorConnectEvent event) {
        if (event != null && functionEntrance != null) {
            boolean connected = event.isConnected();
            AppLogger.debug("", "" + event.isConnected());
            a1Connected = connected;
            AppConfig.isHardwareConnected = connected;

            if (connected) {
                resumed = false;
            }
            if (connected) {
                String deviceName = event.getDeviceName();
                if (TextUtils.isEmpty(deviceName)) {
                    functionEntrance.setResId(R$drawable.icon_device_selector);
                } else if (deviceName.startsWith("")) {
                    functionEntrance.setResId(R$drawable.home_hardware_a1);
                } else if (deviceName.startsWith("")) {
                    functionEntrance.setResId(R$drawable.home_hardware_b1);
                } else if (deviceName.startsWith("Hi-IFLYTEK_H1")) {
                    if (TellaDorManager.getInstance().getDeviceModel() == TellaDorManager.DeviceModel.H1PRO) {
                        functionEntrance.setResId(R$drawable.home_hardware_h1pro);
                    } else {
                        functionEntrance.setResId(R$drawable.home_hardware_h1);
                    }
                }
            } else if (TextUtils.isEmpty(functionEntrance.getImageUrl())) {
                functionEntrance.setResId(R$drawable.icon_device_selector);
            }
            refreshFunctionList();
        }
    }

    static boolean needFirstRefresh(HomePage page) {
        return page.needFirstRefresh;
    }

    static void setActivePrompt(HomePage page, ReportKey prompt) {
        page.activePrompt = prompt;
    }

    static void callCheckDeviceConnection(HomePage page) {
        page.checkDeviceConnection();
    }

    static void callRefreshRecordList(HomePage page) {
        page.refreshRecordList();
    }

    private void cancelAnimator() {
        ValueAnimator animator = promptAnimator;
        if (animator != null) {
            promptAnimator = null;
            animator.cancel();
        }
    }

    /**
     * Loads the file list from the connected record pen.
     */
    private void loadDeviceFiles(final FileListCallback callback) {
        a1FileList.clear();
        TellaDorManager.getInstance().fetchA1Files(new FilesListListener() {
            @Override
            public void onOperationResult(String result, String message) {
                AppLogger.error("", "code:" + result);
                if (callback != null) {
                    callback.onFilesLoaded(null);
                }
            }

            @Override
            public void onFilesList(A1FilesList filesList) {
                List<A1File> list = filesList.getList();
                if (!CollectionUtils.isListEmpty(list)) {
                    HomePage.getFileList(HomePage.this).addAll(list);
                }

                if (callback != null && filesList.isLast()) {
                    callback.onFilesLoaded(HomePage.getFileList(HomePage.this));
                }
            }
        });
    }

    private boolean isPromptAllowed() {
        if (!(isAdded() && isResumed() && !isHidden()
                && getUserVisibleHint() && getView() != null && getView().isShown())) {
            return false;
        }
        if (ActivityStack.getCurrentActivity() != getActivity() || ActivityStack.isInBackground()) {
            return false;
        }
        if (isDestroyedFlag) {
            return false;
        }
        if (secondFloorOverlay != null && secondFloorOverlay.isShowingOrExpanded()) {
            return false;
        }
        return true;
    }

    private void saveUserPrompt(boolean isClickButton) {
        String promptTemp = activePrompt2;
        if (promptTemp != null) {
            removePromptIfMatch(getUserKey(), promptTemp);
            EchoSyncManager.getInstance().consumePrompt(getUserKey(), promptTemp, isClickButton);
        }
    }

    private void checkBannerUpdates(List<BannerInfoVo.Bannerinfo> bannerinfos) {
        if (bannerinfos != null) {
            for (int i = 0; i < bannerinfos.size(); i++) {
                if (bannerinfos.get(i).getBannerDetailsUrl().contains("update=true")) {
                    initWebFragment(bannerinfos.get(i).getBannerDetailsUrl());
                }
            }
        }
    }

    static int getAppBarOffset(HomePage page) {
        return page.appBarOffset;
    }

    static void setPaused(HomePage page, boolean paused) {
        page.isPaused = paused;
    }

    static void callRefreshHomeCards(HomePage page) {
        page.refreshHomeCards();
    }

    static void callRefreshDeviceView(HomePage page) {
        page.refreshDeviceView();
    }

    private void resetDragState() {
        isDragging = false;
        isDragHandled = false;
        dragDistance = 0;
    }

    /**
     * 首页功能集合
     */

    private int pageState;

    private NewMainActivity mainActivity;

    private EchoPromptView echoPromptView;
    private RecordLanguageDialogHelper actionHelper;

    /**
     * Lifecycle of the echo prompt. showEchoPrompt refuses to start while ENTERING, DISMISSING or
     * REBASING, and applyEchoPrompt only replays it from NO_PROMPT or CONSUMED.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }
    private boolean hasPendingPrompt;
    private boolean consumed;
    private PromptState promptState;
    private ValueAnimator promptAnimator;
    private float scrollExitProgress;
    private String activeScope;
    private String activePrompt2;
    private DragStateTracker.DragSource pendingCardCallback;
    private int bottomOffset;
    private final int bottomInset;
    private final int bottomDistance;
    private final int columnCount;
    boolean fromExternal;

    FolderInfo currentFolder;
    private boolean isLoading;
    private long lastHandlerTime;

    private boolean isScrolling;
    private MyGridLayoutManager gridLayoutManager;
    private List<RecordInfo> recordList;

    private FileListModule deviceController;
    private boolean deviceConnectPending;
    private IotConnectionManager deviceManager;

    private boolean isFirstDraw;
    private long lastSyncTime;
    private boolean isPaused;
    private boolean resumed;
    private boolean detailShown;
    private boolean echoInitStarted;
    private io.reactivex.disposables.b_2 disposable;

    private CompositeDisposable compositeDisposable;
    private long lastRefreshTime;
    private long lastClickTime;

    private boolean promptShown;
    private boolean loadingMore;
    private boolean dragging;
    private String echoFileName;
    private String echoSource;
    private String pendingEchoKey;
    private int retryCount;
    private int busyState;
    private boolean echoPending;
    private boolean bottomViewShown;
    private boolean animating;
    private boolean echoDetailPending;
    private boolean echoDetailHandled;

    private StoreWebViewBottomFragment storeFragment;
    private ImportFileManager dataLoader;
    private boolean autoTranscriptPending;
    private SwipeTouchHandler bannerRotator;

    private TJSecondFloorOverlayView secondFloorOverlay;
    private UserSessionHelper accountDialogHelper;
    private FolderManagerDialog folderDialog;
    private TellaDorActiveDialog.Builder activeDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler;

    public interface RecordCallback{
        void onRecord(RecordInfo recordInfo);
    }

    /**
     * With a ready v2 device the footer tip is not passed on. Otherwise its visibility and text go
     * to the sync list as extras.
     */
    private void openDeviceSync() {
        Intent intent = new Intent(getContext(), DeviceSyncListActivity.class);
        if (V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext()).isReady()) {
            intent.putExtra("sync_device_protocol", "v2");
            startActivity(intent);
            return;
        }
        boolean pendingVisible = binding.footerText.getVisibility() == View.VISIBLE;
        intent.putExtra("sync_tip_visible", pendingVisible);
        intent.putExtra("sync_tip", binding.footerText.getText().toString());
        startActivity(intent);
    }

    /**
     * Ignored while another transition (entering, dismissing, rebasing) is running or the bottom
     * view covers the page. Starting resets consumption, exit progress, page index and drag flag.
     */
    private void showEchoPrompt() {
        if (echoPromptView == null || bottomViewShown || promptState == PromptState.ENTERING
                || promptState == PromptState.DISMISSING || promptState == PromptState.REBASING) {
            return;
        }
        promptState = PromptState.ENTERING;
        consumed = false;
        scrollExitProgress = 0f;
        pageState = 0;
        dragging = false;

        echoPromptView.expand(
                (currentSec, maxSec) -> {
                    setPromptHeight(this, currentSec);
                    updateHeaderOffset(this);
                },
                () -> {
                    // The expand animation finishes asynchronously, so the state is checked again.
                    // A dismiss, rebase or bottom view arriving in between must not be overwritten
                    // with PROMPT_IDLE.
                    if (echoPromptView == null || bottomViewShown || getPromptState(this) != PromptState.ENTERING) {
                        return;
                    }
                    setPromptState(this, PromptState.PROMPT_IDLE);
                    setPromptHeight(this, echoPromptView.getExpandedHeightPx());
                    setScrollExitProgress(this, 0f);
                    // Page index is the notice count minus the expanded prompt height, keeping the
                    // list offset in step with the fully expanded prompt.
                    setPageIndex(this, getNoticeCount(this) - getExpandedHeight(this));
                    setRefreshing2(this, true);
                    updateHeaderOffset(this);
                    refreshLayout(this);
                }
        );
    }

    /**
     * Static accessors give other classes in this package access to private state and methods of a
     * given page.
     */
    static boolean isBottomViewShown(HomePage page) {
        return page.bottomViewShown;
    }

    static void setPendingCardCallback(HomePage page, DragStateTracker.DragSource source) {
        page.pendingCardCallback = source;
    }

    static void callSendUserInfoCommand(HomePage page, String param, int userInfoType) {
        page.sendUserInfoCommand(param, userInfoType);
    }

    static void callStartSubscription(HomePage page) {
        page.startSubscription();
    }

    private void openVipCenter() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showShortTextToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        // xscreen is a quarter of the screen width in integer division; for example 1080 gives
        // 270.
        String url = "https://www.vendor.example//vip_h5/vipcenter.html?xscreen="
                + StatusBarUtils.getScreenWidth(getContext()) / 4;
        Intent intent = new Intent(activityRef.get(), ZTVipWebActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", "Vip");
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /**
     * Writes agreeUserPrivacy into the caller's map before tracking, so the caller's map is
     * changed.
     */
    private void reportPrivacyAgreed(HashMap<String, String> params) {
        initDeviceListener();
        openPodcastRss2();
        params.put("agreeUserPrivacy", "是");
        IDataUtils.trackEvent("PD0","PD00002", params);
    }

    /**
     * Does nothing unless an echo detail is pending. With the overlay showing and no auto-expand
     * pending, the pending state and retry count are cleared. Every other case falls through to a
     * retry.
     */
    private void dismissEchoOverlay() {
        if (!echoPending) {
            return;
        }
        if (secondFloorOverlay != null && secondFloorOverlay.isShowingOrExpanded()) {
            secondFloorOverlay.startTitleAnimation();
            if (!secondFloorOverlay.isAutoExpandPending()) {
                echoPending = false;
                retryCount = 0;
                return;
            }
            retryPendingAction();
            return;
        }
        retryPendingAction();
    }

    /**
     * Synchronized so two callers cannot interleave stopping the device sync with the scan. When
     * the list is empty or nothing matches, the callback receives null exactly once. Otherwise the
     * callback goes to stopSyncRecord for every match.
     */
    private synchronized void cancelAndSyncRecords(List<RecordInfo> recordInfoList, RecordCallback taskCallback) {
        if (deviceController != null) {
            deviceController.stopSync();
            AppLogger.debug("FileListModule","cancelSnchronizeList clean");
        }
        boolean isRecord = false;
        if (CollectionUtils.isListEmpty(recordInfoList)) {
            if (taskCallback != null) {
                taskCallback.onRecord(null);
            }
            return;
        }
        for (RecordInfo recordInfo : recordInfoList) {
            A1FileInfo a1FileInfo = recordInfo.getExtrainfo().getFile();
            // Only records with origin 6, 7, 8 or 9 whose file is still synchronizing (status 1)
            // are stopped. getExtrainfo().getFile() is read for every record, so each must carry
            // extra info.
            if (TextUtils.equals("6", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("7", String.valueOf(recordInfo.getOrigin())) ||TextUtils.equals("9", String.valueOf(recordInfo.getOrigin())) || TextUtils.equals("8", String.valueOf(recordInfo.getOrigin()))) {
                if (a1FileInfo.getSynchronizeStatus() == 1){
                    stopSyncRecord(recordInfo, taskCallback);
                    isRecord = true;
                }
            }
        }
        if (!isRecord && taskCallback != null) {
            taskCallback.onRecord(null);
        }
    }

    /**
     * Runs when the serialized payload arrives from loadEchoDetail, so the host activity or
     * signed-in user may have changed meanwhile. The result is dropped unless the activity is the
     * same live instance and the user key still matches the one captured at request time.
     */
    private void openEchoDetail(
            Activity activity,
            String expectedUserKey,
            boolean weekly,
            View sourceView,
            String scope,
            String payload
    ) throws Exception {
        Activity detailActivity = getActivity();
        if (detailActivity == null || detailActivity != activity ||
                detailActivity.isFinishing() || detailActivity.isDestroyed()
                || !TextUtils.equals(expectedUserKey, getUserKey())) {
            AppLogger.warn("HomePage", "Echo detail host activity unavailable");
            return;
        }

        String type = weekly ? "weekly" : "daily";
        boolean tablet = DeviceUtils.isTablet(activity);
        boolean splitInProgress = isInSplitOrSmallWindow(activity);
        View anchorView = sourceView;

        // Prefer the current second-floor card as the transition anchor
        if (!splitInProgress && anchorView != null
                && secondFloorOverlay != null && secondFloorOverlay.isShowingOrExpanded()) {
            secondFloorOverlay.resetAndUnbind();
            // The overlay is reset first. Its card stays the anchor only when its business id
            // equals this scope; otherwise the anchor becomes null and no snapshot is taken.
            anchorView = TextUtils.equals(scope, secondFloorOverlay.getCurrentBusinessId())
                    ? secondFloorOverlay.getCurrentCardView() : null;
        }

        String snapshotFilePath = null;
        // A snapshot needs a laid-out anchor (non-zero width and height), no split or small
        // window, and windowing allowed for this device, SDK level and scope.
        if (!splitInProgress && anchorView != null
                && anchorView.getWidth() > 0 && anchorView.getHeight() > 0
                && WindowStateUtils.shouldApplyWindowing(tablet, splitInProgress, Build.VERSION.SDK_INT, scope)) {
            snapshotFilePath = ViewSnapshots.capture(anchorView);
        }
        // The split-window path counts as opened even without a snapshot. A plain launch without a
        // snapshot leaves detailShown and echoDetailPending false.
        boolean detailOpened = splitInProgress;
        if (null != snapshotFilePath) {
            // Set before launching and rolled back if the launch throws. The snapshot file is
            // released on failure so it is not left behind, then a plain launch is used instead.
            echoDetailHandled = true;
            isPaused = false;
            try {
                DailyReportActivity.launchWithSnapshot(activity, payload, type, scope, snapshotFilePath);
                detailOpened = true;
            } catch (RuntimeException exception) {
                echoDetailHandled = false;
                ViewSnapshots.release(snapshotFilePath);
                AppLogger.warn("HomePage", "Echo detail transition launch failed", exception);
                DailyReportActivity.launch(activity, payload, type, scope);
            }
        } else if (splitInProgress) {
            DailyReportActivity.launchWithSnapshot(activity, payload, type, scope, null);
        } else {
            DailyReportActivity.launch(activity, payload, type, scope);
        }

        detailShown = detailOpened;
        echoDetailPending = detailOpened;
        if (null != secondFloorOverlay && !splitInProgress) {
            secondFloorOverlay.armPendingState();
        }
        retryCount = 0;
        // The overlay only waits for the detail to close when it was armed, that is, outside split
        // or small windows.
        echoPending = !splitInProgress;
    }

    /**
     * 检查列表中是否已经存在同名本地文件
     * */
    private boolean hasLocalRecord(String name){
        // recordList and name must be non-null. Matching is an exact, case-sensitive comparison
        // with the A1 file name.
        if(recordList.size() > 0){
            for (RecordInfo info : recordList){
                if (name.equals(info.getA1FileName())){
                    return true;
                }
            }
        }
        return false;
    }

    private void openBannerWeb(String url, String title, boolean shareEnabled) {
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", url);
        intent.putExtra("title", title);
        intent.putExtra("content", title);
        if (!shareEnabled) {
            intent.putExtra("share", true);
        }
        startActivity(intent);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("url", url);
        paramsMap.put("title", title);
        IDataUtils.trackContextEvent(activityRef.get(), "H040001",paramsMap);
    }

    private void openCardPurchase() {
        Intent intent = new Intent(activityRef.get(), NewStoreCardActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("weburl", "https://m.vendor.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        startActivity(intent);
    }

    /**
     * Without login the page opens after the login callback, posted 200 ms later on a Handler for
     * the current thread's looper.
     */
    private void openPodcastRss2() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(activity, PodcastRssActivity.class);
            startActivity(intent);
        } else {
            new UserSessionHelper().checkLoginFragment(this, new ReadyCallback() {
                @Override
                public void onReady() {
                    new Handler().postDelayed(()->{
                        Intent intent = new Intent(activity, PodcastRssActivity.class);
                        startActivity(intent);
                    },200);

                }
            });
        }
    }

    private void openWebPage(Activity mActivity, String url) {
        // Both privacy pages get showNoLogin=1 appended with "?", so the URL must be non-null and
        // carry no query yet.
        if (url.equals(PrivacyUrls.productPrivacyUrl)) {
            url = url + "?showNoLogin=1";
        } else if (url.equals(PrivacyUrls.privacyAbstractUrl)) {
            url = url + "?showNoLogin=1";
        }
        UserSessionHelper.openUrl(mActivity, url);
    }

    /**
     * Drag only starts from an idle prompt while the banner is not being dragged. The active scope
     * is recorded before the drag begins so callbacks see the scope it started with.
     */
    private void showEchoPromptFor(DragStateTracker.DragSource source) {
        if (secondFloorOverlay == null
                || (bannerRotator != null && bannerRotator.isDragging())
                || !isPromptIdle()) {
            return;
        }
        activePrompt2 = activeScope;
        pendingCardCallback = source;
        syncFolderIfNeeded(true);
        secondFloorOverlay.beginDrag(source);
    }

    private void showBindedDialog() {
        if (null == mainActivity) {
            // The host is cast lazily; a host that is not a NewMainActivity throws
            // ClassCastException.
            mainActivity = (NewMainActivity) getActivity();
        }
        // Both buttons do nothing, so the dialog is purely informational.
        mainActivity.popBaseCornorDialog(false, false, ResourceUtils.getString(R.string.tips), ResourceUtils.getString(R.string.device_has_binded), ResourceUtils.getString(R.string.i_know), new BaseCornorDialog.ButtonListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    static EchoPromptView getEchoPromptView(HomePage page) {
        return page.echoPromptView;
    }

    static void setPromptShown(HomePage page, boolean shown) {
        page.promptShown = shown;
    }

    static void callRefreshDeviceState(HomePage page) {
        page.refreshDeviceState();
    }

    static void callApplyCardState(HomePage page, boolean enabled) {
        page.applyCardState(enabled);
    }

    static SwipeTouchHandler getBannerRotator(HomePage page) {
        return page.bannerRotator;
    }

    static void setLoadingMore(HomePage page, boolean loading) {
        page.loadingMore = loading;
    }

    static void callDeleteA1File(HomePage page, String path) {
        page.deleteA1File(path);
    }

    static void callUpdateEchoEntry(HomePage page) {
        page.updateEchoEntry();
    }

    static long getLastClickTime(HomePage page) {
        return page.lastClickTime;
    }

    static void setPendingEchoKey(HomePage page, String key) {
        page.pendingEchoKey = key;
    }

    static void callHandleLoadMore(HomePage page, boolean isImport) {
        page.handleLoadMore(isImport);
    }

    static void callResetPromptLayout(HomePage page) {
        page.resetPromptLayout();
    }

    static UserSessionHelper getAccountDialogHelper(HomePage page) {
        return page.accountDialogHelper;
    }

    static void setEchoSource(HomePage page, String source) {
        page.echoSource = source;
    }

    static int callIndexOfRecord(HomePage page, List list, RecordInfo info) {
        return page.indexOfRecord(list, info);
    }

    static void callCleanSyncedRecords(HomePage page, List list) {
        page.cleanSyncedRecords(list);
    }

    static String getEchoFileName(HomePage page) {
        return page.echoFileName;
    }

    static void setPromptAnimator(HomePage page, ValueAnimator animator) {
        page.promptAnimator = animator;
    }

    static void callAutoConnectDevice(HomePage page) {
        page.autoConnectDevice();
    }

    static String callGetUserKey(HomePage page) {
        return page.getUserKey();
    }

    private void loadRecordsFromFiles(RecordInfo recordInfo, List<A1File> localFileList) {
        compositeDisposable.b(nh.j_2.i(new nh.l_2<List<RecordInfo>>() {
            @Override
            public void a(nh.k_2<List<RecordInfo>> emitter) throws Exception {
                List<RecordInfo> list = HomePage.convertToRecordInfos(HomePage.this, localFileList);
                HomePage.dispatchList(HomePage.this, list);
                emitter.onNext(HomePage.getRecordAdapter(HomePage.this).getRecords());
            }
        }).K(ph.a_2.a())
                .Y(wh.a_2.e())
                .T(new qh.e_2<List<RecordInfo>>() {
                    @Override
                    public void accept(List<RecordInfo> recordInfos) throws Exception {
                        HomePage.addRecordInfo(HomePage.this, recordInfos, recordInfo);
                        HomePage.getRecordAdapter(HomePage.this).notifyDataChanged();
                        // Drag start Y is pending count plus list size; for example 3 pending and
                        // 12 records give 15.
                        HomePage.setDragStartY(HomePage.this, HomePage.getPendingCount(HomePage.this) + HomePage.getRecordList(HomePage.this).size());
                        WzhLog.e("devlog", "---------------" + HomePage.getPendingCount(HomePage.this));
                        // A null recordInfo means a full load: the title uses synchronous_tips2,
                        // and an empty result hides the empty view and requests A1 track info
                        // instead. A single record uses synchronous_tips4.
                        if (null == recordInfo) {
                            if (HomePage.getRecordList(HomePage.this).size() > 0) {
                                HomePage.getRecordAdapter(HomePage.this).showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips2, HomePage.getPendingCount(HomePage.this)));
                                if (HomePage.getImportAdapter(HomePage.this) != null) {
                                    HomePage.getImportAdapter(HomePage.this).setRecords(HomePage.getRecordList(HomePage.this));
                                }
                                HomePage.applyRecordList(HomePage.this, HomePage.getRecordList(HomePage.this));
                            } else {
                                HomePage.getRecordAdapter(HomePage.this).setEmptyVisible(false);
                                TellaDorManager.getInstance().getA1TrackInfo();
                            }
                        } else {
                            HomePage.getRecordAdapter(HomePage.this).showTitle(StringUtils2.getFormattedString(R.string.synchronous_tips4, HomePage.getPendingCount(HomePage.this)));
                            if (HomePage.getImportAdapter(HomePage.this) != null) {
                                HomePage.getImportAdapter(HomePage.this).setRecords(HomePage.getRecordList(HomePage.this));
                            }
                        }
                        HomePage.getPromptDisposable(HomePage.this).d();
                    }
                })
        );


    }

    /**
     * The flag is set before the cleaner starts, so repeated calls do not start another run while
     * it stays set.
     */
    private void checkCache() {
        if (autoTranscriptPending) {
            return;
        }
        WzhLog.e("devlog", "checkCache");
        autoTranscriptPending = true;
        new StorageCleaner().execute();
    }

    private void applyEchoPrompt(ReportKey reportKey) {
        activeScope = reportKey.getTaskId();
        echoFileName = reportKey.getType();
        echoPromptView.setPromptText(reportKey.getDateRange());
        bottomViewShown = false;
        // CONSUMED is folded back to NO_PROMPT so a new report can show again. In any other state
        // only the scope, type and text are updated and the running animation is left alone.
        if (promptState == PromptState.NO_PROMPT || promptState == PromptState.CONSUMED) {
            promptState = PromptState.NO_PROMPT;
            echoPromptView.prepareCollapsed();
            showEchoPrompt();
        }
    }

    private void refreshFolderView() {
        refreshOverlayState();
    }

    private void scheduleFolderRefresh(final String tag, final boolean enabled) {
        if (binding == null || binding.topLayout == null) {
            return;
        }
        binding.topLayout.postDelayed(new Runnable() {
            // Runs 200 ms later, when the fragment may already be detached, so attachment is
            // checked again before touching state.
            @Override
            public void run() {
                if (!isAdded() || isDetached() || getActivity() == null) {
                    return;
                }
                HomePage.applyPendingState(HomePage.this, tag, enabled);
            }
        }, 200L);
    }

    /**
     * Over UDP only the data object is sent on port command 62001. Otherwise it is wrapped as a
     * string under "data". A JSONException is only printed and nothing is sent.
     */
    private void sendOptCommand(int optNum) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("opt", 62001);
            dataObject.put("optnum", optNum);
            dataObject.put("block", 1);
            jsonObject.put("data", dataObject.toString());
            if (DeviceState.udpOnline) {
                deviceManager.sendPortCommand(62001, dataObject.toString());
            } else {
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                mainActivity.sendCommands(jsonObject, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * echoInitStarted ends true only if this call itself showed the loading view, and only when
     * busyState is 0.
     */
    private void checkLoadingState() {
        echoInitStarted = false;
        if (null != loadingView && busyState == 0 && !loadingView.isShowing()) {
            loadingView.show();
            echoInitStarted = loadingView.isShowing();
        }
    }

    /**
     * Serialization runs off the calling thread. The user key and activity are passed through so
     * openEchoDetail can reject a stale result.
     */
    private void loadEchoDetail(
            Activity activity,
            String expectedUserKey,
            String scope,
            boolean weekly,
            View detailAnchor,
            EchoRecord record
    ) {
        compositeDisposable.b(
                nh.j_2.z(() -> serializeEcho(record))
                        .Y(wh.a_2.a())
                        .K(ph.a_2.a())
                        .U(
                                payload -> this.openEchoDetail(activity, expectedUserKey, weekly, detailAnchor, scope, payload),
                                error -> onEchoSerializeError(error)
                        )
        );
    }


    /**
     * A serialization failure is only logged and shown as the network error toast; no detail
     * screen opens.
     */
    private static void onEchoSerializeError(Throwable throwable) throws Exception {
        AppLogger.warn("HomePage", "Echo detail payload serialization failed", throwable);
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
    }

    private static String serializeEcho(EchoRecord record) throws Exception {
        return new Gson().toJson(ReportJsonBuilder.buildShareData(record));
    }

    /**
     * The existing dialog is looked up by tag first, so a second tap reuses it instead of adding a
     * duplicate.
     */
    private void showFolderManager(RecordInfo recordInfo) {
        folderDialog = (FolderManagerDialog) getChildFragmentManager().findFragmentByTag("FolderDialog");

        if (folderDialog == null) {
            folderDialog = new FolderManagerDialog();
            folderDialog.setDismissListener(new FolderManagerDialog.DismissListener() {
                @Override
                public void dismiss() {
                    HomePage.reloadRecords(HomePage.this);
                }
            });
        }
        if (null != recordInfo) {
            folderDialog.setSingleRecord(recordInfo);
            folderDialog.setMoveCallback(new FolderManagerDialog.MoveCallback() {
                @Override
                public void onFolderPicked(FolderInfo folderInfo) {
                    String extraString = FolderManager.getInstance().getCurrentFolderId();
                    // The record leaves the current list only when moved to a different folder and
                    // a current folder id is set. An empty id keeps it, and the id must not be
                    // null.
                    if (!folderInfo.getFolderId().equals(extraString) && !extraString.equals("")) {
                        List<RecordInfo> recordInfoArrayList = new ArrayList<>();
                        recordInfoArrayList.add(recordInfo);
                        HomePage.getRecordAdapter(HomePage.this).removeRecords(recordInfoArrayList);
                    }
                }
            });
        } else {
            folderDialog.setSingleRecord(null);
        }
        // Set on every call, replacing the listener attached when the dialog was created.
        folderDialog.setDismissListener(new FolderManagerDialog.DismissListener() {
            @Override
            public void dismiss() {
                HomePage.reloadRecords(HomePage.this);
            }
        });
        // Shown only when the dialog is not already showing or added and the host activity is
        // alive. The timer stops only when the dialog is actually shown.
        if (!folderDialog.isShowing() && !folderDialog.isAdded() && activityRef.get() != null && !activityRef.get().isFinishing() && !getChildFragmentManager().i()) {
            folderDialog.show(getChildFragmentManager(), "FolderDialog");
            stopTimer();
        }
    }

    private void runSyncRecordFile(SequenceLock sequenceLock, long startTime, String fileId, boolean shouldDismiss) {
        syncRecordFile(sequenceLock, startTime, fileId, shouldDismiss);
    }


    /**
     * The home page fragment reacts to device connection, login, IoT and event-bus callbacks. It
     * drives the collapsing header, the second-floor overlay and the stacked echo card.
     */
    private M1sInfoEntity m1sInfo;
    private int scrollState;
    private float scrollExitProgress;
    private FileListModule deviceController;
    private boolean dataReceived;
    private boolean dragging;
    private InputDevicePasswordDialog passwordDialog;
    private boolean expandLocked;
    private boolean promptShown;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private String activeScope;
    private FunctionAdapter functionAdapter;
    private SequenceLock bannerLoader;
    private H1OtaDialog otaDialog;
    private PeriodicReportSnapshot listPresenter;
    private boolean animating;
    private String echoSource;
    private String currentFolderId;
    private String businessId;
    private FunctionEntranceEntity functionEntrance;
    private ExpandState appBarState;
    private boolean dataApplied;
    private boolean dataStale;
    private ImportFileManager dataLoader;
    private long lastClickTime3 = 0;
    private boolean isDestroyedFlag;
    private long lastRefreshTime;
    private boolean isPaused;
    private SwipeTouchHandler bannerRotator;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private ValueAnimator promptAnimator;
    private View.OnLayoutChangeListener layoutChangeListener;
    private RecordLanguageDialogHelper actionHelper;
    private boolean dataLoaded;
    private boolean collapseTracking;
    private boolean bannerReady;
    boolean hasPendingPrompt;
    private boolean autoTranscriptPending;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private boolean allowPrompt;
    private int baseOffset2;
    private int scrollOffset;
    private final int bottomInset;
    private final int dragThreshold;
    private final int cardHeight;
    private final int cardGap;
    private boolean consumed;
    private PromptState promptState;
    private boolean echoInitDone;
    private boolean dailyReportChecked;
    private boolean hasPendingRecord;
    private int collapsedHeight;
    private long lastCallbackTime;
    private boolean fromExternal;
    private OtaCallback connectStateHelper;
    GestureSelector gestureSelector;
    private Runnable delayRunnable;

    /**
     * Phases of the echo prompt, from not shown, through entering, idle, dragging and the return
     * animations, to consumed.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    private interface EmptyMarker {
    }

    /**
     * Direction of the app bar's last offset change, set in onAppBarOffsetChanged.
     */
    public enum ExpandState {
        ISEXPANDEDING,
        ISCOLLAPSEDING
    }

    private void queryOrders() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestUrl", "https://www.orders.example/XFTJAppAdaptService/v1/orders?orderFroms=7&orderTypes=9&offset=0&limit=100&payStatuses=0&universalStatuses=100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestWithNetCheck(11201, true, jsonObject.toString());
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, boolean isVertical) {

        // collapsedHeight still holds the previous offset here, so the direction comes from
        // comparing absolute offsets. Moving from -100 to -101 sets ISCOLLAPSEDING, and moving to
        // -98 sets ISEXPANDEDING. A one-pixel move back, from -100 to -99, matches neither branch
        // and keeps the old state.
        if (isVertical && Math.abs(collapsedHeight) != Math.abs(verticalOffset)) {
            if (Math.abs(verticalOffset) > Math.abs(collapsedHeight) - 1) {
                appBarState = ExpandState.ISCOLLAPSEDING;
            } else if (Math.abs(verticalOffset) < Math.abs(collapsedHeight) - 1) {
                appBarState = ExpandState.ISEXPANDEDING;
            }

        }
        // While tracking, scrollOffset keeps the largest distance seen from baseOffset2. For
        // example, moving from base -20 to -50 and back to -30 keeps 30.
        if (collapseTracking && verticalOffset != baseOffset2) {
            bannerReady = true;
            scrollOffset = Math.max(scrollOffset, Math.abs(verticalOffset - baseOffset2));
        }
        // This must stay after the direction check, which reads the previous offset from this
        // field.
        collapsedHeight = verticalOffset;
        float percentage = computeHeaderProgress(appBarLayout, collapsedHeight);
        // At 95% progress or more, the header shows iconFour and an opaque iconNine with no
        // background. Below that, it shows the top background and a transparent iconNine.
        if (percentage >= 0.95f) {
            binding.iconNine.setVisibility(View.VISIBLE);
            binding.iconNine.setAlpha(1.0f);
            binding.relativeContainer.setBackground(null);
            binding.iconFour.setVisibility(View.VISIBLE);

        } else {
            binding.iconFour.setVisibility(View.GONE);
            binding.iconNine.setVisibility(View.VISIBLE);
            binding.iconNine.setAlpha(0.0f);
            binding.relativeContainer.setBackgroundResource(R.drawable.shape_bg_home_top);
        }

        updateScrollExitProgress();
    }

    private void onQueryFailed(long requestNo, String userId) {
        // Stale responses are dropped. The request number must equal the latest one sent, and the
        // user must match both the current business id and the current user key.
        if (requestNo != lastClickTime3 || stackCardController == null) return;
        if (!TextUtils.equals(userId, businessId) || !TextUtils.equals(userId, getUserKey()))
            return;
        // Only a card still in LOADING moves to FAILED. Any other phase is left alone.
        if (stackCardController.phase == CardInputState.RequestPhase.LOADING) {
            stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.FAILED, true);
            refreshStackCard();
        }
    }

    private void onRecordsChanged(RecordInfo info) {
        cleanSyncedRecords(deviceController.getRecords());

        if (info != null) {
            openRecordTranslate();
        }

        // The pending-count tip is re-read after 500 ms rather than at the moment of the change.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getPendingCount(HomePage.this) > 0) {
                    getRecordAdapter(HomePage.this).setTipVisible(true);
                    String synchronizing = StringUtils2.getFormattedString(R.string.synchronous_tips4, getPendingCount(HomePage.this));
                    getRecordAdapter(HomePage.this).showTitle(synchronizing);
                } else {
                    getRecordAdapter(HomePage.this).setTipVisible(false);
                }
            }
        }, 500);

    }

    /**
     * 用户授权弹框显示情况
     */
    private void showLoginGrant(boolean mark) {
        Activity activity = getActivity();
        if (activity == null) return;
        GrantedDialog dialog2 = new GrantedDialog(getActivity(), R.style.TjDialog);
        dialog2.setListener(new GrantedDialog.GrantedListener() {
            @Override
            public void onCommit() {
                // The marker is written only when empty, so an existing value is never
                // overwritten.
                String s = SharedPrefsUtil.getStringWithDefault(ElsaviaTjApplication.getAppContext(), "app_mark_update", "");
                if (TextUtils.isEmpty(s)) {
                    SharedPrefsUtil.putString(ElsaviaTjApplication.getAppContext(), "app_mark_update", "7.0.5297");
                }
                dialog2.dismiss();
                // The visitor flag is cleared before initApp and AgreedEvent, so both see the user
                // as agreed.
                SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", false);

                ElsaviaTjApplication.getInstance().initApp();
                EventBus.getDefault().post(new AgreedEvent());
                setViewFlag(HomePage.this, mark);

            }

            @Override
            public void onUncommit() {
            }


            @Override
            public void onUrlClick(String tag) {
                if (isDoubleClick()) return;
                showDeviceDialog(HomePage.this, getActivity(), tag);

            }
        });
        dialog2.show();
    }

    static ValueAnimator getPromptAnimator(HomePage page) {
        return page.promptAnimator;
    }

    static void setAllowPrompt(HomePage page, boolean allowPrompt) {
        page.allowPrompt = allowPrompt;
    }

    static boolean callShouldShowPrompt(HomePage page) {
        return page.shouldShowPrompt();
    }

    static int callGetPromptOffset(HomePage page) {
        return page.getPromptOffset();
    }

    private void checkStoragePermission(boolean needRequest, int code) {
        // The overlay and card state are brought up to date before the permission check reads
        // them.
        refreshOverlayState();

        if (bannerLoader == null || stackCardController == null) {
            return;
        }

        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        boolean pushEnabled = PushPermissionChecker.isGranted(activity);
        reportLoginEvent(activity, code, pushEnabled, bannerLoader.isEnabled());

        // 权限未开启时的处理逻辑
        if (needRequest && !pushEnabled) {
            // While the permission is being requested, sync is not started here. Only animating is
            // set before returning.
            animating = true;
            PushPermissionChecker.requestPermission(activity);
            return;
        }

        // 权限已开启或不需要请求权限时开启同步
        syncRecordSession(needRequest);
    }

    private void onSyncFailure(String uid) {
        logPromptState("sync-failure");
        // When the destroyed flag is set, sync flags are reset and isPaused is set without
        // checking the user.
        if (isDestroyedFlag) {
            echoInitDone = false;
            dataStale = false;
            isPaused = true;
            return;
        }

        // Failures for another user are ignored.
        if (!TextUtils.equals(uid, getUserKey())) return;
        echoInitDone = false;
        dataStale = false;
        if (stackCardController != null && stackCardController.phase == CardInputState.RequestPhase.LOADING) {
            stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.FAILED, true);
            refreshStackCard();
        }
        refreshLocalRecords();
    }

    private void pauseRecording() {
        // Sync is paused only while the daily report has not been checked.
        if (deviceController != null && !dailyReportChecked) {
            deviceController.pauseSync();
        }
    }

    private void showDevicePasswordDialog(int type) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // The device's SN and MAC are copied into DeviceState before the dialog appears. Without
        // device info, the previous values remain.
        if (m1sInfo != null) {
            DeviceState.apName = m1sInfo.getSn();
            DeviceState.apPassword = m1sInfo.getMac();
        }

        if (passwordDialog == null) {
            passwordDialog = new InputDevicePasswordDialog(getActivity(), R.style.MyDialog);
            // The listener keeps the type of the call that built the dialog. Until dismissal
            // clears passwordDialog, later calls reuse this dialog with that type.
            passwordDialog.setListener(new InputDevicePasswordDialog.DevicePasswordListener() {
                @Override
                public void onPasswordSubmit(String password) {
                    // An empty password is ignored and the dialog stays as it is.
                    if (!TextUtils.isEmpty(password)) {
                        handleEchoStatus(HomePage.this, password, type);
                    }
                }

                @Override
                public void onForgetPassword() {
                    prepareForgetPassword(HomePage.this);

                    Intent intent = new Intent(activityRef.get(), ForgetSecretActivity.class);
                    startActivityForResult(intent, 10);
                }

                @Override
                public void onCancel() {

                }
            });
            passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setPasswordDialog(HomePage.this, null);
                }
            });

        }

        if (passwordDialog != null && !passwordDialog.isShowing()) {
            passwordDialog.show();
            passwordDialog.requestInputFocusDelayed();
        }
    }

    static PromptState getPromptState(HomePage page) {
        return page.promptState;
    }

    static void setScrollState(HomePage page, int scrollState) {
        page.scrollState = scrollState;
    }

    static void callResetPrompt(HomePage page) {
        page.resetPrompt();
    }

    static int callGetOverlayHeight(HomePage page) {
        return page.getOverlayHeight();
    }

    private void startUploadFlow(RecordInfo info) {
        // hasPendingRecord blocks re-entry. Only the logged-in branch clears it here, so the
        // visitor and login branches leave it set.
        if (hasPendingRecord) return;
        hasPendingRecord = true;

        boolean isVisitor = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        boolean login = AccountManager.getInstance().isLogin();
        UserSessionHelper userSessionHelper = new UserSessionHelper();

        if (isVisitor) {
            userSessionHelper.showAgreementDialog(activityRef.get(), () -> {
                performWithDialog(userSessionHelper, info);
            });
            // After one second, if the list was refreshed and the folder manager dialog is not
            // showing, the list-loaded flag is reset.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshed(HomePage.this)) {
                        if (getFolderManagerDialog(HomePage.this) == null || !getFolderManagerDialog(HomePage.this).isShowing()) {
                            setListLoaded(HomePage.this, false);
                        }
                    }
                }
            }, 1000);


        } else if (!login) {
            FolderDelayCallback delayAction = new FolderDelayCallback(HomePage.this, info);
            userSessionHelper.checkLogin(getActivity(), delayAction);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isRefreshed(HomePage.this)) {
                        if (getFolderManagerDialog(HomePage.this) == null || !getFolderManagerDialog(HomePage.this).isShowing()) {
                            setListLoaded(HomePage.this, false);
                        }
                    }
                }
            }, 1000);

        } else {
            showFolderManager(info);
            hasPendingRecord = false;
        }
    }

    private void dismissOverlay() {
        if (bannerRotator == null || secondFloorOverlay == null || binding == null || binding.gestureHost == null) return;
        // Three preconditions must all hold before the overlay is hidden: settling is allowed at
        // the current progress, and the anchor lies inside the gesture host.
        if (!bannerRotator.isSettleAllowed(secondFloorOverlay.getExpandedProgress())) return;
        if (!binding.gestureHost.containsAnchor(bannerRotator.getAnchorX(), bannerRotator.getAnchorY())) {
            return;
        }

        promptShown = false;
        secondFloorOverlay.hideOverlay();
        bannerRotator.resumeOpen();
    }

    private void onFullSyncStart(String uid, String mode) {
        if (isDestroyedFlag) {
            isPaused = true;
            return;
        }
        if (!TextUtils.equals(uid, getUserKey())) return;
        // Only a FULL sync for an ENTITLED user with no entries switches the card to LOADING.
        // Existing entries stay visible.
        if (stackCardController == null || !"FULL".equals(mode)) return;
        if (stackCardController.access != CardInputState.AccessLevel.ENTITLED) return;
        if (stackCardController.entries == null || stackCardController.entries.isEmpty()) {
            dataStale = true;
            stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.LOADING, true);
            refreshStackCard();
            logPromptState("sync-full-loading");
        }
    }

    private void scheduleDelayedReload() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The reset runs after five seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetEchoState(HomePage.this);
            }
        }, 5000);
    }

    private void updateDeviceEntrance(DeviceStatus devStatus) {
        if (functionEntrance == null) return;

        if (devStatus.isConnected()) {
            functionEntrance.setResId(R.drawable.home_hardware_m1s);
        } else {
            // When disconnected, the entrance shows the selector icon only without an image URL.
            // Otherwise the resource id is cleared to 0.
            if (TextUtils.isEmpty(functionEntrance.getImageUrl())) {
                functionEntrance.setResId(R.drawable.icon_device_selector);
            } else {
                functionEntrance.setResId(0);
            }

        }
        if (functionAdapter != null) functionAdapter.notifyDataSetChanged();
    }

    static View.OnLayoutChangeListener getLayoutChangeListener(HomePage page) {
        return page.layoutChangeListener;
    }

    static void setScrollExitProgress(HomePage page, float progress) {
        page.scrollExitProgress = progress;
    }

    static void callRestorePrompt(HomePage page) {
        page.restorePrompt();
    }

    static void callShowPrompt(HomePage page) {
        page.showPrompt();
    }

    // 任一设备状态成立或本账号已记录设备权益时返回 true
    private boolean hasDeviceRight() {
        DeviceConnectionState connectionState = DeviceConnectionState.getInstance();
        // The right is stored per user id, so each account keeps its own flag.
        boolean hasRight = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(),
                "key_current_device_right" + AccountManager.getInstance().getmUserid(), false);
        // Connected, connecting or paired each count on their own, even without a stored right.
        return connectionState.isConnected() || connectionState.isConnecting() || connectionState.isPaired() || hasRight;
    }

    private void onSyncSuccess(boolean newTaskCreated, String token, String taskId, PeriodicReportSnapshot state) {
        AppLogger.debug("EchoPrompt", "sync-success, mode=" + (state == null ? "null" : state.getMode())
                + ", reports=" + (state == null ? 0 : state.copyReports().size()));

        // While the destroyed flag is set, the state and task ids are stored before any user
        // check. isPaused is set and nothing is refreshed.
        if (isDestroyedFlag) {
            listPresenter = state;
            if (newTaskCreated && state != null) {
                echoSource = state.latestTaskId();
                // currentFolderId is set only when a task id exists, so the two stay null
                // together.
                currentFolderId = echoSource != null ? token : null;
            } else if (taskId != null) {
                echoSource = taskId;
                currentFolderId = token;
            }
            isPaused = true;
            return;
        }

        // Results for a user other than the current one are ignored.
        if (!TextUtils.equals(token, getUserKey())) return;
        listPresenter = state;

        if (newTaskCreated && state != null) {
            echoSource = state.latestTaskId();
            currentFolderId = echoSource != null ? token : null;
        } else if (taskId != null) {
            echoSource = taskId;
            currentFolderId = token;
        }

        // A FULL sync drops the cached entry for this token and the prompt state before the local
        // list is queried again.
        if (state != null && "FULL".equals(state.getMode())) {
            logPromptState("sync-full-clear-before-local-refresh");
            KeyValueCache.remove(token);
            clearPromptState();
        }

        final CardUiState.ContentState contentState;
        if (stackCardController != null) {
            contentState = CardStateResolver.resolve(stackCardController).content;
        } else {
            contentState = null;
        }
        // 检查 secondFloorOverlay 的展开状态
        boolean overlayExpanded = secondFloorOverlay != null && dragging && secondFloorOverlay.getExpandedProgress() >= 1.0f;

        // 检查 secondFloorOverlay 是否已经有数据展示
        if (secondFloorOverlay != null && secondFloorOverlay.isShowingOrExpanded() &&
                contentState == CardUiState.ContentState.DATA && (!newTaskCreated && taskId == null || !overlayExpanded)) {

            // 悬浮窗已经有数据展示，直接设置状态为IDLE，不需要刷新列表
            dataApplied = true;
            if (stackCardController != null) {
                stackCardController = stackCardController.withPhase(CardInputState.RequestPhase.IDLE, true);
            }
        } else {
            // 悬浮窗没有数据展示，需要刷新列表
            dataApplied = false;
            refreshLocalRecords();
        }

        // The card is refreshed on both branches, including the one that skips the list refresh.
        refreshStackCard();
        logPromptState("sync-success-applied");
    }

    private void refreshLocalRecords() {
        queryLocalRecords(getUserKey());
    }

    private void onRecordClicked(RecordInfo info) {

    }

    static String getActiveScope(HomePage page) {
        return page.activeScope;
    }

    static void setAutoTranscriptPending(HomePage page, boolean pending) {
        page.autoTranscriptPending = pending;
    }

    static int callGetCardCount(HomePage page) {
        return page.getCardCount();
    }

    static void callHidePrompt(HomePage page) {
        page.hidePrompt();
    }

    private void queryCareStatus() {
        // The request runs on the io scheduler and results are delivered on the main thread.
        ApiClient.getInstance().create(CareStatusApi.class).getCareStatus().observeOn(UiSchedulers.main())
                .subscribeOn(BackgroundSchedulers.io()).subscribe(new ResponseObserver<BaseRfVo<CareStatusEntity>>() {
            @Override
            public void onNext(BaseRfVo<CareStatusEntity> response) {
                try {
                    // Review status "2" marks the user and posts HearUserEvent, and any other
                    // value clears the mark. Exceptions, including missing data, are swallowed,
                    // leaving the flag unchanged.
                    if ("2".equals(response.getData().getReviewStatus())) {
                        AccountManager.getInstance().setHardHeard(true);
                        EventBus.getDefault().post(new HearUserEvent());
                    } else {
                        AccountManager.getInstance().setHardHeard(false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    private void queryLocalRecords(final String echoKey) {
        queryEchoRecords(echoKey, null);
    }

    private void refreshOverlayState() {
        String uid = getUserKey();
        // A user change is handled before the null check, so it runs even when the card or banner
        // state is missing.
        if (!TextUtils.equals(businessId, uid)) {
            switchUser(uid);
        }
        if (stackCardController == null || bannerLoader == null) return;

        // 根据 bannerLoader 状态确定订阅状态
        CardInputState.SubscriptionState subscription;
        if (bannerLoader.isEnabled()) {
            subscription = CardInputState.SubscriptionState.SUBSCRIBED;
        } else {
            subscription = CardInputState.SubscriptionState.UNSUBSCRIBED;
        }

        // 获取其他状态信息
        CardInputState.AccessLevel access = getCareState();
        boolean active = isActivityAlive();
        boolean actionSuppressed = bannerLoader.isLocked();

        // 检查状态是否发生变化
        if (stackCardController.access != access ||
                stackCardController.subscription != subscription ||
                stackCardController.actionSuppressed != actionSuppressed ||
                stackCardController.active != active) {
            // 更新状态
            stackCardController = stackCardController.withAccess(access).withSubscription(subscription)
                    .withActionSuppressed(actionSuppressed)
                    .withActive(active);

            // 刷新堆卡状态
            refreshStackCard();
        }
    }

    private void showOtaDialog(DeviceVersionEntity data) {
        boolean force = data.isForceUpdate();
        otaDialog = new H1OtaDialog(activity, R.style.MyDialog, data, false, force);
        otaDialog.setCallback(connectStateHelper);
        otaDialog.setCanceledOnTouchOutside(false);
        otaDialog.setCancelable(false);
        otaDialog.show();
    }

    static boolean isExpandLocked(HomePage page) {
        return page.expandLocked;
    }

    static void setPromptState(HomePage page, PromptState state) {
        page.promptState = state;
    }

    static String callGetPageTag(HomePage page) {
        return page.getPageTag();
    }

    static void callRebasePrompt(HomePage page) {
        page.rebasePrompt();
    }

    @SuppressLint("CheckResult")
    private void fetchAutoTranscriptSetting() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }

        // The account id is captured before the request. The periodic setting is then stored under
        // the account that was logged in when the request started.
        String accountId = AccountManager.getInstance().getmUserid();

        ElsaviaApiClient.getInstance().getUserSettings().subscribe(new ResultCallback<UserSettings>() {
            @Override
            protected void onSuccess(UserSettings result) {
                if (result != null) {
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptSwitchKey, result.isAutoTranscript());
                    // Auto-organize matches "on" exactly, while the periodic report accepts any
                    // case.
                    SharedPrefsUtil.putBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.aiOrganizeSwitchKey, "on".equals(result.getAutoOrganizeSwitch()));
                    boolean periodic = "on".equalsIgnoreCase(result.getPeriodicReportSubscribe());
                    PeriodicReportSettings.setSubscribed(accountId, periodic);
                    setRecordDialogMode(HomePage.this, periodic);
                }
            }

            @Override
            protected void onFailure(String statusCode, String statusMsg) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.debug("currentUserAndRole", "用户角色与权益信息查询失败");
            }
        });
    }

    private void queryEchoRecords(String echoKey, EmptyMarker emptyMarker) {
        // Each query takes a fresh generation number. A result is applied only if it still matches
        // getLastSyncTime, so results from an older query arriving late are dropped.
        final long serial = ++lastRefreshTime;
        AppLogger.debug("EchoPrompt", "local-query-start, generation=" + serial
                + ", scope=" + (echoKey != null && echoKey.startsWith("account:") ? "account" : "visitor"));
        EchoSyncManager.getInstance().queryLocal(echoKey, new EchoSyncManager.LocalQueryCallback() {
            @Override
            public void onLocalResult(List<EchoRecord> records) {
                AppLogger.debug("EchoPrompt", "local-query-result, generation=" + serial
                        + ", " + buildSyncMessage(HomePage.this, records));

                boolean hasAdapter = getCardAdapter(HomePage.this) != null;
                boolean sameSerial = serial == getLastSyncTime(HomePage.this);
                boolean sameKey = TextUtils.equals(echoKey, getCurrentFolderName(HomePage.this));
                boolean prompting = isEchoPromptEnabled(HomePage.this);

                // A result is dropped if the adapter is gone, a newer query has started, the key
                // has changed, or the echo prompt is enabled. Only the prompt case sets the paused
                // flag.
                if (!hasAdapter || !sameSerial || !sameKey || prompting) {
                    logSync(HomePage.this, "local-query-ignored, generation=" + serial);
                    if (isEchoPromptEnabled(HomePage.this)) {
                        setPausedFlag(HomePage.this, true);
                    }
                    return;
                }

                applyEchoList(HomePage.this, records);
            }
        });
    }

    private void updateHardwareRing() {
        if (functionEntrance == null) return;
        if (V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext()).isReady()) {
            functionEntrance.setResId(R.drawable.home_hardware_ai_ring);
            refreshFunctionList();
        } else {
            // The selector icon is restored only if the ring icon is currently set, so other
            // device icons are not overwritten. The list is refreshed only on an actual change.
            if (functionEntrance.getResId() == R.drawable.home_hardware_ai_ring) {
                functionEntrance.setResId(R.drawable.icon_device_selector);
                refreshFunctionList();
            }
        }
    }

    /**
     * Home fragment that listens for device connection, logout, IoT connection results and bus events,
     * and drives the echo prompt and second floor overlay.
     */
    private int baseHeight;
    private GradientDrawable promptBackground;
    private PageHelper pageHelper;
    private float scrollExitProgress;
    private WebBridge webBridge;
    private float dragOffset;
    private TellaDorOnlineDialog.Builder penOnlineCallback;
    private boolean dataLoaded;
    private boolean echoExpanded;
    private InputDevicePasswordDialog passwordDialog;
    private boolean promptAnchored;
    private boolean promptEnabled;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private CardInputState stackCardController;
    private Runnable pendingRunnable;
    private EchoPromptAnimator echoAnimator;
    private String pendingTaskId;
    private UserSessionHelper sessionHelper;
    private String pendingScope;
    private GuideController guideController;
    private ReportKey activePrompt;
    private EchoLayoutState echoLayoutState;
    private String echoSource;
    private boolean echoInitStarted;
    private int overlayIndex;
    private PendingSync pendingSync;
    private boolean echoInitDone;
    private String activeScope;
    private RecordInfoListener hardwarePresenter;
    private boolean bannerReady;
    private String echoFileName;
    private int retryCount;
    private DragStateTracker.Listener dragListener;
    private String businessId;
    private long loadGeneration;
    private boolean loading;
    private boolean refreshPending;
    private boolean dataStale;
    private long promptGeneration;
    private H5FileTransferManager echoAdapter;
    private EchoPromptView echoPromptView;
    private EchoScrollHelper echoScrollHelper;
    private AppBarLayout.Behavior appBarBehavior;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean promptShown;
    private boolean fromExternal;
    private boolean collapseTracking;
    private Disposable disposable;
    private boolean dragging;
    private boolean animating;
    private boolean allowPrompt;
    private boolean echoPending;
    private boolean promptDragged;
    private int scrollOffset;
    private final int promptContentHeight;
    private boolean resumed;
    private final TransferSyncManager.StateListener promptListener;
    private final List<View> promptViews;
    private final List<Float> echoChildOffsets;
    private final int[] anchorLocation;
    private boolean consumed;
    private float promptAlpha;
    private int restoreOffset;
    private int anchorIndex;
    private PromptState promptState;
    private boolean syncPending;
    private String currentDeviceId;
    private BaseDialog.DialogListener dialogListener;
    private io.reactivex.disposables.a_2 disposables;
    TaskObserver taskObserver;

    /**
     * Both clearPromptState and releaseEcho return the prompt to NO_PROMPT.
     */
    private enum PromptState {
        NO_PROMPT,
        ENTERING,
        PROMPT_IDLE,
        PROMPT_DRAGGING,
        RESTORING,
        DISMISSING,
        REBASING,
        CONSUMED
    }

    /**
     * Both dialog callbacks are empty, so the dialog only informs, with a single button.
     */
    private void showOtherAudioTips(String deviceId) {
        BaseDialog baseDialog = new BaseDialog(activityRef,
                new BaseDialog.DialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        baseDialog.setButtonBackground(R.drawable.dialog_radiu_background_);
        String string1 = ResourceUtils.getFormattedString(R.string.m1s_otheraudio_tips, currentDeviceId);
        baseDialog.showWithButtons(string1,
                getString(R.string.i_know));
    }

    // Accessors for the anonymous classes of this fragment
    static boolean isPromptEnabled(HomePage page) {
        return page.promptEnabled;
    }

    static void setLayoutChangeListener(HomePage page, View.OnLayoutChangeListener listener) {
        page.layoutChangeListener = listener;
    }

    static void callRequestDeviceInfo(HomePage page) {
        page.requestDeviceInfo();
    }

    static void callSetDViewVisible(HomePage page, boolean expanded, boolean animate) {
        page.setDViewVisible(expanded, animate);
    }

    /**
     * activePrompt is cleared only when the store really removed the entry and both task id and
     * scope match. TextUtils.equals treats two nulls as equal. Returns whether anything was
     * removed.
     */
    private boolean consumeReport(String taskId, String scope) {
        boolean removed = ReportStore.consume(taskId, scope);
        if (removed) {
            ReportKey prompt = activePrompt;
            if (prompt != null && TextUtils.equals(taskId, prompt.getTaskId()) && TextUtils.equals(scope, activePrompt.getScope())) {
                activePrompt = null;
            }
        }
        return removed;
    }

    /**
     * Both flags are sent as the strings "1" or "0".
     */
    private void reportHomeExposure() {
        HashMap<String, String> map = new HashMap<>();
        map.put("isLogin", AccountManager.getInstance().isLogin() ? "1" : "0");
        map.put("isHw", AppConfig.isHw ? "1" : "0");
        IDataUtils.reportEvent("H05", "H050004", map);
    }

    /**
     * Only whether the user key is an account or a visitor key is logged, never the key itself. A
     * missing card or view logs null content and height 0.
     */
    private void logEchoPrompt(String event) {
        CardInputState cardState = stackCardController;
        EchoCard.Content content = cardState != null ? StackCardAccess.stateOf(cardState).content : null;
        boolean visible = echoPromptView != null && echoPromptView.getVisibility() == View.VISIBLE;
        int height = echoPromptView != null && echoPromptView.getLayoutParams() != null
                ? echoPromptView.getLayoutParams().height : 0;
        String pending = pendingSync == null ? "none" : pendingSync.getTaskId() + "/" + pendingSync.getItems().size();
        AppLogger.debug("EchoPrompt", event + ", scope=" + (getUserKey().startsWith("account:") ? "account" : "visitor")
                + ", phase=" + promptState + ", consumed=" + consumed + ", syncPending=" + syncPending
                + ", visible=" + visible + ", height=" + height + ", content=" + content
                + ", pendingSync=" + pending + ", refreshPending=" + refreshPending);
    }

    /**
     * dataLoaded guards against registering the state listener twice. The current channel state is
     * applied right after registering, so the page does not wait for the first change.
     */
    private void initDataListener() {
        if (dataLoaded) {
            return;
        }
        V2HardwareManager manager = V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext());
        manager.getChannelManager().addStateListener(promptListener);
        dataLoaded = true;
        updateSyncStatus(manager.getChannelManager().getState());

    }

    /**
     * Nothing happens when detached or when the activity is finishing or destroyed. With no
     * password dialog instance, only a toast is shown.
     */
    private void onDevicePasswordError(int type) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            Dialog dialog = passwordDialog;
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    showDevicePasswordDialog(type);
                }
                passwordDialog.setPasswordError(true);
            } else {
                ToastUtil.makeToast(ResourceUtils.getString(R.string.secret_error), 0).show();
            }
        }
    }

    static boolean isRefreshPending(HomePage page) {
        return page.refreshPending;
    }

    static void setEchoSource(HomePage page, String source) {
        page.echoSource = source;
    }

    static void callCheckLocationPermission(HomePage page) {
        page.checkLocationPermission();
    }

    static void callOnRecordSynced(HomePage page, List list, RecordInfo info) {
        page.onRecordSynced(list, info);
    }

    /**
     * Returns the prompt to NO_PROMPT with consumed set. The header offset is recomputed last, so
     * it sees the cleared flags.
     */
    private void clearPromptState() {
        logEchoPrompt("clear-prompt-state");
        resetPromptFlags();
        cancelAnimator();
        promptAnchored = false;
        if (binding != null && binding.appBar != null) {
            if (layoutChangeListener != null) {
                binding.appBar.removeOnLayoutChangeListener(layoutChangeListener);
                layoutChangeListener = null;
            }
        }
        pendingTaskId = null;
        pendingScope = null;
        activePrompt = null;
        // The echo content is kept while the echo or the second floor is still expanded
        boolean keepEcho;
        if (!echoExpanded) {
            keepEcho = secondFloorOverlay != null && secondFloorOverlay.isExpanded();
        } else {
            keepEcho = true;
        }
        if (!keepEcho) {
            activeScope = null;
            echoFileName = null;
        }
        // A pending echo is saved with false before echoSource and dragListener are cleared. When
        // the echo is kept, neither is touched.
        if (!keepEcho && echoPending) {
            saveUserPrompt(false);
            echoSource = null;
            dragListener = null;
        } else if (!keepEcho) {
            echoSource = null;
            dragListener = null;
        }
        consumed = true;
        allowPrompt = false;
        echoPending = false;
        promptDragged = false;
        scrollExitProgress = 0.0F;
        promptState = PromptState.NO_PROMPT;
        if (echoPromptView != null) {
            echoPromptView.reset();
        }
        updateHeaderOffset();
    }

    private void initScrollListeners() {
        binding.recyclerTop.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so expansion is re-evaluated only once a
                // scroll has settled.
                if (newState == 0) {
                    HomePage.this.updateAppBarExpansion();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                HomePage.refreshScroll(HomePage.this);
            }
        });
        // The appBar must sit in a CoordinatorLayout with an AppBarLayout.Behavior; otherwise this
        // cast fails.
        appBarBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior();
        // Dragging the app bar is blocked while the second floor overlay is expanded.
        appBarBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return HomePage.getSecondFloorOverlay(HomePage.this) == null
                        || !HomePage.getSecondFloorOverlay(HomePage.this).isExpanded();
            }
        });
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // At the exact expanded-height offset the header offset and layout are recomputed
                // in full. Every other offset takes the lighter handleAppBarOffset path. The
                // scroll state is refreshed in both cases.
                if (HomePage.getExpandedHeight(HomePage.this) == offset) {
                    HomePage.computeHeaderOffset(HomePage.this, appBarLayout, offset);
                    HomePage.refreshLayout(HomePage.this);
                    HomePage.refreshScroll(HomePage.this);
                    return;
                }
                HomePage.handleAppBarOffset(HomePage.this, appBarLayout, offset, true);
                HomePage.refreshScroll(HomePage.this);
            }
        });
    }

    /**
     * Needs info, its extra info and its file to be non-null. Records that are not syncable stop
     * here, before the record manager, web bridge or presenter hear of them.
     */
    private void updateRecord(RecordInfo info) {
        if (info != null && info.getExtrainfo() != null && info.getExtrainfo().getFile() != null) {
            if (!RecordSyncHelper.isSyncable(info)) {
                return;
            }
            RecordManager.getInstance().updateRecordInfo(info);
            if (webBridge != null) {
                webBridge.refreshRecords();
            }
            if (hardwarePresenter != null) {
                hardwarePresenter.onRecordUpdated(info);
            }
        }
    }

    /**
     * Tears down everything the echo feature set up. The touch listener is detached and the
     * animator cancelled before the views and helpers they use are released and nulled.
     */
    private void releaseEcho() {
        if (binding != null && binding.layoutContent != null) {
            binding.layoutContent.setOnDispatchTouchListener(null);
        }
        cancelAnimator();
        if (binding != null && binding.appBar != null) {
            if (layoutChangeListener != null) {
                binding.appBar.removeOnLayoutChangeListener(layoutChangeListener);
                layoutChangeListener = null;
            }
        }
        EchoScrollHelper scrollHelper = echoScrollHelper;
        if (scrollHelper != null) {
            scrollHelper.release();
            echoScrollHelper = null;
        }
        if (echoPromptView != null) {
            echoPromptView.setOnClickListener(null);
        }
        if (echoAnimator != null) {
            echoAnimator.release();
            echoAnimator = null;
        }
        if (guideController != null) {
            if (guideController.isShowing()) {
                // The guide is dismissed while its controller still exists; release() runs only
                // after that.
                dismissGuideIfVisible();
            }
            guideController.release();
            guideController = null;
        }
        echoLayoutState = null;
        echoInitStarted = false;
        overlayIndex = 0;
        // Both generation counters are incremented rather than reset, so a value captured before
        // this release never equals the current one again.
        loadGeneration += 1L;
        loading = false;
        promptGeneration += 1L;
        stackCardController = null;
        activeScope = null;
        echoFileName = null;
        dataStale = false;
        echoInitDone = false;
        bannerReady = false;
        retryCount = 0;
        businessId = null;
        if (sessionHelper != null) {
            Dialog dialog = sessionHelper.getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            sessionHelper = null;
        }
        if (secondFloorOverlay != null) {
            secondFloorOverlay.setOnEchoActionListener(null);
            secondFloorOverlay.setOnTransitionListener(null);
            secondFloorOverlay.release();
            secondFloorOverlay = null;
        }
        promptViews.clear();
        echoChildOffsets.clear();
        echoPromptView = null;
        appBarBehavior = null;
        promptShown = false;
        collapseTracking = false;
        dragging = false;
        animating = false;
        scrollOffset = 0;
        allowPrompt = false;
        echoPending = false;
        promptDragged = false;
        pendingRunnable = null;
        pendingTaskId = null;
        pendingScope = null;
        activePrompt = null;
        echoSource = null;
        dragListener = null;
        dragOffset = 0.0F;
        anchorIndex = -1;
        echoExpanded = false;
        promptAnchored = false;
        promptState = PromptState.NO_PROMPT;
        baseHeight = 0;
        restoreOffset = -1;
        promptBackground = null;
        // NaN compares unequal to every alpha value, including itself.
        promptAlpha = Float.NaN;
    }

    private void showTellaDorDialog(int type, String deviceId) {
        // Any earlier dialog is dismissed before its builder is replaced.
        if (penOnlineCallback != null) {
            penOnlineCallback.dismiss();
        }
        penOnlineCallback = new TellaDorOnlineDialog.Builder(getContext());
        penOnlineCallback.setType(type);
        // Message 6 is removed before it is rescheduled, so only one 30-second timeout is ever
        // pending per confirm.
        penOnlineCallback.setOnConfirmListener(new TellaDorOnlineDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                handler.sendEmptyMessage(-4);
                handler.removeMessages(6);
                handler.sendEmptyMessageDelayed(6, 30 * 1000);
                PenCommandManager.getInstance().startAudioData(deviceId, getPendingRecordHelper(HomePage.this));

            }
            @Override
            public void onCancel() {

            }
        });
        TellaDorOnlineDialog dialog = penOnlineCallback.show();
        try {
            // The dialog closes by itself after 15 seconds if it is still showing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }, 15 * 1000);
        } catch (Exception e) {

        }

    }

    static TJSecondFloorOverlayView getSecondFloorOverlay(HomePage page) {
        return page.secondFloorOverlay;
    }

    static void setPromptDragged(HomePage page, boolean dragged) {
        page.promptDragged = dragged;
    }

    static void callClearPendingTransfer(HomePage page) {
        page.clearPendingTransfer();
    }

    static void callSetFooterVisibility(HomePage page, int visibility) {
        page.setFooterVisibility(visibility);
    }

    private void placeholderSetup() {
    }

    /**
     * Builds a new list from the input and never changes the input list itself, except for setting
     * userId and fileId on records that have no stored entry. The input list must not be null.
     */
    public static List<RecordInfo> filterUnsyncedRecords(List<RecordInfo> list, boolean flag, RecordListener recordListener) {
        final ArrayList<RecordInfo> list2 = new ArrayList<>();
        for (RecordInfo recordInfo : list) {
            final List<RecordInfo> queryRecordList = RecordManager.getInstance().queryRecordList(recordInfo.getPath());
            if (queryRecordList != null && queryRecordList.size() != 0) {
                int i = 1;
                for (int j = 0; j < queryRecordList.size(); j++) {
                    RecordInfo recordInfo2 = queryRecordList.get(j);
                    // If any stored entry for this path has order state "4" and belongs to the
                    // current user, the record is dropped entirely: it is neither returned nor
                    // passed to the listener.
                    if (!TextUtils.isEmpty(recordInfo2.getOrderState()) && recordInfo2.getOrderState().equals("4") && recordInfo2.getUserId().equals(AccountManager.getInstance().getmUserid())) {
                        i = 0;
                    }
                }
                if (i != 0) {
                    final RecordInfo recordInfo3 = queryRecordList.get(0);
                    final File file = new File(recordInfo3.getPath());
                    if (recordInfo3.getSynchronizeStatus() == 2) {

                        // A stored entry with sync status 2 counts as already present only when
                        // the local file is non-empty and exactly twice the reported size. For
                        // example, size 1000 needs a 2000-byte file. A missing file has length 0,
                        // so it never matches and the record is kept.
                        if (file.length() > 0 && file.length() == recordInfo.getSize() * 2) {
                            if (recordListener != null) {
                                recordListener.onRecord(recordInfo);
                            }
                            continue;
                        }

                    }
                    list2.add(recordInfo);
                }
            } else {

                recordInfo.userId = AccountManager.getInstance().getmUserid();
                // The fileId depends only on the current user id and the A1 file name, so the same
                // file gives the same id for the same account.
                recordInfo.setFileId(Md5Utils.md5(recordInfo.userId + recordInfo.getA1FileName()));
                list2.add(recordInfo);
            }
        }
        return list2;
    }

    /**
     * 连接硬件提示1.5s
     */
    private void showRingConnectedDialog() {
        // Shown 200 ms after the call and dismissed 1500 ms after being shown. The dialog instance
        // is reused across calls.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //防止activity销毁后，弹框展示引起的bug
                if (isAdded() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (HomePage.getRingConnectedDialog(HomePage.this) == null) {
                        HomePage.setRingTopDialog(HomePage.this, new RingConnectedTopDialog(getActivity()));
                    }
                    HomePage.getRingConnectedDialog(HomePage.this).showAtTop();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HomePage.getRingConnectedDialog(HomePage.this) != null && HomePage.getRingConnectedDialog(HomePage.this).isShowing()) {
                                HomePage.getRingConnectedDialog(HomePage.this).dismiss();
                            }
                        }
                    }, 1500);
                }

            }
        }, 200);

    }

    public void putSourceFlag(String source) {
        if (webBridge != null) {
            final HashMap<String, String> params = new HashMap<>();
            params.put(source, "3");
        }
    }

    /**
     * Message -1 is always sent first. Error 61005 on any request, or 32036 on request 62002, also
     * sends 32036 and the default command; a request matching both conditions sends them twice.
     */
    @Override
    public void onError(int requestId, int retryCount, int errorCode) {
        handler.sendEmptyMessage(-1);
        if (errorCode == 61005) {
            handler.sendEmptyMessage(32036);
            sendDefaultCommand();
        }
        if (requestId == 62002 && errorCode == 32036) {
            handler.sendEmptyMessage(32036);
            sendDefaultCommand();
        }
    }

    /**
     * Dispatches results by request id. Apart from the logout codes under -111, results are acted
     * on only when retCode is "000000"; null data for 11201 and 20312 returns early.
     */
    @Override
    public void onResponse(int errorCode, OperationResult data, int id) {
        switch (id) {
            case -111: {
                BaseEntity entity = (BaseEntity) data;
                // The session is no longer valid: log out and drop the push alias
                if ("999997".equalsIgnoreCase(entity.getRetCode()) || "100003".equalsIgnoreCase(entity.getRetCode())
                        || "100001".equalsIgnoreCase(entity.getRetCode())) {
                    // The alias is computed before logout(), so it is derived from the id of the
                    // account being logged out.
                    String alias = Md5Utils.md5(AccountManager.getInstance().getmUserid());
                    AccountManager.getInstance().logout();
                    SessionCache.getInstance().clear();
                    PushAgent.getInstance(ElsaviaTjApplication.getAppContext()).deleteAlias(alias, "xftjapp", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            AppLogger.debug("HomePage", "deleteAlias:" + isSuccess + "  message:" + message);
                        }
                    });
                    PushAliasHelper.removeAlias(ElsaviaTjApplication.getAppContext(), alias);
                    deleteInvalidAccount();
                    ToastUtil.showShortToast(ResourceUtils.getString(R.string.txt_account_logout));
                }
                break;
            }
            case 1110:
                if (data != null && "000000".equals(((BaseEntity) data).getRetCode())) {
                    checkBannerUpdates(((BannerInfoVo) data).getBanners());
                }
                break;
            case 4001:
                onDeviceListLoaded(data);
                break;
            case 4004:
                handleRecordResult(data);
                break;
            case 11201:
                if (data == null) {
                    return;
                }
                if ("000000".equals(((BaseEntity) data).getRetCode())) {
                    handleRtOrders((RTOrdersEntity) data);
                }
                break;
            case 20312:
                if (data == null) {
                    return;
                }
                AppLogger.debug("HomePage", "onOperationResult getNewVersion " + data + ",retCode:" + ((BaseEntity) data).getRetCode());
                if ("000000".equals(((BaseEntity) data).getRetCode())) {
                    final DeviceVersionEntity versionEntity = (DeviceVersionEntity) data;
                    AppLogger.debug("HomePage", "onOperationResult versionEntity " + versionEntity);
                    if (versionEntity.checkResult()) {
                        // H1 BLE devices go through onForceUpdateClick. All other types need an
                        // attached activity and are skipped without one.
                        if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                            onForceUpdateClick(versionEntity);
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            TellaDorManager.getInstance().handleOtaVersion(versionEntity, getActivity());
                        }
                    } else {
                        AppLogger.debug("HomePage", "version result check fail");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The prompt load is retried before the echo is auto-opened.
     */
    public void refreshAll() {
        retryPromptLoad();
        tryAutoOpenEcho();
    }

    public void startH5Transfer(H5TransferSaveBean bean) {
        AppLogger.debug("HomePage", "startH5Transfer - fileSource: " + (bean != null ? bean.getFileSource() : "null") + ", orderId: " + (bean != null ? bean.getOrderId() : "null"));
        if (echoAdapter != null && bean != null) {
            echoAdapter.startTransfer(bean);
        }
    }

    /**
     * fromExternal is set before the login check, so it applies to both paths. When logged out,
     * the store dialog opens only after the login callback.
     */
    public void requestPromptWithLogin(String url, boolean previewOnly, boolean fromH5) {
        fromExternal = fromH5;
        if (AccountManager.getInstance().isLogin()) {
            showStoreDialog(url, previewOnly);
        } else {
            new UserSessionHelper().checkLogin(getActivity(), new ReadyCallback() {
                @Override
                public void onReady() {
                    HomePage.callShowDialog(HomePage.this, url, previewOnly);
                }
            });
        }
    }

    @Override
    public void onBinaryResponse(final int requestId, final byte[] stream, final int retryCount) {

    }

    /**
     * Only "enjoy" and "record" open the product list. Any other value, including null, returns
     * without effect.
     */
    public void openProductList(String type) {
        String query;
        if ("enjoy".equals(type)) {
            query = "?cardType=enjoyCard&singleProduct=enjoyCard";
        } else {
            if (!"record".equals(type)) {
                return;
            }
            query = "?cardType=recordCard";
        }
        showStoreDialog("https://m.shop.example/Associator/productList.html" + query, true);
    }

    /**
     * Safe to call repeatedly; the disposable is nulled after dispose.
     */
    protected void stopTimer() {
        WzhLog.e("qa", "stopTimer");
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Home screen fragment. It shows the banner and function grid, the floating footer for an ongoing
     * recording, and the entry points into recording. It also receives connection and command results
     * from the IoT device manager and events from EventBus2.
     */
    private M1sInfoEntity m1sInfo;
    private RecordNotifier connectionHelper;
    private int pageState;
    private FunctionAdapter functionAdapter;
    /*轮播图*/
    private FadeBannerView bannerView;
    private List<FunctionEntranceEntity> functionEntrances;
    private long lastRefreshTime;
    private MyGridLayoutManager gridLayoutManager;
    private AppBarLayout.Behavior appBarBehavior;
    private WebFragment webFragment;
    private RecordLanguageDialogHelper actionHelper;
    private StoreWebViewBottomFragment storeFragment;
    private BackUrlParser.BackUrl douyinLinkInfo;
    private final int fieldT;
    private final int bottomInset;
    private final int[] anchorLocation;
    private final int[] locationBuffer;
    private boolean bottomViewShown;
    private int currentTopHeight;
    private IotConnectionManager deviceManager;
    private boolean commandReady;
    private boolean connectedFlag;
    private int deviceRecordState;
    private boolean a1Connected;//是否是a1硬件
    private boolean a1TestConnect;
    List<FunctionEntranceEntity> functionList;
    NewFileListener newFileListener;
    private Runnable pendingTask;
    private boolean hasPendingRecord;

    /**
     * Appends the status bar height divided by 1.5 as xscreen, using "&" if the URL already has a
     * query. Example: 72 px gives "?xscreen=48.0". The division is done in double, so the value
     * always carries a decimal part.
     */
    public void openFullWeb(String url) {
        AppLogger.debug("ZLL", "openFullWeb-------" + StatusBarUtils.getStatusBarHeight(getContext()) + "-----标题栏----" + DisplayUtil.dpToPx(56.0F));
        String realUrl = "";
        AppLogger.debug("ZLL", "openFullWeb---dp----" + DisplayUtil.pxToDp(StatusBarUtils.getStatusBarHeight(getContext())) + "-----标题栏----" + DisplayUtil.pxToDp(168.0F));
        if (url.contains("?")) {
            realUrl = url + "&xscreen=" + (StatusBarUtils.getStatusBarHeight(getContext()) / 1.5);
        } else {
            realUrl = url + "?xscreen=" + (StatusBarUtils.getStatusBarHeight(getContext()) / 1.5);
        }
        Intent intent = new Intent(ElsaviaTjApplication.getAppContext(), FullScreenWebActivity.class);
        intent.putExtra("weburl", realUrl);
        intent.putExtra("title", "");
        intent.putExtra("content", "");
        intent.putExtra("share", false);
        startActivity(intent);
    }

    /**
     * The visitor flag defaults to true, so if the key was never written, nothing is dispatched.
     */
    public void dispatchUriList(List<Uri> uris, int refreshAnchor) {
        if (SpUtils.getBoolean(activityRef.get(), "th_app_visitor",
                true)) {
            return;
        }
        ((CollapsingRefreshPageBinding) binding).recyclerTop.post(new Runnable() {
            @Override
            public void run() {
                if (HomePage.getSyncController(HomePage.this) != null)
                    HomePage.getSyncController(HomePage.this).handleUris(uris, refreshAnchor);
            }
        });
    }

    /**
     * Synchronized so that two callers cannot both launch the recording screen at once. The store
     * sheet and dialogs are dismissed first so nothing stays over the recording screen. Branch
     * order matters: an active session is reopened first, then V2 hardware, then an M1s device,
     * then the generic BLE/H1 path.
     */
    public synchronized void startRecordFromAction(String action) {
        if (storeFragment != null && storeFragment.isShowing()) {
            storeFragment.dismissAllowingStateLoss();
        }
        if (actionHelper != null) {
            actionHelper.dismissDialogs();
        }
        AppLogger.debug("NFC", "-0---------------------weakReference = ");
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (SessionResourceManager.getInstance().hasActiveSession()) {
            Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
            // REORDER_TO_FRONT brings an existing RecordTranslateActivity forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("NOTIFICATION", true);
            intent.putExtra("action_type", action);
            startActivity(intent);
        } else if (V2HardwareManager.getInstance(activityRef.get()).isReady()) {
            Intent intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
            ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("extra_v2_hardware_recording", true);
            intent.putExtra("open_caption", false);
            intent.putExtra("NOTIFICATION", true);
            intent.putExtra("action_type", action);
            startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                    R.anim.slide_in_bottom, R.anim.stay).toBundle());
            AppConfig.pendingKeys.clear();
            IDataUtils.reportEventForUser(activityRef.get(), "H030001");
        } else {
            // && binds tighter than ||. Recording starts directly when encrypt is 0, or when
            // encrypt is 2 and updateRequired is set; every other state, including null info, asks
            // for the password.
            if (m1sInfo != null && !AppConfig.flagD) {
                M1sInfoEntity deviceInfo = DeviceState.m1sInfo;
                if (deviceInfo != null && (deviceInfo.getEncrypt() == 0
                        || DeviceState.m1sInfo.getEncrypt() == 2 && DeviceState.updateRequired)) {
                    startM1sRecord();
                } else {
                    showDevicePasswordDialog(100);
                }
                return;
            }

            AppLogger.debug("NFC", "-0---------------------点击了开始录音 = ");
            AppLogger.error("HomePage", "============== " + "点击了开始录音");
            HardwareComponent.getInstance().logEvent("HomePage", "ClickStartRecord", TellaDorManager.getInstance().getDeviceModel().toString(), "BLE", "A1Connect:" + a1Connected + ",ConnectType:" + HardwareComponent.getInstance().getType().name());

            Intent intent;
            //H1蓝牙或wifi连接时，a1Connect固定为true
            if (!AppConfig.flagD && (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE || HardwareComponent.getInstance().isH1Wifi())) {
                intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                intent.putExtra("a1Connect", true);
            } else {
                intent = new Intent(activityRef.get(), RecordTranslateActivity.class);
                ActivityStack.hintActivityLaunch(RecordTranslateActivity.class);
                intent.putExtra("a1Connect", a1Connected);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("open_caption", false);
            intent.putExtra("queryA1RecordStatus", getRecordStatusCode());
            intent.putExtra("NOTIFICATION", true);
            intent.putExtra("action_type", action);
            startActivity(intent, ActivityOptions.makeCustomAnimation(activity,
                    R.anim.slide_in_bottom, R.anim.stay).toBundle());
            // pendingKeys is cleared only after the launch, so the new screen's start is not
            // affected by keys left over from before.
            AppConfig.pendingKeys.clear();

            IDataUtils.reportEventForUser(activityRef.get(), "H030001");

            if (a1Connected) {
                IDataUtils.reportH5Started();
            }

            // The footer is hidden 100 ms after the launch; while the start animation plays, the
            // footer is still laid out.
            if (((CollapsingRefreshPageBinding) binding).constraintFooter.getVisibility() == View.VISIBLE) {
                ((CollapsingRefreshPageBinding) binding).constraintFooter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideBottomViewAnimated(((CollapsingRefreshPageBinding) binding).constraintFooter, 0,
                                false);
                    }
                }, 100);
            }
        }
    }

    /**
     * Intents that do not match the current foreground session are ignored. Without the
     * v2_foreground_session extra, the normal start path is used.
     */
    public synchronized void handleRecordIntent(Intent intent) {
        if (!RecordForegroundController.matchesSession(intent)) {
            return;
        }
        if (!intent.hasExtra("v2_foreground_session")) {
            startRecordFromAction(intent.getStringExtra("action_type"));
        } else {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // A V2 notification tap reopens the screen only while a session is still active;
            // otherwise it does nothing.
            if (!SessionResourceManager.getInstance().hasActiveSession()) {
                return;
            }
            Intent targetIntent = new Intent(activityRef.get(), RecordTranslateActivity.class);
            // SINGLE_TOP together with REORDER_TO_FRONT reuses the running instance, which then
            // receives the extras through onNewIntent.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            targetIntent.putExtra("NOTIFICATION", true);
            targetIntent.putExtra("extra_v2_hardware_recording", true);
            targetIntent.putExtra("v2_foreground_session", intent.getStringExtra("v2_foreground_session"));
            targetIntent.putExtra("action_type", intent.getStringExtra("action_type"));
            startActivity(targetIntent);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onEntrancesLoaded(List<FunctionEntranceEntity> entrances) {
        AppLogger.debug("ZLL", "--------------onSuc-----------------" + (entrances == null ? 0 : entrances.size()));
        if (functionEntrances == null) {
            functionEntrances = new ArrayList<>();
        }

        // Only entries whose model key contains APP_BANNER are kept; null entries and null keys
        // are skipped. Each kept banner whose link contains "update=true" also calls
        // initWebFragment.
        List<FunctionEntranceEntity> finalBanner = new ArrayList<>();//保留轮播图
        if (entrances != null) {
            for (FunctionEntranceEntity entity : entrances) {
                if (entity != null && entity.getModelKey() != null && entity.getModelKey().contains("APP_BANNER")) {
                    finalBanner.add(entity);
                    if (!TextUtils.isEmpty(entity.getLinkUrl()) && entity.getLinkUrl().contains("update=true")) {
                        initWebFragment(entity.getLinkUrl());
                    }
                }
            }
        }
        // The same list instance is cleared and refilled, so the banner view, which is handed this
        // list, sees the new contents.
        functionEntrances.clear();
        functionEntrances.addAll(finalBanner);

        if (bannerView != null) {
            bannerView.setBannerList(functionEntrances);
            // Banner playback runs only while the fragment is resumed, not hidden and visible to
            // the user.
            bannerView.setPageVisible(isResumed() && !isHidden() && getUserVisibleHint());
        }
    }

    public void onVisibleChanged(boolean isVisibleToUser) {
        // Set on every call, including when the page becomes hidden. The 61002 handler reads and
        // clears this flag.
        hasPendingRecord = true;
        if (isVisibleToUser) {
            deviceManager.setResultListener(this);
        }
        if (m1sInfo != null && isVisibleToUser) {
            showPasswordDialog(21);
        }
    }

    @Override
    public void connect() {
        AppLogger.error("HomePage", "连接成功");
        connectedFlag = false;
        syncWithAccount();
        // The record service is started only once, when the first connection arrives. Later
        // connections only restart port monitoring.
        if (connectionHelper == null) {
            connectionHelper = RecordNotifier.getInstance(activityRef.get().getApplication());
            connectionHelper.startRecordService(activityRef.get().getApplication(), true);
            RecordNotifier.setEnabled(true);
        }
        deviceManager.startPortMonitorDefault();
    }

    @Override
    public void onDisconnected() {

    }

    public void showNoticeTip(BackUrlParser.BackUrl tip) {
        this.douyinLinkInfo = tip;
        if (binding == null) {
            return;
        }
        ((CollapsingRefreshPageBinding) binding).subtitleOne.bringToFront();
        ((CollapsingRefreshPageBinding) binding).subtitleOne.setVisibility(tip == null ? View.GONE : View.VISIBLE);
        if (tip != null) {
            ((CollapsingRefreshPageBinding) binding).subtitleOne.setText(tip.getUrl());
        }
    }

    @Override
    public void disconnect() {
        AppLogger.error("HomePage", "连接失败");
        connectedFlag = false;
        handler.sendEmptyMessage(-1);
        deviceManager.onDisconnected();
    }

    @Override
    public void onEvent2(String type, Object obj) {
        if (type.equals("time")) {
            int time = (int) obj;
            ((CollapsingRefreshPageBinding) binding).valueText.setText(DateFormatUtils.formatShortDuration(time));
        } else if (type.equals("title")) {
            String title = (String) obj;
            ((CollapsingRefreshPageBinding) binding).captionText.setText(title);
        } else if (type.equals("open")) {
            if (AppConfig.flagA) {
                TellaDorManager.DeviceModel deviceModel = TellaDorManager.getInstance().getDeviceModel();
                if (deviceModel == TellaDorManager.DeviceModel.A1) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_a);
                } else if (deviceModel == TellaDorManager.DeviceModel.B1) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_b);
                } else if (deviceModel == TellaDorManager.DeviceModel.H1) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_h);
                } else if (deviceModel == TellaDorManager.DeviceModel.H1PRO) {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.VISIBLE);
                    ((CollapsingRefreshPageBinding) binding).iconStart.setImageResource(R.drawable.icon_small_h);
                } else {
                    ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.GONE);
                }
            } else {
                ((CollapsingRefreshPageBinding) binding).iconStart.setVisibility(View.GONE);
            }
            setFooterVisibility(View.GONE);
            showBottomView(((CollapsingRefreshPageBinding) binding).constraintFooter);

            // animationTwo shows only for a non-system recording and animationThree only for a
            // system recording. When nothing is recording, both are hidden.
            if (obj instanceof SmallRecordBean) {
                SmallRecordBean bean = (SmallRecordBean) obj;
                boolean isRecording = bean.isRecording();
                boolean isSystem = bean.isSystemRecording();
                ((CollapsingRefreshPageBinding) binding).animationTwo.setVisibility(!isRecording || isSystem ? View.GONE : View.VISIBLE);
                ((CollapsingRefreshPageBinding) binding).animationThree.setVisibility(!isRecording || !isSystem ? View.GONE : View.VISIBLE);
            }
        } else if (type.equals("recording")) {  //录音状态
            if (obj instanceof SmallRecordBean) {
                SmallRecordBean bean = (SmallRecordBean) obj;
                boolean isRecording = bean.isRecording();
                boolean isSystem = bean.isSystemRecording();
                ((CollapsingRefreshPageBinding) binding).animationTwo.setVisibility(!isRecording || isSystem ? View.GONE : View.VISIBLE);
                ((CollapsingRefreshPageBinding) binding).animationThree.setVisibility(!isRecording || !isSystem ? View.GONE : View.VISIBLE);
            }
        } else if (type.equals("close")) {
            ((CollapsingRefreshPageBinding) binding).valueText.setText("00:00");
            ((CollapsingRefreshPageBinding) binding).captionText.setText("新录音");
            // The footer is reset to its idle texts before it is hidden with a 250 ms delay.
            hideBottomView(((CollapsingRefreshPageBinding) binding).constraintFooter, 250);
        } else if (type.equals("change_recorder")) {
            boolean isSystem = (boolean) obj;
            ((CollapsingRefreshPageBinding) binding).animationTwo.setVisibility(isSystem ? View.GONE : View.VISIBLE);
            ((CollapsingRefreshPageBinding) binding).animationThree.setVisibility(!isSystem ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onConnected(WeakReference<Socket> ws) {

    }

    public void scrollToTop() {
        ((CollapsingRefreshPageBinding) binding).recyclerTop.stopScroll();
        ((CollapsingRefreshPageBinding) binding).appBar.setExpanded(true, true);
        ((CollapsingRefreshPageBinding) binding).recyclerTop.scrollToPosition(0);
        IDataUtils.reportEventForUser(activity, "H060010");
    }

    /**
     * Runs before the switch whatever cmd is: opt 62012 with errcode 33005 always triggers
     * onDecryptLocked, even if the switch below then returns early.
     */
    public void onCommandResult(int cmd, String json, CommandBaseData data) {
        if (data != null && data.getOpt() == 62012 && data.getErrcode() == 33005) {
            onDecryptLocked();
        }
        switch (cmd) {
            case 61002: {
                AppLogger.error("HomePage", "m1s录音状态通知:" + json + " " + deviceRecordState);
                // Status 2 clears the stored M1S_RECORD_FLAG. Status 1 can also start a queued
                // recording, see below.
                int status = deviceManager.parseData(RecordStatusEntity.class, null, json).getStatus();
                if (status == 2) {
                    SpUtils.putString(getActivity(), SpKeys.M1S_RECORD_FLAG, "");
                }
                // A recording starts here only if all three hold: device status 1,
                // hasPendingRecord set by onVisibleChanged, and deviceRecordState 2. The flag is
                // cleared first, so a repeated notification does not start a second recording. The
                // early return keeps the event from being posted twice.
                if (status == 1 && hasPendingRecord && deviceRecordState == 2) {
                    onEvent(new RecordStatusEvent(status));
                    hasPendingRecord = false;
                    startM1sRecord();
                    return;
                }
                onEvent(new RecordStatusEvent(status));
                break;
            }
            case 62001: {
                // A non-zero errcode drops the reply before parsing, so neither
                // DeviceState.m1sInfo nor m1sInfo is overwritten by a failed query.
                if (data.getErrcode() != 0) {
                    return;
                }
                M1sInfoEntity entity = deviceManager.parseData(M1sInfoEntity.class, null, json);
                if (entity != null) {
                    // The global DeviceState copy and this fragment's copy are set together.
                    // startRecordFromAction reads the global one.
                    DeviceState.m1sInfo = entity;
                    m1sInfo = entity;
                    if (data.getOptnum() > 1) {
                        handleInfoOptnum(data.getOptnum());
                        break;
                    }
                    if (data.getOptnum() == 19) {
                        break;
                    }
                    if (m1sInfo == null) {
                        onEvent(new M1sInfoEvent(entity, true));
                        break;
                    }
                    m1sInfo = entity;
                }
                break;
            }
            case 62011: {
                CommandBaseData result = deviceManager.parseData(CommandBaseData.class, null, json);
                // Temporary decryption succeeded. Encrypt is set to 2 on both copies and
                // updateRequired is raised. Together they satisfy the "encrypt == 2 &&
                // updateRequired" test in startRecordFromAction, so the next start goes straight
                // to startM1sRecord.
                if (result != null && result.getErrcode() == 0) {
                    AppLogger.error("HomePage", "--临时解密成功---" + data);
                    dismissPasswordDialog();
                    M1sInfoEntity entity = m1sInfo;
                    if (entity != null) {
                        entity.setEncrypt(2);
                    }
                    M1sInfoEntity deviceInfo = DeviceState.m1sInfo;
                    if (deviceInfo != null) {
                        deviceInfo.setEncrypt(2);
                    }
                    DeviceState.updateRequired = true;
                    // The optnum echoed in the reply picks the follow-up: 100 runs queryOrders,
                    // 101 opens M1sManageActivity, any other value only closes the dialog.
                    if (data.getOptnum() == 100) {
                        queryOrders();
                        break;
                    }
                    if (data.getOptnum() == 101) {
                        startActivity(new Intent(getActivity(), M1sManageActivity.class));
                    }
                    break;
                }
                // Decryption failed; the optnum is passed on so the error matches the request that
                // caused it.
                showDecryptError(data.getOptnum());
                break;
            }
            case 62012:
                if (data.getErrcode() != 0) {
                    return;
                }
                // Only a successful 62012 reply sets commandReady.
                commandReady = true;
                break;
            default:
                break;
        }
    }

    public void updatePodcastEntrance() {
        boolean podcastEnabled = SettingsFactory.newInstance().getBoolean("podcastLinkTranscript", true);
        Iterator<FunctionEntranceEntity> iterator = functionList.iterator();
        FunctionEntranceEntity entity;
        // Linear search for the APP_PODCAST_RSS entry. entity is null only when the list has no
        // such entry.
        do {
            if (!iterator.hasNext()) {
                entity = null;
                break;
            }
            entity = iterator.next();
        } while (!"APP_PODCAST_RSS".equals(entity.getModelKey()));
        if (podcastEnabled) {
            if (entity == null) {
                FunctionEntranceEntity podcastEntity = new FunctionEntranceEntity();
                podcastEntity.setModelKey("APP_PODCAST_RSS");
                podcastEntity.setResId(R.drawable.icon_btn_podcast_rss_selector);
                // The podcast entry goes in as the third item when the list has at least 3 items,
                // otherwise at the end. Example: with 5 items it becomes index 2 and the list
                // grows to 6.
                if (functionList.size() >= 3) {
                    functionList.add(2, podcastEntity);
                } else {
                    functionList.add(podcastEntity);
                }
            }
        } else if (entity != null) {
            functionList.remove(entity);
        }
        // The grid's item count, decorations and adapter must all be refreshed after the list
        // changes. Otherwise the grid keeps the old count and item spacing.
        gridLayoutManager.setItemCount(functionList.size());
        ((CollapsingRefreshPageBinding) binding).recyclerFunction.invalidateItemDecorations();
        functionAdapter.notifyDataSetChanged();
        refreshFunctionLayout();
    }

    @Override
    public void initData() {
        AudioDownloadManager.getInstance(ElsaviaTjApplication.getAppContext()).restoreTasks();
        AccountManager.getInstance().setLogoutListener(this);
        WzhLog.e("zqz", "getFileData");
        // Device work only runs for a logged-in user. Auto-connect starts only if that user has
        // cached devices. Message 8 is sent at once and message 7 after 300000 ms (5 minutes).
        if (AccountManager.getInstance().isLogin()) {
            List<CachedDeviceInfo> list = new CachedDeviceDao().queryByUser(AccountManager.getInstance().getmUserid());
            TellaDorManager.getInstance().connectDevice(null, true);
            if (list != null && list.size() > 0) {
                HardwareComponent.getInstance().startAutoConnect();
                IDataFlowUtils.logFlow("FLOW9");
            }
            handler.sendEmptyMessage(8);
            handler.sendEmptyMessageDelayed(7, 300000L);
        }
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FolderManager.getInstance().addOnFolderChangeListener(new FolderManager.OnFolderChangeListener() {
            @Override
            public void onFoldersChanged() {
                // Folders are reloaded before the file list is refreshed, so the list is built
                // from the new folder set.
                if (HomePage.getFileListPresenter(HomePage.this) != null) {
                    HomePage.getFileListPresenter(HomePage.this).reloadFolders();
                }
                HomePage.refreshFileList(HomePage.this);
            }

            @Override
            public void onFolderRemoved() {
                HomePage.refreshFileList(HomePage.this);
            }
        });
    }

    /**
     * The home screen fragment. It receives device, IoT, account and event-bus callbacks and drives
     * the banner, the file list and the second-floor gesture overlay.
     */
    private NewMainActivity mainActivity;
    private M1Moudle m1Module;//硬件模块
    private FileListModule deviceController;//库列表控制器
    private AutoTaskHelper autoTaskHelper;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    public HomePageConnectVM connectVM;//硬件连接VM层
    public HomePageConnectViewAdapter connectAdapter;
    private FadeBannerView bannerView;
    private List<FunctionEntranceEntity> entityList;
    private boolean firstVisible;
    private boolean resumeScrollPending;
    private int resumeScrollRetries;
    private String cachedUserId;
    private boolean guideShown;
    private long accountGeneration;
    private boolean userInfoLoaded;
    private boolean pausedBeforeResume;
    private boolean skipResumeRefresh;
    private boolean skipShowRefresh;
    private PopupManager popupManager;
    private boolean keepOverlayOnStop;
    private boolean overlayReady;
    private View preDrawView;
    private SwipeTouchHandler bannerRotator;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private HomePageHeader header;
    private ActionTracker actionTracker;
    private boolean isBannerTouch;
    private boolean isBottomViewTouch;
    private BaseDialog updateDialog;
    private boolean refreshPending;
    public TellaDorActiveDialog.Builder activeDialog;
    private RingRightsGrantedDialog ringRightsDialog;
    private int appBarOffset;
    private final int headerHeight;
    private final int collapsedHeight;
    private final int secondFloorThreshold;
    protected final int refreshDistance;
    private boolean dragging;
    private final int[] anchorLocation;
    private boolean scrolling;
    private boolean isPagePaused;
    private boolean permissionRequested;
    private int emptyResultCode;
    private IotConnectionManager iotManager;
    private long lastHandlerTime;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler;
    private BaseDialog.OnConfirmListener updateDialogListener;
    private io.reactivex.disposables.a_2 mCompositeDisposable;
    DeviceObserver deviceObserver;
    TransferCallback transferCallback;
    private DeviceStateListener deviceStateListener;
    private TransferListener transferListener;
    List<RecordInfo> records;
    private Runnable pendingTask;

    @Override
    public void initView() {
        // Baseline for the elapsed-time logs written during initialization.
        lastHandlerTime = System.currentTimeMillis();
        updateLayoutParams();
        updateOverlayBackground();
        initStatusBar();
        initPresenter();
        initDataListener();
        binding.refreshLayout.A(false);
        header = new HomePageHeader(getActivity());
        binding.refreshLayout.H(header);
        binding.refreshLayout.D(new qg.c_2() {
            @Override
            public void a(mg.i_2 layout) {
            }
        });
        binding.refreshLayout.B(false);
        pauseRecording();
        fetchAutoTranscriptSetting();
        onUpgradeMigrationSuccess();
        initSyncFile();
        placeholderSetup();
        showM1Module();
        setupFunctionList();
        updateHardwareRing();
        AppLogger.error("PPPPPPPP", "-------873------" + (System.currentTimeMillis() - lastHandlerTime));
        // The banner list needs its single built-in entry before initBanner() runs.
        entityList = new ArrayList<>();
        FunctionEntranceEntity functionEntranceEntity2 = new FunctionEntranceEntity();
        functionEntranceEntity2.setModelKey("APP_BANNER");
        functionEntranceEntity2.setResId(R.drawable.icon_home_banner);
        functionEntranceEntity2.setLinkUrl("welfarePlan/welfarePlan.html");
        entityList.add(functionEntranceEntity2);
        initBanner();
        AppLogger.error("PPPPPPPP", "-------882------" + (System.currentTimeMillis() - lastHandlerTime));
        refreshFolderInfo();

        // Posted so the anchor has been laid out first. Without the post, getLocationOnScreen
        // would report a position from before layout.
        binding.guideAnchor.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                binding.guideAnchor.getLocationOnScreen(location);
                EventBus.getDefault().post(new NoviceGuideEvent(location[1]));
            }
        });

        binding.headerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePage.onHeaderEntryClicked(HomePage.this);
            }
        });

        if(getActivity() instanceof NewMainActivity){
            showNoticeTip(((NewMainActivity)getActivity()).getPendingRoute());
        }

        // This listener fires on every frame drawn and is never removed here. Subscribers to
        // NoviceGuideEvent must therefore tolerate the same y position arriving many times.
        binding.guideAnchor.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                int[] location = new int[2];
                binding.guideAnchor.getLocationOnScreen(location);
                EventBus.getDefault().post(new NoviceGuideEvent(location[1]));
            }
        });

        AppLogger.error("PPPPPPPP", "-------907------" + (System.currentTimeMillis() - lastHandlerTime));
        initConnectViews();
        bindListeners();
        initEchoOverlay();

        bannerRotator = new SwipeTouchHandler(getContext(), createSwipeCallback());

        binding.gestureHost.setOnDispatchTouchListener(new TJSecondFloorGestureHostLayout.OnDispatchTouchListener() {
            @Override
            public boolean onDispatchTouch(MotionEvent event) {
                int action = event.getActionMasked();
                // 按下时记录触摸点是否落在 banner 区域和底部视图内
                if (action == MotionEvent.ACTION_DOWN) {
                    // The banner zone is the app bar minus the toolbar. A touch on the toolbar is
                    // never counted as a banner touch, even though the toolbar lies inside the app
                    // bar.
                    boolean inBanner = HomePage.isTouchInView(HomePage.this, binding.appBarLayout, event)
                            && !HomePage.isTouchInView(HomePage.this, binding.toolbar, event);
                    HomePage.setBannerTouch(HomePage.this, inBanner);
                    HomePage.setBottomViewTouch(HomePage.this,
                            HomePage.isTouchInView(HomePage.this, binding.bottomView, event));
                    HomePage.handleTouchDown(HomePage.this);
                }
                // Sampled before the controller sees this event, because handling an ACTION_UP may
                // end the drag. This way a release that ends a drag goes to finishDrag and is
                // never also treated as a tap.
                boolean wasDragging = HomePage.getGestureController(HomePage.this).isDragging();
                HomePage.getGestureController(HomePage.this).onTouch(binding.gestureHost, event);
                boolean shouldSwallowUp;
                if (action == MotionEvent.ACTION_UP) {
                    if (wasDragging) {
                        HomePage.finishDrag(HomePage.this);
                        shouldSwallowUp = false;
                    } else {
                        // 处理点击：只有不在拖动状态时才处理点击
                        shouldSwallowUp = HomePage.handleTap(HomePage.this);
                    }
                    // Both touch flags are cleared on UP and on CANCEL. Each new ACTION_DOWN then
                    // recomputes them, and no stale state carries over to the next gesture.
                    HomePage.setBannerTouch(HomePage.this, false);
                    HomePage.setBottomViewTouch(HomePage.this, false);
                } else {
                    // CANCEL ends any drag but is never treated as a tap.
                    if (action == MotionEvent.ACTION_CANCEL) {
                        HomePage.finishDrag(HomePage.this);
                        HomePage.setBannerTouch(HomePage.this, false);
                        HomePage.setBottomViewTouch(HomePage.this, false);
                    }
                    shouldSwallowUp = false;
                }
                // Returning true consumes the event. That happens while a drag is in progress, or
                // when the tap handler took the release, so children only get events that were not
                // claimed here.
                return HomePage.getGestureController(HomePage.this).isDragging() || shouldSwallowUp;
            }
        });

        setupScrollListeners();
        AppLogger.error("PPPPPPPP", "-------941------" + (System.currentTimeMillis() - lastHandlerTime));
        refreshData();
        fetchDeviceRight();
        initDownloadManager();
        initRecordingImport();
        // The user-center icon reflects the login state at creation time. onResume refreshes the
        // login views afterwards.
        binding.iconUserCenter.setImageResource(AccountManager.getInstance().isLogin() ? R.drawable.login_header
                : R.drawable.icon_home_unlogin);

        AppLogger.error("PPPPPPPP", "-------947------" + (System.currentTimeMillis() - lastHandlerTime));
        EventBus2.getInstance().registerListener(this);
    }

    /**
     * The view is measured before its height is read, which is why the work is posted. It starts
     * below its resting place by its own height and slides to 0 in 400 ms.
     */
    public void showBottomView(View targetView) {
        if (targetView == null) {
            return;
        }
        if (!isDetached() && targetView.getContext() != null) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the view or binding may be gone by
                    // the time it runs. Animation errors are logged, not thrown.
                    if (targetView != null && targetView.getContext() != null && binding != null
                            && binding.smallRecord != null) {
                        try {
                            binding.smallRecord.setVisibility(View.VISIBLE);
                            targetView.setTranslationY(targetView.getHeight());
                            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY",
                                    new float[]{targetView.getHeight(), 0.0F});
                            animator.setDuration(400L);
                            animator.start();
                        } catch (Exception e) {
                            AppLogger.error("HomePage", "showBottomView \u5f02\u5e38: " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void logout() {
        DailyReportPrewarmer.getInstance().cancel("logout");
        WzhLog.e("jdoe", "logout");
        // The logged-out state is delivered to this page's own handler before user data, caches
        // and tasks are cleared.
        onEvent(new LoginStateEvent(false));
        UserInfoManager.getInstance().clear();
        resetUserViews();
        RecordManager.getInstance().clearCache();
        RecordManager.getInstance().cancelAll();
        FileListModule controller = deviceController;
        if (controller != null) {
            controller.refreshUI();
        }
        dismissPopups();
        // The user id is blanked first, then the rest of the cache is cleared.
        UserCache.getInstance().setUserId("");
        UserCache.getInstance().clear();
        SyncTaskManager.getInstance().cancelAll();
        // This counter grows by one on every logout. A value saved earlier will differ from it if
        // a logout happened in between.
        accountGeneration += 1L;
        // Clearing these makes the next login load user info afresh instead of reusing the
        // previous account's data.
        userInfoLoaded = false;
        cachedUserId = null;
        updateLoginViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    public void initListener() {
        binding.ivStartRecord.setOnClickListener(this);
        binding.imgAllfiles.setOnClickListener(this);
        binding.iKnow.setOnClickListener(this);
        binding.iconFileTitle.setOnClickListener(this);
        binding.iconUserCenter.setOnClickListener(this);
        binding.synchronousTips.setOnClickListener(this);
        binding.imgFileManager.setOnClickListener(this);
        binding.ivBackTop.setOnClickListener(this);
        binding.smallRecord.setOnClickListener(this);
        binding.saveAudio.setOnClickListener(this);
    }

    public void captureSecondFloorSnapshot() {
        // The bitmap matches the gesture host's current size. Bitmap.createBitmap throws if either
        // size is 0, so this must run after layout.
        Bitmap bitmap = Bitmap.createBitmap(binding.gestureHost.getWidth(), binding.gestureHost.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        binding.gestureHost.draw(canvas);
        BitmapHolder.setBitmap(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result listener is re-attached before anything else. iotManager must already be
        // non-null when any activity result arrives.
        iotManager.setResultListener(this);
        AppLogger.debug("@jsmithonActivityResult:", "requestCode" + requestCode + "resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
        int ignoredCode = emptyResultCode;
        // A result is skipped only when both codes equal emptyResultCode. If either code differs,
        // the pair is checked against the cases below.
        if (requestCode != ignoredCode || resultCode != ignoredCode) {
            if (requestCode == 1015 && resultCode == 1015) {
                handleBindResult();
            } else if (requestCode == 2002 && resultCode == 10) {
                AppLogger.error("HomePage", "\u5b9e\u65f6\u8f6c\u5199\u8fd4\u56de");
                ToastUtil.makeText(ResourceUtils.getString(R.string.m1s_rtpay_shutdown), 0, 0).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // 防重复点击，标题图标除外
        if (isFastClick() && view.getId() != R.id.iconFileTitle) {
            return;
        }
        if (view.getId() == R.id.saveAudio) {
            EventBus.getDefault().post(new SaveAudioEvent());
        } else if (view.getId() == R.id.icon_user_center) {
            if (activityRef.get() != null && activityRef.get() instanceof NewMainActivity) {
                ((NewMainActivity) activityRef.get()).openUserCenter();
            }
        } else if (view.getId() == R.id.i_know) {
            connectVM.confirmGuide();
        } else if (view.getId() != R.id.small_record && view.getId() != R.id.iv_start_record) {
            if (view.getId() == R.id.iv_back_top) {
                scrollToTop();
            } else if (view.getId() == R.id.img_allfiles) {
                openAllFiles();
            } else if (view.getId() == R.id.img_file_manager) {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                startActivity(new Intent(activity, FileManagerActivity.class));
            } else if (view.getId() == R.id.synchronous_tips) {
                showSyncTips();
            }
        } else {
            startRecording(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayoutParams();
        if (binding != null && binding.appBarLayout != null) {
            // Posted so the stored offset is reapplied after the app bar has been laid out for the
            // new configuration.
            binding.appBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (binding != null && binding.appBarLayout != null) {
                        HomePage.applyAppBarOffset(HomePage.this, binding.appBarLayout,
                                HomePage.getAppBarOffset(HomePage.this));
                    }
                }
            });
            FileListModule controller = deviceController;
            if (controller != null) {
                controller.refreshUI();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (ringRightsDialog != null && ringRightsDialog.isShowing()) {
            ringRightsDialog.dismiss();
        }
        ringRightsDialog = null;
        DailyReportPrewarmer.getInstance().cancel("home-destroyed");
        FileListModule controller = deviceController;
        if (controller != null) {
            controller.stop();
            deviceController.unregisterListeners();
            deviceController.release();
            WzhLog.e("johndoe", "onDestroy");
        }
        // records and mCompositeDisposable are used without null checks, so both must be set
        // before the fragment is destroyed.
        records.clear();
        mCompositeDisposable.d();
        SyncFileVM vm = syncFileVM;
        if (vm != null) {
            vm.stopSync("HomePage onDestroy", null);
            syncFileVM.clearTasks();
            syncFileVM.release();
        }
        M1Moudle module = m1Module;
        if (module != null) {
            module.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AccountManager.getInstance().removeLogoutListener(this);
        // A missing key reads as true. Listener removal therefore runs only when the flag is
        // stored and false.
        if (!SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getContext(), "th_app_visitor", true)) {
            TransferManager.getInstance().removeTransferListener(transferListener);
            TransferManager.getInstance().setTransferCallback(null);
            ConnectionCenter.getInstance().removeStateListener(deviceStateListener);
        }
        RecordManager.release();
        HomePageConnectViewAdapter.release();
        transferListener = null;
        updateDialogListener = null;
        deviceObserver = null;
        transferCallback = null;
        pendingTask = null;
        PopupManager manager = popupManager;
        if (manager != null) {
            manager.release();
        }
        AudioDownloadManager.getInstance(ElsaviaTjApplication.getContext()).release();
        AudioAutoTransManager.getInstance().release();
        TransferAudioAutoTransManager.getInstance().release();
        RssAudioAutoTransManager.getInstance().release();
        releaseResources();
        // The superclass call comes last, after every manager and listener has been released.
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        FadeBannerView banner = bannerView;
        if (banner != null) {
            banner.release();
            bannerView = null;
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            helper.stop();
            autoTaskHelper = null;
        }
        logLifecycle("lifecycle-onDestroyView");
        stopAnimations();
        // These one-shot flags are reset so a recreated view starts from the defaults.
        skipResumeRefresh = false;
        skipShowRefresh = false;
        keepOverlayOnStop = false;
        overlayReady = false;
        // Android throws IllegalStateException when a listener is removed from an observer that is
        // no longer alive, hence the isAlive check.
        if (preDrawListener != null) {
            View view = preDrawView;
            if (view != null && view.getViewTreeObserver().isAlive()) {
                preDrawView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        }
        preDrawView = null;
        preDrawListener = null;
        dismissPopups();
        resetUserViews();
        // Drops delayed work such as the resume scroll, so none of it runs against a destroyed
        // view. uiHandler must be non-null here.
        uiHandler.removeCallbacksAndMessages(null);
        // Pairs with the registerListener call at the end of initView.
        EventBus2.getInstance().unregisterListener(this);
        releaseResources();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshListEvent event) {}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FadeBannerView banner = bannerView;
        if (banner != null) {
            // The banner counts as visible only when the page is not hidden, is resumed, and is
            // user-visible.
            banner.setPageVisible(!hidden && isResumed() && getUserVisibleHint());
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            if (hidden) {
                helper.onHide();
            } else {
                helper.onShow();
            }
        }
        logLifecycle("lifecycle-hidden=" + hidden);
        if (hidden) {
            // Exposures queued while the page was visible are discarded once it is hidden.
            AppConfig.pendingExposures.clear();
        } else {
            // skipShowRefresh is also one-shot. It suppresses both the data refresh and the
            // page-show report for a single reveal, but popups and user rights are still handled.
            boolean skipRefresh = skipShowRefresh;
            if (skipRefresh) {
                skipShowRefresh = false;
            } else {
                updateHardwareRing();
                refreshHomeData();
            }
            tryShowPopup();
            if (AccountManager.getInstance().isLogin()) {
                refreshUserRights();
                pauseRecording();
            }
            if (!skipRefresh) {
                reportPageShow();
            }
        }
    }

    @Override
    public void onPause() {
        FadeBannerView banner = bannerView;
        if (banner != null) {
            banner.setPageVisible(false);
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            helper.stop();
        }
        // Only a real pause sets this flag. The first onResume after creation therefore does not
        // trigger refreshHomeData, while every later resume does.
        pausedBeforeResume = true;
        isPagePaused = true;
        logLifecycle("lifecycle-onPause");
        super.onPause();
        dismissPopups();
    }

    @Override
    public void onResult(String obj) {
        AppLogger.error("HomePage", "onResult " + obj);
        // Payloads that fail to parse are dropped without notifying the activity.
        DeviceReportedData data = iotManager.parse(DeviceReportedData.class, null, obj);
        if (data == null) {
            return;
        }
        handler.sendEmptyMessage(-1);
        if (data.getOpt() == 61005) {
            handler.sendEmptyMessage(32036);
            handleOptEvent();
        }
        AppLogger.error("HomePage", "payloadbean:" + obj);
        Message message = new Message();
        message.what = 2002;
        message.obj = obj;
        // The host activity is looked up once and cached. The cast assumes this fragment is
        // attached to a NewMainActivity.
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.dispatchDeviceMessage(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        FadeBannerView banner = bannerView;
        if (banner != null) {
            banner.setPageVisible(!isHidden() && getUserVisibleHint());
        }
        // The helper is created lazily and rebuilt after onDestroyView has released it. It is
        // skipped while no activity is attached.
        if (autoTaskHelper == null && getActivity() != null) {
            autoTaskHelper = new AutoTaskHelper(getActivity(), () -> canShowPopup());
        }
        AutoTaskHelper helper = autoTaskHelper;
        if (helper != null) {
            helper.onResume();
        }
        updateHardwareRing();
        logLifecycle("lifecycle-onResume");
        // skipResumeRefresh is a one-shot flag. It is read once and then cleared together with
        // pausedBeforeResume. When it is set, the page is restored instead of refreshed and no
        // page-show report is sent.
        boolean skipRefresh = skipResumeRefresh;
        if (pausedBeforeResume && !isHidden() && !skipRefresh) {
            refreshHomeData();
        }
        pausedBeforeResume = false;
        skipResumeRefresh = false;
        if (skipRefresh) {
            restoreAfterReturn();
        }
        if (!skipRefresh) {
            reportPageShow();
        }
        refreshEntrances();
        updateSwitchState(UserSettings.getSwitch(AccountManager.getInstance().getmUserid(), false));
        updateLoginViews();
        if (binding != null && binding.gestureHost != null) {
            binding.gestureHost.post(() -> updateOverlayLayout());
        }
        // The resume check runs only when no popup was shown and the guide is not on screen.
        if (!tryShowPopup() && !guideShown) {
            if (binding != null && binding.gestureHost != null) {
                binding.gestureHost.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.runResumeCheck(HomePage.this);
                    }
                });
            }
        }
        // The retry count restarts at zero for each resume. The first scroll attempt waits 120 ms,
        // and onDestroyView drops it if it is still pending.
        if (resumeScrollPending) {
            resumeScrollRetries = 0;
            uiHandler.postDelayed(() -> scrollToResumePosition(), 120L);
        }
        WzhLog.e("jdoe", "onResume");
        isPagePaused = false;
        if (AccountManager.getInstance().isLogin()) {
            loadUserInfo();
            pauseRecording();
        }
        FileListModule controller = deviceController;
        if (controller != null) {
            controller.onResume();
        }
        if (AccountManager.getInstance().isLogin()) {
            refreshUserRights();
        }
        // Runs 300 ms after resume. The device controller returned here must still be non-null by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomePage.getDeviceController(HomePage.this).refreshDeviceState();
            }
        }, 300L);
        checkPendingActions();
    }

    @Override
    public void onStop() {
        logLifecycle("lifecycle-onStop");
        SwipeTouchHandler rotator = this.bannerRotator;
        if (rotator != null) {
            rotator.reset();
        }
        // The overlay collapses on stop unless it was asked to stay open or the activity itself is
        // leaving.
        if (secondFloorOverlay != null && !keepOverlayOnStop && !isActivityLeaving(getActivity())) {
            secondFloorOverlay.collapseImmediately();
        }
        // A gesture cut off by onStop never delivers its UP, so the touch flags are cleared here.
        isBannerTouch = false;
        isBottomViewTouch = false;
        super.onStop();
    }

    @Override
    public void onRawMessage(String obj) {
        // Message.obtain reuses a pooled message. The activity receives the raw payload under its
        // own message code.
        Message message = Message.obtain();
        message.what = 32000;
        message.obj = obj;
        if (mainActivity == null) {
            mainActivity = (NewMainActivity) getActivity();
        }
        mainActivity.dispatchDeviceMessage(message);
    }

    public void showForceUpdateDialog() {
        // A new dialog is built on every call. Its listener is null after onDestroy.
        updateDialog = new BaseDialog(activityRef, updateDialogListener);
        String title = getString(R.string.tellador_app_force_update_tip);
        String content = getString(R.string.personal_center_have_new_version_content_right);
        updateDialog.show(title, content);
    }

    /**
     * Does nothing while logged out.
     */
    public void refreshData() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        RecordManager.getInstance().refresh(true);
    }

    /**
     * Home fragment that reacts to device, sync and record events from EventBus and drives import
     * progress and device dialogs through handler messages.
     */

    private int currentState;
    private NewMainActivity mainActivity;
    private int synchronousTotalNumber;
    private HomePresenter homePresenter;
    private int synchronousDoneNumber;
    private WifiFastTransferAutoHelper wifiFastTransferHelper;
    private boolean keepOverlayState;
    private SyncFileVM syncFileVM;
    private TJSecondFloorOverlayView secondFloorOverlay;
    private String pendingText;
    private String currentFileId;
    private PendingRecord pendingRecord;
    private FadeBannerView bannerView;
    private String overlayName;
    private String overlayId;
    private SyncProgressListener syncProgressListener;
    private String overlayType;
    private CardStackHelper.PendingAction pendingAction;
    private ExpandState expandState;
    private EchoPromptView echoPromptView;
    private SecondFloorGuide secondFloorGuide;
    private RecordFileAiOrganizeDialog aiOrganizeDialog;
    private NewYearDialog newYearDialog;
    private View.OnLayoutChangeListener layoutChangeListener;
    private boolean collapseDisabled;
    private boolean initialized;
    private long lastRefreshTime;
    private int currentTab;
    private String connectedDeviceName;
    private final int initialOffset;
    private final int collapseOffset;
    private boolean resumed;
    private boolean deviceConnectPending;
    private boolean forceCollapse;
    private IotConnectionManager deviceManager;
    private int verticalOffset;
    private long lastSyncingTime;
    private List<RecordInfo> synchronousList;

    public enum ExpandState {
        ISEXPANDEDING, ISCOLLAPSEDING
    }

    /**
     * Callback for one record, used by cancelSynchronous here with an empty body.
     */
    public interface RecordCallback {
        void onRecord(RecordInfo recordInfo);
    }

    public void collapseIfNeeded() {
        // Does nothing while collapsing is disabled.
        if (collapseDisabled) {
            return;
        }
        View promptView = echoPromptView;
        boolean promptExpanded;
        if (promptView != null && promptView.getLayoutParams() != null && echoPromptView.getLayoutParams().height > 0) {
            promptExpanded = true;
        } else {
            promptExpanded = false;
        }
        // An expanded echo prompt blocks collapsing unless forceCollapse is set.
        if (!forceCollapse && promptExpanded) {
            return;
        }
        int offset = verticalOffset;
        EchoPromptView prompt = echoPromptView;
        // The 50 dp window scales with density, e.g. a content top of 600 px at density 3
        // collapses for positions 451 through 599.
        int position = SecondFloorMetrics.calculateOffset(offset, prompt == null ? 0 : prompt.getExpandedHeightPx(), promptExpanded);
        // 折叠过程中滑到列表顶部上方 50dp 内时收起 AppBar
        if (expandState == ExpandState.ISCOLLAPSEDING && position > binding.contentLayout.getTop() - DisplayUtil.dpToPx(50.0F)
                && position < binding.contentLayout.getTop()) {
            binding.appBar.setExpanded(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 运营位：仅在真正展示且生命周期在 resumed 后才允许轮播
        if (bannerView != null) {
            // The banner rotates only while the page is visible to the user, resumed and not
            // hidden.
            boolean visible = isVisibleToUser && isResumed() && !isHidden();
            bannerView.setPageVisible(visible);
        }
        if (wifiFastTransferHelper != null) {
            wifiFastTransferHelper.onVisibilityChanged();
        }
        // 回到首页时重新注册结果监听
        if (isVisibleToUser) {
            // deviceManager is used without a null check, so it must be set before the page
            // becomes visible.
            deviceManager.setResultListener(this);
        }
    }

    /**
     * 检查是否显示二次自动转写弹窗
     */
    public void showAutoTranscribeDialogIfNeeded() {
        boolean isOpen = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptSwitchKey, false);
        boolean alReadyShow = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptDialogSwitchKey + AccountManager.getInstance().getmUserid(), false);
        boolean alReadyShowAgain = SharedPrefsUtil.getBoolean(ElsaviaTjApplication.getAppContext(), PrefKeys.autoTranscriptDialogSwitchAgainKey + AccountManager.getInstance().getmUserid(), false);
        int count = SharedPrefsUtil.getInt(ElsaviaTjApplication.getAppContext(), PrefKeys.transUseRecordKey + AccountManager.getInstance().getmUserid(), 0);
        AppLog.debug("DEV","二次自动转写弹窗能否开启-------------isOpen----"+ isOpen + "-----alReadyShow------" +alReadyShow + "-----count------" + count +"-----alReadyShowAgain------" +alReadyShowAgain);
        // The second auto-transcribe prompt needs a login, positive rights, the switch still off,
        // the first prompt already shown, the second not yet shown, and exactly 2 uses; the prompt
        // keys are per user id.
        if (AccountManager.getInstance().isLogin() && QuotaManager.getInstance().hasPositiveRights() && !isOpen && alReadyShow && !alReadyShowAgain && count == 2) {
            onRecordClicked(null);
        }
    }

    // 公共方法：隐藏视图
    public void hideBottomView(final View view, int durationMillis) {

        // Always resets the page once the view is hidden.
        hideBottomViewAnimated(view, durationMillis, true);
    }

    // 共享的动画逻辑
    public void hideBottomViewAnimated(final View view, int duration, boolean runDcAtEnd) {
        if (view == null) return;
        // Slides the view down by its own height from its resting position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        animator.setDuration(duration);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            private void hideViewOnEnd(View target, boolean resetPage) {
                if (target == null || target.getContext() == null || binding == null) return;
                try {
                    target.setVisibility(View.GONE);
                    if (resetPage) {
                        // Resets the page through runDc with 0 only when the caller asked for it.
                        runDc(HomePage.this, 0);
                    }
                } catch (Exception e) {
                    AppLog.error("HomePage", "hideBottomView onAnimationEnd 异常: " + e.getMessage());
                }
            }

            private void hideViewOnPause(View target, boolean resetPage) {
                if (target == null || target.getContext() == null || binding == null) return;
                try {
                    target.setVisibility(View.GONE);
                    if (resetPage) {
                        runDc(HomePage.this, 0);
                    }
                } catch (Exception e) {
                    AppLog.error("HomePage", "hideBottomView onAnimationPause 异常: " + e.getMessage());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);

                // The view's context is read before the null check below, so a null view here
                // would throw.
                if (isDetached() || view.getContext() == null)
                    return;
                if (view != null && view.getContext() != null) {
                    try {
                        view.clearAnimation();
                    } catch (Exception e) {
                        AppLog.error("HomePage", "hideBottomView onAnimationCancel 异常: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (isDetached() || view.getContext() == null)
                    return;
                // Hiding is posted to the view's queue and skipped once the fragment is detached
                // or its binding is gone; the pause callback hides the view the same way.
                view.post(() -> hideViewOnEnd(view, runDcAtEnd));
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                if (isDetached() || view.getContext() == null)
                    return;
                view.post(() -> hideViewOnPause(view, runDcAtEnd));
            }
        });
    }

    @Override
    public void onNetworkTimeout() {
        // A timeout is only logged; nothing is retried here.
        AppLog.error("HomePage", ResourceUtils.getString(R.string.data_overtime) + "*****内网超时");
    }

    @Override
    protected void handleOtherMessage(Message msg) {
        switch (msg.what) {
            case 7:
                // Message 7 marks the page as no longer resumed, which blocks later auto-connect
                // on message 8.
                resumed = false;
                break;
            case 6:
                handler.sendEmptyMessage(-1);
                break;
            case 8: {
                boolean b = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
                // Auto-connect needs the fragment resumed or a connect request pending, this
                // activity on top, and the pen not busy; otherwise the pending request is dropped.
                if ((resumed || deviceConnectPending) && b && !TellaDorManager.getInstance().isBusy())
                    autoConnectDevice();
                else deviceConnectPending = false;
                break;
            }
            case 9: {
                requestDeviceOnlineInfo();
            }
            break;
            case 32036: {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.m1s_noemptysize), 0).show();
                break;
            }
            case 2001: {
                AppLog.error("HomePage", "断开连接xx==========");
                // Device state is cleared and broadcast before the activity check, so listeners
                // hear about the disconnect even if the dialog cannot be shown.
                DeviceState.m1sInfo = null;
                EventBus.getDefault().post(new DeviceStatus(false));
                if (mainActivity == null) {
                    mainActivity = (NewMainActivity) getActivity();
                }
                if (mainActivity == null || mainActivity.isDestroyed() || mainActivity.isFinishing()) {
                    return;
                }
                handler.sendEmptyMessage(-1);
                BaseActivity activity = (BaseActivity) getActivity();
                // The dialog goes on the top activity when that is a BaseActivity, falling back to
                // this fragment's own activity.
                BaseActivity topActivity = activity;
                if (ActivityStack.getTopActivityRef().get() instanceof BaseActivity) {
                    topActivity = (BaseActivity) ActivityStack.getTopActivityRef().get();
                }
                topActivity.popBaseCornorDialog(ResourceUtils.getString(R.string.tips),
                        ResourceUtils.getString(R.string.disconnect_between_app_and_m1s),
                        ResourceUtils.getString(R.string.sure), new BaseCornorDialog.ButtonListener() {
                            @Override
                            public void onConfirm() {
                                IotConnectionManager.getInstance().disconnect();
                                if (getActivity() == null) return;
                                if (!ActivityStack.isTopActivity(getActivity().getPackageName())) {
                                    UserSessionHelper.startMainSelect((Activity) activityRef.get(), null, 1);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                // Disconnects at once; confirming the dialog only disconnects again and may return
                // to the main screen.
                IotConnectionManager.getInstance().disconnect();
            }
            break;
            case 100: {
                AppLog.debug("DEV", "onMessage-------100------进度-----" + msg.arg2);
                int percent = msg.arg2;
                // arg1 is the total file count and obj the current index: 0 hides the top layout,
                // 1 shows no counter, and otherwise the text reads e.g. "文件导入中2/5...".
                int countDown = msg.arg1;
                int countCount = (int) msg.obj;
                // Any queued 100 messages are dropped so an older progress value cannot overwrite
                // this one.
                handler.removeMessages(100);
                binding.percentView.setPercentage(percent);
                binding.titleLabel.setEnabled(false);
                setDViewVisible(true, true);
                if (countDown == 1) {
                    String text = "文件导入中...";
                    binding.subtitleTwo.setText(text);
                } else if (countDown == 0) {
                    binding.topLayout.setVisibility(View.GONE);
                } else {
                    String text = "文件导入中" + countCount + "/" + countDown + "... ";
                    binding.subtitleTwo.setText(text);
                }
            }
            break;
            case 101: {
                int percent = msg.arg2;
                int countDown = msg.arg1;
                int countCount = (int) msg.obj;
                // Dropping queued 101 messages first keeps only one stepping chain alive when a
                // new one is started.
                handler.removeMessages(101);
                binding.percentView.setPercentage(percent);
                if (percent < 100) {
                    binding.titleLabel.setEnabled(false);
                    //返回到录音列表，仍隐藏蒙版
                    if (percent == 0) {
                        //显示
                        setDViewVisible(true, true);
                    } else {
                        //隐藏
                        setDViewVisible(false, true);
                    }
                    if (countDown == 1) {
                        String text = "文件导入中...";
                        binding.subtitleTwo.setText(text);
                    } else if (countDown == 0) {
                        setDViewVisible(false, false);
                    } else {
                        String text = "文件导入中" + countCount + "/" + countDown + "... ";
                        binding.subtitleTwo.setText(text);
                    }
                } else {
                    binding.titleLabel.setEnabled(true);
                    //显示
                    if (percent == 100)
                        setDViewVisible(true, false);
                }
                if (percent < 100) {
                    Message msgNew = Message.obtain();
                    msgNew.what = 101;
                    msgNew.obj = countCount;
                    msgNew.arg1 = countDown;
                    // Self-repeating progress step: each message reposts itself 40 ms later with
                    // percent + 5 until percent reaches 100 or more, so a run from 0 takes 20
                    // steps, about 800 ms.
                    msgNew.arg2 = percent + 5;
                    handler.sendMessageDelayed(msgNew, 40);
                }
            }
            break;
            default:
                break;
        }
        // Runs for every message except when 2001 returns early because the activity is gone or
        // finishing.
        super.handleOtherMessage(msg);
    }

    public boolean closeSecondFloor() {
        TJSecondFloorOverlayView overlay = secondFloorOverlay;
        if (overlay != null && overlay.isOpened()) {
            SecondFloorGuide guide = secondFloorGuide;
            if (guide != null) {
                guide.dismiss();
            }
            // keepOverlayState holds the overlay id, type, name and pending action for one close
            // only; it is cleared every time.
            if (!keepOverlayState) {
                overlayId = null;
                overlayType = null;
                overlayName = null;
                pendingAction = null;
            }
            keepOverlayState = false;
            secondFloorOverlay.close();
            // true means an open second floor was closed by this call.
            return true;
        }
        return false;
    }

    public void markNewUserMigrated() {
        WzhLog.e("API30", "新用户,更新迁移成功标识");
        // The migration flag is set before the database migration runs, and the finish callback
        // comes last.
        MigrationFlag.markMigrated();
        DbMigrator.migrate();
        onMigrationFinished();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyOrderEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileUpdateEvent event) {
        // Only events for the current user key are handled; any other user's update is ignored.
        if (event != null && TextUtils.equals(event.getUserKey(), getUserKey())) {
            boolean isCurrent = TextUtils.equals(event.getFileId(), currentFileId);
            PendingRecord record = pendingRecord;
            boolean isPending = record != null && record.matches(event.getUserKey(), event.getFileId());
            if (!isCurrent && !isPending) {
                return;
            }
            // When the current file changes, a pending record for a different file survives the
            // reset, because pendingRecord is put back afterwards.
            if (isCurrent) {
                // 重置后保留未命中的待处理记录
                PendingRecord kept = isPending ? null : record;
                resetCurrentRecord();
                pendingRecord = kept;
            } else {
                resetCurrentRecord();
            }
            updateRecordView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListReloadEvent event) {
        reloadList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeaderUpdateEvent event) {
        refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeaderRefreshEvent event) {
        refreshHeader();
    }

    /**
     * No thread mode: delivered on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(HardwareEvent event) {
        homePresenter.onHardwareEvent(event);
    }

    @Subscribe
    public void onEvent(NoCompanyPerEvent event) {
        homePresenter.onNoCompanyPermission(event.getFileId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(A1RecordEvent event) {
        int recordStatus = event.getRecordStatus();
        // Status 0 starts, 1 pauses and 2 stops the A1 recording; any other value is ignored.
        if (recordStatus == 0) {
            onA1RecordStarted(event.getFileName());
        } else if (recordStatus == 1) {
            onA1RecordPaused(event.getFileName());
        } else if (recordStatus == 2) {
            onA1RecordStopped(event.getFileName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordZeroEvent event) {
        // The zero-level toast is skipped while the record-translate screen is on top and whenever
        // the config flag is off.
        if (!(ActivityStack.getTopActivityRef().get() instanceof RecordTranslateActivity)
                && AppConfig.recordZeroToastEnabled) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.record_zero_toast));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordSavedEvent event) {
        if (event != null) {
            // The toast and the rating prompt wait 500 ms; the prompt shows only when
            // isHardHeard() is true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongToast(ResourceUtils.getString(R.string.record_have_save));
                    if (AccountManager.getInstance().isHardHeard()) {
                        AppRatingPrompt.show(HomePage.this.getActivity(), "RTTEnd");
                    }
                }
            }, 500L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TranscribeResultEvent event) {
        // No rating prompt while the new-year or AI-organize dialog is showing.
        if (newYearDialog != null && newYearDialog.isShowing()) {
            return;
        }
        if (aiOrganizeDialog != null && aiOrganizeDialog.isShowing()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppRatingPrompt.show(HomePage.this.getActivity(), "NRTRResult");
            }
        }, 500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AiOrganizeEvent event) {
        // Avoids opening a second AI-organize dialog on top of one already showing.
        if (aiOrganizeDialog != null && aiOrganizeDialog.isShowing()) {
            return;
        }
        showAiOrganizeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveA1SynchronousEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        // Every entry with this file id is filtered into a new list rather than removed in place.
        ArrayList<RecordInfo> list = new ArrayList<>();
        for (RecordInfo info : synchronousList) {
            if (!TextUtils.equals(event.getRecordInfo().getFileId(), info.getFileId())) {
                list.add(info);
            }
        }
        synchronousList = list;
        boolean autoDelete = SharedPrefsUtil.getBoolean(context, PrefKeys.autoDeleteA1FileKey, false);
        RecordInfo recordInfo = event.getRecordInfo();
        WzhLog.i("HomePage", "removeA1RecordEvent. recordInfo:" + recordInfo);
        long expectedLength;
        long length;
        if (recordInfo != null) {
            // The local copy is expected to be twice the device-reported size, e.g. size 1000
            // needs a 2000-byte local file before the device file may be auto-deleted.
            expectedLength = recordInfo.getSize() * 2L;
            length = new File(recordInfo.getPath()).length();
            try {
                IDataUtils.trackEvent(activityRef.get(), recordInfo.getExtrainfo().getFile().getSn(), recordInfo.getRemarkName(),
                        "AH30003", "AH3");
            } catch (Exception e) {
            }
        } else {
            // The -1 and -2 sentinels never compare equal, so a missing record can never trigger
            // deletion.
            length = -1L;
            expectedLength = -2L;
        }
        // 本地文件长度与预期一致时才删除设备端文件
        if (autoDelete && length == expectedLength) {
            WzhLog.i("HomePage", "deleteA1File");
            deleteA1File(event.getRecordInfo().getA1FileName());
        }
        if (syncProgressListener != null) {
            syncProgressListener.onRemoved(event.getRecordInfo());
        }
        // Progress counts completed files: with total 3 the tip reads "3, 1" after the first
        // removal, and at done 3 the tip is hidden and the pen sync is finished.
        int done = synchronousDoneNumber + 1;
        synchronousDoneNumber = done;
        int total = synchronousTotalNumber;
        if (total > 0 && done < total) {
            if (done > 0) {
                homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips3, total, synchronousDoneNumber));
            } else {
                homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips2, total));
            }
        } else {
            homePresenter.setSyncTipsVisible(false);
            TellaDorManager.getInstance().finishSync();
        }
    }

    /**
     * Without a thread mode this runs on the posting thread, so the listener may be called off the
     * main thread.
     */
    @Subscribe
    public void onEvent(A1SyncingEvent event) {
        if (event.getRecordInfo() == null) {
            return;
        }
        // Throttles syncing callbacks to at most one per second; the timestamp moves only when a
        // callback is actually forwarded.
        if (System.currentTimeMillis() - lastSyncingTime < 1000L) {
            return;
        }
        if (syncProgressListener != null) {
            syncProgressListener.onSyncing(event.getRecordInfo());
        }
        lastSyncingTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateConnectDeviceEvent event) {
        connectedDeviceName = event.getDeviceName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronizeFileNotExistEvent event) {
        // A file missing on the device will never arrive, so it is taken out of the total instead
        // of being counted as done.
        synchronousTotalNumber--;
        WzhLog.e("devuser", "mSynchronousTotalNumber--");
        ArrayList<RecordInfo> list = new ArrayList<>();
        AccountManager.getInstance().getmUserid();
        for (RecordInfo info : synchronousList) {
            if (event != null && !TextUtils.equals(event.getFileName(), info.getA1FileName())) {
                list.add(info);
            }
        }
        synchronousList = list;
        WzhLog.e("devuser", "mSynchronousList--" + event.getFileName());
        int total = synchronousTotalNumber;
        if (total > 0) {
            int done = synchronousDoneNumber;
            if (done < total) {
                if (done > 0) {
                    homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips3, total, synchronousDoneNumber));
                    return;
                }
                homePresenter.showSyncTips(StringUtils.format(R.string.synchronous_tips2, total));
                return;
            }
        }
        // Reached when the total drops to zero or below, or when done catches up with it; unlike a
        // removal, this path does not call finishSync.
        homePresenter.setSyncTipsVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelSynchronousEvent event) {
        // With no Wi-Fi transfer running or connecting, the local list is cancelled with a no-op
        // callback; otherwise the cancel goes through SyncFileVM when it exists.
        if (!WifiTransferManager.getInstance().isTransferring() && !WifiTransferManager.getInstance().isConnecting()) {
            cancelSynchronous(synchronousList, new RecordCallback() {
                @Override
                public void onRecord(RecordInfo recordInfo) {
                }
            });
            return;
        }
        if (syncFileVM != null) {
            syncFileVM.cancelSync("EventCancelSynchronousEvent", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SynchronousEvent event) {
        startSynchronous(synchronousList);
    }

    /**
     * Static, so it outlives this fragment instance; a failed login clears it.
     */
    public static ArrayList<RecordInfo> recordList2 = new ArrayList<>();
    private M1sInfoEntity m1sInfo;
    private RecordNotifier connectionHelper;
    private int pageState;
    private FileListModule deviceController;
    private WifiFastTransferAutoHelper bannerController2;
    private boolean isScrolling;
    private SyncFileVM syncFileVM;
    private HomePageConnectVM connectVM;
    private RecordInfoListener hardwarePresenter;
    private SwipeTouchHandler swipeHandler;
    private boolean canAnim;
    private String currentFolderId;
    private DragStateTracker.Callback pendingCardCallback;
    private boolean isRefreshing;
    private FunctionEntranceEntity functionEntrance;
    private FunctionEntrancePresenter dialogHelper;
    private boolean isFirstDraw;
    private AudioDownloadManager cloudUploader;
    private long lastRefreshTime;
    private H5FileTransferManager echoAdapter;
    private EchoPromptView echoPromptView;
    private ValueAnimator promptAnimator;
    private HomePageHeader header;
    private boolean echoPending;
    private boolean dataStale;
    private boolean collapseTracking;
    private boolean echoAutoOpened;
    private boolean m1sDialogShow;
    private TellaDorActiveDialog.Builder activeDialog;
    private UserSetAutoTranscriptFragment autoTranscriptFragment;
    private RingRightsGrantedDialog ringRightsDialog;
    private boolean isBound2;
    private int columnCount;
    private final int dragThreshold;
    private boolean resumed;
    private boolean deviceConnectPending;
    protected final int baseOffset;
    private final int[] anchorLocation;
    private PromptState promptState;
    private IotConnectionManager deviceManager;
    private boolean commandReady;
    private int deviceRecordState;
    SignalListener bleCallback;
    NewFileListener bannerController;
    private AckListener deviceDialog;
    private RecordStateListener echoRefresher;
    private Runnable pendingRunnable;
    private Runnable delayRunnable;
    Runnable task;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordInfoTag event) {
        // Events that arrive before the file list module or its listener exists are dropped, not
        // queued.
        if (deviceController == null) {
            return;
        }
        if (deviceController.getListener() == null) {
            return;
        }
        WzhLog.i("wzh_device_sync", "onEvent SwitchSyncEvent " + (System.currentTimeMillis() - DeviceSyncListActivity.lastSwitchTime));
        deviceController.getListener().switchSync(event.getRecord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordInfoItem event) {
        if (deviceController == null) {
            return;
        }
        if (deviceController.getListener() == null) {
            return;
        }
        deviceController.getListener().refreshSync(event.getRecord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgreedEvent event) {
        initFileData();
        loadHomeConfig();
        showVisitorGuide();
        if (dialogHelper != null) {
            dialogHelper.loadEntrances();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadTask event) {
        //更新指定item
        if (event == null || TextUtils.isEmpty(event.getTitle())) {
            FileListModule fileList = deviceController;
            if (fileList != null) {
                fileList.notifyDataChanged();
            }
            return;
        }

        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(event.getTitle());
        if (info != null) {
            RecordManager.getInstance().updateAutoTranStatus(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NamedCount event) {
        AppLogger.error("TransferAnimation", "HomePage收到动画事件: fileId=" + (event != null ? event.getName() : "null") + ", mFileModule=" + (deviceController != null));
        // A zero delay still defers the work to a later pass of the message loop, after the
        // current event dispatch has returned.
        if (event != null && deviceController != null && !TextUtils.isEmpty(event.getName())) {
            ((CollapsingRefreshPageBinding) binding).recyclerTop.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLogger.error("TransferAnimation", "执行addNeedAnimation: fileId=" + event.getName());
                    HomePage.getRecordAdapter(HomePage.this).addNeedAnimation(event.getName(), event.getCount());
                }
            }, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorRefreshEvent event) {
        showForceUpdateDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiConnectEvent event) {
        AppLogger.debug("HomePage", "收到Wifi的连接状态的改变:" + event.isConnected());
        // On a connected event the listener goes in as the receive listener, otherwise as the
        // message listener.
        if (event.isConnected()) {
            SocketClient.getInstance().setReceiveListener(deviceDialog);
        } else {
            SocketClient.getInstance().setMessageListener(deviceDialog);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorConnectEvent event) {
        AppLogger.debug("HomePage", "TellaDorConnectEvent onEvent " + event.toString());
        AppLogger.debug("HomePage", "收到了RecordPenConnectEvent--->>" + event + ",当前HomePage-----》》》" + toString());
        // A BLE disconnect during a Wi-Fi switch is ignored so the switch is not treated as a lost
        // pen. Connect events always pass.
        if (HomePageVMManager.getInstance().getConnectVM().isWifiSwitching() && !event.isConnected()) {
            AppLogger.debug("HomePage", "Ble断开了但是正在连接Wifi热点，所以直接返回");
            return;
        }

        // Message 6 is cancelled and -1 is queued before any state changes. The DeviceStatus
        // handler is then fed a status built from false; if that reads as disconnected, it clears
        // m1sInfo and disconnects deviceManager before the pen state is applied.
        handler.removeMessages(6);
        handler.sendEmptyMessage(-1);
        onEvent(new DeviceStatus(false));
        updateDeviceState(event);


        // Listener wiring depends on device type. H1 BLE listens through BleOtaManager and
        // TellaDorManager; other types listen through PenCommandManager.
        if (event.isConnected()) {
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                BleOtaManager.getInstance().registerProfileListener(deviceDialog);
                BleOtaManager.getInstance().setErrorCallback(bleCallback);
                TellaDorManager.getInstance().registerBatteryLevelListener();
                TellaDorManager.getInstance().registerDiskFullListener();
                TellaDorManager.getInstance().registerChargeStateListener();
            } else {
                PenCommandManager.getInstance().removeRecordStateListener(echoRefresher);
                PenCommandManager.getInstance().setNewFileListener(bannerController);
                TellaDorManager.getInstance().registerChargingResultListener();
            }
        } else {
            resetRecordState();
            PenCommandManager.getInstance().setRecordStateListener(echoRefresher);
            PenCommandManager.getInstance().setNewFileListener(null);
            BleOtaManager.getInstance().removeProfileListener(deviceDialog);
            BleOtaManager.getInstance().setErrorCallback(null);
            TellaDorManager.getInstance().unregisterDiskFullListener();
            HomePageVMManager.getInstance().notifyConnectFailed();
            if (HomePageVMManager.getInstance().getConnectViewAdapter() != null) {
                HomePageVMManager.getInstance().getConnectViewAdapter().resetConnectState();
            }
        }

        if (event.isConnected()) {
            // If the fragment is detached, it returns here, after the listeners above are already
            // swapped, and no sync starts.
            if (getActivity() == null) {
                return;
            }
            //H1蓝牙单独走一套逻辑
            if (HardwareComponent.getInstance().getType() == DeviceType.TYPE_H1_BLE) {
                if (syncFileVM != null) {
                    syncFileVM.registerDisMountListener();
                }
                startH1Sync();
            } else {
                startSynchronize();
            }
            // The plan refresh waits 2 s and is skipped entirely while an OTA is in progress or
            // running.
            if (!TellaDorManager.getInstance().isOtaInProgress() && !TellaDorManager.getInstance().isOtaRunning()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomePage.refreshUserPlan(HomePage.this);
                    }
                }, 2000);
            }

        } else {
            isBound2 = false;
            resetRecordState();
            if (syncFileVM != null) {
                syncFileVM.cancelSyncThen("连接断开了，所以取消", null);
                syncFileVM.releaseResources();
            }
            PenCommandManager.getInstance().setRecordStateListener(echoRefresher);
            PenCommandManager.getInstance().setNewFileListener(null);
            BleOtaManager.getInstance().removeProfileListener(deviceDialog);
            BleOtaManager.getInstance().setErrorCallback(null);
            // The toast and reconnect only happen when the scan screen is not running and binding
            // has finished.
            if (!ActivityStack.isActivityRunning(TellaDorScanActivity.class.getName())
                    && TellaDorManager.getInstance().isBindFinished()) {
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.tellador_disconnect), Toast.LENGTH_SHORT).show();
                AppLogger.error("HomePage", "tryToConnectIoTPlat after A1 Disconnect");
                // This flag lets only one disconnect queue a reconnect. It is cleared again only
                // when a connected DeviceStatus arrives.
                if (deviceConnectPending) {
                    return;
                }
                deviceConnectPending = true;
                // Removing before sending leaves at most one message 8 in the queue.
                handler.removeMessages(8);
                handler.sendEmptyMessage(8);
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionState state) {
        // With no entrance entity there is no icon to update, so the event is ignored.
        if (state == null || functionEntrance == null) return;
        // The ring icon needs both this event and V2HardwareManager to report ready.
        if (state.isReady() && V2HardwareManager.getInstance(ElsaviaTjApplication.getAppContext()).isReady()) {
            if (bannerController2 != null) {
                bannerController2.onPause();
            }
            functionEntrance.setResId(R.drawable.home_hardware_ai_ring);
            showRingConnectedDialog();

        } else if ((!state.isReady()) && functionEntrance.getResId() == R.drawable.home_hardware_ai_ring) {
            if (bannerController2 != null) bannerController2.hideDialog();
            functionEntrance.setResId(R.drawable.icon_device_selector);
        }
        refreshFunctionList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActiveResult event) {
        if (event == null || !event.isActive() || !isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog is reused across events, and show is skipped while it is visible, so repeated
        // events do not stack dialogs.
        if (ringRightsDialog == null) {
            ringRightsDialog = new RingRightsGrantedDialog(getActivity());
        }
        if (!ringRightsDialog.isShowing()) {
            ringRightsDialog.show();
        }
    }

    /**
     * 设备状态-电量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorBatteryEvent event) {
        AppLogger.debug("HomePage", "TellaDorBatteryEvent onEvent " + event);
        if (event == null) {
            return;
        }

        // No battery dialog is shown while an OTA is in progress.
        if (TellaDorManager.getInstance().isOtaInProgress()) {
            AppLogger.debug("HomePage", "OTA suc ,no need pop dialog");
            return;
        }
        boolean sameTopActivity = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
        boolean topActivity = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
        if (sameTopActivity || topActivity) {  // 当前fragment显示才显示弹框。
            AppLogger.debug("HomePage", "current fragment is show, pop dialog");
            // Cancel then post debounces the dialog. A burst of battery events runs
            // pendingRunnable once, 200 ms after the last event.
            handler.removeCallbacks(pendingRunnable);
            handler.postDelayed(pendingRunnable, 200);
        }


    }

    /**
     * 设备配对状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(M1sSyncEvent event) {
        requestBindingInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusCode event) {
        AppLogger.debug("HomePage", "M1sRecordStatusEvent onEvent " + event.getCode());
        // Every code is stored, including ones the switch below does not list. The cases
        // themselves do nothing further.
        deviceRecordState = event.getCode();
        switch (event.getCode()) {
            case 0:// 0 停止
                break;
            case 1:// 1开始录音
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultCode event) {
        AppLogger.debug("HomePage", "RefreshM1sRecordStatusEvent onEvent " + event.getStatus());
        switch (event.getStatus()) {
            case 0:// 0 停止
                break;
            case 1:// 1开始录音
                break;
        }
    }

    /**
     * 设备连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStatus event) {
        AppLogger.debug("HomePage", "M1sConnectEvent onEvent " + event.isConnected());
        // The chained assignment writes the same info to the static DeviceState.m1sInfo and to
        // this field.
        DeviceState.m1sInfo = m1sInfo = event.getInfo();
        updateDeviceEntrance(event);
        // Message 9 is removed on both paths. On connect it is rescheduled 10 s out, so at most
        // one is ever pending.
        handler.removeMessages(9);
        if (event.isConnected()) {
            // A new connection clears the stored rtt id and chosen language, turns translation
            // off, and marks the pen as connected to this device.
            SharedPrefsUtil.putString(getActivity(), PrefKeys.rttIdKey, "");
            SharedPrefsUtil.putBoolean(getActivity(), PrefKeys.needTranslateKey, false);
            SharedPrefsUtil.putString(getActivity(), PrefKeys.chooseLanguageKey, "");
            SharedPrefsUtil.putBoolean(getActivity(), PrefKeys.tellaDorInfoConnectedM1sKey, true);
            handler.sendEmptyMessageDelayed(9, 10000);
            // Clearing deviceConnectPending lets a later pen disconnect queue a reconnect again.
            resumed = false;
            deviceConnectPending = false;
            sendOptCommand(21);

            connectToDevice(false);

            boolean sameTopActivity = ActivityStack.isSameTopActivity(new WeakReference<>(getActivity()));
            boolean topActivity = ActivityStack.isTopActivity(TellaDorScanActivity.class.getSimpleName());
            boolean topActivity2 = ActivityStack.isTopActivity(NetworkConfigActivity.class.getSimpleName());
            if (sameTopActivity || topActivity || topActivity2) {  // 当前fragment显示才显示弹框。
                AppLogger.debug("HomePage", "current fragment is show, pop dialog");
                // Same 200 ms debounce as the battery dialog, here also allowed when the network
                // config screen is on top.
                handler.removeCallbacks(delayRunnable);
                handler.postDelayed(delayRunnable, 200);
            }
        } else {
            m1sInfo = null;
            DeviceState.m1sInfo = null;
            if (connectionHelper != null) {
                connectionHelper.stopRecordService();
                connectionHelper = null;
            }
            // deviceManager is not null-checked, so it must be set before any disconnected status
            // can arrive.
            deviceManager.disconnect();
            commandReady = false;
        }
    }

    @SuppressLint("MissingPermission")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceHolder event) {
        if (event == null) {
            return;
        }
        // The pen dialog is offered only while NewMainActivity is on top. The device and its name
        // are dereferenced without checks.
        if (!ActivityStack.isTopActivity(NewMainActivity.class.getSimpleName())) {
            return;
        }
        String name = event.getDevice().getName();
        int deviceType = 1;
        // Names with the B1 prefix map to type 2. Every other name, including the A1 prefix, maps
        // to type 1.
        if (name.startsWith("讯飞录音笔A1")) {
            // A1
            deviceType = 1;

        } else if (name.startsWith("讯飞录音笔B1")) {
            deviceType = 2;
        } else {
            deviceType = 1;
        }
        showTellaDorDialog(deviceType, event.getDevice().getAddress());
    }

    /**
     * A1可以激活
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TellaDorActiveEvent event) {
        if (event == null) {
            return;
        }
        // The builder is created once and reused. The dialog opens 5 s later, and any exception
        // from show is dropped.
        if (activeDialog == null) {
            activeDialog = new TellaDorActiveDialog.Builder(getContext());

        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HomePage.getActiveDialog(HomePage.this).show();
                } catch (Exception ignore) {
                }
            }
        }, 5000);
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "7", "A1_00009",
                "A1激活", "active:true, user:" + AccountManager.getInstance().getmUserid(), false, System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenEvent event) {
        if (event == null) return;
        captureScreenshot();
    }

    /**
     * 用户登出事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent o) {
        // dismissAllowingStateLoss lets the dismiss go through even if the activity state has
        // already been saved.
        if (autoTranscriptFragment != null) {
            autoTranscriptFragment.dismissAllowingStateLoss();
            autoTranscriptFragment = null;
        }
        ((CollapsingRefreshPageBinding) binding).iconOne.setImageResource(R.drawable.icon_home_unlogin);
        if (deviceController != null) {
            deviceController.dismissPopups();
        }
        // Only a transfer that is actually busy gets cancelled, along with resetting the view
        // visibility.
        if (echoAdapter != null && echoAdapter.isBusy()) {
            echoAdapter.cancelTransfer();
            setEViewVisible(true, false);
        }
    }


    /**
     * 用户登录事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent o) {
        // deviceController is used without a null check on this path. The list is emptied before
        // the reload steps, and the record list refresh waits 2 s.
        if (o.isSucess()) {
            clearPendingTransfer();
            deviceController.setRecords(new ArrayList<>());
            RecordManager.getInstance().logout();
            scheduleRefreshIfIdle();
            syncFolderCurrent();
            fetchDeviceRight();
            startAutoRefresh();
            fetchAutoTranscriptSetting();
            initData();
            pauseRecording();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePage.refreshRecordList(HomePage.this);
                }
            }, 2000);


        } else {
            // 登陆失败
            stopTimer();
            // A failed login stops the timer and empties the shared static list.
            recordList2.clear();
        }
        ((CollapsingRefreshPageBinding) binding).iconOne.setImageResource(AccountManager.getInstance().isLogin() ? R.drawable.login_header : R.drawable.icon_home_unlogin);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WifiToggleEvent event) {
        if (connectVM == null) return;
        connectVM.onWifiClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartWifiRemindEvent event) {
        if (connectVM == null) return;
        connectVM.switchToWifi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPointEvent event) {
        // Unlike the other list handlers, this one does not check deviceController for null.
        deviceController.notifyDataChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameHolder event) {
        if (deviceController == null) return;
        if (TextUtils.isEmpty(event.getText())) return;
        // Animations triggered by this event always use a count of 2.
        deviceController.addNeedAnimation(event.getText(), 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModelChangeEvent event) {
        if (deviceController != null) {
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToggleState event) {
        AppLogger.error("ZLL", "HomePage==============接收到快捷启动事件");
        if (event != null) {

            // The enabled and pinned flags are read from the event when the delayed task runs, 100
            // ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomePage.applyPromptFlags(HomePage.this, event.getEnabled(), event.getPinned());

                }
            }, 100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagState event) {
        AppLogger.error("ZLL", "HomePage==============接收到快捷启动事件");
        openRecordTranslate(event.getEnabled(), event.getPinned());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShortcutRefreshEvent event) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                throw null;
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentRequest event) {
        // The uploader is created lazily and must be non-null after initDeviceListener. Nothing is
        // downloaded when the file name is empty or the event is null.
        if (cloudUploader == null) initDeviceListener();
        String url = cloudUploader.getFileName();
        if (StringUtils.isEmpty(url) || event == null) return;
        // The saved name is the filtered, trimmed event name plus the extension taken from the
        // url. For example, if filtering yields "Meeting " and the extension is ".mp3", the name
        // becomes "Meeting.mp3".
        String filterName = StringUtils.filterSpecialCharactersAndEmoji(event.getFileName()).trim() + cloudUploader.getExtension(url);
        HashMap<String, String> map = new HashMap<>();
        map.put("fileName", event.getFileName());
        map.put("fileLink", url);
        IDataUtils.trackEvent("PD0", "PD00010", map);
        cloudUploader.download(url, filterName, event.getSource());
    }

    private enum PromptState {NO_PROMPT, ENTERING, PROMPT_IDLE, PROMPT_DRAGGING, RESTORING, DISMISSING, REBASING, CONSUMED}

    private interface EmptyMarker {
    }

    public enum ExpandState {
        ISEXPANDEDING, ISCOLLAPSEDING;
    }

    private interface BoolCallback {
        void onResult(boolean value);
    }

    public interface RecordCallback {
        void onRecord(RecordInfo record);
    }

    public interface FileListCallback {
        void onFilesLoaded(List<A1File> files);
    }

    public interface RecordCallback2 {
        void handle(RecordInfo record);
    }

}
