/*
 * Lets the user start a meeting with the account's local meeting number (localPmi). It fills that
 * number and the nickname from the launching intent, saved preferences and an account-info
 * request, and enables the start button only while both a password and a number are present. A
 * start tap checks the network, shows progress and passes the number, nickname and password to
 * MeetingManager; its listener clears progress, saves the nickname and turns failures into
 * tracking events. Server checks for version support, fee type and remaining duration write into
 * L1ConfigManager, preferences and static MeetingConfig fields. The Zoom listener, EventBus and
 * the support-check subscription are released in onDestroy.
 */
package com.elsavia.tjapp.bl.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.listener.MeetingListener;
import com.elsavia.cloudmeetingsdk.manager.MeetingManager;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.bl.lone.entity.AccountFeeType;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.entity.DismissL1CreateDialogEvent;
import com.elsavia.tjapp.bl.lone.entity.L1SupportEntity;
import com.elsavia.tjapp.bl.lone.entity.RemainTransDurationEntity;
import com.elsavia.tjapp.bl.lone.manager.L1ConfigManager;
import com.elsavia.tjapp.bl.lone.manager.MeetingParamsFactory;
import com.elsavia.tjapp.config.AppConfig;
import input.SimpleTextWatcher;
import com.elsavia.tjapp.databinding.ActivityCreateMeetingNewBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.GetAccountInfoBean;
import com.elsavia.tjapp.entity.response.MeetingPermissionEntity;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.FlowStatsUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.log.Logger;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import ui.common.LoadingDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import android.app.Dialog;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

public class L1CreateMeetingActivity extends BaseActivity implements View.OnClickListener, MeetingServiceListener {

