/*
 * Deserializes JSON text into a SendResult with Gson, using a new Gson object on each call.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.SendResult;

/**
 * 解析对象
 */
public class NoticeParser extends ResponseParser {
    @Override
    public SendResult parse(String content) {
        return new Gson().fromJson(content, SendResult.class);
    }
}
