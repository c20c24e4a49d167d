// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): ChatClient.
// The customer-service chat is not available here: nobody is ever logged in, login answers
// onError, and logout succeeds.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static ChatClient instance;
    private final ChatManager chatManager = new ChatManager();

    private ChatClient() {
    }

    public static synchronized ChatClient getInstance() {
        if (instance == null) {
            instance = new ChatClient();
        }
        return instance;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public String getCurrentUserName() {
        return null;
    }

    public void login(String userName, String password, Callback callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE, "customer service chat is not available");
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
