/*
 * Holds two links for one audio, the plain link and the denoised one, both null until set.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class AudioLinkBean implements Serializable {
    private String audioOutLink;
    private String denoiseAudioOutLink;

    public String getAudioOutLink() {
        return audioOutLink;
    }

    public String getDenoiseAudioOutLink() {
        return denoiseAudioOutLink;
    }

    public void setAudioOutLink(String audioOutLink) {
        this.audioOutLink = audioOutLink;
    }

    public void setDenoiseAudioOutLink(String denoiseAudioOutLink) {
        this.denoiseAudioOutLink = denoiseAudioOutLink;
    }
}
