/*
 * Pulls the backurl query parameter out of a URL, decodes it as UTF-8, and accepts it only if its
 * scheme is "snssdk1128", ignoring case. It returns a BackUrl with a fixed label. A null, empty or
 * malformed URL, a missing parameter, or another scheme all give null.
 */
package app.deeplink;

/**
 * backUrl 提取 — 解析 backurl 参数并校验 snssdk1128 协议
 */
public final class BackUrlParser {

    public static BackUrl parseBackUrl(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            String rawQuery = java.net.URI.create(url).getRawQuery();
            String backRaw = findQueryValue(rawQuery, "backurl");
            if (backRaw == null || backRaw.isEmpty()) return null;

            String backUrl = java.net.URLDecoder.decode(backRaw, java.nio.charset.StandardCharsets.UTF_8.name());
            if (!"snssdk1128".equalsIgnoreCase(java.net.URI.create(backUrl).getScheme())) return null;
            return new BackUrl(backUrl, "返回抖音");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The key must match exactly and case-sensitively, the first match wins, and parameters
     * without '=' are skipped.
     */
    private static String findQueryValue(String rawQuery, String key) {
        if (rawQuery == null || rawQuery.isEmpty()) return null;
        for (String param : rawQuery.split("&")) {
            int idx = param.indexOf('=');
            if (idx >= 0 && key.equals(param.substring(0, idx))) {
                return param.substring(idx + 1);
            }
        }
        return null;
    }

    /**
     * Has a private constructor, so only parseBackUrl creates instances.
     */
    public static final class BackUrl {
        private final String url;
        private final String label;

        private BackUrl(String url, String label) {
            this.url = url;
            this.label = label;
        }

        public String getLabel() { return label; }
        public String getUrl() { return url; }
    }
}
