/*
 * Host allow-list by pattern: a lowercased host passes when it ends in one of two fixed labels
 * plus a single top-level label, with any subdomains and an optional trailing dot.
 */
package jsbridge;

import android.net.Uri;

import java.util.Locale;

/** Host checks for URLs. */
public final class UrlHostChecker {

    public static boolean isKnownHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.matches("(.+\\.)?(elsavia|iflytek)\\.[^.]+\\.?");
    }

    public static boolean isKnownUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return isKnownHost(host);
    }
}
