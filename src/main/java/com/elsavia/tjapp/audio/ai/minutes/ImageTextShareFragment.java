/*
 * Bottom sheet that shares a generated image to WeChat chat, WeChat timeline, QQ, the system album
 * or the system share chooser, optionally using a QR-code variant of the image instead. The
 * constructor decides once whether the QR variant is usable, and the on-screen switch flips
 * qrSwitchOn, which getActiveImagePath reads to pick the file. A click maps the view id to a
 * ShareTarget, reports analytics, may post a ShareEvent, then either hands the target to the
 * ShareTargetListener or shares directly. The listener can call onShareTargetSelected to share the
 * plain image afterwards; Tencent callbacks only react to errors.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.iflytek.common.view.SwitchButtonNew;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.markdown.StorageConstants;
import app.share.QqShare;
import app.share.ShareFileUtil;
import app.share.TencentSdkFactory;
import app.share.WxShare;
import entity.ShareEvent;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

/**
 * 图文（图片）一键分享
 */
public class ImageTextShareFragment extends BaseBottomFragment implements View.OnClickListener, IUiListener {

    /**
     * Used as the context for the share helpers, the content resolver and the media scanner
     * broadcast.
     */
    private final Activity activity;
    private final ShareTargetListener targetListener;

    private final String imagePath;
    private final String qrImagePath;
    private final String shareTitle;
    private final String shareDesc;
    private final String shareUrl;

    /**
     * Fixed at construction; qrSwitchOn below is the user's mutable choice and starts equal to it,
     * so it is false whenever the QR variant is unusable.
     */
    private final boolean qrAvailable;
    private boolean qrSwitchOn;

    /**
     * Declaration order matches the analytics codes 0 to 4 assigned in toShareCode.
     */
    public enum ShareTarget {
        WX_SESSION,
        WX_TIMELINE,
        QQ,
        ALBUM,
        MORE
    }

    public interface ShareTargetListener {
        void onShareTarget(ShareTarget shareTarget);
    }

    /**
     * May be null; the QQ branch of performShare checks for that before sharing.
     */
    private Tencent shareContent;

