/*
 * Wraps either a ChatBean or an InsightBean in one list item, tagged by a type string that the two
 * factories set to "chat" or "insight".
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.io.Serializable;

public class ChatItem implements Serializable {
    private String type;
    private ChatBean chatBean;
    private InsightBean insightBean;

    public ChatBean getChatBean() {
        return chatBean;
    }

    public InsightBean getInsightBean() {
        return insightBean;
    }

    /**
     * Leaves insightBean null, so check isChat before reading a bean.
     */
    public static ChatItem createChat(ChatBean chatBean) {
        ChatItem chatItem = new ChatItem();
        chatItem.type = "chat";
        chatItem.chatBean = chatBean;
        return chatItem;
    }

    public static ChatItem createInsight(InsightBean insightBean) {
        ChatItem chatItem = new ChatItem();
        chatItem.type = "insight";
        chatItem.insightBean = insightBean;
        return chatItem;
    }

    public String getType() {
        return type;
    }

    /**
     * An item from the implicit public constructor has a null type, so both checks return false.
     */
    public boolean isChat() {
        return "chat".equals(type);
    }

    public boolean isInsight() {
        return "insight".equals(type);
    }
}
