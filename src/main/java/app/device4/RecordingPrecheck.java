/*
 * Checks a device file against the setting, busy flag, session, protocol and file attributes,
 * returning the first failing reason code, or null when every check passes.
 */
package app.device4;

import app.connection.SessionStatus;
import app.connection.TransferSession;
import transfer.session.FileRecord;

final class RecordingPrecheck {
    static String precheckReason(boolean setting, boolean busy, TransferSession current, TransferSession recheck,
                                 FileRecord file, String importedId) {
        if (!setting) return "setting_disabled";
        if (busy) return "device_busy";
        // Both sessions must exist and share an id, and the recheck must be READY, so a session
        // replaced between the two reads is rejected.
        if (current == null || recheck == null || !current.getSessionId().equals(recheck.getSessionId())
                || recheck.getStatus() != SessionStatus.READY) return "session_changed";
        // A null file is caught here, before the later checks read its fields.
        if (!"v2".equalsIgnoreCase(current.getProtocolVersion()) || !"v2".equalsIgnoreCase(recheck.getProtocolVersion())
                || file == null || !"v2".equalsIgnoreCase(file.getProtocolVersion()))
            return "not_v2";
        // An empty device id never matches.
        if (file.getDeviceId().isEmpty() || !file.getDeviceId().equals(recheck.getDeviceId()) || !file.getDeviceId().equals(current.getDeviceId()))
            return "device_mismatch";
        // A null or blank importedId counts as not imported.
        if (importedId == null || importedId.trim().isEmpty()) return "not_imported";
        if (file.getFileType() != 1) return "not_recording_audio";
        if (file.getFileId().trim().isEmpty()) return "missing_file_id";
        if (!file.hasKnownFlags()) return "flags_unknown";
        // Flags are read only after hasKnownFlags; bit 0x10 set rejects the file as
        // delete-protected.
        if ((file.getFlags() & 0x10L) != 0) return "delete_protected";
        return null;
    }
}
