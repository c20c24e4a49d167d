/*
 * Builds WeChat OpenSDK SendMessageToWX requests for an image, text or a webpage, and sends them
 * through the shared WxApiHolder API. Each public method first runs isWxSupported, which creates
 * and registers the API on first use, then checks its input, wraps the content in a WXMediaMessage
 * and sends it. The image path converts the file to a FileProvider URI, grants WeChat read access
 * to it and attaches a downsampled thumbnail.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import log.AppLogger;

import java.io.File;

public class WxShare {

    /**
     * Because of operator precedence, a non-null type gives the type followed by the current
     * milliseconds (such as "text" plus the millis), and null gives the millis alone.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
     * size capped at a 480 edge. For example, a 3000x2000 image gets sample size 8 and decodes to
     * about 375x250. Unreadable bounds return null.
     */
    private Bitmap decodeScaledBitmap(String imagePath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = BitmapSampler.computeInSampleSize(
                bounds.outWidth,
                bounds.outHeight,
                480);
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Compares the installed client's reported API level against the fixed value 0x21020001; any
     * lower value blocks sharing.
     */
    private boolean isWxSupported(Context mContext) {
        return WxApiHolder.getApi(mContext).getWXAppSupportAPI()
                >= 0x21020001;
    }

    /**
     * Checks run in order: client support, then a non-empty path, then a regular file with
     * content. Each failure returns without sending.
     */
    public void shareImageToWx(Context mContext, String imagePath, int scene) {
        if (!isWxSupported(mContext)) {
            ToastUtils.makeCustomToast(mContext.getString(R.string.pay_wechat_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (imagePath == null || imagePath.isEmpty()) {
            return;
        }

        File imageFile = new File(imagePath);
        if (!imageFile.isFile() || imageFile.length() <= 0) {
            ToastUtils.makeCustomToast(mContext.getString(R.string.audio_not_exit), Toast.LENGTH_LONG).show();
            return;
        }

        Uri imageUri;
        try {
            imageUri = ShareFileUtil.getShareUri(mContext, "image/*", imageFile);
            if (imageUri == null) {
                AppLogger.error("ShareToWx", "shareImageToWxByPath imageUri is null");
                ToastUtils.makeCustomToast(mContext.getString(R.string.audio_not_exit), Toast.LENGTH_LONG).show();
                return;
            }
            // The request carries only the URI string, not an intent with grant flags, so read
            // access is granted to WeChat's package explicitly.
            mContext.grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException e) {
            AppLogger.error("ShareToWx", "shareImageToWxByPath grant image uri failed", e);
            ToastUtils.makeCustomToast(mContext.getString(R.string.audio_not_exit), Toast.LENGTH_LONG).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject();
        // The image path is the content URI string, not the filesystem path.
        imageObject.setImagePath(imageUri.toString());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap bmp = decodeScaledBitmap(imagePath);
        if (bmp != null) {
            Bitmap thumbBmp = null;
            try {
                // The thumbnail is forced to 120x120, so non-square images are stretched.
                thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                msg.setThumbImage(thumbBmp);
            } finally {
                // createScaledBitmap can return the source bitmap itself, so the thumbnail is
                // recycled only when it is a separate object.
                if (thumbBmp != null && thumbBmp != bmp && !thumbBmp.isRecycled()) {
                    thumbBmp.recycle();
                }
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // This transaction id is the plain millisecond time, without a type prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        WxApiHolder.getApi(mContext).sendReq(req);
    }


    /**
     * Returns silently for null or empty text. The same text fills both the text object and the
     * description.
     */
    public void shareTextToWx(Context mContext,String text,int scene) {
        if (!isWxSupported(mContext)) {
            ToastUtils.makeCustomToast(mContext.getString(R.string.pay_wechat_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (text == null || text.length() == 0) {
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;

        WxApiHolder.getApi(mContext).sendReq(req);
    }


    /**
     * The type argument picks the scene: 0 sends to a chat session and any other value to the
     * timeline. The thumbnail is decoded from the share_icon drawable.
     */
    public void shareWebpageToWx(int type,Context mContext,String shareUrl, String shareTitle,String shareDes) {

        if (!isWxSupported(mContext)) {
            ToastUtils.makeCustomToast(mContext.getString(R.string.pay_wechat_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (shareUrl == null || shareUrl.length() == 0) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDes;
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        WxApiHolder.getApi(mContext).sendReq(req);
    }

}
