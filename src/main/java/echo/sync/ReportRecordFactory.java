package echo.sync;

import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportDto;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Turns one periodic report from the server into the local EchoRecord row.
 */
public final class ReportRecordFactory {

    private ReportRecordFactory() {
    }

    /** Lower-cased, trimmed report type ("daily", "weekly"); null stays null. */
    public static String normalizeType(String type) {
        return type == null ? null : type.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Builds the row for an account. Returns null when the report has no task id or no type, so the
     * caller rejects the payload. The record key is the account scope and the task id, which keeps
     * one row per report and account.
     */
    static EchoRecord buildRecord(String accountScope, PeriodicReportDto report, String rawJson) {
        if (accountScope == null || report == null) {
            return null;
        }
        String taskId = report.getTaskId();
        String type = normalizeType(report.getType());
        if (taskId == null || taskId.trim().isEmpty() || type == null || type.isEmpty()) {
            return null;
        }
        EchoRecord record = new EchoRecord();
        record.setRecordKey(accountScope + ":" + taskId);
        record.setAccountScope(accountScope);
        record.setTaskId(taskId);
        record.setType(type);
        record.setCoveredDatesJson(report.getCoveredDates() == null ? null
                : new Gson().toJson(report.getCoveredDates()));
        record.setReadStatus(report.getReadStatus());
        record.setPullStatus(report.getPullStatus());
        record.setRawJson(rawJson);
        record.setReportDateListDisplay(report.getReportDateListDisplay());
        record.setReportDateDetailDisplay(report.getReportDateDetailDisplay());
        record.setTaskStatus(report.getTaskStatus());
        record.setCreateTime(report.getCreateTime());
        record.setDate(report.getDate());
        record.setHeadline(report.getHeadline());
        record.setBody(report.getBody());
        record.setMood(report.getMood());
        return record;
    }
}
