package com.elsavia.tjapp.request;

import com.elsavia.tjapp.entity.response.CouponListEntity;

interface CouponApi {
    /**
     * Filters and paging are fixed in the path: first page only, at most 50 coupons.
     */
    @ej.f_2("PromotionService/v2/coupons/page?isAll=false&isValid=true&pageNo=1&pageSize=50")
    nh.j_2<CouponListEntity> getCoupons();
}
