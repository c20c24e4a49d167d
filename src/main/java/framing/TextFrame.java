/*
 * Text data frame that is validated in two steps.
 */
package framing;

import app.socket.WebSocketException;
import protocol.Opcode;
import util.Utf8Utils;

public class TextFrame extends DataFrame {

    public TextFrame() {
        super(Opcode.TEXT);
    }

    @Override
    public void validate() throws WebSocketException {
        // The inherited checks run first; then a payload that fails the UTF-8 check raises 1007,
        // the WebSocket close code for data inconsistent with the message type.
        super.validate();
        if (!Utf8Utils.isValidUtf8(getPayloadData())) {
            throw new WebSocketException(1007, "Received text is no valid utf8 string!");
        }
    }
}
