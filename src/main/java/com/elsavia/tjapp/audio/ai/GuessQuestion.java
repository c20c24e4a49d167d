package com.elsavia.tjapp.audio.ai;

import java.io.Serializable;

/**
 * A question the server suggests for a recording.
 */
public class GuessQuestion implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
