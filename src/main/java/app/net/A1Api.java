package app.net;

import com.elsavia.tjapp.entity.response.A1ActiveEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import ej.o_2;
import ej.t_2;

import nh.j_2;


/**
 * Activation request keyed by the given sn.
 */
public interface A1Api {
    @o_2("https://www.server.example/XFTJAppAdaptService/v1/parrotA1/active")
    j_2<BaseRfVo<A1ActiveEntity>> activate(@t_2("sn")String sn);
}
