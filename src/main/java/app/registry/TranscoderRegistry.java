/*
 * Groups decoders into named buckets and answers lookups by walking the buckets in the order of
 * keys, then each bucket's entries in registration order. An entry matches when its data class is
 * the requested data class or a supertype of it, and its resource class is the requested resource
 * class or a subtype of it. getTranscoders returns every matching decoder and getResourceClasses
 * the distinct matching resource classes. setKeyOrder changes the bucket priority that both of
 * them see, and every public method locks the registry.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import codec.ResourceDecoder;

public class TranscoderRegistry {
    /**
     * Bucket priority order. A name can appear here, through setKeyOrder, before any entry is
     * registered under it.
     */
    private final List<String> keys = new ArrayList();
    private final Map<String, List<TranscoderEntry<?, ?>>> entries = new HashMap();

    private static class TranscoderEntry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> transcoder;

        public TranscoderEntry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
            // The two checks run in opposite directions: this entry's data class must accept the
            // requested data, while the requested resource class must accept this entry's.
            // Example: an entry for (InputStream, Bitmap) matches a request for (FileInputStream,
            // Object).
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }

    private synchronized List<TranscoderEntry<?, ?>> getOrCreateEntries(String bucket) {
        List<TranscoderEntry<?, ?>> list;
        if (!this.keys.contains(bucket)) {
            this.keys.add(bucket);
        }
        list = this.entries.get(bucket);
        if (list == null) {
            list = new ArrayList<>();
            this.entries.put(bucket, list);
        }
        return list;
    }

    public synchronized <T, R> void register(String bucket, ResourceDecoder<T, R> transcoder, Class<T> dataClass, Class<R> resourceClass) {
        getOrCreateEntries(bucket).add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    public synchronized <T, R> List<ResourceDecoder<T, R>> getTranscoders(Class<T> dataClass, Class<R> resourceClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator<String> it = this.keys.iterator();
        while (it.hasNext()) {
            List<TranscoderEntry<?, ?>> bucketEntries = this.entries.get(it.next());
            // Null for names added only by setKeyOrder, which get no list until something is
            // registered under them.
            if (bucketEntries != null) {
                Iterator<TranscoderEntry<?, ?>> entryIterator = bucketEntries.iterator();
                while (entryIterator.hasNext()) {
                    TranscoderEntry<?, ?> entry = entryIterator.next();
                    if (entry.handles(dataClass, resourceClass)) {
                        arrayList.add(entry.transcoder);
                    }
                }
            }
        }
        return arrayList;
    }

    public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> dataClass, Class<R> resourceClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator<String> it = this.keys.iterator();
        while (it.hasNext()) {
            List<TranscoderEntry<?, ?>> bucketEntries = this.entries.get(it.next());
            if (bucketEntries != null) {
                Iterator<TranscoderEntry<?, ?>> entryIterator = bucketEntries.iterator();
                while (entryIterator.hasNext()) {
                    TranscoderEntry<?, ?> entry = entryIterator.next();
                    // contains compares with equals, so each resource class is listed once, at the
                    // position of its first match.
                    if (entry.handles(dataClass, resourceClass) && !arrayList.contains(entry.resourceClass)) {
                        arrayList.add(entry.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    // Puts the given buckets first, then appends the remaining previously known buckets.
    public synchronized void setKeyOrder(List<String> list) {
        // Example: keys [a, b, c] and list [c, x] give the order [c, x, a, b]. Names in list are
        // added even if unknown, and duplicates in list are kept.
        ArrayList previousKeys = new ArrayList(this.keys);
        this.keys.clear();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            this.keys.add(it.next());
        }
        Iterator previousIterator = previousKeys.iterator();
        while (previousIterator.hasNext()) {
            String key = (String) previousIterator.next();
            if (!list.contains(key)) {
                this.keys.add(key);
            }
        }
    }
}
