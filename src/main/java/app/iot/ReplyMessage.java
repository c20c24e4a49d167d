/*
 * Reply message for publishing through XIotMqttClient; its success, failure and timeout callbacks
 * do nothing, so a reply's outcome is not acted on.
 */
package app.iot;

import com.iflytek.xiot.client.XIotMessage;

public class ReplyMessage extends XIotMessage {
    @Override // com.iflytek.xiot.client.XIotMessage
    public void onFailure() {
    }

    @Override // com.iflytek.xiot.client.XIotMessage
    public void onSuccess() {
    }

    @Override // com.iflytek.xiot.client.XIotMessage
    public void onTimeout() {
    }
}
