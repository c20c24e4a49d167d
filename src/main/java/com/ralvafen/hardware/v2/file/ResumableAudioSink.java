/*
 * Splits one incoming byte stream two ways: every chunk goes to the raw Opus sink at its own
 * offset, while the contiguous prefix is cut into length-prefixed Opus packets, decoded, and
 * appended to the PCM sink. Chunks that arrive ahead of the contiguous front wait in a sorted map
 * keyed by start offset until the front reaches them; writtenOffset marks that front and
 * decodedBytes marks the PCM length. complete checks that nothing is still queued, flushes and
 * closes the decoder, then commits both sinks, while truncate and abort roll back and notify the
 * offset listener. Every public method synchronizes on the instance.
 */
package com.ralvafen.hardware.v2.file;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/** Commits contiguous Opus chunks and decoded PCM as one resumable operation. */
public final class ResumableAudioSink implements AudioSink {
    public interface OffsetListener {
        /** Called with the Opus and PCM offsets that remain valid after a rollback. */
        void onDiscard(long opusOffset, long pcmOffset);

        /** Discards the complete, now-known-invalid persisted progress. */
        void clear();
    }

    /**
     * Stands in when no listener is given, so later calls never need a null check.
     */
    private static final OffsetListener NO_OP_LISTENER = new OffsetListener() {
        @Override public void onDiscard(long opusOffset, long pcmOffset) { }
        @Override public void clear() { }
    };

    private final AudioSink opusSink;
    private final AudioSink wavSink;
    private final AudioDecoder decoder;
    private final OffsetListener offsetListener;
    /**
     * Chunks that start beyond writtenOffset, keyed by absolute start; checkNoOverlap keeps queued
     * ranges from overlapping one another.
     */
    private final TreeMap<Long, byte[]> pendingChunks = new TreeMap<>();
    private final OpusPacketBuffer opusFramer = new OpusPacketBuffer();
    /**
     * End of the contiguous Opus prefix already handed to the framer; it starts at the resume
     * offset.
     */
    private long writtenOffset;
    /**
     * PCM bytes written to wavSink so far, which is also the offset of the next PCM write.
     */
    private long decodedBytes;
    /**
     * completed is set only after both sinks commit, and terminated is set by truncate or abort;
     * either flag makes writeAt and complete throw.
     */
    private boolean completed;
    private boolean terminated;

    public ResumableAudioSink(
            AudioSink opusSink, AudioSink wavSink, AudioDecoder decoder) {
        // A fresh start, so both sinks must be empty for the offset check to pass.
        this(opusSink, wavSink, decoder, 0L, 0L, NO_OP_LISTENER);
    }

    public ResumableAudioSink(AudioSink opusSink, AudioSink wavSink,
            AudioDecoder decoder, long opusOffset, long pcmOffset,
            OffsetListener offsetListener) {
        if (opusSink == null || wavSink == null || decoder == null) {
            throw new IllegalArgumentException("opusSink/wavSink/decoder required");
        }
        // Each resume offset must equal its sink's current length, because decoding continues from
        // writtenOffset and PCM is appended at decodedBytes; for example, resuming at Opus offset
        // 4096 requires opusSink.length() == 4096.
        if (opusOffset < 0 || pcmOffset < 0
                || opusSink.length() != opusOffset
                || wavSink.length() != pcmOffset) {
            throw new IllegalArgumentException("audio resume offsets do not match sinks");
        }
        this.opusSink = opusSink;
        this.wavSink = wavSink;
        this.decoder = decoder;
        this.offsetListener = offsetListener == null ? NO_OP_LISTENER : offsetListener;
        this.writtenOffset = opusOffset;
        this.decodedBytes = pcmOffset;
    }

    /**
     * Delegates to the Opus sink, so the sync point refers to raw bytes, not PCM.
     */
    @Override public synchronized Long getSyncPoint() { return opusSink.getSyncPoint(); }

    @Override public synchronized void writeAt(long offset, byte[] data) {
        if (completed || terminated) throw new IllegalStateException("audio sink is terminal");
        if (offset < 0 || data == null) throw new IllegalArgumentException("invalid audio chunk");
        // The raw Opus sink receives every chunk, duplicates included.
        opusSink.writeAt(offset, data);
        // An empty chunk still reaches the Opus sink but adds nothing to decoding.
        if (data.length == 0) return;
        long end = offset + data.length;
        // The chunk lies wholly before the front and is already decoded; for example, offset 0
        // with length 100 and writtenOffset 200.
        if (end <= writtenOffset) return;
        int skip = 0;
        long start = offset;
        // The chunk overlaps decoded data: offset 150, length 100 and writtenOffset 200 give skip
        // 50 and start 200, which leaves 50 new bytes.
        if (offset < writtenOffset) {
            skip = (int) (writtenOffset - offset);
            start = writtenOffset;
        }
        // copyRange copies the bytes, so later changes to the caller's array cannot alter queued
        // data.
        byte[] payload = copyRange(data, skip, data.length - skip);
        // Throws if the new range intersects a queued chunk; by then the Opus sink has already
        // received the bytes.
        checkNoOverlap(start, start + payload.length);
        // Bytes at the front are decoded at once and may unblock queued chunks, and bytes further
        // ahead wait in pendingChunks.
        if (start == writtenOffset) {
            writeDecoded(start, payload);
            drainPending();
        } else {
            pendingChunks.put(start, payload);
        }
    }

