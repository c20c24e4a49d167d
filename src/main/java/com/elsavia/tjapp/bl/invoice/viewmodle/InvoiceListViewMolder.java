/*
 * Response wrapper holding two lists. `getInvoiceList` carries the selectable order entries read
 * by the order fragment, and `getInvoices` carries invoice history entries.
 */
package com.elsavia.tjapp.bl.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

public class InvoiceListViewMolder extends BaseEntity {
    private List<InvoiceManageViewModle> getInvoiceList;
    private List<InvoiceHistroyViewModle> getInvoices;

    public List<InvoiceHistroyViewModle> getGetInvoices() {
        return getInvoices;
    }

    public void setGetInvoices(List<InvoiceHistroyViewModle> getInvoices) {
        this.getInvoices = getInvoices;
    }

    /**
     * The doubled prefix comes from the field name `getInvoiceList`. This can return null, which
     * callers check.
     */
    public List<InvoiceManageViewModle> getGetInvoiceList() {
        return getInvoiceList;
    }

    public void setGetInvoiceList(List<InvoiceManageViewModle> getInvoiceList) {
        this.getInvoiceList = getInvoiceList;
    }
}
