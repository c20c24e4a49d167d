package device.telemetry;

import com.ralvafen.hardware.v2.recording.RecordingStatus;

/** Listener for recording status reports on the telemetry channel. */
public interface RecordingListener {
  /**
   * Gets each parsed recording status. The dispatcher swallows any RuntimeException thrown here.
   */
  void onRecording(RecordingStatus status);
}
