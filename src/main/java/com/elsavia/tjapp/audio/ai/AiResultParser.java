/*
 * Pulls one trimmed text value out of a JSON reply whose inner payload is itself a JSON string. It
 * walks root.result[0].contents, parses that string again and reads content. Any missing level,
 * blank value or malformed JSON gives null instead of an exception.
 */
package com.elsavia.tjapp.audio.ai;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AiResultParser {

    /**
     * Treats null, whitespace-only text and the literal word null in any case as blank, so " NULL
     * " returns true; the literal case covers a JSON null that was turned into text.
     */
    public static boolean isBlank(String value) {
        if (value == null) {
            return true;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() || "null".equalsIgnoreCase(trimmed);
    }

    /**
     * Example: {"result":[{"contents":"{\"content\":\" hi \"}"}]} returns "hi". optString yields
     * an empty string for a missing key, which isBlank rejects, and a non-JSON contents string
     * throws and is caught below, returning null.
     */
    public static String parseResult(String resultJson) {
        if (isBlank(resultJson)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(resultJson);
            JSONArray resultArray = root.optJSONArray("result");
            if (resultArray != null && resultArray.length() > 0) {
                JSONObject firstItem = resultArray.optJSONObject(0);
                if (firstItem == null) {
                    return null;
                }
                String inner = firstItem.optString("contents");
                if (isBlank(inner)) {
                    return null;
                }
                JSONObject innerObj = new JSONObject(inner);
                String content = innerObj.optString("content");
                return isBlank(content) ? null : content.trim();
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }
}
