package app.deeplink;

/**
 * URI 协议校验 — 判断是否为 tjapp: 协议
 */
public final class SchemeValidator {

    public static boolean isTjappScheme(String url) {
        if (url == null || url.isEmpty()) return false;
        // The first ':' must sit at index 5. For example, "TJAPP:x" passes and "tjappx:y" fails.
        int idx = url.indexOf(':');
        if (idx != "tjapp".length()) return false;
        return url.regionMatches(true, 0, "tjapp", 0, 5);
    }
}
