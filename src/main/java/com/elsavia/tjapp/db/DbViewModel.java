/*
 * Runs a one-time database upgrade behind a progress screen and publishes progress and the outcome
 * through LiveData. loadDbSize estimates the total bytes in the background. onSizeCalculated then
 * creates the shared DbProgress and registers an init listener with DbUpgradeManager. When init
 * finishes, either doUpdate copies the record, upload and result rows from the old DAOs into the
 * new stores, or only the update listener is attached. Each copied row is read back and compared
 * field by field, and any mismatch aborts the attempt. Failed attempts are retried from scratch
 * until a failure count, persisted per user, reaches three; finishLiveData then receives false.
 */
package com.elsavia.tjapp.db;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.base.CloudInfo;
import com.elsavia.tjapp.entity.base.DbExtraInfo;
import com.elsavia.tjapp.entity.base.OrderInfo;
import com.elsavia.tjapp.entity.request.ResultInfo;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.greendao.data.CloudFileRecord;
import certification.SharedPrefsUtil;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.RxSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.cache.RecordInfoManager;
import app.cache.ResultInfoManager;
import app.cache.UploadAudioCache;
import app.cache.UserExtraInfoCache;
import app.migration.MigrationUtils;
import app.storage.StorageUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import org.json.JSONObject;
import zy.DbUpgradeException;
import zy.DbUpgradeManager;
import log.AppLogger;
import zy.OldRecordDao;
import zy.OldResultDao;
import zy.OldUploadDao;
import zy.RecordPathHelper;

/**
 * The progress counters are changed both by the background migration and by the manager's listener
 * callbacks. All of them add to the one DbProgress instance created in onSizeCalculated, which is
 * posted again after each change.
 */
public class DbViewModel extends BaseViewModel2 {
    private final String logTag = "API30";
    /**
     * Receives the same DbProgress object after every increment, and observers read total and
     * current from it. It is posted from the worker running doUpdate as well as from listener
     * callbacks.
     */
    public MutableLiveData<DbProgress> progressLiveData = new MutableLiveData<>();
    /**
     * Gets true when the update listener reports completion, and false when finishUpdate gives up
     * after repeated failures.
     */
    protected MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();
    /**
     * Created in onSizeCalculated. Every progress path dereferences it, so loadDbSize must have
     * delivered its size before beginUpdate or any listener callback runs.
     */
    private DbProgress progressInfo;
    /**
     * updateDisposable holds the current migration subscription and is replaced on each retry. It
     * is not registered through addDisposable, so onCleared disposes it separately.
     */
    private Disposable updateDisposable, pendingDisposable;
    //失败次数计数
    private int retryCount = 0;
    //一条的大小
    private long oneItemSize = 1233904L;
    /**
     * Set in calculateSize and read afterwards in onSizeCalculated to choose between a full row
     * migration and only listening.
     */
    boolean upgradeNeeded = false;
    //总共多少条
    int totalNum = 0;
    /**
     * Set only in beginUpdate, so a retry started through startUpdate keeps the first attempt's
     * start time for the timing logs and reports.
     */
    long startTime;

    /**
     * 数据库计算size
     */
    private void calculateSize(ObservableEmitter emitter) throws Exception {
        long resultSize;
        upgradeNeeded = DbUpgradeManager.needUpgrade();

        // When an upgrade is needed, the old tables are read here only to count rows, and each row
        // adds oneItemSize, the same increment doUpdate makes per row later. Example: 10 records,
        // 2 uploads and 3 results give 15 × 1233904 = 18508560, which is added to getTotalSize().
        if (upgradeNeeded) {

            List<RecordInfo> recordInfos = OldRecordDao.getInstance().query("", "");
            List<UploadAudioEntity> uploadInfos = OldUploadDao.getInstance().queryAll();
            List<ResultInfo> results = OldResultDao.getInstance().queryAll();

            totalNum = recordInfos.size() + uploadInfos.size() + results.size();
            resultSize = oneItemSize * totalNum + getTotalSize();
        } else {
            resultSize = getTotalSize();
        }

        // The estimate is reported as a string before it is emitted. The emitter is never
        // completed, so the subscriber sees just this one onNext.
        HashMap params = new HashMap();
        params.put("size", resultSize + "");
        IDataUtils.reportEventInModule("DB", "DB10004", params);

        emitter.onNext(resultSize);
    }

