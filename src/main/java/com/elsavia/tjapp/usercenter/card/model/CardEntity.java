/*
 * Carries one card or quota record, serialized whole, with plain accessors for nearly every field.
 * A few members add logic. setQuotaType also writes type. The string type then decides which raw
 * fields feed the two derived amounts: "1" and "3" use used and remain, "2" uses moneyUsed and
 * moneyRemain. getAccumulateUsedQuantity and getRemainQuantity compute those amounts on first read
 * and keep them. isUserRights tests cardUseDesc against one fixed label.
 */
package com.elsavia.tjapp.usercenter.card.model;

import java.io.Serializable;

public class CardEntity implements Serializable {

    protected String description;
    protected String name;

    private int status;
    private String channel;
    private String score;

    private double remain;

    private boolean isChecked = false;
    private long id;
    private long userId;
    private double money;
    private double moneyUsed;
    private double quantity;
    private double moneyRemain;
    private String rightsType;
    private String beginTime;
    private String expireTime;
    /**
     * Set directly by setType or copied from setQuotaType; it selects the branch in
     * judgeAccumulateUsedQuantity and judgeRemainQuantity.
     */
    private String type;

    private boolean isValid;
    private String discount;
    private int quotaFrom;
    private String quotaGivingSchedule;
    private String cardNo;
    private boolean willExpire;
    private int cardType;

    private long quotaId;
    private String quotaType;
    private long remainFastTime;
    private long remainIdleTime;

    private boolean isKingCard = false;
    private boolean lordCardExpired = false;
    private boolean uselordCard;
    private int used;
    /**
     * Public like useType and cardUseDesc, so it can be changed without going through its setter.
     */
    public boolean durationUnlimited;//转写时长是否不限

    private double neededMoney;
    private double neededQuantity;
    public int useType;

    public String cardUseDesc;


    private double currentNeedQuantity;

    private boolean selected;

    public String getCardUseDesc() {
        return cardUseDesc;
    }

    public void setCardUseDesc(String cardUseDesc) {
        this.cardUseDesc = cardUseDesc;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public double getCurrentNeedQuantity() {
        return currentNeedQuantity;
    }

    public void setCurrentNeedQuantity(double currentNeedQuantity) {
        this.currentNeedQuantity = currentNeedQuantity;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public double getNeededMoney() {
        return neededMoney;
    }

    public void setNeededMoney(double neededMoney) {
        this.neededMoney = neededMoney;
    }

    public double getNeededQuantity() {
        return neededQuantity;
    }

    public void setNeededQuantity(double neededQuantity) {
        this.neededQuantity = neededQuantity;
    }

    public boolean isDurationUnlimited() {
        return durationUnlimited;
    }

    public void setDurationUnlimited(boolean durationUnlimited) {
        this.durationUnlimited = durationUnlimited;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public boolean isUselordCard() {
        return uselordCard;
    }

    public void setUselordCard(boolean uselordCard) {
        this.uselordCard = uselordCard;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isLordCardExpired() {
        return lordCardExpired;
    }

    public void setLordCardExpired(boolean lordCardExpired) {
        this.lordCardExpired = lordCardExpired;
    }

    public boolean isKingCard() {
        return isKingCard;
    }

    public void setKingCard(boolean kingCard) {
        isKingCard = kingCard;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getQuotaId() {
        return quotaId;
    }

    public void setQuotaId(long quotaId) {
        this.quotaId = quotaId;
    }

    public String getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(String quotaType) {
        this.quotaType = quotaType;
        // Keeps type in step with quotaType. A later setType call overrides it, and amounts
        // already cached are not recomputed.
        setType(quotaType);
    }

    public double getRemain() {
        return remain;
    }

    public void setRemain(double remain) {
        this.remain = remain;
    }

    /**
     * 总的使用量
     */
    public double getAccumulateUsedQuantity() {
        // Zero means "not computed yet", so a true total of 0, or a 0 passed to the setter, is
        // recomputed on every call. A non-zero value is kept even if type or the raw fields change
        // later. For example, type "2" with moneyUsed 12.5 caches 12.5.
        if (accumulateUsedQuantity == 0) {
            this.accumulateUsedQuantity = judgeAccumulateUsedQuantity();
        }
        return accumulateUsedQuantity;
    }

    public void setAccumulateUsedQuantity(double accumulateUsedQuantity) {
        this.accumulateUsedQuantity = accumulateUsedQuantity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after its accessors; the default 0 marks it as not yet derived.
     */
    private double accumulateUsedQuantity;

    /**
     * A null type or one other than "1", "2" or "3" yields 0. The int used is widened to double,
     * so 7 becomes 7.0.
     */
    private double judgeAccumulateUsedQuantity() {
        double currentQuantity = 0;
        if ("1".equals(type)) {
            currentQuantity = used;
        }
        if ("2".equals(type)) {
            currentQuantity = moneyUsed;
        }
        if ("3".equals(type)) {
            currentQuantity = used;
        }
        return currentQuantity;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getMoneyUsed() {
        return moneyUsed;
    }

    public void setMoneyUsed(double moneyUsed) {
        this.moneyUsed = moneyUsed;
    }

    public double getMoneyRemain() {
        return moneyRemain;
    }

    public void setMoneyRemain(double moneyRemain) {
        this.moneyRemain = moneyRemain;
    }

    /**
     * 当前可用总量
     */
    public double getRemainQuantity() {
        // Same zero-as-unset caching as getAccumulateUsedQuantity. For example, type "1" with
        // remain 30 returns 30, and that value is kept afterwards.
        if (remainQuantity == 0) {
            remainQuantity = judgeRemainQuantity();
        }
        return remainQuantity;
    }

    public void setRemainQuantity(double remainQuantity) {
        this.remainQuantity = remainQuantity;
    }

    private double remainQuantity;

    /**
     * An unknown or null type yields 0, so getRemainQuantity keeps recomputing on each call.
     */
    private double judgeRemainQuantity() {
        double currentQuantity = 0;
        if ("1".equals(type)) {
            currentQuantity = remain;
        }
        if ("2".equals(type)) {
            currentQuantity = moneyRemain;
        }
        if ("3".equals(type)) {
            currentQuantity = remain;
        }
        return currentQuantity;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscount() {
        return discount;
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

    public String getQuotaGivingSchedule() {
        return quotaGivingSchedule;
    }

    public void setQuotaGivingSchedule(String quotaGivingSchedule) {
        this.quotaGivingSchedule = quotaGivingSchedule;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean isWillExpire() {
        return willExpire;
    }

    public void setWillExpire(boolean willExpire) {
        this.willExpire = willExpire;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 时间权益剩余的极速时间
     */
    public long getRemainFastTime() {
        return remainFastTime;
    }

    public void setRemainFastTime(long remainFastTime) {
        this.remainFastTime = remainFastTime;
    }

    public long getRemainIdleTime() {
        return remainIdleTime;
    }

    public void setRemainIdleTime(long remainIdleTime) {
        this.remainIdleTime = remainIdleTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getRightsType() {
        return rightsType;
    }

    public void setRightsType(String rightsType) {
        this.rightsType = rightsType;
    }

    public boolean isUserRights(){
        // Exact, case-sensitive match. Written with the constant first so a null cardUseDesc gives
        // false instead of throwing.
        return "TranscriptRights".equals(cardUseDesc);
    }

}
