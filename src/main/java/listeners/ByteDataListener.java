/*
 * Callback that receives a byte array, an offset and a list of frame offsets.
 */
package listeners;

import java.util.List;

public interface ByteDataListener {
    void onBytes(byte[] data, int offset, List<Integer> frameOffsetList);
}
