/*
 * Presents a bottom sheet that sends one daily-report image to WeChat, QQ, the photo album or the
 * system share chooser, and reports a single outcome through ShareCallback. A click first records
 * an analytics event, then copies the source image once into a share file via prepareShareImage
 * and hands that path to the chosen target. Every exit runs through notifyCallback, whose finished
 * flag lets only the first status through, so the "cancelled" sent by onDismiss after a success or
 * failure is dropped. Saving to the album below Q may pause for the storage permission and resume
 * in onRequestPermissionsResult.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import log.AppLogger;
import app.share.QqShare;
import app.share.ShareFileUtil;
import app.share.TencentSdkFactory;
import app.share.WxApiHolder;
import app.share.WxShare;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Implements IUiListener so the sheet itself can be passed to QqShare as the QQ result listener.
 */
public class DailyReportShareFragment extends BaseBottomFragment implements View.OnClickListener, IUiListener {

    private static final String TAG = "DailyReportShare";
    /**
     * Lets onRequestPermissionsResult tell its own storage request apart from others.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL = 2401;

    /**
     * Stays null when no activity is available or the QQ SDK setup throws; onClick then reports QQ
     * as unavailable.
     */
    private Tencent qqShare;
    private Activity activity;

    private String imagePath;
    private String imageName;

    /**
     * Leaves activity, image path, name and callback unset; initView falls back to getActivity()
     * for the activity.
     */
    public DailyReportShareFragment() {
    }

    @Override
    public void initView() {
        if (activity == null) {
            activity = getActivity();
        }
        contentView.findViewById(R.id.share_wx).setOnClickListener(this);
        contentView.findViewById(R.id.share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.share_album).setOnClickListener(this);
        contentView.findViewById(R.id.share_more).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        // SDK setup failure is logged and tolerated so the other share targets still work.
        if (activity != null) {
            try {
                qqShare = TencentSdkFactory.createTencentApi(activity);
            } catch (RuntimeException e) {
                AppLogger.error(TAG, "Unable to initialize QQ share", e);
            }
        }
    }

    public interface ShareCallback {
        void onResult(String status);
    }

    private ShareCallback callback;
    /**
     * Cached copy from prepareShareImage, reused on later clicks and after the permission prompt.
     */
    private File imageFile;
    /**
     * Set by the first notifyCallback; guards against reporting more than one status.
     */
    private boolean finished;

    @SuppressLint("ValidFragment")
    public DailyReportShareFragment(Activity activity, String imagePath, String imageName,
                                    ShareCallback callback) {
        super();
        this.activity = activity;
        this.imagePath = imagePath;
        this.imageName = imageName;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_report_share;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
            return;
        }

        // The analytics event is sent before the image check, so clicks that then fail are counted
        // too; the close button never reaches here.
        int shareType = toShareType(id);
        if (shareType >= 0) {
            trackShareClick(shareType);
        }

        // Without an activity or a readable, non-empty source file no target can be opened, so the
        // sheet reports failure and dismisses.
        if (activity == null || getExistingImage() == null) {
            reportFailure("Daily report image is unavailable", null);
            return;
        }

