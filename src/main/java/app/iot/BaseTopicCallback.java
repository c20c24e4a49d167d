/*
 * Answers property-request, property-set and service-set messages from the platform by parsing
 * each JSON payload and publishing a reply through the shared XIotMqttClient instance. Event
 * replies, property replies and firmware-download notices are only logged. A service set also
 * hands the original message to the subclass hook afterServiceSet, once its reply has been
 * published.
 */
package app.iot;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.iflytek.xiot.client.XIotException;
import com.iflytek.xiot.client.XIotMessage;
import com.iflytek.xiot.client.XIotMqttClient;
import com.iflytek.xiot.client.core.XIotTopicCallback;
import com.iflytek.xiot.client.param.HashParam;
import com.iflytek.xiot.client.param.XiotPayload;

import log.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base handler for platform topic messages. Every reply carries the incoming payload unchanged. A
 * JSON or publish failure is logged, and nothing is sent back.
 */
public abstract class BaseTopicCallback implements XIotTopicCallback {
    /**
     * Package-private, so subclasses in app.iot log under the same application tag.
     */
    final String logTag = ElsaviaTjApplication.TAG;

    @Override // com.iflytek.xiot.client.core.XIotTopicCallback
    public void onEventReply(XIotMessage iMessage) {
        AppLogger.error(this.logTag, "[onEventReply] " + iMessage.getStringPayload());
    }

    @Override // com.iflytek.xiot.client.core.XIotTopicCallback
    public void onFireWareDownloaded(int i, String message) {
        String tag = this.logTag;
        // Only the numeric code is logged; the message argument is ignored.
        AppLogger.debug(tag, "onFireWareDownloaded :" + i);
    }

    @Override // com.iflytek.xiot.client.core.XIotTopicCallback
    public void onPropertyReply(XIotMessage iMessage) {
        AppLogger.error(this.logTag, "[onPropertyReply] " + iMessage.getStringPayload());
    }

    @Override // com.iflytek.xiot.client.core.XIotTopicCallback
    public void onPropertyRequest(XIotMessage iMessage) {
        AppLogger.debug(this.logTag, "[onPropertyRequest] " + iMessage.getStringPayload());
        XiotPayload xiotPayload = new XiotPayload();
        try {
            // Parsing first means malformed JSON throws before any reply is built, so the reply is
            // skipped.
            xiotPayload.comparseFormJson(new JSONObject(iMessage.getStringPayload()));
            // Property-request params are read as a JSON array of names, so ["a","b"] yields two
            // entries, each mapped to the same fixed string "123".
            JSONArray jsonArray = new JSONArray(xiotPayload.getData().getParams());
            HashParam hashParam = new HashParam();
            for (int i = 0; i < jsonArray.length(); i++) {
                hashParam.putParam(jsonArray.optString(i), "123");
            }
            ReplyMessage replyMessage = new ReplyMessage();
            replyMessage.setStringPayload(iMessage.getStringPayload());
            XIotMqttClient.getInstance().publishProReqReply(replyMessage, hashParam);
        } catch (JSONException | XIotException e) {
            AppLogger.error(this.logTag, "[onPropertyRequest] failed: " + e);
        }
    }

    @Override // com.iflytek.xiot.client.core.XIotTopicCallback
    public void onPropertySet(XIotMessage iMessage) {
        AppLogger.error(this.logTag, "[onPropertySet] " + iMessage.getStringPayload());
        XiotPayload xiotPayload = new XiotPayload();
        try {
            // The parsed result is not used afterwards; the call acts as a validity check that
            // sends bad payloads to the catch block.
            xiotPayload.comparseFormJson(new JSONObject(iMessage.getStringPayload()));
            ReplyMessage replyMessage = new ReplyMessage();
            replyMessage.setStringPayload(iMessage.getStringPayload());
            XIotMqttClient.getInstance().publishProSetReply(replyMessage);
        } catch (JSONException | XIotException e) {
            AppLogger.error(this.logTag, "[onPropertySet] failed: " + e);
        }
    }

    @Override // com.iflytek.xiot.client.core.XIotTopicCallback
    public void onServiceSet(XIotMessage iMessage) {
        XiotPayload xiotPayload = new XiotPayload();
        try {
            xiotPayload.comparseFormJson(new JSONObject(iMessage.getStringPayload()));
            // Unlike onPropertyRequest, service params are read as a JSON object and converted
            // whole into the reply parameters, which are published together with the service
            // identifier.
            JSONObject jsonObject = new JSONObject(xiotPayload.getData().getParams());
            String identifer = xiotPayload.getData().getIdentifer();
            HashParam hashParam = HashParam.comparseFromJson(jsonObject);
            ReplyMessage replyMessage = new ReplyMessage();
            replyMessage.setStringPayload(iMessage.getStringPayload());
            XIotMqttClient.getInstance().publishServiceReply(replyMessage, hashParam, identifer);
            // Runs only after publishServiceReply returns without throwing, so a parse or publish
            // failure skips the hook.
            afterServiceSet(iMessage);
        } catch (JSONException | XIotException e) {
            AppLogger.error(this.logTag, "[onServiceSet] failed: " + e);
        }
    }

    /**
     * Subclass hook for work after a service call has been answered; being package-private,
     * implementations must live in app.iot.
     */
    abstract void afterServiceSet(XIotMessage message);
}
