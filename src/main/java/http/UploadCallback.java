package http;

import okhttp3.Call;

/**
 * Result of an upload: the parsed server answer, or the exception that ended the call.
 */
public interface UploadCallback<T> {

    void onFailure(Call call, Exception e);

    void onSuccess(Call call, T result);
}
