/*
 * Copies picked images, given as Uris, into a local directory one at a time and reports each new
 * file path to a listener. addFiles either queues the Uris at once or first runs them through a
 * background check of name, format, size and pixel bounds; either way copyNext then starts work.
 * copyNext copies the queue head only when nothing is copying, the user is logged in and the
 * network is up. Each copy runs on an io thread, and its result, handled on the main thread,
 * removes or requeues the Uri and schedules the next copy after a 100 ms delay. The pendingUris
 * list and the copying flag are the shared state that keeps copies serial.
 */
package com.elsavia.tjapp.photoselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import io.reactivex.disposables.Disposable;
import log.AppLogger;
import ota.ble2.FileSuffixProvider;
import androidx.documentfile.provider.DocumentFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import app.editor.TextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoFileCopier {
    /**
     * Target directory. A caller-supplied path always ends with the separator, so generated file
     * names are appended to it directly.
     */
    private final String dirPath;
    private Activity activity;
    /**
     * Subscription of the copy in progress; copyUriToFile checks it between buffer writes and
     * abandons the copy once it is disposed.
     */
    private Disposable disposable;
    private CopyListener callback;
    /**
     * Streams of the current copy, held in fields so both the copy loop and its finally block can
     * close them; only one copy runs at a time.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Set by copyNext when a copy starts and cleared by the copy's result handling on the main
     * thread; while it is set, copyNext returns without starting anything.
     */
    private volatile boolean copying = false;
    // 是否在添加时进行校验
    private boolean validateOnAdd = false;

    /**
     * FIFO queue of Uris still to copy. The head is the one being copied and is removed only once
     * its copy succeeds; a failed Uri is moved to the tail.
     */
    private List<Uri> pendingUris = new ArrayList<>();

    public PhotoFileCopier(Activity activity, String dirPath) {
        this.activity = activity;
        // A blank path falls back to the configured camera path as returned; any other path gets a
        // trailing separator, e.g. "photos/out" becomes "photos/out/".
        if (TextHelper.isBlank(dirPath)) {
            this.dirPath = AppConfig.getCameraPath();
        } else {
            if (dirPath.endsWith(File.separator)) {
                this.dirPath = dirPath;
            } else {
                this.dirPath = dirPath + File.separator;
            }
        }

    }
    /**
     * Filters a batch on an io thread and hands the survivors to the queue on the main thread. A
     * Uri is dropped when its name is blank, its extension is unsupported, it exceeds 15 MB, or
     * its decoded bounds are not positive; any exception while checking keeps the Uri.
     */
    private void validateImages(List<Uri> uris) {
        Observable.create(new ObservableOnSubscribe<ValidationResult>() {
            @Override
            public void subscribe(ObservableEmitter<ValidationResult> emitter) throws Exception {
                List<Uri> validUris = new ArrayList<>();
                boolean anySkipped = false;
                AppLogger.debug("PhotoFileUtils", "开始校验图片，总数: " + uris.size());
                
                for (Uri u : uris) {
                    try {
                        String fileName = queryFileName(activity, u);
                        // 校验文件名
                        if (TextHelper.isBlank(fileName)) {
                            AppLogger.warn("PhotoFileUtils", "文件名为空，跳过: " + u);
                            anySkipped = true;
                            continue;
                        }
                        
                        // 校验图片格式
                        if (isUnsupportedFormat(fileName)) {
                            AppLogger.warn("PhotoFileUtils", "不支持的图片格式，跳过: " + fileName);
                            anySkipped = true;
                            continue;
                        }
                        
                        // 校验文件大小
                        long size = querySizeBytes(activity, u);
                        AppLogger.debug("PhotoFileUtils", "文件: " + fileName + ", 大小: " + size + " bytes");
                        // 15 * 1024 * 1024 = 15,728,640 bytes; an unknown size reads as 0 and
                        // passes this check.
                        if (size > 15 * 1024 * 1024) {
                            AppLogger.warn("PhotoFileUtils", "文件大小超过15MB，跳过: " + fileName + ", 大小: " + (size / 1024 / 1024) + "MB");
                            anySkipped = true;
                            continue;
                        }
                        
                        // 仅当能读到大小（>0）且<10MB时，才做长宽校验
                        if (size > 0 && size < 10 * 1024 * 1024 && !isValidImageBounds(u)) {
                            AppLogger.warn("PhotoFileUtils", "图片尺寸无效，跳过: " + fileName);
                            anySkipped = true;
                            continue;
                        }
                        
                        AppLogger.debug("PhotoFileUtils", "图片校验通过: " + fileName);

                        validUris.add(u);
                    } catch (Exception e) {
                        // 记录异常信息
                        AppLogger.error("PhotoFileUtils", "校验图片时出现异常: " + u + ", 错误: " + e.getMessage());
                        e.printStackTrace();
                        // 出现异常时仍保留该图片
                        validUris.add(u);
                    }
                }
                AppLogger.debug("PhotoFileUtils", "校验完成，有效图片数: " + validUris.size() + ", 总图片数: " + uris.size());
                // Emits a single result and never completes; the observer's onComplete is empty,
                // so nothing waits on completion.
                emitter.onNext(new ValidationResult(validUris, anySkipped));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ValidationResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ValidationResult result) {
                        // The toast appears only while the activity is still live, and it says
                        // only that something was skipped, not which file.
                        if (result.anySkipped && activity != null && !activity.isFinishing() ) {
                            ToastUtil.postShortCustomToast("单次最多上传9张图，每张需小于15MB");
                        }
                        // 将符合条件的图片交给上传队列
                        int count = result.validUris != null ? result.validUris.size() : 0;

                        if (callback != null) {
                            callback.onPendingCountChanged(count);
                        }
                        if (!CollectionUtils.isListEmpty(result.validUris)) {
                            pendingUris.addAll(result.validUris);
                            // If a copy is already running, copyNext returns at once and the new
                            // Uris wait behind it.
                            copyNext();
                        }else{
                            AppLogger.debug("PhotoFileUtils", "校验后没有有效图片");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error("PhotoFileUtils", "校验图片失败: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    
    /**
     * Carries the filtered Uris, and whether any Uri was dropped, from the worker thread to the
     * main-thread observer.
     */
    private static class ValidationResult {
        List<Uri> validUris;
        boolean anySkipped;
        ValidationResult(List<Uri> validUris, boolean anySkipped) {
            this.validUris = validUris;
            this.anySkipped = anySkipped;
        }
    }
    
    /**
     * Case-insensitive extension check: "SCAN.PGM" is unsupported, while any name not ending in
     * one of the four listed extensions passes. A blank name counts as unsupported.
     */
    private boolean isUnsupportedFormat(String fileName) {
        if (TextHelper.isBlank(fileName)) {
            return true;
        }
        String lowerFileName = fileName.toLowerCase();
        return lowerFileName.endsWith(".pnm") ||
                lowerFileName.endsWith(".pgm") ||
                lowerFileName.endsWith(".xpm") ||
                lowerFileName.endsWith(".wbmp");
    }
    
    /**
     * Reads only the image header through inJustDecodeBounds, so no pixel memory is allocated.
     * When the stream cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1 and the
     * image is rejected; a null stream or any exception lets the image through instead.
     */
    private boolean isValidImageBounds(Uri uri) {
        try {
            // 使用 BitmapFactory 获取图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只获取图片尺寸，不读取图片内容
            
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                try {
                    BitmapFactory.decodeStream(inputStream, null, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    boolean isValid = width > 0 && height > 0;
                    AppLogger.debug("PhotoFileUtils", "图片尺寸检查: width=" + width + ", height=" + height + ", valid=" + isValid);
                    return isValid;
                } finally {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        AppLogger.error("PhotoFileUtils", "关闭输入流失败: " + e.getMessage());
                    }
                }
            } else {
                // 无法打开输入流时返回true，让图片继续处理
                AppLogger.warn("PhotoFileUtils", "无法打开输入流，允许通过");
                return true;
            }
        } catch (Exception e) {
            AppLogger.error("PhotoFileUtils", "检查图片尺寸失败: " + e.getMessage());
            e.printStackTrace();
            // 检查失败时返回true，让图片继续处理
            return true;
        }
    }

    @SuppressLint("CheckResult")
    private void copyToLocal(Uri uri) {
        // Copies one Uri on an io thread and delivers the new path on the main thread. When
        // copyUriToFile returns false nothing is emitted, so the success consumer does not run;
        // copyUriToFile does the requeue for its own exceptions. The error consumer runs only for
        // throwables not handled inside copyUriToFile.
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String newPath = generateFilePath(uri);
                if (copyUriToFile(uri, newPath)) {
                    emitter.onNext(newPath);
                }

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        AppLogger.debug("PhotoFileUtils","复制成功====");
                        if (callback != null) {
                            callback.onCopied(result);
                        }
                        // Clearing the flag before notifyOnUiThread lets the delayed copyNext
                        // start the next Uri.
                        copying = false;

                        if(!CollectionUtils.isListEmpty(pendingUris)){
                            // Removes the first Uri equal to the one just copied, which is the
                            // queue head.
                            pendingUris.remove(uri);
                        }
                        // 从 onCopied 的调用栈切换到主线程
                        notifyOnUiThread();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.debug("PhotoFileUtils","复制失败====");

                        if (callback != null) {
                            callback.onError("1");
                        }
                        if(!CollectionUtils.isListEmpty(pendingUris)){
                            // Moving the failed Uri to the tail lets the others be tried first; a
                            // lone failing Uri is retried after each delay.
                            pendingUris.remove(uri);
                            pendingUris.add(uri);
                        }
                        copying = false;
                        // 从 onError 的调用栈切换到主线程
                        notifyOnUiThread();
                    }
                });
    }

    /**
     * Builds dirPath + formatted current time + FileSuffixProvider.getSuffix() + the source
     * extension. The extension is taken from the last dot, keeping the dot and its case, e.g.
     * "IMG_1.PNG" gives ".PNG"; a missing name, or one with no dot, gives ".jpg".
     */
    private String generateFilePath(Uri uri) {

        String fileName = queryFileName(activity, uri);
        String suffix = fileName != null && fileName.contains(".") ?
                fileName.substring(fileName.lastIndexOf(".")) : ".jpg";

        return dirPath + DateTimeUtils.formatDateTimeUnderscore(System.currentTimeMillis())
                + FileSuffixProvider.getSuffix() + suffix;
    }

    /**
     * Resolves a display name by Uri kind: document Uris through DocumentFile, file Uris from the
     * last path segment, and others from the _display_name column of a ContentResolver query.
     * Returns null when the Uri is null, the column is absent, the cursor is empty or the query
     * throws.
     */
    private String queryFileName(Context context, Uri uri) {
        if (uri == null) return null;

        String fileName = null;

        if (DocumentFile.isDocumentUri(context, uri)) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if (documentFile != null) {
                fileName = documentFile.getName();

                AppLogger.error("PhotoFileUtils", "fileName1------" + fileName);

            }
        } else {
            // 如果是file协议，直接返回文件名
            String scheme = uri.getScheme();
            if ("file".equalsIgnoreCase(scheme)) {
                AppLogger.debug("PhotoFileUtils","file协议----" + new File(uri.getPath()).getName());
                return new File(uri.getPath()).getName();
            }
            try {
                ContentResolver contentResolver = context.getContentResolver();
                try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex("_display_name");
                        if (nameIndex != -1) {
                            fileName = cursor.getString(nameIndex);
                            AppLogger.error("PhotoFileUtils", "fileName2------" + fileName);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    /**
     * Uses the same dispatch as queryFileName, reading DocumentFile.length() or the _size column.
     * Returns 0 for a null Uri, a missing document, an absent column or a failed query, and
     * validateImages treats 0 as size unknown.
     */
    private long querySizeBytes(Context context, Uri uri) {
        if (uri == null) return 0;

        long size = 0;

        if (DocumentFile.isDocumentUri(context, uri)) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if (documentFile != null && documentFile.exists()) {
                size = documentFile.length();

                AppLogger.error("PhotoFileUtils", "-----size1------" + size);

            }
        } else {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int sizeIndex = cursor.getColumnIndex("_size");
                        if (sizeIndex != -1) {
                            size = cursor.getLong(sizeIndex);
                            AppLogger.error("PhotoFileUtils", "-----size2------" + size);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    // 在主线程中继续复制下一个文件
    private void notifyOnUiThread() {
        // The delayed restart is posted only while the activity is alive; once it is finishing or
        // destroyed, the queue keeps its contents but no further copy is scheduled.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(new DelayedRefresh());
        }
    }

    /**
     * Runs on the main thread, so new Handler() binds to the main looper. After 100 ms it rechecks
     * the activity and posts UiRefresh, which calls copyNext.
     */
    class DelayedRefresh implements Runnable {
        @Override
        public void run() {
            // 延时100ms后继续
            new Handler().postDelayed(() -> {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new UiRefresh());
                }
            }, 100);
        }

        class UiRefresh implements Runnable {

            @Override
            public void run() {
                copyNext();
            }
        }
    }

    /**
     * Starts at most one copy. An empty queue resets the flag. A running copy, a logged-out user
     * or a missing network return early and leave the queue as it is, so a later addFiles call can
     * resume it.
     */
    private void copyNext() {
        if(CollectionUtils.isListEmpty(pendingUris)){
            copying = false;
            pendingUris.clear();
            return;
        }

        if (copying) return;

        if(!AccountManager.getInstance().isLogin()) {
            copying = false;
            // 先退出
            return;
        }
        if(!NetworkUtils.isNetworkConnected()){
            copying = false;
            // 没网上传【等待网络】
            return;
        }

        copying = true;
        AppLogger.debug("PhotoFileUtils","startCopyFile-----------");

        if(!CollectionUtils.isListEmpty(pendingUris)){
            // Only the head is copied; it stays in the queue until the success handler removes it.
            copyToLocal(pendingUris.get(0));
        }
    }

    /**
     * 添加待复制的 Uri 文件列表
     */
    public void addFiles(List<Uri> uris) {
        // Does nothing without an activity. With validation on, the batch is filtered
        // asynchronously and queued later on the main thread; otherwise it is queued at once on
        // the caller's thread, its size is reported and copying is started.
        AppLogger.debug("PhotoFileUtils","addFiles-----------");

        if (activity == null) {
            return;
        }
        if (validateOnAdd) {
            // 先对文件进行校验
            validateImages(uris);
        } else {
            pendingUris.addAll(uris);
            // 本次添加的文件数量
            int count = uris != null ? uris.size() : 0;
            if (callback != null) {
                callback.onPendingCountChanged(count);
            }
            copyNext();
        }
    }

    /**
     * Uri复制成文件
     */
    public boolean copyUriToFile(Uri uri, String newPath) {
        // Runs on the worker thread of copyToLocal and streams the Uri into newPath in 1024-byte
        // chunks. It returns true on a full copy. It returns false when the subscription is
        // disposed mid-copy, deleting the partial file. It also returns false after an exception,
        // reporting onError from the worker thread and posting the requeue and restart to the main
        // thread.
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    // mkdir creates only the last level; the mkdirs below covers the target's
                    // whole parent chain.
                    dir.mkdir();
                }
                // 创建目标文件
                File newCopyFile = new File(newPath);
                File parent = newCopyFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                outputStream = new FileOutputStream(newCopyFile);
                byte[] buffer = new byte[1024];
                int length;
                AppLogger.debug("PhotoFileUtils","开始复制时间===="+DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis()));

                while (true) {
                    // read returns -1 at end of stream, which ends the loop.
                    if ((length = inputStream.read(buffer)) <= 0) break;

                    if (disposable != null && disposable.isDisposed()) {
                        // 释放资源
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (newCopyFile.exists()) {
                            newCopyFile.delete();
                        }
                        return false;
                    }

                    if (outputStream != null && (disposable == null || !disposable.isDisposed())) {
                        outputStream.write(buffer, 0, length);
                    }
                }
                outputStream.flush();
                inputStream.close();
                outputStream.close();
               AppLogger.debug("PhotoFileUtils","结束复制时间===="+DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis()));

            } else {
                // A null stream is turned into an exception so it takes the same error and requeue
                // path.
                throw new IOException("openInputStream returned null: " + uri);
            }
            return true;
        } catch (Exception e) {
            AppLogger.debug("PhotoFileUtils","复制异常===="+e.getMessage());
            if (callback != null) {
                callback.onError("1");
            }
            // The queue change and flag reset are done on the main thread, as they are on the
            // success path in copyToLocal.
            activity.runOnUiThread(() -> {
                if(!CollectionUtils.isListEmpty(pendingUris)){
                    pendingUris.remove(uri);
                    pendingUris.add(uri);
                }
                copying = false;
                notifyOnUiThread();
            });
            return false;
        } finally {
            // Closes whatever streams the fields still hold; a failure here is also reported
            // through onError.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError("1");
                }
            }
        }
    }

    // 设置是否在添加时进行校验
    public void setValidateOnAdd(boolean validateOnAdd) {
        // Read when addFiles is called, so it must be set before a batch is added to affect that
        // batch.
        this.validateOnAdd = validateOnAdd;
    }

    public void setCallback(CopyListener callback) {
        this.callback = callback;
    }

    /**
     * onCopied is delivered on the main thread; onError can also arrive on the io thread from
     * copyUriToFile, and the shown code always passes "1" as its message.
     */
    public interface CopyListener {
        void onCopied(String path);
        void onPendingCountChanged(int count);
        void onError(String msg);
    }
}
