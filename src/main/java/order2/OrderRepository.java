package order2;

import com.elsavia.tjapp.entity.response.RealPayEntity;
import com.elsavia.tjapp.entity.response.RtOrderEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;

import java.util.HashMap;

import nh.j_2;

/**
 * Pass-through to the shared ElsaviaApiClient instance; each method returns the client's result
 * unchanged, with no caching or error handling added.
 */
public class OrderRepository {

    public j_2<ResponseData<Object>> deleteOrder(String orderId) {
        return ElsaviaApiClient.getInstance().postAudioId(orderId);
    }

    public j_2<ResponseData<RealPayEntity>> requestPay(String orderId, HashMap<String,Object> hashMap) {
        return ElsaviaApiClient.getInstance().getRealPay(orderId,hashMap);
    }

    public j_2<ResponseData<RtOrderEntity>> queryOrder(String orderId) {
        return ElsaviaApiClient.getInstance().getRtOrder(orderId);
    }

    /**
     * status is forwarded as-is; OrderPresenter passes its type argument here.
     */
    public j_2<ResponseData<Object>> queryOrders(int status){
        return ElsaviaApiClient.getInstance().postCodeById(status);
    }

}
