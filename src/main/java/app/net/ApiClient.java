/*
 * Builds and caches one Retrofit client for the app's HTTP calls. getInstance rebuilds the cached
 * instance when the requested base URL differs from the last one or the account's session id has
 * changed. The constructor wires Retrofit to the OkHttp client from createHttpClient, RxJava2 call
 * adapters and the shared Gson converter, and create returns service proxies bound to the current
 * Retrofit. Base URL, session id, Retrofit and instance are all static, so every caller shares
 * them.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.request.ApiHelper;
import com.elsavia.tjapp.request.TimingInterceptor;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;

import log.AppLogger;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static ApiClient instance;
    /**
     * Base URL the cached instance was built for; getInstance compares each requested URL against
     * it before reusing the instance.
     */
    private static String baseUrl = "https://www.server.example/";
    /**
     * Session id read when the class loads and refreshed only after a rebuild for a changed
     * session.
     */
    private static String sid = AccountManager.getInstance().getmSid();
    /**
     * Static, so building a new ApiClient also switches create on any older instance to the new
     * Retrofit.
     */
    private static Retrofit retrofit;
    /**
     * Shared Gson: dates use a millisecond timestamp pattern with literal T and Z, and null fields
     * are written out instead of skipped.
     */
    static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls()
            .create();


    /**
     * Last application interceptor; it forwards the request unchanged.
     */
    private static Interceptor interceptor = chain -> interceptChain(chain);

    protected ApiClient() {
        // ApiHelper.serverUrl maps the base URL before Retrofit uses it, just as the header
        // interceptor maps every request URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiHelper.serverUrl(baseUrl))
                .client(createHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static OkHttpClient createHttpClient() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> logMessage(message));
        loggingInterceptor.setLevel(level);

        // Its logger is empty, so nothing is printed through it.
        TimingInterceptor httpLoggingInterceptor = new TimingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        httpLoggingInterceptor.setLevel(level);

        SSLContext sslContext = null;
        X509TrustManager x509TrustManager = null;

        try {
            sslContext = SSLContext.getInstance("TLS");
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore)null);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // OkHttp needs the single X509TrustManager that backs the socket factory, so any other
            // trust setup stops client creation here.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            x509TrustManager = (X509TrustManager)trustManagers[0];
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        // Application interceptors run in the order added: headers, then the TimingInterceptor,
        // then the pass-through; the network interceptor logs full bodies of what goes on the
        // wire, including headers OkHttp adds itself.
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A full URL a call names (A1Api) goes to the host the app is pointed at too.
                        Request.Builder requestBuilder = chain.request().newBuilder()
                                .url(ApiHelper.serverUrl(chain.request().url().toString()));
                        // Header values are fixed strings except session id, device id, client
                        // agent and network type, which are read fresh on each request.
                        requestBuilder.addHeader("x-encrypt-type", "1");
                        requestBuilder.addHeader("Charset", "utf-8");
                        requestBuilder.addHeader("Connection", "keep-alive");
                        if (!TextUtils.isEmpty(AccountManager.getInstance().getmSid())) { // 非登录态请求不必传sid
                            requestBuilder.addHeader("X-Session-Id", AccountManager.getInstance().getmSid());
                        }
                        requestBuilder.addHeader("X-Client-Version", "7.0.5297");

                        //渠道号
                        requestBuilder.addHeader("X-Channel", "20030001");

                        requestBuilder.addHeader("X-Platform", "Android");
                        requestBuilder.addHeader("X-Biz-Id", "xftjapp");
                        requestBuilder.addHeader("Content-Type", "application/octet-stream");
                        requestBuilder.addHeader("Accept-Encoding", "identity");
                        requestBuilder.addHeader("_tcId", DeviceUtils.getUniqueId());
                        requestBuilder.addHeader("X-BIZ-VER", "1.6.0006");
                        requestBuilder.addHeader("X-CLIENT-AGENT", DeviceUtils.getDeviceInfo() + ";xftjapp7.0.5297");
                        // Network type is looked up from the current top Activity each time a
                        // request is built.
                        requestBuilder.addHeader("X-CLIENT-NETWORK", NetworkUtils.getNetworkType(ActivityStack.getTopActivityRef().get()));
                        requestBuilder.addHeader("x-version", "1.0");


                        return chain.proceed(requestBuilder.build());
                    }
                })
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(interceptor)
                .build();
    }

    // 单例模式
    public static ApiClient getInstance(String... url) {
        //域名地址变化
        if (url.length != 0) {
            // Only the first argument counts. Example: a URL that differs from baseUrl is stored
            // and the client rebuilt; calling again with the same URL reuses that instance.
            if (!baseUrl.equals(url[0])) {
                baseUrl = url[0];
                instance = new ApiClient();
            }
            //域名地址恢复默认值
        } else if (!baseUrl.equals("https://www.server.example/")) {
            // A call with no arguments after a custom URL restores the default and rebuilds, so
            // one custom-host call does not redirect later default calls.
            baseUrl = "https://www.server.example/";
            instance = new ApiClient();
        }
        //session改变
        if (!isSidUnchanged()) {
            // A new session id forces a fresh client, and sid is updated afterwards so the next
            // call with the same session reuses it.
            AppLogger.error("session改变", "---");
            instance = new ApiClient();
            sid = AccountManager.getInstance().getmSid();
        }
        //实例为空
        if (instance == null) {
            // Covers the first call, when neither a URL change nor a session change has built
            // anything yet.
            instance = new ApiClient();
        }
        return instance;
    }

    private static boolean isSidUnchanged() {
        return sid.equals(AccountManager.getInstance().getmSid());
    }

    private static void logMessage(String message) {
        AppLogger.debug("HttpUtil", "message:" + message);
    }

    /**
     * Passes the request on unchanged and returns the downstream response.
     */
    private static Response interceptChain(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }

    public <T> T create(final Class<T> service) {
        // Uses the static Retrofit, so the proxy reflects the most recent rebuild rather than this
        // instance's own.
        return retrofit.create(service);
    }

}
