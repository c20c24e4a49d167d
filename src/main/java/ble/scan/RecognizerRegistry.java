/*
 * Keeps recognizers sorted by ascending priority, asks them in that order and returns the first
 * non-null result. Both methods lock the registry, so a register call waits while a recognize call
 * is running.
 */
package ble.scan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Ordered recognizer chain used by ScanController.
 */
public final class RecognizerRegistry {
    private final List<PrioritizedRecognizer> recognizers = new ArrayList<>();

    public synchronized void register(DeviceRecognizer recognizer, int priority) {
        if (recognizer == null) {
            throw new IllegalArgumentException("recognizer == null");
        }
        recognizers.add(new PrioritizedRecognizer(recognizer, priority));
        // List.sort is stable, so equal priorities keep their registration order; for example,
        // priorities 5, 1, 5 are consulted as 1, then the two 5s in the order they were added.
        recognizers.sort(Comparator.comparingInt(value -> value.priority));
    }

    public synchronized RecognizedDevice recognize(BleScanResult result) {
        for (PrioritizedRecognizer recognizer : recognizers) {
            RecognizedDevice recognized = recognizer.recognizer.recognize(result);
            if (recognized != null) {
                return recognized;
            }
        }
        return null;
    }

    private static final class PrioritizedRecognizer {
        private final DeviceRecognizer recognizer;
        private final int priority;

        private PrioritizedRecognizer(DeviceRecognizer recognizer, int priority) {
            this.recognizer = recognizer;
            this.priority = priority;
        }
    }
}
