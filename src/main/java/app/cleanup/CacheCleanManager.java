/*
 * Measures and deletes storage used by the signed-in user's completed, machine-transcribed records
 * and by two cache directories, always off the main thread. computeCacheSizeAsync and
 * cleanInBackground each wrap a synchronous worker (computeCacheSize or cleanCache) in an
 * Observable that runs on the io scheduler and reports the result, or the error's message, to a
 * callback on the main scheduler. The size estimate and the debug file listing probe the same set
 * of paths derived from each record: audio, .wav, transcripts, point/note/ring-mark files and
 * images. Actual deletion goes through RecordFileCleaner and PictureDataManager. Log lines go to a
 * capped file only when isDebugMode is true.
 */
package app.cleanup;

import android.text.TextUtils;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.elsavia.tjapp.utils.system.StorageUtils;

import record.RecordFileCleaner;

import app.cache.PictureDataManager;
import app.cache.RecordInfoManager;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import scheduler.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import log.AppLogger;

/**
 * 占用存储管理器，无UI依赖，在后台线程执行
 */
public class CacheCleanManager {

    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * manager.
     */
    private static volatile CacheCleanManager instance;

    private CacheCleanManager() {}

    public static CacheCleanManager getInstance() {
        if (instance == null) {
            synchronized (CacheCleanManager.class) {
                if (instance == null) {
                    instance = new CacheCleanManager();
                }
            }
        }
        return instance;
    }

