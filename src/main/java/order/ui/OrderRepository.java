package order.ui;

import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;
import orderlist.OrderListResponse;

import java.util.HashMap;

import nh.j_2;

/**
 * Passes each call straight to the ApiClient singleton and returns its result unchanged; the
 * presenter calls U on it.
 */
public class OrderRepository {

    public j_2<ResponseData<DeleteOrderResponse>> deleteOrders(DeleteOrderListBean deleteOrder) {
        return ApiClient.getInstance().deleteOrders(deleteOrder);
    }

    public j_2<ResponseData<OrderListResponse>> queryOrders(HashMap<String, Object> params) {
        return ApiClient.getInstance().getPayTypes(params);
    }

    public j_2<ResponseData<Object>> queryOrderDetail(String orderId, String fileSource) {
        return ApiClient.getInstance().postSubmitNone(orderId, fileSource);
    }
}
