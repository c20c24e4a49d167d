/*
 * Contract for a file encoder: open a path, write chunks, close it, and query the file length and
 * the accumulated duration.
 */
package audio2;

import java.io.IOException;

public interface AudioEncoder {
    public long getLength() throws IOException;

    public void open(String path, int bitrate) throws IOException;

    public void write(byte[] data, int length) throws IOException;

    public void close() throws IOException;

    public int getDuration();
}
