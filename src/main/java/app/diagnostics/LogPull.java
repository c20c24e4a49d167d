/*
 * Result of a log pull: a 16-bit status, where 0 means success, and an optional non-negative log
 * size.
 */
package app.diagnostics;

public final class LogPull {
    /**
     * Null when the reply omitted log_size, which LogCodec allows only for a nonzero status.
     */
    private final Long logSize;
    private final int status;

    public LogPull(int status, Long logSize) {
        if (status >= 0 && status <= 65535 && (logSize == null || logSize.longValue() >= 0)) {
            this.status = status;
            this.logSize = logSize;
            return;
        }
        throw new IllegalArgumentException("invalid log pull response");
    }

    public Long getLogSize() {
        return this.logSize;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isSuccess() {
        return this.status == 0;
    }
}
