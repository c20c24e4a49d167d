/*
 * Every operation is asynchronous: results arrive through a callback, and each call returns a
 * CancelToken for that request.
 */
package app.device4;

import com.ralvafen.hardware.v2.recording.CancelToken;
import com.ralvafen.hardware.v2.recording.PickupMode;
import com.ralvafen.hardware.v2.recording.RecordingCallback;
import com.ralvafen.hardware.v2.recording.RecordingStatus;
import com.ralvafen.hardware.v2.recording.RecordingTarget;

/** Recording operations on the device. */
public interface RecordingApi {
    /**
     * Reports the resulting RecordingStatus through the callback.
     */
    CancelToken start(
            RecordingTarget target,
            PickupMode pickupMode,
            RecordingCallback<RecordingStatus> callback
    );

    CancelToken stop(RecordingCallback<Void> callback);

    CancelToken pause(RecordingCallback<RecordingStatus> callback);

    CancelToken resume(RecordingCallback<RecordingStatus> callback);

    CancelToken getSettings(RecordingCallback<RecordingStatus> callback);

    /**
     * The callback receives an Integer result instead of a RecordingStatus.
     */
    CancelToken updateSettings(
            String language,
            long targetDurationMillis,
            RecordingCallback<Integer> callback
    );

    CancelToken queryStatus(RecordingCallback<RecordingStatus> callback);

    /**
     * Registration also returns a CancelToken, like the other calls.
     */
    CancelToken addListener(RecordingListener listener);
}
