/*
 * Runs an Android background service that copies audio files from a connected device into local
 * storage, one file at a time, driven by broadcasts from the app itself. A broadcast with event 1
 * starts a transfer, or marks the file as waiting (state 2) when another file is in state 1. Event
 * 2 cancels a file and event 10 stops the service. Each transfer makes two passes through the same
 * callback: the device's .mp3 is saved under a generated id, then the .pcm, after which a file
 * record is inserted and the file is set to state 4. Device callbacks report progress and results
 * to the import manager's listeners through a Handler. Success, a failed pcm pass and a cancel
 * reply each post message 15, so the next waiting file starts.
 */
package com.elsavia.tjapp.bl.tf.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.hardware.importer.HardwareImportManager;
import log.AppLogger;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.entity.response.ImportStatusNotifyVo;
import com.elsavia.tjapp.hardware.DevicePacket;
import com.elsavia.tjapp.hardware.ImportFile;
import com.elsavia.tjapp.hardware.EmptyMarker;
import com.elsavia.tjapp.hardware.DeviceController;
import com.elsavia.tjapp.hardware.CommandBuilder;
import com.elsavia.tjapp.hardware.HardwareResult;
import com.elsavia.tjapp.hardware.ResultCallback;

import java.io.File;
import java.util.List;

import app.data2.RecordManager;

/**
 * A started service whose transfer state lives in instance fields shared by the Handler, the
 * broadcast receiver and the device callbacks.
 */
public class HardwareImportService extends Service {
    /**
     * Last progress fraction pushed to listeners, measured against audioSize plus mp3Total; a new
     * chunk is reported only once it moves this value by at least 0.02.
     */
    private float progress = 0;
    HardwareImportManager importManager = HardwareImportManager.getInstance();

    private MyImportAcceptDataBroadcastReceiver receiver;
    private ImportStatusNotifyVo importStatus = null;

    /**
     * Handler message codes: 11 and 13 are handled together with 10107 and only forward the
     * ImportFile to listeners, and 14 carries progress updates.
     */
    private final int msgImportDone = 11;
    private final int msgDownloadError = 12;
    private final int msgImportError = 13;
    private final int msgProgressUpdate = 14;

    private EmptyMarker task = null;

    private int pendingCount = 0;

    private int index = 0;

    private String lastName = "";

    private int mode = 0;

    private boolean importing = false;

    private int state = 0;
    //mp3对应的音频名
    private String fileBaseName = "";
    //pcm对应的缓存名（无后缀名）
    private String cacheDir = "";
    //当前处理的请求
    private ImportFile currentRequest = null;

    /**
     * False during the first (.mp3) pass and true during the second (.pcm) pass; module 1 messages
     * 7 and 10 read it to choose between starting the second pass and finishing.
     */
    private boolean mp3Done = false;

    private HardwareImportService instance = null;

    private boolean firstRun = true;
    /**
     * Size the device reports in the first progress chunk of the mp3 pass; it is added to
     * audioSize to form the progress denominator for both passes.
     */
    long mp3Total = 0L;
    long downloadedBytes = 0;
    /**
     * Byte count for the pcm pass; it starts at mp3Total, so the bar carries on from where the mp3
     * pass stopped instead of dropping back to zero.
     */
    long pcmDownloaded = 0;
    /**
     * True until the first message 9 chunk of a transfer stores mp3Total; the end paths set it
     * back so the next transfer reads its own size.
     */
    boolean firstChunk = true;
    //是否进入pcm传输阶段
    private boolean pcmPhase = false;
    //请求取消的文件
    private ImportFile cancelRequest = null;

    /**
     * Set while a cancel command is outstanding; a completion message (module 1, message 10)
     * arriving in that window only zeroes progress and does not advance the pass.
     */
    private boolean cancelling = false;

    /**
     * Makes requestCancel ignore further cancels until the device's reply has been handled.
     */
    private boolean cancelRequested = false;

    private ImportFile pendingRequest = null;

