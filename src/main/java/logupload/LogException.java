/*
 * A checked exception for log upload errors that carries an integer code along with the message;
 * the constants are the defined codes, numbered from 200000 upward.
 */
package logupload;

public class LogException extends Exception {

    public final static int ERROR_OTHER = 200000;

    @Deprecated
    public final static int ERROR_LOG_EMPTY = 200001;

    public final static int ERROR_INIT_CANCEL_ASYNC_FAIL = 200002;

    public final static int ERROR_REQUEST_SEND_FAIL = 200003;

    public final static int ERROR_PULL_LOG_OUT_TIME = 200004;

    public final static int ERROR_LOG_NOT_IN_PHONE = 200005;

    public final static int ERROR_UPLOAD_LOG_FAIL = 200006;

    public final static int ERROR_DEVICE_INFO_MISS = 200007;

    public final static int ERROR_DEVICE_RECORDING = 200008;

    public final static int ERROR_NO_NETWORK = 200009;

    public final static int ERROR_DISK_MOUNTED = 200010;

    private int code;

    /**
     * The code is not checked against the constants, so any int is accepted, and setCode can
     * replace it later.
     */
    public LogException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
