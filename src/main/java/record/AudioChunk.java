/*
 * Serializable holder for one chunk: two byte arrays and a long time. Setters store the given
 * array references and getters return them, so callers share the same arrays.
 */
package record;

import java.io.Serializable;

public class AudioChunk implements Serializable {
    private byte[] speexData;
    private byte[] pcmData;
    private long time;

    public byte[] getPcmData() {
        return pcmData;
    }

    public byte[] getSpeexData() {
        return this.speexData;
    }

    public long getTime() {
        return this.time;
    }

    public void setPcmData(byte[] pcmData) {
        this.pcmData = pcmData;
    }

    public void setSpeexData(byte[] speexData) {
        this.speexData = speexData;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
