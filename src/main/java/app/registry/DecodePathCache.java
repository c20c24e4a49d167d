/*
 * Caches LoadPath objects under a three-class key. getDecodePath returns null when nothing is
 * stored, the shared placeholder after a null was recorded, or else the stored path; isEmptyPath
 * recognises the placeholder. A lock on the map guards every access, and lookups borrow a pooled
 * key the same way DecodeClassesCache does.
 */
package app.registry;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import collection.ArrayMap;
import transcode.UnitTranscoder;
import util.MultiClassKey;

public class DecodePathCache {
    // Cached in place of null, so a known miss can be told apart from a missing entry.
    private static final LoadPath<?, ?, ?> EMPTY_PATH = new LoadPath<>(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    // Reuses the pooled lookup key when one is available.
    private MultiClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = this.keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        // Set in both branches, because a pooled key still holds the classes from its last lookup.
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getDecodePath(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        LoadPath<Data, TResource, Transcode> path;
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (this.cache) {
            path = (LoadPath<Data, TResource, Transcode>) this.cache.get(key);
        }
        this.keyRef.set(key);
        return path;
    }

    public boolean isEmptyPath(LoadPath<?, ?, ?> path) {
        return EMPTY_PATH.equals(path);
    }

    public void putDecodePath(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> path) {
        synchronized (this.cache) {
            ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> map = this.cache;
            // Inserts use a fresh key, because the pooled one is reset on each lookup and would
            // change the stored entry's key.
            MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if (path == null) {
                path = EMPTY_PATH;
            }
            map.put(key, path);
        }
    }
}
