/*
 * Turns a report type into a numeric code and reports it as an analytics event when a report is
 * opened from a push.
 */
package app.push;

import com.elsavia.tjapp.utils.IDataUtils;

import java.util.HashMap;

final class PushReportTracker {

    /**
     * Only "WEEKLY", ignoring case, maps to 1. Every other value, including null and "daily", maps
     * to 0.
     */
    static int toReportTypeCode(String type) {
        return "WEEKLY".equalsIgnoreCase(type) ? 1 : 0;
    }

    static void trackReportType(String type) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", String.valueOf(toReportTypeCode(type)));
        IDataUtils.reportEventInModule("H23", "H230007", paramsMap);
    }
}
