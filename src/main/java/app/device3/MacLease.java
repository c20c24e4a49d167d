/*
 * Tracks one session's five-minute lease during which a single MAC address at a time can be held,
 * and remembers every MAC already confirmed so it cannot be held again. tryAcquire normalizes the
 * MAC and takes it only when nothing is held, the lease has not expired and the MAC is not
 * blocked. confirm and release need the matching session id and a held MAC. Both clear the held
 * MAC, and confirm also adds it to the blocked set.
 */
package app.device3;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class MacLease {
    /**
     * Lease length is 5 * 60 * 1000 = 300000 ms, counted from the nowMs passed to the constructor.
     */
    private static final long LEASE_MS = 5 * 60 * 1000L;

    private final long sessionId;
    private final String name;
    private final long expiresAt;
    private final Set<String> blockedMacs = new HashSet<>();
    private String currentMac;

    public MacLease(long sessionId, String name, long nowMs) {
        this.sessionId = sessionId;
        this.name = name;
        this.expiresAt = nowMs + LEASE_MS;
    }

    /**
     * Removes every colon and dash, trims the ends, and requires exactly 12 hex digits, so
     * "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF" while null, 11 digits or "gg" all give null.
     */
    public static String normalizeMac(String mac) {
        if (mac == null) {
            return null;
        }
        String normalized = mac.replace(":", "").replace("-", "").trim();
        if (normalized.length() != 12) {
            return null;
        }
        for (int i = 0; i < normalized.length(); i++) {
            if (Character.digit(normalized.charAt(i), 16) < 0) {
                return null;
            }
        }
        // Locale.US keeps upper-casing independent of the device locale, so the same MAC always
        // maps to the same key in blockedMacs.
        return normalized.toUpperCase(Locale.US);
    }

    public boolean tryAcquire(String mac, long nowMs) {
        String normalized = normalizeMac(mac);
        // The expiry check applies only to acquiring; confirm and release below work after expiry
        // as long as a MAC is held.
        if (normalized == null || currentMac != null || isExpired(nowMs)
                || blockedMacs.contains(normalized)) {
            return false;
        }
        currentMac = normalized;
        return true;
    }

    public boolean confirm(long currentSessionId) {
        if (currentSessionId != sessionId || currentMac == null) {
            return false;
        }
        // Blocking happens only on confirm; a released MAC can be acquired again.
        blockedMacs.add(currentMac);
        currentMac = null;
        return true;
    }

    public boolean release(long currentSessionId) {
        if (currentSessionId != sessionId || currentMac == null) {
            return false;
        }
        currentMac = null;
        return true;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpired(long nowMs) {
        return nowMs >= expiresAt;
    }
}
