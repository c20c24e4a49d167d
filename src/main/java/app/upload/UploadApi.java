/*
 * Sends file uploads, downloads and form requests through Retrofit with DocumentService. Each
 * public call builds its own Retrofit instance and OkHttp client and enqueues the request
 * asynchronously. Two private client builders share the same header interceptor, 60-second connect
 * and read timeouts, and the TLS setup from createSslContext. createProgressClient also adds a
 * network interceptor that wraps response bodies for download progress. Results reach the caller
 * only through the supplied callback, and the returned Call lets the caller cancel the request.
 * Methods that check urlPath return null without enqueuing anything when it is empty.
 */
package app.upload;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.AccountManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import log.AppLogger;
import app.net.DocumentService;
import app.net.ProgressCallback;
import app.net.ProgressRequestBody;
import app.net.ProgressResponseBody;
import app.net.ssl.CompositeTrustManager;
import app.net.ssl.SslUtil;
import app.net.ssl.TlsSettings;

public class UploadApi {
    /**
     * Trust-anchor streams passed to createSslContext by both client builders each time a client
     * is created.
     */
    private static InputStream certificates[];

    /**
     * Uploads one file as a multipart part named file under fileName. progressCallback is wrapped
     * into ProgressRequestBody and is also the Retrofit callback for the final response.
     */
    public static Call uploadFile(String baseUrl, String filePath, String fileName, ProgressCallback<ResponseBody> progressCallback) {
        // The base URL goes through ApiHelper.serverUrl first; Retrofit throws
        // IllegalArgumentException if the result's path does not end in a slash.
        DocumentService retrofitService = new Retrofit.Builder()
                .baseUrl(com.elsavia.tjapp.request.ApiHelper.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClient())
                .build().create(DocumentService.class);

        // OkHttp opens the file only when it writes the body, so a missing path surfaces as a
        // failure in the callback, not as an exception here.
        File avatarFile = new File(filePath);
        // The part's own content type is multipart/form-data, whatever the file holds.
        RequestBody avatatBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);

