/*
 * Backs the invalid-file screen: it pages order lists from OrderRepository into listLiveData,
 * loads one order's detail and hands it to the view, and deletes a single order. Paging is
 * cursor-based: each successful page stores its scroll-down parameter, and the next non-refresh
 * load sends it back. Each request is registered with addDisposable. The loading indicator is
 * hidden in every success, failure and error path of both list loading and deletion.
 */
package com.elsavia.tjapp.usercenter.invalidfile;

import log.AppLogger;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.entity.DeleteOrderBean;
import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ui.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zy.CompleteCallback;
import zy.ResultObserver;
import zy.OrderPage;
import zy.ScrollQueryParam;
import zy.OrderJsonParser;
import zy.DisposableContainer;

/**
 * 失效文件
 */
public class InvalidFileViewModel extends BaseViewModel<InvalidFileView> {
    public final String tag = getClass().getSimpleName();
    public MutableLiveData<OrderPage> listLiveData = new MutableLiveData<>();
    public MutableLiveData<Order> orderLiveData = new MutableLiveData<>();
    /**
     * Cursor for the next page, taken from the last successful list response; it stays null until
     * the first page arrives and is left unchanged when a load fails.
     */
    private ScrollQueryParam scrollDownParam;

    private DisposableContainer disposables4 = new DisposableContainer();
    private OrderRepository repository = new OrderRepository();

    /**
     * 分页加载订单实例
     */
    @SuppressLint("CheckResult")
    public void loadOrders(boolean refresh, boolean visible) {
        if (visible) {
            showLoading();
        }
        HashMap<String, Object> map = new HashMap<>();
        // A refresh sends both cursors as explicit null entries so the list restarts from the
        // first page; a later load sends only the stored scroll-down cursor, so the page after the
        // last one received is fetched.
        if (refresh) {
            map.put("scrollUpQueryParam", null);
            map.put("scrollDownQueryParam", null);
        } else {
            map.put("scrollDownQueryParam", scrollDownParam);
        }
        addDisposable(repository.queryOrders(map)
                .subscribe(new ResultObserver<OrderPage>() {
                    @Override
                    protected void onSuccess(OrderPage data) {
                        hideLoading();
                        // The cursor is stored before posting, so the next loadOrders(false, ...)
                        // continues after this page.
                        scrollDownParam = data.getScrollDownQueryParam();
                        listLiveData.postValue(data);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        hideLoading();
                        // Observers treat null in listLiveData as the failure signal; it is posted
                        // both for server failures and for stream errors.
                        listLiveData.postValue(null);
                    }
                }, new CompleteCallback() {
                    @Override
                    public void onError() {
                        hideLoading();
                        listLiveData.postValue(null);
                    }
                }));
    }

    /**
     * 根据订单号订单详情
     */
    @SuppressLint("CheckResult")
    public void loadOrderDetail(final Order order, final int position) {
        // Nothing is requested when the order or its id is missing, so the view gets no callback
        // in that case.
        if (order != null && (!TextUtils.isEmpty(order.getOrderId())) && repository != null) {
            AppLogger.debug("loadData == model", "开始请求");
            addDisposable(repository.queryOrderDetail(order.getOrderId(), order.getFileSource())
                    .subscribe(new ResultObserver<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                            if (view == null) return;
                            if (null != data) {
                                String str = new Gson().toJson(data);
                                OrderDetailEntity entity = OrderJsonParser.parseOrderDetail(str, false);
                                if (view != null) view.onOrderDetailLoaded(entity, position, order);
                            }
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            // Server failures show a toast only for the listed codes: 200001 gets
                            // one message, and 100019 and 900015 share another. The view is not
                            // called, and any other code passes silently.
                            if ("200001".equalsIgnoreCase(code)) {
                                ToastUtils.show(ResourceUtils.getString(2131756717));
                            } else if ("100019".equalsIgnoreCase(code)
                                    || "900015".equals(code)) {

                                ToastUtils.show(ResourceUtils.getString(2131755453));
                            }
                        }
                    }, new CompleteCallback() {
                        @Override
                        public void onError() {
                            // On a stream error the view is called with a null entity, so its
                            // handler must accept null.
                            if (view != null) view.onOrderDetailLoaded(null, position, order);
                        }
                    }));
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // The base detach runs first, then this class's own container is disposed.
        disposables4.dispose();
    }


    /**
     * 删除订单
     */
    @SuppressLint("CheckResult")
    public void deleteOrder(final Order order) {
        // order must be non-null, because its id is read before any check; an empty id shows a
        // toast and sends no request.
        if (TextUtils.isEmpty(order.getOrderId())) {
            ToastUtils.show(ResourceUtils.getString(2131756712));
            return;
        }
        showLoading();
        // The request body wraps a one-entry list that carries the id and file source.
        List<DeleteOrderBean> list = new ArrayList<>();
        DeleteOrderBean data = new DeleteOrderBean();
        data.setOrderId(order.getOrderId());
        data.setFileSource(order.getFileSource());
        list.add(data);
        DeleteOrderListBean bean = new DeleteOrderListBean();
        bean.setDeleteOrderList(list);
        addDisposable(repository.deleteOrders(bean)
                .subscribe(new ResultObserver<DeleteOrderResponse>() {
                    @Override
                    protected void onSuccess(DeleteOrderResponse data) {
                        hideLoading();
                        if (view != null && data != null) {
                            if (!CollectionUtils.isEmpty(data.getDeleteSuccessList())) {
                                // Only the first entry of the success list is compared with this
                                // order's id. The view hears of the deletion only on a match, and
                                // hears nothing when the list is empty.
                                if (data.getDeleteSuccessList().get(0).getOrderId().equals(order.getOrderId())) {
                                    view.onOrderDeleted(order);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        hideLoading();
                        if (view != null) {
                            view.onDeleteFailed(code);
                        }
                    }
                }, new CompleteCallback() {
                    @Override
                    public void onError() {
                        // On a stream error the loading indicator is hidden, but the view is not
                        // told.
                        hideLoading();
                    }
                }));
    }
}
