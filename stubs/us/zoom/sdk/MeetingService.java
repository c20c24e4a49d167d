// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine has no media here, and its meeting cloud cannot be had: the app's meeting server
// replacement (the address in the system property tjapp.server.url) answers for it. A start of
// the user's own room or a join of a running one with its password is accepted there: the engine
// reports connecting and then the meeting running, with the user's id the cloud gave. A meeting
// the cloud does not know, or a wrong password, fails with the cloud's error code; without a
// cloud no meeting is found. Leaving tells the cloud and ends the meeting here.
package us.zoom.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingService {
    private final List<MeetingServiceListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private MeetingStatus mStatus = MeetingStatus.MEETING_STATUS_IDLE;

    public void addListener(MeetingServiceListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return mStatus;
    }

    void setStatus(MeetingStatus status, int errorCode) {
        mStatus = status;
        for (MeetingServiceListener listener : mListeners) {
            listener.onMeetingStatusChanged(status, errorCode, 0);
        }
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
        ZoomSDK.getInstance().getInMeetingService().leaveCurrentMeeting(endMeeting);
    }

    public int joinMeetingWithParams(android.content.Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        return enter(params.meetingNo, params.password, params.displayName, null);
    }

    /** The host starts the room params.meetingNo (the user's own) with params.password. */
    public int startMeetingWithParams(android.content.Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        return enter(params.meetingNo, params.password, params.displayName, params.zoomAccessToken);
    }

    /** Asks the cloud to let the user in (start: with the host's token); its answer comes later. */
    private int enter(final String number, String password, final String name, String token) {
        final JSONObject request = new JSONObject();
        try {
            request.put("number", number).put("password", password == null ? "" : password).put("name", name)
                    .put("start", token != null);
        } catch (org.json.JSONException e) {
            return MeetingError.MEETING_ERROR_MEETING_NOT_EXIST;
        }
        new Thread(() -> {
            final JSONObject answer = cloud("join", request, token);
            mMain.post(() -> {
                String code = answer == null ? String.valueOf(MeetingError.MEETING_ERROR_MEETING_NOT_EXIST) : answer.optString("retcode");
                if (!"000000".equals(code)) {
                    setStatus(MeetingStatus.MEETING_STATUS_FAILED, Integer.parseInt(code));
                    setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
                    return;
                }
                JSONObject biz = answer.optJSONObject("biz");
                setStatus(MeetingStatus.MEETING_STATUS_CONNECTING, 0);
                ZoomSDK.getInstance().getInMeetingService().connected(number, biz.optLong("userId"), biz.optJSONArray("users"));
                setStatus(MeetingStatus.MEETING_STATUS_INMEETING, 0);
            });
        }).start();
        return MeetingError.MEETING_ERROR_SUCCESS;
    }

    /** A request to the engine's cloud (path under /engine/meeting/), or null when it cannot be had. */
    static JSONObject cloud(String path, JSONObject body, String token) {
        String server = System.getProperty("tjapp.server.url");
        if (server == null) {
            return null;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(new URL(server), "engine/meeting/" + path).openConnection();
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
