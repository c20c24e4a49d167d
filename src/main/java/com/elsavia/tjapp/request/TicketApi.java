/*
 * Retrofit endpoints for paged third-party tickets filtered by status and paged device coupons
 * filtered by coupon status, both under the adapt-service path relative to the client's base URL.
 */
package com.elsavia.tjapp.request;

import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyListEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import retrofit2.http.Query;
import io.reactivex.Observable;
import retrofit2.http.GET;

interface TicketApi {

    @GET("XFTJAppAdaptService/v1/thirdPartyTickets/page")
    Observable<BaseRfVo<ThirdPartyListEntity>> getTickets(@Query("ticketStatus") int status, @Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize);

    /**
     * The paging values are strings here, unlike the int parameters of getTickets.
     */
    @GET("XFTJAppAdaptService/v1/mDeviceCoupons/page")
    Observable<BaseRfVo<DeviceTicketEntity>> getDeviceCoupons(@Query("pageNo") String pageNo, @Query("pageSize") String pageSize, @Query("couponStatus") String couponStatus);
}
