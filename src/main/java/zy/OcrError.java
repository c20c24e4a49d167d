package zy;

/**
 * Why a recognition failed: a message and the client's error code (2000xx).
 */
public class OcrError {
    private final String message;
    private final int code;

    public OcrError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
