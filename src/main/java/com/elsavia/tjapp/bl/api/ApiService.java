package com.elsavia.tjapp.bl.api;

import com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity;
import com.elsavia.tjapp.bl.lone.entity.AccountFeeType;
import com.elsavia.tjapp.bl.lone.entity.BookMeetingEntity;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.entity.ExistMeetingInfo;
import com.elsavia.tjapp.entity.response.MeetingAppointmentRowEntity;
import com.elsavia.tjapp.entity.response.MeetingUnreadNumBean;
import com.elsavia.tjapp.bl.lone.entity.L1SupportEntity;
import com.elsavia.tjapp.bl.lone.entity.RemainTransDurationEntity;
import com.elsavia.tjapp.entity.GetAccountInfoBean;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.MeetingInfoEntity;
import com.elsavia.tjapp.entity.response.MeetingTransBean;
import com.elsavia.tjapp.entity.response.ServiceMeetingBean;

import com.elsavia.tjapp.bl.lone.entity.BaseL1Entity;
import com.elsavia.tjapp.entity.ShareAttendeeBean;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.MeetingRecodRowEntity;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The cloud-meeting service of the app's server: every call carries the user's token.
 */
public interface ApiService {

    /** Whether this app version may hold and join cloud meetings. */
    @GET("MeetingService/v1/support")
    Observable<BaseResponse<L1SupportEntity>> checkL1Support(@Header("token") String token, @Query("version") String version, @Query("type") String type);

    /** The user's meeting account: real name and own meeting room number (localPmi). */
    @GET("MeetingService/v1/account")
    Observable<BaseResponse<GetAccountInfoBean>> getAccountInfo(@Header("token") String token);

    /** The account's fee type (1: free account). */
    @GET("MeetingService/v1/account/feeType")
    Observable<BaseResponse<AccountFeeType>> getAccountFeeType(@Header("token") String token);

    /** The transcription time the account has left. */
    @GET("MeetingService/v1/account/remainTransDuration")
    Observable<BaseResponse<RemainTransDurationEntity>> getRemainTransDuration(@Header("token") String token);

    /** One page of the user's meeting records (body: pageSize, pageIndex): unread ones apart, the total and the page URLs. */
    @POST("MeetingService/v1/records/list")
    Observable<BaseResponse<MeetingRecodRowEntity>> getMeetingRecords(@Body RequestBody body);

    /** Renames a meeting record (body: mid, name). */
    @POST("MeetingService/v1/records/rename")
    Observable<BaseResponse<BaseL1Entity>> renameMeetingRecord(@Body RequestBody body);

    /** Deletes a meeting record (body: mid). */
    @POST("MeetingService/v1/records/delete")
    Observable<BaseResponse<BaseL1Entity>> deleteMeetingRecord(@Body RequestBody body);

    /** The attendees of the meeting record mid, to share it with. */
    @GET("MeetingService/v1/records/attendees")
    Observable<BaseResponse<List<ShareAttendeeBean>>> getShareAttendees(@Header("token") String token, @Query("mid") String mid);

    /** Shares a meeting record with attendees (body: mid, userIds). */
    @POST("MeetingService/v1/records/share")
    Observable<BaseResponse<BaseEntity>> shareToAttendees(@Header("token") String token, @Body RequestBody body);

    /** The account's meeting service: accountType 1 is a service (enterprise) account. */
    @GET("MeetingService/v1/account/service")
    Observable<BaseResponse<ServiceMeetingBean>> getServiceInfo();

    /** The transcription time bought for meetings. */
    @GET("MeetingService/v1/account/transInfo")
    Observable<BaseResponse<MeetingTransBean>> getTransInfo();

    /** Books a meeting; the answer carries its join link. */
    @POST("MeetingService/v1/bookMeeting")
    Observable<BaseResponse<BookMeetingEntity>> bookMeeting(@Header("token") String token, @Body RequestBody body);

    /** Changes a booked meeting. */
    @POST("MeetingService/v1/bookMeeting/update")
    Observable<BaseResponse<BaseEntity>> updateMeeting(@Header("token") String token, @Body RequestBody body);

    /** One booked meeting: id is the booking, meetingId the meeting held for it (may be empty). */
    @GET("MeetingService/v1/bookMeeting/detail")
    Observable<BaseResponse<BookMeetingDetailEntity>> getBookMeetingDetail(@Query("id") String id, @Query("meetingId") String meetingId);

    /** The record of a held meeting (its web pages). */
    @GET("MeetingService/v1/meeting/info")
    Observable<BaseResponse<MeetingInfoEntity>> getMeetingInfo(@Query("mid") long mid);

    /** Removes a booking from the list. */
    @POST("MeetingService/v1/bookMeeting/delete")
    Observable<BaseResponse<BaseEntity>> deleteBookMeeting(@Body RequestBody body);

    /** Cancels a booked meeting. */
    @POST("MeetingService/v1/bookMeeting/cancel")
    Observable<BaseResponse<BaseEntity>> cancelBookMeeting(@Body RequestBody body);

    /** One page of the user's booked meetings still to come. */
    @GET("MeetingService/v1/bookMeeting/list")
    Observable<BaseResponse<MeetingAppointmentRowEntity>> getAppointments(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /** One page of the user's past meetings. */
    @GET("MeetingService/v1/bookMeeting/history")
    Observable<BaseResponse<MeetingAppointmentRowEntity>> getHistory(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /** Whether a meeting left without ending still runs (body: meetingId, password, deviceType). */
    @POST("MeetingService/v1/meeting/exist")
    Observable<BaseResponse<ExistMeetingInfo>> checkExistMeeting(@Body RequestBody body);

    /** How many meeting records the user has not opened yet. */
    @GET("MeetingService/v1/records/unread")
    Observable<BaseResponse<MeetingUnreadNumBean>> getUnreadCount();

    /** Whether the account may use transcription and translation in meetings (biz: a JSON text). */
    @GET("MeetingService/v1/account/transcribeStatus")
    Observable<BaseResponse<String>> getTranscribeStatus(@Header("token") String token);
}
