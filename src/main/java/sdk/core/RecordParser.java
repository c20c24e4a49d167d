/*
 * Converts JSON content to a DataResult with Gson, the same in effect as EntityParser's parse.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.DataResult;

/**
 * 解析对象
 */
public class RecordParser extends ResponseParser {
    @Override
    public DataResult parse(String content) {
        return new Gson().fromJson(content, DataResult.class);
    }
}
