/*
 * Wraps a base-info object and caller parameters into one request JSON string of the form
 * {"base":...,"param":...}. The builder is reached through a lazily created shared instance.
 */
package com.elsavia.tjapp.utils.system;

import org.json.JSONObject;

import log.AppLogger;

/**
 * @description 发送数据key值工具类
 */

public class JsonRequestBuilder {

    private static JsonRequestBuilder instance;

    private JsonRequestBuilder() {
    }

    /**
     * 有效对象
     *
     * @return
     */
    public static JsonRequestBuilder getInstance() {
        if (instance == null) {
            instance = new JsonRequestBuilder();
        }

        return instance;

    }

    /**
     * String转换为json
     *
     * @param messageBaseInfo
     * @param paramJsonStr
     * @return
     */
    public String buildRequestJson(JSONObject messageBaseInfo, String paramJsonStr) {
        try {
            JSONObject json = new JSONObject();
            json.put("base", messageBaseInfo);
            // Both '{"param":{"a":1}}' and '{"a":1}' yield "param":{"a":1}, while blank input
            // yields an empty param object.
            if (!StringUtils2.isBlank(paramJsonStr)) {
                /**check paramJsonStr has key "param" or not**/
                if(new JSONObject(paramJsonStr).has("param")){
                    json.put("param",new JSONObject(paramJsonStr).getJSONObject("param"));
                }else{
                    json.put("param", new JSONObject(paramJsonStr));
                }
            } else {
                json.put("param", new JSONObject());
            }

            return json.toString();
        } catch (Exception e) {
            AppLogger.error("Error",e.getMessage());
        }

        return null;
    }
}
