package com.elsavia.cloudmeetingsdk.utils;

/**
 * Addresses of the meeting server. Paths are relative to {@link #BASE_URL}; CloudHttpClient
 * puts them together.
 */
public class ApiUrls {

    public static final String BASE_URL = "https://meeting-api.example/";

    public static final String JOIN_MEETING = "MeetingService/v1/meeting/join";
    public static final String REMAIN_TRANS_DURATION = "MeetingService/v1/account/remainTransDuration";
    public static final String CHANGE_NODE = "L1_mtp/app/meeting/changeNode";
    public static final String CHECK_SHARE = "L1_mtp/app/meeting/checkShare";
    public static final String UPDATE_MEETING = "L1_mtp/app/meeting/update";
    public static final String APPOINTMENT_STATUS_URL = "L1_mtp/app/appointment/status";
}