    /**
     * Built with the no-argument constructor while the service object is created, so it handles
     * messages on that thread's looper, which is the main thread for an Android service.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgImportDone:
                // 10107 is also the transfer command id; the failure paths in startDownload send
                // it as the message code.
                case 10107:
                case msgImportError:
                    ImportFile doneInfo = (ImportFile) msg.obj;
                    AppLogger.error("------- Handler线程", Thread.currentThread().getName() + "::" + doneInfo.getImportState() + "  " + doneInfo.getPreviousImportState());
                  importManager.notifyImportChanged(doneInfo);
                    break;
                case msgProgressUpdate:
                    ImportFile progInfo = (ImportFile) msg.obj;
                    importManager.notifyImportChanged(progInfo);
                    break;
                // Posted by scheduleResume once a transfer ends or a cancel reply is handled.
                case 15:
                    AppLogger.error("-------- 判断是否继续导入线程", "" + Thread.currentThread().getName());
                    resumePendingImport();
                    break;
            }
        }
    };

    // 当前传输的源文件名和本地保存的文件名
    String mp3File = "";
    String pcmFile = "";

    /**
     * 根据文件名 删除文件
     */
    private String deleteIfExists(String filename) {
        if (filename == "") {
            return "";
        }

        // Names are resolved against the external audio directory; a missing file is skipped, and
        // the name is returned so a caller can clear a target and pass its name on in one
        // expression.
        File f = new File(AppConfig.getExternalAudioPath() + filename);
        if (f.exists()) {
            AppLogger.error("file.length" + f.length(), "");
            f.delete();
        }
        return filename;
    }

    /**
     * 如果不在导入，看列表是否存在等待导入的文件
     */
    private void resumePendingImport() {
        AppLogger.error("下载线程结果回来 2", ""+Thread.currentThread().getName());
        // Takes the first file in list order that is waiting (state 2), moves it to importing
        // (state 1), notifies listeners and starts its first pass; if no file is waiting, nothing
        // happens.
        List<ImportFile> snapshot = importManager.getFiles();
        for (ImportFile c : snapshot) {
            if (2 == c.getImportState()) {
                importing = true;
                c.setImportState(1);
                c.setHaveImported(true);
                c.setWhat(msgImportDone);
                Message msgProg = new Message();
                msgProg.what = msgImportDone;
                msgProg.obj = c;
                handler.sendMessage(msgProg);
                // Progress counters and pass flags are reset so the new transfer starts at its mp3
                // pass with zero progress.
                downloadedBytes = 0;
                pcmDownloaded = 0;
                mp3Total = 0;
                mp3Done = false;
                pcmPhase = false;
                progress = 0;
                startDownload(c);
                break;
            }
        }
    }

