package capture;

import audio.AudioSink;

/**
 * 录音对象基类
 *
 * 封装底层录音操作：
 * - PCM 数据读取（由子类实现）
 * - 录音状态管理（录音/停止/释放）
 *
 * 录音类型由子类决定，读取到的 PCM 数据交给 AudioSink 回调处理。
 */
public abstract class AudioCapture {

    /** 通用锁（供子类使用） */
    protected Object lock = new Object();
    /** 音频数据回调 */
    protected AudioSink callback = null;
    /** 读取线程 */
    protected Thread readThread = null;
    /** PCM 数据缓冲区 */
    protected byte[] buffer;
    /** 是否正在读取录音数据 */
    protected volatile boolean running = false;

    /** 开始录制的时间戳 */
    protected long startTime = 0;
    /** 已读取的总字节数 */
    protected int totalBytes = 0;

    /**
     * 录音对象类型（子类实现）
     */
    public abstract String getRecorderType();

    /** 获取声道数 */
    public short getChannels() {
        // Returns 0 when a subclass has no device to ask.
        return 0;
    }

    /** 获取采样率（默认 8000Hz） */
    public int getSampleRate() {
        // Fallback rate that subclasses return while no recording device exists.
        return 8000;
    }

    /** 获取通道数 */
    public abstract int getChannelCount();

    /** 是否正在录音 */
    public abstract boolean isRecording();

    /** 释放录音设备 */
    public abstract void release();

    /** 开始录音 */
    public abstract void startRecording();

    /** 停止录音 */
    public abstract void stopRecording();

    /** 获取已读取的总字节数 */
    public int getTotalBytes() {
        // Counts every byte read since construction. It is not reset when recording starts again.
        return totalBytes;
    }
}
