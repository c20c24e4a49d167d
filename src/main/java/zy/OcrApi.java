package zy;

import com.elsavia.tjapp.request.ResponseData;

import java.io.File;

import http.UploadCallback;
import http.UploadConfig;

/**
 * The server's text recognition: an image goes up, its recognized text comes back.
 */
public interface OcrApi {

    interface Service {
        void recognize(File image, UploadConfig progress, UploadCallback<ResponseData<OcrBiz>> callback);
    }
}
