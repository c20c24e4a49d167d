/*
 * Serves MediaStore image URIs as thumbnail streams: handles accepts only such URIs, and
 * buildLoadData yields load data only when MediaStoreUtil counts the requested size as a thumbnail
 * size. For any other size it returns null, so Glide can try other loaders.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class LocalUriLoader implements ModelLoader<Uri, InputStream> {

  private final Context context;

  public LocalUriLoader(Context context) {
    // Keeps only the application context, so the loader does not hold on to an Activity.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      Uri model, int width, int height, Options options) {
    if (MediaStoreUtil.isThumbnailSize(width, height)) {
      // Keyed by the URI alone, so the key does not vary with width and height.
      return new LoadData<InputStream>(new ObjectKey(model), ThumbFetcher.buildImageFetcher(context, model));
    }
    return null;
  }

  @Override
  public boolean handles(Uri uri) {
    return MediaStoreUtil.isMediaStoreImageUri(uri);
  }

  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(
        MultiModelLoaderFactory multiFactory) {
      return new LocalUriLoader(context);
    }

    @Override
    public void teardown() {
    }
  }
}
