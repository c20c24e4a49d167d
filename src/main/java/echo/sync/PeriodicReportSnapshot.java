/*
 * Holds a deep-copied, read-only set of reports together with the sync mode they came from. Copies
 * are made by a Gson JSON round trip on construction and again on each copyReports call, so the
 * snapshot shares no report instances with the list passed in or with the lists it returns.
 */
package echo.sync;

import com.google.gson.Gson;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PeriodicReportSnapshot {
    private static final Gson gson = new Gson();
    private final String mode;
    private final List<PeriodicReportDto> reports;

    public PeriodicReportSnapshot(String mode, List<PeriodicReportDto> reports) {
        this.mode = mode;
        // A null list gives an empty snapshot, and null entries are dropped.
        List<PeriodicReportDto> copied = new ArrayList<>();
        if (reports != null) {
            for (PeriodicReportDto report : reports) {
                if (report != null) {
                    copied.add(gson.fromJson(gson.toJson(report), PeriodicReportDto.class));
                }
            }
        }
        this.reports = Collections.unmodifiableList(copied);
    }

    /**
     * Returns null unless the mode is exactly "INCREMENTAL". Reports need a non-blank task id, a
     * create time and a normalized type of daily or weekly; among them, the one with the greatest
     * create time wins, and ties keep the first one seen. Example: eligible create times 5 and 9
     * give the task id of the report at 9.
     */
    public String latestTaskId() {
        if (!"INCREMENTAL".equals(mode)) {
            return null;
        }
        PeriodicReportDto latest = null;
        for (PeriodicReportDto report : reports) {
            if (report == null || report.getTaskId() == null || report.getTaskId().trim().isEmpty()
                    || report.getCreateTime() == null) {
                continue;
            }
            String reportType = ReportRecordFactory.normalizeType(report.getType());
            if (!"daily".equals(reportType) && !"weekly".equals(reportType)) {
                continue;
            }
            if (latest == null || report.getCreateTime() > latest.getCreateTime()) {
                latest = report;
            }
        }
        return latest == null ? null : latest.getTaskId();
    }

    public String getMode() {
        return mode;
    }

    /**
     * Each call builds new copies, so a caller may change the returned DTOs without affecting the
     * snapshot; the list itself cannot be modified.
     */
    public List<PeriodicReportDto> copyReports() {
        List<PeriodicReportDto> copied = new ArrayList<>();
        for (PeriodicReportDto report : reports) {
            copied.add(gson.fromJson(gson.toJson(report), PeriodicReportDto.class));
        }
        return Collections.unmodifiableList(copied);
    }
}
