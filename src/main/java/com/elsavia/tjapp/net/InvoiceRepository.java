package com.elsavia.tjapp.net;

import com.elsavia.tjapp.request.BaseRequest;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * Invoice requests of the invoice screens: the orders that can still be invoiced (30 a page,
 * orderType 1 transcription orders, 2 card orders) and the detail of one issued invoice.
 */
public class InvoiceRepository extends BaseRequest {

    private static volatile InvoiceRepository instance;

    public static InvoiceRepository getInstance() {
        if (instance == null) {
            synchronized (InvoiceRepository.class) {
                if (instance == null) {
                    instance = new InvoiceRepository();
                }
            }
        }
        return instance;
    }

    public Observable<ResponseData<ArrayList<InvoiceManageViewModle>>> fetchOrders(int offset, int orderType) {
        return applySchedulers(ElsaviaApiClient.getInstance().getApiService().getInvoiceOrders(offset, orderType));
    }

    public Observable<ResponseData<InvoiceHistroyViewModle>> getInvoiceDetail(String invoiceId) {
        return applySchedulers(ElsaviaApiClient.getInstance().getApiService().getInvoiceDetail(invoiceId));
    }
}
