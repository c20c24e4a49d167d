/*
 * Writes raw encoded chunks to a file; only a fresh file gets the four-byte header first, and a
 * continued file is appended to as it is.
 */
package audio2;

import com.elsavia.tjapp.utils.CollectionUtils;

import java.io.IOException;

public class SpeexHeaderEncoder extends AbstractAudioEncoder {
    private final short format = 7;
    private final int headerLength = 4;
    private short seconds = 0;

    /**
     * Bytes are format 7, then 2 (the count of bytes after the first two), then the low byte of
     * seconds, then 0; a bitrate of 16000 gives seconds 16.
     */
    private byte[] buildHeader() {
        byte[] header = new byte[headerLength];
        header[0] = (byte) (format & 0xFF);
        header[1] = (byte) (header.length - 2);
        header[2] = (byte) (seconds & 0xFF);
        header[3] = 0;
        return header;
    }

    @Override
    public void open(String path, int bitrate) throws IOException {
        super.open(path, bitrate);

        seconds = (short) (bitrate / 1000);
        if (!started)
            writer.write(buildHeader(), 0, headerLength);
    }

    @Override
    public void write(byte[] buffer, int length) throws IOException {
        super.write(buffer, length);

        // Writes all buffer.length bytes, not length bytes; arrays that CollectionUtils reports as
        // empty are skipped, though super.write has already added to the duration.
        if (!CollectionUtils.isByteArrayEmpty(buffer))
            writer.write(buffer, 0, buffer.length);
    }

    @Override
    public void close() throws IOException {
        super.close();
        seconds = 0;
    }
}
