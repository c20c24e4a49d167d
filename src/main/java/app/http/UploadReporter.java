/*
 * Tracks one upload session for reporting. Each lifecycle callback updates an UploadCounters
 * instance and passes an event name with alternating key/value arguments to logBlockEvent or
 * logSessionEvent. Baselines for CPU time and transmitted bytes are read once, at construction.
 * The shared finished flag lets only the first of endSession, cancelSession and failSession emit
 * its event.
 */
package app.http;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

final class UploadReporter {
    private final Context context;
    private final UploadCounters counters;
    private final long startTxBytes;
    private final long startCpuTime;

    private boolean finished;
    private boolean cancelled;
    /**
     * Countdown to the next sample, in bytes; 1048576 is 1 MiB.
     */
    private int sampleBytesLeft = 1048576;

    UploadReporter(Context context, String fileIdKey, long maxBytes) {
        // Keeps the application context when the given context yields one, otherwise the given
        // context itself, which may be null.
        Context appContext = context == null ? null : context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        long startElapsed = SystemClock.elapsedRealtime();
        this.counters = new UploadCounters(fileIdKey, maxBytes, startElapsed);
        // Both baselines are -1 when the platform cannot supply them.
        this.startCpuTime = readCpuTime();
        this.startTxBytes = readTxBytes();
    }

    void startSession() {
        logSessionEvent("session_start", true);
    }

    void onBlockStart(int blockIndex, long offset, long blockBytes) {
        counters.startBlock(blockBytes);
        // Because the countdown resets here, a sample needs 1 MiB within one block; bytes sent in
        // earlier blocks do not carry over.
        sampleBytesLeft = 1048576;
        logBlockEvent("block_start", "blockIndex", blockIndex, "offset", offset, "blockBytes", blockBytes,
                "attemptedBytes", counters.getAttemptedBytes());
    }

    void onParamsResponse(String fileIdKey, int blockBytes, int lastIndex, long ackBytes, long maxBytes, String retCode) {
        boolean ackRegressed = counters.updateAck(ackBytes);
        // The server key is hashed alone, without the maxBytes suffix that UploadCounters adds, so
        // the two hashes differ for the same key.
        String hashedKey = UploadCounters.shortHash(fileIdKey);
        logBlockEvent("params_response", "fileIdKey", hashedKey, "blockBytes", blockBytes, "lastIndex", lastIndex,
                "ackBytes", ackBytes, "ackRegressed", ackRegressed, "maxBytes", maxBytes, "retCode", retCode);
    }

    void onBlockProtocolError(int blockIndex, long offset, String retCode) {
        counters.addProtocolError();
        logBlockEvent("block_protocol_error", "blockIndex", blockIndex, "offset", offset, "retCode", retCode,
                "protocolErrors", counters.getProtocolErrors());
    }

    void onBlockEnd(int blockIndex, int httpCode, String retCode, long costMs, long ackBytes) {
        boolean ackRegressed = counters.updateAck(ackBytes);
        logBlockEvent("block_end", "blockIndex", blockIndex, "http", httpCode, "retCode", retCode, "costMs", costMs,
                "ackBytes", ackBytes, "ackRegressed", ackRegressed, "attemptedBytes", counters.getAttemptedBytes());
    }

    // 每累计发送 1MB 触发一次采样
    void consumeBlockBytes(int size) {
        // Overshoot is dropped on reset. With 1048576 left, two sizes of 600000 reach -151424,
        // which fires one sample and restarts at 1048576 rather than 897152.
        if ((sampleBytesLeft -= Math.max(0, size)) <= 0) {
            sampleBytesLeft = 1048576;
            reportSample();
        }
    }

    void reportSample() {
        logSessionEvent("sample", false);
    }

    void endSession(long ackBytes, String result) {
        if (finished) {
            return;
        }
        finished = true;
        // The final ack is folded in before the totals are read; its regression flag is ignored
        // here.
        counters.updateAck(ackBytes);
        logSessionEvent("session_end", true, "result", result, "blockCount", counters.getBlockCount(),
                "attemptedBytes", counters.getAttemptedBytes(), "ackBytes", counters.getAckBytes(),
                "protocolErrors", counters.getProtocolErrors());
    }

    void cancelSession() {
        // Checks cancelled as well as finished, so a second cancel, or a cancel after an end or
        // failure, does nothing.
        if (!cancelled && !finished) {
            cancelled = true;
            finished = true;
            logSessionEvent("session_cancel", true, "blockCount", counters.getBlockCount(),
                    "attemptedBytes", counters.getAttemptedBytes(), "ackBytes", counters.getAckBytes(),
                    "protocolErrors", counters.getProtocolErrors());
        }
    }

    void failSession(String stage, String errorType) {
        if (finished) {
            return;
        }
        finished = true;
        logSessionEvent("session_error", true, "stage", stage, "errorType", errorType,
                "blockCount", counters.getBlockCount(), "attemptedBytes", counters.getAttemptedBytes(),
                "ackBytes", counters.getAckBytes(), "protocolErrors", counters.getProtocolErrors());
    }

    void failSessionWithError(String stage, Throwable throwable) {
        // A null throwable yields a null errorType; otherwise the class's simple name is used,
        // which is empty for anonymous classes.
        failSession(stage, throwable == null ? null : throwable.getClass().getSimpleName());
    }

    private void logBlockEvent(String action, Object... kv) {
        // no-op
    }

    private void logSessionEvent(String action, boolean includeMetrics, Object... kv) {
        // no-op
    }

    private long readTxBytes() {
        try {
            long result = TrafficStats.getUidTxBytes(Process.myUid());
            // Both UNSUPPORTED and any exception map to -1.
            return result == TrafficStats.UNSUPPORTED ? -1 : result;
        } catch (Exception ignore) {
            return -1;
        }
    }

    private long readCpuTime() {
        try {
            return Process.getElapsedCpuTime();
        } catch (Exception ignore) {
            return -1;
        }
    }
}
