/*
 * Wraps the native AudioSpeed routine. At speed 100, or for an empty input, process() returns the
 * input unchanged. Otherwise it runs the data through the native handle into a reused 16000-byte
 * buffer. release() frees the handle.
 */
package audio;

import com.elsavia.base.audio.AudioSpeed;

/**
 * 倍速播放处理
 */
public class SpeedProcessor {
    private int handle;
    /**
     * This one Output is reused for every call, so a caller must use its data before calling
     * process() again.
     */
    private Output output;
    private byte[] buffer;
    private int sampleRate;

    private int speed;

    public SpeedProcessor(int sampleRate) {
        this.sampleRate = sampleRate;
        speed = 100;
        handle = 0;
        output = new Output();

        // Holds 8000*2 = 16000 bytes, the output capacity passed to the native call.
        buffer = new byte[8000 * 2];
    }
    public int getSpeed() {
        return speed;
    }
    public class Output {
        byte[] data;
        int length;
    }
    public Output process(byte[] pcm, int length) {
        output.data = pcm;
        output.length = length;

        if (speed == 100 || length <= 0) {
            return output;
        }

        // Shares the monitor with release(), so the handle cannot be freed during a call.
        synchronized (this) {
            output.length = AudioSpeed.processData(handle, pcm, length,
                    buffer, buffer.length);
            output.data = buffer;
        }

        return output;
    }

    public synchronized void release() {
        // A handle of zero means nothing to free, so repeated calls do nothing.
        if (handle != 0) {
            AudioSpeed.uninit(handle);
            handle = 0;
        }
    }
}
