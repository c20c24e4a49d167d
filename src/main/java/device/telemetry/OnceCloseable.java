package device.telemetry;

import java.util.concurrent.atomic.AtomicBoolean;

/** Closeable handle whose action runs at most once. */
public interface OnceCloseable extends AutoCloseable {
  @Override
  void close();

  /** Creates a handle that runs {@code action} at most once. */
  static OnceCloseable runOnce(Runnable action) {
    if (action == null) {
      throw new IllegalArgumentException("action required");
    }
    AtomicBoolean closed = new AtomicBoolean();
    return () -> {
      // compareAndSet lets only the first close run the action, even across threads. Later calls
      // do nothing.
      if (closed.compareAndSet(false, true)) {
        action.run();
      }
    };
  }
}
