package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;
import java.util.List;

/**
 * A recording's saved AI chat session as the server returns it: the chat id, whether a generation
 * task is still running (existCmd), and the records (insights, Q and A, suggested questions).
 */
public class ChatHistory implements Serializable {
    private String chatId;
    private boolean existCmd;
    private List<ChatMessage2> historyList;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isExistCmd() {
        return existCmd;
    }

    public void setExistCmd(boolean existCmd) {
        this.existCmd = existCmd;
    }

    public List<ChatMessage2> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<ChatMessage2> historyList) {
        this.historyList = historyList;
    }
}
