/*
 * Sends GET and POST requests to the meeting server asynchronously through one shared OkHttp
 * client. A relative path is put after ApiUrls.BASE_URL and then passed through
 * ApiHelper.serverUrl. Each request carries MeetingConfig.userToken as its "token" header when one
 * is set. The reply is parsed on OkHttp's thread, and the outcome is posted to the main thread. A
 * bad URL, a network failure, a non-2xx status, an unreadable body or a null parse result all end
 * in onError; a null callback gets nothing.
 */
package com.elsavia.cloudmeetingsdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.utils.ApiUrls;
import com.elsavia.cloudmeetingsdk.utils.Logger;
import com.elsavia.tjapp.bl.lone.entity.BaseResponse;
import com.elsavia.tjapp.request.ApiHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the meeting server. A path is taken relative to ApiUrls.BASE_URL; the server the
 * app is pointed at (ApiHelper.serverUrl) takes the place of the host. The user's token goes in
 * the "token" header. The reply {retcode, desc, biz} arrives as a {@link BaseResponse} whose biz
 * is the parsed JSON (object or array).
 */
public class CloudHttpClient {

    private static final String TAG = "CloudHttpClient";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every request, so connections and threads are reused: 15 s to connect, 30
     * s for each read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * OkHttp answers on its worker threads, so results are posted through this handler to reach
     * callbacks on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * GET, with the params as query parameters.
     */
    public static void request(String url, Map<String, ?> params, CloudCallback callback) {
        // Parsing gives null for text that is not a valid http or https URL; the caller then gets
        // onError, posted later, rather than an exception.
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        if (httpUrl == null) {
            deliverError(callback);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null"; addQueryParameter
                // percent-encodes both key and value.
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(request(builder.build().toString()).get().build(), callback);
    }

    /**
     * POST, with the JSON text as the body.
     */
    public static void post(String url, String json, CloudCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        if (httpUrl == null) {
            deliverError(callback);
            return;
        }
        // A null json is sent as an empty body that still carries the JSON content type.
        send(request(httpUrl.toString()).post(RequestBody.create(JSON_TYPE, json == null ? "" : json)).build(), callback);
    }

    static String fullUrl(String url) {
        // Absolute http or https URLs skip the BASE_URL prefix; a null url throws
        // NullPointerException here.
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : ApiUrls.BASE_URL + url;
        return ApiHelper.serverUrl(full);
    }

    private static Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // The token is read when each request is built, so it must be set before the call, as
        // MeetingManager.enter does.
        if (MeetingConfig.userToken != null) {
            builder.header("token", MeetingConfig.userToken);
        }
        return builder;
    }

    private static void send(Request request, final CloudCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, call.request().url() + " failed: " + e);
                deliverError(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse result = null;
                try {
                    // A non-2xx status skips parsing, so result stays null and the caller gets
                    // onError.
                    if (response.isSuccessful() && response.body() != null) {
                        result = JSON.parseObject(response.body().string(), BaseResponse.class,
                                Feature.SupportNonPublicField, Feature.DisableFieldSmartMatch);
                    } else {
                        Logger.e(TAG, call.request().url() + " answered HTTP " + response.code());
                    }
                } catch (IOException | RuntimeException e) {
                    Logger.e(TAG, call.request().url() + " reply not readable: " + e);
                } finally {
                    // The response is closed on every path, success or failure, which releases its
                    // connection.
                    response.close();
                }
                if (result == null) {
                    deliverError(callback);
                } else {
                    deliverSuccess(callback, result);
                }
            }
        });
    }

    /**
     * The callback is a raw type, so the BaseResponse goes to onSuccess whatever T the caller
     * declared.
     */
    @SuppressWarnings("unchecked")
    private static void deliverSuccess(final CloudCallback callback, final BaseResponse result) {
        if (callback != null) {
            MAIN.post(() -> callback.onSuccess(result));
        }
    }

    private static void deliverError(final CloudCallback callback) {
        if (callback != null) {
            MAIN.post(callback::onError);
        }
    }
}
