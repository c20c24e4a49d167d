/*
 * Describes one slice of a byte array by its start offset, slice length, total length and whether
 * it is the last slice.
 */
package logupload;

public class LogChunk {

    byte[] data;

    int offset;

    int length;

    int totalLength;

    boolean isLast;

    public LogChunk(byte[] data, int offset, int length, int totalLength, boolean isLast) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.totalLength = totalLength;
        this.isLast = isLast;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getLength() {
        return length;
    }
}