    private static final String TAG = L1CreateMeetingActivity.class.getSimpleName();
    /**
     * The "what" code of the handler message for a connection timeout, matched in onMessage and
     * removed in dismissWaitingState.
     */
    private final int connectTimeoutMsg = 10001;
    private LoadingDialog loadingDialog;
    Dialog waitingDialog;
    private ActivityCreateMeetingNewBinding binding;
    private MeetingService meetingService;
    private ConfirmDialog errorDialog;
    private ConfirmDialog versionDialog;
    private Disposable disposable;
    /**
     * Stays empty until the intent or the account-info response sets it; while it is empty the
     * start button stays disabled and startMeeting returns without starting.
     */
    private String meetingId = "";
    /**
     * Display form of meetingId with a space after every three digits. It is only set from the
     * intent and only shown once, in initView.
     */
    private String formattedMeetingId = "";
    /**
     * Null until the password field first changes; TextUtils.isEmpty treats null as empty, so the
     * button starts disabled.
     */
    private String mPassword;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order for a reason. The flow is reset before anything else, and
        // the intent number is read before initView, which shows formattedMeetingId. initView
        // creates the binding and loadingDialog, and the later requests and the EventBus handler
        // both use them.
        super.onCreate(savedInstanceState);
        initFlowTracking();
        initMeetingService();
        readIntentMeetingId();
        initView();
        loadSupportStatus();
        EventBus.getDefault().register(this);
        loadAccountFeeType();
        Logger.e(TAG, "onCreate");
        reportAndClearFirstTip();
        // Each fresh screen clears the start block, so a block set earlier disables the button in
        // onResume only while this instance lives.
        MeetingConfig.startBlocked = false;
    }

    /**
     * Sends the create-report event at most once: the preference flag is cleared right after the
     * event is sent.
     */
    private void reportAndClearFirstTip() {
        if (SharedPrefsUtil.getBoolean3(weakReference.get(), LoneConstants.KEY_PENDING_CREATE_REPORT, false)) {
            IDataUtils.onEvent(weakReference.get(), "Y200011");
            SharedPrefsUtil.putBoolean(weakReference.get(), LoneConstants.KEY_PENDING_CREATE_REPORT, false);
        }
    }

    private void initMeetingService() {
        // The listener is added only when the SDK returns a service, and onDestroy removes it
        // under the same null check.
        meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService != null) {
            meetingService.addListener(this);
        }
    }

    private void loadSupportStatus() {
        // The subscription is stored in disposable, the only request this screen disposes in
        // onDestroy. Errors are only logged, so a failed check leaves the saved support state
        // unchanged.
        RetrofitClient.getInstance().create(ApiService.class)
                .checkL1Support(MeetingParamsFactory.getInstance().getToken(), AppConfig.SUPPORT_CHECK_VERSION, AppConfig.SUPPORT_CHECK_TYPE)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<L1SupportEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse<L1SupportEntity> result) {
                        // A null response or biz changes nothing. Otherwise the support flag is
                        // saved under the checked version, and false also shows the upgrade
                        // dialog.
                        if (result != null && result.getBiz() != null) {
                            Logger.e("onNext", "---" + result.getBiz().isSupport());
                            if (!result.getBiz().isSupport()) {
                                showVersionDialog();
                                L1ConfigManager.getInstance().saveSupportState(AppConfig.SUPPORT_CHECK_VERSION, false);
                            } else {
                                L1ConfigManager.getInstance().saveSupportState(AppConfig.SUPPORT_CHECK_VERSION, true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("onError", "---" + e);
                    }

                    @Override
                    public void onComplete() {
                        Logger.e("onComplete", "---");
                    }
                });
    }

    /**
     * The dialog is created and shown only on the first call; later calls do nothing while the
     * field holds it.
     */
    private void showVersionDialog() {
        if (versionDialog == null) {
            versionDialog = new ConfirmDialog(weakReference, new ConfirmDialog.OnDialogListener() {
                @Override
                public void onDialogConfirm() {
                    // With no upgrade URL configured, a request is sent through the base class.
                    // With a URL, a browser view opens and the screen closes. Cancel always closes
                    // the screen.
                    if (StringUtil.isEmpty(AppConfig.UPGRADE_URL)) {
                        requestNet(9001, true, "");
                    } else {
                        openUpgradeUrl(AppConfig.UPGRADE_URL);
                    }
                }

                @Override
                public void onDialogCancel() {
                    finish();
                }
            });
            versionDialog.setTitle(ResourceUtils.getString(R.string.L1_version_tips));
            versionDialog.showDialog(ResourceUtils.getString(R.string.L1_version_tips2), ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.L1_version_goupgrade));
        }
    }

    /**
     * Uses the plain VIEW action with the parsed URI, so the system chooses the handling app, then
     * finishes this screen.
     */
    private void openUpgradeUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        weakReference.get().startActivity(intent);
        finish();
    }

    private void initFlowTracking() {
        // Clears earlier flow statistics before starting this screen's flow; onDestroy ends and
        // clears it again.
        FlowStatsUtils.clear();
        FlowStatsUtils.startFlow("FLOW4");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets meetingFlag on every resume while clearOnResume is set; onDestroy sets
        // clearOnResume back to false.
        if (MeetingConfig.clearOnResume) {
            MeetingConfig.meetingFlag = false;
        }
        // Runs again on each resume, so the nickname and number are reloaded after returning from
        // a meeting. On the first launch it also runs from initView.
        loadAccountInfo();
        // The button check here uses whatever meetingId holds now, because the account-info reply
        // has not arrived yet.
        if (MeetingConfig.startBlocked) {
            binding.btnStart.setEnabled(false);
        } else {
            updateStartButton();
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(DismissL1CreateDialogEvent event) {
        // Only an event whose isShow is false dismisses the dialog. Unlike dismissLoading, it does
        // not check isShowing first.
        if (!event.isShow()){
            loadingDialog.dismiss();
        }
    }

    /**
     * isTip controls whether join failures are shown and reported; isShowProgress controls the
     * waiting layer. The network check returns before any progress is shown.
     */
    private void startMeeting(String password, boolean isTip, boolean isShowProgress) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }

        // The tip text is set on the base class's waiting layer before the handler message
        // displays it.
        if (isShowProgress) {
            waitLayerD.setTips(getString(R.string.create_meeting_ing));
            mHandler.sendEmptyMessage(-4);
        }
        long number;
        // meetingId must be all digits for parseLong. An empty id returns here, after the progress
        // step above has already run.
        if (!TextUtils.isEmpty(meetingId)) {
            number = Long.parseLong(meetingId);
        } else {
            return;
        }
        MeetingManager.getInstance()
                .startMeeting(this, "", nickname, number, password, 0L, isTip, new MeetingListener() {
                    @Override
                    public void onMeetingStatusChanged(MeetingStatus meetingStatus) {
                        Logger.d(TAG, "meetingState outside == " + meetingStatus);
                        // Each status change dismisses the waiting layer and saves the nickname,
                        // which restoreNickname then uses first the next time the screen loads.
                        mHandler.sendEmptyMessage(-1);
                        SharedPrefsUtil.putString(L1CreateMeetingActivity.this, LoneConstants.KEY_NICKNAME, nickname);
                    }

                    @Override
                    public void onJoinFailed(String code, String msg) {
                        // The waiting layer is dismissed for every failure, even when isTip is
                        // false and nothing is reported.
                        mHandler.sendEmptyMessage(-1);
                        Logger.e("huao", code + msg);
                        //当isTip 为true时，才上报此错误码
                        if (isTip) {
                            // For code "100264", an error dialog is shown and the create-info
                            // event is reported along with L0_00003. For "2007", both failure
                            // events are reported with no message to the user. Any other code
                            // shows a toast, then reports both failure events.
                            if ("100264".equals(code)) {
                                showErrorDialog(ResourceUtils.getString(R.string.create_meeting_error1), ResourceUtils.getString(R.string.ensure));
                                dismissLoading();
                                reportMeetingFailure(code, msg, mPassword, nickname);
                                reportCreateMeetingInfo();
                            } else if ("2007".equals(code)) {
                                dismissLoading();
                                reportMeetingFailure(code, msg, mPassword, nickname);
                                reportMeetingFailureWithPassword(code, msg, mPassword, nickname);
                            } else {
                                ToastUtils.makeText(ResourceUtils.getString(R.string.create_meeting_error), Toast.LENGTH_SHORT).show();
                                dismissLoading();
                                reportMeetingFailure(code, msg, mPassword, nickname);
                                reportMeetingFailureWithPassword(code, msg, mPassword, nickname);
                            }
                        }
                    }
                });
    }

    private void reportCreateMeetingInfo() {
        HashMap<String, String> map = new HashMap<>(3);
        // Reads the nickname from the input field when called; this local hides the nickname
        // field.
        String nickname = binding.etNickname.getText().toString().trim();
        map.put("meetingId", meetingId);
        map.put("createNickname", nickname);
        com.elsavia.tjapp.utils.IDataUtils.trackEventWithParams(this, "Y000006", map);
    }

    private void showErrorDialog(String title, String content) {
        // One dialog is built and reused. Its buttons do nothing beyond closing it, and each call
        // shows it again with the new title and text.
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog(weakReference, new ConfirmDialog.OnDialogListener() {
                @Override
                public void onDialogConfirm() {
                }

                @Override
                public void onDialogCancel() {
                }
            });
        }
        errorDialog.showSingleButton(title, content);
    }

    private void loadAccountInfo() {
        // The saved or default nickname is filled in first. A non-empty real name from the server
        // then replaces it.
        restoreNickname();
        RetrofitClient.getInstance().create(ApiService.class)
                .getAccountInfo(MeetingParamsFactory.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<GetAccountInfoBean>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(GetAccountInfoBean accountInfoBean) {
                        // A name is used only if the server sends one. The cursor moves to the end
                        // so the user edits after the text.
                        String realName = accountInfoBean.getRealName();
                        if (!TextUtils.isEmpty(realName)) {
                            nickname = realName;
                            binding.etNickname.setText(nickname);
                            binding.etNickname.setSelection(binding.etNickname.getText().length());
                        }
                        // The server number replaces the intent value, even if it is empty. It is
                        // shown without the three-digit spacing that initView used.
                        meetingId = accountInfoBean.getLocalPmi();
                        binding.tvMeetingId.setText(meetingId);


                        // The static localPmi is updated only with a non-empty value, so an empty
                        // reply keeps the previous one.
                        if (!TextUtils.isEmpty(accountInfoBean.getLocalPmi())) {
                            MeetingConfig.localPmi = accountInfoBean.getLocalPmi();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // Failures show only a non-empty server message; the fields keep their
                        // previous values.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.makeText(errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    private void readIntentMeetingId() {
        Intent intent = getIntent();
        MeetingPermissionEntity entity = intent.getParcelableExtra("create_meeting");
        // A zero localPmi counts as absent and leaves meetingId empty. Example: 1234567890 becomes
        // "123 456 789 0"; 123456789 becomes "123 456 789 " and trim removes the trailing space.
        if (entity != null && entity.getBiz() != null && entity.getBiz().getLocalPmi() != 0) {
            meetingId = String.valueOf(entity.getBiz().getLocalPmi());
            formattedMeetingId = meetingId.replaceAll("(.{3})", "$1 ").trim();
        }
    }

    /**
     * Records the current meetingId field and MeetingConfig.nickname with user, time, password,
     * code and message under event L0_00003; the mName argument is not used.
     */
    private void reportMeetingFailure(String code, String msg, String mPasssword, String mName) {
        HashMap<String, String> map = new HashMap<>(8);

        map.put("d_userid", AccountManager.getInstance().getmUserid());
        map.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
        map.put("d_username", AccountManager.getInstance().getmUserName());
        map.put("meetingid", meetingId);
        map.put("meetingpwd", mPasssword);
        map.put("b_code", code);
        map.put("b_msg", msg);
        map.put("meetingnickname", MeetingConfig.nickname);
        IDataUtils.trackEventWithParams(weakReference.get(), "L0_00003", map);
    }

    /**
     * Builds the same eight entries as reportMeetingFailure but sends them under event Y000003.
     */
    private void reportMeetingFailureWithPassword(String code, String msg, String mPasssword, String mName) {
        HashMap<String, String> map = new HashMap<>(8);

        map.put("d_userid", AccountManager.getInstance().getmUserid());
        map.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
        map.put("d_username", AccountManager.getInstance().getmUserName());
        map.put("meetingid", meetingId);
        map.put("meetingpwd", mPasssword);
        map.put("b_code", code);
        map.put("b_msg", msg);
        map.put("meetingnickname", MeetingConfig.nickname);
        IDataUtils.trackEventWithParams(weakReference.get(), "Y000003", map);
    }

    protected void dismissLoading() {
        // loadingDialog is created in initView, so this must not run before onCreate has finished.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initView() {
        // The loading dialog is created before setContentView, so it exists before any callback
        // can dismiss it.
        loadingDialog = LoadingDialog.create(weakReference);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_meeting_new);

        binding.tvMeetingId.setText(formattedMeetingId);


        // Focuses the password field and keeps the soft keyboard visible, since the password is
        // the one field the user must fill in.
        binding.etPassword.setFocusable(true);
        binding.etPassword.setFocusableInTouchMode(true);
        binding.etPassword.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        binding.titleBar.back.setOnClickListener(L1CreateMeetingActivity.this);
        binding.btnStart.setOnClickListener(L1CreateMeetingActivity.this);
        binding.cloudClose.setOnClickListener(L1CreateMeetingActivity.this);
        binding.etNickname.setHint(AccountManager.getInstance().getmUserName());
        // Each password change updates mPassword with surrounding spaces removed and re-checks the
        // button, so a password of only spaces keeps it disabled.
        binding.etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPassword = s.toString().trim();
                updateStartButton();
            }
        });

        // Reads the field again rather than s, then refreshes the hint so an emptied field shows a
        // suggested name.
        binding.etNickname.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nickname = binding.etNickname.getText().toString().trim();
                refreshNicknameHint();
            }
        });

        InputFilter mInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //只允许字母、数字、中文及部分标点
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，：、（）—-]+");
                String name = source.toString();
                // The whole inserted chunk is accepted (null) or dropped (""). Typing "ab" passes,
                // but pasting "ab!" inserts nothing. On delete the source is empty, and the ""
                // returned is the same empty replacement, so deleting still works.
                if (pattern.matcher(name).matches()) {
                    return null;
                }
                return "";
            }
        };
        // The character filter runs first, and the 50-character limit applies to what it lets
        // through.
        binding.etNickname.setFilters(new InputFilter[]{mInputFilter, new InputFilter.LengthFilter(50)});

        // Runs after the listeners are attached, so the text set by the reply also updates the
        // nickname field and hint.
        loadAccountInfo();
    }

    private void refreshNicknameHint() {
        // Acts only when the field is empty. The hint is the saved nickname if one exists,
        // otherwise the account user name.
        if (TextUtils.isEmpty(nickname)) {
            String autoNickname = SharedPrefsUtil.getStringWithDefault(
                    this,
                    LoneConstants.KEY_NICKNAME,
                    ""
            );
            if (TextUtils.isEmpty(autoNickname)) {
                binding.etNickname.setHint(AccountManager.getInstance().getmUserName());
            } else {
                binding.etNickname.setHint(autoNickname);
            }
        }
    }

    private void restoreNickname() {
        // Priority: the nickname saved after an earlier meeting, then the user name if logged in,
        // then the default string resource. Setting the text fires the nickname watcher.
        String autoNickname = SharedPrefsUtil.getStringWithDefault(
                this,
                LoneConstants.KEY_NICKNAME,
                ""
        );
        if (!TextUtils.isEmpty(autoNickname)) {
            nickname = autoNickname;
        } else if (AccountManager.getInstance().isLogin()) {
            nickname = AccountManager.getInstance().getmUserName();
        } else {
            nickname = ResourceUtils.getString(R.string.join_meeting_default_nickname);
        }
        binding.etNickname.setText(nickname);
        binding.etNickname.setSelection(binding.etNickname.getText().length());
    }

    private void updateStartButton() {
        // Both the trimmed password and the meeting number must be non-empty. Example: password
        // "1234" with an empty meetingId leaves the button disabled.
        boolean enabled = !TextUtils.isEmpty(mPassword) && !TextUtils.isEmpty(meetingId);
        binding.btnStart.setEnabled(enabled);
    }

    private void exitIfNotFinishing() {
        // Avoids calling finish a second time while the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitIfNotFinishing();
                break;
            case R.id.btn_start:
                // The remaining duration request is asynchronous, so
                // MeetingConfig.remainTransDuration is not guaranteed to be updated before
                // startMeeting runs.
                loadRemainDuration();
                // isTip and isShowProgress are both true here, so failures are shown and reported
                // and the waiting layer is shown.
                startMeeting(mPassword, true, true);
                // Reports the click with the static MeetingConfig meeting id and nickname, not
                // this screen's fields.
                reportStartClick();
                break;
            case R.id.cloud_close:
                // Saves that the user closed the notice; loadAccountFeeType reads this flag to
                // decide whether to show it again.
                SharedPrefsUtil.putBoolean(L1CreateMeetingActivity.this, LoneConstants.KEY_CLOUD_NOTICE_CLOSED, true);
                binding.cloudTipLayout.setVisibility(View.GONE);
                break;
            default:
                // Only the three views given this listener in initView are expected; any other id
                // throws.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    private void reportStartClick() {
        HashMap<String, String> map = new HashMap<>(5);
        map.put("d_userid", AccountManager.getInstance().getmUserid());
        map.put("d_time", TimeUtils.formatTime(System.currentTimeMillis()));
        map.put("d_username", AccountManager.getInstance().getmUserName());
        map.put("meetingid", MeetingConfig.meetingId);
        map.put("meetingnickname", MeetingConfig.nickname);
        IDataUtils.trackEventWithParams(weakReference.get(), "B010004", map);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        return super.onTouchEvent(event);
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to hide from, so it returns.
        View v = getCurrentFocus();
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check prevents an EventBus exception if registration never happened.
        if (EventBus.getDefault().isRegistered(L1CreateMeetingActivity.this)) {
            EventBus.getDefault().unregister(L1CreateMeetingActivity.this);
        }
        // Only the support-check subscription is disposed; the requests that use ResponseObserver
        // are not kept here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (meetingService != null) {
            meetingService.removeListener(this);
        }
        FlowStatsUtils.endFlow();
        FlowStatsUtils.clear();
        // Resets the static flags so the next screen or flow does not see this screen's state.
        MeetingConfig.createFlag = false;
        MeetingConfig.clearOnResume = false;
    }

    private void dismissWaitingState() {
        // Removes a pending timeout so it cannot fire after the waiting state has ended.
        if (mHandler.hasMessages(connectTimeoutMsg)){
            mHandler.removeMessages(connectTimeoutMsg);
        }
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }





    @Override
    protected void onMessage(Message msg) {
        // Handles only the timeout code, and only while the activity is still alive; every message
        // is still passed to the base class.
        if (msg.what == connectTimeoutMsg) {
            if (ActivityStack.isActivityAlive(weakReference)) {
                ToastUtils.makeText("会议连接失败，请手动加会", Toast.LENGTH_SHORT).show();
                dismissWaitingState();
            }
        }
        super.onMessage(msg);
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus ms, int wt, int ft) {
        Logger.e(TAG, "zoom -- " + ms);
        // When the meeting is disconnecting, logs out of the Zoom SDK, but only if it reports
        // being logged in.
        if (ms == MeetingStatus.MEETING_STATUS_DISCONNECTING) {
            if (ZoomSDK.getInstance().isLoggedIn()) {
                ZoomSDK.getInstance().logoutZoom();
            }
        }
    }

    @Override
    public void onOperationResult(int isSuccess, OperationResult data, int callCode) {

    }

    private void loadAccountFeeType() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitClient.getInstance().create(ApiService.class)
                .getAccountFeeType(MeetingParamsFactory.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<AccountFeeType>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(AccountFeeType bean) {
                        // Only positive fee types are used. For type 1 the cloud notice shows when
                        // the stored type was 2, with 2 as the default when none is stored, or
                        // when the user has not closed it. Example: on the first run the default
                        // is 2, so it shows even if the notice was closed earlier. The new type is
                        // then saved for any positive value.
                        if (bean != null && bean.getAccountFeeType() > 0) {
                            if (bean.getAccountFeeType() == 1) {
                                int oldFeeType = SharedPrefsUtil.getInt2(L1CreateMeetingActivity.this, LoneConstants.KEY_ACCOUNT_FEE_TYPE, 2);
                                boolean isClickClosed = SharedPrefsUtil.getBoolean3(L1CreateMeetingActivity.this, LoneConstants.KEY_CLOUD_NOTICE_CLOSED, false);
                                if (oldFeeType == 2 || !isClickClosed) {
                                    binding.cloudTipLayout.setVisibility(View.VISIBLE);
                                    binding.cloudTipText.setMarquee(true);
                                }
                            }
                            SharedPrefsUtil.putInt(L1CreateMeetingActivity.this, LoneConstants.KEY_ACCOUNT_FEE_TYPE, bean.getAccountFeeType());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
    }

    private void loadRemainDuration() {
        // Offline, a toast is shown and no request is sent, so MeetingConfig.remainTransDuration
        // keeps its previous value.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitClient.getInstance().create(ApiService.class)
                .getRemainTransDuration(MeetingParamsFactory.getInstance().getToken())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver<RemainTransDurationEntity>(weakReference.get(), mHandler) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(RemainTransDurationEntity bean) {
                        // A negative or missing quota and any failure leave the static duration
                        // unchanged; zero is stored.
                        if (bean != null && bean.getTotalQutas() >= 0) {
                            MeetingConfig.remainTransDuration = bean.getTotalQutas();
                            Logger.e(TAG, "remainTransDuration " + bean.getTotalQutas());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
    }
}
