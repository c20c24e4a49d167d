/*
 * Fetches one page of past invoices from the API client's service and returns it as an observable
 * for the view model to subscribe to.
 */
package com.elsavia.tjapp.invoice.history;

import com.elsavia.tjapp.request.BaseRequest;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The invoices already applied for, one page from the given offset.
 */
public class InvoiceHistoryRepository extends BaseRequest {

    public Observable<ResponseData<ArrayList<InvoiceHistroyViewModle>>> queryInvoices(int offset) {
        // The offset is passed unchanged to getInvoiceHistory, so the caller must advance it page
        // by page; applySchedulers from BaseRequest wraps the raw call.
        return applySchedulers(ElsaviaApiClient.getInstance().getApiService().getInvoiceHistory(offset));
    }
}
