/*
 * Base for control frames: validate requires the FIN bit set and all three RSV bits clear, and
 * throws a ProtocolException at the first rule broken.
 */
package framing;

import app.socket.ProtocolException;
import app.socket.WebSocketException;
import protocol.Opcode;

public abstract class ControlFrame extends AbstractFrame {

    public ControlFrame(Opcode opcode) {
        super(opcode);
    }

    @Override
    public void validate() throws WebSocketException {
        if (!isFin()) {
            throw new ProtocolException("Control frame cant have fin==false set");
        }
        if (isRSV1()) {
            throw new ProtocolException("Control frame cant have rsv1==true set");
        }
        if (isRSV2()) {
            throw new ProtocolException("Control frame cant have rsv2==true set");
        }
        if (isRSV3()) {
            throw new ProtocolException("Control frame cant have rsv3==true set");
        }
    }
}
