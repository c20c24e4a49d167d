/*
 * Static checks that pick the device file for a recording identity and decide whether a transfer
 * session belongs to the account's device. Invalid or conflicting input throws rather than
 * returning a guess.
 */
package app.device4;

import app.connection.SessionStatus;
import app.connection.TransferSession;
import app.sync2.TimeTextUtil;
import transfer.session.FileRecord;
import transfer.session.TransferController;

import java.util.List;

/** Identity checks for device files and sessions. */
public final class DeviceFileMatcher {

    /**
     * True only for type 16.
     */
    public static boolean isSixteen(int deviceType) {
        return deviceType == Integer.parseInt("16");
    }

    public static boolean isWifiActive(TransferController.State state) {
        return state == TransferController.State.WIFI_ACTIVE;
    }

    /** Returns the file whose path matches the identity, or null if none matches. */
    public static FileRecord findMatchingFile(
            String fileIdentity,
            List<FileRecord> files
    ) {
        // A blank identity or missing list throws, unlike an absent file, which returns null.
        if (isBlank(fileIdentity) || files == null) {
            throw new IllegalArgumentException("device file identity unavailable");
        }
        // Both the identity and each file path pass through TimeTextUtil.stripExtension before the
        // exact comparison.
        String target = TimeTextUtil.stripExtension(fileIdentity);
        FileRecord match = null;
        for (FileRecord file : files) {
            if (file == null || !target.equals(TimeTextUtil.stripExtension(file.getPath()))) {
                continue;
            }
            // Several records may share the stripped path only if they also share a name;
            // otherwise the choice is ambiguous and throws. With equal names the last record wins.
            if (match != null && !match.getName().equals(file.getName())) {
                throw new IllegalArgumentException("ambiguous device file identity");
            }
            match = file;
        }
        return match;
    }

    /**
     * Requires device type 16, a ready "v2" session, and matching device identifiers
     * from both sources.
     */
    public static boolean isMatchingDevice(
            int deviceType,
            String accountDeviceId,
            String accountIdentity,
            String sessionDeviceId,
            TransferSession session
    ) {
        // The account device id must equal the separately supplied session id, while the account
        // identity must equal the session's own device id; the protocol check ignores case.
        return isSixteen(deviceType)
                && !isBlank(accountIdentity)
                && !isBlank(accountDeviceId)
                && accountDeviceId.equals(sessionDeviceId)
                && session != null
                && session.getStatus() == SessionStatus.READY
                && "v2".equalsIgnoreCase(session.getProtocolVersion())
                && !isBlank(session.getDeviceId())
                && accountIdentity.equals(session.getDeviceId());
    }

    /**
     * Whitespace-only text counts as blank here, unlike in DeviceFileCache.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
