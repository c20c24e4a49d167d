/*
 * Invoice request data added to BaseEntity: title, type and content, taker name, address and
 * phone, a taxpayer registration number and a selecttype string. Most fields are write-only from
 * outside, since only title, taxpayer number and selecttype have getters, and selecttype has no
 * setter.
 */
package com.elsavia.tjapp.entity.response;

public class VoinceEntity extends BaseEntity {

    private String invoiceContent;

    private String invoiceTitle;

    /**
     * A primitive int, so it defaults to 0 until set.
     */
    private int invoiceType;

    private String takerAddr;

    private String takerName;

    private String takerTel;

    private String taxpayerRegNum;

    private String selecttype;

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(int invoiceType) {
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

    public String getTaxpayerRegNum() {
        return taxpayerRegNum;
    }

    public void setTaxpayerRegNum(String taxpayerRegNum) {
        this.taxpayerRegNum = taxpayerRegNum;
    }

    public String getSelecttype() {
        return selecttype;
    }
}
