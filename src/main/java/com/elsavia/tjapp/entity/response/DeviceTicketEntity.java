package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class DeviceTicketEntity implements Serializable {

    private List<TicketBean> data;

    private int pageNo;

    private String totalCount;

    public List<TicketBean> getData() {
        return data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public static class DataBean implements Serializable {

    }

    public static class TicketBean implements Serializable {

    }
}
