/*
 * Immutable error value for recording callbacks and listeners: a category, a message that is never
 * null because null becomes an empty string, and an optional cause.
 */
package com.ralvafen.hardware.v2.recording;

/**
 * V2 录音命令或监听器的本地错误。
 */
public final class RecordingError {

    /** 区分调用前置条件、等待取消、传输异常和设备返回的命令结果。 */
    public enum ErrorCode {
        SESSION_NOT_READY,
        TIMEOUT,
        CANCELLED,
        TRANSPORT,
        PROTOCOL,
        DEVICE_RESULT,
        INTERNAL
    }

    private final ErrorCode code;
    private final String message;
    private final Throwable cause;

    public RecordingError(ErrorCode code, String message, Throwable cause) {
        this.code = code;
        this.message = message != null ? message : "";
        this.cause = cause;
    }

    /**
     * May be null; the constructor stores whatever it is given.
     */
    public Throwable getCause() { return cause; }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
