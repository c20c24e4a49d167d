package com.elsavia.tjapp.bl.api;

import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.entity.HostNameEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Requests of the meeting server (ApiUrls.BASE_URL) made by the meeting list.
 */
public interface MeetingApi {

    /** The name of the meeting's host (biz.hostName). */
    @GET("L1_mtp/app/meeting/{meetingId}/host/name")
    Observable<BaseResponse<HostNameEntity>> getHostName(@Header("token") String token, @Path("meetingId") String meetingId);
}
