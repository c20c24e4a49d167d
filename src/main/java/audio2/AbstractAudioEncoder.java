/*
 * Base for WavEncoder and SpeexHeaderEncoder that owns the file writer and the duration in
 * milliseconds. open must run first because it creates the writer. Subclasses call super.open and
 * then check started to decide whether to write a header, and they call super.write before writing
 * their bytes.
 */
package audio2;

import log.AppLogger;
import com.elsavia.tjapp.config.AppConfig;
import recordfile.LittleEndianFileWriter;
import recordfile.PcmFileReader;

import java.io.IOException;

public class AbstractAudioEncoder implements AudioEncoder {
    protected LittleEndianFileWriter writer;
    protected int duration;
    protected byte[] buffer;
    protected boolean started;

    @Override
    public long getLength() throws IOException {
        return writer.length();
    }

    @Override
    public void open(String path, int bitrate) throws IOException {
        buffer = new byte[640];

        writer = new LittleEndianFileWriter();
        writer.open(path);

        long length = writer.length();
        // A file longer than 44 bytes counts as a continued recording: writing resumes at its end
        // and duration is rebuilt from the stored frames, so 150 frames give 3000 ms.
        if (length > 44) {
            started = true;
            writer.seek(length);
            // 续录
            PcmFileReader reader = new PcmFileReader();
            reader.open(path);
            duration = reader.getFrameCount() * 20; // MSC每帧固定20ms
            reader.close();
            AppLogger.debug("Record_AudioEncoder", "open length=" + length + " duration=" + duration);
        }
    }

    @Override
    public void write(byte[] data, int length) throws IOException {
        // Each call adds retryCount times 20 ms, whatever the data or length passed in.
        duration += AppConfig.retryCount * 20;
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }

    @Override
    public int getDuration() {
        return duration;
    }

}
