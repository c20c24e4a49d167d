/*
 * Reassembles frames from a byte stream split at arbitrary points. Each feed call appends the
 * input to a buffer, scans for a 0xFE 0x01 marker followed by a two-byte big-endian total length,
 * and passes each complete frame to FrameCodec.decode. Bytes before a marker are dropped, and an
 * incomplete tail stays buffered for the next feed. All methods synchronize on the parser and
 * share the one buffer.
 */
package frame;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FrameStreamParser {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public synchronized List<Frame> feed(byte[] input) {
        if (input == null || input.length == 0) {
            return Collections.emptyList();
        }
        buffer.write(input, 0, input.length);
        List<Frame> frames = new ArrayList<>();
        byte[] bytes = buffer.toByteArray();
        int offset = 0;
        while (bytes.length - offset >= 4) {
            if ((bytes[offset] & 0xff) != 0xfe || (bytes[offset + 1] & 0xff) != 0x01) {
                offset++;
                continue;
            }
            // The length counts the whole frame including this header, so fe 01 00 14 announces 20
            // bytes starting at offset.
            int length = ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
            if (length < 15) {
                // Only the first marker byte is dropped, so a later feed can resync on the next
                // marker instead of failing on the same bytes.
                keepFrom(bytes, offset + 1);
                throw new ProtocolException("invalid stream frame length");
            }
            if (bytes.length - offset < length) {
                break;
            }
            byte[] frame = Arrays.copyOfRange(bytes, offset, offset + length);
            Frame decoded;
            try {
                decoded = FrameCodec.decode(frame);
            } catch (RuntimeException e) {
                // A frame that fails to decode is discarded whole, keeping only the bytes after
                // it, before the error propagates.
                keepFrom(bytes, offset + length);
                throw e;
            }
            frames.add(decoded);
            offset += length;
        }
        buffer.reset();
        if (offset < bytes.length) {
            buffer.write(bytes, offset, bytes.length - offset);
        }
        return frames;
    }

    public synchronized void reset() {
        buffer.reset();
    }

    private void keepFrom(byte[] bytes, int from) {
        buffer.reset();
        if (from < bytes.length) {
            buffer.write(bytes, from, bytes.length - from);
        }
    }

    public synchronized String describeBuffer() {
        if (buffer.size() == 0) {
            return "bufferedBytes=0";
        }
        byte[] bytes = buffer.toByteArray();
        StringBuilder sb = new StringBuilder();
        sb.append("bufferedBytes=").append(bytes.length);
        if (bytes.length < 4 || (bytes[0] & 0xff) != 0xfe || (bytes[1] & 0xff) != 0x01) {
            sb.append(", expectedFrameBytes=unknown");
            return sb.toString();
        }
        int expectedLength = ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
        sb.append(", expectedFrameBytes=").append(expectedLength);
        // Header fields are read at fixed positions only once 15 bytes, the minimum frame length,
        // are buffered. The sub-frame index byte is zero-based, so 0 prints as 1.
        if (bytes.length >= 15) {
            int cmd = ((bytes[5] & 0xff) << 8) | (bytes[6] & 0xff);
            int seq = ((bytes[8] & 0xff) << 8) | (bytes[9] & 0xff);
            int subFrameIndex = (bytes[12] & 0xff) + 1;
            int subFrameTotal = bytes[11] & 0xff;
            sb.append(", cmd=0x").append(Integer.toHexString(cmd));
            sb.append(", seq=").append(seq);
            sb.append(", frame=").append(subFrameIndex).append("/").append(subFrameTotal);
        }
        return sb.toString();
    }
}
