/*
 * Builds a multipart form from string fields and files, wraps it in a body that counts bytes as
 * OkHttp writes them, and posts it to a path on the app server. The wrapper takes its type and
 * length from the real form, so only writing changes and each chunk updates a running total given
 * to UploadConfig. Each upload gets its own client with HeaderInterceptor, and every failure path
 * ends in onFailure.
 */
package http;

import com.elsavia.tjapp.request.ApiHelper;
import com.elsavia.tjapp.request.HeaderInterceptor;
import com.elsavia.tjapp.request.ResponseData;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Multipart uploads to the app server: form fields plus files, with upload progress.
 */
public class HttpUtil {
    /**
     * Joined with path only after ApiHelper.serverUrl, so path is appended as is, with no
     * separator added.
     */
    private static final String BASE_URL = "https://www.transcribe.example/";

    /**
     * Posts params and files as one multipart form to path on the app server. The answer is
     * parsed as ResponseData and handed to callback off the main thread.
     */
    public static void uploadFile(String path, Map<String, String> params, Map<String, File> fileParams,
                                  final UploadConfig uploadConfig, final UploadCallback<ResponseData> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (fileParams != null) {
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                File file = entry.getValue();
                // The map key is the field name and the file's own name the filename; the file's
                // bytes are read only when the body is written.
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        final RequestBody multipart = builder.build();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return multipart.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return multipart.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // total is the whole form, boundaries and text fields included; if the sink gets
                // 8192 and then 1808 bytes of a 10000-byte form, onProgress sees (8192, 10000,
                // false) then (10000, 10000, true).
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        if (uploadConfig != null) {
                            uploadConfig.onProgress(written, total, written == total);
                        }
                    }
                });
                multipart.writeTo(counting);
                // Okio.buffer holds bytes back, so without this flush the last chunk, and the
                // report with done true, might never pass through write.
                counting.flush();
            }
        };
        // A fresh client per upload, with 60-second read and write timeouts and HeaderInterceptor
        // applied to every request.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
        Request request = new Request.Builder()
                .url(ApiHelper.serverUrl(BASE_URL) + path)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException such as "HTTP 413" and the body is
                    // not parsed.
                    if (!response.isSuccessful()) {
                        callback.onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // A missing or empty body makes Gson return null, so onSuccess can receive a
                    // null ResponseData.
                    String text = response.body() == null ? null : response.body().string();
                    callback.onSuccess(call, new Gson().fromJson(text, ResponseData.class));
                } catch (Exception e) {
                    callback.onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
