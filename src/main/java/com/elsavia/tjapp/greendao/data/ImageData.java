/*
 * A stored image entry with local and server file ids, pixel size, a timestamp and a file path.
 * The path is stored as given and rewritten on every read. getImagePath returns it unchanged when
 * it already contains the current camera path, and otherwise swaps the old storage prefix for the
 * new one.
 */
package com.elsavia.tjapp.greendao.data;

import java.io.Serializable;

import app.storage.StorageUtils;

import com.elsavia.tjapp.config.AppConfig;

public class ImageData implements Serializable {

    private static final long serialVersionUID = -1637160411840973152L;

    private Long id;

    private String fileId; // 图片本身的ID

    private String serverFileId; // 服务器下发来的ID

    private String imagePath; // 路径

    private int imageW;

    private int imageH;

    private long timeStamp;;

    public ImageData(Long id, String fileId, String serverFileId, int imageW, int imageH, long timeStamp, String imagePath) {
        this.id = id;
        this.fileId = fileId;
        this.serverFileId = serverFileId;
        this.imageW = imageW;
        this.imageH = imageH;
        this.timeStamp = timeStamp;
        this.imagePath = imagePath;
    }

    /**
     * String.replace swaps every literal occurrence. For example, with old prefix /a and new
     * prefix /b, /a/img.jpg becomes /b/img.jpg; a path without the old prefix comes back
     * unchanged.
     */
    private String replacePathPrefix(String oldPath) {
        final String oldPrefix = StorageUtils.getOldPathPrefix();
        final String newPrefix = StorageUtils.getNewPathPrefix();
        return oldPath.replace(oldPrefix, newPrefix);
    }

    public String getFileId() {
        return this.fileId;
    }

    public Long getId() {
        return this.id;
    }

    public int getImageH() {
        return this.imageH;
    }

    public String getImagePath() {
        final String newPrefix = AppConfig.getCameraPath();
        // Throws if imagePath is null. The rewrite never changes the stored field, so it is
        // repeated on every call.
        if (imagePath.contains(newPrefix)) {
            return imagePath;
        }
        return replacePathPrefix(imagePath);
    }

    public int getImageW() {
        return this.imageW;
    }

    public String getServerFileId() {
        return this.serverFileId;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageH(int imageH) {
        this.imageH = imageH;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageW(int imageW) {
        this.imageW = imageW;
    }

    public void setServerFileId(String serverFileId) {
        this.serverFileId = serverFileId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public ImageData() {
    }

}
