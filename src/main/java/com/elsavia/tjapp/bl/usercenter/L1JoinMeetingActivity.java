/*
 * Provides an Android screen for joining a meeting with an ID, a password and a nickname. The
 * values are typed in, picked from a locally stored history of at most five meetings, or delivered
 * by a sticky EventBus JoinMeetingEvent. On creation it binds the layout, asks the server whether
 * this L1 version is supported, loads a "FREE_TIME" system config that may show a cloud tip, and
 * registers for events. Each onResume reloads the stored history and the nickname. Text watchers
 * copy the inputs into fields that gate the join button, and the camera and microphone switches
 * write the MeetingConfig flags after runtime permission checks. A join goes through
 * MeetingManager, and on the connecting status it saves the history, the nickname and the Zoom
 * meeting settings.
 */
package com.elsavia.tjapp.bl.usercenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.entity.JoinMeetingInfoBean;
import com.elsavia.cloudmeetingsdk.listener.MeetingListener;
import com.elsavia.cloudmeetingsdk.manager.MeetingManager;
import com.elsavia.cloudmeetingsdk.view.dialog.LoadingDialog;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.bl.lone.manager.L1ConfigManager;
import com.elsavia.tjapp.bl.lone.manager.L1ErrorHandler;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.entity.CloseL1JoinMeetingHistoryDialogEvent;
import com.elsavia.tjapp.bl.lone.entity.DismissL1CreateDialogEvent;
import com.elsavia.tjapp.bl.lone.entity.ExistMeetingInfo;
import com.elsavia.tjapp.bl.lone.entity.JoinMeetingEvent;
import com.elsavia.tjapp.bl.lone.entity.L1SupportEntity;
import com.elsavia.tjapp.config.AppConfig;
import com.iflytek.common.view.SwitchButton;
import input.SimpleTextWatcher;
import com.elsavia.tjapp.databinding.ActivityJoinMeetingNewBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.GetAccountInfoBean;
import com.elsavia.tjapp.entity.response.JoinMeetingEntity;
import com.elsavia.tjapp.entity.response.MeetingHistoryAccountEntity;
import com.elsavia.tjapp.entity.response.MeetingSysConfigEntity;
import com.elsavia.tjapp.entity.response.VersionCheckEntity;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.api.SysConfigApi;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.RxSchedulers;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.FlowStatsUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

