/*
 * Forwards the invoice screen's three requests (submit, recipient info, and title/tax info) to
 * VinceRepository and reports each outcome to the attached VinceView. Each method subscribes with
 * a ResultCallback, whose onFailure and onSuccess handle the server reply, plus an ErrorConsumer
 * for stream errors. Both failure routes call the same view method. The view inherited from
 * BaseViewModel2 is null-checked in every callback, so results that arrive while no view is
 * attached are dropped.
 */
package com.elsavia.tjapp.invoice.vince;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceMessageViewModle;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * vince服务业务处理
 */

public class VinceViewModel extends BaseViewModel2<VinceView> {
    /**
     * Built once in the constructor and used by all three requests.
     */
    private VinceRepository repository;

    public VinceViewModel() {
        super();
        repository = new VinceRepository();
    }

    /**
     * 提交发票
     *
     * @param body 请求体
     */
    @SuppressLint("CheckResult")
    public void submitInvoice(RequestBody body) {
        if (repository != null) {
            // The returned subscription is not kept, which is what the CheckResult suppression
            // covers, so the request cannot be cancelled from here.
            repository.submit(body).subscribe(new ResultCallback<Object>() {
                @Override
                protected void onFailure(String errorcode, String msg) {
                    if (view != null) {
                        view.onSubmitFailed();
                    }
                }

                @Override
                protected void onSuccess(Object model) {
                    if (view != null) {
                        view.onSubmitSuccess();
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.onSubmitFailed();
                    }
                }
            });
        }
    }

    /**
     * 获取发票接受人信息
     */
    @SuppressLint("CheckResult")
    public void loadRecipientInfo() {
        if (repository != null) {
            // The activity calls this only after tax info has loaded, so the two fetches run one
            // after the other.
            repository.fetchRecipientInfo().subscribe(new ResultCallback<ArrayList<InvoiceMessageViewModle>>() {
                @Override
                protected void onFailure(String errorcode, String msg) {
                    if (view != null) {
                        view.onRecipientInfoFailed();
                    }
                }

                @Override
                protected void onSuccess(ArrayList<InvoiceMessageViewModle> model) {
                    if (view != null) {
                        // Only the first entry of the returned list reaches the view; the rest are
                        // ignored.
                        view.onRecipientInfoLoaded(model.get(0));
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    // A stream error is reported the same way as a server-side failure, so the
                    // view cannot tell the two apart.
                    if (view != null) {
                        view.onRecipientInfoFailed();
                    }
                }
            });
        }
    }

    /**
     * 获取发票抬头相关信息
     */
    @SuppressLint("CheckResult")
    public void loadTaxInfo() {
        if (repository != null) {
            repository.fetchTaxInfo().subscribe(new ResultCallback<ArrayList<InvoiceMessageViewModle>>() {
                @Override
                protected void onFailure(String errorcode, String msg) {
                    if (view != null) {
                        view.onTaxInfoFailed();
                    }
                }

                @Override
                protected void onSuccess(ArrayList<InvoiceMessageViewModle> model) {
                    if (view != null) {
                        // As with recipient info, only the first list entry is passed on.
                        view.onTaxInfoLoaded(model.get(0));
                    }
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    if (view != null) {
                        view.onTaxInfoFailed();
                    }
                }
            });
        }
    }
}
