/*
 * Callbacks that rendered markdown uses to report taps on text, links, timestamps, images, media
 * and notes. The two defaults that take a label drop it and forward to onTap and onImageTap, so
 * implementers override them only to use the label.
 */
package app.markdown;

public interface MarkdownListener {
    void onTap(String text);
    default void onTapWithLabel(String selectedText, String bubbleText) {
        onTap(selectedText);
    }
    void onLinkTap(String url, String label);
    void onTimestampTap(String url, long offsetMillis);
    void onImageTap(String url);
    default void onLinkTapWithLabel(String url, String bubbleText) {
        onImageTap(url);
    }
    void onMediaTap(String url, String contentId);
    void onNoteTap(String label);
}
