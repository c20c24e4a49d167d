package websocket.extension;

import app.socket.WebSocketException;

import framing.Frame;

/**
 * Hooks for negotiating an extension during the opening handshake and for transforming frames
 * after it.
 */
public interface WebSocketExtension {

	// Get a string representing the extension
	// which can be used as an `Extension` header in an opening handshake
	// with the server.
	String getProvidedExtensionAsClient();

	// Get a string representing the extension
	// which can be used as an `Extension` header in an opening response
	// handshake to the client.
	String getProvidedExtensionAsServer();

	// Check if the extension provided by a client is acceptable for use.
	//
	// Returns `true` if `extension` can be used as in a server handshake.
	boolean acceptProvidedExtensionAsServer(String extension);

	// Takes an `extension` header offered by the server, and returns whether
	// or not this extension is acceptable for use.
	//
	// Returns `true` if `extension` can be used as in a client handshake.
	boolean acceptProvidedExtensionAsClient(String extension);

	// Apply the extension to a WebSocket frame.
	//
	// An error can be indicated by throwing a WebSocketException.
	void encodeFrame(Frame frame) throws WebSocketException;

	// Apply the extension to a WebSocket frame.
	//
	// An error can be indicated by throwing a WebSocketException.
	void decodeFrame(Frame frame) throws WebSocketException;

	/**
	 * Unlike encodeFrame and decodeFrame, this declares no WebSocketException, so implementations
	 * can report a bad frame only with an unchecked exception.
	 */
	void checkFrame(Frame frame) ;

	// Reset the WebSockets extension.
	void reset();

	// Return a new instance of the same type of WebSockets extension.
	WebSocketExtension copyInstance();

	// Return a string describing the current extensions state.
	@Override
	String toString();
}
