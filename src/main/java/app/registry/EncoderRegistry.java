/*
 * Maps data classes to encoders in registration order. get returns the encoder of the first entry
 * whose class is the requested class or one of its supertypes, or null when none matches.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import codec.Encoder;

public class EncoderRegistry {
    private final List<EncoderEntry<?>> entries = new ArrayList<>();

    private static final class EncoderEntry<T> {
        private final Class<T> dataClass;
        final Encoder<T> encoder;

        EncoderEntry(Class<T> cls, Encoder<T> encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }

        boolean handles(Class<?> cls) {
            // Example: an entry for Object handles String, so if registered first it shadows a
            // later String entry.
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized <T> void register(Class<T> cls, Encoder<T> encoder) {
        this.entries.add(new EncoderEntry<>(cls, encoder));
    }

    public synchronized <T> Encoder<T> get(Class<T> cls) {
        for (EncoderEntry<?> encoderEntry : this.entries) {
            if (encoderEntry.handles(cls)) {
                return (Encoder<T>) encoderEntry.encoder;
            }
        }
        return null;
    }
}
