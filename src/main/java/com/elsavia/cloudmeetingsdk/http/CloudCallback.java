package com.elsavia.cloudmeetingsdk.http;

/**
 * Answer of a CloudHttpClient request, on the main thread: the parsed reply, or onError when
 * there was no usable reply (no connection, an HTTP error, a body that does not parse).
 */
public interface CloudCallback<T> {

    void onSuccess(T response);

    void onError();
}
