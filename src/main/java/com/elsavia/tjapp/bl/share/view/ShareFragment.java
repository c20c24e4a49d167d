/*
 * Offers the share choices as a bottom fragment configured from a ShareInfo. The two-argument
 * constructor stores the activity and the info and runs initData, which copies type, audio name
 * and path and creates the Tencent API. The no-argument constructor leaves those fields at their
 * defaults. initView finds four rows in contentView and registers them. onClick then picks a file
 * or web share by shareType, reports the channel for web shares and dismisses. QQ outcomes come
 * back through the IUiListener methods.
 */
package com.elsavia.tjapp.bl.share.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import log.AppLogger;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import app.share.FileShare;
import app.share.QqShare;
import app.share.TencentSdkFactory;
import app.share.WxShare;

import java.util.HashMap;

public class ShareFragment extends BaseBottomFragment implements View.OnClickListener, IUiListener {
    //微信
    private LinearLayout wxLayout;
    //QQ
    private LinearLayout qqLayout;
    //朋友圈
    private LinearLayout wxPyqLayout;
    //取消
    private LinearLayout cancelLayout;


    private ShareInfo shareInfo = null;
    private Tencent shareHelper;
    private Activity activity;
    /**
     * Copied from shareInfo in initData. The value 1 sends the file at sharePath; anything else
     * shares shareInfo as a page.
     */
    private int shareType = 0;

    private String audioName;
    private String sharePath;

    /**
     * Read by getLayoutId: 0 picks activity_share and any other value picks activity_share_my.
     */
    public int layoutMode = 0;

    public ShareFragment() {
    }

    /**
     * Replaces shareInfo only. shareType, audioName and sharePath keep the values that initData
     * copied.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void initView() {
        wxLayout = (LinearLayout) contentView.findViewById(R.id.share_wx);
        qqLayout = (LinearLayout) contentView.findViewById(R.id.share_qq);
        wxPyqLayout = (LinearLayout) contentView.findViewById(R.id.share_wx_pyq);
        cancelLayout = (LinearLayout) contentView.findViewById(R.id.share_cancel);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wxPyqLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    /**
     * 分享到 qq 空间
     */
    private void shareToQzone() {
    }

    private void shareWeb(int event) {
        // Returns quietly when no ShareInfo was supplied.
        if (shareInfo == null) {
            return;
        }
        WxShare wxShare = new WxShare();
        String summary = shareInfo.getTitle();
        wxShare.shareWebpageToWx(event, getContext(), shareInfo.getTargetUrl(), summary,shareInfo.getContent());
    }

    private void saveLocal() {
        if (FileShare.saveFileToDir(getActivity(), sharePath, audioName)) {
            ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.share_success_tips_prefix) + AppConfig.getSharePath() + audioName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * shareHelper is created even when shareInfo is null. Because it is built from activity, that
     * field must be set first.
     */
    private void initData() {
        if (shareInfo != null) {
            shareType = shareInfo.getType();
            audioName = shareInfo.getAudioname();
            sharePath = shareInfo.getPath();
        }
        shareHelper = TencentSdkFactory.createTencentApi(activity);
    }

    private void shareQqFile() {
        FileShare.shareFileToQq(activity, sharePath);
    }

    private void shareWxFile() {
        FileShare.shareFileToWx(activity, sharePath);
    }


    /**
     * 分享到 QQ
     */
    private void shareToQq() {
        if (shareHelper != null) {
            QqShare.shareWebToQq(activity,shareHelper,shareInfo,this);
        }
    }

    @Override
    public int getLayoutId() {
        return layoutMode == 0 ? R.layout.activity_share : R.layout.activity_share_my;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_qq) {
            if (shareType == 1) {
                shareQqFile();
            } else {
                recordShareEvent("0");
                shareToQq();
            }
            dismiss();
        } else if (v.getId() == R.id.share_wx) {
            if (shareType == 1) {
                shareWxFile();
            } else {
                recordShareEvent("1");
                shareWeb(0);
            }
            dismiss();
        } else if (v.getId() == R.id.share_qq_zone) {
            if (shareType == 1) {
                shareQqFile();
            } else {
                shareToQzone();
            }
            dismiss();
        } else if (v.getId() == R.id.share_wx_pyq) {
            recordShareEvent("2");
            shareWeb(1);
            dismiss();
        } else if (v.getId() == R.id.share_cancel) {
            dismiss();
        } else if (v.getId() == R.id.share_local) {
            saveLocal();
            dismiss();
        }
    }

    /**
     * 上报分享渠道
     */
    private void recordShareEvent(String share) {
        // The channel goes in d_share: "0" for QQ, "1" for the share_wx item and "2" for
        // share_wx_pyq. File shares, QQ zone, local save and cancel send nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("d_share", share);
        IDataUtils.reportEvent(getActivity(), "FD07001", params);
    }

    @Override
    public void onWarning(int warn) {

    }

    @Override
    public void onComplete(Object complete) {
        AppLogger.error("分享完成", "---");
    }

    @Override
    public void onCancel() {
        AppLogger.error("分享取消", "---");
    }

    @Override
    public void onError(UiError error) {
        // Only the error callback tells the user. Completion and cancel are only logged.
        ToastUtils.makeCustomToast("无法打开分享应用!", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("ValidFragment")
    public ShareFragment(Activity activity,ShareInfo shareInfo) {
        // initData runs last because it reads the activity and shareInfo set just above.
        setArguments(null);
        this.activity = activity;
        this.shareInfo = shareInfo;
        initData();
    }

}
