package entity;

/**
 * Posted on the EventBus when AI minutes are shared. The share page fills title, description and
 * link; the recording it belongs to (audio id, owner, source type) is set when known.
 */
public class ShareEvent {
    private String title;
    private String desc;
    private String url;
    private String audioId;
    private String ownerId;
    private String sourceType;

    public ShareEvent() {
    }

    public ShareEvent(String title, String desc, String url) {
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
