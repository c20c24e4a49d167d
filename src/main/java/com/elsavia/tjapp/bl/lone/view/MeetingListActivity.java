/*
 * Shows the live participant list of a meeting and gives the host controls to mute everyone, lock
 * the meeting, hand over or reclaim host, and act on single users; a non-host gets a raise-hand
 * button. Refresh requests (the first one from initView, later ones from Refresh events) go into
 * refreshQueue. RefreshThread takes them and calls loadMembers, which builds a sorted list from
 * the Zoom SDK's InMeetingService and passes it back as an MSG_REFRESH message. onMessage copies
 * that list into participants on the main thread and redraws the adapter. Sticky HostEntity events
 * switch the host-only views. Replies and renames go out as JSON WebSocketResult commands through
 * MeetingAudioController.
 */
package com.elsavia.tjapp.bl.lone.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.api.MeetingApi;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.tjapp.bl.lone.adapter.MeetingListAdapter;
import com.elsavia.tjapp.bl.lone.controller.MeetingAudioController;
import com.elsavia.tjapp.bl.lone.entity.ActionEvent;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.entity.ChangeName;
import com.elsavia.tjapp.bl.lone.entity.CloseEvent;
import com.elsavia.tjapp.bl.lone.entity.HostEntity;
import com.elsavia.tjapp.bl.lone.entity.HostNameEntity;
import com.elsavia.tjapp.bl.lone.entity.ParticipantBean;
import com.elsavia.tjapp.bl.lone.entity.Refresh;
import com.elsavia.tjapp.bl.lone.entity.SilenceAck;
import com.elsavia.tjapp.bl.lone.entity.WXShareSucessEvent;
import com.elsavia.tjapp.bl.lone.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.tjapp.bl.lone.listener.MeetingOperationListener;
import com.elsavia.tjapp.bl.lone.util.ListHelper;
import com.elsavia.tjapp.customui.popup.UserMenuPopup;
import com.elsavia.tjapp.databinding.ActivityMeetingListBinding;
import app.callback3.OperationResult;
import app.net.ApiClient;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.tjapp.utils.ResUtils;
import com.elsavia.tjapp.utils.log.LogUtils;
import com.elsavia.tjapp.utils.ui.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.ParticipantDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

public class MeetingListActivity extends BaseActivity implements View.OnClickListener, MeetingOperationListener {
    private final String TAG = MeetingListActivity.class.getSimpleName();
    /**
     * Backing list shared with the adapter. onMessage refills it in place with clear and addAll,
     * so the adapter keeps pointing at the same list object. It is only changed on the main
     * thread; the refresh thread builds a separate list and hands it over by message.
     */
    List<ParticipantBean> participants = new ArrayList<>();
    ParticipantDialog participantDialog;
    ConfirmDialog soundAckDialog;
    ConfirmDialog cameraAckDialog;
    private ActivityMeetingListBinding binding;

    private boolean refreshPending = false;
    private boolean refreshing = false;
    private InviteFragment inviteFragment;
    /**
     * Target of the host's per-user and mute-all actions. It is created in initData, which runs
     * after initView, so the dialog and popup callbacks built in initView only use it once a user
     * taps them.
     */
    ListHelper meetingController;
    /**
     * Shared singleton that sends the JSON commands and reports operation results back to this
     * activity through setOperationListener in initListeners.
     */
    MeetingAudioController meetingPresenter;
    private CloudDialog transferHostDialog;
    private CloudDialog lockDialog;
    private MuteAllDialog muteAllDialog;
    private UserMenuPopup userMenuPopup;

    private InMeetingService meetingService;

