/*
 * Start and failure hooks plus a connected-state query.
 */
package app.tellador;

/**
 * 录音笔断开连接回调
 */
public interface TellaDorListener {
    void onStart();

    boolean isConnected();

    void onFailure(String errInfo);
}
