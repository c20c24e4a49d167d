/*
 * Declares the two callbacks through which the invoice history screen receives one loaded page of
 * past invoices, or the signal that loading it failed.
 */
package com.elsavia.tjapp.invoice.history;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import java.util.ArrayList;

/**
 * What InvoiceHistoryViewModel reports to the invoice history screen.
 */
public interface InvoiceHistoryContract {

    interface InvoiceHistoryView extends ViewContract {
        void onInvoicesLoaded(ArrayList<InvoiceHistroyViewModle> list);

        void onLoadFailed();
    }
}
