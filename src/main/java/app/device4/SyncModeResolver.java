/*
 * Maps session and recording states to a SyncMode by fixed precedence: an unpaused session gives
 * WIFI, an owned or active recording gives RECORDING, SYNC needs both capability flags, and
 * otherwise the result is NONE or UNKNOWN.
 */
package app.device4;

import com.ralvafen.hardware.v2.recording.RecordingState;

import transfer.session.SessionState;

public final class SyncModeResolver {
    public static SyncMode resolve(SessionState session, RecordingState recording, boolean sharedOwner) {
        // Both flags are passed as false, so this never returns SYNC.
        return resolveWithFlags(session, recording, sharedOwner, false, false);
    }

    public static SyncMode resolveWithFlags(SessionState session, RecordingState recording, boolean sharedOwner,
                                            boolean secondRecordingSupported,
                                            boolean canStartSyncRecording) {
        if (session != null && !session.isPaused()) return SyncMode.WIFI;
        // sharedOwner alone is enough for RECORDING, whatever the recording state.
        if (sharedOwner || recording == RecordingState.RECORDING
                || recording == RecordingState.PAUSED || recording == RecordingState.STOPPING) {
            return SyncMode.RECORDING;
        }
        if (canStartSyncRecording && secondRecordingSupported) return SyncMode.SYNC;
        // A null or UNKNOWN recording state gives UNKNOWN rather than NONE.
        return recording != null && recording != RecordingState.UNKNOWN ? SyncMode.NONE : SyncMode.UNKNOWN;
    }

    public static SyncMode resolveForOperation(SessionState session, RecordingState recording,
                                               RecordingState audioState, boolean capabilityOk,
                                               boolean sharedOwner, boolean secondRecordingSupported,
                                               boolean canStartSyncRecording) {
        SyncMode mode = resolve(session, recording, sharedOwner);
        // Only NONE falls through, so a null recording returns UNKNOWN without audioState being
        // consulted.
        if (mode != SyncMode.NONE) return mode;
        if (capabilityOk) {
            // With capabilityOk, audioState gets the same check; the SYNC flags are applied once,
            // at the end.
            mode = resolve(session, audioState, sharedOwner);
            if (mode != SyncMode.NONE) return mode;
        }
        return canStartSyncRecording && secondRecordingSupported ? SyncMode.SYNC : SyncMode.NONE;
    }

    public enum SyncMode { NONE, WIFI, RECORDING, SYNC, UNKNOWN }
}
