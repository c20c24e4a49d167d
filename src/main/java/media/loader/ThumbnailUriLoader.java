/*
 * Serves MediaStore video URIs as thumbnail streams through a video ThumbFetcher. A request
 * qualifies only when MediaStoreUtil counts the size as a thumbnail size and the options set
 * VideoDecoder.TARGET_FRAME to -1. Otherwise buildLoadData returns null and other loaders get the
 * request.
 */
package media.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

import java.io.InputStream;

public class ThumbnailUriLoader implements ModelLoader<Uri, InputStream> {

  private final Context context;

  public ThumbnailUriLoader(Context context) {
    // Keeps only the application context, so the loader does not hold on to an Activity.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      Uri model, int width, int height, Options options) {
    if (MediaStoreUtil.isThumbnailSize(width, height) && isThumbnailRequested(options)) {
      return new LoadData<InputStream>(new ObjectKey(model),
          ThumbFetcher.buildVideoFetcher(context, model));
    }
    return null;
  }

  private boolean isThumbnailRequested(Options options) {
    // The null check comes first because comparing a Long to -1L unboxes it. Any other frame
    // value, for example 1000000, also yields false.
    Long value = options.get(VideoDecoder.TARGET_FRAME);
    // only requests without a specific target frame are handled
    return value != null && value == -1L;
  }

  @Override
  public boolean handles(Uri uri) {
    return MediaStoreUtil.isMediaStoreVideoUri(uri);
  }

  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(
        MultiModelLoaderFactory multiFactory) {
      return new ThumbnailUriLoader(context);
    }

    @Override
    public void teardown() {
    }
  }
}
