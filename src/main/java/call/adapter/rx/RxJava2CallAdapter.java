/*
 * Adapts a Retrofit call into an RxJava 2 type chosen by flags fixed at construction. adapt first
 * builds a response stream, either enqueue-based or execute-based. It can then map that stream to
 * Result or to the body and can subscribe it on a given scheduler. Last, it converts the stream to
 * Flowable, Single, Maybe or Completable, or returns it as an Observable.
 */
package call.adapter.rx;

import java.lang.reflect.Type;

import javax.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Response;

final class RxJava2CallAdapter<R> implements retrofit2.CallAdapter<R, Object> {
  private final Type responseType;
  private final boolean isAsync;
  private final boolean isResult;
  private final boolean isBody;
  private final boolean isFlowable;
  private final boolean isSingle;
  private final boolean isMaybe;
  private final boolean isCompletable;
  @Nullable private final Scheduler scheduler;

  RxJava2CallAdapter(Type responseType, @Nullable Scheduler scheduler, boolean isAsync,
      boolean isResult, boolean isBody, boolean isFlowable, boolean isSingle, boolean isMaybe,
      boolean isCompletable) {
    this.responseType = responseType;
    this.scheduler = scheduler;
    this.isAsync = isAsync;
    this.isResult = isResult;
    this.isBody = isBody;
    this.isFlowable = isFlowable;
    this.isSingle = isSingle;
    this.isMaybe = isMaybe;
    this.isCompletable = isCompletable;
  }


  /**
   * Retrofit uses this type to choose the converter for the response body.
   */
  @Override public Type responseType() {
    return responseType;
  }

  @Override public Object adapt(retrofit2.Call<R> call) {
    // isAsync selects the callback-based CallObservable; otherwise the call runs with a blocking
    // execute on the subscribing thread.
    Observable<Response<R>> responseObservable = isAsync
        ? new CallObservable<R>(call)
        : new CallExecuteObservable<R>(call);

    Observable<?> observable;
    // isResult is checked before isBody, so with both set the Result wrapping wins.
    if (isResult) {
      observable = new ResultObservable<R>(responseObservable);
    } else if (isBody) {
      observable = new BodyObservable<R>(responseObservable);
    } else {
      observable = responseObservable;
    }

    // Applied before conversion, so the subscription, including a blocking execute, happens on
    // this scheduler.
    if (scheduler != null) {
      observable = observable.subscribeOn(scheduler);
    }

    // Only the first true flag among isFlowable, isSingle, isMaybe and isCompletable counts. With
    // none set, the observable goes through RxJavaPlugins.onAssembly.
    if (isFlowable) {
      // LATEST keeps only the newest item if the subscriber has not requested one yet.
      return observable.toFlowable(BackpressureStrategy.LATEST);
    }
    if (isSingle) {
      // Emits the single item, or an error if the stream completes with none.
      return observable.singleOrError();
    }
    if (isMaybe) {
      // Yields a Maybe that completes empty if no item arrives.
      return observable.singleElement();
    }
    if (isCompletable) {
      // Drops the item and keeps only completion or error.
      return observable.ignoreElements();
    }
    return RxJavaPlugins.onAssembly(observable);
  }
}
