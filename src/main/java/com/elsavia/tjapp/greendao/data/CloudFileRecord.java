/*
 * Holds the cloud state of one file for a user. The cloud file id, a status and an order id are
 * kept as flat fields, and the CloudInfo and OrderInfo objects are built from them on first get
 * and then cached. The change methods act only when the user id is non-empty, and they return this
 * so calls can be chained. The flat fields and the cached objects are written by different
 * methods, so each method's comment says which side it touches.
 */
package com.elsavia.tjapp.greendao.data;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.base.CloudInfo;
import com.elsavia.tjapp.entity.base.OrderInfo;

import java.io.Serializable;

/**
 * 文件云端状态条目
 */
public class CloudFileRecord implements Serializable {

    private static final long serialVersionUID = -5686722209749037987L;

    Long id;

    private String fileId;

    private String userId;

    private String cloudFileId;

    private CloudInfo cloudInfo;

    private OrderInfo orderInfo;

    private int status;

    private String orderId;

    public CloudFileRecord(Long id, String fileId, String userId, String cloudFileId, int status, String orderId) {
        this.id = id;
        this.fileId = fileId;
        this.userId = userId;
        this.cloudFileId = cloudFileId;
        this.status = status;
        this.orderId = orderId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Updates only the flat fields; a CloudInfo already built by getCloudInfo keeps its old
     * values.
     */
    public CloudFileRecord changeCloudStatus(String userId, String cloudFileId, int status) {
        if (!TextUtils.isEmpty(userId)){
            this.userId = userId;
            this.cloudFileId = cloudFileId;
            this.status = status;
        }
        return this;
    }

    /**
     * Writes into the OrderInfo object, creating it if needed, but leaves the flat orderId and
     * userId fields unchanged.
     */
    public CloudFileRecord changeOrderid(String userId, String orderId) {
        if (!TextUtils.isEmpty(userId)) {
            if (null == orderInfo) {
                orderInfo = new OrderInfo();
            }
            orderInfo.setOrderid(orderId);
            orderInfo.setUserid(userId);
        }
        return this;
    }

    public CloudFileRecord changeWebFileid(String useid, String webfileid) {
        if (!TextUtils.isEmpty(useid)) {
            // The existing CloudInfo is kept when it belongs to the same user. For another user,
            // or when there is none yet, a new one replaces it.
            if (null != cloudInfo && cloudInfo.getUseid().equals(useid)) {
                cloudInfo.setWebfileid(webfileid);
            } else {
                CloudInfo cloudInfo = new CloudInfo();
                cloudInfo.setWebfileid(webfileid);
                cloudInfo.setUseid(useid);
                this.cloudInfo = cloudInfo;
            }
        }
        return this;
    }

    public String getCloudFileId() {
        return this.cloudFileId;
    }

    public CloudInfo getCloudInfo() {
        // Built only when cloudFileId is non-empty; until then null is returned. Once built, later
        // changes to the flat fields do not reach it.
        if (null == cloudInfo && !TextUtils.isEmpty(cloudFileId)) {
            cloudInfo = new CloudInfo();
            cloudInfo.setWebfileid(cloudFileId);
            cloudInfo.setUseid(userId);
            cloudInfo.setStatus(status);
        }
        return cloudInfo;
    }

    public String getFileId() {
        return this.fileId;
    }

    public Long getId() {
        return this.id;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public OrderInfo getOrderInfo() {
        // Unlike getCloudInfo, this one is built on the first call in every case, even when
        // orderId is null.
        if (null == orderInfo) {
            orderInfo = new OrderInfo();
            orderInfo.setOrderid(orderId);
            orderInfo.setUserid(userId);
        }
        return orderInfo;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public void setCloudInfo(CloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Copies the order and user ids back into the flat fields, so the argument must not be null.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        this.orderId = orderInfo.getOrderid();
        this.userId = orderInfo.getUserid();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public CloudFileRecord clone() {
        // Copies only the flat fields. The copy's id, CloudInfo and OrderInfo stay unset, so it
        // rebuilds its info objects from the copied fields on first get.
        CloudFileRecord record = new CloudFileRecord();
        record.setFileId(this.fileId);
        record.setUserId(this.userId);
        record.setCloudFileId(this.cloudFileId);
        record.setStatus(this.status);
        record.setOrderId(this.orderId);
        return record;
    }

    public CloudFileRecord() {
    }

}
