package ble.timing;

public class TimeConverter {

	/*
	 * This is whatever you say.  Here, we assume 20 ticks per second.
	 */
	private final static int ticksPerSecond = 20;

	/**
	 * The cast truncates after multiplying, so 1.9 gives 1.9 * 20 = 38 ticks.
	 */
	public static long toTicks(float seconds) {
		return (long)(seconds * ticksPerSecond);
	}
	public static long fromTicks(long ticks) {
		return ticks / ticksPerSecond;
	}
}
