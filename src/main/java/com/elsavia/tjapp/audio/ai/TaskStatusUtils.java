/*
 * A status counts as terminal only when, after trimming and ignoring case, it is "completed" or
 * "failed"; null or blank is never terminal.
 */
package com.elsavia.tjapp.audio.ai;

final class TaskStatusUtils {
    static boolean isTerminalStatus(String status) {
        if (status == null || status.trim().isEmpty()) {
            return false;
        }
        final String normalized = status.trim();
        return "completed".equalsIgnoreCase(normalized) || "failed".equalsIgnoreCase(normalized);
    }
}
