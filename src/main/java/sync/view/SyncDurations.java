/*
 * Sums durations across the unfinished tasks of a sync list, and decides whether a recording
 * counts as long and idle. Per-task durations are gathered into TaskDuration values and summed
 * with saturation, so the total never wraps around.
 */
package sync.view;

import com.ralvafen.hardware.v2.recording.RecordingState;

import java.util.ArrayList;
import java.util.List;

import app.sync2.DownloadTask;
import app.sync2.TaskListSnapshot;

public final class SyncDurations {

    /**
     * Pairs a duration with whether its task is finished; finished entries are left out of sums.
     */
    public static final class TaskDuration {
        private final long durationMs;
        private final boolean finished;

        public TaskDuration(long durationMs, boolean finished) {
            this.durationMs = durationMs;
            this.finished = finished;
        }

        public long getDurationMs() {
            return durationMs;
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * Skips null, finished and non-positive entries. Headroom is checked before adding, so the sum
     * stops at Long.MAX_VALUE instead of overflowing; for example, a sum of Long.MAX_VALUE - 5
     * plus 10 returns Long.MAX_VALUE.
     */
    public static long sumActiveDurations(List<TaskDuration> durations) {
        if (durations == null) {
            return 0L;
        }
        long sum = 0L;
        for (TaskDuration duration : durations) {
            if (duration == null || duration.isFinished() || duration.getDurationMs() <= 0L) {
                continue;
            }
            long remaining = Long.MAX_VALUE - sum;
            if (remaining < duration.getDurationMs()) {
                return Long.MAX_VALUE;
            }
            sum += duration.getDurationMs();
        }
        return sum;
    }

    /**
     * Uses each item's file getModifiedAt value as its duration, or zero when the file or the
     * value is null. COMPLETED and CANCELLED items count as finished, and a null snapshot gives 0.
     */
    public static long totalActiveDuration(TaskListSnapshot snapshot) {
        List<TaskDuration> durations = new ArrayList<>();
        if (snapshot != null) {
            for (TaskListSnapshot.TaskItem item : snapshot.getItems()) {
                Long modifiedAt = item.getFile() == null ? null : item.getFile().getModifiedAt();
                long durationMs = modifiedAt == null ? 0L : modifiedAt;
                boolean finished = item.getStatus() == DownloadTask.TaskStatus.COMPLETED
                        || item.getStatus() == DownloadTask.TaskStatus.CANCELLED;
                durations.add(new TaskDuration(durationMs, finished));
            }
        }
        return sumActiveDurations(durations);
    }

    /**
     * True only when the device is connected, none of the busy or incomplete flags is set, the
     * state is IDLE or STOPPED, and the duration is strictly over two hours (7,200,000 ms);
     * exactly 7,200,000 gives false.
     */
    public static boolean isLongIdleRecording(
            long recordingDurationMs,
            boolean deviceConnected,
            RecordingState recordingState,
            boolean renaming,
            boolean deleting,
            boolean syncing,
            boolean updating,
            boolean incomplete
    ) {
        return deviceConnected
                && !renaming
                && !deleting
                && !syncing
                && !updating
                && !incomplete
                && (recordingState == RecordingState.IDLE
                    || recordingState == RecordingState.STOPPED)
                && recordingDurationMs > 2L * 60 * 60 * 1000;
    }
}
