/*
 * Response entity for the detail of one invoice record: invoice title and type, taxpayer number,
 * price, shipping tracking, recipient and order fields, all kept as plain strings. It also holds
 * the order lines as a list of `InvoiceHistroyViewModle.OrderItem`, so the detail and history
 * models share one order-line type. Every accessor reads or writes its field directly, with no
 * parsing or validation.
 */
package com.elsavia.tjapp.bl.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

/**
 * 发票历史纪录详情
 */
public class InvoiceDetailViewModle extends BaseEntity {

    /**
     * Kept as text, not a boolean, so it holds whatever value the response carries.
     */
    private String isElectronicInvoice;
    private String invoiceType;
    private String taxpayerRegNum;
    /**
     * The amount stays a string. Any arithmetic has to parse it first, and text that is not a
     * number would make a `BigDecimal` parse fail.
     */
    private String price;
    private String trackStatus;
    private String trackNum;
    private String trackTime;
    private String recipientName;
    private String recipientAddr;
    private String orderType;
    private String orderId;
    private String orderName;
    private String orderDuration;
    private String orderCategory;
    private String orderFrom;
    private String invoiceTitle;
    /**
     * Uses the nested type from the history model, so a field added to `OrderItem` appears in both
     * models.
     */
    private List<InvoiceHistroyViewModle.OrderItem> orderContent;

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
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

    public String getOrderDuration() {
        return orderDuration;
    }

    public void setOrderDuration(String orderDuration) {
        this.orderDuration = orderDuration;
    }

    public String getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public void setOrderFrom(String orderFrom) {
        this.orderFrom = orderFrom;
    }

    public List<InvoiceHistroyViewModle.OrderItem> getOrderContent() {
        // Returns the stored list itself, so changes made through it change this entity.
        return orderContent;
    }

    public void setOrderContent(List<InvoiceHistroyViewModle.OrderItem> orderContent) {
        // Stores the given reference as it is. Passing null leaves the entity with no order lines.
        this.orderContent = orderContent;
    }


}
