/*
 * Runs one OCR pass for an image file and reports the outcome through LiveData. recognizeImage
 * checks the file, compresses it in place on an RxJava io thread when it is larger than 1 MiB, and
 * then passes it to uploadForOcr. uploadForOcr sends the file through the OcrApi service and turns
 * the response into either an OcrResult on resultData or an OcrError on errorData. loadOcrRemain
 * separately fetches the current user and posts the remaining OCR count to remainData. All error
 * paths go through postError, and postValue lets these values be set from a background thread.
 */
package com.elsavia.tjapp.bl.ocr.mvvm.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.GsonProvider;
import com.elsavia.tjapp.utils.ImageUtils;
import com.elsavia.tjapp.utils.log.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import http.UploadCallback;
import http.UploadConfig;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import zy.OcrError;
import zy.OnCompleteAction;
import zy.OcrBiz;
import zy.OcrResult;
import zy.OcrApi;
import zy.OcrApiImpl;

public class CropAndOcrViewModel extends BaseViewModel2 {

    public final String TAG = this.getClass().getSimpleName();
    OcrApi.Service recognizeApi = new OcrApiImpl();

    public MutableLiveData<OcrResult> resultData = new MutableLiveData<>();//识别结果
    public MutableLiveData<OcrError> errorData = new MutableLiveData<>();//识别错误
    /**
     * Set only by loadOcrRemain, and only when both the user and the user info are non-null.
     */
    public MutableLiveData<Integer> remainData = new MutableLiveData<>();//余量

    /**
     * A missing file posts error 200000 and stops. A file of at most 1,048,576 bytes is uploaded
     * at once. Anything larger, such as a 3 MB photo, goes through the compress branch first.
     */
    public void recognizeImage(String filePath) {
        final File imageFile = new File(filePath);
        if (imageFile.exists()) {
            if (imageFile.length() <= 1024 * 1024) {
                uploadForOcr(imageFile);
            } else {
                // One-element array so the anonymous Observer can keep the Disposable from
                // onSubscribe and reach it again in onComplete.
                final Disposable[] subscription = new Disposable[1];
                Observable.just(imageFile)//压缩图片后重新上传
                        .subscribeOn(Schedulers.io())
                        .map(new Function<File, File>() {
                            @Override
                            public File apply(@NonNull File file) throws Exception {
                                // Source and destination are the same path, so the original file
                                // is overwritten by the compressed image, and the same File is
                                // uploaded afterwards.
                                ImageUtils.compressImage(imageFile.getAbsolutePath(), imageFile.getAbsolutePath());
                                return imageFile;
                            }
                        })
                        .timeout(10, TimeUnit.SECONDS)
                        .subscribe(new Observer<File>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                subscription[0] = d;
                            }

                            @Override
                            public void onNext(@NonNull File file) {
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Logger.e("dev_ocr", "", e);
                                if (e instanceof TimeoutException) {
                                    postError(new OcrError("图片压缩超时，请裁剪后再进行识别", 200003));
                                } else {
                                    postError(new OcrError("图片压缩出错", 200003));
                                }
                            }

                            @Override
                            public void onComplete() {
                                // The upload is reached only from here, once compression has
                                // completed.
                                subscription[0].dispose();
                                uploadForOcr(imageFile);
                            }
                        });
            }
        } else {
            postError(new OcrError("文件不存在", 200000));
        }
    }

    /**
     * Upload progress is ignored. The response is sorted by its code: the two special codes map to
     * 200005 and 200006, any other code except "000000" maps to 200002, and "000000" with a biz
     * body is parsed into an OcrResult.
     */
    private void uploadForOcr(File file) {
        recognizeApi.recognize(file, new UploadConfig() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {

            }
        }, new UploadCallback<ResponseData<OcrBiz>>() {

            @Override
            public void onSuccess(Call call, ResponseData<OcrBiz> value) {
                if (value != null) {
                    if ("510001".equals(value.getCode())) {
                        postError(new OcrError(value.getDesc(), 200005));
                    } else if ("510002".equals(value.getCode())) {
                        postError(new OcrError(value.getDesc(), 200006));
                    } else if (!"000000".equals(value.getCode())) {
                        postError(new OcrError(value.getDesc(), 200002));
                    } else {
                        if (value.getBiz() != null) {
                            String ocrStr = value.getBiz().getResult();
                            Logger.d(TAG, ocrStr);
                            ocrStr = ocrStr.replaceAll("\\\"", "\"");
                            Logger.d(TAG, ocrStr);
                            // The biz result string is itself JSON and is deserialized with the
                            // shared Gson instance.
                            OcrResult result = GsonProvider.getGson().fromJson(ocrStr, OcrResult.class);
                            resultData.postValue(result);
                        } else {
                            postError(new OcrError("网络错误，结果为空", 200002));
                        }
                    }
                } else {
                    postError(new OcrError("网络错误，结果为空", 200002));
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                postError(new OcrError("网络错误", 200002));
            }
        });
    }

    /**
     * Posts the user's OCR remaining count on success. A null user, null user info or a failure
     * posts nothing.
     */
    public void loadOcrRemain() {
        final Disposable[] disposables = new Disposable[1];
        disposables[0] = ElsaviaApiClient.getInstance().getCurrentUser().subscribe(
                new ResultCallback<CurrentUserEntity>() {
                    @Override
                    protected void onSuccess(CurrentUserEntity loginPhone) {
                        if (loginPhone == null || loginPhone.getUserInfo() == null) {

                        } else {
                            remainData.postValue(loginPhone.getUserInfo().getOcrRemain());
                        }
                    }

                    @Override
                    protected void onFailure(String msg, String code) {

                    }
                },
                new OnCompleteAction() {
                    @Override
                    public void onRequestError() {
                        // The array is filled from subscribe's return value, so a callback that
                        // runs before subscribe returns finds it still null.
                        if (disposables[0] != null) {
                            disposables[0].dispose();
                        }
                    }
                },
                new Action() {
                    @Override
                    public void run() {
                        if (disposables[0] != null) {
                            disposables[0].dispose();
                        }
                    }
                }
        );
    }

    private void postError(OcrError error) {
        errorData.postValue(error);
    }
}
