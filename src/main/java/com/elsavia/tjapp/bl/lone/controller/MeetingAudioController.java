package com.elsavia.tjapp.bl.lone.controller;

import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.tjapp.bl.lone.listener.MeetingOperationListener;
import com.elsavia.tjapp.utils.log.LogUtils;

/**
 * Sends the meeting list's commands (JSON {"command", "data"}) over the meeting's command socket
 * and tells the screen that registered last whether each one went out.
 */
public class MeetingAudioController {

    private static final String TAG = "MeetingAudioController";

    /** The operation reported to the listener after sendCommand. */
    public static final int OPERATION_SEND_COMMAND = 1;

    private static MeetingAudioController instance;

    private MeetingOperationListener operationListener;

    private MeetingAudioController() {
    }

    public static synchronized MeetingAudioController getInstance() {
        if (instance == null) {
            instance = new MeetingAudioController();
        }
        return instance;
    }

    public void setOperationListener(MeetingOperationListener listener) {
        this.operationListener = listener;
    }

    /**
     * Sends the command text as it is. Without an open socket nothing goes out and the listener
     * gets -1.
     */
    public void sendCommand(String json) {
        boolean sent = MeetingConnection.getInstance(null).send(json);
        LogUtils.d(TAG, "sendCommand sent = " + sent + " " + json);
        if (operationListener != null) {
            operationListener.onOperationResult(OPERATION_SEND_COMMAND, null, sent ? 0 : -1);
        }
    }
}
