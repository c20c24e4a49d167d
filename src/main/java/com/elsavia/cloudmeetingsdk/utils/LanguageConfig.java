package com.elsavia.cloudmeetingsdk.utils;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.entity.TransferEntity;
import com.elsavia.tjapp.bl.lone.entity.WebSocketResult;

/**
 * The transcription settings of the meeting as commands for the meeting server, sent again when
 * the host role comes back: the primary setting is transcription on or off
 * (MeetingConfig.transcribeOn), the subtitle setting translation on or off
 * (MeetingConfig.translateOn).
 */
public class LanguageConfig {

    private static final LanguageConfig INSTANCE = new LanguageConfig();

    public static LanguageConfig getInstance() {
        return INSTANCE;
    }

    public String getPrimaryConfig() {
        return command("SWITCH_TRANSCRIBE", MeetingConfig.transcribeOn, null);
    }

    public String getSubtitleConfig() {
        return command("SWITCH_TRANSLATE", MeetingConfig.translateOn, "1");
    }

    private static String command(String name, boolean on, String type) {
        TransferEntity entity = new TransferEntity();
        entity.setSwitchScribe(on ? "on" : "off");
        entity.setSwitchType(type);
        WebSocketResult result = new WebSocketResult();
        result.setCommand(name);
        result.setData(JsonUtils.toJson(entity));
        return JsonUtils.toJson(result);
    }
}
