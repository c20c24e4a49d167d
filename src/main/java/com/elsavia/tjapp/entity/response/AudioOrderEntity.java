/*
 * Describes an order result: whether it succeeded, the order id, whether it fell in working hours,
 * its type, whether it is free and the audios it contains. The type field is public and also has
 * accessors.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单实体类.
 */
public class AudioOrderEntity implements Serializable {
    private boolean success;
    private String orderId;
    /**
     * 是否是工作时间。
     */
    private boolean workTime;

    /**
     * Stays null until setAudioInfos is called, so getAudioInfos can return null.
     */
    private ArrayList<AudioInfo> audioInfos = null;
    public String type;
    private boolean freeOrder;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this entity.
     */
    public ArrayList<AudioInfo> getAudioInfos() {
        return audioInfos;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public boolean isFreeOrder() {
        return freeOrder;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isWorkTime() {
        return workTime;
    }

    public void setAudioInfos(ArrayList<AudioInfo> audioInfos) {
        this.audioInfos = audioInfos;
    }

    public void setFreeOrder(boolean freeOrder) {
        this.freeOrder = freeOrder;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWorkTime(boolean workTime) {
        this.workTime = workTime;
    }
}