    @Override public synchronized void complete() {
        if (completed || terminated) throw new IllegalStateException("audio sink is terminal");
        try {
            // Drains first, so that queued chunks the front can now reach are decoded before
            // contiguity is checked.
            drainPending();
            // The stream counts as contiguous when nothing is queued and the decoded front equals
            // the raw sink's length.
            if (!pendingChunks.isEmpty() || writtenOffset != opusSink.length()) {
                throw new IllegalStateException("audio stream is not contiguous");
            }
            // Rejects a leftover partial packet before the decoder is flushed.
            opusFramer.verifyEnd(decodedBytes > 0L);
            // finish may still emit PCM, so the empty-PCM check comes after it.
            decoder.finish();
            if (decodedBytes <= 0L) throw new IllegalStateException("decoded PCM is empty");
            try {
                decoder.close();
            } catch (Exception closeError) {
                throw new IllegalStateException(closeError);
            }
            opusSink.complete();
            wavSink.complete();
            offsetListener.clear();
            completed = true;
        } catch (RuntimeException error) {
            try { opusSink.abort(); } catch (RuntimeException ignored) { }
            try { wavSink.abort(); } catch (RuntimeException ignored) { }
            try { decoder.close(); } catch (Exception ignored) { }
            throw error;
        }
    }

    /**
     * Rolls back to the current front, which truncate then moves further back to the last whole
     * packet.
     */
    @Override public synchronized void reset() { truncate(writtenOffset); }

    /**
     * Leaves a resumable state when offset is at or beyond the last packet boundary: both sinks
     * are cut to that boundary and its PCM length, and the listener receives that pair. An earlier
     * offset has no matching PCM length, so persisted progress and the PCM sink are discarded and
     * only the Opus sink is cut. In both cases the sink becomes terminated.
     */
    @Override public synchronized void truncate(long offset) {
        if (completed || terminated) return;
        pendingChunks.clear();
        try { decoder.close(); } catch (Exception ignored) { }
        // Bytes of an unfinished packet are still held in the framer; for example, writtenOffset
        // 1000 with 30 bytes buffered gives safe 970, the end of the last fully decoded packet.
        long safe = writtenOffset - opusFramer.pendingBytes();
        if (offset < safe) {
            // Rolling back past the decoded data invalidates all persisted progress.
            offsetListener.clear();
            try { wavSink.abort(); } catch (RuntimeException ignored) { }
            opusSink.truncate(offset);
            terminated = true;
            return;
        }
        opusSink.truncate(safe);
        wavSink.truncate(decodedBytes);
        offsetListener.onDiscard(safe, decodedBytes);
        terminated = true;
    }

    /**
     * Returns early once terminated; otherwise it drops queued chunks, aborts both sinks and
     * clears persisted progress, with each cleanup step guarded so one failure does not skip the
     * rest.
     */
    @Override public synchronized void abort() {
        if (terminated) return;
        pendingChunks.clear();
        terminated = true;
        try { decoder.close(); } catch (Exception ignored) { }
        try { opusSink.abort(); } catch (RuntimeException ignored) { }
        try { wavSink.abort(); } catch (RuntimeException ignored) { }
        offsetListener.clear();
    }

    @Override public synchronized long length() { return opusSink.length(); }

    /**
     * Repeatedly takes the queued chunk with the greatest start at or before the front; because
     * queued chunks do not overlap, at most one can straddle the front. A chunk wholly behind the
     * front is dropped and a partial one is trimmed; for example, start 100, length 50 and front
     * 120 decode the last 30 bytes. The loop stops when no queued chunk starts at or before the
     * front.
     */
    private void drainPending() {
        while (true) {
            Map.Entry<Long, byte[]> entry = pendingChunks.floorEntry(writtenOffset);
            if (entry == null) return;
            pendingChunks.remove(entry.getKey());
            long start = entry.getKey();
            byte[] data = entry.getValue();
            if (start < writtenOffset) {
                int skip = (int) Math.min(data.length, writtenOffset - start);
                if (skip == data.length) continue;
                start = writtenOffset;
                data = copyRange(data, skip, data.length - skip);
            }
            writeDecoded(start, data);
        }
    }

    /**
     * The finally block advances the front even when framing or decoding throws, so writtenOffset
     * still counts the bytes that were already pushed into the framer.
     */
    private void writeDecoded(long start, byte[] data) {
        if (start != writtenOffset) throw new IllegalStateException("audio offset gap");
        try {
            opusFramer.append(data, packet -> decodeOpus(packet));
        } finally {
            writtenOffset += data.length;
        }
    }

    /**
     * Each PCM range the decoder emits goes to writePcm, which appends it at decodedBytes.
     */
    private void decodeOpus(byte[] packet) {
        decoder.decode(packet, (pcm, offset, length) -> writePcm(pcm, offset, length));
    }

