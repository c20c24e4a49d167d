/*
 * Holds one question, its answer and two boolean flags as a Serializable value with plain
 * accessors and no validation, so either string may be null.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import java.io.Serializable;

public class ChatBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes streams written with the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = -656755468045909181L;
    private String question;
    private String answer;
    private boolean streaming;
    private boolean favored;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isFavored() {
        return favored;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setStreaming(boolean stream) {
        this.streaming = stream;
    }
}
