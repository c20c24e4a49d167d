/*
 * Bottom sheet that shares one ShareInfo to QQ, WeChat chat or WeChat moments, or hands a "more"
 * tap back to the caller. The constructors copy type, audio name and path out of the ShareInfo and
 * build a Tencent API object; initView wires the buttons, an optional transfer row with a switch,
 * and a help icon. For QQ and WeChat, type 1 sends the file at path, type 2 sends the content as
 * text, and any other type shares a webpage and reports the channel. Moments has no file branch,
 * so type 1 there takes the webpage route. Each channel then notifies the listener and dismisses
 * the sheet.
 */
package com.elsavia.tjapp.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.dialog.TjDialog;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.iflytek.common.view.SwitchButtonNew;

import log.AppLogger;
import app.share.FileShare;
import app.share.QqShare;
import app.share.TencentSdkFactory;
import app.share.WxShare;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;

public class ShareMoreFragment extends BaseBottomFragment implements View.OnClickListener, IUiListener {
    /**
     * Host activity used for file, QQ and dialog calls; it stays null when the no-arg constructor
     * is used.
     */
    private Activity activity;

    /**
     * When true, initView makes the transfer row holding the save-config switch visible; otherwise
     * that row keeps its layout visibility.
     */
    private boolean showTransfer = false;

    private LinearLayout llShareWechat;
    private LinearLayout llShareQq;
    private LinearLayout llShareCircle;
    private LinearLayout llShareMore;
    private View shareCancel;
    private ConstraintLayout clTransfer;
    private SwitchButtonNew switchSaveConfig;
    private ShareInfo shareInfo = null;
    private String path;
    private String audioName;
    ShareActionListener shareListener;
    private ImageView ivTip;
    /**
     * Read once in initView, so it must be set before the view is built: "notSupport" turns the
     * switch on, any other non-empty value turns it off, and null or empty leaves it alone.
     */
    private String supportStatus;
    /*
     * 1， 文件
     * 2， 文字
     * */
    private int shareType = 0;
    public int defaultShareType = 0;
    /**
     * Built from the host activity in initData; while null, the QQ text and QQ webpage shares do
     * nothing.
     */
    private Tencent shareHelper;

    public ShareMoreFragment() {
    }

    /**
     * sceneType is 0 from the WeChat button and 1 from the moments button. Nothing is sent without
     * a ShareInfo.
     */
    private void shareToPlatform(int sceneType) {
        if (shareInfo == null) {
            return;
        }
        WxShare wxShare = new WxShare();
        String title = shareInfo.getTitle();
        wxShare.shareWebpageToWx(sceneType, getContext(), shareInfo.getTargetUrl(), title, shareInfo.getContent());
    }

    private void shareFileToQq() {
        FileShare.shareFileToQq(activity, path);
    }

    private void shareFileToWechat() {
        FileShare.shareFileToWx(activity, path);
    }

    private void shareViaSdk() {
        if (shareHelper != null) {
            // Passes this fragment as the SDK callback, so onComplete, onError and onCancel
            // receive the result of this share.
            QqShare.shareWebToQq(activity, shareHelper, shareInfo, this);
        }
    }

    @SuppressLint("ValidFragment")
    public ShareMoreFragment(Activity context, ShareInfo inshareInfo) {
        // Data lives in fields, not in the argument bundle, so a fragment the system recreates
        // through the no-arg constructor has a null activity and ShareInfo.
        setArguments(null);
        activity = context;
        shareInfo = inshareInfo;
        // Must come after the field assignments because initData reads both shareInfo and
        // activity.
        initData();
    }

    @SuppressLint("ValidFragment")
    public ShareMoreFragment(Activity context, ShareInfo inshareInfo, boolean showTransfer) {
        setArguments(null);
        this.activity = context;
        this.shareInfo = inshareInfo;
        this.showTransfer = showTransfer;
        initData();
    }

    public void setShareListener(ShareActionListener listener) {
        this.shareListener = listener;
    }

    public void setSupportStatus(String status) {
        this.supportStatus = status;
    }

    /**
     * Replaces only shareInfo; shareType, path and audioName keep the values cached at
     * construction.
     */
    public void setShareInfo(ShareInfo info) {
        this.shareInfo = info;
    }

