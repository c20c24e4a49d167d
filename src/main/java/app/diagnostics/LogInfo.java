/*
 * Immutable metadata for one log: a non-empty id and name, a type in 0..255, a non-negative size
 * and an optional non-negative timestamp. Any other combination throws IllegalArgumentException.
 */
package app.diagnostics;

public final class LogInfo {
    private final String logId;
    private final String logName;
    private final int logType;
    private final long size;
    /**
     * Null when the list reply carried no timestamps.
     */
    private final Long timestamp;

    public LogInfo(String logId, String logName, int logType, long size, Long timestamp) {
        if (logId != null && !logId.isEmpty() && logName != null && !logName.isEmpty() && logType >= 0 && logType <= 255 && size >= 0 && (timestamp == null || timestamp.longValue() >= 0)) {
            this.logId = logId;
            this.logName = logName;
            this.logType = logType;
            this.size = size;
            this.timestamp = timestamp;
            return;
        }
        throw new IllegalArgumentException("invalid log metadata");
    }

    public String getLogId() {
        return this.logId;
    }
}
