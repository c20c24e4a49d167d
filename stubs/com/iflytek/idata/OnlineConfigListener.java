package com.iflytek.idata;

import org.json.JSONObject;

/**
 * Stand-in for the iData SDK's online configuration listener (not served).
 */
public interface OnlineConfigListener {
    void onDataReceived(JSONObject jsonObject);
}
