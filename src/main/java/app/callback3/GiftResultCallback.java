/*
 * Turns a raw HTTP response into a gift entity or an error callback. onResponse first rejects any
 * transport code other than "200", passing the raw body as the description, then parseResponse
 * parses the JSON and reads the status from code or retcode and the text from desc. Unparseable,
 * null or codeless bodies end in onError with "-101". Only status "000000" yields one member,
 * which is read as a long duration and handed to onGift inside a ParrotA1GiftEntity.
 */
package app.callback3;

import log.AppLogger;
import app.parse.ErrorMessages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.entity.response.ParrotA1GiftEntity;

public abstract class GiftResultCallback implements StringResultCallback {
    /**
     * Stays null until a response carries code or retcode; a null value at the check below ends in
     * error -101.
     */
    private String resultCode = null;
    private String resultDesc = "";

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
        // Read after code, so when both keys are present retcode wins, e.g. code "1" with retcode
        // "000000" counts as success.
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

            // A non-empty message from ErrorMessages for this code replaces the server's desc
            // before onError runs.
            String errMsg = ErrorMessages.getErrorMessage(resultCode);

            if (!StringUtil.isEmpty(errMsg)) {
                resultDesc = errMsg;
            }
            onError(resultCode, resultDesc);
            return null;
        }
        return jsonObject.get("");
    }


    @Override
    public void onResponse(String code, String result) {
        AppLogger.error("result is", result);
        if (!"200".equals(code)) {
            onError(code, result);
            return;
        }
        JsonElement jsonElement = parseResponse(result);
        if (jsonElement == null) return;

        ParrotA1GiftEntity parrotA1GiftEntity = new ParrotA1GiftEntity();
        try {
            // If the member is not a number string the exception is ignored and onGift still gets
            // the entity, with no duration set.
            parrotA1GiftEntity.setTranscriptDuration(Long.parseLong(jsonElement.getAsString()));
        } catch (Exception e) {

        }
        onGift(parrotA1GiftEntity);
    }


    public abstract void onGift(ParrotA1GiftEntity parrotA1GiftEntity);

    public abstract void onError(String code, String desc);

}