    /**
     * 计算size完成
     */
    private void onSizeCalculated(Long size) throws Exception {
        // A new DbProgress is built for each size result, and watchInit is called only after it
        // exists, because both listeners and doUpdate add to progressInfo.current.
        progressInfo = new DbProgress();
        progressInfo.total = size;

        watchInit(upgradeNeeded);
    }

    //数据库升级失败
    private void onUpgradeError(Throwable throwable) throws Exception {
        AppLogger.debug(logTag,
                "数据库升级失败" + throwable.toString());
        // The count is saved under the current user's id at once, so beginUpdate can pick up the
        // tally after a restart; for example, a stored 2 plus this failure gives 3 and stops
        // retrying.
        retryCount++;
        SharedPrefsUtil.putInt(ElsaviaTjApplication.getInstance().getApplicationContext(), AccountManager.getInstance().getmUserid(), retryCount);
        // At 3 or more failures the migration stops and the UI is told it finished unsuccessfully.
        // Below that, the old subscription is dropped and the whole migration runs again from
        // scratch.
        if (retryCount >= 3) {
            finishUpdate();
        } else {
            // The failed subscription is disposed before a new one replaces updateDisposable. The
            // retry goes straight to startUpdate, so startTime is kept and the stored count is not
            // reloaded.
            if (!updateDisposable.isDisposed()) {
                updateDisposable.dispose();
            }
            AppLogger.debug(logTag, "解除订阅");
            startUpdate();
        }
    }

    /**
     * Sends the failure event with totalNum, then a JSON log built from the exception's getType
     * and getMsg together with the start and end times.
     */
    private void reportError(DbUpgradeException e) {

        reportUpdateResult(totalNum, false);
        String object = e.getMsg();
        String type = e.getType();

        HashMap params = new HashMap();
        params.put("object", object);
        params.put("startTime", "" + startTime);
        params.put("endTime", "" + System.currentTimeMillis());
        params.put("type", type);
        IDataUtils.sendJsonLog(new JSONObject(params), false);
    }

    /**
     * DB10002 marks success and DB10003 failure, and both carry the same start time, row count and
     * end time fields. A DbUpgradeException therefore produces a DB10003 event plus the JSON log
     * from reportError.
     */
    private void reportUpdateResult(int totalNum, boolean isSuccess) {
        HashMap params = new HashMap();
        params.put("startTime", "" + startTime);
        params.put("totalNum", totalNum);
        params.put("endTime", "" + System.currentTimeMillis());
        if (isSuccess) {
            IDataUtils.reportEventInModule("DB", "DB10002", params);
        } else {
            IDataUtils.reportEventInModule("DB", "DB10003", params);
        }
    }

    /**
     * runUpdate is wrapped by RxSchedulers.ioToMainTransformer. Success goes to onUpdateComplete
     * and failure to onUpgradeError, and the subscription is stored so a retry or onCleared can
     * dispose it.
     */
    private void startUpdate() {
        AppLogger.debug(logTag, "startUpdate");
        updateDisposable = Observable.create(
                emitter -> runUpdate(emitter)
        ).compose(RxSchedulers.ioToMainTransformer()).subscribe(
                o -> onUpdateComplete(o),
                throwable -> onUpgradeError(throwable));
    }

