/*
 * Entity for one entry in the invoice history: creation time, invoice id and title, invoice type,
 * price, tracking data, recipient contact and the list of orders the invoice covers. Both the
 * entity and its nested `OrderItem` implement `Serializable`, so an entry can go through Java
 * serialization together with its order lines. All values are strings copied through getters and
 * setters without conversion. The only non-string field is the `isnull` flag, which defaults to
 * false.
 */
package com.elsavia.tjapp.bl.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class InvoiceHistroyViewModle extends BaseEntity implements Serializable {

    private String createTime;
    private String invoiceId;
    private String orderType;
    private String invoiceTitle;
    private String isElectronicInvoice;
    private String invoiceType;
    private String taxpayerRegNum;
    private String price;
    private String trackStatus;
    private String trackNum;
    private String trackTime;
    private String recipientName;
    private String recipientAddr;
    /**
     * Kept as text. A count has to be parsed before it can be compared or added up.
     */
    private String orderCount;

    private String recipientTel;

    /**
     * Holds the orders the invoice covers. The getter and setter pass this list reference through
     * without copying it.
     */
    private List<OrderItem> orderContent;

    /**
     * Name of the shipping carrier, shown next to `trackNum` and `trackStatus`.
     */
    private String trackCompanyName;

    /**
     * Expected delivery limit, kept exactly as received.
     */
    private String expectTrackTimeLimit;

    public String getTrackCompanyName() {
        return trackCompanyName;
    }

    public void setTrackCompanyName(String trackCompanyName) {
        this.trackCompanyName = trackCompanyName;
    }

    public String getExpectTrackTimeLimit() {
        return expectTrackTimeLimit;
    }

    public void setExpectTrackTimeLimit(String expectTrackTimeLimit) {
        this.expectTrackTimeLimit = expectTrackTimeLimit;
    }

    /**
     * Public, so it can be changed directly or through `setIsnull`. It stays false unless
     * something sets it.
     */
    public boolean isnull=false;

    /**
     * Uses the `is` prefix on a field that already starts with `is`, which gives the doubled name.
     */
    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getIsElectronicInvoice() {
        return isElectronicInvoice;
    }

    public void setIsElectronicInvoice(String isElectronicInvoice) {
        this.isElectronicInvoice = isElectronicInvoice;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTaxpayerRegNum() {
        return taxpayerRegNum;
    }

    public void setTaxpayerRegNum(String taxpayerRegNum) {
        this.taxpayerRegNum = taxpayerRegNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTrackStatus() {
        return trackStatus;
    }

    public void setTrackStatus(String trackStatus) {
        this.trackStatus = trackStatus;
    }

    public String getTrackNum() {
        return trackNum;
    }

    public void setTrackNum(String trackNum) {
        this.trackNum = trackNum;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientAddr() {
        return recipientAddr;
    }

    public void setRecipientAddr(String recipientAddr) {
        this.recipientAddr = recipientAddr;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public List<OrderItem> getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(List<OrderItem> orderContent) {
        this.orderContent = orderContent;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        this.recipientTel = recipientTel;
    }


    /**
     * Declared static, so order lines can be created on their own and reused by
     * `InvoiceDetailViewModle` without a history entry.
     */
    public static class OrderItem implements Serializable{

        /**
         * Content attached to the order line, stored as received.
         */
        private String audioContent;

        private String createTime;

        private String orderCategory;

        private String orderDuration;

        private String orderFrom;

        private String orderId;

        private String orderName;

        private String orderType;

        /**
         * Price of one order line, stored as text in the same way as the invoice-level `price`
         * above.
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
