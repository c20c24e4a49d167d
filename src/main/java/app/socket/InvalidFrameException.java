/*
 * Checked protocol-error exception; every constructor fixes the close code at 1002 and differs
 * only in which message and cause it passes up.
 */
package app.socket;

/**
 * Close code 1002 (protocol error).
 */
public class InvalidFrameException extends WebSocketException {
    private static final long serialVersionUID = -1426533877490484964L;
    public InvalidFrameException() {
        super( 1002 );
    }
    public InvalidFrameException( String s, Throwable t) {
        super( 1002 , s, t);
    }
    public InvalidFrameException( String s ) {
        super( 1002, s );
    }
    public InvalidFrameException( Throwable t ) {
        super( 1002 , t);
    }
}