    private void showContentTooLongDialog() {
        TjDialog shareHasRightDialog = new TjDialog.Builder(activity).setRightButtonRes(R.string.ok_iknow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setMessageText(getString(R.string.content_too_long))
                .create();
        shareHasRightDialog.show();
    }

    /**
     * With a null ShareInfo, shareType stays 0, which sends every channel to the webpage branch.
     */
    private void initData() {
        if (shareInfo != null) {
            shareType = shareInfo.getType();
            audioName = shareInfo.getAudioname();
            path = shareInfo.getPath();
        }
        this.shareHelper = TencentSdkFactory.createTencentApi(activity);
    }

    private void shareTextToQq() {
        if (shareHelper == null)
            return;

        if (shareInfo == null)
            return;

        // The limit counts UTF-16 chars: 1024 goes through, while 1025 shows the dialog and sends
        // nothing.
        if (shareInfo.getContent().length() > 1024) {
            showContentTooLongDialog();
            return;
        }

        QqShare.shareTextToQq(activity, shareInfo.getContent());
    }

    private void shareTextToWechat() {
        if (shareInfo == null) return;
        if (shareInfo.getContent().length() > 1024) {
            showContentTooLongDialog();
            return;
        }

        WxShare wxShare = new WxShare();
        // The last argument 0 targets a chat; shareTextToCircle passes 1 for moments.
        wxShare.shareTextToWx(getContext(), shareInfo.getContent(), 0);
    }

    private void shareTextToCircle() {
        if (shareInfo == null) return;
        if (shareInfo.getContent().length() > 1024) {
            showContentTooLongDialog();
            return;
        }

        WxShare wxShare = new WxShare();
        wxShare.shareTextToWx(getContext(), shareInfo.getContent(), 1);
    }

    /**
     * Logs event FD07001 with d_share set to the channel code. onClick calls this only on the
     * webpage branch, with "0" for QQ, "1" for WeChat and "2" for moments.
     */
    private void reportShareChannel(String which) {
        HashMap<String, String> map = new HashMap<>();
        map.put("d_share", which);
        IDataUtils.reportEvent(getActivity(), "FD07001", map);
    }

    @Override
    public void initView() {
        llShareWechat = contentView.findViewById(R.id.ll_share_wechat);
        clTransfer = (ConstraintLayout) contentView.findViewById(R.id.cl_share_transfer);
        switchSaveConfig = (SwitchButtonNew) contentView.findViewById(R.id.switch_save_config);
        ivTip = (ImageView) findView(R.id.iv_tip);
        llShareQq = contentView.findViewById(R.id.ll_share_qq);
        llShareCircle = contentView.findViewById(R.id.ll_share_circle);
        llShareMore = contentView.findViewById(R.id.ll_share_more);
        shareCancel = contentView.findViewById(R.id.share_cancel);
        llShareWechat.setOnClickListener(this);
        llShareQq.setOnClickListener(this);
        llShareCircle.setOnClickListener(this);
        shareCancel.setOnClickListener(this);
        llShareMore.setOnClickListener(this);
        if (showTransfer) {
            clTransfer.setVisibility(View.VISIBLE);
        }

        // Forwards each switch flip to the listener as a boolean.
        switchSaveConfig.setOnStateChangedListener(new SwitchButtonNew.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                if (shareListener != null) {
                    shareListener.onSwitchToggled(false);
                }
            }

            @Override
            public void toggleToOn(View view) {
                if (shareListener != null) {
                    shareListener.onSwitchToggled(true);
                }
            }
        });

        if (!TextUtils.isEmpty(supportStatus)) {
            if (supportStatus.equals("notSupport")) {
                switchSaveConfig.setOpened(true);
            } else {
                switchSaveConfig.setOpened(false);
            }
        }

        ivTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onHelpClicked();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_more_dialog;
    }

    /**
     * Does nothing before initView has run, because the switch is still null.
     */
    public void setSwitchOpened(boolean opened) {
        if (switchSaveConfig != null) {
            switchSaveConfig.setOpened(opened);
        }
    }

    @Override
    public void onCancel() {
        AppLogger.error("分享取消", "---");
    }

    @Override
    public void onClick(View v) {
        // Item codes sent to the listener are 1 QQ, 2 WeChat, 3 moments and 4 more; cancel sends
        // none. The code is sent after the share call, even when that call returned early.
        if (v.getId() == R.id.ll_share_qq) {
            if (shareType == 1) {
                shareFileToQq();
            } else if (shareType == 2) {
                shareTextToQq();
            } else {
                reportShareChannel("0");
                shareViaSdk();
            }
            if (shareListener != null) {
                shareListener.onItemClick(1);
            }
            dismiss();
        } else if (v.getId() == R.id.ll_share_wechat) {
            if (shareType == 1) {
                shareFileToWechat();
            } else if (shareType == 2) {
                shareTextToWechat();
            } else {
                reportShareChannel("1");
                shareToPlatform(0);
            }
            if (shareListener != null) {
                shareListener.onItemClick(2);
            }
            dismiss();
        } else if (v.getId() == R.id.ll_share_circle) {
            if (shareType == 2) {
                shareTextToCircle();
            } else {
                reportShareChannel("2");
                shareToPlatform(1);
            }
            if (shareListener != null) {
                shareListener.onItemClick(3);
            }
            dismiss();
        } else if (v.getId() == R.id.share_cancel) {
            dismiss();
        } else if (v.getId() == R.id.ll_share_more) {
            // The "more" entry only notifies the listener and shares nothing itself.
            if (shareListener != null) {
                shareListener.onItemClick(4);
            }
            dismiss();
        }
    }

    @Override
    public void onComplete(Object result) {
        AppLogger.error("分享完成", "---");
    }

    @Override
    public void onError(UiError shareError) {
        // Any SDK error from the QQ webpage share shows the same short toast.
        ToastUtil.makeCustomToast("无法打开分享应用!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWarning(int waringCode) {
    }

    /**
     * Callbacks for the host: which channel was tapped, the switch state, and the help icon.
     */
    public interface ShareActionListener {
        void onItemClick(int type);

        void onSwitchToggled(boolean isOn);

        void onHelpClicked();
    }
}
