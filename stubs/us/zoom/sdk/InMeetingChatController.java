// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine has no media here and its meeting cloud is the app's meeting server replacement (see
// MeetingService); what would need media or control of the others fails or does nothing.
package us.zoom.sdk;

public class InMeetingChatController {
    public enum MobileRTCMeetingChatPriviledge {
        No_One,
        Host_Only,
        Everyone_Publicly,
        Everyone_Publicly_And_Privately
    }

    public MobileRTCSDKError changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge priviledge) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }

    public enum MobileRTCChatGroup {
        MobileRTCChatGroup_All
    }

    /** No meeting: the message is not sent. */
    public MobileRTCSDKError sendChatToGroup(MobileRTCChatGroup group, String content) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }
}
