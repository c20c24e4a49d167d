/*
 * Converts a JSON response body into an AccountResult using Gson, with a new Gson instance for
 * each call.
 */
package sdk.core;

import com.google.gson.Gson;
import com.sellelia.sdk.common.entity.AccountResult;

/**
 * 解析对象
 */
public class AccountParser extends ResponseParser {
    @Override
    public AccountResult parse(String content) {
        return new Gson().fromJson(content, AccountResult.class);
    }
}
