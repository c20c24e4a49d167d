/*
 * Serializable holder pairing an audio id with an openTranslate string and an integer transLang,
 * set and read only through plain getters and setters; a new instance has null strings and
 * transLang 0.
 */
package app.editor;

import java.io.Serializable;

public class AudioTranslateInfo implements Serializable {

    private String audioId;
    private String openTranslate;
    private int transLang;

    public String getAudioId() {
        return audioId;
    }

    public String getOpenTranslate() {
        return openTranslate;
    }

    public int getTransLang() {
        return transLang;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setOpenTranslate(String openTranslate) {
        this.openTranslate = openTranslate;
    }

    public void setTransLang(int transLang) {
        this.transLang = transLang;
    }
}
