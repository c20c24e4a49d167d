/*
 * Immutable holder for one of three connection states; null is rejected at construction, and
 * isReady is true only for READY, never for DISCONNECTED or ERROR.
 */
package app.connection;

public final class ConnectionState {
    public enum State{
        READY,//连接就绪
        DISCONNECTED,//失去连接
        ERROR,//连接错误
    }
    private final State state;

    public ConnectionState(State state){
        if(state==null){
            throw new IllegalArgumentException("state must not be null");
        }
        this.state=state;
    }

    public  State getState() {
        return state;
    }

    public boolean isReady() {
        return state==State.READY;
    }
}
