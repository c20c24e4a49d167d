/*
 * Callback given frame bytes plus version, pack length, st, end flag and reason values.
 */
package listeners;

public interface FrameListener{
	void onFrame(byte[] data, int version, int packLen, int st, boolean endFlag, int reason);
}
