/*
 * Pong control frame; the second constructor takes its payload from another frame's
 * getPayloadData().
 */
package framing;

import protocol.Opcode;

public class PongFrame extends ControlFrame {

    public PongFrame() {
        super(Opcode.PONG);
    }

    public PongFrame(AbstractFrame frame) {
        super(Opcode.PONG);
        setPayload(frame.getPayloadData());
    }
}
