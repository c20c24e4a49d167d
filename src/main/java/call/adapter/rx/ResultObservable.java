/*
 * Wraps every upstream Response in a successful Result. It turns an upstream error into a Result
 * carrying that error, followed by completion, so request failures reach subscribers as items
 * rather than onError. onSubscribe passes the upstream disposable straight through.
 */
package call.adapter.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.Response;

final class ResultObservable<T> extends Observable<Result<T>> {
  private final Observable<Response<T>> upstream;

  ResultObservable(Observable<Response<T>> upstream) {
    this.upstream = upstream;
  }

  @Override protected void subscribeActual(Observer<? super Result<T>> observer) {
    upstream.subscribe(new ResultObserver<T>(observer));
  }

  private static class ResultObserver<R> implements Observer<Response<R>> {
    private final Observer<? super Result<R>> downstream;

    ResultObserver(Observer<? super Result<R>> downstream) {
      this.downstream = downstream;
    }

    @Override public void onSubscribe(Disposable d) {
      downstream.onSubscribe(d);
    }

    @Override public void onNext(Response<R> response) {
      downstream.onNext(Result.success(response));
    }

    @Override public void onError(Throwable throwable) {
      try {
        // An upstream error becomes an ordinary item, then the stream completes normally below.
        downstream.onNext(Result.<R>error(throwable));
      } catch (Throwable t) {
        // If the downstream's onNext throws, that exception is sent to onError and completion is
        // skipped. If onError throws too, both errors are combined for RxJavaPlugins.
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          Exceptions.throwIfFatal(inner);
          RxJavaPlugins.onError(new CompositeException(t, inner));
        }
        return;
      }
      downstream.onComplete();
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }
  }
}
