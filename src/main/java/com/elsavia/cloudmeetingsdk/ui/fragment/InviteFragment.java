/*
 * Bottom-sheet fragment that invites people to the current meeting in one of two ways: sharing a
 * web link to WeChat, or copying an invite text to the clipboard. Each click goes through onClick.
 * For a host of a locked meeting it first shows a confirm dialog, and confirming unlocks the
 * meeting and then runs the chosen action. In every other case the action runs at once and an
 * analytics event is logged. Callers set inviteText and dialogListener before showing the sheet. A
 * non-empty inviteText replaces the built copy text and can switch the event IDs.
 */
package com.elsavia.cloudmeetingsdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.analytics.Analytics;
import app.share.WxShare;
import com.elsavia.cloudmeetingsdk.utils.DisplayUtils;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.cloudmeetingsdk.utils.ResourceUtils;
import com.elsavia.cloudmeetingsdk.utils.ToastUtils;
import com.elsavia.cloudmeetingsdk.view.dialog.CloudDialog;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

/**
 * @Dec 邀请
 */
public class InviteFragment extends BaseBottomFragment implements View.OnClickListener {
    private static final String TAG = "InviteFragment";
    /**
     * Holds the last string copied by copyInviteText; nothing else writes it.
     */
    String text = "";
    /**
     * Optional text from setInviteText; when empty or null, copyInviteText builds a default
     * message from MeetingConfig values.
     */
    private String inviteText;
    private LinearLayout inviteWeChatLayout, inviteSmsLayout;
    private TextView tv_cancel;
    /**
     * Created lazily by showLockDialog and reused; its context serves as a fallback once the
     * fragment is detached.
     */
    private CloudDialog inviteDialog;
    private InMeetingService meetingService;
    /**
     * Gets onCancel when the lock dialog is cancelled or this view is destroyed, and onConfirm
     * after a successful unlock.
     */
    private CloudDialog.ConfirmDialogListener dialogListener;

    /**
     * Download link appended to the default copied text.
     */
    private String shareUrl = "https://meeting.example/download.html";

    @Override
    public int getLayoutId() {
        return R.layout.ifly_layout_fragment_invite;
    }

    @Override
    public void initView() {
        // Read once per view creation; if null, onClick treats the user as non-host and runs
        // actions directly.
        meetingService = ZoomSDK.getInstance().getInMeetingService();
        inviteWeChatLayout = (LinearLayout) findView(R.id.layout_invite_wx);
        inviteSmsLayout = (LinearLayout) findView(R.id.layout_invite_sms);
        tv_cancel = (TextView) findView(R.id.btn_cancel);
        inviteSmsLayout.setOnClickListener(this);
        inviteWeChatLayout.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
        resetDialogWidth();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.e(TAG, "onConfigurationChanged");
        resetDialogWidth();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e(TAG, "onDestroyView");
        // Runs every time the view goes, including after the dismiss calls in each action and in
        // showLockDialog, so the listener can receive onCancel on any close.
        if (dialogListener != null) dialogListener.onCancel();
    }

    private void resetDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Logger.e(TAG, "resetDialog");
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            int width = DisplayUtils.getScreenWidth(getContext());
            // Landscape check, and the 160 margin is split across both sides; e.g. if dip2px gives
            // 480 for 160, a 2400px-wide screen yields a 1920px dialog.
            if (width > DisplayUtils.getScreenHeight(getActivity())) {
                p.width = width - DisplayUtils.dip2px(getContext(), 160.0F);
            } else {
                // Portrait keeps the dialog at full screen width.
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(p);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The lock state is only checked when meetingService exists and isHostUser(MeetingConfig.USER_ID)
        // is true. A locked meeting goes through showLockDialog (0 for WeChat, 1 for copy). In
        // every other case the action runs at once.
        if (i == R.id.layout_invite_wx) {
            if (meetingService != null && meetingService.isHostUser(MeetingConfig.USER_ID)) {
                if (meetingService.isMeetingLocked()) {
                    showLockDialog(0);
                } else {
                    shareInviteToWeChat();
                    // A non-empty inviteText containing the marker text logs the alternate event
                    // ID; empty or null text always takes the else branch.
                    if (!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约")) {
                        Analytics.onEvent("Y020003");
                    } else {
                        Analytics.onEvent("Y010022");
                    }
                }
            } else {
                // Same share and event logic as the unlocked-host path above.
                shareInviteToWeChat();
                if (!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约")) {
                    Analytics.onEvent("Y020003");
                } else {
                    Analytics.onEvent("Y010022");
                }
            }
        } else if (i == R.id.layout_invite_sms) {
            if (meetingService != null && meetingService.isHostUser(MeetingConfig.USER_ID)) {
                if (meetingService.isMeetingLocked()) {
                    showLockDialog(1);
                } else {
                    copyInviteText();
                    if (!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约")) {
                        Analytics.onEvent("Y020004");
                    } else {
                        Analytics.onEvent("Y010023");
                    }
                }
            } else {
                // Same copy and event logic as the unlocked-host path above.
                copyInviteText();
                if (!TextUtils.isEmpty(inviteText) && inviteText.contains("邀约")) {
                    Analytics.onEvent("Y020004");
                } else {
                    Analytics.onEvent("Y010023");
                }
            }
        } else if (i == R.id.btn_cancel) {
            // Closes the sheet only; any listener call comes from onDestroyView.
            dismiss();

        }
    }


