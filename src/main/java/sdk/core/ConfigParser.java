/*
 * Deserializes JSON into a ConfigModel with Gson; a null result from Gson is returned as null.
 */
package sdk.core;

import com.google.gson.Gson;

/**
 * 解析对象
 */
public class ConfigParser extends ResponseParser {
    @Override
    public ConfigModel parse(String content) {
        ConfigModel bModel = new Gson().fromJson(content, ConfigModel.class);
        return (bModel == null) ? null : bModel;
    }
}
