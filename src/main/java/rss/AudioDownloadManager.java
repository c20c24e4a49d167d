/*
 * Runs one audio download at a time as a process-wide singleton and reports it to two listeners.
 * download cancels any current run, bumps downloadGen, starts a foreground service and posts
 * PREPARING, then streams the URL on an RxJava io thread into a freshly emptied cache directory.
 * Progress goes to the ProgressListener directly on that io thread and to the StateListener
 * through the Handler, which must be set for any StateListener event to arrive. The saved path
 * returns on the main thread to onSuccess and errors to onFailure; both report an analytics event
 * and post the final state.
 */
package rss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import log.AppLogger;
import com.elsavia.tjapp.bl.rss.ForegroundDownloadService;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.FileUtils4;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import scheduler.AndroidSchedulers;

public class AudioDownloadManager {
    // 单例实例
    private static volatile AudioDownloadManager instance;
    /**
     * Comes from the first getInstance call, and contexts passed later are ignored; it is used
     * only to start the download service.
     */
    private Context context;

    // 状态定义
    public enum DownloadState {
        IDLE,           // 空闲状态
        PREPARING,      // 准备下载
        DOWNLOADING,    // 下载中
        SUCCESS,        // 下载完成
        ERROR,          // 下载失败
        CANCELLED       // 下载已取消
    }
    // 当前状态和相关数据
    private DownloadState state = DownloadState.IDLE;
    /**
     * Receives every DownloadEvent, always from a lambda posted to the Handler.
     */
    private StateListener listener;
    private ProgressListener progressListener;
    private Handler handler; // 用于在主线程更新UI
    /**
     * The running download; disposing it is how cancel stops the copy loop, which checks the
     * emitter after each read.
     */
    private Disposable subscription;
    private String fileName = "";
    /**
     * Highest percent reported for the current download; it is reset to 0 at the start and after
     * success or failure, so progress events only ever increase.
     */
    private int lastProgress = 0;
    /**
     * Incremented by every download call; a running loop compares it with its captured copy so
     * that a cancelled older download does not post CANCELLED after a newer one has started.
     */
    private volatile int downloadGen = 0;
    // OkHttp客户端
    private OkHttpClient client = createClient();


    /**
     * Relative part only; getDownloadPath puts the cache path in front of it.
     */
    public static final String DOWNLOAD_DIR = AppConfig.appRootDir + File.separator + "rssDir";

    // 状态通知回调接口
    public interface StateListener {
        void onEvent(DownloadEvent event);
    }

    /**
     * 通知主线程下载进度
     */
    private void dispatchProgress(int progress, long downloadedBytes, long totalBytes) {
        // Runs from the lambda that setProgress posts; if the listener was set to null in the
        // meantime, the event is dropped.
        if (listener != null) {
            DownloadEvent event = new DownloadEvent();
            event.setState(DownloadState.DOWNLOADING);
            event.setProgress(progress);
            event.setDownloadedBytes(downloadedBytes);
            event.setTotalBytes(totalBytes);
            event.setMessage("下载中。。。");
            listener.onEvent(event);
        }
    }

    /**
     * 通知主线程状态变化
     */
    private void dispatchState(DownloadState state) {
        if (listener != null) {
            DownloadEvent event = new DownloadEvent();
            event.setState(state);
            listener.onEvent(event);
        }
    }

    /**
     * 通知主线程下载成功
     */
    private void dispatchSuccess(String filePath, String localFileName) {
        if (listener != null) {
            DownloadEvent event = new DownloadEvent();
            event.setState(DownloadState.SUCCESS);
            event.setPath(filePath);
            event.setName(localFileName);
            event.setMessage("下载成功");
            listener.onEvent(event);
        }
    }

    /**
     * 通知主线程下载错误
     */
    private void dispatchError(String message) {
        if (listener != null) {
            DownloadEvent event = new DownloadEvent();
            event.setState(DownloadState.ERROR);
            event.setMessage(message);
            listener.onEvent(event);
        }
    }


