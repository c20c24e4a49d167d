/*
 * Holds the details of one invoice as plain mutable fields: title, type, electronic flag, taxpayer
 * number, price, shipment tracking, recipient, and the source order with its list of content
 * entries. Every scalar value, including the price and the electronic flag, is stored as a String
 * exactly as set, with no parsing, validation or defaults. Each getter returns null until its
 * setter has been called.
 */
package com.elsavia.tjapp.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import java.util.List;

public class InvoiceDetailViewModle extends BaseEntity {


    private String invoiceTitle;
    /**
     * Text rather than a boolean, so callers must compare the string themselves; null means it was
     * never set.
     */
    private String isElectronicInvoice;
    private String invoiceType;
    private String taxpayerRegNum;
    /**
     * Kept as text, so no rounding or currency arithmetic happens in this class.
     */
    private String price;
    /**
     * Tracking status, number and time are independent strings; nothing here keeps them consistent
     * with one another.
     */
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
    /**
     * Reuses the entry type nested in InvoiceHistroyViewModle, so detail and history data share
     * one item shape.
     */
    private List<InvoiceHistroyViewModle.InvoiceOrderContent> orderContent;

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

    /**
     * Returns the stored list itself, so changes made through it alter this object's content.
     */
    public List<InvoiceHistroyViewModle.InvoiceOrderContent> getOrderContent() {
        return orderContent;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later edits to that list show through
     * getOrderContent.
     */
    public void setOrderContent(List<InvoiceHistroyViewModle.InvoiceOrderContent> orderContent) {
        this.orderContent = orderContent;
    }

}
