/*
 * Gson and org.json helpers for turning objects into JSON and back. toJson and mergeJson fall back
 * to "{}" when they fail, and the two readers log the failure through AppLogger and return null.
 * Callers of the readers must therefore check for null.
 */
package app.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import log.AppLogger;

/**
 *  将解析的通用方法放在一起
 */

public class JsonUtils<T> {


    public static <T> String toJson(T sr) {
        Gson gson = new Gson();
        String result = "{}";
        try {
            result = gson.toJson(sr);
        } catch (Exception ex) {
        }
        return result;
    }


    /**
     * Only keys that already exist in json are overwritten from sources; new keys are ignored. For
     * example, {"a":1} merged with a=2, b=3 yields {"a":2}. Malformed json gives "{}".
     */
    public static String mergeJson(String json, HashMap<String, Object> sources) {
        String result = "{}";
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (String key : sources.keySet()) {
                if (jsonObject.has(key)) {
                    jsonObject.put(key, sources.get(key));
                }
            }
            result = jsonObject.toString();
        } catch (JSONException e) {
        }
        return result;
    }


    /**
     * 把对象变成json字符串
     *
     * @param sr   对象
     * @param type Object.class
     */
    public String toJsonTyped(T sr, Class<T> type) {
        // A null object yields an empty string.
        if (sr == null) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(sr, type);
    }


    /**
     * 解析biz下的json数据变成对象
     *
     * @param typeBiz
     * @param json
     * @return
     */
    public T fromJsonBiz(Class<T> typeBiz, String json) {
        // If the root object has a "biz" member, only that member is mapped, so both a wrapped and
        // a bare object deserialize. A root or biz value that is not an object throws into the
        // catch and yields null.
        T result;
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            JsonObject jsonobject = jsonObject;

            if (jsonobject.has("biz")) {
                jsonobject = jsonobject.getAsJsonObject("biz");
            }


            result = gson.fromJson(jsonobject, typeBiz);
            return result;
        } catch (Exception ex) {
            AppLogger.error("entity is badconversion ", "--" + ex);
        }

        return null;
    }

    /**
     * 把json变成对象
     *
     * @param typeBiz
     * @param json
     * @return
     */
    public T fromJson(Class<T> typeBiz, String json) {
        T result;
        // Empty or null input returns null before parsing. Unlike fromJsonBiz, no biz unwrapping
        // happens.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            JsonObject jsonobject = jsonObject;
            result = gson.fromJson(jsonobject, typeBiz);
            return result;
        } catch (Exception ex) {
            AppLogger.error("entity is badconversion ", "--" + ex);
        }

        return null;
    }

}
