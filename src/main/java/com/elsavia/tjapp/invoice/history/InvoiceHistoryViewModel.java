/*
 * Loads one page of invoices from InvoiceHistoryRepository for a given offset and reports the
 * result to the InvoiceHistoryView contract. A successful result is passed on as a list. A failure
 * reported to ResultCallback and an error reported to ErrorConsumer both end in onLoadFailed, so
 * the view handles a single failure path.
 */
package com.elsavia.tjapp.invoice.history;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import java.util.ArrayList;

/**
 * Passes repository results to the attached view. Every callback checks view for null, so a
 * result arriving after the view is gone is dropped.
 */
public class InvoiceHistoryViewModel
extends BaseViewModel2<InvoiceHistoryContract.InvoiceHistoryView> {
    private InvoiceHistoryRepository repository = new InvoiceHistoryRepository();

    /**
     * The subscription returned by subscribe is not stored; the CheckResult lint warning is
     * suppressed for that.
     */
    @SuppressLint(value={"CheckResult"})
    public void fetchInvoices(int offset) {
        if (this.repository != null) {
            this.repository.queryInvoices(offset).subscribe(new ResultCallback(){

                @Override
                protected void onSuccess(Object result) {
                    // The success payload is cast unchecked to a list of InvoiceHistroyViewModle;
                    // onInvoicesLoaded treats a null payload as an empty page.
                    this.handleResult((ArrayList<InvoiceHistroyViewModle>)result);
                }

                protected void handleResult(ArrayList<InvoiceHistroyViewModle> arrayList) {
                    if (InvoiceHistoryViewModel.this.view != null) {
                        InvoiceHistoryViewModel.this.view.onInvoicesLoaded(arrayList);
                    }
                }

                @Override
                protected void onFailure(String code, String message) {
                    if (InvoiceHistoryViewModel.this.view != null) {
                        InvoiceHistoryViewModel.this.view.onLoadFailed();
                    }
                }
            }, new ErrorConsumer(){

                @Override
                public void onError() {
                    if (InvoiceHistoryViewModel.this.view != null) {
                        InvoiceHistoryViewModel.this.view.onLoadFailed();
                    }
                }
            });
        }
    }
}
