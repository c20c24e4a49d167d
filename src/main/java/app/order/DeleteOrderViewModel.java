package app.order;

import androidx.lifecycle.q_2;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.request.ResponseData;

import nh.j_2;

import order.DeleteOrderApi;

public class DeleteOrderViewModel extends BaseViewModel2<Object> {
    public q_2<Object> liveData = new q_2<>();

    /**
     * Created once in the constructor and never reassigned, so every call goes through the same
     * repository.
     */
    private DeleteOrderApi repository;

    public DeleteOrderViewModel() {
        repository = new DeleteOrderApi();
    }

    /**
     * Returns the repository result unchanged; this view model adds no loading state or error
     * handling.
     */
    public j_2<ResponseData<DeleteOrderResponse>> deleteOrders(DeleteOrderListBean param) {
        return repository.deleteOrder(param);
    }
}
