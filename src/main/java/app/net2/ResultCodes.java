/*
 * Defines two negative failure codes and a check that matches either one.
 */
package app.net2;

public class ResultCodes {

    public static final int CODE_503 = -2;
    public static final int CODE_NO_NETWORK = -1;

    public static boolean isFailureCode(int code) {
        return (code == CODE_503 || code == CODE_NO_NETWORK);
    }
}
