/*
 * Wraps each java.net.URL in a GlideUrl and forwards it to the GlideUrl-to-InputStream loader from
 * the MultiModelLoaderFactory. Size and options are passed on unchanged, and every URL is
 * accepted.
 */
package media.loader;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Adapts java.net.URL to the GlideUrl loader.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {

  private final ModelLoader<GlideUrl, InputStream> delegate;

  public UrlLoader(ModelLoader<GlideUrl, InputStream> delegate) {
    this.delegate = delegate;
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      URL model, int width, int height, Options options) {
    return delegate.buildLoadData(new GlideUrl(model), width, height, options);
  }

  @Override
  public boolean handles(URL uri) {
    return true;
  }

  public static class Factory implements ModelLoaderFactory<URL, InputStream> {

    @Override
    public ModelLoader<URL, InputStream> build(
        MultiModelLoaderFactory multiFactory) {
      // Looked up in the registry when the loader is built, so the delegate is whatever GlideUrl
      // loader is registered at that time.
      return new UrlLoader(multiFactory.build(GlideUrl.class , InputStream.class));
    }

    @Override
    public void teardown() {
    }
  }
}
