/*
 * Decodes Opus frames to 16-bit little-endian PCM and hands the bytes to a sink. The native
 * decoder is created on the first decode, at 16000 Hz mono, through a DecoderBridge, and the
 * package-private constructor can supply a different bridge. Every entry point is synchronized
 * because they share one handle and two reusable buffers. close releases the handle, and later
 * decodes throw.
 */
package com.ralvafen.hardware.v2.file;

import com.iflytek.opuslib.OpusEngine;

import java.util.Arrays;

public final class OpusDecoder implements AudioDecoder {
    /**
     * 640 samples is the most one decode may return, and pcmBytes holds exactly two bytes per
     * sample.
     */
    private final short[] samples = new short[640];
    private final byte[] pcmBytes = new byte[1280];
    private final DecoderBridge bridge;
    private long decoderHandle;
    private boolean decoderReady;
    private boolean closed;

    public OpusDecoder() {
        this(new OpusEngineBridge());
    }

    OpusDecoder(DecoderBridge bridge) {
        if (bridge == null) throw new IllegalArgumentException("bridge required");
        this.bridge = bridge;
    }

    @Override
    public synchronized void decode(byte[] frame, PcmSink sink) {
        if (frame == null || frame.length == 0 || sink == null) {
            throw new IllegalArgumentException("packet/sink required");
        }
        ensureDecoder();
        int count;
        try {
            count = bridge.decodeFrame(decoderHandle, frame, samples);
        } catch (Throwable ex) {
            throw new IllegalStateException("Opus decode failed", ex);
        }
        if (count < 0) {
            throw new IllegalStateException("Opus decode failed (" + count + ")");
        }
        if (count > samples.length) {
            throw new IllegalStateException("Opus decoder returned too many samples: " + count);
        }
        if (count == 0) return;
        // Example: count 320 gives 640 bytes. Sample -2 (0xFFFE) is written as low byte 0xFE, then
        // high byte 0xFF.
        int bytes = count * 2;
        for (int i = 0; i < count; i++) {
            short sample = samples[i];
            pcmBytes[i * 2] = (byte) sample;
            pcmBytes[i * 2 + 1] = (byte) (sample >> 8);
        }
        // The sink receives the shared pcmBytes array, which the next decode overwrites, so it
        // must use or copy the data before that call.
        sink.write(pcmBytes, 0, bytes);
    }

    @Override
    public synchronized void finish() {
    }

    @Override
    public synchronized void close() {
        // A second close returns here. Buffers are zeroed even when no decoder was created, and
        // bridge errors while destroying are swallowed, so close does not throw.
        if (closed) return;
        closed = true;
        long handle = decoderHandle;
        decoderHandle = 0L;
        decoderReady = false;
        Arrays.fill(samples, (short) 0);
        Arrays.fill(pcmBytes, (byte) 0);
        if (handle == 0L) return;
        try {
            bridge.destroyDecoder(handle);
        } catch (Throwable ignored) {
        }
    }

    private void ensureDecoder() {
        if (closed) throw new IllegalStateException("Opus decoder is closed");
        if (decoderReady) return;
        long handle;
        try {
            handle = bridge.createDecoder(16000, 1);
        } catch (Throwable ex) {
            throw new IllegalStateException("create Opus decoder failed", ex);
        }
        // A zero handle counts as a creation failure, matching the zero that close treats as no
        // decoder.
        if (handle == 0L) throw new IllegalStateException("create Opus decoder failed: empty handle");
        decoderHandle = handle;
        decoderReady = true;
    }

    interface DecoderBridge {
        long createDecoder(int sampleRate, int channels);

        int decodeFrame(long handle, byte[] audio, short[] pcm);

        void destroyDecoder(long handle);
    }

    private static final class OpusEngineBridge implements DecoderBridge {
        private final OpusEngine engine = new OpusEngine();

        @Override
        public long createDecoder(int sampleRate, int channels) {
            return engine.createDecoder(sampleRate, channels);
        }

        @Override
        public int decodeFrame(long handle, byte[] audio, short[] pcm) {
            return engine.decodeFrameResult(handle, audio, pcm);
        }

        @Override
        public void destroyDecoder(long handle) {
            engine.destroyDecoder(handle);
        }
    }
}
