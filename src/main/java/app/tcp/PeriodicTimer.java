/*
 * Runs a callback on a java.util.Timer thread, first after 100 ms and then every period
 * milliseconds, until cancel stops both the task and the timer.
 */
package app.tcp;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimer {
    public interface TimerCallback{
        void onTick();
    }
    private Timer timer;
    private TimerTask task;
    private volatile Boolean running;
    public  PeriodicTimer(TimerCallback callback, int period) {
        timer = new Timer();
        running = true;
        task = new TimerTask() {
            @Override
            public void run() {
                if (running) {
                    callback.onTick();
                }else {
                    // Setting the flag back here means setRunning(false) skips only the next tick;
                    // later ticks call the callback again.
                    running = true;
                }
            }
        };
        timer.schedule(task, 100, period);
    }
    public void setRunning(boolean value){
        this.running = value;
    }
    public void cancel() {
        task.cancel();
        timer.cancel();
    }
}
