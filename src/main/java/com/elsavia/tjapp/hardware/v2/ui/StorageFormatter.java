package com.elsavia.tjapp.hardware.v2.ui;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import transfer.session.FileRecord;

/**
 * Texts of the ring's stored audio: its start time and its length.
 */
public final class StorageFormatter {

    private StorageFormatter() {
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss"; null gives "".
     */
    public static String formatDate(Long timeMs) {
        if (timeMs == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMs));
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; null or negative gives "00:00".
     */
    public static String formatDuration(Long durationMs) {
        long seconds = Math.max(0, durationMs == null ? 0L : durationMs / 1000);
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return hour > 0
                ? String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /** Used and total storage as "1.5GB of 8.0GB used", and the used share from 0 to 1. */
    public static final class UsageSummary {
        private final String text;
        private final float fraction;

        UsageSummary(String text, float fraction) {
            this.text = text;
            this.fraction = fraction;
        }

        public String getText() {
            return text;
        }

        public float getFraction() {
            return fraction;
        }
    }

    /** Usage of the ring's storage from its sizes in MB; unknown sizes give "--" and an empty bar. */
    public static UsageSummary summarizeUsage(Long totalMb, Long usedMb) {
        if (totalMb == null || usedMb == null || totalMb <= 0) {
            return new UsageSummary("--", 0f);
        }
        float fraction = Math.max(0f, Math.min(1f, usedMb / (float) totalMb));
        return new UsageSummary(formatMb(usedMb) + " / " + formatMb(totalMb), fraction);
    }

    /** The name a stored recording is shown with: its file name. */
    public static String displayName(FileRecord record) {
        String path = record == null ? null : record.getPath();
        return path == null ? null : new File(path).getName();
    }

    private static String formatMb(long mb) {
        return mb < 1024L ? mb + "MB" : String.format(Locale.US, "%.1fGB", mb / 1024f);
    }
}
