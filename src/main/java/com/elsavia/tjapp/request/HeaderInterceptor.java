/*
 * OkHttp interceptor that rewrites each request to the configured server and stamps it with
 * session, client and trace headers before sending it on. The device unique id serves as the trace
 * id, both in the _tcId header and in the analytics events. When the application's global flag is
 * set, it reports one event before the call and one after a response arrives. Requests whose path
 * lies under the ring prefix also get request, response and transport-failure debug logs with the
 * elapsed time.
 */
package com.elsavia.tjapp.request;

import android.os.SystemClock;
import android.text.TextUtils;

import log.AppLogger;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String tcId = DeviceUtils.getUniqueId();
        String baseUrl = chain.request().url().toString();
        // Uses the URL from before the override rewrite, so urlPath is the original URL with the
        // fixed host prefix cut off.
        if (ElsaviaTjApplication.globalFlag) {
            String requestTime = DateTimeUtils.formatChineseFullDateTime(System.currentTimeMillis());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("urlPath", baseUrl.replace("https://www.voicenotes.example/", ""));
            hashMap.put("traceId", tcId);
            hashMap.put("requestTime", requestTime);
            IDataUtils.reportEventInModule("R01", "R00001", hashMap);
        }
        // A full URL a call names (@Url, an absolute path) goes to the host the app is pointed at too.
        Request.Builder builder = chain.request().newBuilder().url(ApiHelper.serverUrl(baseUrl));
        // addHeader appends rather than replaces, so a header the request already carries is sent
        // twice.
        builder.addHeader("X-HTTP-Method-Override", chain.request().method());
        builder.addHeader("Charset", "utf-8");
        builder.addHeader("Connection", "keep-alive");
        builder.addHeader("Content-Type", "application/json");
        // The session and user id headers are sent only when the account holds a non-empty value,
        // so calls made without a login carry neither.
        String sid = AccountManager.getInstance().getmSid();
        if (!TextUtils.isEmpty(sid)) {
            builder.addHeader("X-Session-Id", sid);
        }
        builder.addHeader("X-Client-Version", "7.0.5297");
        builder.addHeader("X-Channel", "20030001");
        builder.addHeader("X-Platform", "Android");
        builder.addHeader("X-Biz-Id", "xftjapp");
        builder.addHeader("_tcId", tcId);
        if (!TextUtils.isEmpty(AccountManager.getInstance().getmUserid())) {
            builder.addHeader("userId", AccountManager.getInstance().getmUserid());
        }
        Request request = builder.build();
        // Matched against the rewritten URL's encoded path; serverUrl keeps the path, so the
        // override does not change which calls count as ring requests.
        boolean isRingRequest = request.url().encodedPath().startsWith("/XFTJAppAdaptService/v1/ring/");
        // elapsedRealtime is monotonic, so elapsedMs is not affected by changes to the wall clock.
        long requestStart = SystemClock.elapsedRealtime();
        if (isRingRequest) {
            AppLogger.debug("RingAuthNetwork",
                    "event=request,method=" + request.method()
                            + ",path=" + request.url().encodedPath()
                            + ",traceId=" + tcId);
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException ioException) {
            if (isRingRequest) {
                AppLogger.debug("RingAuthNetwork",
                        "event=transport_failure"
                                + ",path=" + request.url().encodedPath()
                                + ",traceId=" + tcId
                                + ",elapsedMs=" + (SystemClock.elapsedRealtime() - requestStart)
                                + ",error=" + ioException.getClass().getSimpleName());
            }
            throw ioException;
        }
        if (isRingRequest) {
            AppLogger.debug("RingAuthNetwork",
                    "event=response,path=" + request.url().encodedPath()
                            + ",traceId=" + tcId
                            + ",httpStatus=" + response.code()
                            + ",elapsedMs=" + (SystemClock.elapsedRealtime() - requestStart));
        }
        // Reported whenever a response arrives, whatever its HTTP status; the timestamp is stored
        // under responseTime.
        if (ElsaviaTjApplication.globalFlag) {
            String requestTime = DateTimeUtils.formatChineseFullDateTime(System.currentTimeMillis());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("urlPath", baseUrl.replace("https://www.voicenotes.example/", ""));
            hashMap.put("traceId", tcId);
            hashMap.put("responseTime", requestTime);
            IDataUtils.reportEventInModule("R01", "R00001", hashMap);
        }
        return response;
    }

}
