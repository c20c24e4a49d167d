package com.ralvafen.hardware.v2.recording;


/**
 * V2 录音 push 事件监听契约。
 */
public interface RecordingListener {

    /** 接收录音状态快照。 */
    void onRecordState(RecordingStatus status);

    void onError(RecordingError error);

    /**
     * 推送的音频事件；默认实现忽略音频数据。
     */
    default void onEvent(AudioChunk chunk) {
    }

    /**
     * 当前录音状态快照；默认转发到 {@link #onRecordState(RecordingStatus)}。
     */
    default void onSnapshot(RecordingStatus status) {
        // Listeners that override only onRecordState also receive snapshots.
        onRecordState(status);
    }
}
