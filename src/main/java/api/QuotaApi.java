package api;

import com.elsavia.tjapp.entity.response.CouponEntity;
import com.elsavia.tjapp.entity.response.ListEntity;
import com.elsavia.tjapp.entity.response.PriceOfQuota;
import com.elsavia.tjapp.entity.response.QuotaEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Coupons, quotas and rights that can pay a transcript order, and the trial pricing of an order
 * with a chosen set of them.
 */
public interface QuotaApi {

    @GET("TranscriptOrderService/v1/transcriptOrders/{orderId}/availableCoupons")
    Observable<BaseRfVo<ListEntity<CouponEntity>>> getAvailableCoupons(@Path("orderId") String orderId);

    @GET("TranscriptOrderService/v1/transcriptOrders/{orderId}/availableQuotas")
    Observable<BaseRfVo<ListEntity<QuotaEntity>>> getAvailableQuotas(@Path("orderId") String orderId);

    /**
     * Prices the order with the quotas and coupons in the body, without paying.
     */
    @POST("XFTJAppAdaptService/v1/transcriptOrders/{orderId}/appPayTest")
    Observable<BaseRfVo<PriceOfQuota>> postOrderPayTest(@Path("orderId") String orderId, @Body RequestBody body);

    /**
     * Pays the order in the body with the given transcript right.
     */
    @POST("XFTJAppAdaptService/v3/activity/transcriptRights/{rightsType}/pay")
    Observable<BaseRfVo> payByTranscriptRights(@Path("rightsType") String rightsType, @Body RequestBody body);
}
