/*
 * Holds a start and an end chunk index for a lost span of chunks, as plain Serializable data whose
 * toString prints both. Both default to 0 until set, and nothing enforces that start is at most
 * end.
 */
package com.elsavia.tjapp.entity.base;

import java.io.Serializable;

/**
 * transfer lose chunk info.
 *
 */
public class SequenceLoseChunk implements Serializable {
    private int loseStartChunk;

    public int getLoseStartChunk() {
        return loseStartChunk;
    }

    public void setLoseStartChunk(int loseStartChunk) {
        this.loseStartChunk = loseStartChunk;
    }

    private int loseEndChunk;

    public int getLoseEndChunk() {
        return loseEndChunk;
    }

    public void setLoseEndChunk(int loseEndChunk) {
        this.loseEndChunk = loseEndChunk;
    }

    @Override
    public String toString() {
        return "SequenceLoseChunk{" +
                "loseStartChunk=" + loseStartChunk +
                ", loseEndChunk=" + loseEndChunk +
                '}';
    }
}
