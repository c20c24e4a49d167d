/*
 * Callback contract for raw WebSocket events; HearWebSocketClient forwards its connection, frame,
 * ping, pong and error events to one implementation of these methods.
 */
package app.rtt;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

public interface AsrListener {

    public void onText(String jsonText);

    public void onClosed(int code, String reason, boolean remote);

    public void onOpened();

    public void onHandshake(ServerHandshake serverHandshake);

    public void onError(final Exception ex);

    public void onReady();

    public void onBinary(ByteBuffer bytes);
}
