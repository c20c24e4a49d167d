/*
 * Blocking byte stream with single-byte and ranged reads, whole-array writes and flush.
 */
package ota.ble;

public interface OtaStream {

    int read() throws Exception;
    int read(byte buffer[], int offset, int length) throws Exception;
    void write(byte buffer[]) throws Exception;
    void flush() throws Exception;
}
