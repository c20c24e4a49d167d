package app.socket;

/**
 * Exception carrying a close code.
 */
public class WebSocketException extends Exception {
    private static final long serialVersionUID = 3731842424390998726L;
    /**
     * Set once by every constructor. Subclasses fix it; ProtocolException, for example, always
     * passes 1002.
     */
    private final int closecode;
    /**
     * Records only the code, with no message or cause.
     */
    public WebSocketException( int mycode ) {
        this.closecode=mycode;
    }
    public WebSocketException( int mycode,  String s ) {
        super(s);
        this.closecode=mycode;
    }
    public WebSocketException( int mycode,  Throwable t ) {
        super(t);
        this.closecode=mycode;
    }
    public WebSocketException( int mycode,  String s, Throwable t ) {
        super(s, t);
        this.closecode=mycode;
    }
    public int getCloseCode() {
        return closecode;
    }
}
