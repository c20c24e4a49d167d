/*
 * Serializable description of one device file and its import progress, extended from DevicePacket.
 * setName also derives title by dropping the extension. FilesManager matches files on time, name
 * and size, filters record ids by title, and saves only entries whose isShowTransform flag is set.
 * The fileIds list belongs to this object: getFileId returns it directly, while setFileIds copies
 * into it.
 */
package com.elsavia.tjapp.hardware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImportFile extends DevicePacket implements Serializable {
    /**
     * name, title and time default to "", so equals calls on them do not hit null. size has no
     * default.
     */
    private String name = "";
    private String title = "";
    private String size;
    private String mp3Size = "";
    private String mp3Duration = "";
    private boolean isMp3DurationValid = false;
    private String time = "";
    private boolean isShowTransform = false;
    /**
     * Kept as text, starting at "0".
     */
    private String downloadSize = "0";
    private int importState;
    /**
     * Created once and never replaced. Edits through getFileId, addFileId or setFileIds all change
     * this same list.
     */
    private List<String> fileIds = new ArrayList<>();
    private long duration = 0l;
    private boolean haveImported = false;
    private int previousImportState = 0;
    private float progress = 0;
    private boolean isRetained = false;
    private long lastClickStamp = 0;
    private int what = 0;
    private String fieldId = "";
    private boolean isNull = false;
    public ImportFile() {
    }

    /**
     * Returns the text before the last dot, or "" when there is no dot or nothing follows it. For
     * example, "meeting.mp3" gives "meeting", "a.b.wav" gives "a.b", and both "notes" and "notes."
     * give "". A null title throws.
     */
    private String getPreFileName(String title) {
        int pos = title.lastIndexOf(".");
        if (pos < 0 || title.length() <= pos + 1)
            return "";
        return title.substring(0, pos);
    }

    public String getSize() {
        return this.size;
    }

    public String getMp3Size() {
        return this.mp3Size;
    }

    public String getMp3Duration() {
        return this.mp3Duration;
    }

    public boolean isMp3DurationValid() {
        return this.isMp3DurationValid;
    }

    public String getTime() {
        return this.time;
    }

    public boolean isShowTransform() {
        return this.isShowTransform;
    }

    public String getDownloadSize() {
        return this.downloadSize;
    }

    public String getName() {
        return this.name;
    }

    public int getImportState() {
        return this.importState;
    }

    public List<String> getFileId() {
        return this.fileIds;
    }

    public void addFileId(String id) {
        fileIds.add(id);
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMp3Size(String mp3Size) {
        this.mp3Size = mp3Size;
    }

    public void setMp3Duration(String mp3Duration) {
        this.mp3Duration = mp3Duration;
    }

    public void setMp3DurationValid(boolean mp3DurationValid) {
        this.isMp3DurationValid = mp3DurationValid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setShowTransform(boolean showTransform) {
        this.isShowTransform = showTransform;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setImportState(int importState) {
        this.importState = importState;
    }

    public void setName(String name) {
        this.name = name;
        // The title is recomputed on each setName, which overwrites any earlier setTitle. A later
        // setTitle overrides it in turn.
        title = getPreFileName(name);
    }

    public void setFileIds(List<String> ids) {
        // Copies the given ids in. Passing this object's own list from getFileId empties it,
        // because the list is cleared before the copy.
        fileIds.clear();
        fileIds.addAll(ids);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isHaveImported() {
        return haveImported;
    }

    public void setHaveImported(boolean haveImported) {
        this.haveImported = haveImported;
    }

    public int getPreviousImportState() {
        return previousImportState;
    }

    public void setPreviousImportState(int previousImportState) {
        this.previousImportState = previousImportState;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isRetained() {
        return isRetained;
    }

    public void setRetained(boolean retained) {
        isRetained = retained;
    }

    public long getLastClickStamp() {
        return lastClickStamp;
    }

    public void setLastClickStamp(long lastClickStamp) {
        this.lastClickStamp = lastClickStamp;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setFieldId(String id) {
        this.fieldId = id;
    }

    public String getFieldId() {
        return this.fieldId;
    }

    public void setNull(boolean isNull){
        this.isNull = isNull;
    }

    public boolean isNull(){
        return this.isNull;
    }

}
