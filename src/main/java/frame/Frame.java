/*
 * Holds one immutable message: header fields plus a payload. The constructor checks each field's
 * range, the reserved flag bits and the fragment index against the count. The payload is copied on
 * the way in and on the way out, so the stored bytes can't change after construction.
 */
package frame;

public final class Frame
{

	private final int serializer;
	private final int cmd;
	private final int opCode;
	private final int seqId;
	private final int flags;
	private final int frameCount;
	private final int frameIndex;
	private final byte[] payload;

	// Uses serializer 2 by default
	public Frame(int cmd, int opCode, int seqId, int flags, int frameCount, int frameIndex, byte[] payload) {
		this(2, cmd, opCode, seqId, flags, frameCount, frameIndex, payload);
	}

	public Frame(int serializer, int cmd, int opCode, int seqId, int flags, int frameCount, int frameIndex,
		byte[] payload) {
		checkByte("serializer", serializer);
		checkUint16("cmd", cmd);
		checkByte("opCode", opCode);
		checkUint16("seqId", seqId);
		checkByte("flags", flags);
		// Only the low two bits may be set, and FrameCodec treats 0x02 as the CRC flag.
		if ((flags & ~0x03) != 0)
			throw new ProtocolException("reserved flags must be zero");
		if (frameCount < 1 || frameCount > 0xff)
			throw new ProtocolException("invalid frameCount");
		// frameIndex is zero-based, so with a frameCount of 3 the valid indexes are 0, 1 and 2.
		if (frameIndex < 0 || frameIndex >= frameCount)
			throw new ProtocolException("invalid frameIndex");

		this.serializer = serializer;
		this.cmd = cmd;
		this.opCode = opCode;
		this.seqId = seqId;
		this.flags = flags;
		this.frameCount = frameCount;
		this.frameIndex = frameIndex;
		// A null payload becomes an empty one, and copying keeps later writes to the caller's
		// array out of the frame.
		this.payload = payload == null ? new byte[0] : payload.clone();
		// 15-byte header plus payload must fit the 16-bit length field
		if (this.payload.length > 65520)
			throw new ProtocolException("payload too large");
	}

	public int getCmd() {
		return this.cmd;
	}

	public int getFlags() {
		return this.flags;
	}

	public int getFrameCount() {
		return this.frameCount;
	}

	public int getFrameIndex() {
		return this.frameIndex;
	}

	public int getOpCode() {
		return this.opCode;
	}

	/**
	 * Each call returns a fresh copy, so callers can't modify the stored bytes.
	 */
	public byte[] getPayload() {
		return this.payload.clone();
	}

	public int getSeqId() {
		return this.seqId;
	}

	public int getSerializer() {
		return this.serializer;
	}

	private static void checkByte(String name, int value) {
		if (value < 0 || value > 0xff)
			throw new ProtocolException("invalid " + name);
	}

	private static void checkUint16(String name, int value) {
		if (value < 0 || value > 0xffff)
			throw new ProtocolException("invalid " + name);
	}
}
