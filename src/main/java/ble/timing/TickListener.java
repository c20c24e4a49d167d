/*
 * Callback that receives the elapsed tick count and whether timing has finished.
 */
package ble.timing;

public interface TickListener {

	public void onTick(long ticks, boolean finished);
}
