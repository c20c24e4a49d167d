/*
 * Checks PacketParser.parseAll on byte streams built by the packet helper. It gets a buffer, a
 * count of valid bytes, a header list to fill and a listener, and should return the number of
 * bytes it consumed. For each complete packet it should add one PacketHeader and pass the payload
 * to onData, in order. The cases are junk before a marker, a trailing partial packet, and a
 * declared length below three.
 */
package packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hardware.controller.HardwareController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The TF device's packets: 00 55 FF AA marker, version, opCode, little-endian length, payload. */
public class PacketParserTest {

    /**
     * Builds one packet: the marker, four zero bytes, version and opCode as one byte each, the
     * payload length as four little-endian bytes, then the payload, so the part before the payload
     * is 14 bytes.
     */
    private static byte[] packet(int version, int opCode, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); out.write(0x55); out.write(0xFF); out.write(0xAA);
        out.write(new byte[4], 0, 4);
        out.write(version); out.write(opCode);
        int n = payload.length;
        // write(int) keeps only the low eight bits, so each shift gives the next byte; a length of
        // 300 is written as 0x2C, 0x01, 0x00, 0x00.
        out.write(n); out.write(n >>> 8); out.write(n >>> 16); out.write(n >>> 24);
        out.write(payload, 0, n);
        return out.toByteArray();
    }

    @Test
    public void parsesWholePacketsAfterJunkAndStopsBeforeAPartialOne() {
        byte[] first = {1, 2, 3, 4, 5};
        byte[] second = new byte[300];
        for (int i = 0; i < second.length; i++) second[i] = (byte) (i * 7);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x13); stream.write(0x37); // junk before the first marker
        byte[] a = packet(1, 0x21, first), b = packet(2, 0x22, second), c = packet(1, 0x23, new byte[] {9, 9, 9, 9});
        stream.write(a, 0, a.length);
        stream.write(b, 0, b.length);
        // Dropping the last byte leaves 17 of c's 18 bytes, short of its 4-byte payload.
        stream.write(c, 0, c.length - 1); // last packet not complete yet
        byte[] bytes = stream.toByteArray();

        final List<byte[]> payloads = new ArrayList<>();
        ArrayList<PacketHeader> headers = new ArrayList<>();
        int consumed = new PacketParser().parseAll(bytes, bytes.length, headers, new HardwareController.ControllerListener() {
            public void onConnected() { }
            public void onData(byte[] data) { payloads.add(data); }
            public void onClose2() { }
        });

        // 2 junk bytes, then 19 for a (14 + 5) and 314 for b (14 + 300), give 335; the partial c
        // must stay unconsumed.
        assertEquals(2 + a.length + b.length, consumed);
        assertEquals(2, headers.size());
        assertEquals(0x21, headers.get(0).opCode);
        assertEquals(2, headers.get(1).version);
        assertArrayEquals(first, payloads.get(0));
        assertArrayEquals(second, payloads.get(1));
    }

    @Test
    public void aLengthBelowThreeIsNoPacket() {
        byte[] bytes = packet(1, 0x21, new byte[] {1, 2});
        ArrayList<PacketHeader> headers = new ArrayList<>();
        // A lone 16-byte packet whose declared length is 2 is expected to consume nothing and add
        // no header.
        assertEquals(0, new PacketParser().parseAll(bytes, bytes.length, headers, null));
        assertEquals(0, headers.size());
    }

    @Test
    public void aBadLengthMarkerIsSkippedSoTheNextPacketIsParsed() {
        byte[] bad = packet(1, 0x21, new byte[] {1, 2}), good = packet(1, 0x22, new byte[] {7, 8, 9});
        byte[] bytes = new byte[bad.length + good.length];
        System.arraycopy(bad, 0, bytes, 0, bad.length);
        System.arraycopy(good, 0, bytes, bad.length, good.length);
        final List<byte[]> payloads = new ArrayList<>();
        ArrayList<PacketHeader> headers = new ArrayList<>();
        int consumed = new PacketParser().parseAll(bytes, bytes.length, headers, new HardwareController.ControllerListener() {
            public void onConnected() { }
            public void onData(byte[] data) { payloads.add(data); }
            public void onClose2() { }
        });
        // Unlike the lone case above, all 33 bytes (16 + 17) are consumed here and only the good
        // packet is reported.
        assertEquals(bytes.length, consumed);
        assertEquals(0x22, headers.get(0).opCode);
        assertArrayEquals(new byte[] {7, 8, 9}, payloads.get(0));
    }
}
