package com.elsavia.tjapp.bl.lone.manager;

import com.elsavia.tjapp.bl.bookmeeting.UpdateBookMeetingInfoBean;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds what the meeting-service requests carry: the user's token and the JSON bodies of the
 * booking, share and meeting-record requests.
 */
public class MeetingParamsFactory {

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    private static MeetingParamsFactory instance;

    public static synchronized MeetingParamsFactory getInstance() {
        if (instance == null) {
            instance = new MeetingParamsFactory();
        }
        return instance;
    }

    /** The logged-in user's session token. */
    public String getToken() {
        return AccountManager.getInstance().getmSid();
    }

    /** Body of a new booking: times as full date-time strings, transcription "1" or "0". */
    public RequestBody buildBookBody(String endTime, String password, String roleName, String startTime, String switchTranscription, String title, String meetingSource, String configValue) {
        JSONObject json = new JSONObject();
        try {
            json.put("endTime", endTime);
            json.put("password", password);
            json.put("roleName", roleName);
            json.put("startTime", startTime);
            json.put("switchTranscription", switchTranscription);
            json.put("title", title);
            json.put("meetingSource", meetingSource);
            json.put("configValue", configValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body(json);
    }

    /** Body of a change to the booked meeting info.getId(): the same fields as a booking. */
    public RequestBody buildUpdateBody(UpdateBookMeetingInfoBean info, String configValue) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", info.getId());
            json.put("endTime", TimeUtils.toFullTime(info.getEndTime()));
            json.put("password", info.getPassword());
            json.put("roleName", info.getRoleName());
            json.put("startTime", TimeUtils.toFullTime(info.getStartTime()));
            json.put("switchTranscription", info.getSwitchTranscription());
            json.put("title", info.getTitle());
            json.put("configValue", configValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body(json);
    }

    /** Body of the meeting-record list: page size and page number. */
    public RequestBody buildListParams(int pageSize, int pageIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("pageSize", pageSize);
            json.put("pageIndex", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body(json);
    }

    /** Body naming the meeting record mid. */
    public RequestBody buildDeleteParams(String mid) {
        JSONObject json = new JSONObject();
        try {
            json.put("mid", mid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body(json);
    }

    /** Body giving the meeting record mid a new name. */
    public RequestBody buildRenameParams(String mid, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("mid", mid);
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body(json);
    }

    /** Body sharing the meeting record mid with the given users. */
    public RequestBody buildShareBody(Long[] userIds, String mid) {
        JSONObject json = new JSONObject();
        try {
            JSONArray ids = new JSONArray();
            for (Long userId : userIds) {
                ids.put(userId);
            }
            json.put("userIds", ids);
            json.put("mid", mid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body(json);
    }

    private RequestBody body(JSONObject json) {
        return RequestBody.create(JSON, json.toString());
    }
}
