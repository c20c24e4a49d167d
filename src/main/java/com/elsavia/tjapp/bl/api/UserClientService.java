package com.elsavia.tjapp.bl.api;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Reports the client's login state ({"status":"login"} or "logout") to the account service.
 */
public interface UserClientService {

    @POST("/UserCenterService/v1/userClients/status")
    Observable<ResponseBody> updateStatus(@Body RequestBody body);
}
