/*
 * Invoice details: an enterprise flag, title, address info, taxpayer number, content, type, and
 * the taker's address, name and phone. Title and taxpayer number can be read and set. Content,
 * type and the taker fields have setters only, so callers fill them through this object.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {

    /**
     * False by default, and there is no setter, so only the filled value changes it.
     */
    private boolean enterprise;

    private String invoiceTitle;

    private String addrInfo;

    /**
     * A string, so any letters or leading zeros in the number stay as given.
     */
    private String taxpayerRegNum;

    private String invoiceContent;

    private String invoiceType;

    private String takerAddr;

    private String takerName;

    private String takerTel;

    public boolean isEnterprise() {
        return enterprise;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getAddrInfo() {
        return addrInfo;
    }

    public String getTaxpayerRegNum() {
        return taxpayerRegNum;
    }

    public void setTaxpayerRegNum(String taxpayerRegNum) {
        this.taxpayerRegNum = taxpayerRegNum;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setTakerAddr(String takerAddr) {
        this.takerAddr = takerAddr;
    }

    public void setTakerName(String takerName) {
        this.takerName = takerName;
    }

    public void setTakerTel(String takerTel) {
        this.takerTel = takerTel;
    }
}
