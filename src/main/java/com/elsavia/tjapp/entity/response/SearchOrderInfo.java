/*
 * Holds one order as returned by an order search: its ids, names, status, money amounts kept as
 * Strings, a number of long time values, and int and boolean flags. There is no logic, only fields
 * and accessors, so each getter returns its field unchanged and null for any object field never
 * set.
 */
package com.elsavia.tjapp.entity.response;

/**
 * <p>
 * 搜索订单的实体类
 *
 */

public class SearchOrderInfo extends BaseEntity {

    private String orderId;
    private String orderName;
    private String type;
    /**
     * Like the other long time fields, paidTime gets no unit or epoch from this class; it is
     * stored as given.
     */
    private long paidTime;
    private String orderStatus;//状态码
    private String accuracy;//准确率
    private long estimateTime;
    private long completeTime;
    private int outputType;
    /**
     * The accessors are isShow and setShow, so under JavaBeans naming the property is show, not
     * isShow.
     */
    private boolean isShow;
    private long expectedTime;
    private long establishTime;
    private int roleType;
    /**
     * Money values are kept as text, so callers must parse payMoney and originalPrice before any
     * arithmetic, and parsing fails on text that is not a number.
     */
    private String payMoney;//订单金额
    private String originalPrice;//原始价格
    private String from;
    private int language;
    /**
     * A String even though its name reads like a flag, so callers compare its text, not a boolean.
     */
    private String isPayLock;
    private long createTime;
    /**
     * isIdleOrder and isCnEnMixed are ints, not booleans, so callers test them against numbers
     * this class does not define.
     */
    private int isIdleOrder;
    private int isCnEnMixed;
    /**
     * An int count of hours, kept separately from the String preExpectedDuration; the class does
     * not keep the two in step.
     */
    private int preExpectedHour;
    /**
     * The accessors are isWorkTime and setWorkTime, so under JavaBeans naming the property is
     * workTime.
     */
    private boolean isWorkTime;
    /**
     * Typed Object, so the shape of the timeline value is not fixed here and callers must check it
     * before use.
     */
    private Object needTimeLine;
    private boolean transToArtificial;// 是否转人工
    private String preExpectedDuration;//订单预估时长
    /**
     * A String, unlike the long createTime and paidTime, so it is not read as a number anywhere in
     * this class.
     */
    private String orderTime;


    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
    public String getPayMoney() {
        return payMoney;
    }

    public Object getNeedTimeLine() {
        return needTimeLine;
    }

    public void setNeedTimeLine(Object needTimeLine) {
        this.needTimeLine = needTimeLine;
    }

    public boolean isWorkTime() {
        return isWorkTime;
    }

    public void setWorkTime(boolean workTime) {
        isWorkTime = workTime;
    }

    /**
     * This setter comes far from its getter getRoleType, but together they form the one roleType
     * property.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getIsCnEnMixed() {
        return isCnEnMixed;
    }

    public void setIsCnEnMixed(int isCnEnMixed) {
        this.isCnEnMixed = isCnEnMixed;
    }

    public String getPreExpectedDuration() {
        return preExpectedDuration;
    }

    public void setPreExpectedDuration(String preExpectedDuration) {
        this.preExpectedDuration = preExpectedDuration;
    }

    public int getPreExpectedHour() {
        return preExpectedHour;
    }

    public void setPreExpectedHour(int preExpectedHour) {
        this.preExpectedHour = preExpectedHour;
    }

    public boolean isTransToArtificial() {
        return transToArtificial;
    }

    public void setTransToArtificial(boolean transToArtificial) {
        this.transToArtificial = transToArtificial;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getIsIdleOrder() {
        return isIdleOrder;
    }

    public void setIsIdleOrder(int isIdleOrder) {
        this.isIdleOrder = isIdleOrder;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public String getIsPayLock() {
        return isPayLock;
    }

    public void setIsPayLock(String isPayLock) {
        this.isPayLock = isPayLock;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public long getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(long estimateTime) {
        this.estimateTime = estimateTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public int getOutputType() {
        return outputType;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(long expectedTime) {
        this.expectedTime = expectedTime;
    }

    public long getEstablishTime() {
        return establishTime;
    }

    public void setEstablishTime(long establishTime) {
        this.establishTime = establishTime;
    }
}
