/*
 * A plain, mutable holder for one task entry's display data and UI flags; its getters and setters
 * store and return values as given, with no validation.
 */
package audio.ui;

public class TaskInfo2 {
    //记录title
    private String title;
    //名称
    private String name;
    /**
     * This field, together with title, name, label and the three URL fields, has no initializer
     * and stays null until its setter runs.
     */
    private String subtitle;
    //记录标签
    private String label;
    //已选中
    private boolean selected = false;

    //状态，默认-1
    private int status = -1;
    //已展开
    private boolean expanded = false;
    //已勾选
    private boolean checked = false;
    //版本号
    private String version = "1";

    //备注
    private String remark = "";

    private String coverUrl;

    private String detailUrl;

    private String url;

    //进度
    private int progress = -1;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores any int; the field stays at -1 until this is called.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the string "1" until setVersion is called.
     */
    public String getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns -1 until setStatus is called; this class reserves no other value.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns "" rather than null until setRemark is called, because the field starts empty.
     */
    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * selected, expanded and checked all start false and change only through their setters.
     */
    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
