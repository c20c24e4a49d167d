package zy;

/**
 * Posted on EventBus when a file was picked for import; the home page hands it to its record controller.
 */
public class SelectFileEvent {
    private final String filePath;

    public SelectFileEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
