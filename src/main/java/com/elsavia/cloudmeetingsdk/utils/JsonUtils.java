package com.elsavia.cloudmeetingsdk.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Beans to and from JSON text (Gson, by field name). A server reply's "biz" part may come as text
 * or as an already parsed object or array; both are accepted.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The bean the JSON holds, or null for null input.
     */
    public static <T> T fromJson(Object json, Class<T> type) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(text(json), type);
    }

    /**
     * The list of beans the JSON array holds, or null for null input.
     */
    public static <T> List<T> parseArray(Object json, Class<T> type) {
        if (json == null) {
            return null;
        }
        return GSON.fromJson(text(json), TypeToken.getParameterized(List.class, type).getType());
    }

    private static String text(Object json) {
        return json instanceof String ? (String) json : JSON.toJSONString(json);
    }
}
