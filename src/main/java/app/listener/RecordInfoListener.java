package app.listener;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.List;

/**
 * file录音文件数据库监听
 */

public interface RecordInfoListener {

    /**
     * 录音文件插入数据库
     * @param recordInfo
     */
    void onRecordInserted(RecordInfo recordInfo);

    /**
     * 录音文件更新数据库
     * @param recordInfo
     */
    void onRecordUpdated(RecordInfo recordInfo);

    /**
     * 录音文件从数据库删除
     * @param recordInfo
     */
    void onRecordDeleted(RecordInfo recordInfo);

    /**
     * 全部录音文件从数据库删除
     */
    void onRecordsCleared();

    /**
     * 全部录音文件从数据库查询
     * @param recordInfoList
     */
    void onRecordsLoaded(List<RecordInfo> recordInfoList);

    /**
     * 录音文件更改选中状态
     * @param recordInfo
     */
    void onRecordSelected(RecordInfo recordInfo);
}
