/*
 * One missing chunk range, given by its start and end chunk numbers, with a readable toString. No
 * serialVersionUID is declared, so Java derives one from the class shape, and changing the fields
 * changes it.
 */
package com.elsavia.tjapp.greendao.data;

import java.io.Serializable;

/**
 * 缺失的分片段落
 */
public class SequenceLoseChunk implements Serializable {

    /**
     * 缺失段落起始段
     */
    private int loseStartChunk;

    /**
     * 缺失段落结束段
     */
    private int loseEndChunk;

    public int getLoseEndChunk() {
        return loseEndChunk;
    }

    public int getLoseStartChunk() {
        return loseStartChunk;
    }

    public void setLoseEndChunk(int loseEndChunk) {
        this.loseEndChunk = loseEndChunk;
    }

    public void setLoseStartChunk(int loseStartChunk) {
        this.loseStartChunk = loseStartChunk;
    }

    @Override
    public String toString() {
        return "SequenceLoseChunk{" +
                "loseStartChunk=" + loseStartChunk +
                ", loseEndChunk=" + loseEndChunk +
                '}';
    }
}
