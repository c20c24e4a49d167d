/*
 * Sends the meeting screens' requests through CloudHttpClient to the test server and checks both
 * sides: the request line the server logged and the reply as a BaseResponse. Each test logs a user
 * in and copies that session into MeetingConfig.userToken, which is cleared afterwards. The error
 * tests share outcome, which issues a GET and reports whether onSuccess or onError ran. A 404, a
 * non-JSON body and a closed port must each end in onError. Replies arrive asynchronously, so
 * waitFor polls while draining the main looper.
 */
package com.elsavia.cloudmeetingsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.bl.lone.entity.RemainTransDurationEntity;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MeetingArea;
import server.TestServer;
import server.TjAppServer;

/**
 * The meeting screens' requests (remaining transcription time, appointment states ...) through
 * CloudHttpClient, against the replacement server behind tjapp.server.url: what is sent, the reply
 * as the screens read it, and the error path when the server fails or cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudHttpClientTest {

    /**
     * The account the server created for the logged-in phone number. Its userId keys the server's
     * per-user data.
     */
    private TjAppServer.Account user;

    @Before
    public void startServer() throws Exception {
        // Login also sets the app's AccountManager session, which is then read as the meeting
        // token.
        user = TestServer.login("13800000133");
        // The meeting token is the user's session.
        MeetingConfig.userToken = com.elsavia.tjapp.entity.AccountManager.getInstance().getmSid();
    }

    @After
    public void stopServer() {
        // MeetingConfig is static, so the token would otherwise carry into later tests.
        MeetingConfig.userToken = null;
    }

    @Test
    public void remainingTimeIsAskedWithTheTokenAndReadFromBiz() throws Exception {
        // The server answers the remaining-time query from this map, so the reply must carry 120.
        TestServer.server().meetings.transMinutes.put(user.userId, 120L);
        AtomicReference<BaseResponse> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("meetingId", "886");
        CloudHttpClient.request(ApiUrls.REMAIN_TRANS_DURATION, params, new CloudCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                result.set(response);
            }

            @Override
            public void onError() {
            }
        });
        waitFor(() -> result.get() != null);
        // The server logs each request as method, path and query. Here the params map became the
        // query string of a GET.
        assertEquals("GET /" + ApiUrls.REMAIN_TRANS_DURATION + "?meetingId=886", TestServer.requests().get(0));
        assertEquals("000000", result.get().getRetcode());
        // biz is parsed into the entity here, so getTotalQutas reads the 120 seeded above.
        assertEquals(120, JsonUtils.fromJson(result.get().getBiz(), RemainTransDurationEntity.class).getTotalQutas());
    }

    /** The meeting tab polls appointment states: a JSON body is posted, the biz array holds JSON objects. */
    @Test
    public void postedStatesComeBackAsJsonObjects() throws Exception {
        long now = System.currentTimeMillis();
        // Booked from now for one hour. The cancelled flag is what makes the server report status
        // -1 for it.
        MeetingArea.Meeting cancelled = TestServer.server().meetings.book(user.userId, "Weekly", "Ann", "1234", now, now + 3_600_000);
        cancelled.cancelled = true;
        AtomicReference<Object> biz = new AtomicReference<>();
        // The body is a JSON object listing the meeting id, and it is posted as given.
        CloudHttpClient.post(ApiUrls.APPOINTMENT_STATUS_URL, "{\"ids\":[" + cancelled.id + "]}", new CloudCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                biz.set(response.getBiz());
            }

            @Override
            public void onError() {
            }
        });
        waitFor(() -> biz.get() != null);
        assertEquals("POST /" + ApiUrls.APPOINTMENT_STATUS_URL, TestServer.requests().get(0));
        // biz is handed on already parsed, so it arrives as a list of fastjson JSONObjects, not as
        // text.
        JSONObject state = (JSONObject) ((List<Object>) biz.get()).get(0);
        assertEquals("-1", state.getString("status"));
    }

    @Test
    public void serverErrorEndsInOnError() throws Exception {
        // A path the server does not serve answers HTTP 404.
        assertEquals("error", outcome("L1_mtp/app/meeting/unknown"));
    }

    @Test
    public void unreadableReplyEndsInOnError() throws Exception {
        // A meeting's minutes come as a Word file, not JSON.
        MeetingArea.Record held = TestServer.server().meetings.addRecord(user.userId, "Weekly", 0);
        assertEquals("error", outcome("MeetingService/v1/meetingFiles/" + held.mid + "/download"));
    }

    @Test
    public void unreachableServerEndsInOnError() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port. Closing the socket leaves nothing listening there, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the client's base URL at the closed port, so the request below cannot connect.
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + closedPort + "/");
        assertEquals("error", outcome(ApiUrls.CHECK_SHARE));
    }

    /**
     * Uses a raw CloudCallback, so onSuccess accepts any reply type. The result is success or
     * error, or the waitFor assertion fails.
     */
    private String outcome(String url) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        CloudHttpClient.request(url, new HashMap<String, String>(), new CloudCallback() {
            @Override
            public void onSuccess(Object response) {
                outcome.set("success");
            }

            @Override
            public void onError() {
                outcome.set("error");
            }
        });
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * Polls up to 500 rounds of 20 ms, about ten seconds. Each round runs main-looper tasks so
     * that callbacks posted there can make the condition true.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer came", condition.getAsBoolean());
    }
}
