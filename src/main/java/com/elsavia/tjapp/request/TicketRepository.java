package com.elsavia.tjapp.request;

import com.elsavia.tjapp.entity.response.CouponListEntity;
import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import io.reactivex.Observable;

/**
 * The ticket counts of the ticket list screen: the user's valid coupons (CouponApi) and the valid
 * device tickets (TicketApi), answered on the main thread.
 */
public class TicketRepository extends BaseRequest {

    private final CouponApi couponApi;
    private final TicketApi ticketApi;

    public TicketRepository() {
        couponApi = ApiHelper.getInstance().createService("https://www.transcribe.example/", CouponApi.class);
        ticketApi = ApiHelper.getInstance().createService("https://www.transcribe.example/", TicketApi.class);
    }

    public Observable<CouponListEntity> requestCouponList() {
        return applySchedulers(couponApi.getCoupons());
    }

    /** First page of the valid device tickets; the caller reads the total. */
    public Observable<BaseRfVo<DeviceTicketEntity>> requestDeviceTickets() {
        return applySchedulers(ticketApi.getDeviceCoupons("1", "10", "0"));
    }
}
