/*
 * Fetches one page of orders from InvoiceRepository and hands the result to the attached
 * InvoiceLoadListener. Success reaches onInvoicesLoaded; a failure result and a stream error both
 * reach onLoadFailed, and each callback runs only while a view is set.
 */
package com.elsavia.tjapp.invoice.order;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.net.InvoiceRepository;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;

import java.util.ArrayList;

public class InvoiceTransferOrderViewModel  extends BaseViewModel2<InvoiceLoadCallback.InvoiceLoadListener> {

    private InvoiceRepository repository;

    public InvoiceTransferOrderViewModel() {
        this.repository = new InvoiceRepository();
    }

    /**
     * 加载发票列表
     */
    @SuppressLint("CheckResult")
    public void loadOrders(int pageIndex, int pageSize) {
        if (repository != null) {
            // The subscription returned here is not stored, and the CheckResult lint warning about
            // that is suppressed on the method.
            repository.fetchOrders(pageIndex,pageSize).
                    subscribe(new ResultCallback() {
                                  @Override
                                  protected void onSuccess(Object orders) {
                                      // The untyped result is cast to ArrayList; a null result
                                      // passes the cast and reaches onInvoicesLoaded, which treats
                                      // null as an empty batch.
                                      handleOrders((ArrayList) orders);
                                  }

                                  protected void handleOrders(ArrayList<InvoiceManageViewModle> orders) {
                                      // view comes from the base class and is read when the
                                      // response arrives; when it is null the result is dropped.
                                      if (InvoiceTransferOrderViewModel.this.view != null){
                                          InvoiceTransferOrderViewModel.this.view.onInvoicesLoaded(orders);
                                      }
                                  }

                                  @Override
                                  protected void onFailure(String errorCode, String errorMsg) {
                                      if (InvoiceTransferOrderViewModel.this.view != null){
                                          InvoiceTransferOrderViewModel.this.view.onLoadFailed();
                                      }
                                  }
                              },
                             new ErrorConsumer() {
                                 // A stream error ends the same way as a failure result, so the
                                 // fragment completes its refresh or load-more in either case.
                                 @Override
                                 public void onError() {
                                     if (InvoiceTransferOrderViewModel.this.view != null){
                                         InvoiceTransferOrderViewModel.this.view.onLoadFailed();
                                     }
                                 }
                             }
                    );
        }
    }


}
