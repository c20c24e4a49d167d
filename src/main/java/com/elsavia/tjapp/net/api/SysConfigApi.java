package com.elsavia.tjapp.net.api;

import com.elsavia.tjapp.entity.response.MeetingSysConfigEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * System settings the meeting server keeps for the meeting screens, one per configKey (e.g.
 * FREE_TIME: the tip about free meeting time; the booking screen reads TRANS_PD the same way).
 */
public interface SysConfigApi {

    @GET("user/sys/getSysConfig")
    Observable<MeetingSysConfigEntity> getSysConfig(@Header("token") String token, @Query("configKey") String configKey);
}
