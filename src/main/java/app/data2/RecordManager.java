/*
 * Singleton facade that adds null checks and small field copies before passing record reads and
 * writes to the RecordInfoManager cache. Deletes remove the stored row first and touch audio files
 * through RecordFileCleaner only when that succeeded. Inserts either convert imported FileInfo
 * objects or copy A1 device fields into the RecordInfo before storing it. Updates either write
 * single columns by name, translating a few aliases to DAO column names, or load the stored row,
 * change some of its fields and save it back.
 */
package app.data2;

import android.text.TextUtils;

import app.cache.RecordInfoManager;
import app.convert.FileInfoConverter;
import record.RecordFileCleaner;
import log.AppLogger;
import app.storage.StorageUtils;

import com.elsavia.tjapp.entity.base.A1FileInfo;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.List;

public class RecordManager {

    /**
     * Tag passed to the debug and error log calls in this class.
     */
    private static final String TAG = "a";
    private static RecordManager instance;

    private RecordManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls do not build two.
     */
    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    /**
     * 删除RecordInfo
     */
    public boolean deleteRecord(RecordInfo recordInfo) {
        if (null == recordInfo) {
            AppLogger.debug(TAG, "delete info == NULL");
            return false;
        }
        RecordInfoManager infoManager = RecordInfoManager.getInstance();
        boolean result = infoManager.deleteByFileId(recordInfo.getFileId());
        // Files are removed only after the row deletion succeeds, so a failed delete leaves both
        // the row and its files in place.
        if (result) {
            RecordFileCleaner.deleteRecordFiles(recordInfo);
        }
        return result;
    }

    /**
     * 删除记录和文件
     * 对于来源为"3"或"2"的记录，只有路径位于应用存储目录下时才删除文件
     */
    public boolean deleteRecordAndFile(RecordInfo recordInfo,boolean isDeleteFile){
        if(null == recordInfo){
            AppLogger.debug(TAG,"delete info == NULL");
            return  false;
        }
        RecordInfoManager infoManager = RecordInfoManager.getInstance();
        boolean result = infoManager.deleteByFileId(recordInfo.getFileId());
        // For origin 2 or 3 the files are deleted only when the path is non-empty and starts with
        // the app storage path; for example, origin 3 with a path outside that directory keeps the
        // file while the row is still deleted. Other origins follow the caller's flag unchanged.
        if (isDeleteFile && ((recordInfo.getOrigin() == Integer.parseInt("3")) ||(recordInfo.getOrigin() == Integer.parseInt("2")))) {
            isDeleteFile = !TextUtils.isEmpty(recordInfo.getPath())&&recordInfo.getPath().startsWith(StorageUtils.getStoragePath());
        }
        if (result && isDeleteFile){
            RecordFileCleaner.deleteRecordFiles(recordInfo);
        }
        return result;
    }

    /**
     * 插入FileInfo
     */
    public boolean insertFileInfo(FileInfo fileInfo) {
        if (null == fileInfo) {
            AppLogger.debug(TAG, "insert FileInfo is Empty");
            return false;
        }
        RecordInfoManager infoManager = RecordInfoManager.getInstance();
        // The FileInfo is converted to a RecordInfo first, so the stored row carries only what the
        // converter maps.
        return infoManager.insertRecord(FileInfoConverter.toRecordInfo(fileInfo));
    }

    /**
     * Inserts each imported file; true only when the list is not empty and every insert succeeded.
     */
    public boolean importFiles(List<FileInfo> fileInfos) {
        // Starting from isEmpty makes an empty list return false, and &= does not short-circuit,
        // so every file is still inserted after a failure: three files with the second failing
        // give three attempts and false. A null list throws NullPointerException.
        boolean result = !fileInfos.isEmpty();
        for (FileInfo fileInfo : fileInfos) {
            result &= insertFileInfo(fileInfo);
        }
        return result;
    }

    /**
     * 插入RecordInfo
     */
    public boolean insertRecord(RecordInfo recordInfo) {
        if (null == recordInfo) {
            AppLogger.debug(TAG, "insert RecordInfo is Empty");
            return false;
        }
        RecordInfoManager infoManager = RecordInfoManager.getInstance();
        return infoManager.insertRecord(recordInfo);
    }

    /**
     * 插入A1的设备录音
     */
    public boolean insertA1Record(RecordInfo recordInfo){
        if (null == recordInfo) {
            AppLogger.debug(TAG, "insert FileInfo is Empty");
            return false;
        }
        WzhLog.e(TAG,recordInfo.toString());
        // The record must carry extra info with a file part, or this throws NullPointerException;
        // the file name, sn and sync status are copied onto the record before the insert.
        A1FileInfo a1FileInfo=recordInfo.getExtrainfo().getFile();
        recordInfo.setA1FileName(a1FileInfo.getFileName());
        recordInfo.setSn(a1FileInfo.getSn());
        recordInfo.setSynchronizeStatus(a1FileInfo.getSynchronizeStatus());
        WzhLog.e(TAG,recordInfo.toString()+"-----");
        RecordInfoManager infoManager = RecordInfoManager.getInstance();
        return infoManager.insertRecord(recordInfo);
    }

    /**
     * 查询RecordInfo列表
     */
    public List<RecordInfo> queryRecords(String key, String value) {
        return RecordInfoManager.getInstance().queryByRemarkName(key, value);
    }