    /**
     * 异步计算可释放大小
     */
    public Disposable computeCacheSizeAsync(SizeCallback callback) {
        // Exceptions from computeCacheSize reach the callback's onError on the main scheduler.
        // Disposing the returned Disposable stops delivery to the callback.
        return Observable.create((ObservableEmitter<Long> emitter) -> emitCacheSize(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(size -> notifySize(callback, size),
                        throwable -> notifySizeError(callback, throwable));
    }

    /**
     * 后台执行清理
     */
    public Disposable cleanInBackground(CleanCallback callback) {
        // The emitted count is the number of records whose deletion returned true; the two
        // directory cleanups do not add to it. If no user is logged in, cleanCache throws, and its
        // message arrives through onError.
        return Observable.create((ObservableEmitter<Integer> emitter) -> emitCleanResult(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainScheduler())
                .subscribe(count -> notifyCleanResult(callback, count),
                        throwable -> notifyCleanError(callback, throwable));
    }

    // ---------------- 回调接口 ----------------
    public interface SizeCallback {
        /**
         * Receives the byte total from computeCacheSize, on the main scheduler.
         */
        void onSize(long size);
        void onError(String message);
    }

    public interface CleanCallback {
        /**
         * Receives the number of records deleted without an exception.
         */
        void onCleaned(int count);
        void onError(String message);
    }

    // ---------------- 内部实现 ----------------
    private List<RecordInfo> getUserRecords(String userId) {
        // Filters the query result a second time: an item is kept only if its user id equals
        // userId and isMachine is true. Example: five completed orders with two machine
        // transcriptions yield two records. Callers reject an empty userId before calling, so
        // userId.equals is not called on null here.
        List<RecordInfo> tempList = RecordInfoManager.getInstance().queryCompletedOrders(userId);
        List<RecordInfo> list = new ArrayList<>();
        for (RecordInfo item : tempList) {
            if (userId.equals(item.getUserId())) {
                if (item.isMachine()) { // 机转写
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Every log call, the debug file listing and the start banner depend on this flag.
     */
    private boolean isDebugMode() {
        return false;
    }

    /**
     * Catches the worker's exception and routes it through onError, so the subscriber's error
     * handler runs instead of the exception propagating from the create lambda.
     */
    private void emitCacheSize(ObservableEmitter<Long> emitter) throws Exception {
        try {
            long total = computeCacheSize();
            emitter.onNext(total);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * A null callback is ignored; the boxed size is unboxed for onSize.
     */
    private static void notifySize(SizeCallback callback, Long size) throws Exception {
        if (callback != null) {
            callback.onSize(size);
        }
    }

    /**
     * Passes only getMessage(), which can be null for exceptions created without a message.
     */
    private static void notifySizeError(SizeCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onError(throwable.getMessage());
        }
    }

    /**
     * Same pattern as emitCacheSize, for the deletion count.
     */
    private void emitCleanResult(ObservableEmitter<Integer> emitter) throws Exception {
        try {
            int count = cleanCache();
            emitter.onNext(count);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private static void notifyCleanResult(CleanCallback callback, Integer count) throws Exception {
        if (callback != null) {
            callback.onCleaned(count);
        }
    }

    private static void notifyCleanError(CleanCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onError(throwable.getMessage());
        }
    }

    /**
     * Runs after deletion. A path counts as deleted if it no longer exists on disk, and as
     * remaining otherwise; empty paths are skipped. The deleted line is always written, reading
     * "none" when empty; the remaining line is written only when something is left.
     */
    private void logCleanResult(RecordInfo recordInfo, List<String> filePaths) {
        if (recordInfo == null || filePaths == null || filePaths.isEmpty()) {
            return;
        }
        List<String> deletedPaths = new ArrayList<>();
        List<String> remainedPaths = new ArrayList<>();
        for (String filePath : filePaths) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File f = new File(filePath);
            if (!f.exists()) {
                deletedPaths.add(filePath);
            } else {
                remainedPaths.add(filePath);
            }
        }
        log(formatDeletedMessage(recordInfo, "已删除文件:", deletedPaths));
        if (!remainedPaths.isEmpty()) {
            log(formatDeletedMessage(recordInfo, "未删除文件:", remainedPaths));
        }
    }

    /**
     * Applies the same existence-based split to a directory's pre-deletion listing. A null or
     * empty listing logs a single "none" line.
     */
    private void logCleanSummary(String prefix, List<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) {
            log("清理完成[" + prefix + "] 文件名: none");
            return;
        }
        List<String> deletedPaths = new ArrayList<>();
        List<String> remainedPaths = new ArrayList<>();
        for (String filePath : filePaths) {
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File f = new File(filePath);
            if (!f.exists()) {
                deletedPaths.add(filePath);
            } else {
                remainedPaths.add(filePath);
            }
        }
        log("清理完成[" + prefix + "] 已删除文件: " + joinFileNames(deletedPaths));
        if (!remainedPaths.isEmpty()) {
            log("清理完成[" + prefix + "] 未删除文件: " + joinFileNames(remainedPaths));
        }
    }

    /**
     * With no logged-in user this returns 0 instead of failing, unlike cleanCache. A failure on
     * one record is logged and skipped, so the total still includes every other record and both
     * directories.
     */
    private long computeCacheSize() {
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) {
            return 0L;
        }

        long total = 0L;
        // 录音文件
        for (RecordInfo info : getUserRecords(userId)) {
            try {
                total += computeRecordSize(info);
            } catch (Exception e) {
                AppLogger.error("CacheCleanManager", "计算大小失败: " + info.getFileId(), e);
            }
        }
        // compress_camera
        total += dirSize(AppConfig.getCompressCameraPath());
        // audio_detail_images 缓存
        total += dirSize(AppConfig.getAudioDetailImagesPath());
        return total;
    }

    /**
     * With no logged-in user this throws IllegalStateException, which cleanInBackground turns into
     * onError. Record failures are logged and not counted. Both directory cleanups run afterwards
     * in every case, even when no records were found.
     */
    private int cleanCache() {
        String userId = AccountManager.getInstance().getmUserid();
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalStateException("用户未登录");
        }
        boolean debug = isDebugMode();
        if (debug) {
            log(startBanner(currentTime()));
        }
        int count = 0;
        // 清理录音文件
        for (RecordInfo info : getUserRecords(userId)) {
            try {
                // The path list must be captured before deletion, because logCleanResult
                // afterwards classifies each path by whether it still exists.
                List<String> filePaths = debug ? collectRecordFiles(info) : null;
                if (deleteRecord(info, filePaths)) {
                    count++;
                }
            } catch (Exception e) {
                AppLogger.error("CacheCleanManager", "删除失败: " + info.getFileId(), e);
            }
        }
        // 清理 compress_camera
        cleanCompressCamera();
        // 清理 audio_detail_images 缓存
        cleanAudioDetailImages();
        return count;
    }

    /**
     * Only records whose origin equals 16 get a path: the file is named fileId + "_ring_mark.bin"
     * and sits beside the audio file. For example, path /a/b/x.wav with fileId 42 gives
     * /a/b/42_ring_mark.bin. Every other case returns "", which fileSize and addIfExists treat as
     * absent.
     */
    private String getRingMarkPath(RecordInfo recordInfo) {
        if (recordInfo == null || recordInfo.getOrigin() != Integer.parseInt("16")) {
            return "";
        }
        if (TextUtils.isEmpty(recordInfo.getPath()) || TextUtils.isEmpty(recordInfo.getFileId())) {
            return "";
        }
        File audioFile = new File(recordInfo.getPath());
        File parentDir = audioFile.getParentFile();
        if (parentDir == null) {
            return "";
        }
        return new File(parentDir, recordInfo.getFileId() + "_ring_mark.bin").getAbsolutePath();
    }

    private boolean shouldLogCompress(List<String> filePaths) {
        return canLogFiles(filePaths);
    }

    /**
     * True only when debug mode is on and the list has at least one entry. Outside debug mode the
     * cleanup methods pass null here.
     */
    private boolean canLogFiles(List<String> filePaths) {
        return isDebugMode() && filePaths != null && !filePaths.isEmpty();
    }

    private boolean shouldLogDetail(List<String> filePaths) {
        return canLogFiles(filePaths);
    }

    /**
     * Prefixes each line with the class name and appends it through AppLogger.appendCapped to the
     * file at getLogPath.
     */
    private void log(String line) {
        if (!isDebugMode()) {
            return;
        }
        AppLogger.appendCapped(getLogPath(), "CacheCleanManager " + line);
    }

    /**
     * Skips empty paths and files that are not on disk, so the list holds only paths that existed
     * before deletion.
     */
    private void addIfExists(List<String> filePaths, String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            filePaths.add(path);
        }
    }

    private String startBanner(String time) {
        return "========== CacheClean Start [" + time + "] ==========";
    }

    /**
     * Labels the record by its remark name, falling back to its audio name when the remark is null
     * or empty.
     */
    private String formatDeletedMessage(RecordInfo recordInfo, String label, List<String> filePaths) {
        String alias = recordInfo == null ? "" : recordInfo.getRemarkName();
        if (alias == null || alias.length() == 0) {
            alias = recordInfo == null ? "" : recordInfo.getAudioName();
        }
        return "清理完成[音频名称=" + alias + "] " + label + " " + joinFileNames(filePaths);
    }

    /**
     * Joins only the last path component of each path. Example: ["/x/a.wav", "", "/x/b.txt"] gives
     * "a.wav, b.txt". A null or empty list, or one holding only empty strings, gives "none".
     */
    private String joinFileNames(List<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) {
            return "none";
        }
        StringBuilder builder = new StringBuilder();
        for (String path : filePaths) {
            if (path == null || path.length() == 0) {
                continue;
            }
            String name = new File(path).getName();
            if (name == null || name.length() == 0) {
                name = path;
            }
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(name);
        }
        return builder.length() == 0 ? "none" : builder.toString();
    }

    private String formatPreparingMessage(RecordInfo recordInfo, List<String> filePaths) {
        String alias = recordInfo == null ? "" : recordInfo.getRemarkName();
        if (alias == null || alias.length() == 0) {
            alias = recordInfo == null ? "" : recordInfo.getAudioName();
        }
        return "准备清理文件[音频名称=" + alias + "] " + joinFileNames(filePaths);
    }

    /**
     * Builds the file set from the record path. If the path contains "lyb" anywhere, transcript
     * names are made by replacing ".lyb"; otherwise ".wav" is replaced. Example: /r/m.wav gives
     * /r/m.wav.wav, /r/m.txt and /r/m_new.txt. Missing files add 0.
     */
    private long computeRecordSize(RecordInfo recordInfo) {
        String path = recordInfo.getPath();
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        long size = 0L;
        // 音频及WAV
        size += fileSize(path);
        size += fileSize(path + ".wav");
        if (path.contains("lyb")) {
            size += fileSize(path.replace(".lyb", ".txt"));
            size += fileSize(path.replace(".lyb", "_new.txt"));
        } else {
            size += fileSize(path.replace(".wav", ".txt"));
            size += fileSize(path.replace(".wav", "_new.txt"));
        }
        // These names are made by appending fileId and a suffix directly to the recorder path. A
        // ring-mark file is probed both here and beside the audio file.
        String wavPath = AppConfig.getRecorderPath('0');
        size += fileSize(wavPath + recordInfo.getFileId() + "_point.txt");
        size += fileSize(wavPath + recordInfo.getFileId() + "_note.txt");
        size += fileSize(wavPath + recordInfo.getFileId() + "_ring_mark.bin");
        size += fileSize(getRingMarkPath(recordInfo));
        // 图片
        Collection<ImageData> images = PictureDataManager.getInstance().queryPictures(recordInfo.getFileId());
        if (images != null) {
            for (ImageData img : images) {
                size += fileSize(img.getImagePath());
            }
        }
        return size;
    }

    /**
     * The directory is listed before deletion only in debug mode, so the summary can report which
     * of those files survived FileUtils3.deleteFiles.
     */
    private void cleanAudioDetailImages() {
        String targetPath = AppConfig.getAudioDetailImagesPath();
        List<String> filePaths = isDebugMode() ? listFiles(targetPath) : null;
        if (canLogFiles(filePaths)) {
            log("准备清理audio_detail_images文件" + joinFileNames(filePaths));
        }
        FileUtils3.deleteFiles(targetPath);
        if (canLogFiles(filePaths)) {
            logCleanSummary("audio_detail_images", filePaths);
        }
    }

    /**
     * Same flow as cleanAudioDetailImages, for the compress_camera directory.
     */
    private void cleanCompressCamera() {
        String targetPath = AppConfig.getCompressCameraPath();
        List<String> filePaths = isDebugMode() ? listFiles(targetPath) : null;
        if (shouldLogCompress(filePaths)) {
            log("准备清理compress_camera文件 " + joinFileNames(filePaths));
        }
        FileUtils3.deleteFiles(targetPath);
        if (shouldLogCompress(filePaths)) {
            logCleanSummary("compress_camera", filePaths);
        }
    }

    /**
     * Returns only the regular files directly inside the directory; subdirectories are ignored. An
     * empty path, a missing directory, or a null result from listFiles all give an empty list.
     */
    private List<String> listFiles(String dirPath) {
        List<String> filePaths = new ArrayList<>();
        if (TextUtils.isEmpty(dirPath)) {
            return filePaths;
        }
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return filePaths;
            }
            for (File file : files) {
                if (file != null && file.isFile()) {
                    filePaths.add(file.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    /**
     * Probes the same paths as computeRecordSize but keeps only files that exist, so the two
     * methods must be changed together.
     */
    private List<String> collectRecordFiles(RecordInfo recordInfo) {
        List<String> files = new ArrayList<>();
        if (recordInfo == null) {
            return files;
        }
        String path = recordInfo.getPath();
        if (TextUtils.isEmpty(path)) {
            return files;
        }
        addIfExists(files, path);
        addIfExists(files, path + ".wav");
        if (path.contains("lyb")) {
            addIfExists(files, path.replace(".lyb", ".txt"));
            addIfExists(files, path.replace(".lyb", "_new.txt"));
        } else {
            addIfExists(files, path.replace(".wav", ".txt"));
            addIfExists(files, path.replace(".wav", "_new.txt"));
        }
        String wavPath = AppConfig.getRecorderPath('0');
        addIfExists(files, wavPath + recordInfo.getFileId() + "_point.txt");
        addIfExists(files, wavPath + recordInfo.getFileId() + "_note.txt");
        addIfExists(files, wavPath + recordInfo.getFileId() + "_ring_mark.bin");
        addIfExists(files, getRingMarkPath(recordInfo));
        Collection<ImageData> images = PictureDataManager.getInstance().queryPictures(recordInfo.getFileId());
        if (images != null) {
            for (ImageData img : images) {
                addIfExists(files, img.getImagePath());
            }
        }
        return files;
    }

    /**
     * An empty path returns false without deleting anything. Otherwise the record's files are
     * deleted, then its images, then its picture entries by fileId. Any exception is logged here
     * and returns false, so the record is not counted.
     */
    private boolean deleteRecord(RecordInfo recordInfo, List<String> filePaths) {
        try {
            String fileId = recordInfo.getFileId();
            String path = recordInfo.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            if (shouldLogDetail(filePaths)) {
                log(formatPreparingMessage(recordInfo, filePaths));
            }
            // 删除主音频相关文件
            RecordFileCleaner.deleteRecordFiles(recordInfo);
            // 删除图片
            RecordFileCleaner.deleteImages(fileId);
            PictureDataManager.getInstance().deletePicturesByFileId(fileId);
            if (shouldLogDetail(filePaths)) {
                logCleanResult(recordInfo, filePaths);
            }
            return true;
        } catch (Exception e) {
            AppLogger.error("CacheCleanManager", "删除文件失败: " + recordInfo.getFileId(), e);
            return false;
        }
    }

    /**
     * Example: 512 gives "0.5KB", 1536 gives "1.5KB", and 5242880 gives "5.0MB". Values below 1 KB
     * are still shown in KB. The GB threshold 1073741824 fits in an int.
     */
    public static String formatSize(long size) {
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024);
        } else {
            return String.format(Locale.US, "%.1fGB", size / 1024.0 / 1024 / 1024);
        }
    }

    private String getLogFileName() {
        return "cache_clean.log";
    }

    /**
     * The log file sits under the app cache directory in sampleapp/log.
     */
    private String getLogPath() {
        return StorageUtils.getCachePath() + "/sampleapp/log/" + getLogFileName();
    }

    /**
     * A new SimpleDateFormat is created on each call, because that class is not thread-safe and
     * this may run on io threads.
     */
    private String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Sums the lengths of the directory's top-level files only, matching what listFiles reports
     * for logging.
     */
    private long dirSize(String path) {
        if (TextUtils.isEmpty(path)) return 0L;
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) return 0L;
        long size = 0L;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * Returns 0 for an empty path or a missing file.
     */
    private long fileSize(String path) {
        if (TextUtils.isEmpty(path)) return 0L;
        File file = new File(path);
        return file.exists() ? file.length() : 0L;
    }
}
