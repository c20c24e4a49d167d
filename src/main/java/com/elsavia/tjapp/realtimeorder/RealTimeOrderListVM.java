/*
 * Sends order requests through RealTimeOrderRepository and hands the results to the UI: a page of
 * orders, one order by id, a payment and a deletion. Each method shows a loading indicator
 * (loadOrders only when asked) and subscribes with a result observer, an error callback and a
 * finish action, and the finish action hides the indicator. Outcomes travel through four
 * MutableLiveData fields, where null means the list, order or payment request failed. Payment
 * failures reported through onFailure go to the view's onPayError instead, and deletion failures
 * only raise a toast.
 */
package com.elsavia.tjapp.realtimeorder;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.HashMap;

import zy.CompleteCallback;
import zy.FinishAction;
import zy.JsonParser;
import zy.ResultObserver;

public class RealTimeOrderListVM extends BaseViewModel<RealTimeOrderView> {

    /**
     * getClass() resolves at runtime, so a subclass instance reports its own simple name.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Receives each parsed page from loadOrders, or null when the request fails or errors; a null
     * success result posts nothing.
     */
    public MutableLiveData<RTOrdersEntity> ordersLiveData = new MutableLiveData<>();
    public MutableLiveData<RtOrderEntity> orderLiveData = new MutableLiveData<>();
    /**
     * Gets null only from the error callback, because onFailure calls view.onPayError instead, so
     * payment failures arrive on two channels.
     */
    public MutableLiveData<RealPayEntity> payLiveData = new MutableLiveData<>();
    /**
     * Echoes back the exact instance passed to deleteOrder, so observers can match it by
     * reference.
     */
    public MutableLiveData<RtOrderEntity> deletedOrderLiveData = new MutableLiveData<>();

    private RealTimeOrderRepository repository = new RealTimeOrderRepository();

    /**
     * 查询订单
     */
    @SuppressLint("CheckResult")
    public void loadOrders(int currentPage, boolean showLoading ) {
        // When false the indicator is skipped, yet the finish action still calls hideLoading.
        if (showLoading) {
            showLoading();
        }
        repository.getOrders(currentPage)
                .subscribe(new ResultObserver<Object>() {
                            @Override
                            protected void onSuccess(Object result) {
                                // A null result posts nothing, so ordersLiveData keeps its
                                // previous value.
                                if (null != result) {
                                    // The result arrives untyped, so it is serialized back to JSON
                                    // with Gson and reparsed by JsonParser.parseRtOrders into the
                                    // page entity.
                                    String json = new Gson().toJson(result);
                                    RTOrdersEntity o = JsonParser.parseRtOrders(json);
                                    // postValue hands the value to the main thread, so it can be
                                    // called from the subscriber's thread; if several posts land
                                    // before that thread runs, observers see only the last.
                                    ordersLiveData.postValue(o);
                                }
                            }

                            @Override
                            protected void onFailure(String errorCode, String message) {
                                ordersLiveData.postValue(null);
                            }
                        },
                        new CompleteCallback() {
                            @Override
                            public void onError() {
                                ordersLiveData.postValue(null);
                            }
                        },
                        new FinishAction() {
                            @Override
                            public void run() throws Exception {
                                hideLoading();
                            }
                        });
    }

    /**
     * 订单查询
     */
    @SuppressLint("CheckResult")
    public void queryOrder(String orderId) {
        showLoading();
        // Here the result is already typed as RtOrderEntity, so it is posted as is, with no JSON
        // round trip.
        repository.getOrder(orderId)
                .subscribe(new ResultObserver<RtOrderEntity>() {
                            @Override
                            protected void onFailure(String errorCode, String message) {
                                orderLiveData.postValue(null);
                            }

                            @Override
                            protected void onSuccess(RtOrderEntity result) {
                                orderLiveData.postValue(result);
                            }
                        },
                        new CompleteCallback() {
                            @Override
                            public void onError() {
                                orderLiveData.postValue(null);
                            }
                        },
                        new FinishAction() {
                            @Override
                            public void run() throws Exception {
                                hideLoading();
                            }
                        });
    }

    /**
     * 订单支付
     */
    @SuppressLint("CheckResult")
    public void payOrder(String orderId, HashMap<String, Object> map) {
        showLoading();
        repository.payOrder(orderId, map)
                .subscribe(new ResultObserver<RealPayEntity>() {
                            @Override
                            protected void onFailure(String errorCode, String message) {
                                // The null check skips the call when no view is set; payLiveData
                                // is not posted on this path.
                                if (null != view) {
                                    view.onPayError(errorCode);
                                }
                            }

                            @Override
                            protected void onSuccess(RealPayEntity result) {
                                payLiveData.postValue(result);
                            }
                        },
                        new CompleteCallback() {
                            @Override
                            public void onError() {
                                payLiveData.postValue(null);
                            }
                        },
                        new FinishAction() {
                            @Override
                            public void run() throws Exception {
                                hideLoading();
                            }
                        });
    }

    /**
     * 删除订单
     */
    @SuppressLint("CheckResult")
    public void deleteOrder(RtOrderEntity order) {
        showLoading();
        // order must be non-null, since its id is read before the request starts.
        repository.deleteOrder(order.getOrderId())
                .subscribe(new ResultObserver<Object>() {
                            @Override
                            protected void onFailure(String errorCode, String message) {
                                // Failures only show a toast; deletedOrderLiveData is not posted,
                                // so observers see no change.
                                ToastUtils.show("删除订单失败!");
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                // Posts the caller's own order object; the response body is
                                // ignored.
                                deletedOrderLiveData.postValue(order);
                            }
                        },
                        new CompleteCallback() {
                            @Override
                            public void onError() {
                                ToastUtils.show("删除订单失败!");
                            }
                        },
                        new FinishAction() {
                            @Override
                            public void run() throws Exception {
                                hideLoading();
                            }
                        });
    }

}
