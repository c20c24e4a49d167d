/*
 * Serializable, read-only result holding version and transcriptResult strings; neither has a
 * setter, so both default to null.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class ResponseTransferResultEntity implements Serializable {

    private String version;

    private String transcriptResult;

    public String getVersion() {
        return version;
    }

    public String getTranscriptResult() {
        return transcriptResult;
    }
}
