package call.adapter.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import nh.j_2;
import nh.o_2;

import retrofit2.Response;

/**
 * Maps each Response to what its a() returns when its e() holds; otherwise the stream ends with an
 * HttpException wrapping that response.
 */
final class BodyObservable<T> extends j_2<T> {
  private final j_2<Response<T>> upstream;

  BodyObservable(j_2<Response<T>> upstream) {
    this.upstream = upstream;
  }

  @Override
  protected void X(o_2<? super T> observer) {
    upstream.a(new BodyObserver<T>(observer));
  }

  private static class BodyObserver<R> implements o_2<Response<R>> {
    private final o_2<? super R> downstream;
    /**
     * Set once the HttpException has been sent, so the upstream's later onComplete or onError is
     * not passed on after the downstream has already terminated.
     */
    private boolean terminated;

    BodyObserver(o_2<? super R> downstream) {
      this.downstream = downstream;
    }

    @Override public void onSubscribe(Disposable d) {
      downstream.onSubscribe(d);
    }

    @Override public void onNext(Response<R> response) {
      if (response.e()) {
        downstream.onNext(response.a());
      } else {
        terminated = true;
        Throwable t = new HttpException(response);
        // If the downstream throws from onError, both failures are kept together in one
        // CompositeException rather than dropping either.
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          Exceptions.b(inner);
          vh.a_2.p(new CompositeException(t, inner));
        }
      }
    }

    @Override public void onComplete() {
      if (!terminated) {
        downstream.onComplete();
      }
    }

    @Override public void onError(Throwable throwable) {
      if (!terminated) {
        downstream.onError(throwable);
      } else {
        // This should never happen! onNext handles and forwards errors automatically.
        Throwable broken = new AssertionError(
            "This should never happen! Report as a bug with the full stacktrace.");
        broken.initCause(throwable);
        vh.a_2.p(broken);
      }
    }
  }
}
