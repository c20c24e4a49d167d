package com.ralvafen.hardware.v2.recording;

/**
 * V2 录音单次命令的完成回调。
 *
 * @param <T> 命令成功时的结果类型
 */
public interface RecordingCallback<T> {

    /**
     * Success and error are separate methods; errors carry a RecordingError code.
     */
    void onSuccess(T response);

    void onError(RecordingError error);
}
