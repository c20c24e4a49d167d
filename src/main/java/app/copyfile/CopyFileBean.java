/*
 * Holds the descriptive data of one file, namely its content Uri, path, size, duration, format
 * text, type code, title and remark name, with a getter and setter for each. It also carries a
 * checked flag that callers can toggle after the other values are set. It keeps no logic of its
 * own; every field starts at its Java default until a setter runs.
 */
package app.copyfile;

import android.net.Uri;

public class CopyFileBean {
    private String remarkName;

    private long duration;

    private long size;

    /**
     * An android.net.Uri kept alongside the plain path string, so a file can be described by
     * either form.
     */
    private Uri originUri;

    private String path;

    private String formatStr;

    private int type;

    private String title;

    /**
     * A boolean flag that starts false and is changed only through setChecked.
     */
    private boolean checked;

    public long getDuration() {
        return duration;
    }

    public String getFormatStr() {
        return formatStr;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Uri getOriginUri() {
        return originUri;
    }

    public String getPath() {
        return path;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFormatStr(String formatStr) {
        this.formatStr = formatStr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOriginUri(Uri originUri) {
        this.originUri = originUri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // The output omits type, title and checked, so two beans that differ only in those fields
        // print the same text.
        return "CopyFileBean{" +
                "remarkName='" + remarkName + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", originUri=" + originUri +
                ", path='" + path + '\'' +
                ", formatStr='" + formatStr + '\'' +
                '}';
    }
}
