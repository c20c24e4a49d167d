package call.adapter.rx;

import javax.annotation.Nullable;

import retrofit2.Response;

/**
 * The result of executing an HTTP request: either an API response or an error, but not both.
 */
public final class Result<T> {

  /**
   * Null is rejected in both factories, so every Result holds exactly one non-null field: the
   * error here, the response in success().
   */
  public static <T> Result<T> error(Throwable error) {
    if (error == null) throw new NullPointerException("error == null");
    return new Result<T>(null, error);
  }

  public static <T> Result<T> success(Response<T> response) {
    if (response == null) throw new NullPointerException("response == null");
    return new Result<T>(response, null);
  }

  @Nullable private final Response<T> response;
  @Nullable private final Throwable error;

  private Result(@Nullable Response<T> response, @Nullable Throwable error) {
    this.response = response;
    this.error = error;
  }

  /** The response received from executing an HTTP request. Only present when there was no error. */
  @Nullable public Response<T> response() {
    return response;
  }

  /** The error experienced while attempting to execute an HTTP request. Only present on failure. */
  @Nullable public Throwable error() {
    return error;
  }

}
