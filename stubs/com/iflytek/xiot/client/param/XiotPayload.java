// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client.param;

import org.json.JSONObject;

/**
 * Payload of a cloud message: {"data": {"identifer": ..., "params": ...}}.
 */
public class XiotPayload {
    private Data data = new Data();

    public void comparseFormJson(JSONObject json) {
        JSONObject dataJson = json == null ? null : json.optJSONObject("data");
        data = new Data();
        if (dataJson != null) {
            data.identifer = dataJson.optString("identifer", null);
            Object params = dataJson.opt("params");
            data.params = params == null ? null : params.toString();
        }
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String identifer;
        private String params;

        public String getIdentifer() {
            return identifer;
        }

        public String getParams() {
            return params;
        }
    }
}
