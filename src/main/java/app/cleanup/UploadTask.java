package app.cleanup;

/**
 * 上传任务数据
 */
public class UploadTask {
    /**
     * Plain mutable holder. Until set, the strings are null and uploaded is false.
     */
    private String title; //标题
    private String path;  //路径
    private String url;   //地址
    private boolean uploaded; //是否已上传

    /**
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return 路径
     */
    public String getPath() {
        return path;
    }

    /**
     * @return 地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return 是否已上传
     */
    public boolean getUploaded() {
        return uploaded;
    }

    /**
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param path 路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param url 地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param uploaded 标记上传状态
     */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