    /**
     * Checks the decoder's range; for example, offset 4 and length 8 on a 10-byte array fail
     * because 12 > 10.
     */
    private void writePcm(byte[] pcm, int offset, int length) {
        if (pcm == null || offset < 0 || length < 0 || offset + length > pcm.length) {
            throw new IllegalArgumentException("invalid decoded PCM");
        }
        if (length == 0) return;
        // Only the given range is copied and written at decodedBytes, which then advances by that
        // length.
        wavSink.writeAt(decodedBytes, copyRange(pcm, offset, length));
        decodedBytes += length;
    }

    /**
     * Checks the new range [start, end) against its neighbours: the queued chunk starting at or
     * before start must end by start, and the one starting at or after start must begin at or
     * after end. For example, a queued [300,400) rejects a new [350,450) through the first test
     * and a new [250,320) through the second.
     */
    private void checkNoOverlap(long start, long end) {
        Map.Entry<Long, byte[]> previous = pendingChunks.floorEntry(start);
        if (previous != null && previous.getKey() + previous.getValue().length > start) {
            throw new IllegalArgumentException("overlapping audio chunks");
        }
        Map.Entry<Long, byte[]> next = pendingChunks.ceilingEntry(start);
        if (next != null && end > next.getKey()) {
            throw new IllegalArgumentException("overlapping audio chunks");
        }
    }

    private static byte[] copyRange(byte[] data, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    private interface PacketCallback { void onPacket(byte[] opusPacket); }

    /** Retains only an incomplete [length][OpusData] prefix across download chunks. */
    private static final class OpusPacketBuffer {
        /**
         * Holds bytes not yet emitted as packets; each append that finishes compacts this buffer
         * so that readOffset returns to 0.
         */
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        private int readOffset;
        /**
         * Number of packets emitted so far, which verifyEnd uses to detect an empty stream.
         */
        private int packetCount;

        /**
         * Each packet has an 8-byte header whose first 4 bytes are a big-endian payload length,
         * and the other 4 header bytes are not read. Complete packets go to the callback in order,
         * and an unfinished tail is kept for the next call.
         */
        void append(byte[] data, PacketCallback callback) {
            if (data == null || data.length == 0) return;
            buffer.write(data, 0, data.length);
            byte[] readable = buffer.toByteArray();
            while (readable.length - readOffset >= 8) {
                int at = readOffset;
                // For example, header bytes 00 00 01 00 give length 256, so the packet spans 264
                // bytes.
                int length = ((readable[at] & 0xff) << 24)
                        | ((readable[at + 1] & 0xff) << 16)
                        | ((readable[at + 2] & 0xff) << 8)
                        | (readable[at + 3] & 0xff);
                // A length outside 1 to 16384 throws at once, after the bytes have already been
                // buffered.
                if (length <= 0 || length > 16_384) {
                    throw new IllegalArgumentException("invalid Opus packet length");
                }
                long total = 8L + length;
                // The header is complete but the payload is not, so the loop stops and waits for
                // more bytes.
                if (readable.length - at < total) break;
                byte[] packet = new byte[length];
                System.arraycopy(readable, at + 8, packet, 0, length);
                callback.onPacket(packet);
                packetCount += 1;
                readOffset += (int) total;
            }
            // Compacts the buffer to the unread tail, so it does not grow with the whole stream.
            if (readOffset > 0) {
                ByteArrayOutputStream retained = new ByteArrayOutputStream();
                retained.write(readable, readOffset, readable.length - readOffset);
                buffer.reset();
                byte[] remaining = retained.toByteArray();
                buffer.write(remaining, 0, remaining.length);
                readOffset = 0;
            }
        }

        /**
         * Size of the incomplete packet prefix carried across calls.
         */
        int pendingBytes() { return buffer.size() - readOffset; }

        /**
         * An empty stream fails unless PCM already exists, as after a resume. A leftover tail
         * fails if it lacks a full header or holds a whole packet. A partial payload passes when
         * (bytes + total - 1) / total times 20 is at most 1000; for example, 10 bytes of a
         * 108-byte packet give 1, which times 20 is 20, so the tail is dropped.
         */
        void verifyEnd(boolean hasPcm) {
            if (packetCount == 0 && !hasPcm) throw new IllegalStateException("Opus packet stream is empty");
            if (buffer.size() == 0) return;
            byte[] data = buffer.toByteArray();
            if (data.length < 8) throw new IllegalStateException("truncated Opus packet header");
            int length = ((data[0] & 0xff) << 24)
                    | ((data[1] & 0xff) << 16)
                    | ((data[2] & 0xff) << 8)
                    | (data[3] & 0xff);
            if (length <= 0 || length > 16_384) throw new IllegalArgumentException("invalid Opus packet length");
            long total = 8L + length;
            if (data.length >= total) throw new IllegalStateException("unexpected buffered Opus packet");
            long missingFrames = (data.length + total - 1) / total;
            if (missingFrames * 20 > 1_000) throw new IllegalStateException("Opus packet stream contains incomplete frame");
            buffer.reset();
        }
    }
}
