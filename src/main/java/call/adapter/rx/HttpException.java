/*
 * Subclass of retrofit2.HttpException in this package, built from a non-successful response.
 */
package call.adapter.rx;

import retrofit2.Response;

@Deprecated
public final class HttpException extends retrofit2.HttpException {
  public HttpException(Response<?> response) {
    super(response);
  }
}