    /**
     * 更新数据库
     */
    private void updateDatabase(String filedid, String filename, long filesize, String audioname) {
        AppLogger.error("  -- 更新数据库",filename + "  " + audioname);
        // Stores filedid (the generated cache id) under audioname plus .pcm, then reads that same
        // entry back for its mp3 size and duration.
        importManager.addFileIdByName(audioname + ".pcm", filedid);
        ImportFile info = importManager.findByName(audioname + ".pcm");
        long duration = 0;
        // The stored duration is used only when both the size and the duration are non-empty and
        // not "0"; otherwise the duration is derived from the byte size by calcDuration.
        if (!StringUtil.isEmpty(info.getMp3Size()) && !info.getMp3Size().equals("0") &&
                !StringUtil.isEmpty(info.getMp3Duration()) && !info.getMp3Duration().equals("0")) {
            duration = Long.parseLong(info.getMp3Duration());
        }
        FileInfo f = new FileInfo();
        f.setFileName(audioname + ".pcm");
        f.setTitle(audioname);
        // filename is the saved name; e.g. "u1.pcm" gives file id "u1" and audio type "pcm". A
        // name with no dot, or one ending in a dot, sets neither.
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex >= 0 && filename.length() > dotIndex + 1) {
            f.setFileId(filename.substring(0, dotIndex));
            f.setAudioType(filename.substring(dotIndex + 1));
        }
        f.setFiletype("audio");
        f.setFilePath(AppConfig.getExternalAudioPath() + filename);
        f.setFileSize(filesize);
        if (duration != 0) {
            f.setDuration(duration);
        } else {
            // E.g. a filesize of 64000 gives a duration of 2000.
            f.setDuration(calcDuration(filesize));
        }
        if (AccountManager.getInstance().isLogin()) {
            f.setAccountInfo(AccountManager.getInstance().getmUserid());
        }
        AppConfig.pendingKeys.add(f.getFileId());
        f.setLanguage("cn");
        f.setModifiedDate(System.currentTimeMillis());
        f.setOrigin(Integer.valueOf("4"));
        f.setDir(false);
        // Inserts the record, then asks the file list's RecordManager to refresh the same id.
        RecordManager.getInstance().insertFileInfo(f);
        app.filelist.RecordManager.getInstance().refreshRecord(f.getFileId());

    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerReceiver2() {
        //注册广播
        receiver = new MyImportAcceptDataBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elsavia.tjapp.bl.tf.view");
        // On API 33 and above a receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 先传输mp3文件，完成后再次调用传输pcm文件
     */
    private void startDownload(final ImportFile request) {
        AppLogger.error("请求下载线程" ,""+ Thread.currentThread().getName());
        // The stored size string for the request is parsed as a long on each pass; it is part of
        // the progress denominator and is the file size that updateDatabase records.
        long audioSize = Long.valueOf(importManager.getSizeByName(request.getName()));
        // Both names empty means a first pass: a fresh id is made and the device's base.mp3 is
        // saved as id.mp3. Otherwise the second pass saves base.pcm as id.pcm under the same id.
        // E.g. request "rec01.pcm" with id "u1" gives rec01.mp3 into u1.mp3, then rec01.pcm into
        // u1.pcm.
        if (StringUtil.isEmpty(fileBaseName) && StringUtil.isEmpty(cacheDir)) {
            String name = request.getName();
            String pcmCacheBase = AppConfig.generateUuid();
            int dotIndex = name.lastIndexOf(".");
            if (dotIndex >= 0 && name.length() > dotIndex + 1) {
                String baseName = name.substring(0, dotIndex);
                mp3File = baseName + ".mp3";
                pcmFile = pcmCacheBase + ".mp3";

                fileBaseName = baseName;
                cacheDir = pcmCacheBase;
                currentRequest = request;
                deleteIfExists(pcmFile);
                deleteIfExists(pcmCacheBase + ".pcm");
                // The id is stored on the manager entry so that requestCancel can look it up by
                // name and delete the cache files.
                importManager.setFieldIdByName(name, pcmCacheBase);
            }
        } else {
            mp3File = fileBaseName + ".pcm";
            pcmFile = cacheDir + ".pcm";
        }
        AppLogger.error("----- 去下载", " " + mp3File + " ==== " + pcmFile);
        // Command 10107 names mp3File on the device; deleteIfExists removes any old local copy and
        // yields pcmFile as the save name.
        byte[] filedata = CommandBuilder.getInstance().buildFileCommand(10107, mp3File, 0);
        DeviceController.getInstance().sendCommand(10107, filedata, deleteIfExists(pcmFile), new ResultCallback() {

            @Override
            public void onResult(int commandId, HardwareResult response, int stateCode) {
                if (commandId != 10107) return;
                ImportFile bresponse = (ImportFile) response;
                if (response == null) {
                    AppLogger.error("空指针", "空指针");
                    return;
                }
                bresponse.setCode(stateCode);
                // A non-zero stateCode fails the import (state 3 for both current and previous
                // state), deletes both cache files and clears the shared fields, so a later call
                // starts with a first pass.
                if (stateCode != 0) {
                    importManager.setImportStateByName(currentRequest.getName(), 3);
                    importManager.setPreviousImportStateByName(currentRequest.getName(), 3);
                    if (cacheDir != "") {
                        deleteIfExists(cacheDir + ".mp3");
                        deleteIfExists(cacheDir + ".pcm");
                    }
                    firstChunk = true;
                    importing = false;
                    fileBaseName = "";
                    cacheDir = "";
                    bresponse.setWhat(10107);
                    bresponse.setName(currentRequest.getName());
                    Message msgProg = new Message();
                    msgProg.what = 10107;
                    msgProg.obj = bresponse;
                    handler.sendMessage(msgProg);
                    currentRequest = null;
                } else {
                    // Module 1 message 7 carries a status. Status 3 during the mp3 pass moves on
                    // to the pcm pass, status 3 during the pcm pass fails the import, any other
                    // non-zero status also fails it, and 0 changes nothing.
                    if (bresponse.getModuleId() == 1 && bresponse.getMsgId() == 7) {
                        byte mStatus = bresponse.getStatus();
                        if (3 == mStatus) {
                            if (!mp3Done) {
                                mp3Done = true;
                                downloadedBytes = 0;
                                pcmDownloaded = mp3Total;
                                downloadedBytes = 0;
                                pcmPhase = true;
                                // Starting the second pass from inside the callback works because
                                // fileBaseName and cacheDir are still set, so startDownload takes
                                // its second-pass branch.
                                startDownload(currentRequest);
                            } else {
                                //pcm传输失败
                                mp3Done = false;
                                pcmPhase = false;
                                pcmDownloaded = 0;
                                mp3Total = 0;
                                AppLogger.error( "", "pcm文件不存在，pcm文件传输失败");
                                //更新界面
                                importManager.setImportStateByName(currentRequest.getName(), 3);
                                importManager.setPreviousImportStateByName(currentRequest.getName(), 3);
                                pcmDownloaded = 0;
                                bresponse.setWhat(msgImportError);
                                bresponse.setName(currentRequest.getName());
                                Message msgProg = new Message();
                                msgProg.what = msgImportError;
                                msgProg.obj = bresponse;
                                handler.sendMessage(msgProg);

                                firstChunk = true;
                                importing = false;
                                fileBaseName = "";
                                cacheDir = "";
                                currentRequest = null;
                                progress = 0;
                                // Posting message 15 lets the next waiting file start after this
                                // callback returns.
                                scheduleResume();
                            }
                       } else if (0 != mStatus) {
                            importManager.setImportStateByName(currentRequest.getName(), 3);
                            importManager.setPreviousImportStateByName(currentRequest.getName(), 3);
                            firstChunk = true;
                            importing = false;
                            fileBaseName = "";
                            cacheDir = "";
                            bresponse.setName(currentRequest.getName());
                            bresponse.setWhat(10107);
                            Message msgProg = new Message();
                            msgProg.what = 10107;
                            msgProg.obj = bresponse;
                            handler.sendMessage(msgProg);
                            currentRequest = null;
                        }
                    } else if (bresponse.getModuleId() == 1 && bresponse.getMsgId() == 10) {
                        AppLogger.error("文件传输完成", pcmFile);
                        if (!cancelling) {
                            if (!mp3Done) {
                                AppLogger.error( "", "mp3文件传输成功");
                                //执行pcm 请求下载操作
                                mp3Done = true;
                                downloadedBytes = 0;
                                pcmDownloaded = mp3Total;
                                downloadedBytes = 0;
                                pcmPhase = true;
                                startDownload(currentRequest);
                            } else {
                                //pcm文件传完成了 执行结束动作
                                mp3Done = false;
                                pcmPhase = false;
                                pcmDownloaded = 0;
                                mp3Total = 0;
                                AppLogger.error( "", "pcm文件传输成功");

                                // 1. 文件ID
                                String fieldid = cacheDir;
                                // 2. 数据库增加记录
                                updateDatabase(fieldid, pcmFile, audioSize, fileBaseName);
                                // 3. 更新界面：导入完成
                                importManager.setImportStateByName(currentRequest.getName(), 4);
                                importManager.setPreviousImportStateByName(currentRequest.getName(), 4);
                                importManager.setProgressByName(currentRequest.getName(), 0f);
                                pcmDownloaded = 0;
                                // Listeners get code 13 here, the same code the failed-pcm path
                                // uses; the state set just above is what tells the two apart.
                                bresponse.setWhat(msgImportError);
                                bresponse.setName(currentRequest.getName());
                                Message msgProg = new Message();
                                msgProg.what = msgImportError;
                                msgProg.obj = bresponse;
                                handler.sendMessage(msgProg);

                                firstChunk = true;
                                importing = false;
                                fileBaseName = "";
                                cacheDir = "";
                                currentRequest = null;
                                progress = 0;
                                scheduleResume();
                            }
                        } else {
                            // While a cancel is pending, completion only zeroes the stored
                            // progress; state and the shared fields are restored by
                            // requestCancel's reply handler.
                            progress = 0;
                            try {
                                if (currentRequest != null) {
                                    AppLogger.error("========= ", "取消下载结束==" + currentRequest.getName());
                                    importManager.setProgressByName(currentRequest.getName(),progress);
                                }
                            } catch (Exception e) {
                                AppLogger.error("-- hardwareImportService", "出现异常，没有将导入进度置为0");
                            }
                        }
                    } else if (bresponse.getModuleId() == 1 && bresponse.getMsgId() == 9) {
                        // A chunk counts toward the mp3 pass while both names are set and the pcm
                        // pass has not begun; any other chunk goes to the pcm count.
                        if (!StringUtil.isEmpty(fileBaseName) && !StringUtil.isEmpty(cacheDir) && !pcmPhase) {
                            // mp3传输阶段
                            downloadedBytes += Integer.valueOf(bresponse.getDownloadSize());
                            if (firstChunk) {
                                // Only the first chunk's reported size is kept as mp3Total.
                                mp3Total = Integer.valueOf(bresponse.getSize());
                            }
                            firstChunk = false;
                            long totalBytes = audioSize + mp3Total;
                            // E.g. with audioSize 1000 and mp3Total 200, 30 bytes gives 30/1200 =
                            // 0.025 and is reported; 10 more bytes gives about 0.033, a rise under
                            // 0.02, so it is skipped.
                            float audioProg = (float) downloadedBytes / totalBytes;
                            if (audioProg - progress < 0.02) {
                                return;
                            }
                            progress = audioProg;
                            importManager.setProgressByName(currentRequest.getName(), progress);
                            bresponse.setWhat(HardwareImportService.this.msgProgressUpdate);
                            bresponse.setName(currentRequest.getName());
                            Message msgProg = new Message();
                            msgProg.what = HardwareImportService.this.msgProgressUpdate;
                            msgProg.obj = bresponse;
                            handler.sendMessage(msgProg);
                        } else {
                            // pcm传输阶段
                            long totalBytes = mp3Total + audioSize;
                            // E.g. with audioSize 1000 and mp3Total 200, pcmDownloaded starts at
                            // 200, so a 60-byte chunk gives 260/1200, about 0.217.
                            pcmDownloaded += Integer.valueOf(bresponse.getDownloadSize());
                            float audioProg = (float) pcmDownloaded / totalBytes;
                            if (audioProg - progress < 0.02) {
                                return;
                            }
                            progress = audioProg;
                            importManager.setProgressByName(currentRequest.getName(), progress);
                            bresponse.setName(currentRequest.getName());
                            bresponse.setWhat(HardwareImportService.this.msgProgressUpdate);
                            Message msgProg = new Message();
                            msgProg.what = HardwareImportService.this.msgProgressUpdate;
                            msgProg.obj = bresponse;
                            handler.sendMessage(msgProg);
                        }
                    }
                }
            }
        });
    }

    /**
     * ------------------------业务功能逻辑------------------------
     */

    private void scheduleResume() {
        // Queues message 15 instead of calling resumePendingImport directly, so the next transfer
        // starts from the Handler after the current callback has returned.
        handler.sendEmptyMessage(15);
    }


    private void onImportClick(ImportFile request) {

        // With an empty file list the click is ignored.
        if (importManager.getCount() <= 0) {
            return;
        }
        //如果已经在传了，添加到等待列表
        AppLogger.error("点击线程" ,""+Thread.currentThread().getName());

        List<ImportFile> snapshot = importManager.getFiles();
        // If any file is importing (state 1), the request is only marked waiting (state 2) and
        // listeners are told; resumePendingImport starts it later.
        for (ImportFile c : snapshot) {
            if (1 == c.getImportState()) {
                importManager.setImportStateByName(request.getName(), 2);
                importManager.setHaveImportedByName(request.getName(), true);
                AppLogger.error("服务", "进入等待导入");
                ImportFile info = new ImportFile();
                info.setName(request.getName());
                info.setWhat(msgImportDone);
                importManager.notifyImportChanged(info);
                return;
            }
        }
        // No file is importing, so this one moves to state 1 and its counters are reset before the
        // first pass.
        importing = true;
        importManager.setImportStateByName(request.getName(), 1);
        importManager.setHaveImportedByName(request.getName(), true);
        ImportFile info = new ImportFile();
        info.setName(request.getName());
        info.setWhat(msgImportDone);
        importManager.notifyImportChanged(info);
        downloadedBytes = 0;
        pcmDownloaded = 0;
        mp3Total = 0;
        mp3Done = false;
        pcmPhase = false;
        progress = 0;
        startDownload(request);
    }


    /**
     * 停止服务
     */
    private void stopService() {
        // stopSelf only asks the system to stop the service, so the file list is cleared right
        // away; onDestroy later unregisters the receiver.
        stopSelf();
        importManager.clearFiles();
    }


    /**
     * 取消下载
     */
    private void requestCancel(final ImportFile request) {
        if (cancelRequested) return;
        AppLogger.error("-------- 请求取消线程" ,""+Thread.currentThread().getName());
        AppLogger.error("请求取消导入", "请求取消导入");
        cancelling = true;
        cancelRequest = request;
        cancelRequested = true;
        // Sends command 20111 with an ack payload and no save name; only a reply with stateCode 0
        // and module 1, message 11 is acted on.
        byte[] commandData = CommandBuilder.getInstance().buildAckCommand();
        DeviceController.getInstance().sendCommand(20111, commandData, null, new ResultCallback() {
            @Override
            public void onResult(int commandId, HardwareResult response, int stateCode) {
                if (commandId != 20111 || stateCode != 0) return;
                //收到了停止的回复
                AppLogger.error("-------- 取消下载线程" ,""+Thread.currentThread().getName());
                DevicePacket tresponse = (DevicePacket) response;
                int moduleId = tresponse.getModuleId();
                int msgId = tresponse.getMsgId();
                if (moduleId == 1 && msgId == 11) {
                    AppLogger.error("--- 进入取消下载回调", "进入取消下载回调");
                    if (cancelRequest != null) {
                        // The cache id that startDownload stored locates the partial id.mp3 and
                        // id.pcm files, which are deleted whatever status the device returns.
                        String pcmCacheBase = importManager.getFieldIdByName(cancelRequest.getName());
                        AppLogger.error(" 删除1 ", pcmCacheBase);
                        if (pcmCacheBase != "") {
                            AppLogger.error(" 删除2 ", pcmCacheBase);
                            deleteIfExists(pcmCacheBase + ".mp3");
                            deleteIfExists(pcmCacheBase + ".pcm");
                        }
                    }
                    // Status 0 restores the manager's stored previous state as the current state
                    // and clears haveImported when that previous state was 0; e.g. a file never
                    // imported before goes back to 0 and not-imported.
                    if (tresponse.getStatus() == 0) {
                        AppLogger.error("取消导入 name: " + cancelRequest.getName(), "取消导入成功");
                        importing = false;
                        importManager.setHaveImportedByName(cancelRequest.getName(), true);
                        importManager.setProgressByName(cancelRequest.getName(), 0);
                        importManager.setImportStateByName(cancelRequest.getName(),
                                importManager.getPreviousImportStateByName(cancelRequest.getName()));
                        if (importManager.getPreviousImportStateByName(cancelRequest.getName()) == 0) {
                            importManager.setHaveImportedByName(cancelRequest.getName(), false);
                        }
                        fileBaseName = "";
                        cacheDir = "";
                        cancelRequest.setWhat(msgImportDone);
                        Message msgProg = new Message();
                        msgProg.what = msgImportDone;
                        msgProg.obj = cancelRequest;
                        handler.sendMessage(msgProg);
                    } else {
                        AppLogger.error("取消导入", "导入异常 : " + tresponse.getStatus());
                        importing = false;
                        importManager.setHaveImportedByName(cancelRequest.getName(), true);
                        importManager.setProgressByName(cancelRequest.getName(), 0f);
                        if (cancelRequest.getPreviousImportState() == 3) {
                            importManager.setImportStateByName(cancelRequest.getName(), 3);
                        } else if (cancelRequest.getPreviousImportState() == 4) {
                            importManager.setImportStateByName(cancelRequest.getName(), 4);
                        } else if (cancelRequest.getPreviousImportState()  == 0){
                            importManager.setHaveImportedByName(cancelRequest.getName(), false);
                            importManager.setImportStateByName(cancelRequest.getName(), 0);
                        }
                        fileBaseName = "";
                        cacheDir = "";
                        cancelRequest.setWhat(msgImportDone);
                        Message msgProg = new Message();
                        msgProg.what = msgImportDone;
                        msgProg.obj = cancelRequest;
                        handler.sendMessage(msgProg);
                    }
                    // Clearing both cancel flags lets a new cancel through, and message 15 starts
                    // the next waiting file.
                    firstChunk = true;
                    cancelling = false;
                    cancelRequested = false;
                    scheduleResume();
                }
            }
        });
    }
    public long calcDuration(long filesize) {
        // Integer division: 64000 gives 2000, and any size below 32 gives 0.
        return filesize / 32L;
    }


    public class MyImportAcceptDataBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.elsavia.tjapp.bl.tf.view":
                    int event = intent.getIntExtra("event", 0);
                    AppLogger.error("广播", "接收" + event);
                    AppLogger.error("---- 广播接收线程",""+Thread.currentThread().getName());
                    ImportFile request = null;
                    // The ImportFile extra is read only for events 1 and 2; every other event
                    // leaves request null.
                    if (1 == event || 2 == event) {
                        request = (ImportFile) intent.getSerializableExtra("request_download");
                    }
                    switch (event) {
                        case 1:
                            onImportClick(request);
                            break;
                        case 2:
                            // State 1 means this file is on the device link, so the cancel goes to
                            // the device. State 2 means it is only waiting, so it is taken off the
                            // queue locally by restoring its previous state of 3, 4 or 0.
                            if (importManager.getImportStateByName( request.getName()) == 1) {
                                AppLogger.error("点击了取消下载", "点击了取消下载");
                                requestCancel(request);
                            } else if (importManager.getImportStateByName( request.getName()) == 2) {
                                AppLogger.error("点击了取消下载", "点击了取消下载2");
                                importManager.setHaveImportedByName(request.getName(), false);
                                if (request.getPreviousImportState() == 3) {
                                    importManager.setImportStateByName(request.getName(), 3);
                                } else if (request.getPreviousImportState() == 4) {
                                    importManager.setImportStateByName(request.getName(), 4);
                                } else if (request.getPreviousImportState() == 0) {
                                    importManager.setImportStateByName(request.getName(), 0);
                                }
                                request.setWhat(msgImportDone);
                                Message msgProg = new Message();
                                msgProg.what = msgImportDone;
                                msgProg.obj = request;
                                handler.sendMessage(msgProg);
                            }
                            break;
                        // Event 10 stops the service and clears the file list.
                        case 10:
                            AppLogger.error(" ---------- ", "停止service");
                            stopService();
                            break;
                        default:
                            AppLogger.error(" ---------- ", "其他");
                            break;
                    }
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cancelRequested = false;
        AppLogger.error("HardwareImportService", "oncreate " + importManager.maxFileCount);
        // The receiver registered here is the one onDestroy unregisters, so each service instance
        // holds one registration.
        registerReceiver2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.error("HardwareImportService----------", "onDestroy---------- ");
        if(receiver != null){
            AppLogger.error("HardwareImportService----------", "解绑广播 ");
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.error("HardwareImportService", "onStartCommand " );
        // Defers to the base class, so the platform's default restart behaviour applies.
        return super.onStartCommand(intent, flags, startId);
    }

}
