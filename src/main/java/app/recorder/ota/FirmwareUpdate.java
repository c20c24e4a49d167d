/*
 * Parses a server response into an update description and later picks its changelog text for a
 * locale. parse reads the policy from update and updateType and keeps the higher value. For
 * anything but up-to-date it requires an id, a target version and a 32-character hex MD5, and it
 * also reads an optional size and CRC32. Malformed fields raise IllegalArgumentException instead
 * of falling back to defaults. The changelog is stored either as plain text or as a normalized
 * JSON array of content/language objects, which getLocalizedChangelog parses back.
 */
package app.recorder.ota;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 从服务器响应解析出的固件升级包描述。
 */
public final class FirmwareUpdate {

    public enum UpdatePolicy { /** 无需升级。 */
        UP_TO_DATE,
        /** 可选升级。 */
        RECOMMENDED,
        /** 强制升级。 */
        REQUIRED }

    /**
     * For UP_TO_DATE, every field except policy is null.
     */
    private final UpdatePolicy policy; private final String id, version, changelog, url, md5; private final Long size, crc32;

    private FirmwareUpdate(UpdatePolicy policy, String id, String version, String changelog,
            String url, String md5, Long size, Long crc32) {
        this.policy = policy;
        this.id = id;
        this.version = version;
        this.changelog = changelog;
        this.url = url;
        this.md5 = md5;
        this.size = size;
        this.crc32 = crc32;
    }

    public static FirmwareUpdate parse(JsonObject root) {
        if (root == null) throw new IllegalArgumentException("firmware response required");
        // update must be present and valid. updateType, when present, can only raise the level;
        // for example, update 1 with updateType 2 yields REQUIRED.
        int value = parsePolicy(root.get("update"));
        if (root.has("updateType"))
            value = Math.max(value, parsePolicy(root.get("updateType")));
        // No other field is read for up-to-date responses, so a missing id or MD5 is not an error
        // here.
        if (value == 0) return new FirmwareUpdate(UpdatePolicy.UP_TO_DATE, null, null, null, null, null, null, null);
        String id = requireText(stringValue(root.get("id")), "package id");
        String version = requireText(normalizeVersion(stringValue(root.get("latestVersion"))), "target version");
        String md5 = requireText(stringValue(root.get("md5")), "package md5").toLowerCase(Locale.US);
        if (!md5.matches("[0-9a-f]{32}")) throw new IllegalArgumentException("invalid package md5");
        Long size = null;
        // The first key present wins, in this order. A value of 0 is rejected rather than falling
        // through to the next key.
        for (String key : new String[]{"packageSize", "fileSize", "size"}) {
            if (root.has(key)) { size = parseNumber(root.get(key), Long.MAX_VALUE, false); if (size == 0L) throw new IllegalArgumentException("package size must be positive"); break; }
        }
        // crc32 takes precedence over crc. Both accept a decimal value, a 0x-prefixed hex string,
        // or a JSON number up to 0xFFFFFFFF.
        Long crc = root.has("crc32") ? Long.valueOf(parseNumber(root.get("crc32"), 0xFFFFFFFFL, true))
                : (root.has("crc") ? Long.valueOf(parseNumber(root.get("crc"), 0xFFFFFFFFL, true)) : null);
        return new FirmwareUpdate(value == 2 ? UpdatePolicy.REQUIRED : UpdatePolicy.RECOMMENDED, id,
                version, extractChangelog(root.get("latestVersionInfo")),
                trimToNull(stringValue(root.get("latestVersionUrl"))), md5, size, crc);
    }

    /**
     * A plain string is kept as is. An array must hold only objects; each object contributes its
     * first string among content, text and value, trimmed, plus its language when non-empty, and
     * objects with blank text are skipped. A non-object item, an empty result or any other JSON
     * shape leaves no changelog.
     */
    private static String extractChangelog(JsonElement element) {
        String direct = stringValue(element);
        if (direct != null) return direct;
        if (element == null || !element.isJsonArray()) return null;
        JsonArray normalized = new JsonArray();
        for (JsonElement item : element.getAsJsonArray()) {
            if (!item.isJsonObject()) return null;
            JsonObject source = item.getAsJsonObject();
            String content = stringValue(source.get("content"));
            if (content == null) content = stringValue(source.get("text"));
            if (content == null) content = stringValue(source.get("value"));
            String sourceLanguage = trimToNull(content);
            if (sourceLanguage == null) continue;
            JsonObject copy = new JsonObject();
            copy.addProperty("content", sourceLanguage);
            String language = stringValue(source.get("language"));
            if (language != null && !language.isEmpty()) copy.addProperty("language", language);
            normalized.add(copy);
        }
        return normalized.size() == 0 ? null : normalized.toString();
    }

    /**
     * Trims and drops one leading V or v; for example, " v1.2.0 " becomes "1.2.0", and a lone "V"
     * becomes null.
     */
    public static String normalizeVersion(String version) {
        String value = trimToNull(version);
        return value != null && (value.startsWith("V") || value.startsWith("v"))
                ? trimToNull(value.substring(1)) : value;
    }

