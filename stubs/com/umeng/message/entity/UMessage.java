// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): UMessage.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
