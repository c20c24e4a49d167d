/*
 * Derives display state from a visibility flag, a status string and a URL: only visible items with
 * status processing, or status completed with a non-empty URL, count as active.
 */
package app.home.adapter;

final class StateHelper {
    static boolean isActive(boolean visible, String status, String url) {
        if (!visible) {
            return false;
        }
        if ("processing".equals(status)) {
            return true;
        }
        return "completed".equals(status) && !isBlank(url);
    }

    /**
     * Follows the same rules as isActive but returns separate flags; for example visible and
     * completed with a URL gives visible and completed true, processing false, and highlight
     * passed through. Every inactive case returns all-false flags, so highlight is dropped.
     */
    static StateFlags stateFor(boolean visible, String status, String url, boolean highlight) {
        if (!visible) {
            return StateFlags.empty();
        }
        if ("processing".equals(status)) {
            return new StateFlags(true, true, false, highlight);
        }
        if ("completed".equals(status) && !isBlank(url)) {
            return new StateFlags(true, false, true, highlight);
        }
        return StateFlags.empty();
    }

    private static boolean isBlank(String value) {
        return value == null || value.length() == 0;
    }

    static final class StateFlags {
        final boolean completed;
        final boolean highlighted;
        final boolean processing;
        final boolean visible;

        static StateFlags empty() {
            return new StateFlags(false, false, false, false);
        }

        private StateFlags(boolean visible, boolean processing, boolean completed, boolean highlighted) {
            this.visible = visible;
            this.processing = processing;
            this.completed = completed;
            this.highlighted = highlighted;
        }
    }
}
