/*
 * Recognises product links from two JD hosts and turns them into an app deep link, and offers
 * small helpers for picking the first usable URL or text. extractSkuId checks the scheme and host,
 * picks the path pattern for that host and returns the numeric id. buildProductDeepLink puts that
 * id into a fixed link template, and buildVideoDeepLink chains the two for entries of type video.
 * Blank or unusable input gives null or false instead of throwing.
 */
package app.entrance;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JdLinkParser {
    private static final Pattern PC_PRODUCT_PATTERN =
            Pattern.compile("/([0-9]+)\\.html");
    private static final Pattern MOBILE_PRODUCT_PATTERN =
            Pattern.compile("/product/([0-9]+)\\.html");

    static String extractSkuId(final String rawUrl) {
        if (rawUrl == null || rawUrl.trim().isEmpty()) {
            return null;
        }
        try {
            final URI uri = new URI(rawUrl.trim());
            if (!"https".equalsIgnoreCase(uri.getScheme())
                    && !"http".equalsIgnoreCase(uri.getScheme())) {
                return null;
            }
            final Pattern pattern;
            if ("item.jd.com".equalsIgnoreCase(uri.getHost())) {
                pattern = PC_PRODUCT_PATTERN;
            } else if ("item.m.jd.com".equalsIgnoreCase(uri.getHost())) {
                pattern = MOBILE_PRODUCT_PATTERN;
            } else {
                return null;
            }
            final String path = uri.getRawPath();
            if (path == null) {
                return null;
            }
            final Matcher matcher = pattern.matcher(path);
            return matcher.matches() ? matcher.group(1) : null;
        } catch (final URISyntaxException ignored) {
            return null;
        }
    }

    public static boolean hasHttpUrl(final String rawUrl) {
        return normalizeHttpUrl(rawUrl) != null;
    }

    public static boolean hasText(final String value) {
        return trimToNull(value) != null;
    }

    private static String normalizeHttpUrl(final String rawUrl) {
        final String url = trimToNull(rawUrl);
        return url != null && (url.startsWith("https://") || url.startsWith("http://")) ? url : null;
    }

    public static String buildVideoDeepLink(final String type, final String url) {
        // Only the exact, case-sensitive type "video" qualifies; a null type returns null too.
        if (!"video".equals(type)) {
            return null;
        }
        return buildProductDeepLink(extractSkuId(url));
    }

    public static String firstHttpUrl(final String primary, final String fallback) {
        final String normalizedPrimary = normalizeHttpUrl(primary);
        if (normalizedPrimary != null) {
            return normalizedPrimary;
        }
        return normalizeHttpUrl(fallback);
    }

    public static String firstNonBlank(final String primary, final String fallback) {
        final String first = trimToNull(primary);
        return first != null ? first : trimToNull(fallback);
    }

    static String buildProductDeepLink(final String skuId) {
        // Repeating the digit check means no quote or other character from a direct caller reaches
        // the embedded JSON text; "123" gives a link ending in \"skuId\":\"123\"}.
        if (skuId == null || !skuId.matches("[0-9]+")) {
            return null;
        }
        return "openapp.jdmobile://virtual?params={\"category\":\"jump\","
                + "\"des\":\"productDetail\",\"skuId\":\"" + skuId + "\"}";
    }

    private static String trimToNull(final String value) {
        if (value == null) {
            return null;
        }
        final String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