    /**
     * 设置下载状态并通知监听器
     */
    private void setProgress(int progress, long downloadedBytes, long totalBytes) {
        // 设置状态
        state = DownloadState.DOWNLOADING;
        // 确保在主线程调用回调
        if (handler == null) {
            // Without a handler the StateListener gets no percent, but the state is already
            // DOWNLOADING and the caller has already told the ProgressListener.
            return;
        }
        // 在主线程中调用回调
        handler.post(() -> dispatchProgress(progress, downloadedBytes, totalBytes));
    }

    private void changeState(DownloadState state) {
        // Logged at error level for every transition, including routine ones.
        AppLogger.error(TAG, "----notifyStateChange----curLoadState----" + this.state + "-----state---" + state);
        this.state = state;
        // 确保在主线程调用回调
        if (handler == null) {
            return;
        }
        // 在主线程中调用回调
        handler.post(() -> {
            // The lambda captures the parameter, not the field, so each post delivers the state it
            // was queued with even if the field changes first.
            dispatchState(state);
        });
    }

    private void failWith(String message) {
        // Calls ProgressListener.onStart before the error state is set and posted.
        resetProgress();
        state = DownloadState.ERROR;
        lastProgress = 0;
        // 确保在主线程调用回调
        if (handler == null) {
            return;
        }
        // 在主线程中调用回调
        handler.post(() -> dispatchError(message));
    }

    private void succeedWith(String filePath, String localFileName) {
        resetProgress();
        // 设置下载完成状态
        state = DownloadState.SUCCESS;
        lastProgress = 0;
        // 确保在主线程调用回调
        if (handler == null) {
            return;
        }
        handler.post(() -> dispatchSuccess(filePath, localFileName));
    }

    /**
     * 重置进度
     */
    private void resetProgress() {
        // Shared by cancel, reset, failure, success and a detected cancellation to send a restart
        // signal to the progress listener.
        if (progressListener != null) {
            progressListener.onStart();
        }
    }

