package com.elsavia.tjapp.request;

import com.elsavia.tjapp.usercenter.card.model.KingCardEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;

import ej.t_2;

import java.util.List;

public class QuotaService extends BaseRequest {
    private QuotaApi api;

    public QuotaService() {
        super();
        // Base is the host root, so every QuotaApi path includes its service name.
        api = (QuotaApi) ApiHelper.getInstance().createService("https://www.voicenotes.example/", QuotaApi.class);
    }

    /**
     * Goes through applySchedulers so callers get the shared scheduling.
     */
    public nh.j_2<ResponseData<List<UsageRecordEntity>>> getQuota(String quotaId, String quotaType) {
        return applySchedulers(api.getQuota(quotaId, quotaType));
    }

    /**
     * Paths with a leading slash and without both appear here; each keeps its own form.
     */
    interface QuotaApi {
        /**
         * 按额度ID查询使用记录
         *
         * @param quotaId   String
         * @param quotaType String
         * @return Observable
         */
        @ej.f_2("QuotaService/v2/quotas/{quotaId}")
        nh.j_2<ResponseData<List<UsageRecordEntity>>> getQuota(@ej.s_2("quotaId") String quotaId, @t_2("quotaType") String quotaType);

        /**
         * 获取周年卡使用记录
         *
         * @return Observable
         */
        @ej.f_2("/XFTJAppAdaptService/v3/activity/anniversaryCard/usageHistory")
        nh.j_2<ResponseData<List<UsageRecordEntity>>> getAnniversaryCardHistory();

        /**
         * lordCard and its usage history share the activity202011 prefix.
         */
        @ej.f_2("/XFTJAppAdaptService/v1/activity202011/lordCard")
        nh.j_2<ResponseData<KingCardEntity>> getLordCard();

        @ej.f_2("/XFTJAppAdaptService/v1/activity202011/lordCard/usageHistory")
        nh.j_2<ResponseData<List<UsageRecordEntity>>> getLordCardHistory();
    }


}
