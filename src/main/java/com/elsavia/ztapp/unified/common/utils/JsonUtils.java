package com.elsavia.ztapp.unified.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 轻量 JSON 序列化/反序列化工具，基于 fastjson。
 */
public class JsonUtils {
    /**
     * Json 字符串反序列化为对应对象。
     *
     * @param <T>     目标对象类型
     * @param str     Json 字符串
     * @param objType 目标对象 Class
     * @return 反序列化后的对象
     */
    public static <T> T fromJson(String str, Class<T> objType) {
        // No input check here, so null, empty or malformed text gets whatever fastjson returns or
        // throws for it.
        return JSON.parseObject(str, objType);
    }

    /**
     * 对象序列化为 Json 字符串。
     *
     * @param object 待序列化的对象；{@code null} 序列化为 {@code {}}
     * @return Json 字符串
     */
    public static String toJson(Object object) {
        // A null argument is replaced by an empty JSONObject, so the result is "{}" rather than
        // "null".
        return JSON.toJSONString(object == null ? new JSONObject() : object);
    }
}
