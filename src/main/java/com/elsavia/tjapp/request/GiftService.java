package com.elsavia.tjapp.request;

import ej.t_2;

public class GiftService extends BaseRequest {
    private GiftApi api;

    /**
     * Each instance builds its own client through ApiHelper, with request logging and timing
     * reports.
     */
    public GiftService() {
        super();
        api = (GiftApi) ApiHelper.getInstance().createService("https://www.voicenotes.example/XFTJAppAdaptService/v1/", GiftApi.class);
    }

    /**
     * Goes through applySchedulers so callers get the shared scheduling.
     */
    public nh.j_2<ResponseData<String>> getGift(String storeOrderId, String giftId, GiftEntity giftEntity) {
        return applySchedulers(api.getGift(storeOrderId, giftId, giftEntity));
    }

    interface GiftApi {
        /**
         * 提交礼品信息
         *
         * @param giftEntity GiftEntity
         * @return Observable
         */
        @ej.o_2("giftInfo")
        nh.j_2<ResponseData<String>> getGift(@t_2("storeOrderId") String storeOrderId, @t_2("giftId") String giftId, @ej.a_2 GiftEntity giftEntity);
    }


}
