package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;

/**
 * A suggested question as saved in a chat record (a JSON array of these).
 */
public class QuestionItem implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
