// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): Conversation.
package com.hyphenate.chat;

public class Conversation {
    private final String conversationId;
    private OfficialAccount officialAccount;

    public Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    /** Null until the service's official account is known, which here it never is. */
    public OfficialAccount officialAccount() {
        return officialAccount;
    }
}
