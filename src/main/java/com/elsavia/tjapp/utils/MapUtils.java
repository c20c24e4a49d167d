package com.elsavia.tjapp.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Turns a parameter map into the JSON request body the API calls send.
 */
public class MapUtils {

    public static RequestBody toRequestParams(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
    }
}
