package com.ralvafen.hardware.v2.file;

/** Decodes Opus packets into PCM byte ranges. */
public interface AudioDecoder extends AutoCloseable {
    interface PcmSink {
        /** Receives PCM samples from the supplied byte range only. */
        void write(byte[] samples, int offset, int length);
    }
    /**
     * Decodes one Opus packet and writes the resulting PCM to output.
     */
    void decode(byte[] opus, PcmSink output);
    /**
     * Flushes any buffered output; by default it does nothing.
     */
    default void finish() { }
    @Override default void close() { }
}
