/*
 * Backs an order list screen. loadOrders fetches pages through OrderRepository and posts each
 * result, or null on failure, to ordersLiveData, keeping the scroll parameter from the last
 * success for the next page. deleteOrder and loadOrderDetail report to the attached OrderView and
 * skip it when the view is gone. Their subscriptions go into disposables3, which detachView
 * empties, while loadOrders uses the base class's addDisposable; showLoading and hideLoading also
 * come from the base class.
 */
package order.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.DeleteOrderBean;
import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.entity.Order;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import io.reactivex.disposables.CompositeDisposable;
import app.parse.ResultParseHelper;
import com.elsavia.tjapp.data.entity.OrderListResponse;
import orderlist.ScrollQueryParam;
import log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListPresenter extends BaseViewModel2<OrderView> {

    public final String  tag = getClass().getSimpleName();
    //滚动查询参数
    private ScrollQueryParam scrollDownParam;
    public MutableLiveData<OrderListResponse> ordersLiveData = new MutableLiveData<>();
    public MutableLiveData<Order> selectedOrderLiveData = new MutableLiveData<>();
    private CompositeDisposable disposables3 = new CompositeDisposable();
    private OrderRepository repository;

    public OrderListPresenter() {
        repository =new OrderRepository();
    }

    /**
     * order must not be null, since its ID is read without a check; an empty ID shows a toast and
     * sends no request.
     */
    @SuppressLint("CheckResult")
    public void deleteOrder(final Order order) {
        if (TextUtils.isEmpty(order.getOrderId())) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.order_empty));
            return;
        }
        showLoading();
        // The request holds a one-item list carrying this order's ID and file source.
        List<DeleteOrderBean> orderList = new ArrayList<>();
        DeleteOrderBean deleteOrderBean = new DeleteOrderBean();
        deleteOrderBean.setOrderId(order.getOrderId());
        deleteOrderBean.setFileSource(order.getFileSource());
        orderList.add(deleteOrderBean);
        DeleteOrderListBean deleteOrder = new DeleteOrderListBean();
        deleteOrder.setDeleteOrderList(orderList);

        disposables3.add(repository.deleteOrders(deleteOrder).subscribe(new ResultCallback<DeleteOrderResponse>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                hideLoading();
                if (view != null) {
                    view.onDeleteFailed(errorCode);
                }

            }

            @Override
            protected void onSuccess(DeleteOrderResponse data) {
                hideLoading();
                if (view != null && data != null) {
                    // Only the first success entry is checked. The view hears of the deletion only
                    // if that entry's ID equals this order's, and an empty list tells it nothing.
                    if (!CollectionUtils.isListEmpty(data.getDeleteSuccessList())) {
                        String orderId = data.getDeleteSuccessList().get(0).getOrderId();
                        if (orderId.equals(order.getOrderId())) {
                            view.onOrderDeleted(order);
                        }
                    }

                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                // On a stream error only the loading state ends; the view gets no callback.
                hideLoading();
            }
        }));

    }

    /**
     * hideLoading runs on every outcome, even when showLoading was false.
     */
    @SuppressLint("CheckResult")
    public void loadOrders(boolean isRefresh, boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        HashMap<String, Object> params = new HashMap<>();
        if (isRefresh) {
            // A refresh sends both keys mapped to null rather than reusing scrollDownParam.
            params.put("scrollUpQueryParam", null);
            params.put("scrollDownQueryParam", null);
        } else {
            //上次请求成功时返回的滚动参数
            params.put("scrollDownQueryParam", scrollDownParam);
        }
        addDisposable(repository.queryOrders(params).subscribe(new ResultCallback<OrderListResponse>() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                hideLoading();
                //请求失败  返回null 而不是没订单
                ordersLiveData.postValue(null);
            }

            @Override
            protected void onSuccess(OrderListResponse data) {
                hideLoading();
                // Stored for the next page; the response is read without a null check.
                scrollDownParam = data.getScrollDownQueryParam();
                ordersLiveData.postValue(data);

            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                hideLoading();
                ordersLiveData.postValue(null);
            }
        }));
    }

    /**
     * Returns silently when the order, its ID or the repository is missing, so the view hears
     * nothing.
     */
    @SuppressLint("CheckResult")
    public void loadOrderDetail(final Order order, final int position) {
        if (order == null
                || TextUtils.isEmpty(order.getOrderId())
                || repository == null) {
            return;
        }
        AppLogger.debug("loadData == model", "开始请求");
        disposables3.add(repository.queryOrderDetail(order.getOrderId(), order.getFileSource())
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object  data) {
                        if (view == null) {
                            return;
                        }
                        if (data!= null) {
                            // The untyped result is serialized back to JSON with Gson and parsed
                            // again into an OrderDetailEntity; a null result calls nothing.
                            String json = new Gson().toJson(data);
                            OrderDetailEntity response = ResultParseHelper.parseOrderDetail(json, false);
                            if (view != null ) {
                                view.onOrderDetailLoaded(response, position, order);
                            }
        }
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        // Only these three codes show a toast and all others are silent. The view
                        // is never called on failure, whereas onError passes it a null detail.
                        if ("200001".equalsIgnoreCase(code)) {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.order_not_exit));
                        } else if ("100019".equalsIgnoreCase(code) || "900015".equals(code)) {
                            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.company_out));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        if (view != null) {
                            view.onOrderDetailLoaded(null,position,order);
                        }
                    }
                }));
    }


    @Override
    public void detachView() {
        super.detachView();
        // clear disposes the pending delete and detail requests but, unlike dispose, leaves the
        // container usable if a view attaches again.
        disposables3.clear();
    }

}
