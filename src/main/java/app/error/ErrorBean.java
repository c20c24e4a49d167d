/*
 * Pairs an error code with a message, both set once in the constructor; only the code has a
 * getter, while toString prints both.
 */
package app.error;

public class ErrorBean {

    private String msg;
    private String code;

    public ErrorBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }


    @Override
    public String toString() {
        return "ErrorBean{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

}
