/*
 * Accepts only tjapp: URLs whose host is openmain. scene=home gives a home link; scene=subscribe
 * with package enjoy or record gives a subscribe link; anything else gives null. An optional back
 * URL from BackUrlParser is attached and stays null when absent or rejected. Malformed input
 * returns null rather than throwing.
 */
package app.deeplink;

import java.net.URI;

/**
 * 深度链接解析门面
 */
public final class DeepLinkParser {

    public static ParsedLink parse(String url) {
        if (!SchemeValidator.isTjappScheme(url)) return null;
        try {
            URI uri = URI.create(url);
            if (!"openmain".equalsIgnoreCase(uri.getHost())) return null;

            String scene = getQueryParam(uri.getRawQuery(), "scene");
            String pkg = getQueryParam(uri.getRawQuery(), "package");

            // A home link ignores the package parameter and stores null for it.
            if ("home".equals(scene)) {
                return new ParsedLink("home", null, BackUrlParser.parseBackUrl(url));
            }

            if (!"subscribe".equals(scene)) return null;
            if (!"enjoy".equals(pkg) && !"record".equals(pkg)) return null;
            return new ParsedLink("subscribe", pkg, BackUrlParser.parseBackUrl(url));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first decoded value for the key. Parameters with no '=' or an empty key are
     * skipped. A malformed percent escape throws IllegalArgumentException, which parse catches, so
     * the whole link is rejected.
     */
    private static String getQueryParam(String query, String key) {
        if (query == null || query.isEmpty()) return null;
        for (String param : query.split("&", -1)) {
            int idx = param.indexOf('=');
            if (idx <= 0) continue;
            String k = param.substring(0, idx);
            if (key.equals(k)) {
                try {
                    return java.net.URLDecoder.decode(param.substring(idx + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
