/*
 * Wraps the device's HTTP calls with OkHttp: an unsigned GET that resolves a SIP address, an
 * HMAC-signed JSON POST that re-sends itself on failure, and an OTA file download that allows one
 * at a time. Signed requests store the caller's callback on the singleton. When a retry gets a
 * non-2xx answer, RetryTask posts the saved header values to retryHandler, which rebuilds the
 * request and starts another RetryTask until the shared retryCount passes three. Details of the
 * active connection feed the X-Par header of the SIP lookup, and the lookup's outcome is reported
 * to ProcedureReporter. Downloads share static progress counters and a downloading flag held under
 * a lock.
 */
package com.iflytek.xiot.thirdparty;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.iflytek.xiot.client.RequestCommandCallBack;
import com.iflytek.xiot.client.util.EncryptUtil;
import com.iflytek.xiot.client.util.XiotLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiClient {
    private static final String TAG = ApiClient.class.getName();
    /**
     * Media type for every request body, both on the first signed send and on each rebuilt retry.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static ApiClient instance = null;
    /**
     * Callback of the most recent sendSignedRequest call. Handler-driven retries pass no callback
     * of their own and report to this one, so a newer call redirects them.
     */
    private RequestCommandCallBack callback;
    /**
     * Counts attempts across every RetryTask in the process. It rises at the start of each run and
     * is reset to 0 by a successful retry or when the handler gives up.
     */
    static volatile int retryCount = 0;

    // Re-sends a failed signed request; reports an error once more than three attempts were made.
    private Handler retryHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that constructs
        // ApiClient, so handleMessage runs there. getInstance must first be called on a thread
        // that has a Looper, such as the main thread.
        @Override
        public void handleMessage(Message msg) {
            // Trace: the first RetryTask raises the count to 1, and each non-2xx retry posts here
            // and is re-sent. The fourth retry leaves 4, and the next message ends the chain with
            // code -1. While callback is null this limit is not applied.
            if (retryCount > 3 && callback != null) {
                retryCount = 0;
                callback.onError("网络异常", -1);
                return;
            }

            // Each key was written by RetryTask.run. Date and Authorization are the values signed
            // for the first send, so a re-sent request carries the original timestamp and
            // signature.
            Bundle data = msg.getData();
            try {
                String Content_Type = data.getString("Content-Type");
                String Host = data.getString("Host");
                String Date = data.getString("Date");
                String Digest = data.getString("Digest");
                String Authorization = data.getString("Authorization");
                String url = data.getString("url");
                String params = data.getString("params");

                RequestBody requestBody = RequestBody.create(JSON_TYPE, params);
                Request request = new Request.Builder().url(url).addHeader("Content-Type", Content_Type).
                        addHeader("Host", Host).addHeader("Date", Date).addHeader("Digest", Digest).
                        addHeader("Authorization", Authorization).post(requestBody).build();
                // The map is rebuilt so this retry can post the same values again if it also
                // fails. Content-Type and Host are left out because RetryTask refills them with
                // fixed values.
                HashMap<String, String> retryParams = new HashMap<>();
                retryParams.put("Date", Date);
                retryParams.put("Digest", Digest);
                retryParams.put("Authorization", Authorization);
                retryParams.put("url", url);
                retryParams.put("params", params);
                // A null callback makes RetryTask fall back to the singleton's callback field. The
                // network call gets its own thread because handleMessage runs on the Handler's
                // Looper thread.
                new Thread(new RetryTask(request, null, retryParams)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Lazily creates the single shared instance under the class lock. The first caller's thread
     * also becomes the owner of retryHandler's Looper.
     */
    public static ApiClient getInstance() {
        synchronized (ApiClient.class) {
            if (instance == null) {
                synchronized (ApiClient.class) {
                    if (instance == null) {
                        instance = new ApiClient();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Pair of strings describing the active connection; both stay null when no recognised
     * connection is found.
     */
    static class NetInfo {
        String operator = null;
        String networkType = null;

        private NetInfo() {}
    }

    /**
     * Resolution order: a missing ConnectivityManager, no active network or an unavailable one
     * leaves both fields null. A network whose type name is WIFI yields nettype wifi with the
     * fixed operator text. Otherwise the extra info string is matched against eight fixed names,
     * and a null or unmatched name leaves both fields null.
     */
    private static NetInfo getNetInfo(Context context) {
        NetInfo info = new NetInfo();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return info;
        }

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return info;
        }

        if (activeNetInfo.getTypeName().equals("WIFI")) {
            info.networkType = "wifi";
            info.operator = "UNKONW";
            return info;
        }

        String extraInfo = activeNetInfo.getExtraInfo();
        if (extraInfo == null) {
            return info;
        }

        if (extraInfo.equals("3gwap")) {
            info.networkType = "3gwap";
            info.operator = "CUCC";
        } else if (extraInfo.equals("uniwap")) {
            info.networkType = "uniwap";
            info.operator = "CUCC";
        } else if (extraInfo.equals("3gnet")) {
            info.networkType = "3gnet";
            info.operator = "CUCC";
        } else if (extraInfo.equals("uninet")) {
            info.networkType = "uninet";
            info.operator = "CUCC";
        } else if (extraInfo.equals("cmnet")) {
            info.networkType = "cmnet";
            info.operator = "CMCC";
        } else if (extraInfo.equals("cmwap")) {
            info.networkType = "cmwap";
            info.operator = "CMCC";
        } else if (extraInfo.equals("ctnwt")) {
            info.networkType = "ctnwt";
            info.operator = "CTCC";
        } else if (extraInfo.equals("ctwap")) {
            info.networkType = "ctwap";
            info.operator = "CTCC";
        }

        return info;
    }

    /**
     * Builds key=value pairs joined by &. With Wi-Fi active the result is
     * ver=1.0.0&operator=UNKONW&nettype=wifi&cver=2.0.2&svc=xiot. With no usable network the two
     * middle values print as null, since getNetInfo never returns null and the check below always
     * passes.
     */
    private static String buildXParHeader(Context context) {
        StringBuilder xparBuilder = new StringBuilder();
        xparBuilder.append("ver=1.0.0");
        if (getNetInfo(context) != null) {
            // getNetInfo is called once per use, so each field comes from a separate query of the
            // connection state.
            xparBuilder.append("&operator=" + getNetInfo(context).operator);
            xparBuilder.append("&nettype=" + getNetInfo(context).networkType);
        }
        xparBuilder.append("&cver=2.0.2");
        xparBuilder.append("&svc=xiot");
        return xparBuilder.toString();
    }

    /**
     * Performs a blocking GET on the calling thread and returns the body text. It throws on a
     * non-2xx reply or a transport failure, after reporting the outcome. Android rejects blocking
     * network calls on the main thread, so callers must use another thread.
     */
    public static String resolveSip(Context context, String pKey, String deviceName) throws Exception {
        String url = "https://linkapi.xfyun.cn/api/v1/mt/sip/resolver";

        //srand
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss").format(new Date());
        // The pattern has four spaces between date and time. Dropping the first four characters
        // removes the year, and stripping dashes, spaces and colons leaves ten digits: month, day,
        // 12-hour hour, minute and second.
        timeStamp = timeStamp.substring(4);
        timeStamp = timeStamp.replace("-", "");
        timeStamp = timeStamp.replace(" ", "");
        timeStamp = timeStamp.replace(":", "");
        // A dot and two random digits complete the srand value as MMddhhmmss.NN. Each digit is 0
        // to 8 because nextInt(9) excludes 9.
        timeStamp = timeStamp + ".";
        Random random = new Random();
        for (int i = 0; i < 2; i++) {
            timeStamp += random.nextInt(9);
        }

        //date
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        // The Date header uses English day and month names in UTC, whatever the device locale and
        // time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());

        Request request;
        request = new Request.Builder().url(url + "?srand=" + timeStamp).addHeader("X-Par", buildXParHeader(context)).addHeader("Host", "linkapi.xfyun.cn").addHeader("Date", date).get().build();
        OkHttpClient client = new OkHttpClient();
        try {
            Response response = client.newCall(request).execute();
            try {
                // The lookup is reported as DNS_REQUEST with code 0 as soon as any HTTP response
                // arrives, before the status check. getInstance returns null until
                // ProcedureReporter.init has run; the resulting exception is only logged.
                ProcedureReporter.getInstance(context).sendDnsRequest(ProcedureType.DNS_REQUEST, 0, "-1", url);
            } catch (Exception e) {
                XiotLog.e(TAG, e.getStackTrace().toString());
            }
            // A non-2xx reply closes its body and throws. The catch below then files a second
            // DNS_REQUEST report with code -1 before rethrowing.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        } catch (Exception e) {
            XiotLog.e(TAG, e.getMessage());
            try {
                ProcedureReporter.getInstance(context).sendDnsRequest(ProcedureType.DNS_REQUEST, -1, "-1", url);
            } catch (Exception e1) {
                XiotLog.e(TAG, e1.getStackTrace().toString());
            }
            throw e;
        }

    }

    /**
     * Re-executes an already-built request once, synchronously inside run(). On success it resets
     * retryCount and reports 200. On a non-2xx answer it hands the saved header values to
     * retryHandler for another attempt. On an exception it only prints the stack trace.
     */
    class RetryTask implements Runnable {
        Request request;
        RequestCommandCallBack callback;
        HashMap<String, String> params;

        RetryTask(Request request, RequestCommandCallBack requestCommandCallBack, HashMap<String, String> retryParams) {
            this.request = request;
            this.callback = requestCommandCallBack;
            this.params = retryParams;
        }

        @Override
        public void run() {
            // Incremented before the call, so attempts that end in an exception are counted too.
            // sendSignedRequest reads this value after run() returns.
            retryCount++;
            Response response;
            try {
                OkHttpClient client = new OkHttpClient();
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    retryCount = 0;
                    // When neither this task's callback nor the singleton's is set, the body is
                    // read and dropped.
                    if (callback == null && ApiClient.this.callback == null)
                        return;
                    if (callback == null)
                        callback = ApiClient.this.callback;
                    callback.onSuccess(string, 200);
                } else {
                    response.body().close();
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // Content-Type and Host are fixed here rather than copied; they match the
                    // values sendSignedRequest sets.
                    bundle.putString("Content-Type", "application/json");
                    bundle.putString("Host", "linkapi.xfyun.cn");
                    bundle.putString("Date", params.get("Date"));
                    bundle.putString("Digest", params.get("Digest"));
                    bundle.putString("Authorization", params.get("Authorization"));
                    bundle.putString("url",  params.get("url"));
                    bundle.putString("params", params.get("params"));
                    msg.setData(bundle);
                    // sendMessage moves the rebuild to the Handler's Looper thread, where the
                    // retry limit is checked.
                    ApiClient.this.retryHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Signs json and posts it to url + path asynchronously. It reports through callback: 200 with
     * the body on success, 400 with the body on a non-2xx reply, and 440 after a transport failure
     * whose retry did not succeed.
     */
    public void sendSignedRequest(String url, String path, String APP_KEY, String APP_SECRET, JSONObject json, final RequestCommandCallBack callback) {
        this.callback = callback;
        String API_KEY = APP_KEY;
        String API_SECRET = APP_SECRET;
        String alg = "hmac-sha256";
        String headers = "host date request-line";

        //date
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = format.format(new Date());
        // Digest is the SHA-256 of the exact body text sent. It travels as a header but is not
        // part of the signed string.
        String digest = "SHA-256=" + EncryptUtil.getSHA256(json.toString());
        // Three lines are signed, host, date and request line, in the order named by the headers
        // value above.
        String signature_origin = "host: linkapi.xfyun.cn\ndate: " + date + "\n" + "POST " + path + " HTTP/1.1";
        String signature = EncryptUtil.hmacSHA256(signature_origin, API_SECRET);

        // Yields, for example, hmac username="<key>", algorithm="hmac-sha256", headers="host date
        // request-line", signature="<base of HMAC>".
        String Authorization = String.format("hmac username=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"", API_KEY, alg, headers, signature);

        RequestBody requestBody = RequestBody.create(JSON_TYPE, json.toString());
        final Request request = new Request.Builder().url(url + path).addHeader("Content-Type", "application/json").addHeader("Host", "linkapi.xfyun.cn").addHeader("Date", date).addHeader("Digest", digest).addHeader("Authorization", Authorization).post(requestBody).build();
        // These values are kept so a retry can resend identical headers and body without signing
        // again.
        HashMap<String, String> retryParams = new HashMap<>();
        retryParams.put("Date", date);
        retryParams.put("Digest", digest);
        retryParams.put("Authorization", Authorization);
        retryParams.put("url", url + path);
        retryParams.put("params", json.toString());
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                try {
                    // Calling run() on the Thread executes RetryTask on this OkHttp callback
                    // thread and waits for it, so retryCount below already reflects its result.
                    new Thread(new RetryTask(request, callback, retryParams)).run();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // retryCount is 0 only when the retry succeeded and reset it. Otherwise the caller
                // gets code 440, even while handler-driven attempts may still follow.
                if (retryCount != 0)
                    callback.onError(e.getMessage(), 440);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so non-2xx codes arrive here rather
                // than in onFailure, and they are not retried.
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    XiotLog.d(TAG, "sendMessage ret:" + string);
                    callback.onSuccess(string, 200);
                } else {
                    String string = response.body().string();
                    XiotLog.d(TAG, "sendMessage ret:" + string);
                    callback.onError(string, 400);
                }
            }
        });
    }

    /**
     * Download state shared by all calls. downloadedBytes and totalBytes are progress counters;
     * downloading marks an active download and is read and written only inside downloadLock.
     */
    private static long downloadedBytes = 0;
    private static long totalBytes = 0;
    private static boolean downloading = false;
    private static Object downloadLock = new Object();

    /**
     * Starts an asynchronous download of url into filePath and returns at once. If another
     * download is active it returns without calling listener. Progress, completion and errors
     * arrive on OkHttp's callback thread.
     */
    public static void downloadOta(String url, final String filePath, final Downloader.DownloadListener2 listener) {
        synchronized (downloadLock) {
            if (downloading) {
                XiotLog.i(TAG, "OTA is downloading");
                return;
            } else {
                downloading = true;
            }
        }
        // The counters are reset before the request is built, so the Range header is always
        // bytes=0- and the whole file is requested.
        downloadedBytes = 0;
        totalBytes = 0;

        Log.i("OTA DOWNLOAD", "start download->");
        Log.i("OTA DOWNLOAD", url);

        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + downloadedBytes + "-")
                .build();

        final long startTime = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XiotLog.i("DOWNLOAD", "download failed");
                synchronized (downloadLock) {
                    downloading = false;
                }
                listener.onError(e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                InputStream is = body.byteStream();
                RandomAccessFile raf = new RandomAccessFile(filePath, "rw");

                // When the server reports a length, the file is resized to it, truncating or
                // extending any existing file. An unknown length, reported as -1, leaves the size
                // unchanged.
                if (totalBytes == 0) {
                    totalBytes = body.contentLength();
                    if (totalBytes >= 0)
                        raf.setLength(totalBytes);
                }

                if (downloadedBytes != 0) {
                    raf.seek(downloadedBytes);
                }

                byte[] buffer = new byte[2048];
                int len;
                try {
                    // Only 200 and 206 are saved. Any other code clears the flag, closes both
                    // streams and reports the status to listener.
                    if (response.code() == 200 || response.code() == 206) {
                        double lastTemp = 0;
                        try {
                            while ((len = is.read(buffer)) != -1) {
                                raf.write(buffer, 0, len);
                                downloadedBytes += len;
                                // The percent is truncated to a whole number; 1024 of 4096 bytes
                                // gives 25.0. onProgress therefore fires once per whole percent
                                // rather than once per 2048-byte chunk.
                                double temp = (int) ((downloadedBytes * 1.0f / totalBytes) * 100);
                                if (listener != null && lastTemp != temp) {
                                    listener.onProgress(temp, totalBytes);
                                    lastTemp = temp;
                                }
                            }
                            Log.i("OTA DOWNLOAD", "download success，totalTime=" + (System.currentTimeMillis() - startTime));
                            // Completion passes null and the bytes of the text 0.
                            listener.onComplete(null, "0".getBytes());
                        } catch (Exception e) {
                            Log.e(TAG, "Post下载异常");
                            listener.onError(new Exception("下载失败，返回错误信息：" + e.getMessage()));
                        } finally {
                            // Runs after success or a read error: it records how many bytes
                            // reached the file, closes both streams and releases the downloading
                            // flag so a new download may start.
                            downloadedBytes = raf.getFilePointer();
                            raf.close();
                            is.close();
                            synchronized (downloadLock) {
                                downloading = false;
                            }
                            Log.i(TAG, "流关闭 下载的位置=" + downloadedBytes);
                        }
                    } else {
                        synchronized (downloadLock) {
                            downloading = false;
                        }
                        raf.close();
                        is.close();
                        listener.onError(new Exception("下载失败，http返回状态码：" + response.code()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD", "download failed");
                    listener.onError(e);
                }
            }
        });
    }

}
