/*
 * Builds the JSON text of a page:load message that carries the given source and request id.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadMessageBuilder {

    static String buildLoadMessage(String base64Source, String requestId) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("type", "page:load");
        object.put("source", base64Source);
        // A null or empty request id is sent as an empty string, so the id key is always present.
        object.put("id", TextUtils.isEmpty(requestId) ? "" : requestId);
        return object.toString();
    }
}
