package com.elsavia.tjapp.bl.transfer.view;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.utils.system.FileUtils3;

/**
 * Keeps a copy of the ordered recording under the server's audio id, where the result screens
 * look for the order's audio.
 */
class AudioIdTask implements Runnable {
    private final String audioPath;
    private final String audioId;

    AudioIdTask(TransferTxtActivity activity, String audioId) {
        this.audioPath = activity.audioPath;
        this.audioId = audioId;
    }

    @Override
    public void run() {
        FileUtils3.copyFile(audioPath, AppConfig.getTransAudioPath() + audioId + AppConfig.wavExtension);
    }
}
