package com.elsavia.tjapp.bl.lone.recorder;

import com.elsavia.tjapp.utils.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the meeting's voice (PCM blocks as the engine delivers them) into a file. Blocks that
 * arrive while paused are dropped; destroy closes the file.
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    private final File file;
    private FileOutputStream out;
    private boolean paused = true;

    public VoiceRecorder(File file) {
        this.file = file;
    }

    /** Appends one block unless paused. */
    public synchronized void writeAudioData(byte[] data) {
        if (paused || data == null) {
            return;
        }
        try {
            if (out == null) {
                out = new FileOutputStream(file, true);
            }
            out.write(data);
        } catch (IOException e) {
            LogUtils.e(TAG, "writeAudioData failed: " + e.getMessage());
        }
    }

    public synchronized void resume() {
        paused = false;
    }

    public synchronized void pause() {
        paused = true;
    }

    /** Stops recording and closes the file. */
    public synchronized void destroy() {
        paused = true;
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                LogUtils.e(TAG, "close failed: " + e.getMessage());
            }
            out = null;
        }
    }
}
