/*
 * Builds JavaScript text for injection into a page and checks version strings. Names are limited
 * to plain identifiers and emitted as Gson-quoted strings, and arguments and the SN pass through
 * Gson, so no caller text lands in the script unescaped; versions are split into integer parts and
 * compared part by part with a fixed minimum.
 */
package jsbridge;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** Pure helpers for building safe JS snippets and parsing version strings (Android-free). */
public final class JsScriptUtils {
    private static final Gson gson = new Gson();

    /**
     * Builds {@code window["name"](jsonArgs);} or null if invalid name/JSON (uses Gson escaping for the name).
     */
    public static String buildCallScript(String name, String jsonArgs) {
        // Returns null instead of a script, e.g. for name "a.b" or arguments that do not parse.
        if (!isSafePropertyName(name) || !isJsonString(jsonArgs)) {
            return null;
        }
        // Re-serialize the parsed arguments so leniently accepted text is never inserted as raw script
        String safeArgs = gson.toJson(new JsonParser().parse(jsonArgs));
        return "window[" + gson.toJson(name) + "](" + safeArgs + ");";
    }

    /** e.g. {@code window.iflyloopRightsSNCallback({sn:"1234567890"});} */
    public static String buildSnCallback(String sn) {
        String jsonSn = gson.toJson(sn == null ? "" : sn);
        return "window.iflyloopRightsSNCallback({sn:" + jsonSn + "});";
    }

    private static boolean isIdentifierChar(char ch) {
        return ch == '_' || ch == '$' || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

    public static boolean isJson(String content) {
        return isJsonString(content);
    }

    private static boolean isJsonString(String value) {
        if (value == null) {
            return false;
        }
        try {
            JsonElement element = new JsonParser().parse(value);
            // Text parsing to JSON null, such as null, counts as not JSON; parse errors are caught
            // and also give false.
            return element != null && !element.isJsonNull();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isSafePropertyName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        // These names reach the prototype chain rather than an own property, so they are refused
        // though they are valid identifiers.
        if ("__proto__".equals(name) || "constructor".equals(name) || "prototype".equals(name)) {
            return false;
        }
        if (!isIdentifierChar(name.charAt(0))) {
            return false;
        }
        // Digits are allowed only after the first character: cb_1 passes, 1cb fails.
        for (int i = 1; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!isIdentifierChar(ch) && (ch < '0' || ch > '9')) {
                return false;
            }
        }
        return true;
    }

    private static int[] parseVersionParts(String version) {
        if (version == null || version.isEmpty()) {
            return null;
        }
        // Limit -1 keeps trailing empty parts, so "7.0." is rejected like "7..1"; a non-numeric
        // part such as "7.a" also gives null.
        String[] split = version.split("\\.", -1);
        int[] parts = new int[split.length];
        try {
            for (int i = 0; i < split.length; i++) {
                if (split[i].isEmpty()) {
                    return null;
                }
                parts[i] = Integer.parseInt(split[i]);
            }
            return parts;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True if {@code current} is at least {@code 7.0.5280}. */
    public static boolean isVersionSupported(String current) {
        int[] c = parseVersionParts(current);
        int[] r = parseVersionParts("7.0.5280");
        if (c == null) {
            return false;
        }
        // Shorter arrays are padded with zeros: "7.0" compares 0 with 5280 and fails, "7.0.10000"
        // wins at the third part, and "7.0.5280.0" ties throughout and returns true.
        for (int i = 0; i < Math.max(c.length, r.length); i++) {
            int a = i < c.length ? c[i] : 0;
            int b = i < r.length ? r[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }
}
