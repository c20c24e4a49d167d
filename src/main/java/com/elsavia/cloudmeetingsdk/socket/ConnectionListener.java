package com.elsavia.cloudmeetingsdk.socket;

import com.elsavia.cloudmeetingsdk.entity.SwitchTResultEntity;
import com.elsavia.tjapp.bl.lone.entity.HearMscResponseBean;

/**
 * What the meeting socket ({@link MeetingConnection}) reports: its own state, and each command the
 * meeting server pushes (the payloads are the command's data, as JSON text where not parsed).
 * {@link MeetingEventAdapter} implements every call empty.
 */
public interface ConnectionListener {

    /** The socket is being opened: code is the number of reconnects made, reason "connect" or "reconnect". */
    void onConnected(int code, String reason);

    /** The socket could not be opened, or it failed and no reconnect is left. */
    void onConnectError();

    /** The socket is open and ready for commands; true on the first open since init(). */
    void onWsOpen(boolean isFirstConnect);

    void onMeetingClose();

    /** A sentence still being recognised (partial text). */
    void onSentenceUpdate(HearMscResponseBean bean);

    /** A finished sentence. */
    void onSentenceEnd(HearMscResponseBean bean);

    void onUserNameChange(String user);

    void onAudioStateChange(String user);

    void onRespQueryTime(long time);

    void onSwitchTranslateResult(SwitchTResultEntity entity);

    void onTranscribeSwitch(boolean switchOpened);

    void onTranscribeQuery(boolean isOn, boolean isTranslate);

    void onUserJoin(String userList);

    void onUserLeave(String userList);

    void onSilenceAllOn(String userId);

    void onSilenceAllOff(String userId);

    void onServiceError();

    void onGlobalStatusChange(String userId);

    void onParticipantData(String data);

    void onLanguageChanged();

    void onFreeUserChange(boolean isFreeUser);

    void onForceOccupied(boolean quit);

    /** A command this client does not handle. */
    void onIgnored();

    void onAudioStateAck(String cmd);

    void onCameraStateChange(String cmd);

    void onCameraSwitchAck(String cmd);

    void onAccountError();

    void onUserKick(String cmd);
}