    /**
     * 通知进度
     */
    private void notifyProgress(int progress) {
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    /**
     * 递归删除目录中的文件
     */
    private void deleteRecursive(File file) {
        // Deletes only files: subdirectories are walked but kept, and a path that is not a
        // directory is left untouched.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteRecursive(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
    }

    /**
     * 下载事件报告
     */
    private void reportResult(boolean success, String fileName, String url) {
        HashMap<String, String> param = new HashMap<>();
        param.put("downloadSuccess", success ? "是" : "否");
        // The file name is sent without its extension, so song.mp3 becomes song; success is sent
        // as a yes or no string.
        param.put("fileName", getBaseName(fileName));
        param.put("fileLink", url);
        IDataUtils.reportEventInModule("PD0", "PD00011", param);
    }

    /**
     * 创建OkHttpClient实例
     *
     * @return 配置好的OkHttpClient实例
     */
    private OkHttpClient createClient() {
        // Connect, read and write may each take up to 60 seconds before OkHttp fails the call,
        // which then reaches onFailure.
        return new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    private AudioDownloadManager(Context context) {
        this.context = context;
    }

    public static AudioDownloadManager getInstance(Context context) {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner check stops two threads from both creating it; this depends on the instance field
        // being volatile.
        if (instance == null) {
            synchronized (AudioDownloadManager.class) {
                if (instance == null) {
                    instance = new AudioDownloadManager(context);
                }
            }
        }
        return instance;
    }

    private void downloadAudio(String url, String fileName, ObservableEmitter<String> emitter) throws Exception {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // Captured so the cancellation branch can tell whether a newer download has started since
        // this one began.
        int gen = downloadGen;
        lastProgress = 0;
        try {
            Request request = new Request.Builder().url(url).build();
            // A blocking call, made on the io scheduler thread that download subscribes on.
            Response response = client.newCall(request).execute();

            // A server error is reported and failed here, and the method returns without touching
            // the emitter, so onFailure does not run and the event is not reported twice.
            if (!response.isSuccessful()) {
                AppLogger.error(TAG, "-----downloadAudio-------服务器错误---" + response.code());
                reportResult(false, fileName, url);
                failWith("服务器错误: " + response.code());
                response.close();
                return;
            }
            // contentLength is -1 when the server sends no length, and progress then stays 0 for
            // the whole download.
            long total = response.body().contentLength();
            inputStream = response.body().byteStream();
            //         创建File
            File downloadFile = createDownloadFile(fileName);
            // createDownloadFile has just emptied the download directory of earlier files before
            // creating this one.
            outputStream = new FileOutputStream(downloadFile);
            byte[] buffer = new byte[8192];
            long downloaded = 0;
            int read;
            AppLogger.debug("AudioDownLoadManager", "-0-----------------当前线程名称 = " + Thread.currentThread().getName());
            while ((read = inputStream.read(buffer)) != -1) {
                // Checked after each 8192-byte read, so a cancel takes effect at most one buffer
                // later; a disposed emitter ends the copy without emitting anything.
                if (emitter.isDisposed()) {
                    AppLogger.error(TAG, "-----downloadAudio-------手动取消下载---");
                    // Only the newest download posts CANCELLED; an older loop that is still
                    // draining after download started a new one stays silent.
                    if (gen == downloadGen) {
                        resetProgress();
                        changeState(DownloadState.CANCELLED);
                    }
                    return;
                }
                outputStream.write(buffer, 0, read);
                downloaded += read;
                int progress = 0;
                if (total > 0) {
                    // Integer percent of the bytes received so far; for example, 4096 of 10000
                    // bytes gives 40.
                    progress = (int) (downloaded * 100 / total);
                }
                int last = this.lastProgress;
                // Only a higher percent is reported, so each value appears at most once per
                // download, and chunks that do not move the percent send nothing.
                if (last != progress) {
                    if (progress > last) {
                        this.lastProgress = progress;
                        AppLogger.error(TAG, "-----downloadAudio-------进度更新---" + progress);
                        // 通知进度监听器
                        notifyProgress(progress);
                        // The ProgressListener was called on this io thread just above; the
                        // StateListener copy is posted to the Handler.
                        setProgress(progress, downloaded, total);
                    }
                }
            }
            // 返回文件路径
            emitter.onNext(downloadFile.getAbsolutePath());
            emitter.onComplete();
        } catch (Exception e) {
            // tryOnError does not deliver once the subscription is disposed, so errors after a
            // cancel never reach onFailure.
            emitter.tryOnError(e);
        } finally {
            if (inputStream != null) inputStream.close();
            if (outputStream != null) outputStream.close();
        }
    }

    /**
     * 下载成功
     */
    private void onSuccess(String url, String fileName, String label, Object path) throws Exception {
        // Runs on the main thread; path is the absolute path that downloadAudio emitted, and label
        // is the localName given to download.
        AppLogger.error(TAG, "-----downloadAudio-------下载成功---" + path);
        reportResult(true, fileName, url);
        String filePath = (String) path;
        succeedWith(filePath, label);
    }

    /**
     * 下载失败
     */
    private void onFailure(String url, String fileName, Throwable throwable) throws Exception {
        // Receives network, stream and file creation errors raised inside downloadAudio, and puts
        // the throwable message into the error text.
        AppLogger.error(TAG, "-----downloadAudio-------下载失败---" + throwable.getMessage());
        reportResult(false, fileName, url);
        failWith("下载失败: " + throwable.getMessage());
    }


    // Getter和Setter
    public void setState(DownloadState state) {
        // Sets the state without notifying any listener.
        this.state = state;
    }

    public void setFileName(String fileName) {
        // Stored only for getFileName; download neither reads nor updates it.
        this.fileName = fileName;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        // Without a handler no StateListener event is ever delivered, but the state field still
        // changes.
        this.handler = handler;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // onStart runs even when nothing is downloading.
        resetProgress();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        // IDLE is posted in every case, so a new download shows IDLE and then PREPARING.
        changeState(DownloadState.IDLE);
    }

    /**
     * Also empties the download directory; onStart runs twice, once inside cancel and once at the
     * end.
     */
    public void reset() {
        fileName = "";
        cancel();
        clearDownloadDir();
        resetProgress();
    }

    public File createDownloadFile(String fileName) throws IOException {
        // Creates the directory if it is missing and otherwise empties it of files, then creates
        // an empty file; createNewFile returns false when that name is still present, and this
        // becomes an IOException.
        File file = new File(getDownloadPath());
        // 确保下载目录存在
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw new IOException("Failed to create directory: " + file.getAbsolutePath());
            }
        } else {
            //清空
            deleteRecursive(file);
        }
        File download = new File(file, fileName);
        if (!download.createNewFile()) {
            throw new IOException("创建失败");
        }
        return download;
    }

