package listeners;

/**
 * 当设备连接上时的回调接口
 */
public interface ConnectionListener {
    /**  进度*/
    void onProgress(int curr, int rest);

    /** 连接上回调*/
    void onConnected();
}
