/*
 * Receives either the loaded data or an error code with a message.
 */
package app.ota2;

/**
 *
 * 数据加载结果回调。
 * */
public interface LoadCallback<T> {

    void onError(int errorCode, String message);

    void onSuccess(T data);
}