        Call<ResponseBody> call = retrofitService.createDocument(MultipartBody.Part.createFormData("file", fileName, new ProgressRequestBody(avatatBody, progressCallback)));
        // Enqueue runs the request on OkHttp's dispatcher threads; on Android, Retrofit delivers
        // the callback on the main thread.
        call.enqueue(progressCallback);
        return call;
    }

    /**
     * Downloads urlPath relative to the base URL with a client whose response body reports to
     * progressListener, and sends the result to callback.
     */
    public static Call downloadFile(String baseUrl, String urlPath, retrofit2.Callback<ResponseBody> callback, ProgressResponseBody.ProgressListener progressListener) {
        DocumentService retrofitService = new Retrofit.Builder()
                .baseUrl(com.elsavia.tjapp.request.ApiHelper.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createProgressClient(progressListener))
                .build().create(DocumentService.class);
        // An empty or null urlPath yields null and the callback is never invoked, so callers must
        // null-check the return value.
        if (!TextUtils.isEmpty(urlPath)) {
            Call<ResponseBody> call = retrofitService.downloadFile(urlPath);
            call.enqueue(callback);
            return call;
        } else {
            return null;
        }
    }

    /**
     * Passes urlPath and params to DocumentService.fetchUrlWithParams using the progress client;
     * like downloadFile it returns null for an empty path.
     */
    public static Call postForm(String baseUrl, String urlPath, Map<String, String> params, retrofit2.Callback<ResponseBody> callback, ProgressResponseBody.ProgressListener progressListener) {
        DocumentService retrofitService = new Retrofit.Builder()
                .baseUrl(com.elsavia.tjapp.request.ApiHelper.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createProgressClient(progressListener))
                .build().create(DocumentService.class);
        if (!TextUtils.isEmpty(urlPath)) {
            Call<ResponseBody> call = retrofitService.fetchUrlWithParams(urlPath, params);
            call.enqueue(callback);
            return call;
        } else {
            return null;
        }

    }

    /**
     * Builds the client used by uploads and fetchUrl, with headers, BASIC logging, 60-second
     * connect and read timeouts, and TLS from createSslContext, but no response progress.
     */
    private static OkHttpClient createClient() {
        Interceptor commonHttpHeaderInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("Charset", "utf-8")
                        .addHeader("Connection", "keep-alive");
                // The session id is read from AccountManager on every request, so a login after
                // the client was built still applies; an empty or null id omits X-Session-Id.
                if (!TextUtils.isEmpty(AccountManager.getInstance().getmSid())) {
                    builder.addHeader("X-Session-Id", AccountManager.getInstance().getmSid());
                }
                // Accept-Encoding identity stops OkHttp from adding its own gzip header, so it
                // does not transparently unzip responses.
                builder.addHeader("X-Client-Version", "7.0.5297")
                        .addHeader("X-Channel", "20030001")
                        .addHeader("X-Platform", "Android")
                        .addHeader("X-Biz-Id", "xftjapp")
                        .addHeader("Content-Type", "application/octet-stream")
                        .addHeader("Accept-Encoding", "identity");
                return chain.proceed(builder.build());
            }
        };

        // BASIC level writes only request and response lines through AppLogger, without headers or bodies.
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;
        // Each line the logging interceptor produces goes to AppLogger.debug behind the same fixed
        // prefix string.
        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                AppLogger.debug("@jdoe uploadImage complete result is:  ", message);
            }
        };
        // Added after the header interceptor, so it sees the request with those headers already in
        // place.
        HttpLoggingInterceptor logginInterceptor = new HttpLoggingInterceptor(logger).setLevel(logLevel);
        // The certificates field is passed with no key store and no password, the same as in the
        // progress client.
        TlsSettings tlsSettings = createSslContext(certificates, null, null);
        // OkHttp needs the trust manager that matches the socket factory; both come from one
        // TlsSettings built from the same SSLContext.
        return new OkHttpClient.Builder()
                .addInterceptor(commonHttpHeaderInterceptor)
                .addInterceptor(logginInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(tlsSettings.sslSocketFactory, tlsSettings.trustManager)
                .build();
    }

    /**
     * Variant used by downloadFile and postForm: the same headers, timeouts and TLS, no logging,
     * plus a network interceptor that wraps each response body.
     */
    private static OkHttpClient createProgressClient(final ProgressResponseBody.ProgressListener progressListener) {
        TlsSettings tlsSettings = createSslContext(certificates, null, null);
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        builder.addHeader("Charset", "utf-8")
                                .addHeader("Connection", "keep-alive");
                        if (!TextUtils.isEmpty(AccountManager.getInstance().getmSid())) {
                            builder.addHeader("X-Session-Id", AccountManager.getInstance().getmSid());
                        }
                        builder.addHeader("X-Client-Version", "7.0.5297")
                                .addHeader("X-Channel", "20030001")
                                .addHeader("X-Platform", "Android")
                                .addHeader("X-Biz-Id", "xftjapp")
                                .addHeader("Content-Type", "application/octet-stream")
                                .addHeader("Accept-Encoding", "identity");
                        return chain.proceed(builder.build());
                    }
                })
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        okhttp3.Response originalResponse = chain.proceed(chain.request());
                        // Only the body is replaced; newBuilder copies the status, headers and the
                        // rest of the response.
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                                .build();
                    }
                })
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .sslSocketFactory(tlsSettings.sslSocketFactory, tlsSettings.trustManager)
                .build();
    }

    /**
     * Builds an SSLContext from trust managers made from certificates and key managers made from
     * bks and password. It returns the socket factory together with the X509 trust manager used to
     * build it.
     */
    public static TlsSettings createSslContext(InputStream[] certificates, InputStream bks, String password) {
        TlsSettings tlsSettings = new TlsSettings();
        try {
            TrustManager[] trustManagers = SslUtil.trustManagers(certificates);
            KeyManager[] keyManagers = SslUtil.keyManagers(bks, password);

            SSLContext sslContext = SSLContext.getInstance("TLS");

            X509TrustManager trustManager;
            if (trustManagers != null) {
                // SslUtil.x509From picks the X509 managers, which are combined into one
                // CompositeTrustManager so a single manager goes to both SSLContext and OkHttp.
                trustManager = new app.net.ssl.CompositeTrustManager(SslUtil.x509From(trustManagers));
            } else {
                // No certificates given: use the platform's default trust store
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Assumes the first manager is an X509TrustManager; any other type throws
                // ClassCastException here.
                trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            }

            // A null SecureRandom makes JSSE use its default randomness source; a null keyManagers
            // array lets the installed providers supply a default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);

            tlsSettings.sslSocketFactory = sslContext.getSocketFactory();
            tlsSettings.trustManager = trustManager;

            return tlsSettings;
        } catch (NoSuchAlgorithmException e) {
            // All three checked errors become AssertionError, so callers need not declare them,
            // but a failure stops client creation at once.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fetches urlPath through DocumentService.downloadFile using the logging client rather than
     * the progress client, so no download progress is reported.
     */
    public static Call fetchUrl(String baseUrl, String urlPath, retrofit2.Callback<ResponseBody> callback) {
        DocumentService retrofitService = new Retrofit.Builder()
                .baseUrl(com.elsavia.tjapp.request.ApiHelper.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClient())
                .build().create(DocumentService.class);
        if (!TextUtils.isEmpty(urlPath)) {
            Call<ResponseBody> call = retrofitService.downloadFile(urlPath);
            call.enqueue(callback);
            return call;
        } else {
            return null;
        }

    }

    /**
     * Uploads an image for OCR as six multipart parts: name, size, extraActionType fixed to OCR,
     * rttId, timeOffset, then the image bytes.
     */
    public static Call uploadOcrImage(String baseUrl, String urlPath, String filePath, String rttId, long timeOffset, retrofit2.Callback<ResponseBody> callback) {
        DocumentService retrofitService = new Retrofit.Builder()
                .baseUrl(com.elsavia.tjapp.request.ApiHelper.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClient())
                .build().create(DocumentService.class);

        File file = new File(filePath);
        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Part nameMultiPart = MultipartBody.Part.createFormData("name", file.getName());
        // Size is the byte length as decimal text, e.g. a 2048-byte file sends 2048; File.length
        // gives 0 for a missing file.
        MultipartBody.Part sizeMultiPart = MultipartBody.Part.createFormData("size", file.length() + "");
        MultipartBody.Part actionMultiPart = MultipartBody.Part.createFormData("extraActionType", "OCR");
        MultipartBody.Part rttIdPart = MultipartBody.Part.createFormData("rttId", rttId);
        // The long is sent as decimal text, e.g. 1500L becomes 1500.
        MultipartBody.Part timeOffsetPart = MultipartBody.Part.createFormData("timeOffset", String.valueOf(timeOffset));
        parts.add(nameMultiPart);
        parts.add(sizeMultiPart);
        parts.add(actionMultiPart);
        parts.add(rttIdPart);
        parts.add(timeOffsetPart);
        // The image part is always labelled image/png, whatever format the file holds.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        parts.add(MultipartBody.Part.createFormData("image", file.getName(), requestBody));
        // There is no empty-path check here, so any urlPath goes straight to uploadParts.
        Call<ResponseBody> call = retrofitService.uploadParts(urlPath, parts);
        call.enqueue(callback);
        return call;
    }

    /**
     * Same multipart layout as uploadOcrImage without the OCR action, rttId and timeOffset parts:
     * name, size, then the image as image/png.
     */
    public static Call uploadImage(String baseUrl, String urlPath, String filePath, retrofit2.Callback<ResponseBody> callback) {
        DocumentService retrofitService = new Retrofit.Builder()
                .baseUrl(com.elsavia.tjapp.request.ApiHelper.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .client(createClient())
                .build().create(DocumentService.class);

        File file = new File(filePath);
        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Part nameMultiPart = MultipartBody.Part.createFormData("name", file.getName());
        MultipartBody.Part sizeMultiPart = MultipartBody.Part.createFormData("size", file.length() + "");
        parts.add(nameMultiPart);
        parts.add(sizeMultiPart);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        parts.add(MultipartBody.Part.createFormData("image", file.getName(), requestBody));
        Call<ResponseBody> call = retrofitService.uploadParts(urlPath, parts);
        call.enqueue(callback);
        return call;
    }
}
