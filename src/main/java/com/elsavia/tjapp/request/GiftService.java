/*
 * Wraps the gift endpoint. The constructor builds a logging Retrofit client for the adapt-service
 * base path, and getGift posts the receiver address with the order and gift ids as query
 * parameters, using BaseRequest's io and main-thread schedulers.
 */
package com.elsavia.tjapp.request;

import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class GiftService extends BaseRequest {
    private GiftApi api;

    public GiftService() {
        super();
        // Each GiftService instance builds its own client and Retrofit.
        api = (GiftApi) ApiHelper.getInstance().createService("https://www.voicenotes.example/XFTJAppAdaptService/v1/", GiftApi.class);
    }

    public Observable<ResponseData<String>> getGift(String storeOrderId, String giftId, ReceiverAddress giftEntity) {
        return applySchedulers(api.getGift(storeOrderId, giftId, giftEntity));
    }

    interface GiftApi {
        /**
         * 提交礼品信息
         *
         * @param giftEntity GiftEntity
         * @return Observable
         */
        @POST("giftInfo")
        Observable<ResponseData<String>> getGift(@Query("storeOrderId") String storeOrderId, @Query("giftId") String giftId, @Body ReceiverAddress giftEntity);
    }


}
