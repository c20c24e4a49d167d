/*
 * Runs file-keyed tasks one at a time in FIFO order. enqueue appends a request and starts it if
 * nothing is active. The Starter runs under the queue lock and returns a CancelHandle. Its
 * Completion callback ends the request, runs the caller's completion outside the lock and starts
 * the next request. A request can be cancelled through its returned handle or by fileId. A pending
 * request is dropped without its completion being called. An active request has its starter handle
 * cancelled, and the next request starts.
 */
package app.device4;

import java.util.ArrayDeque;

import transfer.session.CancelHandle;

final class SerialTaskQueue {
  interface Starter {
    CancelHandle start(Completion completion);
  }
  interface Completion { void onSuccess(); void onFailure(Throwable error); }
  private static final class QueuedRequest {
    final String fileId;
    final Starter starter;
    final Completion completion;
    /**
     * Null until start returns, so a cancel before then skips handle.cancel().
     */
    CancelHandle cancellable;
    /**
     * Set once, on finish or cancel; later callbacks and cancels then do nothing.
     */
    boolean done;
    QueuedRequest(String fileId, Starter starter, Completion completion) {
      this.fileId = fileId;
      this.starter = starter;
      this.completion = completion;
    }
  }
  private final ArrayDeque<QueuedRequest> pending = new ArrayDeque<>();
  private QueuedRequest active;
  private boolean paused;
  /**
   * fileId must be non-empty. Duplicate ids are allowed, but cancelByFileId removes only the first
   * match.
   */
  synchronized CancelHandle enqueue(String fileId, Starter starter, Completion completion) {
    if (fileId == null || fileId.isEmpty() || starter == null || completion == null) {
      throw new IllegalArgumentException("fileId/start/completion required");
    }
    QueuedRequest request = new QueuedRequest(fileId, starter, completion);
    pending.addLast(request);
    startNext();
    // The handle captures this exact request, so it cancels it even when another request shares
    // its fileId.
    return CancelHandle.create(() -> cancelFromHandle(request));
  }
  synchronized void cancelByFileId(String fileId) {
    if (fileId == null) return;
    // Pending requests are searched first, and the loop returns right after removing one, so
    // iteration stops.
    for (QueuedRequest request : pending) {
      if (fileId.equals(request.fileId)) {
        pending.remove(request);
        request.done = true;
        return;
      }
    }
    QueuedRequest current = active;
    if (current == null || !fileId.equals(current.fileId) || current.done) return;
    current.done = true;
    CancelHandle cancellable = current.cancellable;
    active = null;
    // The active handle is cancelled while the lock is held, and its completion is not called.
    if (cancellable != null) cancellable.cancel();
    startNext();
  }
  private void cancelFromHandle(QueuedRequest request) {
    cancelRequest(request);
  }
  private synchronized void cancelRequest(QueuedRequest request) {
    if (request == null || request.done) return;
    if (active == request) {
      request.done = true;
      CancelHandle cancellable = request.cancellable;
      active = null;
      if (cancellable != null) cancellable.cancel();
      startNext();
    } else {
      // A pending request is simply dropped; its completion never runs.
      pending.remove(request);
      request.done = true;
    }
  }
  // Callers hold the queue lock.
  private void startNext() {
    // Does nothing while paused or while a request is active.
    if (paused || active != null) return;
    QueuedRequest next = pending.pollFirst();
    if (next == null) return;
    active = next;
    try {
      // The Starter runs under the lock. If it completes synchronously, finishRequest re-enters
      // the lock; active is already set, so the completion is accepted.
      next.cancellable = next.starter.start(new Completion() {
        public void onSuccess() { finishRequest(next, true, null); }
        public void onFailure(Throwable error) { finishRequest(next, false, error); }
      });
    } catch (Throwable error) {
      // A Starter that throws is treated as a failure of that request.
      finishRequest(next, false, error);
    }
  }
  private void finishRequest(QueuedRequest request, boolean success, Throwable error) {
    Completion completion;
    synchronized (this) {
      // Drops late or duplicate callbacks, for example onSuccess after the request was cancelled.
      if (active != request || request.done) return;
      request.done = true;
      active = null;
      completion = request.completion;
    }
    try {
      // The completion runs outside the lock, and finally starts the next request even if the
      // completion throws.
      if (success) completion.onSuccess(); else completion.onFailure(error);
    } finally {
      synchronized (SerialTaskQueue.this) {
        startNext();
      }
    }
  }
}
