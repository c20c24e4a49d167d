package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class QuotaEntity implements Serializable {

    private String expireTime;

    private String channel;

    private String cardNo;

    private long quotaId;

    private String description;

    private String name;

    private String quotaType;

    private double accumulateUsedQuantity;

    private double remainQuantity;

    private String discount;

    private int quotaFrom;

    private int useType;

    private boolean willExpire;

    private long id;

    private boolean kingCard;

    private boolean userRights;

    private String cardUseDesc;

    private boolean valid;

    private String type;

    private boolean selected;

    private String beginTime;

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public long getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(long quotaId) {
        this.quotaId = quotaId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(String quotaType) {
        this.quotaType = quotaType;
    }

    public void setAccumulateUsedQuantity(double accumulateUsedQuantity) {
        this.accumulateUsedQuantity = accumulateUsedQuantity;
    }

    public double getRemainQuantity() {
        return remainQuantity;
    }

    public void setRemainQuantity(double remainQuantity) {
        this.remainQuantity = remainQuantity;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getQuotaFrom() {
        return quotaFrom;
    }

    public void setQuotaFrom(int quotaFrom) {
        this.quotaFrom = quotaFrom;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public void setWillExpire(boolean willExpire) {
        this.willExpire = willExpire;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isKingCard() {
        return kingCard;
    }

    public void setKingCard(boolean kingCard) {
        this.kingCard = kingCard;
    }

    public boolean isUserRights() {
        return userRights;
    }

    public void setCardUseDesc(String cardUseDesc) {
        this.cardUseDesc = cardUseDesc;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    // TODO-SUPER ["CardEntity"]
}
