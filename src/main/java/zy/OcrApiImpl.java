/*
 * Adapts the generic upload call to the OCR service. The image is sent as the single "image" part,
 * and failures reach the caller unchanged. A successful answer is rebuilt with its biz turned into
 * an OcrBiz.
 */
package zy;

import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.GsonProvider;

import java.io.File;
import java.util.Collections;

import http.HttpUtil;
import http.UploadCallback;
import http.UploadConfig;
import okhttp3.Call;

/**
 * Uploads the image to the server's recognition path and hands on its answer with the biz read as
 * an OcrBiz.
 */
public class OcrApiImpl implements OcrApi.Service {

    @Override
    public void recognize(File image, UploadConfig progress, final UploadCallback<ResponseData<OcrBiz>> callback) {
        HttpUtil.uploadFile("MiscService/v1/ocr/recognize", null, Collections.singletonMap("image", image), progress,
                new UploadCallback<ResponseData>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        callback.onFailure(call, e);
                    }

                    @Override
                    public void onSuccess(Call call, ResponseData raw) {
                        // A null answer is passed on as a null value, so callers must check for it
                        // in onSuccess.
                        ResponseData<OcrBiz> value = null;
                        if (raw != null) {
                            value = new ResponseData<>();
                            value.setCode(raw.getCode());
                            value.setDesc(raw.getDesc());
                            // The untyped biz is written to JSON and read back as an OcrBiz. A
                            // null biz becomes the text null and comes back as null.
                            value.setBiz(GsonProvider.getGson().fromJson(GsonProvider.getGson().toJson(raw.getBiz()), OcrBiz.class));
                        }
                        callback.onSuccess(call, value);
                    }
                });
    }
}
