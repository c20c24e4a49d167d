package com.elsavia.tjapp.request;

public class BaseRequest {

    /**
     * Every service subclass wraps its calls here, so all of them get the same scheduling.
     */
    protected <T> nh.j_2<T> applySchedulers(nh.j_2<T> o) {
        return o.Y(wh.a_2.c()).j0(wh.a_2.c()).K(ph.a_2.a());
    }
}
