/*
 * Wraps an int code with an enabled flag that starts true and has no setter; of(int) is shorthand
 * for the constructor.
 */
package app.agreement;

public class StatusCode {
    private int code;

    public StatusCode(int code) {
        this.code = code;
    }

    public static StatusCode of(int code) {
        return new StatusCode(code);
    }

    public int getCode() {
        return code;
    }


    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

}
