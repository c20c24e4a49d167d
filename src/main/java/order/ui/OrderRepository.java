/*
 * Forwards each order request unchanged to the ApiClient singleton: deletion to deleteOrders, list
 * queries to getPayTypes, and detail to postSubmitNone with the order ID and file source.
 */
package order.ui;

import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.data.entity.OrderListResponse;

import java.util.HashMap;

import io.reactivex.Observable;

public class OrderRepository {

    public Observable<ResponseData<DeleteOrderResponse>> deleteOrders(DeleteOrderListBean deleteOrder) {
        return ApiClient.getInstance().deleteOrders(deleteOrder);
    }

    /**
     * params is passed on as given, including keys mapped to null.
     */
    public Observable<ResponseData<OrderListResponse>> queryOrders(HashMap<String, Object> params) {
        return ApiClient.getInstance().getPayTypes(params);
    }

    public Observable<ResponseData<Object>> queryOrderDetail(String orderId, String fileSource) {
        return ApiClient.getInstance().postSubmitNone(orderId, fileSource);
    }
}
