/*
 * Shares content to QQ either with a plain explicit ACTION_SEND intent or through the Tencent
 * SDK's shareToQQ and shareToQzone. The caller supplies the Tencent instance and listener, and the
 * SDK reports results back through that listener. The text and web methods check that the QQ
 * package is installed and show a toast if it is not.
 */
package app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.utils.BitmapUtils;
import com.elsavia.tjapp.utils.system.AppConfig;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;

public class QqShare {

    /**
     * qq分享纯文本
     */
    public static void shareTextToQq(Activity context, String shareText) {
        // These are the QQ package and activity that the explicit intent targets.
        final String QQ = "com.tencent.mobileqq";
        final String SHARE_CLASS_NAME = "com.tencent.mobileqq.activity.JumpActivity";
        // Checking that the package is installed before startActivity means that an absent QQ
        // produces a toast rather than an exception.
        if (AppConfig.getInstance().isPackageInstalled(context, QQ)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            // setFlags replaces any earlier flags; the intent starts in a new task and clears
            // activities above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(new ComponentName(QQ, SHARE_CLASS_NAME));
            context.startActivity(intent);

        } else {
            Toast toast = Toast.makeText(context, "您需要安装QQ客户端", Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * Builds a req_type 1 bundle from the ShareInfo title, content and target URL, plus a local
     * image.
     */
    public static void shareWebToQq(Activity mContext, Tencent shareContent, ShareInfo shareInfo, IUiListener mShareEventListener) {
        if (AppConfig.getInstance().isPackageInstalled(mContext, "com.tencent.mobileqq")) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareInfo.getTitle());
            params.putString("summary", shareInfo.getContent());
            params.putString("targetUrl", shareInfo.getTargetUrl());
            // The returned string is used as both imageLocalUrl and imageUrl.
            String imageUrl = BitmapUtils.saveRawResource(mContext, R.drawable.share_icon, "share03.png");
            params.putString("imageLocalUrl", imageUrl.toString());
            params.putString("imageUrl", imageUrl);
            shareContent.shareToQQ(mContext, params, mShareEventListener);
        } else {
            ToastUtils.makeCustomToast(mContext.getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The audio path is checked for existence and then passed as imageLocalUrl with req_type 5 and
     * cflag 2. No installed-package check runs first.
     */
    public static void shareAudioToQq(Activity mContext, Tencent shareContent, String SHARE_MUSIC_URL, IUiListener shareEventListener) {
        File file = new File(SHARE_MUSIC_URL);
        if (!file.exists()) {
            ToastUtils.makeCustomToast(mContext.getResources().getString(R.string.audio_not_exit), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", file.getAbsolutePath());
        params.putString("appName", StringUtils2.getAppString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        shareContent.shareToQQ(mContext, params, shareEventListener);
    }

    /**
     * Sends fixed literal title, summary and target URL values, and uses shareToQzone rather than
     * shareToQQ.
     */
    public static void shareDefaultToQq(Activity mContext, Tencent mShareContent, IUiListener mShareEventListener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "标题");// 标题
        params.putString("summary", "要分享的摘要");// 摘要
        params.putString("targetUrl",
                "http://www.qq.com/news/1.html");// 内容地址
        mShareContent.shareToQzone(mContext, params, mShareEventListener);
    }
}
