/*
 * Assembles and cleans analytics values: a base map for audio events, puts that skip null or empty
 * values, an sn filter, a message sanitizer and a duration formatter.
 */
package analytics;

import java.util.HashMap;
import java.util.Locale;

/**
 * 埋点字段整理工具。
 */
public final class AnalyticsParams {

    /**
     * operation, audio_name, audio_time and audio_duration are always present, as empty strings
     * when null. result and the ms, id and task keys appear only with a non-empty value, and isHw
     * is always "true".
     */
    public static HashMap<String, String> buildBaseParams(String actionType,
                                                          String actionResult,
                                                          String audioName,
                                                          String audioTime,
                                                          String audioDuration,
                                                          Long audioTimeMs,
                                                          Long audioDurationMs,
                                                          String fileId,
                                                          String deviceFileId,
                                                          String syncTaskId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("audio_source", "AIRing");
        params.put("isHw", "true");
        params.put("operation", nullToEmpty(actionType));
        if (actionResult != null) {
            params.put("result", actionResult);
        }
        params.put("audio_name", nullToEmpty(audioName));
        params.put("audio_time", nullToEmpty(audioTime));
        params.put("audio_duration", nullToEmpty(audioDuration));
        putIfPresent(params, "audio_time_ms", audioTimeMs);
        putIfPresent(params, "audio_duration_ms", audioDurationMs);
        putIfPresent(params, "file_id", fileId);
        putIfPresent(params, "device_file_id", deviceFileId);
        putIfPresent(params, "sync_task_id", syncTaskId);
        return params;
    }

    /**
     * toString() is stored, so a Long 0 becomes "0" and is kept, while an empty string is skipped.
     */
    public static void putIfPresent(HashMap<String, String> params, String key, Object value) {
        if (value != null && !value.toString().isEmpty()) {
            params.put(key, value.toString());
        }
    }

    /**
     * Whitespace-only values and values like "AA:BB:CC:DD:EE:FF" or "aa-bb-cc-dd-ee-ff" are
     * dropped. The check uses the trimmed value, but the untrimmed one is stored.
     */
    static void putSn(HashMap<String, String> params, String value) {
        if (value == null || value.trim().isEmpty()
                || value.trim().matches("(?i)([0-9a-f]{2}[:-]){5}[0-9a-f]{2}")) {
            return;
        }
        putIfPresent(params, "sn", value);
    }

    /**
     * 去除控制字符，脱敏凭据类字段和 MAC 地址，并截断到 160 个字符。
     */
    public static String sanitizeMessage(String value) {
        // Control characters become spaces first, so "token:\tabc" turns into "token=***". MAC
        // addresses are masked after that, and the cut to 160 characters comes last. A null input
        // yields "".
        String sanitized = nullToEmpty(value)
                .replaceAll("[\\p{Cntrl}]", " ")
                .replaceAll("(?i)(token|password|secret|authorization|credential|payload)\\s*[:=]\\s*[^\\s,;]+",
                        "$1=***")
                .replaceAll("(?i)([0-9a-f]{2}[:-]){5}[0-9a-f]{2}", "**:**:**:**:**:**");
        return sanitized.substring(0, Math.min(sanitized.length(), 160));
    }

    public static String formatDuration(Long durationMs) {
        // Milliseconds are truncated to whole seconds and negatives are clamped to 0. For example,
        // 3723000 gives "01:02:03", 59000 gives "00:59" and null gives "00:00".
        long seconds = Math.max(0, durationMs == null ? 0L : durationMs / 1000);
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return hour > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
