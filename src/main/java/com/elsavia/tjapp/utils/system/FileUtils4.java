/*
 * Helpers for the app's audio storage tree and for describing single files. Paths are built the
 * same way: AppConfig.getTransAudioPath() followed by the creator id, then the audio or file id,
 * each ending in File.separator, so makeDirectories, deleteFolder, getFirstFileIn,
 * getRecordCacheDir and isDirExists share one folder layout. Storage state comes from Environment,
 * cache and root paths are delegated to StorageUtils, and buildFileInfo turns a path into a
 * FileInfo. Only static fields are kept.
 */
package com.elsavia.tjapp.utils.system;

import log.AppLogger;
import android.os.Environment;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.request.FileInfo;
import com.elsavia.tjapp.utils.CollectionUtils;

import java.io.File;
import java.util.HashSet;


/**
 * Utility methods related to files
 */
public class FileUtils4 {

    /**
     * Document mime-types - MS-Office, pdf etc.
     */
    public static HashSet<String> documentMimeTypes = new HashSet<String>() {
        {
            // Filled by an instance initializer inside an anonymous HashSet subclass; the set is
            // public and static, so callers can still change it.
            add("text/plain");              // text
            add("text/html");               // htm
            add("application/vnd.ms-powerpoint");
            add("application/pdf");
            add("application/msword");
            add("application/vnd.ms-excel");
            add("application/vnd.ms-excel");
        }
    };

    /**
     * Zip file mime-type
     */
    public static String zipMimeType = "application/zip";

    private static String[] cacheDirNames = new String[]{
            "miren_browser/imagecaches"
    };

    /**
     * 内部--判断存储卡是否可用
     *
     * @return true可用，false不可用
     */
    public static boolean isExternalStorageMounted() {
        // State starts as null, so if getExternalStorageState throws, the error is logged and the
        // method reports not mounted instead of propagating.
        String sDStateString = null;
        try {
            sDStateString = Environment.getExternalStorageState();
        } catch (Exception e) {
            AppLogger.error("SDCardHelper", "", e);
        }
        // 判断SD卡是否存在，并且是否具有读写权限
        if (Environment.MEDIA_MOUNTED.equals(sDStateString)) {
            return true;
        }
        return false;
    }

    /**
     * 创建本地存储目录
     *
     * @param creatorId 创建者ID
     * @param audioId   音频ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static void makeDirectories(String creatorId, String audioId, String startTime, String endTime) {

        String folderDir = AppConfig.getTransAudioPath() + creatorId + File.separator;
        String rootDir = AppConfig.getTransAudioPath() + creatorId + File.separator + audioId + File.separator;
        // For creatorId "c1", audioId "a9", startTime "0" and endTime "30" the target is
        // <base>c1/a9/0-30/; mkdirs also creates any missing parent folders.
        String targetDir = AppConfig.getTransAudioPath() + creatorId + File.separator + audioId + File.separator + startTime + "-" + endTime + File.separator;

        File folder = new File(folderDir);
        if (folder.exists() && folder.isDirectory()) {
            File root = new File(rootDir);
            if (root.exists() && root.isDirectory()) {

            } else {
                File localfile = new File(targetDir);
                localfile.mkdirs();
            }

        } else {
            // When the creator folder is missing, one mkdirs call builds the creator, audio and
            // range folders together.
            File localfile = new File(targetDir);
            localfile.mkdirs();
        }
    }

    /**
     * 删除文件夹
     *
     * @param creatorId 创建者ID
     * @param audioId   源音频ID
     */
    public static boolean deleteFolder(String creatorId, String audioId) {

        String rootDir = AppConfig.getTransAudioPath() + creatorId + File.separator;
        File root = new File(rootDir);
        boolean deletSuccess = false;
        // The whole creator folder goes, with every audio folder in it; the result reports only
        // that the folder existed, not that each delete succeeded.
        if (root.exists() && root.isDirectory()) {
            deleteRecursively(root);
            deletSuccess = true;
        } else {
            deletSuccess = false;
        }

        return deletSuccess;
    }

