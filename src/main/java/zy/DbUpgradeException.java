package zy;

/**
 * Failure of one step of the data upgrade: type names the step (an ErrorType), msg the row that
 * failed. DbViewModel reports both.
 */
public class DbUpgradeException extends Exception {

    public enum ErrorType {
        USER_EXTRA_INSERT,
        USER_EXTRA_COMPARISON,
        RECORD_INSERT,
        RECORD_COMPARISON,
        UPLOAD_INSERT,
        UPLOAD_COMPARISON,
        TRANS_INSERT,
        TRANS_COMPARISON,
        LENGTH
    }

    private final String type;
    private final String msg;

    public DbUpgradeException(String type, String msg) {
        super(type + ":" + msg);
        this.type = type;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
