/*
 * Holds one usage record: money and quantity amounts, an order id and name, record/create/update
 * times, a numeric type, a duration, record and user ids, and a king-card flag. It is Serializable
 * and has only plain getter/setter pairs, so values are stored exactly as given, with no checks or
 * conversion. toString prints every field in declaration order.
 */
package com.elsavia.tjapp.usercenter.card.model;

import java.io.Serializable;

public class UsageRecordEntity implements Serializable {

    private double money;
    private String orderId;
    private String orderName;
    private double quantity;
    private String recordTime;
    /**
     * An int here, unlike the string type in CardEntity; this class does not define what the
     * numbers mean.
     */
    private int type;
    /**
     * Stored as a raw long; no unit is applied here.
     */
    private long duration;
    private String createTime;
    private String updateTime;
    private long id;
    private long userId;
    /**
     * The accessors are isKingCard/setKingCard, so JavaBeans-style tools see a property named
     * kingCard while the field itself is named isKingCard.
     */
    private boolean isKingCard;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isKingCard() {
        return isKingCard;
    }

    public void setKingCard(boolean kingCard) {
        isKingCard = kingCard;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers printed raw. For example, money 2.0
        // with orderId "A1" begins UsageRecordEntity{money=2.0, orderId='A1', … and a null string
        // prints as 'null'.
        return "UsageRecordEntity{" +
                "money=" + money +
                ", orderId='" + orderId + '\'' +
                ", orderName='" + orderName + '\'' +
                ", quantity=" + quantity +
                ", recordTime='" + recordTime + '\'' +
                ", type=" + type +
                ", duration=" + duration +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", id=" + id +
                ", userId=" + userId +
                ", isKingCard=" + isKingCard +
                '}';
    }
}
