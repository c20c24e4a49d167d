// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client.param;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named parameters of a message; its string form is the parameters as a JSON object.
 */
public class HashParam {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static HashParam comparseFromJson(JSONObject json) {
        HashParam hashParam = new HashParam();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hashParam.putParam(key, json.opt(key));
            }
        }
        return hashParam;
    }

    @Override
    public String toString() {
        return new JSONObject(params).toString();
    }
}
