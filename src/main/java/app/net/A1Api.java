/*
 * Retrofit interface that posts a serial number as the sn query parameter and emits the wrapped
 * activation reply as an Observable.
 */
package app.net;

import com.elsavia.tjapp.entity.response.A1ActiveEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;


public interface A1Api {
    @POST("https://www.server.example/XFTJAppAdaptService/v1/parrotA1/active")
    Observable<BaseRfVo<A1ActiveEntity>> activate(@Query("sn")String sn);
}
