/*
 * Builds an auth token of the form "v1.0,key,secret,timestamp,uuid", signs it, and returns it
 * URL-encoded. getTjAuth stores the signing secret in the static accessKeySecret before calling
 * generateSignature, which reads that field, so the assignment must come first. The signature is
 * HMAC-SHA1 over the URL-encoded token, keyed with that secret and Base64-encoded. It is appended
 * after a comma, and the whole string is then URL-encoded again.
 */
package com.elsavia.msc.business.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RTSignature {
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String ALGORITHM = "UTF-8";
    static String accessKeySecret;

    /**
     * Returns "" if URL encoding fails, and null if the HMAC result is null or empty.
     */
    private static String generateSignature(String param) throws Exception {
        String result = "";
        try {
            String s = URLEncoder.encode(param, CHARSET_UTF8);
            System.out.println("s = " + s);
            byte[] signature = hmacSHA1Signature(accessKeySecret, s);
            result = newStringByBase64(signature);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 生成鉴权信息
     */
    public static String getTjAuth(String accessKey, String accessSecret, String tjAccessKeySecret) {
        accessKeySecret = tjAccessKeySecret;
        StringBuilder builder = new StringBuilder();
        builder.append("v1.0,").append(accessKey).append(",").append(accessSecret).append(",").append(getUTC()).append(",")
                .append(UUID.randomUUID());
        try {
            // Any failure, for example an empty tjAccessKeySecret making hmacSHA1Signature throw,
            // ends in a printed stack trace and a null return.
            return URLEncoder.encode(builder.toString() + "," + generateSignature(builder.toString()), CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getUTC() {
        // Uses the device's default time zone with a numeric offset, e.g. 2-digit fields followed
        // by "+0800".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String s = sdf.format(new Date());
        System.out.println(s);
        return s;
    }

    public static byte[] hmacSHA1Signature(String accessKeySecret, String canonicalString)
            throws Exception {
        // An empty or null secret throws, while an empty input string returns null instead.
        if (isEmpty(accessKeySecret)) {
            throw new IOException("secret can not be empty");
        }
        if (isEmpty(canonicalString)) {
            return null;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key bytes are taken with the ALGORITHM constant used as the charset name.
        mac.init(new SecretKeySpec(accessKeySecret.getBytes(ALGORITHM),
                "HmacSHA1"));
        return mac.doFinal(canonicalString.getBytes(CHARSET_UTF8));
    }

    private static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String newStringByBase64(byte[] bytes)
            throws UnsupportedEncodingException {
        // Null is returned for null or empty input, which is how an empty signature reaches
        // getTjAuth.
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        Base64.getEncoder();
        String string = Base64.encode(bytes);
        return new String(string);
    }
}
