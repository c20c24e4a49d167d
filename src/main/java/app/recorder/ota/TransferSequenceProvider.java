/*
 * Hands out a per-device counter stored in shared preferences; each getSize call writes the next
 * value and only then returns it.
 */
package app.recorder.ota;

import android.content.Context;
import android.content.SharedPreferences;

import app.ota.SizeProvider;

public final class TransferSequenceProvider implements SizeProvider {
    /**
     * Static, so every provider instance serializes its read and write on the same lock.
     */
    private static final Object lock = new Object();

    interface SequenceStore {
        long readSequence(String key);
        boolean writeSequence(String key, long sequence);
    }

    private final SequenceStore store;

    public TransferSequenceProvider(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) appContext = context;
        SharedPreferences preferences = appContext
                .getSharedPreferences("ifly_loop_ota_transfer_sequence", 0);
        this.store = new SequenceStore() {
            @Override
            public long readSequence(String key) {
                // A key that was never written reads as 0, so a device's first value is 1.
                return preferences.getLong(key, 0L);
            }

            @Override
            public boolean writeSequence(String key, long sequence) {
                // commit writes synchronously and returns false on failure, which makes getSize
                // throw instead of handing out an unsaved value.
                return preferences.edit().putLong(key, sequence).commit();
            }
        };
    }

    @Override
    public long getSize(String device) {
        if (device == null || device.trim().isEmpty()) {
            throw new IllegalArgumentException("OTA transfer requires stable device identity");
        }
        synchronized (lock) {
            String key = "sequence:" + device;
            long current = store.readSequence(key);
            // Per-device sequence is persisted before use so it never repeats.
            if (current < 0L || current >= 99_999_999L) {
                throw new IllegalStateException("OTA transfer sequence exhausted or corrupted");
            }
            long next = current + 1L;
            if (!store.writeSequence(key, next)) {
                throw new IllegalStateException("Cannot reserve OTA transfer sequence");
            }
            return next;
        }
    }
}
