package media.loader;

import android.content.Context;
import android.net.Uri;

import options.Options;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;

import app.signature.ObjectKey;

import java.io.InputStream;

/**
 * Builds image streams for local uris, but only for thumbnail-size requests.
 */
public class LocalUriLoader implements ModelLoader<Uri, InputStream> {

  private final Context context;

  public LocalUriLoader(Context context) {
    // Keeps the application context so the loader never holds on to a shorter-lived context.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      Uri model, int width, int height, Options options) {
    // Any size that is not a thumbnail gets no load data and returns null.
    if (isCanceled.UriChecks.isThumbnailSize(width, height)) {
      return new LoadData<InputStream>(new ObjectKey(model), isCanceled.UriStreams.buildImageFetcher(context, model));
    }
    return null;
  }

  @Override
  public boolean handles(Uri uri) {
    return isCanceled.UriChecks.isImageUri(uri);
  }

  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(
        ModelRegistry multiFactory) {
      return new LocalUriLoader(context);
    }
  }
}