        try {
            File shareFile = prepareShareImage();
            String path = shareFile.getAbsolutePath();
            if (id == R.id.share_wx) {
                if (!isWeChatSupported()) {
                    reportFailure("WeChat share is unavailable", null);
                    return;
                }
                new WxShare().shareImageToWx(activity, path, 0);
            } else if (id == R.id.share_qq) {
                if (qqShare == null) {
                    reportFailure("QQ share is unavailable", null);
                    return;
                }
                QqShare.shareAudioToQq(activity, qqShare, path, this);
            } else if (id == R.id.share_album) {
                saveImageToAlbum(shareFile);
                return;
            } else if (id == R.id.share_more) {
                ShareFileUtil.shareFileChooser(activity, path);
            } else {
                return;
            }

            // Reaching here means the target app or chooser was launched, not that the share
            // finished; the dismiss then triggers onDismiss, whose "cancelled" is ignored.
            notifyCallback("opened");
            dismiss();
        } catch (IOException e) {
            reportFailure("Unable to prepare daily report share image", e);
        } catch (RuntimeException e) {
            reportFailure("Unable to open daily report share target", e);
        }
    }

    @Override
    public void onComplete(Object o) {
        AppLogger.debug(TAG, "QQ share callback completed");
    }

    @Override
    public void onError(UiError shareError) {
        AppLogger.error(TAG, "QQ share callback failed");
        if (activity != null) {
            ToastUtil.makeCustomToast(
                            activity.getString(R.string.daily_report_share_action_failed),
                            Toast.LENGTH_SHORT)
                    .show();
        }
        // Ignored if a status was already reported, for example "opened" right after the QQ share
        // was launched.
        notifyCallback("failed");
    }

    @Override
    public void onWarning(int i) {
        AppLogger.warn(TAG, "QQ share warning: " + i);
    }

    @Override
    public void onCancel() {
        AppLogger.debug(TAG, "QQ share callback cancelled");
        notifyCallback("cancelled");
    }

    /**
     * Closing the sheet by any means counts as cancelled unless a status was already sent.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        notifyCallback("cancelled");
        super.onDismiss(dialog);
    }

    private void saveImageToAlbum(File source) {
        if (needsStoragePermission()) {
            requestPermissions(
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_WRITE_EXTERNAL);
            return;
        }
        finishSaveImage(source);
    }

    /**
     * Only below Q (API 29) and only when WRITE_EXTERNAL_STORAGE is not yet granted; the
     * MediaStore branch used from Q on asks for nothing.
     */
    private boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && activity != null
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_WRITE_EXTERNAL) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, is treated as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                // prepareShareImage returns the cached copy if the click already made one.
                finishSaveImage(prepareShareImage());
            } catch (Exception e) {
                reportFailure("Unable to prepare daily report image", e);
            }
        } else {
            reportFailure("Daily report album permission denied", null);
        }
    }

    private void finishSaveImage(File source) {
        if (!saveImageToGallery(source)) {
            reportFailure("Unable to save daily report image", null);
            return;
        }

        ToastUtil.postShortCustomToast(getString(R.string.daily_report_share_saved));
        notifyCallback("opened");
        dismiss();
    }

    private File prepareShareImage() throws IOException {
        // Reuses the copy only while it still exists with content; otherwise a fresh copy is made
        // from the source image.
        if (imageFile != null && imageFile.isFile() && imageFile.length() > 0L) {
            return imageFile;
        }

        imageFile = ShareFileCopier.copyToShareFile(
                getExistingImage(), imageName, System.currentTimeMillis());
        return imageFile;
    }

    private File getExistingImage() {
        if (imagePath == null || imagePath.trim().isEmpty()) {
            return null;
        }
        File source = new File(imagePath);
        // A missing or blank path, a directory or a zero-length file all count as no image.
        return source.isFile() && source.length() > 0L ? source : null;
    }

    private boolean isWeChatSupported() {
        try {
            IWXAPI api = WxApiHolder.getApi(activity);
            // Requires WeChat to be installed and to report an API level of at least
            // TIMELINE_SUPPORTED_SDK_INT; any SDK exception counts as unsupported.
            return api != null
                    && api.isWXAppInstalled()
                    && api.getWXAppSupportAPI()
                    >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "Unable to query WeChat share support", e);
            return false;
        }
    }

    /**
     * Maps buttons to the analytics type codes 0, 2, 3 and 4; -1 means no event is sent.
     */
    private int toShareType(int viewId) {
        if (viewId == R.id.share_wx) {
            return 0;
        }
        if (viewId == R.id.share_qq) {
            return 2;
        }
        if (viewId == R.id.share_album) {
            return 3;
        }
        if (viewId == R.id.share_more) {
            return 4;
        }
        return -1;
    }

    // From Q on the image goes through MediaStore as a pending entry; before that it is copied
    // into the public Pictures folder and announced to the media scanner.
    private boolean saveImageToGallery(File source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri destination = null;
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, source.getName());
                // The MIME type is fixed to JPEG whatever the copied file holds.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // IS_PENDING 1 keeps the entry hidden from other apps until writing finishes.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
                destination = activity.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (destination == null) {
                    return false;
                }
                try (OutputStream output = activity.getContentResolver().openOutputStream(destination);
                     InputStream input = new FileInputStream(source)) {
                    if (output == null) {
                        throw new IllegalStateException("Unable to open album output stream");
                    }
                    copyStream(input, output);
                }
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                // Publishing must update exactly one row; any other count is treated as failure
                // and the entry is deleted.
                if (activity.getContentResolver().update(destination, values, null, null) != 1) {
                    throw new IllegalStateException("Unable to publish daily report image");
                }
                return true;
            } catch (Exception e) {
                AppLogger.error(TAG, "Unable to save daily report image", e);
                // Removes the pending entry so a half-written image is not left in the album.
                cleanupFailedSave(destination, null);
                return false;
            }
        }

        File target = null;
        try {
            File directory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            if (!directory.exists() && !directory.mkdirs()) {
                return false;
            }
            // Uses the share file's name, so an existing picture with the same name is
            // overwritten.
            target = new File(directory, source.getName());
            try (InputStream input = new FileInputStream(source);
                 OutputStream output = new FileOutputStream(target)) {
                copyStream(input, output);
            }
            // Asks the media scanner to index the new file so gallery apps list it.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(target)));
            return true;
        } catch (Exception e) {
            AppLogger.error(TAG, "Unable to save daily report image", e);
            cleanupFailedSave(null, target);
            return false;
        }
    }

    private static void copyStream(InputStream input, OutputStream output) throws Exception {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at end of stream; each pass writes only the count bytes actually read.
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        output.flush();
    }

    /**
     * First caller wins: later statuses such as onDismiss's "cancelled" are dropped, and a null
     * callback still marks the sheet finished.
     */
    private void notifyCallback(String status) {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onResult(status);
        }
    }

    /**
     * Logs, shows a toast, reports "failed" and closes the sheet; the onDismiss that follows
     * cannot override the failure.
     */
    private void reportFailure(String message, Throwable throwable) {
        if (throwable == null) {
            AppLogger.error(TAG, message);
        } else {
            AppLogger.error(TAG, message, throwable);
        }
        showShareFailure();
        notifyCallback("failed");
        dismiss();
    }

    private void showShareFailure() {
        if (activity != null) {
            ToastUtil.postShortCustomToast(
                    activity.getString(R.string.daily_report_share_action_failed));
        }
    }

    private void cleanupFailedSave(Uri destination, File target) {
        if (destination != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                activity.getContentResolver().delete(destination, null, null);
            } catch (RuntimeException e) {
                AppLogger.error(TAG, "Unable to remove pending daily report image", e);
            }
        }
        // Deletes a partially written file; a failed delete is only logged.
        if (target != null && target.exists() && !target.delete()) {
            AppLogger.error(TAG, "Unable to remove incomplete daily report image");
        }
    }

    /**
     * type carries the code from toShareType.
     */
    private void trackShareClick(int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        IDataUtils.reportEventInModule(
                "H23",
                "H230005",
                params);
    }
}
