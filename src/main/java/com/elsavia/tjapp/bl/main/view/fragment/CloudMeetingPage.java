/*
 * Runs a fragment with two paged meeting lists: upcoming appointments in secondRecyclerView and
 * history in recyclerView. It also has entry points to join, create, book and review meetings.
 * initView builds both lists and selects tab 0, which triggers the first appointment load.
 * initData registers for EventBus events, queues the 30-second handler polls, fires the account
 * and gift-config requests (guidance tips follow the gift-config outcome), and checks for a
 * meeting left by an abnormal exit. Screens that need login go through LoginActivity with a
 * request code that onActivityResult matches against an equal result code, and onDestroy
 * unregisters from EventBus and clears every pending handler message.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.entity.AbnormalExitBean;
import com.elsavia.cloudmeetingsdk.entity.CleanRedPoint;
import com.elsavia.cloudmeetingsdk.http.CloudCallback;
import com.elsavia.cloudmeetingsdk.http.CloudHttpClient;
import com.elsavia.cloudmeetingsdk.listener.MeetingListener;
import com.elsavia.cloudmeetingsdk.manager.MeetingManager;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import com.elsavia.tjapp.bl.bookmeeting.BookMeetingActivity;
import com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailActivity;
import com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity;
import com.elsavia.tjapp.bl.login.view.LoginActivity;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.entity.CloseEvent;
import com.elsavia.tjapp.bl.lone.entity.EndMeetingEvent;
import com.elsavia.tjapp.bl.lone.entity.ExistMeetingInfo;
import com.elsavia.tjapp.bl.lone.entity.LoginSucessEvent;
import com.elsavia.tjapp.bl.lone.entity.TransStatu;
import com.elsavia.tjapp.bl.lone.manager.L1ConfigManager;
import com.elsavia.tjapp.bl.lone.manager.L1ErrorHandler;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.bl.lone.view.AppointItemDecoration;
import com.elsavia.tjapp.bl.main.view.fragment.control.PageController;
import com.elsavia.tjapp.bl.meeting.MeetingRecordActivity;
import com.elsavia.tjapp.bl.meeting.minutes.MeetingAppointmentAdapter;
import com.elsavia.tjapp.bl.usercenter.L1CreateMeetingActivity;
import com.elsavia.tjapp.bl.usercenter.L1JoinMeetingActivity;
import com.elsavia.tjapp.databinding.ActivityCloudPageNewBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.dialog.NoviceGiftDialog;
import com.elsavia.tjapp.dialog.TipDialog;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.GetAccountInfoBean;
import com.elsavia.tjapp.entity.response.AppointmentMeetingStatusEntity;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.MeetingAppointmentRowEntity;
import com.elsavia.tjapp.entity.response.MeetingInfoEntity;
import com.elsavia.tjapp.entity.response.MeetingPermissionEntity;
import com.elsavia.tjapp.entity.response.MeetingTipsConfigEntity;
import com.elsavia.tjapp.entity.response.MeetingTextConfigEntity;
import com.elsavia.tjapp.entity.response.MeetingUnreadNumBean;
import com.elsavia.tjapp.net.api.SysConfigApi;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.RxSchedulers;
import com.elsavia.tjapp.utils.ActivityLauncher;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.DateUtils;
import com.elsavia.tjapp.utils.ListUtils;
import com.elsavia.tjapp.utils.VibrateUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.DisplayUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.wxapi.BaseDbFragment;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.ZoomSDK;

import certification.SharedPrefsUtil;

/**
 * The fragment is its own click listener and onClick dispatches on view id. binding.recyclerView
 * holds history rows and binding.secondRecyclerView holds appointment rows, which matters when
 * reading selectTab, the 101 and 102 messages, and scrollToTop.
 */
public class CloudMeetingPage extends BaseDbFragment<ActivityCloudPageNewBinding> implements View.OnClickListener {
    /**
     * Next appointment page to request, counted from 1. It is reset to 1 by refreshList and
     * pull-to-refresh, and incremented only after a non-empty, non-repeated page is appended.
     */
    private int appointmentPage = 1;
    private PageController pageController;
    protected AccountLogoutHelper helper;
    private MeetingAppointmentAdapter appointmentAdapter;
    /**
     * Total row count reported by the server with the last appointment page. hasMoreAppointments
     * compares the list size against it.
     */
    private int appointmentTotal;
    /**
     * The same list object is passed to appointmentAdapter and to its item decoration. After
     * initAppointmentList it is only cleared and appended in place, never reassigned.
     */
    private ArrayList<MeetingAppointmentRowEntity.RowsBean> appointmentRows;
    /**
     * Last permission response, read by applyPermission and sent as the "create_meeting" extra. It
     * stays null until loadPermission succeeds.
     */
    private MeetingPermissionEntity permission;
    /**
     * Set by applyPermission: true only when the response code matches "000000" and the forbidden
     * list has no "CREATE_MEETING" entry.
     */
    private boolean canCreateMeeting;
    /**
     * Starts at -1 so the first selectTab call from initView never takes the same-tab shortcut. 0
     * means appointments; any other value means history.
     */
    private int currentTab = -1;
    private long lastActionTime = 0;
    /**
     * Guard against overlapping appointment requests. It is set before the network check and
     * cleared on every exit path of loadAppointments and its callbacks.
     */
    private boolean isLoading = false;
    /**
     * Same guard as isLoading, for loadHistory.
     */
    private boolean historyLoading = false;
    /**
     * Next history page to request, handled the same way as appointmentPage.
     */
    private int historyPage = 1;
    /**
     * Assigned only when showFirstTip finds the "isFirstShow" preference still true.
     * loadGuidanceTips checks it for null before passing the pop-up texts.
     */
    private TipDialog tipDialog;
    /**
     * Total history rows reported by the server; hasMoreHistory compares historyRows against it.
     */
    private int historyTotal;
    /**
     * History backing list, shared in place by historyAdapter and its item decoration like
     * appointmentRows.
     */
    private ArrayList<MeetingAppointmentRowEntity.RowsBean> historyRows;
    private MeetingAppointmentAdapter historyAdapter;
    /**
     * Appointment ids, as Long, whose status is "1" or "2"; these are what the status poll sends.
     * An id leaves when the poll reports "-1" or "0", and the whole list is cleared when page 1 is
     * reloaded.
     */
    private List<Long> pendingStatusIds;
    /**
     * Row whose review button was tapped last, in either list.
     */
    private MeetingAppointmentRowEntity.RowsBean selectedRow;
    /**
     * Current force-occupy dialog. Message 105 shows it once it can show, and its dismiss listener
     * nulls this field only if the field still refers to the dismissed dialog.
     */
    private CloudDialog occupyDialog;
    /**
     * Display name passed to the meeting SDK. It is set by refreshRoleName, or by the row's role
     * name when a host starts a booked meeting.
     */
    private String roleName;
    /**
     * Created lazily by showTipDialog and reused on later calls.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_page_new;
    }

    /**
     * Order matters: both lists and their adapters must exist before selectTab(0). Selecting a tab
     * calls refreshList, which uses appointmentAdapter and pendingStatusIds. The margin and
     * PageController are set up first so the header is laid out before data arrives.
     */
    @Override
    public void initView() {
        adjustTopMargin();
        initController();
        initHistoryList();
        initAppointmentList();
        selectTab(0);
        binding.headerContainer.setOnClickListener(this);
        binding.iconLayout.setOnClickListener(this);
        binding.collapseContentLayout.setOnClickListener(this);
        binding.iconTopTitle.setOnClickListener(this);
        binding.backToTopButton.setOnClickListener(this);
        binding.joinLayout.setOnClickListener(this);
        binding.createLayout.setOnClickListener(this);
        binding.actionText.setOnClickListener(this);
        binding.bottomLayout.setOnClickListener(this);
    }

    public void initListeners() {

    }

    @Override
    public void onPreInit() {
    }

    @Override
    public void onResponse(int id, OperationResult operationResult, int errorCode) {
    }

    @Override
    public void onBinaryResponse(int id, byte[] value, int errorCode) {
    }

