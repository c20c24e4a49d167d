/*
 * Callback receiving a byte array slice plus two integers and a flag.
 */
package blestate;

public interface AudioDataListener {
    void onAudioChunk(byte[] data, int start, int end, int val1, boolean bval, int val2);
}
