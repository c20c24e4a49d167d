/*
 * Converts between Frame objects and a byte layout with a fixed 15-byte big-endian header, and
 * splits large payloads into encoded fragments. decode checks the prefix, the total length and an
 * optional CRC, then leaves range checks to the Frame constructor. encode writes the header and
 * payload first and the checksum last, because the CRC is computed over both. fragment produces
 * byte arrays that, once decoded, FrameAssembler can rejoin.
 */
package frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FrameCodec
{
	// Header layout: 2-byte prefix, 2-byte length, serializer, 2-byte cmd, opCode, 2-byte seqId,
	// flags, frameCount, frameIndex, 2-byte checksum (15 bytes in total)
	public static Frame decode(byte[] data) {
		if (data == null || data.length < 15)
			throw new ProtocolException("frame shorter than header");
		if ((data[0] & 0xff) != 0xFE || (data[1] & 0xff) != 0x01)
			throw new ProtocolException("unsupported frame prefix");

		final int length = readUint16(data, 2);
		// The length field counts the whole frame including the header, so a buffer with extra or
		// missing bytes is rejected.
		if (length != data.length)
			throw new ProtocolException("length mismatch");

		final int serializer = data[4] & 0xff;
		final int cmd = readUint16(data, 5);
		final int opCode = data[7] & 0xff;
		final int seqId = readUint16(data, 8);
		final int flags = data[10] & 0xff;
		final int frameCount = data[11] & 0xff;
		final int frameIndex = data[12] & 0xff;
		final int checksum = readUint16(data, 13);

		// flag 0x02 marks a CRC over the header (before the checksum) and the payload
		if ((flags & 0x02) != 0) {
			// Bytes 13 and 14 hold the checksum itself, so the CRC covers bytes 0 to 12 and then
			// continues from that result over the payload.
			final int headerCrc = Crc16.compute(data, 0, 13, 0xffff);
			final int payloadCrc = Crc16.compute(data, 15,
				data.length - 15, headerCrc);
			if (checksum != payloadCrc)
				throw new ProtocolException("CRC mismatch");
		}

		// A zero frameCount, an out-of-range frameIndex or reserved flag bits are rejected by the
		// Frame constructor with a ProtocolException.
		byte[] payload = Arrays.copyOfRange(data, 15, data.length);
		return new Frame(serializer, cmd, opCode, seqId, flags, frameCount, frameIndex, payload);
	}

	public static byte[] encode(Frame frame) {
		if (frame == null)
			throw new IllegalArgumentException("frame == null");

		byte[] payload = frame.getPayload();
		byte[] bytes = new byte[15 + payload.length];
		bytes[0] = (byte) 0xFE;
		bytes[1] = (byte) 0x01;
		// This fits in 16 bits because Frame caps the payload at 65520 bytes.
		writeUint16(bytes, 2, bytes.length);
		bytes[4] = (byte) frame.getSerializer();
		writeUint16(bytes, 5, frame.getCmd());
		bytes[7] = (byte) frame.getOpCode();
		writeUint16(bytes, 8, frame.getSeqId());
		bytes[10] = (byte) frame.getFlags();
		bytes[11] = (byte) frame.getFrameCount();
		bytes[12] = (byte) frame.getFrameIndex();
		System.arraycopy(payload, 0, bytes, 15, payload.length);

		// Without flag 0x02 the checksum field is written as zero, and decode does not check it.
		int checksum = 0;
		if ((frame.getFlags() & 0x02) != 0) {
			final int headerCrc = Crc16.compute(bytes, 0, 13, 0xffff);
			checksum = Crc16.compute(bytes, 15, payload.length, headerCrc);
		}
		writeUint16(bytes, 13, checksum);
		return bytes;
	}

	public static List<byte[]> fragment(Frame frame, int maxFrameLength) {
		if (frame == null)
			throw new IllegalArgumentException("frame == null");
		if (maxFrameLength <= 15)
			throw new ProtocolException("max frame length too small");

		byte[] payload = frame.getPayload();
		int maxPayloadLength = maxFrameLength - 15;
		// Ceiling division: a 100-byte payload with maxFrameLength 50 gives 35 bytes per fragment
		// and (100 + 34) / 35 = 3 fragments of 35, 35 and 30 bytes, while an empty payload still
		// yields one frame.
		int frameCount = Math.max(1, (payload.length + maxPayloadLength - 1) / maxPayloadLength);
		if (frameCount > 0xff)
			throw new ProtocolException("too many frame fragments");

		List<byte[]> result = new ArrayList<byte[]>(frameCount);
		for (int i = 0; i < frameCount; i++) {
			int start = i * maxPayloadLength;
			int end = Math.min(payload.length, start + maxPayloadLength);
			Frame fragment = new Frame(frame.getSerializer(), frame.getCmd(), frame.getOpCode(), frame.getSeqId(),
				frame.getFlags(), frameCount, i, Arrays.copyOfRange(payload, start, end));
			result.add(encode(fragment));
		}
		return result;
	}

    private static int readUint16(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
	}

	private static void writeUint16(byte[] bytes, int offset, int value) {
		bytes[offset] = (byte) (value >>> 8);
		bytes[offset + 1] = (byte) value;
	}
}
