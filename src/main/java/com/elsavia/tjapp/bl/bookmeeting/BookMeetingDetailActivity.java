/*
 * Shows one booked meeting and drives the actions on it: joining, starting, opening its record
 * page, sharing an invite, editing, cancelling and deleting. The two ids from the launch intent
 * feed a detail query that runs on resume and then every 30 seconds. Each successful reply
 * replaces meetingDetail, redraws the status text, bottom button and title icons, fills derived
 * time fields, picks a nickname and checks the account type and transcription availability. Click
 * handlers and dialog callbacks read the latest meetingDetail, and several values are copied into
 * static MeetingConfig fields read by the meeting library.
 */
package com.elsavia.tjapp.bl.bookmeeting;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.listener.MeetingListener;
import com.elsavia.cloudmeetingsdk.manager.MeetingManager;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.tjapp.BannerWebActivity;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.ApiService;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.bl.lone.LoneConstants;
import com.elsavia.tjapp.bl.lone.manager.L1ErrorHandler;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.databinding.ActivityBookMeetingDetailBinding;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.MeetingInfoEntity;
import com.elsavia.tjapp.entity.response.MeetingTransBean;
import com.elsavia.tjapp.entity.response.ServiceMeetingBean;
import app.callback3.OperationResult;
import com.elsavia.tjapp.net.retrofit.ResponseObserver;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.ZoomSDK;

/**
 * Implements both the view click listener and the fragment's MeetingActionListener, so title-bar
 * clicks and the edit, cancel and delete choices made in BookMeetingFragment all come back to this
 * activity.
 */
public class BookMeetingDetailActivity extends BaseActivity implements View.OnClickListener, BookMeetingFragment.MeetingActionListener {

    /**
     * Read from the intent extra named "meetingId"; sent to the detail query and to both the
     * cancel and the delete request bodies.
     */
    private String id;
    /**
     * Read from the intent extra named "meeting_id"; the parameter of openMeetingWeb has the same
     * name and hides this field inside that method.
     */
    private String meetingId;
    private ActivityBookMeetingDetailBinding binding;

    /**
     * Created on the first onResume and kept across later pauses and resumes, so the 30-second
     * poll keeps running until onDestroy disposes it.
     */
    private Disposable queryDisposable;
    //查询间隔
    private final int pollIntervalMillis = 30000;

    /**
     * Starts as an empty entity in readIntentExtras and is replaced by the body of every
     * successful detail reply; every click handler reads the value from the latest reply.
     */
    private BookMeetingDetailEntity meetingDetail;
    /**
     * Built lazily on first use and reused for later menu clicks.
     */
    private BookMeetingFragment bookMeetingFragment;
    private InviteFragment inviteFragment;

    /**
     * Compared with the error code passed to onJoinFailed when creating a meeting; a match shows
     * the error dialog instead of a toast.
     */
    private final String createErrorCode = "100264";
    private ConfirmDialog confirmDialog;

    /**
     * Filled by loadNickname after each successful detail reply and overwritten by the role name
     * in createMeeting; passed to the meeting library and written back to shared preferences once
     * a meeting starts.
     */
    private String nickname;

    /**
     * The layout is bound before the extras are read; both finish before onResume, so the first
     * detail query always has id and meetingId set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        readIntentExtras();
    }

    /**
     * Resets meetingDetail to an empty entity so getters have an object to call before the first
     * reply arrives.
     */
    private void readIntentExtras() {
        meetingDetail = new BookMeetingDetailEntity();
        meetingId = getIntent().getStringExtra("meeting_id");
        id = getIntent().getStringExtra("meetingId");
    }

