/*
 * Order detail with status, type, creation time, invoice flag and info, estimate time and pay
 * lock, all kept as strings except the invoice info.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class OrderDetailResponse implements Serializable {

    /**
     * orderstatus, type and establishtime are public, so code can read or change them directly,
     * bypassing the getters; establishtime has no getter.
     */
    public String orderstatus;

    public String type;

    private InvoiceInfo invoiceInfo;

    /**
     * A string, and nothing links it to whether invoiceInfo is null.
     */
    private String needinvoice;

    private String estimatetime;

    private String ispaylock;

    public String establishtime;

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getType() {
        return type;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getNeedinvoice() {
        return needinvoice;
    }

    public String getEstimatetime() {
        return estimatetime;
    }

    public String getIspaylock() {
        return ispaylock;
    }
}
