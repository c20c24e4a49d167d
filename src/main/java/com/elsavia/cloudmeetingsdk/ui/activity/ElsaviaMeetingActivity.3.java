package com.elsavia.cloudmeetingsdk.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.i_2;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.config.PrefKeys;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.cloudmeetingsdk.utils.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.utils.ResourceUtils;
import com.elsavia.cloudmeetingsdk.view.popup.BottomPopup;
import com.elsavia.cloudmeetingsdk.view.popup.ToolbarPopup;
import com.belrozo.videobox.fragment.ConfChatFragment;
import java.util.concurrent.TimeUnit;
import us.zoom.sdk.MeetingActivity;
import us.zoom.sdk.af;
import us.zoom.sdk.ai;
import us.zoom.sdk.ax;
import us.zoom.sdk.bd;
import us.zoom.sdk.z;

public class ElsaviaMeetingActivity extends MeetingActivity implements View.OnClickListener, ai.a_2, ax {
    private af meetingService;
    private MeetingConnection socketClient;
    private boolean isStopped;
    private z audioController;
    private TextView connectingText;
    private boolean controlEnabled;
    private View closeView;
    private TranscribeScope submitScope;
    private com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog closeTransferDialog;
    private com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog openTransferDialog;
    private b.a.b.b_2 connectingDisposable;
    private b.a.b.b_2 messageTimer;
    private ImageView lockIcon;
    private BottomPopup bottomPopup;
    private ToolbarPopup permissionPopup;
    private com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog lockDialog;
    private boolean chatOpened;
    private GestureDetector gestureDetector;
    private boolean mIsHost;
    /**
     * Index of the next dots frame, always 0, 1 or 2.
     */
    private int connectingDotsState;
    private int connectingMessageState;
    private ArrayMap<Long, String> participantNames;
    /**
     * Volatile so that a write from one thread is seen by any other thread that reads the count.
     */
    private volatile int badgeCount;
    Handler uiHandler;

    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Order matters here: post the close event, release transcription and finish the
            // activity before calling gp on the meeting service.
            org.greenrobot.eventbus.EventBus.getDefault().s(new CloseEvent(0));
            releaseTranscribe(true);
            finish();
            // gp receives the same value that aXg() returned.
            if (meetingService.aXg()) {
                meetingService.gp(true);
            } else {
                meetingService.gp(false);
            }
        }
    }

    enum TranscribeScope {
        TRANSCIBE,
        ALL
    }

    // Cycles the trailing dots of the "connecting" text every 500 ms.
    private void startConnectingDots() {
        // Emits its first tick at once and then every 500 ms, so a full ".", "..", "..." cycle
        // takes 1.5 s. The disposable is kept so the timer can be disposed later.
        connectingDisposable = i_2.a(0, 500, TimeUnit.MILLISECONDS)
        .b(b.a.i.a_2.bgH())
        .a(b.a.a.b.a_2.bgm())
        .subscribe(new b.a.d.f<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                // While stopped, a tick changes nothing and connectingDotsState keeps its value,
                // so the cycle continues from the same frame if ticks are handled again.
                if (isStopped) {
                    return;
                }
                switch (connectingDotsState) {
                    case 0:
                        connectingText.setText(getString(R.string.connecting_meeting) + ".");
                        connectingDotsState = 1;
                        break;
                    case 1:
                        connectingText.setText(getString(R.string.connecting_meeting) + "..");
                        connectingDotsState = 2;
                        break;
                    case 2:
                        connectingText.setText(getString(R.string.connecting_meeting) + "...");
                        connectingDotsState = 0;
                        break;
                    default:
                    break;
                }
            }
        });
    }

    private void startConnectingMessage(boolean isOpen) {
        // Only one message timer is ever created while messageTimer is non-null, so later calls do
        // nothing and every tick keeps using the isOpen value passed to the first call.
        if (messageTimer == null) {
            messageTimer = i_2.a(0, 500, TimeUnit.MILLISECONDS)
            .b(b.a.i.a_2.bgH())
            .a(b.a.a.b.a_2.bgm())
            .subscribe(new b.a.d.f<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    // Unlike the dots timer, a tick after stopping calls releaseResources instead
                    // of just skipping the update.
                    if (isStopped) {
                        releaseResources();
                        return;
                    }
                    switch (connectingMessageState) {
                        case 0:
                            // The suffixes are padded to three characters (".  ", ".. ", "..."),
                            // so every frame has the same length.
                            showEmptyView(getString(R.string.msg_connecting) + ".  ");
                            if (isOpen) {
                                setEmptyMessage(getString(R.string.msg_connecting) + ".  ");
                            }
                            connectingMessageState = 1;
                            break;
                        case 1:
                            showEmptyView(getString(R.string.msg_connecting) + ".. ");
                            if (isOpen) {
                                setEmptyMessage(getString(R.string.msg_connecting) + ".. ");
                            }
                            connectingMessageState = 2;
                            break;
                        case 2:
                            showEmptyView(getString(R.string.msg_connecting) + "...");
                            if (isOpen) {
                                setEmptyMessage(getString(R.string.msg_connecting) + "...");
                            }
                            connectingMessageState = 0;
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch first. Its result is ignored, so normal dispatch to child
        // views always follows.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**打开传写对话框*/
    private void showOpenTransferDialog() {
        // A dialog cannot be shown for a destroyed activity, so the call returns early.
        if (isDestroyed()) return;
        // Created once and reused, so its texts and listener are set only on first use.
        if (openTransferDialog == null) {
            openTransferDialog = new com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog(this, R.style.MyDialog);
            openTransferDialog.setTitle(ResourceUtils.getString(this, R.string.dialog_title_open_transfer));
            openTransferDialog.setTips(ResourceUtils.getString(this, R.string.dialog_tips_open_transfer));
            openTransferDialog.setButtonText(ResourceUtils.getString(this, R.string.dialog_btn_keep_close),ResourceUtils.getString(this, R.string.dialog_btn_open_transfer));
            openTransferDialog.setDialogListener(new com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog.CheckDialogListener() {
                @Override
                public void onLeftClick(boolean isNoPrompt) {
                    // The left button stores the checkbox state as the no-prompt preference.
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.OPEN_TRANSFER_NO_PROMPT, isNoPrompt);
                }

                @Override
                public void onRightClick(boolean isOpen) {
                    // The right button stores its flag under the same key, then opens the control
                    // with ALL scope.
                    PreferenceUtils.putBoolean(ElsaviaMeetingActivity.this, PrefKeys.OPEN_TRANSFER_NO_PROMPT, isOpen);
                    openSubmitControl(false, TranscribeScope.ALL);
                }
            });
        }
        openTransferDialog.show();
    }

    private void showCloseTransferDialog() {
        if (isDestroyed()) return;
        Analytics.onEvent("Y010003");
        // Built once. Later calls only show the existing dialog again.
        if (closeTransferDialog == null) {
            closeTransferDialog = new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog(this, R.style.MyDialog);
            closeTransferDialog.setTitle(ResourceUtils.getString(this, R.string.txt_close_transfer));
            closeTransferDialog.setTips(ResourceUtils.getString(this, R.string.tip_close_transfer));
            closeTransferDialog.setButtonText(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.ifly_btn_close_transfer));
            closeTransferDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            closeTransferDialog.setDialogListener(new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming sets the scope to ALL before the switch-off is sent.
                    submitScope = TranscribeScope.ALL;
                    sendSwitchTranscribe(false);
                    Analytics.onEvent("Y010004");
                }

                @Override
                public void onCancel() {
                }
            });
        }
        closeTransferDialog.show();
    }

    private void showMeetingMenu() {
        if (bottomPopup == null) {
            bottomPopup = new BottomPopup(this, new BottomPopup.OnMenuListener() {
                @Override
                public void onShareScreenClick() {
                    showShareScreenDialog();
                }

                @Override
                public void onShareStatusClick() {
                    // Drops any queued 1001 message so that only this explicit check with argument
                    // 2 runs.
                    if (uiHandler.hasMessages(1001)) {
                        uiHandler.removeMessages(1001);
                    }
                    checkShareStatus(2);
                }

                @Override
                public void onRaiseHandClick() {
                    toggleRaiseHand();
                }

                @Override
                public void onChatClick() {
                    // Opening chat marks it as opened and clears the unread badge.
                    chatOpened = true;
                    badgeCount = 0;
                    updateRaiseHandBadge(badgeCount);
                    ConfChatFragment.a(ElsaviaMeetingActivity.this, 0, (com.belrozo.videobox.view.n) null);
                }

                @Override
                public void onClose() {
                    closeView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onMeetingOptionClick() {
                    if (null != meetingService && meetingService.bol()) {
                        meetingService.bot();
                    }
                }
                @Override
                public void onPermissionClick() {
                    showPermissionPopup();
                }
            });
        }
        // Falls back to MeetingConfig.isHost when meetingService is null.
        bottomPopup.setHost(meetingService != null ? meetingService.aXg() : MeetingConfig.isHost);
        // Offered only to the host, and only when at least one participant name is recorded.
        bottomPopup.setHasParticipants(mIsHost && participantNames.size() > 0);
        bottomPopup.setHandRaised(meetingService.bop().isRaisedHand());
        bottomPopup.setBadgeCount(badgeCount);
    }



    private void showPermissionPopup() {
        if (permissionPopup == null) {
            permissionPopup = new ToolbarPopup(this, new ToolbarPopup.OnToolbarListener() {
                @Override
                public void onAllowEveryoneChat() {
                    audioController.a(z.a_2.Everyone_Publicly_And_Privately);
                }

                @Override
                public void onAllowHostOnlyChat() {
                    audioController.a(z.a_2.Host_Only);
                }

                @Override
                public void onDisallowChat() {
                    audioController.a(z.a_2.No_One);
                }

                @Override
                public void onLockClick(boolean isLock) {
                    // The isLock argument is ignored. The dialog always proposes the opposite of
                    // the service's current lock state.
                    showLockDialog(!meetingService.isMeetingLocked());
                }

                @Override
                public void onClose() {

                }
            });
        }
        // Content and lock state are refreshed on every call, even when the popup is already
        // showing. Control state is applied only when it is first shown.
        permissionPopup.refresh();
        permissionPopup.setMeetingLocked(meetingService.isMeetingLocked());
        if (!permissionPopup.isShowing()) {
            permissionPopup.setControlEnabled(controlEnabled);
            ViewGroup rootView = findViewById(android.R.id.content);
            permissionPopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void showLockDialog(final boolean lock) {
        // Built once and reused. The title, tips and listener are set again on every call, because
        // the lock direction can differ and the listener captures this call's lock value.
        if (lockDialog == null) {
            lockDialog = new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog(this, R.style.MyDialog);
            lockDialog.setButtonText(ResourceUtils.getString(this, R.string.cancel), ResourceUtils.getString(this, R.string.ok));
        }
        // While the dialog is showing, a new request is dropped so the visible text and its
        // listener stay in step.
        if (!lockDialog.isShowing()) {
            if (lock) {
                lockDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_lock_meeting));
                lockDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tip_lock_meeting));
            } else {
                lockDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_unlock_meeting));
                lockDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tip_unlock_meeting));
            }
            lockDialog.setDialogListener(new com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (meetingService != null) {
                        // The icon and the popup state change only when the call returns
                        // SDKERR_SUCCESS. The analytics event below fires either way.
                        if(meetingService.lz(lock) == bd.SDKERR_SUCCESS) {
                            if (lock) {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_meeting_lock);
                            } else {
                                lockIcon.setImageResource(R.mipmap.ifly_icon_l1member);
                            }
                            permissionPopup.setMeetingLocked(lock);
                        }
                        if (lock) {
                            Analytics.onEvent("Y010018");
                        } else {
                            Analytics.onEvent("Y010019");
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

    private void logSocketState() {
        Logger.e("@jsmith mSocketConnectRunnable1:", socketClient.isConnected() + "=======inMeetingService:" + meetingService.aXg() +"#######isHost:"+ MeetingConfig.isHost);
        // Falls back to MeetingConfig.isHost when meetingService is null.
        showControlView(meetingService != null ? meetingService.aXg() : MeetingConfig.isHost);
    }
}
