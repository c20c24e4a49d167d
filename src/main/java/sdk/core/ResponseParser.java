/*
 * Base type for parsers that turn response text into a BaseResult or one of its subtypes.
 */
package sdk.core;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * 结果解析类
 */
public abstract class ResponseParser {

    public abstract BaseResult parse(String content);
}
