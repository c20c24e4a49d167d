/*
 * Static helpers over a banner entity that pick the URL to display, detect video entries and check
 * URLs before they reach the image or video loaders.
 */
package com.elsavia.tjapp.main.home;

import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

import java.net.URI;
import java.net.URISyntaxException;

final class BannerUtils {
    /**
     * The media URL wins over the image URL; whitespace-only counts as missing, and two missing
     * values give null.
     */
    static String getDisplayUrl(FunctionEntranceEntity bannerEntity) {
        String mediaUrl = bannerEntity.getMediaUrl();
        if (isNonBlank(mediaUrl)) {
            return mediaUrl;
        }
        String imageUrl = bannerEntity.getImageUrl();
        return isNonBlank(imageUrl) ? imageUrl : null;
    }

    static boolean isVideo(FunctionEntranceEntity bannerEntity) {
        // Case-sensitive, and a null media type yields false.
        return "video".equals(bannerEntity.getMediaType());
    }

    // 仅接受带主机与合法端口的 http(s) 地址，或带非空路径的 asset 地址。
    static boolean isValidUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        try {
            // Input is trimmed before parsing, and unparsable text returns false.
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                // getPort is -1 when no port is written, so only an explicit port outside
                // 1..65535, such as 0, is rejected.
                int port = uri.getPort();
                return uri.getHost() != null && !uri.getHost().isEmpty()
                        && (port == -1 || port > 0 && port <= 65535);
            }
            if ("asset".equalsIgnoreCase(scheme)) {
                return uri.getRawAuthority() == null && uri.getPath() != null
                        && uri.getPath().startsWith("/") && uri.getPath().length() > 1;
            }
        } catch (URISyntaxException ignored) {
            return false;
        }
        // Other schemes and URIs without a scheme fall through to false.
        return false;
    }

    private static boolean isNonBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
