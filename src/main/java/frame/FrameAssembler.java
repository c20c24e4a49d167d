/*
 * Collects the fragments of multi-part frames and returns one rejoined frame once every index has
 * arrived. Single-part frames pass straight through, and accept returns null while fragments are
 * still missing. Pending fragments live in one map keyed by every header field except frameIndex,
 * and completed entries are removed. All methods are synchronized, so concurrent callers share the
 * map under the instance lock.
 */
package frame;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class FrameAssembler
{

	private final Map<FrameKey, PartialPayload> pending;

	public FrameAssembler() {
		this.pending = new HashMap<FrameKey, PartialPayload>();
	}

	public synchronized Frame accept(Frame frame) {
		if (frame == null)
			throw new IllegalArgumentException("frame == null");

		if (frame.getFrameCount() == 1)
			return frame;

		// Fragments with the same seqId but a different frameCount, flags or other header field go
		// to separate entries.
		FrameKey key = new FrameKey(frame);
		PartialPayload partial = this.pending.get(key);
		if (partial == null) {
			partial = new PartialPayload(frame.getFrameCount());
			this.pending.put(key, partial);
		}
		// A repeated index replaces the earlier fragment without raising the received count.
		partial.addFragment(frame.getFrameIndex(), frame.getPayload());
		if (!partial.isComplete())
			return null;

		// Removing the entry lets the same seqId start a new message later.
		this.pending.remove(key);
		// The result is marked as a single frame, with count 1 and index 0, and its payload is the
		// fragments joined in index order.
		return new Frame(frame.getSerializer(), frame.getCmd(), frame.getOpCode(), frame.getSeqId(), frame.getFlags(), 1,
			0, partial.assemble());
	}

	public synchronized void clear() {
		this.pending.clear();
	}

	private static final class FrameKey
	{
		private final int serializer;
		private final int cmd;
		private final int opCode;
		private final int seqId;
		private final int flags;
		private final int frameCount;

		FrameKey(Frame frame) {
			this.serializer = frame.getSerializer();
			this.cmd = frame.getCmd();
			this.opCode = frame.getOpCode();
			this.seqId = frame.getSeqId();
			this.flags = frame.getFlags();
			this.frameCount = frame.getFrameCount();
		}

		@Override
		public boolean equals(Object other) {
			if (!(other instanceof FrameKey))
				return false;
			FrameKey key = (FrameKey) other;
			return this.serializer == key.serializer
				&& this.cmd == key.cmd
				&& this.opCode == key.opCode
				&& this.seqId == key.seqId
				&& this.flags == key.flags
				&& this.frameCount == key.frameCount;
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.serializer, this.cmd, this.opCode, this.seqId, this.flags, this.frameCount);
		}
	}

	private static final class PartialPayload
	{
		private final byte[][] fragments;
		private int receivedCount;

		PartialPayload(int frameCount) {
			this.fragments = new byte[frameCount][];
		}

		/**
		 * frameIndex is always in range here: Frame requires it to be below frameCount, and
		 * frameCount is part of the key that selected this array.
		 */
		void addFragment(int frameIndex, byte[] payload) {
			if (this.fragments[frameIndex] == null)
				this.receivedCount++;
			this.fragments[frameIndex] = payload.clone();
		}

		/**
		 * Called only after isComplete returns true, so no slot is null.
		 */
		byte[] assemble() {
			java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
			for (int i = 0; i < this.fragments.length; i++)
				output.write(this.fragments[i], 0, this.fragments[i].length);
			return output.toByteArray();
		}

		boolean isComplete() {
			return this.receivedCount == this.fragments.length;
		}
	}
}
