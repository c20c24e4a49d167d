/*
 * Holds the header flags, the fixed opcode and the payload shared by the frame kinds, and exposes
 * them through the Frame getters. A new frame starts with fin set, all reserved bits clear and an
 * empty payload. Subclasses add their own checks in validate().
 */
package framing;

import app.socket.WebSocketException;
import java.nio.ByteBuffer;
import protocol.Opcode;

/**
 * Base of the frames: fin and reserved flags, opcode and payload, with validate() for the checks
 * of each kind.
 */
public abstract class AbstractFrame implements Frame {

    /**
     * One shared zero-length buffer is used for an absent payload, so getPayloadData never returns
     * null.
     */
    private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

    private final Opcode opcode;
    /**
     * Frames default to final; setFin(false) marks one fragment of a longer message.
     */
    private boolean fin = true;
    private boolean rsv1;
    private boolean rsv2;
    private boolean rsv3;
    private ByteBuffer payload = EMPTY;

    public AbstractFrame(Opcode opcode) {
        this.opcode = opcode;
    }

    /**
     * Each subclass defines its own checks and throws WebSocketException when the frame breaks
     * them.
     */
    public abstract void validate() throws WebSocketException;

    @Override
    public boolean isFin() {
        return fin;
    }

    @Override
    public boolean isRSV1() {
        return rsv1;
    }

    @Override
    public boolean isRSV2() {
        return rsv2;
    }

    @Override
    public boolean isRSV3() {
        return rsv3;
    }

    @Override
    public Opcode getOpcode() {
        return opcode;
    }

    @Override
    public ByteBuffer getPayloadData() {
        return payload;
    }

    public void setFin(boolean fin) {
        this.fin = fin;
    }

    public void setRSV1(boolean rsv1) {
        this.rsv1 = rsv1;
    }

    public void setRSV2(boolean rsv2) {
        this.rsv2 = rsv2;
    }

    public void setRSV3(boolean rsv3) {
        this.rsv3 = rsv3;
    }

    /**
     * A null payload becomes the shared empty buffer, and a non-null buffer is stored as given.
     */
    public void setPayload(ByteBuffer payload) {
        this.payload = payload == null ? EMPTY : payload;
    }
}
