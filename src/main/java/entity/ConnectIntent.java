package entity;

/**
 * One file to download: where it comes from, where it is saved (first under tempFileName, then
 * renamed to fileName), the MD5 it must have, and how far the download got.
 */
public class ConnectIntent {
    private final String fileName;
    private final String tempFileName;
    private final String saveDir;
    private final String url;
    private final String md5;
    private long downloadedLength;
    private long totalLength;

    public ConnectIntent(String fileName, String tempFileName, String saveDir, String url, String md5) {
        this.fileName = fileName;
        this.tempFileName = tempFileName;
        this.saveDir = saveDir;
        this.url = url;
        this.md5 = md5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTempFileName() {
        return tempFileName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "ConnectIntent{fileName=" + fileName + ", saveDir=" + saveDir + ", url=" + url
                + ", downloaded=" + downloadedLength + "/" + totalLength + "}";
    }
}
