/*
 * Runs the network calls behind the order list screen: paged loading, detail lookup and deletion.
 * Each call goes through OrderRepository and is registered with addDisposable. Results reach the
 * screen through ordersLiveData, where null means failure, or through InvalidFileView callbacks,
 * each guarded against a null view. loadOrders keeps the scroll query from the last successful
 * page, so the next non-reset call continues from it.
 */
package com.elsavia.tjapp.invalidfile;

import log.AppLogger;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zy.ApiCallback;
import zy.ErrorCallback;
import zy.OrderListResponse;
import zy.OrderParser;
import zy.ScrollQueryParam;
import zy.qi0;

public class InvalidFileViewModel extends BaseViewModel<InvalidFileView> {

    /**
     * Cursor returned with the last successful page; it is null until then and is sent as
     * scrollDownQueryParam on load-more.
     */
    private ScrollQueryParam scrollQuery;

    public final String tag = getClass().getSimpleName();

    public MutableLiveData<OrderListResponse> ordersLiveData = new MutableLiveData<>();

    public MutableLiveData<Order> orderLiveData = new MutableLiveData<>();
    private qi0 disposables = new qi0();
    private OrderRepository repository = new OrderRepository();

    @SuppressLint("CheckResult")
    public void loadOrders(boolean showDff, boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        HashMap<String, Object> params = new HashMap<>();
        // showDff true resets paging by sending both scroll params as null. false sends only the
        // stored down cursor, so a load-more before any success sends null.
        if (showDff) {
            params.put("scrollUpQueryParam", null);
            params.put("scrollDownQueryParam",null );
        } else {
            params.put("scrollDownQueryParam",scrollQuery );
        }
        addDisposable(repository.getOrders(params)
                .I(new ApiCallback<OrderListResponse>() {
                    @Override
                    protected void onSuccess(OrderListResponse data) {
                        hideLoading();
                        // The cursor is replaced on each success, so calls must run in order; a
                        // failed page keeps the previous cursor, and a retry requests the same
                        // page again.
                        scrollQuery = data.getScrollDownQueryParam();
                        ordersLiveData.postValue(data);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        hideLoading();
                        // Both failure paths post null, which the observer turns into the error
                        // state; postValue allows the callback to run off the main thread.
                        ordersLiveData.postValue(null);
                    }
                },new ErrorCallback() {
                    @Override
                    public void onError() {
                        hideLoading();
                        ordersLiveData.postValue(null);
                    }
                }));
    }

    @SuppressLint("CheckResult")
    public void loadOrderDetail(final Order order, final int requestCode) {
        if (order == null) {
            return;
        }
        // Orders with no id are dropped without calling back the view.
        if(TextUtils.isEmpty(order.getOrderId())){
            return;
        }
        if (repository != null) {
            AppLogger.debug("loadData == model", "开始请求");
            addDisposable(repository.getOrderDetail(order.getOrderId(), order.getFileSource()).
                    I(new ApiCallback<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                            if (view == null) {
                                return;
                            }
                            if (data != null) {
                                // The response arrives as a plain Object, so Gson serializes it
                                // back to JSON and OrderParser rebuilds it as an
                                // OrderDetailEntity.
                                Gson gson = new Gson();
                                String json = gson.toJson(data);
                                OrderDetailEntity entity = OrderParser.parse(json, false);
                                if (view != null) {
                                    view.onOrderDetail(entity,requestCode,order);
                                }
                            }
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            // Failures only show a toast for the known codes and never call the
                            // view; only the error path passes null to onOrderDetail, which then
                            // does nothing.
                            if ("200001".equalsIgnoreCase(code)) {
                                ToastUtils.show(ResourceUtils.getString(2131756713));
                            } else if ("100019".equalsIgnoreCase(code) || "900015".equals(code)) {
                                ToastUtils.show(ResourceUtils.getString(2131755450));
                            }

                        }
                    }, new ErrorCallback() {
                        @Override
                        public void onError() {
                            if (view != null) {
                                view.onOrderDetail(null,requestCode,order);
                            }
                        }
                    }));
        }

    }


    @Override
    public void onCleared() {
        super.onCleared();
        disposables.d();
    }

    @SuppressLint("CheckResult")
    public void deleteOrder(final Order order) {
        // order must not be null; an empty id shows a toast and sends no request.
        if (TextUtils.isEmpty(order.getOrderId())) {
            ToastUtils.show(ResourceUtils.getString(2131756708));
            return;
        }
        showLoading();
        List<String> firstOrderIds = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();
        // Each list holds one entry, using the same audioIds/orderIds/fileSource keys as batch
        // deletes. The + "" turns the audio id into text, and a null id becomes the text null.
        firstOrderIds.add(order.getFirstAudioId() + "");
        orderIds.add(order.getOrderId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("audioIds", firstOrderIds);
        params.put("orderIds", orderIds);
        params.put("fileSource", order.getFileSource());
        addDisposable(repository.removeOrder(params)
                .I(new ApiCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        hideLoading();
                        if (view != null) {
                            // Only success leads to the removal event; the error path just hides
                            // loading and tells the view nothing.
                            view.onRemoveRequested(order);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        hideLoading();
                        if (view != null) {
                            view.onRemoveFailed(code);
                        }
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError() {
                        hideLoading();
                    }
                }));
    }
}
