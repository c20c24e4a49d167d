/*
 * Parses JSON response content into a DeviceStatus using a fresh Gson instance.
 */
package sdk.core;

import com.google.gson.Gson;

/**
 * 解析对象
 */
public class ItemParser extends ResponseParser {
    @Override
    public DeviceStatus parse(String content) {

        return new Gson().fromJson(content, DeviceStatus.class);
    }
}
