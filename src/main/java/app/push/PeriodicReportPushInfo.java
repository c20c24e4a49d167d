/*
 * Recognises a periodic-report push and extracts its task id, report type and user id from the
 * message JSON. parse looks for the fields at one of several nesting levels and returns null for
 * anything that is not a valid report push. isSameUser then lets the caller check the push against
 * the logged-in account. Instances are immutable and are only created through parse.
 */
package app.push;

import app.crypto.Md5Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class PeriodicReportPushInfo {

    private final String taskId;
    private final String reportType;
    private final String userId;

    private PeriodicReportPushInfo(String taskId, String reportType, String userId) {
        this.taskId = taskId;
        this.reportType = reportType;
        this.userId = userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getReportType() {
        return reportType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns false when either id is null or empty. Otherwise it matches the push id against the
     * raw account id, or against its MD5 digest ignoring case. For account "42", a push carrying
     * "42" or that digest in upper or lower case matches.
     */
    public static boolean isSameUser(String pushUserId, String accountUserId) {
        if (pushUserId == null || pushUserId.isEmpty() || accountUserId == null || accountUserId.isEmpty()) {
            return false;
        }
        return pushUserId.equals(accountUserId)
                || pushUserId.equalsIgnoreCase(Md5Utils.md5(accountUserId));
    }

    /**
     * Returns null rather than throwing when the parent is null or the key holds a non-object
     * value. This lets parse chain lookups through levels that may be absent.
     */
    private static JsonObject getJsonObject(JsonObject source, String key) {
        if (source == null) {
            return null;
        }
        JsonElement value = source.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /**
     * Looks for the fields first in postBody.payload, then in payload, then in extra, and
     * otherwise on the root itself. For {"extra":{"type":4,"taskId":"t1","userid":"u"}} it reads
     * type as "4", taskId "t1" and userId "u", taking the lower-case key because userId is absent.
     * A wrong type, an empty taskId, malformed JSON or a non-object root all return null.
     */
    public static PeriodicReportPushInfo parse(String msg) {
        if (msg == null || msg.trim().isEmpty()) {
            return null;
        }
        try {
            JsonObject root = JsonParser.parseString(msg).getAsJsonObject();
            JsonObject postBody = getJsonObject(root, "postBody");
            JsonObject payload = getJsonObject(postBody, "payload");
            if (payload == null) {
                payload = getJsonObject(root, "payload");
            }
            if (payload == null) {
                payload = getJsonObject(root, "extra");
            }
            if (payload != null) {
                root = payload;
            }

            if (!"4".equals(getJsonString(root, "type"))) {
                return null;
            }
            String taskId = getJsonString(root, "taskId");
            if (taskId.isEmpty()) {
                return null;
            }
            String reportType = getJsonString(root, "reportType");
            String userId = getJsonString(root, "userId");
            if (userId.isEmpty()) {
                userId = getJsonString(root, "userid");
            }
            return new PeriodicReportPushInfo(taskId, reportType, userId);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Returns a trimmed string, so a numeric 4 becomes "4". A missing, null or non-primitive value
     * becomes "" instead of throwing.
     */
    private static String getJsonString(JsonObject source, String key) {
        if (source == null || !source.has(key) || source.get(key).isJsonNull()) {
            return "";
        }
        try {
            return source.get(key).getAsString().trim();
        } catch (RuntimeException ignored) {
            return "";
        }
    }
}
