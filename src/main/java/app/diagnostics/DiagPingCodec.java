/*
 * Builds a DiagPing request that carries a 32-bit value in field 10, and parses the reply. The
 * reply must hold exactly one 2-byte result code in field 1 and exactly one field 10. A nonzero
 * code, a wrongly sized code, or a missing or repeated field raises ProtocolException. Otherwise
 * the field 10 value comes back as an unsigned long.
 */
package app.diagnostics;

import java.util.List;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;
import frame.UnsignedBytes;

public final class DiagPingCodec {
    public static long parseDiagPingRtt(byte[] payload) {
        List<TlvField> list = TlvParser.parse(payload);
        byte[] resultCode = findSingleField(list, 1);
        if (resultCode.length != 2) {
            throw new ProtocolException("invalid result_code");
        }
        // Big-endian: bytes 0x01 0x02 give code 258.
        int code = ((resultCode[0] & 255) << 8) | (resultCode[1] & 255);
        if (code != 0) {
            throw new ProtocolException("DiagPing failed: " + code);
        }
        return UnsignedBytes.readUint32(findSingleField(list, 10));
    }

    public static byte[] buildDiagPingRequest(long value) {
        return TlvEncoder.encode(TlvField.of(10, UnsignedBytes.writeUint32(value)));
    }

    private static byte[] findSingleField(List<TlvField> list, int fieldId) {
        byte[] value = null;
        for (TlvField tlvField : list) {
            if (tlvField.getId() == fieldId) {
                if (value != null) {
                    throw new ProtocolException("duplicate field");
                }
                value = tlvField.getValue();
            }
        }
        if (value == null) {
            throw new ProtocolException("missing field");
        }
        return value;
    }
}
