/*
 * Static byte helpers that share no state. One converts little-endian 16-bit PCM bytes to float
 * samples, one reads a little-endian 32-bit int, and one computes an 8-bit CRC.
 */
package sdk.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {

    /**
     * Only the first size bytes are read, as size/2 samples; an odd trailing byte is dropped. For
     * size 5, two floats come back and the fifth byte is ignored. Values keep their raw short
     * range, -32768 to 32767, and are not scaled to a unit range.
     */
    public static float[] toFloatSamples(byte[] pcmData, int size) {
        int bufferSize = size;
        int len = bufferSize % 2;
        int samplesLen = bufferSize / 2;
        //一帧数据，一般为两个字节
        short[] samples = new short[len > 0 ? samplesLen + 1 : samplesLen];
        ByteBuffer.wrap(pcmData, 0, size).order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer().get(samples, 0, samplesLen);
        float[] newSamples = new float[samplesLen];
        for (int i = 0; i < samplesLen; i++) {
            newSamples[i] = samples[i];
        }
        return newSamples;
    }

    /**
     * The byte at offset is the lowest byte, so bytes 01 00 00 00 give 1 and FF FF FF FF give -1.
     * The array must hold offset+3.
     */
    public static int readIntLittleEndian(byte[] array, int offset) {
        return ((array[offset] & 0xFF)) |
                ((array[offset + 1] & 0xFF) << 8) |
                ((array[offset + 2] & 0xFF) << 16) |
                ((array[offset + 3] & 0xFF) << 24);
    }

    // CRC-8 with polynomial 0x07, MSB first
    public static synchronized int crc8(byte[] bytes, int len) {
        // Asking for more bytes than the array holds yields -1, which lies outside the 0 to 255
        // range of a real CRC.
        if (len > bytes.length) {
            return -1;
        }
        // Initial value is zero and there is no final XOR, so crc8({0x01}, 1) shifts the 1 up to
        // 0x80 and then gives 0x07.
        int crc = 0x00;
        for (int i = 0; i < len; i++) {
            crc ^= bytes[i];
            for (int j = 8; j > 0; j--) {
                if ((crc & 0x80) != 0) {
                    crc = (crc << 1 ^ 0x07) & 0xFF;
                } else {
                    crc <<= 1;
                }
            }
        }
        // High bits from sign-extended bytes or the unmasked shift never reach the low eight, so
        // this mask leaves the true CRC.
        return crc & 0xFF;
    }
}