    private final int MSG_REFRESH = 1001;
    private final int MSG_RAISE_HAND = 1002;
    MeetingListAdapter adapter;
    private RefreshThread refreshThread;
    private boolean isRunning = true;
    /**
     * A positive value asks RefreshThread for one reload. onDestroy adds 0 only to wake the
     * blocked take() so the loop can see isRunning false and end. Each request is queued
     * separately, so several Refresh events cause the same number of reloads.
     */
    private BlockingDeque<Integer> refreshQueue = new LinkedBlockingDeque<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because updateHostView and the list builder use it. It may be null;
        // several call sites check for null and fall back to other values.
        meetingService = ZoomSDK.getInstance().getInMeetingService();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The order matters: initView creates binding and adapter, which refreshList in initData
        // needs, and initListeners needs the meetingPresenter that initData assigns.
        initView();
        //初始化数据
        initData();
        initListeners();
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meeting_list);

        binding.mute.setOnClickListener(this);
        binding.unmute.setOnClickListener(this);
        binding.allowUnmute.setOnClickListener(this);
        binding.invite.setOnClickListener(this);
        binding.titleBar.tvLockMeeting.setOnClickListener(this);
        binding.getHost.setOnClickListener(this);

        // The user's own info from the Intent seeds the list, so the count and own row show before
        // the first SDK read finishes. The entry is marked as self and gets the host flag from
        // MeetingConfig.
        ParticipantBean serializableExtra = (ParticipantBean) getIntent().getSerializableExtra("meeting_participant_info");
        if (serializableExtra != null) {
            serializableExtra.setIsmyself(true);
            serializableExtra.setInitiator(MeetingConfig.isHost);
            participants.add(serializableExtra);
        }
        adapter = new MeetingListAdapter();
        adapter.setParticipants(participants);
        adapter.setItemClick(this);
        // Shows (1) with the seeded own entry, or (0) when the Intent carried none.
        updateParticipantCount(participants.size());
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvMembers.setAdapter(adapter);

        // The thread must be running before anything is queued. The first add(1) makes it rebuild
        // the list from the SDK right away, replacing the seed.
        refreshThread = new RefreshThread();
        refreshThread.start();
        refreshQueue.add(1);

        // Confirming mute-all reports the choice as "1" or "0", mutes everyone and saves MUTE_ALL
        // true together with the ALLOW_UNMUTE choice. updateHostView reads those two preferences
        // to pick a button later. If self-unmute is allowed, the plain mute button stays. If not,
        // the allowUnmute button replaces it, so the host's next tap there lifts the restriction.
        muteAllDialog = new MuteAllDialog(this, new MuteAllDialog.MuteAllDialogListener() {
            @Override
            public void onAllowUnmuteChange(Boolean allowUnmute) {
                HashMap<String, String> hashMap = new HashMap<>();
                if (allowUnmute) {
                    hashMap.put("allowUnmute", "1");
                } else {
                    hashMap.put("allowUnmute", "0");
                }
                IDataUtils.reportEvent(MeetingListActivity.this, "Y010010", hashMap);
                //禁言
                meetingController.muteAll(true, allowUnmute);
                // Saved so that updateHostView shows the same button after a role change, even
                // without this dialog.
                PreferenceUtils.putBoolean(MeetingListActivity.this, PrefKeys.MUTE_ALL, true);
                PreferenceUtils.putBoolean(MeetingListActivity.this, PrefKeys.ALLOW_UNMUTE, allowUnmute);
                if (allowUnmute) {
                    binding.mute.setVisibility(View.VISIBLE);
                    binding.allowUnmute.setVisibility(View.GONE);
                } else {
                    binding.mute.setVisibility(View.GONE);
                    binding.allowUnmute.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {

            }
        });

        // Routes each per-user popup action for the given zoomId. Host transfer goes through a
        // confirmation dialog. Lowering a hand goes straight to the SDK, and the other actions go
        // to meetingController.
        userMenuPopup = new UserMenuPopup(this, new UserMenuPopup.UserMenuListener() {
            @Override
            public void onMakeHost(long zoomId, String nickName) {
                showMakeHostDialog(zoomId, nickName);
            }

            @Override
            public void onSoundChange(boolean fmute, long zoomId) {
                meetingController.muteUser(fmute, zoomId);
            }

            @Override
            public void onCameraChange(boolean fmute, long zoomId) {
                // fmute true means the host is turning the camera off, so it is stopped directly.
                // false only sends a request to start the user's camera.
                if (fmute) {
                    meetingController.stopUserCamera(zoomId);
                } else {
                    meetingController.requestUserCamera(zoomId);
                }
            }

            @Override
            public void onRemove(long zoomId) {
                meetingController.removeUser(zoomId);
            }

            @Override
            public void onLowerHand(long zoomId) {
                meetingService.lowerHand(zoomId);
            }
        });
        // Prefers the live SDK answer and falls back to MeetingConfig.isHost when the service is
        // null.
        boolean isHost = meetingService != null ? meetingService.isMeetingHost() : MeetingConfig.isHost;
        updateHostView(isHost);
    }

    /**
     * true gives white text on the filled blue background, false gives blue text on the outlined
     * background. In this file it is only called with false, from the unmute button.
     */
    private void updateMuteButton(Boolean mute) {
        binding.mute.setTextColor(ResUtils.getColor(mute ? R.color.white : R.color.color_new_4285F6));
        binding.mute.setBackground(ResUtils.getDrawable(mute ? R.drawable.bg_btn_blue4 : R.drawable.btn_bluewhtie));
    }

    /**
     * Shows or hides the host-only controls for the given role. Afterwards it closes the mute-all
     * dialog, the user popup, the transfer dialog and the lock dialog if they are open, because
     * after a role change their actions may no longer apply.
     */
    private void updateHostView(boolean isHost) {
        if (binding.operationLayout != null) {
            if (meetingService != null) {
                // The reclaim button is shown only while the SDK says host can be reclaimed. If
                // the service is null, the button keeps whatever visibility it had.
                binding.getHost.setVisibility(meetingService.canReclaimHost() ? View.VISIBLE : View.GONE);
            }

            LogUtils.d(TAG, "initIsHost isHost = " + isHost + " muteAll = " + PreferenceUtils.getBoolean(this, PrefKeys.MUTE_ALL, false)
                    + " allowUnmute = " + PreferenceUtils.getBoolean(this, PrefKeys.ALLOW_UNMUTE, true));
            // A host sees the mute controls and no raise-hand button. A non-host sees only the
            // raise-hand button.
            if (isHost) {
                binding.tvRaiseHand.setVisibility(View.GONE);

                // The default of true means that, when nothing has been saved, the host sees the
                // plain mute button instead of the allow-unmute one.
                if (PreferenceUtils.getBoolean(this, PrefKeys.ALLOW_UNMUTE, true)) {
                    binding.mute.setVisibility(View.VISIBLE);
                    binding.allowUnmute.setVisibility(View.GONE);
                } else {
                    binding.mute.setVisibility(View.GONE);
                    binding.allowUnmute.setVisibility(View.VISIBLE);
                }
            } else {
                binding.mute.setVisibility(View.GONE);
                binding.allowUnmute.setVisibility(View.GONE);
                binding.tvRaiseHand.setVisibility(View.VISIBLE);
            }

            // The lock label names the action the next tap performs: "unlock" while isMeetingLocked() returns
            // true.
            binding.titleBar.tvLockMeeting.setVisibility(isHost ? View.VISIBLE : View.GONE);
            // The label text is set only for a host with a live service. Otherwise it stays as it
            // was, and it is hidden for a non-host anyway.
            if (isHost && meetingService != null) {
                if (meetingService.isMeetingLocked()) {
                    binding.titleBar.tvLockMeeting.setText(ResUtils.getString(R.string.txt_unlock_meeting));
                } else {
                    binding.titleBar.tvLockMeeting.setText(ResUtils.getString(R.string.txt_lock_meeting));
                }
            }
        }
        // These run even when binding.operationLayout is null, so dialogs are closed whenever the
        // role handler fires.
        if (muteAllDialog != null && muteAllDialog.isShowing()) {
            muteAllDialog.dismiss();
        }
        if (userMenuPopup != null && userMenuPopup.isShowing()) {
            userMenuPopup.dismiss();
        }
        if (transferHostDialog != null && transferHostDialog.isShowing()) {
            transferHostDialog.dismiss();
        }
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
    }

    /**
     * The label offers the opposite action to the current state: lower while a hand is raised,
     * raise while it is not.
     */
    private void updateRaiseHandText(boolean isRaisedHand) {
        if (isRaisedHand) {
            binding.tvRaiseHand.setText("手放下");
        } else {
            binding.tvRaiseHand.setText("举手");
        }
    }

    /**
     * refreshList here returns at once unless the Intent seeded an own entry; the SDK list arrives
     * later through the refresh thread.
     */
    private void initData() {
        meetingPresenter = MeetingAudioController.getInstance();
        meetingController = new ListHelper();
        refreshList();
    }

    /**
     * Builds the ordered list: own entry first, then users for whom isHostUser returns true, then raised
     * hands, then everyone else. toggleRaiseHand relies on the own entry being at index 0. An
     * empty or null id list gives an empty result.
     */
    private List<ParticipantBean> getMemberList() {
        // Four buckets are filled in one pass and joined at the end. For example, host A, self B
        // (not host), raised-hand C and plain D give [B, A, C, D].
        List<ParticipantBean> members = new ArrayList<>();
        List<ParticipantBean> self = new ArrayList<>();
        List<ParticipantBean> host = new ArrayList<>();
        List<ParticipantBean> raised = new ArrayList<>();
        List<Long> mUserList = ZoomSDK.getInstance().getInMeetingService().getInMeetingUserList();
        if (mUserList != null && mUserList.size() != 0) {
            int hostNum = 0;
            // Ids whose getUserInfoById returns null are skipped, so the result can be shorter
            // than the SDK id list.
            for (int i = 0; i < mUserList.size(); i++) {
                ParticipantBean participant = new ParticipantBean();
                InMeetingUserInfo user = meetingService.getUserInfoById(mUserList.get(i));
                if (user == null) {
                    continue;
                }

                if (meetingService.isHostUser(mUserList.get(i))) {
                    participant = toParticipantBean(meetingService.getUserInfoById(mUserList.get(i)));
                    // Counts how many ids pass the isHostUser check; it drives the early return
                    // below.
                    hostNum++;
                    host.add(participant);
                    // When more than one user passes the isHostUser check, a new refresh is queued and
                    // null is returned, so loadMembers keeps the previous list.
                    if (hostNum > 1) {
                        onUserEvent(new Refresh());
                        return null;
                    } else {
                        LogUtils.e("主持人++", "：" + hostNum);
                    }
                } else {
                    // The own user only lands here when isHostUser returns false for it; otherwise it goes
                    // into the host list, which still comes first when self is empty.
                    if (mUserList.get(i) == MeetingConfig.selfUserId) {
                        // Sending MSG_RAISE_HAND makes the main thread reread the own raised-hand
                        // state, so the button label follows the SDK and not only the last local
                        // tap.
                        self.add(toParticipantBean(meetingService.getUserInfoById(mUserList.get(i))));
                        mHandler.sendEmptyMessage(MSG_RAISE_HAND);
                    } else {
                        // Same field mapping as toParticipantBean. The initiator flag comes out
                        // false here because the earlier isHostUser call for this id returned
                        // false.
                        participant.setInitiator(meetingService.isHostUser(mUserList.get(i)));
                        participant.setTmpUserId(user.getUserId());
                        participant.setCameraForbid(!user.getVideoStatus().isSending());
                        participant.setSoundForbid(user.getAudioStatus().isMuted());
                        participant.setIsmyself(user.getUserId() == MeetingConfig.selfUserId);
                        participant.setDeviceId("" + user.getUserId());
                        participant.setName(user.getUserName());
                        participant.setRaisedHand(user.isRaisedHand());

                        // Raised hands are kept in a separate bucket so they sort ahead of the
                        // remaining users, in SDK list order within each bucket.
                        if (user.isRaisedHand()) {
                            raised.add(participant);
                        } else {
                            members.add(participant);
                        }
                    }
                }

            }
        }

        // self is reused as the result list, so the own entry, if found, stays at index 0,
        // followed by host, raised and members.
        self.addAll(host);
        self.addAll(raised);
        self.addAll(members);

        // Only logs the host bucket; the returned list is not affected.
        for (int i = 0; i < host.size(); i++) {
            LogUtils.e("排序完：" + i + "--name:" + host.get(i).getName(), "---host:" + host.get(i).isInitiator());
        }

        return self;
    }

    /**
     * Converts one SDK user. The camera counts as forbidden when video is not being sent, and
     * sound counts as forbidden when audio is muted. deviceId is the user id as a decimal string,
     * so id 16778240 gives "16778240".
     */
    private ParticipantBean toParticipantBean(InMeetingUserInfo user) {
        ParticipantBean participant = new ParticipantBean();
        participant.setInitiator(meetingService.isHostUser(user.getUserId()));
        participant.setTmpUserId(user.getUserId());
        participant.setCameraForbid(!user.getVideoStatus().isSending());
        participant.setSoundForbid(user.getAudioStatus().isMuted());
        participant.setIsmyself(user.getUserId() == MeetingConfig.selfUserId);
        participant.setDeviceId("" + user.getUserId());
        participant.setName(user.getUserName());
        participant.setRaisedHand(user.isRaisedHand());

        return participant;
    }

    /**
     * Registering as the operation listener also replaces any listener the shared
     * MeetingAudioController had before.
     */
    private void initListeners() {
        binding.titleBar.cancel.setOnClickListener(this);
        binding.tvRaiseHand.setOnClickListener(this);
        //操作禁言返回结果
        meetingPresenter.setOperationListener(this);
    }

    /**
     * Logs the outgoing JSON, then hands it to the shared controller.
     */
    private void sendCommand(String json) {
        LogUtils.d(TAG, "sendCommand----" + json);
        meetingPresenter.sendCommand(json);
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps on the action buttons, the title bar and participant rows, which the
        // adapter reports here through setItemClick(this).
        switch (view.getId()) {
            case R.id.mute:
                IDataUtils.reportSimpleEvent(this, "Y010009");
                muteAllDialog.show();
                break;
            // Keeps mute-all on but allows self-unmute, then swaps back to the plain mute button,
            // which matches what the mute-all dialog does when allowUnmute is true.
            case R.id.allow_unmute:
                meetingController.muteAll(true, true);
                PreferenceUtils.putBoolean(MeetingListActivity.this, PrefKeys.MUTE_ALL, true);
                PreferenceUtils.putBoolean(this, PrefKeys.ALLOW_UNMUTE, true);
                binding.allowUnmute.setVisibility(View.GONE);
                binding.mute.setVisibility(View.VISIBLE);
                ToastUtils.makeText("您已允许全员解除静音", 0).show();
                break;
            // Lifts mute-all entirely and saves MUTE_ALL as false; the saved ALLOW_UNMUTE value is
            // left unchanged.
            case R.id.unmute:
                meetingController.muteAll(false, false);
                PreferenceUtils.putBoolean(MeetingListActivity.this, PrefKeys.MUTE_ALL, false);
                updateMuteButton(false);
                break;
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.invite:
                fetchHostName();
                IDataUtils.reportSimpleEvent(this, "Y010023");
                showInviteFragment();
                break;
            case R.id.meeting_list_root:
                // The participant and its position are read from tags on the tapped row view. The
                // own row opens the rename dialog, and other rows open the user menu only when
                // this user is the host.
                ParticipantBean bean = (ParticipantBean) view.getTag();
                int postion = (int) view.getTag(R.id.itemPosTag);
                if (bean.isMyself()) {
                    //显示修改昵称弹窗
                    showRenameDialog(bean, postion);
                } else {
                    //主持人弹窗
                    if (ZoomSDK.getInstance().getInMeetingService().isMeetingHost()) {//当前用户是主持人

                        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
                        // While the popup is open, another tap does not reload it with a different
                        // user's state.
                        if (!userMenuPopup.isShowing()) {
                            userMenuPopup.setMute(bean.isSoundForbid());
                            userMenuPopup.setCameraForbid(bean.isCameraForbid());
                            userMenuPopup.setTmpUserId(bean.getTmpUserId());
                            userMenuPopup.setName(bean.getName());
                            userMenuPopup.setRaisedHand(bean.isRaisedHand());
                            userMenuPopup.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }

                    }
                }
                break;
            // Reclaim only calls the SDK. The visible role change arrives later through
            // updateHostView.
            case R.id.get_host:
                if (meetingService != null) {
                    meetingService.reclaimHost();
                }
                IDataUtils.reportSimpleEvent(this, "Y010017");
                break;
            case R.id.tv_lock_meeting:
                if (meetingService != null) {
                    IDataUtils.reportSimpleEvent(this, "Y010018");
                    // Passes the state to switch to: lock when isMeetingLocked() returns false, unlock when it
                    // returns true.
                    showLockDialog(!meetingService.isMeetingLocked());
                }

                break;
            case R.id.tv_raise_hand:
                toggleRaiseHand();
                break;
            default:
                break;

        }
    }

    /**
     * An empty list returns without doing anything. The label changes at once, before the SDK
     * confirms; the next MSG_RAISE_HAND resets it from the SDK state.
     */
    private void toggleRaiseHand() {
        if (participants == null || participants.size() == 0) {
            return;
        }
        // participants.get(0) holds the state from the last refresh, so two quick taps before a
        // refresh both take the same branch.
        if (participants.get(0).isRaisedHand()) {
            meetingService.lowerHand(MeetingConfig.selfUserId);
            binding.tvRaiseHand.setText("举手");

        } else {
            meetingService.raiseMyHand();
            binding.tvRaiseHand.setText("手放下");
        }
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread. Only onNext acts; on
     * error MeetingConfig.hostName keeps its previous value. It is started alongside the invite
     * sheet, so the name may still be arriving while the sheet is open.
     */
    private void fetchHostName() {
        ApiClient.getInstance(ApiUrls.BASE_URL).create(MeetingApi.class)
                .getHostName(MeetingConfig.userToken, MeetingConfig.meetingId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object obj) {
                handleResponse((BaseResponse<HostNameEntity>) obj);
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
     * hostName is overwritten only when the response has a biz part; with no biz part the previous
     * value stays.
     */
    private void handleResponse(BaseResponse<HostNameEntity> entity) {
        if (entity.getBiz() != null) {
            MeetingConfig.hostName = entity.getBiz().getHostName();
        }
    }

    /**
     * A new dialog and listener are built on every tap on the own row, so the callback always
     * closes over the participant that was tapped.
     */
    private void showRenameDialog(final ParticipantBean participant, int postion) {
        participantDialog = new ParticipantDialog(weakReference.get(), participant.getName(), R.style.MyDialog);
        participantDialog.setBean(participant);
        participantDialog.setListener(new ParticipantDialog.ParticipantDialogListener() {
            @Override
            public void onRename(ParticipantBean myself, String name) {
                // Renaming to the current name is a no-op: no preference write, no SDK call, no
                // command.
                if (name.equals(participant.getName())) {//如果还是原先的名称--return;不处理
                    return;
                }
                //改名
                PreferenceUtils.putString(MeetingListActivity.this, PrefKeys.NICKNAME, name);
                // The bean is updated in place so the row shows the new name before the next SDK
                // refresh replaces it.
                myself.setName(name);
                renameSelf(myself);
                //发送JSON数据--改名
                ChangeName userBean = new ChangeName();
                // The CHANGENAME payload carries both the sender's own id and the target id,
                // wrapped as JSON inside the WebSocketResult JSON.
                userBean.setName(name);
                userBean.setOwnZoomUserId(MeetingConfig.selfUserId);
                userBean.setZoomUserId(participant.getTmpUserId());
                WebSocketResult send = new WebSocketResult();
                send.setCommand("CHANGENAME");
                send.setData(JsonUtils.toJson(userBean));
                sendCommand(JsonUtils.toJson(send));//修改昵称-发送sendCommand
            }

            @Override
            public void onCancel() {

            }
        });
        // Touching outside does not close the dialog; it closes only through its own buttons.
        participantDialog.setCanceledOnTouchOutside(false);
        if (!participantDialog.isShowing()) {

            participantDialog.show();
        }
        participantDialog.updateView();

    }

    /**
     * Acts only when the bean's id equals the own user id. It then saves the nickname, sets
     * MeetingConfig.nickname and renames through the SDK.
     */
    private void renameSelf(ParticipantBean myself) {
        if (myself.getTmpUserId() == MeetingConfig.selfUserId) {
            LogUtils.e("修改自己名称", "---：" + myself.getName());
            PreferenceUtils.putString(this, PrefKeys.NICKNAME, myself.getName());
            MeetingConfig.nickname = myself.getName();
            ZoomSDK.getInstance().getInMeetingService().changeName(myself.getName(), MeetingConfig.selfUserId);
        }

    }

    /**
     * The count is appended to the localized label, so three users give the label followed by
     * "(3)".
     */
    private void updateParticipantCount(int userListCount) {
        //同时更新Title中的Viewer
        StringBuilder fromHtml = new StringBuilder(ResUtils.getString(R.string.meeting_list_participant));
        fromHtml.append("(").append(userListCount).append(")");
        binding.titleBar.meetingPersonNum.setText(fromHtml.toString());

    }

    /**
     * Keeps one dialog instance. An open one is dismissed first, and the callbacks are created
     * only once. Confirm sends an accepting SOUND_SWITCH_ACK only if the microphone permission is
     * already granted; otherwise it shows a toast and sends nothing. Cancel always sends a
     * rejecting ack.
     */
    private void showSoundAckDialog() {
        if (soundAckDialog != null && soundAckDialog.isShowing()) {
            soundAckDialog.dismiss();
        }
        if (soundAckDialog == null) {
            // The dialog gets a WeakReference to the activity, not the activity itself.
            soundAckDialog = new ConfirmDialog(new WeakReference<>(this), new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    //判断是否有录音权限
                    boolean promit = checkPermission(1);
                    if (promit) {
                        sendAck(true, "SOUND_SWITCH_ACK");
                    } else {
                        ToastUtils.makeText(ResUtils.getString(R.string.l1_micpermisson_denied), 0).show();
                    }
                }

                @Override
                public void onCancel() {
                    sendAck(false, "SOUND_SWITCH_ACK");
                }
            });
        }
        // The texts are reset on every call, including calls that reuse the existing instance.
        soundAckDialog.setTexts(getString(R.string.tips_muteack1), getString(R.string.tips_muteack_cancel), getString(R.string.tips_muteack_commit));
    }

    /**
     * Same flow as the sound dialog, but for the camera: the permission check uses code 2 and the
     * command is CAMERA_SWITCH_ACK.
     */
    private void showCameraAckDialog() {
        if (cameraAckDialog != null && cameraAckDialog.isShowing()) {
            cameraAckDialog.dismiss();
        }
        if (cameraAckDialog == null) {
            cameraAckDialog = new ConfirmDialog(new WeakReference<>(this), new ConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    //判断拍照权限
                    boolean promit = checkPermission(2);
                    if (promit) {
                        sendAck(true, "CAMERA_SWITCH_ACK");
                    } else {
                        ToastUtils.makeText(ResUtils.getString(R.string.l1_videopermisson_denied), 0).show();
                    }
                }

                @Override
                public void onCancel() {
                    sendAck(false, "CAMERA_SWITCH_ACK");
                }
            });
        }
        cameraAckDialog.setTexts(getString(R.string.tips_muteack2), getString(R.string.tips_muteack_cancel), getString(R.string.tips_muteack_commit));
    }

    /**
     * Builds the reply: the command name plus a SilenceAck JSON with the accept flag and this
     * device's id, nested as a string inside the outer JSON.
     */
    private void sendAck(boolean isAck, String command) {
        WebSocketResult send = new WebSocketResult();
        send.setCommand(command);
        SilenceAck ack = new SilenceAck();
        ack.setAccept(isAck);
        ack.setDeviceId(MeetingConfig.deviceId);
        send.setData(JsonUtils.toJson(ack));
        meetingPresenter.sendCommand(JsonUtils.toJson(send));
    }

    /**
     * 检查权限（1：录音，其他：相机）
     */
    private boolean checkPermission(int permissionCode) {
        // Only checks the current grant against PERMISSION_GRANTED; it never asks the user for the
        // permission.
        String permission = permissionCode == 1 ?
                Manifest.permission.RECORD_AUDIO : Manifest.permission.CAMERA;
        return ContextCompat.checkSelfPermission(weakReference.get(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty list returns early, so the count and rows keep their last values. In particular, a
     * fetch that found nobody never clears the screen.
     */
    private void refreshList() {
        if (participants.size() == 0) return;

        updateParticipantCount(participants.size());
        adapter.setParticipants(participants);
        if (ZoomSDK.getInstance().getInMeetingService() != null) {
            // The adapter learns the current host state on every refresh, but only while the
            // service is present.
            adapter.setHost(ZoomSDK.getInstance().getInMeetingService().isMeetingHost());
        }
        adapter.setItemClick(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMessage(Message msg) {
        // Runs on the main thread, which makes it the only place that writes participants after
        // setup.
        switch (msg.what) {
            case MSG_REFRESH:
                // refreshList runs even when obj is not a List, which then just redraws the
                // current contents.
                if (msg.obj instanceof List) {
                    participants.clear();
                    participants.addAll((List<ParticipantBean>) msg.obj);
                }
                refreshList();
                break;
            case MSG_RAISE_HAND:
                // Reads the own raised-hand state straight from the SDK, not from the list.
                updateRaiseHandText(meetingService.getMyUserInfo().isRaisedHand());
                break;
            default:
                break;
        }
        super.onMessage(msg);
    }

    /**
     * Only enqueues work, so this is cheap in EventBus's background thread. getMemberList also
     * calls it directly from the refresh thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserEvent(Refresh event) {
        refreshQueue.add(1);
    }

    /**
     * Being sticky, the latest HostEntity is also delivered right when this activity registers,
     * not only on later changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHostChage(HostEntity event) {
        updateHostView(event.isHost());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWXShareSucess(WXShareSucessEvent event) {
        IDataUtils.reportSimpleEvent(this, "Y010026");
    }

    /**
     * Runs on RefreshThread, so the SDK reads in getMemberList happen off the main thread.
     */
    private void loadMembers() {
        refreshPending = false;
        refreshing = true;
        List<ParticipantBean> newList = getMemberList();
        // A null result, which means more than one host, or an empty result posts nothing, so the
        // screen keeps the previous list.
        if (newList != null && newList.size() > 0) {
            // Drops any older MSG_REFRESH still waiting, so only the newest list reaches
            // onMessage.
            mHandler.removeMessages(MSG_REFRESH);
            Message.obtain(mHandler, MSG_REFRESH, newList).sendToTarget();
        }
        refreshing = false;
    }


    /**
     * 其他地方查看到会议关闭了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCLoseEvent(CloseEvent event) {

        // The rename dialog is closed before finish() so it does not outlive the activity.
        if (participantDialog != null && participantDialog.isShowing()) {
            LogUtils.d(TAG, "onUserEvent ---CloseEvent");
            participantDialog.dismiss();
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        // Types 1 and 2 open the microphone and camera confirm dialogs. Type 3 closes only the
        // microphone dialog, and every other type is ignored.
        switch (event.getType()) {
            case 1://打开麦克风请求
                showSoundAckDialog();
                break;
            case 2://打开相机请求
                showCameraAckDialog();
                break;
            case 3://麦克风请求取消
                if (soundAckDialog != null && soundAckDialog.isShowing()) {
                    soundAckDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new Refresh events from adding work while the thread shuts
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (participantDialog != null && participantDialog.isShowing()) {
            participantDialog.dismiss();
        }
        // The flag must be cleared before adding 0. take() then returns 0, which does not trigger
        // a reload, and the loop condition sees false and ends the thread.
        isRunning = false;
        refreshQueue.add(0);
    }

    @Override
    public void onOperationResult(int result, OperationResult operationResult, int info) {

    }

    /**
     * A single loop that blocks on the queue. Any exception, including an interrupt, is printed
     * and the loop goes on for as long as isRunning is true.
     */
    private class RefreshThread extends Thread {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    // Blocks until a value arrives; each value taken corresponds to one add call.
                    int refresh = refreshQueue.take();
                    if (refresh > 0) {
                        loadMembers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The fragment and its listener are created once and reused; the isShowing check keeps a
     * second tap from showing it twice.
     */
    private void showInviteFragment() {
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
            inviteFragment.setDialogListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming from the invite sheet sets the title label back to the lock
                    // action.
                    binding.titleBar.tvLockMeeting.setText(ResUtils.getString(R.string.txt_lock_meeting));
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // inviteFragment is never null at this point, so only the isShowing check decides whether
        // it is shown.
        if (inviteFragment != null && !inviteFragment.isShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }


    /**
     * lock is the target state. The dialog is built once; its title, tips and listener are set
     * again on each show, so the confirm callback uses this call's lock value. Opening it reports
     * an analytics event for locking or for unlocking.
     */
    private void showLockDialog(boolean lock) {
        if (lockDialog == null) {
            lockDialog = new CloudDialog(this, R.style.MyDialog);
            lockDialog.setButtons(ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.sure));
        }
        if (!lockDialog.isShowing()) {
            if (lock) {
                lockDialog.setTitle(ResUtils.getString(R.string.txt_lock_meeting));
                lockDialog.setTips(ResUtils.getString(R.string.tip_lock_meeting));
                IDataUtils.reportSimpleEvent(this, "Y010018");
            } else {
                lockDialog.setTitle(ResUtils.getString(R.string.txt_unlock_meeting));
                lockDialog.setTips(ResUtils.getString(R.string.tip_unlock_meeting));
                IDataUtils.reportSimpleEvent(this, "Y010020");
            }
            // Setting a new listener on every show replaces the old one, so an earlier lock value
            // never fires.
            lockDialog.setListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (meetingService != null) {
                        MobileRTCSDKError result = meetingService.lockMeeting(lock);
                        // The label flips to the opposite action only on SDK success, for example
                        // locking turns it to the unlock text. The analytics event for the attempt
                        // is sent whatever the result.
                        if (result == MobileRTCSDKError.SDKERR_SUCCESS) {
                            binding.titleBar.tvLockMeeting.setText(ResUtils.getString(lock ? R.string.txt_unlock_meeting : R.string.txt_lock_meeting));
                        }
                        if (lock) {
                            IDataUtils.reportSimpleEvent(MeetingListActivity.this, "Y010019");
                        } else {
                            IDataUtils.reportSimpleEvent(MeetingListActivity.this, "Y010021");
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            lockDialog.show();
        }
    }

    /**
     * The dialog and its fixed title are created once; the tips text is formatted with the chosen
     * nickname each time the dialog opens.
     */
    private void showMakeHostDialog(long zoomId, String nickName) {
        if (transferHostDialog == null) {
            transferHostDialog = new CloudDialog(this, R.style.MyDialog);
            transferHostDialog.setButtons(ResUtils.getString(R.string.cancel), ResUtils.getString(R.string.sure));
            transferHostDialog.setTitle(ResUtils.getString(R.string.title_make_host));
        }
        if (!transferHostDialog.isShowing()) {
            transferHostDialog.setTips(ResUtils.getFormattedString(R.string.tip_make_host, nickName));
            // The listener is replaced on each show so that confirming targets this call's zoomId.
            // The SDK result is only logged, and the screen updates when a later host event
            // arrives.
            transferHostDialog.setListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    MobileRTCSDKError result = meetingService.makeHost(zoomId);
                    IDataUtils.reportSimpleEvent(MeetingListActivity.this, "Y010016");
                    LogUtils.d(TAG, "transferHost -- " + result.name());
                }

                @Override
                public void onCancel() {

                }
            });
            transferHostDialog.show();
        }
    }
}
