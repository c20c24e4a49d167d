/*
 * Allows saving only when saving is enabled, an audio id exists, nothing is loading and the text
 * has at least one non-whitespace character; null text fails.
 */
package app.markdown;

public final class ContentChecks {
    public static boolean isValidContent(boolean canSave, boolean hasAudioId, boolean isLoading, String text) {
        return canSave && hasAudioId && !isLoading && text != null && text.trim().length() > 0;
    }
}
