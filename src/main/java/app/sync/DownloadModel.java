/*
 * Runs one file download. start first checks the local copy with the MD5 verifier and then the
 * network, then subscribes to the download request on the RxJava io scheduler. On that thread,
 * saveBody streams the body to a temp file, renames it into place and verifies it again. Progress
 * comes from the entity's lengths and is posted only when the whole percentage changes, while
 * success and failure reach the listener one second late. The volatile cancelled flag is shared
 * between the caller's thread, which sets it in cancel(), and the io thread, which checks it
 * between chunks.
 */
package app.sync;

import io.reactivex.schedulers.Schedulers;
import android.os.Handler;
import android.os.Looper;

import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import entity.ConnectIntent;

import callback.DownloadListener;

import java.util.function.Function;

import io.reactivex.Observer;

import okhttp3.ResponseBody;


/**
 * Downloads the file described by one ConnectIntent into its save directory and reports to the
 * listener. Progress, success and failure are posted to the main looper.
 * onStart, the null-entity failure and cancel() call the listener directly on the caller's thread.
 */
public class DownloadModel {
    private ConnectIntent downloadEntity;

    private DownloadListener<ConnectIntent> listener;

    private io.reactivex.disposables.Disposable disposable;

    /**
     * Volatile because cancel() writes it on the caller's thread while saveBody reads it on an io
     * thread.
     */
    private volatile boolean cancelled = false;

    /**
     * The whole-number percentage last posted. It starts at -1 and start resets it to 0, so a 0%
     * result is not posted again.
     */
    private int lastProgress = -1;

    /**
     * Checks that the final file (save dir plus file name) exists and that its MD5 matches the
     * entity's, ignoring case; it is used both before downloading and after the rename.
     */
    private Function<ConnectIntent, Boolean> fileVerifier = new FileVerifier();

    private Handler handler = new Handler(Looper.getMainLooper());

    private long lastUpdateTime = -1;

    private void notifyCancel() {
        listener.onCancel();
    }

    private void notifyFailure(String msg) {
        listener.onFailure(-1, msg);
    }

    private void notifyProgress() {
        listener.onProgress(lastProgress, 100);
    }

    private void notifySuccess() {
        listener.onSuccess(downloadEntity);
    }

    private void cancelOnMain() {
        handler.post(() -> notifyCancel());
    }

    private void onDownloadFailed(String msg) {
        AppLogger.debug("DownloadModel", "下载失败：" + msg);
        // The one-second delay applies to each failure routed here, including the no-network case
        // in start.
        handler.postDelayed(() -> notifyFailure(msg), 1000);

    }

    private void updateProgress() {
        lastUpdateTime = System.currentTimeMillis();
        // A total of zero or less skips progress and avoids a division by zero; contentLength
        // gives -1 when the size is unknown.
        if (downloadEntity.getTotalLength() <= 0) {
            return;
        }
        // Example: 1,010,000 of 2,000,000 bytes gives 50.5, stored as 50. The next 2 KiB chunk
        // gives about 50.6, still 50, so nothing is posted.
        Float currentProgress = (float) downloadEntity.getDownloadedLength() / downloadEntity.getTotalLength() * 100;
        AppLogger.debug("DownloadModel", "下载进度:" + currentProgress);
        if (lastProgress == currentProgress.intValue()) {
            return;
        }
        lastProgress = currentProgress.intValue();
        handler.post(() -> notifyProgress());
    }

    private void onDownloadSuccess() {
        AppLogger.debug("DownloadModel", "下载成功");
        handler.postDelayed(() -> notifySuccess(), 1000);
    }

    public void setDownloadEntity(ConnectIntent download) {
        downloadEntity = download;
    }

    public void setListener(DownloadListener<ConnectIntent> listener) {
        this.listener = listener;
    }

