/*
 * Removes the files left on disk for one recording, then its cached AI results and init state
 * keyed by the first audio file id. deleteRecordFiles derives side-file names from the recording
 * path and the file id; deleteImages handles a record's pictures separately.
 */
package record;

import android.text.TextUtils;

import app.beldavo.AiResultCache;
import app.beldavo.InitStateStore;
import app.cache.PictureDataManager;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.data.ImageData;
import com.elsavia.tjapp.utils.system.FileUtils3;
import log.AppLogger;

import java.io.File;

public class RecordFileCleaner {
    /**
     * Both removals share one try, so a failure in the first skips the second; the error is logged
     * and not rethrown to callers.
     */
    private static void deleteAiResultCache(RecordInfo recordInfo) {
        String firstAudioFileId = recordInfo.getFirstAudioFileId();
        if (TextUtils.isEmpty(firstAudioFileId)) {
            return;
        }
        try {
            AiResultCache.forCurrentUser().removeAll(firstAudioFileId);
            InitStateStore.open().remove(firstAudioFileId);
        } catch (Exception e) {
            AppLogger.error("", "delete ai result cache failed, audioId=" + firstAudioFileId, e);
        }
    }

    public static void deleteRecordFiles(RecordInfo recordInfo) {
        if (recordInfo == null) {
            AppLogger.debug("", "deleteRecordFile null");
            return;
        }
        // Without a path only the cache entries are removed.
        if (recordInfo.getPath() == null) {
            deleteAiResultCache(recordInfo);
            AppLogger.debug("", "deleteRecordFile null");
            return;
        }
        String path = recordInfo.getPath();
        FileUtils3.deleteFile(path);
        FileUtils3.deleteFile(path + ".wav");
        if (TextUtils.isEmpty(path)) {
            deleteAiResultCache(recordInfo);
            return;
        }
        // Any path containing lyb takes the .lyb substitution, otherwise .wav. Example: /r/a.wav
        // gives /r/a.txt and /r/a_new.txt.
        if (path.contains("lyb")) {
            String txtPath = path.replace(".lyb", ".txt");
            String newTxtPath = path.replace(".lyb", "_new.txt");
            FileUtils3.deleteFile(txtPath);
            FileUtils3.deleteFile(newTxtPath);
        } else {
            String txtPath = path.replace(".wav", ".txt");
            String newTxtPath = path.replace(".wav", "_new.txt");
            FileUtils3.deleteFile(txtPath);
            FileUtils3.deleteFile(newTxtPath);
        }
        // These side files are keyed by file id in the recorder directory, not beside the
        // recording.
        String recorderPath = AppConfig.getRecorderPath('0');
        FileUtils3.deleteFile(recorderPath + recordInfo.getFileId() + "_point.txt");
        FileUtils3.deleteFile(recorderPath + recordInfo.getFileId() + "_note.txt");
        FileUtils3.deleteFile(recorderPath + recordInfo.getFileId() + "_ring_mark.bin");
        // For origin 16 a ring mark beside the recording is removed too, and the parent directory
        // is deleted only when listFiles returns an empty array.
        if (recordInfo.getOrigin() == Integer.parseInt("16")) {
            File parentFile = new File(path).getParentFile();
            if (parentFile != null) {
                FileUtils3.deleteFile(new File(parentFile, recordInfo.getFileId() + "_ring_mark.bin").getAbsolutePath());
                File[] files = parentFile.listFiles();
                if (files != null && files.length == 0) {
                    parentFile.delete();
                }
            }
        }
        deleteAiResultCache(recordInfo);
    }

    /**
     * Deletes each image file returned for the record; nothing else is done with the entries.
     */
    public static void deleteImages(String recordId) {
        for (ImageData imageData : PictureDataManager.getInstance().queryPictures(recordId)) {
            FileUtils3.deleteFile(imageData.getImagePath());
        }
    }
}
