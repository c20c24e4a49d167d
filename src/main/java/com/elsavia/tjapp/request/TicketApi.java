package com.elsavia.tjapp.request;

import com.elsavia.tjapp.entity.response.DeviceTicketEntity;
import com.elsavia.tjapp.entity.response.ThirdPartyListEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import ej.t_2;

interface TicketApi {

    /**
     * pageNo and pageSize are int here but String in getDeviceCoupons, so callers pass them
     * differently.
     */
    @ej.f_2("XFTJAppAdaptService/v1/thirdPartyTickets/page")
    nh.j_2<BaseRfVo<ThirdPartyListEntity>> getTickets(@t_2("ticketStatus") int status, @t_2("pageNo") int pageNo
            , @t_2("pageSize") int pageSize);

    @ej.f_2("XFTJAppAdaptService/v1/mDeviceCoupons/page")
    nh.j_2<BaseRfVo<DeviceTicketEntity>> getDeviceCoupons(@t_2("pageNo") String pageNo, @t_2("pageSize") String pageSize, @t_2("couponStatus") String couponStatus);
}