    /**
     * Fetches the "GUIDANCE_TIPS" config and shows it as a marquee title only when biz.showTip
     * equals 1. Errors are ignored and leave the title layout as it was.
     */
    private void loadGuidanceTips() {
        RetrofitClient.getInstance().create(SysConfigApi.class).getTipsConfig("GUIDANCE_TIPS").compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                MeetingTipsConfigEntity model = (MeetingTipsConfigEntity) value;
                handleGuidanceTips(model);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Hides the title unless biz is present with showTip 1. The saveConfig flag is true
            // only for a null model and false whenever a model arrived, whatever its contents.
            private void handleGuidanceTips(MeetingTipsConfigEntity model) {
                if (model == null) {
                    binding.titleLayout.setVisibility(View.GONE);
                    L1ConfigManager.getInstance().saveConfig(JsonUtils.toJson(model), true);
                } else {
                    if (model.getBiz() == null || model.getBiz().getShowTip() != 1) {
                        binding.titleLayout.setVisibility(View.GONE);
                    } else {
                        binding.titleLayout.setVisibility(View.VISIBLE);
                        binding.marqueeTitle.setText(model.getBiz().getTip());
                        binding.marqueeTitle.setMarquee(true);
                        // showFirstTip may create tipDialog on this very call. The pop-up texts
                        // below therefore reach a dialog only on that first display or when one
                        // was created earlier.
                        showFirstTip();
                        if (tipDialog != null) {
                            tipDialog.setPopTips(model.getBiz().getPopTip1(), model.getBiz().getPopTip2());
                        }
                    }
                    L1ConfigManager.getInstance().saveConfig(JsonUtils.toJson(model), false);
                }
            }
        });
    }

    /**
     * Loads "NEW_APP_PRESENT_SKU". In every handled path, including errors, loadGuidanceTips runs
     * afterwards. When the gift dialog shows, the tips wait for its dismissal, so the two dialogs
     * are not stacked.
     */
    private void loadPresentConfig() {
        RetrofitClient.getInstance().create(SysConfigApi.class).getTextConfig("NEW_APP_PRESENT_SKU").compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                MeetingTextConfigEntity entity = (MeetingTextConfigEntity) value;
                handlePresentConfig(entity);
            }

            @Override
            public void onError(Throwable e) {
                loadGuidanceTips();
            }

            @Override
            public void onComplete() {

            }

            // A non-empty biz plus a true "isFirstShowActiveGive" preference (default true) shows
            // NoviceGiftDialog and flips the preference to false. Later launches go straight to
            // the guidance tips.
            private void handlePresentConfig(MeetingTextConfigEntity entity) {
                if (!TextUtils.isEmpty(entity.getBiz())) {
                    if (SharedPrefsUtil.getBoolean3(getContext(), "isFirstShowActiveGive", true)) {
                        NoviceGiftDialog dialog = new NoviceGiftDialog(getContext());
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                loadGuidanceTips();
                            }
                        });
                        // The preference is written right after show, before dismissal, so the
                        // gift is not offered again even if the app closes with the dialog open.
                        SharedPrefsUtil.putBoolean(getContext(), "isFirstShowActiveGive", false);
                    } else {
                        loadGuidanceTips();
                    }
                } else {
                    loadGuidanceTips();
                }

            }
        });
    }

    /**
     * Queues messages 103, 104 and 108 to fire 30 seconds later. handleOtherMessage turns 104 into
     * the appointment status poll and 108 into the unread count check, and both of those queue
     * their next run after each response. The EventBus registration here is undone by the
     * isRegistered check in onDestroy.
     */
    @Override
    public void initData() {
        LogUtils.e("CloudMeetingPage", "initData");
        EventBus.getDefault().register(this);
        handler.sendEmptyMessageDelayed(103, 30000L);
        handler.sendEmptyMessageDelayed(104, 30000L);
        handler.sendEmptyMessageDelayed(108, 30000L);
        loadAccountInfo();
        loadPresentConfig();
        checkAbnormalExit();
    }

    /**
     * Copies a non-empty local PMI from the account info into the static MeetingConfig.localPmi.
     * Failures and empty values leave the previous value in place.
     */
    private void loadAccountInfo() {
        RetrofitClient.getInstance().create(ApiService.class).getAccountInfo(MeetingParamsFactory.getInstance().getToken()).compose(RxSchedulers.ioToMainTransformer()).subscribe(new ResponseObserver<GetAccountInfoBean>(activityRef.get(), handler) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GetAccountInfoBean bean) {
                handleAccountInfo(bean);
            }

            private void handleAccountInfo(GetAccountInfoBean bean) {
                if (!TextUtils.isEmpty(bean.getLocalPmi())) {
                    MeetingConfig.localPmi = bean.getLocalPmi();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The boolean abnormal-exit flag is only reset here. A saved AbnormalExitBean is removed right
     * after its check request is sent, so each record triggers at most one server check. The
     * rejoin dialog appears only if the server says the meeting still exists.
     */
    private void checkAbnormalExit() {
        if (SharedPrefsUtil.getBoolean3(getContext(), PrefKeys.abnormalExitKey, false)) {
            SharedPrefsUtil.putBoolean(getContext(), PrefKeys.abnormalExitKey, false);
        }
        AbnormalExitBean bean = PreferenceUtils.getObject(PrefKeys.ABNORMAL_EXIT_KEY, AbnormalExitBean.class);
        if (bean != null) {
            checkExistingMeeting(bean.getMeetingId(), bean.getPassword(), bean.isHost());
            PreferenceUtils.remove(PrefKeys.ABNORMAL_EXIT_KEY);
        }

    }

    /**
     * Host and non-host users get different tip strings. Confirm rejoins through joinMeeting with
     * the id and password the server returned; cancel sends message -1 to the handler. The dialog
     * is not shown while the host activity is finishing.
     */
    private void showAbnormalExitDialog(final String meetingId, final String password, boolean isHost) {
        CloudDialog dialog = new CloudDialog(getContext(), R.style.MyDialog);
        dialog.setTitle(getContext().getString(R.string.abnormal_exit));
        dialog.setTips(isHost ? getContext().getString(R.string.abnormal_exit_tips_host) : getContext().getString(R.string.abnormal_exit_tips));
        dialog.setButtons(getContext().getString(R.string.no_join), getContext().getString(R.string.rejoin));
        dialog.setOnDismissListener(di -> handleDialogDismiss(di));
        dialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                joinMeeting(meetingId, password);
            }

            @Override
            public void onCancel() {
                handler.sendEmptyMessage(-1);
            }
        });
        if (!activityRef.get().isFinishing()) {
            dialog.show();
        }
    }

    private static void handleDialogDismiss(DialogInterface di) {

    }

    /**
     * Shows TipDialog only while the "isFirstShow" preference is true (its default), then stores
     * false. It therefore appears once until app data is cleared.
     */
    private void showFirstTip() {
        boolean isFirstShow = SharedPrefsUtil.getBoolean3(getContext(), "isFirstShow", true);
        if (isFirstShow) {
            tipDialog = new TipDialog(getContext());
            tipDialog.show();
            SharedPrefsUtil.putBoolean(getContext(), "isFirstShow", false);
        }
    }

    /**
     * A successful login reloads permission without opening the create screen, reloads the visible
     * list and recomputes roleName. An event whose isSucess is false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSucessEvent event) {

        if (event.isSucess()) {
            loadPermission(false);
            refreshList();
            refreshRoleName();
        }
    }

    /**
     * When a meeting ends, the visible list is reloaded and roleName is read again from
     * preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EndMeetingEvent event) {
        refreshList();
        refreshRoleName();
    }

    /**
     * Resets both page counters to 1 but requests only the current tab's list. The other tab is
     * loaded from page 1 when it is selected, because selectTab calls this method again.
     */
    public void refreshList() {
        appointmentPage = 1;
        historyPage = 1;
        if (currentTab == 0) {
            loadAppointments(appointmentPage, 20);
        } else {
            loadHistory(historyPage, 20);
        }
    }

    /**
     * Entry point for handler message 104.
     */
    public void pollStatus() {
        queryAppointmentStatus();
    }

    /**
     * Removing any queued 104 first keeps a single poll chain. Whichever way this call ends (empty
     * id list, success or error), it queues exactly one new 104 for 30 seconds later.
     */
    public void queryAppointmentStatus() {
        handler.removeMessages(104);
        // With no ids to check, no request is made and the poll simply waits another 30 seconds.
        if (pendingStatusIds.size() <= 0) {
            handler.sendEmptyMessageDelayed(104, 30000L);
            return;
        }
        // The body is {"ids":[...]}, serialized by JsonUtils from the pending Long ids.
        HashMap<String, Object> requestLog = new HashMap<>();
        requestLog.put("ids", pendingStatusIds);
        CloudHttpClient.post(ApiUrls.APPOINTMENT_STATUS_URL, JsonUtils.toJson(requestLog), new CloudCallback() {
            @Override
            public void onSuccess(Object data) {
                handleStatus((BaseResponse) data);
            }

            // biz is read as a list of fastjson JSONObjects, each re-serialized and parsed into
            // AppointmentMeetingStatusEntity. For each status, the first row with an equal id is
            // updated if its status differs, and the adapter is notified once at the end only if a
            // row changed. Example: pending ids [7, 9] and a reply giving 7 status "0" set row 7
            // to "0", notify, and drop 7, so the next poll sends only [9].
            private void handleStatus(BaseResponse response) {
                LogUtils.e("CloudMeetingPage", "getAppointmentMeetingStatusByIds onSuccess " + response.getRetcode());
                // Rescheduled before the response is inspected, so an unexpected code or empty biz
                // still keeps the poll running.
                handler.sendEmptyMessageDelayed(104, 30000L);
                if ("000000".equals(response.getRetcode())) {
                    List<Object> beans = (List<Object>) response.getBiz();
                    if (beans != null && beans.size() > 0) {
                        boolean refreshItem = false;
                        for (int i = 0; i < beans.size(); i++) {
                            AppointmentMeetingStatusEntity appointmentMeetingStatusEntity = JsonUtils.fromJson(((JSONObject) (beans.get(i))).toJSONString(), AppointmentMeetingStatusEntity.class);
                            if (appointmentMeetingStatusEntity != null && !TextUtils.isEmpty(appointmentMeetingStatusEntity.getId())) {
                                Log.e("CloudMeetingPage", "getAppointmentMeetingStatusByIds " + appointmentMeetingStatusEntity.getId() + " " + appointmentMeetingStatusEntity.getStatus());
                                for (MeetingAppointmentRowEntity.RowsBean rowsBean : appointmentRows) {
                                    Log.e("CloudMeetingPage", "getAppointmentMeetingStatusByIds for " + rowsBean.getId() + " " + appointmentMeetingStatusEntity.getStatus());
                                    if (appointmentMeetingStatusEntity.getId().equals(rowsBean.getId())) {
                                        if (!appointmentMeetingStatusEntity.getStatus().equals(rowsBean.getStatus())) {
                                            rowsBean.setStatus(appointmentMeetingStatusEntity.getStatus());
                                            refreshItem = true;
                                        }
                                        break;
                                    }
                                }
                                // finished or cancelled meetings no longer need polling
                                if (("-1".equals(appointmentMeetingStatusEntity.getStatus()) || "0".equals(appointmentMeetingStatusEntity.getStatus())) && pendingStatusIds.size() > 0 && pendingStatusIds.contains(Long.valueOf(appointmentMeetingStatusEntity.getId()))) {
                                    // The id is removed by the position found with indexOf, after
                                    // the same Long was confirmed present.
                                    int index = pendingStatusIds.indexOf(Long.valueOf(appointmentMeetingStatusEntity.getId()));
                                    if (index < pendingStatusIds.size()) {
                                        pendingStatusIds.remove(index);
                                    }
                                }

                            }
                        }
                        if (refreshItem) {
                            appointmentAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onError() {
                handler.sendEmptyMessageDelayed(104, 30000L);
            }
        });

    }

    /**
     * Each time the fragment is shown again, it reloads the visible list, transcription flags,
     * permission and role name. Hiding does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshList();
            loadTranscribeStatus();
            loadPermission(false);
            refreshRoleName();
        }
    }

    /**
     * Sets up binding.recyclerView as the history list with pull-to-refresh and load-more. The
     * adapter mode argument is 1 here and 0 for the appointment list.
     */
    private void initHistoryList() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setRefreshProgressStyle(22);
        binding.recyclerView.setLoadingMoreProgressStyle(7);
        binding.recyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        // the header's status text has no setter, so it is tinted through reflection
        Class<?> classy = binding.recyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field field = classy.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            TextView status = (TextView) field.get(binding.recyclerView.getDefaultRefreshHeaderView());
            status.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.recyclerView.setLoadingMoreEnabled(true);
        binding.recyclerView.setPullRefreshEnabled(true);
        binding.recyclerView.setDragRate(2.0f);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // historyRows is created here, so it is null until initView runs. The same instance goes
        // to the adapter and to the item decoration.
        historyRows = new ArrayList<>();
        historyAdapter = new MeetingAppointmentAdapter(historyRows, historyListener, 1);
        binding.recyclerView.setAdapter(historyAdapter);
        AppointItemDecoration itemDecoration = new AppointItemDecoration(activity, historyRows);
        binding.recyclerView.addItemDecoration(itemDecoration);

        // Vibrates for 50 ms when the refresh header moves from state 0 to state 1. Pull
        // percentages are only logged.
        binding.recyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int oldStatus, int newStatus) {
                if (oldStatus == 0 && newStatus == 1) {
                    VibrateUtils.vibrate(activity, 50L);
                }
            }

            @Override
            public void movepercent(float percent) {
                LogUtils.e("movepercent", "----:" + percent);
            }
        });
        // Both callbacks check connectivity first. When offline they end the refresh or load-more
        // animation themselves, since no request will do it.
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    binding.recyclerView.refreshComplete();
                    return;
                }

                historyPage = 1;
                loadHistory(historyPage, 20);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    binding.recyclerView.loadMoreComplete();
                    return;
                }

                LogUtils.e("CloudMeetingPage", "hasMoreHistory " + hasMoreHistory());
                // When hasMoreHistory is false, no request is made; load-more is turned off and
                // the adapter footer is shown instead.
                if (hasMoreHistory()) {
                    loadHistory(historyPage, 20);
                } else {
                    binding.recyclerView.setLoadingMoreEnabled(false);
                    historyAdapter.setShowFooter(true);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Callbacks for appointment rows, with positions indexing appointmentRows. Only onItemClick
     * checks the position against the list size.
     */
    MeetingAppointmentAdapter.OnAppointmentActionListener appointmentListener
            = new MeetingAppointmentAdapter.OnAppointmentActionListener() {
        // Opens BookMeetingDetailActivity for the row's id and meeting id with request code 105. A
        // 105 result refreshes the visible list in onActivityResult.
        @Override
        public void onItemClick(View view, int position) {
            LogUtils.e("CloudMeetingPage", "onItemClick " + position + " " + appointmentRows.size());
            if (position < appointmentRows.size()) {
                MeetingAppointmentRowEntity.RowsBean rowsBean = appointmentRows.get(position);
                if (rowsBean != null) {
                    Intent intent = new Intent(activity, BookMeetingDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("meetingId", rowsBean.getId());
                    intent.putExtra("meeting_id", rowsBean.getMeetingId());
                    intent.putExtra("reqResultCode", 101);

                    startActivityForResult(intent, 105);
                }
            }
        }

        // Status "1" enters for anyone, status "2" only for the host (getMeetingHost 1), and
        // status "0" with a meeting id opens the page from openMeetingWeb. Other statuses do
        // nothing. Example: a host tapping a "2" row goes through enterMeeting to
        // createHostMeeting.
        @Override
        public void onReviewClick(int position) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = appointmentRows.get(position);
            if (rowsBean != null) {
                String status = rowsBean.getStatus();
                selectedRow = rowsBean;
                if (("1".equals(status)) || ("2".equals(status) && rowsBean.getMeetingHost() == 1)) {
                    enterMeeting(rowsBean);
                } else if ("0".equals(status) && !TextUtils.isEmpty(rowsBean.getMeetingId())) {
                    openMeetingWeb(rowsBean.getMeetingId());
                }
            }
        }

        // Sends the user to LoginActivity with request code 103. onActivityResult takes no action
        // for 103.
        @Override
        public void onLoginOutClick(View view) {
            ActivityLauncher launcher = new ActivityLauncher();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", 103);
            intent.putExtra("fromType", "视频会议");
            launcher.launch(getActivity(), intent, 103);
        }

        // The host of a status "2" row is asked to cancel the meeting. Every other long press
        // offers deletion of the row's record.
        @Override
        public void onItemLongClick(int position) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = appointmentRows.get(position);
            if (rowsBean != null) {
                if ((rowsBean.getMeetingHost() == 1 && "2".equals(rowsBean.getStatus()))) {
                    confirmCancelMeeting(rowsBean.getId());
                } else {
                    confirmDeleteMeeting(rowsBean.getId(), rowsBean.getMeetingId());
                }
            }
        }
    };
    /**
     * Same behaviour as appointmentListener but indexing historyRows. Both listeners share
     * selectedRow and the same confirm dialogs.
     */
    MeetingAppointmentAdapter.OnAppointmentActionListener historyListener
            = new MeetingAppointmentAdapter.OnAppointmentActionListener() {
        @Override
        public void onItemClick(View view, int position) {
            LogUtils.e("CloudMeetingPage", "onItemClick " + position + " " + historyRows.size());
            if (position < historyRows.size()) {
                MeetingAppointmentRowEntity.RowsBean rowsBean = historyRows.get(position);
                if (rowsBean != null) {
                    Intent intent = new Intent(activity, BookMeetingDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("meetingId", rowsBean.getId());
                    intent.putExtra("meeting_id", rowsBean.getMeetingId());
                    intent.putExtra("reqResultCode", 101);
                    startActivityForResult(intent, 105);
                }
            }
        }

        @Override
        public void onReviewClick(int position) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = historyRows.get(position);
            if (rowsBean != null) {
                String status = rowsBean.getStatus();
                selectedRow = rowsBean;
                if (("1".equals(status)) || ("2".equals(status) && rowsBean.getMeetingHost() == 1)) {
                    enterMeeting(rowsBean);
                } else if ("0".equals(status) && !TextUtils.isEmpty(rowsBean.getMeetingId())) {
                    openMeetingWeb(rowsBean.getMeetingId());
                }
            }
        }

        @Override
        public void onLoginOutClick(View view) {
            ActivityLauncher launcher = new ActivityLauncher();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", 103);
            intent.putExtra("fromType", "视频会议");
            launcher.launch(getActivity(), intent, 103);
        }

        @Override
        public void onItemLongClick(int position) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = historyRows.get(position);
            if (rowsBean != null) {
                if ((rowsBean.getMeetingHost() == 1 && "2".equals(rowsBean.getStatus()))) {
                    confirmCancelMeeting(rowsBean.getId());
                } else {
                    confirmDeleteMeeting(rowsBean.getId(), rowsBean.getMeetingId());
                }
            }
        }
    };

    /**
     * Mirrors initHistoryList for secondRecyclerView with adapter mode 0. It also creates
     * pendingStatusIds, which queryAppointmentStatus and loadAppointments need.
     */
    private void initAppointmentList() {
        binding.secondRecyclerView.setHasFixedSize(true);
        binding.secondRecyclerView.setRefreshProgressStyle(22);
        binding.secondRecyclerView.setLoadingMoreProgressStyle(7);
        binding.secondRecyclerView.setArrowImageView(R.drawable.icon_downarrow_black);
        Class<?> classy = binding.secondRecyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field field = classy.getDeclaredField("mStatusTextView");
            field.setAccessible(true);
            TextView status = (TextView) field.get(binding.secondRecyclerView.getDefaultRefreshHeaderView());
            status.setTextColor(ResourceUtils.getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.secondRecyclerView.setLoadingMoreEnabled(true);
        binding.secondRecyclerView.setPullRefreshEnabled(true);
        binding.secondRecyclerView.setDragRate(2.0f);
        binding.secondRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        appointmentRows = new ArrayList<>();
        pendingStatusIds = new ArrayList<>();
        appointmentAdapter = new MeetingAppointmentAdapter(appointmentRows, appointmentListener, 0);
        binding.secondRecyclerView.setAdapter(appointmentAdapter);
        AppointItemDecoration itemDecoration = new AppointItemDecoration(activity, appointmentRows);
        binding.secondRecyclerView.addItemDecoration(itemDecoration);
        binding.secondRecyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int oldStatus, int newStatus) {
                if (oldStatus == 0 && newStatus == 1) {
                    VibrateUtils.vibrate(activity, 50L);
                }
            }

            @Override
            public void movepercent(float percent) {
                LogUtils.e("movepercent", "----:" + percent);
            }
        });
        binding.secondRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    binding.secondRecyclerView.refreshComplete();
                    return;
                }

                appointmentPage = 1;
                loadAppointments(appointmentPage, 20);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    binding.secondRecyclerView.loadMoreComplete();
                    return;
                }

                LogUtils.e("CloudMeetingPage", "hasMoreAppointment " + hasMoreAppointments());
                if (hasMoreAppointments()) {
                    loadAppointments(appointmentPage, 20);
                } else {

                    binding.secondRecyclerView.setLoadingMoreEnabled(false);
                    appointmentAdapter.setShowFooter(true);
                    appointmentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Offline, this only shows a toast, so a caller passing startCreate gets no create screen in
     * that case. The request passes "1" to getMeetingPermission, and request errors are ignored.
     */
    private void loadPermission(boolean startCreate) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitClient.getInstance().create(SysConfigApi.class).getMeetingPermission("1").compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                MeetingPermissionEntity permissionEntity = (MeetingPermissionEntity) value;
                handlePermission(permissionEntity);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // The response is stored and applied before openCreateMeeting runs, so the create
            // screen receives the new permission object as its extra. The local PMI is saved as a
            // string preference whenever biz is present.
            private void handlePermission(MeetingPermissionEntity permissionEntity) {
                permission = permissionEntity;
                applyPermission();
                if (startCreate) {
                    openCreateMeeting();
                }
                if (permissionEntity.getBiz() != null) {
                    SharedPrefsUtil.putString(getContext(), "LOCAL_PMI", permissionEntity.getBiz().getLocalPmi() + "");
                }
            }
        });
    }

    /**
     * canCreateMeeting ends up false unless the code is "000000" and no forbidden entry equals
     * "CREATE_MEETING". The "999999" branch also reports analytics event "Y000008". saveConfig
     * gets flag false only on the "000000" path.
     */
    private void applyPermission() {
        if (permission == null) {
            return;
        }
        canCreateMeeting = true;
        if (TextUtils.equals("000000", permission.getRetCode())) {
            List<String> permissionList = permission.getBiz().getForbiddenPermission();
            for (String str : permissionList) {
                if (TextUtils.equals("CREATE_MEETING", str)) {
                    canCreateMeeting = false;
                }
            }
            L1ConfigManager.getInstance().saveConfig(JsonUtils.toJson(permission), false);
        } else if ("999999".equals(permission.getRetCode())) {
            Analytics.onEvent("Y000008");
            canCreateMeeting = false;
            L1ConfigManager.getInstance().saveConfig(JsonUtils.toJson(permission), true);
        } else {
            canCreateMeeting = false;
            L1ConfigManager.getInstance().saveConfig(JsonUtils.toJson(permission), true);
        }

    }


    /**
     * Reads the biz string as JSON into TransStatu and copies its two flags into static
     * MeetingConfig fields. It does nothing if the activity is gone or finishing, and request
     * errors leave the flags unchanged.
     */
    private void loadTranscribeStatus() {
        RetrofitClient.getInstance().create(ApiService.class).getTranscribeStatus(MeetingConfig.userToken).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                BaseResponse<String> baseResponse = (BaseResponse<String>) value;
                handleTranscribeStatus(baseResponse);
            }

            @Override
            public void onError(Throwable e) {
                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onComplete() {

            }

            private void handleTranscribeStatus(BaseResponse<String> baseResponse) {
                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                    return;
                }
                TransStatu transStatu = JsonUtils.fromJson(baseResponse.getBiz(), TransStatu.class);
                if (transStatu != null) {
                    MeetingConfig.canTranscribe = transStatu.isCanTranscribe();
                    MeetingConfig.canTranslate = transStatu.isCanTranslate();
                }
            }
        });
    }

    /**
     * True while fewer rows are loaded than the reported total. Example: with a total of 45 and
     * page size 20, pages give 20 and 40 rows (true), then 45 (false), so load-more is turned off
     * after the third page.
     */
    private boolean hasMoreAppointments() {
        LogUtils.e("CloudMeetingPage", "hasMoreAppointment " + appointmentTotal);
        return appointmentRows.size() < appointmentTotal;
    }

    /**
     * Same rule as hasMoreAppointments, applied to history rows and historyTotal.
     */
    private boolean hasMoreHistory() {
        LogUtils.e("CloudMeetingPage", "hasMoreHistory " + historyTotal);
        return historyRows.size() < historyTotal;
    }

    /**
     * Messages 104 and 108 drive the polls. 101 and 102 end the refresh and load-more animations
     * of the history and appointment lists. 105 retries showing occupyDialog every 100 ms until
     * canShow is true. Other codes reach default and are ignored here.
     */
    @Override
    protected void handleOtherMessage(Message msg) {
        switch (msg.what) {
            case 104:
                pollStatus();
                break;
            case 108:
                loadUnreadCount();
                break;
            case 101:
                binding.recyclerView.refreshComplete();
                binding.recyclerView.loadMoreComplete();
                break;
            case 102:
                binding.secondRecyclerView.refreshComplete();
                binding.secondRecyclerView.loadMoreComplete();
                break;
            case 105:
                // Retrying stops when the dialog was dismissed (field null) or is already showing.
                if (occupyDialog != null && !occupyDialog.isShowing()) {
                    LogUtils.e("CloudMeetingPage", "MSG_SHOW_OCCUPY_DIALOG " + occupyDialog.canShow());
                    if (occupyDialog.canShow()) {
                        occupyDialog.show();
                    } else {
                        handler.sendEmptyMessageDelayed(105, 100L);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The isLoading flag drops a call made while a request is in flight; it still ends the list
     * animations so the pull gesture does not hang. Offline, logged-out users see an emptied list,
     * while logged-in users keep their rows.
     */
    private void loadAppointments(int pageNum, int pageSize) {
        if (isLoading) {
            LogUtils.e("CloudMeetingPage", "repeat request");
            binding.secondRecyclerView.refreshComplete();
            binding.secondRecyclerView.loadMoreComplete();
            return;
        }
        isLoading = true;
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            if (!AccountManager.getInstance().isLogin()) {
                appointmentAdapter.updateRows(new ArrayList<>());
            }
            isLoading = false;
            binding.secondRecyclerView.refreshComplete();
            binding.secondRecyclerView.loadMoreComplete();
            return;
        }

        RetrofitClient.getInstance().create(ApiService.class).getAppointments(pageNum, pageSize).compose(RxSchedulers.ioToMainTransformer()).subscribe(new ResponseObserver<MeetingAppointmentRowEntity>(activityRef.get(), handler) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MeetingAppointmentRowEntity rowEntity) {
                handleAppointments(rowEntity);
            }

            // Page 1 clears pendingStatusIds and the rows before appending, re-enables load-more
            // and hides the footer. For later pages, a response whose first row is already in the
            // list is discarded without touching the counter, so a repeated page is not appended
            // twice.
            private void handleAppointments(MeetingAppointmentRowEntity rowEntity) {
                isLoading = false;
                if (rowEntity != null) {
                    List<MeetingAppointmentRowEntity.RowsBean> rowsBeans = rowEntity.getRows();
                    if (!ListUtils.isEmpty(rowsBeans)) {
                        appointmentTotal = rowEntity.getTotal();

                        if (appointmentPage == 1) {
                            pendingStatusIds.clear();
                        }
                        for (MeetingAppointmentRowEntity.RowsBean rowsBean : rowsBeans) {
                            // Ids with status "1" or "2" are added once each, parsed to Long; a
                            // non-numeric id throws NumberFormatException here.
                            if (("1".equals(rowsBean.getStatus()) || "2".equals(rowsBean.getStatus())) && !pendingStatusIds.contains(Long.parseLong(rowsBean.getId()))) {
                                pendingStatusIds.add(Long.parseLong(rowsBean.getId()));
                            }
                        }
                        if (appointmentPage == 1) {
                            appointmentRows.clear();
                            binding.secondRecyclerView.setLoadingMoreEnabled(true);
                            appointmentAdapter.setShowFooter(false);
                        } else if (appointmentRows.size() > 0 && appointmentRows.contains(rowsBeans.get(0))) {
                            binding.secondRecyclerView.refreshComplete();
                            binding.secondRecyclerView.loadMoreComplete();
                            return;
                        }
                        // appointmentPage advances only after rows are appended, so the next
                        // load-more requests the following page.
                        appointmentRows.addAll(rowsBeans);
                        appointmentPage++;

                        appointmentAdapter.setNewMeetingCount(appointmentRows.size());
                        LogUtils.e("CloudMeetingPage", "loadDataAppointment hasMoreAppointment " + hasMoreAppointments());
                        if (!hasMoreAppointments()) {
                            binding.secondRecyclerView.setLoadingMoreEnabled(false);
                            appointmentAdapter.setShowFooter(true);
                        }
                        appointmentAdapter.notifyDataSetChanged();
                    } else {
                        appointmentTotal = rowEntity.getTotal();
                        if (appointmentPage == 1) {
                            appointmentRows.clear();
                            pendingStatusIds.clear();
                            binding.secondRecyclerView.setLoadingMoreEnabled(true);
                            appointmentAdapter.setShowFooter(false);
                            appointmentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                binding.secondRecyclerView.refreshComplete();
                binding.secondRecyclerView.loadMoreComplete();
            }

            // Code "100257" empties the list and, for a logged-in user, passes the code to
            // AccountLogoutHelper. Other codes show a network toast. Message 102 ends the
            // animations after 500 ms.
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                isLoading = false;
                if (TextUtils.equals("100257", errorCode)) {
                    appointmentAdapter.updateRows(new ArrayList<>());
                    showErrorTip();
                } else {
                    ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                CloudMeetingPage.this.handler.sendEmptyMessageDelayed(102, 500L);
            }
        });
    }

    /**
     * Same flow as loadAppointments for the history list, without status-id tracking. The offline
     * toast here uses the long duration.
     */
    private void loadHistory(int pageNum, int pageSize) {
        if (historyLoading) {
            LogUtils.e("CloudMeetingPage", "repeat request");
            binding.recyclerView.refreshComplete();
            binding.recyclerView.loadMoreComplete();
            return;
        }
        historyLoading = true;
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            if (!AccountManager.getInstance().isLogin()) {
                historyAdapter.updateRows(new ArrayList<>());
            }
            historyLoading = false;
            binding.recyclerView.refreshComplete();
            binding.recyclerView.loadMoreComplete();
            return;
        }
        RetrofitClient.getInstance().create(ApiService.class).getHistory(pageNum, pageSize).compose(RxSchedulers.ioToMainTransformer()).subscribe(new ResponseObserver<MeetingAppointmentRowEntity>(activityRef.get(), handler) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MeetingAppointmentRowEntity rowEntity) {
                handleHistory(rowEntity);
            }

            private void handleHistory(MeetingAppointmentRowEntity rowEntity) {
                historyLoading = false;
                if (rowEntity != null) {
                    List<MeetingAppointmentRowEntity.RowsBean> rowsBeans = rowEntity.getRows();
                    if (!ListUtils.isEmpty(rowsBeans)) {
                        historyTotal = rowEntity.getTotal();

                        if (historyPage == 1) {
                            historyRows.clear();
                            binding.recyclerView.setLoadingMoreEnabled(true);
                            historyAdapter.setShowFooter(false);
                        } else if (historyRows.size() > 0 && historyRows.contains(rowsBeans.get(0))) {
                            LogUtils.e("CloudMeetingPage", "repeat response");
                            binding.recyclerView.refreshComplete();
                            binding.recyclerView.loadMoreComplete();
                            return;
                        }
                        historyRows.addAll(rowsBeans);
                        historyPage++;

                        historyAdapter.setHistoryMeetingCount(historyRows.size());
                        if (!hasMoreHistory()) {
                            binding.recyclerView.setLoadingMoreEnabled(false);
                            historyAdapter.setShowFooter(true);
                        }
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        historyTotal = rowEntity.getTotal();
                        if (historyPage == 1) {
                            historyRows.clear();
                            binding.recyclerView.setLoadingMoreEnabled(true);
                            historyAdapter.setShowFooter(false);
                            historyAdapter.notifyDataSetChanged();
                        }
                        if (!hasMoreHistory()) {
                            binding.recyclerView.setLoadingMoreEnabled(false);
                            historyAdapter.setShowFooter(true);
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                binding.recyclerView.refreshComplete();
                binding.recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                historyLoading = false;
                if (TextUtils.equals("100257", errorCode)) {
                    historyAdapter.updateRows(new ArrayList<>());
                    showErrorTip();
                } else {
                    ToastUtils.makeText(getString(R.string.data_error_get), Toast.LENGTH_SHORT).show();
                }

                CloudMeetingPage.this.handler.sendEmptyMessageDelayed(101, 500L);
            }
        });
    }

    /**
     * Only logged-in users get the account-error handling.
     */
    private void showErrorTip() {
        if (AccountManager.getInstance().isLogin()) {
            helper = AccountLogoutHelper.getInstance();
            helper.onAccountError("100257");
        }
    }

    /**
     * attend 0 picks the device URL and any other value the H5 URL; then the mid and, when
     * present, the key are appended as query parameters. Example: base "u", mid 42, key "k" gives
     * "u?id=42&key=k", and without a key "u?id=42". A null entity gives null.
     */
    private String buildMeetingUrl(MeetingInfoEntity meetingInfoEntity, int attend) {
        if (meetingInfoEntity != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(attend == 0 ? meetingInfoEntity.getDeviceUrl() : meetingInfoEntity.getH5url());
            sb.append("?id=");
            sb.append(meetingInfoEntity.getMid());
            if (!TextUtils.isEmpty(meetingInfoEntity.getKey())) {
                sb.append("&key=");
                sb.append(meetingInfoEntity.getKey());
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * The same target is sent as both "content" and "weburl". The meeting id and password extras
     * are added only when non-empty.
     */
    private void openBannerWeb(boolean isHost, String target, String sharetarget, String title, String meetingId, String meeting_password) {
        Intent cmIntent = new Intent(this.activity, BannerWebActivity.class);
        cmIntent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        cmIntent.putExtra("title", title);
        cmIntent.putExtra("content", target);
        cmIntent.putExtra("weburl", target);
        cmIntent.putExtra("shareurl", sharetarget);
        cmIntent.putExtra("is_host", isHost);
        if (!TextUtils.isEmpty(meetingId)) {
            cmIntent.putExtra("meeting_id", meetingId);
        }
        if (!TextUtils.isEmpty(meeting_password)) {
            cmIntent.putExtra("meeting_record_password", meeting_password);
        }
        startActivity(cmIntent);
    }


    /**
     * PageController receives the activity reference and binding and binds the top and bottom
     * areas; start is called last.
     */
    private void initController() {
        pageController = new PageController(activityRef, binding);
        pageController.bindTop(binding, activityRef);
        pageController.bindBottom(binding, activityRef);
        pageController.start();
    }

    /**
     * Pushes the top title below the status bar by setting its top margin to the status-bar
     * height. The cast requires the title to carry FrameLayout.LayoutParams.
     */
    private void adjustTopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.iconTopTitle.getLayoutParams();
        params.topMargin = DisplayUtils.getStatusBarHeight(activity);
        binding.iconTopTitle.setLayoutParams(params);
    }


    /**
     * Logged-in users open the create screen with the current permission object as the
     * "create_meeting" extra. Others go to login with request code 102, which onActivityResult
     * handles.
     */
    private void openCreateMeeting() {
        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(activity, L1CreateMeetingActivity.class);
            intent.putExtra("create_meeting", permission);
            startActivity(intent);
        } else {
            ActivityLauncher launcher = new ActivityLauncher();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", 102);
            intent.putExtra("fromType", "视频会议");
            launcher.launch(getActivity(), intent, 102);
        }
    }

    /**
     * Both paths use request code 101. A matching 101 result opens the join screen and reports the
     * join event.
     */
    private void openJoinMeeting() {
        if (AccountManager.getInstance().isLogin()) {
            startActivityForResult(new Intent(getActivity(), L1JoinMeetingActivity.class), 101);
        } else {
            ActivityLauncher launcher = new ActivityLauncher();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", 101);
            intent.putExtra("fromType", "视频会议");
            launcher.launch(getActivity(), intent, 101);
        }
    }

    /**
     * Logged-in users open booking with request 106 and a slide-in animation. The login path uses
     * 104, after which booking opens without expecting a result.
     */
    private void openBookMeeting() {
        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(activity, BookMeetingActivity.class);
            intent.putExtra("reqResultCode", 106);
            startActivityForResult(intent, 106);
            getActivity().overridePendingTransition(R.anim.activity_push_right_in, 0);
        } else {
            ActivityLauncher launcher = new ActivityLauncher();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", 104);
            intent.putExtra("fromType", "视频会议");
            launcher.launch(getActivity(), intent, 104);
        }
    }

    /**
     * Each branch requires the result code to equal the request code. Example: a login started
     * with 102 that finishes with 102 opens the create screen. If no permission is held, or its
     * local PMI is 0, it reloads permission with startCreate true instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("CloudMeetingPage", "onActivityResult " + requestCode + " " + resultCode);
        if (requestCode == 101 && resultCode == 101) {
            startActivity(new Intent(getActivity(), L1JoinMeetingActivity.class));
            reportJoinEvent();
        } else if (requestCode == 102 && resultCode == 102) {
            //此处显示展示创建会议
            if (permission == null || permission.getBiz() == null || permission.getBiz().getLocalPmi() == 0) {
                //重新获取一次
                loadPermission(true);
            } else {
                Intent intent = new Intent(activity, L1CreateMeetingActivity.class);
                intent.putExtra("create_meeting", permission);
                startActivity(intent);
            }
        } else if (requestCode == 104 && resultCode == 104) {
            Intent intent = new Intent(activity, BookMeetingActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_push_right_in, 0);
            return;
        } else if (requestCode == 105 && resultCode == 105) {
            refreshList();
        } else if (requestCode == 106 && resultCode == 106) {
            // After booking, tab 0 is refreshed directly, or selected, which triggers refreshList
            // itself.
            if (currentTab == 0) {
                refreshList();
            } else {
                selectTab(0);
            }
        } else if (requestCode == 103 && resultCode == 103) {

        } else if (requestCode == 107 && resultCode == 107) {
            Intent intent = new Intent(activity, MeetingRecordActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_push_right_in, 0);
        }
    }

    /**
     * Sends event "B010001" through IDataUtils with the user id, the formatted current time and
     * the user name.
     */
    private void reportJoinEvent() {

        HashMap<String, String> map = new HashMap<>();
        map.put("d_userid", AccountManager.getInstance().getmUserid());
        map.put("d_time", DateUtils.formatTime(System.currentTimeMillis()));
        map.put("d_username", AccountManager.getInstance().getmUserName());
        IDataUtils.reportEvent(activityRef.get(), "B010001", map);
    }

    /**
     * Removing all callbacks and messages stops the 30-second polls. It also keeps any pending
     * 101, 102 or 105 from touching the binding after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Expands the app bar with animation and jumps binding.recyclerView, the history list, to its
     * first item.
     */
    public void scrollToTop() {

        binding.appBar.setExpanded(true, true);
        binding.recyclerView.scrollToPosition(0);
    }

    /**
     * Ids not listed here throw IllegalStateException, so any view given this listener needs a
     * matching case. Analytics events are reported after the navigation call returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_meeting_layout:
                openCreateMeeting();
                IDataUtils.reportSimpleEvent(activity, "H070002");
                break;
            case R.id.tv_to_download:
                openDownloadPage();
                break;
            case R.id.join_meeting_layout:
                openJoinMeeting();
                IDataUtils.reportSimpleEvent(activity, "H070001");
                break;
            case R.id.icon_appointment:
                selectTab(0);
                break;
            case R.id.icon_file:
                selectTab(1);
                break;
            case R.id.layout_backtop:
                scrollToTop();
                break;
            case R.id.meeting_record_layout:
                openMeetingRecord();
                break;
            case R.id.book_meeting_layout:
                openBookMeeting();
                break;
            // The title scrolls to top only when isDoubleClick reports a double tap.
            case R.id.iconTopTitle:
                if (isDoubleClick()) {
                    LogUtils.e("双击", "---");
                    scrollToTop();
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * resolveActivity is checked first so startActivity is not called when no app handles the VIEW
     * intent. requireNonNull throws if the fragment has no context.
     */
    private void openDownloadPage() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://meeting.example/download.html"));
        if (intent.resolveActivity(Objects.requireNonNull(getContext()).getPackageManager()) != null) {
            getContext().startActivity(intent);
        }
    }

    /**
     * Reselecting tab 0 reloads it; reselecting tab 1 does nothing. A new tab is stored before
     * refreshList so the right list loads. Then labels, dividers and list visibility are swapped.
     */
    public void selectTab(int tab) {
        if (currentTab == tab) {
            if (currentTab == 0) {
                refreshList();
            }
            return;
        }
        LogUtils.e("CloudMeetingPage", "selectPage " + tab);
        currentTab = tab;
        refreshList();
        if (tab == 0) {

            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
            binding.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.topDivider.setVisibility(View.VISIBLE);
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.color_8F98A8));
            binding.statusText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.middleDivider.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.secondRecyclerView.setVisibility(View.VISIBLE);

        } else {

            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.color_8F98A8));
            binding.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.topDivider.setVisibility(View.GONE);
            binding.statusText.setTextColor(ResourceUtils.getColor(R.color.color_4285F6));
            binding.statusText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.middleDivider.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.secondRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm sends the cancel request for the booking id. The cancel button only notifies
     * appointmentAdapter.
     */
    public void confirmCancelMeeting(String id) {
        final String meetId = id;
        CloudDialog dialog = new CloudDialog(getContext(), R.style.MyDialog);
        dialog.setTitle("取消会议");
        dialog.setTips("取消会议后，其他参会人将无法加入会议");
        dialog.setButtons("暂不取消", "取消会议");
        dialog.setConfirmColor("#FA5151");
        dialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                cancelMeeting(meetId);
            }

            @Override
            public void onCancel() {
                appointmentAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();

    }

    /**
     * Confirm passes both the booking id and the meeting id to deleteMeeting. The cancel button
     * only notifies appointmentAdapter.
     */
    public void confirmDeleteMeeting(String id, String meetId) {
        CloudDialog dialog = new CloudDialog(getContext(), R.style.MyDialog);
        dialog.setTitle("确定删除");
        dialog.setTips("确定删除此条会议信息");
        dialog.setButtons("取消", "删除");
        dialog.setConfirmColor("#FA5151");
        dialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteMeeting(id, meetId);
            }

            @Override
            public void onCancel() {
                appointmentAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Posts {"id","meetingId"} as JSON. Success reloads the visible list; failure shows the server
     * message in a long toast.
     */
    private void deleteMeeting(String id, String meetingId) {
        RequestBody requestBody = null;
        try {
            requestBody = RequestBody.create(MediaType.parse("application/json"), new org.json.JSONObject().put("id", id).put("meetingId", meetingId).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClient.getInstance().create(ApiService.class).deleteBookMeeting(requestBody).compose(RxSchedulers.ioToMainTransformer()).subscribe(new ResponseObserver<BaseEntity>(activityRef.get(), handler) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                handleDeleteResponse(baseEntity);
            }

            private void handleDeleteResponse(BaseEntity baseEntity) {
                refreshList();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.makeText(errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts {"id"} only, with the same success and failure handling as deleteMeeting.
     */
    private void cancelMeeting(String id) {
        RequestBody requestBody = null;
        try {
            requestBody = RequestBody.create(MediaType.parse("application/json"), new org.json.JSONObject().put("id", id).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClient.getInstance().create(ApiService.class).cancelBookMeeting(requestBody).compose(RxSchedulers.ioToMainTransformer()).subscribe(new ResponseObserver<BaseEntity>(activityRef.get(), handler) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseEntity baseEntity) {
                handleDeleteResponse(baseEntity);
            }

            private void handleDeleteResponse(BaseEntity baseEntity) {
                refreshList();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtils.makeText(errorMsg, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Empty ids return early, and the id is parsed to long before the request. On "000000" a host
     * gets the device URL and others the H5 URL, while the share URL is always the H5 one. The
     * page opens only when both URL and meeting name are non-empty.
     */
    private void openMeetingWeb(final String meetingId) {
        if (TextUtils.isEmpty(meetingId)) return;
        long mid = Long.parseLong(meetingId);
        RetrofitClient.getInstance().create(ApiService.class).getMeetingInfo(mid).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                BaseResponse<MeetingInfoEntity> infoEntityBaseResponse = (BaseResponse<MeetingInfoEntity>) value;
                handleMeetingInfo(infoEntityBaseResponse);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void handleMeetingInfo(BaseResponse<MeetingInfoEntity> infoEntityBaseResponse) {
                if (infoEntityBaseResponse == null) {
                    return;
                }

                if ("000000".equals(infoEntityBaseResponse.getRetcode())) {
                    MeetingInfoEntity meetingInfoEntity = infoEntityBaseResponse.getBiz();
                    if (meetingInfoEntity != null) {
                        String target = buildMeetingUrl(meetingInfoEntity, meetingInfoEntity.isHost() ? 0 : 1);
                        String shareTarget = buildMeetingUrl(meetingInfoEntity, 1);
                        String title = meetingInfoEntity.getMeetingName();
                        String password = meetingInfoEntity.getPassword();

                        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(title)) {
                            openBannerWeb(meetingInfoEntity.isHost(), target, shareTarget, title, meetingId, password);
                        }
                    }
                } else if ("100271".equals(infoEntityBaseResponse.getRetcode())) {
                    ToastUtils.makeText(infoEntityBaseResponse.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches booking detail to pick up the current password before joining. Whatever the outcome
     * (success, failed response or error), dispatchJoin runs with the row, updated or not.
     */
    private void enterMeeting(MeetingAppointmentRowEntity.RowsBean rowsBean) {
        if (rowsBean == null || TextUtils.isEmpty(rowsBean.getId())) {
            dispatchJoin(rowsBean);
            return;
        }
        RetrofitClient.getInstance().create(ApiService.class).getBookMeetingDetail(rowsBean.getId(), rowsBean.getMeetingId()).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                BaseResponse<BookMeetingDetailEntity> baseResponse = (BaseResponse<BookMeetingDetailEntity>) value;
                handleDetail(baseResponse);
            }

            private void handleDetail(BaseResponse<BookMeetingDetailEntity> baseResponse) {
                if (baseResponse.isSuccess()) {
                    BookMeetingDetailEntity entity = baseResponse.getBiz();
                    LogUtils.d("CloudMeetingPage", "password check");
                    if (entity != null && !TextUtils.equals(rowsBean.getPassword(), entity.getPassword())) {
                        rowsBean.setPassword(entity.getPassword());
                    }
                }
                dispatchJoin(rowsBean);
            }

            @Override
            public void onError(Throwable e) {
                dispatchJoin(rowsBean);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Status 1 joins the room at the row's local PMI with its password, for host and non-host
     * alike. Host 1 with status 2 creates the meeting. Other combinations do nothing, and
     * Integer.parseInt throws for a non-numeric status.
     */
    private void dispatchJoin(MeetingAppointmentRowEntity.RowsBean rowsBean) {
        int status = Integer.parseInt(rowsBean.getStatus());
        int host = rowsBean.getMeetingHost();
        if (host == 0 && status == 1) {
            joinMeeting(rowsBean.getLocalPmi(), rowsBean.getPassword());
        } else if (host == 1 && status == 1) {
            joinMeeting(rowsBean.getLocalPmi(), rowsBean.getPassword());
        } else if (host == 1 && status == 2) {
            createHostMeeting(rowsBean);
        }
    }

    /**
     * Sets the loading text, then sends message -4. Transcription is enabled in MeetingConfig only
     * when the row's switch equals TRANSCRIPTION_ON. Offline, it toasts and sends -1 without
     * creating.
     */
    private void createHostMeeting(MeetingAppointmentRowEntity.RowsBean rowsBean) {
        loadingView.setTips("创建会议中...");
        handler.sendEmptyMessage(-4);
        if (BookMeetingActivity.TRANSCRIPTION_ON.equals(rowsBean.getSwitchTranscription())) {
            MeetingConfig.transcribeEnabled = true;
        } else {
            MeetingConfig.transcribeEnabled = false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.network_unavailable_meeting), Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(-1);
            return;
        }
        // A non-empty role name from the row replaces roleName. The booking id and local PMI are
        // parsed to long for createMeeting.
        if (!TextUtils.isEmpty(rowsBean.getRoleName())) {
            roleName = rowsBean.getRoleName();
        }
        MeetingManager.getInstance().createMeeting(getContext(), roleName, Long.parseLong(rowsBean.getId()), Long.parseLong(rowsBean.getLocalPmi()), rowsBean.getPassword(), new MeetingListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus status) {
                LogUtils.d("CloudMeetingPage", "meetingState outside == " + status);
                handler.sendEmptyMessage(-1);
                SharedPrefsUtil.putString(CloudMeetingPage.this.getContext(), LoneConstants.KEY_NICKNAME, roleName);
            }

            @Override
            public void onJoinFailed(String code, String message) {
                handler.sendEmptyMessage(-1);
                if (code.equals("100264")) {
                    showTipDialog(ResourceUtils.getString(R.string.create_meeting_error1), "", ResourceUtils.getString(R.string.ensure));
                } else if (code.equals("2007")) {

                } else {
                    ToastUtils.makeText(ResourceUtils.getString(R.string.create_meeting_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The body holds meetingId, password and deviceType parsed as an int; only JSONException is
     * caught. If the server reports the meeting exists, the dialog uses the server's
     * onShowMeetingId and password but the host flag from the saved record.
     */
    private void checkExistingMeeting(String meetingId, String password, boolean isHost) {
        RequestBody requestBody = null;
        try {
            requestBody = RequestBody.create(MediaType.parse("application/json"), new org.json.JSONObject().put("meetingId", meetingId).put("password", password).put("deviceType", Integer.parseInt(MeetingConfig.deviceType)).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitClient.getInstance().create(ApiService.class).checkExistMeeting(requestBody).compose(RxSchedulers.ioToMainTransformer()).subscribe(new ResponseObserver<ExistMeetingInfo>(activityRef.get(), handler) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ExistMeetingInfo existMeetingInfo) {
                handleExistMeeting(existMeetingInfo);
            }

            private void handleExistMeeting(ExistMeetingInfo existMeetingInfo) {
                if (existMeetingInfo != null) {
                    if (existMeetingInfo.isIsExist() && existMeetingInfo.getMeetingInfo() != null) {
                        showAbnormalExitDialog(String.valueOf(existMeetingInfo.getMeetingInfo().getOnShowMeetingId()), existMeetingInfo.getMeetingInfo().getPassword(), isHost);
                    }
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

        });
    }

    /**
     * refreshRoleName runs first so the join uses the latest nickname. The meeting id is parsed to
     * long, and an empty string is passed as the second argument.
     */
    private void joinMeeting(String meetingId, final String password) {
        loadingView.setTips(getString(R.string.join_meeting_ing));
        handler.sendEmptyMessage(-4);
        refreshRoleName();
        MeetingManager.getInstance().joinMeeting(
                activityRef.get(),
                "",
                Long.parseLong(meetingId),
                password,
                roleName,
                new MeetingListener() {
                    @Override
                    public void onMeetingStatusChanged(MeetingStatus status) {
                        // Only the CONNECTING status acts. It sends -1, applies SDK settings
                        // (notification channel on Android O and newer, auto VoIP, microphone
                        // muted on join, 720p) and saves the nickname.
                        if (status == MeetingStatus.MEETING_STATUS_CONNECTING) {
                            handler.sendEmptyMessage(-1);

                            //-------preference settings
                            MeetingSettingsHelper videoSettings = ZoomSDK.getInstance().getMeetingSettingsHelper();
                            // Settings are skipped when the SDK returns no MeetingSettingsHelper.
                            if (videoSettings != null) {
                                String channelId;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    channelId = createNotificationChannelId();
                                    videoSettings.setNotificationChannelId(channelId);
                                }
                                videoSettings.setAutoConnectVoIPWhenJoinMeeting(true);
                                videoSettings.setMuteMyMicrophoneWhenJoinMeeting(true);
                                videoSettings.enable720p(true);
                                Log.d("720p", "" + videoSettings.is720pEnabled());
                            }

                            SharedPrefsUtil.putString(CloudMeetingPage.this.getContext(), LoneConstants.KEY_NICKNAME, roleName);
                        }
                    }

                    @Override
                    public void onJoinFailed(String code, String message) {
                        // Failure sends -1 and passes the code and message, with the activity
                        // reference, to L1ErrorHandler.
                        handler.sendEmptyMessage(-1);
                        L1ErrorHandler.getInstance().handleError(activityRef, code, message);
                    }
                });
    }

    /**
     * The arguments set the title and the two button labels; the listener ignores both buttons.
     */
    private void showTipDialog(String title, String confirm, String cancel) {
        // The dialog is created once and reused; later calls change its title and buttons and show it.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activityRef, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogConfirm() {

                }
            });
        }
        confirmDialog.setTitle(title);
        confirmDialog.setButtons(confirm, cancel);
        confirmDialog.show();
    }

    /**
     * Priority order: the saved nickname, then the logged-in user name, then the default nickname
     * string.
     */
    private void refreshRoleName() {
        String nickName = SharedPrefsUtil.getStringWithDefault(getContext(), LoneConstants.KEY_NICKNAME, "");
        if (!TextUtils.isEmpty(nickName)) {
            roleName = nickName;
        } else if (AccountManager.getInstance().isLogin()) {
            roleName = AccountManager.getInstance().getmUserName();
        } else {
            roleName = ResourceUtils.getString(R.string.join_meeting_default_nickname);
        }
    }

    /**
     * Registers a minimum-importance channel whose id comes from a string resource; creating a
     * channel with an existing id does not add a second one. A notification built on that channel
     * is used only to read the id back. An empty string is returned when no NotificationManager is
     * available.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannelId() {

        String notificationChannelId = ResourceUtils.getString(R.string.notification_video_id);
        NotificationChannel channel = new NotificationChannel(
                notificationChannelId,
                ResourceUtils.getString(R.string.notification_video_name),
                NotificationManager.IMPORTANCE_MIN);
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification
                    .Builder(getContext(), notificationChannelId)
                    .build();
            return notification.getChannelId();
        }
        LogUtils.e("Zoom", " notificationManager is null");
        return "";
    }



    /**
     * Logged-out users log in first with request 107. The matching result opens the record screen
     * with a slide-in animation.
     */
    private void openMeetingRecord() {
        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(activity, MeetingRecordActivity.class);
            startActivity(intent);
        } else {
            ActivityLauncher launcher = new ActivityLauncher();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("reqResultCode", 107);
            intent.putExtra("fromType", "视频会议");
            launcher.launch(getActivity(), intent, 107);
        }
    }

    /**
     * Offline, it shows a toast and returns before any queued 108 is removed or a new one queued.
     * Online, a queued 108 is removed and one new 108 is queued 30 seconds after the response, on
     * success or failure. A count above 0 shows binding.dividerLine; 0 hides it.
     */
    private void loadUnreadCount() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        handler.removeMessages(108);
        RetrofitClient.getInstance("https://lmeeting.example/").create(ApiService.class).getUnreadCount().compose(RxSchedulers.ioToMainTransformer()).subscribe(new ResponseObserver<MeetingUnreadNumBean>(activityRef.get(), handler) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MeetingUnreadNumBean baseEntity) {
                handleUnreadCount(baseEntity);
            }

            private void handleUnreadCount(MeetingUnreadNumBean baseEntity) {
                CloudMeetingPage.this.handler.sendEmptyMessageDelayed(108, 30000L);
                if (baseEntity != null) {
                    if (baseEntity.getNum() > 0) {
                        binding.dividerLine.setVisibility(View.VISIBLE);
                    } else {
                        binding.dividerLine.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

                CloudMeetingPage.this.handler.sendEmptyMessageDelayed(108, 30000L);
            }
        });
    }

    /**
     * Hides the unread marker at once, without waiting for the next poll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CleanRedPoint event) {
        binding.dividerLine.setVisibility(View.GONE);
    }

    /**
     * Types 2 and 4 use the host tip text and type 3 the general one; other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        LogUtils.e("CloudMeetingPage", "onEvent " + event.getType());
        if (event.getType() == 2 || event.getType() == 4) {
            showForceOccupyDialog(ResourceUtils.getString(R.string.str_l1_tip_force_occupy_host));
        } else if (event.getType() == 3) {
            showForceOccupyDialog(ResourceUtils.getString(R.string.str_l1_tip_force_occupy));
        }
    }

    /**
     * A showing dialog is dismissed and replaced. The new one is built on the top activity from
     * ActivityStack, so it appears over whichever screen is in front. It is shown through message
     * 105 after 100 ms, which retries until canShow.
     */
    private void showForceOccupyDialog(String tips) {
        if (occupyDialog != null && occupyDialog.isShowing()) {
            occupyDialog.dismiss();
        }
        WeakReference<Activity> topRef = ActivityStack.getTopActivityRef();
        LogUtils.e("CloudMeetingPage", "showForceOccupyDialog " + topRef.get());
        occupyDialog = new CloudDialog(topRef.get(), R.style.MyDialog);
        occupyDialog.setTitle(ResourceUtils.getString(R.string.str_l1_title_force_occupy));
        occupyDialog.setTips(tips);
        occupyDialog.setButtons("", ResourceUtils.getString(R.string.ok));
        occupyDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The identity check matters because the replaced dialog's dismiss can be
                        // delivered after the new dialog is stored. Without it the field would be
                        // cleared, and message 105 would drop the new dialog.
                        if (occupyDialog == dialog) {
                            occupyDialog = null;
                        }
                    }
                });
        occupyDialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        handler.sendEmptyMessageDelayed(105, 100L);
    }

}
