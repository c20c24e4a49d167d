/*
 * Turns a GlideUrl into Glide load data whose HttpUrlFetcher reads the URL as an InputStream,
 * using a read timeout taken from the request options. The Factory owns one ModelCache and passes
 * it to every loader it builds. Equal URLs from those loaders therefore resolve to the first
 * GlideUrl instance stored. Width and height do not affect the result.
 */
package media.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * Loads an GlideUrl as a stream through HttpUrlFetcher. Every model is accepted.
 */
public class HttpUrlLoader  implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Shared by all loaders from one Factory; when null, the model is used as given.
     */
    private final ModelCache<GlideUrl, GlideUrl> modelCache;
    /**
     * Applies 2500 when the Options carry no value; a memory option is not written into disk cache
     * keys.
     */
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public HttpUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, final int width, final int height,
                                               Options options) {
        GlideUrl url = model;
        if (modelCache != null) {
            // Size is fixed at (0, 0) in the key, so one URL at any size maps to one entry; on a
            // miss the model itself is stored and used.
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
    public boolean handles(GlideUrl uriLoader) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);
        @Override
        public ModelLoader<GlideUrl, InputStream> build(
                MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
        }
    }
}
