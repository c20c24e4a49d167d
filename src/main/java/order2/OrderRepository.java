/*
 * Maps each order operation to one ElsaviaApiClient call and returns the Observable for
 * OrderPresenter to subscribe to.
 */
package order2;

import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * Pass-through to the shared ElsaviaApiClient instance; each method returns the client's result
 * unchanged, with no caching or error handling added.
 */
public class OrderRepository {

    /**
     * Deletion is sent through the client's postAudioId with the order id.
     */
    public Observable<ResponseData<Object>> deleteOrder(String orderId) {
        return ElsaviaApiClient.getInstance().postAudioId(orderId);
    }

    public Observable<ResponseData<RealPayEntity>> requestPay(String orderId, HashMap<String,Object> hashMap) {
        return ElsaviaApiClient.getInstance().getRealPay(orderId,hashMap);
    }

    public Observable<ResponseData<RtOrderEntity>> queryOrder(String orderId) {
        return ElsaviaApiClient.getInstance().getRtOrder(orderId);
    }

    /**
     * status is the same int that OrderPresenter.loadOrders receives as type; the untyped body is
     * parsed by the presenter.
     */
    public Observable<ResponseData<Object>> queryOrders(int status){
        return ElsaviaApiClient.getInstance().postCodeById(status);
    }

}
