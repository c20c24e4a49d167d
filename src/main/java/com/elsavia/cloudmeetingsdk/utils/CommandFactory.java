package com.elsavia.cloudmeetingsdk.utils;

import com.elsavia.cloudmeetingsdk.entity.TransferEntity;
import com.elsavia.tjapp.bl.lone.entity.WebSocketResult;

/**
 * Commands a new host sends to the meeting server: start transcription, then ask for the
 * subtitle state so that the screens agree with the server.
 */
public class CommandFactory {

    private static final CommandFactory INSTANCE = new CommandFactory();

    public static CommandFactory getInstance() {
        return INSTANCE;
    }

    /**
     * SWITCH_TRANSCRIBE with switchScribe "on".
     */
    public String createStartCommand() {
        TransferEntity entity = new TransferEntity();
        entity.setSwitchScribe("on");
        WebSocketResult result = new WebSocketResult();
        result.setCommand("SWITCH_TRANSCRIBE");
        result.setData(JsonUtils.toJson(entity));
        return JsonUtils.toJson(result);
    }

    /**
     * CHECK_SUBTITLE_STATUS.
     */
    public String createSyncCommand() {
        WebSocketResult result = new WebSocketResult();
        result.setCommand("CHECK_SUBTITLE_STATUS");
        return JsonUtils.toJson(result);
    }
}
