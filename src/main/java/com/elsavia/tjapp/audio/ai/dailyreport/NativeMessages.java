package com.elsavia.tjapp.audio.ai.dailyreport;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NativeMessages {

    private static final Gson gson = new Gson();

    public static String captureRequest(String requestId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", 1);
        data.put("type", "daily-report:capture");
        data.put("requestId", requireRequestId(requestId));
        data.put("format", "jpeg");
        data.put("preferredScale", 3);
        return "window.onNativeMessage(" + gson.toJson(data) + ");";
    }

    public static String shareResult(String requestId, String status) {
        if (!"opened".equals(status) && !"cancelled".equals(status) && !"failed".equals(status)) {
            throw new IllegalArgumentException("Unsupported share result status");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", 1);
        data.put("type", "daily-report:share-result");
        data.put("requestId", requireRequestId(requestId));
        data.put("status", status);
        return "window.onNativeMessage(" + gson.toJson(data) + ");";
    }

    static boolean isSafeFileName(String value) {
        if (value == null || value.trim().isEmpty()
                || value.indexOf('/') >= 0 || value.indexOf('\\') >= 0
                || value.indexOf("..") >= 0 || value.indexOf('\u0000') >= 0) {
            return false;
        }
        return true;
    }

    private static String requireRequestId(String requestId) {
        if (requestId == null || requestId.trim().isEmpty()) {
            throw new IllegalArgumentException("requestId must not be blank");
        }
        return requestId;
    }
}
