/*
 * Copies an imported file's fields into a new RecordInfo, one setter per field, with no checks or
 * conversions.
 */
package app.convert;

import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;

/**
 * Turns an imported file into the record row the file list keeps for it.
 */
public class FileInfoConverter {

    public static RecordInfo toRecordInfo(FileInfo fileInfo) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setFileId(fileInfo.getFileId());
        // Fields are renamed on the way: title becomes remark name, the modified date becomes the
        // start date, account info becomes user id.
        recordInfo.setRemarkName(fileInfo.getTitle());
        recordInfo.setFileType(fileInfo.getAudioType());
        recordInfo.setPath(fileInfo.getFilePath());
        recordInfo.setDuration(fileInfo.getDuration());
        recordInfo.setSize(fileInfo.getFileSize());
        recordInfo.setStartDate(fileInfo.getModifiedDate());
        recordInfo.setOrigin(fileInfo.getOrigin());
        recordInfo.setUserId(fileInfo.getAccountInfo());
        recordInfo.setOriginLan(fileInfo.getLanguage());
        return recordInfo;
    }
}
