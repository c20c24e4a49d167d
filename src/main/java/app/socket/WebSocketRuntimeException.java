/*
 * Unchecked wrapper holding a message, a cause or both; unlike WebSocketException it carries no
 * close code and can be thrown without being declared.
 */
package app.socket;

public class WebSocketRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -6468967874576651628L;

    public WebSocketRuntimeException(String message) {
        super(message);
    }
    public WebSocketRuntimeException(Throwable cause) {
        super(cause);
    }
    public WebSocketRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
