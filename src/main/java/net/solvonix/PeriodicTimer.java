/*
 * Calls a listener's onTick from a java.util.Timer background thread, first 100 ms after
 * construction and then every period milliseconds, until cancel stops both the task and the timer
 * thread.
 */
package net.solvonix;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimer {
    private Timer timer;
    private TimerTask task;
    private Boolean skipNext = false;

    public PeriodicTimer(final TickListener listener, int period) {
        timer = new Timer();
        // Set before scheduling, so the first run already takes the onTick branch.
        skipNext = true;
        task = new TimerTask() {
            @Override
            public void run() {
                if (skipNext) {
                    listener.onTick();
                } else {
                    skipNext = true;
                }
            }
        };
        timer.schedule(task, 100, period);
    }


    public interface TickListener {
        public void onTick();
    }

    /**
     * Cancelling the timer as well ends its background thread.
     */
    public void cancel() {
        task.cancel();
        timer.cancel();
    }
}
