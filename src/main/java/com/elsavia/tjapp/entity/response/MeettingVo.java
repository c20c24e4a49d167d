/*
 * Holds a meeting name and its file list; each file is known only by its id.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class MeettingVo implements Serializable {

    /**
     * Null unless filled, because no empty default list is set.
     */
    private List<MeetingFileBean> files;

    private String meetingName;

    public List<MeetingFileBean> getFiles() {
        return files;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public static class MeetingFileBean implements Serializable {

        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}
