package com.elsavia.tjapp.tellador.entity;

import com.elsavia.tjapp.ble.entity.BaseBean;

import java.util.List;

/**
 * One page of track events read from the pen (A1GetTrackExecutor asks for 10 at a time).
 */
public class A1TrackData extends BaseBean {
    private List<TrackBean> track;

    public List<TrackBean> getTrack() {
        return track;
    }

    public void setTrack(List<TrackBean> track) {
        this.track = track;
    }

    /**
     * One track event: its id, time and message.
     */
    public static class TrackBean {
        private String eventID;
        private String eventTime;
        private String msg;

        public String getEventID() {
            return eventID;
        }

        public void setEventID(String eventID) {
            this.eventID = eventID;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
