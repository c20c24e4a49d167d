/*
 * Converts between big-endian byte arrays and non-negative Java longs for 32- and 64-bit unsigned
 * fields, throwing ProtocolException on wrong lengths or out-of-range values.
 */
package frame;

public final class UnsignedBytes {
    public static long readUint32(byte[] bytes) {
        checkLength(bytes, 4, "uint32");
        return ((long) (bytes[0] & 0xFF) << 24)
                | ((long) (bytes[1] & 0xFF) << 16)
                | ((long) (bytes[2] & 0xFF) << 8)
                | (bytes[3] & 0xFF);
    }

    public static long readUint64(byte[] bytes) {
        checkLength(bytes, 8, "uint64");
        // A set top bit would make the result negative, so only values up to Long.MAX_VALUE are
        // accepted.
        if ((bytes[0] & 0x80) != 0) {
            throw new ProtocolException("uint64 exceeds Java long range");
        }
        long value = 0L;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static byte[] writeUint32(long value) {
        if (value < 0L || value > 0xFFFF_FFFFL) {
            throw new ProtocolException("invalid uint32");
        }
        // Most significant byte comes first: 0x01020304 becomes {1, 2, 3, 4}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] writeUint64(long value) {
        if (value < 0L) {
            throw new ProtocolException("uint64 exceeds Java long range");
        }
        byte[] bytes = new byte[8];
        // Fills from the last byte backwards, shifting the value right eight bits per step.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    private static void checkLength(byte[] bytes, int expected, String name) {
        if (bytes == null || bytes.length != expected) {
            throw new ProtocolException("invalid " + name);
        }
    }
}
