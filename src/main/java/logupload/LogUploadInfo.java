/*
 * A mutable holder for the user id, device id and file path of a log upload, each of which starts
 * as an empty string.
 */
package logupload;

public class LogUploadInfo {

    private String userId = "";

    private String deviceId = "";

    private String filePath = "";

    public String getFilePath() {
        return filePath;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
