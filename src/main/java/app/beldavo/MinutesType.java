/*
 * Lists the three kinds of minutes that the sync writes into the cache, each with a fixed
 * lowercase prefix string.
 */
package app.beldavo;

/**
 * 听后纪要的种类。
 */
public enum MinutesType {

    AI_MINUTES("ai_minutes"),
    IMAGE_TEXT_MINUTES("image_text_minutes"),
    MIND_MAP("mind_map");

    private final String filePrefix;

    MinutesType(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getFilePrefix() {
        return filePrefix;
    }
}
