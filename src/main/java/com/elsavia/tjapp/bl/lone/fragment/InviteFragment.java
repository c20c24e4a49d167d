/*
 * A bottom sheet with two ways to invite people to the current meeting: it shares a web link card
 * through ShareHelper, or it copies a full invite text to the clipboard. Both read the static
 * MeetingConfig fields (user name, join URL, meeting number, password). When this user is host of
 * a locked meeting, a tap first closes the sheet and opens a confirm dialog. Confirming calls
 * lockMeeting(false), and only if that succeeds does it tell the outside listener and run the
 * chosen action. Each completed action closes the sheet.
 */
package com.elsavia.tjapp.bl.lone.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.lone.MeetingConfig;
import com.elsavia.tjapp.bl.share.ShareHelper;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.dialog.ConfirmDialog;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.iflytek.drip.WechatChecker;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

/**
 * 会议邀请ui
 */
public class InviteFragment extends BaseBottomFragment implements View.OnClickListener{
    /**
     * Holds the invite text last built by copyInviteText; each copy rebuilds it from the current
     * MeetingConfig values.
     */
    String text = "";
    private InMeetingService meetingService;
    private LinearLayout inviteWxLayout;
    private LinearLayout inviteSmsLayout;
    private TextView tv_cancel;
    private ConfirmDialog lockDialog;
    /**
     * Optional outside listener set through setLockDialogListener. It hears every dialog cancel,
     * but a confirm only after the unlock call succeeds.
     */
    ConfirmDialog.ConfirmDialogListener lockDialogListener;
    /**
     * Download address appended as the last part of the copied invite text.
     */
    private String shareUrl = "https://m.app.example/extensionPage/download.html?df=20030010";
    private Disposable disposable;

    @Override
    public void initView() {
        // Fetched once per view setup. Every later use checks it for null; when it is null the
        // lock dialog is skipped and taps run their action directly.
        meetingService = ZoomSDK.getInstance().getInMeetingService();
        inviteWxLayout = (LinearLayout) findView(R.id.layout_invite_wx);
        inviteSmsLayout = (LinearLayout) findView(R.id.layout_invite_sms);
        tv_cancel = (TextView) findView(R.id.btn_cancel);
        inviteSmsLayout.setOnClickListener(this);
        inviteWxLayout.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_fragment_invite;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_invite_wx:
                // The dialog appears only when this user is host and the meeting is locked;
                // everyone else shares at once. The tracking event is reported only on this direct
                // path, not when the share runs after an unlock. The 0 selects the share texts and
                // share action in showLockDialog.
                if (meetingService != null && meetingService.isHostUser(MeetingConfig.MY_USER_ID) && meetingService.isMeetingLocked()) {
                    showLockDialog(0);
                } else {
                    shareInviteToWeChat();
                    IDataUtils.trackEvent(mContext, "Y010024");
                }
                break;
            case R.id.layout_invite_sms:
                // Same rule as the share case; type 1 selects the copy texts and the copy action.
                if (meetingService != null && meetingService.isHostUser(MeetingConfig.MY_USER_ID) && meetingService.isMeetingLocked()) {
                    showLockDialog(1);
                } else {
                    copyInviteText();
                    IDataUtils.trackEvent(mContext, "Y010025");
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 复制邀请文案
     */
    private void copyInviteText() {
        // Unlike the shared card, the copied text includes the meeting password and the download
        // address as well as the join URL and meeting number.
        text = MeetingConfig.USER_NAME + "邀请您加入一场会议" +
                "\n\n（仅最新版本才可加入会议）\n\n点击链接直接加入会议：" + MeetingConfig.JOIN_URL +
                "\n\n会议号：" + MeetingConfig.MEETING_NUMBER + "\n会议密码：" + MeetingConfig.PASSWORD +
                "\n\n最新版本下载地址：" + shareUrl;

        StringUtil.copyTextClipboard(text, mContext);
        ToastUtils.makeText(ResUtils.getString(R.string.L1invite_str), Toast.LENGTH_SHORT).show();
        // The sheet is closed only after the clipboard write and the toast.
        dismiss();
    }

    /**
     * 邀请同事
     */
    private void shareInviteToWeChat() {
        // 验证是否已经安装微信
        boolean b = WechatChecker.isWechatInstalled(mContext) ;
        // When the check fails, only a toast is shown and the sheet stays open, since dismiss()
        // below is not reached.
        if (!b) {
            ToastUtils.makeText(getResources().getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
            return;
        }
        ShareHelper shareHelper = new ShareHelper();
        String title = MeetingConfig.USER_NAME + "邀请您加入一场会议";
        String shareContent = "会议正在进行中，请尽快加会\n\n会议号：" + MeetingConfig.MEETING_NUMBER;
        // The card opens JOIN_URL and shows the title and meeting number; the password is not sent
        // in this path.
        shareHelper.shareWeb(0, mContext, MeetingConfig.JOIN_URL, title, shareContent);
        dismiss();
    }

    /**
     * Closes the sheet before showing the dialog, so the dialog stands on its own. The dialog is
     * created once and reused; if it is already showing, the call does nothing. Its texts and
     * listener are set again on every call, so the listener always captures the latest type (0 for
     * share, anything else for copy).
     */
    private void showLockDialog(int type) {
        dismiss();
        if (lockDialog == null) {
            lockDialog = new ConfirmDialog(mContext, R.style.MyDialog);
        }
        if (!lockDialog.isShowing()) {
            if (type == 0) {
                lockDialog.setButtonTexts(ResUtils.getString(R.string.txt_cancel_invite), ResUtils.getString(R.string.txt_unlock_invite));
                lockDialog.setTitle(ResUtils.getString(R.string.txt_lock_meeting_invite));
                lockDialog.setTips(ResUtils.getString(R.string.tip_lock_meeting_invite));
            } else {
                lockDialog.setButtonTexts(ResUtils.getString(R.string.txt_cancel_copy), ResUtils.getString(R.string.txt_unlock_copy));
                lockDialog.setTitle(ResUtils.getString(R.string.txt_lock_meeting_copy));
                lockDialog.setTips(ResUtils.getString(R.string.tip_lock_meeting_copy));
            }
            lockDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                    // Cancel only forwards to the outside listener; the meeting stays locked and
                    // no invite is sent.
                    if (lockDialogListener != null) lockDialogListener.onCancel();
                }

                @Override
                public void onConfirm() {
                    if (meetingService != null) {
                        // If unlocking returns anything other than SDKERR_SUCCESS, or
                        // meetingService is null, neither the outside listener nor the invite
                        // action runs.
                        MobileRTCSDKError error = meetingService.lockMeeting(false);
                        if (error == MobileRTCSDKError.SDKERR_SUCCESS) {
                            if (lockDialogListener != null) lockDialogListener.onConfirm();
                            if (type == 0) {
                                shareInviteToWeChat();
                            } else {
                                copyInviteText();
                            }
                        }
                    }
                }
            });
            lockDialog.show();
        }
    }

    public void setLockDialogListener(ConfirmDialog.ConfirmDialogListener lockDialogListener) {
        this.lockDialogListener = lockDialogListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

}
