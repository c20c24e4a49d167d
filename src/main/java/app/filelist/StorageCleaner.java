/*
 * Frees disk space by deleting local files of the signed-in user's completed orders once their
 * total size passes a cap. execute runs the scan on an RxJava io thread. The scan sums the sizes
 * of eligible files, and if the sum exceeds maxBytes it picks files from the end of the list until
 * the sum falls to targetBytes. The picked order ids are sent for a status check, and the reply,
 * handled on the Android main thread, deletes only orders reported with status 4. The scan and the
 * callback share totalBytes and the pending request held in disposable.
 */
package app.filelist;

import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FileOrderStatu;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.FileUtils3;
import com.iflytek.common.log.WzhLog;

import record.RecordFileCleaner;

import app.cache.RecordInfoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import app.storage.StorageUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import certification.SharedPrefsUtil;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class StorageCleaner {
    /**
     * Both limits are computed in int and fit: 2048000 * 1024 = 2,097,152,000 bytes (2000 MiB) and
     * 1536000 * 1024 = 1,572,864,000 (1500 MiB). A factor large enough to pass Integer.MAX_VALUE
     * would wrap before the value is widened to long.
     */
    private long maxBytes = 2048000 * 1024;
    private long targetBytes = 1536000 * 1024;
    private String tag = StorageCleaner.class.getSimpleName();
    /**
     * Drained and joined by flushMessages.
     */
    private LinkedBlockingQueue<String> pendingMessages = new LinkedBlockingQueue<>();
    /**
     * Cleared on each path that ends the scan without sending the status request.
     */
    private boolean running = false;
    /**
     * Set to the scanned total and lowered in the status callback by each deleted file's size.
     */
    private long totalBytes;
    /**
     * Holds the in-flight status request; a new scan disposes it first, so only the latest
     * request's callback runs.
     */
    private Disposable disposable;

    private void cleanStorage() {
        // A missing preference counts as visitor mode, so nothing runs until it is stored as
        // false.
        if (SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true)) {
            return;
        }
        if(!AccountManager.getInstance().isLogin()//未登录
                ){
            return;
        }
        log("现在开始检测，检测时间" + DateFormatUtils.formatDateTime(System.currentTimeMillis()));
        WzhLog.e("cleanlog","现在开始检测，检测时间" + DateFormatUtils.formatDateTime(Long.valueOf(System.currentTimeMillis())));
        long total = 0;
        List<RecordInfo> recordInfos;
        String userId = AccountManager.getInstance().getmUserid();
        List<RecordInfo> list = new ArrayList<>();
        // A null or empty result leaves the list empty and ends in the no-cleanup branch.
        if ((recordInfos = RecordInfoManager.getInstance().queryCompletedOrders(userId)) != null && recordInfos.size() > 0) {
            for (int i = 0; i < recordInfos.size(); i++) {
                RecordInfo recordInfo = recordInfos.get(i);
                // Origin 1 paths are stored without an extension, so the file checked and measured
                // is the path plus ".wav".
                if (recordInfo.getOrigin() == Integer.parseInt("1")) {
                    if (!TextUtils.isEmpty(recordInfo.getPath())) {
                        File file = new File(recordInfo.getPath() + ".wav");
                        if (file.exists()) {
                            list.add(recordInfo);
                            total = total + file.length();
                            log("录音文件"+recordInfo.getRemarkName()+",大小"+(FileUtils3.formatFileSize(file.length())));
                        }
                    }
                } else if (recordInfo.getOrigin() == Integer.parseInt("3") || recordInfo.getOrigin() == Integer.parseInt("2")|| recordInfo.getOrigin() == Integer.parseInt("5")
                ) { //导入文件
                    // Origins 2, 3 and 5 count only when the file lies under the app storage path,
                    // so files outside it are never measured or picked.
                    if (!TextUtils.isEmpty(recordInfo.getPath()) && recordInfo.getPath().startsWith(StorageUtils.getStoragePath())) {
                        File file = new File(recordInfo.getPath());
                        if (file.exists()) {
                            list.add(recordInfo);
                            total = total + file.length();
                            log("内部导入文件"+recordInfo.getRemarkName()+",大小"+(FileUtils3.formatFileSize(file.length())));
                        }
                    }
                } else if (recordInfo.getOrigin() == Integer.parseInt("6") || recordInfo.getOrigin() == Integer.parseInt("7") ||
                        recordInfo.getOrigin() == Integer.parseInt("8") || recordInfo.getOrigin() == Integer.parseInt("9")) {//硬件和iflyrec格式转换
                    // Origins 6 to 9 count only when exactly one record refers to the path, so a
                    // file shared by several records is kept; other origins are ignored.
                    if (RecordInfoManager.getInstance().queryByPath(recordInfo.getPath()).size()==1) { //同一个文件
                        if (!TextUtils.isEmpty(recordInfo.getPath())) {
                            File file = new File(recordInfo.getPath());
                            if (file.exists()) {
                                list.add(recordInfo);
                                total = total + file.length();
                                log("硬件文件" + recordInfo.getRemarkName() + ",大小" + (FileUtils3.formatFileSize(file.length())));
                            }
                        }
                    }
                }
            }
        }

        totalBytes = total;
        log("总长度：" + (FileUtils3.formatFileSize(total)));
        //判断大小
        if (list.size() > 0) {
            // The cap is strict: a total of exactly 2,097,152,000 bytes does nothing.
            if (total > maxBytes) { //加入统计功能
                HashMap<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("size", FileUtils3.formatFileSize(total));
                statisticsMap.put("time", DateFormatUtils.formatDateTime(System.currentTimeMillis()));
                statisticsMap.put("total", list.size() + "");
                // Crossing the cap is reported once per scan as CL00001, with the formatted size,
                // the time and the file count, before any file is picked.
                IDataUtils.reportEventInModule("CL0", "CL00001", statisticsMap);

                // newest entries are taken from the end until the total drops below the target
                List<RecordInfo> needToClearList = new ArrayList<>();
                // Each pass drops the last entry even when its file has vanished, and in that case
                // total stays unchanged. Example: sizes of 600, 700 and 900 MiB give 2200 MiB;
                // taking the 900 leaves 1300, which is under 1500, so only that file is picked.
                while (total > targetBytes) {
                    WzhLog.e("cleanlog",total + "总长度b 换算后为："+ FileUtils3.formatFileSize(total));
                    RecordInfo infoR = list.get(list.size() - 1);
                    if (infoR.getOrigin() == Integer.parseInt("1")) {
                        File file = new File(infoR.getPath() + ".wav");
                        WzhLog.e("cleanlog",file.getPath());
                        if (file.exists()) {
                            needToClearList.add(infoR);
                            total = total - file.length();
                            // Logs the remaining total after the subtraction, not the file's own
                            // size.
                            log("加入需要清空的数据:" + infoR.getRemarkName() + " 文件大小为：" + (FileUtils3.formatFileSize(total)));
                        }
                    } else {
                        File file = new File(infoR.getPath());
                        WzhLog.e("cleanlog",file.getPath());
                        if (file.exists()) {
                            needToClearList.add(infoR);
                            total = total - file.length();
                            log("加入需要清空的数据:" + infoR.getRemarkName());
                        }
                    }
                    list.remove(list.size() - 1);
                }
                // Empty only when every picked file disappeared between the scan and this loop.
                if (needToClearList.size() == 0) {
                    running = false;
                    log("需要清空的数据为空");
                    return;
                }
                log("进行兜底策略");
                //最大文件是否有转换完成
                JSONArray orderIdList1 = new JSONArray();
                try {
                    for (int i = 0; i < needToClearList.size(); i++) {
                        orderIdList1.put(needToClearList.get(i).getOrderId());
                    }
                }catch (Exception e){
                }



                if(disposable != null){
                    disposable.dispose();
                }

                // The request is subscribed on the io scheduler and its result is handled on the
                // main thread, whichever order the two operators appear in.
                disposable = ApiClient.getInstance().getFileOrderStatus(RequestBody.create(MediaType.parse("application/json"), orderIdList1.toString()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ResultCallback<List<FileOrderStatu>>() {
                            @Override
                            protected void onSuccess(List<FileOrderStatu> t) {
                                // Maps each order id to its transcript status; if an id appears
                                // twice, the later entry wins.
                                HashMap<String, Integer> orderStatusMap = buildStatusMap(t);
                                for (int i = 0; i < needToClearList.size(); i++) {
                                    RecordInfo infoS = needToClearList.get(i);
                                    Integer status = orderStatusMap.get(infoS.getOrderId());
                                    // Orders missing from the reply are skipped and their files
                                    // are kept.
                                    if (status == null) {
                                        continue;
                                    }
                                    int transcriptStatus = status;
                                    // Only status 4 deletes. The file is checked again because it
                                    // may be gone, and each deletion is reported as CL00003 and
                                    // subtracted from totalBytes.
                                    if (transcriptStatus == 4) { //可以删除
                                        if (infoS.getOrigin() == Integer.parseInt("1")) {
                                            File file = new File(infoS.getPath() + ".wav");
                                            WzhLog.e("cleanlog",file.getPath());
                                            if (file.exists()) {
                                                HashMap<String, String> statisticsMap = new HashMap<>();
                                                statisticsMap.put("name", infoS.getRemarkName());
                                                statisticsMap.put("orderStatus", transcriptStatus + "");
                                                statisticsMap.put("id", infoS.getOrderId());
                                                IDataUtils.reportEventInModule("CL0", "CL00003", statisticsMap);
                                                totalBytes = totalBytes - file.length();//文件大小
                                                dropRecord(infoS);
                                                log("兜底校验通过，删除:" + infoS.getRemarkName() + "剩余：" + FileUtils3.formatFileSize(totalBytes));
                                            }
                                        } else {
                                            File file = new File(infoS.getPath());
                                            WzhLog.e("cleanlog",file.getPath());
                                            if (file.exists()) {
                                                HashMap<String, String> statisticsMap = new HashMap<>();
                                                statisticsMap.put("name", infoS.getRemarkName());
                                                statisticsMap.put("orderStatus", transcriptStatus + "");
                                                statisticsMap.put("id", infoS.getOrderId());
                                                IDataUtils.reportEventInModule("CL0", "CL00003", statisticsMap);
                                                totalBytes = totalBytes - file.length();//文件大小
                                                dropRecord(infoS);
                                                log("兜底校验通过，删除:" + infoS.getRemarkName() + "剩余：" + FileUtils3.formatFileSize(totalBytes));
                                            }
                                        }
                                    } else {
                                        // Any other status keeps the file and reports the server
                                        // status under CL00004, alongside a fixed orderStatus of
                                        // 4.
                                        HashMap<String, String> statisticsMap = new HashMap<>();
                                        statisticsMap.put("name", infoS.getRemarkName());
                                        statisticsMap.put("serverOrderStatus", transcriptStatus + "");
                                        statisticsMap.put("orderStatus", "4");
                                        statisticsMap.put("id", infoS.getOrderId());
                                        IDataUtils.reportEventInModule("CL0", "CL00004", statisticsMap);
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(String res, String r) {

                            }
                        }, new ErrorConsumer() {
                            @Override
                            public void onError() {

                            }
                        });
            } else {
                // When the total is at or under the cap, nothing is deleted and the queued
                // messages are flushed.
                running = false;
                log("不执行清理。总长度为：" + FileUtils3.formatFileSize(total) + "------------------------------------------------------------------");
                flushMessages();
            }
        } else {
            running = false;
            log("总长度0，不执行清理，结束------------------------------------------------------------------");
            flushMessages();
        }
    }

    private HashMap<String, Integer> buildStatusMap(List<FileOrderStatu> fileOrderStatus) {
        HashMap<String, Integer> orderExitMap = new HashMap<>();
        for (int i = 0; i < fileOrderStatus.size(); i++) {
            FileOrderStatu bean = fileOrderStatus.get(i);
            orderExitMap.put(bean.getOrderId(), bean.getTranscriptStatus());
        }
        return orderExitMap;
    }

    /**
     * cleanStorage returns once the status request is sent, so onComplete fires before the reply
     * arrives, and no list is ever emitted.
     */
    private void runCleanup(ObservableEmitter<List<RecordInfo>> e) throws Exception {
        cleanStorage();
        e.onComplete();
    }

    private void flushMessages() {
        // Polls only as many messages as were queued at the start, so any added during the flush
        // wait for the next one; each message is followed by CRLF.
        int size = pendingMessages.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String log = pendingMessages.poll();
            if (log != null) {
                builder.append(log + "\r\n");
            }
        }
        reportSummary(builder.toString());
    }

    /**
     * Deleting the order's files is handed to RecordFileCleaner.
     */
    private void dropRecord(RecordInfo recordInfo) {
        log("这一行可以忽略:" + recordInfo.getPath());
        RecordFileCleaner.deleteRecordFiles(recordInfo);
    }

    public void log(String msg) {
    }

    public void reportSummary(String msg) {
    }

    public void execute() {
        // The scan runs on an io thread, and its completion, with no items, is delivered on the
        // main thread; an exception thrown by the scan arrives at onError.
        Observable.<List<RecordInfo>>create((e) -> runCleanup(e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<RecordInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<RecordInfo> recordInfos) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
