/*
 * Lists the audio files held on a connected recorder device and drives their upload either to an
 * order space, which leads into a transcription screen, or to a cloud space. Device commands are
 * JSON objects keyed by an "opt" code, sent with sendPortCommand when DeviceState.udpOnline is set
 * and with sendCommands otherwise. Replies arrive through onSuccess, onResult or
 * parseReportResult, are posted to mHandler as commandResultWhat and are dispatched by
 * handleCommandResult, while server calls go through requestNet with a request type that
 * onOperationResult or an inline callback routes. Upload progress is polled in a loop: message
 * 30001 sends opt 62019, the device names the file it is uploading, the server is asked for that
 * file's progress, and handleProgress schedules the next step, with the static queryClosed flag
 * and closeQuery able to stop it at any point. fileList is the state all of these share; it is
 * seeded from DeviceState.fileList and written back there in onDestroy.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.SwipeLeftItemLayout;
import com.elsavia.tjapp.customui.WrapContentLinearLayoutManager;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.AudioUploadEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.AudioUploadInfoVO;
import com.elsavia.tjapp.hardware.m1s.Entity.CheckUploadInfoVO;
import com.elsavia.tjapp.hardware.m1s.Entity.CheckUploadListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandBaseData;
import com.elsavia.tjapp.hardware.m1s.Entity.CommandFirstLayerAnalysisData;
import com.elsavia.tjapp.hardware.m1s.Entity.DeviceReportedData;
import com.elsavia.tjapp.hardware.m1s.Entity.FileListM1sDisconnectedEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.IdataRequestBean;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sDeviceEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sFileEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.M1sListEntity;
import com.elsavia.tjapp.hardware.m1s.Entity.UploadCloudNotifyEntity;
import com.elsavia.tjapp.utils.IDataFlowPointManager;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.RxBus;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.setting.SettingsFactory;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.HardwareFileMenuDialog;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorEditTextDialog;
import com.elsavia.tjapp.utils.ui.dialog.BaseCornorLeftRightDialog;
import com.iflytek.xiot.client.RequestCommandCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.callback3.OperationResult;
import callback.TypedResultCallback;
import app.databinding.OrderListBinding;
import app.iot.DeviceState;
import app.iot.IotConnectionManager;
import log.AppLogger;
import app.parse.JsonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * M1s文件列表
 */
public class M1sListActivity extends BaseActivity implements View.OnClickListener, IotConnectionManager.ResultListener, RequestCommandCallBack {

    /**
     * Counts consecutive 62019 queries. requestUploadQuery increments it, handleUploadQueryResult
     * resets it when the device names an uploading file, and continueQueryLoop stops non-automatic
     * polling once it passes 3. Being static, it is shared by every instance of this screen.
     */
    private static int queryCount;
    /**
     * Gate for the whole polling loop, also static. closeQuery sets it; the 30001, 30005 and 30006
     * handler cases and the first onUploadListResult after a batch clear it. While it is true,
     * requestUploadQuery, handleUploadQueryResult, queryUploadProgress, queryUploadProgressCheck,
     * handleUploadCheckResult and continueQueryLoop return early, and scheduleQueryDelayed posts
     * nothing.
     */
    private static boolean queryClosed;
    /**
     * Receives transcription progress for uploads started from the player screen; progress 101
     * with stop true marks a finished upload. Static, so setTransferListener can install it before
     * this screen exists.
     */
    private static TransferListener transferListener;

    private Disposable disposable;
    /**
     * transferEntity and transferProgress carry the file and progress from startTransfer to
     * onDeviceInfoResult, which runs later when the device-info reply arrives and opens the
     * transcription page with them.
     */
    private M1sFileEntity transferEntity;
    private int transferProgress;
    /**
     * Read from the "fromType" extra in onCreate; value 1 makes the back button open the device
     * management screen before finishing.
     */
    private int fromType;
    /**
     * Set by confirmDelete and read by the delete dialog's confirm callback, so the file last
     * passed to confirmDelete is the one deleted.
     */
    M1sFileEntity pendingDeleteEntity;
    private OrderListBinding binding;
    private FileListAdapter adapter;
    private NetworkChangeReceiver networkReceiver;

    private final String logTag = M1sListActivity.class.getSimpleName();
    /**
     * Rows the adapter displays; the adapter is built on this same instance, so changes here show
     * after a notify call. Copy-on-write lets the polling callbacks iterate it while its contents
     * are replaced. Positions returned by updateUploadStatus are this list's index plus one.
     */
    private CopyOnWriteArrayList<M1sFileEntity> fileList = new CopyOnWriteArrayList<>();
    /**
     * Collects the pages of a 62003 file-list reply in appendListPage; the listRefreshWhat message
     * merges it into fileList through refreshFromDeviceList.
     */
    private CopyOnWriteArrayList<M1sFileEntity> deviceFileList = new CopyOnWriteArrayList<>();
    /**
     * Makes mergeFileList seed fileList from DeviceState.fileList only on the first merge, so
     * upload state saved by a previous instance is copied onto the fresh device list once.
     */
    private boolean firstLoad = true;
    private final IotConnectionManager iotClient = IotConnectionManager.getInstance();
    /**
     * Handler message codes shared by the send and receive paths; they must stay distinct from
     * each other and from the literal codes such as 202, 505 and 30001 to 30006 used as case
     * labels in onMessage.
     */
    private final int offlineWhat = 0x7d1;
    private final int commandResultWhat = 0x7d2;
    private final int listRefreshWhat = 0x7d4;
    private final int requestErrorWhat = 0x7d5;
    private final int pageSize = 20;
    private final int timeoutMs = 7000;
    private String pausedFilename = "";
    private final int showTipWhat2 = 4001;
    private final int queryListWhat = 0x7d3;
    /**
     * Wait used by both scheduleListTimeout and scheduleQueryListTimeout: 30 000 ms before
     * listWaitWhat or queryListWhat fires.
     */
    private final int defaultTimeoutMs = 30000;
    /**
     * When it fires after 30 s without a list, onMessage shows a timeout toast and calls
     * finishRefresh.
     */
    private final int listWaitWhat = 0x7db;
    private final int commandTimeoutMs = 30000;
    /**
     * Fires when a 62019 query gets no answer within uploadTimeoutMs; onMessage then logs a flow
     * point and calls continueQueryLoop so polling does not stall.
     */
    private final int queryCheckWhat = 0x1f7;
    /**
     * 20 000 ms wait for a 62019 reply, armed by scheduleUploadCheckTimeout.
     */
    private final int uploadTimeoutMs = 20000;
    /**
     * Latest batch upload-check result from onUploadListResult, replaced wholesale on each
     * successful reply and applied to fileList by updateListFromVo.
     */
    private List<CheckUploadInfoVO> cloudUploadList = new ArrayList<>(); //云空间上传情况
    private boolean isRefreshing = false;
    private boolean isLoadingList = false;
    private boolean isSyncing = false;
    /**
     * File name compared with the 62019 report in handleUploadQueryResult; while they match, the
     * pause button is not turned on for that file. It is reset to "" when the device reports no
     * upload.
     */
    private String canceledPath = "";
    /**
     * Path of the file in the pending order-to-cloud copy; onCopyToCloudResult marks that row with
     * status 6 on success and clears it. A second copy started before the reply overwrites it.
     */
    private String copyingPath = "";
    private boolean queryIdle = true;
    private boolean initialized = true;
    /**
     * Last file the device reported uploading; when a later 62019 reply names no file, this row's
     * pause button is hidden and the field is cleared.
     */
    private String previousQueryPath = "";
    /**
     * Branch used by handleUploadCheckResult: 0 follows order-space status, 1 follows cloud-space
     * status. It takes the file's own style unless that is -1, in which case the previous value is
     * kept, starting from 1.
     */
    private int uploadStyle = 1;
    /**
     * Files whose cloud sync must wait for their order-space upload; handleUploadCheckResult
     * removes a file once its order upload reaches status 2 and then copies it to the cloud.
     * updateUploadStatus keeps the pause button visible for queued files in status 4.
     */
    private CopyOnWriteArrayList<String> orderTaskList = new CopyOnWriteArrayList<>();
    /**
     * File last taken past the player check in startTransfer; a 61006 failure report for the same
     * path triggers onTransferFailed.
     */
    private M1sFileEntity playingEntity = null;
    private boolean finishedFlag = false;
    /**
     * Request code for the file detail screen; onActivityResult handles results without checking
     * the request code.
     */
    private int detailRequestCode = 30;
    private boolean transferClicked = false;
    /**
     * File of the in-flight prepare request; the 300111 branch of onPrepareUploadResult uploads
     * with its stored ids and URLs, and the failure branches reset its row. Cleared after a reply
     * is processed.
     */
    private M1sFileEntity prepareEntity = null;
    private String lastOrderPath = "";
    private boolean pausedFlag = false;
    private final int showTipWhat = 504;
    private final int showTipDelayMs = 2000;
    private boolean stoppedFlag = false;
    /**
     * Loaded from the "m1s_sync" setting in onCreate; when true, continueQueryLoop keeps polling
     * past the 3-query limit.
     */
    private boolean autoSyncEnabled = false;
    /**
     * File named in the last 62020 stop command; the 62020 reply or error marks it stopped, hides
     * its pause button and returns its row to status 0.
     */
    private M1sFileEntity stopUploadEntity = null;
    /**
     * Set by requestAllUploadChecks; the first onUploadListResult to see it clears it and restarts
     * polling, so a list split into several batches restarts polling once.
     */
    private boolean firstRefresh = true;
    /**
     * This instance's hash code, set in onCreate and put into the trace data of server requests;
     * Event drops events whose hash differs, so only this screen's requests are reported.
     */
    private int activityHash = -1;
    private BaseCornorEditTextDialog renameDialog = null;

    /**
     * Handles broadcasts from the player screen: "itransfer" 1 with a file path starts the order
     * upload for that row, and 202 stops its upload and ends polling.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (!intent.getAction().equalsIgnoreCase("com.elsavia.tjapp.hardware.m1s.view")) {
                return;
            }
            // -1 when the extra is absent, which matches neither branch, so the broadcast is
            // ignored.
            int ts = intent.getIntExtra("itransfer", -1);
            if (ts == 1) {
                if (intent.hasExtra("filepath")) {
                    String filepath = intent.getStringExtra("filepath");
                    M1sFileEntity entity = findEntityByName(filepath);
                    if (entity != null) {
                        AppLogger.info(logTag, "^^^^^^^^^^^ 音频播放传过来的命令:点击了转文字" + ts + " ::: " + entity.getFilename());
                        AppLogger.error(logTag, "********** 播放页点击了转文字");
                        // The player flag makes startTransfer report progress to transferListener
                        // instead of opening a transcription page.
                        entity.setPlayerClickTransfer(true);
                        startOrderUpload(entity);
                    }
                }
            } else if (ts == 202) {
                if (intent.hasExtra("filepath")) {
                    String filepath = intent.getStringExtra("filepath");
                    // false means no list reload when both spaces have already finished.
                    stopUploadForTransfer(filepath, false);
                }
                // Posted even without a file path, so a 202 broadcast closes polling through the
                // 202 handler case in every case.
                mHandler.sendEmptyMessage(202);
            }
        }
    };

    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * 取消同步
     * @param fileEntity M1sFileEntity
     */
    private synchronized void cancelSync(M1sFileEntity fileEntity) {
        // Synchronized with the other synchronized methods on this instance; sendStopUpload does
        // the work and records the file for the 62020 reply.
        AppLogger.info(logTag, "+++++++++ 取消同步:" + fileEntity.getFilename());
        sendStopUpload(fileEntity);
    }

