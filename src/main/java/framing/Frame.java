/*
 * Exposes a frame's FIN and three RSV flags, its opcode and its payload buffer.
 */
package framing;

import java.nio.ByteBuffer;
import protocol.Opcode;

public interface Frame {

    boolean isFin();

    boolean isRSV1();

    boolean isRSV2();

    boolean isRSV3();

    Opcode getOpcode();

    ByteBuffer getPayloadData();
}
