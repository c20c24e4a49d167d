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
}
