/*
 * Callback delivering a byte array with a position, an integer list and another integer.
 */
package blestate;

import java.util.List;

public interface AudioFrameListener {
    void onAudioFrame(byte[] data, int pos, List<Integer> arr, int alt);
}
