package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class MeetingRecodRowEntity implements Serializable {

    private List<MeetingRecodRowEntity.RowsBean> rows;

    private List<MeetingRecodRowEntity.RowsBean> unread;

    private String total;

    private String deviceUrl;

    private String h5url;

    public List<MeetingRecodRowEntity.RowsBean> getRows() {
        return rows;
    }

    public List<MeetingRecodRowEntity.RowsBean> getUnread() {
        return unread;
    }

    public String getTotal() {
        return total;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getH5url() {
        return h5url;
    }

    public static class RowsBean implements Serializable {

    }
}