    /**
     * 上传准备接口
     * @param entity M1sFileEntity
     * @param type int 0：订单空间 1：云空间
     */
    private void requestPrepareUpload(M1sFileEntity entity, int type) {
        // The type is stored first because onPrepareUploadResult looks it up through getUploadType
        // on the fileList row with this path and chooses between cloud and order upload by it.
        entity.setUploadType(type);
        JSONObject cloudObj = new JSONObject();
        try {
            cloudObj.put("requestUrl", "https://api.example/AppAdaptService/v1/mAudios/prepare");
            JSONObject objBody = new JSONObject();
            objBody.put("audioPath", entity.getFilename());
            objBody.put("uploadType", type);
            objBody.put("audioSize", entity.getSize());
            objBody.put("audioName", entity.getMethodFileNameWithSuffix());
            objBody.put("clientFrom", DeviceState.productModel);
            cloudObj.put("body", objBody.toString());
            String randomKey = IDataUtils.generateRandomKey();
            // The trace JSON carries activityHash and request type 30002, which Event matches to
            // report this request.
            cloudObj.put("X-ctrace-id", IDataUtils.buildRequestJson(activityHash,
                    30002, randomKey, "https://api.example/AppAdaptService/v1/mAudios/prepare", objBody.toString()));
            AppLogger.info(logTag, "   预备上传" + objBody);
            // Kept for the reply: the 300111 branch and the error branches of
            // onPrepareUploadResult read it. A second call before the reply replaces it.
            prepareEntity = entity;
            // Request type 30002 is routed by onOperationResult to onPrepareUploadResult.
            requestNet(30002, true, cloudObj.toString());
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * 检测上传状态
     * @param m1sFileEntity M1sFileEntity
     * @param type int  0 云空间同步  1 订单空间上传
     */
    private synchronized void checkUploadStatus(M1sFileEntity m1sFileEntity, final int type) {
        // A null file or an empty name sends no request, so neither upload handler runs.
        if (m1sFileEntity == null) {
            return;
        }
        if (StringUtil.isEmpty(m1sFileEntity.getFilename())) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject objBody = new JSONObject();
            objBody.put("audioPath", m1sFileEntity.getFilename());
            jsonArray.put(objBody);
            JSONObject cloudObj = new JSONObject();
            cloudObj.put("requestUrl", "https://api.example/AppAdaptService/v1/mAudios/uploadCheck");
            String randomKey = IDataUtils.generateRandomKey();
            cloudObj.put("body", jsonArray.toString());
            cloudObj.put("X-ctrace-id", IDataUtils.buildRequestJson(activityHash,
                    30004, randomKey, "https://api.example/AppAdaptService/v1/mAudios/uploadCheck", jsonArray.toString()));
            AppLogger.info(logTag, "---------- 当前点击音频的状态：" + cloudObj.toString());
            // Request type 30004 with its own callback; on success the row is updated from the
            // reply, then type 0 leads to handleCloudUpload and type 1 to handleOrderUpload.
            requestNet(30004, true, cloudObj.toString(), new TypedResultCallback<CheckUploadInfoVO>(CheckUploadInfoVO.class) {
                @Override
                public void onStatus(String s) {

                }

                @Override
                public void onSuccess(ArrayList<CheckUploadInfoVO> list) {
                    if (list == null) {
                        return;
                    }
                    // One path was sent, so only a single-item reply is acted upon; other sizes
                    // are ignored.
                    if (list.size() == 1) {
                        CheckUploadInfoVO checkUploadInfoVO = list.get(0);
                        M1sFileEntity m1sFileEntity = findAndUpdateEntity(checkUploadInfoVO);
                        if (type == 0) {
                            handleCloudUpload(m1sFileEntity);
                        } else if (type == 1) {
                            handleOrderUpload(m1sFileEntity);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.except), 0).show();
                        }
                    });
                    // A failed check only shows a toast and logs a flow point with the error code
                    // and message; no upload starts.
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2",
                            "F2_0003", ResourceUtils.getString(R.string.audio_progress_query),
                            "code:" + errorCode + "  desc:" + errorMsg, true, System.currentTimeMillis());
                }

                @Override
                public void onResult(int what, OperationResult result, int arg) {
                    M1sListActivity.this.onResultAction(what, result, arg);
                }

            });
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * 从订单空间复制到云空间
     * @param audioInfoVO M1sFileEntity
     */
    private void copyOrderToCloud(M1sFileEntity audioInfoVO) {
        // Request type 30003 is routed to onCopyToCloudResult, which finds the row through
        // copyingPath.
        JSONObject cloudObj = new JSONObject();
        try {
            cloudObj.put("requestUrl", "https://api.example/AppAdaptService/v1/mAudios/uploadToCloudSpace");
            JSONObject objBody = new JSONObject();
            objBody.put("audioPath", audioInfoVO.getFilename());
            objBody.put("clientFrom", DeviceState.productModel);
            cloudObj.put("body", objBody.toString());
            AppLogger.info(logTag, "^^^^^^^^^^^^^^^^ 从订单空间复制到云空间" + cloudObj.toString());
            // Recorded before the request so the reply handler can find the row.
            copyingPath = audioInfoVO.getFilename();
            requestNet(30003, true, cloudObj.toString());
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * 云空间同步：先查询音频的上传状态，再按状态处理
     * @param m1sFileEntity
     */
    private void startCloudUpload(M1sFileEntity m1sFileEntity) {
        if (m1sFileEntity == null) {
            return;
        }
        checkUploadStatus(m1sFileEntity, 0);
    }

    /**
     * Restarts polling from a clean state: closeQuery resets the counter and clears pending
     * messages, then 30001 runs 600 ms later. scheduleQueryDelayed cannot be used here because
     * closeQuery has just set queryClosed; the 30001 case clears it again before querying.
     */
    private void scheduleQuery() {
        closeQuery();
        if (mHandler.hasMessages(30001)) {
            mHandler.removeMessages(30001);
        }
        mHandler.sendEmptyMessageDelayed(30001, 600);
    }

    /**
     * 订单空间上传（转文字）：先查询订单空间、云空间音频的上传状态，再按状态处理
     * @param m1sFileEntity M1sFileEntity
     */
    private void startOrderUpload(M1sFileEntity m1sFileEntity) {
        if (m1sFileEntity == null) {
            return;
        }
        checkUploadStatus(m1sFileEntity, 1);
    }

    /**
     * Replaces any pending 30001 with one after i milliseconds; while queryClosed is set the
     * pending one is still removed and nothing is posted, which stops the loop.
     */
    private synchronized void scheduleQueryDelayed(long i) {
        if (mHandler.hasMessages(30001)) {
            mHandler.removeMessages(30001);
        }
        if (!queryClosed) {
            mHandler.sendEmptyMessageDelayed(30001, i);
        }
    }

    /**
     * Cancels the 30 s list wait and sends message -1, which onMessage leaves to the BaseActivity
     * handling that every message reaches first; scheduleListTimeout sends -4 on the same path
     * when the wait starts.
     */
    private void clearListTimeout() {
        if (mHandler.hasMessages(listWaitWhat)) {
            mHandler.removeMessages(listWaitWhat);
        }
        mHandler.sendEmptyMessage(-1);
    }

    /**
     * One pending progress check at a time: 600 ms later the 30005 case reopens polling and checks
     * this file with serviceOverTime true. closeQuery does not remove 30005, so this check runs
     * even if polling is closed in between.
     */
    private void scheduleProgressQuery(M1sFileEntity m1sFileEntity) {
        if (mHandler.hasMessages(30005)) {
            mHandler.removeMessages(30005);
        }
        Message msg = new Message();
        msg.obj = m1sFileEntity;
        msg.what = 30005;
        mHandler.sendMessageDelayed(msg, 600);
    }

    /**
     * Cancels the 30 s wait armed by sendAudioUpload and sendStopUpload and sends -1, as
     * clearListTimeout does.
     */
    private void clearQueryListTimeout() {
        if (mHandler.hasMessages(queryListWhat)) {
            mHandler.removeMessages(queryListWhat);
        }
        mHandler.sendEmptyMessage(-1);
    }

    private void sendStopUpload(M1sFileEntity m1sFileEntity) {
        // Without a network nothing is sent and stopUploadEntity keeps its previous value.
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put("opt", 62020);
            contentObj.put("optnum", 0);
            contentObj.put("block", 1);
            // Checked after the JSON is built; a null file sends nothing and leaves
            // stopUploadEntity unchanged.
            if (m1sFileEntity == null) {
                return;
            }
            stopUploadEntity = m1sFileEntity;
            contentObj.put("filename", m1sFileEntity.getFilename());
            JSONObject obj = new JSONObject();
            obj.put("data", contentObj.toString());
            AppLogger.info(logTag, " ======停止音频上传云盘" + obj.toString());
            // Only the local path arms the 30 s queryListWhat wait; the 62020 reply or error
            // clears it.
            if (DeviceState.udpOnline) {
                scheduleQueryListTimeout();
                iotClient.sendPortCommand(62020, contentObj.toString());
            } else {
                sendCommands(obj);
            }
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * 清除查询音频状态的超时处理
     */
    private void clearUploadCheckTimeout() {
        if (mHandler.hasMessages(queryCheckWhat)) {
            mHandler.removeMessages(queryCheckWhat);
        }
    }

    /**
     * Arms a 120 s stall timer for one file; handleProgress re-arms it whenever the reported
     * progress changes, so 30003 fires only after 120 s without change and marks the file as timed
     * out.
     */
    private void scheduleProgressTimeout(M1sFileEntity m1sFileEntity) {
        if (mHandler.hasMessages(30003)) {
            mHandler.removeMessages(30003);
        }
        Message msg = new Message();
        msg.what = 30003;
        msg.obj = m1sFileEntity;
        mHandler.sendMessageDelayed(msg, 120 * 1000);
    }

    /**
     * Returns the first row whose name equals the server's audioPath after copying the order and
     * cloud fields onto it, or null when no row matches. audioUploadStatus is not set here; the
     * caller decides it.
     */
    private M1sFileEntity findAndUpdateEntity(CheckUploadInfoVO checkUploadInfoVO) {
        for (M1sFileEntity fileEntity : fileList) {
            if (checkUploadInfoVO.getAudioPath().equals(fileEntity.getFilename())) {
                fileEntity.setOrderFileId(checkUploadInfoVO.getOrderFileId());
                fileEntity.setOrderUploadStatus(checkUploadInfoVO.getOrderUploadStatus());
                fileEntity.setOrderUploadedSize(checkUploadInfoVO.getOrderUploadedSize());
                fileEntity.setCloudFileId(checkUploadInfoVO.getCloudFileId());
                fileEntity.setCloudUploadedSize(checkUploadInfoVO.getCloudUploadedSize());
                fileEntity.setCloudUploadStatus(checkUploadInfoVO.getCloudUploadStatus());
                fileEntity.setIsError(checkUploadInfoVO.getIsError());
                fileEntity.setErrorDesc(checkUploadInfoVO.getErrorDesc());
                fileEntity.setOrderUploadUrl(checkUploadInfoVO.getOrderUploadUrl());
                fileEntity.setCloudUploadUrl(checkUploadInfoVO.getCloudUploadUrl());
                return fileEntity;
            }
        }
        return null;
    }

    private void resetQueryCount() {
        queryCount = 0;
    }

    /**
     * Applies the batch result to every matching row; an empty result changes nothing, so rows
     * keep earlier values. The nested loops make rows × results comparisons, e.g. 250 × 100 = 25
     * 000 for one batch reply.
     */
    private void updateListFromVo() {
        if (cloudUploadList.size() == 0) {
            return;
        }
        int count = fileList.size();
        for (int i = 0; i < count; i++) {
            M1sFileEntity fileEntity = fileList.get(i);
            int size = cloudUploadList.size();
            for (int j = 0; j < size; j++) {
                CheckUploadInfoVO checkUploadInfoVO = cloudUploadList.get(j);
                if (checkUploadInfoVO.getAudioPath().equals(fileEntity.getFilename())) {
                    fileEntity.setOrderFileId(checkUploadInfoVO.getOrderFileId());
                    fileEntity.setOrderUploadStatus(checkUploadInfoVO.getOrderUploadStatus());
                    fileEntity.setOrderUploadedSize(checkUploadInfoVO.getOrderUploadedSize());
                    fileEntity.setCloudFileId(checkUploadInfoVO.getCloudFileId());
                    fileEntity.setCloudUploadedSize(checkUploadInfoVO.getCloudUploadedSize());
                    fileEntity.setCloudUploadStatus(checkUploadInfoVO.getCloudUploadStatus());
                    fileEntity.setIsError(checkUploadInfoVO.getIsError());
                    fileEntity.setErrorDesc(checkUploadInfoVO.getErrorDesc());
                    fileEntity.setCloudUploadUrl(checkUploadInfoVO.getCloudUploadUrl());
                    fileEntity.setOrderUploadUrl(checkUploadInfoVO.getOrderUploadUrl());
                    // Cloud status 2 is the finished value checked elsewhere in this class; it
                    // sets list status 6, the same status a successful copy to cloud gives.
                    if (checkUploadInfoVO.getCloudUploadStatus() == 2) {
                        fileEntity.setAudioUploadStatus(6);
                    }
                }
            }
        }
    }

    /**
     * Sends opt 62008 to start or resume an upload on the device. An empty url or filename returns
     * before any wait is armed. Transcription paths pass priority 1 (order prepare,
     * updateOrderProgress, updateCloudProgress) and cloud sync passes 0.
     */
    private void sendAudioUpload(String fileid, int uploadType, String url, String filename, int priority) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (StringUtil.isEmpty(filename)) {
            return;
        }
        M1sFileEntity m1sFileEntity = findEntityByName(filename);
        if (m1sFileEntity != null) {
            // The row's upload type is updated first so getUploadType agrees with the command
            // being sent.
            m1sFileEntity.setUploadType(uploadType);
        }
        // The 30 s queryListWhat wait is armed for both the local and the remote path.
        scheduleQueryListTimeout();
        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put("opt", 62008);
            contentObj.put("optnum", 0);
            contentObj.put("block", 1);
            contentObj.put("url", url);
            contentObj.put("filename", filename);
            contentObj.put("fileid", fileid);
            contentObj.put("uploadtype", uploadType);
            contentObj.put("priority", priority);
            JSONObject obj = new JSONObject();
            obj.put("data", contentObj.toString());
            AppLogger.info(logTag, "===音频上传云盘" + obj.toString());
            if (DeviceState.udpOnline) {
                iotClient.sendPortCommand(62008, contentObj.toString());
            } else {
                sendCommands(obj);
            }
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * Runs on the UI thread: ends the pull-to-refresh animation and cancels both 30 s list waits,
     * so a late timeout does not toast after the list has arrived.
     */
    private void finishRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.listView.refreshComplete();
                clearListTimeout();
                clearQueryListTimeout();
            }
        });
    }

    private void queryUploadProgress(String filename) {
        // Entry from the 62019 reply: a file missing from the list or a closed loop ends here, and
        // the loop is not continued from this method.
        M1sFileEntity m1sFileEntity = findEntityByName(filename);
        if (m1sFileEntity == null) {
            AppLogger.info(logTag, " 62019上传的文件不在列表中");
            return;
        }
        if (queryClosed) {
            AppLogger.error(logTag, " 查询服务端当前文件直到完成或超时关闭1：" + filename);
            return;
        }
        queryUploadProgressCheck(m1sFileEntity, false);
    }

    /**
     * Splits the touch string on underscores; null means the row has no touch value. sortFileList
     * reads six numeric parts from the result.
     */
    private String[] parseTouch(M1sFileEntity fileEntity) {
        String touch = fileEntity.getTouch();
        if (StringUtil.isEmpty(touch)) {
            return null;
        }
        return touch.split("_");
    }

    /**
     * Stops polling: sets the flag, resets the counter and drops pending 30001, 30003, 30004 and
     * 30006. A pending 30005 is kept and its case clears the flag again; a pending queryCheckWhat
     * is kept but continueQueryLoop returns while the flag is set.
     */
    private void closeQuery() {
        queryClosed = true;
        resetQueryCount();
        AppLogger.error(logTag, "44  初始化查询 closePrefresh: " + queryClosed);
        if (mHandler.hasMessages(30001)) {
            mHandler.removeMessages(30001);
        }
        if (mHandler.hasMessages(30003)) {
            mHandler.removeMessages(30003);
        }
        if (mHandler.hasMessages(30004)) {
            mHandler.removeMessages(30004);
        }
        if (mHandler.hasMessages(30006)) {
            mHandler.removeMessages(30006);
        }
    }

    /**
     * Replaces fileList with the device's list while keeping per-file upload state: each device
     * entry takes the fields of the existing row with the same name. Files no longer on the device
     * drop out and new files keep their parsed defaults. A null list leaves fileList as it stands
     * after the seeding step.
     */
    private void mergeFileList(CopyOnWriteArrayList<M1sFileEntity> deviceFileList) {
        // Seeds only on this instance's first merge, and only when a previous instance saved a
        // non-empty list in onDestroy.
        if (firstLoad && DeviceState.fileList != null && DeviceState.fileList.size() != 0) {
            fileList.clear();
            fileList.addAll(DeviceState.fileList);
        }
        firstLoad = false;
        if (deviceFileList != null) {
            for (M1sFileEntity fileEntity : deviceFileList) {
                for (M1sFileEntity m1sFileEntity : fileList) {
                    if (fileEntity.getFilename().equals(m1sFileEntity.getFilename())) {
                        fileEntity.setOrderFileId(m1sFileEntity.getOrderFileId());
                        fileEntity.setOrderUploadStatus(m1sFileEntity.getOrderUploadStatus());
                        fileEntity.setOrderUploadedSize(m1sFileEntity.getOrderUploadedSize());
                        fileEntity.setCloudFileId(m1sFileEntity.getCloudFileId());
                        fileEntity.setCloudUploadedSize(m1sFileEntity.getCloudUploadedSize());
                        fileEntity.setCloudUploadStatus(m1sFileEntity.getCloudUploadStatus());
                        fileEntity.setIsError(m1sFileEntity.getIsError());
                        fileEntity.setErrorDesc(m1sFileEntity.getErrorDesc());
                        fileEntity.setCloudUploadUrl(m1sFileEntity.getCloudUploadUrl());
                        fileEntity.setOrderUploadUrl(m1sFileEntity.getOrderUploadUrl());
                        fileEntity.setAudioUploadStatus(m1sFileEntity.getAudioUploadStatus());
                        fileEntity.setUploadType(m1sFileEntity.getUploadType());
                        fileEntity.setShowPauseBtn(m1sFileEntity.isShowPauseBtn());
                        fileEntity.setNeedDupToCloud(m1sFileEntity.isNeedDupToCloud());
                        fileEntity.setPlayerClickTransfer(m1sFileEntity.isPlayerClickTransfer());
                        fileEntity.setProgress(m1sFileEntity.getProgress());
                        fileEntity.setOrderUpload(m1sFileEntity.isOrderUpload());
                        fileEntity.setNeedShowCloudWait(m1sFileEntity.isNeedShowCloudWait());
                        fileEntity.setSnyc(m1sFileEntity.isSnyc());
                        // Stop flags are reset so handleUploadCheckResult tracks these files again
                        // after a refresh.
                        fileEntity.setInvokeStopUpload(false);
                    }
                }
            }
            fileList.clear();
            fileList.addAll(deviceFileList);
        }
    }

    /**
     * Stores the footer-tip setting read by isListTipShown; onClick writes false when the tip is
     * closed.
     */
    private void saveListTipShown(boolean shown) {
        SettingsFactory.newInstance().setSetting("m1s_list_tip", shown);
    }

    private void confirmDelete(M1sFileEntity m1sFileEntity) {
        // Refused while the file syncs or, in upload style 1, while its status is 1 or 2;
        // showRenameDialog uses the same guard.
        if (m1sFileEntity.isSnyc() ||
                (m1sFileEntity.getUploadStyle() == 1
                        && (m1sFileEntity.getAudioUploadStatus() == 1 || m1sFileEntity.getAudioUploadStatus() == 2))) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_uploading_later_delete), 0).show();
            return;
        }
        // The confirm callback reads this field, not a local copy.
        pendingDeleteEntity = m1sFileEntity;
        new BaseCornorLeftRightDialog(weakReference.get(), ResourceUtils.getString(R.string.delte_file),
                ResourceUtils.getString(R.string.tfile_delete_content_tip_dialog), new BaseCornorLeftRightDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                if (fileList != null) {
                    List<String> paths = new ArrayList<>();
                    paths.add(pendingDeleteEntity.getFilename());
                    // One-path delete list; the 62005 reply reloads the list on errcode 0.
                    requestDeleteFiles(paths);
                }

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Writes the key isForkClosed reads; once it holds true, showListTip returns at its first
     * check.
     */
    private void saveForkClosed(boolean closed) {
        SettingsFactory.newInstance().setSetting("m1s_fork_closed", true);
    }

    /**
     * Returns the first row whose name equals the argument, or null.
     */
    private M1sFileEntity findEntityByName(String transferFile) {
        for (M1sFileEntity fileEntity : fileList) {
            if (transferFile.equals(fileEntity.getFilename())) {
                return fileEntity;
            }
        }
        return null;
    }

    /**
     * 更新列表，转文字回调
     * @param transferListener
     */
    public static void setTransferListener(TransferListener transferListener) {
        // One static slot: a later call replaces the earlier listener and null clears it.
        M1sListActivity.transferListener = transferListener;
    }

    /**
     * 向设备请求音频列表
     */
    private void requestAudioList(boolean isComplete) {
        // The pull-refresh listener passes true, which arms the 30 s listWaitWhat wait and sends
        // -4; the other callers in this class pass false and get no timeout.
        if (isComplete) {
            scheduleListTimeout();
        }
        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put("opt", 62003);
            // Locally the list is requested with block 1 and optnum 1, remotely with 0 and 0;
            // onCommandRetry rewrites retried 62003 commands to 0 and 0. The pages arrive through
            // handleCommandResult or parseReportResult.
            if (DeviceState.udpOnline) {
                contentObj.put("block", 1);
                contentObj.put("optnum", 1);
            } else {
                contentObj.put("block", 0);
                contentObj.put("optnum", 0);
            }
            JSONObject obj = new JSONObject();
            obj.put("data", contentObj.toString());
            AppLogger.error(logTag, "===获取音频列表" + obj.toString());
            if (DeviceState.udpOnline) {
                iotClient.sendPortCommand(62003, contentObj.toString());
            } else {
                sendCommands(obj);
            }
        } catch (JSONException e) {
            AppLogger.error("", "", e);
        }
    }

    private void showFileMenu(final View view, final int position) {
        // Long-press menu: id 1 deletes and id 2 renames the file in the view's tag, and either
        // dismisses the dialog; other ids leave it open.
        final HardwareFileMenuDialog hardwareFileMenuDialog = new HardwareFileMenuDialog(weakReference.get(), R.style.MyDialog);
        hardwareFileMenuDialog.setMenuItemListener(new HardwareFileMenuDialog.MenuItemListener() {
            @Override
            public void onMenuItemClick(int menuId) {
                if (menuId == 1) {
                    IDataUtils.reportModuleEventWithSn("M200", "M200006");
                    Object object = view.getTag();
                    if (object != null && object instanceof M1sFileEntity) {
                        M1sFileEntity m1sFileEntity = (M1sFileEntity) object;
                        confirmDelete(m1sFileEntity);
                    }
                    hardwareFileMenuDialog.dismiss();
                } else if (menuId == 2) {
                    IDataUtils.reportModuleEventWithSn("M200", "M200005");
                    Object object = view.getTag();
                    if (object != null && object instanceof M1sFileEntity) {
                        M1sFileEntity m1sFileEntity = (M1sFileEntity) object;
                        showRenameDialog(m1sFileEntity);
                    }
                    hardwareFileMenuDialog.dismiss();
                }
            }
        });
        hardwareFileMenuDialog.show();
    }

    /**
     * 返回当前音频文件的上传类型 0：订单空间   1：云空间
     * @param filename
     * @return
     */
    private int getUploadType(String filename) {
        // Returns the type stored on the first row with this name, or -1 when none matches;
        // handleOrderUpload and onPrepareUploadResult branch on it.
        AppLogger.info(logTag, "+++++++++ 获取文件上传的空间 :" + filename);
        int count = fileList.size();
        for (int i = 0; i < count; i++) {
            M1sFileEntity m1sFileEntity = fileList.get(i);
            if (m1sFileEntity != null) {
                if (m1sFileEntity.getFilename().equals(filename)) {
                    return m1sFileEntity.getUploadType();
                }
            }
        }
        return -1;
    }

    /**
     * 按 touch 时间倒序排列
     */
    private void sortFileList() {
        // Sorts a copy and then refills fileList, putting rows in descending order of their touch
        // parts.
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        List<M1sFileEntity> entitys = new ArrayList<>();
        entitys.addAll(fileList);
        Collections.sort(entitys, new Comparator<M1sFileEntity>() {
            @Override
            public int compare(M1sFileEntity o1, M1sFileEntity o2) {
                String[] touchArrO1 = parseTouch(o1);
                String[] touchArrO2 = parseTouch(o2);
                if (touchArrO1 == null || touchArrO2 == null) {
                    // Rows without a touch value sort after the others; two such rows compare
                    // equal.
                    return touchArrO1 == touchArrO2 ? 0 : (touchArrO1 == null ? 1 : -1);
                }
                // Compares six parts numerically, larger first. With "1_2_3_4_5_6" and
                // "1_2_3_4_5_7", parts 0 to 4 tie and at part 5 the comparison 6 < 7 returns 1, so
                // the second row goes first.
                for (int i = 0; i < 6; i++) {
                    int a = Integer.valueOf(touchArrO1[i]);
                    int b = Integer.valueOf(touchArrO2[i]);
                    if (a < b) {
                        return 1;
                    } else if (a == b) {
                        if (i == 5) {
                            return 0;
                        } else {
                            continue;
                        }
                    } else {
                        return -1;
                    }
                }
                return 0;
            }
        });
        fileList.clear();
        fileList.addAll(entitys);
    }

    /**
     * 更新列表一个音频的上传状态
     * @param path
     * @param status
     * @return 列表位置（从1开始），未找到返回 -1
     */
    private int updateUploadStatus(String path, int status) {
        // Sets the status on the first row with this path and returns its index plus one, or -1;
        // notifyItemStatus passes that value to notifyItemChanged. Status 1 shows the pause
        // button, status 4 shows it only for files in orderTaskList, and other statuses hide it.
        AppLogger.info(logTag, "+++++++++ 更新列表一个音频的上传状态 path :" + path);
        int pos = -1; // from 1
        int count = fileList.size();
        for (int i = 0; i < count; i++) {
            M1sFileEntity m1sFileEntity = fileList.get(i);
            if (m1sFileEntity != null) {
                if (m1sFileEntity.getFilename().equals(path)) {
                    pos = i + 1;
                    m1sFileEntity.setAudioUploadStatus(status);
                    if (status == 1) {
                        m1sFileEntity.setShowPauseBtn(true);
                    } else if (status == 4) {
                        if (isInTaskList(path)) {
                            m1sFileEntity.setShowPauseBtn(true);
                        } else {
                            m1sFileEntity.setShowPauseBtn(false);
                        }
                    } else {
                        m1sFileEntity.setShowPauseBtn(false);
                    }
                    AppLogger.info(logTag, "更新音频上传状态：" + m1sFileEntity.getFilename() + "  uploadSt:" + m1sFileEntity.getAudioUploadStatus());
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * 转文字调用停止上传接口
     * @param audioPath
     * @param refreshList
     */
    private void stopUploadForTransfer(String audioPath, boolean refreshList) {
        M1sFileEntity m1sFileEntity = findEntityByName(audioPath);
        if (m1sFileEntity == null) {
            return;
        }
        // Clears the player flag so a later transcription for this file opens a page again.
        m1sFileEntity.setPlayerClickTransfer(false);
        //订单空间或云空间已经上传完成时，不用调用停止上传接口
        if (m1sFileEntity.getOrderUploadStatus() != 2 &&
                m1sFileEntity.getCloudUploadStatus() != 2) {
            // A stop is sent only while neither space reports status 2; when one has finished, the
            // list is reloaded if refreshList is true.
            AppLogger.error(logTag, " 转文字调用停止上传接口");
            cancelSync(m1sFileEntity);
        } else {
            AppLogger.error(logTag, " 订单空间或者云空间已上传完成，不需要再调用停止上传接口");
            if (refreshList) {
                refreshAudioList(false);
            }
        }
    }

    private void bindClickListeners() {
        // These layouts route clicks to onClick, which acts on the back and close ids after the
        // double-click check.
        binding.headerLayout.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.tabLayout.setOnClickListener(this);
    }


    private synchronized void refreshFromDeviceList() {
        // Synchronized with the polling methods so the merge and sort of fileList run as one step.
        mergeFileList(deviceFileList);
        sortFileList();
    }

    private void clearFileList() {
        fileList.clear();
    }

    private void setPrepareStatus(String path, int status, boolean orderUploadStatus) {
        // Updates every row with this path, not only the first: the order status when
        // orderUploadStatus is true, else the cloud status.
        AppLogger.info(logTag, "+++++++++ 调用准备上传，更新空间orderUploadStatus :" + path + " ::: uploadStatus:" + status + " :::" + orderUploadStatus);
        for (M1sFileEntity m1sFileEntity : fileList) {
            if (m1sFileEntity != null) {
                if (m1sFileEntity.getFilename().equals(path)) {
                    if (orderUploadStatus) {
                        m1sFileEntity.setOrderUploadStatus(status);
                    } else {
                        m1sFileEntity.setCloudUploadStatus(status);
                    }
                }
            }
        }
    }

    /**
     * Implemented outside this class; gets progress and failure notices for the file being
     * transcribed from the player screen.
     */
    public interface TransferListener {
        void onTransferProgress(int progress, boolean stop, String path);

        void onTransferFailed(String path);
    }

    /**
     * 初始化列表控件
     */
    private void initRecyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(weakReference.get(),
                LinearLayoutManager.VERTICAL);
        binding.listView.setLayoutManager(linearLayoutManager);
        binding.listView.setHasFixedSize(true);

        binding.listView.setRefreshProgressStyle(22);
        binding.listView.setLoadingMoreProgressStyle(7);
        binding.listView.setArrowImageView(R.drawable.icon_downarrow_black);
        // Recolours the text of the library's default refresh header through reflection on its
        // private mStatusTextView field; any failure is only logged and the default colour stays.
        Class<?> headerClass = binding.listView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextViewField = headerClass.getDeclaredField("mStatusTextView");
            mStatusTextViewField.setAccessible(true);
            TextView mStatusTextView = (TextView) mStatusTextViewField.get(binding.listView.getDefaultRefreshHeaderView());
            mStatusTextView.setTextColor(ResourceUtils.getColor(R.color.color_AEB1B9));
        } catch (Exception e) {
            AppLogger.info(logTag, "", e);
        }
        binding.listView.setLayoutManager(linearLayoutManager);
        binding.listView.setPullRefreshEnabled(true);
        binding.listView.setLoadingMoreEnabled(false);
        binding.listView.addOnItemTouchListener(new SwipeLeftItemLayout.SwipeTouchListener(weakReference.get()));
        // The adapter shares fileList, so row changes show once a notify call runs.
        adapter = new FileListAdapter(weakReference.get(), fileList, new FileListAdapter.OnFileActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(weakReference.get(), M1sFileDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", (M1sFileEntity) view.getTag());
                // A row with size 0 gets a toast and no detail screen.
                if (view.getTag() != null && ((M1sFileEntity) view.getTag()).getSize() == 0) {
                    ToastUtil.makeCustomToast("获取文件信息异常", 0).show();
                    return;
                }
                intent.putExtras(bundle);
                // Polling stops while the detail screen is open; onActivityResult decides whether
                // the list is reloaded.
                closeQuery();
                startActivityForResult(intent, detailRequestCode);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                showFileMenu(view, position);
            }

            /**
             * 点击了转文字
             * @param view
             * @param position
             */
            @Override
            public void onTransferClick(View view, int position) {
                AppLogger.error(logTag, " ___________点击了转文字");
                HashMap<String, String> map = new HashMap<>();
                IDataUtils.reportEvent(weakReference.get(), "A3000002", map);
                IDataUtils.reportModuleEventWithSn("M200", "M200004");
                Object object = view.getTag();
                if (object != null && object instanceof M1sFileEntity) {
                    M1sFileEntity fileEntity = (M1sFileEntity) object;
                    // Starts the status check for transcription; handleOrderUpload chooses the
                    // next step from the server reply.
                    startOrderUpload(fileEntity);
                }
            }

            /**
             * 点击了暂停同步
             * @param view
             */
            @Override
            public void onSyncPauseClick(View view) {
                AppLogger.info(logTag, " **** 点击了暂停同步");
                Object object = view.getTag();
                if (object != null && object instanceof M1sFileEntity) {
                    M1sFileEntity m1sFileEntity = (M1sFileEntity) object;
                    // Sends 62020 for this row; the reply returns the row to status 0.
                    cancelSync(m1sFileEntity);
                }
            }

            /**
             * 点击了同步按钮
             * @param view
             * @param position
             */
            @Override
            public void onSyncClick(View view, int position) {
                AppLogger.error(logTag, " ___________点击了同步云空间");
                HashMap<String, String> map = new HashMap<>();
                IDataUtils.reportEvent(weakReference.get(), "A3000001", map);
                IDataUtils.reportModuleEventWithSn("M200", "M200003");
                Object object = view.getTag();
                if (object != null && object instanceof M1sFileEntity) {
                    M1sFileEntity m1sFileEntity = (M1sFileEntity) object;
                    // Starts the status check for cloud sync; handleCloudUpload chooses the next
                    // step from the server reply.
                    startCloudUpload(m1sFileEntity);
                }
            }
        });
        binding.listView.setAdapter(adapter);
        binding.listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads the list with the 30 s timeout.
                refreshAudioList(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void setShowPauseBtn(String path, boolean enabled) {
        // Sets the flag on every row with this path.
        AppLogger.info(logTag, "+++++++++ 更新一个音频的暂停状态显示 path :" + path);
        int count = fileList.size();
        for (int i = 0; i < count; i++) {
            M1sFileEntity m1sFileEntity = fileList.get(i);
            if (m1sFileEntity != null) {
                if (m1sFileEntity.getFilename().equals(path)) {
                    m1sFileEntity.setShowPauseBtn(enabled);
                }
            }
        }
    }

    /**
     * 处理云空间上传逻辑
     * @param fileEntity
     */
    private void handleCloudUpload(M1sFileEntity fileEntity) {
        // Clears the stop flag and sets the stored progress to -1, which handleProgress reads as
        // no progress seen yet, so this upload starts a fresh stall timer.
        fileEntity.setInvokeStopUpload(false);
        fileEntity.setPreProgress(-1);
        int uploadStatus = fileEntity.getAudioUploadStatus();
        JsonUtils<M1sFileEntity> jsonUtils = new JsonUtils<>();
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2", "F2_0004",
                ResourceUtils.getString(R.string.handle_upload_logic) + "_cloud", jsonUtils.toJsonTyped(fileEntity, M1sFileEntity.class), false, System.currentTimeMillis());
        int audioUploadCloud = fileEntity.getCloudUploadStatus();
        int audioUploadOrder = fileEntity.getOrderUploadStatus();
        // List status 2 means the row is already waiting; only a finished order upload (status 2)
        // acts, by copying it, so a repeated tap starts no second upload.
        if (uploadStatus == 2) {
            AppLogger.info(logTag, "********* 等待上传中：" + fileEntity.getFilename());
            if (2 == audioUploadOrder) {
                setUploadStatus(fileEntity.getFilename(), 2);
                AppLogger.info(logTag, "********* 从订单空间复制到云空间：" + fileEntity.getFilename());
                copyOrderToCloud(fileEntity);
            }
            return;
        }
        // After this the statuses decide: order 0 with cloud 0 prepares a cloud upload, order 0
        // with cloud 1 resumes the cloud upload, order 0 with cloud 2 marks the row 6, order 2
        // copies to the cloud, and order 1 queues the file and resumes the order upload. Other
        // combinations change nothing.
        showListTip();
        if (audioUploadOrder == 0) {
            if (audioUploadCloud == 0) {
                AppLogger.info(logTag, "********* 订单空间未上传，云空间未上传：" + fileEntity.getFilename());
                setUploadStatus(fileEntity.getFilename(), 2);
                requestPrepareUpload(fileEntity, 1);
                scheduleQuery();
            } else if (1 == audioUploadCloud) {
                AppLogger.info(logTag, "********* 订单空间未上传，云空间已上传一部分：" + fileEntity.getFilename());
                setUploadStatus(fileEntity.getFilename(), 2);
                sendAudioUpload(fileEntity.getCloudFileId(), 1, fileEntity.getCloudUploadUrl(), fileEntity.getFilename(), 0);
                scheduleQuery();
            } else if (2 == audioUploadCloud) {
                setUploadStatus(fileEntity.getFilename(), 6);
            }
        } else if (2 == audioUploadOrder) {
            setUploadStatus(fileEntity.getFilename(), 2);
            AppLogger.info(logTag, "********* 从订单空间复制到云空间：" + fileEntity.getFilename());
            copyOrderToCloud(fileEntity);
        } else if (1 == audioUploadOrder) {
            AppLogger.info(logTag, "********* 订单空间正在上传，等订单空间上传完，再复制到云空间：" + fileEntity.getFilename());
            setUploadStatus(fileEntity.getFilename(), 2);
            addToTaskList(fileEntity.getFilename());
            sendAudioUpload(fileEntity.getOrderFileId(), 0, fileEntity.getOrderUploadUrl(), fileEntity.getFilename(), 0);
            scheduleQuery();
        }
    }

    private void notifyItemStatus(int index, int status) {
        // The status is passed as a change payload; nothing happens before the adapter exists.
        if (adapter != null) {
            adapter.notifyItemChanged(index, status);
        }
    }

    private synchronized void requestUploadQuery() {
        // Asks the device which file it is uploading (62019). A finishing screen or a set
        // queryClosed sends nothing.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (queryClosed) {
            AppLogger.error(logTag, " 调用62019 查询关闭");
            return;
        }
        try {
            // The counter wraps: a value above 3 drops to 0 and becomes 1 below. With automatic
            // sync on, continueQueryLoop calls refreshIfWaiting when the count reaches 4, so every
            // fourth empty reply checks for waiting rows.
            if (queryCount > 3) {
                resetQueryCount();
            }
            AppLogger.error(logTag, " ========== 未开启自动云同步，当前查询次数：" + queryCount);
            queryCount++;
            // 20 s reply wait; handleUploadQueryResult and onNetworkTimeout cancel it, and if it
            // fires the loop continues.
            scheduleUploadCheckTimeout();
            JSONObject contentObj = new JSONObject();
            contentObj.put("opt", 62019);
            contentObj.put("optnum", 0);
            contentObj.put("block", 1);
            JSONObject obj = new JSONObject();
            obj.put("data", contentObj.toString());
            if (DeviceState.udpOnline) {
                iotClient.sendPortCommand(62019, contentObj.toString());
            } else {
                sendCommands(obj, false);
            }
        } catch (JSONException e) {
            // A JSON error frees the loop and continues it at once instead of waiting for the 20 s
            // timeout.
            AppLogger.error(logTag, "", e);
            queryIdle = true;
            clearUploadCheckTimeout();
            continueQueryLoop();
        }
    }

    private void setUploadStatus(String filename, int status) {
        // Updates the row and redraws it when found.
        int index = updateUploadStatus(filename, status);
        if (index != -1) {
            notifyItemStatus(index, status);
        }
    }

    /**
     * 处理订单空间上传逻辑
     * @param fileEntity
     */
    private void handleOrderUpload(M1sFileEntity fileEntity) {
        // Same reset as in handleCloudUpload, so the stall timer starts fresh for this file.
        fileEntity.setInvokeStopUpload(false);
        fileEntity.setPreProgress(-1);
        int audioUploadCloud = fileEntity.getCloudUploadStatus();
        int audioUploadOrder = fileEntity.getOrderUploadStatus();
        JsonUtils<M1sFileEntity> jsonUtils = new JsonUtils<>();
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2", "F2_0004",
                ResourceUtils.getString(R.string.handle_upload_logic) + "_order", jsonUtils.toJsonTyped(fileEntity, M1sFileEntity.class), false, System.currentTimeMillis());
        // First match wins: both spaces uploading resumes the order upload; order finished opens
        // the page at 101; cloud not started falls to the order status; cloud finished opens at
        // 101; cloud uploading resumes the cloud upload.
        if (1 == audioUploadCloud && 1 == audioUploadOrder) {
            //如果订单空间和云空间都在上传，只传订单空间
            AppLogger.error(logTag, " 订单空间和云空间都有上传,只传订单空间");
            updateOrderProgress(fileEntity);
        } else if (2 == audioUploadOrder) {
            startTransfer(fileEntity, 101);
        } else if (audioUploadCloud == 0) {
            AppLogger.info(logTag, "********* 云空间未上传：" + fileEntity.getFilename());
            if (audioUploadOrder == 0) {
                // The row's stored type is read before requestPrepareUpload overwrites it with 0.
                // Without the cloud type the page opens at 0, then the prepare request and a 600
                // ms progress check follow; startTransfer's closeQuery does not remove the 30005
                // posted after it.
                if (getUploadType(fileEntity.getFilename()) != 1) {
                    startTransfer(fileEntity, 0);
                    AppLogger.error(logTag, " +++++ 没有设置上传云空间");
                    requestPrepareUpload(fileEntity, 0);
                    scheduleProgressQuery(fileEntity);
                } else {
                    AppLogger.error(logTag, " +++++++++++ 已设置上传到云空间");
                    updateCloudProgress(fileEntity);
                }
            } else if (1 == audioUploadOrder) {
                updateOrderProgress(fileEntity);
            } else if (2 == audioUploadOrder) {
                startTransfer(fileEntity, 101);
            }
        } else if (2 == audioUploadCloud) {
            startTransfer(fileEntity, 101);
        } else if (1 == audioUploadCloud) {
            AppLogger.info(logTag, "********* 云空间正在上传，上传完成后直接下单：" + fileEntity.getFilename());
            updateCloudProgress(fileEntity);
        }
    }

    /**
     * Marks the row 4, computes progress as uploaded bytes over file size, resends 62008 for the
     * order space with priority 1, reports or opens transcription and schedules a check. Example:
     * 3 000 000 of 12 000 000 bytes stores 0.25 on the row and passes 25 on.
     */
    private void updateOrderProgress(M1sFileEntity fileEntity) {
        int index = updateUploadStatus(fileEntity.getFilename(), 4);
        if (index > 0) {
            double orderUploadedSize = fileEntity.getOrderUploadedSize();
            float orderSpeed = (float) (orderUploadedSize / fileList.get(index - 1).getSize());
            fileList.get(index - 1).setProgress(orderSpeed);
            int progress = (int) (orderSpeed * 100);
            AppLogger.error(logTag, "转文字++++++++++++上传订单空间进度:" + orderUploadedSize + " :::" + fileList.get(index -
                    1).getSize() + "+++++++ ：" + orderSpeed + "\n progress:" + progress + "\n prePareUploadAudioName =" + fileEntity
                    .getFilename() + "\n i =" + index);
            sendAudioUpload(fileEntity.getOrderFileId(), 0, fileEntity.getOrderUploadUrl(), fileEntity.getFilename(),
                    1);
            startTransfer(fileEntity, progress);
            scheduleProgressQuery(fileEntity);
        }
    }

    private boolean isInTaskList(String filename) {
        // Linear scan; true on the first equal name.
        int size = orderTaskList.size();
        for (int i = 0; i < size; i++) {
            if (filename.equals(orderTaskList.get(i))) {
                AppLogger.error(logTag, "任务列表包含：" + filename);
                return true;
            }
        }
        return false;
    }


    private void updateCloudProgress(M1sFileEntity fileEntity) {
        // 62008 is resent only when a cloud file id exists; the row is still set to status 1 and
        // its progress computed as uploaded over size, as in updateOrderProgress.
        if (!StringUtil.isEmpty(fileEntity.getCloudFileId())) {
            sendAudioUpload(fileEntity.getCloudFileId(), 1, fileEntity.getCloudUploadUrl(), fileEntity.getFilename(),
                    1);
        }
        int index = updateUploadStatus(fileEntity.getFilename(), 1);
        if (index > 0) {
            double cloudUploadedSize = fileEntity.getCloudUploadedSize();
            float cloudSpeed = (float) (cloudUploadedSize / fileList.get(index - 1).getSize());
            fileList.get(index - 1).setProgress(cloudSpeed);
            int progressCloud = (int) (cloudSpeed * 100);
            AppLogger.error(logTag, "转文字++++++++++++上传订单空间进度:" + cloudUploadedSize + " :::" + fileList.get(index - 1)
                    .getSize() + "+++++++ ：" + cloudSpeed + "\n progress:" + progressCloud + "\n prePareUploadAudioName =" + fileEntity
                    .getFilename() + "\n i =" + index);
            startTransfer(fileEntity, progressCloud);
            scheduleProgressQuery(fileEntity);
        }
    }

    private boolean isListTipShown() {
        // Defaults to false when the setting was never written.
        return SettingsFactory.newInstance().getBoolean("m1s_list_tip", false);
    }

    private boolean isForkClosed() {
        return SettingsFactory.newInstance().getBoolean("m1s_fork_closed", false);
    }

    private synchronized void continueQueryLoop() {
        // Decides whether polling continues after a reply or timeout. With automatic sync it
        // continues every 3 s and, once more than 3 queries were counted, reloads if rows wait in
        // status 2. Otherwise it continues while at most 3 were counted and then stops after one
        // refreshIfWaiting.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (queryClosed) {
            AppLogger.error(logTag, " 继续判断查询62019 关闭");
            return;
        }

        if (autoSyncEnabled) {
            AppLogger.info(logTag, "== 开启了自动云同步，需要一直查询62019");
            if (queryCount > 3) {
                refreshIfWaiting();
            }
            scheduleQueryDelayed(3_000);
        } else {
            if (queryCount <= 3) {
                scheduleQueryDelayed(3000);
            } else {
                AppLogger.error(logTag, "已达到最大查询次数：3");
                refreshIfWaiting();
            }
        }
    }

    private void showListTip() {
        // A closed tip ends here; otherwise the shown flag is saved before the footer check, so
        // the 505 check in a later onCreate finds it set. A visible footer gets no second message;
        // otherwise the footer appears after 2 s through showTipWhat.
        if (M1sListActivity.this.isForkClosed()) {
            return;
        }
        M1sListActivity.this.saveListTipShown(true);
        if (binding.footerLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!M1sListActivity.this.isListTipShown()) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(showTipWhat, showTipDelayMs);
    }

    private void refreshIfWaiting() {
        // At most one reload: the first row in status 2 triggers refreshAudioList(false), which
        // also closes polling.
        if (fileList == null) {
            return;
        }
        if (fileList.size() == 0) {
            return;
        }
        for (M1sFileEntity fileEntity : fileList) {
            if (fileEntity.getAudioUploadStatus() == 2) {
                AppLogger.error(logTag, "===  存在等待上传中的状态，需要刷新列表：" + fileEntity.getFilename());
                refreshAudioList(false);
                break;
            }
        }
    }

    /**
     * Central step of the progress loop for one file. An error asks for the next 62019 at once
     * through 30004. A finished upload stops the 120 s timer and, unless serviceOverTime is true,
     * also moves on through 30004. Otherwise the stall timer is re-armed when progress changed,
     * and the same file is checked again after 3 s via 30006 unless it has timed out.
     */
    private synchronized void handleProgress(M1sFileEntity m1sFileEntity, int progress, boolean finished, boolean serviceOverTime, boolean isError) {
        if (m1sFileEntity == null) {
            return;
        }
        if (isError) {
            if (mHandler.hasMessages(30004)) {
                mHandler.removeMessages(30004);
            }
            mHandler.sendEmptyMessage(30004);
            AppLogger.error(logTag, " 当前调用了取消上传，发送查询下一个62019");
            return;
        }
        int preProgress = m1sFileEntity.getPreProgress();
        if (finished) {
            AppLogger.error(logTag, "  上传完成，取消倒计时");
            m1sFileEntity.setPreProgress(100);
            if (mHandler.hasMessages(30003)) {
                mHandler.removeMessages(30003);
            }
            // With serviceOverTime true, as from the 30005 path, a finished file falls through and
            // gets one more check via 30006, which passes false and then moves on.
            if (!serviceOverTime) {
                if (mHandler.hasMessages(30004)) {
                    mHandler.removeMessages(30004);
                }
                mHandler.sendEmptyMessage(30004);
                AppLogger.error(logTag, " 当前音频查询进度完成，发送查询下一个62019");
                return;
            }
        } else {
            // Example: reports 20, 20, 35 re-arm the timer on the first and third only; if 35
            // repeats for 120 s, 30003 marks the file timed out and any later call returns below
            // without posting 30006.
            if (preProgress == -1) {
                scheduleProgressTimeout(m1sFileEntity);
                m1sFileEntity.setPreProgress(progress);
            } else if (preProgress != progress) {
                //进度有变化，重新计时
                scheduleProgressTimeout(m1sFileEntity);
                m1sFileEntity.setPreProgress(progress);
            }
        }
        if (m1sFileEntity.isInvokeServiceQueryProgressOverTime()) {
            return;
        }
        if (mHandler.hasMessages(30006)) {
            mHandler.removeMessages(30006);
        }
        Message msg = new Message();
        msg.obj = m1sFileEntity;
        msg.what = 30006;
        mHandler.sendMessageDelayed(msg, 1000 * 3);
    }

    private void openTransferTextTwo(M1sFileEntity m1sFileEntity, int progress) {
        // Opens the page variant chosen for free users, with progress, path, name and duration;
        // the result returns to onActivityResult under request code showTipWhat2.
        Intent intent = new Intent(this, M1sTransferTextTwoActivity.class);
        intent.putExtra("progress", progress);
        intent.putExtra("audioPath", m1sFileEntity.getFilename());
        intent.putExtra("name", m1sFileEntity.getMethodFileName());
        intent.putExtra("audio_duration", m1sFileEntity.getMethodDuration());
        startActivityForResult(intent, showTipWhat2);
    }


    private void openTransferText(M1sFileEntity m1sFileEntity, int progress) {
        // Opens the page variant for other users with the same extras and request code as
        // openTransferTextTwo.
        Intent intent = new Intent(this, M1sTransferTextActivity.class);
        intent.putExtra("progress", progress);
        intent.putExtra("audioPath", m1sFileEntity.getFilename());
        intent.putExtra("name", m1sFileEntity.getMethodFileName());
        intent.putExtra("audio_duration", m1sFileEntity.getMethodDuration());
        startActivityForResult(intent, showTipWhat2);
    }

    //开始转文字：播放页发起时只回调进度，否则先查询设备信息再打开转文字页面
    private void startTransfer(M1sFileEntity m1sFileEntity, int progress) {
        if (m1sFileEntity == null) {
            return;
        }
        // Polling stops before either branch; callers that want further progress schedule a check
        // after this call.
        closeQuery();
        // A transcription started from the player, or a repeat call for a file whose page was
        // already requested, only reports progress; 101 counts as finished.
        boolean from = m1sFileEntity.isPlayerClickTransfer();
        if (from) {
            if (transferListener != null) {
                transferListener.onTransferProgress(progress, progress == 101, m1sFileEntity.getFilename());
            }
            AppLogger.info("********", "1111 播放页点击了转文字：" + m1sFileEntity.getFilename());
            return;
        }
        // Marked so later progress calls for this file report to the listener instead of opening
        // another page; onActivityResult clears the flag on every row.
        m1sFileEntity.setPlayerClickTransfer(true);

        this.transferEntity = m1sFileEntity;
        this.transferProgress = progress;

        // Message -4 goes to the BaseActivity handling, as with the list waits.
        mHandler.sendEmptyMessage(-4);
        JSONObject jsonObject = new JSONObject();
        try {
            String url = "https://api.example/AppAdaptService/v1/m1s/deviceOnlineInfo?snId=" + DeviceState.deviceIp + "&macAddr=" + DeviceState.hotspotPassword;
            jsonObject.put("requestUrl", url);
            AppLogger.error("deviceInfo", "" + url);
            // Request type 4004 is routed to onDeviceInfoResult, which opens the page using
            // transferEntity and transferProgress.
            requestNet(4004, false, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        playingEntity = m1sFileEntity;
    }

    //重命名弹框
    private void showRenameDialog(final M1sFileEntity m1sFileEntity) {
        // Same guard as confirmDelete: syncing files and style-1 files in status 1 or 2 cannot be
        // renamed.
        if (m1sFileEntity.isSnyc() ||
                (m1sFileEntity.getUploadStyle() == 1
                        && (m1sFileEntity.getAudioUploadStatus() == 1 || m1sFileEntity.getAudioUploadStatus() == 2))) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.audio_uploading_later_modify), 0).show();
            return;
        }

        final String name = m1sFileEntity.getFilename();
        final String namePrefix, nameSuffix;
        // Splits at the last dot: for "rec01.wav" the prefix is "rec01" and the suffix ".wav";
        // with no dot or a trailing dot both are empty, so the new name gets no suffix.
        int suffixIndex = name.lastIndexOf(".");
        if (suffixIndex < 0 || name.length() <= suffixIndex + 1) {
            namePrefix = "";
            nameSuffix = "";
        } else {
            namePrefix = name.substring(0, suffixIndex);
            nameSuffix = name.substring(suffixIndex);
        }
        renameDialog = new BaseCornorEditTextDialog(weakReference.get(), m1sFileEntity.getMethodFileName(),
                R.style.MyDialog, ResourceUtils.getString(R.string.modify_m1s_name));
        renameDialog.setTitleText(ResourceUtils.getString(R.string.modify_audio_name));
        renameDialog.clearInput();
        renameDialog.setListener(new BaseCornorEditTextDialog.InputListener() {
            @Override
            public void onConfirm(String name) {
                if (fileList != null) {
                    // An unchanged name, ignoring case, sends nothing; otherwise the new name is
                    // getFilePath() plus the input plus the old suffix, e.g. input "talk" for
                    // "rec01.wav" gives getFilePath() + "talk.wav".
                    if (namePrefix.equalsIgnoreCase(name)) {
                        return;
                    }
                    String newInputName = m1sFileEntity.getFilePath() + name + nameSuffix;
                    requestRename(newInputName, m1sFileEntity);
                }

            }

            @Override
            public void onCancel() {

            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        renameDialog.show();
    }

    private void scheduleListTimeout() {
        // 30 s list wait; on expiry a timeout toast and finishRefresh run.
        if (mHandler.hasMessages(listWaitWhat)) {
            mHandler.removeMessages(listWaitWhat);
        }
        mHandler.sendEmptyMessageDelayed(listWaitWhat, defaultTimeoutMs);
        mHandler.sendEmptyMessage(-4);
    }

    private void initView() {
        binding = DataBindingUtil.setContentView(weakReference.get(), R.layout.activity_m1s_list);
    }

    private void scheduleQueryListTimeout() {
        // 30 s wait after upload or stop commands; on expiry finishRefresh runs without a toast.
        if (mHandler.hasMessages(queryListWhat)) {
            mHandler.removeMessages(queryListWhat);
        }
        mHandler.sendEmptyMessageDelayed(queryListWhat, defaultTimeoutMs);
        mHandler.sendEmptyMessage(-4);
    }

    /**
     * 查询设备上传音频的超时处理，20s 内没有结果则继续判断查询
     */
    private void scheduleUploadCheckTimeout() {
        if (mHandler.hasMessages(queryCheckWhat)) {
            mHandler.removeMessages(queryCheckWhat);
        }
        mHandler.sendEmptyMessageDelayed(queryCheckWhat, uploadTimeoutMs);
    }

    private void onCopyToCloudResult(final OperationResult result) {
        // A null result reports the event and changes nothing. On "000000" the pending row becomes
        // status 6 and the path is cleared; any other code clears the path without changing the
        // row.
        if (result == null) {
            IDataUtils.reportModuleEventWithSn("M603", "M603001");
            return;
        }
        BaseEntity baseEntity = (BaseEntity) result;
        if (baseEntity.getRetCode().equalsIgnoreCase("000000")) {
            if (!StringUtil.isEmpty(copyingPath)) {
                int index = updateUploadStatus(copyingPath, 6);
                if (-1 != index) {
                    notifyItemStatus(index, 6);
                }
                copyingPath = "";
                IDataUtils.reportModuleEventWithSn("M603", "M603001");
            }
        } else {
            AppLogger.info(logTag, "移动订单空间音频到云空间出错");
            copyingPath = "";
            IDataUtils.reportModuleEventWithSn("M603", "M603001");
        }
    }

    private void onPrepareUploadResult(OperationResult result) {
        // Synchronized on this, the monitor the synchronized methods also use, so this reply does
        // not interleave with polling updates of fileList.
        synchronized (this) {
            if (result == null) {
                return;
            }
            AudioUploadInfoVO audioInfoVO = (AudioUploadInfoVO) result;
            boolean isFail = false;
            if (audioInfoVO.getRetCode().equalsIgnoreCase("000000")) {
                // The type comes from the row with the reply's path, set earlier by
                // requestPrepareUpload; -1, no matching row, sends nothing.
                int type = getUploadType(audioInfoVO.getAudioPath());
                if (type == 1) {
                    AppLogger.info(logTag, "++++++上传到云空间:" + audioInfoVO.getAudioPath());
                    setPrepareStatus(audioInfoVO.getAudioPath(), 1, false);
                    sendAudioUpload(audioInfoVO.getCloudFileId(), 1, audioInfoVO.getUploadUrl(), audioInfoVO
                            .getAudioPath(), 0);
                } else if (type == 0) {
                    AppLogger.info(logTag, "++++++上传到订单空间:" + audioInfoVO.getAudioPath());
                    lastOrderPath = audioInfoVO.getAudioPath();
                    setPrepareStatus(audioInfoVO.getAudioPath(), 1, true);
                    // Order-space uploads send priority 1 and cloud ones 0; the numeric order file
                    // id is turned into text for the command.
                    sendAudioUpload(String.valueOf(audioInfoVO.getOrderFileId()), 0, audioInfoVO.getUploadUrl(), audioInfoVO
                            .getAudioPath(), 1);
                }
            } else {
                // 300111 proceeds as a success but uses the ids and URLs stored on prepareEntity
                // by the earlier status check. 300008/300009 and 310008 reset the row to 0 with
                // different toasts; other codes only mark the failure.
                if (audioInfoVO.getRetCode().equals("300111")) {
                    AppLogger.info(logTag, " ************ " + audioInfoVO.getRetCode());
                    if (prepareEntity == null) {
                        return;
                    }
                    int type = prepareEntity.getUploadType();
                    if (type == 1) {
                        AppLogger.info(logTag, "++++++上传到云空间22:" + prepareEntity.getFilename());
                        setPrepareStatus(prepareEntity.getFilename(), 1, false);
                        sendAudioUpload(prepareEntity.getCloudFileId(), 1, prepareEntity.getCloudUploadUrl(), prepareEntity
                                .getFilename(), 0);
                    } else if (type == 0) {
                        AppLogger.info(logTag, "++++++上传到订单空间22:" + prepareEntity.getFilename());
                        lastOrderPath = prepareEntity.getFilename();
                        setPrepareStatus(prepareEntity.getFilename(), 1, true);
                        sendAudioUpload(String.valueOf(prepareEntity.getOrderFileId()), 0, prepareEntity.getOrderUploadUrl(), prepareEntity
                                .getFilename(), 1);
                    }
                } else if (audioInfoVO.getRetCode().equals("300008") || audioInfoVO.getRetCode().equals("300009")) {
                    IDataUtils.reportModuleEventWithSn("M603", "M603001");
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.operate_fail), 0).show();
                    if (prepareEntity != null) {
                        setUploadStatus(prepareEntity.getFilename(), 0);
                    }
                } else if (audioInfoVO.getRetCode().equals("310008")) {
                    IDataUtils.reportModuleEventWithSn("M603", "M603001");
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.opt_m1supload_noenough), 0).show();
                    if (prepareEntity != null) {
                        setUploadStatus(prepareEntity.getFilename(), 0);
                    }
                }
                isFail = true;
            }
            // The early returns above, a null result or 300111 without prepareEntity, skip this
            // clearing and the flow point.
            prepareEntity = null;
            JsonUtils<AudioUploadInfoVO> jsonUtils = new JsonUtils<>();
            IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2", "F2_0005", ResourceUtils.getString(R.string.audio_prepare_invoke),
                    jsonUtils.toJsonTyped(audioInfoVO, AudioUploadInfoVO.class), isFail, System.currentTimeMillis());
        }
    }

    /**
     * 根据设备信息打开对应的转文字页面
     * @param operationResult
     */
    private void onDeviceInfoResult(OperationResult operationResult) {
        if (operationResult == null) {
            return;
        }
        M1sDeviceEntity m1sDeviceEntity = (M1sDeviceEntity) operationResult;
        M1sDeviceEntity.BizBean bizBean = m1sDeviceEntity.getBiz();
        // The free-user page opens when biz says so; a missing biz or a paid user gets the other
        // page. Both use the values startTransfer stored.
        if (bizBean != null && bizBean.getIsFreeUser()) {
            openTransferTextTwo(transferEntity, transferProgress);
        } else {
            openTransferText(transferEntity, transferProgress);
        }

    }

    /**
     * 批量查询音频上传状态的返回，更新列表
     * @param result
     */
    private synchronized void onUploadListResult(OperationResult result) {
        if (result == null) {
            return;
        }
        CheckUploadListEntity checkUploadListEntity = (CheckUploadListEntity) result;
        // cloudUploadList is replaced only on "000000" with a non-null list; every row is then
        // redrawn.
        if (checkUploadListEntity.getRetCode().equalsIgnoreCase("000000")) {
            List<CheckUploadInfoVO> checkUploadInfoVOList = checkUploadListEntity.getList();
            if (checkUploadInfoVOList != null) {
                cloudUploadList.clear();
                cloudUploadList.addAll(checkUploadInfoVOList);
                updateListFromVo();
                adapter.notifyDataSetChanged();
            }
        }
        // Only the first reply after requestAllUploadChecks restarts polling at once;
        // finishRefresh runs for every reply.
        if (firstRefresh) {
            firstRefresh = false;
            queryClosed = false;
            AppLogger.error(logTag, "33 closePrefresh: " + queryClosed);
            AppLogger.error(logTag, " 文件列表刷新，去查询62019");
            scheduleQueryDelayed(0);
        }
        finishRefresh();

    }

    private void requestDeleteFiles(List<String> paths) {
        try {
            // Delete command 62005 with the list of paths; handleCommandResult reloads the list on
            // success.
            JSONObject contentObj = new JSONObject();
            contentObj.put("opt", 62005);
            contentObj.put("optnum", 0);
            contentObj.put("block", 1);
            contentObj.put("list", new JSONArray(paths));
            JSONObject obj = new JSONObject();
            obj.put("data", contentObj.toString());
            AppLogger.info(logTag, "===删除文件名" + obj.toString());
            if (DeviceState.udpOnline) {
                iotClient.sendPortCommand(62005, contentObj.toString());
            } else {
                sendCommands(obj);
            }
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }
    }

    /**
     * 处理设备指令返回结果
     * @param opt
     * @param errcode
     * @param data
     */
    private void handleCommandResult(int opt, int errcode, String data) {
        switch (opt) {
            // 62003 replies with a list are appended page by page; 62005 and 62006 reload on
            // errcode 0; 62008 is only logged; 62019 enters the polling loop; 62020 marks the
            // stopped file.
            case 62003:
                if (data == null) {
                    return;
                }
                M1sListEntity m1sListEntity = iotClient.parseJson(M1sListEntity.class, null, data);
                if (m1sListEntity == null || m1sListEntity.getList() == null) {
                    AppLogger.error(logTag, "******* 获取到的列表数据异常,现在重新解析");
                    // A 62003 reply without a list is read again as a bare result: errcode 0 with
                    // optnum 1 clears the device list and ends the refresh, errcode 0 with another
                    // optnum waits for reported pages, and a non-zero errcode toasts and
                    // re-triggers the pull refresh.
                    CommandBaseData commandBaseData = iotClient.parseJson(CommandBaseData.class, null, data);
                    if (commandBaseData != null) {
                        AppLogger.error(logTag, "*********解析 iot获取列表第一次数据返回结果：" + data);
                        if (commandBaseData.getErrcode() == 0) {
                            if (commandBaseData.getOptnum() == 1) {
                                deviceFileList.clear();
                                mHandler.sendEmptyMessage(listRefreshWhat);
                                finishRefresh();
                            } else {
                                AppLogger.error(logTag, "******iot获取列表返回 结果码 正确, 等待接收上报数据");
                            }
                        } else {
                            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.list_except), 0).show();
                            binding.listView.refresh();
                        }
                    }
                } else {
                    AppLogger.error(logTag, " ======= 解析获取文件列表");
                    appendListPage(m1sListEntity);
                }
                break;
            case 62005:
                if (errcode == 0) {
                    binding.listView.refresh();
                } else {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.delete_failed), 0).show();
                }
                break;
            case 62006:
                if (errcode == 0) {
                    binding.listView.refresh();
                } else if (errcode == 32000) {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.have_exist_same_name_audio), 0).show();
                } else {
                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.rename_failed), 0).show();
                }
                break;
            case 62008:
                boolean isFailed = false;
                if (errcode == 0) {
                    AppLogger.error("************", "************* 音频上传结果发送成功：" + data);
                } else {
                    AppLogger.error("************", "************* 音频上传结果发送失败：" + data);
                    isFailed = true;
                }
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2", "F2_0006",
                        ResourceUtils.getString(R.string.set_upload_cloud), data, isFailed, System.currentTimeMillis());
                break;
            case 62019:
                handleUploadQueryResult(data);
                break;
            case 62020:
                AppLogger.info(logTag, " -----------取消上传:" + data);
                clearQueryListTimeout();
                // The stop flag makes handleUploadCheckResult skip the file and move to the next
                // 62019, and the row returns to status 0 without a pause button. onError treats a
                // 62020 error the same way.
                if (stopUploadEntity != null) {
                    stopUploadEntity.setInvokeStopUpload(true);
                    stopUploadEntity.setShowPauseBtn(false);
                    int index = updateUploadStatus(stopUploadEntity.getFilename(), 0);
                    if (index > 0) {
                        notifyItemStatus(index, 0);
                    }
                }
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2",
                        "F2_0007", ResourceUtils.getString(R.string.cancel_audio_sync), data, false, System.currentTimeMillis());
                break;
            default:
                break;
        }

    }

    /**
     * 解析设备返回的 62019（正在上传的音频）
     * @param data
     */
    private void handleUploadQueryResult(String data) {
        if (queryClosed) {
            AppLogger.error(logTag, " 解析62019正在上传的信息关闭");
            return;
        }
        AudioUploadEntity audioUploadEntity = iotClient.parseJson(AudioUploadEntity.class, null, data);
        // A reply arrived, so the 20 s wait is cancelled before the contents are checked.
        queryIdle = true;
        clearUploadCheckTimeout();
        if (audioUploadEntity != null) {
            int status = audioUploadEntity.getStatus();
            String pathename = audioUploadEntity.getPathename();
            // Status 1 carries the current upload; any other status ends here without continuing
            // the loop.
            if (status == 1) {
                if (StringUtil.isEmpty(pathename)) {
                    AppLogger.info(logTag, "------- ---------------------------------------------------- \n当前固件上传的文件名为空：" + pathename);
                    // An empty name means nothing is uploading: the cancel marker and the previous
                    // row's pause button are cleared and the loop continues, counting toward the
                    // 3-query limit.
                    canceledPath = "";
                    if (!StringUtil.isEmpty(previousQueryPath)) {
                        AppLogger.info(logTag, "******* 查询前一个：" + previousQueryPath);
                        setShowPauseBtn(previousQueryPath, false);
                        previousQueryPath = "";
                    }
                    continueQueryLoop();
                    return;
                }
                // A named file resets the counter, so polling continues without limit while the
                // device keeps uploading.
                resetQueryCount();
                AppLogger.info(logTag, "-----------------------\n 当前固件上传的文件名：" + pathename);
                if (!canceledPath.equals(pathename)) {
                    setShowPauseBtn(pathename, true);
                } else {
                    AppLogger.error(logTag, canceledPath + "\n-----------------------\n 当前取消的文件名等于当前上传的文件名：" + pathename);
                }
                // After these two checks previousQueryPath equals pathename.
                if (StringUtil.isEmpty(previousQueryPath)) {
                    previousQueryPath = pathename;
                }
                if (!pathename.equals(previousQueryPath) && !StringUtil.isEmpty(previousQueryPath)) {
                    previousQueryPath = pathename;
                }
                queryUploadProgress(pathename);
            }
        } else {
            // An unparseable reply continues the loop like an empty one.
            continueQueryLoop();
        }
    }

    /**
     * 处理服务端返回的单个音频上传进度
     * @param list
     * @param serviceOverTime
     */
    private void handleUploadCheckResult(ArrayList<CheckUploadInfoVO> list, boolean serviceOverTime) {
        if (list == null) {
            return;
        }
        if (queryClosed) {
            AppLogger.error(logTag, " 获取服务端当前文件进度关闭");
            return;
        }
        if (list.size() == 1) {
            CheckUploadInfoVO checkUploadInfoVO = list.get(0);
            M1sFileEntity fileEntity = findAndUpdateEntity(checkUploadInfoVO);
            if (fileEntity == null) {
                AppLogger.info(logTag, "*********没有匹配到当前上传的文件" + checkUploadInfoVO.getAudioPath());
                return;
            }
            // A file stopped through 62020 is not tracked further: the error path posts 30004 for
            // the next 62019.
            if (fileEntity.isInvokeStopUpload()) {
                AppLogger.error(logTag, "== 调用了取消上传，不再查询此音频进度：" + fileEntity.getFilename());
                handleProgress(fileEntity, fileEntity.getPreProgress(), true, serviceOverTime, true);
                return;
            }
            // -1 keeps the branch of the previously checked file.
            int style = fileEntity.getUploadStyle();
            if (style != -1) {
                uploadStyle = style;
            }
            if (uploadStyle == 0) {
                int audioUploadOrder = fileEntity.getOrderUploadStatus();
                if (2 == audioUploadOrder) {
                    AppLogger.info(logTag, "******** 转文字**********  订单空间上传完成:" + fileEntity.getFilename());
                    handleProgress(fileEntity, 100, true, serviceOverTime, false);
                    if (transferListener != null) {
                        transferListener.onTransferProgress(101, true, fileEntity.getFilename());
                    }
                    // Completes the queued cloud sync from handleCloudUpload: the file leaves
                    // orderTaskList, its cloud-wait flag is cleared and the order-space copy is
                    // sent to the cloud.
                    if (isInTaskList(fileEntity.getFilename())) {
                        try {
                            orderTaskList.remove(fileEntity.getFilename());
                            fileEntity.setNeedShowCloudWait(false);
                        } catch (Exception e) {
                            AppLogger.error(logTag, "-------- 移除异常");
                        }
                        copyOrderToCloud(fileEntity);
                    }
                } else if (1 == audioUploadOrder) {
                    AppLogger.info(logTag, "转文字**********  订单空间上传中");
                    int index = updateUploadStatus(fileEntity.getFilename(), 4);
                    if (index > 0) {
                        double orderUploadedSize = fileEntity.getOrderUploadedSize();
                        float orderSpeed = (float) (orderUploadedSize / fileList.get(index - 1).getSize());
                        fileList.get(index - 1).setProgress(orderSpeed);
                        int progress = (int) (orderSpeed * 100);
                        AppLogger.error(logTag, "转文字++++++++++++上传订单空间进度:" + orderUploadedSize + " :::" + fileList.get(index -
                                1).getSize() + "+++++++ ：" + orderSpeed + "\n progress:" + progress + "\n prePareUploadAudioName =" + fileEntity
                                .getFilename() + "\n i =" + index);
                        // A paused file gets status 3 without a redraw; queued files redraw as 4;
                        // other rows store 4 from updateUploadStatus without a redraw.
                        if (!StringUtil.isEmpty(pausedFilename) && pausedFilename.equals(fileEntity.getFilename())) {
                            AppLogger.error(logTag, "  出现了暂停后  上传的   订单");
                            updateUploadStatus(fileEntity.getFilename(), 3);
                        } else if (isInTaskList(fileEntity.getFilename())) {
                            notifyItemStatus(index, 4);
                        }
                        if (transferListener != null) {
                            transferListener.onTransferProgress(progress, false, fileEntity.getFilename());
                        }
                        handleProgress(fileEntity, progress, false, serviceOverTime, false);
                    }
                } else if (audioUploadOrder == 0) {
                    AppLogger.info(logTag, "   转文字++++++++++++ 订单空间 未开始上传");
                    // Not started yet reports 0; the stall timer keeps running, so a file that
                    // does not start within 120 s times out.
                    handleProgress(fileEntity, 0, false, serviceOverTime, false);
                }
            } else if (uploadStyle == 1) {
                int audioUploadCloud = fileEntity.getCloudUploadStatus();
                if (2 == audioUploadCloud) {
                    AppLogger.info(logTag, "**********  云空间上传完成:" + fileEntity.getFilename());
                    handleProgress(fileEntity, 100, true, serviceOverTime, false);
                    if (transferListener != null) {
                        transferListener.onTransferProgress(101, true, fileEntity.getFilename());
                    }
                    // A finished cloud upload shows status 6, the same as a finished copy to
                    // cloud.
                    setUploadStatus(fileEntity.getFilename(), 6);
                } else if (1 == audioUploadCloud) {
                    AppLogger.info(logTag, "**********  云空间上传中");
                    int index = updateUploadStatus(fileEntity.getFilename(), 1);
                    if (index > 0) {
                        double cloudUploadedSize = fileEntity.getCloudUploadedSize();
                        float cloudSpeed = (float) (cloudUploadedSize / fileList.get(index - 1).getSize());
                        fileList.get(index - 1).setProgress(cloudSpeed);
                        AppLogger.error(logTag, "++++++++++++上传云空间进度:" + cloudUploadedSize + " :::" + fileList.get(index - 1)
                                .getSize() + "+++++++ ：" + cloudSpeed + "\n prePareUploadAudioName =" + fileEntity
                                .getFilename() + "\n i =" + index);
                        int progressCloud = (int) (cloudSpeed * 100);
                        if (transferListener != null) {
                            transferListener.onTransferProgress(progressCloud, false, fileEntity.getFilename());
                        }
                        int audioUploadOrder = fileEntity.getOrderUploadStatus();
                        // As in the order branch, a paused file gets status 3; otherwise the row
                        // is redrawn as 1 unless its order upload has finished.
                        if (!StringUtil.isEmpty(pausedFilename) && pausedFilename.equals(fileEntity.getFilename())) {
                            updateUploadStatus(fileEntity.getFilename(), 3);
                            AppLogger.error(logTag, "  出现了暂停后  上传的   云空间");
                        } else if (2 != audioUploadOrder) {
                            AppLogger.error(logTag, "  66666");
                            notifyItemStatus(index, 1);
                        }
                        handleProgress(fileEntity, progressCloud, false, serviceOverTime, false);
                    }
                } else if (audioUploadCloud == 0) {
                    AppLogger.info(logTag, "**********  云空间未上传:" + fileEntity.getFilename());
                    handleProgress(fileEntity, 0, false, serviceOverTime, false);
                }
            }
        }
    }

    /**
     * 批量查询列表中 [start, end) 音频的上传状态
     * @param start
     * @param end
     */
    private void requestBatchUploadCheck(int start, int end) {
        // The range is half-open and must lie within fileList; request type 30001 goes through
        // onOperationResult to onUploadListResult. No trace data is attached, so Event does not
        // report these.
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = start; i < end; i++) {
                M1sFileEntity fileEntity = fileList.get(i);
                JSONObject objBody = new JSONObject();
                objBody.put("audioPath", fileEntity.getFilename());
                jsonArray.put(objBody);
            }
            JSONObject cloudObj = new JSONObject();
            cloudObj.put("requestUrl", "https://api.example/AppAdaptService/v1/mAudios/uploadCheck");
            cloudObj.put("body", jsonArray.toString());
            AppLogger.info(logTag, "------********* 批量查询音频状态：" + cloudObj);
            requestNet(30001, false, cloudObj.toString());
        } catch (JSONException e) {
            AppLogger.error("==", "==", e);
        }
    }

    /**
     * 查询服务端文件上传进度
     * @param m1sFileEntity
     * @param serviceOverTime
     */
    private synchronized void queryUploadProgressCheck(final M1sFileEntity m1sFileEntity, final boolean serviceOverTime) {

        if (m1sFileEntity == null) {
            return;
        }
        if (StringUtil.isEmpty(m1sFileEntity.getFilename())) {
            return;
        }
        if (queryClosed) {
            AppLogger.error(logTag, " 查询服务端当前文件直到完成或超时关闭2");
            return;
        }
        try {
            // Clears the timed-out flag so handleProgress schedules rechecks for this file again.
            m1sFileEntity.setInvokeServiceQueryProgressOverTime(false);
            JSONArray jsonArray = new JSONArray();
            JSONObject objBody = new JSONObject();
            objBody.put("audioPath", m1sFileEntity.getFilename());
            jsonArray.put(objBody);
            JSONObject cloudObj = new JSONObject();
            cloudObj.put("requestUrl", "https://api.example/AppAdaptService/v1/mAudios/uploadCheck");
            cloudObj.put("body", jsonArray.toString());
            String randomKey = IDataUtils.generateRandomKey();
            cloudObj.put("X-ctrace-id", IDataUtils.buildRequestJson(activityHash, 30004,
                    randomKey, "https://api.example/AppAdaptService/v1/mAudios/uploadCheck", jsonArray.toString()));
            AppLogger.info(logTag, "---------- 62019 后查询音频状态：" + cloudObj);
            requestNet(30004, false, cloudObj.toString(), new TypedResultCallback<CheckUploadInfoVO>
                    (CheckUploadInfoVO.class) {
                @Override
                public void onStatus(String s) {

                }

                @Override
                public void onSuccess(ArrayList<CheckUploadInfoVO> list) {
                    if (list == null) {
                        return;
                    }
                    handleUploadCheckResult(list, serviceOverTime);
                }

                @Override
                public void onFailure(String errorCode, String errMsg) {
                    AppLogger.info(logTag, "查询音频进度异常");
                    IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2",
                            "F2_0003", ResourceUtils.getString(R.string.audio_progress_query),
                            errMsg, true, System.currentTimeMillis());
                    // A failed query keeps the last progress and counts as unfinished, so the file
                    // is checked again after 3 s while the stall timer keeps running.
                    handleProgress(m1sFileEntity, m1sFileEntity.getPreProgress(), false, serviceOverTime, false);

                }

                @Override
                public void onResult(int what, OperationResult result, int arg) {
                    M1sListActivity.this.onResultAction(what, result, arg);
                }
            });
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }

    }

    private synchronized void refreshAudioList(boolean visible) {
        // Polling stops first; the reply path restarts it through listRefreshWhat,
        // requestAllUploadChecks and onUploadListResult.
        closeQuery();
        requestAudioList(visible);
    }

    /**
     * 注册转文字、停止上传的广播接收者
     */
    private void registerUploadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elsavia.tjapp.hardware.m1s.view");
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            weakReference.get().registerReceiver(uploadReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            weakReference.get().registerReceiver(uploadReceiver, intentFilter);
        }
    }

    private void registerNetworkReceiver() {
        // The receiver only logs a flow point on connectivity changes.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(connectivityAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * 每 100 个文件分批查询上传状态
     */
    private synchronized void requestAllUploadChecks() {
        // Example: 250 rows give the ranges [0,100), [100,200) and [200,250), three requests. An
        // empty list finishes the refresh without restarting polling.
        int size = fileList.size();
        if (size > 0) {
            firstRefresh = true;
            int start = 0;
            for (int end = 0; end < size; ) {
                end += 100;
                if (end > size) {
                    end = size;
                }
                requestBatchUploadCheck(start, end);
                start += 100;
            }
        } else {
            finishRefresh();
        }
    }

    private void addToTaskList(String filename) {
        // Adds the name only when absent, so the list holds no duplicates.
        if (!isInTaskList(filename)) {
            orderTaskList.add(filename);
        }
    }

    /**
     * 分页接收设备上报的文件列表
     * @param m1sListEntity
     */
    private void appendListPage(M1sListEntity m1sListEntity) {
        // Example: all 45 in pages 0–20, 20–40, 40–45: the first page clears and adds, the second
        // adds because 40 < 45, and the third adds and posts listRefreshWhat with 45 rows. A
        // single page with start 0 and end ≥ all replaces the list at once.
        int all = m1sListEntity.getAll();
        int start = m1sListEntity.getStart();
        int end = m1sListEntity.getEnd();
        if (start == 0 && end >= all) {
            List<M1sFileEntity> list = m1sListEntity.getList();
            deviceFileList.clear();
            deviceFileList.addAll(list);
            mHandler.sendEmptyMessage(listRefreshWhat);
            return;
        }
        if (start == 0) {
            deviceFileList.clear();
            AppLogger.info(logTag, "第一笔列表数据");
            List<M1sFileEntity> list = m1sListEntity.getList();
            deviceFileList.addAll(list);
        } else if (end < all) {
            List<M1sFileEntity> list = m1sListEntity.getList();
            deviceFileList.addAll(list);
        } else {
            AppLogger.error(logTag, "最后一笔列表数据");
            List<M1sFileEntity> list = m1sListEntity.getList();
            deviceFileList.addAll(list);
            mHandler.sendEmptyMessage(listRefreshWhat);
        }
    }

    private void requestRename(String newName, M1sFileEntity m1sFileEntity) {
        // Rename command 62006 with the old and new names; the reply reloads the list or shows a
        // name-exists or failure toast.
        try {
            JSONObject contentObj = new JSONObject();
            contentObj.put("opt", 62006);
            contentObj.put("optnum", 0);
            contentObj.put("block", 1);
            contentObj.put("oldname", m1sFileEntity.getFilename());
            contentObj.put("newName", newName);
            JSONObject obj = new JSONObject();
            obj.put("data", contentObj.toString());
            AppLogger.info(logTag, "===修改文件名" + obj.toString());
            if (DeviceState.udpOnline) {
                iotClient.sendPortCommand(62006, contentObj.toString());
            } else {
                sendCommands(obj);
            }
        } catch (JSONException e) {
            AppLogger.error(logTag, "", e);
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Marks the flow point as failed when the network is disconnected.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(connectivityAction)) {
                boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
                AppLogger.error("network网络", isNetworkConnected + "");
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                        "F2_0012", ResourceUtils.getString(R.string.network_change), "",
                        !isNetworkConnected, System.currentTimeMillis());

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick rejects are ignored.
        if (isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.back) {
            if (fromType == 1) {
                UserSessionHelper.startM1sManage(M1sListActivity.this, null);
            }
            finish();
        } else if (v.getId() == R.id.icon_close) {
            // Closing the footer stores both settings, so showListTip does nothing afterwards.
            saveForkClosed(true);
            saveListTipShown(false);
            binding.footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.error(logTag, " 返回到文件列表");
        // Any return clears the player flag on every row, so a new transcription opens its page
        // again.
        if (fileList != null && fileList.size() > 0) {
            for (M1sFileEntity fileEntity : fileList) {
                fileEntity.setPlayerClickTransfer(false);
            }
        }
        // Result 201 from the player screen reloads the list; other results with data stop the
        // named file's upload if neither space has finished, else reload.
        if (resultCode == 201) {
            AppLogger.error(logTag, "==== 文件播放页回来");
            refreshAudioList(false);
            return;
        }
        if (data == null) {
            return;
        }
        AppLogger.info(logTag, "===");
        String filepath = data.getExtras().getString("filepath");
        stopUploadForTransfer(filepath, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("fromType")) {
                fromType = intent.getIntExtra("fromType", 0);
            }
        }
        // The flow key is created before any flow point is added by this screen; onDestroy flushes
        // and resets it.
        IDataFlowPointManager.createFlowKey("FLOW2");
        autoSyncEnabled = SettingsFactory.newInstance().getBoolean("m1s_sync", false);
        // Set before any server request is built, since the trace data and Event both compare
        // against it.
        activityHash = M1sListActivity.this.hashCode();
        initView();
        bindClickListeners();
        clearFileList();
        initRecyclerView();
        // Message 505 decides at start whether the footer tip appears: only when the tip was shown
        // before or automatic sync is on.
        mHandler.sendEmptyMessage(505);
        // Starts the first load through the pull-refresh listener, with the 30 s wait.
        binding.listView.refresh();
        registerUploadReceiver();
        EventBus.getDefault().register(this);
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        // Timers and pending messages are removed first so no handler case runs against a
        // finishing screen.
        if (mHandler.hasMessages(showTipWhat)) {
            mHandler.removeMessages(showTipWhat);
        }
        if (mHandler.hasMessages(30001)) {
            mHandler.removeMessages(30001);
        }
        clearUploadCheckTimeout();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (renameDialog != null && !isFinishing() && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        iotClient.dismissDialogs();
        clearQueryListTimeout();
        clearListTimeout();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        unregisterReceiver(uploadReceiver);

        // Saved rows, with stop flags cleared, seed the next instance's first mergeFileList.
        if (null != fileList && fileList.size() > 0) {
            AppLogger.error(logTag, "******* 保存列表文件:" + fileList);
            for(M1sFileEntity m1sFileEntity : fileList) {
                m1sFileEntity.setInvokeStopUpload(false);
            }
            if(DeviceState.fileList == null) {
                DeviceState.fileList = new ArrayList<>();
            }

            DeviceState.fileList.clear();
            DeviceState.fileList.addAll(fileList);

        }
        if (null != mHandler) {
            // Removes everything left on the handler, including the delayed reload posted after a
            // 61006 report.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        IDataFlowPointManager.flush();
        IDataFlowPointManager.reset();
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onError(final String data, final int errcode) {
        // A command error ends the refresh spinner through requestErrorWhat.
        AppLogger.error(logTag, "onError status:" + errcode + " , data: " + data);
        mHandler.sendEmptyMessage(requestErrorWhat);
    }

    @Override
    protected void onMessage(Message msg) {
        // Every message reaches the base class first; codes not listed below, such as -1, -4,
        // 32000 and 32036, are left to it.
        super.onMessage(msg);
        switch (msg.what) {
            case 202:
                //关闭动态查询
                closeQuery();
                if (mHandler.hasMessages(30006)) {
                    mHandler.removeMessages(30006);
                }
                break;
            case listWaitWhat:
                ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.request_overtime), 0).show();
                finishRefresh();
                break;
            case 30001:
                // Reopens the loop before querying, so a 30001 posted by scheduleQuery works after
                // closeQuery.
                queryClosed = false;
                requestUploadQuery();
                break;
            case queryCheckWhat:
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                        "F2_0010", ResourceUtils.getString(R.string.query_device_upload_audio_no_response),
                        "", true, System.currentTimeMillis());
                AppLogger.error(logTag, " 接收查询上传的音频，超时，可能是网络，服务挂了，没给任何结果, 判断继续查询62019");
                // 20 s without a 62019 reply: the loop continues as if the reply were empty.
                queryIdle = true;
                continueQueryLoop();
                break;
            case showTipWhat:
                binding.footerLayout.setVisibility(View.VISIBLE);
                break;
            case 505:
                if (!isListTipShown() && !SettingsFactory.newInstance().getBoolean("m1s_sync", false)) {
                    break;
                }
                showListTip();
                break;
            case offlineWhat:
                AppLogger.error(logTag, "=== 设备离线");
                RxBus.getInstance().post(new FileListM1sDisconnectedEntity(true));
                clearQueryListTimeout();
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                        "F2_0009", ResourceUtils.getString(R.string.device_outline), "", true, System.currentTimeMillis());
                break;
            case commandResultWhat:
                // Device replies from both channels end here and are dispatched by their opt code.
                String data = (String) msg.obj;

                AppLogger.info(logTag, "-----111指令返回" + data);
                CommandBaseData commandBaseData = iotClient.parseJson(CommandBaseData.class, null, data);
                if (commandBaseData != null) {
                    handleCommandResult(commandBaseData.getOpt(), commandBaseData.getErrcode(), data);
                }
                break;
            case queryListWhat:
                finishRefresh();
                break;
            case listRefreshWhat:
                // Merge and sort, then check upload statuses in batches; the check is skipped
                // while the adapter is not built.
                refreshFromDeviceList();
                if (adapter != null) {
                    requestAllUploadChecks();
                }
                break;
            case requestErrorWhat:
                finishRefresh();
                break;
            case 30003:
                // Stall timeout for one file; the pending recheck is dropped. Only files not
                // started from the player resume polling, after 3 s.
                if (mHandler.hasMessages(30003)) {
                    mHandler.removeMessages(30003);
                }
                if (mHandler.hasMessages(30006)) {
                    mHandler.removeMessages(30006);
                }
                M1sFileEntity xx = (M1sFileEntity) msg.obj;
                JsonUtils<M1sFileEntity> jsonUtils = new JsonUtils<>();
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1", "F2_0008",
                        ResourceUtils.getString(R.string.query_audio_progress_overtime), jsonUtils.toJsonTyped(xx, M1sFileEntity.class),
                        true, System.currentTimeMillis());
                if (xx == null) {
                    return;
                }
                xx.setInvokeServiceQueryProgressOverTime(true);
                AppLogger.error(logTag, " 查询服务音频进度超时：" + xx.getFilename());
                if (!xx.isPlayerClickTransfer()) {
                    AppLogger.error(logTag, " 查询进度超时，没有点击转文字，继续查询下一个62019");
                    scheduleQueryDelayed(3_000);
                } else {
                    AppLogger.error(logTag, " 查询进度超时，点击了转文字，不继续查询下一个62019");
                }
                break;
            case 30004:
                // Moves to the next 62019 in 3 s, cancelling the stall timer of the finished file.
                if (mHandler.hasMessages(30003)) {
                    mHandler.removeMessages(30003);
                }
                scheduleQueryDelayed(3_000);
                break;
            case 30005:
                // 30005 and 30006 reopen polling before checking: 30005 passes serviceOverTime
                // true, so a finished file gets one more check, and 30006 passes false, so a
                // finished file moves on to the next 62019.
                queryClosed = false;
                AppLogger.error(logTag, "11 closePrefresh: " + queryClosed);
                queryUploadProgressCheck((M1sFileEntity) msg.obj, true);
                break;
            case 30006:
                queryClosed = false;
                AppLogger.error(logTag, "=========== 22 closePrefresh: " + queryClosed);
                queryUploadProgressCheck((M1sFileEntity) msg.obj, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOperationResult(int what, OperationResult result, int arg) {
        // arg is the request type given to requestNet; 30004 requests use their own callbacks
        // instead.
        switch (arg) {
            case 4004:
                onDeviceInfoResult(result);
                break;
            case 30001:
                onUploadListResult(result);
                break;
            case 30002:
                onPrepareUploadResult(result);
                break;
            case 30003:
                onCopyToCloudResult(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int opt, int optnum, int errcode) {
        // 61005 is forwarded as 32036 to the base handling, a failed stop is treated like its
        // reply, and 62003 with 32045 is treated as an empty list.
        if (errcode == 61005) {
            mHandler.sendEmptyMessage(32036);
        } else if (opt == 62020) {
            AppLogger.info(logTag, " -----------取消上传出现异常返回状态:" + errcode);
            clearQueryListTimeout();
            if (stopUploadEntity != null) {
                stopUploadEntity.setInvokeStopUpload(true);
                stopUploadEntity.setShowPauseBtn(false);
                int index = updateUploadStatus(stopUploadEntity.getFilename(), 0);
                if (index > 0) {
                    notifyItemStatus(index, 0);
                }
            }
        }  else if (opt == 62003 && errcode == 32045) {
            deviceFileList.clear();
            mHandler.sendEmptyMessage(listRefreshWhat);
            finishRefresh();
        }
    }

    @Subscribe
    public void Event(IdataRequestBean data) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }

        // Only events for this instance's requests pass; 30002 and 30004 requests carry the trace
        // data built with activityHash.
        if (this.activityHash != data.getHashCode()) {
            return;
        }
        AppLogger.info(logTag, "&&&&&" + data.getResponstr());
        int what = data.getRequestType();
        switch (what) {
            case 30002:
            case 30004:
                IDataUtils.reportRequestBean(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String response) {
        DeviceReportedData reportedData = iotClient.parseJson(DeviceReportedData.class, null, response);
        if (reportedData == null || isDestroyed() || isFinishing()) {
            return;
        }
        // A non-zero errcode ends here; only 62003 with 32045 empties the list and ends the
        // refresh.
        if (reportedData.getErrcode() != 0) {
            AppLogger.error(logTag, "处理异常：" + reportedData.getErrcode());
            if (reportedData.getOpt() == 62003 && reportedData.getErrcode() == 32045) {
                deviceFileList.clear();
                mHandler.sendEmptyMessage(listRefreshWhat);
                finishRefresh();
            }
            return;
        }
        parseReportResult(reportedData.getOpt(), response);
        // Over the local port reports are also dispatched as command results; 62003 is skipped
        // because parseReportResult has just appended its page, and dispatching it would append
        // the same page again through handleCommandResult.
        if (DeviceState.udpOnline) {
            CommandBaseData commandBaseData = iotClient.parseJson(CommandBaseData.class, null, response);
            if (commandBaseData != null && commandBaseData.getOpt() == 62003) {
                AppLogger.error(logTag, "==== 内网  上报文件列表，需要取消");
                return;
            }
            Message msg = new Message();
            msg.what = commandResultWhat;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onResume() {
        // Registered on each resume, so device replies reach this screen again after it returns
        // from another one.
        iotClient.setResultListener(this);
        super.onResume();
    }

    @Override
    public void onSuccess(String data, int status) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        AppLogger.info(logTag, " 222 onSuccess status:" + status + " , data: " + data);

        // Remote replies: an offline marker posts offlineWhat; otherwise the payload's data
        // string, with newlines and tabs removed, is dispatched as a command result.
        CommandFirstLayerAnalysisData commandBaseData = iotClient.parseJson(CommandFirstLayerAnalysisData.class, null, data);
        if (commandBaseData != null && commandBaseData.isOffline()) {
            mHandler.sendEmptyMessage(offlineWhat);
            return;
        }
        if (commandBaseData != null) {
            CommandFirstLayerAnalysisData.DataBeanX dataBeanX = commandBaseData.getData();
            if (dataBeanX != null) {
                CommandFirstLayerAnalysisData.DataBeanX.DataBean dataBean = dataBeanX.getData();
                if (dataBean != null) {
                    CommandFirstLayerAnalysisData.DataBeanX.DataBean.PayloadBean payloadBean = dataBean.getPayload();
                    if (payloadBean != null) {
                        String strData = payloadBean.getData();
                        strData = strData.replaceAll("\n", "");
                        strData = strData.replaceAll("\t", "");
                        AppLogger.info(logTag, "payloadbean:" + payloadBean.getData());
                        Message msg = new Message();
                        msg.what = commandResultWhat;
                        msg.obj = strData;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } else {
            AppLogger.error(logTag, "获取信息返回不正确：" + data);
        }
    }

    @Override
    public void onCommandRetry(String value) {
        AppLogger.error("onRetrySendByIot", "---" + value);
        CommandBaseData commandBaseData = IotConnectionManager.getInstance().parseJson(CommandBaseData.class, null, value);
        HashMap<String, Object> hashMap = new HashMap<>();
        // Retried 62003 commands get block 0 and optnum 0, the remote-mode values; the merged JSON
        // goes to the base handling as message 32000.
        if (commandBaseData.getOpt() == 62003) {
            hashMap.put("block", 0);
            hashMap.put("optnum", 0);
        }
        String jsonData = JsonUtils.mergeJson(value, hashMap);
        Message msg = Message.obtain();
        msg.what = 32000;
        msg.obj = jsonData;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void parseReportResult(int opt, String data) {
        switch (opt) {
            case 62003:
                if (data == null) {
                    return;
                }
                M1sListEntity m1sListEntity = iotClient.parseJson(M1sListEntity.class, null, data);
                // A report without a list: errcode 0 empties the list, other errcodes show a
                // toast; both end the refresh.
                if (m1sListEntity == null || m1sListEntity.getList() == null) {
                    CommandBaseData commandBaseData = iotClient.parseJson(CommandBaseData.class, null, data);
                    if (commandBaseData != null) {
                        if (commandBaseData.getErrcode() == 0) {
                            AppLogger.error(logTag, "******iot上报数据，文件列表为空");
                            deviceFileList.clear();
                            mHandler.sendEmptyMessage(listRefreshWhat);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.list_except), 0).show();
                                }
                            });
                        }
                    }
                    finishRefresh();
                } else {
                    AppLogger.error(logTag, "====== 解析上报数据的文件列表");
                    appendListPage(m1sListEntity);
                }
                break;
            case 61006:
                // 61006 reports a failed cloud upload: the row returns to status 0,
                // transferListener hears of it when the file is playingEntity, polling stops and
                // the list reloads after 1 s.
                UploadCloudNotifyEntity notifyEntity = iotClient.parseJson(UploadCloudNotifyEntity.class, null, data);
                IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "2",
                        "F2_0002", ResourceUtils.getString(R.string.iot_upload_fail_audio), data, true, System.currentTimeMillis());
                IDataUtils.reportModuleEventWithSn("M602", "M602001");
                if (notifyEntity != null) {
                    AppLogger.error(logTag, "上传失败的云空间名字：" + data);
                    String audioCloudUploadFailure = notifyEntity.getFilename();
                    if (!StringUtil.isEmpty(audioCloudUploadFailure)) {
                        M1sFileEntity m1sFileEntity = findEntityByName(audioCloudUploadFailure);
                        if (m1sFileEntity == null) {
                            return;
                        }
                        m1sFileEntity.setNeedShowCloudWait(false);
                        setUploadStatus(audioCloudUploadFailure, 0);
                        if (playingEntity != null) {
                            String path = playingEntity.getFilename();
                            if (!StringUtil.isEmpty(path) && path.equals(m1sFileEntity.getFilename())) {
                                AppLogger.error(logTag, "  **** 转文字中上传失败的音频");
                                if (transferListener != null) {
                                    transferListener.onTransferFailed(path);
                                }
                            }

                        }

                    }
                }
                closeQuery();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLogger.error(logTag, " 上报出现失败，刷一下类别");
                        refreshAudioList(false);
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkTimeout() {
        // A local timeout frees the query and cancels the 20 s wait but does not continue the loop
        // from here.
        queryIdle = true;
        clearUploadCheckTimeout();
        AppLogger.error(logTag, ResourceUtils.getString(R.string.data_overtime) + "*****内网超时");
        IDataFlowPointManager.addFlowPoint(IDataFlowPointManager.getFlowKey(), "1",
                "F1_0010", ResourceUtils.getString(R.string.inner_data_overtime), "", true, System.currentTimeMillis());

    }
}
