/*
 * Defers a Runnable through a LaunchGate while the StateReader reports enabled, and runs it at
 * once otherwise. Only the latest action is kept: each schedule call replaces it, and no second
 * flush is posted while the gate still reports a post pending. cancel or a disabled schedule
 * clears the pending action, so a flush posted earlier does nothing.
 */
package ui.swipe;

import java.util.Objects;

public final class PendingAction {
    private final StateReader stateReader;
    private final LaunchGate launchGate;

    private boolean scheduled;
    private Runnable pendingAction;

    public PendingAction(StateReader stateReader, LaunchGate launchGate) {
        this.stateReader = Objects.requireNonNull(stateReader, "visitorStateReader");
        this.launchGate = Objects.requireNonNull(launchGate, "privacyGrantLauncher");
    }

    private void reset() {
        scheduled = false;
        pendingAction = null;
    }

    /**
     * State is cleared before the action runs, so an action that calls schedule again starts a
     * fresh post instead of being dropped.
     */
    private void flush() {
        if (!scheduled) {
            return;
        }

        Runnable action = pendingAction;
        if (action == null) {
            return;
        }

        reset();
        action.run();
    }

    public void cancel() {
        reset();
    }

    public void schedule(Runnable action) {
        Objects.requireNonNull(action, "action");
        // Disabled: any pending action is discarded before running this one directly.
        if (!stateReader.isEnabled()) {
            reset();
            action.run();
            return;
        }

        pendingAction = action;
        if (scheduled && launchGate.isScheduled()) {
            return;
        }

        scheduled = true;
        launchGate.post(this::flush);
    }

    public interface StateReader {
        boolean isEnabled();
    }

    public interface LaunchGate {
        void post(Runnable action);

        boolean isScheduled();
    }
}
