package com.elsavia.tjapp.invoice.vince;

import com.elsavia.tjapp.request.BaseRequest;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;

import java.util.ArrayList;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * Requests of the invoice form: submit the invoice of the chosen orders, and the saved recipients
 * and invoice titles (tax info) to fill the form with.
 */
public class VinceRepository extends BaseRequest {

    public Observable<ResponseData<Object>> submit(RequestBody body) {
        return applySchedulers(ElsaviaApiClient.getInstance().getApiService().createInvoiceOrder(body));
    }

    public Observable<ResponseData<ArrayList<InvoiceMessageViewModle>>> fetchRecipientInfo() {
        return applySchedulers(ElsaviaApiClient.getInstance().getApiService().getInvoiceRecipients());
    }

    public Observable<ResponseData<ArrayList<InvoiceMessageViewModle>>> fetchTaxInfo() {
        return applySchedulers(ElsaviaApiClient.getInstance().getApiService().getInvoiceTitles());
    }
}
