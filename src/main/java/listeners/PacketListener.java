/*
 * Callback that receives packet bytes, a length, a list of lengths and an int pack.
 */
package listeners;

import java.util.List;

public interface PacketListener {
    void onPacket(byte[] data, int pklen, List<Integer> pklenPackList, int pack);
}
