/*
 * Turns an HTTP string response into a supported-languages list or an error callback. A 200 state
 * code leads to parseResponse, which checks the JSON envelope's result code and returns its biz
 * element only when the code is "000000". That element is then mapped to SupportedLanguageEntity
 * objects and passed to onSuccess. Non-200 codes, unparsable or null bodies, missing codes and
 * non-success codes all go to onError instead.
 */
package app.callback3;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.entity.response.SupportedLanguageEntity;
import com.elsavia.tjapp.entity.response.SupportedLanguagesListEntity;

import java.util.List;

import log.AppLogger;
import app.parse.ErrorMessages;

public abstract class BaseLanguagesCallback implements StringResultCallback {
    /**
     * Held in fields and never reset, so a code or desc from an earlier response remains when a
     * later body lacks that key.
     */
    private String resultCode = null;
    private String resultDesc = "";

    @Override
    public void onResponse(String stateCode, String body) {
        AppLogger.error("result is", body);
        if ("200".equals(stateCode)) {
            JsonElement jsonElement = parseResponse(body);
            // Null means onError was already called, or the success body had no biz element, in
            // which case neither callback runs.
            if (jsonElement == null) {
                return;
            }
            SupportedLanguagesListEntity supportedLanguagesListEntity = new SupportedLanguagesListEntity();
            // The parsed element is turned back into text and bound to a typed list by a second
            // JSON library.
            List<SupportedLanguageEntity> parseArray = JSON.parseArray(jsonElement.toString(), SupportedLanguageEntity.class);
            supportedLanguagesListEntity.setList(parseArray);
            onSuccess(supportedLanguagesListEntity);
        } else {
            onError(stateCode, body);
        }
    }

    public JsonElement parseResponse(String response) {
        JsonElement jsonElement = null;
        try {
            jsonElement = new JsonParser().parse(response);
        } catch (JsonSyntaxException e) {
            AppLogger.error("有问题的返回", "---");
            onError("-101", "服务器返回异常");
            return null;
        }
        if(jsonElement == null || jsonElement.isJsonNull()){
            onError("-101", "服务器返回异常");
            return null;
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject.has("code")) {
            JsonElement code = jsonObject.get("code");
            AppLogger.error("类型", "" + (code instanceof JsonPrimitive));
            resultCode = code.getAsString();
        }
        // Checked after code, so retcode wins when both keys exist.
        if (jsonObject.has("retcode")) {
            JsonElement code = jsonObject.get("retcode");
            AppLogger.error("类型", "" + (code instanceof JsonPrimitive));
            resultCode = code.getAsString();
        }
        if (jsonObject.has("desc")) {
            JsonElement desc = jsonObject.get("desc");
            if (desc.isJsonNull()) {
                resultDesc = "";
            } else {
                resultDesc = desc.getAsString();
            }
        }

        // Any code other than "000000" is an error. A message mapped by ErrorMessages replaces
        // desc only when that message is non-empty.
        if (resultCode == null) {
            onError("-101", "服务器返回异常");
        } else if (!resultCode.equals("000000")) {
            String errorMessage = ErrorMessages.getErrorMessage(resultCode);
            if (!StringUtil.isEmpty(errorMessage)) {
                resultDesc = errorMessage;
            }
            onError(resultCode, resultDesc);
        } else {
            return jsonObject.get("biz");
        }
        return null;
    }

    public abstract void onSuccess(SupportedLanguagesListEntity data);

    public abstract void onError(String code, String msg);

}
