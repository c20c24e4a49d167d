package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;

/**
 * One question and its AI answer in the chat list. The answer also carries the placeholders
 * "CHATLOAGING", "CHAT_BUILDING" and "CHATSTATUS" while the answer is pending. Saved chat records
 * hold this object as JSON.
 */
public class ChatMessage implements Serializable {
    private String question;
    private String answer;
    private long createTime;
    private boolean end;
    private boolean like;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