    /**
     * Depth first: children are removed before their parent because File.delete cannot remove a
     * non-empty directory.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * 获取应用的sd卡缓存路径
     */
    public static String getCachePath() {
        return StorageUtils.getCacheDir();
    }

    /**
     * 获取文件目录
     *
     * @param srcFilespath
     * @return 如果有文件夹，则取第一个
     */
    public static File getFirstFileIn(String creatorId, String srcFilespath) {

        String rootDir = AppConfig.getTransAudioPath() + creatorId + File.separator + srcFilespath;
        File root = new File(rootDir);
        // Returns null when the folder is missing; otherwise the first entry in listFiles order,
        // which the platform does not sort, or the folder itself when it is empty or cannot be
        // listed.
        if (isDirExists(creatorId, srcFilespath)) {
            File[] childFile = root.listFiles();
            if (childFile != null && childFile.length > 0) {
                AppLogger.debug("当前有几个文件", "---" + childFile.length);
                root = childFile[0];
            }
        } else {
            root = null;
        }

        return root;
    }

    /**
     * Returns null for a path that does not exist; otherwise copies the File's flags, size and
     * timestamp, and marks fileType 1 as "audio" and any other value as "file".
     */
    public static FileInfo buildFileInfo(String path, int fileType) {
        File document = new File(path);
        if (!document.exists()) {
            return null;
        }
        FileInfo mustFile = new FileInfo();
        String _name = document.getName();
        mustFile.setCanRead(document.canRead());
        mustFile.setCanWrite(document.canWrite());
        mustFile.setHidden(document.isHidden());
        mustFile.setFileName(_name);
        mustFile.setModifiedDate(document.lastModified());
        mustFile.setDir(document.isDirectory());
        mustFile.setFilePath(path);
        mustFile.setFileSize(document.length());
        mustFile.setFiletype(fileType == 1 ? "audio" : "file");
        mustFile.setOrigin(Integer.valueOf("2"));

        // Only files whose name contains a dot and does not end in one get a type and title:
        // "666.mp4" gives "mp4" and "666", "a.b.mp3" gives "mp3" and "a.b"; directories and
        // dotless names leave both unset.
        if (document.isFile() && _name.contains(".") && !_name.trim().endsWith(".")) {
            String[] split = document.getName().split("\\.");
            if (!CollectionUtils.isArrayEmpty(split)) {
                String f_postfix = split[split.length - 1];//截取后缀
                if (!StringUtils2.isBlank(f_postfix)) {
                    mustFile.setAudioType(f_postfix);
                    mustFile.setTitle(_name.substring(0, _name.length() - (f_postfix.length() + 1)));//标题; "666.mp4"--》666
                }
            }
        }
        return mustFile;
    }

    //存放音频的文件夹的路径
    public static String getRootPath() {
        return StorageUtils.getRootDir();
    }

    /**
     * The record's folder under the creator's folder, as isDirExists checks it; created when
     * missing, so callers can write cache files into it.
     */
    public static File getRecordCacheDir(String fileId, String creatorId) {
        File dir = new File(AppConfig.getTransAudioPath() + creatorId + File.separator + fileId + File.separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    //判断指定目录文件夹是否存在
    public static boolean isDirExists(String creatorId, String fileId) {
        // The trailing separator does not change the check; getFirstFileIn passes a path segment
        // here as fileId and resolves the same folder.
        String dirDir = AppConfig.getTransAudioPath() + creatorId + File.separator + fileId + File.separator;
        File dir = new File(dirDir);
        return dir.exists() && dir.isDirectory();
    }

    public static boolean isStorageReady() {
        boolean storageReady = false;
        // Unlike isExternalStorageMounted, an exception from getExternalStorageState is not caught
        // here.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            storageReady = true;
        }

        return storageReady;
    }
}
