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
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The meeting screens' requests (remaining transcription time, appointment states ...) through
 * CloudHttpClient, against a local server behind tjapp.server.url: what is sent, the reply as the
 * screens read it, and the error path when the server fails or cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudHttpClientTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
                    + exchange.getRequestHeaders().getFirst("token") + " " + body);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        MeetingConfig.userToken = "tok-1";
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("tjapp.server.url");
        MeetingConfig.userToken = null;
    }

    @Test
    public void remainingTimeIsAskedWithTheTokenAndReadFromBiz() throws Exception {
        reply = "{\"retcode\":\"000000\",\"desc\":\"ok\",\"biz\":{\"totalQutas\":120}}";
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
        assertEquals("GET /" + ApiUrls.REMAIN_TRANS_DURATION + "?meetingId=886 token=tok-1 ", requests.get(0));
        assertEquals("000000", result.get().getRetcode());
        assertEquals(120, JsonUtils.fromJson(result.get().getBiz(), RemainTransDurationEntity.class).getTotalQutas());
    }

    /** The meeting tab polls appointment states: a JSON body is posted, the biz array holds JSON objects. */
    @Test
    public void postedStatesComeBackAsJsonObjects() throws Exception {
        reply = "{\"retcode\":\"000000\",\"biz\":[{\"id\":\"7\",\"status\":\"-1\"}]}";
        AtomicReference<Object> biz = new AtomicReference<>();
        CloudHttpClient.post(ApiUrls.APPOINTMENT_STATUS_URL, "{\"ids\":[7]}", new CloudCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                biz.set(response.getBiz());
            }

            @Override
            public void onError() {
            }
        });
        waitFor(() -> biz.get() != null);
        assertEquals("POST /" + ApiUrls.APPOINTMENT_STATUS_URL + " token=tok-1 {\"ids\":[7]}", requests.get(0));
        JSONObject state = (JSONObject) ((List<Object>) biz.get()).get(0);
        assertEquals("-1", state.getString("status"));
    }

    @Test
    public void serverErrorEndsInOnError() throws Exception {
        status = 500;
        reply = "busy";
        assertEquals("error", outcome(ApiUrls.CHECK_SHARE));
    }

    @Test
    public void unreadableReplyEndsInOnError() throws Exception {
        reply = "<html>maintenance</html>";
        assertEquals("error", outcome(ApiUrls.CHECK_SHARE));
    }

    @Test
    public void unreachableServerEndsInOnError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("tjapp.server.url", "http://127.0.0.1:" + closedPort + "/");
        assertEquals("error", outcome(ApiUrls.CHECK_SHARE));
    }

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

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer came", condition.getAsBoolean());
    }
}
