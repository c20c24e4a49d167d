/*
 * Imports media files chosen by Uri into local files one at a time, tracks progress and reports
 * each outcome as an analytics event. importFiles or importFilesNamed first checks every Uri's
 * display name, extension and size on an io thread. If all pass, the beans are queued in waitList,
 * and startNextCopy copies the head item through copyUriToFile, then checks the written length and
 * the media duration before moving the item to finishedList and starting the next. During the
 * first 800 ms of each file, progress goes to the Handler as messages; after that it goes to the
 * ImportListener. The singleton shares its Activity, Handler, streams and lists between the io
 * thread, the main thread and cancelCopy, so setActivity and setHandler must be called before
 * importing.
 */
package app.copyfile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;

import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.editor.TextHelper;
import log.AppLogger;
import ota.ble2.FileSuffixProvider;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import androidx.documentfile.provider.DocumentFile;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

/**
 * Single shared instance whose session state is reset either by cancelCopy or by startNextCopy
 * once the queue runs empty.
 */
public class ImportFileManager {
    private Activity activity;
    private Handler handler;
    private ImportListener listener;

    private static ImportFileManager instance;
    /**
     * Read on both the io and main threads, hence volatile; true from startNextCopy picking an
     * item until the main-thread result handler or cancelCopy clears it.
     */
    private volatile boolean copying = false;
    /**
     * Bytes of the current item written so far; reset per file by copyUriToFile and added by
     * computeProgress on top of the finished items' sizes.
     */
    private long copiedBytes = 0L;
    /**
     * Last percent that notifyProgress handled, so each value reaches the listener once; reset to
     * 0 at the start of each file.
     */
    private int lastPercent;

    private long startTime;
    /**
     * Set on every chunk by copyUriToFile, so it reflects whether the last chunk was written
     * within 800 ms of the start; when true, onFileCopied is posted through the handler 800 ms
     * later.
     */
    private boolean needDelay;
    /**
     * Held as fields so that cancelCopy, which may run on another thread, can close them while a
     * copy is running.
     */
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Subscription of the running copy; disposing it is the cancel signal that copyUriToFile
     * checks before each write.
     */
    private Disposable copyDisposable;
    /**
     * Item being copied; cancelCopy deletes its target file, and error reports read its type, name
     * and size.
     */
    private CopyFileBean currentItem;

    /**
     * Lowercase extensions without the dot; the name's suffix is lowercased and stripped of its
     * dot before the lookup, so "Clip.MOV" passes.
     */
    private  String[] supportedExtensions = {
            "mp3", "wav", "m4a", "amr", "wma", "aac",
            "mp4", "3gp", "awb", "mov", "avi", "mpeg"
    };

    int extensionCount = supportedExtensions.length;

    /**
     * Pending items, head first; the item being copied stays at index 0 until it passes its
     * checks, so it counts in totals and in computeProgress's denominator.
     */
    private List<CopyFileBean> waitList = new ArrayList<>();
    /**
     * Items copied and checked in this session; the index sent to the listener is
     * finishedList.size() + 1.
     */
    private List<CopyFileBean> finishedList = new ArrayList<>();

    /**
     * Lazily creates the singleton under the class lock; it keeps its state between calls for the
     * life of the process.
     */
    public static ImportFileManager getInstance(){
        synchronized (ImportFileManager.class){
            if(instance == null){
                instance = new ImportFileManager();
            }
        }
        return instance;
    }

    private ImportFileManager(){}

    /**
     * Duration is in milliseconds: 5 * 3600 * 1000 = 18,000,000, so exactly five hours already
     * counts as too long.
     */
    private boolean isOverMaxDuration(long duration) {
        return (duration - 5 * 3600 * 1000) >= 0;
    }

    /**
     * Only sizes strictly above 1,073,741,824 bytes (1 GiB) are rejected; the constant still fits
     * in an int.
     */
    private boolean isOverMaxSize(long size){
        return size - (1024 * 1024 * 1024) > 0;
    }

    public boolean isCopying() {
        return copying;
    }