    private static String requireText(String value, String field) {
        value = trimToNull(value);
        if (value == null) throw new IllegalArgumentException(field + " required");
        return value;
    }

    /**
     * Accepts the strings "0", "1" and "2", or JSON numbers equal to 0, 1 or 2 with no fractional
     * part, so 1.0 passes through intValueExact. Booleans, non-primitives, other strings, 2.5 and
     * 3 are all rejected.
     */
    private static int parsePolicy(JsonElement element) {
        if (element == null) throw new IllegalArgumentException("update required");
        if (!element.isJsonPrimitive()) throw new IllegalArgumentException("update required");
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            throw new IllegalArgumentException("boolean update");
        }
        String value = primitive.getAsString();
        if (primitive.isString() && !value.matches("[012]")) {
            throw new IllegalArgumentException("invalid update policy");
        }
        try {
            int result = new BigDecimal(value).intValueExact();
            if (result < 0 || result > 2) throw new IllegalArgumentException("unknown update policy");
            return result;
        } catch (ArithmeticException | NumberFormatException e) {
            throw new IllegalArgumentException("invalid update policy", e);
        }
    }

    /**
     * Only JSON strings count; numbers and booleans yield null rather than being converted.
     */
    private static String stringValue(JsonElement element) {
        return element == null || !element.isJsonPrimitive()
                || !element.getAsJsonPrimitive().isString() ? null
                : element.getAsString();
    }

    private static String trimToNull(String value) {
        if (value == null) return null;
        value = value.trim();
        return value.isEmpty() ? null : value;
    }

    /**
     * In hex mode, surrounding spaces are trimmed and a 0x prefix selects base 16; otherwise a
     * leading + is allowed. Anything outside 0..max fails; for example, "0x1FFFFFFFF" exceeds the
     * CRC limit of 0xFFFFFFFF.
     */
    private static long parseNumber(JsonElement element, long max, boolean hex) {
        if (element == null
                || !element.isJsonPrimitive()) {
            throw new IllegalArgumentException("invalid numeric field");
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            throw new IllegalArgumentException("boolean numeric field");
        }
        String value = primitive.getAsString();
        if (hex) value = value.trim();
        try {
            long parsed;
            if (primitive.isString()) {
                if (hex && value.matches("0[xX][0-9a-fA-F]+")) {
                    parsed = Long.parseLong(value.substring(2), 16);
                } else if (value.matches(hex ? "[0-9]+" : "[+]?[0-9]+")) {
                    parsed = Long.parseLong(value);
                } else {
                    throw new NumberFormatException("unsigned integer required");
                }
            } else {
                // JSON numbers go through BigDecimal, so 12.0 is accepted, while 12.5 or a value
                // beyond the long range throws ArithmeticException.
                parsed = new BigDecimal(value).longValueExact();
            }
            if (parsed < 0 || parsed > max) throw new NumberFormatException("out of range");
            return parsed;
        } catch (ArithmeticException | NumberFormatException e) {
            throw new IllegalArgumentException("invalid numeric field", e);
        }
    }

    public Long getCrc32() { return crc32; }
    public Long getSize() { return size; }
    public String getMd5() { return md5; }
    public long getSizeOrZero() { return size == null ? 0L : size; }
    public String getId() { return id; }
    public String getVersion() { return version; }

    public boolean isRequired() {
        return policy == UpdatePolicy.REQUIRED;
    }

    /** 检查是否有可用更新。 */
    public boolean isUpdateAvailable() {
        return policy != UpdatePolicy.UP_TO_DATE;
    }

    /** 获取指定语言的更新日志。 */
    public String getLocalizedChangelog(Locale locale) {
        if (changelog == null || changelog.trim().isEmpty()) return "暂无更新说明";
        JsonElement element;
        try {
            element = new JsonParser().parse(changelog);
        } catch (RuntimeException ignored) {
            return changelog;
        }
        if (!element.isJsonArray()) return changelog;
        String language = locale == null ? "en_US" : locale.getLanguage();
        String target = "en_US";
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            String script = locale.getScript();
            target = "Hant".equals(script) || "TW".equals(country) || "HK".equals(country) ? "zh_TW" : ("Hans".equals(script) || "CN".equals(country) ? "zh_CN" : target);
        } else if ("ja".equals(language)) {
            target = "ja_JP";
        }
        String fallback = null;
        for (JsonElement entry : element.getAsJsonArray()) {
            if (!entry.isJsonObject()) continue;
            JsonObject item = entry.getAsJsonObject();
            String content = trimToNull(stringValue(item.get("content")));
            if (content == null) continue;
            if (fallback == null) fallback = content;
            if (target.equals(stringValue(item.get("language")))) return content;
        }
        return fallback != null ? fallback : "暂无更新说明";
    }
}
