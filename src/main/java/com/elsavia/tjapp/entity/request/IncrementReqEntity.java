/*
 * Carries an audio id with a text version, patch text, a text MD5, a trans version and a file
 * source, all filled in through plain setters.
 */
package com.elsavia.tjapp.entity.request;

import java.io.Serializable;

public class IncrementReqEntity implements Serializable {
    private String audioId;
    /**
     * Primitive long, so it is 0 until setTextVersion is called, whereas the boxed transVersion
     * stays null until set.
     */
    private long textVersion;
    /**
     * Stored exactly as given; this class does not check it against textMD5.
     */
    private String patchesText;
    private String textMD5; //文本的MD5
    private Long transVersion;
    private String fileSource;

    public String getAudioId() {
        return audioId;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getPatchesText() {
        return patchesText;
    }

    public String getTextMD5() {
        return textMD5;
    }

    public long getTextVersion() {
        return textVersion;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public void setPatchesText(String patchesText) {
        this.patchesText = patchesText;
    }

    public void setTextMD5(String textMD5) {
        this.textMD5 = textMD5;
    }

    public void setTextVersion(long textVersion) {
        this.textVersion = textVersion;
    }

    public void setTransVersion(Long transVersion) {
        this.transVersion = transVersion;
    }
}