    @SuppressLint("ValidFragment")
    public ImageTextShareFragment(Activity activity, String imagePath, String qrImagePath, boolean qrAvailable,
                                  ShareTargetListener targetListener,
                                  String shareTitle, String shareDesc, String shareUrl) {
        // All state is held in final fields set here, not in the arguments bundle.
        setArguments(null);
        this.activity = activity;
        this.imagePath = imagePath;
        this.qrImagePath = qrImagePath;

        // An empty path yields no File, so the QR variant counts only if the caller allows it and
        // the file exists and is non-empty; for example a flag of true with a zero-length file
        // gives false.
        File qrFile = TextUtils.isEmpty(qrImagePath) ? null : new File(qrImagePath);
        this.qrAvailable = qrAvailable && qrFile != null && qrFile.exists() && qrFile.length() > 0;
        this.targetListener = targetListener;

        // Normalised to "" so postShareEvent's title check and ShareEvent never see null.
        this.shareTitle = emptyIfNull(shareTitle);
        this.shareDesc = emptyIfNull(shareDesc);
        this.shareUrl = emptyIfNull(shareUrl);

        this.qrSwitchOn = this.qrAvailable;

        shareContent = TencentSdkFactory.createTencentApi(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_text_share;
    }

    @Override
    public void initView() {
        contentView.findViewById(R.id.share_wx).setOnClickListener(this);
        contentView.findViewById(R.id.share_wx_pyq).setOnClickListener(this);
        contentView.findViewById(R.id.share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.share_album).setOnClickListener(this);
        contentView.findViewById(R.id.share_more).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        LinearLayout layoutQrSwitch = (LinearLayout) contentView.findViewById(R.id.layout_qr_switch);
        SwitchButtonNew switchQr = (SwitchButtonNew) contentView.findViewById(R.id.switch_qr_share);

        // Hiding the row when the QR variant is unusable means the switch can only change
        // qrSwitchOn when qrAvailable is true.
        layoutQrSwitch.setVisibility(qrAvailable ? View.VISIBLE : View.GONE);
        switchQr.setOpened(qrSwitchOn);
        switchQr.setOnStateChangedListener(new SwitchButtonNew.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                setQrSwitch(switchQr, false);
            }

            @Override
            public void toggleToOn(View view) {
                setQrSwitch(switchQr, true);
            }
        });
    }

    /**
     * Keeps the widget state, the field read by getActiveImagePath and the analytics report in
     * step for each toggle.
     */
    private void setQrSwitch(SwitchButtonNew switchButton, boolean isOpen) {
        switchButton.setOpened(isOpen);
        qrSwitchOn = isOpen;
        reportQrSwitch(isOpen);
    }

    /**
     * Reports "1" for on and "0" for off under event AIM0011.
     */
    private void reportQrSwitch(boolean isOpen) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", isOpen ? "1" : "0");
        IDataUtils.reportEventInModule("AIM", "AIM0011", map);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Close returns before any reporting; an unknown id is ignored. Analytics and the ShareEvent
     * fire before any file check, so they are sent even when the share later stops with a
     * missing-file toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        trackClick("click", id);
        if (id == R.id.iv_close) {
            dismiss();
            return;
        }

        ShareTarget target = toShareTarget(id);
        if (target == null) {
            return;
        }
        reportShareClick(toShareCode(target));
        postShareEvent();

        // A true result means the listener took over (or a toast was shown), so the direct share
        // is skipped.
        if (handleCustomShare(target)) {
            return;
        }
        performShare(target);
    }

    private ShareTarget toShareTarget(int viewId) {
        if (viewId == R.id.share_wx) {
            return ShareTarget.WX_SESSION;
        }
        if (viewId == R.id.share_wx_pyq) {
            return ShareTarget.WX_TIMELINE;
        }
        if (viewId == R.id.share_qq) {
            return ShareTarget.QQ;
        }
        if (viewId == R.id.share_album) {
            return ShareTarget.ALBUM;
        }
        if (viewId == R.id.share_more) {
            return ShareTarget.MORE;
        }
        return null;
    }

    /**
     * Numeric codes sent as the "type" analytics value, e.g. QQ becomes "2".
     */
    private int toShareCode(ShareTarget target) {
        switch (target) {
            case WX_SESSION:
                return 0;
            case WX_TIMELINE:
                return 1;
            case QQ:
                return 2;
            case ALBUM:
                return 3;
            case MORE:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Only when the QR variant is both usable and switched on, and a title exists; with the switch
     * off nothing is posted.
     */
    private void postShareEvent() {
        if (qrAvailable && qrSwitchOn && !TextUtils.isEmpty(shareTitle)) {
            EventBus.getDefault().post(new ShareEvent(shareTitle, shareDesc, shareUrl));
        }
    }

    /**
     * Sends the target code plus whether the QR switch was on at click time.
     */
    private void reportShareClick(int type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", type + "");
        hashMap.put("qrType", qrSwitchOn ? "1" : "0");
        IDataUtils.reportEventInModule("AIM", "AIM0006", hashMap);
    }

    /**
     * Checks the original image path, not the active one. When SelectBool.onlyFirstSet rejects the
     * three flags, false is returned and onClick falls through to performShare.
     */
    private boolean handleCustomShare(ShareTarget target) {
        // 根据二维码开关与原图状态决定是否交给监听器处理
        boolean hasFile = isValidFile(getOriginalFile());
        if (!SelectBool.onlyFirstSet(qrAvailable, qrSwitchOn, hasFile)) {
            return false;
        }
        // Without a listener the click is still consumed and only the missing-image toast is
        // shown.
        if (this.targetListener == null) {
            ToastUtil.postShortCustomToast("图片文件不存在");
            return true;
        }
        targetListener.onShareTarget(target);
        return true;
    }

    private void trackClick(String action, int itemId) {
        String shareFilePath = getActiveImagePath();
    }

    private File getOriginalFile() {
        return TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
    }

    /**
     * Every branch except ALBUM verifies the active image first and returns without dismissing
     * when it is missing, so the sheet stays open. The int passed to shareImageToWx is 0 for chat
     * and 1 for timeline.
     */
    private void performShare(ShareTarget target) {
        if (target == ShareTarget.WX_SESSION) {
            if (!checkImageExists()) {
                return;
            }
            WxShare wxShare = new WxShare();
            wxShare.shareImageToWx(activity, getActiveImagePath(), 0);
            dismiss();
        } else if (target == ShareTarget.WX_TIMELINE) {
            if (!checkImageExists()) {
                return;
            }
            WxShare wxShare = new WxShare();
            wxShare.shareImageToWx(activity, getActiveImagePath(), 1);
            dismiss();
        } else if (target == ShareTarget.QQ) {
            if (!checkImageExists()) {
                return;
            }
            // With no Tencent API nothing is sent, yet the sheet is still dismissed.
            if (shareContent != null) {
                QqShare.shareAudioToQq(activity, shareContent, getActiveImagePath(), this);
            }
            dismiss();
        } else if (target == ShareTarget.ALBUM) {
            // The album save does its own validity check and toasts its own result, so the sheet
            // is dismissed in every case.
            saveImageToAlbum();
            dismiss();
        } else if (target == ShareTarget.MORE) {
            if (!checkImageExists()) {
                return;
            }
            ShareFileUtil.shareFileChooser(activity, getActiveImagePath());
            dismiss();
        }
    }

    /**
     * Saves the active image (QR or plain) into the gallery, with one path below Android Q and a
     * MediaStore insert-and-copy path from Q on; any exception ends in the failure toast.
     */
    private void saveImageToAlbum() {
        File shareFile = getShareFile();
        if (!isValidFile(shareFile)) {
            ToastUtil.postShortCustomToast("图片文件不存在");
            return;
        }

        String absolutePath = shareFile.getAbsolutePath();
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            //low API
            if (sdkInt < Build.VERSION_CODES.Q) {
                try {
                    //把文件插入到系统图库
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), absolutePath, shareFile.getName(), null);
                    // The media scanner broadcast is sent only when StorageConstants reports
                    // legacy storage for this SDK level.
                    if (StorageConstants.isLegacyStorage(sdkInt)) {
                        // 最后通知图库更新
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(shareFile)));
                    }
                    ToastUtil.postShortCustomToast("已保存到相册");
                } catch (Exception e) {
                    ToastUtil.postShortCustomToast("保存失败");
                }
                return;
            }

            // DATE_TAKEN is stored in milliseconds while DATE_ADDED and DATE_MODIFIED are in
            // seconds, e.g. 12,345 ms gives 12 s.
            Long systemTime = System.currentTimeMillis();
            long dateSeconds = systemTime / 1000;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, shareFile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // The row is placed under the folder returned by
            // StorageConstants.getPicturesDirectory, with a fixed PNG MIME type.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, StorageConstants.getPicturesDirectory());
            values.put(MediaStore.MediaColumns.DATE_TAKEN, systemTime);
            values.put(MediaStore.MediaColumns.DATE_ADDED, dateSeconds);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSeconds);
            // IS_PENDING 1 keeps the new entry hidden from other apps until the bytes are written
            // and it is cleared below.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

            ContentResolver resolver = activity.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The resolver may return null when the row cannot be created; that is reported as a
            // failed save.
            if (insertUri == null) {
                ToastUtil.postShortCustomToast("保存失败");
                return;
            }

            // Try-with-resources closes both streams even on failure; a null output stream is
            // turned into an exception so the outer catch reports failure.
            try (java.io.OutputStream os = resolver.openOutputStream(insertUri);
                 java.io.FileInputStream fis = new java.io.FileInputStream(shareFile)) {
                if (os == null) {
                    throw new IllegalStateException("openOutputStream returned null");
                }
                // Copies in 8 KB chunks until read returns -1 at end of file.
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            }

            // The same ContentValues object is reused, so it is cleared first; setting IS_PENDING
            // to 0 publishes the finished image.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, systemTime);
            values.put(MediaStore.MediaColumns.DATE_ADDED, dateSeconds);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSeconds);
            resolver.update(insertUri, values, null, null);
            ToastUtil.postShortCustomToast("已保存到相册");
        } catch (Exception e) {
            ToastUtil.postShortCustomToast("保存失败");
        }
    }

    private File getShareFile() {
        String filePath = getActiveImagePath();
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    /**
     * The QR path is returned only when the QR variant is usable and the switch is on; otherwise
     * the plain image path.
     */
    private String getActiveImagePath() {
        return (this.qrSwitchOn && this.qrAvailable) ? this.qrImagePath : this.imagePath;
    }

    private boolean hasImageFile() {
        return isValidFile(getShareFile());
    }

    /**
     * A file counts only if it exists and has at least one byte.
     */
    private boolean isValidFile(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * Shows the missing-image toast as a side effect, so callers just return on false.
     */
    private boolean checkImageExists() {
        if (!hasImageFile()) {
            ToastUtil.postShortCustomToast("图片文件不存在");
            return false;
        }
        return true;
    }

    /**
     * Treats both null and "" as empty, returning "".
     */
    private String emptyIfNull(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError shareError) {
        // Only errors give feedback; onComplete and onWarning do nothing.
        ToastUtil.makeCustomToast("分享失败", 0).show();
    }

    @Override
    public void onWarning(int i) {

    }

    /**
     * Enters performShare directly, skipping onClick, so no analytics or ShareEvent are sent, and
     * qrSwitchOn stays false for later clicks while the switch widget is not updated.
     */
    public void onShareTargetSelected(ShareTarget target) {
		// 不携带二维码图片
        this.qrSwitchOn = false;
        performShare(target);
    }
}
