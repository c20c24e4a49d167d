/*
 * Combines the response and frame callbacks and adds one integer code callback.
 */
package listeners;

public interface CodeListener extends ResponseListener, FrameListener{
	void onCode(int code);
}
