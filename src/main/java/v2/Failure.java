package v2;

public final class Failure {
    public enum ErrorType {
        TIMEOUT,
        CANCELLED,
        DISCONNECTED,
        SEND_FAILED,
        SESSION_NOT_READY,
        PROTOCOL,
        INTERNAL
    }

    private final ErrorType type;
    private final String message;
    private final Throwable cause;

    /**
     * A null type becomes INTERNAL and a null message becomes empty. getType and getMessage
     * therefore never return null.
     */
    public Failure(ErrorType type, String message, Throwable cause) {
        this.type = type == null ? ErrorType.INTERNAL : type;
        this.message = message == null ? "" : message;
        this.cause = cause;
    }

    public ErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
