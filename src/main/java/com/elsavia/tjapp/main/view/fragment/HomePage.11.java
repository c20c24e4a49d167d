package com.elsavia.tjapp.main.view.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R$drawable;
import com.elsavia.tjapp.R$string;
import com.elsavia.tjapp.WebFragment;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorOverlayView;
import com.elsavia.tjapp.dialog.NewYearDialog;
import com.elsavia.tjapp.dialog.RecordFileAiOrganizeDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.response.BannerInfoVo;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.hardware.ConnectionListener;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;
import com.elsavia.tjapp.hardware.m1s.view.M1sConnectDialog;
import com.elsavia.tjapp.hardware.m1s.view.TellaDorOnlineDialog;
import com.elsavia.tjapp.hardware.v2.view.RingConnectedTopDialog;
import com.elsavia.tjapp.bl.main.view.NewMainActivity;
import com.elsavia.tjapp.main.viewmodel.QuotaBean;
import com.elsavia.tjapp.tellador.TellaDorManager;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.tellador.entity.A1File;
import com.elsavia.tjapp.tellador.entity.A1FilesList;
import com.elsavia.tjapp.transfer.MyGridLayoutManager;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.elsavia.tjapp.utils.RecordFileUtils;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.viewmodel.helper.HomePageVMManager;
import com.elsavia.tjapp.viewmodel.vm.SyncFileVM;
import com.elsavia.tjapp.wxapi.BaseDbFragment;

import app.callback3.OperationResult;
import app.crypto.Md5Utils;
import app.data.QuotaChangedEvent;
import app.databinding.CollapsingRefreshPageBinding;
import app.deeplink.BackUrlParser;
import app.editor.QuotaManager;
import app.events.EventDispatcher;
import app.filelist.FileListModule;
import app.hardware.HardwareComponent;
import app.home.FunctionEntranceCallback;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import app.record.RecordListener;
import log.AppLogger;
import app.prefs2.PrefKeys;
import app.data2.RecordManager;
import app.tellador.FilesListListener;
import app.settings.model.QuotaListener;
import app.sync2.TaskListSnapshot;
import blestate.NewFileListener;
import device.pen.TellaDorConnectEvent;
import echo.sync.EchoSyncManager;
import echo.sync.ReportKey;
import listeners.SignalListener;
import recordui.RecordNotifier;
import certification.SharedPrefsUtil;
import sync.view.WifiFastTransferAutoHelper;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends BaseDbFragment<CollapsingRefreshPageBinding> implements FunctionEntranceCallback,
        View.OnClickListener, ConnectionListener, AccountManager.logoutListener,
        IotConnectionManager.ConnectionControl, IotConnectionManager.ResultListener,
        EventDispatcher.OnEventListener {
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
}
