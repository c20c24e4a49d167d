/*
 * Drives ScanController through one scan session using a HardwareBleScanner subclass whose
 * startScan keeps the controller's listener instead of using the radio. The test pushes
 * advertisements and a stop through that listener directly. It then checks the event order the
 * RecognitionListener sees: scanning on, one recognised device, finished. It also checks that a
 * second start is refused while a session runs and accepted after it ends.
 */
package ble.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A scan session: advertisements come in, the app's recorders are recognised by name, the session ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanControllerTest {

    /** Stands in for the radio: hands the controller's callback to the test. */
    static final class RadioScanner extends HardwareBleScanner {
        /**
         * Set by startScan, and null until the controller has started a session.
         */
        ScanListener callback;

        RadioScanner() {
            super(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        }

        @Override
        public boolean startScan(long timeout, ScanListener listener) {
            // The timeout is ignored, so the session ends only when the test calls onStopped.
            // Reporting scanning=true at once and returning true tell the controller the start
            // worked.
            callback = listener;
            listener.onStateChanged(true);
            return true;
        }
    }

    @Test
    public void recognisesKnownRecordersUntilTheSessionEnds() {
        RadioScanner radio = new RadioScanner();
        RecognizerRegistry registry = new RecognizerRegistry();
        // Only this recognizer is registered, so an advertisement is recognised only if its name
        // passes this recognizer's check.
        registry.register(new NamePrefixRecognizer(), 0);
        ScanController controller = new ScanController(radio, registry);
        final List<String> events = new ArrayList<>();
        RecognitionListener listener = new RecognitionListener() {
            public void onDeviceRecognized(RecognizedDevice device) {
                events.add(device.getName() + "/" + device.getType());
            }
            public void onStateChanged(boolean scanning) {
                events.add("scanning=" + scanning);
            }
            public void onFinished() {
                events.add("finished");
            }
            public void onError(int code, String message) {
                events.add("error " + code);
            }
        };

        assertTrue(controller.start(10_000, listener));
        // The first session is still open, so this call must return false and must add no events.
        assertFalse("one session at a time", controller.start(10_000, listener));
        radio.callback.onResult(new BleScanResult("aa:bb:cc:dd:ee:01", "iFlyLoop-01", -40, 1L, null, null, null));
        // A name the recognizer does not accept produces no event.
        radio.callback.onResult(new BleScanResult("aa:bb:cc:dd:ee:02", "Headphones", -40, 2L, null, null, null));
        // Same name pattern as the first advertisement but with an empty address. The expected
        // events show it is not reported.
        radio.callback.onResult(new BleScanResult("", "iFlyLoop-03", -40, 3L, null, null, null));
        radio.callback.onStopped();
        // Arrives after onStopped, so it belongs to no session and must not reach the listener.
        radio.callback.onResult(new BleScanResult("aa:bb:cc:dd:ee:04", "iFLYTEK AI Ring", -40, 4L, null, null, null));

        // Only the first advertisement is recognised, typed V2. The finished event comes from
        // onStopped.
        assertEquals("[scanning=true, iFlyLoop-01/V2, finished]", events.toString());
        // A zero timeout is accepted here. The test only checks that the controller is free to
        // start again.
        assertTrue("a new session may start after the end", controller.start(0, listener));
    }
}
