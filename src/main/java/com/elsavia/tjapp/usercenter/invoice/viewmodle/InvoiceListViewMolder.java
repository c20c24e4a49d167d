/*
 * Wraps two invoice lists from one response: getInvoiceList holds InvoiceManageViewModle entries
 * and getInvoices holds InvoiceHistroyViewModle records. Both stay null until set.
 */
package com.elsavia.tjapp.usercenter.invoice.viewmodle;

import com.elsavia.tjapp.entity.response.BaseEntity;

import java.util.List;

public class InvoiceListViewMolder extends BaseEntity {

    private List<InvoiceManageViewModle> getInvoiceList;
    private List<InvoiceHistroyViewModle> getInvoices;

    /**
     * Because the field names already start with "get", the accessor names repeat it. Renaming a
     * field means renaming its accessors as well.
     */
    public List<InvoiceManageViewModle> getGetInvoiceList() {
        return getInvoiceList;
    }

    public List<InvoiceHistroyViewModle> getGetInvoices() {
        return getInvoices;
    }

    public void setGetInvoiceList(List<InvoiceManageViewModle> getInvoiceList) {
        this.getInvoiceList = getInvoiceList;
    }

    public void setGetInvoices(List<InvoiceHistroyViewModle> getInvoices) {
        this.getInvoices = getInvoices;
    }
}
