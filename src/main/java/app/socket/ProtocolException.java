/*
 * Each of the four constructors passes close code 1002 to WebSocketException, with whichever
 * message or cause it receives, so getCloseCode always reports 1002.
 */
package app.socket;

/**
 * Close code 1002 (protocol error).
 */
public class ProtocolException extends WebSocketException {
    private static final long serialVersionUID = -9016496369828887591L;
    public ProtocolException() {
        super( 1002 );
    }
    public ProtocolException( String s ) {
        super( 1002  , s);
    }
    public ProtocolException(Throwable t) {
        super( 1002  , t);
    }
    public ProtocolException(String s, Throwable t) {
        super( 1002  , s, t);
    }
}
