package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class MeetingSysConfig2Entity implements Serializable {

    private String biz;

    public String getBiz() {
        return biz;
    }
}
