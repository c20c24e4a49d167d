/*
 * Copies a file into the app's share directory, or hands it to QQ or WeChat through an explicit
 * ACTION_SEND intent that carries a FileProvider content URI. Both share methods take the text
 * after the last character 46 in the path as the extension and look up its MIME type with
 * MimeTypeMap. The static reportEnabled flag gates every call to reportShareResult, so no outcome
 * event is sent unless setReportEnabled(true) runs first. Most failures are signalled by toasts,
 * not by return values: the share methods return false only when the file is missing.
 */
package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import log.AppLogger;

import java.io.File;
import java.util.HashMap;

public class FileShare {

    /**
     * Static and shared by all callers; it stays false until setReportEnabled turns it on.
     */
    private static boolean reportEnabled = false;

    /**
     * Sends event FD06002 with d_outcome_out set to "1" on success or "0" on failure.
     */
    private static void reportShareResult(Context mContext, boolean isSuccess) {
        HashMap<String,String> map = new HashMap<>();
        if(isSuccess) {
            map.put("d_outcome_out", "1");
        } else {
            map.put("d_outcome_out", "0");
        }
        IDataUtils.reportEvent(mContext, "FD06002", map);
    }

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    /**
     * Returns false for an empty path or a missing source file; otherwise it returns the copy
     * result and reports that result when reporting is enabled.
     */
    public static boolean saveFileToDir(Activity mContext,String filePath, String fileName) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if(!file.exists()) {
            return false;
        }
        File shareDir = new File(AppConfig.getSharePath());
        // mkdir creates only the last directory level, so the parent of the share path must
        // already exist.
        if(!shareDir.exists()) {
            shareDir.mkdir();
        }
        // The copy lands in the share directory under the caller's fileName, not under the source
        // file's own name.
        File shareFile = new File(shareDir.toString(),fileName);
        // The source comes first, the destination second.
        boolean isSuccess = FileUtils3.copyFile(filePath, shareFile.toString());
        if(reportEnabled) {
            if (isSuccess) {
                reportShareResult(mContext, true);
            } else {
                reportShareResult(mContext, false);
            }
        }
        return isSuccess;
    }

    /**
     * An empty path returns true without doing anything, a missing file returns false, and every
     * other case returns true, even when QQ cannot be found.
     */
    public static boolean shareFileToQq(Activity mContext, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(filePath);
        String tmpExt = "";
        // With no character 46 in the path, tmpExt stays empty and the MIME lookup is skipped, so
        // the type stays "".
        int projectIndex = filePath.lastIndexOf(46);
        if (projectIndex >= 0) {
            tmpExt = filePath.substring(projectIndex + 1);
        }
        String mimeType = "";
        if (!StringUtil.isEmpty(tmpExt)) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(tmpExt);
        }
        AppLogger.error("--ext-", mimeType + "");
        intent.setType(mimeType);
        if (file.exists()) {
            // The file must lie under a path configured for this FileProvider authority; otherwise
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(mContext, "com.elsavia.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The explicit QQ component means only that one activity can receive the intent.
            intent.setClassName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            // resolveActivity returns null when QQ or that activity is not present; that case
            // shows the no_app toast and reports a failure.
            if (mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    != null) {
                try {
                    mContext.startActivity(intent);
                    if(reportEnabled) {
                        reportShareResult(mContext, true);
                    }
                } catch (ActivityNotFoundException e) {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.no_app), Toast.LENGTH_SHORT).show();
                    if(reportEnabled) {
                        reportShareResult(mContext, false);
                    }
                }
            } else {
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.no_app), Toast.LENGTH_SHORT).show();
                if(reportEnabled) {
                    reportShareResult(mContext, false);
                }

            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * The whole body sits inside a try, so any exception shows the audio_not_exit toast and
     * reports a failure. The method returns true in every case except a missing file.
     */
    public static boolean shareFileToWx(Activity mContext, String filePath) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                return true;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.audio_not_exit));
                return false;
            }
            String tmpExt = "";
            int projectIndex = filePath.lastIndexOf(46);
            if (projectIndex >= 0) {
                tmpExt = filePath.substring(projectIndex + 1);
            }
            String mimeType = "";
            if (!StringUtil.isEmpty(tmpExt)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(tmpExt);
            }
            // An unmapped extension yields null from MimeTypeMap; mapping it to "" keeps the
            // contains checks below from throwing.
            if (mimeType == null) {
                mimeType = "";
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (mimeType.contains("audio")) {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(mContext, "audio/*", file));
                intent.setType("*/*");
            } else if (mimeType.contains("video")) {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(mContext, "video/*", file));
                intent.setType(mimeType);
            } else if (mimeType.contains("text")) {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(mContext, "text/plain", file));
                intent.setType(mimeType);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(mContext, "*/*", file));
                intent.setType("*/*");
            }
            // The intent targets WeChat's ShareImgUI directly rather than offering a chooser.
            intent.setComponent(new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI"));
            if (mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    != null) {
                try {
                    mContext.startActivity(intent);
                    if(reportEnabled) {
                        reportShareResult(mContext, true);
                    }
                } catch (ActivityNotFoundException e) {
                    ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.no_app), Toast.LENGTH_SHORT).show();
                    if(reportEnabled) {
                        reportShareResult(mContext, false);
                    }
                }
            } else {
                // Here the toast uses the pay_wechat_error string, unlike the no_app string used
                // when startActivity throws.
                ToastUtils.makeCustomToast(ResourceUtils.getString(R.string.pay_wechat_error), Toast.LENGTH_SHORT).show();
                if(reportEnabled) {
                    reportShareResult(mContext, false);
                }
            }
        } catch (Exception e) {
            ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.audio_not_exit));
            if(reportEnabled) {
                reportShareResult(mContext, false);
            }
        }
        return true;
    }

}
