// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine has no media here and its meeting cloud is the app's meeting server replacement (see
// MeetingService); what would need media or control of the others fails or does nothing.
package us.zoom.sdk;

import java.util.List;

// The callbacks have empty defaults: a listener overrides only the ones it handles.
public interface InMeetingServiceListener {
    default void onMeetingFail(int errorCode, int internalErrorCode) {
    }

    default void onMeetingUserJoin(List<Long> userList) {
    }

    default void onMeetingUserLeave(List<Long> userList) {
    }

    default void onMeetingHostChanged(long userId) {
    }

    default void onMeetingCoHostChanged(long userId) {
    }

    default void onMeetingActiveVideo(long userId) {
    }

    default void onWebinarNeedRegister() {
    }

    default void onMeetingLeaveComplete(long ret) {
    }

    default void onMeetingSecureKeyNotification(byte[] key) {
    }

    default void onUserVideoStatusChanged(long userId) {
    }

    default void onMeetingUserUpdated(long userId) {
    }

    default void onUserAudioStatusChanged(long userId) {
    }

    default void onHostAskUnMute(long userId) {
    }

    default void onHostAskStartVideo(long userId) {
    }

    default void onUserAudioTypeChanged(long userId) {
    }

    default void onActiveVideoUserChanged(long userId) {
    }

    default void onActiveSpeakerVideoUserChanged(long userId) {
    }

    default void onUserNetworkQualityChanged(long userId) {
    }

    default void onUserNameChanged(long userId, String name) {
    }

    default void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
    }

    default void onMeetingNeedColseOtherMeeting(InMeetingEventHandler handler) {
    }

    default void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, InMeetingEventHandler handler) {
    }

    default void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
    }

    default void onSpotlightVideoChanged(boolean on) {
    }

    default void onSilentModeChanged(boolean inSilentMode) {
    }

    default void onMyAudioSourceTypeChanged(int type) {
    }

    default void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
    }

    default void onChatMessageReceived(InMeetingChatMessage msg) {
    }

    default void onSinkAttendeeChatPriviledgeChanged(int privilege) {
    }

    default void onSinkAllowAttendeeChatNotification(int privilege) {
    }

    default void onFreeMeetingReminder(boolean isOrignalHost, boolean canUpgrade, boolean isFirstGift) {
    }

    default void onMeetingReady() {
    }

    /** One user joined (the single-user form of onMeetingUserJoin). */
    default void onMeetingUserJoin(long userId) {
    }

    /** One user left (the single-user form of onMeetingUserLeave). */
    default void onMeetingUserLeave(long userId) {
    }
}
