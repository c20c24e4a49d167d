package app.callback2;

import com.elsavia.tjapp.ble.entity.ResponseBean;

import java.util.List;

/**
 * The pen link as the lost-chunk workers see it: decoded audio with its lost chunk list, file
 * packets, responses to hand on, and string requests answered through a ResponseCallback.
 */
public interface BleTransport {

    void sendData(byte[] data, int length, List<Integer> lostChunks, int totalChunkNum);

    void sendPacket(byte[] data, int length, int optNum, int seq, boolean fileEnd, int sampleRate);

    void deliverResponse(ResponseBean responseBean);

    void request(String msg, ResponseCallback responseCallback);
}
