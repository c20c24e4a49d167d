/*
 * Exposes an order-deletion request to the view layer by wrapping a DeleteOrderApi instance that
 * the constructor creates.
 */
package app.order;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.request.ResponseData;

import io.reactivex.Observable;

import order.DeleteOrderApi;

public class DeleteOrderViewModel extends BaseViewModel2<ViewContract> {
    public MutableLiveData<Object> liveData = new MutableLiveData<>();

    private DeleteOrderApi repository;

    public DeleteOrderViewModel() {
        repository = new DeleteOrderApi();
    }

    /**
     * Returns the Observable without subscribing, so the request only runs once the caller
     * subscribes, and the caller must dispose of that subscription.
     */
    public Observable<ResponseData<DeleteOrderResponse>> deleteOrders(DeleteOrderListBean param) {
        return repository.deleteOrder(param);
    }
}
