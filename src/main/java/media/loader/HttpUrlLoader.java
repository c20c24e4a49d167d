package media.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import options.Option;
import options.Options;

import model.ImageUrlModel;
import model.ModelCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;

import java.io.InputStream;

/**
 * Loads an ImageUrlModel as a stream through HttpUrlFetcher. Every model is accepted.
 */
public class HttpUrlLoader  implements ModelLoader<ImageUrlModel, InputStream> {
    private final ModelCache<ImageUrlModel, ImageUrlModel> modelCache;
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public HttpUrlLoader(ModelCache<ImageUrlModel, ImageUrlModel> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(ImageUrlModel model, final int width, final int height,
                                               Options options) {
        ImageUrlModel url = model;
        // The cache makes equal models share one instance: the first instance seen is stored and
        // reused later. Width and height are always 0, so size never affects the lookup. With a
        // null cache the model is used as given.
        if (modelCache != null) {
            url = modelCache.get(model, 0, 0);
            if (url == null) {
                modelCache.put(model, 0, 0, model);
                url = model;
            }
        }
        int timeout = options.get(TIMEOUT);
        return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    @Override
    public boolean handles(ImageUrlModel uriLoader) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<ImageUrlModel, InputStream> {
        /**
         * One cache per factory, shared by every loader this factory builds.
         */
        private final ModelCache<ImageUrlModel, ImageUrlModel> modelCache = new ModelCache<>(500L);
        @Override
        public ModelLoader<ImageUrlModel, InputStream> build(
                ModelRegistry multiFactory) {
            return new HttpUrlLoader(modelCache);
        }
    }
}