    private void copyInviteText() {
        if (TextUtils.isEmpty(inviteText)) {
            // Default text joins inviter name, join URL, meeting number, password and shareUrl,
            // each on its own line.
            text = MeetingConfig.INVITER_NAME + "邀请您加入一场会议\n" +
                    "\n点击链接直接加入会议：" + MeetingConfig.JOIN_URL + "\n" +
                    "\n会议号：" + MeetingConfig.MEETING_NUMBER +
                    "\n会议密码：" +MeetingConfig.PASSWORD
            + "\n\n最新版本下载地址："+shareUrl;
        } else {
            text = inviteText;
        }
        Context context = getContext();

        // When the action runs from the lock dialog, the fragment may already be detached, so the
        // still-showing dialog's context stands in.
        if (inviteDialog != null && inviteDialog.isShowing() && context == null) {
            context = inviteDialog.getContext();
        }
        copyTextClipboard(text, context);
        ToastUtils.makeText(context, ResourceUtils.getString(context, R.string.L1invite_str), Toast.LENGTH_SHORT).show();
        // Dismissed last, after the toast has used the context captured above.
        dismiss();
    }

    private void shareInviteToWeChat() {
        Context context;
        // Same detached fallback as copyInviteText, without the isShowing check.
        if (getContext() == null) {
            context = inviteDialog.getContext();
        } else {
            context = getContext();
        }


        if (isWeChatInstalled(context)) {
            WxShare wechat = new WxShare();
            String title = MeetingConfig.INVITER_NAME + "邀请您加入一场会议";
            String content = "会议正在进行中，请尽快加会\n会议号：" + MeetingConfig.MEETING_NUMBER;
            // While any ZMActivity is active the meeting join URL is shared; otherwise SHARE_URL
            // is used.
            if (ZMActivity.getActiveCount() != 0) {
                wechat.shareWebpageToWx(0, context, MeetingConfig.JOIN_URL,title,  content);
            } else {
                wechat.shareWebpageToWx(0, context, MeetingConfig.SHARE_URL,title,  content);
            }
            // The sheet closes only when the app is present; otherwise it stays open and a toast
            // is shown.
            dismiss();
        } else {
            ToastUtils.makeText(context, ResourceUtils.getString(context, R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制文本
     *
     * @param inputText 输入的文本
     */
    @SuppressLint("NewApi")
    public static void copyTextClipboard(String inputText, Context context) {
        // The legacy setText replaces the whole clipboard content with plain text.
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(inputText);
    }

    public static boolean isWeChatInstalled(Context context) {
        final String tencentWechat = "com.tencent.mm";
        // Scans every installed package with flags 0 for an exact package-name match; an empty
        // list returns false.
        List<PackageInfo> pis = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pis.size(); i++) {
            String pn = pis.get(i).packageName;
            if (pn.equals(tencentWechat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * type : 0 invite wx , 1 invite copy
     */
    private void showLockDialog(int type) {
        // The sheet is dismissed first, but getContext is still read below to build the dialog and
        // its strings.
        dismiss();
        // One dialog is reused; buttons, texts and listener are reset on each call, so the latest
        // type decides the action.
        if(inviteDialog==null){
            inviteDialog = new CloudDialog(getContext(), R.style.MyDialog);
        }
        // If the dialog is already showing, the call does nothing beyond the dismiss.
        if (!inviteDialog.isShowing()) {
            if (type == 0) {
                inviteDialog.setButtons(ResourceUtils.getString(getContext(), R.string.txt_cancel_invite), ResourceUtils.getString(getContext(), R.string.txt_unlock_invite));
                inviteDialog.setTitle(ResourceUtils.getString(getContext(), R.string.txt_lock_meeting_invite));
                inviteDialog.setTips(ResourceUtils.getString(getContext(), R.string.tip_lock_meeting_invite));
            } else {
                inviteDialog.setButtons(ResourceUtils.getString(getContext(), R.string.txt_cancel_copy), ResourceUtils.getString(getContext(), R.string.txt_unlock_copy));
                inviteDialog.setTitle(ResourceUtils.getString(getContext(), R.string.txt_lock_meeting_copy));
                inviteDialog.setTips(ResourceUtils.getString(getContext(), R.string.tip_lock_meeting_copy));
            }

            inviteDialog.setListener(new CloudDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    if (dialogListener != null) {
                        dialogListener.onCancel();
                    }
                }

                @Override
                public void onConfirm() {
                    // The chosen action only runs when lockMeeting(false) returns SDKERR_SUCCESS.
                    // dialogListener is told before the action runs. On any other result nothing
                    // else happens.
                    if (meetingService != null && meetingService.lockMeeting(false) == MobileRTCSDKError.SDKERR_SUCCESS) {
                        if (dialogListener != null) {
                            dialogListener.onConfirm();
                        }
                        // type comes from the enclosing call: 0 shares, any other value copies.
                        if (type == 0) {
                            shareInviteToWeChat();
                        } else {
                            copyInviteText();
                        }

                    }
                }
            });
            inviteDialog.show();
        }
    }

    /**
     * Must be set before a click to change the copied text and event IDs.
     */
    public void setInviteText(String inviteText) {
        this.inviteText = inviteText;
    }

    public void setDialogListener(CloudDialog.ConfirmDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
