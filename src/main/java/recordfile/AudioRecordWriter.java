/*
 * Writes recorded audio through an encoder chosen by the file's extension: WAV, the other
 * configured extension, or none when neither matches. Callers construct the writer, call `open`,
 * then `write` blocks, and finally `stop` or `closeEncoder`, which sets `encoder` to null. After
 * that, writes are dropped and the length and duration queries fall back.
 */
package recordfile;

import log.AppLogger;
import audio2.AudioEncoder;
import audio2.SpeexHeaderEncoder;
import audio2.WavEncoder;
import com.elsavia.tjapp.config.AppConfig;
import record.RecordParams;

/**
 * 录音 writer类
 *
 */
public class AudioRecordWriter {
    public static String logTag = "Record_AudioWriter";
    private RecordParams config;
    private String filePath;
    private AudioEncoder encoder;
    private byte[] pcmBuffer;
    private int lastDuration = 0;

    public AudioRecordWriter(RecordParams config, String filePath) {
        this.config = config;
        this.filePath = filePath;
        int sampleRate = config.getSampleRate();
        // The buffer length is 40 ms of samples as bytes. For example, 16000 Hz gives 16 * 40 =
        // 640.
        pcmBuffer = new byte[sampleRate / 1000 * 40];
        createEncoder(sampleRate);
    }

    private synchronized void createEncoder(int sampleRate) {
        // 对文件的选择
        if (filePath.endsWith(AppConfig.wavExtension)) {
            encoder = new WavEncoder();
        } else if (filePath.endsWith(AppConfig.lybExtension)) {
            encoder = new SpeexHeaderEncoder();
        }
    }

    private void writeBytes(byte[] writeData) {
        try {
            encoder.write(writeData, writeData.length);
        } catch (Exception e) {
            AppLogger.error(logTag, "writeData error", e);
        }
    }

    /**
     * 停止录音
     */
    public synchronized void stop() {
        closeEncoder();
    }

    public synchronized boolean closeEncoder() {
        try {
            if (encoder != null) {
                encoder.close();
                encoder = null;
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
            return false;
        }
        AppLogger.debug(logTag, "close ok");
        return true;
    }

    public long getPosition() {
        long pos = 0;
        try {
            pos = this.encoder.getLength();
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
        return pos;
    }

    public int getDuration() {
        // Starts from the cached value, so after a close or failure the last known duration is
        // returned instead of 0.
        int duration = lastDuration;
        try {
            duration = this.encoder.getDuration();
            lastDuration = duration;
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);

        }
        return duration;

    }

    /**
     * 打开编码器。
     *
     * @return 是否打开成功
     */
    public synchronized boolean open() {
        boolean done = false;
        int sampleRate = config.getSampleRate();
        try {
            this.encoder.open(filePath, sampleRate);
            done = true;
        } catch (Exception e) {
            AppLogger.error(logTag, "", e);
        }
        // A failed open closes the encoder and nulls it, so later `write` calls are ignored.
        if (!done) {
            try {
                this.encoder.close();
            } catch (Exception e) {
                AppLogger.error(logTag, "open error", e);
            }
            encoder = null;
        }
        return done;
    }

    public synchronized void write(byte[] data) {
        // Data arriving before a successful open, or after a close, is logged and dropped.
        if (encoder == null) {
            AppLogger.debug(logTag, "writeData error closed.");
            return;
        }
        writeBytes(data);
    }
}
