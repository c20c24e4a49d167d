// Stand-in for the payment SDK's core (paycore; not served on Maven Central): MainThreadPoster, runs a
// task on the main thread.
package paycore;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {
    private static final MainThreadPoster INSTANCE = new MainThreadPoster();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadPoster getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
