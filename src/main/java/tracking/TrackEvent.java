package tracking;

/**
 * One tracking point of the recorder link: an event id such as "ABH200004", the link it happened
 * on (0 Bluetooth, 1 Wi-Fi), a result code and a message about what happened.
 */
public class TrackEvent {
    private final String eventId;
    private int connectionType;
    private int resultCode;
    private String message;

    public TrackEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    /** 0 for a Bluetooth link (the default), any other value for Wi-Fi. */
    public TrackEvent setType(int connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public TrackEvent setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public int getResultCode() {
        return resultCode;
    }

    public TrackEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Same as setMessage; used for outcome texts such as "WifiConnectSuccess". */
    public TrackEvent setDescription(String description) {
        return setMessage(description);
    }

    /** Same as setMessage; used for the failing step. */
    public TrackEvent withDetail(String detail) {
        return setMessage(detail);
    }

    /** The message, which listeners report as the error text. */
    public String getError() {
        return message;
    }

    @Override
    public String toString() {
        return "TrackEvent{eventId=" + eventId + ", connectionType=" + connectionType
                + ", resultCode=" + resultCode + ", message=" + message + "}";
    }
}
