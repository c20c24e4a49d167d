package com.elsavia.tjapp.bl.lone.util;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.config.MeetingConfig;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.tjapp.bl.lone.controller.MeetingAudioController;
import com.elsavia.tjapp.bl.lone.entity.Mute;
import com.elsavia.tjapp.bl.lone.entity.SilenceStatus;
import com.elsavia.tjapp.bl.lone.entity.WebSocketResult;

/**
 * The host's actions on the participant list, sent as commands over the meeting's command
 * socket: mute all / lift it, mute or unmute one user, stop or ask for a user's camera, remove a
 * user. A user is named by the meeting user id the list shows (ParticipantBean.deviceId).
 */
public class ListHelper {

    /** Mute type of a camera command (0 is the microphone). */
    private static final int TYPE_CAMERA = 1;

    /**
     * Turns the meeting-wide mute on (mute) or off; allowUnmute lets each muted user unmute
     * themselves.
     */
    public void muteAll(boolean mute, boolean allowUnmute) {
        SilenceStatus status = new SilenceStatus();
        status.setAllSoundOff(mute);
        status.setAllowSelfRelieve(allowUnmute);
        send(mute ? "SILENCE_ALL_ON" : "SILENCE_ALL_OFF", JsonUtils.toJson(status));
    }

    /** Mutes (mute) or unmutes one user's microphone. */
    public void muteUser(boolean mute, long userId) {
        send("SOUND_SWITCH", JsonUtils.toJson(switchRequest(userId, 0, mute)));
    }

    /** Turns one user's camera off. */
    public void stopUserCamera(long userId) {
        send("CAMERA_SWITCH_V13", JsonUtils.toJson(switchRequest(userId, TYPE_CAMERA, true)));
    }

    /** Asks one user to turn the camera on; that user confirms it (CAMERA_SWITCH_ACK). */
    public void requestUserCamera(long userId) {
        Mute request = switchRequest(userId, TYPE_CAMERA, false);
        request.setIsNeedAck(true);
        send("CAMERA_SWITCH_V13", JsonUtils.toJson(request));
    }

    /** Removes one user from the meeting. */
    public void removeUser(long userId) {
        send("KICK", JsonUtils.toJson(switchRequest(userId, 0, true)));
    }

    private Mute switchRequest(long userId, int type, boolean off) {
        Mute mute = new Mute();
        mute.setType(type);
        mute.setSwitchStatus(off ? "off" : "on");
        mute.setDeviceId(userId);
        if (!TextUtils.isEmpty(MeetingConfig.deviceId)) {
            mute.setOwnDeviceId(Long.parseLong(MeetingConfig.deviceId));
        }
        return mute;
    }

    private void send(String command, String data) {
        WebSocketResult result = new WebSocketResult();
        result.setCommand(command);
        result.setData(data);
        MeetingAudioController.getInstance().sendCommand(JsonUtils.toJson(result));
    }
}