    /**
     * Cancels any copy and drops the Activity and Handler references; the listener is kept, and
     * setActivity must be called again before the next import.
     */
    public void release(){
        cancelCopy();
        activity = null;
        handler = null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListener(ImportListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the copy loop on the io thread once a file has run past 800 ms; it skips
     * unchanged percents and sends nothing once the copy's subscription is disposed.
     */
    private void notifyProgress() {
        int percent = computeProgress();
        if (lastPercent == percent) return;
        lastPercent = percent;
        if(listener != null && copyDisposable != null && !copyDisposable.isDisposed()){
            AppLogger.debug("ImportFileManager", "notifyUpdateProcess-----" +
                    "index = " + (finishedList.size() + 1)
                    + "   totalNum = " + (waitList.size() + finishedList.size())
                    + "    process = " + computeProgress()
                    + "   copyLongth = " + copiedBytes);
            listener.onProgress(finishedList.size() +1, waitList.size() + finishedList.size(), computeProgress());
        }
    }

    /**
     * Overall percent by bytes for the session: finished sizes plus copiedBytes, over finished
     * plus waiting sizes. Example: finished 100, waiting 300 including the current file, 150
     * copied gives (100 + 150) / 400 * 100 = 62.5, truncated to 62.
     */
    private int computeProgress() {
        float copiedTotal = 0, waitTotal = 0;
        for (CopyFileBean copyFileBean : finishedList) {
            copiedTotal += copyFileBean.getSize();
        }
        for (CopyFileBean copyFileBean : waitList) {
            waitTotal += copyFileBean.getSize();
        }
        return (int) ((copiedTotal + copiedBytes) / (copiedTotal + waitTotal) * 100);
    }

    /**
     * Sends the stop event with the current item's type, or an empty type when there is none, then
     * cancels the whole queue.
     */
    public void stopAndReport(){
        HashMap<String, String> map = new HashMap<>();
        map.put("type", currentItem != null ? "" + currentItem.getType(): "");
        IDataUtils.reportEventInModule("H19", "H190005", map);
        cancelCopy();
    }

    /**
     * Imports with an empty title; importFilesNamed stores the given title on every bean of the
     * batch.
     */
    public void importFiles(List<Uri> uriList, int type) {
        importFilesInternal(uriList, type, "");
    }

    public void importFilesNamed(List<Uri> uriList, int type, final String remarkName) {
        importFilesInternal(uriList, type, remarkName);
    }

    /**
     * A new batch is refused while copying, with a toast posted to the UI thread. The start event
     * always reports num as 1, however many Uris are passed.
     */
    private void importFilesInternal(final List<Uri> uriList, final int type, final String remarkName) {
        if (activity == null) return;
        if (copying) {
            activity.runOnUiThread(() -> ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.txt_import_is_running)));
            return;
        }

        HashMap<String, String> idataTypeMap = new HashMap<>();
        idataTypeMap.put("type", "" + type);
        idataTypeMap.put("num", "" + 1);
        IDataUtils.reportEventInModule("H19", "H190003", idataTypeMap);

        // Checks run on an io thread and are all-or-nothing: the first Uri that fails clears the
        // list and returns without onNext, so nothing from the batch is queued. Listener callbacks
        // made here arrive on that io thread.
        Observable.create(new ObservableOnSubscribe<List<CopyFileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CopyFileBean>> e) throws Exception {
                List<CopyFileBean> list = new ArrayList<>();
                for (Uri uri : uriList) {
                    AppLogger.debug("ImportFileManager", "addFile-------" + uri);
                    String displayName = queryDisplayName(activity, uri);
                    // A blank or missing name ends the batch with error "1"; the report and the
                    // cancel happen only when a listener is set.
                    if(TextHelper.isBlank(displayName)){
                        if(listener != null){
                            listener.onError("1");
                            cancelCopy();
                            reportCopyResult(type, 2,
                                    "文件名检验失败", displayName, 0, 0);
                        }
                        list.clear();
                        return;
                    }
                    long fileLength = querySize(activity, uri);
                    // The suffix keeps its dot: "Song.MP3" gives index 4, suffix ".MP3", checked
                    // as "mp3", and remark name "Song". A name without a dot gives index -1, so
                    // substring throws, and the batch ends in the empty onError below with nothing
                    // queued.
                    int index = displayName.lastIndexOf(".");
                    String suffix = displayName.substring(index);
                    // An unknown extension or a size over 1 GiB gives error "2"; a size of 0 from
                    // querySize passes here and is left to the checks after the copy.
                    if(!Arrays.asList(supportedExtensions).contains(suffix.toLowerCase().replace(".","")) || isOverMaxSize(fileLength)){
                        if(listener != null){
                            listener.onError("2");
                            reportCopyResult(type, 2,
                                    "文件格式校验失败", displayName, fileLength, 0);
                            cancelCopy();
                        }
                        list.clear();
                        return;
                    }
                    CopyFileBean copyFileBean = new CopyFileBean();
                    copyFileBean.setSize(fileLength);
                    copyFileBean.setOriginUri(uri);
                    copyFileBean.setRemarkName(displayName.substring(0, index));
                    copyFileBean.setFormatStr(suffix);
                    copyFileBean.setType(type);
                    copyFileBean.setTitle(remarkName);
                    list.add(copyFileBean);
                }
                e.onNext(list);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<CopyFileBean>>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(List<CopyFileBean> fileBeans) {
                if (!CollectionUtils.isListEmpty(fileBeans)) {
                    // Runs on the main thread, as does the copy result handler that later calls
                    // startNextCopy.
                    enqueueItems(fileBeans);
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Appends to the queue and starts copying if idle; when a copy is running, the new items wait
     * until the current item's result handler calls startNextCopy.
     */
    private void enqueueItems(List<CopyFileBean> list) {
        if(CollectionUtils.isListEmpty(list))return;
        waitList.addAll(list);
        startNextCopy();
    }

    /**
     * Takes the head without removing it, since it leaves waitList only after its checks pass.
     * With an empty queue the session ends and all counters reset, which is how a finished batch
     * is cleaned up.
     */
    private void startNextCopy() {
        if(copying)return;
        if (!CollectionUtils.isListEmpty(waitList)) {
            CopyFileBean item = waitList.get(0);
            // Target path is createTargetPath() followed by the source's dotted suffix, for
            // example ".mp3", built from the time at which this item starts.
            String path = createTargetPath();
            item.setPath(path + item.getFormatStr());
            copying = true;
            currentItem = item;
            startCopy(item);
        } else {
            copying = false;
            currentItem = null;
            waitList.clear();
            finishedList.clear();
            copiedBytes = 0L;
        }
    }

    /**
     * Copies on an io thread and accepts the item only if the written length equals the size
     * queried beforehand and the media duration is above 0 and under five hours. The result
     * travels as item.isChecked() to the main-thread consumer.
     */
    @SuppressLint("CheckResult")
    private void startCopy(CopyFileBean item) {
        copyDisposable = Observable.create(new ObservableOnSubscribe<CopyFileBean>() {
            @Override
            public void subscribe(ObservableEmitter<CopyFileBean> e) throws Exception {
                if(copyUriToFile(item.getOriginUri(), item.getPath())){
                    if(item.getSize() == new File(item.getPath()).length()){
                        long duration = AppConfig.getMediaDuration(item.getPath());
                        AppLogger.debug("ImportFileManager", "复制成功文件时长====" + duration);
                        // A duration failure reports error "2" and cancels the queue here on the
                        // io thread; once copyDisposable has been disposed, the emission below is
                        // dropped, so the consumer's error "1" does not follow.
                        if(duration == 0 || isOverMaxDuration(duration)){
                            AppLogger.debug("ImportFileManager", "时长等于0或超过5小时");
                            if(listener != null){
                                listener.onError("2");
                                reportCopyResult(item.getType(), 2,
                                        "时长校验失败", item.getRemarkName()+item.getFormatStr(), item.getSize(), duration);
                                cancelCopy();
                            }
                            item.setChecked(false);
                        }else{
                            item.setChecked(true);
                            item.setDuration(duration);
                        }
                    }else{
                        item.setChecked(false);
                    }
                }else{
                    item.setChecked(false);
                }
                e.onNext(item);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<CopyFileBean>() {
            @Override
            public void accept(CopyFileBean result) throws Exception {
                // Cleared before startNextCopy, which returns early while copying is true.
                copying = false;
                // Passing items move from waitList to finishedList before startNextCopy, which
                // then takes the new head.
                if (item.isChecked()) {
                    finishedList.add(item);
                    waitList.remove(item);
                    AppLogger.debug("ImportFileManager", "复制结束判断是否需要延时----" + needDelay);
                    // If the last chunk went through within 800 ms, progress went to the handler,
                    // so onFileCopied is posted 800 ms later through that same handler; otherwise
                    // it is called at once.
                    if (needDelay && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFileCopied(item);
                            }
                        }, 800);
                    } else if (listener != null) {
                        listener.onFileCopied(item);
                    }
                    reportCopyResult(item.getType(), 1, "", item.getRemarkName()+item.getFormatStr(), item.getSize(), item.getDuration());
                    startNextCopy();
                } else if (listener != null) {
                    listener.onError("1");
                    reportCopyResult(item.getType(), 2,
                            "复制未成功，可能原因是复制前后文件大小不一致", item.getRemarkName()+item.getFormatStr(), item.getSize(), item.getDuration());
                    cancelCopy();
                }
            }
        }, new Consumer<Throwable>() {
            // Exceptions thrown inside subscribe end here with error "1" and a cancel, but only
            // when a listener is set.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(listener != null){
                    listener.onError("1");
                    reportCopyResult(item.getType(), 2,
                            "线程调度失败", item.getRemarkName()+item.getFormatStr(), item.getSize(), item.getDuration());
                    cancelCopy();
                }
            }
        });
    }

    /**
     * Ends the session: disposes the subscription, closes the shared streams, deletes the current
     * item's target file and empties both lists. It is called from the io thread as well as from
     * callers, and currentItem is left as it is.
     */
    public void cancelCopy(){
        AppLogger.debug("ImportFileManager", "cancel");
        if (copyDisposable != null) copyDisposable.dispose();
        try {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (currentItem != null) {
                File file = new File(currentItem.getPath());
                if (file.exists()) {
                    AppLogger.debug("ImportFileManager", "取消删除未复制完成的文件");
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(finishedList != null){
            waitList.clear();
        }
        if(finishedList != null){
            finishedList.clear();
        }
        copying = false;
        copiedBytes = 0;
    }

    /**
     * Joins AppConfig.deviceId, a timestamp and the provider's suffix; the caller then appends the
     * source extension after that suffix.
     */
    private String createTargetPath(){
        String path = AppConfig.deviceId + File.separator
                + DateTimeUtils.formatDateTimeUnderscore(System.currentTimeMillis())
                + FileSuffixProvider.getSuffix();
        return path;
    }

    /**
     * Resolves the name three ways: DocumentFile for document Uris, the last path segment for file
     * Uris, and the DISPLAY_NAME column for the rest. It returns null when nothing is found or the
     * query throws, which importFilesInternal treats as a blank name.
     */
    private String queryDisplayName(Context context, Uri uri) {
        if (uri == null) return null;
        if(DocumentFile.isDocumentUri(context, uri)){
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if(documentFile != null){
                String name = documentFile.getName();
                AppLogger.error("ImportFileManager", "fileName1------" + name);
                return name;
            }
        }else{
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                AppLogger.debug("ImportFileManager","file协议----" + new File(uri.getPath()).getName());
                return new File(uri.getPath()).getName();
            }
            try {
                try (Cursor cursor = context.getContentResolver()
                        .query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (idx != -1) {
                            String name = cursor.getString(idx);
                            AppLogger.error("ImportFileManager", "fileName2------" + name);
                            return name;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same lookup as queryDisplayName but for the byte size, and without a file-scheme branch; 0
     * stands for unknown.
     */
    private long querySize(Context context, Uri uri) {
        if (uri == null) return 0;
        if(DocumentFile.isDocumentUri(context, uri)){
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if(documentFile != null && documentFile.exists()){
                long size = documentFile.length();
                AppLogger.error("ImportFileManager", "-----size1------" + size);
                return size;
            }
        }else{
            try {
                try (Cursor cursor = context.getContentResolver()
                        .query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (idx != -1) {
                            long size = cursor.getLong(idx);
                            AppLogger.error("ImportFileManager", "-----size2------" + size);
                            return size;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Streams the Uri into destPath in 1 KB chunks on the caller's thread, which is the io thread
     * in startCopy, and returns true only when the loop reaches end of stream. Per-file progress
     * is reset first, so counts from the previous item don't carry over.
     */
    public boolean copyUriToFile(Uri uri, String destPath) {
        copiedBytes = 0L;
        lastPercent = 0;
        startTime = System.currentTimeMillis();
        try {
            // Needs a non-null activity; a null one throws here and goes to the catch below.
            inputStream = activity.getContentResolver().openInputStream(uri);
            if (inputStream == null){
                return false;
            }
            File file = new File(destPath);
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            AppLogger.debug("ImportFileManager", "开始复制时间====" + DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis()));
            // read returns -1 at end of stream, which ends the loop; on cancel the partial file is
            // deleted and false is returned before anything more is written.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                if (copyDisposable != null && copyDisposable.isDisposed()) {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    return false;
                }
                // copyDisposable is set only once subscribe returns: until then the copy still writes.
                if (outputStream != null && (copyDisposable == null || !copyDisposable.isDisposed()))
                    outputStream.write(buffer, 0, bytesRead);
                copiedBytes += bytesRead;
                // during the first 800 ms progress goes to the handler; afterwards to the listener
                if (System.currentTimeMillis() - startTime <= 800) {
                    // handler is used without a null check in this window, so setHandler must have
                    // been called. Each message carries the index in obj, the total in arg1 and 0
                    // in arg2, with what 101 when computeProgress reaches 100 and 100 otherwise.
                    needDelay = true;
                    if (computeProgress() == 100) {
                        Message message = Message.obtain();
                        message.what = 101;
                        message.obj = finishedList.size() + 1;
                        message.arg1 = waitList.size() + finishedList.size();
                        message.arg2 = 0;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 100;
                        message.obj = finishedList.size() + 1;
                        message.arg1 = waitList.size() + finishedList.size();
                        message.arg2 = 0;
                        handler.sendMessage(message);
                    }
                } else {
                    needDelay = false;
                    notifyProgress();
                }
            }
            // The success path closes both streams but keeps the fields set, so the finally block
            // closes them again.
            outputStream.flush();
            inputStream.close();
            outputStream.close();
            AppLogger.debug("ImportFileManager", "结束复制时间====" + DateTimeUtils.formatDateTimeMillis(System.currentTimeMillis()));
            return true;
        } catch (Exception e) {
            AppLogger.debug("ImportFileManager", "复制异常====" + e.getMessage());
            if (listener != null) {
                listener.onError("1");
                reportCopyResult(currentItem != null ? currentItem.getType(): 0, 2,
                        "复制异常失败", currentItem != null ? currentItem.getRemarkName()+currentItem.getFormatStr():"", currentItem != null ? currentItem.getSize(): 0, currentItem != null ? currentItem.getDuration(): 0);
            }
            cancelCopy();
        } finally {
            // After the catch, cancelCopy has nulled both fields, so this does nothing; a failure
            // while closing is reported like a copy failure.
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
                if (listener != null) {
                    listener.onError("1");
                    reportCopyResult(currentItem != null ? currentItem.getType(): 0, 2,
                            "复制异常失败", currentItem != null ? currentItem.getRemarkName()+currentItem.getFormatStr():"", currentItem != null ? currentItem.getSize(): 0, currentItem != null ? currentItem.getDuration(): 0);
                }
                cancelCopy();
            }
        }
        return false;
    }

    /**
     * Every call here uses status 1 for success and 2 for failure; desc is added only for
     * failures, and the map is logged as JSON before being sent as event H190004.
     */
    private void reportCopyResult(final int type,final int status,final String desc,final String audioName,final long size, final long duration){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "" + type);
        map.put("status", "" + status);
        map.put("size", "" + size);
        map.put("duration", "" + duration);
        if (status == 2)
            map.put("desc", desc);
        map.put("audioName", audioName);
        AppLogger.error("ImportFileManager", "--------copyResultIDataEvent----map---"+ new Gson().toJson(map));
        IDataUtils.reportEventInModule("H19", "H190004", map);
    }

    /**
     * Callbacks may arrive on the io thread (during the checks, for progress and for errors inside
     * the copy) or on the main or handler thread (onFileCopied and errors from the result
     * handler). onError gets "1" for name, copy or length failures and "2" for format, size or
     * duration failures.
     */
    public interface ImportListener {
        void onProgress(int index, int total, int percent);
        void onFileCopied(CopyFileBean fileBean);
        void onError(String msg);
    }

}
