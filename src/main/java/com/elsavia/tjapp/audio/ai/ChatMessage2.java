/*
 * Serializable holder for one chat entry: its id, text, type tag, creation time and list of
 * RefItem references. The three is* methods compare the type tag with the TYPE_ constants, so an
 * entry matches at most one of them, and a null or unknown type matches none. The setters replace
 * fields directly and do no checking.
 */
package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;
import java.util.List;

public class ChatMessage2 implements Serializable {
    public static final String TYPE_QUESTION = "QUESTION";
    public static final String TYPE_QA = "QA";
    public static final String TYPE_INSIGHT = "INSIGHT";

    private String chatId;
    private String content;
    private String type;
    private long createTime;
    private List<RefItem> refs;

    public String getChatId() {
        return chatId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<RefItem> getRefs() {
        return refs;
    }

    public String getType() {
        return type;
    }

    /**
     * Calling equals on the constant rather than on type makes these checks return false instead
     * of throwing when type is null.
     */
    public boolean isInsight() {
        return TYPE_INSIGHT.equals(type);
    }

    public boolean isQA() {
        return TYPE_QA.equals(type);
    }

    public boolean isQuestion() {
        return TYPE_QUESTION.equals(type);
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getRefs.
     */
    public void setRefs(List<RefItem> refs) {
        this.refs = refs;
    }

    public void setType(String type) {
        this.type = type;
    }
}
