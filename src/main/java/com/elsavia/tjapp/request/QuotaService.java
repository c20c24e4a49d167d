/*
 * Wraps quota usage lookups. The constructor builds a logging Retrofit client for the site root,
 * and getQuota fetches the usage records for a quota id and type, subscribing on the io scheduler
 * and delivering on the main thread. The interface also declares anniversary-card and lord-card
 * endpoints alongside it.
 */
package com.elsavia.tjapp.request;

import com.elsavia.tjapp.usercenter.card.model.KingCardEntity;
import com.elsavia.tjapp.usercenter.card.model.UsageRecordEntity;

import retrofit2.http.Query;

import java.util.List;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class QuotaService extends BaseRequest {
    private QuotaApi api;

    public QuotaService() {
        super();
        // The base URL ends with a slash, which Retrofit requires for relative paths such as the
        // one on getQuota to resolve under it.
        api = (QuotaApi) ApiHelper.getInstance().createService("https://www.voicenotes.example/", QuotaApi.class);
    }

    public Observable<ResponseData<List<UsageRecordEntity>>> getQuota(String quotaId, String quotaType) {
        return applySchedulers(api.getQuota(quotaId, quotaType));
    }

    interface QuotaApi {
        /**
         * 按额度ID查询使用记录
         *
         * @param quotaId   String
         * @param quotaType String
         * @return Observable
         */
        @GET("QuotaService/v2/quotas/{quotaId}")
        Observable<ResponseData<List<UsageRecordEntity>>> getQuota(@Path("quotaId") String quotaId, @Query("quotaType") String quotaType);

        /**
         * 获取周年卡使用记录
         *
         * @return Observable
         */
        @GET("/XFTJAppAdaptService/v3/activity/anniversaryCard/usageHistory")
        Observable<ResponseData<List<UsageRecordEntity>>> getAnniversaryCardHistory();

        /**
         * Paths that start with a slash resolve from the host root and ignore any path in the base
         * URL.
         */
        @GET("/XFTJAppAdaptService/v1/activity202011/lordCard")
        Observable<ResponseData<KingCardEntity>> getLordCard();

        @GET("/XFTJAppAdaptService/v1/activity202011/lordCard/usageHistory")
        Observable<ResponseData<List<UsageRecordEntity>>> getLordCardHistory();
    }


}
