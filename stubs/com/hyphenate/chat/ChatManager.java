// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): ChatManager.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class ChatManager {
    private final Map<String, Conversation> conversations = new HashMap<>();

    public synchronized Conversation getConversation(String id) {
        Conversation c = conversations.get(id);
        if (c == null) {
            c = new Conversation(id);
            conversations.put(id, c);
        }
        return c;
    }
}
