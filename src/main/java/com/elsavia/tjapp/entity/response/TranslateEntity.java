/*
 * Wraps a single DataWrap value in the sentence field, with a plain getter and setter. The value
 * is null until set.
 */
package com.elsavia.tjapp.entity.response;

public class TranslateEntity extends BaseEntity {

    private DataWrap sentence;

    public DataWrap getSentence() {
        return sentence;
    }

    public void setSentence(DataWrap sentence) {
        this.sentence = sentence;
    }

}
