/*
 * Runs order requests (delete, pay, fetch one, fetch a list) through OrderRepository and publishes
 * each outcome on its own LiveData field for observers. Every call subscribes with three parts: a
 * ResultCallback for server success or failure, an ErrorConsumer for stream errors, and an Action
 * as the RxJava completion callback that calls hideLoading. Results are posted with postValue,
 * which may be called from any thread. Failures are reported in one of three ways: a toast, the
 * attached PayView, or a null value.
 */
package order2;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.response.RTOrdersEntity;
import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.HashMap;

import app.parse.ResultParseHelper;

/**
 * Each request reports through its own MutableLiveData field. Several failure paths store null there, so
 * readers of those fields must handle null.
 */
public class OrderPresenter extends BaseViewModel2<PayView> {

    /**
     * getClass() gives the runtime class, so a subclass gets its own name here.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Set by loadOrders to the parsed list, or to null on failure or error.
     */
    public MutableLiveData<RTOrdersEntity> ordersData = new MutableLiveData<>();

    /**
     * Set by loadOrder to the fetched order, or to null on failure or error.
     */
    public MutableLiveData<RtOrderEntity> orderData = new MutableLiveData<>();

    /**
     * Set by pay on success, and to null only on a stream error; a server failure goes to the view
     * instead.
     */
    public MutableLiveData<RealPayEntity> payData = new MutableLiveData<>();

    /**
     * Carries the entity that was passed to deleteOrder, not anything from the response.
     */
    public MutableLiveData<RtOrderEntity> deletedOrderData = new MutableLiveData<>();

    private OrderRepository repository = new OrderRepository();

    /**
     * order must not be null, because its id is read before the request starts; on failure nothing
     * is posted and only a toast is shown.
     */
    @SuppressLint("CheckResult")
    public void deleteOrder(final RtOrderEntity order) {
        showLoading();
        repository.deleteOrder(order.getOrderId()).subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // Posts the caller's own object, so observers can compare it by reference
                        // with what they hold.
                        deletedOrderData.postValue(order);
                    }

                    @Override
                    protected void onFailure(String code, String error) {
                        ToastUtil.postShortCustomToast("删除订单失败!");
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        ToastUtil.postShortCustomToast("删除订单失败!");
                    }
                },
                new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                });
    }

    /**
     * signInfo is passed unchanged to the repository together with the order id.
     */
    @SuppressLint("CheckResult")
    public void pay(String orderId,HashMap<String, Object> signInfo) {
        showLoading();
        repository.requestPay(orderId,signInfo).subscribe(new ResultCallback<RealPayEntity>() {
                    @Override
                    protected void onFailure(String code, String error) {
                        // The view is null when none is attached; the failure code is then
                        // dropped.
                        if (view != null) {
                            // Only the code is passed on; the error text is not used.
                            view.showError(code);
                        }
                    }

                    @Override
                    protected void onSuccess(RealPayEntity payEntity) {
                        payData.postValue(payEntity);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        // Unlike a server failure, a stream error posts null, so payData observers
                        // must handle null.
                        payData.postValue(null);
                    }
                },
                new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadOrder(String orderId) {
        showLoading();
        repository.queryOrder(orderId)
                .subscribe(new ResultCallback<RtOrderEntity>() {
                    @Override
                    protected void onFailure(String code, String error) {
                        orderData.postValue(null);
                    }

                    @Override
                    protected void onSuccess(RtOrderEntity rtOrderEntity) {
                        orderData.postValue(rtOrderEntity);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        orderData.postValue(null);
                    }
                },
                new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                });

    }

    /**
     * showLoading only controls whether the spinner is shown; hideLoading is still called on
     * completion.
     */
    @SuppressLint("CheckResult")
    public void loadOrders(int type,boolean showLoading) {
        if (showLoading){
            showLoading();
        }
        repository.queryOrders(type)
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(final Object data) {
                        // A null success body posts nothing, so observers keep their previous
                        // value.
                        if (data!=null){
                            // The untyped data is serialized back to JSON with Gson and then
                            // reparsed by ResultParseHelper into a typed RTOrdersEntity.
                            RTOrdersEntity entity = ResultParseHelper.parseRtOrdersJson(new Gson().toJson(data));
                            ordersData.postValue(entity);
                        }
                    }

                    @Override
                    protected void onFailure(String code, String error) {
                        ordersData.postValue(null);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        ordersData.postValue(null);
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
            public void run() throws Exception {
                hideLoading();
            }
        });
    }
}
