package com.elsavia.cloudmeetingsdk.transcribe;

import android.content.Context;

import com.belrozo.videobox.confapp.SDKAudioRecognitionClientSink;
import com.elsavia.cloudmeetingsdk.socket.MeetingConnection;
import com.elsavia.cloudmeetingsdk.utils.RecordDataManager;

/**
 * Transcription of this user's voice: while started, the meeting's audio of the set user is
 * passed on to the meeting socket, whose server answers with the recognised text.
 */
public class TranscribeSession implements SDKAudioRecognitionClientSink.SDKAudioRecognitionClientSinkListener {

    private final MeetingConnection connection;
    private final RecordDataManager recordDataManager;
    private long userId;
    private boolean running;

    public TranscribeSession(Context context, RecordDataManager recordDataManager) {
        this.connection = MeetingConnection.getInstance(context);
        this.recordDataManager = recordDataManager;
    }

    /** The meeting user whose audio is transcribed. */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        SDKAudioRecognitionClientSink.getInstance().addListener(this);
    }

    public void stop() {
        running = false;
        SDKAudioRecognitionClientSink.getInstance().removeListener(this);
    }

    @Override
    public void onMediaDataNotification(long userId, long bufSize, byte[] buf, long taskId) {
        if (!running || userId != this.userId || buf == null) {
            return;
        }
        connection.sendAudio(buf, (int) Math.min(bufSize, buf.length));
    }
}
