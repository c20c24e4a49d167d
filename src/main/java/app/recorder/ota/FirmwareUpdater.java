/*
 * Asks the update server whether newer recorder firmware exists and downloads its package into a
 * subdirectory of the app cache, reporting to callbacks. checkVersion sends a request built from
 * the normalized current version and hands a parsed FirmwareUpdate or a message to a
 * VersionCallback. start cancels any running download, asks the FirmwareDownloader for a task,
 * then either reuses a verified cached package or streams the response body through the downloader
 * on an io thread. The lock and the downloader's notion of the current task tie start, cancel and
 * the callbacks together, so results of a replaced task are dropped.
 */
package app.recorder.ota;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;

import com.google.gson.JsonObject;
import com.elsavia.tjapp.entity.request.DeviceUpdateReqEntity;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ApiHelper;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;



final class FirmwareUpdater {
    /**
     * Guards the disposable field together with the downloader calls that begin, check or cancel
     * its current task.
     */
    private final Object lock = new Object();
    private final FirmwareDownloader cache;
    /**
     * Composite for the running download; start sets it and cancel takes and disposes it.
     */
    private Disposable disposable;

    FirmwareUpdater(Context context) {
        if (context == null) throw new IllegalArgumentException("context required");
        Context appContext = context.getApplicationContext();
        if (appContext == null) appContext = context;
        // Falls back to the given context when it has no application context.
        cache = new FirmwareDownloader(new File(appContext.getCacheDir(), "ifly_loop_ota"));
    }

    static DeviceUpdateReqEntity createRequest(String currentVersion) {
        // Sends the normalized version together with a fixed model name and a fixed number.
        return new DeviceUpdateReqEntity(normalizeVersion(currentVersion), "RecorderRing", 70);
    }

