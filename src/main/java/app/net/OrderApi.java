/*
 * Retrofit interface with two GETs returned as RxJava Observables: one for protocol information
 * and one for a single order, whose id fills the orderid path segment.
 */
package app.net;

import com.elsavia.tjapp.entity.response.ProtocalEntity;
import com.elsavia.tjapp.entity.response.RtCheckOrderEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import retrofit2.http.Path;

import io.reactivex.Observable;
import retrofit2.http.GET;


public interface OrderApi {
    @GET("XFTJAppAdaptService/v1/protocalInformations")
    Observable<BaseRfVo<ProtocalEntity>> fetchProtocols();

    @GET("XFTJAppAdaptService/v1/orders/{orderid}")
    Observable<BaseRfVo<RtCheckOrderEntity>> fetchOrder(@Path("orderid") String orderId);

}
