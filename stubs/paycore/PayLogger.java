// Stand-in for the payment SDK's core (paycore, behind com.iflytek.drip's result screens; not served on
// Maven Central): PayLogger, the SDK's log line.
package paycore;

import android.util.Log;

public class PayLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
