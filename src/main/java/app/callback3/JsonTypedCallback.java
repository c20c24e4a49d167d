/*
 * Parses a JSON response and delivers one member of it converted to the class passed to the
 * constructor. Transport and status checks follow the string callbacks: a non-"200" code or a
 * failing body ends in onError, and only status "000000" yields a member. onResponse then picks a
 * conversion by the target class first and by the member's JSON type second, building beans
 * through JsonUtils.
 */
package app.callback3;

import log.AppLogger;
import app.parse.ErrorMessages;
import app.parse.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.elsavia.msc.business.utils.StringUtil;

/**
 * 以字符串为内容，解析为bean类进行回调
 */
public abstract class JsonTypedCallback<T> implements StringResultCallback {
    private String resultCode = null;
    private String resultDesc = "";
    /**
     * Chooses the branch in onResponse; e.g. String.class yields JSON text, while a bean class
     * yields an object built by JsonUtils.
     */
    private Class<T> entityClass;

    public JsonTypedCallback(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * 检测返回内容是否满足返回成功条件
     *
     * @param result 返回体
     */
    public JsonElement parseResponse(String result) {
        JsonElement jsonElement = null;
        try {
            jsonElement = new JsonParser().parse(result);
        } catch (JsonSyntaxException e) {
            AppLogger.error("有问题的返回", "---");
            onError("-101", "");
            return null;
        }
        if (jsonElement == null || jsonElement.isJsonNull()) {
            onError("-101", "");
            return null;
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject.has("code")) {
            JsonElement value = jsonObject.get("code");
            AppLogger.error("", (value instanceof JsonPrimitive) + "");
            resultCode = value.getAsString();
        }
        // Checked after code, so retcode wins when both keys are present.
        if (jsonObject.has("retcode")) {
            JsonElement value = jsonObject.get("retcode");
            AppLogger.error("", (value instanceof JsonPrimitive) + "");
            resultCode = value.getAsString();
        }
        if (jsonObject.has("desc")) {
            JsonElement value = jsonObject.get("desc");
            if (value.isJsonNull()) {
                resultDesc = "";
            } else {
                resultDesc = value.getAsString();
            }
        }

        //假如code为空
        if (resultCode == null) {
            onError("-101", "");
            return null;
        }
        //假如code不为000000
        if (!resultCode.equals("000000")) {
            String errMsg = ErrorMessages.getErrorMessage(resultCode);
            if (!StringUtil.isEmpty(errMsg)) {
                resultDesc = errMsg;
            }
            onError(resultCode, resultDesc);
            return null;
        }
        return jsonObject.get("");
    }

    /**
     * 以code,result 为抽象的回调
     */
    @Override
    public void onResponse(String code, String result) {
        AppLogger.error("result is", result);
        if (!"200".equals(code)) {
            onError(code, result);
            return;
        }
        // Null means onError has already been called for this response.
        JsonElement jsonElement = parseResponse(result);
        if (jsonElement == null) {
            return;
        }
        JsonUtils jsonUtils = new JsonUtils();
        AppLogger.error("", entityClass.getName() + "");
        // Primitive classes such as int.class receive the JsonPrimitive itself, cast to T.
        if (entityClass.isPrimitive()) {
            AppLogger.error("", "----");
            onData((T) jsonElement.getAsJsonPrimitive());
        } else if ("java.lang.String".equals(entityClass.getName())) {
            // toString yields JSON text, so a string member arrives with its quote marks, e.g.
            // "abc" including the quotes.
            onData((T) jsonElement.toString());
        } else if (jsonElement instanceof JsonPrimitive) {
            AppLogger.error("result", jsonElement.getAsString());
            // The primitive's text is itself parsed as JSON into the target class, so a string
            // holding a JSON object can be turned into a bean.
            onData((T) jsonUtils.fromJson(entityClass, jsonElement.getAsString()));
        } else if (jsonElement instanceof JsonObject) {
            AppLogger.error("result", jsonElement.toString());
            onData((T) jsonUtils.fromJson(entityClass, jsonElement.toString()));
        } else if (jsonElement instanceof JsonArray) {
            // Arrays are refused by an exception thrown to the caller rather than through onError.
            throw new ClassCastException("result is arrays, please check the form");
        } else {
            // Reached for a JSON null member; the whole raw body, not the member, goes to
            // onSuccess.
            onSuccess(result);
        }
    }

    public abstract void onError(String code, String desc);

    public abstract void onSuccess(String result);

    public abstract void onData(T t);
}
