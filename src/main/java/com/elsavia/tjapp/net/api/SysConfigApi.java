package com.elsavia.tjapp.net.api;

import com.elsavia.tjapp.entity.response.MeetingPermissionEntity;
import com.elsavia.tjapp.entity.response.MeetingTipsConfigEntity;
import com.elsavia.tjapp.entity.response.MeetingTextConfigEntity;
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

    /** A setting whose value is an object (GUIDANCE_TIPS: the meeting tab's tips). */
    @GET("user/sys/getSysConfig")
    Observable<MeetingTipsConfigEntity> getTipsConfig(@Query("configKey") String configKey);

    /** A setting whose value is a plain text (NEW_APP_PRESENT_SKU: the gift for new users). */
    @GET("user/sys/getSysConfig")
    Observable<MeetingTextConfigEntity> getTextConfig(@Query("configKey") String configKey);

    /** What the user may not do in meetings, and their own meeting room number (localPmi). */
    @GET("user/meeting/permission")
    Observable<MeetingPermissionEntity> getMeetingPermission(@Query("type") String type);
}
