/*
 * Deserializes JSON response text into a SessionResult, building a new Gson instance on every
 * parse call.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.SessionResult;

/**
 * 解析对象
 */
public class SessionParser extends ResponseParser {
    @Override
    public SessionResult parse(String content) {
        return new Gson().fromJson(content, SessionResult.class);
    }
}
