/*
 * Caches class lists under a key made of three classes, with a lock on the map guarding every read
 * and write. Lookups borrow one pooled key atomically from keyRef. When two gets overlap, the one
 * that finds the pool empty builds its own key.
 */
package app.registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import collection.ArrayMap;
import util.MultiClassKey;

public class DecodeClassesCache {
    private final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public List<Class<?>> getDecodeClasses(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        List<Class<?>> list;
        // Reuses the pooled lookup key when one is available.
        MultiClassKey key = this.keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }
        synchronized (this.cache) {
            // Null when nothing was stored for these three classes.
            list = this.cache.get(key);
        }
        // The key returns to the pool only after the lookup, because another thread that took it
        // earlier would reset its classes in the middle of the lookup.
        this.keyRef.set(key);
        return list;
    }

    public void putDecodeClasses(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, List<Class<?>> list) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), list);
        }
    }
}
