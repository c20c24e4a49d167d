/*
 * Parses JSON content into an ota.ble.OpResult with Gson and returns it as the parse result.
 */
package sdk.core;

import com.google.gson.Gson;

import ota.ble.OpResult;

/**
 * 解析对象
 */
public class ProfileParser extends ResponseParser {
    @Override
    public OpResult parse(String content) {
        return new Gson().fromJson(content, OpResult.class);
    }
}
