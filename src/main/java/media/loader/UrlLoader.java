package media.loader;

import options.Options;

import model.ImageUrlModel;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;

import java.io.InputStream;
import java.net.URL;

/**
 * Adapts java.net.URL to the ImageUrlModel loader.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {

  private final ModelLoader<ImageUrlModel, InputStream> delegate;

  public UrlLoader(ModelLoader<ImageUrlModel, InputStream> delegate) {
    this.delegate = delegate;
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      URL model, int width, int height, Options options) {
    // Wraps the URL and delegates, so caching and timeout come from the delegate.
    return delegate.buildLoadData(new ImageUrlModel(model), width, height, options);
  }

  @Override
  public boolean handles(URL uri) {
    return true;
  }

  public static class Factory implements ModelLoaderFactory<URL, InputStream> {

    @Override
    public ModelLoader<URL, InputStream> build(
        ModelRegistry multiFactory) {
      // The delegate is looked up in the registry each time a loader is built.
      return new UrlLoader(multiFactory.build(ImageUrlModel.class , InputStream.class));
    }
  }
}
