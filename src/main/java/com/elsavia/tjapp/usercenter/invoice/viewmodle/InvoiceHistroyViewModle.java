/*
 * Holds one invoice history record: the invoice title, type, electronic flag, price, taxpayer
 * number, recipient and delivery tracking fields, plus a list of nested InvoiceOrderContent
 * entries for the orders it covers. Every value is kept as a String, including the count, the
 * price and the electronic flag, so callers parse or compare them as text. The class and its
 * nested type are both Serializable, so a record with its order list can be written as one object
 * graph. The public isnull flag marks placeholder entries rather than real records.
 */
package com.elsavia.tjapp.usercenter.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Plain accessors only: nothing is validated or derived, and every field starts out null except
 * isnull.
 */
public class InvoiceHistroyViewModle extends BaseEntity implements Serializable {
    /**
     * createTime : 创建时间
     * invoiceId : 发票id
     * invoiceTitle : 发票抬头
     * invoiceType ：开票类型
     * isElectronicInvoice ：是否电子发票
     * orderContent ： 订单内容
     * orderCount : 订单数量
     * orderType   : 订单类型
     * price ：价格
     * recipientAddr : 收件人地址
     * recipientName : 收件人姓名
     * recipientTel  : 收件人手机号
     * taxpayerRegNum : 纳税人识别号
     * trackCompanyName : 快递公司
     * trackNum ： 快递单号
     * trackStatus : 配送状态
     * trackTime : 配送时间
     */

    private String createTime;
    /**
     * This delivery time limit is not covered by the field list above. Like trackTime, it is plain
     * text with no format enforced here.
     */
    private String expectTrackTimeLimit;
    private String invoiceId;
    private String invoiceTitle;
    private String invoiceType;
    /**
     * This flag is a String, not a boolean, so its meaning depends on the text value the caller
     * compares against.
     */
    private String isElectronicInvoice;

    /**
     * The list has no initializer, so getOrderContent returns null until it is set. Callers need a
     * null check before iterating.
     */
    private List<InvoiceOrderContent> orderContent;

    /**
     * The count is stored separately from orderContent. Nothing here keeps it equal to the list's
     * size.
     */
    private String orderCount;
    private String orderType;
    /**
     * The record-level price is independent of the per-order prices in orderContent; no total is
     * computed from them.
     */
    private String price;
    private String recipientAddr;
    private String recipientName;
    private String recipientTel;
    private String taxpayerRegNum;
    private String trackCompanyName;
    private String trackNum;
    /**
     * The status is free text, and this class attaches no fixed set of values to it.
     */
    private String trackStatus;
    private String trackTime;

    //针对占位图特殊处理
    public boolean isnull = false;


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public String getExpectTrackTimeLimit() {
        return expectTrackTimeLimit;
    }

    public void setExpectTrackTimeLimit(String expectTrackTimeLimit) {
        this.expectTrackTimeLimit = expectTrackTimeLimit;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getIsElectronicInvoice() {
        return isElectronicInvoice;
    }

    public void setIsElectronicInvoice(String isElectronicInvoice) {
        this.isElectronicInvoice = isElectronicInvoice;
    }

    public List<InvoiceOrderContent> getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(List<InvoiceOrderContent> orderContent) {
        this.orderContent = orderContent;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRecipientAddr() {
        return recipientAddr;
    }

    public void setRecipientAddr(String recipientAddr) {
        this.recipientAddr = recipientAddr;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        this.recipientTel = recipientTel;
    }

    public String getTaxpayerRegNum() {
        return taxpayerRegNum;
    }

    public void setTaxpayerRegNum(String taxpayerRegNum) {
        this.taxpayerRegNum = taxpayerRegNum;
    }

    public String getTrackCompanyName() {
        return trackCompanyName;
    }

    public void setTrackCompanyName(String trackCompanyName) {
        this.trackCompanyName = trackCompanyName;
    }

    public String getTrackNum() {
        return trackNum;
    }

    public void setTrackNum(String trackNum) {
        this.trackNum = trackNum;
    }

    public String getTrackStatus() {
        return trackStatus;
    }

    public void setTrackStatus(String trackStatus) {
        this.trackStatus = trackStatus;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    /**
     * These accessors expose the placeholder flag. The field is also public, so it can be read or
     * written directly, bypassing them.
     */
    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    /**
     * The type is static, so an instance holds no hidden reference to the outer record. It
     * implements Serializable because the outer class's list of these entries must also serialize.
     */
    public static class InvoiceOrderContent implements Serializable {
        /**
         * audioContent : 音频内容
         * createTime ： 创建时间
         * orderCategory : 订单类别
         * orderDuration : 订单时长
         * orderFrom : 订购来源
         * orderId : 订单id
         * orderName : 订单名字
         * orderType : 订单类型
         * price ：价格
         */

        private String audioContent;
        /**
         * This is the per-order creation time, separate from the outer record's createTime.
         */
        private String createTime;
        private String orderCategory;
        private String orderDuration;
        private String orderFrom;
        /**
         * The per-order id. It is the only field here that identifies which order the entry refers
         * to.
         */
        private String orderId;
        private String orderName;
        private String orderType;
        /**
         * Per-order price, kept as text like every other field.
         */
        private String price;

        public String getAudioContent() {
            return audioContent;
        }

        public void setAudioContent(String audioContent) {
            this.audioContent = audioContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrderCategory() {
            return orderCategory;
        }

        public void setOrderCategory(String orderCategory) {
            this.orderCategory = orderCategory;
        }

        public String getOrderDuration() {
            return orderDuration;
        }

        public void setOrderDuration(String orderDuration) {
            this.orderDuration = orderDuration;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public void setOrderFrom(String orderFrom) {
            this.orderFrom = orderFrom;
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

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }


}
