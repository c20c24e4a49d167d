/*
 * Round-trips the V2 frame format through each of its pieces. Crc16 checksums, FrameCodec encodes,
 * decodes and fragments, FrameStreamParser cuts frames out of a byte stream, FrameAssembler joins
 * fragments, TlvEncoder and TlvParser handle payload fields, and FileCodec handles transfer
 * negotiation. Data goes from encode to bytes, optionally through fragment, then through
 * parser.feed and assembler.accept, and finally to TlvParser. Failures surface as
 * ProtocolException, and each test matches its message exactly, so changing a message text breaks
 * these tests.
 */
package frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ralvafen.hardware.v2.file.FileCodec;

/** The V2 device wire format: 15-byte header frames with CRC, fragments, a byte stream, TLV payloads. */
public class FrameCodecTest {

    @Test
    public void crcIsCcittFromTheGivenStart() {
        // The ASCII digits 1 to 9, checksummed from a start value of 0xffff, must give 0x29B1.
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x29B1, Crc16.compute(check, 0, check.length, 0xffff));
        // continuing from a previous crc equals one pass over the joined bytes
        int head = Crc16.compute(check, 0, 4, 0xffff);
        // The checksum of the first 4 bytes becomes the start value for the remaining 5 bytes from
        // offset 4, so a CRC can be built over pieces without joining them.
        assertEquals(0x29B1, Crc16.compute(check, 4, 5, head));
    }

    @Test
    public void encodedFrameDecodesToTheSameFieldsAndCatchesCorruption() {
        byte[] payload = TlvEncoder.encode(TlvField.ofString(1, "SN123"), TlvField.ofUint16(2, 515));
        // The arguments are cmd, op code, sequence id, flags, frame count, frame index and
        // payload. Flags of 0x02 come back from decode as serializer 2.
        byte[] bytes = FrameCodec.encode(new Frame(0x0102, 3, 77, 0x02, 1, 0, payload));
        // A frame is the 15-byte header plus the payload. Byte 0 is the 0xFE start marker, and
        // bytes 2 and 3 hold the whole frame length, big-endian, including the header.
        assertEquals(15 + payload.length, bytes.length);
        assertEquals(0xFE, bytes[0] & 0xff);
        assertEquals(bytes.length, ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff));

        Frame decoded = FrameCodec.decode(bytes);
        assertEquals(2, decoded.getSerializer());
        assertEquals(0x0102, decoded.getCmd());
        assertEquals(3, decoded.getOpCode());
        assertEquals(77, decoded.getSeqId());
        List<TlvField> fields = TlvParser.parse(decoded.getPayload());
        assertEquals("SN123", fields.get(0).asString());
        assertEquals(515, fields.get(1).asUint16());

        // Flipping one bit in the last byte must be caught by the CRC check.
        bytes[bytes.length - 1] ^= 0x01;
        expectProtocolError(bytes, "CRC mismatch");
        // Cut to 14 bytes, one short of the 15-byte header, so the size check fails before the CRC
        // is looked at.
        expectProtocolError(Arrays.copyOf(bytes, 14), "frame shorter than header");
        byte[] wrongLength = FrameCodec.encode(new Frame(1, 1, 1, 0, 1, 0, new byte[3]));
        // A 3-byte payload gives an 18-byte frame. Cut to 17 bytes, its header still says 18, so
        // decode reports a length mismatch.
        expectProtocolError(Arrays.copyOf(wrongLength, wrongLength.length - 1), "length mismatch");
    }

    @Test
    public void fragmentsSplitAcrossReadsAreReassembled() {
        byte[] payload = new byte[50];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) i;
        // 35 is the largest frame size, header included, which leaves 20 payload bytes per piece:
        // 50 bytes split as 20 + 20 + 10, which makes three fragments.
        List<byte[]> parts = FrameCodec.fragment(new Frame(0x20, 1, 9, 0x02, 1, 0, payload), 35);
        assertEquals(3, parts.size());

        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        stream.write(0x00); // junk before the first start marker is skipped
        for (byte[] part : parts) stream.write(part, 0, part.length);
        byte[] all = stream.toByteArray();

        FrameStreamParser parser = new FrameStreamParser();
        FrameAssembler assembler = new FrameAssembler();
        List<Frame> whole = new ArrayList<>();
        // 1 junk byte plus frames of 35 + 35 + 25 bytes make 96 bytes. Feeding them 7 at a time
        // gives 14 reads, the last of them 5 bytes, so every frame straddles reads.
        for (int i = 0; i < all.length; i += 7) {
            for (Frame f : parser.feed(Arrays.copyOfRange(all, i, Math.min(all.length, i + 7)))) {
                Frame done = assembler.accept(f);
                // accept returns null until the last piece arrives. Only index 2 completes the
                // frame, so the pieces that return null must have index 0 or 1.
                if (done != null) whole.add(done);
                else assertTrue(f.getFrameIndex() < 2);
            }
        }
        assertEquals(1, whole.size());
        assertArrayEquals(payload, whole.get(0).getPayload());
        // The joined frame reports a count of 1, as a frame that was never split would.
        assertEquals(1, whole.get(0).getFrameCount());
        // Nothing is left over after the last frame, and the leading junk byte was not kept
        // either.
        assertEquals("bufferedBytes=0", parser.describeBuffer());
    }

    @Test
    public void partialStreamStaysBufferedAndBadInputIsRefused() {
        byte[] bytes = FrameCodec.encode(new Frame(0x30, 2, 5, 0, 1, 0, new byte[] {1, 2}));
        FrameStreamParser parser = new FrameStreamParser();
        // A 2-byte payload makes a 17-byte frame. The first 16 bytes yield nothing and stay
        // buffered, and describeBuffer already reads the expected size, cmd, sequence and piece
        // number from the header. The 17th byte then completes exactly one frame.
        assertTrue(parser.feed(Arrays.copyOf(bytes, 16)).isEmpty());
        assertEquals("bufferedBytes=16, expectedFrameBytes=17, cmd=0x30, seq=5, frame=1/1", parser.describeBuffer());
        assertEquals(1, parser.feed(new byte[] {bytes[16]}).size());

        // The last piece of a two-piece frame, arriving without the first piece, completes
        // nothing.
        assertNull(new FrameAssembler().accept(new Frame(1, 1, 1, 0, 2, 1, new byte[1])));
        try {
            // A TLV whose value runs past the end of the input is refused with an exception rather
            // than read short.
            TlvParser.parse(new byte[] {0, 1, 0, 5, 9});
            fail();
        } catch (ProtocolException e) {
            assertEquals("truncated TLV value", e.getMessage());
        }
        try {
            // A frame with the reserved flag bit 0x04 set is refused when it is constructed.
            new Frame(1, 1, 1, 0x04, 1, 0, null);
            fail();
        } catch (ProtocolException e) {
            assertEquals("reserved flags must be zero", e.getMessage());
        }
    }

    @Test
    public void streamGoesOnAfterACorruptFrame() {
        byte[] bad = FrameCodec.encode(new Frame(0x30, 2, 5, 0x02, 1, 0, new byte[] {1, 2}));
        bad[bad.length - 1] ^= 0x01;
        FrameStreamParser parser = new FrameStreamParser();
        try {
            // The bad frame throws only once. The exactly-one-frame assertion below shows its
            // bytes were dropped, so the next feed starts clean and one corrupt frame does not
            // stall the stream.
            parser.feed(bad);
            fail();
        } catch (ProtocolException e) {
            assertEquals("CRC mismatch", e.getMessage());
        }
        List<Frame> frames = parser.feed(FrameCodec.encode(new Frame(0x31, 2, 6, 0x02, 1, 0, new byte[] {3})));
        assertEquals(1, frames.size());
        assertEquals(0x31, frames.get(0).getCmd());
    }

    @Test
    public void transferNegotiationReplyReadsBackAsSent() {
        FileCodec.Negotiation accepted =
                FileCodec.parseNegotiation(FileCodec.encodeNegotiation(0, true, 4096, 1, 100, 900));
        assertTrue(accepted.isAccepted());
        assertEquals(900, accepted.getRanges().get(0).getEnd());
        assertFalse(FileCodec.parseNegotiation(FileCodec.encodeNegotiation(0, false, 0, 0, 0, 0)).isAccepted());
    }

    /**
     * Decodes bytes that must fail and checks the ProtocolException message. fail sits inside the
     * try, so a decode that succeeds reports which failure was expected.
     */
    private static void expectProtocolError(byte[] bytes, String message) {
        try {
            FrameCodec.decode(bytes);
            fail("decoded " + message);
        } catch (ProtocolException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
