/*
 * Keeps resource encoders in registration order. For a class, it returns the first encoder
 * registered for that class or any supertype of it, or null when none applies. Both methods lock
 * the registry, so registration and lookup can run on different threads.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import codec.ResourceEncoder;

public class ResourceEncoderRegistry {
    private final List<ResourceEncoderEntry<?>> encoders = new ArrayList();

    private static final class ResourceEncoderEntry<T> {
        private final Class<T> dataClass;
        final ResourceEncoder<T> encoder;

        ResourceEncoderEntry(Class<T> cls, ResourceEncoder<T> encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }

        boolean handles(Class<?> cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized <Z> void register(Class<Z> cls, ResourceEncoder<Z> encoder) {
        this.encoders.add(new ResourceEncoderEntry<>(cls, encoder));
    }

    public synchronized <Z> ResourceEncoder<Z> get(Class<Z> cls) {
        int size = this.encoders.size();
        // Size is read once; the lock keeps the list from changing during the loop.
        for (int i = 0; i < size; i++) {
            ResourceEncoderEntry<?> resourceEncoderEntry = this.encoders.get(i);
            if (resourceEncoderEntry.handles(cls)) {
                return (ResourceEncoder<Z>) resourceEncoderEntry.encoder;
            }
        }
        return null;
    }
}
