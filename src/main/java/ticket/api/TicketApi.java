package ticket.api;

import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyListEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyTicketDetailEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * 服务券相关接口
 */
public interface TicketApi {
    /**
     * 查询第三方服务券列表
     */
    @GET("XFTJAppAdaptService/v2/thirdPartyTickets/page")
    Observable<BaseRfVo<ThirdPartyListEntity>> listThirdPartyTickets(
            @Query("ticketStatus") int status,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * 查询设备券列表
     */
    @GET("XFTJAppAdaptService/v1/mDeviceCoupons/page")
    Observable<BaseRfVo<DeviceTicketEntity>> listDeviceCoupons(
            @Query("pageNo") String pageNo,
            @Query("pageSize") String pageSize,
            @Query("couponStatus") String couponStatus);

    /**
     * 根据订单号获取第三方券详情
     */
    @GET("XFTJAppAdaptService/v1/thirdPartyTicketInfo")
    Observable<BaseRfVo<ThirdPartyTicketDetailEntity>> getThirdPartyTicketDetail(
            @Query("storeOrderId") String orderId);

    /**
     * 根据券码获取第三方券详情
     */
    @GET("XFTJAppAdaptService/v1/thirdPartyTicketInfo")
    Observable<BaseRfVo<ThirdPartyTicketDetailEntity>> getThirdPartyTicketDetailByCode(
            @Query(value = "ticketCode", encoded = true) String ticketCode,
            @Query("storeOrderId") String storeOrderId,
            @Query("ticketType") int ticketType);
}
