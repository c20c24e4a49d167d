/*
 * Receives JSON messages posted from page script and forwards them as typed callbacks on the main
 * thread. postMessage reads the type field with a light string scan, pulls the fields that type
 * needs, and posts a dispatch to a main-looper Handler; height goes to the Callback from
 * setAdapter, everything else to the Callback2 from setCallback. A message is dropped when its
 * callback is unset on arrival or its required field is missing.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import log.AppLogger;

import org.json.JSONObject;

public class WebBridge {
    private Callback adapter;
    private Callback2 scriptAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Extracts a string field value from JSON text without a full parse.
     * Handles simple flat JSON like {"type":"page:captured","sid":"...","image":"..."}.
     */
    private static String extractJsonString(String json, String key) {
        // Finds the first quoted occurrence of the key anywhere in the text, then the next colon
        // after it; only plain spaces are skipped, and a value that is not a string, such as a
        // number, gives null. For example, {"type": "page:error"} with key type yields page:error,
        // and an unterminated string returns the characters gathered so far.
        String search = "\"" + key + "\"";
        int idx = json.indexOf(search);
        if (idx < 0) return null;
        int colon = json.indexOf(':', idx + search.length());
        if (colon < 0) return null;
        // Skip whitespace after colon
        int start = colon + 1;
        while (start < json.length() && json.charAt(start) == ' ') start++;
        if (start >= json.length() || json.charAt(start) != '"') return null;
        int end = start + 1;
        StringBuilder sb = new StringBuilder();
        while (end < json.length()) {
            char c = json.charAt(end);
            if (c == '\\' && end + 1 < json.length()) {
                // Escaped character: skip both backslash and next char
                end += 2;
            } else if (c == '"') {
                break;
            } else {
                sb.append(c);
                end++;
            }
        }
        return sb.toString();
    }

    /**
     * The dispatch methods read the callback fields when the posted task runs on the main thread,
     * not when the message arrived.
     */
    private void dispatchHeight(int heightDp) {
        adapter.onHeight(heightDp);
    }

    private void dispatchCaptured(String sid, String imageData) {
        scriptAdapter.onCaptured(sid, imageData);
    }

    private void dispatchSourceClick(String ref) {
        scriptAdapter.onSourceClick(ref);
    }

    private void dispatchError() {
        scriptAdapter.onError();
    }

    private void dispatchRendered() {
        scriptAdapter.onRendered();
    }

    public interface Callback {
        void onHeight(int heightDp);
    }

    public interface Callback2 {
        void onCaptured(String sid, String imageData);
        void onRendered();
        void onSourceClick(String ref);
        void onError();
    }

    public void setAdapter(Callback callback) {
        this.adapter = callback;
    }

    public void setCallback(Callback2 callback) {
        this.scriptAdapter = callback;
    }

    /**
     * WebView calls this from page script on a background thread rather than the main thread,
     * which is why each callback goes through mainHandler.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        if (json == null || json.isEmpty()) return;
        try {
            String type = extractJsonString(json, "type");
            AppLogger.debug("AndroidBridge", "postMessage type=" + type);
            // Only resize messages get a full JSON parse, because the height is a number that
            // extractJsonString cannot read; a missing, zero or negative height is ignored.
            if ("page:resize".equals(type)) {
                JSONObject obj = new JSONObject(json);
                int h = obj.optInt("height", 0);
                if (adapter != null && h > 0) {
                    mainHandler.post(() -> dispatchHeight(h));
                }
            } else if ("page:captured".equals(type)) {
                String sid = extractJsonString(json, "sid");
                String imageData = extractJsonString(json, "image");
                AppLogger.debug("AndroidBridge", "page:captured sid=" + sid
                        + ", imageData length=" + (imageData != null ? imageData.length() : 0));
                // sid may be null; only the image has to be present and non-empty.
                if (scriptAdapter != null && imageData != null && !imageData.isEmpty()) {
                    mainHandler.post(() -> dispatchCaptured(sid, imageData));
                }
            } else if ("page:source-click".equals(type)) {
                String ref = extractJsonString(json, "ref");
                if (scriptAdapter != null) {
                    mainHandler.post(() -> dispatchSourceClick(ref));
                }
            } else if ("page:error".equals(type)) {
                if (scriptAdapter != null) {
                    mainHandler.post(() -> dispatchError());
                }
            } else if ("page:rendered".equals(type)) {
                if (scriptAdapter != null) {
                    mainHandler.post(() -> dispatchRendered());
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON in a resize message, is logged and swallowed so
            // the script call never throws back into the page.
            AppLogger.error("AndroidBridge", "postMessage error", e);
        }
    }

}
