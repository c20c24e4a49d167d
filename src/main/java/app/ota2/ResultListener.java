package app.ota2;

/**
 * 执行执行结果的回调接口
 */
public interface ResultListener<T> {

    /**
     * 执行成功的回调
     *
     * @param result 执行成功返回的数据内容
     */
    void onSuccess(T result);

    /**
     * 执行失败的回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(int errorCode, String errorMsg);
}