    /**
     * Sets the flag that saveBody polls between chunks, then disposes the request. The listener
     * hears onCancel immediately on this thread.
     */
    public void cancel() {
        cancelled = true;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * The listener must be set first, because onStart is called on it without a null check on the
     * caller's thread.
     */
    public void start() {
        cancelled = false;
        lastProgress = 0;
        listener.onStart();
        if (downloadEntity == null) {
            listener.onFailure(-1, "downloadEntity null");
        } else {
            // A file already present with a matching MD5 is reported as a success without any
            // request. Both lengths are set to its size, so the entity reads as complete.
            if (fileVerifier.apply(downloadEntity)) {
                AppLogger.debug("DownloadModel", "已经存在了");
                File file = new File(downloadEntity.getSaveDir() + File.separator + downloadEntity.getFileName());
                downloadEntity.setDownloadedLength(file.length());
                downloadEntity.setTotalLength(file.length());
                onDownloadSuccess();
            } else if (!NetworkUtils.isNetworkConnected()) {
                onDownloadFailed(ResourceUtils.getString(R.string.net_error_short));
            } else {
                cancelled = false;
                disposable = null;
                AppLogger.debug("DownloadModel", "开始下载：" + downloadEntity);
                // Both subscribe and observe use io, so saveBody's blocking reads and file writes
                // run on an io thread. The Disposable kept in onSubscribe is the one that cancel()
                // disposes.
                ApiClient.getInstance().getApiService().downloadFile(downloadEntity.getUrl())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                saveBody(responseBody);
                            }

                            @Override
                            public void onError(Throwable e) {
                                disposable = null;
                                AppLogger.debug("DownloadModel", "下载失败-->>" + e.getMessage());
                                onDownloadFailed(ResourceUtils.getString(R.string.file_download_fail));
                            }

                            @Override
                            public void onComplete() {
                                // Success is reported from saveBody, not here; completion only
                                // clears the Disposable.
                                disposable = null;
                            }
                        });
            }
        }

    }

    // Writes the body to a temporary file, then renames it to the final file and verifies its checksum.
    public void saveBody(ResponseBody rspBody) {
        // The body is read in 2 KiB chunks, and the cancel flag is checked and progress
        // recalculated once per chunk.
        byte[] buffer = new byte[2 * 1024];
        long totalLength = rspBody.contentLength();
        downloadEntity.setTotalLength(totalLength);
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            long byteRead = 0;
            int byteReadLength;
            inputStream = rspBody.byteStream();
            File sdDir = new File(downloadEntity.getSaveDir());
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
            sdDir.exists();
            File file = new File(downloadEntity.getSaveDir() + File.separator + downloadEntity.getTempFileName());
            // An existing temp file from an earlier attempt is deleted, and FileOutputStream then
            // creates a fresh one in either case.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }
            fos = new FileOutputStream(file);
            while ((byteReadLength = inputStream.read(buffer)) != -1) {
                // A cancel seen before or after a write exits without notifying; cancel() has
                // already told the listener.
                if (cancelled) {
                    break;
                }
                fos.write(buffer, 0, byteReadLength);
                byteRead += byteReadLength;
                AppLogger.debug("DownloadModel", "byteRead=:" + byteRead + ",totalLength=:" + totalLength);
                downloadEntity.setDownloadedLength(byteRead);
                updateProgress();
                if (cancelled) {
                    break;
                }
            }
            // On cancel, the temp file stays partly written and the final file is untouched; the
            // next saveBody deletes that temp file.
            if (!cancelled) {
                fos.flush();
                File oldFile = new File(downloadEntity.getSaveDir() + File.separator + downloadEntity.getFileName());
                // The old final file is deleted first so renameTo has a free target.
                oldFile.delete();
                if (file.renameTo(oldFile)) {
                    // The verifier reads the renamed file, so a truncated or corrupted body fails
                    // here with a checksum message rather than a download message.
                    if (!fileVerifier.apply(downloadEntity)) {
                        onDownloadFailed(ResourceUtils.getString(R.string.update_file_check_fail));
                    } else {
                        onDownloadSuccess();
                    }
                } else {
                    onDownloadFailed(ResourceUtils.getString(R.string.file_download_fail));
                }
            }
        } catch (FileNotFoundException e) {
            onDownloadFailed(ResourceUtils.getString(R.string.file_download_fail));
        } catch (IOException e) {
            // An IOException after a cancel is not reported, since cancel() has already notified
            // the listener.
            if (!cancelled) {
                onDownloadFailed(ResourceUtils.getString(R.string.file_download_fail));
            }
        } catch (Exception e) {
            onDownloadFailed(ResourceUtils.getString(R.string.file_download_fail));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    onDownloadFailed(ResourceUtils.getString(R.string.file_download_fail));
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
