/*
 * Turns successive progress readings per task into a readable transfer rate. Each task keeps a
 * series of byte and time samples. The rate is averaged over roughly the last two seconds,
 * interpolating linearly at the window start, and its text is refreshed at most once per
 * sampleIntervalMs; between refreshes, the previous text is returned. The public methods
 * synchronize on the tracker, so one instance can be shared between threads.
 */
package sync.view;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SpeedTracker {
    /**
     * Minimum time between two refreshes of a task's speed text.
     */
    private final long sampleIntervalMs;
    private final Map<String, SpeedSeries> series = new HashMap<>();

    public SpeedTracker(long sampleIntervalMs) {
        if (sampleIntervalMs <= 0) {
            throw new IllegalArgumentException("sampleIntervalMs must be positive");
        }
        this.sampleIntervalMs = sampleIntervalMs;
    }

    /**
     * Returns null for invalid input, for the first reading and after a reset; after that it
     * returns the cached text, which stays null until one interval has passed.
     */
    public synchronized String recordAndGetSpeed(
            String taskId,
            long totalBytes,
            long processedBytes,
            long nowMs
    ) {
        if (taskId == null || taskId.isEmpty()
                || totalBytes <= 0
                || processedBytes < 0) {
            return null;
        }
        // A processed count above the total is treated as the total.
        long normalizedProcessedBytes = Math.min(processedBytes, totalBytes);
        SpeedSeries taskSeries = series.get(taskId);
        // If bytes or time go backwards, the history is dropped and a new series starts from this
        // reading.
        if (taskSeries == null
                || normalizedProcessedBytes < taskSeries.samples.getLast().bytes
                || nowMs < taskSeries.samples.getLast().time) {
            series.put(taskId, new SpeedSeries(normalizedProcessedBytes, nowMs));
            return null;
        }
        // A second reading in the same millisecond replaces the newest sample, so sample times
        // stay strictly increasing.
        if (nowMs == taskSeries.samples.getLast().time) {
            taskSeries.samples.removeLast();
        }
        taskSeries.samples.addLast(new SpeedSample(normalizedProcessedBytes, nowMs));

        // The window starts two seconds back but never before the series began. Example: series
        // started at 10000 and now is 11500 gives 10000; now 13000 gives 11000.
        long windowStartTime = Math.max(taskSeries.startTime, nowMs - 2000L);
        // Samples at or before the window start are dropped, and the last of them is kept as the
        // anchor. It is pushed back at the front below, so it remains the left edge for the next
        // call.
        SpeedSample oldest = taskSeries.samples.removeFirst();
        while (!taskSeries.samples.isEmpty()
                && taskSeries.samples.getFirst().time <= windowStartTime) {
            oldest = taskSeries.samples.removeFirst();
        }
        double startBytes = oldest.bytes;
        // Interpolate the byte count at the start of the averaging window.
        if (oldest.time < windowStartTime && !taskSeries.samples.isEmpty()) {
            SpeedSample next = taskSeries.samples.getFirst();
            long stepDuration = next.time - oldest.time;
            long offset = windowStartTime - oldest.time;
            startBytes += (double) ((next.bytes - oldest.bytes) * offset)
                    / stepDuration;
        }
        taskSeries.samples.addFirst(oldest);

        // The interval is counted from the last refresh, which at first is the creation of the
        // series. Example: window 11000 to 13000, startBytes 2000 and 6000 now give 4000*1000/2000
        // = 2000 B/s, shown as "2KB/s".
        if (nowMs - taskSeries.lastUpdateTime >= sampleIntervalMs) {
            long duration = nowMs - windowStartTime;
            double deltaBytes = normalizedProcessedBytes - startBytes;
            double bytesPerSecond = duration > 0 ? deltaBytes * 1000D / duration : 0D;
            taskSeries.lastSpeedText = formatSpeed(Math.max(0D, bytesPerSecond));
            taskSeries.lastUpdateTime = nowMs;
        }
        return taskSeries.lastSpeedText;
    }

    public synchronized void remove(String taskId) {
        if (taskId != null) {
            series.remove(taskId);
        }
    }

    public synchronized void clear() {
        series.clear();
    }

    /**
     * Uses decimal units. 1,500,000 gives "1.5MB/s", 2,000 gives "2KB/s", and 400 rounds to
     * "0KB/s"; Locale.US keeps the decimal point a dot.
     */
    private static String formatSpeed(double bytesPerSecond) {
        if (bytesPerSecond >= 1_000_000d) {
            return String.format(
                    Locale.US,
                    "%.1fMB/s",
                    bytesPerSecond / 1_000_000d
            );
        }
        return String.format(
                Locale.US,
                "%.0fKB/s",
                bytesPerSecond / 1000d
        );
    }

    /**
     * Samples are kept oldest first. startTime is fixed at creation and bounds the window, and
     * lastUpdateTime starts at creation, so no text appears before one interval has passed.
     */
    private static final class SpeedSeries {
        final Deque<SpeedSample> samples = new ArrayDeque<>();
        final long startTime;
        long lastUpdateTime;
        String lastSpeedText;

        SpeedSeries(long initialBytes, long initialTime) {
            samples.add(new SpeedSample(initialBytes, initialTime));
            startTime = initialTime;
            this.lastUpdateTime = initialTime;
        }
    }

    private static final class SpeedSample {
        final long bytes;
        final long time;

        SpeedSample(long bytes, long time) {
            this.bytes = bytes;
            this.time = time;
        }
    }
}
