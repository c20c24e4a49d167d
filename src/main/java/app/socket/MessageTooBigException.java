/*
 * Every constructor sets close code 1009 through WebSocketException and stores a limit that
 * getLimit reads back.
 */
package app.socket;

/**
 * Close code 1009 (message too big), with the exceeded limit.
 */
public class MessageTooBigException extends WebSocketException {
    private final int limit;
    private static final long serialVersionUID = 6908339749836826785L;
    /**
     * No limit given: records Integer.MAX_VALUE, so a caller sees the largest int rather than
     * zero.
     */
    public MessageTooBigException() {
        this(Integer.MAX_VALUE);
    }
    public int getLimit() {
        return limit;
    }
    public MessageTooBigException(int limit) {
        super(1009);
        this.limit=limit;
    }
    public MessageTooBigException(String message, int limit) {
        super(1009,message);
        this.limit=limit;
    }
    public MessageTooBigException(String s) {
        this(s, Integer.MAX_VALUE);
    }
}
