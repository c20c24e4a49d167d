/*
 * Turns an image URL into a Glide load model. http and https URLs become a GlideUrl carrying a
 * fixed X-Biz-Id header, plus an X-Session-Id header when a session is given. Null, empty or other
 * URLs are returned unchanged.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.GlideUrl;

class UrlRequestHelper {

    static Object buildRequest(String url, String session) {
        if (isBlank(url)) {
            return url;
        }

        if (isHttpUrl(url)) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder().addHeader("X-Biz-Id", "xftjapp");

            if (!isBlank(session)) {
                builder.addHeader("X-Session-Id", session);
            }

            LazyHeaders headers = builder.build();
            return new GlideUrl(url, headers);
        }

        return url;
    }


    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }


    private static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
