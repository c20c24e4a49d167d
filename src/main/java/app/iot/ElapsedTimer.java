/*
 * Counts elapsed seconds on a java.util.Timer and pushes each second's count, formatted as
 * HH:MM:SS, to a single listener. start creates the timer if needed and schedules a one-second
 * task that begins at once. scheduleTicks reuses the existing timer, so start must run first.
 * setElapsed and setPaused change the count and the pause state from any thread. cancelTask stops
 * only the task, while release also stops the timer thread.
 */
package app.iot;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ElapsedTimer {
    private TickListener listener;
    private Timer timer = null;
    private long elapsedSeconds = 0;
    private TimerTask tickTask = null;
    private volatile boolean paused = false;

    public interface TickListener {
        void onTick(String formatted, long seconds);
    }

    private String formatTime(long totalSeconds) {
        // For 3725 seconds this gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds, so
        // "01:02:05"; hours past 99 simply print more digits.
        long hours = totalSeconds / 3600;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf((totalSeconds % 3600) / 60), Long.valueOf(totalSeconds % 60));
    }

    public void release() {
        TimerTask timerTask = this.tickTask;
        if (timerTask != null && !timerTask.cancel()) {
            this.tickTask.cancel();
            this.tickTask = null;
        }
        Timer timer = this.timer;
        if (timer != null) {
            // Cancelling the Timer discards its scheduled tasks and ends its thread; nulling the
            // field lets a later start create a fresh one.
            timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Synchronized with the counting block in tick, so a new value is not overwritten by an
     * increment already in progress.
     */
    public synchronized void setElapsed(long seconds) {
        this.elapsedSeconds = seconds;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setListener(TickListener tickListener) {
        this.listener = tickListener;
    }

    public void start() {
        if (this.timer == null) {
            this.timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            int ticks = 0;

            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                ElapsedTimer.this.tick();
            }
        };
        this.tickTask = timerTask;
        // A zero delay makes the first tick run at once, so an unpaused count rises by one
        // immediately; each call adds another task to the same timer.
        this.timer.schedule(timerTask, 0L, 1000L);
    }

    /**
     * One second of either task. While paused the listener still gets a tick every second with the
     * unchanged value.
     */
    private void tick() {
        long seconds;
        synchronized (this) {
            if (!this.paused) {
                this.elapsedSeconds++;
            }
            seconds = this.elapsedSeconds;
        }
        String formatTime = this.formatTime(seconds);
        // The listener runs on the Timer thread, outside the lock.
        if (this.listener != null) {
            this.listener.onTick(formatTime, seconds);
        }
    }

    public void scheduleTicks() {
        TimerTask timerTask = new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                ElapsedTimer.this.tick();
            }
        };
        this.tickTask = timerTask;
        // Throws NullPointerException if start has not created the timer or release has cleared
        // it.
        this.timer.schedule(timerTask, 0L, 1000L);
    }

    public void cancelTask() {
        TimerTask timerTask = this.tickTask;
        if (timerTask != null && !timerTask.cancel()) {
            this.tickTask.cancel();
            this.tickTask = null;
        }
    }
}
