package app.net;

import com.elsavia.tjapp.entity.response.ProtocalEntity;
import com.elsavia.tjapp.entity.response.RtCheckOrderEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import ej.s_2;

import nh.j_2;


public interface OrderApi {
    @ej.f_2("XFTJAppAdaptService/v1/protocalInformations")
    j_2<BaseRfVo<ProtocalEntity>> fetchProtocols();

    /**
     * The {orderid} path segment is filled from orderId.
     */
    @ej.f_2("XFTJAppAdaptService/v1/orders/{orderid}")
    j_2<BaseRfVo<RtCheckOrderEntity>> fetchOrder(@s_2("orderid") String orderId);

}
