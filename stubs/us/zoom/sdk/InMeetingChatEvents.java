// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// Where the engine reports the meeting's chat messages. The engine carries no chat here: no
// message arrives.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class InMeetingChatEvents {

    public interface ChatMessageListener {
        /** A chat message; true when the listener handled it. */
        boolean onChatMessageReceived(String msgID, long senderID, String senderName, long time, String revisedMsgId,
                String content, long receiverID);
    }

    private final List<ChatMessageListener> mListeners = new ArrayList<>();

    public void addListener(ChatMessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ChatMessageListener listener) {
        mListeners.remove(listener);
    }
}
