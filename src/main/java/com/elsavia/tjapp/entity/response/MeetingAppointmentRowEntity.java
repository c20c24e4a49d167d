package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class MeetingAppointmentRowEntity implements Serializable {

    private List<MeetingAppointmentRowEntity.RowsBean> rows;

    private int total;

    public List<MeetingAppointmentRowEntity.RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /** An appointment row has the same fields as a meeting record row. */
    public static class RowsBean extends MeetingRecodRowEntity.RowsBean {
    }
}
