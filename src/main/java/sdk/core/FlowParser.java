/*
 * Deserializes JSON as a FlowResult but declares the return type as BaseResult, so callers must
 * cast to reach FlowResult's own fields.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.BaseResult;
import com.sellelia.sdk.common.entity.FlowResult;

/**
 * 解析对象
 */
public class FlowParser extends ResponseParser {
    @Override
    public BaseResult parse(String content) {
        return new Gson().fromJson(content, FlowResult.class);
    }
}
