package com.elsavia.tjapp.bl.lone.listener;

import app.callback3.OperationResult;

/**
 * Told the result of a host operation (mute, rename, camera request ...) that a meeting screen
 * sent through {@link com.elsavia.tjapp.bl.lone.controller.MeetingAudioController}.
 */
public interface MeetingOperationListener {

    /**
     * @param what   the operation ({@link com.elsavia.tjapp.bl.lone.controller.MeetingAudioController#OPERATION_SEND_COMMAND})
     * @param result what came back, or null
     * @param code   0 when the command went out, -1 when it could not be sent
     */
    void onOperationResult(int what, OperationResult result, int code);
}
