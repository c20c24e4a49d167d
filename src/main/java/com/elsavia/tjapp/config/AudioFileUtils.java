/*
 * Recognises audio files by extension, using either a caller-supplied set of extensions or the
 * fixed audioExtensions list. Both checks lowercase with Locale.ROOT, so the result does not
 * depend on the device language.
 */
package com.elsavia.tjapp.config;

import java.util.Locale;
import java.util.Set;

public final class AudioFileUtils {
    public static final String[] audioExtensions = {"mp3", "wav", "m4a", "amr", "wma", "aac", "mp4", "3gp", "awb"};

    public static boolean containsExtension(Set<String> key, String fileName) {
        // Returns false rather than throwing for a null or empty set or file name.
        if (key == null || key.isEmpty() || fileName == null || fileName.length() == 0) {
            return false;
        }

        int dot_loc = fileName.lastIndexOf('.');
        // Returns false when there is no dot or the name ends in a dot, for example "track." or
        // "README".
        if (dot_loc < 0 || dot_loc == fileName.length() - 1) {
            return false;
        }

        // Only the text after the last dot counts: "Song.Final.MP3" yields "mp3".
        String ext = fileName.substring(dot_loc + 1).toLowerCase(Locale.ROOT);

        return key.contains(ext);
    }

    public static boolean isSupportedAudio(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return false;
        }

        // The whole input is compared, not just a suffix, so it must already be an extension such
        // as "wav" or ".WAV".
        String ext = normalizeExtension(fileName);

        for (String supported : audioExtensions) {
            if (supported.equals(ext)) {
                return true;
            }
        }

        return false;
    }

    private static String normalizeExtension(String fileName) {
        // Trims and lowercases first, then drops a single leading dot: "..mp3" becomes ".mp3" and
        // matches nothing in the list.
        String legacyExt = fileName.trim().toLowerCase(Locale.ROOT);
        if (legacyExt.startsWith(".")) {
            return legacyExt.substring(1);
        }
        return legacyExt;
    }
}
