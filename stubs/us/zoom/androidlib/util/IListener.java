// Stand-in for the video-meeting engine's us.zoom.androidlib.util.IListener (the engine is not served).
package us.zoom.androidlib.util;

public interface IListener {
}
