// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The meeting this user is in, as the engine's cloud (see MeetingService) gave it: the user's own
// id, who hosts and who else is in it (asked again every second, telling the listeners who joined
// or left; a meeting the cloud no longer holds has ended). No media and no control of the others
// (lock, host change, names, hands) is here: those actions fail or do nothing.
package us.zoom.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMeetingService {
    private final List<InMeetingServiceListener> mListeners = new CopyOnWriteArrayList<>();
    private final InMeetingAudioController mAudioController = new InMeetingAudioController();
    private final InMeetingVideoController mVideoController = new InMeetingVideoController();
    private final InMeetingShareController mShareController = new InMeetingShareController();
    private final InMeetingChatController mChatController = new InMeetingChatController();
    private final InMeetingAnnotationController mAnnotationController = new InMeetingAnnotationController();
    private final InMeetingUIController mUIController = new InMeetingUIController();

    public void addListener(InMeetingServiceListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(InMeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    public InMeetingAudioController getInMeetingAudioController() {
        return mAudioController;
    }

    public InMeetingVideoController getInMeetingVideoController() {
        return mVideoController;
    }

    public InMeetingShareController getInMeetingShareController() {
        return mShareController;
    }

    public InMeetingChatController getInMeetingChatController() {
        return mChatController;
    }

    public InMeetingAnnotationController getInMeetingAnnotationController() {
        return mAnnotationController;
    }

    public InMeetingUIController getInMeetingUIController() {
        return mUIController;
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** The meeting's room number while this user is in it, else null. */
    private volatile String mNumber;
    private long mMyUserId;
    private long mHostId;
    private final Map<Long, InMeetingUserInfo> mUsers = new ConcurrentHashMap<>();

    /** The cloud let this user in: its id and the others (userId, name, host). */
    void connected(String number, long myUserId, JSONArray users) {
        mNumber = number;
        mMyUserId = myUserId;
        mUsers.clear();
        update(users);
        final String meeting = number;
        new Thread(() -> {
            while (meeting.equals(mNumber)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                JSONObject answer = MeetingService.cloud("users?number=" + meeting, null, null);
                if (answer != null) {
                    mMain.post(() -> {
                        if (!meeting.equals(mNumber)) {
                            return;
                        }
                        if ("000000".equals(answer.optString("retcode"))) {
                            update(answer.optJSONArray("biz"));
                        } else {
                            ended(2);
                        }
                    });
                }
            }
        }).start();
    }

    /** Takes the cloud's list of who is in the meeting and tells the listeners who joined or left. */
    private void update(JSONArray users) {
        List<Long> joined = new ArrayList<>();
        List<Long> left = new ArrayList<>(mUsers.keySet());
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            long id = user.optLong("userId");
            if (user.optBoolean("host")) {
                mHostId = id;
            }
            if (!left.remove(id)) {
                joined.add(id);
            }
            mUsers.put(id, new InMeetingUserInfo(id, user.optString("name")));
        }
        for (Long id : left) {
            mUsers.remove(id);
        }
        for (InMeetingServiceListener listener : mListeners) {
            if (!joined.isEmpty()) {
                listener.onMeetingUserJoin(joined);
            }
            if (!left.isEmpty()) {
                listener.onMeetingUserLeave(left);
            }
        }
    }

    /** The meeting is over for this user (0: left, 2: the host ended it). */
    private void ended(int reason) {
        mNumber = null;
        mMyUserId = 0;
        mHostId = 0;
        mUsers.clear();
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        service.setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING, 0);
        for (InMeetingServiceListener listener : mListeners) {
            listener.onMeetingLeaveComplete(reason);
        }
        service.setStatus(MeetingStatus.MEETING_STATUS_IDLE, 0);
    }

    public boolean isMeetingConnected() {
        return mNumber != null;
    }

    public boolean isMeetingHost() {
        return isHostUser(mMyUserId);
    }

    public boolean isMeetingLocked() {
        return false;
    }

    public boolean isMyself(long userId) {
        return mNumber != null && userId == mMyUserId;
    }

    public boolean isHostUser(long userId) {
        return mNumber != null && userId == mHostId;
    }

    public boolean canReclaimHost() {
        return false;
    }

    public long getMyUserID() {
        return mMyUserId;
    }

    /** The own user (outside a meeting: id 0, no name). */
    public InMeetingUserInfo getMyUserInfo() {
        InMeetingUserInfo me = mUsers.get(mMyUserId);
        return me != null ? me : new InMeetingUserInfo(0, null);
    }

    /** A user of the meeting, or null. */
    public InMeetingUserInfo getUserInfoById(long userId) {
        return mUsers.get(userId);
    }

    public int getInMeetingUserCount() {
        return mUsers.size();
    }

    public List<Long> getInMeetingUserList() {
        return new ArrayList<>(mUsers.keySet());
    }

    /** The room number of the meeting, or "" outside one. */
    public String getCurrentMeetingID() {
        return mNumber == null ? "" : mNumber;
    }

    public MobileRTCSDKError lockMeeting(boolean lock) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }

    public MobileRTCSDKError makeHost(long userId) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }

    public boolean changeName(String name, long userId) {
        return false;
    }

    public boolean raiseMyHand() {
        return false;
    }

    public boolean lowerHand(long userId) {
        return false;
    }

    public boolean reclaimHost() {
        return false;
    }

    public void showMeetingOptions() {
    }

    /** Leaves the meeting (the host with endMeeting: ends it for everyone), telling the cloud. */
    public void leaveCurrentMeeting(boolean endMeeting) {
        final String number = mNumber;
        if (number == null) {
            return;
        }
        final JSONObject request = new JSONObject();
        try {
            request.put("number", number).put("userId", mMyUserId).put("end", endMeeting);
        } catch (org.json.JSONException e) {
            return;
        }
        new Thread(() -> MeetingService.cloud("leave", request, null)).start();
        ended(0);
    }

    private final AudioRawDataHelper mAudioRawDataHelper = new AudioRawDataHelper();
    private final InMeetingChatEvents mChatEvents = new InMeetingChatEvents();

    public AudioRawDataHelper getAudioRawDataHelper() {
        return mAudioRawDataHelper;
    }

    public InMeetingChatEvents getInMeetingChatEvents() {
        return mChatEvents;
    }

    /** Lets the host hand the host role back; no meeting, so it fails. */
    public MobileRTCSDKError allowHostTransfer(boolean allow) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }
}
