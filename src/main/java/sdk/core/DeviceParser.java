/*
 * Parses JSON content into an ota.ble.ProgressInfo with a new Gson instance.
 */
package sdk.core;

import com.google.gson.Gson;

public class DeviceParser extends ResponseParser {
    @Override
    public ota.ble.ProgressInfo parse(String content) {
        return new Gson().fromJson(content, ota.ble.ProgressInfo.class);
    }
}
