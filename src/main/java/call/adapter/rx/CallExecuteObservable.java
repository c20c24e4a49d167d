/*
 * Runs a Retrofit call synchronously on the subscribing thread and emits its single Response, then
 * completion. Each subscription clones the call, so one call object is never executed twice. The
 * CallDisposable given to the observer cancels that clone, and the disposed flag is checked
 * between steps so no event follows disposal. An exception thrown by the observer's onComplete
 * goes to RxJavaPlugins, not to onError.
 */
package call.adapter.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class CallExecuteObservable<T> extends Observable<Response<T>> {
  private final retrofit2.Call<T> call;

  CallExecuteObservable(retrofit2.Call<T> call) {
    this.call = call;
  }

  @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
    // Clone the call for each new observer.
    retrofit2.Call<T> call = this.call.clone();
    CallDisposable disposable = new CallDisposable(call);
    observer.onSubscribe(disposable);
    // The observer may dispose during onSubscribe; in that case the request is never executed.
    if (disposable.isDisposed()) {
      return;
    }

    boolean terminated = false;
    try {
      Response<T> response = call.execute();
      if (!disposable.isDisposed()) {
        observer.onNext(response);
      }
      if (!disposable.isDisposed()) {
        // Set before onComplete so that an exception thrown from it is not reported as an error
        // after completion.
        terminated = true;
        observer.onComplete();
      }
    } catch (Throwable t) {
      Exceptions.throwIfFatal(t);
      if (terminated) {
        RxJavaPlugins.onError(t);
      } else if (!disposable.isDisposed()) {
        try {
          observer.onError(t);
        } catch (Throwable inner) {
          Exceptions.throwIfFatal(inner);
          RxJavaPlugins.onError(new CompositeException(t, inner));
        }
      }
    }
  }

  private static final class CallDisposable implements Disposable {
    private final retrofit2.Call<?> call;
    /**
     * Volatile because dispose can come from another thread while execute blocks this one.
     */
    private volatile boolean disposed;

    CallDisposable(retrofit2.Call<?> call) {
      this.call = call;
    }

    @Override public void dispose() {
      disposed = true;
      call.cancel();
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }
}
