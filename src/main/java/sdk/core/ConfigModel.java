package sdk.core;

import com.sellelia.sdk.common.entity.BaseResult;

/**
 * Recording state pushed by the device (command 61001): status 1 recording, 2 stopped, and the
 * file being recorded.
 */
public class ConfigModel extends BaseResult {

    private int status;
    private String fileName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ConfigModel{" +
                "status=" + status +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
