/*
 * Decodes and encodes TLV payloads for Wi-Fi control. Each response goes through TlvParser and
 * must carry a two-byte big-endian result code of zero; a nonzero code is thrown as
 * WifiControlException carrying that code. Connect responses then yield the SSID, password and IP
 * strings plus a two-byte port, packed into WifiConnectParams. A request is a single field holding
 * one action byte.
 */
package com.ralvafen.hardware.v2.wifi;

import frame.ProtocolException;
import frame.TlvEncoder;
import frame.TlvField;
import frame.TlvParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class WifiFrameCodec {
    /**
     * Validates only and discards the parsed fields; it throws on a malformed payload or a nonzero
     * result code.
     */
    public static void checkResponse(byte[] payload) {
        parseResponse(payload);
    }

    public static WifiConnectParams parseConnectParams(byte[] payload) {
        List<TlvField> fields = parseResponse(payload);
        String ssid = requireStringField(fields, 2050, "ssid");
        String password = requireStringField(fields, 2051, "password");
        String host = requireStringField(fields, 2054, "ip_addr");
        // The port arrives as two raw bytes rather than text, so it is neither decoded nor
        // trimmed.
        byte[] tcpPortBytes = requireField(fields, 2055);
        if (tcpPortBytes.length != 2) {
            throw new ProtocolException("invalid tcp_port");
        }
        // Big-endian: bytes 0x1F,0x90 give (31<<8)|144 = 8080. Masking with 0xFF stops bytes above
        // 127 from sign-extending into negative values.
        int port = ((tcpPortBytes[0] & 0xFF) << 8) | (tcpPortBytes[1] & 0xFF);
        // Two bytes cannot exceed 65535, so zero is the only out-of-range value left to reject.
        if (port < 1) {
            throw new ProtocolException("invalid tcp_port");
        }
        return new WifiConnectParams(host, port, ssid, password);
    }

    public static byte[] encodeAction(int action) {
        // The action must fit in one unsigned byte; for example 255 is stored as byte -1, which is
        // 0xFF on the wire.
        if (action < 0 || action > 255) {
            throw new IllegalArgumentException("invalid wifi action");
        }
        return TlvEncoder.encode(TlvField.of(2049, new byte[] { (byte) action }));
    }

    /**
     * Scans every field rather than stopping at the first match, so a repeated id is caught. It
     * returns the single value or throws when the id is absent.
     */
    private static byte[] requireField(List<TlvField> fields, int id) {
        byte[] value = null;
        for (TlvField field : fields) {
            if (field.getId() == id) {
                if (value != null) {
                    throw new ProtocolException("duplicate field");
                }
                value = field.getValue();
            }
        }
        if (value == null) {
            throw new ProtocolException("missing field");
        }
        return value;
    }

    private static List<TlvField> parseResponse(byte[] payload) {
        List<TlvField> fields = TlvParser.parse(payload);
        byte[] resultCodeBytes = requireField(fields, 1);
        if (resultCodeBytes.length != 2) {
            throw new ProtocolException("invalid result_code");
        }
        // Same big-endian decode as the port; for example bytes 0x00,0x03 give result code 3,
        // which is then thrown as WifiControlException.
        int resultCode = ((resultCodeBytes[0] & 0xFF) << 8) | (resultCodeBytes[1] & 0xFF);
        if (resultCode != 0) {
            throw new WifiControlException(resultCode);
        }
        return fields;
    }

    /**
     * A value that decodes to whitespace only counts as missing, and the message uses the given
     * name.
     */
    private static String requireStringField(List<TlvField> fields, int id, String name) {
        String value = decodeString(requireField(fields, id));
        if (value.trim().isEmpty()) {
            throw new ProtocolException(name + " required");
        }
        return value;
    }

    private static String decodeString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static final class WifiControlException extends ProtocolException {
        private final int resultCode;

        WifiControlException(int resultCode) {
            super("wifi control failed: " + resultCode);
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }
    }
}