    /**
     * Returns true when the copied rows all match their read-back copies and finishUpgrade
     * succeeds, or when there are no old records and finishUpgrade succeeds. Any exception thrown
     * inside ends the attempt with false.
     */
    private boolean doUpdate() {
        try {
            AppLogger.debug(logTag, "update");
            // The databases are initialised and the four destination managers cleared before
            // copying, so every attempt, retries included, copies from that cleared state instead
            // of building on a partial earlier attempt.
            ElsaviaTjApplication.getInstance().initDatabases();
            MigrationUtils.initDatabases();
            UserExtraInfoCache.getInstance().clear();
            RecordInfoManager.getInstance().clear();
            UploadAudioCache.getInstance().clear();
            ResultInfoManager.getInstance().clear();
            AppLogger.debug("time", System.currentTimeMillis() - startTime + "---开始");

            // The old tables are read again rather than reused from calculateSize, since this
            // method also runs on each retry.
            List<RecordInfo> recordInfos = OldRecordDao.getInstance().query("", "");
            List<UploadAudioEntity> uploadInfos = OldUploadDao.getInstance().queryAll();
            List<ResultInfo> results = OldResultDao.getInstance().queryAll();

            // With no old records, the upgrade is marked finished straight away. The upload and
            // result rows are not copied, and no result event is reported on this path.
            if (recordInfos.size() == 0) {
                return DbUpgradeManager.finishUpgrade();
            }

            for (int j = 0; j < recordInfos.size(); j++) {
                RecordInfo recordItem = recordInfos.get(j);
                // A record without extra info skips the cloud and order rows, but it is still
                // inserted and compared below.
                DbExtraInfo extra = recordItem.getExtrainfo();
                if (extra != null) {
                    A1FileInfo a1FileInfo = extra.getFile();
                    if (a1FileInfo != null) {
                        // The device file fields are copied onto the record before it is inserted,
                        // which is why the origin-specific checks further down compare against
                        // them.
                        recordItem.setSn(a1FileInfo.getSn());
                        recordItem.setSynchronizeStatus(a1FileInfo.getSynchronizeStatus());
                        recordItem.setA1FileName(a1FileInfo.getFileName());
                    }
                    List<CloudInfo> cloudInfos = extra.getCloudInfos();
                    if (cloudInfos != null && cloudInfos.size() > 0) {
                        for (int i = 0; i < cloudInfos.size(); i++) {
                            // CloudFileRecord rows are keyed by user id and file id. An existing
                            // row is updated, otherwise a new one is inserted, and a false return
                            // from either raises USER_EXTRA_INSERT.
                            CloudFileRecord userExtrInfo =
                                    UserExtraInfoCache.getInstance().getByUserAndFile(cloudInfos.get(i).getUseid(),
                                            recordItem.getFileId());

                            if (userExtrInfo == null) {
                                userExtrInfo = new CloudFileRecord();

                                userExtrInfo.setUserId(cloudInfos.get(i).getUseid());
                                userExtrInfo.setFileId(recordItem.getFileId());
                                userExtrInfo.setStatus(cloudInfos.get(i).getStatus());
                                userExtrInfo.setCloudFileId(cloudInfos.get(i).getWebfileid());
                                boolean isInsert = UserExtraInfoCache.getInstance().insert(userExtrInfo);
                                if (!isInsert) {

                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_INSERT.name(),
                                            recordItem.toString());
                                }
                            } else {
                                // The matched row already has this user id, so only the file id,
                                // status and cloud file id are overwritten.
                                userExtrInfo.setFileId(recordItem.getFileId());
                                userExtrInfo.setStatus(cloudInfos.get(i).getStatus());
                                userExtrInfo.setCloudFileId(cloudInfos.get(i).getWebfileid());
                                boolean isInsert = UserExtraInfoCache.getInstance().update(userExtrInfo);
                                if (!isInsert) {
                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_INSERT.name(),
                                            recordItem.toString());
                                }

                            }
                            // The row is read back, and its cloud info must match the source on
                            // status, user id and web file id. A missing cloud info or any
                            // difference raises USER_EXTRA_COMPARISON.
                            CloudFileRecord storedExtraInfo =
                                    UserExtraInfoCache.getInstance().getByUserAndFile(cloudInfos.get(i).getUseid(),
                                            recordItem.getFileId());
                            CloudInfo storedCloudInfo = storedExtraInfo.getCloudInfo();
                            if (storedCloudInfo == null) {
                                AppLogger.debug(logTag, recordItem.toString());
                                throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_COMPARISON.name(),
                                        recordItem.toString());
                            } else {
                                if (storedCloudInfo.getStatus() != cloudInfos.get(i).getStatus()) {
                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_COMPARISON.name(),
                                            recordItem.toString());
                                }
                                if (!storedCloudInfo.getUseid().equals(cloudInfos.get(i).getUseid())) {

                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_COMPARISON.name(),
                                            recordItem.toString());
                                }
                                if (!storedCloudInfo.getWebfileid().equals(cloudInfos.get(i).getWebfileid())) {


                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_COMPARISON.name(),
                                            recordItem.toString());
                                }
                            }
                        }
                    }

                    // Orders share the same user-and-file rows as cloud infos. An order for a user
                    // already seen above lands in the update branch and adds its order id to that
                    // row.
                    List<OrderInfo> orderInfos = extra.getOrders();
                    if (orderInfos != null && orderInfos.size() > 0) {
                        for (int i = 0; i < orderInfos.size(); i++) {
                            CloudFileRecord userExtrInfo =
                                    UserExtraInfoCache.getInstance().getByUserAndFile(orderInfos.get(i).getUserid(),
                                            recordItem.getFileId());
                            if (userExtrInfo == null) {
                                userExtrInfo = new CloudFileRecord();

                                userExtrInfo.setUserId(orderInfos.get(i).getUserid());
                                userExtrInfo.setFileId(recordItem.getFileId());
                                userExtrInfo.setOrderId(orderInfos.get(i).getOrderid());
                                boolean isInsert = UserExtraInfoCache.getInstance().insert(userExtrInfo);
                                if (!isInsert) {

                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_INSERT.name(),
                                            recordItem.toString());
                                }
                            } else {
                                userExtrInfo.setFileId(recordItem.getFileId());
                                userExtrInfo.setOrderId(orderInfos.get(i).getOrderid());
                                boolean isInsert = UserExtraInfoCache.getInstance().update(userExtrInfo);
                                if (!isInsert) {
                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_INSERT.name(),
                                            recordItem.toString());
                                }
                            }
                            CloudFileRecord storedExtraInfo =
                                    UserExtraInfoCache.getInstance().getByUserAndFile(orderInfos.get(i).getUserid(),
                                            recordItem.getFileId());
                            // The stored order must exist and agree on both user id and order id,
                            // or USER_EXTRA_COMPARISON is raised.
                            OrderInfo order = storedExtraInfo.getOrderInfo();
                            if (order == null) {
                                AppLogger.debug(logTag, recordItem.toString());
                                throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_COMPARISON.name(),
                                        recordItem.toString());
                            } else {
                                if (!order.getUserid().equals(orderInfos.get(i).getUserid())) {
                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_COMPARISON.name(),
                                            recordItem.toString());
                                }
                                if (!order.getOrderid().equals(orderInfos.get(i).getOrderid())) {
                                    AppLogger.debug(logTag, recordItem.toString());
                                    throw new DbUpgradeException(DbUpgradeException.ErrorType.USER_EXTRA_COMPARISON.name(),
                                            recordItem.toString());
                                }
                            }
                        }
                    }
                }

                    // A record is inserted only after its cloud and order rows succeeded. It is
                    // then read back by file id and compared field by field: strings use equals
                    // directly and numbers use !=, and each difference raises RECORD_COMPARISON.
                    boolean isSuccess = RecordInfoManager.getInstance().insertRecord(recordItem);
                    if (!isSuccess) {
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_INSERT.name(), recordItem.toString());
                    }
                    RecordInfo storedRecord =
                            RecordInfoManager.getInstance().queryByFileId(recordItem.getFileId());
                    if (!storedRecord.getPath().equals(recordItem.getPath())) {
                        AppLogger.debug(logTag, recordItem.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                recordItem.toString());
                    }

                    if (!storedRecord.getRemarkName().equals(recordItem.getRemarkName())) {
                        AppLogger.debug(logTag, recordItem.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                recordItem.toString());
                    }

                    if (storedRecord.getStartDate() != recordItem.getStartDate()) {
                        AppLogger.debug(logTag, recordItem.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                recordItem.toString());
                    }

                    if (storedRecord.getDuration() != recordItem.getDuration()) {
                        AppLogger.debug(logTag, recordItem.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                recordItem.toString());
                    }

                    if (storedRecord.getSize() != recordItem.getSize()) {
                        AppLogger.debug(logTag, recordItem.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                recordItem.toString());
                    }

                    if (storedRecord.getOrigin() != recordItem.getOrigin()) {
                        AppLogger.debug(logTag, recordItem.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                recordItem.toString());
                    }


                    // The sync status, sn and A1 file name are compared only for A1, B1 and H1
                    // recordings.
                    if (storedRecord.getOrigin() == RecordInfo.ORIGIN_A1
                            || storedRecord.getOrigin() == RecordInfo.ORIGIN_B1
                            || storedRecord.getOrigin() == RecordInfo.ORIGIN_H1) {
                        if (storedRecord.getSynchronizeStatus() != recordItem.getSynchronizeStatus()) {
                            AppLogger.debug(logTag, recordItem.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                    recordItem.toString());
                        }

                        if (!storedRecord.getSn().equals(recordItem.getSn())) {
                            AppLogger.debug(logTag, recordItem.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                    recordItem.toString());
                        }

                        if (!storedRecord.getA1FileName().equals(recordItem.getA1FileName())) {
                            AppLogger.debug(logTag, recordItem.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                    recordItem.toString());
                        }
                    }

                    // The web file id is checked only when the source record has one, so a null
                    // source value never fails this comparison.
                    if (recordItem.getWebFileId() != null) {
                        if (!storedRecord.getWebFileId().equals(recordItem.getWebFileId())) {
                            AppLogger.debug(logTag, recordItem.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.RECORD_COMPARISON.name(),
                                    recordItem.toString());
                        }
                    }

                    // Each copied record, upload and result adds oneItemSize, using up the row
                    // share of the total computed in calculateSize, and the same DbProgress object
                    // is posted each time.
                    progressInfo.current = progressInfo.current + oneItemSize;
                    progressLiveData.postValue(progressInfo);
                AppLogger.debug("time",
                        System.currentTimeMillis() - startTime + "---插入一条数据");
            }

            AppLogger.debug("time", System.currentTimeMillis() - startTime + "---record表更新完成");
            // Upload rows are saved and read back by upload file id. Text fields go through
            // isSameString, so two nulls count as equal, and any mismatch raises
            // UPLOAD_COMPARISON.
            if (uploadInfos.size() > 0) {
                for (int k = 0; k < uploadInfos.size(); k++) {
                    UploadAudioEntity uploadInfo = uploadInfos.get(k);
                    boolean isInsert = UploadAudioCache.getInstance().saveEntity(uploadInfo);
                    if (!isInsert) {
                        AppLogger.debug(logTag, uploadInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_INSERT.name(),
                                uploadInfo.toString());
                    }

                    UploadAudioEntity storedUpload =
                            UploadAudioCache.getInstance().getEntityByFileId(uploadInfo.getUploadFileId());
                    if (storedUpload == null) {
                        AppLogger.debug(logTag, uploadInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_COMPARISON.name(),
                                uploadInfo.toString());
                    } else {
                        if (!isSameString(storedUpload.getAccountInfo(),
                                uploadInfo.getAccountInfo())) {
                            AppLogger.debug(logTag, uploadInfo.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_COMPARISON.name(),
                                    uploadInfo.toString());
                        }

                        if (storedUpload.getDuration() != uploadInfo.getDuration()) {
                            AppLogger.debug(logTag, uploadInfo.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_COMPARISON.name(),
                                    uploadInfo.toString());
                        }

                        if (!isSameString(storedUpload.getUploadFileId(),
                                uploadInfo.getUploadFileId())) {
                            AppLogger.debug(logTag, uploadInfo.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_COMPARISON.name(),
                                    uploadInfo.toString());
                        }

                        if (!isSameString(storedUpload.getUploadNetPath(),
                                uploadInfo.getUploadNetPath())) {
                            AppLogger.debug(logTag, uploadInfo.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_COMPARISON.name(),
                                    uploadInfo.toString());
                        }

                        if (!isSameString(storedUpload.getUploadStatus(),
                                uploadInfo.getUploadStatus())) {
                            AppLogger.debug(logTag, uploadInfo.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_COMPARISON.name(),
                                    uploadInfo.toString());
                        }

                        if (!isSameString(storedUpload.getWebfileId(), uploadInfo.getWebfileId())) {
                            AppLogger.debug(logTag, uploadInfo.toString());
                            throw new DbUpgradeException(DbUpgradeException.ErrorType.UPLOAD_COMPARISON.name(),
                                    uploadInfo.toString());
                        }

                        // Progress is added only after every check for this upload has passed.
                        progressInfo.current = progressInfo.current + oneItemSize;
                        progressLiveData.postValue(progressInfo);
                    }
                }
            }


            // Result rows follow the same pattern, read back by audio id. Audio id and type use
            // equals, save time and edit flag use !=, and order id and account info use the
            // null-tolerant isSameString.
            if (results.size() > 0) {
                for (int t = 0; t < results.size(); t++) {
                    ResultInfo resultInfo = results.get(t);
                    boolean isInsert = ResultInfoManager.getInstance().insertResult(resultInfo);
                    if (!isInsert) {
                        AppLogger.debug(logTag, resultInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.TRANS_INSERT.name(), resultInfo.toString());
                    }

                    ResultInfo storedResult = ResultInfoManager.getInstance().queryByAudioId(resultInfo.getAudioId());
                    if (!resultInfo.getAudioId().equals(storedResult.getAudioId())) {
                        AppLogger.debug(logTag, resultInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.TRANS_COMPARISON.name(),
                                resultInfo.toString());
                    }

                    if (!resultInfo.getType().equals(storedResult.getType())) {
                        AppLogger.debug(logTag, resultInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.TRANS_COMPARISON.name(),
                                resultInfo.toString());
                    }

                    if (resultInfo.getSaveResultTime() != storedResult.getSaveResultTime()) {
                        AppLogger.debug(logTag, resultInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.TRANS_COMPARISON.name(),
                                resultInfo.toString());
                    }

                    if (resultInfo.getIsEdit() != storedResult.getIsEdit()) {
                        AppLogger.debug(logTag, resultInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.TRANS_COMPARISON.name(),
                                resultInfo.toString());
                    }

                    if (!isSameString(resultInfo.getOrderId(), storedResult.getOrderId())) {
                        AppLogger.debug(logTag, resultInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.TRANS_COMPARISON.name(),
                                resultInfo.toString());
                    }

                    if (!isSameString(resultInfo.getTransAccountInfo(), storedResult.getTransAccountInfo())) {
                        AppLogger.debug(logTag, resultInfo.toString());
                        throw new DbUpgradeException(DbUpgradeException.ErrorType.TRANS_COMPARISON.name(),
                                resultInfo.toString());
                    }
                    progressInfo.current = progressInfo.current + oneItemSize;
                    progressLiveData.postValue(progressInfo);
                }
            }

            // A final count check compares the old record rows with all rows now in the new record
            // store; for example, 120 old against 119 new throws LENGTH with the message 120-119.
            List<RecordInfo> newRecordInfos =
                    RecordInfoManager.getInstance().queryAll();
            int lengthNew = newRecordInfos.size();
            if (recordInfos.size() != lengthNew) {
                throw new DbUpgradeException(DbUpgradeException.ErrorType.LENGTH.name(),
                        recordInfos.size() + "-" + lengthNew);
            }
        } catch (Exception e) {
            // Only DbUpgradeException is reported remotely. Other exceptions, such as a
            // NullPointerException from a missing read-back row, are just logged. Both return
            // false, so runUpdate emits an error and a retry follows.
            if (e instanceof DbUpgradeException) {
                reportError((DbUpgradeException) e);
            }
            AppLogger.debug(logTag, e.getMessage());
            return false;
        }

        // The reported outcome is the return of finishUpgrade, so a failing finish still counts as
        // DB10003 and leads runUpdate to signal an error.
        boolean isSuccess = DbUpgradeManager.finishUpgrade();
        AppLogger.debug("time", System.currentTimeMillis() - startTime + "---" + totalNum);
        reportUpdateResult(totalNum, isSuccess);
        return isSuccess;
    }

    /**
     * Adds the lengths of all regular files under the folder, recursing into subfolders. listFiles
     * returns null for a non-directory or an I/O error, and that folder then counts as 0. Example:
     * a 100-byte file plus a subfolder holding a 50-byte file gives 150.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isFile()) {
                    size = size + fileList[i].length();
                } else if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                }
            }
        }
        return size;
    }

    /**
     * 获取需要更新数据的大小
     */
    private long getTotalSize() {
        // Records whose path changed contribute the current length of each file that exists; empty
        // paths and missing files add nothing.
        List<RecordInfo> changePath =
                RecordPathHelper.getInstance(ElsaviaTjApplication.getInstance().getApplicationContext()).queryChangedPathRecords();
        AppLogger.debug("Api30", "changePathSize.size()*oneSize" + changePath.size() + "");
        long fileSize = 0;
        if (changePath.size() > 0) {

            for (int i = 0; i < changePath.size(); i++) {
                RecordInfo recordInfo = changePath.get(i);
                if (!TextUtils.isEmpty(recordInfo.getPath())) {
                    File file = new File(recordInfo.getPath());
                    if (file.exists()) {
                        fileSize = fileSize + file.length();
                    }
                }
            }
        }
        // The whole old tjApp folder under the old storage prefix is counted recursively when it
        // exists.
        File oldFileFolder = new File(StorageUtils.getOldPathPrefix(), "tjApp");
        if (oldFileFolder.exists()) {
            long size = getFolderSize(oldFileFolder);
            AppLogger.debug("size", size + "--");
            fileSize += size;

        }
        List<RecordInfo> noFileName =
                RecordPathHelper.getInstance(ElsaviaTjApplication.getInstance().getApplicationContext()).queryRecordsWithoutFileName();
        AppLogger.debug("Api30", "changePathSize.size()*oneSize" + noFileName.size() * oneItemSize);

        // Records without a file name are charged oneItemSize each instead of a real size; for
        // example, 4 such records add 4 × 1233904 = 4935616 bytes.
        return fileSize + noFileName.size() * oneItemSize;
    }

    //数据库监听
    private void addUpdateListener() {
        // Registers for the manager's update phase: byte progress and per-item ticks raise the
        // shared counter, and completion posts true to finishLiveData. It is attached after a
        // successful migration, or directly after init when no upgrade is needed.
        DbUpgradeManager.watchUpdate(new DbUpgradeListener() {
            @Override
            public void onFinished() {
                AppLogger.debug(logTag, "overLive");
                finishLiveData.postValue(true);
            }

            @Override
            public void onProgress(long bytes) {
                progressInfo.current = progressInfo.current + bytes;
                progressLiveData.postValue(progressInfo);

            }

            @Override
            public void onItemUpgraded() {
                progressInfo.current = progressInfo.current + oneItemSize;
                progressLiveData.postValue(progressInfo);
            }

        });
    }

    /**
     * Turns doUpdate's boolean into a stream signal, so a false result reaches onUpgradeError
     * through onError rather than reaching the success callback.
     */
    private void runUpdate(ObservableEmitter emitter) throws Exception {
        if (doUpdate()) {
            emitter.onNext("");
        } else {
            emitter.onError(new Throwable("数据库升级失败"));
        }
    }

    /**
     * The migration subscription is disposed both before and after the update listener is
     * attached, and pendingDisposable is disposed if it is set.
     */
    private void onUpdateComplete(Object o) throws Exception {
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        addUpdateListener();
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
    }

    public void watchInit(boolean upgrade) {

        // During the manager's init phase, progress accumulates the same way as in the update
        // phase. On completion, the flag passed from onSizeCalculated decides whether the row
        // migration runs now or only the update listener is attached.
        DbUpgradeManager.watchInit(new DbUpgradeListener() {
            @Override
            public void onFinished() {
                AppLogger.debug(logTag, "initOver");
                if (upgrade) {
                    beginUpdate();
                } else {
                    addUpdateListener();
                }

            }

            @Override
            public void onProgress(long bytes) {
                progressInfo.current = progressInfo.current + bytes;
                progressLiveData.postValue(progressInfo);

            }

            @Override
            public void onItemUpgraded() {
                progressInfo.current = progressInfo.current + oneItemSize;
                progressLiveData.postValue(progressInfo);
            }

        });
    }

    public void beginUpdate() {
        AppLogger.debug(logTag, "updateDB");
        // Reloads the failure count stored under the current user's id, defaulting to 0; a user
        // with 2 stored failures stops after one more. progressInfo must already exist from
        // onSizeCalculated.
        retryCount = SharedPrefsUtil.getInt2(ElsaviaTjApplication.getInstance().getApplicationContext(), AccountManager.getInstance().getmUserid(), 0);
        startTime = System.currentTimeMillis();
        startUpdate();
    }

    public void loadDbSize() {
        // Entry point of the flow: computes the estimate through calculateSize and hands it to
        // onSizeCalculated. A failure here is only logged, so no listener is registered and
        // neither LiveData is posted.
        addDisposable(
                Observable.<Long>create(
                        emitter -> calculateSize(emitter)
                ).compose(RxSchedulers.ioToMainTransformer()).subscribe(long1 -> onSizeCalculated(long1),
                        throwable -> AppLogger.debug(logTag, "calculateSize failed " + throwable.toString()))
        );
    }

    /**
     * Called from onUpgradeError once the retry limit is reached. It posts false, where the update
     * listener would post true.
     */
    public void finishUpdate() {
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
        finishLiveData.postValue(false);
    }

    /**
     * Null-tolerant equality used for optional text fields: (null, null) gives true, (null, "a")
     * gives false, and two non-null strings are compared with equals.
     */
    public boolean isSameString(String s1, String s2) {
        //两个都为null
        if (s1 == null && s2 == null) {
            return true;
        }
        //有一个为null
        if (s1 == null || s2 == null) {
            return false;
        }
        //两个都不为null
        if (s1.equals(s2)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCleared() {
        // Only updateDisposable is disposed here, before the base class cleanup. It is null until
        // beginUpdate has run, hence the null check.
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
        super.onCleared();
    }
}
