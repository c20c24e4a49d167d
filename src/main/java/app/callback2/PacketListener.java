package app.callback2;

import java.util.List;

/**
 * Receives decoded audio: the bytes, their length and the indexes of the chunks they carry.
 */
public interface PacketListener {

    void onPacket(byte[] data, int len, List<Integer> chunkIndexes);
}
