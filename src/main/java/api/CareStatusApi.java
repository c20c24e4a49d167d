package api;

import com.elsavia.tjapp.usercenter.careobstacle.CareStatusEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Review status of the user's care (accessibility) certification; reviewStatus "2" means approved.
 */
public interface CareStatusApi {

    @GET("/MiscService/v1/care/status")
    Observable<BaseRfVo<CareStatusEntity>> getStatus();

    /** Devices bound to the user, as the raw answer of the binding-info service. */
    @GET("XFTJAppAdaptService/v1/m1s/bindingInfo")
    Observable<okhttp3.ResponseBody> getBindingInfo();
}
