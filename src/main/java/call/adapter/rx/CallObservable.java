/*
 * Enqueues a clone of the Retrofit call and relays the asynchronous response or failure to the
 * observer. CallCallback is both the Retrofit callback and the Disposable handed to the observer,
 * so disposing it cancels the clone. The call is enqueued only if the observer did not dispose
 * during onSubscribe. onResponse emits onNext then onComplete, rechecking disposal between them.
 * onFailure stays silent when the call was cancelled.
 */
package call.adapter.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class CallObservable<T> extends Observable<Response<T>> {
  private final retrofit2.Call<T> call;

  CallObservable(retrofit2.Call<T> call) {
    this.call = call;
  }

  @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
    // Clone the call for each new observer.
    retrofit2.Call<T> call = this.call.clone();
    CallCallback<T> callback = new CallCallback<T>(call, observer);
    observer.onSubscribe(callback);
    if (!callback.isDisposed()) {
      call.enqueue(callback);
    }
  }

  private static final class CallCallback<T>
      implements Disposable, retrofit2.Callback<T> {
    private final retrofit2.Call<?> call;
    private final Observer<? super Response<T>> observer;
    /**
     * Volatile because dispose may run on a different thread from the one delivering the callback.
     */
    private volatile boolean disposed;
    /**
     * Only touched inside onResponse; marks that onComplete was reached so a later throw is not
     * turned into onError.
     */
    boolean terminated = false;

    CallCallback(retrofit2.Call<?> call, Observer<? super Response<T>> observer) {
      this.call = call;
      this.observer = observer;
    }

    @Override public void onResponse(retrofit2.Call<T> call, Response<T> response) {
      // A response arriving after disposal is dropped.
      if (disposed) return;

      try {
        observer.onNext(response);

        if (!disposed) {
          terminated = true;
          observer.onComplete();
        }
      } catch (Throwable t) {
        Exceptions.throwIfFatal(t);
        if (terminated) {
          // The observer already completed, so the error can only go to the global handler.
          RxJavaPlugins.onError(t);
        } else if (!disposed) {
          try {
            observer.onError(t);
          } catch (Throwable inner) {
            Exceptions.throwIfFatal(inner);
            RxJavaPlugins.onError(new CompositeException(t, inner));
          }
        }
      }
    }

    @Override public void onFailure(retrofit2.Call<T> call, Throwable t) {
      // Cancelling through dispose makes Retrofit report a failure; this check keeps that failure
      // from reaching a disposed observer.
      if (call.isCanceled()) return;
      try {
        observer.onError(t);
      } catch (Throwable inner) {
        Exceptions.throwIfFatal(inner);
        RxJavaPlugins.onError(new CompositeException(t, inner));
      }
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
