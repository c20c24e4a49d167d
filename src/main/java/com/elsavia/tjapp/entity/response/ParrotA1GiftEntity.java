/*
 * Response entity carrying a single transcript duration as a long, with its getter and setter.
 */
package com.elsavia.tjapp.entity.response;

public class ParrotA1GiftEntity extends BaseEntity {

    private long transcriptDuration;

    public long getTranscriptDuration() {
        return transcriptDuration;
    }

    public void setTranscriptDuration(long transcriptDuration) {
        this.transcriptDuration = transcriptDuration;
    }
}