    /**
     * Binds the layout and wires the title-bar icons and bottom button; the back icon gets its own
     * listener, while the other three go through onClick.
     */
    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_book_meeting_detail);
        // Content stays hidden until the first detail reply reaches handleResponse.
        binding.contentLayout.setVisibility(View.GONE);

        binding.titleBar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result code as onBackPressed and as a successful cancel or delete, so the
                // caller sees one code for every way of leaving.
                setResult(105);
                finish();
            }
        });
        binding.titleBar.ivShare.setOnClickListener(this);
        binding.titleBar.ivDelete.setOnClickListener(this);
        binding.titleBar.ivMore.setOnClickListener(this);
        binding.btnBtn.setOnClickListener(this);
    }

    /**
     * Mirrors the back icon: result code 105 and finish, without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        setResult(105);
        finish();
    }

    /**
     * The first resume starts the poll; later resumes, such as returning from the edit screen, run
     * one extra query at once while the existing poll keeps its own 30-second schedule.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (queryDisposable == null) {
            // Message -4 is sent only here before the first query; later polls send only the
            // closing -1.
            mHandler.sendEmptyMessage(-4);
            // interval with initial delay 0 ticks immediately, then every pollIntervalMillis;
            // ticks arrive on the main thread, and queryMeetingInfo then runs its own request on
            // the io scheduler.
            queryDisposable = Observable.interval(0L, pollIntervalMillis, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            queryMeetingInfo();
                        }
                    });
        } else {
            queryMeetingInfo();
        }
    }

    /**
     * Fetches the detail for id and meetingId and, on success, updates all screen state derived
     * from it; it runs on every poll tick and on every resume after the first.
     */
    private void queryMeetingInfo() {
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .getBookMeetingDetail(id, meetingId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {

                    @Override
                    public void onNext(Object value) {
                        // The raw Observer receives untyped values, so each one is cast to the
                        // detail response type before handling.
                        handleResponse((BaseResponse<BookMeetingDetailEntity>) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failed poll sends -1 and shows a toast, so a lost connection
                        // produces one toast per 30-second tick.
                        mHandler.sendEmptyMessage(-1);
                        ToastUtils.makeText(getString(R.string.fail_query_meeting_info), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // onComplete also sends -1 after onNext already did; the repeat keeps the
                        // -4/-1 pairing closed whichever callback runs last.
                        mHandler.sendEmptyMessage(-1);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // The content layout is shown even when the reply reports failure; in that
                    // case only the server's description is toasted and the previous meetingDetail
                    // stays.
                    private void handleResponse(BaseResponse<BookMeetingDetailEntity> response) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(-1);
                        if (response.isSuccess()) {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessage(-1);
                            if (response.isSuccess()) {
                                meetingDetail = response.getBiz();
                                // A blank join URL leaves the previous MeetingConfig.joinUrl in
                                // place, whereas roleName below is overwritten on every reply,
                                // even with null.
                                if (!StringUtils.isEmpty(meetingDetail.getJoinUrl())) {
                                    MeetingConfig.joinUrl = meetingDetail.getJoinUrl();
                                }
                                MeetingConfig.roleName = meetingDetail.getRoleName();

                                // binds the meeting detail to the layout variable
                                binding.setVariable(23, meetingDetail);
                                // Status and host role are strings here and are parsed to integers
                                // inside updateStatusView, so a non-numeric value throws there.
                                updateStatusView(meetingDetail.getStatus(), meetingDetail.getMeetingHost());

                                // Runs after the entity is bound and fills derived fields:
                                // duration, hour and date texts.
                                formatMeetingTimes();
                                // Re-evaluated on each reply, so a nickname saved to preferences
                                // after a meeting starts is picked up on the next poll.
                                loadNickname();
                                // Every successful poll also re-runs the service-account and
                                // transcription checks, each a network request of its own.
                                checkServiceAccount();
                            }
                        } else {
                            // Only reached when isSuccess is false; the toast text comes straight
                            // from the server.
                            ToastUtils.makeText(response.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Expects start and end times as a date and a clock joined by one space; without a space,
     * index 1 of the split does not exist and the call throws.
     */
    private void formatMeetingTimes() {
        //转换会议起止时间
        String startTimeM = meetingDetail.getStartTime().split(" ")[1];
        String endTimeM = meetingDetail.getEndTime().split(" ")[1];
        String startTimeDate = meetingDetail.getStartTime().split(" ")[0] + " " + meetingDetail.getStartWeekName();
        String endTimeDate = meetingDetail.getEndTime().split(" ")[0] + " " + meetingDetail.getEndWeekName();
        // Duration is computed by TimeUtils from the full start and end strings, not from the
        // trimmed parts below.
        meetingDetail.setMeetingDur(TimeUtils.getDuration(meetingDetail.getStartTime(), meetingDetail.getEndTime()));
        // Cuts the clock at its last colon to drop the seconds, for example "09:30:00" becomes
        // "09:30"; a clock of "09:30" would become "09".
        meetingDetail.setStartTimeHour(startTimeM.substring(0, startTimeM.lastIndexOf(":")));
        // Same cut for the end clock, so both hour texts show hours and minutes only.
        meetingDetail.setEndTimeHour(endTimeM.substring(0, endTimeM.lastIndexOf(":")));
        // The date texts are the part before the space plus the week name from the reply, joined
        // by one space.
        meetingDetail.setStartTimeDate(startTimeDate);
        meetingDetail.setEndTimeDate(endTimeDate);
    }

    /**
     * 0、已结束，1、进行中，2、待开始， -1已取消
     *
     * @param status      会议状态
     * @param meetingHost 会议角色
     */
    private void updateStatusView(String status, String meetingHost) {

        // The transcription flag is compared with BookMeetingActivity.TRANSCRIPTION_ON; any other
        // value, including an empty one, counts as off, and the result is also written into the
        // static MeetingConfig.transcriptionEnabled.
        if (meetingDetail.getSwitchTranscription().equals(BookMeetingActivity.TRANSCRIPTION_ON)) {
            binding.tvTranscription.setText("已开启");
            MeetingConfig.transcriptionEnabled = true;
        } else {
            binding.tvTranscription.setText("未开启");
            MeetingConfig.transcriptionEnabled = false;
        }

        // Both values must be numeric strings; Integer.parseInt throws NumberFormatException
        // otherwise.
        int statusInt = Integer.parseInt(status);
        int meetingHostInt = Integer.parseInt(meetingHost);

        // The more icon is hidden first and only the branch for a non-zero host value with status
        // 2 shows it again, which is the only state where the edit, cancel and delete menu opens.
        binding.titleBar.ivMore.setVisibility(View.GONE);
        // With host value 0, status 1 enables the join button and status 2 disables it, and the
        // delete icon stays visible for every status.
        if (meetingHostInt == 0) {
            if (statusInt == 1) {
                binding.tvStatus.setText("进行中");
                binding.tvStatus.setTextColor(Color.parseColor("#4285F6"));
                binding.btnBtn.setText("进入会议");
                binding.btnBtn.setEnabled(true);
                binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
            } else if (statusInt == 2) {
                binding.tvStatus.setText("待开始");
                binding.tvStatus.setTextColor(Color.parseColor("#FFA400"));
                binding.btnBtn.setText("会议未开始，请稍候");
                binding.btnBtn.setEnabled(false);
                binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
            } else if (statusInt == 0) {
                binding.tvStatus.setText("已结束");
                binding.tvStatus.setTextColor(Color.parseColor("#203152"));
                binding.btnBtn.setText("会议已结束");
                binding.btnBtn.setEnabled(false);
                binding.titleBar.ivShare.setVisibility(View.GONE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
            } else if (statusInt == -1) {
                binding.tvStatus.setText("已取消");
                binding.tvStatus.setTextColor(Color.parseColor("#203152"));
                binding.btnBtn.setText("会议已取消");
                binding.btnBtn.setEnabled(false);
                binding.titleBar.ivShare.setVisibility(View.GONE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
            }
        } else {
            // Any host value other than 0: the delete icon is hidden while the meeting is running
            // or pending, and status 2 keeps the button enabled so onBottomButtonClick can start
            // the meeting.
            if (statusInt == 1) {
                binding.tvStatus.setText("进行中");
                binding.tvStatus.setTextColor(Color.parseColor("#4285F6"));
                binding.btnBtn.setText("进入会议");
                binding.btnBtn.setEnabled(true);
                binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                binding.titleBar.ivDelete.setVisibility(View.GONE);
            } else if (statusInt == 2) {
                binding.tvStatus.setText("待开始");
                binding.tvStatus.setTextColor(Color.parseColor("#FFA400"));
                binding.btnBtn.setText("进入会议");
                binding.btnBtn.setEnabled(true);
                binding.titleBar.ivShare.setVisibility(View.VISIBLE);
                binding.titleBar.ivDelete.setVisibility(View.GONE);
                binding.titleBar.ivMore.setVisibility(View.VISIBLE);
            } else if (statusInt == 0) {
                // An ended meeting without a meetingId gets a disabled button, because
                // openMeetingWeb would return at once on an empty id; with an id the button opens
                // the record page.
                if (TextUtils.isEmpty(meetingDetail.getMeetingId())) {
                    binding.tvStatus.setText("已结束");
                    binding.tvStatus.setTextColor(Color.parseColor("#203152"));
                    binding.btnBtn.setText("会议已结束");
                    binding.btnBtn.setEnabled(false);
                    binding.titleBar.ivShare.setVisibility(View.GONE);
                    binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.tvStatus.setText("已结束");
                    binding.tvStatus.setTextColor(Color.parseColor("#203152"));
                    binding.btnBtn.setText("查看会议记录");
                    binding.btnBtn.setEnabled(true);
                    binding.titleBar.ivShare.setVisibility(View.GONE);
                    binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
                }
            } else if (statusInt == -1) {
                binding.tvStatus.setText("已取消");
                binding.tvStatus.setTextColor(Color.parseColor("#203152"));
                binding.btnBtn.setText("会议已取消");
                binding.btnBtn.setEnabled(false);
                binding.titleBar.ivShare.setVisibility(View.GONE);
                binding.titleBar.ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the share, delete, more and bottom-button clicks; the back icon has its own listener
     * and never arrives here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_btn:
                onBottomButtonClick();
                break;
            // The delete icon and the more icon open the same fragment, differing only in the
            // isDelete flag passed to it.
            case R.id.iv_delete:
                showBookMeetingDialog(true);
                break;
            case R.id.iv_share:
                showInviteDialog();
                break;
            case R.id.iv_more:
                showBookMeetingDialog(false);
                break;
            default:
                // Only the four views wired in initView route here, so any other id throws.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * 显示会议邀请弹窗
     */
    private void showInviteDialog() {
        // Created once with no-op dialog callbacks and reused; only the invite text is refreshed
        // on each call.
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
            inviteFragment.setDialogListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        String inviteText;
        // Dashes in the date become slashes before the split, so a start of "yyyy-MM-dd HH:mm:ss"
        // yields a day in the form "yyyy/MM/dd".
        String date = meetingDetail.getStartTime().replace("-", "/");
        String day = date.split(" ")[0];
        String startClock = date.split(" ")[1];
        // Keeps the first two colon fields, so a clock of "09:30:00" gives "09:30"; the end time
        // gets the same treatment below.
        String sTime = startClock.split(":")[0] + ":" + startClock.split(":")[1];
        String endClock = meetingDetail.getEndTime().split(" ")[1];
        String eTime = endClock.split(":")[0] + ":" + endClock.split(":")[1];

        // Status "1" gets the wording to join directly through the link; every other status gets
        // the wording to accept the invitation, and the rest of the text is identical.
        if (TextUtils.equals(meetingDetail.getStatus(), "1")) {
            inviteText = meetingDetail.getRoleName() + " 邀请您参加会议\n" +
                    "会议主题：" + meetingDetail.getTitle() + " \n" +
                    "会议时间：" + day + " " + sTime + "-" + eTime +
                    "\n点击链接直接加入会议：" + meetingDetail.getJoinUrl() +
                    "\n会议号：  " + meetingDetail.getLocalPmi() + " \n会议密码：" + meetingDetail.getPassword() +
                    "\n最新版本下载地址：https://meeting.example/download.html";
        } else {
            inviteText = meetingDetail.getRoleName() + " 邀请您参加会议\n" +
                    "会议主题：" + meetingDetail.getTitle() + " \n" +
                    "会议时间：" + day + " " + sTime + "-" + eTime +
                    "\n点击链接接受会议邀约：" + meetingDetail.getJoinUrl() +
                    "\n会议号：  " + meetingDetail.getLocalPmi() + " \n会议密码：" + meetingDetail.getPassword() +
                    "\n最新版本下载地址：https://meeting.example/download.html";
        }

        // The meeting number is copied into static config before showing, for the invite fragment
        // to read.
        MeetingConfig.localPmi = meetingDetail.getLocalPmi();
        inviteFragment.setInviteText(inviteText);
        // Skips show when the fragment is already on screen, so a second tap does not add it
        // twice.
        if (inviteFragment != null && !inviteFragment.isShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }

    /**
     * Maps the host value and status to one action; a combination with no branch, such as host
     * value 0 with status 2, does nothing.
     */
    private void onBottomButtonClick() {
        // Repeated taps within the window checked by the base class are dropped, so one tap cannot
        // start two joins or creates.
        if (isFastDoubleClick()) {
            return;
        }
        // Parsed from meetingDetail at click time, so the action follows the most recent poll
        // rather than the text shown on the button.
        int statusInt = Integer.parseInt(meetingDetail.getStatus());
        int meetingHostInt = Integer.parseInt(meetingDetail.getMeetingHost());
        // Status 1 joins for host values 0 and 1; a non-zero host value with status 2 creates the
        // meeting; status 0 opens the record page for any host value.
        if (meetingHostInt == 0 && statusInt == 1) {
            joinMeeting();
        } else if (meetingHostInt == 1 && statusInt == 1) {
            joinMeeting();
        } else if (meetingHostInt == 1 && statusInt == 2) {
            createMeeting();
        } else if (statusInt == 0) { //跳转h5
            openMeetingWeb(meetingDetail.getMeetingId());
        }
    }

    /**
     * Fetches web meeting info for an ended meeting and opens it in BannerWebActivity; the id must
     * be a numeric string for Long.parseLong.
     */
    private void openMeetingWeb(String meetingId) {
        // An empty id returns before -4 is sent, so no unmatched message is posted.
        if(TextUtils.isEmpty(meetingId)){
            return;
        }
        long mid = Long.parseLong(meetingId);
        mHandler.sendEmptyMessage(-4);
        RetrofitClient.getInstance().create(ApiService.class)
                .getMeetingInfo(mid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object response) {
                        // Cast to the meeting-info response type, as in queryMeetingInfo.
                        handleResponse((BaseResponse<MeetingInfoEntity>) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only sends -1, with no toast, unlike the detail query.
                        mHandler.sendEmptyMessage(-1);
                    }

                    @Override
                    public void onComplete() {
                        mHandler.sendEmptyMessage(-1);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    private void handleResponse(BaseResponse<MeetingInfoEntity> response) {
                        if (response != null) {
                            String retCode = response.getRetcode();
                            // Only retcode "000000" opens the page, "100271" toasts the server
                            // description, and any other code does nothing visible.
                            if (TextUtils.equals("000000", retCode)) {
                                MeetingInfoEntity entity = response.getBiz();
                                if (entity != null) {
                                    // The URL type is 0 when the user is host and 1 otherwise;
                                    // buildMeetingUrl picks the device URL for 0 and the H5 URL
                                    // for any other type.
                                    String meetingJoinWebUrl = buildMeetingUrl(entity, !entity.isHost()?1:0);
                                    boolean isHost = entity.isHost();
                                    // The share URL is always built with type 1, so it uses the H5
                                    // address even for a host.
                                    String shareUrl = buildMeetingUrl(entity, 1);
                                    String meetingTopic = entity.getMeetingName();
                                    String password = entity.getPassword();
                                    // Both the join URL and the meeting name must be non-empty,
                                    // otherwise nothing opens.
                                    if (!TextUtils.isEmpty(meetingJoinWebUrl) && !TextUtils.isEmpty(meetingTopic)) {
                                        startWebMeeting(isHost,meetingJoinWebUrl, shareUrl,meetingTopic, meetingId, password);
                                    }
                                }
                            } else if (TextUtils.equals("100271", retCode)) {
                                ToastUtils.makeText(response.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds base plus "?id=" plus mid, and "&key=" plus key when a key exists; for example base
     * "B", mid 7 and key "k" give "B?id=7&key=k", and without a key "B?id=7". A null entity
     * returns null.
     */
    private String buildMeetingUrl(MeetingInfoEntity entity, int type) {
        if (entity != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(type == 0 ? entity.getDeviceUrl() : entity.getH5url()).append("?id=").append(entity.getMid());
            if (!TextUtils.isEmpty(entity.getKey())) {
                sb.append("&key=").append(entity.getKey());
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Passes the join URL under both "content" and "weburl", the share URL separately, and the
     * host flag, then closes the -4/-1 pair opened by openMeetingWeb.
     */
    private void startWebMeeting(boolean isHost,String joinWebUrl, String shareUrl, String desc, String mid, String password) {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("title", desc);
        intent.putExtra("content", joinWebUrl);
        intent.putExtra("weburl", joinWebUrl);
        intent.putExtra("shareurl",shareUrl);
        intent.putExtra("is_host",isHost);
        // Meeting id and record password are added only when non-empty, so the web screen sees
        // them absent rather than blank.
        if (!TextUtils.isEmpty(mid)) {
            intent.putExtra("meeting_id", mid);
        }
        if(!TextUtils.isEmpty(password)){
            intent.putExtra("meeting_record_password",password);
        }
        startActivity(intent);
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * Starts the booked meeting through MeetingManager using the reply's id, meeting number and
     * password; both id and meeting number must be numeric strings.
     */
    private void createMeeting() {
        // The tips text is set before -4 is sent, so the message carries the creating text rather
        // than the joining text set by joinMeeting.
        waitLayerD.setTips(getString(R.string.creating_meeting));
        mHandler.sendEmptyMessage(-4);
        // Offline returns at once and sends -1 to close the -4 just sent.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(ResourceUtils.getString(R.string.network_unavailable_meeting), 0).show();
            mHandler.sendEmptyMessage(-1);
            return;
        }
        // A non-empty role name replaces the nickname chosen by loadNickname; it then persists in
        // the field until the next reply reloads it.
        if (!TextUtils.isEmpty(meetingDetail.getRoleName())) {
            nickname = meetingDetail.getRoleName();
        }
        MeetingManager.getInstance().createMeeting(BookMeetingDetailActivity.this,
                nickname,
                Long.parseLong(meetingDetail.getId()),
                Long.parseLong(meetingDetail.getLocalPmi()),
                meetingDetail.getPassword(),
                new MeetingListener() {
                    // Any status change, not only a successful start, sends -1 and saves the
                    // nickname to preferences, which loadNickname later prefers over the account
                    // name.
                    @Override
                    public void onMeetingStatusChanged(MeetingStatus meetingStatus) {
                        LogUtils.d("BookMeetingDetailActivity", "meetingState outside == " + meetingStatus);
                        mHandler.sendEmptyMessage(-1);
                        SharedPrefsUtil.putString(BookMeetingDetailActivity.this, LoneConstants.KEY_NICKNAME, nickname);
                    }

                    @Override
                    public void onJoinFailed(String errorCode, String errorMsg) {
                        mHandler.sendEmptyMessage(-1);
                        // A match with createErrorCode shows a dialog, code "2007" is ignored
                        // silently, and every other code shows the generic creation-failure toast.
                        if (errorCode.equals(createErrorCode)) {
                            showErrorDialog(ResourceUtils.getString(R.string.create_meeting_error1), ResourceUtils.getString(R.string.ensure));
                        } else if (!errorCode.equals("2007")) {
                            //创建失败
                            ToastUtils.makeText(ResourceUtils.getString(R.string.create_meeting_error), 0).show();
                        }
                    }
                });
    }

    /**
     * The fragment is built once, with the isDelete value of the first call, and later calls reuse
     * that instance.
     */
    private void showBookMeetingDialog(boolean isDelete) {
        if (bookMeetingFragment == null) {
            bookMeetingFragment = new BookMeetingFragment(isDelete);
            bookMeetingFragment.setListener(this);
        }
        // Showing is skipped while the fragment is already on screen.
        if (bookMeetingFragment != null && !bookMeetingFragment.isShowing()) {
            bookMeetingFragment.show(getSupportFragmentManager(), "bookMeetingFragment");
        }
    }

    /**
     * Packs the current detail into UpdateBookMeetingInfoBean and opens BookMeetingActivity for
     * editing with request code 200.
     */
    @Override
    public void onChangeInfoClicked() {
        Intent intent = new Intent(this, BookMeetingActivity.class);
        UpdateBookMeetingInfoBean bean = new UpdateBookMeetingInfoBean();
        bean.setSwitchTranscription(meetingDetail.getSwitchTranscription());
        //起始时间 需要转换
        String startTime = TimeUtils.formatDateAndHour(meetingDetail.getStartTime());
        // Relies on TimeUtils.formatDateAndHour putting a newline between date and hour; without
        // one, index 1 below does not exist and the call throws.
        String[] startTimes = startTime.split("\n");

        // The full start time goes through TimeUtils.formatTime separately from the date and hour
        // parts, so the bean carries both forms.
        bean.setStartTime(TimeUtils.formatTime(meetingDetail.getStartTime()));
        bean.setStartTimeDate(startTimes[0]);
        bean.setStartTimeHour(startTimes[1]);

        String endTime = TimeUtils.formatDateAndHour(meetingDetail.getEndTime());
        String[] endTimes = endTime.split("\n");

        bean.setEndTime(TimeUtils.formatTime(meetingDetail.getEndTime()));
        bean.setEndTimeDate(endTimes[0]);
        bean.setEndTimeHour(endTimes[1]);

        bean.setTitle(meetingDetail.getTitle());
        bean.setRoleName(meetingDetail.getRoleName());
        bean.setId(meetingDetail.getId());
        bean.setPassword(meetingDetail.getPassword());
        // An empty description falls back to the common-use string, the same fallback used when
        // the layout shows it.
        if (TextUtils.isEmpty(meetingDetail.getPdDescription())) {
            bean.setPd(getString(R.string.common_use));
        } else {
            bean.setPd(meetingDetail.getPdDescription());
        }
        intent.putExtra(BookMeetingActivity.UPDATE_BEAN_EXTRA_KEY, bean);
        // Request code 200 is not examined in onActivityResult; the query onResume runs on return
        // refreshes the screen instead.
        startActivityForResult(intent, 200);
        // Custom slide-in animation from the right, with no exit animation for this screen.
        overridePendingTransition(R.anim.activity_push_right_in, 0);
    }

    /**
     * Only defers to the superclass; refreshed data comes from the query onResume runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Confirming this dialog calls deleteMeetingRequest, which posts only id to the
     * cancelBookMeeting endpoint.
     */
    @Override
    public void onCancelMeetingClicked() {
        CloudDialog dialog = new CloudDialog(this);
        dialog.setTitle("取消会议");
        dialog.setTips("取消会议后，其他参会人将无法加入会议");
        dialog.setButtons("暂不取消", "取消会议");
        dialog.setTitleColor("#FA5151");
        dialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteMeetingRequest();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Required by MeetingActionListener; this screen does nothing with the result.
     */
    @Override
    public void onOperationResult(int requestCode, OperationResult result, int finalY) {

    }

    /**
     * Confirming this dialog calls cancelMeetingRequest, which posts id and meetingId to the
     * deleteBookMeeting endpoint.
     */
    @Override
    public void onDeleteMeetingClicked() {
        CloudDialog dialog = new CloudDialog(this);
        dialog.setTitle("确定删除");
        dialog.setTips("确定删除此条会议信息");
        dialog.setButtons("取消", "删除");
        dialog.setTitleColor("#FA5151");
        dialog.setListener(new CloudDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                cancelMeetingRequest();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Sends id and meetingId as a JSON body to deleteBookMeeting; success leaves the screen with
     * result 105.
     */
    private void cancelMeetingRequest() {
        RequestBody requestBody = null;
        try {
            // JSONObject stores a null value by removing the key, so a missing extra leaves that
            // key out of the body.
            String json = new JSONObject()
                    .put("id", id)
                    .put("meetingId", meetingId)
                    .toString();
            requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ResponseObserver receives the activity from the weak reference and mHandler, and routes
        // success and failure to the callbacks below.
        RetrofitClient.getInstance()
                .create(ApiService.class)
                .deleteBookMeeting(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseEntity) o);
                    }

                    @Override
                    public void onFailure(String s, String message) {
                        ToastUtils.makeText(message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onStart() {
                    }

                    // The response body is not inspected; any success ends the screen with result
                    // 105.
                    private void handleResponse(BaseEntity baseEntity) {
                        setResult(105);
                        finish();
                    }
                });
    }

    /**
     * Sends only id as a JSON body to cancelBookMeeting; success ends the screen with result 105
     * like cancelMeetingRequest.
     */
    private void deleteMeetingRequest() {
        RequestBody requestBody = null;
        try {
            String json = new JSONObject()
                    .put("id", id)
                    .toString();
            requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitClient.getInstance()
                .create(ApiService.class)
                .cancelBookMeeting(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((BaseEntity) o);
                    }

                    @Override
                    public void onFailure(String s, String message) {
                        ToastUtils.makeText(message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onStart() {
                    }

                    private void handleResponse(BaseEntity baseEntity) {
                        setResult(105);
                        finish();
                    }
                });
    }

    /**
     * Joins the running meeting through MeetingManager with the meeting number, password and
     * current nickname.
     */
    private void joinMeeting() {
        waitLayerD.setTips(getString(R.string.join_meeting_ing));
        mHandler.sendEmptyMessage(-4);
        // An empty string is passed as the second argument, and the meeting number must be a
        // numeric string for Long.parseLong.
        MeetingManager.getInstance().joinMeeting(weakReference.get(), "", Long.parseLong(meetingDetail.getLocalPmi())
                , meetingDetail.getPassword(), nickname, new MeetingListener() {
                    @Override
                    public void onMeetingStatusChanged(MeetingStatus meetingStatus) {
                        // Only the connecting status is handled: it sends -1, applies ZoomSDK
                        // meeting settings and saves the nickname; every other status is ignored.
                        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) { //表示连接中
                            mHandler.sendEmptyMessage(-1);
                            MeetingSettingsHelper settings = ZoomSDK.getInstance().getMeetingSettingsHelper();
                            if (settings != null) {
                                // Notification channels exist only from API 26, so the channel id
                                // is set only there.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    settings.setNotificationChannelId(createNotificationChannelId());
                                }
                                // Joining connects VoIP audio automatically, starts with the
                                // microphone muted and enables 720p video.
                                settings.setAutoConnectVoIPWhenJoinMeeting(true);
                                settings.setMuteMyMicrophoneWhenJoinMeeting(true);
                                settings.enable720p(true);
                                Log.d("720p", "" + settings.is720pEnabled());
                            }
                            // Saving the nickname means loadNickname prefers it on the next poll
                            // and on later visits.
                            SharedPrefsUtil.putString(BookMeetingDetailActivity.this, LoneConstants.KEY_NICKNAME, nickname);

                        }
                    }

                    @Override
                    public void onJoinFailed(String errorCode, String errorMsg) {
                        mHandler.sendEmptyMessage(-1);
                        // Join errors are handed to L1ErrorHandler with the weak reference rather
                        // than handled here.
                        L1ErrorHandler.getInstance().handleError(weakReference, errorCode, errorMsg);
                    }
                });
    }

    /**
     * Creates the dialog once and reuses it; the title slot is cleared, and the two arguments are
     * passed to show, which is called from createMeeting with an error string and a confirm label.
     */
    private void showErrorDialog(String title, String msg) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(weakReference, new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onDialogConfirm() {
                }

                @Override
                public void onDialogCancel() {
                }
            });
        }
        confirmDialog.setTitle("");
        confirmDialog.show(title, msg);
    }

    /**
     * Clears the static transcription flag so a later meeting does not inherit this one's setting,
     * then stops the poll.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeetingConfig.transcriptionEnabled = false;
        if (!queryDisposable.isDisposed()) {
            queryDisposable.dispose();
        }
    }

    /**
     * Creates a minimal-importance notification channel from string resources and returns its id
     * for the ZoomSDK settings.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannelId() {
        String id = ResourceUtils.getString(R.string.notification_video_id);
        String name = ResourceUtils.getString(R.string.notification_video_name);
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
        NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            notifyManager.createNotificationChannel(mChannel);
            // A Notification is built on the new channel only to read the channel id back; it
            // equals the id string from the resources.
            Notification.Builder mBuilder = new Notification.Builder(this, id);
            Notification notification = mBuilder.build();
            return notification.getChannelId();
        }
        LogUtils.e("Zoom", " notificationManager is null");
        // Without a NotificationManager an empty string is returned and only logged.
        return "";

    }

    //加载保存的昵称
    private void loadNickname() {
        // Priority is a nickname saved in preferences, then the logged-in user's name, then the
        // default string resource; an empty saved value counts as none.
        String localNickname = SharedPrefsUtil.getStringWithDefault(this, LoneConstants.KEY_NICKNAME, "");

        if (!TextUtils.isEmpty(localNickname)) {
            nickname = localNickname;
        } else {
            if (AccountManager.getInstance().isLogin()) {
                nickname = AccountManager.getInstance().getmUserName();
            } else {
                nickname = ResourceUtils.getString(R.string.join_meeting_default_nickname);
            }
        }
    }

    /**
     * Checks the account type: type 1 shows the description row, any other type goes on to
     * checkTransAvailable.
     */
    private void checkServiceAccount() {
        // Offline only toasts and returns, leaving both rows as the previous reply left them.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }

        // Uses a client created for a separate base address, not the default one used by the
        // detail query.
        RetrofitClient.getInstance("https://lmeeting.example/")
                .create(ApiService.class)
                .getServiceInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ServiceMeetingBean) o);
                    }

                    @Override
                    public void onFailure(String s, String message) {
                        // Failure hides both the transcription and description rows.
                        binding.transLayout.setVisibility(View.GONE);
                        binding.pdLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.makeText(message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    private void handleResponse(ServiceMeetingBean bean) {
                        if (bean != null) {
                            // For type 1 only the description row is shown; transLayout keeps
                            // whatever visibility it had.
                            if (bean.getAccountType() == 1) {
                                binding.pdLayout.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(meetingDetail.getPdDescription())) {
                                    binding.tvPd.setText(getString(R.string.common_use));
                                } else {
                                    binding.tvPd.setText(meetingDetail.getPdDescription());
                                }

                            } else {
                                // Every other account type decides both rows through the
                                // transcription availability check.
                                checkTransAvailable();
                            }
                        } else {
                            // A null body hides both rows, the same as a failure.
                            binding.transLayout.setVisibility(View.GONE);
                            binding.pdLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Shows both the transcription and description rows when the availability count is above zero,
     * hides both when it is zero or negative.
     */
    private void checkTransAvailable() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.makeText(getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        RetrofitClient.getInstance("https://lmeeting.example/")
                .create(ApiService.class)
                .getTransInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseObserver(weakReference.get(), mHandler) {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((MeetingTransBean) o);
                    }

                    @Override
                    public void onFailure(String s, String message) {
                        binding.transLayout.setVisibility(View.GONE);
                        binding.pdLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.makeText(message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    private void handleResponse(MeetingTransBean bean) {
                        if (bean != null) {
                            // Any positive value shows both rows, for example 1, while 0 hides
                            // both.
                            if (bean.getAvailable() > 0) {
                                binding.transLayout.setVisibility(View.VISIBLE);
                                binding.pdLayout.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(meetingDetail.getPdDescription())) {
                                    binding.tvPd.setText(getString(R.string.common_use));
                                } else {
                                    binding.tvPd.setText(meetingDetail.getPdDescription());
                                }

                            } else {
                                binding.transLayout.setVisibility(View.GONE);
                                binding.pdLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A null body hides only the description row and leaves transLayout
                            // unchanged.
                            binding.pdLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
