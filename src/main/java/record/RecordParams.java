/*
 * Mutable settings for one recording, filled through setters and handed to RecordListener
 * callbacks. No setter checks its input, so unset fields keep Java defaults: null, 0 or false.
 * toString prints every field, including those with no getter, for logging.
 */
package record;

import android.media.projection.MediaProjection;

import com.elsavia.tjapp.entity.response.A1ResultEntity;

public class RecordParams {
    private short channelCount;
    private String fileId;
    private String fileName;
    private String launchType;
    private MediaProjection mediaProjection;
    private int sampleRate;
    /**
     * As a char it prints in toString as the character itself, not its numeric code.
     */
    private char type;
    private String callNumber;
    private int audioSource;
    private boolean hideLbs;
    private A1ResultEntity a1Result;
    private boolean changeRecord;
    private boolean systemRecording;

    public short getChannelCount() {
        return this.channelCount;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getLaunchType() {
        return this.launchType;
    }

    public MediaProjection getMediaProjection() {
        return this.mediaProjection;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public A1ResultEntity getA1Result() {
        return a1Result;
    }

    public boolean isChangeRecord() {
        return this.changeRecord;
    }

    public boolean isSystemRecording() {
        return this.systemRecording;
    }

    /**
     * audioSource has no getter; it is visible only through toString.
     */
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setChangeRecord(boolean changeRecord) {
        this.changeRecord = changeRecord;
    }

    public void setChannelCount(short channelCount) {
        this.channelCount = channelCount;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSystemRecording(boolean systemRecording) {
        this.systemRecording = systemRecording;
    }

    public void setType(char type) {
        this.type = type;
    }

    public void setA1Result(A1ResultEntity a1ResultEntity) {
        this.a1Result = a1ResultEntity;
    }

    @Override
    public String toString() {
        // Null fields print as null through concatenation; string fields are wrapped in single
        // quotes, so an empty value shows as ''.
        return "RecordParams{type=" + this.type + ", fileId='" + this.fileId + '\'' + ", callNumber='" + this.callNumber + '\'' + ", sampleRate=" + this.sampleRate + ", audioSource=" + this.audioSource + ", fileName='" + this.fileName + '\'' + ", launchType='" + this.launchType + '\'' + ", isHideLbs=" + this.hideLbs + ", channelCount=" + ((int) this.channelCount) + ", mA1ResultEntity=" + this.a1Result + ", mediaProjection=" + this.mediaProjection + ", isChangeRecord=" + this.changeRecord + ", isSystemRecording=" + this.systemRecording + '}';
    }
}
