/*
 * Checked exception that keeps a close code beside the usual message and cause; the code is final,
 * so each instance reports the value it was built with.
 */
package app.socket;

/**
 * Exception carrying a close code.
 */
public class WebSocketException extends Exception {
    private static final long serialVersionUID = 3731842424390998726L;
    private final int closeCode;
    public WebSocketException( int closeCode ) {
        this.closeCode=closeCode;
    }
    public WebSocketException( int closeCode,  String s ) {
        super(s);
        this.closeCode=closeCode;
    }
    public WebSocketException( int closeCode,  Throwable t ) {
        super(t);
        this.closeCode=closeCode;
    }
    public WebSocketException( int closeCode,  String s, Throwable t ) {
        super(s, t);
        this.closeCode=closeCode;
    }
    /**
     * Returns the code given at construction, for example 1009 from MessageTooBigException.
     */
    public int getCloseCode() {
        return closeCode;
    }
}
