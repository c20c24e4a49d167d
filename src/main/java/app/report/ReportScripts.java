/*
 * Builds JavaScript calls for the report page; Gson writes the report as a JSON string literal,
 * escaping quotes, and null becomes the literal null.
 */
package app.report;

import com.google.gson.Gson;

/**
 * 构建报告页面脚本。
 */
public final class ReportScripts {

    private static final Gson gson = new Gson();

    public static String renderReportPreview(String report) {
        return "window.renderReportPreview(" + gson.toJson(report) + ");";
    }

    public static String renderReportDetail(String report) {
        return "window.renderReportDetail(" + gson.toJson(report) + ");";
    }

    /**
     * Whitespace-only text counts as absent.
     */
    public static boolean isEnabledWithText(boolean enabled, String text) {
        return enabled && text != null && !text.trim().isEmpty();
    }
}
