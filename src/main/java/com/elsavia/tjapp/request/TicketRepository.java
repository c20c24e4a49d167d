package com.elsavia.tjapp.request;

import com.elsavia.tjapp.entity.response.CouponListEntity;
import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;
import com.google.gson.Gson;

import app.parse.ResultParseHelper;
import io.reactivex.Observable;

/**
 * The ticket counts of the ticket list screen: the user's valid coupons (read as the coupon tab
 * reads them) and the valid device tickets (TicketApi), answered on the main thread.
 */
public class TicketRepository extends BaseRequest {

    private final TicketApi ticketApi;

    public TicketRepository() {
        ticketApi = ApiHelper.getInstance().createService("https://www.transcribe.example/", TicketApi.class);
    }

    /** First page of the valid coupons; the caller reads the total. */
    public Observable<CouponListEntity> requestCouponList() {
        return ElsaviaApiClient.getInstance().postGrayConfig(true, 1, 50)
                .map(answer -> ResultParseHelper.parseSvipCouponList(new Gson().toJson(answer)));
    }

    /** First page of the valid device tickets; the caller reads the total. */
    public Observable<BaseRfVo<DeviceTicketEntity>> requestDeviceTickets() {
        return applySchedulers(ticketApi.getDeviceCoupons("1", "10", "0"));
    }
}
