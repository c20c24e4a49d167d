/*
 * Supplies the RxJava scheduler for the Android main thread, backed by a non-async
 * HandlerScheduler on the main looper.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.Scheduler;

public final class AndroidSchedulers {
  /**
   * The holder class defers creating the Handler until the plugin initializer first asks for it.
   */
  private static final Scheduler mainScheduler = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
    @Override public Scheduler call() throws Exception {
      return MainSchedulerHolder.scheduler;
    }
  });

  public static Scheduler mainScheduler() {
    // The plugin hook is applied on each call, so a replaced scheduler takes effect at once.
    return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
  }

  private static final class MainSchedulerHolder {
    static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
