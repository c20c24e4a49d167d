package api;

import com.elsavia.tjapp.entity.response.MemberGift;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The member gift that comes with a paid store order.
 */
public interface MemberGiftApi {

    @GET("XFTJAppAdaptService/v1/storeOrders/{storeOrderId}/memberGift")
    Observable<BaseRfVo<MemberGift>> getMemberGift(@Path("storeOrderId") String storeOrderId);
}
