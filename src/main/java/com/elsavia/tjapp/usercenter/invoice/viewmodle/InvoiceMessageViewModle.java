/*
 * Holds the details of an invoice request: the title and title id, invoice type, the orders
 * covered, the recipient's id, name, address and phone, the taxpayer number and the user id. All
 * values are Strings. selecttype starts as an empty string; every other field starts null. The
 * class only stores values and does no checks, so required fields and formats have to be enforced
 * by whoever fills or sends it.
 */
package com.elsavia.tjapp.usercenter.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;

public class InvoiceMessageViewModle extends BaseEntity {


    /**
     * invoiceTitle : 发票抬头
     * invoiceType : 发票类型
     * orderIds : 订单id
     * recipientAddr： 收件人地址
     * recipientId : 收件人id
     * recipientName : 收件人姓名
     * recipientTel: 收件人电话
     * taxpayerRegNum ：纳税人识别号
     * titleId : 抬头id
     * userId: 用户的id
     */


    private String invoiceTitle;
    private String invoiceType;
    /**
     * All order ids share one String rather than a list. How several ids are joined is not set
     * here.
     */
    private String orderIds;
    private String recipientAddr;
    /**
     * The recipient's id is stored alongside the recipient's name, address and phone, and nothing
     * here keeps the two in step.
     */
    private String recipientId;
    private String recipientName;
    private String recipientTel;
    private String taxpayerRegNum;
    /**
     * The title id sits beside the title text. Like every other field, neither is checked against
     * the other.
     */
    private String titleId;
    private String userId;//: 用户的id

    /**
     * This field is not in the field list above. Because it starts as "", getSelecttype returns a
     * non-null value unless it is explicitly set to null.
     */
    private String selecttype = "";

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

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getRecipientAddr() {
        return recipientAddr;
    }

    public void setRecipientAddr(String recipientAddr) {
        this.recipientAddr = recipientAddr;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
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

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSelecttype() {
        return selecttype;
    }

    public void setSelecttype(String selecttype) {
        this.selecttype = selecttype;
    }
}
