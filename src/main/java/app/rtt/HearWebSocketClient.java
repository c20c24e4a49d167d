/*
 * A Java-WebSocket client that relays connection events to a single AsrListener set through
 * setListener. The open handshake, text frames, errors and close go straight to the listener, and
 * binary frames go to onBinary. A received ping is reported as onOpened and a received pong as
 * onReady. The listener must be set before connecting, because onOpen, onMessage(String), onError
 * and onClose call it without a null check.
 */
package app.rtt;

import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

public class HearWebSocketClient extends WebSocketClient {

    private String clientName = "HearWebSocketClient";

    private AsrListener listener;

    private long startTime;

    public HearWebSocketClient(URI serverURI, Map<String,String> headers){
        // Uses the RFC 6455 draft and a connect timeout of 0, which the library passes to the
        // socket as no timeout.
        super(serverURI,new Draft_6455(),headers,0);
    }

    public HearWebSocketClient(URI serverURI, Draft draft,Map<String,String> headers){
        super(serverURI,draft,headers,0);
    }

    @Override
    public void onCloseInitiated(int state, String statusDescription) {
        super.onCloseInitiated(state,statusDescription);
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        super.onWebsocketPong(conn, f);
        listener.onReady();
    }

    @Override
    public void onWebsocketClosing(WebSocket webSocket, int state, String status, boolean b) {
        super.onWebsocketClosing(webSocket, state, status, b);
    }

    @Override
    public void onClosing(int state, String status, boolean b) {
        super.onClosing(state, status, b);
    }

    @Override
    public void onError(Exception e) {
        listener.onError(e);
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        listener.onClosed(i, s, b);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        super.onMessage(bytes);
        // Unlike the text path, this path checks for null, so binary frames that arrive before
        // setListener is called are dropped instead of throwing.
        if(listener != null){
            listener.onBinary(bytes);
        }
    }

    @Override
    public void onMessage(String s) {
        listener.onText(s);
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        // Calling super keeps the library's default reply of a pong to each ping.
        super.onWebsocketPing(conn,f);
        if(listener != null){
            listener.onOpened();
        }
    }

    @Override
    public void onOpen(ServerHandshake httpResponse) {
        listener.onHandshake(httpResponse);
    }

    public void setListener(AsrListener listener){
        this.listener = listener;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }
}
