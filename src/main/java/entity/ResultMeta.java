/*
 * Immutable description of one file result: its id, title, file name, path and whether it was
 * downloaded, all fixed at construction.
 */
package entity;

public class ResultMeta {
    private final String fileId;
    private final String title;
    private final String fileName;
    private final String path;
    /**
     * Final, so a change in download state needs a new instance.
     */
    private final boolean downloaded;

    public ResultMeta(String fileId, String title, String fileName, String path, boolean downloaded) {
        this.fileId = fileId;
        this.title = title;
        this.fileName = fileName;
        this.path = path;
        this.downloaded = downloaded;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
