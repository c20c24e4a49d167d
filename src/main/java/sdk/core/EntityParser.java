/*
 * Maps JSON response text onto a DataResult with Gson, the same mapping that RecordParser
 * performs.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.DataResult;

/**
 * 解析对象
 */
public class EntityParser extends ResponseParser {
    @Override
    public DataResult parse(String content) {
        return new Gson().fromJson(content, DataResult.class);
    }
}
