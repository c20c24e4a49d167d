package app.net2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 失败时依次切换到下一个主机重试的拦截器
 *
 */
public class HostFailoverInterceptor implements Interceptor {

    /**
     * mHostCount caches the list length; the array is held by reference, so later changes to its
     * contents are seen here.
     */
    private int mHostCount;
    private String[] mHostList;
    /**
     * Host part of the last substituted entry. It is set only when findHostAndReplace swaps a host,
     * and otherwise keeps its previous value.
     */
    private String mHostName;

    public HostFailoverInterceptor(String[] hostList) {
        mHostList = hostList;
        mHostCount = hostList.length;
    }

    private String findHostAndReplace(String url) {

        for (int i = 0; i < mHostCount; i++) {
            // The i < mHostCount - 1 test keeps i + 1 in range, since the last entry has no
            // successor.
            if (url.contains(mHostList[i]) && i < mHostCount - 1) {
                String newUrl = url.replace(mHostList[i], mHostList[i + 1]);
                String hostName = mHostList[i + 1];
                int index = hostName.indexOf("/");
                // A slash at index 0, or no slash, uses the whole entry as the host.
                if (index > 0) {
                    mHostName = hostName.substring(0, index);
                } else {
                    mHostName = hostName;
                }
                return newUrl;
            }
        }

        return url;
    }

    /*
     * 执行请求，出现异常时返回null
     * @param chain 拦截器链
     * @param oldRequest request 父请求
     *
     * @return response 响应结果
     */
    private Response proceedQuietly(Chain chain, Request oldRequest) {
        // Any exception from the chain becomes null, which the retry loop in intercept treats as a
        // failure.
        Response response = null;
        try {
            response = chain.proceed(oldRequest);
        } catch (Exception e) {
        }

        return response;
    }

    /**
     * Invokes the next interceptor in the chain. The implementation of this method is responsible for
     * calling {@link Chain#proceed} on {@code chain} and returning its result.
     *
     * <p>Typically an interceptor will inspect the chain's request before and/or after calling {@link
     * Chain#proceed}. Inspecting the request only sees the data that is being sent to the server; any
     * headers added by networking interceptors (such as the {@code Content-Length}, {@code
     * Content-Encoding}, {@code User-Agent} and other request headers added during URL connection)
     * are not be visible. To see all headers that will be sent to the server, add a {@linkplain
     * NetworkInterceptor network interceptor} instead.
     *
     * <p>An application interceptor such as this one may be short-circuited by an interceptor that
     * doesn't call {@link Chain#proceed} on the chain it is given. That interceptor's response will
     * be returned to the caller, and then to the caller's caller. For example, a cached response can
     * be returned without ever contacting the server. This is desirable in some use cases, such as in
     * offline mode; this is the behavior that occurs if the {@link
     * Cache CacheInterceptor} finds a suitable
     * cache response.
     *
     * @throws IOException if processing this request or the response fails. This includes both
     *                     connectivity and decoding errors.
     */
    @Override public Response intercept(Chain chain) throws IOException {

        Request oldRequest = chain.request();
        Response response = proceedQuietly(chain, oldRequest);
        String url = oldRequest.url().toString();
        // Requests to this path never fail over. The first result is returned as is; a failed
        // attempt is reported as an IOException.
        if (url.contains("/ajax.php?gt=")){
            if (response == null) {
                throw new IOException();
            }
            return response;
        }

        //获取异常或者响应不成功
        String hostName = null;
        for (int index = 0; response == null || !response.isSuccessful(); index++) {
            if (index >= mHostCount) {
                break;
            }
            if (response != null) {
                response.close();
            }
            synchronized (this) {
                mHostName = hostName;
                url = findHostAndReplace(url);
                hostName = mHostName;
            }
            // The Host header comes from the list entry, not from the rewritten URL.
            Request.Builder builder = oldRequest.newBuilder().url(url);
            if (hostName != null) {
                builder.header("Host", hostName);
            }
            response = proceedQuietly(chain, builder.build());
        }
        //失败重试自定义报错
        if (response == null) {
            // Thrown only when the last attempt ended in an exception; the original cause is not
            // kept.
            throw new IOException();
        }
        // May still be an unsuccessful response when every host answered with an HTTP error.
        return response;
    }
}
