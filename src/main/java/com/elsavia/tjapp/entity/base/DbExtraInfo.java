/*
 * Bundles extra data kept with a database record: cloud entries and order entries, each keyed by a
 * user id, plus A1 file details. changeCloudStatus and changeOrderid each add or update an entry.
 * They create the list on first use, update the first entry whose id matches or otherwise append a
 * new one, and return this so calls can be chained. getCloudInfo looks up a cloud entry with a
 * trimmed comparison. toString writes the whole object, including both lists and the file, as
 * JSON.
 */
package com.elsavia.tjapp.entity.base;

import android.text.TextUtils;

import com.elsavia.tjapp.utils.system.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.parse.JsonUtils;

public class DbExtraInfo implements Serializable {

    private static final long serialVersionUID = -2565453349241057301L;
    /**
     * Each key equals the name of a field in this class: orders and cloudInfos.
     */
    public static final String KEY_ORDERS = "orders";
    public static final String KEY_CLOUDS = "cloudInfos";

    /**
     * 云端相关信息
     */
    private List<CloudInfo> cloudInfos;

    /**
     * 与订单相关信息
     */
    private List<OrderInfo> orders;

    /**
     * A1文件相关信息
     */
    private A1FileInfo file;

    /**
     * A null or empty useid leaves everything unchanged, and the list is not even created. Null
     * entries are skipped. The match uses exact equals, unlike the trimmed match in getCloudInfo,
     * so "u1 " and "u1" become two separate entries. On a match only status changes. webfileid is
     * stored only when a new entry is appended.
     */
    public DbExtraInfo changeCloudStatus(String useid, String webfileid, int status) {
        if (!TextUtils.isEmpty(useid)) {
            if (cloudInfos == null) {
                cloudInfos = new ArrayList<>();
            }
            boolean isNew = true;
            for (int i = 0; i < cloudInfos.size(); i++) {
                CloudInfo orderInfo = cloudInfos.get(i);
                if (orderInfo == null) {
                    continue;
                }
                if (orderInfo.getUseid().equals(useid)) {
                    orderInfo.setStatus(status);
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                CloudInfo orderInfo = new CloudInfo();
                orderInfo.setStatus(status);
                orderInfo.setUseid(useid);
                orderInfo.setWebfileid(webfileid);
                cloudInfos.add(orderInfo);
            }

        }
        return this;
    }

    /**
     * Works the same way as changeCloudStatus, but for orders. An entry whose userid equals useid
     * gets the new orderid; otherwise an OrderInfo holding both values is appended. An empty useid
     * leaves orders as it is, even when it is null.
     */
    public DbExtraInfo changeOrderid(String useid, String orderid) {
        if (!TextUtils.isEmpty(useid)) {
            if (orders == null) {
                orders = new ArrayList<>();
            }
            boolean isNew = true;
            for (int i = 0; i < orders.size(); i++) {
                OrderInfo orderInfo = orders.get(i);
                if (orderInfo == null) {
                    continue;
                }
                if (orderInfo.getUserid().equals(useid)) {
                    orderInfo.setOrderid(orderid);
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderid(orderid);
                orderInfo.setUserid(useid);
                orders.add(orderInfo);
            }

        }
        return this;

    }

    /**
     * Returns the first non-null entry that StringUtils2.isEqualTrimmed reports as equal to useid.
     * Returns null when the list is null or no entry matches.
     */
    public CloudInfo getCloudInfo(String useid) {
        if (cloudInfos != null) {
            for (CloudInfo info : cloudInfos) {
                if (info == null) {
                    continue;
                }
                if (StringUtils2.isEqualTrimmed(useid,info.getUseid())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns the field itself, so a caller that adds to or removes from this list changes this
     * object too.
     */
    public List<CloudInfo> getCloudInfos() {
        return cloudInfos;
    }

    public A1FileInfo getFile() {
        return file;
    }

    public List<OrderInfo> getOrders() {
        return orders;
    }

    public void setCloudInfos(List<CloudInfo> cloudInfos) {
        this.cloudInfos = cloudInfos;
    }

    public void setFile(A1FileInfo file) {
        this.file = file;
    }

    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
    }


    @Override
    public String toString() {
        // The JSON text comes from JsonUtils and holds every field, so its size grows with both
        // lists.
        return JsonUtils.toJson(this);
    }
}
