package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class MeettingVo implements Serializable {

    private List<Object> files;

    private String meetingName;

    public List<Object> getFiles() {
        return files;
    }

    public String getMeetingName() {
        return meetingName;
    }
}
