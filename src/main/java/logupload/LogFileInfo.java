/*
 * Describes one log file by path and size, plus a compressed flag that starts false and is set
 * separately.
 */
package logupload;

public class LogFileInfo {

    private boolean isCompressed;

    private String path;

    private int size;

    public LogFileInfo(String path, int size) {
        this.path = path;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    /**
     * A copy constructor that copies all three fields; the path string is shared by reference.
     */
    public LogFileInfo(LogFileInfo other) {
        this.isCompressed = other.isCompressed;
        this.path = other.path;
        this.size = other.size;
    }
}