public class L1JoinMeetingActivity extends BaseActivity implements View.OnClickListener,
        SwitchButton.OnStateChangedListener, MeetingServiceListener {

    private ActivityJoinMeetingNewBinding binding;
    /**
     * Only dismissed here, in dismissDialogs; nothing in this class assigns it, so it stays null
     * unless set elsewhere.
     */
    Dialog waitDialog;
    /**
     * Built once in initHistoryPicker from the layout's custom options view, and backed by the
     * meetingHistory list below.
     */
    private OptionsPickerView<MeetingHistoryAccountEntity> meetingHistoryPicker;
    /**
     * The same list instance is handed to the picker in refreshHistoryPicker, so clearing and
     * refilling it changes what the picker shows after the next setPicker call.
     */
    private ArrayList<MeetingHistoryAccountEntity> meetingHistory = new ArrayList<>();
    /**
     * Tracks whether the password field currently shows plain text; togglePasswordVisibility flips
     * it and updatePasswordEye forces it back to false when the password is emptied.
     */
    private boolean passwordVisible = false;
    /**
     * Kept in step with the nickname field by its text watcher, so it always holds the trimmed
     * text; filled first from prefs or the account in restoreNickname.
     */
    private String nickname;
    private String meetingId;
    private String mPassword;
    /**
     * Written only by the picker's select callback, which fires on returnData() in the finish
     * button handler, and then read right away as an index into meetingHistory.
     */
    private int selectedHistoryIndex = 0;
    private LoadingDialog loadingDialog;
    /**
     * Side output of containsMeeting: the index of the last history entry whose ID matches, used
     * by saveMeetingHistory to remove that entry.
     */
    private int historyIndex;
    /**
     * Set when a history-dialog close event actually dismissed the picker, so that the next
     * JoinMeetingEvent waits 500 ms before joining.
     */
    private boolean deferJoinEvent = false;
    /**
     * Handler message code for a pending connection timeout; onMessage turns it into a failure
     * toast and dismissDialogs cancels it.
     */
    private final int meetingMessageId = 10001;
    /**
     * Holds only the most recent support-check subscription; joinWithEvent overwrites the one from
     * checkL1Support, and onDestroy disposes whatever is held then.
     */
    Disposable requestDisposable;
    ExistMeetingInfo existMeetingInfo = null;
    /**
     * Created lazily by showUpgradeDialog and reused on later calls.
     */
    ConfirmDialog upgradeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before registerEventBus, because registering delivers any sticky
        // JoinMeetingEvent at once and that handler writes into the binding's fields.
        super.onCreate(savedInstanceState);
        startFlowTracking();
        initView();
        checkL1Support();
        registerEventBus();
        loadMeetingSysConfig();
        checkFirstEntryFlag();
        // Reset on every creation; onResume reads this flag to decide whether the join button may
        // be enabled at all.
        MeetingConfig.joinDisabled = false;
        LogUtils.e("jdoe", getTaskId()+"");

    }

    private void checkFirstEntryFlag() {
        // The flag defaults to false, so the event is reported only when something has stored
        // true; clearing it afterwards means it is reported once per stored true.
        boolean aBoolean = SharedPrefsUtil.getBoolean3(weakReference.get(), LoneConstants.KEY_FIRST_ENTRY_STAT, false);
        if (aBoolean) {
            IDataUtils.onEvent(weakReference.get(), "Y200011");
            SharedPrefsUtil.putBoolean(weakReference.get(),LoneConstants.KEY_FIRST_ENTRY_STAT,false);
        }

    }


    private void startFlowTracking() {
        // Clears any earlier flow data before starting "FLOW3"; releaseSdkState in onDestroy ends
        // and clears the same flow.
        FlowStatsUtils.clear();
        FlowStatsUtils.startFlow("FLOW3");
    }

    private void checkL1Support() {
        // The token from MeetingParamsFactory authenticates the request; the version and type
        // constants identify which client build is checked.
        String params = MeetingParamsFactory.getInstance().getToken();
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .checkL1Support(params, AppConfig.SUPPORT_CHECK_VERSION, AppConfig.SUPPORT_CHECK_TYPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(getL1SupportBaseResponseRequestObserver());

    }

    @NonNull
    private Observer getL1SupportBaseResponseRequestObserver() {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onDestroy can dispose the request if the screen closes before the answer
                // arrives.
                requestDisposable = disposable;
            }

            @Override
            public void onNext(Object o) {
                handleSupportResponse((BaseResponse<L1SupportEntity>) o);

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e("onError", "---" + throwable);
            }

            @Override
            public void onComplete() {
                LogUtils.e("onComplete", "---");
            }

            private void handleSupportResponse(BaseResponse<L1SupportEntity> o) {
                // A null response or null biz records nothing and shows nothing, leaving any
                // earlier support state unchanged.
                if (o != null && o.getBiz() != null) {
                    LogUtils.e("onNext", "---" + o.getBiz().isSupport());
                    if (!o.getBiz().isSupport()) {
                        // An unsupported version prompts the upgrade dialog and stores false under
                        // the checked version, so L1ConfigManager can consult the result
                        // elsewhere.
                        showUpgradeDialog();
                        L1ConfigManager.getInstance().saveSupportState(AppConfig.SUPPORT_CHECK_VERSION, false);

                    } else {
                        L1ConfigManager.getInstance().saveSupportState(AppConfig.SUPPORT_CHECK_VERSION, true);

                    }
                }
            }
        };
    }

    private void loadMeetingSysConfig() {
        // Without a network connection the config is not requested, so the cloud tip keeps its
        // layout default and no config is saved.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        String s = MeetingParamsFactory.getInstance().getToken();
        RetrofitClient.getInstance()
                .create(SysConfigApi.class)
                .getSysConfig(s, "FREE_TIME")
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleSysConfig((MeetingSysConfigEntity) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    private void handleSysConfig(MeetingSysConfigEntity o) {
                        // With no config the tip is hidden and the config is saved with the true
                        // flag, while a present config is saved with false.
                        if (o == null) {
                            binding.layoutCloudTip.setVisibility(View.GONE);
                            L1ConfigManager.getInstance().saveConfig(JsonUtils.toJson(o), true);
                        } else {
                            // The tip is shown only when the server asks for it (showTip == 1) and
                            // the user has not closed it before; closeNotice stores false under
                            // this key, and the default is true.
                            boolean show = SharedPrefsUtil.getBoolean3(L1JoinMeetingActivity.this, LoneConstants.KEY_SHOW_CLOUD_TIP, true);

                            if (o.getBiz() != null && o.getBiz().getShowTip() == 1 && show) {
                                binding.layoutCloudTip.setVisibility(View.VISIBLE);
                                binding.tvCloudTip.setText(o.getBiz().getTip());
                            } else {
                                binding.layoutCloudTip.setVisibility(View.GONE);
                            }
                            L1ConfigManager.getInstance().saveConfig(JsonUtils.toJson(o), false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered when
     * registerEventBus runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(JoinMeetingEvent joinMeetingEvent) {

        // Give the history picker time to finish closing before joining.
        if (deferJoinEvent) {
            // 500 ms gives the picker, dismissed by the close-history event, time to go away
            // before the fields are filled and the join starts.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    joinWithEvent(joinMeetingEvent);
                }
            }, 500);
        } else {
            joinWithEvent(joinMeetingEvent);
        }

        // Cleared whichever branch ran, so only the event right after a picker dismissal is
        // delayed.
        deferJoinEvent = false;
        // Removing the sticky event stops it from being delivered again to the next registration;
        // the delayed runnable already holds its own reference.
        EventBus.getDefault().removeStickyEvent(joinMeetingEvent);
    }

    private void joinWithEvent(JoinMeetingEvent joinMeetingEvent) {
        IDataUtils.onEvent(this, "Y100017");
        JoinMeetingEntity joinMeetingEntity = joinMeetingEvent.getJoinMeetingEntity();
        // meetingId and mPassword are set from the event, then the setText calls below fire the
        // text watchers, which overwrite both with the trimmed field text.
        meetingId = joinMeetingEntity.getBiz().getOnShowMeetingId();
        mPassword = joinMeetingEntity.getBiz().getPassword();

        binding.etMeetingId.setText(meetingId);
        binding.etMeetingId.setSelection(meetingId.length());
        binding.etPassword.setText(mPassword);

        // Message -4 goes to the inherited handler before the request; every exit path below
        // (unsupported, empty ID or password, join status, join failure, request error) sends -1.
        mHandler.sendEmptyMessage(-4);
        String params = MeetingParamsFactory.getInstance().getToken();
        // Re-checks version support before this event-driven join, and replaces requestDisposable
        // with this subscription.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .checkL1Support(params, AppConfig.SUPPORT_CHECK_VERSION, AppConfig.SUPPORT_CHECK_TYPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSupportResponse((BaseResponse<L1SupportEntity>) o);
                    }

                    private void handleSupportResponse(BaseResponse<L1SupportEntity> o) {
                        // Unsupported means no join is attempted: the upgrade dialog is prepared
                        // and message -1 is sent.
                        if (!o.getBiz().isSupport()) {
                            showUpgradeDialog();
                            mHandler.sendEmptyMessage(-1);

                        } else {
                            // The fields are checked rather than the event, because the text
                            // watchers have just copied trimmed values into them; an ID or
                            // password that is blank after trimming stops the join with a toast.
                            if (StringUtil.isEmpty(binding.etMeetingId.getText().toString())) {
                                ToastUtils.makeText(ResourceUtils.getString(R.string.l1_join_meeting_no_id), Toast.LENGTH_SHORT).show();
                                mHandler.sendEmptyMessage(-1);
                                return;
                            }

                            if (StringUtil.isEmpty(binding.etPassword.getText().toString())) {
                                ToastUtils.makeText(ResourceUtils.getString(R.string.l1_join_meeting_no_password), Toast.LENGTH_SHORT).show();
                                mHandler.sendEmptyMessage(-1);
                                return;
                            }

                            // The event's biz object goes through fastjson to JSON text and is
                            // read back as the SDK's JoinMeetingInfoBean, copying the fields that
                            // share names.
                            JoinMeetingInfoBean joinMeetingInfoBean = JsonUtils.fromJson(JSON.toJSON(joinMeetingEvent.getJoinMeetingEntity().getBiz()).toString(), JoinMeetingInfoBean.class);

                            MeetingManager.getInstance().joinL1Meeting(weakReference.get(), nickname, mPassword, meetingId, joinMeetingInfoBean, new MeetingListener() {
                                @Override
                                public void onMeetingStatusChanged(MeetingStatus meetingStatus) {
                                    // Any status change counts as leaving the waiting state, and
                                    // the nickname used is stored for restoreNickname on later
                                    // visits.
                                    mHandler.sendEmptyMessage(-1);
                                    SharedPrefsUtil.putString(L1JoinMeetingActivity.this, LoneConstants.KEY_NICKNAME, nickname);
                                }

                                @Override
                                public void onJoinFailed(String errorCode, String message) {
                                    mHandler.sendEmptyMessage(-1);
                                    // An empty SDK message falls back to a fixed join-failure
                                    // toast; otherwise the SDK's own message is shown.
                                    if (TextUtils.isEmpty(message)) {
                                        ToastUtils.makeText("加入会议失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    } else {

                                        ToastUtils.makeText(message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mHandler.sendEmptyMessage(-1);
                        LogUtils.e("onError", "---" + throwable);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.e("onComplete", "---");
                    }
                });

    }

    private void showUpgradeDialog() {
        // Builds the dialog only once; later calls reuse the instance held in upgradeDialog.
        if (upgradeDialog == null) {
            upgradeDialog = new ConfirmDialog(weakReference, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onDialogConfirm() {
                    // With no upgrade URL configured, requestNet asks for version data with code
                    // 9001, and onOperationResult then opens the URL from that answer; otherwise
                    // the configured URL is opened directly.
                    if (StringUtil.isEmpty(AppConfig.UPGRADE_URL)) {
                        requestNet(9001, true, "");
                    } else {
                        openUrl(AppConfig.UPGRADE_URL);
                    }
                }

                @Override
                public void onDialogCancel() {
                    // Cancelling the upgrade closes this screen, since an unsupported version
                    // cannot join from here.
                    finish();
                }
            });
            upgradeDialog.setTitle(ResourceUtils.getString(R.string.L1_version_tips));
            upgradeDialog.setContent(ResourceUtils.getString(R.string.L1_version_tips2), ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.L1_version_goupgrade));

        }


    }

    /**
     * Priority 1 lets this handler run before lower-priority subscribers to the same event; it
     * records a deferral only when the picker was really showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEvent(CloseL1JoinMeetingHistoryDialogEvent event) {
        if (meetingHistoryPicker != null && meetingHistoryPicker.isShowing()) {
            meetingHistoryPicker.dismiss();
            deferJoinEvent = true;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissL1CreateDialogEvent event) {
        // Dismisses the wait dialog and cancels the pending connection-timeout message.
        dismissDialogs();
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("jdoe:", "onResume");
        // When an L1 meeting is active, the pending-return flag is cleared on coming back to this
        // screen.
        if (MeetingConfig.l1MeetingActive) {
            MeetingConfig.meetingReturnPending = false;
        }


        // Reads the history from prefs, then clears the in-memory list and refills it, so the
        // picker reflects the stored state each time the screen resumes.
        List<MeetingHistoryAccountEntity> meetingHistorys = loadMeetingHistory();

        clearHistoryList();

        addAllHistory(meetingHistorys);

        // Visibility depends on whether a stored list exists; a stored empty JSON array still
        // parses to a non-null list and shows the button.
        refreshHistoryVisibility(meetingHistorys);

        refreshHistoryPicker();

        // Restores the nickname locally first, then may replace it with the account's real name
        // when the request returns.
        loadAccountInfo();
        // joinDisabled overrides the field-based rule and keeps the button disabled.
        if (MeetingConfig.joinDisabled) {
            binding.btnJoin.setEnabled(false);
        } else {
            updateJoinButtonState();
        }
    }

    private void dismissDialogs() {
        // Cancelling the timeout message stops onMessage from later showing a connection-failure
        // toast for a join that has already been settled.
        if (mHandler.hasMessages(meetingMessageId)) {
            mHandler.removeMessages(meetingMessageId);
        }
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {

            case meetingMessageId:

                // The failure toast is shown only while the activity is still alive, so a timeout
                // that fires after teardown does nothing visible.
                if (ActivityStack.isActivityAlive(weakReference)) {
                    ToastUtils.makeText("会议连接失败，请手动加会", Toast.LENGTH_SHORT).show();
                    dismissDialogs();
                }
                break;
            default:
                break;
        }
        // Every message, including 10001, is passed on to the base class as well.
        super.onMessage(msg);
    }

    private void loadAccountInfo() {
        restoreNickname();

        String params = MeetingParamsFactory.getInstance().getToken();
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .getAccountInfo(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(getAccountInfoBeanResponseObserver());

    }

    @NonNull
    private ResponseObserver getAccountInfoBeanResponseObserver() {
        // ResponseObserver gets the context and handler from this activity; onSuccess and
        // onFailure below receive the parsed outcome.
        return new ResponseObserver<GetAccountInfoBean>(weakReference.get(), mHandler) {
            @Override
            public void onSuccess(GetAccountInfoBean getAccountInfoBean) {
                handleAccountInfo(getAccountInfoBean);
            }

            private void handleAccountInfo(GetAccountInfoBean getAccountInfoBean) {
                // The server's real name replaces the nickname from restoreNickname only when it
                // is not empty; setting the text also refreshes nickname through the watcher.
                if (!TextUtils.isEmpty(getAccountInfoBean.getRealName())) {
                    nickname = getAccountInfoBean.getRealName();
                    binding.etNickname.setText(nickname);
                    binding.etNickname.setSelection(binding.etNickname.getText().length());
                }

                if (!TextUtils.isEmpty(getAccountInfoBean.getLocalPmi())) {
                    // Stores the account's local PMI in the shared MeetingConfig for use outside
                    // this screen, and keeps any earlier value when the server sends none.
                    MeetingConfig.localPmi = getAccountInfoBean.getLocalPmi();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    ToastUtils.makeText(msg, 1).show();
                }
            }

            @Override
            public void onStart() {
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {

        // Every later use of binding depends on this line having run first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_join_meeting_new);
        loadingDialog = new LoadingDialog(weakReference.get(), R.style.MyDialog);
        // When a permission is already granted, the switch starts off and MeetingConfig is told to
        // keep the camera or microphone off; when it is not granted, the switch keeps its layout
        // default.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setCameraOpened(false);
        }


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            setMicrophoneOpened(false);

        }

        binding.tvCloudTip.setMarquee(true);
        binding.cloudClose.setOnClickListener(this);
        binding.etNickname.setHint(nickname);
        binding.cloudClose.setOnClickListener(this);
        binding.includeTitle.back.setOnClickListener(this);
        binding.passwordEye.setOnClickListener(this);
        binding.btnJoin.setOnClickListener(this);
        binding.meetingHistory.setOnClickListener(this);
        binding.switchMicrophone.setOnStateChangedListener(this);
        binding.switchCamera.setOnStateChangedListener(this);
        // The picker must exist before onResume, which calls refreshHistoryPicker on it.
        initHistoryPicker();

        binding.etMeetingId.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher stores the trimmed text and re-evaluates the join button, so a
                // field holding only spaces counts as empty.
                meetingId = s.toString().trim();
                updateJoinButtonState();
            }
        });

        binding.etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPassword = s.toString().trim();
                updateJoinButtonState();
                updatePasswordEye();
            }
        });

        binding.etNickname.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nickname = s.toString().trim();
                updateJoinButtonState();
                updateNicknameHint();
            }
        });

        // Nickname accepts letters, digits, CJK and a few punctuation marks, up to 50 characters.
        binding.etNickname.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence s, int i, int i1, Spanned spanned, int i2, int i3) {
                // The filter checks each inserted chunk as a whole: typing "ab" passes, while
                // pasting "ab!c" is dropped entirely because "!" is outside the class. Returning
                // null keeps the input, and returning "" discards it.
                String speChat = "[a-zA-Z0-9\u4e00-\u9fa5_(),，：、（）—-]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(s.toString());

                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(50)});
    }

    private void restoreNickname() {
        // Priority: the nickname saved after a previous join, then the logged-in user's name, then
        // the default nickname resource.
        String nickNameRsPath = SharedPrefsUtil.getStringWithDefault(this, LoneConstants.KEY_NICKNAME, "");
        if (!TextUtils.isEmpty(nickNameRsPath)) {
            nickname = nickNameRsPath;
        } else {
            if (AccountManager.getInstance().isLogin()) {
                nickname = AccountManager.getInstance().getmUserName();
            } else {
                nickname = ResourceUtils.getString(R.string.join_meeting_default_nickname);
            }
        }
        // Setting the text fires the nickname watcher, which re-trims nickname and updates the
        // join button; the cursor then moves to the end.
        binding.etNickname.setText(nickname);
        binding.etNickname.setSelection(binding.etNickname.getText().length());
    }

    private void updateNicknameHint() {
        // Only when the field is emptied is the hint filled, with the saved nickname if there is
        // one and with the account's user name otherwise.
        if (TextUtils.isEmpty(nickname)) {
            String nicknameLocal = SharedPrefsUtil.getStringWithDefault(this, LoneConstants.KEY_NICKNAME, "");
            if (!TextUtils.isEmpty(nicknameLocal)) {
                binding.etNickname.setHint(nicknameLocal);
            } else {
                binding.etNickname.setHint(AccountManager.getInstance().getmUserName());
            }
        }
    }

    private void addAllHistory(List<MeetingHistoryAccountEntity> meetingHistorys) {
        // A null list (nothing stored) leaves meetingHistory empty.
        if (meetingHistorys != null) {
            meetingHistory.addAll(meetingHistorys);
        }
    }

    private void refreshHistoryVisibility(List<MeetingHistoryAccountEntity> meetingHistorys) {
        // Re-applies the current nickname to the field, which also runs its watcher, before
        // updating the history button.
        binding.etNickname.setText(nickname);
        binding.etNickname.setSelection(binding.etNickname.getText().length());
        if (meetingHistorys != null) {
            binding.meetingHistory.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            binding.meetingHistory.setVisibility(View.INVISIBLE);
        }
    }

    private void clearHistoryList() {
        meetingHistory.clear();
    }

    private void refreshHistoryPicker() {
        // Must follow any change to meetingHistory, since the picker reads the list only when
        // setPicker is called.
        meetingHistoryPicker.setPicker(meetingHistory);

    }

    private void initHistoryPicker() {
        meetingHistoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                LogUtils.e("@asmith options1:", options1 + "" + "   option2:" + option2 + "   options3:" + options3);
                // Fires when returnData() is called from the finish button, so the index is
                // current by the time that handler reads it.
                selectedHistoryIndex = options1;
            }
        }).setLayoutRes(R.layout.pickerview_meeting_history_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvClearHistory = (TextView) v.findViewById(R.id.tv_clear_history);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With an empty history the finish button does nothing and the picker
                        // stays open.
                        if (!CollectionUtils.isEmpty(meetingHistory)) {
                            // returnData() must come before the read below, because it is what
                            // updates selectedHistoryIndex.
                            meetingHistoryPicker.returnData();
                            LogUtils.e("@asmith tvFinish click:", selectedHistoryIndex + "         " + meetingHistory.get(selectedHistoryIndex).getPickerViewText());
                            fillMeetingHistory(meetingHistory.get(selectedHistoryIndex).getPickerViewText());
                        }

                    }
                });
                tvClearHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearHistory();
                    }
                });
            }
        }).setOutSideCancelable(true).build();
    }

    /**
     * 9001 opens the latest-version URL of the version answer when the result is non-null; 30012
     * and a failed request (-111) are ignored.
     */
    @Override
    public void onOperationResult(int requestCode, OperationResult result, int retCode) {
        switch (retCode) {
            case 9001:
                onUpgradeNeeded(result);
                break;
            case -111:
            case 30012:
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + retCode);
        }
    }

    private void onUpgradeNeeded(OperationResult result) {

        // A null result means there is no version data, so nothing is opened and the screen stays.
        if (result == null) {
            return;
        }

        // openUrl also finishes this activity after starting the viewer.
        openUrl(((VersionCheckEntity) result).getLatestversionurl());
    }

    private void updateJoinButtonState() {
        // Enabled only when the meeting ID, the password and the nickname are all non-empty after
        // trimming by their watchers.
        boolean isEmpty = TextUtils.isEmpty(meetingId) || meetingId.length() <= 0 || TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(nickname);
        binding.btnJoin.setEnabled(!isEmpty);
    }

    private void fillMeetingHistory(String meetingId) {
        LogUtils.e("@asmith meetingHistoryAutoFill:", meetingId);
        // Only the meeting ID is filled in; setText runs the ID watcher, which updates meetingId
        // and the join button, and the password is left unchanged.
        meetingHistoryPicker.dismiss();
        binding.etMeetingId.setText(meetingId);
        binding.etMeetingId.setSelection(binding.etMeetingId.getText().length());

    }

    private void clearHistory() {
        clearHistoryList();
        // Empties the stored history and the stored nickname, so restoreNickname falls back to the
        // account or default name on the next visit.
        SharedPrefsUtil.putString(this, LoneConstants.KEY_MEETING_HISTORY, "");
        SharedPrefsUtil.putString(this, LoneConstants.KEY_NICKNAME, "");
        // loadMeetingHistory now returns null for the empty string, so the history button becomes
        // INVISIBLE and the picker gets the cleared list.
        refreshHistoryVisibility(loadMeetingHistory());
        refreshHistoryPicker();
        meetingHistoryPicker.dismiss();
    }

    // Keeps the most recent meeting first, at most 5 entries.
    private void saveMeetingHistory() {
        // Example with stored IDs [A,B,C,D,E]: joining F drops E and gives [F,A,B,C,D]; joining C
        // again removes it from index 2 and gives [C,A,B,D,E].
        List<MeetingHistoryAccountEntity> meetingHistorys = loadMeetingHistory();
        MeetingHistoryAccountEntity meetingHistoryAccountEntity = new MeetingHistoryAccountEntity();
        // The saved entry uses the current meetingId and mPassword fields, which the text watchers
        // keep equal to the trimmed field text.
        meetingHistoryAccountEntity.setMeetingId(meetingId);
        meetingHistoryAccountEntity.setMeetingPassword(mPassword);
        if (meetingHistorys == null) {
            meetingHistorys = new ArrayList<>(5);
            meetingHistorys.add(meetingHistoryAccountEntity);
        } else {

            boolean isSaved = containsMeeting(meetingId, meetingHistorys);
            if (isSaved) {
                // historyIndex was set by containsMeeting just above, so it points at the matching
                // entry in this same list.
                meetingHistorys.remove(historyIndex);
                meetingHistorys.add(0, meetingHistoryAccountEntity);
            } else {
                if (meetingHistorys.size() < 5) {
                    meetingHistorys.add(0, meetingHistoryAccountEntity);
                } else {
                    meetingHistorys.remove(meetingHistorys.size() - 1);
                    meetingHistorys.add(0, meetingHistoryAccountEntity);
                }
            }
        }
        // Stored as a JSON array under KEY_MEETING_HISTORY; loadMeetingHistory parses the same key
        // back into entities.
        String meetingHistoryJson = JSON.toJSONString(meetingHistorys);
        SharedPrefsUtil.putString(this, LoneConstants.KEY_MEETING_HISTORY, meetingHistoryJson);
    }

    private boolean containsMeeting(String meetingId, List<MeetingHistoryAccountEntity> meetingHistorys) {
        boolean isSaved = false;
        // The loop does not stop at the first match, so with duplicate IDs historyIndex ends at
        // the last matching index.
        for (int i = 0; i < meetingHistorys.size(); i++) {
            if (TextUtils.equals(meetingHistorys.get(i).getMeetingId(), meetingId)) {
                historyIndex = i;
                isSaved = true;
            }
        }
        return isSaved;
    }

    private List<MeetingHistoryAccountEntity> loadMeetingHistory() {
        String meetingHistoryJson = SharedPrefsUtil.getString4(this, LoneConstants.KEY_MEETING_HISTORY);
        if (!TextUtils.isEmpty(meetingHistoryJson)) {
            // Any non-empty stored value is parsed as a JSON array of MeetingHistoryAccountEntity;
            // an absent or empty value gives null, which callers treat as no history.
            return JSONObject.parseArray(meetingHistoryJson, MeetingHistoryAccountEntity.class);
        } else {
            return null;
        }
    }

    @Override
    public void toggleToOn(View v) {
        // Both the on and off callbacks route to the same toggles, which request the opposite of
        // the switch's current opened state; a view other than the two switches throws.
        switch (v.getId()) {
            case R.id.switch_camera:
                toggleCamera();
                break;
            case R.id.switch_microphone:
                toggleMicrophone();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Override
    public void toggleToOff(View v) {
        switch (v.getId()) {
            case R.id.switch_camera:
                toggleCamera();
                break;
            case R.id.switch_microphone:
                toggleMicrophone();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    private void toggleMicrophone() {
        // setMicrophoneEnabled applies the new state only when RECORD_AUDIO is granted, and
        // otherwise starts or explains the permission request.
        setMicrophoneEnabled(!binding.switchMicrophone.isOpened());
    }

    private void toggleCamera() {
        setCameraEnabled(!binding.switchCamera.isOpened());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setMicrophoneEnabled(boolean enable) {
        int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (recordPermission == PackageManager.PERMISSION_DENIED) {
            // True until the first request has been made, so the first tap always asks the system;
            // later taps ask again only while the system would still show a rationale.
            boolean mindless = SharedPrefsUtil.getBoolean3(this, LoneConstants.KEY_FIRST_REQUEST_AUDIO, true);
            if (mindless) {
                // Request code 105 routes the answer to onAudioPermissionResult through
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 105);
                SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_FIRST_REQUEST_AUDIO, false);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) {
                    ToastUtils.makeText(getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                    setMicrophoneOpened(false);

                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 105);
                }
            }
        } else {
            setMicrophoneOpened(enable);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setCameraEnabled(boolean enable) {
        int camerPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (camerPermission == PackageManager.PERMISSION_DENIED) {
            // Same first-request flow as the microphone, with its own prefs key and request code
            // 104.
            boolean mindless = SharedPrefsUtil.getBoolean3(this, LoneConstants.KEY_FIRST_REQUEST_CAMERA, true);
            if (mindless) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
                SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_FIRST_REQUEST_CAMERA, false);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    ToastUtils.makeText(getResources().getString(R.string.go_settoing), Toast.LENGTH_SHORT).show();
                    setCameraOpened(false);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
                }
            }
        } else {
            setCameraOpened(enable);
        }
    }

    private void setCameraOpened(boolean enable) {
        // The switch and the shared MeetingConfig flag are always written together, and the flag
        // is the inverse of the switch state.
        binding.switchCamera.setOpened(enable);
        MeetingConfig.turnOffCamera = !enable;
    }

    private void setMicrophoneOpened(boolean enable) {
        binding.switchMicrophone.setOpened(enable);
        MeetingConfig.muteMicrophone = !enable;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only the first entries of the arrays are
        // read; code 103 is accepted and ignored, and any other code throws.
        switch (requestCode) {
            case 103:
                break;
            case 104:
                onCameraPermissionResult(permissions[0], grantResults[0]);
                break;
            case 105:
                onAudioPermissionResult(permissions[0], grantResults[0]);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    private void onAudioPermissionResult(String permissions, int grantResults) {

        // A grant turns the microphone on. A denial turns it off and records whether the system
        // would still show the rationale, which separates a plain denial from one the system will
        // not ask about again.
        if (grantResults == PackageManager.PERMISSION_GRANTED) {
            setMicrophoneOpened(true);
            SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_AUDIO_PERMISSION_ASKABLE, true);

        } else if (grantResults == PackageManager.PERMISSION_DENIED) {

            setMicrophoneOpened(false);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions)) {
                SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_AUDIO_PERMISSION_ASKABLE, false);
            } else {
                SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_AUDIO_PERMISSION_ASKABLE, true);
            }
        }
    }

    private void openUrl(String updateUrl) {
        Intent localIntent = new Intent();
        // An ACTION_VIEW intent for the URL lets the system pick a handler such as a browser, and
        // the screen then finishes.
        localIntent.setAction("android.intent.action.VIEW");
        Uri localUri = Uri.parse(updateUrl);
        localIntent.setData(localUri);
        weakReference.get().startActivity(localIntent);
        finish();
    }

    private void onCameraPermissionResult(String permissions, int grantResults) {

        // Mirrors onAudioPermissionResult for the camera switch, storing under the camera prefs
        // key.
        if (grantResults == PackageManager.PERMISSION_GRANTED) {
            setCameraOpened(true);
            SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_CAMERA_PERMISSION_ASKABLE, true);
        } else if (grantResults == PackageManager.PERMISSION_DENIED) {

            setCameraOpened(false);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions)) {
                SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_CAMERA_PERMISSION_ASKABLE, false);
            } else {
                SharedPrefsUtil.putBoolean(this, LoneConstants.KEY_CAMERA_PERMISSION_ASKABLE, true);
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Views without a case here throw IllegalStateException, so any new clickable view
        // registered with this listener needs its own case.
        switch (v.getId()) {
            case R.id.back:
                closeActivity();
                break;
            case R.id.btn_join:
                joinMeeting();
                break;
            case R.id.cloud_close:
                closeNotice();
                break;
            case R.id.meeting_history:
                showMeetingHistory();
                break;
            case R.id.password_eye:
                togglePasswordVisibility();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    private void closeNotice() {
        binding.layoutCloudTip.setVisibility(View.GONE);
        // Persisting false keeps the tip hidden on later config loads, since handleSysConfig shows
        // it only while this key is true.
        SharedPrefsUtil.putBoolean(this,LoneConstants.KEY_SHOW_CLOUD_TIP,false);
    }

    private void joinMeeting() {
        hideSoftKeyboard();

        // Sets the wait text before message -4 is sent; both success and failure paths in the
        // listener send -1.
        waitLayerD.setTips(getString(R.string.join_meeting_ing));
        mHandler.sendEmptyMessage(-4);
        // The meeting ID must parse as a decimal long, since Long.parseLong is applied to the
        // field's trimmed text.
        MeetingManager.getInstance().joinMeeting(weakReference.get(), "", Long.parseLong(meetingId), mPassword, nickname, new MeetingListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus meetingStatus) {
                // Only the connecting status triggers work here; other status changes are ignored
                // by this listener.
                if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) {
                    mHandler.sendEmptyMessage(-1);

                    // History is saved only once the SDK reports connecting, so IDs that fail to
                    // join are not stored.
                    saveMeetingHistory();

                    MeetingSettingsHelper settings = ZoomSDK.getInstance().getMeetingSettingsHelper();
                    if (settings != null) {
                        // Notification channels exist only from API 26, so the channel ID is set
                        // only there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            settings.setNotificationChannelId(createNotificationChannelId());
                        }
                        settings.setAutoConnectVoIPWhenJoinMeeting(true);
                        // Joins muted exactly when the microphone switch is off, matching the
                        // state chosen on this screen.
                        settings.setMuteMyMicrophoneWhenJoinMeeting(!binding.switchMicrophone.isOpened());
                        settings.enable720p(true);
                        Log.d("720p", settings.is720pEnabled() + "");
                    }
                    SharedPrefsUtil.putString(L1JoinMeetingActivity.this, LoneConstants.KEY_NICKNAME, nickname);
                }
            }

            @Override
            public void onJoinFailed(String errorCode, String message) {
                mHandler.sendEmptyMessage(-1);
                // Failure codes and messages are handed to L1ErrorHandler, which receives the
                // activity reference to show its response.
                L1ErrorHandler.getInstance().handleError(weakReference, errorCode, message);
            }
        });

    }

    private void showMeetingHistory() {
        hideSoftKeyboard();
        meetingHistoryPicker.show();
    }

    private void hideSoftKeyboard() {

        View view = getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.passwordEye.setImageResource(R.drawable.open_eye);
            // Changing the input type resets the cursor, which is why the selection is moved back
            // to the end afterwards.
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        } else {
            binding.passwordEye.setImageResource(R.drawable.close_eye);
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        binding.etPassword.setSelection(binding.etPassword.getText().length());
    }

    @TargetApi(26)
    private String createNotificationChannelId() {
        String channelId = ResourceUtils.getString(R.string.notification_video_id);
        // IMPORTANCE_MIN keeps the meeting notification quiet; the ID and the name both come from
        // string resources.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, ResourceUtils.getString(R.string.notification_video_name),
                NotificationManager.IMPORTANCE_MIN);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
            // The ID is read back from a notification built on the new channel. When
            // NotificationManager is unavailable, an empty string is returned and given to the SDK
            // settings.
            Notification notification = new Notification.Builder(this, channelId).build();
            channelId = notification.getChannelId();
        } else {
            LogUtils.e("Zoom", " notificationManager is null");
            channelId = "";
        }
        return channelId;
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int i, int i1) {

    }

    private void updatePasswordEye() {
        // An empty password hides the eye button and resets the field to masked text, so the next
        // password typed starts hidden.
        if (!TextUtils.isEmpty(mPassword)) {
            binding.passwordEye.setVisibility(View.VISIBLE);
        } else {
            passwordVisible = false;
            binding.passwordEye.setVisibility(View.INVISIBLE);
            binding.passwordEye.setImageResource(R.drawable.close_eye);
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    private void closeActivity() {
        // Skips finish() when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Removes every sticky event on the default bus, of all types and for all subscribers,
            // before unregistering.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }

        // Disposes only the last subscription held, which is the most recent support check.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        releaseSdkState();
        // Clears the shared L1 flags so other screens no longer treat a join or a meeting from
        // here as active.
        MeetingConfig.l1JoinActive = false;
        MeetingConfig.l1MeetingActive = false;
    }

    private void releaseSdkState() {
        // Ends and clears the "FLOW3" tracking started in onCreate.
        FlowStatsUtils.endFlow();
        FlowStatsUtils.clear();
    }

}
