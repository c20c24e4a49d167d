/*
 * Turns local files into FileProvider content URIs and shares them through the system chooser.
 * getShareUri returns null unless both the context and the file exist. shareFileChooser derives
 * the MIME type from the path's extension and picks the intent type from it. It is also used by
 * FileShare and WxShare.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.io.File;

public class ShareFileUtil {

    /**
     * The authority must match a FileProvider declared for the app, and the file must be under one
     * of its configured paths.
     */
    private static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.elsavia.fileprovider", file);
    }

    /**
     * Returns null for a null context, a null file or a file that does not exist; otherwise it
     * returns the FileProvider URI.
     */
    public static Uri getShareUri(Context context, String type, File file) {
        if (context == null) {
            return null;
        } else if (file != null && file.exists()) {
            return getFileUri(context, file);
        } else {
            return null;
        }

    }

    /**
     * The method is synchronized on the class. A missing file, or any exception during the build
     * or the start, ends with the audio_not_exit toast.
     */
    public static synchronized void shareFileChooser(Activity context, String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.audio_not_exit));
                return;
            }
            String tmpExt = "";
            // The extension is the text after the last character 46, or empty if that character is
            // absent.
            int projectIndex = filePath.lastIndexOf(46);
            if (projectIndex >= 0) {
                tmpExt = filePath.substring(projectIndex + 1);
            }
            String mimeType = "";
            if (!StringUtil.isEmpty(tmpExt)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(tmpExt);
            }
            if (mimeType == null) {
                mimeType = "";
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // An unknown extension leaves the type empty, which falls through to the */* branch
            // below.
            if (mimeType.contains("audio")) {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(context, "audio/*", file));
                intent.setType("*/*");
            } else if (mimeType.contains("video")) {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(context, "video/*", file));
                intent.setType(mimeType);
            } else if (mimeType.contains("text")) {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(context, "text/plain", file));
                intent.setType(mimeType);
            } else if (mimeType.contains("image")) {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(context, "image/*", file));
                intent.setType(mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtil.getShareUri(context, "*/*", file));
                intent.setType("*/*");
            }
            // The chooser is given an empty title, and the user picks the target app.
            context.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            ToastUtils.showShortTextToast(ResourceUtils.getString(R.string.audio_not_exit));
        }
    }

}
