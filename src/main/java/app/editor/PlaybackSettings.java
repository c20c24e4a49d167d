/*
 * Serializable pair of boolean switches, openTimeStamp and openSpeaker, each false until its
 * setter is called; nothing here acts on them.
 */
package app.editor;

import java.io.Serializable;

public class PlaybackSettings implements Serializable{
    private boolean openTimeStamp;
    private boolean openSpeaker;

    public boolean isOpenSpeaker() {
        return openSpeaker;
    }

    public boolean isOpenTimeStamp() {
        return openTimeStamp;
    }

    public void setOpenSpeaker(boolean openSpeaker) {
        this.openSpeaker = openSpeaker;
    }

    public void setOpenTimeStamp(boolean openTimeStamp) {
        this.openTimeStamp = openTimeStamp;
    }
}
