/*
 * Converts JSON content into an Ota872Result with Gson, creating a new Gson for each parse call.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.Ota872Result;

/**
 * 解析对象
 */
public class HistoryParser extends ResponseParser {
    @Override
    public Ota872Result parse(String content) {
        return new Gson().fromJson(content, Ota872Result.class);

    }
}
