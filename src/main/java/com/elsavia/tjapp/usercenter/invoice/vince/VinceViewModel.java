/*
 * Runs three invoice requests through an InvoiceRepository: submitting an invoice, loading the
 * invoice list and loading the default invoice. Each outcome goes to the attached InvoiceView.
 * Every method subscribes with a ResultObserver for the reply and a CompleteCallback for stream
 * errors, and every callback first checks that the view is still set. Failure code and message are
 * never passed on, so the view learns that a call failed but not why. Nothing is returned or
 * stored; results reach the view only through these callbacks.
 */
package com.elsavia.tjapp.usercenter.invoice.vince;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;

import java.util.ArrayList;

import zy.CompleteCallback;
import zy.InvoiceRequest;
import zy.ResultObserver;

public class VinceViewModel extends BaseViewModel<InvoiceView> {
    /**
     * Created with the view model and never reassigned here, so the repository != null guard in
     * each method passes.
     */
    private InvoiceRepository repository = new InvoiceRepository();

    /**
     * The value returned by subscribe is dropped, so nothing here cancels a request when the view
     * goes away. The view null checks in the callbacks are what keep late results from reaching a
     * detached view.
     */
    @SuppressLint("CheckResult")
    public void submitInvoice(InvoiceRequest requestInfo) {
        if (repository != null) {
            repository.submitInvoice(requestInfo).subscribe(new ResultObserver<Object>() {
                @Override
                protected void onSuccess(Object result) {
                    if (VinceViewModel.this.view != null) {
                        VinceViewModel.this.view.onSubmitSuccess();
                    }
                }

                @Override
                protected void onFailure(String code, String msg) {
                    if (VinceViewModel.this.view != null) {
                        // A failure reply and a stream error (onError below) both end in
                        // onSubmitFailed, so the view cannot tell them apart.
                        VinceViewModel.this.view.onSubmitFailed();
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    if (VinceViewModel.this.view != null) {
                        VinceViewModel.this.view.onSubmitFailed();
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void loadInvoiceList() {
        if (repository != null) {
            // Three outcomes reach onInvoiceListFailed: a failure reply, a stream error, and a
            // successful but empty list.
            repository.getInvoiceList().subscribe(new ResultObserver<ArrayList<InvoiceMessageViewModle>>() {
                @Override
                protected void onFailure(String code, String msg) {
                    if (VinceViewModel.this.view != null) {
                        VinceViewModel.this.view.onInvoiceListFailed();
                    }
                }

                @Override
                protected void onSuccess(ArrayList<InvoiceMessageViewModle> list) {
                    if (VinceViewModel.this.view != null) {
                        // Only the first element is forwarded, so the view receives a single item;
                        // an empty list is reported through onInvoiceListFailed.
                        if (list.isEmpty()) {
                            VinceViewModel.this.view.onInvoiceListFailed();
                        } else {
                            VinceViewModel.this.view.onInvoiceListLoaded(list.get(0));
                        }
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    if (VinceViewModel.this.view != null) {
                        VinceViewModel.this.view.onInvoiceListFailed();
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void loadDefaultInvoice() {
        if (repository != null) {
            // Same flow as loadInvoiceList, but it calls getDefaultInvoice and uses the view's
            // default-invoice callbacks, so the two loads report separately and can run at the
            // same time.
            repository.getDefaultInvoice().subscribe(new ResultObserver<ArrayList<InvoiceMessageViewModle>>() {
                @Override
                protected void onFailure(String code, String msg) {
                    if (VinceViewModel.this.view != null) {
                        VinceViewModel.this.view.onDefaultInvoiceFailed();
                    }
                }

                @Override
                protected void onSuccess(ArrayList<InvoiceMessageViewModle> list) {
                    if (VinceViewModel.this.view != null) {
                        // As in loadInvoiceList, only element 0 reaches the view; an empty list
                        // is reported through onDefaultInvoiceFailed.
                        if (list.isEmpty()) {
                            VinceViewModel.this.view.onDefaultInvoiceFailed();
                        } else {
                            VinceViewModel.this.view.onDefaultInvoiceLoaded(list.get(0));
                        }
                    }
                }
            }, new CompleteCallback() {
                @Override
                public void onError() {
                    if (VinceViewModel.this.view != null) {
                        VinceViewModel.this.view.onDefaultInvoiceFailed();
                    }
                }
            });
        }
    }
}
