/*
 * Passes both outcomes of a marks request to the wrapped callback through outer.runOnMainOf, with
 * no cancellation or session check.
 */
package app.device4;

import app.device.V2DeviceService;
import com.ralvafen.hardware.v2.file.AudioMarks;
import v2.Failure;

class GuardedListener implements V2DeviceService.DeviceCallback<AudioMarks> {

    final  V2HardwareManager  outer;
    private final V2DeviceService.DeviceCallback<AudioMarks> callback;

   GuardedListener ( V2HardwareManager outer, V2DeviceService.DeviceCallback<AudioMarks> callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onFailure(Failure failure) {
        outer.runOnMainOf(outer, () -> callback.onFailure(failure));
    }

    @Override
    public void onSuccess(AudioMarks s) {
        outer.runOnMainOf(outer, () -> callback.onSuccess(s));
    }
}
