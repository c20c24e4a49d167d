package events;

/**
 * Posted on the EventBus when an AI result (image-text minutes JSON) is ready for a recording.
 */
public class AiResultEvent {
    private final String audioId;
    private final String ownerId;
    private final String json;

    public AiResultEvent(String audioId, String ownerId, String json) {
        this.audioId = audioId;
        this.ownerId = ownerId;
        this.json = json;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getJson() {
        return json;
    }
}
