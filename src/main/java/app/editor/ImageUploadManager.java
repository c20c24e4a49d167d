/*
 * Uploads a queue of images one at a time. startUpload takes the head of pendingImages and fetches
 * a batch of upload links when none are left. It compresses files over 1024 KB through
 * BitmapCompressor and ImageCompressCallback, then either uploads the file with the first link or,
 * if the image already has an id, asks the server for its paths. The uploading flag acts as the
 * shared lock: completion paths clear it, then call startUpload directly after success or
 * postStartUpload, which retries after a delay, after failure. Retried images move to the tail of
 * the queue, while images whose size can't be read are dropped and reported.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.RspImage;
import com.elsavia.tjapp.entity.response.UploadImageEntity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.BitmapCompressor;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.Md5Utils;
import log.AppLogger;
import app.upload.UploadApi;

public class ImageUploadManager {

    private static String TAG = "ImageSyncManager";
    /**
     * 待上传的文件
     */
    List<RspImage> pendingImages = new ArrayList<>();

    /**
     * 文件上传
     */
    List<UploadInfo> uploadLinks = new ArrayList<>();

    /**
     * 是否正在上传，每次只能上传一个文件
     */
    boolean uploading = false;

    /**
     * Told per image on success or when the image is dropped from the queue; it may be null, so
     * each call site checks it first.
     */
    UploadCallback uploadListener;

    /**
     * Used to get back onto the UI thread; scheduling is skipped when it is null, finishing or
     * destroyed.
     */
    Activity activity;

    /**
     * Sent with each requestImagePath call to tie registered frames to this session.
     */
    private String sessionId;

    public ImageUploadManager(Activity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    /**
     * 请求图片上传地址
     */
    @SuppressLint("CheckResult")
    private void requestUploadLinks() {
        // Asks for a batch of 50 links while uploading is still true, so every callback must reset
        // uploading before calling startUpload or postStartUpload.
        AppLogger.debug(TAG, "requestImageLink()");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uploadLinksNum", "50");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        // Success appends the links and restarts at once; a null list goes through onFailure, so
        // it retries after the delay like a network error.
        ElsaviaApiClient.getInstance().getLanguageList(body).subscribe(new ResultCallback<List<UploadInfo>>() {
            @Override
            protected void onFailure(String errCode, String msg) {
                uploading = false;
                postStartUpload();
            }

            @Override
            protected void onSuccess(List<UploadInfo> links) {
                if (links == null) {
                    onFailure(null, null);
                    return;
                }
                AppLogger.debug(TAG, "imageLink" + links.size());
                uploadLinks.addAll(links);
                uploading = false;
                startUpload();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                uploading = false;
                postStartUpload();
            }
        });

    }

    /**
     * Registers an uploaded image by posting a one-element MediaFrame list built from its id, time
     * offset, height and width, then copies thumbnail, path and id from the first returned
     * RspImage.
     */
    void requestImagePath(RspImage image) {
        AppLogger.debug(TAG, "requestImagePath == " + new Gson().toJson(image));
        List<MediaFrame> mediaFrames = new ArrayList<>();
        MediaFrame mediaFrame = new MediaFrame();
        mediaFrame.setFileId(image.getImageId());
        mediaFrame.setTimeOffset(image.getTime());
        mediaFrame.setHeight(image.getH());
        mediaFrame.setWidth(image.getW());
        mediaFrames.add(mediaFrame);
        RequestBody body1 = okhttp3.RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(mediaFrames));
        ElsaviaApiClient.getInstance().postNamedBody(sessionId, body1).subscribe(new ResultCallback<Object>() {
            @Override
            protected void onSuccess(Object mediaFrameResp) {
                if (mediaFrameResp == null) {
                    onFailure(null, null);
                    return;
                }
                AppLogger.debug(TAG, "requestImagePath == " + JSON.toJSON(mediaFrameResp));
                // The response arrives as an untyped Object, so it is re-serialised with fastjson
                // and parsed as a list of RspImage.
                List<RspImage> rspImages = JSON.parseArray(JSON.toJSON(mediaFrameResp).toString(),
                        RspImage.class);
                // The contains check means an image no longer queued, for example after
                // clearQueues, is never reported as a success.
                if (rspImages != null && rspImages.size() > 0 && pendingImages != null && pendingImages.contains(image)) {
                    if (TextUtils.isEmpty(rspImages.get(0).getThumbnail()) || TextUtils.isEmpty(rspImages.get(0).getPath()) || TextUtils.isEmpty(rspImages.get(0).getImageId())) {
                        // Remove then add moves the image to the tail, so an image whose paths
                        // aren't ready yet does not block the images behind it.
                        pendingImages.remove(image);
                        pendingImages.add(image);
                        uploading = false;
                        postStartUpload();
                        return;
                    }
                    image.setThumbnail(rspImages.get(0).getThumbnail());
                    image.setPath(rspImages.get(0).getPath());
                    image.setImageId(rspImages.get(0).getImageId());
                    if (uploadListener != null) {
                        uploadListener.onUploadSuccess(image);
                    }
                    // Removed only after the listener has seen the filled-in image; startUpload
                    // then runs at once for the next head.
                    pendingImages.remove(image);
                    uploading = false;
                    startUpload();
                } else {
                    if (pendingImages != null) {
                        pendingImages.remove(image);
                        pendingImages.add(image);
                        uploading = false;
                        postStartUpload();
                    }

                }


            }

            @Override
            protected void onFailure(String errCode, String msg) {
                if (pendingImages != null) {
                    pendingImages.remove(image);
                    pendingImages.add(image);
                    uploading = false;
                    postStartUpload();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                if (pendingImages != null) {
                    pendingImages.remove(image);
                    pendingImages.add(image);
                    uploading = false;
                    postStartUpload();
                }
            }
        });
    }

    /**
     * Retry path: StartUploadTask runs on the UI thread and schedules startUpload 300 ms later, so
     * repeated failures do not loop without pause.
     */
    void postStartUpload() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new StartUploadTask(this));
        }
    }

    /**
     * Uploads the local file using the first link's file id and token; when no link is left the
     * call does nothing.
     */
    void uploadFile(final RspImage image) {
        AppLogger.debug(TAG, "image == " + new Gson().toJson(image));
        if (CollectionUtils.isListEmpty(uploadLinks)) {
            return;
        }
        // The link is only peeked here and removed in the response or failure callback, so each
        // link serves exactly one attempt whatever its outcome.
        final UploadInfo uploadInfo = uploadLinks.get(0);
        if (uploadInfo != null) {
            UploadApi.uploadImage("https://media.example/MediaStreamService/v1/", "files/wholeUpload?fileId=" + uploadInfo.getFileId() + "&" + uploadInfo.getToken(), image.getLocalPath(), new retrofit2.Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                    //每次上传完成都删除使用的上传链接
                    if (uploadLinks != null && !uploadLinks.isEmpty()) {
                        uploadLinks.remove(0);
                    }
                    try {
                        okhttp3.ResponseBody body = response.body();
                        String responseBody = new String(body.bytes());
                        UploadImageEntity rspImageStatus = new Gson().fromJson(responseBody, UploadImageEntity.class);

                        // Only when the code matches does the link's file id become the image id,
                        // after which requestImagePath registers it; any other code or a parse
                        // exception requeues the image at the tail.
                        if ("000000".equals(rspImageStatus.getCode())) {
                            image.setImageId(uploadInfo.getFileId());
                            AppLogger.debug(TAG, "image == " + new Gson().toJson(image));
                            requestImagePath(image);
                        } else {
                            // remove returns false when the image was already taken off the queue,
                            // so it is re-added only if it was still pending.
                            if (pendingImages != null && pendingImages.remove(image)) {
                                pendingImages.add(image);
                            }
                            uploading = false;
                            postStartUpload();
                        }

                    } catch (Exception e) {
                        if (pendingImages != null && pendingImages.remove(image)) {
                            pendingImages.add(image);
                        }
                        uploading = false;
                        postStartUpload();
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                    if (uploadLinks != null && !uploadLinks.isEmpty()) {
                        uploadLinks.remove(0);
                    }
                    if (pendingImages != null && pendingImages.remove(image)) {
                        pendingImages.add(image);
                    }
                    uploading = false;
                    postStartUpload();
                }
            });
        }
    }


    /**
     * Appends in order and tries to start; if an upload is already running this only queues, and
     * the running chain reaches the new images later.
     */
    public void addImages(List<RspImage> images) {
        pendingImages.addAll(images);
        startUpload();
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Leaves the uploading flag unchanged.
     */
    public void clearQueues() {
        if (pendingImages != null) {
            pendingImages.clear();
        }
        if (uploadLinks != null) {
            uploadLinks.clear();
        }
    }

    public void setUploadListener(UploadCallback uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * The checks for busy, empty queue, logged out and no network each return without scheduling a
     * retry, so a later addImages or startUpload call is needed to resume.
     */
    public void startUpload() {
        AppLogger.debug(TAG, "startUpload()");
        if (uploading) {
            return;
        }
        if (pendingImages == null || pendingImages.isEmpty()) {
            uploading = false;
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            uploading = false;
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            uploading = false;
            return;
        }

        // Set before any async work so that re-entrant calls return early until a callback clears
        // it.
        uploading = true;

        // With no links left this pass only fetches links; the link callback clears uploading and
        // calls startUpload again to handle the head image.
        if (uploadLinks.isEmpty()) {
            requestUploadLinks();
        } else {
            final RspImage firstRspImage = pendingImages.get(0);
            File file = new File(AppConfig.getCompressCameraPath());

            if (!file.exists()) {
                file.mkdirs();
            }
            String curTime = DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis());
            // The compressed file is named from the MD5 of the formatted current time plus the
            // "_compress" suffix.
            String localImageName = Md5Utils.md5(curTime);
            File normalImageFile = new File(firstRspImage.getLocalPath());
            // Size in KB by integer division: a 1536 KB file exceeds 1024 and goes through
            // compression, continuing in ImageCompressCallback, while 1024 KB or less is used as
            // is.
            long normalLength = normalImageFile.length() / 1024;
            if (normalLength > 1024) {
                String compressName = localImageName + "_compress";
                String path = new File(file, compressName + ".jpg").getPath();
                AppLogger.debug(TAG, "图片名字是：-----------" + path);
                BitmapCompressor.compressImageFile(normalImageFile.getAbsolutePath(), path, new ImageCompressCallback(this, firstRspImage, path));
            } else {
                // A zero width or height is filled in by decoding the file before upload.
                if (firstRspImage.getH() == 0 || firstRspImage.getW() == 0) {
                    //长或宽其中一项为0，获取宽和长
                    try {
                        Bitmap bp = BitmapFactory.decodeFile(firstRspImage.getLocalPath());
                        firstRspImage.setW(bp.getWidth());
                        firstRspImage.setH(bp.getHeight());
                    } catch (Exception e) {
                        if (uploadListener != null) {
                            uploadListener.onUploadFailure(firstRspImage);
                        }
                        if (pendingImages != null)
                            pendingImages.remove(0);
                        uploading = false;
                        postStartUpload();
                        return;
                    }
                }
                // An image that already has an id skips the file upload and only registers its
                // paths.
                if (TextUtils.isEmpty(firstRspImage.getImageId())) {
                    uploadFile(firstRspImage);
                } else {
                    requestImagePath(firstRspImage);
                }
            }

        }
    }
}
