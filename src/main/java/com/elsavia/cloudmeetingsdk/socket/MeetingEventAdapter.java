/*
 * Every ConnectionListener callback is implemented here with an empty body. A subclass overrides
 * only the events it reacts to and inherits the rest, so it does not break when it leaves
 * callbacks out. Any event a subclass does not override is dropped without a trace, including the
 * error callbacks.
 */
package com.elsavia.cloudmeetingsdk.socket;

import com.elsavia.cloudmeetingsdk.entity.SwitchTResultEntity;
import com.elsavia.tjapp.bl.lone.entity.HearMscResponseBean;

/**
 * A {@link ConnectionListener} that does nothing on every call: a screen extends it and overrides
 * the events it handles.
 */
public class MeetingEventAdapter implements ConnectionListener {

    @Override
    public void onConnected(int code, String reason) {
    }

    @Override
    public void onConnectError() {
    }

    @Override
    public void onWsOpen(boolean isFirstConnect) {
    }

    @Override
    public void onMeetingClose() {
    }

    @Override
    public void onSentenceUpdate(HearMscResponseBean bean) {
    }

    @Override
    public void onSentenceEnd(HearMscResponseBean bean) {
    }

    @Override
    public void onUserNameChange(String user) {
    }

    @Override
    public void onAudioStateChange(String user) {
    }

    @Override
    public void onRespQueryTime(long time) {
    }

    @Override
    public void onSwitchTranslateResult(SwitchTResultEntity entity) {
    }

    @Override
    public void onTranscribeSwitch(boolean switchOpened) {
    }

    @Override
    public void onTranscribeQuery(boolean isOn, boolean isTranslate) {
    }

    @Override
    public void onUserJoin(String userList) {
    }

    @Override
    public void onUserLeave(String userList) {
    }

    @Override
    public void onSilenceAllOn(String userId) {
    }

    @Override
    public void onSilenceAllOff(String userId) {
    }

    @Override
    public void onServiceError() {
    }

    @Override
    public void onGlobalStatusChange(String userId) {
    }

    @Override
    public void onParticipantData(String data) {
    }

    @Override
    public void onLanguageChanged() {
    }

    @Override
    public void onFreeUserChange(boolean isFreeUser) {
    }

    @Override
    public void onForceOccupied(boolean quit) {
    }

    @Override
    public void onIgnored() {
    }

    @Override
    public void onAudioStateAck(String cmd) {
    }

    @Override
    public void onCameraStateChange(String cmd) {
    }

    @Override
    public void onCameraSwitchAck(String cmd) {
    }

    @Override
    public void onAccountError() {
    }

    @Override
    public void onUserKick(String cmd) {
    }
}
