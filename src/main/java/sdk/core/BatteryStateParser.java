/*
 * Turns JSON response text into a BatteryStateEvent with Gson, building a fresh Gson on each call.
 */
package sdk.core;

import com.google.gson.Gson;

/**
 * 解析对象
 */
public class BatteryStateParser extends ResponseParser {
    @Override
    public BatteryStateEvent parse(String content) {
        return new Gson().fromJson(content, BatteryStateEvent.class);
    }
}
