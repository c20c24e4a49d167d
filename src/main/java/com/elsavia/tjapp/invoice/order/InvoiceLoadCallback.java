package com.elsavia.tjapp.invoice.order;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;

import java.util.ArrayList;

/**
 * What InvoiceTransferOrderViewModel reports to the order list that asked for a page of orders.
 */
public interface InvoiceLoadCallback {

    interface InvoiceLoadListener extends ViewContract {
        void onInvoicesLoaded(ArrayList<InvoiceManageViewModle> invoices);

        void onLoadFailed();
    }
}