    public void clearDownloadDir() {
        File file = new File(getDownloadPath());
        // 确保下载目录存在
        if (file.exists()) {
            //清空
            deleteRecursive(file);
        }
    }

    /**
     * 下载音频文件
     *
     * @param url       下载链接
     * @param fileName  目标文件名
     * @param localName 下载成功时回传的名称
     */
    public void download(String url, String fileName, String localName) {
        AppLogger.error(TAG, "-----downloadAudio-------url---" + url + "-------fileName---" + fileName);
        // 取消可能正在进行的下载
        cancel();
        // Bumped after cancel and before the new stream starts, so the old loop sees a different
        // generation.
        downloadGen++;
        // The service starts before any network work; the copy then runs on the io scheduler, and
        // its single path or error is delivered on the main scheduler.
        startForegroundService(fileName);
        // 设置状态
        changeState(DownloadState.PREPARING);
        // 在IO线程执行网络操作
        subscription = Observable.<String>create(emitter -> downloadAudio(url, fileName, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(path -> onSuccess(url, fileName, localName, path), throwable -> onFailure(url, fileName, throwable));
    }

    private static final String TAG = "AudioDownloadManager";

    private void startForegroundService(String fileName) {
        // 启动前台服务
        Intent serviceIntent = new Intent(context, ForegroundDownloadService.class);
        serviceIntent.setAction("ACTION_START_DOWNLOAD");
        serviceIntent.putExtra("EXTRA_FILE_NAME", fileName);
        context.startService(serviceIntent);
    }

    // Getters
    public String getFileName() {
        return fileName;
    }

    /**
     * 从URL或文件路径中提取扩展名（包含点号）
     *
     * @param input 完整的文件路径或URL
     * @return 扩展名（包含点号），如果输入为空或无法提取则返回空字符串
     */
    public String getExtension(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        String processedInput = input;
        // 处理URL格式
        if (input.startsWith("https") || input.startsWith("http")) {
            // 使用Uri解析URL
            Uri uri = Uri.parse(input);
            processedInput = uri.getPath();
        }
        String path = processedInput.trim();
        // 查找最后一个点号的位置（扩展名的开始）
        int lastDotIndex = path.lastIndexOf('.');
        // No dot, or a dot as the last character, gives an empty string; otherwise the result
        // includes the dot.
        if (lastDotIndex == -1 || lastDotIndex == path.length() - 1) {
            // 如果没有点号或点号在最后一位，返回空字符串
            return "";
        }
        // 截取扩展名（包含点号）
        return path.substring(lastDotIndex);
    }


    /**
     * 去掉文件名或路径中的扩展名
     *
     * @param input 文件名或路径
     * @return 不带扩展名的部分，如果输入为空则返回空字符串
     */
    public String getBaseName(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }

        // 处理文件路径
        String path = input.trim();

        // 查找最后一个点号的位置（扩展名的开始）
        int lastDotIndex = path.lastIndexOf('.');
        // Only the last dot counts: a.b.mp3 gives a.b, and a name with no dot comes back trimmed.
        if (lastDotIndex == -1) {
            // 如果没有点号，返回整个文件名
            return path;
        }

        // 截取点号之前的部分（文件名主体）
        return path.substring(0, lastDotIndex);
    }


    public String getDownloadPath() {
        // The cache path and DOWNLOAD_DIR are joined directly, with no separator added between
        // them.
        return FileUtils4.getCachePath() + DOWNLOAD_DIR;
    }

    public boolean isDownloading() {
        return state == DownloadState.DOWNLOADING;
    }

    public boolean isActive() {
        // True for every state except IDLE, including SUCCESS, ERROR and CANCELLED, until cancel
        // or setState returns it to IDLE.
        return state != DownloadState.IDLE;
    }
}
