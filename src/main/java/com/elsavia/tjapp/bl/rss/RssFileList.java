/*
 * Serializable model for a list of RSS audio files, each with a cover link, name, file link,
 * duration and size. PodcastRssAdapter reads these items and shows a zero duration or size as --.
 */
package com.elsavia.tjapp.bl.rss;

import java.io.Serializable;
import java.util.List;

/**
 * RSS 音频文件列表响应对象
 */
public class RssFileList implements Serializable {

    /**
     * This stays null until setFileList is called.
     */
    private List<RssFileItem> fileList;

    public List<RssFileItem> getFileList() {
        return fileList;
    }

    public void setFileList(List<RssFileItem> fileList) {
        this.fileList = fileList;
    }

    /**
     * RSS 单条文件信息
     */

    public static class RssFileItem implements Serializable {

        private String coverImageLink;
        /**
         * The value is passed unchanged to DateFormatUtils.formatShortDurationSafe when displayed;
         * zero is shown as --.
         */
        private long fileDuration;
        private String fileLink;
        private String fileName;
        /**
         * The value is passed unchanged to StorageUtils.formatFileSize; zero is displayed as --.
         */
        private long fileSize;

        public String getCoverImageLink() {
            return coverImageLink;
        }

        public long getFileDuration() {
            return fileDuration;
        }

        public String getFileLink() {
            return fileLink;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }


        public void setCoverImageLink(String coverImageLink) {
            this.coverImageLink = coverImageLink;
        }

        public void setFileDuration(long fileDuration) {
            this.fileDuration = fileDuration;
        }

        public void setFileLink(String fileLink) {
            this.fileLink = fileLink;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }
}
