/*
 * Contract for uploading a file with log info, device info and config, reporting through a
 * callback, exposing chunk results as an Observable, and releasing resources in onDestroy.
 */
package upload;

import logupload.LogChunk;
import logupload.LogUploadInfo;

import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;
import com.elsavia.tjapp.request.ResponseData;

import java.io.File;

import io.reactivex.Observable;

import http.UploadCallback;
import http.UploadConfig;

public interface RecordUploader {
    void upload(File file, LogUploadInfo logInfo, A1DeviceInfo mDeviceInfo, UploadConfig uploadConfig, UploadCallback<ResponseData> uploadCallback);

    Observable<LogChunk> getResults();

    void onDestroy();
}
