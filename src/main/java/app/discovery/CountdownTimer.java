/*
 * Counts down once a second on a java.util.Timer thread and calls the listener when the count
 * reaches zero. cancel drops the Timer, so the next start builds a new one, but start does not
 * reset the count.
 */
package app.discovery;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    public final int defaultSeconds = 13;
    private TimerTask task;
    private Timer timer = null;
    private long remainingSeconds = defaultSeconds;
    private boolean running = false;
    private OnFinishListener listener;

    public void cancel(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null){
            if (!task.cancel()) {
                task.cancel();
                task = null;
            }
        }
    }

    public void setSeconds(int seconds) {
        remainingSeconds = seconds;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                if (!running) {
                    remainingSeconds--;
                }

                // Each tick decrements while running is false, and only an exact zero fires: from
                // 13, the first tick at time 0 gives 12 and the thirteenth, 12 s later, gives 0;
                // later ticks go negative, so onFinish runs once.
                if (remainingSeconds == 0 && listener != null) {
                    listener.onFinish();
                }
            }
        };

        timer.schedule(task, 0, 1000);
    }
}
