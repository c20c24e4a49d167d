/*
 * Retrofit endpoint that fetches the first page, up to 50, of valid coupons using fixed query
 * parameters.
 */
package com.elsavia.tjapp.request;

import com.elsavia.tjapp.entity.response.CouponListEntity;
import io.reactivex.Observable;
import retrofit2.http.GET;

interface CouponApi {
    @GET("PromotionService/v2/coupons/page?isAll=false&isValid=true&pageNo=1&pageSize=50")
    Observable<CouponListEntity> getCoupons();
}
