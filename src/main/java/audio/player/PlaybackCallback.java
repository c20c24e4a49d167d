/*
 * Callback from PlayerController to its owner for completion, progress and idle.
 */
package audio.player;

/**
 * 音频播放结果的监听,控制操作的回调
 */
public interface PlaybackCallback {
    void onComplete();

    void onProgress(int progress);

    void onIdle();
}
