/*
 * Uploads one folder's local images through a chain of asynchronous steps, each of which ends by
 * calling processNext again. processNext reports success once the pending queue is empty. When the
 * link queue is empty, it checks already uploaded ids with the server and fetches a new batch of
 * links; otherwise it uploads one image. A stored server id marks an image as uploaded, and
 * verification compares those ids with the ones the server returns. Link and verification failures
 * end the run through onError with step 1 or 3, while a failed single upload just moves on.
 */
package app.upload2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.PhotoLinkEntity;
import com.elsavia.tjapp.entity.response.UploadImageEntity;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.iflytek.common.log.WzhLog;

import app.cache.PictureDataManager;
import app.net.ApiClient;
import app.upload.UploadApi;
import api.PhotoLinkApi;
import worker.ThreadPools;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("DefaultLocale")
public class ImageUploader {
    /**
     * Stays null until the task in start fills it from the folder query; processNext relies on
     * that having happened.
     */
    Queue<ImageData> pendingImages;
    Queue<PhotoLinkEntity.BizBean> uploadLinks;
    UploadCallback callback ;
    /**
     * Collects the subscriptions of the verification and link requests.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    public interface UploadCallback {
        void onFinished(boolean result);
        void onError(int step, String message);
    }

    public ImageUploader() {
        uploadLinks = new ArrayDeque<>();
    }

    private void verifyImages() {
        List<String> serverImages = new ArrayList<>();
        if (!CollectionUtils.isQueueEmpty(pendingImages)) {
            for (ImageData image : pendingImages) {
                if (!TextUtils.isEmpty(image.getServerFileId())) {
                    serverImages.add(image.getServerFileId());
                }
            }
        }

        // No remaining image has a server id, so there is nothing to verify and the run goes
        // straight to fetching links.
        if(serverImages.isEmpty()) {
            WzhLog.e("verify_image","没有图片需要校验");
            fetchUploadLinks();
            return;
        }
        // 校验图片
        io.reactivex.disposables.Disposable disposable = ElsaviaApiClient.getInstance().postStringList(serverImages)
                .subscribe(new ResultCallback<List<String>>() {

                    @Override
                    protected void onFailure(String code, String message) {
                        callback.onError(3, String.format("图片校验出错"));
                    }

                    @Override
                    protected void onSuccess(List<String> result) {
                        // A null result ends the run with error step 3.
                        if (result == null) {
                            callback.onError(3, String.format("图片校验出错"));
                            return;
                        }
                        List<ImageData> notMatchImages = new ArrayList<>();
                        // Only ids missing from the server's reply count. For example, with
                        // pending ids a, b and an empty one and a reply of [a], only b is a
                        // mismatch.
                        for (ImageData image : pendingImages) {
                            if (TextUtils.isEmpty(image.getServerFileId())) {
                                continue;
                            }
                            if (!result.contains(image.getServerFileId())) {
                                notMatchImages.add(image);
                            }
                        }


                        // 未上传成功的图片需要重新上传
                        if (notMatchImages.isEmpty()) {
                            WzhLog.e("verify_image","校验通过");
                            fetchUploadLinks();

                        } else {
                            for (ImageData image : notMatchImages) {
                                WzhLog.e("verify_image","校验不通过");
                                // Clearing the id and saving the image makes uploadNextImage stop
                                // skipping it.
                                image.setServerFileId("");
                                PictureDataManager.getInstance().savePicture(image);
                            }
                            callback.onError(3, String.format("图片校验出错"));
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        callback.onError(3, String.format("图片校验出错"));
                    }
                });
        disposables.add(disposable);

    }

    private void processNext() {
        if (pendingImages.size() == 0) {
            // Reached once every pending image has been polled. Images whose upload failed do not
            // change this result.
            callback.onFinished(true);
            return;
        }

        if (uploadLinks.size() == 0) {
            verifyImages();
        } else {
            uploadNextImage();
        }
    }

    private void fetchUploadLinks() {
        JSONObject param = new JSONObject();
        try {
            // Asks for 50 links. Each uploadNextImage call takes one link and one image, so after
            // 50 calls processNext runs verifyImages again, and then another batch is fetched.
            param.put("uploadLinksNum", "50");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, param.toString());

        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // the next processNext starts there.
        ApiClient.getInstance().create(PhotoLinkApi.class)
                .createImageUploadLinks(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PhotoLinkEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PhotoLinkEntity entity) {
                        WzhLog.i("transfer_upload_image", "getImageUploadLinks:" + entity.toString());
                        if ("000000".equals(entity.getCode())) {
                            if (entity.getBiz() != null && entity.getBiz().size() != 0) {
                                // Replaces the whole link queue with the server's batch.
                                uploadLinks = entity.getBiz();
                                processNext();
                            } else {
                                callback.onError(1, String.format("获取的图片上传链接为空，code:%s", entity.getCode()));
                            }
                        } else {
                            callback.onError(1, String.format("获取图片上传链接失败，code:%s", entity.getCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        WzhLog.e("transfer_upload_image", "getImageUploadLinks onError:" + e.getMessage());
                        callback.onError(1, String.format("获取图片上传链接失败:%s", e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void uploadNextImage() {
        // processNext calls this only when both queues are non-empty, so neither poll returns
        // null.
        PhotoLinkEntity.BizBean uploadLink = uploadLinks.poll();
        ImageData imageData = pendingImages.poll();

        if (!TextUtils.isEmpty(imageData.getServerFileId())) {
            processNext();
            return;
        }
        // Only an existing file of zero length is skipped; a missing file still goes to the
        // upload.
        if (new File(imageData.getImagePath()).exists()
                && new File(imageData.getImagePath()).length()== 0) {
            // 大小为0的图片不上传
            processNext();
            return;
        }
        final String url = "https://media.example/MediaStreamService/v1/";
        // Builds the query from the link's fileId followed by its token, joined with an ampersand.
        final String path = "files/wholeUpload?fileId="
                + uploadLink.getFileId() + "&"
                + uploadLink.getToken();

        UploadApi.uploadImage(url, path, imageData.getImagePath(), new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure moves to the next image. This image keeps an empty server id
                // and is not retried in this run.
                processNext();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                WzhLog.i("transfer_upload_image", "uploadImage success:" + response.toString());
                try {
                    ResponseBody body = response.body();
                    String str = new String(body.bytes());

                    Gson gson = new Gson();
                    UploadImageEntity result = gson.fromJson(str, UploadImageEntity.class);
                    // On success the link's fileId becomes the image's server id, which a later
                    // verifyImages sends to the server for checking.
                    if ("000000".equals(result.getCode())) {
                        imageData.setServerFileId(uploadLink.getFileId());
                        PictureDataManager.getInstance().savePicture(imageData);
                        processNext();
                    } else {
                        // A non-success code moves on the same way a failure does, leaving the id
                        // empty.
                        processNext();
                    }

                } catch (Exception e) {
                    // A null body, an unreadable body or a parse failure lands here and also moves
                    // on.
                    processNext();
                }
            }
        });

    }

    public void release() {

    }

    public void start(String folderPath, UploadCallback listener) {
        callback = listener;
        // start blocks only until the query and the first processNext call return; later network
        // steps continue afterwards. Exceptions from the task are reported as error step 3.
        Future<?> future = ThreadPools.executor.submit(new Runnable() {
            @Override
            public void run() {
                // The query and the first processNext run on the pool thread; later steps run in
                // the network callbacks.
                pendingImages = PictureDataManager.getInstance()
                        .queryPictures(folderPath);
                processNext();
            }
        });

        try {
            // Blocks the caller only until the query and the first processNext return; the network
            // steps finish later.
            future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
            // An exception thrown inside the task, for example by the query, is reported as
            // verification error step 3.
            callback.onError(3, String.format("图片校验出错"));
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
