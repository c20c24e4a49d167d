/*
 * Validates the V2 envelope of a response frame. The frame must be a response, with opcode 2. When
 * its payload is TLV-serialized (serializer 2), it must hold exactly one result_code TLV, with id
 * 1 and exactly two bytes. Structural faults throw ProtocolException. The parsed TLVs and code are
 * kept for the caller, and throwIfError turns a non-zero code into ResultException.
 */
package v2;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import frame.Frame;
import frame.ProtocolException;
import frame.TlvField;
import frame.TlvParser;

/**
 * A validated V2 response envelope. A successful parse with a non-zero {@code result_code} is
 * returned to the caller; {@link #throwIfError()} turns it into a {@link ResultException}.
 */
public final class GatewayErrors {
    private final Frame frame;
    private final List<TlvField> tlvs;
    private final int resultCode;

    private GatewayErrors(Frame frame, List<TlvField> tlvs, int resultCode) {
        this.frame = frame;
        this.tlvs = tlvs;
        this.resultCode = resultCode;
    }

    public static GatewayErrors parse(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("frame == null");
        }
        if (frame.getOpCode() != 2) {
            throw new ProtocolException("frame is not response");
        }
        // Such frames get result code -1, which throwIfError, seeing a non-zero code, reports as
        // an error.
        if (frame.getSerializer() != 2) {
            // Non-TLV responses carry no V2 envelope.
            return new GatewayErrors(frame, Collections.emptyList(), -1);
        }
        final List<TlvField> tlvs = TlvParser.parse(frame.getPayload());
        TlvField resultField = null;
        // Every TLV is scanned rather than stopping at the first id 1, so a second result_code is
        // caught.
        for (TlvField tlv : tlvs) {
            if (tlv.getId() == 1) {
                if (resultField != null) {
                    throw new ProtocolException("duplicate result_code");
                }
                resultField = tlv;
            }
        }
        if (resultField == null) {
            throw new ProtocolException("result_code is required");
        }
        // A value of one or four bytes is rejected here, before asUint16 reads it.
        if (resultField.getValue().length != 2) {
            throw new ProtocolException("result_code must be uint16");
        }
        return new GatewayErrors(frame, tlvs, resultField.asUint16());
    }

    public List<TlvField> getTlvs() {
        return tlvs;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Converts a non-zero result_code to an exception.
     */
    public void throwIfError() {
        if (resultCode != 0) {
            throw new ResultException(resultCode);
        }
    }

    public static final class ResultException extends ProtocolException {
        private final int resultCode;

        public ResultException(int resultCode) {
            // For example, code 258 gives the message "V2 result_code=258 (0x0102)".
            super(String.format(Locale.US, "V2 result_code=%d (0x%04X)", resultCode, resultCode));
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
}
