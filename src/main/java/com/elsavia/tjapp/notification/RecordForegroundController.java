/*
 * Starts RecordForegroundService in foreground mode for a hardware recording session and tracks
 * that session in the static, package-shared sessionSlot. start creates a random session id,
 * stores a SessionToken for it and sends the start intent. onStateChanged and stop then update or
 * clear the slot using the version key that start received. The static helpers let other package
 * code tag intents with the current session id, check an incoming intent against it, and end the
 * session by clearing the slot and running the stored stop callback.
 */
package com.elsavia.tjapp.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.common.ValueHolder;
import log.AppLogger;
import app.recording.control.RecordingControl;

import java.util.UUID;

public final class RecordForegroundController implements RecordingControl {
    static final ValueHolder<SessionToken> sessionSlot = new ValueHolder<>();
    private final Context appContext;
    private final Runnable stopCallback;
    private String sessionId;
    /**
     * Version key returned by sessionSlot.updateValue in start; it is 0 until start has run.
     */
    private long sessionKey;

    public RecordForegroundController(Context context, Runnable stopCallback) {
        appContext = context.getApplicationContext();
        this.stopCallback = stopCallback;
    }

    public static boolean matchesSession(Intent intent) {
        // Intents without a session extra are accepted. Tagged ones match only while a token with
        // the same id is stored, so with the slot empty every tagged intent fails.
        if (intent == null || !intent.hasExtra("v2_foreground_session")) return true;
        SessionToken currentSession = sessionSlot.getValue();
        return currentSession != null
                && currentSession.id.equals(intent.getStringExtra("v2_foreground_session"));
    }

    static void finishSession() {
        SessionToken finishedSession = sessionSlot.getValue();
        if (finishedSession == null) return;
        // The token is read before the slot is cleared, so onStop still runs from the captured
        // token.
        sessionSlot.clearValueIfVersion(sessionSlot.getVersion());
        finishedSession.onStop.run();
    }

    static void attachSession(Intent intent) {
        SessionToken currentSession = sessionSlot.getValue();
        if (currentSession == null) return;
        intent.putExtra("v2_foreground_session", currentSession.id);
        // The data URI carries the session id because Intent.filterEquals compares data but not
        // extras; this keeps intents of different sessions distinct.
        intent.setData(Uri.parse("app://v2-record/" + currentSession.id));
    }

    @Override
    public void onStateChanged(boolean paused, int elapsedSeconds) {
        // Replaces the stored token with the new pause state and elapsed time, passing the key
        // from start rather than a fresh version.
        sessionSlot.setValueIfVersion(sessionKey,
                new SessionToken(sessionId, paused, elapsedSeconds, stopCallback));
    }

    @Override
    public boolean start() {
        // Each start gets a new UUID, so intents tagged for an older session no longer match.
        sessionId = UUID.randomUUID().toString();
        sessionKey = sessionSlot.updateValue(new SessionToken(sessionId, false, 0, stopCallback));

        Intent intent = new Intent(appContext, RecordForegroundService.class);
        intent.setAction("ACTION_START_RECORDING_SERVICE");
        intent.putExtra("v2_foreground_mode", true);
        intent.putExtra("v2_foreground_session", sessionId);
        intent.putExtra("isHardwareRecording", true);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(intent);
            } else {
                appContext.startService(intent);
            }
            return true;
        } catch (RuntimeException e) {
            // A rejected start clears the slot at the key from start, logs the error and reports
            // false instead of throwing.
            sessionSlot.clearValueIfVersion(sessionKey);
            AppLogger.error("V2RecordForeground", "start rejected", e);
            return false;
        }
    }

    @Override
    public void stop() {
        sessionSlot.clearValueIfVersion(sessionKey);
    }

    static final class SessionToken {
        final String id;
        final boolean paused;
        final int elapsedSeconds;
        final Runnable onStop;

        SessionToken(String id, boolean paused, int elapsedSeconds, Runnable onStop) {
            this.id = id;
            this.paused = paused;
            // Negative elapsed times are stored as 0; for example, -3 becomes 0.
            this.elapsedSeconds = Math.max(0, elapsedSeconds);
            this.onStop = onStop;
        }
    }
}
