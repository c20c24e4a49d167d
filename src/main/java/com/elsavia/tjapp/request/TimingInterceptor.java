/*
 * OkHttp interceptor that reports each call's trace id and URL before sending. After an HTTP 2xx
 * response it also reports the body's code and desc fields with the elapsed milliseconds. The
 * trace id comes from the _tcId header, which HeaderInterceptor adds earlier in the chain. The
 * body is read from a cloned buffer, so later consumers can still read it, and any exception
 * during reporting is printed without stopping the response from being returned.
 */
package com.elsavia.tjapp.request;

import com.elsavia.tjapp.utils.IDataUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

    /**
     * 上报接口请求、响应结果及耗时的拦截器
     */
    public final class TimingInterceptor implements Interceptor {

        public interface LogSink {
            void log(String message);

            HttpLoggingInterceptor.Logger NO_OP = new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                }
            };
        }

        private static final Charset UTF8 = Charset.forName("UTF-8");

        public TimingInterceptor(HttpLoggingInterceptor.Logger logger) {
            this.logger = logger;
        }

        private final HttpLoggingInterceptor.Logger logger;

        private volatile HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

        private void reportRequest(Request request) {
            if (request == null) {
                return;
            }
            IDataUtils.reportRequestTrace(request.headers().get("_tcId"), String.valueOf(request.url()));
        }

        /**
         * Only HTTP 2xx responses are reported; other responses pass through with no report.
         */
        private void reportResponse(Request request, Response response, long duration) {
            if (response != null && response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                long contentLength = responseBody.contentLength();
                BufferedSource source = responseBody.source();
                try {
                    // Buffers the whole body into the source's buffer; an IOException is printed,
                    // and reading continues with whatever was buffered.
                    source.request(Long.MAX_VALUE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Buffer buffer = source.buffer();
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // Uses the charset the content type declares, or UTF-8 when it declares none.
                    charset = contentType.charset(UTF8);
                }
                if (charset == null) {
                    return;
                }
                // contentLength is -1 when the length is unknown, and that still counts as a body;
                // only an explicit zero length is skipped.
                if (contentLength != 0) {
                    String response_body = buffer.clone().readString(charset);
                    String code;
                    String message;
                    try {
                        // Example: a body {"code":"1","desc":"x"} reports code 1 and message x,
                        // while a non-JSON body or one missing either field reports the HTTP
                        // status, such as 200, with message failure.
                        JSONObject jsonObject = new JSONObject(response_body);
                        code = jsonObject.getString("code");
                        message = jsonObject.getString("desc");
                    } catch (Exception e) {
                        code = String.valueOf(response.code());
                        message = "failure";
                    }
                    IDataUtils.reportResponseTrace(request.headers().get("_tcId"), code, message, duration);
                }
            }
        }

        /**
         * Change the level at which this interceptor logs.
         */
        public TimingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
            if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
            this.level = level;
            return this;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long startNs = System.nanoTime();
            reportRequest(request);
            //发送请求
            Response response = chain.proceed(request);
            // Covers the rest of the chain and the network exchange, truncated to milliseconds;
            // for example, 1,500,000 ns gives 1 ms.
            long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            try {
                reportResponse(request, response, duration);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

    }