    static String buildDownloadUrl(String firmwareId) {
        // Null or blank ids are rejected before encoding. URLEncoder turns a space into '+', so
        // the replace makes "a b" become "a%20b", as a path segment needs.
        String id = trimToNull(firmwareId);
        if (id == null) {
            throw new IllegalArgumentException("firmware package id required");
        }
        try {
            // The package host follows the tjapp.server.url setting like the app's other requests.
            return ApiHelper.serverUrl("https://firmware.example/UpdateService/v1/packages/"
                    + URLEncoder.encode(id, "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException error) {
            // Every JVM supports UTF-8, so this branch is not expected to run.
            throw new AssertionError(error);
        }
    }

    void checkVersion(String currentVersion, VersionCallback callback) {
        if (callback == null) throw new IllegalArgumentException("callback required");
        currentVersion = normalizeVersion(currentVersion);
        // A version that normalizes to null is reported right away on the caller's thread, with no
        // network call.
        if (currentVersion == null) {
            callback.onError("录音环固件版本不可用", null);
            return;
        }
        // The request runs on the io scheduler and every callback below runs on the Android main
        // thread.
        ApiClient.getInstance().getApiService()
                .checkDeviceUpdateJson(createRequest(currentVersion))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject response) {
                        try {
                            // A response that FirmwareUpdate.parse rejects becomes an onError with
                            // the exception attached.
                            callback.onSuccess(FirmwareUpdate.parse(response));
                        } catch (RuntimeException error) {
                            callback.onError("固件版本检测接口返回失败", error);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // Uses the server's message when it is non-blank, otherwise a fixed
                        // fallback text.
                        callback.onError(msg == null || msg.trim().isEmpty() ? "固件版本检测接口返回失败" : msg, null);
                    }

                    @Override
                    public void handleSessionInvalid() {
                        // Keeps the base class's session handling and then also reports the
                        // failure to the caller.
                        super.handleSessionInvalid();
                        callback.onError("登录状态已失效", null);
                    }
                }, new ErrorConsumer() {
                    // onError takes no arguments, so the throwable from accept is kept here for it
                    // to pass on.
                    private Throwable error;

                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Stored before delegating, so the throwable is already set whenever
                        // onError runs.
                        this.error = error;
                        super.accept(error);
                    }

                    @Override
                    public void onError() {
                        callback.onError("固件版本检测失败", error);
                    }
                });
    }

    void start(FirmwareUpdate update, String currentVersion, String deviceModel, String packageVersion,
               DownloadCallback callback) {
        if (callback == null) throw new IllegalArgumentException("callback required");
        // A null update or one that says no update is available ends here, before any running
        // download is touched.
        if (update == null || !update.isUpdateAvailable()) {
            callback.onError("当前没有可下载的固件", null);
            return;
        }
        // Cancels the previous download first, so only one task and composite are live at a time.
        cancel();
        CompositeDisposable composite = new CompositeDisposable();
        final FirmwareDownloader.DownloadTask task;
        try {
            // The task and the new composite are published under one lock. A concurrent cancel
            // either runs before this and clears nothing of ours, or runs after and disposes this
            // composite. Anything added to a disposed CompositeDisposable is disposed at once.
            synchronized (lock) {
                task = cache.beginDownload(update, currentVersion, deviceModel, packageVersion);
                disposable = composite;
            }
        } catch (IllegalArgumentException error) {
            // When beginDownload rejects the identity, the disposable field stays as cancel left
            // it and nothing is subscribed.
            callback.onError("固件包缺少设备身份", error);
            return;
        }
        // defer runs fetchFirmware at subscription time, so the cache lookup and the download both
        // happen on the io thread. The package or error is then delivered on the main thread.
        composite.add(Observable.defer(() -> fetchFirmware(task, update, composite, callback))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> onDownloaded(task, callback, pkg),
                        error -> onDownloadFailed(task, callback, error)));
    }

    // Reuses a verified cached package; otherwise downloads it while the task is still current.
    private ObservableSource<FirmwarePackage> fetchFirmware(FirmwareDownloader.DownloadTask task, FirmwareUpdate update,
                                         CompositeDisposable composite, DownloadCallback callback) throws Exception {
        // A verified cached package skips the network entirely.
        FirmwarePackage cached = cache.loadVerified(task);
        if (cached != null) return Observable.just(cached);
        synchronized (lock) {
            // If cancel or a newer start replaced this task, the stream completes empty, so
            // neither onDownloaded nor onDownloadFailed runs.
            if (!cache.isCurrent(task)) return Observable.empty();
            // doOnSubscribe puts the HTTP call's disposable into the same composite, so cancel
            // also aborts the request.
            return ApiClient.getInstance().getApiService()
                    .downloadFile(buildDownloadUrl(update.getId()))
                    .doOnSubscribe(composite::add)
                    .map(body -> handleResponse(task, callback, body));
        }
    }

    private FirmwarePackage handleResponse(FirmwareDownloader.DownloadTask task, DownloadCallback callback,
                                           okhttp3.ResponseBody body) throws Exception {
        // try-with-resources closes the body whether or not the download succeeds. A null body
        // becomes an IOException that reaches onDownloadFailed.
        try (okhttp3.ResponseBody currentBody = body) {
            if (currentBody == null) throw new IOException("empty firmware response");
            // The downloader reports percentages from the io thread; reportProgress moves them to
            // the main thread.
            return cache.download(task, currentBody.byteStream(), currentBody.contentLength(),
                    percent -> reportProgress(task, callback, percent));
        }
    }

    private void reportProgress(FirmwareDownloader.DownloadTask task, DownloadCallback callback, int percent) {
        // The currency check runs when the posted action executes, so progress queued before a
        // cancel is dropped.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (cache.isCurrent(task)) callback.onProgress(percent);
        });
    }

    private void onDownloaded(FirmwareDownloader.DownloadTask task, DownloadCallback callback, FirmwarePackage pkg)
            throws Exception {
        // Checked again after onProgress(100) because that caller code may cancel or restart;
        // completion is delivered only if this task is still current.
        if (!cache.isCurrent(task)) return;
        callback.onProgress(100);
        if (cache.isCurrent(task)) callback.onComplete(pkg);
    }

    private void onDownloadFailed(FirmwareDownloader.DownloadTask task, DownloadCallback callback, Throwable error)
            throws Exception {
        // Errors from a stale task, including those raised by cancellation, are not reported.
        if (cache.isCurrent(task)) callback.onError("固件包下载或校验失败", error);
    }

    static String normalizeVersion(String version) {
        return FirmwareUpdate.normalizeVersion(version);
    }

    private static String trimToNull(String value) {
        if (value == null) return null;
        value = value.trim();
        return value.isEmpty() ? null : value;
    }

    /**
     * With nothing running this only cancels the downloader's task. Otherwise the disposable is
     * taken and cleared under the lock and disposed after the lock is released.
     */
    void cancel() {
        Disposable task;
        synchronized (lock) {
            task = disposable;
            disposable = null;
            cache.cancel();
        }
        if (task != null) task.dispose();
    }

    /**
     * onSuccess and the network errors arrive on the main thread; the missing-version error
     * arrives synchronously from checkVersion.
     */
    interface VersionCallback {
        void onSuccess(FirmwareUpdate update);
        void onError(String message, Throwable error);
    }

    /**
     * onProgress may be called several times before the final onProgress(100); after that,
     * onComplete follows only if the task is still current.
     */
    interface DownloadCallback {
        void onProgress(int percent);
        void onComplete(FirmwarePackage pkg);
        void onError(String message, Throwable error);
    }
}
