package com.elsavia.msc.business.utils;

/**
 * A thread that runs threadProc while running is set; stop clears the flag, interrupts the thread
 * and waits up to the given milliseconds for it to end (0: does not wait).
 */
public abstract class BaseThread extends Thread {
	protected volatile boolean running = false;

	protected abstract void threadProc();

	@Override
	public synchronized void start() {
		running = true;
		super.start();
	}

	@Override
	public void run() {
		threadProc();
	}

	public void stop(int timeoutMs) {
		running = false;
		interrupt();
		if (timeoutMs > 0 && Thread.currentThread() != this) {
			try {
				join(timeoutMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
