/*
 * Accumulates per-upload tallies: blocks started, bytes attempted, protocol errors and the latest
 * acknowledged byte count, alongside a hashed file key and a random session id. Callers feed it
 * through startBlock, updateAck and addProtocolError and read totals back through the getters.
 * shortHash is also used on its own to shorten identifiers.
 */
package app.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public final class UploadCounters {
    private final String fileIdKey;
    private final long maxBytes;
    private final String sessionId;
    private final long startElapsedMs;

    private long ackBytes;
    private long attemptedBytes;
    private int blockCount;
    private int protocolErrors;

    private long lastAckOffset = Long.MIN_VALUE;
    private boolean hasAck;

    public UploadCounters(String fileIdKey, long maxBytes, long startElapsedMs) {
        // The key is hashed together with maxBytes, so the same key with a different limit gives a
        // different value.
        this.fileIdKey = shortHash(fileIdKey + "|" + maxBytes);
        // A random UUID with the hyphens removed, leaving 32 hex characters.
        this.sessionId = UUID.randomUUID().toString().replace("-", "");
        this.maxBytes = maxBytes;
        this.startElapsedMs = startElapsedMs;
    }

    /**
     * Returns "NA" for null or empty input; otherwise the first 8 bytes of the UTF-8 SHA-256
     * digest as 16 lowercase hex characters, with the loop stopping once 16 are written.
     */
    public static String shortHash(String raw) {
        if (raw == null || raw.length() == 0) {
            return "NA";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(raw.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(16);
            for (byte b : hash) {
                sb.append(String.format(Locale.US, "%02x", b & 0xFF));
                if (sb.length() >= 16) {
                    break;
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ignore) {
            // The fallback formats String.hashCode as 8 hex digits, so its output is shorter than
            // the digest path.
            return String.format(Locale.US, "%08x", raw.hashCode());
        }
    }

    public long getAckBytes() {
        return ackBytes;
    }

    public long getAttemptedBytes() {
        return attemptedBytes;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getProtocolErrors() {
        return protocolErrors;
    }

    public boolean updateAck(long ack) {
        // Negative acks clamp to 0. The new value is stored even when it is lower, so ackBytes is
        // the latest ack, not the highest: 500 then 300 returns true and leaves 300. The first
        // call never reports a regression.
        long candidate = Math.max(0, ack);
        boolean regressed = hasAck && candidate < ackBytes;
        ackBytes = candidate;
        hasAck = true;
        return regressed;
    }

    public void startBlock(long blockSize) {
        blockCount++;
        // A negative size still counts as a block but adds no bytes.
        attemptedBytes += Math.max(0, blockSize);
    }

    public void addProtocolError() {
        protocolErrors++;
    }
}
