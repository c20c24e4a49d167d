/*
 * Counts down once a second on a java.util.Timer thread and calls onExpire at zero, pausing the
 * count while enabled is true. setSeconds and each tick's decrement-and-check both lock the
 * instance, so a reset from another thread lands wholly before or after a tick.
 */
package app.discovery;

import java.util.Timer;
import java.util.TimerTask;

import log.AppLogger;

public class IdleTimer {
    public final int defaultSeconds = 20;
    private TimerTask task;
    private Timer timer = null;
    private long remainingSeconds = defaultSeconds;
    private boolean enabled = false;
    private OnExpireListener listener;

    public synchronized void setSeconds(int seconds){
        remainingSeconds = seconds;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setListener(OnExpireListener listener){
        this.listener = listener;
    }

    public interface OnExpireListener {
        void onExpire();
    }

    public void start(){
        if (timer == null) {
            timer = new Timer();
        }

        task = new TimerTask() {
            @Override
            public void run() {
                boolean expired;
                synchronized (IdleTimer.this) {
                    if (!enabled){
                        remainingSeconds--;
                    }
                    // The listener runs outside the lock. From 20, the twentieth tick, 19 s after
                    // start, gives 0; if enabled is then set, the count stays at zero and onExpire
                    // repeats on every tick.
                    expired = remainingSeconds == 0;
                }

                if (expired && listener != null) {
                    AppLogger.error("**+++++++++++++++++++++++++内网**********","当倒计时到的时候，关闭计时器:" + remainingSeconds);
                    listener.onExpire();
                }
            }
        };

        timer.schedule(task, 0, 1000);
    }

    public void cancel(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
