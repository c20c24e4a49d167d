/*
 * Forwards a delete-orders request body to the shared API client and returns that client's
 * Observable of the wrapped response as it is.
 */
package order;

import com.elsavia.tjapp.entity.DeleteOrderListBean;
import com.elsavia.tjapp.entity.DeleteOrderResponse;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;

import io.reactivex.Observable;

public class DeleteOrderApi {
    public Observable<ResponseData<DeleteOrderResponse>> deleteOrder(DeleteOrderListBean requestBody) {
        return ElsaviaApiClient.getInstance().deleteOrders(requestBody);
    }
}
