/*
 * Base thread whose run calls execute once if shouldRun allows it, then logs exitCode. start sets
 * running before the thread begins, and stopWorker clears it and interrupts.
 */
package worker;

import log.AppLogger;

public abstract class WorkerThread extends Thread {
    protected boolean running = false;

    public final static void sleepInChunks(int time) {
        // Sleeps time/20 + 1 steps of 20 ms, so 100 gives 6 steps (120 ms) and 0 still sleeps 20
        // ms; an interrupt is logged and the loop continues.
        int count = time / 20 + 1;
        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                AppLogger.debug("", "", e);
            }
        }
    }

    int exitCode() {
        return 0;
    }

    boolean shouldRun() {
        return true;
    }


    public final void stopWorker(int ms) {
        AppLogger.error("" + this.getClass().getSimpleName(), "---" + running);
        if (!running) {
            return;
        }
        running = false;
        super.interrupt();
    }

    protected abstract void execute();

    @Override
    public void run() {
        if (shouldRun()) {
            execute();
        }
        int exitCode = exitCode();
        AppLogger.error(this.getClass().getSimpleName(), "thread " + this.getName() + " Exit with code:" + exitCode);
    }

    @Override
    public final void start() {
        running = true;
        super.start();
    }
}
