package call.adapter.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import nh.j_2;
import nh.o_2;

import retrofit2.Response;

/**
 * Turns upstream errors into Result items, so subscribers see failures as values and the stream
 * then completes normally.
 */
final class ResultObservable<T> extends j_2<Result<T>> {
  private final j_2<Response<T>> upstream;

  ResultObservable(j_2<Response<T>> upstream) {
    this.upstream = upstream;
  }

  @Override protected void X(o_2<? super Result<T>> observer) {
    upstream.a(new ResultObserver<T>(observer));
  }

  private static class ResultObserver<R> implements o_2<Response<R>> {
    private final o_2<? super Result<R>> downstream;

    ResultObserver(o_2<? super Result<R>> downstream) {
      this.downstream = downstream;
    }

    @Override public void onSubscribe(Disposable d) {
      downstream.onSubscribe(d);
    }

    @Override public void onNext(Response<R> response) {
      downstream.onNext(Result.success(response));
    }

    /**
     * The error becomes an item followed by onComplete. Only if the downstream throws on that item
     * does it get onError instead, and then onComplete is skipped.
     */
    @Override public void onError(Throwable throwable) {
      try {
        downstream.onNext(Result.<R>error(throwable));
      } catch (Throwable t) {
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          Exceptions.b(inner);
          vh.a_2.p(new CompositeException(t, inner));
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
