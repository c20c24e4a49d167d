/*
 * One page of a log listing together with the overall total; the page may not hold more entries
 * than the total.
 */
package app.diagnostics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogPage {
    private final List<LogInfo> logs;
    private final long total;

    public LogPage(long total, List<LogInfo> logs) {
        if (total < 0 || logs == null || logs.size() > total) {
            throw new IllegalArgumentException("invalid log page");
        }
        this.total = total;
        // Copied before wrapping, so later changes to the caller's list do not show through
        // getLogs.
        this.logs = Collections.unmodifiableList(new ArrayList(logs));
    }

    public List<LogInfo> getLogs() {
        return this.logs;
    }

    public long getTotal() {
        return this.total;
    }
}
