/*
 * Builds Retrofit service implementations over OkHttp for a given base URL, through a singleton
 * created on first use. createService goes through buildWithLogging, whose client runs the header
 * interceptor, a body-level logging interceptor, a timing interceptor and a pass-through
 * interceptor in that order. createServiceNoLog goes through buildRetrofit, which adds only the
 * header interceptor. Both builders write into the shared clientBuilder and retrofit fields, so
 * each call replaces what the previous call stored. serverUrl is also called by HeaderInterceptor
 * to point every outgoing request at the host set through a system property.
 */
package com.elsavia.tjapp.request;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import log.AppLogger;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialized, on the first
     * getInstance call, and class initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        /**
         * 单例对象实例
         */
        private final static ApiHelper INSTANCE = new ApiHelper();

        static ApiHelper getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * Overwritten by every build call and shared by all callers of the singleton, so these hold
     * only the most recently built client and Retrofit.
     */
    private OkHttpClient.Builder clientBuilder;
    private Retrofit retrofit;

    public static ApiHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Passes the request on unchanged; it is added last, after the logging and timing
     * interceptors.
     */
    private Interceptor proceedInterceptor = chain -> proceed(chain);

    /**
     * Returns null on a null or empty url, and createService then throws a NullPointerException
     * when it calls create on that result.
     */
    private Retrofit buildWithLogging(String url) {               //带有拦截器打印数据请求
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AppLogger.debug("ApiHelper", "message: -----> start  url ==  " + url);
        clientBuilder = new OkHttpClient.Builder();
        // Connect timeout of 30 s and read timeout of 60 s, given in milliseconds (30 * 1000 =
        // 30000).
        clientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        // Application interceptors run in the order they are added, so the header and URL rewrite
        // happen first and the logger and timing interceptor see the final request including
        // _tcId.
        clientBuilder.addInterceptor(new HeaderInterceptor());
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> logMessage(message)); //打印请求数据日志
        // Its logger is the no-op ignoreLog; the interceptor reports request and response traces
        // through IDataUtils instead.
        TimingInterceptor timingInterceptor = new TimingInterceptor(message -> ignoreLog(message));


        httpLoggingInterceptor.setLevel(level);
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        clientBuilder.addInterceptor(timingInterceptor);
        clientBuilder.addInterceptor(this.proceedInterceptor);
        // serverUrl applies the optional host override to the base URL before Retrofit parses it.
        retrofit = new Retrofit.Builder().client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(serverUrl(url)).build();
        return retrofit;
    }

    /**
     * Uses the same timeouts and header interceptor as buildWithLogging, but no bodies are logged
     * and no timing traces are reported.
     */
    private Retrofit buildRetrofit(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AppLogger.debug("ApiHelper", "message: -----> start  url ==  " + url);
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        clientBuilder.addInterceptor(new HeaderInterceptor());
        retrofit = new Retrofit.Builder().client(clientBuilder.build()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(serverUrl(url)).build();
        return retrofit;
    }

    /**
     * The host the app talks to. Normally the given one; when the system property
     * "tjapp.server.url" is set (tests and local runs, e.g. http://127.0.0.1:8080/), its scheme,
     * host and port replace the given ones and the path is kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("tjapp.server.url");
        HttpUrl from = HttpUrl.parse(url);
        HttpUrl to = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        // An unparseable url, or an unset, empty or unparseable override, returns the url
        // untouched.
        if (from == null || to == null) {
            return url;
        }
        // Example: a base URL with scheme https, host a and path /v1/, and an override with scheme
        // http, host b and port 8080, gives scheme http, host b, port 8080 and path /v1/; the
        // query of the base is kept as well.
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    private static void ignoreLog(String message) {
        //不输出日志
    }

    private static void logMessage(String message) {
        AppLogger.debug("ApiHelper", "message:" + message);
    }

    private static Response proceed(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    private ApiHelper() {
    }

    /**
     * 创建接口实体对象
     *
     * @param host         主机地址
     * @param serviceClazz 网络接口类型
     * @param <T>          泛型参数
     * @return 接口实现对象
     */
    @SuppressWarnings("unchecked")
    public <T> T createService(String host, Class serviceClazz) {
        // Unchecked cast: T at the call site must be the interface passed as serviceClazz, or a
        // ClassCastException appears there.
        return (T) buildWithLogging(host).create(serviceClazz);
    }

    /**
     * Same as createService, but the client has no logging or timing interceptors.
     */
    public <T> T createServiceNoLog(String host, Class serviceClazz) {
        return (T) buildRetrofit(host).create(serviceClazz);
    }

}
