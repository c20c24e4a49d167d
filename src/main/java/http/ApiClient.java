/*
 * Sends GET, POST and PUT requests with JSON bodies, and GET requests for images, through one
 * shared OkHttp client with 30-second connect and read timeouts. Each public method builds a
 * Request whose URL first goes through ApiHelper.serverUrl and queues it on OkHttp, so every call
 * returns at once. The text methods share enqueue, which reads the body on OkHttp's thread and
 * then posts a result to mainHandler; getBitmap decodes the stream itself and routes its failures
 * through postError.
 */
package http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.elsavia.tjapp.request.ApiHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain JSON/bitmap HTTP calls for the unified account screens. Answers come back on the main
 * thread: the body text (or bitmap) on success, a message on any failure.
 */
public class ApiClient {

    /**
     * Both methods are posted through mainHandler; onError gets either the IOException message or
     * "HTTP " plus the status code.
     */
    public interface HttpCallback {
        void onError(String msg);

        void onSuccess(String msg);
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);

        void onError(String msg);
    }

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper; every callback goes through it, never straight from OkHttp's
     * worker threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, HttpCallback callback) {
        enqueue(new Request.Builder().url(ApiHelper.serverUrl(url)).get().build(), callback);
    }

    public static void post(String url, String jsonData, HttpCallback callback) {
        // A null jsonData becomes an empty body, so the request still goes out with the JSON
        // content type.
        enqueue(new Request.Builder().url(ApiHelper.serverUrl(url))
                .post(RequestBody.create(JSON, jsonData == null ? "" : jsonData)).build(), callback);
    }

    public static void put(String url, String jsonData, HttpCallback callback) {
        enqueue(new Request.Builder().url(ApiHelper.serverUrl(url))
                .put(RequestBody.create(JSON, jsonData == null ? "" : jsonData)).build(), callback);
    }

    public static void getBitmap(String url, final BitmapCallback callback) {
        Request request = new Request.Builder().url(ApiHelper.serverUrl(url)).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status or a missing body reports, for example, "HTTP 404" and
                    // returns before decoding; finally still closes the response.
                    if (!response.isSuccessful() || response.body() == null) {
                        postError(callback, "HTTP " + response.code());
                        return;
                    }
                    // decodeStream returns null for bytes that are not an image, and that null
                    // reaches onBitmap unchanged.
                    final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    mainHandler.post(() -> callback.onBitmap(bitmap));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final int code = response.code();
                    // The body is read to a string here, on OkHttp's thread, because the response
                    // is closed in finally before the posted callback runs.
                    final String body = response.body() == null ? "" : response.body().string();
                    // Only 2xx counts as success; a 500 posts onError("HTTP 500") and its body
                    // text is dropped.
                    if (response.isSuccessful()) {
                        mainHandler.post(() -> callback.onSuccess(body));
                    } else {
                        mainHandler.post(() -> callback.onError("HTTP " + code));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(final BitmapCallback callback, final String msg) {
        mainHandler.post(() -> callback.onError(msg));
    }
}
