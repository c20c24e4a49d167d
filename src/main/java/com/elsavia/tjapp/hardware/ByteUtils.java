/*
 * Static helpers for packing device data: reading and writing little-endian ints, a CRC-8
 * checksum, parsing hex text into bytes in reversed order, and copying a byte range.
 */
package com.elsavia.tjapp.hardware;

public class ByteUtils {
    public static int readIntLE(byte[] arr, int start) {
        // Joins four bytes low-first, and the & 255 stops sign extension. For example, {0x01,
        // 0x02, 0x00, 0x00} gives 0x0201, which is 513.
        return (((((arr[start + 1] & 255) << 8) | (arr[start] & 255)) | ((arr[start + 2] & 255) << 16)) | ((arr[start + 3] & 255) << 24));
    }

    private static byte hexToByte(char c) {
        // A character outside 0-9 and A-F gives -1. Callers uppercase their input first, so
        // lowercase hex still maps.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Computes CRC-8 with polynomial 0x07, initial value 0 and no reflection. For example, {0x01}
     * shifts left seven times to 0x80, and the eighth shift gives (0x100 ^ 7) & 255 = 0x07.
     */
    public static synchronized int crc8(byte[] bytes) {
        int wCRCin = 0;
        for (byte b : bytes) {
            wCRCin ^= b;
            for (int j = 8; j > 0; j--) {
                if ((wCRCin & 128) != 0) {
                    wCRCin = ((wCRCin << 1) ^ 7) & 255;
                } else {
                    wCRCin <<= 1;
                }
            }
        }
        return wCRCin & 255;
    }

    // The resulting bytes are stored in reverse order of the hex pairs.
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null, not an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // For an odd length the last character is ignored. For example, "0A1B" gives 0x0A at d[1]
        // and 0x1B at d[0], so the result is {0x1B, 0x0A}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            d[(length - 1) - i] = (byte) ((hexToByte(hexChars[i * 2]) << 4) | hexToByte(hexChars[(i * 2) + 1]));
        }
        return d;
    }

    public static byte[] intToBytes(int value) {
        // The inverse of readIntLE. The unsigned shift keeps the top byte free of sign bits.
        return new byte[]{(byte) (value & 255), (byte) ((value >> 8) & 255), (byte) ((value >> 16) & 255), (byte) (value >>> 24)};
    }

    public static byte[] intToSingleByte(int value) {
        // Keeps only the low eight bits, so 300 becomes 44.
        return new byte[]{(byte) (value & 255)};
    }

    public static byte[] copyRange(byte[] buf, int start, int count) {
        // There is no bounds check: start + count beyond buf.length throws
        // ArrayIndexOutOfBoundsException.
        byte[] dst = new byte[count];
        for (int i = 0; i < count; i++) {
            dst[i] = buf[i + start];
        }
        return dst;
    }
}
