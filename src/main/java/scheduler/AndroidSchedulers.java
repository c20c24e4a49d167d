package scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import hooks.SchedulerHooks;
import rxcore.TaskExecutor;

public final class AndroidSchedulers {
  private static final TaskExecutor mainScheduler = SchedulerHooks.initMainThreadScheduler(new Callable<TaskExecutor>() {
    @Override public TaskExecutor call() throws Exception {
      return MainSchedulerHolder.scheduler;
    }
  });

  public static TaskExecutor mainScheduler() {
    return SchedulerHooks.onMainThreadScheduler(mainScheduler);
  }

  private static final class MainSchedulerHolder {
    static final TaskExecutor scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
