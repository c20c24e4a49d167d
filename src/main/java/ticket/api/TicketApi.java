package ticket.api;

import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyListEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyTicketDetailEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import ej.f_2;
import ej.t_2;

import nh.j_2;

/**
 * 服务券相关接口
 */
public interface TicketApi {
    /**
     * 查询第三方服务券列表
     */
    @f_2("XFTJAppAdaptService/v2/thirdPartyTickets/page")
    j_2<BaseRfVo<ThirdPartyListEntity>> listThirdPartyTickets(
            @t_2("ticketStatus") int status,
            @t_2("pageNo") int pageNo,
            @t_2("pageSize") int pageSize);

    /**
     * 查询设备券列表
     */
    @f_2("XFTJAppAdaptService/v1/mDeviceCoupons/page")
    j_2<BaseRfVo<DeviceTicketEntity>> listDeviceCoupons(
            @t_2("pageNo") String pageNo,
            @t_2("pageSize") String pageSize,
            @t_2("couponStatus") String couponStatus);

    /**
     * 根据订单号获取第三方券详情
     */
    @f_2("XFTJAppAdaptService/v1/thirdPartyTicketInfo")
    j_2<BaseRfVo<ThirdPartyTicketDetailEntity>> getThirdPartyTicketDetail(
            @t_2("storeOrderId") String orderId);

    /**
     * 根据券码获取第三方券详情
     */
    @f_2("XFTJAppAdaptService/v1/thirdPartyTicketInfo")
    j_2<BaseRfVo<ThirdPartyTicketDetailEntity>> getThirdPartyTicketDetailByCode(
            @t_2(value = "ticketCode", encoded = true) String ticketCode,
            @t_2("storeOrderId") String storeOrderId,
            @t_2("ticketType") int ticketType);
}
