/*
 * Decides whether an upgrade should be offered and records package ids, keeping the most recent
 * newly seen id as the version.
 */
package app.recorder.ota;

import java.util.HashSet;
import java.util.Set;

final class UpdateRequestTracker {
    private final Set<String> seenPackages = new HashSet<>();
    private String version;

    static boolean needsUpgrade(boolean upgradeAvailable, String currentVersion, String targetVersion,
                                boolean updateAttemptExists) {
        currentVersion = FirmwareUpdate.normalizeVersion(currentVersion);
        targetVersion = FirmwareUpdate.normalizeVersion(targetVersion);
        // Needs an available upgrade, no existing attempt, and two non-null normalized versions
        // that differ.
        return upgradeAvailable && !updateAttemptExists
                && currentVersion != null && targetVersion != null && !currentVersion.equals(targetVersion);
    }

    boolean recordPackage(String packageId) {
        // Returns false for blank or already-seen ids and leaves the version unchanged; ids are
        // stored untrimmed, so " a" and "a" count as different.
        if (packageId == null || packageId.trim().isEmpty() || !seenPackages.add(packageId)) {
            return false;
        }
        version = packageId;
        return true;
    }

    String getVersion() {
        return version;
    }
}