    /**
     * 查询RecordInfo列表
     */
    public List<RecordInfo> queryRecordList(String value) {
        return RecordInfoManager.getInstance().queryByPathOrdered(value);
    }

    /**
     * 查询RecordInfo列表
     */
    public ArrayList<RecordInfo> queryRecordsWithLimit(String key, int value) {
        return (ArrayList<RecordInfo>) RecordInfoManager.getInstance().queryByRemarkNameAndType(key, value);
    }

    /**
     * 查询一个RecordInfo
     */
    public RecordInfo queryRecord(String key) {
        return RecordInfoManager.getInstance().queryByFileId(key);
    }

    /**
     * The stored row of the record with this fileId, or null.
     */
    public RecordInfo findByFileId(String fileId) {
        // Same lookup as queryRecord under a second name.
        return queryRecord(fileId);
    }

    /**
     * 根据fileId列表查询RecordInfo
     */
    public List<RecordInfo> queryRecordsByIds(List<String> keys) {
        return RecordInfoManager.getInstance().queryByFileIds(keys);
    }

    /**
     * 更改某个RecordInfo的字段
     */
    public boolean updateRecordInfo(RecordInfo recordInfo) {
        // Loads the stored row and copies only duration, size, start date, folder id and sync
        // status into it, so other fields of the argument are not saved; returns false when no row
        // has this fileId.
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(recordInfo.getFileId());

        if (info == null) return false;

        info.setDuration(recordInfo.getDuration());
        info.setSize(recordInfo.getSize());
        info.setStartDate(recordInfo.getStartDate());
        info.setFolderId(recordInfo.getFolderId());
        // The sync status comes from the argument's extra info file part, which must be non-null.
        info.setSynchronizeStatus(recordInfo.getExtrainfo().getFile().getSynchronizeStatus());
        return RecordInfoManager.getInstance().saveRecord(info);
    }

    /**
     * 更新Record的时长、状态
     */
    public void updateDuration(String fileId, int duration) {
        // Two separate column writes whose results are ignored; status is set to "1" even if the
        // duration write failed.
        updateColumn(fileId,"duration",duration);
        updateColumn(fileId,"status", "1");
    }

    /**
     * 更新RecordInfo所对应服务器的文件识别id
     */
    public boolean updateWebFileId(String fileId, String webid) {
        // The "audio_extra2" alias is mapped to the WebFileId column in updateColumn.
        return updateColumn(fileId, "audio_extra2", webid);
    }

    /**
     * 更新热词
     */
    public boolean updateHotWord(String fileId, String hotWord) {
        return RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.HotWord.columnName, hotWord);
    }

    /**
     * 更新RecordInfo所在的列数据，key为已知别名时转换为对应的列名
     */
    public boolean updateColumn(String fileId, String key, Object value) {
        // Known aliases become DAO column names; any other key is passed through as the column
        // name itself, so it must already be a real column.
        switch (key) {
            case "remark_name":
                key = RecordInfoDao.Properties.RemarkName.columnName;
                break;
            case "path":
                key = RecordInfoDao.Properties.Path.columnName;
                break;
            case "status":
                key = RecordInfoDao.Properties.Status.columnName;
                break;
            case "audio_extra2":
                key = RecordInfoDao.Properties.WebFileId.columnName;
                break;
            case "duration":
                key = RecordInfoDao.Properties.Duration.columnName;
                break;
            default:
                break;
        }
        return RecordInfoManager.getInstance().updateColumn(fileId, key, value);
    }

    /**
     * 更新RecordInfo记录
     */
    public boolean updateRecord(RecordInfo recordInfo) {
        return RecordInfoManager.getInstance().saveRecord(recordInfo);
    }


    /**
     * 更新RecordInfo的云端id和同步状态
     */
    public boolean updateCloudState(String fileId, String cloudid, String cloudPath, int state){
        // Only cloud id and state change; the state int is stored as its decimal string, so 2
        // becomes "2".
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(fileId);
        if (info != null) {
            info.setCloudId(cloudid);
            info.setCloudState(state+"");
            return RecordInfoManager.getInstance().saveRecord(info);
        }
        // A missing row counts as success.
        return true;
    }

    /**
     * orderid为空时清除订单信息，否则只更新订单id
     */
    public boolean clearOrderInfo(String fileId, String webid, String orderid){
        // An empty or null order id resets all order fields on the stored row and sets the order
        // type to "1"; a non-empty one writes only the order id column.
        if (TextUtils.isEmpty(orderid)) {
            RecordInfo info = RecordInfoManager.getInstance().queryByFileId(fileId);
            if (info != null) {
                info.setOrderId("");
                info.setWebFileId("");
                info.setOrderType("1");
                info.setOrderState("");
                info.setAutoTranStatus("");
                info.setSupportReTrans(false);
                info.setAutoTranStatus("");
                info.setCreate_order_body("");
                info.setManual_transcript_tag("");
                info.setStartOrderTime("");
                return RecordInfoManager.getInstance().saveRecord(info);
            }
        }else {
            return RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.OrderId.columnName, orderid);
        }
        // As in updateCloudState, a missing stored row still returns true.
        return true;
    }

    public boolean updateOrderType(String fileId, String orderType) {
        // Writes the order type column directly, without first loading the row here.
        return RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.OrderType.columnName, orderType);

    }

}
