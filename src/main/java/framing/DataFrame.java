/*
 * Data frames add no checks of their own here; subclasses extend validate.
 */
package framing;

import app.socket.WebSocketException;
import protocol.Opcode;

public abstract class DataFrame extends AbstractFrame {

    public DataFrame(Opcode opcode) {
        super(opcode);
    }

    @Override
    public void validate() throws WebSocketException {

    }
}
