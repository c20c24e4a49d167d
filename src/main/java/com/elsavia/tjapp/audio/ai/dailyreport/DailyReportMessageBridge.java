/*
 * Screens JSON messages posted from page script and turns each accepted one into exactly one call
 * on the current CaptureListener. postMessage drops oversize bodies, malformed JSON, any version
 * other than 1, unknown types and a missing listener without replying; each type then has its own
 * parse method that forwards only when every field is in range. A capture is a start message,
 * chunk messages carrying an index and total count, then a complete or error message, all linked
 * by requestId; no ordering or reassembly happens here, so the listener has to do that.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/** Validates daily-report messages before they cross into native code. */
public final class DailyReportMessageBridge {
    /**
     * Caps the raw body length in chars before any JSON parsing, so huge strings are rejected
     * cheaply.
     */
    private static final int MAX_MESSAGE_CHARS = 350_000;
    private static final int MAX_TOTAL_CHUNKS = 384;
    private static final int MAX_CHUNK_CHARS = 256 * 1024;

    /**
     * Volatile because JavascriptInterface methods run on a WebView background thread while
     * setListener may be called from another; null makes postMessage drop every message.
     */
    private volatile CaptureListener listener;

    public DailyReportMessageBridge(CaptureListener listener) {
        this.listener = listener;
    }

    public void setListener(CaptureListener listener) {
        this.listener = listener;
    }

    /**
     * Exposed to page script; it returns nothing, so a rejected message is simply lost.
     */
    @JavascriptInterface
    public void postMessage(String body) {
        if (body == null || body.length() > MAX_MESSAGE_CHARS) {
            return;
        }
        try {
            JSONObject message = new JSONObject(body);
            // A missing or non-numeric version yields -1 and the message is dropped.
            if (message.optInt("version", -1) != 1) {
                return;
            }
            String type = message.optString("type", "");
            // Read the field once so the null check and the dispatch use the same listener even if
            // setListener runs concurrently.
            CaptureListener current = listener;
            if (current == null) {
                return;
            }
            switch (type) {
                case "daily-report:render-state" ->
                        parseRenderState(current, message);
                case "daily-report:capture-start" ->
                        parseStart(current, message);
                case "daily-report:capture-chunk" ->
                        parseChunk(current, message);
                case "daily-report:capture-complete" ->
                        parseComplete(current, message);
                case "daily-report:capture-error" ->
                        parseError(current, message);
                default -> {
                    // Ignore unknown event names.
                }
            }
        } catch (JSONException ignored) {
            // Malformed JSON is ignored.
        }
    }

    private static void parseRenderState(CaptureListener listener, JSONObject message) {
        String status = message.optString("status", "");
        // Only these three statuses pass; anything else, including a missing status read as "", is
        // dropped.
        if ("rendering".equals(status)
                || "success".equals(status) || "error".equals(status)) {
            listener.onRenderState(status);
        }
    }

    private static void parseStart(CaptureListener listener, JSONObject message) {
        String requestId = message.optString("requestId", "");
        int totalChunks = message.optInt("totalChunks", -1);
        long byteLength = message.optLong("byteLength", -1);
        // Missing numeric fields default to -1 and fail the positive checks; totalChunks must be 1
        // to 384 and byteLength at most 64 MiB (67,108,864).
        if (NativeMessages.isSafeFileName(requestId)
                && totalChunks > 0 && totalChunks <= MAX_TOTAL_CHUNKS
                && byteLength > 0 && byteLength <= 64L * 1024 * 1024) {
            listener.onCaptureStart(requestId, totalChunks, byteLength);
        }
    }

    private static void parseChunk(CaptureListener listener, JSONObject message) {
        String requestId = message.optString("requestId", "");
        int index = message.optInt("index", -1);
        int totalChunks = message.optInt("totalChunks", -1);
        String data = message.optString("data", "");
        // index must lie in [0, totalChunks), so with totalChunks 3 only indexes 0, 1 and 2 pass;
        // data must be non-empty and at most 262,144 chars.
        if (NativeMessages.isSafeFileName(requestId)
                && index >= 0 && totalChunks > 0 && totalChunks <= MAX_TOTAL_CHUNKS
                && index < totalChunks && !data.isEmpty() && data.length() <= MAX_CHUNK_CHARS) {
            listener.onCaptureChunk(requestId, index, totalChunks, data);
        }
    }

    private static void parseComplete(CaptureListener listener, JSONObject message) {
        String requestId = message.optString("requestId", "");
        int totalChunks = message.optInt("totalChunks", -1);
        if (NativeMessages.isSafeFileName(requestId) && totalChunks > 0
                && totalChunks <= MAX_TOTAL_CHUNKS) {
            listener.onCaptureComplete(requestId, totalChunks);
        }
    }

    private static void parseError(CaptureListener listener, JSONObject message) {
        String requestId = message.optString("requestId", "");
        String code = message.optString("code", "");
        String errorMessage = message.optString("message", "");
        // Only requestId and a non-empty code are required; the message text may be empty.
        if (NativeMessages.isSafeFileName(requestId) && !code.isEmpty()) {
            listener.onCaptureError(requestId, code, errorMessage);
        }
    }

    /**
     * Calls arrive synchronously on the thread that invoked postMessage, one per accepted message.
     */
    public interface CaptureListener {
        void onRenderState(String status);
        void onCaptureStart(String requestId, int totalChunks, long byteLength);
        void onCaptureChunk(String requestId, int index, int totalChunks, String data);
        void onCaptureComplete(String requestId, int totalChunks);
        void onCaptureError(String requestId, String code, String message);
    }
}
