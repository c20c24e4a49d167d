package com.elsavia.tjapp.audio.ai;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of suggested questions under the chat. items keeps the list as received (GuessQuestion
 * from the server, QuestionItem from a saved record); questions holds the texts shown. When no
 * texts were set, they are taken from the items that have text.
 */
public class SuggestedQuestions {
    private List<?> items;
    private List<String> questions;

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public List<String> getQuestions() {
        if (questions == null && items != null) {
            List<String> texts = new ArrayList<>();
            for (Object item : items) {
                String text = null;
                if (item instanceof GuessQuestion) {
                    text = ((GuessQuestion) item).getText();
                } else if (item instanceof QuestionItem) {
                    text = ((QuestionItem) item).getText();
                }
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
            return texts;
        }
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }
}
