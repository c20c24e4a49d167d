/*
 * Checks that the source image exists and is non-empty, picks a name prefix from the report type,
 * and streams the bytes into a new file beside the source. The copy's length is verified before it
 * is returned, and any failure deletes the partial copy.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a rendered report image to a timestamped share file in the same directory. */
final class ShareFileCopier {

    static File copyToShareFile(File sourceImage, String reportType, long timestamp) throws IOException {
        if (sourceImage == null || !sourceImage.isFile() || sourceImage.length() <= 0L) {
            throw new IOException("Daily report share source is unavailable");
        }
        File directory = sourceImage.getParentFile();
        if (directory == null || !directory.isDirectory()) {
            throw new IOException("Daily report share directory is unavailable");
        }

        // Example: reportType "Weekly" with timestamp 1700 gives weekly_report_1700.jpg; any other
        // type, null included, gives daily_report_1700.jpg. An existing file with that name is
        // overwritten.
        String prefix = "weekly".equalsIgnoreCase(reportType) ? "weekly_report_" : "daily_report_";
        File destination = new File(directory, prefix + timestamp + ".jpg");
        try (FileInputStream input = new FileInputStream(sourceImage);
             FileOutputStream output = new FileOutputStream(destination)) {
            copyStream(input, output);
        } catch (IOException | RuntimeException e) {
            deleteQuietly(destination);
            throw e;
        }

        // Lengths are compared only after try-with-resources has closed both streams.
        if (!destination.isFile() || destination.length() != sourceImage.length()) {
            deleteQuietly(destination);
            throw new IOException("Daily report share copy is incomplete");
        }
        return destination;
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
    }

    private static void deleteQuietly(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
