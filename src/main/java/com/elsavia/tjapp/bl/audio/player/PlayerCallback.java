package com.elsavia.tjapp.bl.audio.player;

/**
 * What AudioPlayer2 tells its owner: decoded data (when a player hands it on), the position in
 * 20 ms frames, a stop and the end of the file.
 */
public interface PlayerCallback {
    void onDataReceived(int type, byte[] data, int len);

    void onPlayProgress(int frames);

    void onPlaybackStopped();

    void onEnd();
}
